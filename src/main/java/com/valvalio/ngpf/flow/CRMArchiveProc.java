/*
 * Flow node that reports a subscription's archive result to CRM. It sends a request for service
 * PF_ORDER_ARCHIVE whose body is built from the SubscribeVo's error fields, then logs timing and
 * stores a detail text in the context. Finally it updates the subscription row's ERROR_TYPE and
 * ERROR_DESC through the DBOperCacher, always returning exit 0.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFBaseSender;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

public class CRMArchiveProc implements IBaseNode{
    private static final Logger logger = UIPLogger.getLogger(CRMArchiveProc.class);
    
    /**
     * 说明：(生成归档结果)
     * @param dc  输入上下文
     * @return int 出口
     * @throws Exception 异常
     */
    @Override
    public int execute(DataContext dc) throws Exception{
        long start = System.currentTimeMillis();
        
        // The context, SUBSCRIBEVO and DBOPER_CACHE are mandatory; FLOWNODEVO is optional and only
        // feeds the log prefix.
        if(dc==null){
            throw new Exception("[CRMArchiveProc] DataContext is null");
        }
        
        SubscribeVo sv = (SubscribeVo)dc.get("SUBSCRIBEVO");
        DBOperCacher dboc = (DBOperCacher)dc.get("DBOPER_CACHE");
        
        if(sv==null||dboc==null){
            throw new Exception("[CRMArchiveProc] SubscribeVo or DBOperCacher is null");
        }
        
        FlowNodeVo fnv = (FlowNodeVo)dc.get("FLOWNODEVO");
        String info = "[CRMArchiveProc]["+sv.getSubscribe_id()+","+sv.getDeal_seq()+","+
                      (fnv==null?null:fnv.getNode_code())+"]";
        
        StringBuilder detail = new StringBuilder();
                
        // Runs before the database update, so a send failure propagates and skips both the detail
        // text and the row update.
        sendRslt(sv);
        detail.append("阶段回复CRM归档成功");
        
        UIPLogger.logExecuteTime(logger,start,info+detail.toString());
        dc.put("FLOW_DEAL_DETAIL", detail.toString());
        
        // The table name comes from a SubscribeDao built for the context's TABLETYPE, so the same
        // node can write to different subscription tables.
        dboc.update(new SubscribeDao((String)dc.get("TABLETYPE")).tableName,
                    new String[]{"ERROR_TYPE","ERROR_DESC"}, 
                    null, sv);
        
        return 0;
        
    }
    
    public void sendRslt(SubscribeVo vo) throws Exception {
        NGPFBaseSender sender = new NGPFBaseSender();
        IData body = getDataBody(vo);
        
        DataContext context = new DataContext();
        // The head is sent as an empty map; only the body carries data.
        context.put("REQUEST_IDATA_HEAD", new DataMap());
        context.put("REQUEST_IDATA_BODY", body);
        context.put("SERVICE_NAME", "PF_ORDER_ARCHIVE");
        
        sender.sendRequestData(context);
    }
    
    private IData getDataBody(SubscribeVo vo)
    {
        IData body = new DataMap();
        body.put("ORDER_ID", vo.getOrder_id());
        body.put("CANCEL_TAG", vo.getCancel_tag());
        body.put("ROUTE_EPARCHY_CODE", vo.getDb_src());
        body.put("TRADE_ID", vo.getSubscribe_id());
        body.put("USER_EPARCHY_CODE", vo.getEparchy_code());
        body.put("INTF_TAG", vo.getIntf_tag());
        // Empty, missing or "0" error type counts as success: null gives PHASE_TAG "2", while
        // "E01" gives "3".
        body.put("PHASE_TAG", vo.getError_type() == null || "".equals(vo.getError_type())
                || "0".equals(vo.getError_type()) ? "2" : "3");
        // Only null or empty is defaulted to "0"; any other value, including "0", is sent as is.
        // So "E01" yields EXEC_CODE "E01".
        body.put("EXEC_CODE", vo.getError_type() == null || "".equals(vo.getError_type()) ? "0" : vo.getError_type());
        // A missing description is reported as "success" regardless of EXEC_CODE.
        body.put("EXEC_DESC",
                 vo.getError_desc() == null || "".equals(vo.getError_desc()) ? "success" : vo.getError_desc());
        
        return body;
    }
    
    
}
