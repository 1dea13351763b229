/*
 * Receives an XML message over HTTP, hands its fields to a configured business handler and answers
 * with an XML reply. doGet sets the content type and forwards to doPost. doPost reads the whole
 * body in the request charset, URL-decodes it when needed, parses it and flattens the root's
 * children into a request map. The class and method to call come from ConfigManager, and the map
 * they return decides whether the reply takes the success or the failure form. The request, the
 * reply and the elapsed time are then logged together at debug level.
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

public class YDY4TJDataReceiver extends HttpServlet {

	private static final long serialVersionUID = 6898754660812403811L;

	/**
	 * Default transfer charset; the shown code never reassigns it, and doPost overrides it per
	 * request through a local copy.
	 */
	private String encode = "UTF-8";
	private static final Logger logger = UIPLogger
			.getLogger(YDY4TJDataReceiver.class);

	/**
	 * 初始化
	 */
	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
	}

	/**
	 * 处理http get请求，调用post请求规范处理
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// doPost sets the content type again, possibly with the header charset, so this first
		// value can be replaced.
		response.setContentType("text/xml;charset=" + encode);
		doPost(request, response);
	}

	/**
	 * 处理http post请求
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		Date time = new Date();
		
		// 以http header中的charset作为传输编码
		String charset = request.getHeader("charset");
		logger.info("Http header中的charset=" + charset);
		// One servlet instance serves concurrent requests, so the header charset goes into a local
		// variable rather than into the shared field.
		String encode = this.encode;
		if (StringTools.isValid(charset)) {
			// The header value is used as the encoding for this request only.
			encode = charset;
		}

		// Must run before the body is read so the container decodes it with the chosen charset.
		request.setCharacterEncoding(encode);
		// 读取消息数据
		BufferedReader in = new BufferedReader(new InputStreamReader(request
				.getInputStream(), encode));
		StringBuffer sb = new StringBuffer();
		String tmp = "";
		// readLine drops line terminators and each line gets a plain "\n" back, so CRLF bodies
		// become LF before the trim below.
		while ((tmp = in.readLine()) != null) {
			sb.append(tmp).append("\n");
		}

		String reqParamString = sb.toString().trim(); // 请求报文串（发往内部的）
		String rspParamString = "";
		IData resData = new DataMap();
		try {
			// The whole body is URL-decoded only when it contains a '%'; a literal '%' in plain XML
			// is therefore decoded too, and a failed decode ends in the failure reply below.
			reqParamString = (reqParamString.indexOf("%") > -1) ? URLDecoder
					.decode(reqParamString, encode) : reqParamString;
			String address = request.getRemoteAddr();
			// 把调用方的信息（ip地址）打到日志里，以方便检查
			UIPBizInfo ubi = new UIPBizInfo();
			ubi.setStr0(UUIDGenerator.getNextId());
			ubi.setStr1(address);
			ubi.setStr2("");
			ubi.setStr3(""); // 预留
			// The request id and caller address are pushed onto the log context so each log line
			// written while this message is processed carries them; the finally block removes it
			// again.
			NDC.push(ubi.toString());

			// 根据配置文件，由平台调用相应的业务处理组件
			String className = ConfigManager.getParamValueDirect(
					"YDYResultProcess", "BusiInvoke_ClassName");
			String classMethodName = ConfigManager.getParamValueDirect(
					"YDYResultProcess", "BusiInvoke_ClassMethodName");

			// If either configured value is empty, both are replaced by the built-in default class
			// and method.
			if (className.equals("") || classMethodName.equals("")) {
				className = "om.ailk.ngpf.view.tianj.ydy.YDYResultProcess";
				classMethodName = "resultProcess";
			}
			IData reqData = new DataMap();
			SAXNodeTree saxNodeTree = null;
			NGIXmlParer parser = new NGIXmlParer();
			parser.parseStrCont(reqParamString);
			saxNodeTree = parser.getSAXNodeTree();
			Node rootNode = saxNodeTree.getRootNode();
			// Only direct children of the root are read, and only those whose value passes
			// StringTools.isValid; for a root holding A with text 1 and an empty B, reqData gets
			// just A=1.
			ArrayList list = rootNode.getChildList();
			Node srcNode = null;
			for (int i = 0; i < list.size(); i++) {
				srcNode = (Node) list.get(i);
				if (StringTools.isValid(srcNode.getNodeValue())) {
					reqData.put(srcNode.getNodeName(), srcNode.getNodeValue());
				}
			}
			// The named method gets reqData, and the map it returns replaces the empty resData
			// built above.
			resData = CommonTools.newClassInvokeByName(className,
					classMethodName, reqData);
		} catch (Exception e) {
			logger.error("[YDY4TJDataReceiver]处理报文失败:", e);
			// On any failure, resData carries RSP_TYPE 2 and code 2998, and the exception message
			// becomes RSP_DESC.
			resData.put("RSP_TYPE", "2");
			resData.put("RSP_CODE", "2998");
			resData.put("RSP_DESC", e.getMessage());
		} finally {
			if( NDC.peek() != null 
					|| NDC.peek().trim().length() > 0){
				NDC.remove();
			}
		}

		// 生成应答报文，并写日志信息
		if (resData.getString("RSP_TYPE").equals("0")) {
			rspParamString = productRspWs(true);
		} else {
			rspParamString = productRspWs(false);
		}
		// The read buffer is emptied and reused to build the log text.
		sb.delete(0, sb.length()).append(
				"\n---------------reqws---------------\n").append(
				reqParamString).append("\n").append(
				"---------------rspws---------------\n").append(
				rspParamString).append("\n").append(
				"---------------info-----------------\n").append("usetime=")
				.append(FilecoreCommonTools.getUsedTime(time)).append("\n")
				.append("---------------end------------------");
		logger.debug(sb.toString());
		response.setContentType("text/xml;charset=" + encode);
		PrintWriter out = response.getWriter();
		out.println(rspParamString);

	}

	private String productRspWs(boolean result) {
		StringBuffer sb = new StringBuffer();
		if (result) {
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		}
		return sb.toString();
	}
}
