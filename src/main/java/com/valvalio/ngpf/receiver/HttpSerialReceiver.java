/*
 * Receives a string-encoded exchange request over HTTP, reading the body in the charset from the
 * "charset" header (GBK by default). When the body is empty, the "data" parameter is used instead.
 * Wade3DataTran turns the text into a data map, which must carry BIPCODE, ACTIVITYCODE and
 * TRANS_IDO. BIPCODE_ACTIVITYCODE selects a configured handler class and method, invoked
 * reflectively. Its result is given error fields when RSP_TYPE is non-zero, plus X_RECORDNUM 1,
 * and is serialized back with Wade3DataTran. Validation failures and exceptions produce an error
 * map with RSP_TYPE 2 and RSP_CODE 2998, and an NDC entry with a generated id brackets the
 * request.
 */
package com.valvalio.ngpf.receiver;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.service.server.hessian.wade3tran.Wade3DataTran;
import com.valvalio.uip.receiver.DataReceiver;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * @Description：实现字符串格式的机构间数据交换
 * 
 */
public class HttpSerialReceiver extends HttpServlet implements DataReceiver{

	private Logger logger =UIPLogger.getLogger(this.getClass());
	private static final long serialVersionUID = 1L;
	private String className="HttpSerialReceiver";
	private String ProcessType=null;
	private String debug=null;
	/**
	 * Default charset for reading and replying; doPost works on a local copy, so a header override
	 * never changes it.
	 */
	private String encode="GBK";
	private String dataProcImpl=null;
	
	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// At the end of doPost the content type is replaced with one that names the charset.
		response.setContentType("text/html");
		doPost(request, response);
	}
	
	
	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		String responseData="";
		IData resData = null;
		String httpParamValueUTF = "";
		String encode = this.encode;
		try {
	            UIPBizInfo ubi = new UIPBizInfo();
	            ubi.setStr0(UUIDGenerator.getNextId());
	            // The NDC entry is pushed inside the try and removed after the reply is written,
	            // at the end of doPost.
	            NDC.push(ubi.toString());
		
		// charset
		String charset = request.getHeader("charset");
		logger.debug("\n\n********************HttpSerialReceiver doPost() called!*******************charset："+charset);
		if (StringTools.isValid(charset)) {
			encode = charset;
		}
		request.setCharacterEncoding(encode);
		String httpParamValue=null;
		
		//获得输入流
		InputStream in=request.getInputStream();
		
		try{
			//把输入流变成字符串
			httpParamValue=inputStream2String(in, encode);
			// An empty body falls back to the form or query parameter "data", so a GET with
			// ?data=... is accepted as well.
			if (httpParamValue == null || "".equals(httpParamValue)) {
				httpParamValue = request.getParameter("data");
			}
			// URL-encoding and then decoding in UTF-8 returns the same text. If the value is still
			// null, encode throws, and the catch below prepares an error string.
			httpParamValueUTF = URLEncoder.encode(httpParamValue,"UTF-8");
			httpParamValueUTF = URLDecoder.decode(httpParamValueUTF,"UTF-8");
			
			
		}catch(Exception e){
				// A read failure puts a BML-formatted error into responseData, which makes the
				// normal-processing branch further down skip.
				BML bmlres = new BML();
				bmlres.Bchg("RSP_TYPE", 0, "2");
				bmlres.Bchg("X_RESULTCODE", 0, "-1");
				bmlres.Bchg("RSP_CODE", 0, "2998");
				bmlres.Bchg("RSP_DESC", 0, e.getMessage());
				
				responseData = BML.BML2String(bmlres);
		}
		//转化数据
		IData da = Wade3DataTran.wade3To4DataMap(Wade3DataTran.strToMap(httpParamValueUTF));
		
		// checkParam returns "0" when all three keys are non-empty; otherwise it returns the
		// concatenated messages. For example, missing BIPCODE and TRANS_IDO gives ", BIPCODE不能为空,
		// TRANS_IDO不能为空".
		String resultInfo = checkParam(da);
		if ("0".equals(resultInfo)) {
		} else {
			logger.error("传入的参数有错:" + resultInfo);
			resData = new DataMap();
			resData.put("RSP_TYPE", "2");
			resData.put("X_RESULTCODE", "-1");
			resData.put("X_RESULTINFO", "Business process failed!");
			resData.put("RSP_CODE", "2998");
			resData.put("RSP_DESC", resultInfo);
			 
			responseData=Wade3DataTran.toWadeString(resData);
			
			//根据编码转换为新的字符串
			responseData=new String(responseData.getBytes(encode),encode);
		}
		
		//数据正常
		if("".equals(responseData)){

			//取业务标识
			String busiSign= da.getString("BIPCODE")+"_"+da.getString("ACTIVITYCODE");
			
		    //处理器
		    String className =ConfigManager.getParamValueDirect(busiSign,"BusiInvoke_ClassName");
	        //方法
	        String classMethodName=ConfigManager.getParamValueDirect(busiSign,"BusiInvoke_ClassMethodName");
	        // This exception reaches the outer catch while resData is still null, so the 2998
	        // reply carries this message.
	        if(className.equals("") || classMethodName.equals("")){
		           throw new Exception("[获取业务处理程序失败] 请检查该业务处理程序配置，类名配置："+className+" 方法配置："+classMethodName);
	        }	                
	        logger.debug("[PbossDataSender]\t类名配置："+className+" 方法配置："+classMethodName);	            	        
	        
	        try {
	        		// 通过className,classMethodName进行业务处理
					resData = CommonTools.newClassInvokeByName(className, classMethodName, da);
					// A null result from the handler is replaced by a generic failure map.
					if (resData == null) {
						resData = new DataMap();
						resData.put("RSP_TYPE", "2");
						resData.put("X_RESULTCODE","-1");
						resData.put("X_RESULTINFO", "Business process failed!");
						resData.put("RSP_CODE", "2998");
						resData.put("RSP_DESC", "Business process failed!");
					}
					String rsp_Type = resData.getString("RSP_TYPE");
						// For a non-empty RSP_TYPE other than "0", X_RESULTCODE is set to -1 and
						// X_RESULTINFO to RSP_DESC, with a default text when that is empty. The
						// code and description are also nested under X_RESULEINFO.
						if(!"".equals(rsp_Type) && !"0".equals(rsp_Type)){
							String rsp_Desc = resData.getString("RSP_DESC");
							if("".equals(rsp_Desc)){
								rsp_Desc = "业务处理失败！";
							}
							IData errData = new DataMap();
							errData.put("X_RESULT_CODE", rsp_Type);
							errData.put("X_RESULT_DESC", rsp_Desc);
							resData.put("X_RESULTCODE", "-1");
							resData.put("X_RESULEINFO", errData);
							resData.put("X_RESULTINFO", rsp_Desc);
						}
						
				} catch (Exception e) {

					// Handler exceptions are only logged here. If resData is still null, the put
					// below throws and the outer catch builds the 2998 reply.
					logger.error("[配置的业务处理程序调用出错：]",e);
				}
			// 设置返回记录数
				resData.put("X_RECORDNUM", "1");
			
			responseData=Wade3DataTran.toWadeString(resData);
			
			//根据编码转换为新的字符串
			responseData=new String(responseData.getBytes(encode),encode);
		}// 数据校验合法

		
		response.setContentType("text/html;charset=" + encode);
		} catch (Exception e) {
			
			UIPLogger.getLogger(this.getClass()).error("业务受理失败",e);
			// A resData already built, such as the handler's result, is kept, so an exception
			// during serialization still returns that result.
			if (resData == null) {
				resData = new DataMap();
				resData.put("RSP_TYPE", "2");
				resData.put("X_RESULTCODE", "-1");
				resData.put("X_RESULTINFO", "Business process failed!");
				resData.put("RSP_CODE", "2998");
				resData.put("RSP_DESC", e.getMessage());
			}
			 
			responseData=Wade3DataTran.toWadeString(resData);
			
			//根据编码转换为新的字符串
			responseData=new String(responseData.getBytes(encode),encode);
		}
		UIPLogger.getLogger(this.getClass()).info("\n****************************REQUEST STRING ***********************\n"+httpParamValueUTF+"\n****************************RESPONSE STRING***********************\n"+responseData);
		PrintWriter out=response.getWriter();
		out.println(responseData);
		NDC.remove();
	}

	/***
	 * @throws Exception 
	 * @Method: String2InputStream
	 * @Description: 将字符串转换为输入流
	 * @param str
	 * @return
	 */
	InputStream String2InputStream(String str) throws Exception {
		// Uses the platform default charset to get the bytes.
		ByteArrayInputStream stream = new ByteArrayInputStream(str.getBytes());
		return stream;
	}

	/***
	 * @Method: inputStream2String
	 * @Description: 将输入流转换为字符串方法
	 * @param is
	 * @return
	 */
	String inputStream2String(InputStream is, String charset)throws Exception {
		StringBuffer buffer = new StringBuffer();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(is, charset));
			int ch;
			// Reads character by character until end of stream, so line breaks are kept exactly as
			// sent.
			while ((ch = in.read()) != -1) {
				buffer.append((char) ch);
			}
		}  catch (Exception e) {
			UIPLogger.getLogger(this.getClass()).error("[HttpSerialReceiver]转换InputStream为String异常：", e);
			// Rethrown after logging; the finally block still closes the reader and ignores any
			// error from closing.
			throw e;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					in = null;
				}
			}
		}

		return buffer.toString();
	}

	/**
	 * True only for a non-null string that contains non-whitespace.
	 */
	private boolean isTrimValid(String str) {
		return (str == null || str.trim().equals("")) ? false : true;
	}
	
	private String checkParam(IData reqParam){
		
		String resultStr = "";
			// 入参全部必传
			resultStr = resultStr + emptyCheck(reqParam,"BIPCODE");
			resultStr = resultStr + emptyCheck(reqParam,"ACTIVITYCODE");
			resultStr = resultStr + emptyCheck(reqParam,"TRANS_IDO");
		
		if("".equals(resultStr)){
			resultStr = "0";
		}
		return resultStr;
	}
	
	private String emptyCheck(IData da,String key){
		String rtn = "";
		// The "" default treats a missing key and an empty value alike, and each failure appends
		// ", KEY不能为空".
		if("".equals(da.getString(key,""))){
			logger.error("传入参数有误，" +key+"不能为空!");
			rtn = rtn + ", "+key +"不能为空";
		}
		return rtn;
	}
}
