/*
 * Runs as a worker thread that waits on one channel of a subscribe pool, fetches a batch of
 * subscribe rows, fills them, and decides each row's next status by running either a long BPM flow
 * or a quick in-process flow. Outside oc mode, two stages first remove rows from the batch: unite
 * processors that handle a row on their own, and a pre-subscribe check that parks a row as waiting
 * while earlier rows for the same user are unfinished. Status columns are then written back in
 * batches through a DBOperCacher bound to the list svl, flushed at the commit size and at the end
 * of the list. Rows that are updated as a side effect of another row are kept in conflictCache so
 * that later stages skip them once, and the cache is handed to the pool and cleared after each
 * stage that fills it.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.flow.FlowNodeManager;
import com.valvalio.ngpf.flow.QuickFlowEngine;
import com.valvalio.ngpf.flow.WorkFinishProc;
import com.valvalio.ngpf.thread.subs.dispatch.unite.SubsUniteMatcher;
import com.valvalio.ngpf.thread.subs.dispatch.unite.SubsUniteProcessor;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;
import com.wade.trace.TraceContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SubsDispatchProcessor extends ThdProcessImpl
{
    private static final long serialVersionUID = 799699719474543179L;
    private static final Logger logger = UIPLogger.getLogger(SubsDispatchProcessor.class);
    private static final ConfigManager config = ConfigManager.getInstance();

    /**
     * Source of batches for this thread's channel; when it is null, process() throws before doing
     * any work.
     */
    private SubscribePool subscribePool = null;
    /**
     * Table type given to every SubscribeDao created here; tableName is resolved from it once, in
     * the constructor.
     */
    private String tableType = null;
    private String tableName = null;
    private String dataType = null;
    /**
     * Channel this processor waits on, fetches from, and reports to in checkRemove.
     */
    private int channelId = 0;
    /**
     * When true, the unite and pre-check stages are skipped, w/W rows are dispatched, long flows
     * take the oc branch, and no trace probe is started.
     */
    private boolean isOc = false;
    /**
     * Log prefix built once in the constructor and reused in every log line.
     */
    private String info = null;

    /**
     * Keyed by subscribe_id + "&" + deal_seq; holds rows that were changed as a side effect, so
     * that the row with that key is skipped the next time it is checked. A lookup removes the
     * entry, and the whole map is cleared at the start of process() and after each
     * checkRemoveSubscribePool.
     */
    private Map<String, SubscribeVo> conflictCache = new HashMap<String, SubscribeVo>();

    /**
     * Builds the log prefix from the arguments; for example type "A", dataType "x", isOc false and
     * channel 3 give "[SubsDispatchProcessor][A,x,false,3]".
     */
    public SubsDispatchProcessor(SubscribePool pool, String type, String dataType, int channel, boolean isOc)
    {
        subscribePool = pool;
        tableType = type;
        tableName = new SubscribeDao(tableType).tableName;
        this.dataType = dataType;
        channelId = channel;
        this.isOc = isOc;
        info = "[SubsDispatchProcessor][" + tableType + "," + this.dataType + "," + this.isOc + "," + channelId + "]";
    }

    @Override
    public void process() throws Exception
    {
        if (null == subscribePool) {
            throw new Exception("SubsDispatchProcessor initail fail");
        }

        long begin = 0;
        List<SubscribeVo> subscribeVoList = null;
        SubscribeVo vo = null;
        boolean needTraceConfig = false;
        String tradeStaffId = null;

        // Starts with an empty conflict cache so no entry from an earlier run can make a row be
        // skipped.
        clearConflictCache();
        while (true) {
            begin = System.currentTimeMillis();
            // Keeps waiting while waitChannelIf returns true, passing the thread's sleep time, and
            // checks the exit flag on each round so shutdown is not blocked by an idle channel.
            while (subscribePool.waitChannelIf(channelId, getMultiIDoJobThd().getSleepTime())) {
                if (getMultiIDoJobThd().getIsExit()) {
                    break;
                }
                if (subscribePool.isDebug(2)) {
                    UIPLogger.logExecuteTime(logger, begin, info + "wait");
                }
            }
            // Exit is checked again after the wait so that a stopping thread returns without
            // fetching a batch.
            if (getMultiIDoJobThd().getIsExit()) {
                return;
            }

            begin = System.currentTimeMillis();
            subscribeVoList = subscribePool.fetch(channelId);
            if (subscribePool.isDebug(1)) {
                UIPLogger.logExecuteTime(logger, begin, info + "fetch pool-" + subscribeVoList.size());
            }

            // A null or empty fetch goes straight back to waiting.
            if ((null == subscribeVoList) || (subscribeVoList.size() <= 0)) {
                continue;
            }
            begin = System.currentTimeMillis();
            // Related data for the whole batch is filled before any stage reads the rows; the
            // boolean flags are passed as they stand.
            new SubscribeDao(tableType).fillSubscribeSubAllDispatch(subscribeVoList, true, true, true, true, false, true, true);
            if (subscribePool.isDebug(1)) {
                UIPLogger.logExecuteTime(logger, begin, info + "fill subscribe-" + subscribeVoList.size());
                begin = System.currentTimeMillis();
            }

            // Each stage returns how many rows it took out of the list; the log shows removed over
            // original, so 2 removed from 10 leaves 8 and logs "2/10". If a stage empties the
            // list, the batch goes back to waiting.
            if (!this.isOc) {
                int count = subsUniteProcess(subscribeVoList);
                if ((((count > 0) && (subscribePool.isDebug(1))) || (subscribePool.isDebug(2)))) {
                    UIPLogger.logExecuteTime(logger, begin, info + "subs unite-" + count + "/" + (count + subscribeVoList.size()));
                    begin = System.currentTimeMillis();
                }
                if (subscribeVoList.size() == 0) {
                    continue;
                }
                count = preSubsCheck(subscribeVoList);
                if ((((count > 0) && (subscribePool.isDebug(1))) || (subscribePool.isDebug(2)))) {
                    UIPLogger.logExecuteTime(logger, begin, info + "check presubscribe-" + count + "/"
                        + (count + subscribeVoList.size()));
                    begin = System.currentTimeMillis();
                }
                if (subscribeVoList.size() == 0) {
                    continue;
                }
            }

            // One flow engine and one cacher serve the whole batch. The cacher is registered with
            // eight status columns and the list svl, which is empty here and is filled as rows are
            // handled.
            QuickFlowEngine qfe = new QuickFlowEngine();
            DataContext dc = null;
            List<SubscribeVo> svl = new ArrayList<SubscribeVo>();
            DBOperCacher dboc = new DBOperCacher();
            dboc.update(tableName, new String[] { "STATUS", "NODE_STATE", "NEXT_NODE_STATE", "ERROR_TYPE",
                "ERROR_CODE", "ERROR_DESC", "NEED_RSPCRM", "FLOW_INSTANCE_ID" }, null, svl);
            vo = null;
            // Trace configuration and staff id are read once per batch, not once per row.
            needTraceConfig = CommonTools.isTraceLogOn();
            tradeStaffId = CommonTools.getTradeStaffId();

            boolean needTrace = false;
            for (int i = 0; i < subscribeVoList.size(); i++) {
                vo = subscribeVoList.get(i);
                // Rows that unite processors or sibling updates already changed in this batch are
                // not dispatched and not added to svl, so this stage does not overwrite what was
                // written for them; the check consumes the cache entry.
                if (checkRemoveConflictCache(vo)) {
                    continue;
                }

                // A probe is started only when tracing is on, the row carries a trace id, the mode
                // is not oc and the status is not w/W. If the probe fails to start, tracing is
                // turned off for that row so that stop is not called.
                needTrace = needTraceConfig && StringTools.isValid(vo.getX_trace_id());
                needTrace = needTrace && (!isOc) && !"w".equals(vo.getStatus()) && !"W".equals(vo.getStatus());
                if (needTrace) {
                    try {
                        TraceContext.startPfProbe("PF.SubsDispatch.dispatch", vo.getX_trace_id(),
                            vo.getX_parent_trace_id(), tradeStaffId);
                    } catch (Exception ee) {
                        needTrace = false;
                    }
                }

                // waiting subscribes (w/W) are only dispatched under oc
                if (this.isOc || (!"w".equals(vo.getStatus()) && !"W".equals(vo.getStatus()))) {
                    // Under oc, a row with error code "2002" whose node_state differs from
                    // next_node_state is set to status "3" without running a flow, which then
                    // triggers the error update of its sibling rows below.
                    if (this.isOc && "2002".equals(vo.getError_code())
                        && !StringTools.equals(vo.getNode_state(), vo.getNext_node_state())) {
                        vo.setStatus("3");
                    }
                    else {
                        // start deal subscribe and commit
                        dc = new DataContext();
                        dc.put("SUBSCRIBEVO", vo);
                        dc.put("TABLETYPE", tableType);
                        dc.put("DEBUG", subscribePool.isDebug(1));
                        dc.put("DBOPER_CACHE", dboc);

                        try {
                            // Long flows go through BPM or the oc rules; any other flow id runs
                            // synchronously through the quick flow engine.
                            if (CommonTools.isLongFlow(vo.getFlow_id())) {
                                // Cancel tag "1" marks the row done as canceled. finishAll is told
                                // whether a flow instance id exists, and its failure is ignored so
                                // the cancel result stands.
                                if ("1".equals(vo.getCancel_tag())) {
                                    // undo, cancel success
                                    vo.setStatus("2");
                                    vo.setNode_state("1");
                                    vo.setError_type("0");
                                    vo.setError_code("0000");
                                    vo.setError_desc("canceled success");
                                    try {
                                        new WorkFinishProc().finishAll(vo,
                                            StringTools.isValid(vo.getFlow_instance_id()), true);
                                    } catch (Exception e) {
                                    }
                                } // cancel end
                                else if (!this.isOc) {
                                    // Both node states equal to "1" mean the flow is complete, so
                                    // the row is closed as success without calling BPM.
                                    if ("1".equals(vo.getNode_state()) && "1".equals(vo.getNext_node_state())) {
                                        // done
                                        vo.setStatus("2");
                                        vo.setError_type("0");
                                        vo.setError_code("0000");
                                        vo.setError_desc("success");
                                    }
                                    else {
                                        BPMManager bpm = BPMManagerFactory.getBPMManager();
                                        // The batch cacher is taken out of the context before it
                                        // is passed to BPM calls, so BPM gets the context without
                                        // it.
                                        dc.remove("DBOPER_CACHE");
                                        BPMInstanceInfo instance = null;

                                        // Remedy path: the row has a flow instance and cancel tag
                                        // "2". The node is looked up by flow id and current
                                        // activity name; for example flow "F1" at activity "N3"
                                        // gives the key "F1|N3".
                                        if (StringTools.isValid(vo.getFlow_instance_id())
                                            && "2".equals(vo.getCancel_tag())) {
                                            // remedy
                                            instance = bpm.processGetInstance(vo.getFlow_instance_id());
                                            FlowNodeVo fnv = FlowNodeManager.getInstance().getFlowNodeVOWithCode(
                                                vo.getFlow_id() + "|" + instance.getActivityName());
                                            // With no node config or no earlier node that needs
                                            // cancel, the instance is aborted and its work
                                            // finished, each with failures ignored, and the row is
                                            // closed as success with a description naming the
                                            // activity.
                                            if ((fnv == null) || (fnv.getLastNeedCancelFnv() == null)) {
                                                // nothing left to cancel,
                                                // end flow instance now
                                                try {
                                                    bpm.instancesAbort(vo.getFlow_instance_id());
                                                } catch (Exception e) {
                                                }
                                                try {
                                                    new WorkFinishProc().finishAll(vo, true, true);
                                                } catch (Exception e) {
                                                }
                                                vo.setNode_state("1");
                                                vo.setStatus("2");
                                                vo.setError_type("0");
                                                vo.setError_code("0000");
                                                vo.setError_desc(instance.getActivityName() + " need not cancel");
                                            }
                                            else {
                                                // The row's fields are set before instanceGrab runs,
                                                // so if the grab throws, the catch below replaces
                                                // them with status "3" and code "2001".
                                                vo.setNode_state("0");
                                                dc.put("FLOWNODE_STATUS", vo.getNode_state());
                                                dc.put("BUSI_CANCELTAG", "2");
                                                // need cancel, grab the instance back
                                                // to the last node that needs cancel
                                                vo.setStatus("6");
                                                vo.setNext_node_state("1");
                                                vo.setError_type(null);
                                                vo.setError_code(null);
                                                vo.setError_desc("grab from " + instance.getActivityName() + " to "
                                                    + fnv.getLastNeedCancelFnv().getNode_code());

                                                bpm.instanceGrab(vo.getFlow_instance_id(),
                                                    instance.getActivityName(), fnv.getLastNeedCancelFnv()
                                                        .getNode_code(), dc);
                                            }
                                        }
                                        else {
                                            // create a new flow instance
                                            if (StringTools.isValid(vo.getFlow_instance_id())) {
                                                try {
                                                    bpm.instancesAbort(vo.getFlow_instance_id());
                                                } catch (Exception e) {
                                                }
                                                // end the work of the old flow
                                                try {
                                                    new WorkFinishProc().finishWork(vo, true);
                                                } catch (Exception e) {
                                                }
                                                vo.setNode_state("4");
                                            }
                                            else {
                                                vo.setNode_state("0");
                                            }
                                            dc.put("FLOWNODE_STATUS", vo.getNode_state());
                                            vo.setStatus("6");
                                            vo.setNext_node_state("1");
                                            vo.setError_type(null);
                                            vo.setError_code(null);
                                            vo.setError_desc(null);

                                            // The new instance id is stored on the row so that the
                                            // FLOW_INSTANCE_ID column is written with the batch.
                                            instance = bpm.processCreateInstance(vo.getFlow_id(), dc);
                                            vo.setFlow_instance_id(instance.getId());
                                        }
                                    }
                                }
                                else {
                                    // oc
                                    if ("1".equals(vo.getNode_state()) && "1".equals(vo.getNext_node_state())) {
                                        // Under oc, a completed row with code "2201" is an
                                        // ex-subscribe cancel. "1".endsWith(need_rspcrm) is true
                                        // only for "1" and the empty string, so for any other
                                        // value the sibling rows are closed with code "2202" and
                                        // need_rspcrm "0", and this row's need_rspcrm becomes "3".
                                        if ("2201".equals(vo.getError_code())) {
                                            // exsubs cancel
                                            if (!"1".endsWith(vo.getNeed_rspcrm())) {
                                                BML setOther = new BML();
                                                setOther.Bchg("STATUS", 0, "2");
                                                setOther.Bchg("ERROR_TYPE", 0, "0");
                                                setOther.Bchg("ERROR_CODE", 0, "2202");
                                                setOther.Bchg("ERROR_DESC", 0, "exsubs cancel");
                                                setOther.Bchg("NEED_RSPCRM", 0, "0");
                                                updateSubsDbocWithCache(vo, setOther, dboc);
                                                vo.setNeed_rspcrm("3");
                                            }
                                            vo.setStatus("2");
                                        }
                                        else {
                                            // done
                                            vo.setStatus("2");
                                            vo.setError_type("0");
                                            vo.setError_code("0000");
                                            vo.setError_desc("success");
                                        }
                                    }
                                    else {
                                        // not done
                                        vo.setStatus("6");
                                        vo.setNode_state("0");
                                        vo.setNext_node_state("1");
                                        vo.setError_type(null);
                                        vo.setError_code(null);
                                        vo.setError_desc("warning,manual set");
                                    }
                                }
                            } // islongTags end
                            else {
                                // quick flow
                                vo.setFlow_instance_id(vo.getFlow_id());
                                if (qfe.excute(dc)) {
                                    vo.setStatus("2");
                                    vo.setError_type("0");
                                    vo.setError_code("0000");
                                    vo.setError_desc("success");
                                }
                                else {
                                    // not deal
                                    vo.setStatus("6");
                                    vo.setError_type(null);
                                    vo.setError_code(null);
                                    vo.setError_desc(null);
                                }
                            }
                        } catch (Exception e) {
                            logger.error(info + "dispatch error:" + e.getMessage());
                            vo.setStatus("3");
                            vo.setError_type("2");
                            vo.setError_code("2001");
                            vo.setError_desc(StringTools.subStringByByteLength(
                                new FunctionAssist().readLine(e.getMessage(), 1), 200));
                        }
                    }

                    try {
                        // Any row that ends in status "3", whether from an error or the "2002"
                        // case, passes the error to its sibling rows with code "2003", and its own
                        // need_rspcrm is set to "3". Failures here are only logged, so the row
                        // still joins the batch.
                        if ("3".equals(vo.getStatus()) && !"1".endsWith(vo.getNeed_rspcrm())) {
                            BML setOther = new BML();
                            setOther.Bchg("STATUS", 0, "3");
                            setOther.Bchg("ERROR_TYPE", 0, "2");
                            setOther.Bchg("ERROR_CODE", 0, "2003");
                            setOther.Bchg("ERROR_DESC", 0, "exsubs error");
                            setOther.Bchg("NEED_RSPCRM", 0, "0");
                            updateSubsDbocWithCache(vo, setOther, dboc);
                            vo.setNeed_rspcrm("3");
                        }
                    } catch (Exception e) {
                        logger.error(info + "dispatch error1:" + e.getMessage(), e);
                    }
                }

                // The probe is closed as successful unless the row ended in status "3"; failures
                // in stopping it are ignored.
                if (needTrace) {
                    try {
                        TraceContext.stopPfProbe(!"3".equals(vo.getStatus()));
                    } catch (Exception ee) {
                    }
                }
                // Every row that was not skipped joins the batch, including w/W rows outside oc,
                // which are written back with their current values.
                svl.add(vo);
                // The batch is flushed when it reaches the commit size or at the last row of the
                // list. Skipped conflict rows are never added, so if the last row is skipped,
                // earlier rows remain in svl and the cacher until the flush after the loop.
                if (svl.size() == subscribePool.getCommitSize()
                    || ((svl.size() > 0) && (i == (subscribeVoList.size() - 1)))) {
                    // The count is taken before execution and includes sibling updates queued by
                    // updateSubsDbocWithCache, so it can be larger than svl. On failure,
                    // updateFailedBatch marks and rewrites every row in svl.
                    try {
                        long begin1 = System.currentTimeMillis();
                        int count = dboc.size();
                        dboc.executeCacheSort();
                        if (subscribePool.isDebug(1)) {
                            UIPLogger.logExecuteTime(logger, begin1, info + "dispatch db-" + svl.size() + "-" + count);
                        }
                    } catch (Exception e) {
                        logger.error(info + "dispatch executecache error", e);
                        updateFailedBatch(svl, e);
                    }
                    // The list is cleared before the cacher is registered again, so the new
                    // registration starts from an empty list.
                    svl.clear();
                    dboc.update(tableName, new String[] { "STATUS", "NODE_STATE", "NEXT_NODE_STATE", "ERROR_TYPE",
                        "ERROR_CODE", "ERROR_DESC", "NEED_RSPCRM", "FLOW_INSTANCE_ID" }, null, svl);
                }
            }

            // Rows still batched because the last row was skipped are written here.
            if (svl.size() > 0) {
                try {
                    dboc.executeCacheSort();
                } catch (Exception e) {
                    logger.error(info + "dispatch executecache error", e);
                    updateFailedBatch(svl, e);
                }
                svl.clear();
            }

            // Side-effect rows collected during this batch are passed to the pool's checkRemove
            // for this channel, and the cache is cleared so the next batch starts empty.
            checkRemoveSubscribePool();
            if (subscribePool.isDebug(1)) {
                UIPLogger.logExecuteTime(logger, begin, info + "dispatch-" + subscribeVoList.size());
            }
            // The fetched list is emptied once the batch is done, after every row has been written
            // or handed to updateFailedBatch.
            subscribeVoList.clear();
        }
    }

    /**
     * For each row, the setting SubsUniteMatcher under "SubsUnite_<subscribe type>" decides
     * whether it is united: "true" and "false" are taken literally, and any other value is loaded
     * as a matcher class. Matched rows are given to the class named by SubsUniteProcessor. Rows
     * the processor accepts, or whose processing throws, are written here, removed from the list
     * and counted, and the count is returned.
     */
    private int subsUniteProcess(List<SubscribeVo> svl)
    {
        if (svl.size() == 0) {
            return 0;
        }

        int count = 0;
        // One cacher is reused for every row and cleared before each use, so updates never carry
        // over between rows.
        DBOperCacher dboc = new DBOperCacher();
        boolean result = false;
        SubscribeVo sv = null;
        String configName = null;
        String matcherStr = null;
        String processorStr = null;
        SubsUniteMatcher matcher = null;
        SubsUniteProcessor processor = null;
        boolean match = false;

        for (Iterator<SubscribeVo> it = svl.iterator(); it.hasNext();) {
            sv = it.next();
            // Rows with the "WAIT" code that preSubsCheck writes are not united. A conflict-cache
            // hit here consumes the entry, so that row stays in the list and is not skipped again
            // by the dispatch loop unless it is added to the cache again.
            if ("WAIT".equals(sv.getError_code()) || checkRemoveConflictCache(sv)) {
                continue;
            }

            configName = "SubsUnite_" + sv.getSubscribe_type();
            matcherStr = config.getParamValue(configName, "SubsUniteMatcher");
            // Subscribe types with no matcher setting are left for dispatch unchanged.
            if (!StringTools.isValid(matcherStr)) {
                continue;
            }

            if ("true".equalsIgnoreCase(matcherStr)) {
                match = true;
            }
            else if ("false".equalsIgnoreCase(matcherStr)) {
                match = false;
            }
            else {
                try {
                    matcher = (SubsUniteMatcher) ClassLoaderCache.getObjectByName(matcherStr);
                } catch (Exception e) {
                    matcher = null;
                    logger.error(info + "dispatch unite reflect error1: sid=" + sv.getSubscribe_id() + " dealseq="
                        + sv.getDeal_seq() + " substype=" + sv.getSubscribe_type(), e);
                }
                // If the matcher class fails to load, the error is logged and the row is treated
                // as not matching.
                match = (null != matcher) && matcher.match(configName, tableType, sv);
            }

            if (match) {
                // If the processor class fails to load, the error is logged, processor is null and
                // the row stays in the list unchanged.
                processorStr = config.getParamValue(configName, "SubsUniteProcessor");
                try {
                    processor = (SubsUniteProcessor) ClassLoaderCache.getObjectByName(processorStr);
                } catch (Exception e) {
                    processor = null;
                    logger.error(info + "dispatch unite reflect error2: sid=" + sv.getSubscribe_id() + " dealseq="
                        + sv.getDeal_seq() + " substype=" + sv.getSubscribe_type(), e);
                }

                if (null != processor) {
                    result = false;
                    try {
                        // The status is kept so that a true result with no status change can be
                        // recognised below.
                        String status = sv.getStatus();
                        dboc.clear();
                        // The cacher is bound to this single row with five columns before the
                        // processor runs, so the processor's own changes to the row are written by
                        // the executeCache below.
                        dboc.update(tableName, new String[] { "STATUS", "NEED_RSPCRM", "ERROR_TYPE", "ERROR_CODE",
                            "ERROR_DESC" }, null, sv);
                        result = processor.process(configName, tableType, sv, dboc);
                        // Rows the processor reports as updated go into the conflict cache, so the
                        // dispatch loop skips them.
                        putIntoConflictCache(processor.getUpdateSubscribeVoList());

                        if (result) {
                            // When the processor returns true but leaves the status unchanged, the
                            // row is closed as its own success, "subs unite self success1".
                            if (status.equals(sv.getStatus())) {
                                sv.setStatus("2");
                                sv.setError_type("0");
                                sv.setError_code("0000");
                                sv.setError_desc("subs unite self success1");
                            }

                            if (!"1".endsWith(sv.getNeed_rspcrm())) {
                                BML setOther = new BML();
                                setOther.Bchg("STATUS", 0, sv.getStatus());
                                setOther.Bchg("ERROR_TYPE", 0, sv.getError_type());
                                setOther.Bchg("ERROR_CODE", 0, sv.getError_code());
                                setOther.Bchg("ERROR_DESC", 0, sv.getError_desc());

                                // apply the same result to the other pending
                                // rows of this subscribe
                                boolean retNow = ("2".equals(sv.getStatus()) || "3".equals(sv.getStatus()));
                                if (retNow) {
                                    setOther.Bchg("NEED_RSPCRM", 0, "0");
                                }
                                updateSubsDbocWithCache(sv, setOther, dboc);
                                if (retNow) {
                                    sv.setNeed_rspcrm("3");
                                }
                            }
                        }
                        // The row update and any sibling updates are written together, and this
                        // happens even when the processor returned false.
                        dboc.executeCache();
                    } catch (Exception e) {
                        // On any failure the queued updates are dropped, and the row is marked
                        // status "3", type "2", code "0000" and written directly, ignoring errors.
                        // result is set to true so the row is still removed from the batch.
                        logger.error(info + "dispatch unite process error: sid=" + sv.getSubscribe_id() + " dealseq="
                            + sv.getDeal_seq() + " substype=" + sv.getSubscribe_type(), e);
                        dboc.clear();
                        result = true;
                        sv.setStatus("3");
                        sv.setError_type("2");
                        sv.setError_code("0000");
                        sv.setError_desc("subs unite process error:" + e.getMessage());
                        try {
                            new SubscribeDao(tableType).updateSubscribe(sv);
                        } catch (Exception ex) {
                        }
                    }

                    if (result) {
                        it.remove();
                        count++;
                    }
                }
            }
        }

        // The conflict cache is handed to the pool only when some row was united; otherwise its
        // entries stay for the dispatch loop to use.
        if (count > 0) {
            checkRemoveSubscribePool();
        }
        return count;
    }

    /**
     * Returns null for any null or empty argument, which putIntoConflictCache ignores. Otherwise
     * it selects the rows matching condi and queues one batch update of set, keyed by each row's
     * ROWID, and returns the selected rows; the update is written only when the cacher executes.
     */
    private List<SubscribeVo> updateSubsDboc(BML condi, BML set, DBOperCacher dboc) throws Exception
    {
        if ((null == condi) || (null == set) || condi.isEmpty() || set.isEmpty() || (null == dboc)) {
            return null;
        }

        SubscribeDao subsDao = new SubscribeDao(tableType);
        List<SubscribeVo> svl = subsDao.selectSubscribeVoList(null, condi, null, null);

        // With three matches, ROWID is set at indexes 0, 1 and 2 and one batch update is queued.
        // With no matches, nothing is queued and the empty list is returned.
        if (svl.size() > 0) {
            BML row = new BML();
            for (int i = 0; i < svl.size(); i++) {
                row.Bchg("ROWID", i, svl.get(i).getRowid());
            }
            dboc.updateBatch(tableName, set, row);
        }
        return svl;
    }

    /**
     * Selects rows of the same subscribe with STATUS "0" or "1" (two values at indexes 0 and 1),
     * the same intf_tag, subscribe id and user partition, and a DEAL_SEQ! condition on this row's
     * deal_seq. A non-numeric partition throws NumberFormatException to the caller.
     */
    private void updateSubsDbocWithCache(SubscribeVo sv, BML set, DBOperCacher dboc) throws Exception
    {
        BML condi = new BML();
        condi.Bchg("STATUS", 0, "0");
        condi.Bchg("STATUS", 1, "1");
        condi.Bchg("INTF_TAG", 0, sv.getIntf_tag());
        condi.Bchg("SUBSCRIBE_ID", 0, sv.getSubscribe_id());
        condi.Bchg("USER_PARTITION", 0, Integer.valueOf(sv.getUser_partition()));
        condi.Bchg("DEAL_SEQ!", 0, sv.getDeal_seq());
        // Matched rows enter the conflict cache, so if they are in the current batch the later
        // stages skip them once.
        putIntoConflictCache(updateSubsDboc(condi, set, dboc));
    }

    /**
     * A row with id "S1" and deal_seq "7" is stored under "S1&7"; a second row with the same key
     * replaces the first.
     */
    private void putIntoConflictCache(List<SubscribeVo> svl)
    {
        if ((null == svl) || svl.size() == 0) {
            return;
        }

        for (SubscribeVo sv : svl) {
            conflictCache.put(sv.getSubscribe_id() + "&" + sv.getDeal_seq(), sv);
        }
    }

    /**
     * Returns true only when the key was present, and removes it, so a second check for the same
     * key returns false. A null row returns false.
     */
    private boolean checkRemoveConflictCache(SubscribeVo sv)
    {
        if (null == sv) {
            return false;
        }

        sv = conflictCache.remove(sv.getSubscribe_id() + "&" + sv.getDeal_seq());
        return (null != sv);
    }

    /**
     * Marks every row of the failed batch status "3", type "1", code "9999", with the exception
     * message cut to 200 bytes, and writes them through a new dao, ignoring errors. Only the rows
     * in svl are written here; sibling updates queued in the cacher are not part of this write.
     */
    private void updateFailedBatch(List<SubscribeVo> svl, Exception e) {
        for (SubscribeVo vo1 : svl) {
            vo1.setStatus("3");
            vo1.setError_type("1");
            vo1.setError_code("9999");
            vo1.setError_desc(StringTools.subStringByByteLength(e.getMessage(), 200));
        }
        try {
            new SubscribeDao(tableType).updateSubscribe(svl);
        } catch (Exception ex) {
        }
    }

    /**
     * The same cache values are reported to the pool and then cleared, so each entry is reported
     * once.
     */
    private void checkRemoveSubscribePool()
    {
        subscribePool.checkRemove(channelId, conflictCache.values());
        clearConflictCache();
    }

    private void clearConflictCache()
    {
        conflictCache.clear();
    }

    /**
     * For each row that is not fully complete, looks up the check rule for its subscribe type,
     * plus the "SELF" rule when intf_tag is "0" and cancel tag is "2" or "6". Each rule holds
     * type, status and table sets and a mode value. If any listed table holds a matching row for
     * the same user, this row is parked as w/W with code "WAIT", written, removed from the list
     * and counted; the count is returned.
     */
    private int preSubsCheck(List<SubscribeVo> svl)
    {
        if (svl.size() == 0) {
            return 0;
        }

        SubscribeDao dao = new SubscribeDao(tableType);
        // Automatic cleanup is turned off so the dao can be reused for all queries; cleanDBBean in
        // the finally block releases it once.
        dao.setAutoClean(false);
        int count = 0;
        SubscribeVo sv = null;
        boolean result = false;

        try {
            for (Iterator<SubscribeVo> it = svl.iterator(); it.hasNext();) {
                sv = it.next();

                // skip when node_state equals next_node_state and is all '1'
                if (sv.getNode_state() != null
                    && sv.getNode_state().equals(
                        sv.getNext_node_state())
                    && sv.getNode_state().equals(
                        StringTools.addSingleStr("", "1",
                            sv.getNode_state().length(), false)))
                {
                    continue;
                }

                BaseSquare<Set<String>, Set<String>, Set<String>, String> squareSelf = null;
                // The "SELF" rule applies only to rows with intf_tag "0" and cancel tag "2" or
                // "6".
                if ("0".equals(sv.getIntf_tag())
                    && ("2".equals(sv.getCancel_tag()) || "6".equals(sv
                        .getCancel_tag()))) {
                    squareSelf = subscribePool
                        .getSubscribeTypeCheck("SELF");
                }

                BaseSquare<Set<String>, Set<String>, Set<String>, String> square = subscribePool
                    .getSubscribeTypeCheck(sv.getSubscribe_type());
                // A row with neither rule is not checked and stays in the batch.
                if ((null == square) && (null == squareSelf)) {
                    continue;
                }

                // Every query is limited to the same user partition and user id, and ROWNUM 1
                // limits it to one row.
                boolean autoSql = false;
                BML condi = new BML();
                condi.Bchg("USER_PARTITION", 0, Integer.valueOf(sv.getUser_partition()));
                condi.Bchg("USER_ID", 0, Long.valueOf(sv.getUser_id()));
                condi.Bchg("ROWNUM", 0, 1);
                if (null != square) {
                    autoSql = "AUTO".equals(square.getValue4());
                    // decode maps the entry "SELF" to the row's own subscribe type and keeps other
                    // entries; for type "T5", {"SELF","T9"} gives T5 and T9.
                    for (String str : square.getValue1()) {
                        condi.Bappend("SUBSCRIBE_TYPE", StringTools.decode(str,
                            "SELF", sv.getSubscribe_type(), str, str));
                    }
                    if (null != squareSelf) {
                        for (String str : squareSelf.getValue1()) {
                            // Types from the "SELF" rule that the type rule already lists are
                            // skipped, so no type is appended twice.
                            if (square.getValue1().contains(str)) {
                                continue;
                            }
                            condi.Bappend("SUBSCRIBE_TYPE", StringTools
                                .decode(str, "SELF", sv.getSubscribe_type(),
                                    str, str));
                        }
                    }
                }
                else {
                    // With only the "SELF" rule, the query is also limited to this row's intf_tag
                    // and subscribe id.
                    square = squareSelf;
                    autoSql = "AUTO".equals(square.getValue4());
                    for (String str : square.getValue1()) {
                        condi.Bappend("SUBSCRIBE_TYPE", StringTools.decode(str,
                            "SELF", sv.getSubscribe_type(), str, str));
                    }

                    condi.Bchg("INTF_TAG", 0, sv.getIntf_tag());
                    condi.Bchg("SUBSCRIBE_ID", 0, sv.getSubscribe_id());
                }

                for (String str : square.getValue2()) {
                    condi.Bappend("STATUS", str);
                }
                // In AUTO mode, rows with an earlier exec time are counted with selectCount.
                // Otherwise the exec time and subscribe id must match, and queryCount receives the
                // rule's fourth value.
                if (autoSql) {
                    condi.Bchg("EXEC_TIME<", 0, sv.getExec_time());
                }
                else {
                    condi.Bchg("EXEC_TIME", 0, sv.getExec_time());
                    condi.Bchg("SUBSCRIBE_ID", 0, sv.getSubscribe_id());
                }

                long preCount = 0;
                Set<String> set = new HashSet<String>();
                result = false;
                try {
                    // "SELF" stands for this processor's table, and the set makes each table be
                    // queried at most once per row.
                    for (String str : square.getValue3()) {
                        if ("SELF".equals(str)) {
                            str = tableName;
                        }

                        if (set.contains(str)) {
                            continue;
                        }
                        else {
                            set.add(str);
                        }

                        preCount = autoSql ? dao.selectCount(str, condi) : dao
                            .queryCount(str, square.getValue4(),
                                condi);
                        // The first hit stops the scan. The status becomes "W" if the error type
                        // is already "W"; otherwise decode gives "W" for TI_C_SUBSCRIBE_ERR and
                        // "w" for any other table.
                        if (preCount > 0) {
                            if ("W".equals(sv.getError_type())) {
                                sv.setStatus(sv.getError_type());
                            }
                            else {
                                sv.setStatus(StringTools.decode(str,
                                    "TI_C_SUBSCRIBE_ERR", "W", "w"));
                            }

                            sv.setError_desc("before subs is error:"
                                + sv.getStatus());
                            result = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    sv.setStatus("W");
                    sv.setError_desc("before subs is error1");
                    result = true;
                }

                // The error type repeats the status, and the "WAIT" code makes subsUniteProcess
                // skip the row later. The row is removed from the list even if the write fails.
                if (result) {
                    sv.setError_type(sv.getStatus());
                    sv.setError_code("WAIT");
                    try {
                        dao.updateSubscribe(sv);
                    } catch (Exception ex) {
                    }
                    it.remove();
                    count++;
                }
                else {
                    // Rows that pass have their error fields cleared in memory only, so dispatch
                    // starts from empty error fields.
                    sv.setError_type(null);
                    sv.setError_code(null);
                    sv.setError_desc(null);
                }

                // The set of queried tables is cleared so the next row checks its own tables.
                set.clear();
            }
        } finally {
            dao.cleanDBBean();
        }
        return count;
    }
}
