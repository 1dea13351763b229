/*
 * Finishes work orders that come back from outside systems: it moves the matching subscribe node
 * forward, stores any returned parameters and advances the business process engine. Both public
 * methods walk a map of row groups, one group per order. The first row of a group supplies the
 * order keys, and each group gets its own commit or rollback, followed by an optional flow log
 * row. The sync-row method writes sync rows through a default DAO and subscribe, parameter, notify
 * and log rows through a DAO routed by source database. The online-order method uses a single
 * default DAO for all of its tables. split, sendSMS and getBindType are helpers for chunking
 * returned text, sending result notices and reading a bind type.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.bean.subs.ParamDao;
import com.valvalio.ngpf.bean.subs.ParamRsltDao;
import com.valvalio.ngpf.bean.trade.TradeDao;
import com.valvalio.ngpf.bean.work.IBPlatSynDao;
import com.valvalio.ngpf.bean.work.IBPlatSynSubDao;
import com.valvalio.ngpf.bean.work.ISSPNotifyTradeDao;
import com.valvalio.ngpf.common.SmsUtil;
import com.valvalio.ngpf.flow.DataServProc;
import com.valvalio.ngpf.flow.FlowMatchManager;
import com.valvalio.ngpf.flow.FlowNodeManager;
import com.valvalio.ngpf.vo.common.FlowLogVO;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.ParamRsltVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.work.IBPlatSynSubVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.ngpf.vo.work.OlcomOrderVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.dbutil.DBConfigQueue;
import com.valvalio.util.logger.UIPLogger;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class WordReplyBean
{
    public static Logger logger = UIPLogger.getLogger(WordReplyBean.class);

    /**
     * Handles each group of sync rows in workMap, choosing its path by flow type. Nothing is
     * returned and no exception reaches the caller. A failure inside an entry's own try marks
     * every row of that group failed. A failure before that try, such as an empty group or an
     * unknown source database, is caught by the outer catch, which ends the loop and leaves all
     * later entries unprocessed.
     */
    public static void updateDatacomSubscribeNodeState(
            LinkedHashMap<String, ArrayList<IBPlatSynVo>> workMap)
    {

        SqlManager sqlManager = SqlManager.getInstance();
        HashMap<String, BaseDao> daoMap = new HashMap<String, BaseDao>();
        BML sqlBml = new BML();

        // This default-connection DAO updates TL_B_IBPLAT_SYN. The routed DAOs in daoMap take the
        // subscribe, parameter, notify and flow log writes, so every success path commits two
        // connections one after the other.
        BaseDao dao = new BaseDao();

        // One DAO is built per database code from the InterfaceDBConfRoute routing, and each entry
        // picks its DAO by its first row's source_db. With no configs the method returns before
        // the try, so no entry is touched and the cleanup in finally does not run.
        DBConfigInfo[] dbConfigs = DBConfigQueue.getAllEparchyConfig(
                "InterfaceDBConfRoute").getDBConfigs();
        if (dbConfigs.length == 0)
        {
            logger.error("InterfaceDBConfRoute is not found");
            return;
        }
        for (DBConfigInfo dbConfig : dbConfigs)
            daoMap.put(dbConfig.getDatabaseCode(), new BaseDao(dbConfig));

        try
        {

            // Because workMap is a LinkedHashMap, entries are handled in insertion order. The key
            // itself is used only in the log message written when no record is updated.
            for (Map.Entry<String, ArrayList<IBPlatSynVo>> entry : workMap
                    .entrySet())
            {

                // start comes from the database clock. It feeds the cost log and both the start
                // time and the exec time of the flow log.
                long start = DBCacheManager.getSysdateDirect();
                String desc1 = "";
                String nodeState = "";

                ArrayList<IBPlatSynVo> list = entry.getValue();
                List<ParamVo> paramTempList = new ArrayList<ParamVo>();
                List<ParamVo> paramInertList = new ArrayList<ParamVo>();
                List<ParamRsltVo> paramRsltInertList = new ArrayList<ParamRsltVo>();
                List<ParamRsltVo> paramRsltTempList = new ArrayList<ParamRsltVo>();
                // Only the first row supplies the order-level fields, so the group's rows are
                // assumed to share subscribe id, deal seq, state, channel, month and source db. An
                // empty list makes get(0) throw outside the per-entry try.
                IBPlatSynVo synVo = list.get(0);
                String tradeid = synVo.getSubscribe_id();
                String dealseq = synVo.getDeal_seq();
                int nodeseq = synVo.getNode_seq();
                String state = synVo.getDeal_state();
                String channleTag = synVo.getChannel_tag();
                int exec_month = synVo.getExec_month();
                String source_db = synVo.getSource_db();

                desc1 = synVo.getRemote_rslt_desc1();
                if (desc1 != null)
                    desc1 = desc1.trim();
                String flowId = synVo.getFlow_id();
                String flowInstanceId = synVo.getFlow_instance_id();
                String nodeID = synVo.getNode_templet_id();
                int priority = synVo.getPriority();

                String busi_sign = synVo.getBusi_sign();
                String dataserv_code = synVo.getDataserv_code();
                String remote_rslt_code3 = synVo.getRemote_rslt_code3();

                // The flow type picks one of three paths. "S" writes a notify record, "L" commits
                // and then drives the process engine, and any other value updates the node state
                // directly.
                String flowType = FlowMatchManager.getInstance().getFlowType(
                        flowId);

                // record is built before nodeseq may be replaced below, so log lines show the
                // sequence as it was received.
                String record = tradeid + "|" + dealseq + "|" + nodeseq + "|"
                        + state + "|" + channleTag + "|" + exec_month + "|"
                        + source_db;
                // Node templates are looked up by "flowId|nodeseq". When one is found, nodeseq
                // becomes its true sequence, which the node-state SQL and the flow log then use.
                // nodeVo also decides whether the finally block writes a flow log.
                FlowNodeVo nodeVo = FlowNodeManager.getInstance()
                        .getFlowNodeVO(flowId + "|" + nodeseq);
                if (nodeVo != null)
                    nodeseq = nodeVo.getNode_seq_true();

                // This exception is thrown before the per-entry try. The outer catch therefore
                // handles it: this group's sync rows are not marked failed and no later entry is
                // processed.
                BaseDao daoB = daoMap.get(source_db);
                if (daoB == null)
                {
                    logger.error("InterfaceDBConfRoute " + source_db
                            + " is not found");
                    throw new Exception("InterfaceDBConfRoute " + source_db
                            + " is not found");
                }
                logger.info("[WordReplyBean] record=" + record);
                try
                {
                    // All five keys must pass StringTools.isValid. Otherwise the else branch
                    // throws, the catch marks every row of the group failed, and nodeState stays
                    // empty, so any flow log says Failure.
                    if ((StringTools.isValid(tradeid))
                            && (StringTools.isValid(dealseq))
                            && (StringTools.isValid(state))
                            && (StringTools.isValid(channleTag))
                            && (StringTools.isValid(source_db)))
                    {

                        // subVo carries the order fields into createRspWork on the S path. Its
                        // result list is attached later, once result rows have been generated.
                        SubscribeVo subVo = new SubscribeVo();
                        subVo.setFlow_id(flowId);
                        subVo.setStatus(state);
                        subVo.setDeal_seq(dealseq);
                        subVo.setSubscribe_id(tradeid);
                        subVo.setExec_month(exec_month);
                        subVo.setPriority(priority);
                        // Only deal state "20" counts as success and gives node state "1". Every
                        // other state, "30" included, gives node state "4" and the error fields.
                        // This differs from the trans_flag and SMS checks further down, where "30"
                        // is also treated as success.
                        if (state.equals("20"))
                            nodeState = "1";
                        else
                            nodeState = "4";

                        // With auto-commit off on both DAOs, every write for this entry waits for
                        // the explicit commits or the rollback in the catch. The same DAO objects
                        // are reused, so the settings persist for all later entries.
                        dao.setAutoClean(false);
                        dao.setAutoCommit(false);
                        daoB.setAutoClean(false);
                        daoB.setAutoCommit(false);
                        String sql;
						String sql1;
						String sql2;
						String sql3;
						String sqlp;
                        // The channel tag selects the table family for all five statements: "0"
                        // the base subscribe table, "1" GREEN, "2" LPF. sql1 and sql3 are the
                        // success updates and sql and sql2 the failure updates. sql3 and sql2 are
                        // fallbacks when the first update changes no row, and sqlp sets
                        // RESULT_TAG.
                        if (channleTag.equals("0"))
                        {
                            sql = sqlManager
                                    .getSqlStmt("TI_C_SUBSCRIBE",
                                            "WordReplyBean-updateSubscribeNodeState");
                            sql1 = sqlManager
                                    .getSqlStmt("TI_C_SUBSCRIBE",
                                            "WordReplyBean-updateSubscribeNodeState1");
                            sql2 = sqlManager
                                    .getSqlStmt("TI_C_SUBSCRIBE",
                                            "WordReplyBean-updateSubscribeNodeState2");
                            sql3 = sqlManager
                                    .getSqlStmt("TI_C_SUBSCRIBE",
                                            "WordReplyBean-updateSubscribeNodeState3");
                            sqlp = sqlManager
                                    .getSqlStmt("TI_C_SUBSCRIBE",
                                            "WordReplyBean-updateresulttag");
                        }
                        else if (channleTag.equals("1"))
                        {
                            sql = sqlManager
                                    .getSqlStmt(
                                            "TI_C_SUBSCRIBE_GREEN",
                                            "WordReplyBean-updateSubscribeNodeState");
                            sql1 = sqlManager
                                    .getSqlStmt(
                                            "TI_C_SUBSCRIBE_GREEN",
                                            "WordReplyBean-updateSubscribeNodeState1");
                            sql2 = sqlManager
                                    .getSqlStmt(
                                            "TI_C_SUBSCRIBE_GREEN",
                                            "WordReplyBean-updateSubscribeNodeState2");
                            sql3 = sqlManager
                                    .getSqlStmt(
                                            "TI_C_SUBSCRIBE_GREEN",
                                            "WordReplyBean-updateSubscribeNodeState3");
                            sqlp = sqlManager
                                    .getSqlStmt(
                                            "TI_C_SUBSCRIBE_GREEN",
                                            "WordReplyBean-updateresulttag");
                        }
                        else if ("2".equals(channleTag))
                        {
                            sql = sqlManager
                                    .getSqlStmt("TI_C_SUBSCRIBE_LPF",
                                            "WordReplyBean-updateSubscribeNodeState");
                            sql1 = sqlManager
                                    .getSqlStmt("TI_C_SUBSCRIBE_LPF",
                                            "WordReplyBean-updateSubscribeNodeState1");
                            sql2 = sqlManager
                                    .getSqlStmt("TI_C_SUBSCRIBE_LPF",
                                            "WordReplyBean-updateSubscribeNodeState2");
                            sql3 = sqlManager
                                    .getSqlStmt("TI_C_SUBSCRIBE_LPF",
                                            "WordReplyBean-updateSubscribeNodeState3");
                            sqlp = sqlManager
                                    .getSqlStmt("TI_C_SUBSCRIBE_LPF",
                                            "WordReplyBean-updateresulttag");
                        }
                        else
                        {
                            // Any other tag throws inside the per-entry try, so this group is
                            // marked failed and the loop moves on to the next entry.
                            logger.error("[WordReplyBean] 通道标记错误！channleTag= "
                                    + channleTag);
                            throw new Exception(
                                    "[WordReplyBean] 通道标记错误！channleTag= "
                                            + channleTag);
                        }

                        // Each row whose rslt_sub_flag is "1" has its detail rows loaded and
                        // turned into parameter and result rows. hasResult records whether any
                        // such row produced at least one result row.
                        boolean hasResult = false;
                        for (int i = 0; i < list.size(); i++)
                        {
                            IBPlatSynVo psynVo = list.get(i);
                            if (psynVo.getRslt_sub_flag().equals("1"))
                            {
                                // Detail rows are fetched by the row's own plat_syn_id and
                                // exec_month, not the first row's. The two boolean arguments are
                                // passed as they stand.
                                List<IBPlatSynVo> ipsvl = new IBPlatSynDao()
                                        .selectIBPlatSynVoListByPlatSynId(
                                                psynVo.getPlat_syn_id(),
                                                psynVo.getExec_month(), false,
                                                true);

                                ParamDao paramDao = null;
                                ParamRsltDao rsltDao = null;

                                // The parameter DAOs are built on daoB's connection, so their
                                // inserts and deletes join this entry's uncommitted transaction.
                                // Channel "0" and any other tag pass the empty channel argument.
                                if (channleTag.equals("1"))
                                {
                                    paramDao = new ParamDao("1", daoB.getDbBean(),
                                            false);
                                    rsltDao = new ParamRsltDao("1", daoB.getDbBean(),
                                            false);
                                }
                                else if (channleTag.equals("2"))
                                {
                                    paramDao = new ParamDao("2", daoB.getDbBean(),
                                            false);
                                    rsltDao = new ParamRsltDao("2", daoB.getDbBean(),
                                            false);
                                }
                                else
                                {
                                    paramDao = new ParamDao("", daoB.getDbBean(),
                                            false);
                                    rsltDao = new ParamRsltDao("", daoB.getDbBean(),
                                            false);
                                }
                                // generateParamRsltVoList returns the parameter rows as value1 and
                                // the result rows as value2.
                                DataServProc dsp = new DataServProc();
                                BasePair<List<ParamVo>, List<ParamRsltVo>> retPair = dsp
                                        .generateParamRsltVoList(ipsvl);

                                List<ParamVo> ParamVoList = retPair.getValue1();
                                // Every generated parameter row is recorded before the insert.
                                // This lets the restore path in the L branch delete exactly these
                                // rows if driving the process fails later.
                                paramInertList.addAll(retPair.getValue1());
                                if (ParamVoList.size() > 0)
                                    try
                                    {
                                        paramDao.insertVoList(ParamVoList);
                                    }
                                    catch (SQLException e)
                                    {
                                        // Only a unique-key violation is handled here. Any other
                                        // SQLException propagates to the entry's catch and rolls
                                        // the entry back.
                                        if (!CommonTools.isNotUnique(e))
                                            throw e;
                                        // On a duplicate, the list is reduced to one row per
                                        // IBSYSID, keeping the first occurrence. conBMl gets one
                                        // indexed condition row per kept IBSYSID, with its
                                        // EXEC_MONTH and TAG. For example, IBSYSIDs A, A, B give
                                        // index 0 for A, index 1 for B and two delete targets.
                                        Map<String, ParamVo> ibsysidMap = new HashMap<String, ParamVo>();
                                        BML conBMl = new BML();
                                        int k = 0;
                                        for (ParamVo paramVo : ParamVoList)
                                            if (!ibsysidMap.containsKey(paramVo
                                                    .getIbsysid()))
                                            {
                                                ibsysidMap.put(
                                                        paramVo.getIbsysid(),
                                                        paramVo);

                                                conBMl.Bchg("IBSYSID", k,
                                                        paramVo.getIbsysid());
                                                conBMl.Bchg("EXEC_MONTH", k,
                                                        paramVo.getExec_month());
                                                conBMl.Bchg("TAG", k, paramVo.getTag());
                                                k++;
                                            }
                                        List<ParamVo> deleteList = new ArrayList<ParamVo>();
                                        deleteList.addAll(ibsysidMap.values());
                                        // For L flows, the rows about to be overwritten are read
                                        // into paramTempList first so the restore path can put
                                        // them back. Other flow types keep no copy.
                                        if ("L".equals(flowType))
                                            paramTempList.addAll(paramDao
                                                    .select(paramDao.getTableName(),
                                                            null,
                                                            conBMl,
                                                            new String[] {
                                                                    "IBSYSID",
                                                                    "EXEC_MONTH",
                                                                    "TAG" }, null,
                                                            ParamVo.class));
                                        // Rows matching the kept IBSYSID, EXEC_MONTH and TAG are
                                        // deleted, then the full generated list is inserted again.
                                        // A duplicate on this second insert is not caught and
                                        // fails the entry.
                                        paramDao.delete(paramDao.getTableName(),
                                                new String[] { "IBSYSID",
                                                        "EXEC_MONTH", "TAG" },
                                                deleteList);

                                        paramDao.insertVoList(ParamVoList);
                                    }
                                List<ParamRsltVo> rsltVoList = retPair.getValue2();
                                paramRsltInertList.addAll(retPair.getValue2());
                                if (rsltVoList.size() > 0)
                                {
                                    try
                                    {
                                        // For S flows, RESULT_TAG "1" is set on the subscribe row
                                        // right after each result batch. This uses sqlp while it
                                        // still holds the RESULT_TAG statement.
                                        subVo.setParamRsltVoList(rsltVoList);
                                        rsltDao.insertVoList(rsltVoList);
                                        if ("S".equals(flowType))
                                        {
                                            BML ss = new BML();
                                            ss.Bchg("RESULT_TAG", 0, "1");

                                            ss.Bchg("SUBSCRIBE_ID", 0, tradeid);
                                            ss.Bchg("DEAL_SEQ", 0, dealseq);
                                            ss.Bchg("EXEC_MONTH", 0, exec_month);
                                            daoB.executeUpdate(sqlp, ss);
                                        }
                                    }
                                    catch (SQLException e)
                                    {
                                        // Duplicate handling works as it does for parameter rows,
                                        // but on the result table and paramRsltTempList. The
                                        // S-flow RESULT_TAG update is repeated here because the
                                        // exception cut the try block short before it ran.
                                        if (!CommonTools.isNotUnique(e))
                                            throw e;
                                        Map<String, ParamRsltVo> ibsysidMap = new HashMap<String, ParamRsltVo>();
                                        BML conBMl = new BML();
                                        int k = 0;
                                        for (ParamRsltVo rsltVo : rsltVoList)
                                            if (!ibsysidMap.containsKey(rsltVo
                                                    .getIbsysid()))
                                            {
                                                ibsysidMap.put(
                                                        rsltVo.getIbsysid(),
                                                        rsltVo);

                                                conBMl.Bchg("IBSYSID", k,
                                                        rsltVo.getIbsysid());
                                                conBMl.Bchg("EXEC_MONTH", k,
                                                        rsltVo.getExec_month());
                                                conBMl.Bchg("TAG", k, rsltVo.getTag());
                                                k++;
                                            }
                                        List<ParamRsltVo> deleteList = new ArrayList<ParamRsltVo>();
                                        deleteList.addAll(ibsysidMap.values());
                                        if ("L".equals(flowType))
                                            paramRsltTempList.addAll(rsltDao
                                                    .select(rsltDao.getTableName(),
                                                            null,
                                                            conBMl,
                                                            new String[] {
                                                                    "IBSYSID",
                                                                    "EXEC_MONTH",
                                                                    "TAG" }, null,
                                                            ParamRsltVo.class));
                                        rsltDao.delete(rsltDao.getTableName(),
                                                new String[] { "IBSYSID",
                                                        "EXEC_MONTH", "TAG" },
                                                deleteList);

                                        rsltDao.insertVoList(rsltVoList);
                                        if ("S".equals(flowType))
                                        {
                                            BML ss = new BML();
                                            ss.Bchg("RESULT_TAG", 0, "1");

                                            ss.Bchg("SUBSCRIBE_ID", 0, tradeid);
                                            ss.Bchg("DEAL_SEQ", 0, dealseq);
                                            ss.Bchg("EXEC_MONTH", 0, exec_month);
                                            daoB.executeUpdate(sqlp, ss);
                                        }
                                    }
                                    // hasResult is set only when the result list was non-empty and
                                    // its insert finished, whether on the first attempt or after
                                    // the duplicate cleanup.
                                    hasResult = true;
                                }
                            }
                        }

                        // result_tag reaches the subscribe row only on the path that is neither S
                        // nor L. The S path sets RESULT_TAG through sqlp for each result batch,
                        // and the L path sends SUBS_RESULT_TAG to the engine instead.
                        String result_tag = "0";
                        if (hasResult)
                        {
                            result_tag = "1";

                        }
                        // For S flows, a notify-trade record is built from the subscribe, the node
                        // and the first sync row and inserted on daoB. Each sync row then gets a
                        // new UPDATE_TIME, and both DAOs commit, default first. The node-state
                        // update further down is not run for S flows.
                        if ("S".equals(flowType))
                        {

                            ISSPNotifyTradeDao notifyDao = new ISSPNotifyTradeDao();
                            BML bml = notifyDao.createRspWork(subVo, nodeVo,
                                    channleTag, synVo);
                            daoB.insert("TL_B_ISSP_NOTIFYTRADE", bml);
                            String sql6 = sqlManager
                                    .getSqlStmt(
                                            "TL_B_IBPLAT_SYN",
                                            "WordReplyBean-updateDatacomOrderRetdealflag");
                            // Every row of the group is stamped, not only the first, and the
                            // update statement is keyed by ROWID.
                            for (int i = 0; i < list.size(); i++)
                            {
                                IBPlatSynVo temp_psynVo = list.get(i);
                                BML temp_bml1 = new BML();
                                temp_bml1.Bchg("UPDATE_TIME", 0,
                                        new Timestamp(DBCacheManager
                                                .getSysdateDirect()));
                                temp_bml1.Bchg("ROWID", 0,
                                        temp_psynVo.getRowid());
                                dao.executeUpdate(sql6, temp_bml1);
                            }
                            dao.commit();
                            daoB.commit();
                        }
                        else
                        {

                            // sqlBml holds the bindings for the first node-state update and for
                            // its fallback. Success leaves out the error fields. Failure adds
                            // ERROR_TYPE "2", ERROR_CODE "2002" and desc1 cut to 1000 bytes.
                            sqlBml = new BML();
                            if (nodeState.equals("1"))
                            {
                                sqlBml.Bchg("NODE_SEQ", 0, nodeseq);
                                sqlBml.Bchg("NODE_STATE", 0, nodeState);
                                sqlBml.Bchg("RESULT_TAG", 0, result_tag);
                                sqlBml.Bchg("SUBSCRIBE_ID", 0, tradeid);
                                sqlBml.Bchg("DEAL_SEQ", 0, dealseq);
                                sqlBml.Bchg("EXEC_MONTH", 0, exec_month);
                                // From here on sqlp holds the node-state statement, not the
                                // RESULT_TAG update it was fetched as. The S-flow uses of that
                                // update have already run.
                                sqlp = sql1;
                            }
                            else
                            {
                                sqlBml.Bchg("NODE_SEQ", 0, nodeseq);
                                sqlBml.Bchg("NODE_STATE", 0, nodeState);
                                sqlBml.Bchg("ERROR_TYPE", 0, "2");
                                sqlBml.Bchg("ERROR_CODE", 0, "2002");
                                sqlBml.Bchg("ERROR_DESC", 0,
                                        StringTools.subStringByByteLength(desc1,
                                                1000));
                                sqlBml.Bchg("RESULT_TAG", 0, result_tag);
                                sqlBml.Bchg("SUBSCRIBE_ID", 0, tradeid);
                                sqlBml.Bchg("DEAL_SEQ", 0, dealseq);
                                sqlBml.Bchg("EXEC_MONTH", 0, exec_month);
                                sqlp = sql;
                            }
                            try
                            {
                                // For L flows, the sync stamps and all parameter and result
                                // inserts are committed before the process engine runs. A later
                                // failure therefore cannot be rolled back and goes through the
                                // explicit restore in the catch below.
                                if ("L".equals(flowType))
                                {
                                    String sql6 = sqlManager
                                            .getSqlStmt(
                                                    "TL_B_IBPLAT_SYN",
                                                    "WordReplyBean-updateDatacomOrderRetdealflag");
                                    for (int i = 0; i < list.size(); i++)
                                    {
                                        IBPlatSynVo temp_psynVo = list
                                                .get(i);
                                        BML temp_bml1 = new BML();
                                        temp_bml1.Bchg(
                                                "UPDATE_TIME",
                                                0,
                                                new Timestamp(DBCacheManager
                                                        .getSysdateDirect()));
                                        temp_bml1.Bchg("ROWID", 0,
                                                temp_psynVo.getRowid());
                                        dao.executeUpdate(sql6, temp_bml1);
                                    }
                                    dao.commit();
                                    daoB.commit();

                                    try
                                    {

                                        // trans_flag stays "0" for deal states "20" and "30". Any
                                        // other state gives "1", which certain province, business
                                        // sign and remote result code combinations raise to "2".
                                        // proviceCode is only read in that branch, so for "20" and
                                        // "30" it stays null and the "15" override below never
                                        // applies.
                                        String returnCode = "0";
                                        boolean bpmFlag = true;
                                        Map<String, Object> args = new HashMap<String, Object>();
                                        String proviceCode = null;

                                        if ("20".equals(state)
                                                || "30".equals(state))
                                        {
                                        }
                                        else
                                        {

                                            returnCode = "1";

                                            proviceCode = CommonTools
                                                    .getProvinceCode();

                                            if ("898".equals(proviceCode))
                                            {
                                                // For example, province "898" with sign
                                                // IOM3B006_T4033006_0_0, a dataserv_code other than
                                                // 70002008 and remote_rslt_code3 "21" gives "2".
                                                // Province "290" below applies the same rule.
                                                if ("IOM3B006_T4033006_0_0".equals(busi_sign)
                                                        && !"70002008".equals(dataserv_code)
                                                        && "21".equals(remote_rslt_code3))
                                                {
                                                    returnCode = "2";
                                                }

                                            }
                                            else if ("220".equals(proviceCode))
                                            {
                                                // The double negation reduces to: busi_sign is one
                                                // of the two BIPEM001 signs and remote_rslt_code3 is
                                                // "22". For example, BIPEM001_T7003001_0_0 with code
                                                // "22" gives "2", while the same sign with code "21"
                                                // stays "1".
                                                if (!(!"BIPEM001_T7002001_0_0".equals(busi_sign)
                                                        && !"BIPEM001_T7003001_0_0".equals(busi_sign)) && "22".equals(remote_rslt_code3))
                                                {
                                                    returnCode = "2";
                                                }

                                            }
                                            else if ("290".equals(proviceCode))
                                            {

                                                if ("IOM3B006_T4033006_0_0".equals(busi_sign)
                                                        && !"70002008".equals(dataserv_code)
                                                        && "21".equals(remote_rslt_code3))
                                                {
                                                    returnCode = "2";
                                                }
                                            }
                                            else if ("731".equals(proviceCode))
                                            {

                                                // Province "731" checks no result code: any of the
                                                // ten listed signs gives "2".
                                                if ("IOM4IRMS_T0000001_0_0".equals(busi_sign)
                                                        || "IOM4IRMS_T0000002_0_0".equals(busi_sign)
                                                        || "IOM4IRMS_T0000003_0_0".equals(busi_sign)
                                                        || "IOM4RADU_T0000001_0_0".equals(busi_sign)
                                                        || "IOM4RADU_T0000002_0_0".equals(busi_sign)
                                                        || "IOM4RADU_T0000003_0_0".equals(busi_sign)
                                                        || "IOM4RADU_T0000004_0_0".equals(busi_sign)
                                                        || "IOM4RADU_T0000005_0_0".equals(busi_sign)
                                                        || "IOM4RADU_T0000007_0_0".equals(busi_sign) || "IOM4RADU_T0000011_0_0"
                                                            .equals(busi_sign)) {
                                                    returnCode = "2";
                                                }
                                            }
                                        }

                                        // getBindType runs a sub-row query whenever the first row
                                        // has a staff id, even when the result is not needed. For
                                        // province "731", sign IOM4RADU_T0000002_0_0 and bind type
                                        // "18", the value "15" replaces the "2" set above.
                                        String BindType = getBindType(synVo);
                                        if ("731".equals(proviceCode)
                                                && "IOM4RADU_T0000002_0_0"
                                                        .equals(busi_sign)
                                                && BindType.equals("18"))
                                        {
                                            returnCode = "15";
                                        }

                                        args.put("trans_flag", returnCode);
                                        args.put("syn_desc", desc1);
                                        // SUBS_RESULT_TAG is sent only when at least one result
                                        // row was generated for this entry. The list is created
                                        // per entry, so the null test always passes.
                                        if (paramRsltInertList != null
                                                && !paramRsltInertList.isEmpty())
                                        {
                                            args.put("SUBS_RESULT_TAG", "1");
                                        }

                                        // This check reads the province code again rather than
                                        // using proviceCode. For the three BIPEM006 signs in
                                        // province "290", the engine call is therefore skipped
                                        // whatever the deal state.
                                        if ("290".equals(CommonTools
                                                .getProvinceCode())
                                                && ("BIPEM006_T7006001_0_0"
                                                        .equals(busi_sign)
                                                        || "BIPEM006_T7006002_0_0"
                                                                .equals(busi_sign) || "BIPEM006_T7006004_0_0"
                                                        .equals(busi_sign)))
                                        {
                                            bpmFlag = false;
                                        }
                                        if (bpmFlag)
                                        {
                                            BPMManager bpmManager = BPMManagerFactory
                                                    .getBPMManager();
                                            // The engine advances this entry's flow instance at
                                            // the node template id taken from the first row. It
                                            // passes trans_flag, syn_desc and, when present,
                                            // SUBS_RESULT_TAG.
                                            bpmManager
                                                    .activityExecute(
                                                            flowInstanceId,
                                                            nodeID, args);
                                        }

                                        // Messages go out only when ProvinceInfo NamePY equals
                                        // HAIN, ignoring case, and only for rows carrying one of
                                        // the nine BIPEM00x signs. Each row is checked on its own
                                        // sign. An exception from sendSMS reaches the catch below
                                        // just as an engine failure does.
                                        if ("HAIN".equalsIgnoreCase(ConfigManager
                                                .getParamValueDirect(
                                                        "ProvinceInfo",
                                                        "NamePY")))
                                        {
                                            for (int i = 0; i < list.size(); i++)
                                            {
                                                IBPlatSynVo psynVo = list
                                                        .get(i);
                                                if (!"BIPEM001_T7001001_0_0"
                                                        .equals(psynVo
                                                                .getBusi_sign())
                                                        && !"BIPEM002_T7001002_0_0"
                                                                .equals(psynVo
                                                                        .getBusi_sign())
                                                        && !"BIPEM003_T7001003_0_0"
                                                                .equals(psynVo
                                                                        .getBusi_sign())
                                                        && !"BIPEM004_T7001004_0_0"
                                                                .equals(psynVo
                                                                        .getBusi_sign())
                                                        && !"BIPEM005_T7001005_0_0"
                                                                .equals(psynVo
                                                                        .getBusi_sign())
                                                        && !"BIPEM006_T7001006_0_0"
                                                                .equals(psynVo
                                                                        .getBusi_sign())
                                                        && !"BIPEM007_T7001007_0_0"
                                                                .equals(psynVo
                                                                        .getBusi_sign())
                                                        && !"BIPEM008_T7001008_0_0"
                                                                .equals(psynVo
                                                                        .getBusi_sign())
                                                        && !"BIPEM009_T7001009_0_0"
                                                                .equals(psynVo
                                                                        .getBusi_sign()))
                                                    continue;
                                                sendSMS(psynVo);
                                            }
                                        }
                                        // continue skips the node-state update below for L flows.
                                        // The finally block still runs and writes the flow log.
                                        continue;
                                    }
                                    catch (Exception ex)
                                    {
                                        try
                                        {
                                            // This restore path only undoes the parameter rows. It
                                            // deletes everything inserted for this entry and puts
                                            // back the rows saved before the duplicate-key
                                            // deletes, in the tables of this channel.
                                            String paramTable = new ParamDao(channleTag).getTableName();
                                            String rsltTable = new ParamRsltDao(channleTag).getTableName();
                                            daoB.delete(paramTable,
                                                    (String[]) null,
                                                    paramInertList);
                                            daoB.insert(paramTable,
                                                    (String[]) null,
                                                    paramTempList);
                                            daoB.delete(rsltTable,
                                                    (String[]) null,
                                                    paramRsltInertList);
                                            daoB.insert(rsltTable,
                                                    (String[]) null,
                                                    paramRsltTempList);
                                            daoB.commit();
                                        }
                                        catch (Exception ex1)
                                        {
                                            // If the restore itself fails, its partial work is
                                            // rolled back and the failure is only logged. The
                                            // original exception is still the one rethrown.
                                            daoB.rollback();
                                            logger.error(
                                                    "[WordReplyBean]流程驱动失败，代码回滚数据失败！",
                                                    ex1);
                                        }
                                        throw ex;
                                    }
                                }
                            }
                            catch (Exception e)
                            {

                                logger.error(
                                        "[WordReplyBean]数指工单完工驱动流程出错！", e);
                                throw e;
                            }

                            // Only flows that are neither S nor L get here. The chosen update runs
                            // first, and if it changes no row the fallback for the same outcome
                            // runs with the same bindings: sql3 for success, sql2 for failure.
                            int rows = 0;
                            rows = daoB.executeUpdate(sqlp, sqlBml);
                            if (rows <= 0)
                            {
                                if (nodeState.equals("1"))
                                    sqlp = sql3;
                                else
                                    sqlp = sql2;
                                rows = daoB.executeUpdate(sqlp, sqlBml);
                            }

                            // On success, the sync rows are stamped by ROWID and both DAOs commit.
                            // That commit also makes the parameter and result rows inserted above
                            // permanent.
                            if (rows > 0)
                            {
                                String sql5 = sqlManager
                                        .getSqlStmt(
                                                "TL_B_IBPLAT_SYN",
                                                "WordReplyBean-updateDatacomOrderRetdealflag");
                                for (int i = 0; i < list.size(); i++)
                                {
                                    IBPlatSynVo temp_psynVo = list
                                            .get(i);
                                    BML temp_bml = new BML();
                                    temp_bml.Bchg("UPDATE_TIME", 0,
                                            new Timestamp(DBCacheManager
                                                    .getSysdateDirect()));
                                    temp_bml.Bchg("ROWID", 0,
                                            temp_psynVo.getRowid());
                                    dao.executeUpdate(sql5, temp_bml);
                                }
                                dao.commit();
                                daoB.commit();
                                long end = DBCacheManager.getSysdateDirect();
                                logger.info("[WordReplyBean] [" + tradeid + ","
                                        + dealseq + "," + nodeseq
                                        + "]数指工单竣工\tCost=" + (end - start)
                                        + "ms");
                            }
                            else
                            {
                                // No subscribe row matched either statement. The group is marked
                                // failed, with deal state 31 when the incoming state is "20" and
                                // 41 otherwise, plus code 3999. Both DAOs still commit, so the
                                // parameter and result rows inserted above are kept.
                                logger.error("[WordReplyBean] 未更新到定单记录！recordStr= "
                                        + entry.getKey());
                                for (int i = 0; i < list.size(); i++)
                                {
                                    IBPlatSynVo temp_psynVo = list
                                            .get(i);
                                    if (state.equals("20"))
                                        temp_psynVo.setDeal_state("31");
                                    else
                                        temp_psynVo.setDeal_state("41");
                                    temp_psynVo.setRemote_rslt_code1("3999");
                                    temp_psynVo.setRemote_rslt_desc1("未更新到定单记录");
                                }
                                // Only the three columns to set are named, with null for the key
                                // columns, and the update is applied to every row in the group.
                                dao.update(
                                        "TL_B_IBPLAT_SYN",
                                        new String[] { "DEAL_STATE",
                                                "REMOTE_RSLT_CODE1",
                                                "REMOTE_RSLT_DESC1" }, null,
                                        list);
                                dao.commit();
                                daoB.commit();
                            }
                        }
                    }
                    else
                    {
                        logger.error("[WordReplyBean] 数据格式错误！record=" + record);
                        throw new Exception("[WordReplyBean] 数据格式错误！record="
                                + record);
                    }
                }
                catch (Exception ex)
                {
                    // Any failure in the entry rolls back both DAOs and then records the error on
                    // every sync row: deal state 31 or 41, code 3999, and the exception message
                    // followed by "|" and the earlier remote description, cut to 500 bytes. The
                    // write goes through a fresh BaseDao, not the rolled-back one. If this update
                    // throws, the outer catch ends the loop.
                    dao.rollback();
                    daoB.rollback();
                    logger.error("[WordReplyBean]数指工单竣工出错！", ex);
                    BaseDao updao = new BaseDao();
                    desc1 = ex.getMessage()
                            + (StringTools.isValid(desc1) ? "|" + desc1 : "");
                    for (int i = 0; i < list.size(); i++)
                    {
                        IBPlatSynVo temp_psynVo = list.get(i);
                        if (state.equals("20"))
                            temp_psynVo.setDeal_state("31");
                        else
                            temp_psynVo.setDeal_state("41");
                        temp_psynVo.setRemote_rslt_code1("3999");
                        temp_psynVo.setRemote_rslt_desc1(StringTools
                                .subStringByByteLength(desc1, 500));
                    }
                    updao.update(
                            "TL_B_IBPLAT_SYN",
                            new String[] { "DEAL_STATE", "REMOTE_RSLT_CODE1",
                                    "REMOTE_RSLT_DESC1" }, null, list);
                }
                finally
                {
                    // A flow log row is written for each entry whose node template has node_log
                    // "1", whether it succeeded, failed or left early through continue. The
                    // Success or Failure label follows nodeState alone, which comes from the
                    // incoming deal state.
                    if ((nodeVo != null)
                            && ("1".equals(nodeVo.getNode_log())))
                    {

                        long end = DBCacheManager.getSysdateDirect();
                        Timestamp endTs = new Timestamp(end);
                        FlowLogVO logvo = new FlowLogVO();
                        // IBSYSID comes from the SEQ_PUBLIC_ID sequence through
                        // nextFormatVal1Direct with 8 as its second argument. The exec time is end
                        // minus start in milliseconds, cast to int.
                        logvo.setIbsysid(DBCacheManager.nextFormatVal1Direct(
                                "SEQ_PUBLIC_ID", 8));
                        logvo.setExec_month(exec_month);
                        logvo.setSyscode(ConfigManager.INTF_SYSCODE);
                        logvo.setSubscribe_id(tradeid);
                        logvo.setDeal_seq(dealseq);
                        logvo.setFlow_instance_id(flowInstanceId);
                        logvo.setNode_seq(nodeseq);
                        logvo.setNode_method(nodeVo.getNode_method());
                        logvo.setStart_time(new Timestamp(start));
                        logvo.setFinish_time(endTs);
                        logvo.setNode_wo_num(list.size());
                        logvo.setExec_time((int) (end - start));
                        logvo.setDeal_direction("1");

                        // For example, nodeState "1" with desc1 "done" gives "Success|done", and
                        // an invalid desc1 gives just "Success". The detail is cut to 1024 bytes.
                        // If the catch ran, desc1 already starts with the exception message.
                        if (nodeState.equals("1"))
                        {
                            logvo.setDeal_state("0");
                            logvo
                                    .setDeal_detail(StringTools
                                            .subStringByByteLength("Success"
                                                    + (StringTools
                                                            .isValid(desc1) ? "|"
                                                            + desc1
                                                            : ""), 1024)); }
                        else {
                            logvo.setDeal_state("1");
                            logvo
                                    .setDeal_detail(StringTools
                                            .subStringByByteLength("Failure"
                                                    + (StringTools
                                                            .isValid(desc1) ? "|"
                                                            + desc1
                                                            : ""), 1024));
                        }

                        // A failed log insert is rolled back and dropped, so logging never changes
                        // the outcome of an entry.
                        try
                        {
                            daoB.insert("TL_B_FLOW_LOG", logvo);
                            daoB.commit();
                        }
                        catch (Exception e)
                        {
                            daoB.rollback();
                        }
                    }
                }
            }
        }
        catch (Exception e2)
        {
            // Catches whatever escapes the per-entry handling. It logs once, and the loop stops,
            // so all remaining entries stay unprocessed.
            logger.error("[WordReplyBean]数指工单竣工出错！", e2);
        }
        finally
        {
            // Every DAO is cleaned on the way out: the default one and each routed one. dao is
            // assigned before the try, so the null test always passes.
            if (dao != null)
                dao.cleanDBBean();
            for (Map.Entry<String, BaseDao> entry : daoMap.entrySet())
            {
                if (entry.getValue() != null)
                    entry.getValue().cleanDBBean();

            }
        }
    }

    /**
     * Cuts msg into consecutive pieces of num characters, with the remainder in the last piece, so
     * joining the pieces gives msg back. count is len divided by num, rounded up. For len 2500 and
     * num 1000, count starts at 2, becomes 3 because 2500 exceeds 2000, and the pieces have 1000,
     * 1000 and 500 characters. A msg no longer than num comes back whole as the only element. msg
     * must be non-null, and a zero num makes the division throw once msg is non-empty.
     */
    public static String[] split(String msg, int num) {
        int len = msg.length();
        if (len <= num) {
            return new String[] { msg };
        }

        int count = len / num;
        count = (len > num * count) ? count + 1 : count;
        String[] result = new String[count];

        int pos = 0;
        int splitLen = num;
        for (int i = 0; i < count; i++) {
            // The last piece takes whatever is left, between 1 and num characters, so the final
            // substring never runs past len.
            if (i == count - 1) {
                splitLen = len - pos;
            }
            result[i] = msg.substring(pos, pos + splitLen);
            pos += splitLen;
        }

        return result;
	}

    /**
     * Handles online-order groups through the same per-entry pattern, with one default DAO for
     * every table. State "3" is success. For L flows, the orders get RETDEAL_FLAG "1" and a
     * commit, then the engine is driven. Other flows update the node state and, when the trade
     * type is configured for it, store the queried parameters as chunked result rows. Errors are
     * only logged, and an error outside the entry's try ends the loop.
     */
    public static void updateOlcomSubscribeNodeState(LinkedHashMap<String, ArrayList<OlcomOrderVo>> workMap)
    {

        SqlManager sqlManager = SqlManager.getInstance();
        BaseDao dao = new BaseDao();
        try {

            for (Map.Entry<String, ArrayList<OlcomOrderVo>> entry: workMap.entrySet()) {
                long start = DBCacheManager.getSysdateDirect();
                String nodeId=null;
                // retDealFlag starts as "1" for each entry and becomes "2" only when the
                // flow-drive block fails. The entry catch writes whichever value it holds onto
                // every order row.
                String retDealFlag="1";
                String desc1 = "";
                String nodeState = "";

                ArrayList<OlcomOrderVo> list = entry.getValue();
                // As in the sync-row method, the first row supplies the keys. An empty list throws
                // before the per-entry try and ends the loop through the outer catch.
                OlcomOrderVo orderVo = list.get(0);
                String tradeid = orderVo.getTrade_id();
                String dealseq = orderVo.getDeal_seq();
                String tradetypecode = orderVo.getTrade_type_code();
                String orderid = orderVo.getOrder_id();
                String mphone =orderVo.getSerial_number();
                int nodeseq = orderVo.getNode_seq();
                String state = orderVo.getState();
                String channleTag = orderVo.getChannel_tag();
                int exec_month = orderVo.getExec_month();

                desc1 = orderVo.getRemark3();
                if (desc1 != null)
                    desc1 = desc1.trim();
                String flowId=orderVo.getFlow_id();
                String flowInstanceId=orderVo.getFlow_instance_id();
                nodeId = orderVo.getNode_templet_id();

                String record = tradeid + "|" + dealseq + "|" + nodeseq + "|"
                        + state + "|" + channleTag + "|" + exec_month + "|" + tradetypecode;

                logger.info("[WordReplyBean] record=" + record);
                FlowNodeVo nodeVo = FlowNodeManager.getInstance().getFlowNodeVO(flowId+"|"+nodeseq);
                if (nodeVo != null) {
                	nodeseq = nodeVo.getNode_seq_true();
                }
                try {
                    // Only four keys are checked here. There is no source database, because every
                    // write goes through dao.
                    if (StringTools.isValid(tradeid) && StringTools.isValid(dealseq) &&
                            StringTools.isValid(state) && StringTools.isValid(channleTag)) {

                        // Only state "3" means success and gives node state "1". Any other state
                        // gives node state "4", trans_flag "1" and the error fields in the node
                        // update.
                        if (state.equals("3")) {
                            nodeState = "1";
                        } else {
                            nodeState = "4";
                        }

                        dao.setAutoCommit(false);
                        dao.setAutoClean(false);

                        String sql;
                        String sql1;
                        String sql2;
                        String sql3;
                        String sql4;
                        String sqlp;

                        if (channleTag.equals("0")) {

                            sql = sqlManager.getSqlStmt("TI_C_SUBSCRIBE", "WordReplyBean-updateSubscribeNodeState");
                            sql1 = sqlManager.getSqlStmt("TI_C_SUBSCRIBE", "WordReplyBean-updateSubscribeNodeState1");
                            sql2 = sqlManager.getSqlStmt("TI_C_SUBSCRIBE", "WordReplyBean-updateSubscribeNodeState2");
                            sql3 = sqlManager.getSqlStmt("TI_C_SUBSCRIBE", "WordReplyBean-updateSubscribeNodeState3");
                            // sql4 inserts one returned-parameter row into the result table of the
                            // same channel family.
                            sql4 = sqlManager.getSqlStmt("TI_C_PARAM_RSLT", "WordReplyBean-insertDatacomRslt");
                            sqlp = sqlManager.getSqlStmt("TI_C_SUBSCRIBE", "WordReplyBean-updateresulttag");
                        } else if (channleTag.equals("1")) {

                            sql = sqlManager.getSqlStmt("TI_C_SUBSCRIBE_GREEN", "WordReplyBean-updateSubscribeNodeState");
                            sql1 = sqlManager.getSqlStmt("TI_C_SUBSCRIBE_GREEN", "WordReplyBean-updateSubscribeNodeState1");
                            sql2 = sqlManager.getSqlStmt("TI_C_SUBSCRIBE_GREEN", "WordReplyBean-updateSubscribeNodeState2");
                            sql3 = sqlManager.getSqlStmt("TI_C_SUBSCRIBE_GREEN", "WordReplyBean-updateSubscribeNodeState3");
                            sql4 = sqlManager.getSqlStmt("TI_C_PARAM_RSLT_GREEN", "WordReplyBean-insertDatacomRslt");
                            sqlp = sqlManager.getSqlStmt("TI_C_SUBSCRIBE_GREEN", "WordReplyBean-updateresulttag");
                        } else if (channleTag.equals("2")) {

                            sql = sqlManager.getSqlStmt("TI_C_SUBSCRIBE_LPF", "WordReplyBean-updateSubscribeNodeState");
                            sql1 = sqlManager.getSqlStmt("TI_C_SUBSCRIBE_LPF", "WordReplyBean-updateSubscribeNodeState1");
                            sql2 = sqlManager.getSqlStmt("TI_C_SUBSCRIBE_LPF", "WordReplyBean-updateSubscribeNodeState2");
                            sql3 = sqlManager.getSqlStmt("TI_C_SUBSCRIBE_LPF", "WordReplyBean-updateSubscribeNodeState3");
                            sql4 = sqlManager.getSqlStmt("TI_C_PARAM_RSLT_LPF", "WordReplyBean-insertDatacomRslt");
                            sqlp = sqlManager.getSqlStmt("TI_C_SUBSCRIBE_LPF", "WordReplyBean-updateresulttag");
                        } else {
                            logger.error("[WordReplyBean] 通道标记错误！channleTag= " + channleTag);
                            throw new Exception("[WordReplyBean] 通道标记错误！channleTag= " + channleTag);
                        }

                        // This method's node update always sends result_tag "0". RESULT_TAG "1" is
                        // set separately through sqlp, and only when the NEED_OLCOM_ORDER config
                        // is "0".
                        String result_tag="0";
                        String tempSql = "";
                        BML sqlBml = new BML();
                        if (nodeState.equals("1")) {
                            sqlBml.Bchg("NODE_SEQ", 0, nodeseq);
                            sqlBml.Bchg("NODE_STATE", 0, nodeState);
                            sqlBml.Bchg("RESULT_TAG", 0, result_tag);
                            sqlBml.Bchg("SUBSCRIBE_ID", 0, tradeid);
                            sqlBml.Bchg("DEAL_SEQ", 0, dealseq);
                            sqlBml.Bchg("EXEC_MONTH", 0, exec_month);
                            tempSql = sql1;
                        } else {
                            sqlBml.Bchg("NODE_SEQ", 0, nodeseq);
                            sqlBml.Bchg("NODE_STATE", 0, nodeState);
                            sqlBml.Bchg("ERROR_TYPE", 0, "2");
                            sqlBml.Bchg("ERROR_CODE", 0, "2002");
                            sqlBml.Bchg("ERROR_DESC", 0, StringTools.subStringByByteLength(desc1, 1000));
                            sqlBml.Bchg("RESULT_TAG", 0, result_tag);
                            sqlBml.Bchg("SUBSCRIBE_ID", 0, tradeid);
                            sqlBml.Bchg("DEAL_SEQ", 0, dealseq);
                            sqlBml.Bchg("EXEC_MONTH", 0, exec_month);
                            tempSql = sql;
                        }
                        try {
                        	// The flow type is read inside this try, so a failure to read it also
                        	// sets retDealFlag to "2".
                        	String flowType = FlowMatchManager.getInstance().getFlowType(flowId);
                        	// For L flows, RETDEAL_FLAG "1" is committed on the orders before the
                        	// engine runs. If the engine then fails, the entry catch cannot undo
                        	// that commit and writes "2" over it instead. trans_flag is "0" for
                        	// state "3" and "1" otherwise. continue skips the node update but not
                        	// the flow log in finally.
                        	if("L".equals(flowType)){
                        		//驱动流程
                                for(int i=0;i<list.size();i++){
                                	OlcomOrderVo olcomVo=list.get(i);
                                	olcomVo.setRetdeal_flag(retDealFlag);
                                }
                                dao.update("TI_C_OLCOMORDER", new String[]{"RETDEAL_FLAG"}, null, list);
                                dao.commit();
                                String returnCode = "0";
                            	Map<String, Object> args = new HashMap<String, Object>();
                                if(!"3".equals(state)){
                                	returnCode = "1";
                				}
                                args.put("trans_flag", returnCode);
                                BPMManager bpmManager = BPMManagerFactory.getBPMManager();
                				bpmManager.activityExecute(flowInstanceId, nodeId, args);
                                continue;
                        	}
                        } catch (Exception e) {
                        	retDealFlag="2";
                            logger.error("[WordReplyBean]联机指令完工驱动流程出错！", e);
                            throw e;
                        }

                        int rows = 0;
                        // Other flows update the node state first. If no row changes, they fall
                        // back to sql3 or sql2 with the same bindings.
                        rows = dao.executeUpdate(tempSql, sqlBml);
                        if (rows <= 0) {
                            if (nodeState.equals("1")){
                            	tempSql = sql3;
                            }else{
                            	tempSql = sql2;
                            }
                            rows = dao.executeUpdate(tempSql, sqlBml);
                        }

                        if (rows > 0) {
                        	//获取联机指令返回串存DataSet
                        	DataMap sqlData = new DataMap();
                        	sqlData.put("ORDER_ID", orderid);
                        	sqlData.put("MPHONECODE", mphone);
                        	HashMap<String,String> rsltMap = new HashMap<String, String>();

                        	// NEED_OLCOM_ORDER is looked up by trade type code, with "1" as the
                        	// default. Only the value "0" turns on storing the returned parameters
                        	// and setting RESULT_TAG.
                        	ConfigManager cm=ConfigManager.getInstance();
                			String olcomorder=cm.getParamValue("NEED_OLCOM_ORDER", tradetypecode, "1");
                			if("0".equals(olcomorder)){
                				// The query binds ORDER_ID and MPHONECODE from the first order
                				// row. Its PARAM_CODE and PARAM_VALUE pairs are collected into
                				// tempData.
                				IDataset orderDataset = dao.queryList("TI_C_OLCOMCOMMONQUERY", "WordReplyBean-selectOlcommonQuery", sqlData);
                                boolean hasValue = false;
                                DataMap tempData = new DataMap();
                                for (Object o : orderDataset) {
                                	String param_code = ((IData) o).getString("PARAM_CODE"); //参数代码
                                	String param_value = ((IData) o).getString("PARAM_VALUE"); //参数值
                                	// hasValue follows the last put, not any put. If an earlier
                                	// put succeeded and the final one throws, hasValue ends false
                                	// and nothing is stored for the order.
                                	try {
                                		tempData.put(param_code, param_value);
                                		hasValue = true; // 至少有一个值
                                	} catch (Exception e) {
                                		hasValue = false;
                                	}
                                }
                                if (hasValue){
                                	// rsltMap holds at most one entry, keyed by orderid, and its
                                	// value is whatever string tempData.toString produces.
                                	rsltMap.put(orderid, tempData.toString());
                                }

                                for (Map.Entry<String, String> entry2 : rsltMap.entrySet()) {
                    				String value = entry2.getValue().toString();
                    				// Each piece of up to 1000 characters becomes its own row,
                    				// with IBSYSID set to the order id. With several pieces, the
                    				// first ends in ">>" and every later one starts with "<<". For
                    				// 2500 characters, the rows hold 1002, 1002 and 502
                    				// characters. A single piece is stored unchanged.
                    				String[] valueArr=split(value, 1000);
                    				int count=0;
                    				for(String param_value : valueArr){
                    					if(valueArr.length!=1){
                    						if(count==0){
                    							param_value=param_value+">>";
                    						}else{
                    							param_value="<<"+param_value;
                    						}
                    					}
                    					sqlData = new DataMap();
                        				sqlData.put("IBSYSID", entry2.getKey());
                        				sqlData.put("SUBSCRIBE_ID", tradeid);
                        				sqlData.put("DEAL_SEQ", dealseq);
                        				sqlData.put("PARAM_VALUE", param_value);
                        				dao.executeUpdate(sql4, sqlData);
                        				count++;
                    				}
                      		  	}

                				// This runs whenever the config is "0", even when the query
                				// returned nothing and no row was inserted. A SQLException here is
                				// logged without its details and swallowed, so the entry still
                				// goes on to stamp its orders and commit.
                				try {
                                	BML ss = new BML();
                                    ss.Bchg("RESULT_TAG", 0, "1");
                                    ss.Bchg("SUBSCRIBE_ID", 0, tradeid);
                                    ss.Bchg("DEAL_SEQ", 0, dealseq);
                                    ss.Bchg("EXEC_MONTH", 0, exec_month);
                                    dao.executeUpdate(sqlp, ss);
                                } catch (SQLException e) {
                                	logger.error("更新联指指令返回标志出错 ");
                                }
                			}

                            // Every order row gets RETDEAL_FLAG "1" and a finish time by ROWID.
                            // The node update, parameter rows and flags are then committed
                            // together.
                            String sql5 = sqlManager.getSqlStmt("TI_C_OLCOMORDER", "WordReplyBean-updateOlcomOrderRetdealflag");
                            for (int i = 0; i < list.size(); i++) {
                                OlcomOrderVo olcomVo = list.get(i);
                                BML bml = new BML();
                                bml.Bchg("RETDEAL_FLAG", 0, "1");
                                bml.Bchg("FINISH_TIME", 0, new Timestamp(DBCacheManager.getSysdateDirect()));
                                bml.Bchg("ROWID", 0, olcomVo.getRowid());
                                dao.executeUpdate(sql5, bml);
                            }
                            dao.commit();
                            long end = DBCacheManager.getSysdateDirect();
                            logger.info("[WordReplyBean] [" + tradeid + "," + dealseq + "," + nodeseq + "]联指工单竣工\tCost="
                                    + (end - start) + "ms");
                        } else {

                            // When neither node statement matched, the orders still get
                            // RETDEAL_FLAG "1" and are committed, but without a finish time.
                            // Unlike the sync-row method, no failure state or code is recorded.
                            logger.error("[WordReplyBean] 未更新到定单记录！recordStr= " + entry.getKey());
                            for(int i=0; i<list.size(); i++){
                            	OlcomOrderVo olcomVo=list.get(i);
                            	olcomVo.setRetdeal_flag("1");
                            }
                            dao.update("TI_C_OLCOMORDER", new String[]{"RETDEAL_FLAG"}, null, list);
                            dao.commit();
                        }
                    } else {
                        logger.error("[WordReplyBean] 数据格式错误！record=" + record);
                        throw new Exception("[WordReplyBean] 数据格式错误！record=" + record);
                    }
                } catch (Exception ex) {
                    // Rolls back the entry's uncommitted writes and stores retDealFlag on every
                    // order through a fresh BaseDao. The exception message is added to the front
                    // of desc1, which only the flow log below reads.
                    dao.rollback();

                    logger.error("[WordReplyBean]联指工单竣工出错！", ex);
                    BaseDao updao = new BaseDao();
                    desc1 = ex.getMessage()
                            + (StringTools.isValid(desc1) ? ("|" + desc1) : "");
                    for(int i=0;i<list.size();i++){
                    	OlcomOrderVo olcomVo=list.get(i);
                    	olcomVo.setRetdeal_flag(retDealFlag);
                    }
                    updao.update("TI_C_OLCOMORDER", new String[]{"RETDEAL_FLAG"},
                            null, list);
                } finally {
                    // This flow log matches the one in the sync-row method but is written through
                    // dao. Its Success label follows nodeState, which here means the incoming
                    // state "3".
                    if ((nodeVo != null)
                            && ("1".equals(nodeVo.getNode_log()))) {
                        long end = DBCacheManager.getSysdateDirect();
                        Timestamp endTs = new Timestamp(end);
                        FlowLogVO logvo = new FlowLogVO();
                        logvo.setIbsysid(DBCacheManager.nextFormatVal1Direct(
                                "SEQ_PUBLIC_ID", 8));
                        logvo.setExec_month(exec_month);
                        logvo.setSyscode(ConfigManager.INTF_SYSCODE);
                        logvo.setSubscribe_id(tradeid);
                        logvo.setDeal_seq(dealseq);
                        logvo.setFlow_instance_id(flowInstanceId);
                        logvo.setNode_seq(nodeseq);
                        logvo.setNode_method(nodeVo.getNode_method());
                        logvo.setStart_time(new Timestamp(start));
                        logvo.setFinish_time(endTs);
                        logvo.setNode_wo_num(list.size());
                        logvo.setExec_time((int) (end - start));
                        logvo.setDeal_direction("1");

                        if (nodeState.equals("1")) {
                            logvo.setDeal_state("0");
                            logvo.setDeal_detail(StringTools
                                    .subStringByByteLength("Success"
                                            + (StringTools
                                                    .isValid(desc1) ? ("|" + desc1)
                                                    : ""), 1024));
                        } else {
                            logvo.setDeal_state("1");
                            logvo.setDeal_detail(StringTools
                                    .subStringByByteLength("Failure"
                                            + (StringTools
                                                    .isValid(desc1) ? ("|" + desc1)
                                                    : ""), 1024));
                        }

                        try {
                            dao.insert("TL_B_FLOW_LOG", logvo);
                            dao.commit();
                        } catch (Exception e) {
                            dao.rollback();
                        }
                    }
                }
            }
        } catch (Exception e2) {
            // Logs without the exception object. As in the other method, reaching this catch ends
            // processing of the remaining entries.
            logger.error("[WordReplyBean]联指工单竣工出错！");
        }finally {
            if (dao != null)
            	dao.cleanDBBean();
        }
    }
	   /**
	    * Looks up the trade using subscribe_id parsed as a long, so a non-numeric id throws
	    * NumberFormatException to the caller, where it triggers the restore path. Only relation
	    * types 0 and 1 continue. Any other type returns without sending.
	    */
	   private static void sendSMS(IBPlatSynVo synvo) throws Exception {
	        if (synvo != null) {
	            TradeDao tDao = new TradeDao();
	            TradeVo tradeVo = tDao.selectTradeVo(synvo.getExec_month(), Long
	                    .parseLong(synvo.getSubscribe_id()), "0");
	            int Relation_type = Integer.parseInt(tradeVo.getRelation_type());
	            if (Relation_type == 1 || Relation_type == 0) {
	                IBPlatSynSubDao synSubDao = new IBPlatSynSubDao();
	                String deal_state = synvo.getDeal_state();
	                String staffId = synvo.getTrade_staff_id();
	                // With no staff id there is nobody to notify, so the method returns before any
	                // sub-row query.
	                if (staffId == null || "".equals(staffId)) {
	                    return;
	                }
	                List<IBPlatSynSubVo> platSynSubList = synSubDao.getVoListByVo(synvo);
	                String crmNO = "";
	                String title = "";
	                if (platSynSubList != null && !platSynSubList.isEmpty()) {
	                    String attrCode = null;
	                    // Info codes are matched ignoring case, and if several sub rows share a
	                    // code, the last one wins.
	                    for (IBPlatSynSubVo ibPlatSynSubVo : platSynSubList) {
	                        attrCode = ibPlatSynSubVo.getInfo_code();
	                        if ("EOMS_CRMNO".equalsIgnoreCase(attrCode)) {
	                            crmNO = ibPlatSynSubVo.getInfo_value();
	                        } else if ("EOMS_TITLE".equalsIgnoreCase(attrCode)) {
	                            title = ibPlatSynSubVo.getInfo_value();
	                        }
	                    }
	                }
	                // With no EOMS_CRMNO value, the number is cut from pkgseq, from index 4 up to
	                // but not including the last character. For pkgseq "ABCD12345X" this gives
	                // "12345". A pkgseq shorter than five characters makes subSequence throw.
	                if (crmNO == null || "".equalsIgnoreCase(crmNO)) {
	                    crmNO=(String)(synvo.getPkgseq().subSequence(4,(synvo.getPkgseq().length())-1));
	                }
	                DataContext context = new DataContext();
	                context.put("SUBSCRIBE_ID", crmNO);
	                context.put("TITLE", title);
	                String province = ConfigManager.getInstance().getParamValue("ProvinceInfo", "NamePY");
	                context.put("PROVINCE", province);
	                // The phone number is looked up from the staff id before the check below. When
	                // no number is found, nothing is sent.
	                String sms_phone =SmsUtil.getPhoneNumByStaff(staffId);
	                context.put("_RSMS_SERIAL_NUMBER", sms_phone);
	                // Deal states "20" and "30" pick the success template, and any other state
	                // picks the failure template.
	                if ("20".equalsIgnoreCase(deal_state) || "30".equalsIgnoreCase(deal_state)) {
	                    context.put("NODE_CODE", "newWorkSheetSuccessSend");
	                } else {
	                    context.put("NODE_CODE", "newWorkSheetFailSend");
	                }
	                if (sms_phone == null || "".equals(sms_phone)) {
	                    return;
	                }
	                SmsUtil.sender4DBSingle(context);
	            }
	        }
	    }

	   /**
	    * Returns the value of the last sub row whose info code is Bindtype, ignoring case. It
	    * returns an empty string when the row has no staff id or no such sub row exists. Its only
	    * caller uses it to choose trans_flag "15".
	    */
	   private static String getBindType(IBPlatSynVo synvo) throws Exception
	   {
		   IBPlatSynSubDao synSubDao = new IBPlatSynSubDao();
           String staffId = synvo.getTrade_staff_id();
           String bindtype = "";
           if (staffId == null || "".equals(staffId)) {
               return bindtype;
           }
           List<IBPlatSynSubVo> platSynSubList = synSubDao.getVoListByVo(synvo);

           if (platSynSubList != null && !platSynSubList.isEmpty()) {
               String attrCode = null;
               for (IBPlatSynSubVo ibPlatSynSubVo : platSynSubList) {
                   attrCode = ibPlatSynSubVo.getInfo_code();
                   if ("Bindtype".equalsIgnoreCase(attrCode)) {
                	   bindtype = ibPlatSynSubVo.getInfo_value();
                   }
               }
           }
           return bindtype;
	   }


}
