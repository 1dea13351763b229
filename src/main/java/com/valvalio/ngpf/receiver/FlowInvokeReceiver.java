/*
 * Serves flow invocations over HTTP. A POST body is decoded through GzipObjectTools into a Map,
 * tagged with the caller's host, and passed to FlowInvokeServerApi.localInvoke. The returned map
 * is encoded back with a code and description added. Any exception gives a map with code 2001 and
 * the exception message instead. GET returns a fixed notice.
 */
package com.valvalio.ngpf.receiver;

import com.valvalio.ngpf.flow.api.FlowInvokeServerApi;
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

public class FlowInvokeReceiver extends HttpServlet implements DataReceiver
{

	private static final long serialVersionUID = 8621286254967981864L;
	private static final Logger logger = UIPLogger.getLogger(FlowInvokeReceiver.class);
	private String encode = "UTF-8";

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		response.setContentType("text/xml;charset=" + encode);
		PrintWriter out = response.getWriter();
		// GET never invokes a flow; it only writes this message.
		out.println("<html><body>doGet method is not suported!!</body></html>");
		out.flush();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
        request.setCharacterEncoding(encode);
        String remoteHost = request.getRemoteHost();
        byte[] rspbytes = null;
        Map<String, Object> rspmap = null;
        try{
            
            Map<String, Object> reqmap = GzipObjectTools.readAllowedGzipObject(request.getInputStream(),Map.class);
            FlowInvokeServerApi api = new FlowInvokeServerApi();
            // Puts the caller's host into the request map before the call, replacing any value
            // sent under that key.
            reqmap.put("REMOTE_CLIENT_IP", remoteHost);
            rspmap = api.localInvoke(reqmap);
            // These keys overwrite any same-named entries returned by the flow; a null result
            // throws here and ends in the 2001 branch.
            rspmap.put("X_RSPCODE", "0000");
            rspmap.put("X_RSPDESC", "success");
            rspbytes = GzipObjectTools.writeGzipObject(rspmap);
        }catch(Exception e){
            logger.error("flow invoke error:"+e.getMessage(),e);
            rspmap = new HashMap<>();
            rspmap.put("X_RSPCODE","2001");
            rspmap.put("X_RSPDESC","flow invoke error:"+e.getMessage());
            // An exception thrown while encoding this error map leaves doPost uncaught.
            rspbytes = GzipObjectTools.writeGzipObject(rspmap);
        }
        // The body is written only when the encoder returned bytes.
        if(rspbytes != null){
            OutputStream out = response.getOutputStream();
            out.write(rspbytes);
            out.flush();
        }
        
	}

}
