/*
 * Follows the same request-to-handler path as the other receiver but accepts a more loosely
 * encoded body and uses different field names. doPost URL-decodes the body when it can, logging
 * and keeping the text when that fails, and then undoes entity escaping. It extracts ns1:serialNo
 * and ns1:opDetail by string slicing in getXmlStrByFlag and picks the first of four method names
 * found in the text. The bare method name is the config section that names the handler, which
 * receives serialNo plus the filedInfo entries, each value cut to 30 characters. productRspWs
 * answers 0 on success or a fixed failure text in ns1:out.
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

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class EOMS4TJDataReceiver extends HttpServlet {
	private static final long serialVersionUID = -1705739622307111627L;
	/**
	 * Default charset; a charset header applies only to the request that sends it.
	 */
	private String encode = "UTF-8";// 默认为UTF-8
      private static final Logger logger = UIPLogger.getLogger(EOMS4TJDataReceiver.class);
    
    public void init(ServletConfig servletConfig) throws ServletException {
        super.init(servletConfig);
    }

    /**
     * GET is served exactly like POST; doPost sets the content type again later.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	response.setContentType("text/xml;charset="+encode);
        doPost(request, response);
    }

    @SuppressWarnings("unchecked")
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	Date time = new Date();
    	// Only the custom "charset" header changes decoding, and only for this request; otherwise
    	// UTF-8 is used.
    	String charset = request.getHeader("charset");
    	logger.info("Http header中的charset="+charset);
    	String encode = this.encode;
    	if(StringTools.isValid(charset)){//有配置了对应的字符集编码的另外保存
    		encode = charset;
    	}
    	request.setCharacterEncoding(encode);// 设置request编码

        // Lines are re-joined with \n, and trim then removes the final newline and surrounding
        // blanks.
        BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream(), encode));
        StringBuffer sb = new StringBuffer();
        String tmp = "";
        while ((tmp = in.readLine()) != null) {
            sb.append(tmp).append("\n");
        }
        String reqParamString = sb.toString().trim();
        // A malformed % escape here only logs a warning, and processing continues on the undecoded
        // text.
        try {
            reqParamString = ((reqParamString.indexOf("%") > -1) ? (URLDecoder.decode(reqParamString, encode)) : reqParamString);
        } catch (IllegalArgumentException e) {
            logger.warn("[EOMS4TJDataReceiver] 报文URL解码失败，按原文处理:", e);
        }
        // Requests may arrive with the SOAP body entity-escaped; &lt;/&gt; are turned back first,
        // then the remaining HTML entities are unescaped.
        reqParamString = ((reqParamString.indexOf("&lt;") > -1) ? (reqParamString.replace("&lt;", "<").replace("&gt;", ">")) : reqParamString);
        // Runs on every body. For example, &amp;lt; is untouched by the &lt; replace and only
        // becomes the text &lt; here, not a < character.
        reqParamString = StringEscapeUtils.unescapeHtml(reqParamString);
        String invokeMethod = "";//调用测方法名
        String rspParamString = "";
        // 记录处理结果
        IData resData = new DataMap();
        // Declared outside the try so the reply step can read it; it stays "" if slicing fails
        // before assignment.
        String serialNo = "";
        // 处理返回报文
        try {
            String address = request.getRemoteAddr();

            UIPBizInfo ubi = new UIPBizInfo();
            ubi.setStr0(UUIDGenerator.getNextId());
            ubi.setStr1(address);
            ubi.setStr2("");
            ubi.setStr3("");

            NDC.push(ubi.toString());
            
            //所有可能的方法名
            String[] methods = {"confirmWorkSheet","notifyWorkSheet","replyWorkSheet","withdrawWorkSheet"};
        	// Text slicing, not XML parsing, so the element must use exactly the ns1 prefix.
        	serialNo = getXmlStrByFlag(reqParamString, "ns1:serialNo");// 获取工单编号
            if(!StringTools.isValid(serialNo)){
            	throw new Exception("serialNo为空！");
            }
            // Substring search in array order; the first listed method that appears anywhere wins.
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
            // The config section is the bare method name, for example notifyWorkSheet.
            String className = ConfigManager.getParamValueDirect(invokeMethod,
                "BusiInvoke_ClassName");
            String classMethodName = ConfigManager.getParamValueDirect(invokeMethod,
                "BusiInvoke_ClassMethodName");
            
            if (className.equals("") || classMethodName.equals("")) {
               throw new Exception("配置的处理器或方法为空："+invokeMethod);
            }

            logger.debug("[EOMS4TJDataReceiver] 类名配置："+className+" 方法配置："+classMethodName);
            //构造接口中数据模型，包括报文中的公共属性
            IData reqData = new DataMap();
            reqData.put("serialNo", serialNo);
            //获取报文主体参数内容
            String opDetail = (reqParamString.indexOf("</ns1:opDetail>") > -1) ? getXmlStrByFlag(reqParamString, "ns1:opDetail") : "";// 获取主体参数
            if(opDetail != null && !"".equals(opDetail)){
            	SAXNodeTree saxNodeTree=null;
    			NGIXmlParer parser=new  NGIXmlParer ();
    			parser.parseStrCont(opDetail);
    			saxNodeTree=parser.getSAXNodeTree();
    			Node rootNode=saxNodeTree.getRootNode();
    			// Element names here are filedInfo, filedEnName and filedContent, spelled as the
    			// parser is asked for them.
    			NodeContainer nc=rootNode.findByNodeName("filedInfo");
    			ArrayList<Node> nodeList=nc.getNodeList();        			
    			for(int i=0;i<nodeList.size();i++){
    				Node node=nodeList.get(i);
    				String enName=node.findFirstValueByNodeName("filedEnName");
    				String content = node.findFirstValueByNodeName("filedContent");
    				// Values longer than 30 characters keep only their first 30; a 45-character
    				// content keeps indexes 0 to 29.
    				if(content.length()>30)
    					content = content.substring(0, 30);
    				reqData.put(enName, content);
    			}
            }            
            
            
            // Reflection call with reqData; the returned data's RSP_TYPE decides the reply.
            resData = CommonTools.newClassInvokeByName(className,classMethodName, reqData);               
        } catch (Exception e) {
        	logger.error("[EOMS4TJDataReceiver]处理报文失败:", e);
            resData.put("RSP_TYPE", "2");
            resData.put("RSP_CODE", "2998");
            resData.put("RSP_DESC", e.getMessage());
        }finally{
            if(NDC.peek()!=null || NDC.peek().trim().length()>0){
            	NDC.remove();
            }
        }
        

        // Success passes serialNo, which is non-empty at this point, so out is 0; every other
        // outcome passes null and gets the failure text.
        if( resData.getString("RSP_TYPE").equals("0")){  //处理成功
        	rspParamString = productRspWs(invokeMethod,serialNo);
        }else{
        	rspParamString = productRspWs(invokeMethod,null);
        }        

        sb.delete(0, sb.length()).
        	append("\n").append("---------------reqws---------------").append("\n").append(reqParamString).
            append("\n").append("---------------rspws---------------").append("\n").append(rspParamString).
            append("\n").append("---------------info-----------------").append("\n").append("usetime=").append(FilecoreCommonTools.getUsedTime(time)).
            append("\n").append("---------------end------------------");
        logger.debug(sb.toString());

        response.setContentType("text/xml;charset="+encode);
        PrintWriter out = response.getWriter();
        
        out.println(rspParamString);
    }
	/**
	 * end is the position of the last closing tag. Cutting the text there and then back to the
	 * last occurrence of flag lands on the opening tag's name, and everything after its first > is
	 * returned. Example: for <a><ns1:serialNo>42</ns1:serialNo> the slice is ns1:serialNo>42 and
	 * the result is 42. Without a closing tag, end is -1 and substring throws, which doPost turns
	 * into an error reply.
	 */
	private static String getXmlStrByFlag(String xml, String flag) {
		int end = xml.lastIndexOf("</"+flag+">");
		String tmp = xml.substring(0, end);
		tmp = tmp.substring(tmp.lastIndexOf(flag), end);
		int begin = tmp.indexOf(">");
		String result = tmp.substring(begin+1, tmp.length());
		return result;

	}
    //组包返回
    private String productRspWs(String method,String serialNo){
    	StringBuffer sb = new StringBuffer();
    	String out = "0";
    	if(serialNo!=null){
    		out = "0";
    	}else{
    		out = "sheetNo=,errList=失败";
    	}
    	sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n").
		append("<soap:Envelope\n"). 
		append("  xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"\n").
		append("  xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n").
		append("  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n").
		append("    <soap:Body>\n").
		append("    <ns1:").append(method).append("Response xmlns:ns1=\"http://workorder.example\">\n").
		append("    <ns1:out>").append(out).append("</ns1:out>\n").
		append("    </ns1:").append(method).append("Response>\n").
		append("    </soap:Body>\n").
		append("</soap:Envelope>");
    	return sb.toString();
    }
}
