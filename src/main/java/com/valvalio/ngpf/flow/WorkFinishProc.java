/*
 * Closes out a subscription's pending work in three stores: it sets matching TI_C_OLCOMORDER
 * orders to state 8, sets interface sync rows to deal state 88, and moves current and queued work
 * forms, with their sub and result rows, into history tables. Each of the three steps is gated by
 * needFinish unless forced, and each queues its writes on a DBOperCacher rather than writing at
 * once. execute takes the subscription and a shared cacher from the DataContext and does not flush
 * that cacher itself. The public finish methods each create their own cacher and flush it with
 * executeCacheSort once queuing is done. finishBPM aborts the BPM instance of a long flow under
 * the same node-state test.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.bean.work.IBPlatSynDao;
import com.valvalio.ngpf.bean.work.OlcomOrderDao;
import com.valvalio.ngpf.bean.work.WorkFormDao;
import com.valvalio.ngpf.bean.work.WorkFormRsltSubDao;
import com.valvalio.ngpf.bean.work.WorkFormSubDao;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.ngpf.vo.work.OlcomOrderVo;
import com.valvalio.ngpf.vo.work.WorkFormRsltSubVo;
import com.valvalio.ngpf.vo.work.WorkFormSubVo;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.dao.SqlParser;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.dbutil.DBConfigQueue;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Flow node that finishes a subscription's outstanding orders, sync records and work forms; it
 * holds no state beyond its logger, so one instance can serve any number of calls.
 */
public class WorkFinishProc implements IBaseNode {
    private static final Logger logger = UIPLogger.getLogger(WorkFinishProc.class);

    /**
     * Runs all three finish steps unforced, with OC_TAG limited to "0", against the context's
     * DBOPER_CACHE. It returns the number of orders, sync rows, current forms and queued forms
     * found, and stores a summary in FLOW_DEAL_DETAIL.
     */
    @Override
    public int execute(DataContext dc) throws Exception {
        // Start time for the execution-time log written at the end.
        long start = System.currentTimeMillis();
        if ( dc == null ) {
            throw new Exception("[WorkFinishProc] DataContext is null");
        }
        // SUBSCRIBEVO and DBOPER_CACHE are required; FLOWNODEVO and BUSI_CANCELTAG may be absent.
        SubscribeVo sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
        DBOperCacher dboc = (DBOperCacher) dc.get("DBOPER_CACHE");
        if ( sv == null || dboc == null ) {
            throw new Exception("[WorkFinishProc] SubscribeVo or DBOperCacher is null");
        }
        FlowNodeVo fnv = (FlowNodeVo) dc.get("FLOWNODEVO");
        String busiCancel = (String) dc.get("BUSI_CANCELTAG");

        String info = "[WorkFinishProc][" + sv.getSubscribe_id() + "," + sv.getDeal_seq() + "," + (fnv == null ? null : fnv.getNode_code()) + "]";
        StringBuilder detail = new StringBuilder();
        // forceFinish is false here, so each step runs only when needFinish approves it for that
        // method, and includeOc false restricts the olcom and datacom queries to OC_TAG "0".
        int olcomCount = this.finishOlcomInner(sv, dboc, false, false);
        int datacomCount = this.finishDatacomInner(sv, dboc, false, false);
        BaseSquare<Integer, Integer, Integer, Integer> bs = this.finishWorkInner(sv, dboc, false);
        // Only long flows get their subscription row updated here; for other flows execute leaves
        // it unchanged.
        if ( CommonTools.isLongFlow(sv.getFlow_id()) ) {
            // A SUBS_RESULT_TAG in the context overrides the current result tag; if it is absent,
            // the existing value is kept.
            sv.setResult_tag(StringTools.nvl((String) dc.get("SUBS_RESULT_TAG"), sv.getResult_tag()));
            if ( StringTools.isValid(sv.getError_type()) && StringTools.isValid(sv.getError_code()) ) {
                // With both error fields set, error type "0" gives node state "1" and any other
                // type gives "5"; for example, type "3" with code "1001" gives "5".
                sv.setNode_state("0".equals(sv.getError_type()) ? "1" : "5");
            }
            else {
                sv.setNode_state("1");
                // A subscription with cancel tag "0" or "5", whose business cancel tag is "2" or
                // "7", is marked as cancelled with error type "2" and code "2201" even though the
                // node state is "1".
                if ( ("0".equals(sv.getCancel_tag()) || "5".equals(sv.getCancel_tag())) && ("2".equals(busiCancel) || "7".equals(busiCancel)) ) {
                    sv.setError_type("2");
                    sv.setError_code("2201");
                    sv.setError_desc("subs cancel");
                }
                else {
                    sv.setError_desc("success");
                }
            }
            // The table name depends on the context's TABLETYPE; the five named columns are
            // written, keyed by subscribe id, deal sequence, exec month and user partition.
            dboc.update(new SubscribeDao((String) dc.get("TABLETYPE")).tableName,
                                                                                 new String[] { "NODE_STATE", "RESULT_TAG", "ERROR_TYPE", "ERROR_CODE", "ERROR_DESC" },
                                                                                 new String[] { "SUBSCRIBE_ID", "DEAL_SEQ", "EXEC_MONTH", "USER_PARTITION" }, sv);
        }
        // Example detail: "subs finish[oc=2][dc=0][wk=1,wq=0,ws=3,wrs=1]"; ws and wrs count the
        // sub and result rows moved.
        detail.append("subs finish").append("[oc=").append(olcomCount).append("]").append("[dc=").append(datacomCount).append("]")
          .append("[wk=").append(bs.getValue1()).append(",wq=").append(bs.getValue2()).append(",ws=").append(bs.getValue3()).append(",wrs=")
          .append(bs.getValue4()).append("]");
        UIPLogger.logExecuteTime(logger, start, info + detail.toString());
        dc.put("FLOW_DEAL_DETAIL", detail.toString());
        // Sub and result row counts are logged but not added to the return value.
        return olcomCount + datacomCount + bs.getValue1() + bs.getValue2();
    }

    /**
     * 需要执行完成处理的条件
     * 收到终止流程指令(FFIN)
     * 后续待执行的连续节点中有此方法的节点，且其状态未完成
     * @param flow_id
     * @param flow_instance_id
     * @param node_state
     * @param next_node_state
     * @param error_code
     * @param method - 1 olcom|2 datacom|3 work
     * @return 是否需要完成处理
     */
    private boolean needFinish(String flow_id, String flow_instance_id, String node_state, String next_node_state, String error_code,
                               int method) {
        boolean ret = false;
        String methodstr = null;
        // The method number selects the processor class name that must match a pending node's node
        // method.
        if ( method == 1 ) {
            methodstr = "com.valvalio.ngpf.flow.OlcomProc";
        }
        else if ( method == 2 ) {
            methodstr = "com.valvalio.ngpf.flow.DataServProc";
        }
        else if ( method == 3 ) {
            methodstr = "com.valvalio.ngpf.flow.WorkServProc";
        }
        else {
            // Any method number other than 1, 2 or 3 never needs finishing.
            return ret;
        }

        // FFIN finishes unconditionally, even without flow or instance ids.
        if ( "FFIN".equals(error_code) ) {
            ret = true;
        }
        else if ( StringTools.isValid(flow_id) && StringTools.isValid(flow_instance_id) ) {
            // Returns false when node_state is one of "111", "1111", "1" or "5000" and
            // next_node_state equals it. That takes precedence over the long-flow and per-node
            // checks below.
            if ( ("111".equals(node_state) || "1111".equals(node_state) || "1".equals(node_state) || "5000".equals(node_state))
                 && node_state.equals(next_node_state) ) {
                ret = false;
            }
            else {
                if ( CommonTools.isLongFlow(flow_id) ) {
                    // Long flows use single-value states: finish only when the current state is
                    // "0" or "4" and the next state is "1".
                    if ( ("0".equals(node_state) || "4".equals(node_state)) && "1".equals(next_node_state) ) {
                        ret = true;
                    }
                }
                else {
                    if ( StringTools.isValid(node_state) && StringTools.isValid(next_node_state) ) {
                        FlowNodeManager fnm = FlowNodeManager.getInstance();
                        List<FlowNodeVo> fnl = fnm.getFlowNodeVOList(flow_id);
                        // If the flow has no nodes, or either state string's length differs from
                        // the node count, finishing is chosen rather than risk skipping work.
                        if ( fnl.size() == 0 || fnl.size() != node_state.length() || fnl.size() != next_node_state.length() ) {
                            ret = true;
                        }
                        else {
                            // Character i of each state string belongs to node i of the flow's
                            // node list.
                            char[] node_states = node_state.toCharArray();
                            char[] next_node_states = next_node_state.toCharArray();
                            // 只检查开头连续置1的后续节点
                            for( int i = 0; i < next_node_states.length && next_node_states[i] == '1'; i++ ) {
                                // Example: node_state "140" and next "110": node 0 is already '1';
                                // node 1 is '4', so it finishes if node 1 uses this method; node 2
                                // is never checked because its next state is '0'.
                                if ( node_states[i] == '0' || node_states[i] == '4' ) {
                                    if ( methodstr.equals(fnl.get(i).getNode_method()) ) {
                                        ret = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * @param sv
     * @param dboc - 传入cach或实时
     * @param forceFinish
     * @param includeOc - 是否包括开户状态
     * @return 处理的记录数
     * @throws Exception
     */
    private int finishOlcomInner(SubscribeVo sv, DBOperCacher dboc, boolean forceFinish, boolean includeOc) throws Exception {

        int ret = 0;
        // && binds tighter than ||, so a forced call skips needFinish, while a null sv or dboc
        // always returns 0.
        if ( sv == null || dboc == null || forceFinish == false
             && this.needFinish(sv.getFlow_id(), sv.getFlow_instance_id(), sv.getNode_state(), sv.getNext_node_state(), sv.getError_code(), 1) == false ) {
            return ret;
        }
        BML bml = new BML();
        // Orders are matched by subscribe id in TRADE_ID, and by deal sequence only when one is
        // present.
        bml.Bchg("TRADE_ID", 0, sv.getSubscribe_id());
        if ( StringTools.isValid(sv.getDeal_seq()) ) {
            bml.Bchg("DEAL_SEQ", 0, sv.getDeal_seq());
        }
        bml.Bchg("EXEC_MONTH", 0, Integer.valueOf(sv.getExec_month()));
        if ( includeOc == false ) {
            bml.Bchg("OC_TAG", 0, "0");
        }
        if ( StringTools.isValid(sv.getCancel_tag()) ) {
            // The cancel tag goes through the same decode mapping as in finishDatacomInner, so
            // both queries filter on the same derived value.
            bml.Bchg("CANCEL_TAG", 0, StringTools.decode(sv.getCancel_tag(), "5", "0", "6", "2", "1", "0", sv.getCancel_tag()));
        }
        // Two STATE values, 4 and 5, are appended to the query condition.
        bml.Bappend("STATE", 4);
        bml.Bappend("STATE", 5);
        // Only STATE, REMARK3 and ROWID are read; the later update writes REMARK3, STATE and
        // RETDEAL_FLAG.
        List<OlcomOrderVo> oovl = new OlcomOrderDao()
                                                     .select("TI_C_OLCOMORDER", new String[] { "STATE", "REMARK3", "ROWID" }, bml, null, null,
                                                             OlcomOrderVo.class);
        for( OlcomOrderVo oov : oovl ) {
            // A trace line such as "STATECHG2:4->8" is appended to any existing remark after a
            // newline, and the result is cut to 1024 bytes.
            oov.setRemark3(StringTools
                                      .subStringByByteLength(
                                                                           (StringTools.isValid(oov.getRemark3()) ? oov.getRemark3() + "\n" : "")
                                                                                   + "STATECHG2:" + oov.getState() + "->" + 8, 1024));
            oov.setState("8");
            oov.setRetdeal_flag("1");
        }
        // The count is the number of orders found, and the update is only queued on dboc.
        ret = oovl.size();
        if ( ret > 0 ) {
            dboc.update("TI_C_OLCOMORDER", new String[] { "REMARK3", "STATE", "RETDEAL_FLAG" }, null, oovl);

        }
        return ret;
    }

    /**
     * @param sv
     * @param dboc - 传入cach或实时
     * @param forceFinish
     * @param includeOc - 是否包括开户状态
     * @return 查询到的记录数
     * @throws Exception
     */
    private int finishDatacomInner(SubscribeVo sv, DBOperCacher dboc, boolean forceFinish, boolean includeOc) throws Exception {

        int ret = 0;
        if ( sv == null || dboc == null || forceFinish == false
             && this.needFinish(sv.getFlow_id(), sv.getFlow_instance_id(), sv.getNode_state(), sv.getNext_node_state(), sv.getError_code(), 2) == false ) {
            return ret;
        }
        // The route name comes from configuration, with "UIFA" as the default.
        String dbConfigName = ConfigManager.getParamValueDirect("DataServProcConfig", "DataServProcRoute", "UIFA");
        DBConfigInfo dcDbConfig = DBConfigQueue.getEparchyConfig("InterfaceDBConfRoute", dbConfigName);
        if ( dcDbConfig == null ) {
            // Without a database config for the route, the step fails instead of querying.
            throw new Exception("[WorkFinishProc] dbconfig is null-" + "InterfaceDBConfRoute" + "&" + dbConfigName);
        }
        BML bml = new BML();
        // Unlike the olcom query, this one keys on SUBSCRIBE_ID and has no EXEC_MONTH condition.
        bml.Bchg("SUBSCRIBE_ID", 0, sv.getSubscribe_id());
        if ( StringTools.isValid(sv.getDeal_seq()) ) {
            bml.Bchg("DEAL_SEQ", 0, sv.getDeal_seq());
        }
        if ( includeOc == false ) {
            bml.Bchg("OC_TAG", 0, "0");
        }
        if ( StringTools.isValid(sv.getCancel_tag()) ) {
            bml.Bchg("CANCEL_TAG", 0, StringTools.decode(sv.getCancel_tag(), "5", "0", "6", "2", "1", "0", sv.getCancel_tag()));
        }
        // Adds ACCEPT_MONTH partition conditions with an offset of -2.
        SqlParser.calMonthPartitionBML(bml, "ACCEPT_MONTH", -2);
        bml.Bappend("DEAL_STATE", "31");
        bml.Bappend("DEAL_STATE", "32");
        bml.Bappend("DEAL_STATE", "21");
        bml.Bappend("DEAL_STATE", "40");
        bml.Bappend("DEAL_STATE", "41");
        bml.Bappend("DEAL_STATE", "42");
        bml.Bappend("DEAL_STATE", "43");
        // 工单消息
        bml.Bappend("DEAL_STATE", "23");
        // The query runs against the interface database chosen above, not the default one.
        List<IBPlatSynVo> ipsvl = new IBPlatSynDao(dcDbConfig).select(IBPlatSynDao.tableName, new String[] { "DEAL_STATE", "NODE_TEMPLET_ID",
                                                                                                            "FLOW_ID", "RSRV_STR1", "ROWID" }, bml, null, null,
                                                                             IBPlatSynVo.class);
        for( IBPlatSynVo ipsv : ipsvl ) {
            // Skipped rows stay in ipsvl, so they are counted and passed to the update with the
            // values they were read with.
            if ( this.checkDealUpdate(ipsv) == false ) {
                continue;
            }
            // Records the prior state in RSRV_STR1, cut to 50 bytes; for example, "update2 from
            // 31".
            ipsv.setRsrv_str1(StringTools.subStringByByteLength("update2 from " + ipsv.getDeal_state(), 50));
            // update2
            ipsv.setDeal_state("88");
        }
        ret = ipsvl.size();
        if ( ret > 0 ) {
            dboc.update(dcDbConfig, IBPlatSynDao.tableName, new String[] { "DEAL_STATE", "RSRV_STR1" }, null, ipsvl);
        }
        return ret;
    }

    /**
     * Every deal state except "23" may be updated. A "23" row may be updated only when its flow id
     * starts with "P" and its node is newWorkSheet, renewWorkSheet or untreadWorkSheet; a null
     * flow id counts as "" and so is never updated.
     */
    private boolean checkDealUpdate(IBPlatSynVo ipsv) {
        boolean update = true;
        if ( "23".equals(ipsv.getDeal_state()) ) {
            update = false;
            String nodeID = ipsv.getNode_templet_id();
            String flowID = StringTools.nvl(ipsv.getFlow_id(), "");
            if ( flowID.startsWith("P") ) {
                if ( "newWorkSheet".equals(nodeID) || "renewWorkSheet".equals(nodeID) || "untreadWorkSheet".equals(nodeID) ) {
                    update = true;
                }
            }
        }
        return update;
    }

    /**
     * @param sv
     * @param dboc - 传入cach或实时
     * @param forceFinish
     * @throws Exception
     */
    private BaseSquare<Integer, Integer, Integer, Integer> finishWorkInner(SubscribeVo sv, DBOperCacher dboc, boolean forceFinish)
                                                                                                                                    throws Exception {

        // All four counts stay zero when the step is gated off.
        BaseSquare<Integer, Integer, Integer, Integer> bs = new BaseSquare<Integer, Integer, Integer, Integer>(0, 0, 0, 0);
        if ( sv == null || dboc == null || forceFinish == false
             && this.needFinish(sv.getFlow_id(), sv.getFlow_instance_id(), sv.getNode_state(), sv.getNext_node_state(), sv.getError_code(), 3) == false ) {
            return bs;
        }
        // Both lists are loaded with their sub and result rows attached, and those rows are
        // gathered for the move to history below.
        WorkFormDao dao = new WorkFormDao();
        // 当前工单
        List<WorkFormVo> wfvl = dao.selectWorkFormVoListBySubscribeId(sv.getSubscribe_id(), sv.getDeal_seq(), -1, -1, true, true);
        // 工单队列
        List<WorkFormVo> wfqvl = dao.selectWorkFormQueueVoListBySubscribeId(sv.getSubscribe_id(), sv.getDeal_seq(), -1, true, true);
        // 插入
        List<WorkFormVo> wfhvl_insert = new ArrayList<WorkFormVo>();
        // Sub rows from current and queued forms are collected together.
        List<WorkFormSubVo> wfhsvl_insert = new ArrayList<WorkFormSubVo>();
        List<WorkFormRsltSubVo> wfhsrvl_insert = new ArrayList<WorkFormRsltSubVo>();
        // 备份工单
        for( WorkFormVo wfv : wfvl ) {
            // Current and queued forms both go to the one form history table.
            wfhvl_insert.add(wfv);
            if ( wfv.getWorkFormSubVoList() != null && wfv.getWorkFormSubVoList().isEmpty() == false ) {
                wfhsvl_insert.addAll(wfv.getWorkFormSubVoList());
            }
            if ( wfv.getWorkFormRsltSubVoList() != null && wfv.getWorkFormRsltSubVoList().isEmpty() == false ) {
                wfhsrvl_insert.addAll(wfv.getWorkFormRsltSubVoList());
            }
        }
        // 备份工单队列
        for( WorkFormVo wfv : wfqvl ) {
            // Queued forms are collected the same way as current ones.
            wfhvl_insert.add(wfv);
            if ( wfv.getWorkFormSubVoList() != null && wfv.getWorkFormSubVoList().isEmpty() == false ) {
                wfhsvl_insert.addAll(wfv.getWorkFormSubVoList());
            }
            if ( wfv.getWorkFormRsltSubVoList() != null && wfv.getWorkFormRsltSubVoList().isEmpty() == false ) {
                wfhsrvl_insert.addAll(wfv.getWorkFormRsltSubVoList());
            }
        }
        // 删除
        if ( wfvl.size() > 0 ) {
            // Each form is deleted from the table it was read from: current forms from the live
            // table, queued forms from the queue table.
            dboc.delete(WorkFormDao.tableName, null, wfvl);
        }
        if ( wfqvl.size() > 0 ) {
            dboc.delete(WorkFormDao.tableNameQueue, null, wfqvl);
        }
        // 备份
        if ( wfhvl_insert.size() > 0 ) {
            // The history insert is queued after the deletes on the same cacher.
            dboc.insert(WorkFormDao.tableNameHis, wfhvl_insert);
        }
        if ( wfhsvl_insert.size() > 0 ) {
            // Sub and result rows are deleted from their live tables and inserted into their
            // history tables.
            dboc.delete(WorkFormSubDao.tableName, null, wfhsvl_insert);
            dboc.insert(WorkFormSubDao.tableNameHis, wfhsvl_insert);
        }
        if ( wfhsrvl_insert.size() > 0 ) {
            dboc.delete(WorkFormRsltSubDao.tableName, null, wfhsrvl_insert);
            dboc.insert(WorkFormRsltSubDao.tableNameHis, wfhsrvl_insert);
        }
        // The four counts are current forms, queued forms, sub rows and result rows, in that
        // order.
        bs.setValue1(wfvl.size());
        bs.setValue2(wfqvl.size());
        bs.setValue3(wfhsvl_insert.size());
        bs.setValue4(wfhsrvl_insert.size());
        return bs;
    }

    /**
     * Standalone call with its own cacher, which is flushed only after the step has queued its
     * writes.
     */
    public void finishOlcom(SubscribeVo sv, boolean forceFinish, boolean includeOc) throws Exception {
        DBOperCacher dboc = new DBOperCacher();
        this.finishOlcomInner(sv, dboc, forceFinish, includeOc);
        dboc.executeCacheSort();
    }

    /**
     * Same pattern as finishOlcom for the interface sync records.
     */
    public void finishDatacom(SubscribeVo sv, boolean forceFinish, boolean includeOc) throws Exception {
        DBOperCacher dboc = new DBOperCacher();
        this.finishDatacomInner(sv, dboc, forceFinish, includeOc);
        dboc.executeCacheSort();
    }

    /**
     * Returns current plus queued form counts, ignoring sub and result rows, the same sum execute
     * uses.
     */
    public int finishWork(SubscribeVo sv, boolean forceFinish) throws Exception {
        DBOperCacher dboc = new DBOperCacher();
        BaseSquare<Integer, Integer, Integer, Integer> bs = this.finishWorkInner(sv, dboc, forceFinish);
        dboc.executeCacheSort();
        return bs.getValue1() + bs.getValue2();
    }

    /**
     * One cacher is shared by all three steps and flushed once at the end, so nothing is written
     * unless every step finishes without throwing.
     */
    public int finishAll(SubscribeVo sv, boolean forceFinish, boolean includeOc) throws Exception {
        int ret = 0;
        DBOperCacher dboc = new DBOperCacher();
        ret = ret + this.finishOlcomInner(sv, dboc, forceFinish, includeOc);
        ret = ret + this.finishDatacomInner(sv, dboc, forceFinish, includeOc);
        BaseSquare<Integer, Integer, Integer, Integer> bs = this.finishWorkInner(sv, dboc, forceFinish);
        ret = ret + bs.getValue1() + bs.getValue2();
        dboc.executeCacheSort();
        return ret;
    }

    /**
     * Like finishAll but without the work-form step.
     */
    public int finishOlcomDatacom(SubscribeVo sv, boolean forceFinish, boolean includeOc) throws Exception {
        int ret = 0;
        DBOperCacher dboc = new DBOperCacher();
        ret = ret + this.finishOlcomInner(sv, dboc, forceFinish, includeOc);
        ret = ret + this.finishDatacomInner(sv, dboc, forceFinish, includeOc);
        dboc.executeCacheSort();
        return ret;
    }

    /**
     * Only long flows are aborted; the test matches needFinish's long-flow branch but lacks its
     * FFIN case, so FFIN alone does not abort.
     */
    public void finishBPM(SubscribeVo sv, boolean forceFinish) throws Exception {
        if ( CommonTools.isLongFlow(sv.getFlow_id()) ) {
            if ( forceFinish
                 || ("0".equals(sv.getNode_state()) || "4".equals(sv.getNode_state())) && "1".equals(sv.getNext_node_state()) ) {
                // Aborts the BPM instance named by the subscription's flow instance id.
                BPMManagerFactory.getBPMManager().instancesAbort(sv.getFlow_instance_id());
            }
        }
    }
}
