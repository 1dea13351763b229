/*
 * Readies a change order (the trade in the context under TF_B_TRADE) after settling the earlier
 * trade that has the same trade id, accept month and cancel tag. When that earlier trade is in
 * TF_B_TRADE, its subscribe rows are read from a table chosen by its target_subs. If every row
 * still has status 0, the trade and rows are marked 5; otherwise they are marked 8, any started
 * long flows are aborted and archived, and the new order gets cancel tag 5. When no earlier trade
 * exists there, the error tables are checked instead, and with no match readying is allowed only
 * for BBOSS or REDO orders. The changed records are left in NEED_UPDATE_* lists in the context,
 * and the new subscribe record is then passed on to TradeNormalProcessor.
 */
package com.valvalio.ngpf.thread.trade.processor;

import com.valvalio.ngpf.bean.trade.TradeSvcDao;
import com.valvalio.ngpf.flow.WorkFinishProc;
import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.OrderVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 就绪变更单处理器，判断前置订单是否已执行，修改前置订单和前置子的状态后就绪新变更单。
 */
public class TradeChangeProcessor extends TradeReadyImpl {
    /**
     * Shared by every instance; only used for error, debug and timing output.
     */
    private static final Logger logger = UIPLogger.getLogger(TradeChangeProcessor.class);

    /**
     * Enables the timing logs below and is passed on to the TradeNormalProcessor created in
     * process.
     */
    private boolean isDebug = false;

    @Override
    public void process(DataContext dc) throws Exception {
        // The trade must already be in the context; without it nothing is readied and the method
        // throws.
        TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");
        if (tradeVo == null) {
            logger.error("传入的tradeVo为空，无法就绪订单");
            throw new Exception("传入的tradeVo为空，无法就绪订单");
        }
        
        // Prefix for log lines, so each message can be traced to one trade and interface tag.
        String debuginfo = "[TradeChangeProcessor] tradeid="+tradeVo.getTrade_id()+" intftag="+tradeVo.getIntf_tag();
        
        // 判断是否是强制变更单（如果是重跑的单子，动作会是REDO）
        String redo = tradeVo.getExec_action();
        // True for a rerun order, matched case-insensitively (e.g. "redo" counts). It lets a
        // change order with no predecessor still be readied.
        boolean need = false;
        if(redo!=null && "REDO".equals(redo.toUpperCase())){
            need = true;
        }
        
        
        // 定义回滚列表
        // 用于订单逻辑判断之后，回滚所需要的信息
        List<TradeVo> needUpdateTradeList = new ArrayList<TradeVo>();
        // The lists are put into the context while still empty, so the records added later can be
        // reached through these keys.
        List<TradeVo> needUpdateTradeErrList = new ArrayList<TradeVo>();
        List<SubscribeVo> needUpdateSubsList = new ArrayList<SubscribeVo>();
        List<SubscribeVo> needUpdateSubsErrList = new ArrayList<SubscribeVo>();
        dc.put("NEED_UPDATE_TRADE", needUpdateTradeList);
        dc.put("NEED_UPDATE_TRADE_ERR", needUpdateTradeErrList);
        dc.put("NEED_UPDATE_SUBS", needUpdateSubsList);
        dc.put("NEED_UPDATE_SUBS_ERR", needUpdateSubsErrList);
        
        String tableType = (String) dc.get("TABLETYPE");
        if (!StringTools.isValid(tableType))
            tableType = "0";
        
        // 判断是否可以做就绪操作
        boolean needReady = true;
        // 新变更单的取消标志，默认为0
        String cancel_tag = "0";
        
        long begin = System.currentTimeMillis();
        DBBean dbBean = (DBBean) dc.get("DBBEAN_SEL");
        TradeSvcDao dao = new TradeSvcDao(dbBean);
        dao.setAutoClean(false);
        
        // 保存原单子的节点状态，带入新变更单
        String orig_node_state = "";
        String orig_next_node_state = "";
        
        // ----------------------------------------------------------
        // 第一步
        // 判断前置子是否成功
        // ----------------------------------------------------------
        
        // 判断原单是否成功
        // 先找出订单号、受理月份和取消标志相同的其他单子
        BML condiBML = new BML();
        // Long.valueOf and Integer.valueOf throw NumberFormatException if the id or month is not
        // numeric, which aborts readying.
        condiBML.Bchg("trade_id", 0, Long.valueOf(tradeVo.getTrade_id()));
        condiBML.Bchg("accept_month", 0, Integer.valueOf(tradeVo.getAccept_month()));
        condiBML.Bchg("cancel_tag", 0, tradeVo.getCancel_tag());
        List<TradeVo> origTradeList = null;
        List<TradeVo> tempTradeList = new ArrayList<TradeVo>();
        origTradeList = dao.select("TF_B_TRADE", null, condiBML, null, null, TradeVo.class);
        if(origTradeList!=null && origTradeList.size()>0){
            for(TradeVo t:origTradeList){
                // The query also returns the change order itself, so its rowid is used to leave
                // only other rows as candidate predecessors.
                if(!t.getRowid().equals(tradeVo.getRowid())){
                    tempTradeList.add(t);
                }
            }
        }
        // Only the first remaining row is treated as the predecessor, even if several match.
        if (tempTradeList != null && tempTradeList.size() >= 1) {
            // 查到原单,判断原单是否已处理
            condiBML = new BML();
            condiBML.Bchg("subscribe_id", 0, (tradeVo.getTrade_id() + ""));
            // Partition key is the user id modulo 10000, e.g. user id 13812345678 gives partition
            // 5678.
            condiBML.Bchg("user_partition", 0, (int) (tradeVo.getUser_id() % 10000));
            String substablename = "TI_C_SUBSCRIBE";
            // The predecessor's target_subs picks the subscribe table: "1" gives the GREEN table,
            // "2" the LPF table, and empty or any other value the default table.
            String orig_tabletype = tempTradeList.get(0).getTarget_subs();
            if (!StringTools.isValid(orig_tabletype))
                orig_tabletype = "0";
            if (orig_tabletype.equals("1"))
                substablename = "TI_C_SUBSCRIBE_GREEN";
            else if (orig_tabletype.equals("2"))
                substablename = "TI_C_SUBSCRIBE_LPF";
            // Records which subscribe table was used, under ORIG_TABLE_TYPE.
            dc.put("ORIG_TABLE_TYPE", orig_tabletype);
            
            List<SubscribeVo> tempSubsList = dao.select(substablename, null, condiBML, null, null, SubscribeVo.class);
            
            // 之前子是否都没有执行
            
            // 初始化为“未执行”，只要有一个子状态不是0，直接改为false退出
            boolean isUnDeal = true;
            // With no subscribe rows the flag stays true, so the predecessor is marked 5 as not
            // executed.
            if (tempSubsList != null && tempSubsList.size() > 0) {
                for (SubscribeVo svo : tempSubsList) {
                    // 只要有一个子不是未执行状态，则视为已执行
                    if (!svo.getStatus().equals("0")) {
                        isUnDeal = false;
                        break;
                    }
                }
            }
            // In this branch cancel_tag stays "0", so the new order is not marked cancelled unless
            // it is a REDO.
            if (isUnDeal) {
                // 前置订单状态修改，此时是5
                TradeVo tvo = tempTradeList.get(0);
                tvo.setStatus("5");
                needUpdateTradeList.add(tempTradeList.get(0));
                // 前置子状态修改
                needUpdateSubsList.addAll(tempSubsList);
                if (needUpdateSubsList != null && needUpdateSubsList.size() > 0) {
                    for (SubscribeVo svo : needUpdateSubsList) {
                        // 前置子状态修改，此时是5
                        svo.setStatus("5");
                        svo.setRsrv_str1("就绪变更单时，原订单未执行");
                    }
                }
            } else {
                // 前置订单状态修改，此时是8
                TradeVo tvo = tempTradeList.get(0);
                tvo.setStatus("8");
                needUpdateTradeList.add(tempTradeList.get(0));
                // 前置子状态修改
                needUpdateSubsList.addAll(tempSubsList);
                if (needUpdateSubsList != null && needUpdateSubsList.size() > 0) {
                    for (SubscribeVo svo : needUpdateSubsList) {
                        // 状态为1的子，记下其from节点和to节点
                        if("1".equals(svo.getStatus())){
                            // If several rows have status 1, the last one's node states win. If
                            // none do, the new order gets empty node states.
                            orig_node_state = svo.getNode_state();
                            orig_next_node_state = svo.getNext_node_state();
                        }
                        svo.setStatus("8");
                        svo.setRsrv_str1("就绪变更单时，原订单已执行");
                        
                        // 走到这里说明流程已经发起
                        if (CommonTools.isLongFlow(svo.getFlow_id()) && StringTools.isValid(svo.getFlow_instance_id())) {
                            
                            // 终结流程，异常忽略
                            try {
                                BPMManagerFactory.getBPMManager().instancesAbort(svo.getFlow_instance_id());
                            }
                            catch (Exception e) {
                            }
                            
                            // 归档长流程，异常忽略
                            try{
                                new WorkFinishProc().finishAll(svo, true, true);
                            }
                            catch(Exception e){
                            }
                        }
                    }
                }
                // An executed predecessor makes the new order carry cancel tag 5.
                cancel_tag = "5";
            }
        }else{
            // 能走到这里证明没找到订单号相同的其他单子
            // 先找到订单中id相同的单子，判断是否为bboss捅单
            BML condiBML1 = new BML();
            // Looks up the orders that share the order id, accept month and interface tag, to
            // check whether this is a BBOSS order.
            condiBML1.Bchg("order_id", 0, Long.valueOf(tradeVo.getOrder_id()));
            condiBML1.Bchg("accept_month", 0, Integer.valueOf(tradeVo.getAccept_month()));
            condiBML1.Bchg("intf_tag", 0, tradeVo.getIntf_tag());
            List<OrderVo> orderList = dao.select("TF_B_ORDER", null, condiBML1, null, null, OrderVo.class);
            boolean bbosstag = false;
            if (orderList != null && orderList.size() > 0){
                for(OrderVo ovo:orderList){
                    // app_type为C或M时视为bboss订单
                     if("C".equals(ovo.getApp_type()) || "M".equals(ovo.getApp_type())){
                        bbosstag = true;
                        break;
                    }else{
                        continue;
                    }
                 }
            }
            
            // 查询失败表中的前置订单
            tempTradeList = dao.select("TF_B_TRADE_ERR", null, condiBML, null, null, TradeVo.class);
            
            // condiBML still holds the trade_id, accept_month and cancel_tag conditions from the
            // first query, so the error table is searched for the same predecessor.
            if (tempTradeList != null && tempTradeList.size() >= 1) {
                for(TradeVo tvo: tempTradeList){
                    // 前置订单状态修改,这次是8
                    tvo.setStatus("8");
                    // 加入回滚列表
                    needUpdateTradeErrList.add(tvo);
                    // 查询前置子，状态全部置为8
                    condiBML = new BML();
                    condiBML.Bchg("subscribe_id", 0, (tradeVo.getTrade_id() + ""));
                    condiBML.Bchg("user_partition", 0, (int) (tradeVo.getUser_id() % 10000));
                    // Rows from each query are appended to the context list, and every row in that
                    // list is then set to 8.
                    needUpdateSubsErrList.addAll(dao.select("TI_C_SUBSCRIBE_ERR", null, condiBML, null, null, SubscribeVo.class));
                    if(needUpdateSubsErrList!=null && needUpdateSubsErrList.size()>0){
                        for(SubscribeVo svo: needUpdateSubsErrList){
                            // 前置子状态修改,这次是8
                            svo.setStatus("8");
                        }
                    }
                    cancel_tag = "5";
                }
            } else {
                // 前置单在正常表和失败表中都查不到
                // 既不是bboss订单也不是重跑单，则不可就绪
               if(!bbosstag && !need){
                   throw new Exception("前置订单已处理成功或不存在，无法就绪变更订单");
               }
               logger.debug(debuginfo+"bboss强制变更单 或 变更单失败重跑，可以变更");
            }
        }
        
        if (isDebug)
            UIPLogger.logExecuteTime(logger, begin, debuginfo+ " 前置订单逻辑判断完毕,需要新就绪变更单");
        if (isDebug)
            begin = System.currentTimeMillis();
        // needReady is never set to false in this method, so this block always runs unless an
        // exception was thrown earlier.
        if (needReady) {
            TradeNormalProcessor tp = new TradeNormalProcessor(isDebug);
            SubscribeVo vo = TradeAssist.prepareTrade2Subs(tradeVo);
            vo.setCancel_tag(cancel_tag);
            
            // 重跑单过来的，写死已取消
            if(redo!=null && "REDO".equals(redo.toUpperCase())){
                 vo.setCancel_tag("5");
            }
            
            vo.setRelation_id("N/A");
            
            String tag = (String)dc.get("BBOSS_SPEC_TAG");
            // Only when the context flag equals BBOSS_SPEC_TAG are the node states left as
            // TradeAssist prepared them.
            if(!"BBOSS_SPEC_TAG".equals(tag)){
                // 非bboss特殊单沿用原单子的节点状态
                vo.setNode_state(orig_node_state);
                vo.setNext_node_state(orig_next_node_state);
            }
            // The new subscribe record is handed over through the context, and the same context is
            // then processed by TradeNormalProcessor.
            dc.put("TI_C_SUBSCRIBE", vo);
            tp.process(dc);
            if (isDebug)
                UIPLogger.logExecuteTime(logger, begin, debuginfo +" 就绪新变更单完毕 ");
            if (isDebug)
                begin = System.currentTimeMillis();
        }
    }
    
    /**
     * Lets the caller turn on timing logs for this processor and the TradeNormalProcessor it
     * creates.
     */
    public TradeChangeProcessor(boolean isDebug) {
        this.isDebug = isDebug;
    }
    
    /**
     * Leaves isDebug false, so no timing is logged.
     */
    public TradeChangeProcessor(){
    }
}
