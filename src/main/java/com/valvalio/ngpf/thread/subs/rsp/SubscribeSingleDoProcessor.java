/*
 * Worker that drains one channel's share of pending subscribe rows from a pool it shares with
 * SubscribeSingleGetProcessor, keyed by threadCode. process() waits for its list, then handles it
 * in groups of commitSize. For each group, uniteData merges each row with its related finished
 * rows into one outcome and builds subscribe, trade and trade-response updates. sendData then
 * publishes one archive message per trade, and updateDb writes all three lists in one transaction.
 * The list is then removed from the pool, and the worker that empties the pool wakes the waiting
 * threads.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.bean.trade.TradeDao;
import com.valvalio.ngpf.bean.trade.TradeRspDao;
import com.valvalio.ngpf.flow.WorkFinishProc;
import com.valvalio.ngpf.vo.subs.ParamRsltVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.TradeRspVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFBaseSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SubscribeSingleDoProcessor extends ThdProcessImpl {

    private static final long serialVersionUID = 8808357880908632752L;

    /**
     * Key of this worker's list in the shared pool; the getter stores lists under channel numbers,
     * so work arrives only when this equals one of them.
     */
    private int threadCode;

    /**
     * Passed to every SubscribeDao created here, selecting which table set is read and written.
     */
    private String tableType;

    private Logger logger = UIPLogger.getLogger(getClass());

    /**
     * Pool shared with the getter and the other workers; it is also the monitor for every
     * wait/notify handshake, so each access happens inside synchronized (map).
     */
    private Map<Integer, List<SubscribeVo>> map;

    /**
     * Database-clock start time of the current list; sendRslt reports elapsed time from it, and
     * zero is reported as N/A.
     */
    protected long begin = 0;

    /**
     * Rows per group; each group is merged, sent and committed before the next one starts.
     */
    private int commitSize = 5;

    public SubscribeSingleDoProcessor() {
    }

    public SubscribeSingleDoProcessor(int threadCode, String tableType, Map<Integer, List<SubscribeVo>> subscriVoPool) {
        this.threadCode = threadCode;
        this.tableType = tableType;
        map = subscriVoPool;
    }

    @Override
    public void process() throws Exception {
        do {
            if (getMultiIDoJobThd().getIsExit()) {
                return;
            }
            List<SubscribeVo> subscribeVoList = null;
            synchronized (map) {
                subscribeVoList = map.get(threadCode);
                // The timed wait lets the exit flag be reread every sleepTime even if no notify
                // arrives; an interrupt is ignored and the loop just rechecks.
                while (subscribeVoList == null) {
                    try {
                        map.wait(getMultiIDoJobThd().getSleepTime());
                    } catch (InterruptedException ex1) {
                    }
                    if (getMultiIDoJobThd().getIsExit()) {
                        return;
                    }
                    subscribeVoList = map.get(threadCode);
                }
            }

            begin = DBCacheManager.getSysdateDirect();
            List<SubscribeVo> updateSubscribeList = new ArrayList<SubscribeVo>();
            List<TradeRspVo> updateTradeRspList = new ArrayList<TradeRspVo>();
            List<TradeVo> updateTradeList = new ArrayList<TradeVo>();

            List<SubscribeVo> subscribeVoListInner = new ArrayList<SubscribeVo>();

            SubscribeVo sv = null;

            // A group closes when it reaches commitSize or at the last row, so 12 rows give groups
            // of 5, 5 and 2, closed at indexes 4, 9 and 11.
            for (int i = 0; i < subscribeVoList.size(); i++) {
                sv = subscribeVoList.get(i);

                subscribeVoListInner.add(sv);
                if (subscribeVoListInner.size() == commitSize || i == subscribeVoList.size() - 1) {
                    uniteData(subscribeVoListInner, updateSubscribeList, updateTradeRspList, updateTradeList);

                    // Sending runs before updateDb because sendRslt rewrites each trade's status
                    // and exec_desc, and those rewritten values are what gets stored.
                    if (updateTradeList.size() > 0) {
                        sendData(updateTradeList);
                        updateDb(updateSubscribeList, updateTradeRspList, updateTradeList);
                    } else {
                        logger.debug("updateTradeList size is 0");
                    }
                    // The buffers are reused, so they must be cleared after each group or rows
                    // would be written again.
                    updateSubscribeList.clear();
                    updateTradeRspList.clear();
                    updateTradeList.clear();
                    subscribeVoListInner.clear();
                }
            }

            synchronized (map) {
                // Removing the entry marks this channel done; the last worker to finish empties
                // the pool, and its notifyAll wakes the getter, which only scans into an empty
                // pool.
                map.remove(threadCode);
                if (map.isEmpty()) {
                    map.notifyAll();
                }
            }
            if (getMultiIDoJobThd().getIsExit())
                break;
        } while (true);
    }

    /**
     * For each row, loads its related finished rows by subscribe id, intf tag and partition (plus
     * deal_seq unless need_rspcrm is 3), adds the row itself, and folds the set into a triple for
     * the three prepare methods. Any exception is logged and rethrown, so the group stops before
     * anything is sent.
     */
    private void uniteData(List<SubscribeVo> voList, List<SubscribeVo> updateSubscribeList, List<TradeRspVo> updateTradeRspList, List<TradeVo> updateTradeList) throws Exception {
        try {
            for (SubscribeVo subscribeVo : voList) {
                String subscribe_id = subscribeVo.getSubscribe_id();
                String intf_tag = subscribeVo.getIntf_tag();
                String deal_seq = subscribeVo.getDeal_seq();
                int user_partition = subscribeVo.getUser_partition();
                String need_rspcrm = subscribeVo.getNeed_rspcrm();
                // Filled by prepareSubscribeList: value1 is the outcome code, value2 the joined
                // error descriptions, value3 the merged BML.
                BaseTriple<Integer, String, BML> bt = new BaseTriple<Integer, String, BML>();
                List<SubscribeVo> list = null;
                if (("3").equals(need_rspcrm)) {
                    list = new SubscribeDao(tableType).selectSubscribeVoFinish02(subscribe_id, intf_tag, user_partition);
                    list.add(subscribeVo);
                } else {
                    list = new SubscribeDao(tableType).selectSubscribeVoFinish01(subscribe_id, intf_tag, deal_seq, user_partition);
                    list.add(subscribeVo);
                }
                prepareSubscribeList(list, updateSubscribeList, bt);
                prepareTradeRspList(subscribeVo, bt, updateTradeRspList);
                prepareTradeList(bt, subscribeVo, updateTradeList);

            }
        } catch (Exception e) {
            logger.error(e);
            throw e;
        }
    }

    /**
     * Builds one trade update per subscribe row, using the subscribe id as the trade id; a
     * non-numeric id throws NumberFormatException out through uniteData.
     */
    private void prepareTradeList(BaseTriple<Integer, String, BML> bt, SubscribeVo subscribeVo, List<TradeVo> updateTradeList) {
        int state = bt.getValue1();

        TradeVo tradeVo = new TradeVo();
        tradeVo.setAccept_month(subscribeVo.getAccept_month());
        tradeVo.setTrade_id(Long.parseLong(subscribeVo.getSubscribe_id()));
        tradeVo.setIntf_tag(subscribeVo.getIntf_tag());
        tradeVo.setExec_desc(StringTools.subStringByByteLength(bt.getValue2(), 2000));
        tradeVo.setCancel_tag(StringTools.decode(subscribeVo.getCancel_tag(), "5", "0", "6", "2", "1", "0", subscribeVo.getCancel_tag()));
        tradeVo.setPhase_tag(subscribeVo.getNeed_rspcrm());
        tradeVo.setParam_value(bt.getValue3());

        // The outcome code -1 (cancel) gives status 2 and rsrv_str9 2, a positive count gives 3
        // and 1, and zero gives 2 and 0; for example, state 2 yields status 3.
        tradeVo.setStatus(state == -1 ? "2" : (state > 0 ? "3" : "2"));
        tradeVo.setDb_src(subscribeVo.getDb_src());
        tradeVo.setEparchy_code(subscribeVo.getEparchy_code());
        tradeVo.setOrder_id(subscribeVo.getOrder_id());

        tradeVo.setRsrv_str9(state == -1 ? "2" : (state > 0 ? "1" : "0"));

        updateTradeList.add(tradeVo);

        logger.debug("tradeId=" + tradeVo.getTrade_id() + ",intfTag=" + tradeVo.getIntf_tag() + ",acceptMonth=" + tradeVo.getAccept_month() + ",status=" + tradeVo.getStatus()
                + " 已并单");

    }

    /**
     * Stores the merged BML as ordered chunks only when it is non-empty. The chunks come from
     * splitStringByByteLength with limit 2048 and markers > and <, and get seq 0, 1, 2 and so on,
     * so after the loop i equals the chunk count.
     */
    private void prepareTradeRspList(SubscribeVo subscribeVo, BaseTriple<Integer, String, BML> bt, List<TradeRspVo> updateTradeRspList) {

        if (bt.getValue3() != null && !bt.getValue3().isEmpty()) {
            TradeRspVo tradeRspVo = null;
            String paramValue = DataConvertTools.toString(bt.getValue3());

            List<String> paramvalues = StringTools.splitStringByByteLength(paramValue, 2048, ">", "<");

            int i = 0;
            for (String str : paramvalues) {

                tradeRspVo = new TradeRspVo();
                tradeRspVo.setAccept_month(subscribeVo.getAccept_month());
                tradeRspVo.setIntf_tag(subscribeVo.getIntf_tag());
                tradeRspVo.setParam_value(str);
                tradeRspVo.setSeq(i++);
                tradeRspVo.setSubscribe_id(subscribeVo.getSubscribe_id());

                updateTradeRspList.add(tradeRspVo);
            }

            logger.debug("[tradeRspVo size=" + paramvalues.size() + ",subscribe_id=" + subscribeVo.getSubscribe_id() + ",seq=" + i + ",intf_tag=" + subscribeVo.getIntf_tag()
                    + ",accept_month=" + subscribeVo.getAccept_month() + "]");
        }
    }

    /**
     * Counts rows whose status is neither 2 nor 5, flags a cancel when any row has error code
     * 2201, rewrites statuses and finishes the flow of status-2 rows. For example, statuses 2, 3
     * and 5 give state 1 and later trade status 3; one more row with error 2201 makes value1 -1.
     */
    private void prepareSubscribeList(List<SubscribeVo> voList, List<SubscribeVo> updateSubscribeList, BaseTriple<Integer, String, BML> bt) {

        BML bml = new BML();
        int state = 0;
        boolean cancelTag = false;

        String exeDesc = "";
        for (SubscribeVo vo : voList) {
            vo.setFinish_time(new Timestamp(begin));
            List<ParamRsltVo> paramRsltVoList = vo.getParamRsltVoList();
            if (paramRsltVoList != null) {
                for (ParamRsltVo v : paramRsltVoList) {
                    // The parameters of every result of every row are copied into one shared BML.
                    BML.copyValue(v.getBml_value(), bml);
                }
            }

            if ("2201".equals(vo.getError_code())) {
                cancelTag = true;
            }

            // The original status is kept here so the check for 2 further down still sees it after
            // the rewrite below.
            String status = vo.getStatus();

            state = (("2".equals(status) || "5".equals(status)) ? state : state + 1);
            
            if ("3".equals(status)) {
                vo.setStatus("9");
            } else if ("2".equals(status)) {
                vo.setStatus("5");
            }

            // Overwrites the begin stamp set at the top of the loop with the current database
            // time.
            vo.setFinish_time(new Timestamp(DBCacheManager.getSysdateDirect()));
            updateSubscribeList.add(vo);

            // Descriptions are joined with |, so A then B gives A|B; the first row's text is taken
            // alone.
            exeDesc = StringTools.isValid(exeDesc) ? exeDesc + "|" + vo.getError_desc() : vo.getError_desc();
            if ("2".equals(status)) {
                // finish the flow and archive
                WorkFinishProc wfp = new WorkFinishProc();

                // Failures of the flow-finishing calls are swallowed, so one row cannot stop its
                // group.
                try {
                    wfp.finishBPM(vo, false);
                } catch (Exception e) {
                }

                // For short flows with intf tag 1 and need_rspcrm 1, deal_seq is cleared only for
                // the finishOlcomDatacom call and restored afterwards, so the stored row keeps its
                // value.
                if (!CommonTools.isLongFlow(vo.getFlow_id()) && "1".equals(vo.getIntf_tag()) && "1".equals(vo.getNeed_rspcrm())) {
                    String dealSeq = vo.getDeal_seq();
                    vo.setDeal_seq(null);
                    try {
                        wfp.finishOlcomDatacom(vo, true, false);
                    } catch (Exception e) {
                    }
                    vo.setDeal_seq(dealSeq);
                } else {
                    try {
                        wfp.finishAll(vo, false, false);
                    } catch (Exception e) {
                    }
                }
            }
        } // end of for

        // A cancel overrides the count.
        bt.setValue1(cancelTag ? -1 : state);
        bt.setValue2(exeDesc);
        bt.setValue3(bml);
    }

    /**
     * 发送订单归档消息
     * 
     */
    private void sendData(List<TradeVo> updateTradeList) {
        for (TradeVo vo : updateTradeList) {
            sendRslt(vo);
        }
    }

    /**
     * Publishes one PF_ORDER_ARCHIVE request and updates the trade in place: finish date, send
     * duration, any send error appended to exec_desc, and the final status. A send error is
     * recorded rather than thrown, and any other exception is only logged, so callers go on to
     * store the row.
     */
    public void sendRslt(TradeVo vo) {
        String errMsg = "";
        try {
            IData body = getDataBody(vo);
            NGPFBaseSender sender = new NGPFBaseSender();
            Map<String, Object> map = new HashMap<String, Object>();
            long time = DBCacheManager.getSysdateDirect();
            String wait = "";
            // The wait is measured from begin; for example, begin 1000 and now 1350 give 350ms.
            if (begin == 0)
                wait = "N/A";
            else
                wait = (time - begin) + "";
            map.put("等待时间", wait + "ms");
            try {
                DataContext context = new DataContext();
                context.put("REQUEST_IDATA_HEAD", new DataMap());
                context.put("REQUEST_IDATA_BODY", body);
                context.put("EXTEND_INFO", map);
                context.put("SERVICE_NAME", "PF_ORDER_ARCHIVE");
                sender.sendRequestData(context);
            } catch (Exception e) {
                logger.error("SEND [PF_ORDER_ARCHIVE] exception!", e);
                // Only readLine of the message with argument 1 is kept for exec_desc.
                errMsg = new FunctionAssist().readLine(e.getMessage(), 1);
            }
            long end = DBCacheManager.getSysdateDirect();
            vo.setFinish_date(new Timestamp(end));
            // line_num holds the send duration in milliseconds.
            vo.setLine_num((int) (end - time));
            String x_resultInfo = "";
            x_resultInfo = errMsg;

            String status = vo.getStatus();
            String desc = vo.getExec_desc();
            if (StringTools.isValid(x_resultInfo)) {
                vo.setExec_desc(StringTools.subStringByByteLength((StringTools.isValid(desc) ? desc + "|" + x_resultInfo : x_resultInfo), 2000));
            }
            // Phase tag 2 gives status 4 regardless of status; otherwise 2 becomes 5 and 3 becomes
            // 9, and any other status is kept and logged.
            if ("2".equals(vo.getPhase_tag())) {
                vo.setStatus("4");
            } else if ("2".equals(status)) {
                vo.setStatus("5");
            } else if ("3".equals(status)) {
                vo.setStatus("9");
            } else {
                logger.debug("trade表状态异常！");
            }
        } catch (Exception e) {
            logger.error("send exception!", e);
        }
    }

    /**
     * Builds the archive message body from the trade's parameters.
     * 
     * @param vo
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private IData getDataBody(TradeVo vo) throws Exception {
        IData body = new DataMap();
        // The trade parameters form the base, and the fixed keys below overwrite any parameter
        // with the same name; a null conversion falls back to an empty map.
        body = DataConvertTools.toIData(vo.getParam_value());
        if (body == null) {
            body = new DataMap();
        }

        body.put("ORDER_ID", vo.getOrder_id());
        body.put("CANCEL_TAG", vo.getCancel_tag());
        body.put("ROUTE_EPARCHY_CODE", vo.getDb_src());
        body.put("TRADE_ID", vo.getTrade_id());
        body.put("USER_EPARCHY_CODE", vo.getEparchy_code());
        body.put("INTF_TAG", vo.getIntf_tag());
        body.put("PHASE_TAG", vo.getPhase_tag());
        body.put("EXEC_CODE", vo.getRsrv_str9());
        body.put("EXEC_DESC", vo.getExec_desc());

        return body;
    }

    /**
     * The trade DAOs share subscribeDao's DB bean with auto-commit and auto-clean off, so one
     * commit or rollback covers all three lists and the bean is released once in finally.
     */
    private void updateDb(List<SubscribeVo> updateSubscribeList, List<TradeRspVo> updateTradeRspList, List<TradeVo> updateTradeList) throws Exception {
        SubscribeDao subscribeDao = new SubscribeDao(tableType);
        TradeRspDao traderspDao = null;
        TradeDao tradeDao = null;
        try {
            subscribeDao.setAutoCommit(false);
            subscribeDao.setAutoClean(false);

            // trade_rsp
            traderspDao = new TradeRspDao(subscribeDao.getDbBean());
            traderspDao.setAutoClean(false);

            // trade:
            tradeDao = new TradeDao(subscribeDao.getDbBean());
            tradeDao.setAutoClean(false);

            subscribeDao.updateVoList(updateSubscribeList);

            tradeDao.updateVoList(updateTradeList);

            try {
                // On a unique-key conflict the existing responses for these rows are deleted and
                // the new chunks reinserted; any other SQL error rolls back the whole group.
                traderspDao.insertVoList(updateTradeRspList);
            } catch (SQLException e) {
                if (CommonTools.isNotUnique(e)) {
                    traderspDao.deleteVoList(updateTradeRspList);
                    traderspDao.insertVoList(updateTradeRspList);
                } else {
                    throw e;
                }
            }

            subscribeDao.commit();
        } catch (Exception e) {
            subscribeDao.rollback();
            logger.debug("updatedb error", e);
            throw e;
        } finally {
            subscribeDao.cleanDBBean();
        }
    }
}
