/*
 * Servlet that accepts a work-order request as XML in the request body, finds which of two
 * operation names it mentions, and hands the extracted fields to a handler class and method named
 * in configuration. doPost reads and unescapes the body, takes the serial number from the last in1
 * element and name/value pairs from an optional opDetail block, then invokes the handler by
 * reflection through CommonTools. Failures inside the main try block become an RSP_TYPE 2 /
 * RSP_CODE 2998 result instead of an exception. The reply is a small SOAP envelope built by
 * productRspWs, whose out element is "0" only when the handler reported RSP_TYPE "0".
 */
package com.valvalio.ngpf.receiver;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.xml.saxproc.parsers.NGIXmlParer;
import com.valvalio.xml.saxproc.sax.Node;
import com.valvalio.xml.saxproc.sax.NodeContainer;
import com.valvalio.xml.saxproc.sax.SAXNodeTree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * IDC自动化工单接收
 * 
 */
public class IDC4TJDataReceiver extends HttpServlet{
	private static final long serialVersionUID = -1705739622307111627L;

	/**
	 * Charset used both to decode the request body and in the response content type; UTF-8 and not
	 * changed anywhere in this class.
	 */
	private String encode ="UTF-8";
	
	
     private static final Logger logger = UIPLogger.getLogger(IDC4TJDataReceiver.class);
        
    /**
     * Servlet的初始化方法
     */
    public void init(ServletConfig servletConfig) throws ServletException {
        super.init(servletConfig);
    }
    
    /**
     * GET方法的调用处理，转交POST处理
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The content type is set here and again in doPost before writing, and GET bodies go
        // through the same stream-reading path as POST.
        response.setContentType("text/xml;charset="+encode);
        this.doPost(request, response);
    }
        
    /**
     * POST方法的调用处理
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	Date time = new Date();
    	request.setCharacterEncoding(this.encode);
        // The body is read line by line and rejoined with newlines, then trimmed, so original line
        // endings are not kept exactly; an empty body yields an empty string, which later fails
        // method detection.
        BufferedReader in =new BufferedReader(new InputStreamReader(request.getInputStream(), this.encode));
        StringBuffer sb =new StringBuffer();
        String tmp="";
        while((tmp=in.readLine())!=null){
             sb.append(tmp).append("\n");
         }
        String reqParamString = sb.toString().trim();  //请求的XML字符串
        
        String invokeMethod = "";   //调用的接口方法
        String rspParamString = "";  //响应的xml字符串
        IData resData = new DataMap();
        String serialNo = "";
        try{
            //处理以URL编码及&lt;、&gt; 等形式传入的特殊字符
            reqParamString = (reqParamString.indexOf("%")>-1)?URLDecoder.decode(reqParamString, this.encode):reqParamString;
            reqParamString = (reqParamString.indexOf("&lt;")>-1)?reqParamString.replace("&lt;", "<").replace("&gt;", ">"):reqParamString;
            reqParamString = StringEscapeUtils.unescapeHtml(reqParamString);
            { 
            	// The pushed log context carries a fresh ID and the client address so all log
            	// lines for this request can be tied together; it is removed in the finally block.
            	String address = request.getRemoteAddr();   //获得客户端请求地址
                UIPBizInfo ubi =new UIPBizInfo ();
                ubi.setStr0(UUIDGenerator.getNextId());
                ubi.setStr1(address);
                ubi.setStr2(""); //地市
                ubi.setStr3(""); //业务编码
                NDC.push(ubi.toString());
            	
	           String[] methods = new String[]{"idcReplyWorkSheet",  //工单回复 
	        		   							"idcWithdrawWorkSheet"    //工单撤单 
	        		   							};
	           
	           // The serial number comes from the last in1 element; if no closing in1 tag exists,
	           // getXmlStrByFlag throws and the request ends in the 2998 error reply.
	           serialNo = getXmlStrByFlag(reqParamString,"in1");
	           
	           //获取调用的方法（在请求XML中获取）
	           for(int i=0;i<methods.length;i++){
	               String method = methods[i];
	               if(reqParamString.indexOf(method)>-1){
	                   invokeMethod = method;
	                   break;
	               }
	           }
	           if("".equals(invokeMethod)){
	               throw new Exception("reqParamString无有效方法！reqParamString："+reqParamString);
	           }
	           // Handler class and method are looked up in configuration by the detected operation
	           // name; an empty value for either stops processing with an error.
	           String className = ConfigManager.getParamValueDirect(invokeMethod,"BusiInvoke_ClassName");
	           String classMethodName = ConfigManager.getParamValueDirect(invokeMethod,"BusiInvoke_ClassMethodName");
	           if(className.equals("")||classMethodName.equals("")){
	               throw new Exception("配置的处理器或方法为空："+invokeMethod);
	           }
	           logger.debug("[IDC4TJDataReceiver] 类名配置："+className+" 方法配置："+classMethodName);
	           //参数映射
	           IData reqData = new DataMap();
	           reqData.put("serialNo", serialNo);
	           
	           
	           //获取埋点报文
	           String opDetail = (reqParamString.indexOf("</opDetail>")>-1)?getXmlStrByFlag(reqParamString,"opDetail"):"";
	           if(opDetail!=null && !"".equals(opDetail)){
	        	   SAXNodeTree saxNodeTree = null;
	        	   NGIXmlParer parser =  new NGIXmlParer();
	        	   parser.parseStrCont(opDetail);
	        	   saxNodeTree = parser.getSAXNodeTree();
	        	   
	        	   Node rootNode = saxNodeTree.getRootNode();
	        	   NodeContainer nc = rootNode.findByNodeName("filedInfo");
	        	   ArrayList <Node> nodeList = nc.getNodeList();
	        	   for(int j=0;j<nodeList.size();j++){
	        		   Node node = nodeList.get(j);
	        		   String enName = node.findFirstValueByNodeName("filedEnName");
	        		   String content = node.findFirstValueByNodeName("filedContent");
	        		   reqData.put(enName, content);
	        	   }
	           }
	           //方法调用
	           resData=CommonTools.newClassInvokeByName(className,classMethodName,reqData);
                
            }
        }catch(Exception e){
        	logger.error("[IDC4TJDataReceiver]处理报文失败:",e);
        	// The exception message becomes RSP_DESC; invokeMethod may still be empty here, in
        	// which case the reply element is named ns1:Response.
        	resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", e.getMessage());
            
        }finally{
        	if(NDC.peek()!=null || NDC.peek().trim().length()>0)NDC.remove();
        }
        
        // Only an RSP_TYPE of "0" passes serialNo, which productRspWs uses purely as a success
        // flag; any other type yields the ERROR reply.
        if(resData.getString("RSP_TYPE").equals("0")){
        	rspParamString = productRspWs(invokeMethod,serialNo);
        }else{
        	rspParamString = productRspWs(invokeMethod,null);
        }
        // The request buffer is reused to build one debug entry holding the decoded request, the
        // reply and the time elapsed since doPost started.
        sb.delete(0, sb.length())
           .append("\n---------------reqws---------------\n")
           .append(reqParamString)
           .append("\n")
           .append("---------------rspws---------------\n")
           .append(rspParamString)
           .append("\n")
           .append("---------------info-----------------\n")
           .append("usetime=").append(FilecoreCommonTools.getUsedTime(time))
           .append("\n")
           .append("---------------end------------------");
    	logger.debug(sb.toString());
        response.setContentType("text/xml;charset="+encode);
        PrintWriter out=response.getWriter();
        out.println(rspParamString);
    }
    
    /**
     * @Description 根据flag获取字符串，获取最后一次出现的flag标签内的字符串
     * @param xml 报文
     * @param flag 标识
     * @return String  
     */
    private static String getXmlStrByFlag(String xml,String flag){
         // Works backwards from the last closing tag: for "<a><in1>123</in1></a>" and flag in1,
         // tmp becomes "<a><in1>123", the last "in1" starts the opening tag, tmp becomes "in1>123"
         // and the text after the first ">" gives "123"; attributes on the opening tag are skipped
         // by the same ">" search.
         int end = xml.lastIndexOf("</"+flag+">");
         String tmp = xml.substring(0,end);
         tmp = tmp.substring(tmp.lastIndexOf(flag),end);
        int begin = tmp.indexOf(">");
        String result = tmp.substring(begin+1,tmp.length());
        return result;
    }
     
     // 构造返回XML字符串
    private String productRspWs(String method,String serialNo) {
        // The serialNo argument only selects the outcome: non-null gives out "0", null gives
        // "ERROR|失败"; its value never appears in the XML.
        StringBuffer sb =new StringBuffer();
        String errorList = "处理失败";
        if(serialNo!=null){
        errorList = "";
        }else{
        	serialNo="";
        }
        String out = "0";
        
        if("".equals(errorList)){
            out = "0";
        }else{
        	out = "ERROR|失败";
        }
        
        // The response element name is the operation name plus Response, e.g.
        // idcReplyWorkSheetResponse, inside a fixed SOAP 1.1 envelope.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
          .append("<soap:Envelope\n")
          .append("  xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"\n")
          .append("  xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n")
          .append("  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n")
          .append("    <soap:Body>\n")
          .append("    <ns1:").append(method).append("Response xmlns:ns1=\"http://idc.tianj.webservice.example\">\n")
          .append("    <ns1:out>").append(out).append("</ns1:out>\n")
          .append("    </ns1:").append(method).append("Response>\n")
          .append("    </soap:Body>\n")
          .append("</soap:Envelope>");
        return sb.toString();
    }
}
