/*
 * Calls a remote service through ServiceFactory with an IData head and body. sendRequestData
 * copies every TradeInfo parameter into the request head, resolves the service code with
 * initXTransCode and takes the address and timing from getInvokeConfig. It retries failed calls up
 * to the configured count, then stores the response head, body and a combined BML in the context.
 * The sendData overloads all funnel into the five-argument form, which applies the default timeout
 * and writes a debug trace of each attempt.
 */
package com.valvalio.uip.sender.impl;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataOutput;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.service.client.ServiceFactory;
import com.valvalio.uip.data.BaseQuintuple;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.DataSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.expression.FunctionAssist;

import java.util.HashMap;
import java.util.Map;

/**
 * 新BOSS公用的调用新BOSS的处理类,主要几点分别为：
 * 1、每次调用有不同的超时时间和重发次数重发间隔；
 * 2、服务地址和服务名可配置；
 * 3、发送信息采用IData，减少BML和IData之间的转换；
 */
public class NGPFBaseSender extends DataSender {
    
	/**
	 * Config group whose parameters are all copied into every request head.
	 */
	public static final String TradeInfo = "TradeInfo";
	
	//默认的超时时间(单位：毫秒，60秒)
	private static final int TimeOut = 60000;
	
	/**
	 * 调用webservice，默认未使用缓存，默认超时时间
	 * @param input
	 * @param url
	 * @param serviceName
	 * @return
	 * @throws Exception
	 */
	public IDataOutput sendData(DataInput input,String url,String serviceName) throws Exception{
		// Overloads fill in a null log map and a timeout of 0, which the five-argument form
		// replaces with 60000 ms.
		return sendData(input, url, serviceName, null);
	}
	
	/**
	 * 调用webservice，默认未使用缓存，默认超时时间
	 * @param input
	 * @param url
	 * @param serviceName
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public IDataOutput sendData(DataInput input,String url,String serviceName,Map<String, Object> map) throws Exception{
		return sendData(input, url, serviceName, map, 0);
	}
	
	/**
	 * 调用webservice，默认未使用缓存
	 * @param input HEAD和BODY数据
	 * @param url 调用的url地址
	 * @param serviceName 调用的服务名称
	 * @param timeOut 调用的超时时间（单位：毫秒），不大于0时，取默认值(只对调用一次有效)
	 * @return IDataOutput HEAD和BODY数据
	 * @throws Exception
	 */
	public IDataOutput sendData(DataInput input,String url,String serviceName,int timeOut) throws Exception{
		return sendData(input, url, serviceName, null, timeOut);
	}
    
	/**
	 * 调用webservice，默认未使用缓存
	 * @param input HEAD和BODY数据
	 * @param url 调用的url地址
	 * @param serviceName 调用的服务名称
	 * @param map 调用需要记录日志的字段信息
	 * @param timeOut 调用的超时时间（单位：毫秒），不大于0时，取默认值(只对调用一次有效)
	 * @return IDataOutput HEAD和BODY数据
	 * @throws Exception
	 */
	public IDataOutput sendData(DataInput input,String url,String serviceName,Map<String, Object> map,int timeOut) throws Exception{
		IDataOutput output = null;
		long beginTime = 0;
		long endTime = 0;
		String errMsg = "";
		try{
			beginTime = System.currentTimeMillis();
			// Normalized before the call so the trace shows the timeout actually used; 0 or -1
			// becomes 60000.
			timeOut = (timeOut <= 0 ? TimeOut : timeOut);
			output = ServiceFactory.call(url, serviceName, input, null, false, false, timeOut, timeOut);
		}
		catch(Exception e){
			logger.error("[NGPFBaseSender]Send " + serviceName + " to " + url + " exception!",e);
			// errMsg feeds only the failure line of the trace; the original exception is rethrown
			// unchanged.
			errMsg = new FunctionAssist().readLine(e.getMessage(), 1);
			throw e;
		}finally{
			// Runs after success and failure alike; the trace, including the elapsed time, is
			// built only when debug logging is on.
			if(logger.isDebugEnabled()){
				endTime = System.currentTimeMillis();

				StringBuffer sb = new StringBuffer();
				sb.append("\n>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>\n");
				sb.append("服务名称:").append(serviceName).append("\n");
				sb.append("服务地址:").append(url).append("\n");
				sb.append("超时时间:").append(timeOut).append("\n");
				sb.append("请求 HEAD:").append(input.getHead()).append("\n");
				sb.append("请求 BODY:").append(input.getData()).append("\n");
				if(output != null){
					IData head = output.getHead();
					IDataset body = output.getData();

					if(head != null && !head.isEmpty())
						sb.append("响应 HEAD:").append(head).append("\n");

					if(body != null && !body.isEmpty())
						sb.append("响应 BODY:").append(body).append("\n");
				}
				else if(errMsg != null){
					sb.append("响应异常:").append(errMsg).append("\n");
				}
				sb.append("调用时长:").append((endTime - beginTime) + "ms").append("\n");
				// Extra entries, such as the attempt counter from sendRequestData, are appended
				// one per line.
				if(map != null && map.size() > 0){
					for(Map.Entry<String, Object> e:map.entrySet()){
						sb.append(e.getKey()).append(":").append(e.getValue()).append("\n");
					}
				}
				sb.append("<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<");
				logger.debug(sb.toString());
			}
		}
		return output;
		
	}
    
    /**
     * 设置固定的访问新BOSS的信息
     * @param context
     */
    protected void addTradeInfoHead(DataContext context){
    	// 获得报文头数据
    	IData headReq = (IData) context.get("REQUEST_IDATA_HEAD");
    	// The new head is stored in the context, so the later read in sendRequestData finds it.
    	if (null == headReq){// 不存在报文头数据
    		headReq = new DataMap();
    		context.put("REQUEST_IDATA_HEAD", headReq);
    	}
    	
		ConfigManager config = ConfigManager.getInstance();
		String[] names = config.getParamNamesByConfigName(TradeInfo);
		for(String name:names){
			// Keys already in the head with the same name are overwritten by the configured
			// values.
			headReq.put(name, config.getParamValue(TradeInfo, name)); 
		}
    }

	@Override
	public DataContext sendRequestData(DataContext context) throws Exception {
		// 获得固定的服务调用下的报文头数据
		addTradeInfoHead(context);
		IData headReq = (IData) context.get("REQUEST_IDATA_HEAD");
		IData dataReq = (IData) context.get("REQUEST_IDATA_BODY");
		// 获得服务名
		String xTransCode = initXTransCode(context);
		if(!StringTools.isValid(xTransCode)){
			throw new Exception("服务名为空");
		}
        // Copied into mapin below so the attempt counter never lands in the caller's EXTEND_INFO
        // map.
        Map<String, Object> map = (Map<String, Object>) context.get("EXTEND_INFO");
        // 调用配置[调用条件 、web服务调用的处理类名、调用地址、调用配置、超时时间]
        BaseQuintuple<String, String, String, String, String> bq = getInvokeConfig(context);
        DataInput input = new DataInput((headReq==null?new DataMap():headReq),(dataReq==null?new DataMap():dataReq));
        // 以下获得超时时间、最大发送次数、发送次数间隔（毫秒）
        int timeOut = -1;
        int sendNo = 1;
        long retryInterval = 0;
		// value4 holds timeout,attempts,interval; for example, 30000,3,500 means a 30000 ms
		// timeout, up to 3 attempts and 500 ms between them. A part that is missing or fails to
		// parse keeps its default: -1 for the timeout (so 60000 ms), 1 attempt, or no pause. The
		// interval is read only when more than one attempt is allowed.
		if(StringTools.isValid(bq.getValue4())){
        	String[] strs = StringTools.split(bq.getValue4(), ",", Integer.MAX_VALUE);
    		if (strs.length > 0) {
	    		try{ 
	    			timeOut = Integer.parseInt(strs[0]);
	    			}
	    		catch(Exception e){}
    	        if (strs.length > 1) {
    	        	try{ 
    	        		sendNo = Integer.parseInt(strs[1]);
    	    			}
    	    		catch(Exception e){}

    	            if (strs.length > 2 && sendNo > 1) {
    	            	try{ 
    	    	    		retryInterval = Long.parseLong(strs[2]);
    	    	        }
    	    		catch(Exception e){}
    	            }
    	        }
		}
        }	
		IDataOutput output = null;
		Map<String, Object> mapin = new HashMap<String, Object>();
		if(map != null){
			mapin.putAll(map);
		}
		int sendCount  = 1;
		// 根据发送次数，调用多次
		while(true){
			try{ 
				mapin.put("发送次数", sendCount++);
	    		output = sendData(input, bq.getValue3(), xTransCode, mapin, timeOut);
    		}
			catch(Exception e){
				if(--sendNo <= 0){
					throw e;// 全部发送失败,抛出异常
				}
				
				if(retryInterval > 0){
					try{
						Thread.sleep(retryInterval); // 间隔一段时间
					}
					catch(Exception ex){
					}
				}
				continue;// 发送失败，发送次数减一，继续发送
    		}
			// 发送成功，返回
			break;
    	}
		mapin.clear();
		// 存放响应报文数据 
		context.put("RESPONSE_IDATA_HEAD", output.getHead());
		context.put("RESPONSE_IDATA_BODY", output.getData());
		// RESPONSE_BML combines the converted head and body into one BML.
		BML bmlRsp = DataConvertTools.toBML(output.getHead());
		bmlRsp = BML.copyValue(DataConvertTools.toBML(output.getData()), bmlRsp);
		context.put("RESPONSE_BML", bmlRsp);
		
	    return context;
	}
}
