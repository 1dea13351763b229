/*
 * Flow node that asks ESOP to create a sub-process for a subscription. It merges the
 * subscription-level parameters into one BML, then builds a request of fixed routing codes plus
 * customer, product and staff fields read from that BML and the current time. It sends the request
 * through EsopDataSender and always returns exit 0.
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

public class CrtESOPProcessProc implements IBaseNode{
    private static final Logger logger = UIPLogger.getLogger(CrtESOPProcessProc.class);

	@Override
	public int execute(DataContext dc) throws Exception {
        SubscribeVo sv = (SubscribeVo)dc.get("SUBSCRIBEVO");
        // Only the SubscribeVo is required; the context itself is not null-checked, so a null
        // context fails on the first get.
        if(sv==null){
            throw new Exception("[CrtESOPProcessProc] SubscribeVo is null");
        }
        
		BML pubBml = new BML();
        List<ParamVo> paramList = sv.getParamVoList();
        if(paramList!=null){
            // Subscription-level parameters are keyed by subscribe id followed by deal sequence.
            // For example, "1001" and 0 give "10010"; entries keyed by a service instance id are
            // ignored here.
            String pubIbsysId = sv.getSubscribe_id() + sv.getDeal_seq();
            for (ParamVo pv : paramList) {
                if(pv.getIbsysid().equals(pubIbsysId)){
                    // Every matching entry is copied into the same BML, so several matches all
                    // contribute fields.
                    BML.copyValue(pv.getBml_value(), pubBml);
                }
            }
        }
        
        EsopDataSender sender = new EsopDataSender();
        IData req = new DataMap();
        
        req.put("X_TRANS_CODE", "XXX");
        req.put("BUSI_SIGN", "EOS2D001_T2011001_1_0");
        req.put("BIPCODE", "EOS2D001");
        req.put("ACTIVITYCODE", "T2011001");
        req.put("ORIG_DOMAIN", "NGPF");
        req.put("HOME_DOMAIN", "ESOP");
        req.put("TRADE_EPARCHY_CODE", "0022");
        req.put("IN_MODE_CODE", "IEOS");
        req.put("TRADE_CITY_CODE", "0022");
        req.put("CUST_CLASS_ID", "1");
        // Assigning and trading staff are both taken from EOMS_DO_STAFF_ID.
        req.put("ASSIGN_STAFF_ID", pubBml.Bget("EOMS_DO_STAFF_ID", 0));
        req.put("TRADE_STAFF_ID", pubBml.Bget("EOMS_DO_STAFF_ID", 0));
        req.put("RELE_TYPE", "5");
        req.put("PRIORITY", "8");
        req.put("AREA_TYPE", "A");
        req.put("SUBSCRIBE_TYPE", "20");
        req.put("CUST_NAME", pubBml.Bget("EOMS_CUSTOMNAME", 0));
        req.put("PRODUCT_NAME", pubBml.Bget("EOMS_PRODUCTNAME", 0));
        // EXEC_TIME and PROCESS_TIME are read from the clock separately and can differ if a second
        // boundary falls between them.
        req.put("EXEC_TIME", TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        req.put("ACCEPT_DATE", TimeProcessor.getCurrentTime("yyyy-MM-dd"));
        req.put("GROUP_ID", pubBml.Bget("EOMS_CUSTOMNO", 0));
        req.put("PROCESS_TIME", TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        req.put("PRODUCT_ID", pubBml.Bget("EOMS_PRODUCT_ID", 0));
        // SUBSCRIBE_ID and sheetNo both carry EOMS_SERIALNO.
        req.put("SUBSCRIBE_ID", pubBml.Bget("EOMS_SERIALNO", 0));
        // Falls back to department "50030" when EOMS_DEPART_ID fails StringTools.isValid.
        req.put("TRADE_DEPART_ID", StringTools.isValid(pubBml.Bget("EOMS_DEPART_ID", 0)) ? pubBml.Bget("EOMS_DEPART_ID", 0) : "50030");
        req.put("RELE_SUBSCRIBE_ID", pubBml.Bget("EOMS_ESOP_SUBSCRIBE_ID", 0));
        req.put("portZDetailAdd", pubBml.Bget("EOMS_PORTZDETAILADD", 0));
        req.put("sheetNo", pubBml.Bget("EOMS_SERIALNO", 0));
        req.put("linetype", pubBml.Bget("EOMS_LINETYPE", 0));
        req.put("sheettype", "32");
        req.put("servicetype", "4");
                           
        DataContext context = new DataContext();
        // Only a body is placed in the context; no head is set here.
        context.put("REQUEST_IDATA_BODY", req);
        logger.debug("--subscribe_id:"+pubBml.Bget("EOMS_SERIALNO", 0)+"---------------调ESOP创建子流程 begin:-------");
       
        // The sender's result is not inspected; only an exception from the send stops the node.
        sender.sendRequestData(context);
        logger.debug("-----------调ESOP创建子流程 end------------");

        return 0;
	}

}
