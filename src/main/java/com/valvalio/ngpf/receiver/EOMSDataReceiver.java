/*
 * Receives SOAP-style work-sheet requests over HTTP and passes them to a handler chosen from
 * configuration. The body is read as text in the charset named by the "charset" header (UTF-8 by
 * default), then URL- and HTML-unescaped. Fields are pulled from elements whose tag is the
 * configured FieldModel prefix plus a number: 2 holds the serial number, 7 the attachment
 * references and 13 the operation detail. The first of four work-sheet method names found in the
 * body selects the handler class and method, which are invoked reflectively with the collected
 * data. The handler's RSP_TYPE decides whether the SOAP reply's out value is 0 or 2, and any
 * exception along the way turns into an error map that gives state 2.
 */
package com.valvalio.ngpf.receiver;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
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
import org.xml.sax.SAXException;

public class EOMSDataReceiver extends HttpServlet {

    private static final long serialVersionUID = -1705739622307111627L;
    /**
     * Default charset for reading and replying; doPost copies it into a local, so a per-request
     * header override never changes this field.
     */
    private String encode = "UTF-8";
    private static final  Logger logger = UIPLogger.getLogger(EOMSDataReceiver.class);
    @Override
    public void init(ServletConfig servletConfig) throws ServletException {
        super.init(servletConfig);
    }
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // doPost sets the content type again at the end, using the charset that may have come from
        // the header.
        response.setContentType("text/xml;charset=" + encode);
        doPost(request, response);
    }
    @SuppressWarnings("static-access")
	@Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // 开始时间
        Date time = new Date();


        // 设置请求编码
        String charset = request.getHeader("charset");
        logger.info("Http header中的charset=" + charset);
        // Local copy shadows the field so the header value applies to this request only.
        String encode = this.encode;
        if (StringTools.isValid(charset)) {
            encode = charset;
        }

        request.setCharacterEncoding(encode);
        // The body is read line by line with "\n" appended to each line, then trimmed, so line
        // endings become "\n" and outer whitespace is dropped before any tag lookup.
        BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream(), encode));

        StringBuffer sb = new StringBuffer();
        String tmp = "";
        while ((tmp = in.readLine()) != null)
            sb.append(tmp).append("\n");
        String reqParamString = sb.toString().trim();

        // 返回的WS报文
        String invokeMethod = "";
        String rspParamString = "";
        IData resData = new DataMap();
        try {
            // 报文中含有%时需要URL解码
            reqParamString = reqParamString.indexOf("%") > -1 ? URLDecoder.decode(reqParamString, encode) : reqParamString;
            reqParamString = StringEscapeUtils.unescapeHtml(reqParamString);
        	// FieldModel is the tag prefix, and a field number is appended to it. With the default
        	// "ns1:in", the serial number is read from ns1:in2 and the detail from ns1:in13. An
        	// empty configured value falls back to that default.
        	String  FieldModel= ConfigManager.getInstance().getParamValue("EOMS_WSDL", "FieldModel");
			if("".endsWith(FieldModel)){
				FieldModel = "ns1:in";
			}
            String address = request.getRemoteAddr();
            // A new unique id and the caller's address go onto the log4j NDC, so every log line of
            // this request carries them; the finally block removes the entry.
            UIPBizInfo ubi = new UIPBizInfo();
            ubi.setStr0(UUIDGenerator.getNextId());
            ubi.setStr1(address);
            ubi.setStr2("");
            ubi.setStr3("");
            NDC.push(ubi.toString());
            // Routing uses a plain substring search in this order, and the first match wins. A
            // body that mentions both notifyWorkSheet and replyWorkSheet is therefore routed to
            // notifyWorkSheet.
            String[] methods = new String[]{"confirmWorkSheet", "notifyWorkSheet", "replyWorkSheet", "withdrawWorkSheet"};

            // A missing serial number aborts the request before routing, and the catch turns it
            // into an error reply.
            String serialNo = StringTools.getFirstXmlStrByFlag(reqParamString, FieldModel + "2");
            
            // 获得业务流水号，为空。则抛异常
            if (!StringTools.isValid(serialNo)) {
                throw new Exception("serialNo为空！");
            }
            for (int i = 0; i < methods.length; i++) {
                String method = methods[i];
                if (reqParamString.indexOf(method) > -1) {
                    invokeMethod = method;
                    break;
                }
            }
            if ("".equals(invokeMethod)) {
                throw new Exception("reqParamString无有效方法！reqParamString：" + reqParamString);
            }

            // 处理器
            String className = ConfigManager.getParamValueDirect(invokeMethod, "BusiInvoke_ClassName");
            // 方法
            String classMethodName = ConfigManager.getParamValueDirect(invokeMethod, "BusiInvoke_ClassMethodName");

            if (className.equals("") || classMethodName.equals(""))
                throw new Exception("配置的处理器或方法为空：" + invokeMethod);

            logger.debug("[EOMSDataReceiver] 类名配置：" + className + " 方法配置：" + classMethodName);
            IData reqData = new DataMap();
            reqData.put("serialNo", serialNo);
            // 获取附件引用
            reqData = this.analyAttachment(reqParamString, reqData, FieldModel);
            
            // 获取详细信息
            String opDetail = StringTools.getFirstXmlStrByFlag(reqParamString, FieldModel + "13");
            if (opDetail != null && !"".equals(opDetail)) {
                SAXNodeTree saxNodeTree = null;
                NGIXmlParer parser = new NGIXmlParer();
                parser.parseStrCont(opDetail);
                saxNodeTree = parser.getSAXNodeTree();
                Node rootNode = saxNodeTree.getRootNode();
                NodeContainer nc = rootNode.findByNodeName("fieldInfo");
                ArrayList<Node> nodeList = nc.getNodeList();
                
                BML BM = new BML();
                for (int i = 0; i < nodeList.size(); i++) {
                	Node node = nodeList.get(i);
                	String enName = node.findFirstValueByNodeName("fieldEnName");
                	String content = node.findFirstValueByNodeName("fieldContent");
                	
                	// 特殊处理SHXI回单报文
                	
                	if("SHXI".equalsIgnoreCase(ConfigManager.getParamValueDirect("ProvinceInfo", "NamePY"))){
                		if("replyWorkSheet".equalsIgnoreCase(invokeMethod)){
                    		BM.Bappend(enName,content);
                    	}else{
                    		reqData.put(enName, content);
                    	}
                	}else{
                		reqData.put(enName, content);	
                	}

                }
                if("SHXI".equalsIgnoreCase(ConfigManager.getParamValueDirect("ProvinceInfo", "NamePY"))){
                	if("replyWorkSheet".equalsIgnoreCase(invokeMethod)){
                		reqData.put("replyWorkSheetData", BM);
                		
                	}
                }
            }

            logger.info("@EOMSDataReceiver replyWorkSheet"+reqData);
            
            // The handler is invoked reflectively with reqData, and the RSP_TYPE of the returned
            // map decides the reply state below.
            resData = CommonTools.newClassInvokeByName(className, classMethodName, reqData);
        } catch (Exception e) {
            // Every failure in the try block yields RSP_TYPE 2 and RSP_CODE 2998, with the
            // exception message as RSP_DESC. Causes include a missing serial number, an unknown
            // method, empty config, an XML parse error and a handler exception.
            logger.error("[EOMSDataReceiver]处理报文失败:", e);
            
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", e.getMessage());
        }finally {
            if(NDC.peek()!=null || NDC.peek().trim().length()>0){
                NDC.remove();
            }
        }

        // Only RSP_TYPE "0" produces state 0, and any other value produces 2. If the failure came
        // before routing, invokeMethod is empty and the reply element is named ns1:Response.
        if (resData.getString("RSP_TYPE").equals("0")) {
            rspParamString = productRspWs(invokeMethod, "0");
        } else rspParamString = productRspWs(invokeMethod, "2");

        // The body buffer is reused to build one debug block with the request, the reply and the
        // time elapsed since the start of doPost.
        sb.delete(0, sb.length())
                .append("\n---------------reqws---------------\n").append(reqParamString).append("\n")
                .append("---------------rspws---------------\n").append(rspParamString).append("\n")
                .append("---------------info-----------------\n").append("usetime=").append(FilecoreCommonTools.getUsedTime(time)).append("\n")
                .append("---------------end------------------");

        logger.debug(sb.toString());


        // The reply is written with the same charset that was used to read the request.
        response.setContentType("text/xml;charset=" + encode);
        PrintWriter out = response.getWriter();
        out.println(rspParamString);
    }

    /**
     * 生成ws返回的报文。
     */
    private String productRspWs(String method, String state) {
        // Builds a SOAP 1.1 envelope whose body is <ns1:{method}Response> containing
        // <ns1:out>{state}</ns1:out>. For example, replyWorkSheet with state "0" gives
        // <ns1:replyWorkSheetResponse ...><ns1:out>0</ns1:out></ns1:replyWorkSheetResponse>.
        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<soap:Envelope\n")
                .append("  xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"\n")
                .append("  xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n")
                .append("  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n")
                .append("    <soap:Body>\n")
                .append("    <ns1:").append(method).append("Response xmlns:ns1=\"http://ngpf.valvalio.com\">\n")
                .append("    <ns1:out>").append(state).append("</ns1:out>\n")
                .append("    </ns1:").append(method).append("Response>\n")
                .append("    </soap:Body>\n")
                .append("</soap:Envelope>");
        return sb.toString();
    }
    
    /**
     * Standalone routine that parses a sample opDetail with the same parser calls as doPost and
     * prints the Chinese and English name of each fieldInfo.
     */
    public static void main1(String[] args) {
    	String opDetail = "<opDetail>" +
				"<replayInfo>" +
					"<fieldInfo><fieldChName>网络部门联系人</fieldChName><fieldEnName>ndeptContact</fieldEnName><fieldContent>qqq</fieldContent></fieldInfo>" +
					"<fieldInfo><fieldChName>网络部门联系人电话</fieldChName><fieldEnName>ndeptContactPhone</fieldEnName><fieldContent>aaa</fieldContent></fieldInfo>" +
				"</replayInfo>" +
				"<recordInfo>" +
					"<fieldInfo><fieldChName>产品实例编号</fieldChName><fieldEnName>ProductNO</fieldEnName><fieldContent>2014050710008731001</fieldContent></fieldInfo>" +
				"</recordInfo>" +
			  "</opDetail>";
    	 SAXNodeTree saxNodeTree = null;
         NGIXmlParer parser = new NGIXmlParer();
         try {
			parser.parseStrCont(opDetail);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
         saxNodeTree = parser.getSAXNodeTree();
         Node rootNode = saxNodeTree.getRootNode();
         NodeContainer nc = rootNode.findByNodeName("fieldInfo");
         ArrayList nodeList = nc.getNodeList();
         for(int i=0;i<nodeList.size();i++){
        	 Node node = (Node)nodeList.get(i);
        	 String chName = node.findFirstValueByNodeName("fieldChName");
        	 String enName = node.findFirstValueByNodeName("fieldEnName");
        	 System.out.println("chName="+chName+" enName="+enName);
         }
    	
	}
    
    /**
     * Reads element FieldModel+"7", parses it as XML and, for each attachRef node, puts
     * attachName, attachURL and attachLength into reqData. The same three keys are put for every
     * node. Parse errors propagate to doPost's catch.
     */
    private static IData analyAttachment(String ParamString, IData reqData, String FieldModel) throws IOException, SAXException{
    	String attachRef = StringTools.getFirstXmlStrByFlag(ParamString, FieldModel + "7");
		if(attachRef != null && !"".equalsIgnoreCase(attachRef)){  //如果连接有值，才放进去。("attachRef"根据FieldModel替换，这里用7先替代)
			String attachName,attachURL,attachLength;
			// The body was already HTML-unescaped in doPost, so entities still present here were
			// escaped twice. The replacement runs only when such an entity appears after the first
			// character.
			if(attachRef.indexOf("&lt;")>0 || attachRef.indexOf("&gt;")>0){
				attachRef = attachRef.replaceAll("&lt;", "<").replaceAll("&gt;", ">"); 
			}
            if (attachRef != null && !"".equals(attachRef)) {
                SAXNodeTree saxNodeTree = null;
                NGIXmlParer parser = new NGIXmlParer();
                parser.parseStrCont(attachRef);
                saxNodeTree = parser.getSAXNodeTree();
                Node rootNode = saxNodeTree.getRootNode();
                NodeContainer nc = rootNode.findByNodeName("attachRef");
                ArrayList<Node> nodeList = nc.getNodeList();
                for (int i = 0; i < nodeList.size(); i++) {
                	attachName = nodeList.get(i).findFirstValueByNodeName("attachName");
                	attachURL = nodeList.get(i).findFirstValueByNodeName("attachURL");
                	attachLength = nodeList.get(i).findFirstValueByNodeName("attachLength");
                	
                	reqData.put("attachName", attachName);
                	reqData.put("attachURL", attachURL);
                	reqData.put("attachLength", attachLength);
                }
            }
		}
		// Returns the same reqData instance it received, with the attachment keys added.
		return reqData;
    }
}
