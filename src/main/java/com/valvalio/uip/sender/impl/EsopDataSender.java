/*
 * Forwards the request body to a Wade3 service. The body is serialized with Wade3DataTran and sent
 * with GBK encoding to the address in value3 of the invoke config, under the body's X_TRANS_CODE.
 * The reply's first record becomes RESPONSE_IDATA_BODY, and any failure is logged and rethrown.
 */
package com.valvalio.uip.sender.impl;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.org.apache.commons.lang3.StringUtils;
import com.valvalio.service.client.request.Wade3ClientRequest;
import com.valvalio.service.server.hessian.wade3tran.Wade3DataTran;
import com.valvalio.uip.data.BaseQuintuple;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.DataSender;
import com.valvalio.util.logger.UIPLogger;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * EsopDataSender消息转发的实现
 */
public class EsopDataSender extends DataSender {
    /**
     * Declares its own logger field, hiding the inherited one, taken from the same UIPLogger
     * source.
     */
    Logger logger = UIPLogger.getLogger(this.getClass());
    
    @Override
    public DataContext sendRequestData(DataContext context) throws Exception {
        IData dataReq = (IData) context.get("REQUEST_IDATA_BODY");
        String reqStr = dataReq == null ? null : dataReq.toString();
        // A missing body, or one whose text form is empty, is rejected before any call is made.
        if (reqStr != null && !reqStr.equals("")) {
            //调用ESOP
        	try {
        		IData rslt = new DataMap();
        		rslt = callESOP(context);
				context.put("RESPONSE_IDATA_BODY",rslt);
			} catch (Exception e) {
				logger.error("[EsopDataSender]Send to ESOP exception!", e);
	            throw e;
			}
        	return context;
        }
        else {
        	throw new Exception("请求报文不能为空！");
        }
        
    }
    
    /**
     * 调用esop
     * @param context
     * @return
     * @throws Exception 
     */
    @SuppressWarnings("unchecked")
	public IData callESOP(DataContext context) throws Exception{
		IData data = (IData) context.get("REQUEST_IDATA_BODY");
    	//得到esop的地址和service参数
    	String svcName = data.getString("X_TRANS_CODE");
    	
    	String inparams = Wade3DataTran.toWadeString(data);
    	String url = null;
    	BaseQuintuple<String, String, String, String, String> bq = getInvokeConfig(context);
    	url = bq.getValue3();
    	// Reached when no config line, default included, supplies an address.
    	if(url==null){
    		throw new Exception("请配置发送地址！");
    	}
    	if(logger.isDebugEnabled()){
    		logger.debug("send esop url:"+url);
        	logger.debug("send esop inparams:"+inparams);
        	logger.debug("send esop svcName:"+svcName);
    	}
    	String out = Wade3ClientRequest.request(url, svcName, inparams, "GBK");
    	// A blank reply or the literal text null counts as a failed send.
    	if(StringUtils.isBlank(out)||out.equals("null")){
    		throw new Exception("[EsopDataSender]发送报文失败");
    	}
    	if(logger.isDebugEnabled()){
    		logger.debug("receive esop result:"+out);
    	}
		List<Object> list = Wade3DataTran.strToList(out);
		IDataset dataset = Wade3DataTran.wade3To4Dataset(list);
		// Only the first record of the parsed reply is returned.
		return dataset.getData(0);
    }
    
    
}
