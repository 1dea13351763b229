/*
 * Creates one ISSP notify record per call. execute checks the DataContext and the SubscribeVo,
 * FlowNodeVo and DBOperCacher it holds. It has ISSPNotifyTradeDao build a BML from them and the
 * TABLETYPE value, then inserts the BML into TL_B_ISSP_NOTIFYTRADE. It logs the time taken, stores
 * the same detail text under FLOW_DEAL_DETAIL and returns 1.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.bean.work.ISSPNotifyTradeDao;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

public class PBOSSDealProc implements IBaseNode {

    private static final Logger logger = UIPLogger.getLogger(PBOSSDealProc.class);
    private DBOperCacher dboc = null;

    @Override
    public int execute(DataContext dc) throws Exception {
        long start = System.currentTimeMillis();
        if (dc == null) {
            throw new Exception("[PBOSSDealProc] DataContext is null");
        }
        SubscribeVo sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
        FlowNodeVo fnv = (FlowNodeVo) dc.get("FLOWNODEVO");
        dboc = (DBOperCacher) dc.get("DBOPER_CACHE");
        if (sv == null || fnv == null || dboc == null) {
            throw new Exception("[DataServProc] SubscribeVo , FlowNodeVo or DBOperCacher is null");
        }

        // TABLETYPE is passed to the DAO as stored, without a null check here.
        String tableType = (String) dc.get("TABLETYPE");
        // 创建bml, 然后插入
        ISSPNotifyTradeDao dao = new ISSPNotifyTradeDao();
        BML bml = dao.createWork(sv, fnv, tableType);
        // An exception from the insert propagates, so the detail text and the return value are
        // reached only after a successful insert.
        dboc.insert("TL_B_ISSP_NOTIFYTRADE", bml);
        String tmp = "PBOSS调用拆分" + "-" + 1;
        UIPLogger.logExecuteTime(logger, start, tmp);
        dc.put("FLOW_DEAL_DETAIL", tmp);
        // The count is fixed at 1 because exactly one record is inserted per call.
        return 1;
    }

}
