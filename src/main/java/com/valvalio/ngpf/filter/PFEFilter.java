/*
 * Servlet filter that ties the PFE server's lifecycle to this filter: init starts the server and
 * destroy shuts it down. Each request gets a fresh id, wrapped in a UIPBizInfo and pushed onto the
 * log4j nested diagnostic context for the duration of the chain.
 */
package com.valvalio.ngpf.filter;

import com.valvalio.pfe.startup.PFEServer;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.logger.UIPBizInfo;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.NDC;

public class PFEFilter implements Filter
{
    /**
     * Fetched once at class load and shared by all instances of this filter.
     */
    private static PFEServer pfeServer = PFEServer.getInstance();
    
    public void init(FilterConfig filterConfig) throws ServletException
    {
        pfeServer.startup();
        
    }
    
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
            FilterChain filterChain) throws IOException, ServletException
    {
        try
        {
            UIPBizInfo ubi = new UIPBizInfo();
            
            ubi.setStr0(UUIDGenerator.getNextId());
            NDC.push(ubi.toString());
            
            filterChain.doFilter(servletRequest, servletResponse);
        }
        finally
        {
            // Clears this thread's entire diagnostic context in finally, so the id cannot leak to
            // the next request served by a pooled thread, even on exceptions.
            NDC.remove();
        }
        
    }
    
    public void destroy()
    {
        pfeServer.shutDown();
        
    }
}
