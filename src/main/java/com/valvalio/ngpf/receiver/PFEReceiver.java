/*
 * Handles POST calls by reading a Map from the request body with GzipObjectTools, adding the
 * caller's host under REMOTE_CLIENT_IP and passing it to PFEServerApi.pfeExecute. The returned map
 * gets X_RSPCODE "0000" and X_RSPDESC "success", is serialized with GzipObjectTools and written
 * back as the raw response body. Any failure instead yields a new map with code "1001" and the
 * exception message. GET requests get a fixed refusal page.
 */
package com.valvalio.ngpf.receiver;

import com.valvalio.pfe.api.PFEServerApi;
import com.valvalio.uip.receiver.DataReceiver;
import com.valvalio.util.compress.GzipObjectTools;
import com.valvalio.util.logger.UIPLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PFEReceiver extends HttpServlet implements DataReceiver {
    private static final long serialVersionUID = -599396040868662466L;
    private static final Logger logger = UIPLogger.getLogger(PFEReceiver.class);
    /**
     * Charset used both to decode POST requests and in the GET reply's content type.
     */
    private String encode = "UTF-8";

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        response.setContentType("text/xml;charset=" + encode);
        PrintWriter out=response.getWriter();
        out.println("<html><body>doGet method is not suported!!</body></html>");
        out.flush();
    }

    @SuppressWarnings("unchecked")
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        request.setCharacterEncoding(encode);
        String remoteHost=request.getRemoteHost();
        byte[] rspbytes=null;
        Map<String, Object> rspmap=null;
        String debugstr="\n>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>\n";
        debugstr+="请求来源:"+request.getRequestURL()+"\n";
        long start = System.currentTimeMillis();
        try {
            // The unchecked cast means a body holding anything other than a Map fails here and
            // goes to the catch block as a "1001" reply.
            Map<String, Object> reqmap = (Map<String, Object>) GzipObjectTools.readAllowedGzipObject(request.getInputStream(), Map.class);
            PFEServerApi api = new PFEServerApi();
            debugstr+="请求内容:"+reqmap+"\n";
            // Added after the request is logged, so the debug text never shows it; it also
            // replaces any value the client sent under this key.
            reqmap.put("REMOTE_CLIENT_IP", remoteHost);
            rspmap=api.pfeExecute(reqmap);
            // Set after pfeExecute, so these override any same keys in the API's result.
            rspmap.put("X_RSPCODE", "0000");
            rspmap.put("X_RSPDESC", "success");
            rspbytes=GzipObjectTools.writeGzipObject(rspmap);
        } catch (Exception e) {
            logger.error("bpm invoke error:"+e.getMessage(),e);
            // Starts from an empty map, so no partial result from pfeExecute reaches the caller.
            rspmap=new HashMap<String, Object>();
            rspmap.put("X_RSPCODE", "1001");
            rspmap.put("X_RSPDESC", "pfe invoke error:"+e.getMessage());
            rspbytes=GzipObjectTools.writeGzipObject(rspmap);
        }
        debugstr+="响应内容:"+rspmap+"\n";
        debugstr+="响应耗时:"+(System.currentTimeMillis()-start)+"ms\n";
        debugstr+="<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<\n";
        logger.debug(debugstr);
        // Nothing is written to the body when serialization returned no bytes.
        if(rspbytes!=null){
            OutputStream out=response.getOutputStream();
            out.write(rspbytes);
            out.flush();
        }
    }
}
