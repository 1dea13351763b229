/*
 * Receives work-sheet requests over HTTP, runs a handler class and method named in configuration,
 * and answers with a small SOAP envelope. doPost reads the whole body in the request's charset and
 * may URL-decode it. It pulls serialNo and sheetType through getResult and picks the operation as
 * the first of four known method names found anywhere in the text. The operation name plus the
 * suffix _PBOSS selects the config section that names the handler, and each fieldInfo under
 * opDetail adds one entry to the data passed to it. Any exception becomes an RSP_TYPE 2 result,
 * and productRspWs turns the outcome into an out value of 0 or 2.
 */
package com.valvalio.ngpf.receiver;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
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

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.xml.sax.SAXException;

public class EOMS4PBOSSDataReceiver extends HttpServlet {
	private static final long serialVersionUID = -1705739622307111627L;
	/**
	 * doGet reads this for its content type before delegating; doPost sets the content type again
	 * from its per-request copy.
	 */
	private String encode = "UTF-8";// 默认为UTF-8
    private static final Logger logger = UIPLogger.getLogger(EOMS4PBOSSDataReceiver.class);
    
    public void init(ServletConfig servletConfig) throws ServletException {
        super.init(servletConfig);
    }

    /**
     * GET is served exactly like POST, so a body is still expected on the input stream.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	response.setContentType("text/xml;charset="+encode);
        doPost(request, response);
    }

    @SuppressWarnings("unchecked")
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	Date time = new Date();
    	// The decoding charset comes from a custom header named "charset", not from the
    	// Content-Type parameter; when StringTools.isValid rejects it, the UTF-8 default stays.
    	String charset = request.getHeader("charset");
    	logger.info("Http header中的charset="+charset);
    	String encode = this.encode;
    	if(StringTools.isValid(charset)){//有配置了对应的字符集编码的另外保存
    		// encode here is a local copy of the servlet default, so a charset header applies
    		// only to this request.
    		encode = charset;
    	}
    	request.setCharacterEncoding(encode);// 设置request编码

        // Lines are re-joined with \n, so \r\n endings become \n, and trim then drops the final
        // newline and any surrounding blanks.
        BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream(), encode));
        StringBuffer sb = new StringBuffer();
        String tmp = "";
        while ((tmp = in.readLine()) != null) {
            sb.append(tmp).append("\n");
        }
        String reqParamString = sb.toString().trim();
        String invokeMethod = "";//调用测方法名
        String rspParamString = "";
        // 记录处理结果
        IData resData = new DataMap();
        // 处理返回报文
        try {
            // Any "%" in the body triggers URL decoding of the whole text; a literal "%" that isn't
            // part of an escape makes decode throw, which the catch below reports as a failure.
            reqParamString = ((reqParamString.indexOf("%") > -1) ? (URLDecoder.decode(reqParamString, encode)) : reqParamString);
        	String FieldModel =  ConfigManager.getInstance().getParamValue("EOMS_WSDL", "FieldModel");
        	 if ("".endsWith(FieldModel)){
        		 FieldModel = "ns1:in";
        	 }
        	
            String address = request.getRemoteAddr();

            // Tags this thread's log lines through log4j's NDC with a fresh id and the caller
            // address; the finally block removes the context again.
            UIPBizInfo ubi = new UIPBizInfo();
            ubi.setStr0(UUIDGenerator.getNextId());
            ubi.setStr1(address);
            ubi.setStr2("");
            ubi.setStr3("");

            NDC.push(ubi.toString());
            
            //所有可能的方法名
            String[] methods = {"confirmWorkSheet","notifyWorkSheet","replyWorkSheet","withdrawWorkSheet"};
        	// serialNo is mandatory: getResult takes the value of the first element with that
        	// name, and an empty result aborts with code 2998; sheetType is passed on unchecked.
        	String serialNo = getResult(reqParamString, "serialNo");
            if(!StringTools.isValid(serialNo)){
            	throw new Exception("serialNo为空！");
            }
            String sheetType = getResult(reqParamString, "sheetType");
            // A plain substring search in array order, so a body containing both confirmWorkSheet
            // and replyWorkSheet always goes to confirmWorkSheet.
            for(String method:methods){
            	if(reqParamString.indexOf(method) > -1){
            		invokeMethod = method;
            		break;
            	}
            }
            //如果请求参数中无法获取到方法名的认为无效请求
            if("".equals(invokeMethod)){
            	throw new Exception("reqParamString无有效方法！reqParamString："+reqParamString);
            }
            //配置的配置项名称
            String configName = invokeMethod+"_PBOSS";
            //调用类名
            String className = ConfigManager.getParamValueDirect(configName,
                "BusiInvoke_ClassName");
            //调用方法名
            String classMethodName = ConfigManager.getParamValueDirect(configName,
                "BusiInvoke_ClassMethodName");
            
            // For replyWorkSheet the section read is replyWorkSheet_PBOSS; both
            // BusiInvoke_ClassName and BusiInvoke_ClassMethodName must be non-empty.
            if (className.equals("") || classMethodName.equals("")) {
               throw new Exception("配置的处理器或方法为空："+invokeMethod);
            }

            logger.debug("[EOMSDataReceiver] 类名配置："+className+" 方法配置："+classMethodName);
            //构造接口中数据模型，包括报文中的公共属性
            IData reqData = new DataMap();
            // Only these two common fields come from the envelope itself; every other input comes
            // from opDetail.
            reqData.put("serialNo", serialNo);
            reqData.put("sheetType", sheetType);
            
            //获取报文主体参数内容
            String opDetail = StringTools.getFirstXmlStrByFlag(reqParamString, "opDetail");
            
            // Without an opDetail block the handler receives just serialNo and sheetType.
            if(opDetail != null && !"".equals(opDetail)){
            	SAXNodeTree saxNodeTree=null;
    			NGIXmlParer parser=new  NGIXmlParer ();
    			parser.parseStrCont(opDetail);
    			saxNodeTree=parser.getSAXNodeTree();
    			Node rootNode=saxNodeTree.getRootNode();
    			// Each fieldInfo adds one entry keyed by its fieldEnName with its fieldContent as
    			// the value; fieldChName is not used here.
    			NodeContainer nc=rootNode.findByNodeName("fieldInfo");
    			ArrayList<Node> nodeList=nc.getNodeList();        			
    			for(int i=0;i<nodeList.size();i++){
    				Node node=nodeList.get(i);
    				String enName=node.findFirstValueByNodeName("fieldEnName");
    				String content = node.findFirstValueByNodeName("fieldContent");
    				reqData.put(enName, content);
    			}
            }            
            
            
            // The handler is created and called by name with reqData, and its returned data
            // replaces resData, so its RSP_TYPE decides the reply.
            resData = CommonTools.newClassInvokeByName(className,classMethodName, reqData);               
        } catch (Exception e) {
        	logger.error("[EOMSDataReceiver]处理报文失败:", e);
            // Config gaps, parse errors and handler exceptions all end here as RSP_TYPE 2,
            // RSP_CODE 2998 and the exception message.
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", e.getMessage());
        }finally{
            if(NDC.peek()!=null || NDC.peek().trim().length()>0){
            	NDC.remove();
            }
        }
        

        // Only RSP_TYPE exactly "0" counts as success and gives out=0; anything else gives out=2.
        // If failure came before method detection, invokeMethod is "" and the reply element is
        // named just Response.
        if( resData.getString("RSP_TYPE").equals("0")){  //处理成功
        	rspParamString = productRspWs(invokeMethod,"0");
        }else{
        	rspParamString = productRspWs(invokeMethod,"2");
        }

       

        // sb is reused for a single debug block holding the decoded request, the reply and the
        // time since doPost started.
        sb.delete(0, sb.length()).
        	append("\n").append("---------------reqws---------------").append("\n").append(reqParamString).
            append("\n").append("---------------rspws---------------").append("\n").append(rspParamString).
            append("\n").append("---------------info-----------------").append("\n").append("usetime=").append(FilecoreCommonTools.getUsedTime(time)).
            append("\n").append("---------------end------------------");
        logger.debug(sb.toString());

        // The header carries the per-request charset, while productRspWs always writes an XML
        // declaration of UTF-8.
        response.setContentType("text/xml;charset="+encode);
        PrintWriter out = response.getWriter();
        
        out.println(rspParamString);
    }
    //组包返回
    private String productRspWs(String method,String state){
    	// method and state are appended as they are, so the element becomes <ns1:{method}Response>
    	// and state becomes the text of ns1:out.
    	StringBuffer sb = new StringBuffer();
    	sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n").
		append("<soap:Envelope\n"). 
		append("  xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"\n").
		append("  xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n").
		append("  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n").
		append("    <soap:Body>\n").
		append("    <ns1:").append(method).append("Response xmlns:ns1=\"http://platform.example\">\n").
		append("    <ns1:out>").append(state).append("</ns1:out>\n").
		append("    </ns1:").append(method).append("Response>\n").
		append("    </soap:Body>\n").
		append("</soap:Envelope>");
    	return sb.toString();
    }
    /***
	 * <br>
	 * Description: 通过xml中的标签名获取其中包含的内容
	 */
	public String getResult(String xml,String nodeName) {
		// A parse exception is only logged, and the tree is still read from the parser afterwards;
		// the value is the first match found from the root.
		SAXNodeTree saxNodeTree=null;
		NGIXmlParer parser=new  NGIXmlParer ();
		try {
			parser.parseStrCont(xml);
		} catch (Exception e) {
			logger.error("报文解析出错！", e);
		}
		saxNodeTree=parser.getSAXNodeTree();
		Node rootNode = saxNodeTree.getRootNode();
		String value = rootNode.findFirstValueByNodeName(nodeName);
		return value;
	}
	
	/**
	 * Standalone check of the fieldInfo parsing that prints each entry's fieldChName and
	 * fieldEnName to stdout; named main1, it is not a program entry point.
	 */
	public static void main1(String[] args) {
		String opDetail = "<opDetail><replayInfo><fieldInfo><fieldChName>网络部门联系人</fieldChName><fieldEnName>ndeptContact</fieldEnName><fieldContent>qqq</fieldContent></fieldInfo><fieldInfo><fieldChName>网络部门联系人电话</fieldChName><fieldEnName>ndeptContactPhone</fieldEnName><fieldContent>aaa</fieldContent></fieldInfo></replayInfo><recordInfo><fieldInfo><fieldChName>产品实例编号</fieldChName><fieldEnName>ProductNO</fieldEnName><fieldContent>2014050710008731001</fieldContent></fieldInfo></recordInfo></opDetail>";
		SAXNodeTree saxNodeTree=null;
		NGIXmlParer parser=new  NGIXmlParer ();
		try {
			parser.parseStrCont(opDetail);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		saxNodeTree=parser.getSAXNodeTree();
		Node rootNode=saxNodeTree.getRootNode();
		NodeContainer nc=rootNode.findByNodeName("fieldInfo");
		ArrayList nodeList=nc.getNodeList();
		for(int i=0;i<nodeList.size();i++){
			Node node=(Node)nodeList.get(i);
			String chName=node.findFirstValueByNodeName("fieldChName");
			String enName=node.findFirstValueByNodeName("fieldEnName");
			System.out.println("chName="+chName+" enName="+enName);
		}
		
	}
}
