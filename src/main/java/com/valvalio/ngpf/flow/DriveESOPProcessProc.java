/*
 * Flow node that forwards a subscription to the downstream sender. It takes the SubscribeVo from
 * the context and merges the BML values of the parameters whose ibsysid matches the subscription.
 * It then fills a request map with fixed routing codes plus fields read from the merged BML. The
 * request travels in a fresh DataContext under REQUEST_IDATA_BODY, and the node returns 0 once the
 * send call returns.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.EsopDataSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.logger.UIPLogger;

import java.util.List;

import org.apache.log4j.Logger;

public class DriveESOPProcessProc implements IBaseNode{
	private static final Logger logger = UIPLogger.getLogger(DriveESOPProcessProc.class);

	@Override
	public int execute(DataContext dc) throws Exception {
		// A missing SUBSCRIBEVO aborts the node with an exception before anything is sent.
		SubscribeVo sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
		if (sv == null) {
			throw new Exception("[DriveESOPProcessProc] SubscribeVo is null");
		}
		BML pubBml=new BML();
    	
    	// With a null parameter list nothing is copied, and every BML-sourced field below is read
    	// from the freshly created pubBml.
    	List<ParamVo> paramList = sv.getParamVoList();
    	if(paramList!=null){
    		// The key is a string concatenation, e.g. subscribe id "1001" and deal seq "2" give
    		// "10012"; every parameter with that ibsysid is copied, in list order.
    		String pubIbsysId = sv.getSubscribe_id()+sv.getDeal_seq();
    		for(ParamVo pv:paramList){
    			if(pv.getIbsysid().equals(pubIbsysId)){
    				BML.copyValue(pv.getBml_value(),pubBml);
    			}
    		}
    	}
		String tag = (String) dc.get("ESOP_TAG");
		EsopDataSender sender = new EsopDataSender();
		IData req = new DataMap();
		req.put("X_TRANS_CODE", "XXXX");
		req.put("BUSI_SIGN", "EOS2D011_T2011011_1_0");
		req.put("BIPCODE", "EOS2D011");
		req.put("ACTIVITYCODE", "T2011011");
		req.put("ORIG_DOMAIN", "NGPF");
		req.put("HOME_DOMAIN", "ESOP");
		req.put("TRADE_EPARCHY_CODE", "0022");
		req.put("IN_MODE_CODE", "IEOS");
		req.put("TRADE_CITY_CODE", "0022");
		req.put("MAIN_FLOW_TEMPLET_ID", "Type4FZX");
		req.put("FLOW_TEMPLET_ID", "Type4FZXSub");
		req.put("WORK_TYPE", "00");
		req.put("IBSYSID",pubBml.Bget("EOMS_SERIALNO", 0));
		req.put("ASSIGN_STAFF_ID", pubBml.Bget("EOMS_DO_STAFF_ID", 0));
		req.put("TRADE_STAFF_ID", pubBml.Bget("EOMS_DO_STAFF_ID", 0));
		req.put("SUBSCRIBE_TYPE", "20");
		req.put("CUST_NAME", pubBml.Bget("EOMS_CUSTOMNAME", 0));
		req.put("EXEC_TIME", TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		req.put("ACCEPT_DATE", TimeProcessor.getCurrentTime("yyyy-MM-dd"));
		req.put("GROUP_ID", pubBml.Bget("EOMS_CUSTOMNO", 0));
		req.put("PROCESS_TIME", TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		req.put("PRODUCT_ID", pubBml.Bget("EOMS_PRODUCT_ID", 0));
		req.put("SUBSCRIBE_ID", pubBml.Bget("EOMS_SERIALNO", 0));
		// When the department id is not valid, the fixed default department is used instead.
		req.put("TRADE_DEPART_ID", StringTools.isValid(pubBml.Bget("EOMS_DEPART_ID", 0))?pubBml.Bget("EOMS_DEPART_ID", 0):"50030");
		req.put("RELE_SUBSCRIBE_ID", pubBml.Bget("EOMS_ESOP_SUBSCRIBE_ID", 0));
		// Only tag values 21 and 13 add REJECT_ID; any other tag, or no tag, leaves it out of the
		// request.
		if(tag!=null&&tag.equals("21")){
			req.put("REJECT_ID", "RESEND");
		}
		if(tag!=null&&tag.equals("13")){
			req.put("REJECT_ID", "END");
		}
		req.put("portZDetailAdd", pubBml.Bget("EOMS_PORTZDETAILADD", 0));
		req.put("sheetNo", pubBml.Bget("EOMS_SERIALNO", 0));
		req.put("linetype", pubBml.Bget("EOMS_LINETYPE", 0));
		req.put("sheettype", "32");
		req.put("servicetype", "4");
		
		DataContext context = new DataContext();
		context.put("REQUEST_IDATA_BODY", req);
		logger.debug("--subscribe_id:"+pubBml.Bget("EOMS_SERIALNO", 0)+"---------------调ESOP驱动子流程 begin:-------");
		sender.sendRequestData(context);
		logger.debug("-----------调ESOP驱动子流程 end------------");
		
		return 0;
	}
	}
