/*
 * Reads and writes platform-sync rows in TL_B_IBPLAT_SYN and, on request, attaches their child
 * rows from the sub and result-sub tables. Each select builds a BML of equality filters, runs it
 * against the main table, then passes the list to fillIBPlatSynSubAll, which queries two child
 * DAOs over this DAO's DB bean. Auto clean is suspended for the whole call and restored in a
 * finally block, so the bean stays usable until the child queries finish. The insert writes main
 * rows and then their sub rows, committing itself only when the bean was in auto-commit mode.
 */
package com.valvalio.ngpf.bean.work;

import com.valvalio.common.data.IData;
import com.valvalio.ngpf.vo.work.IBPlatSynSubVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.SqlParser;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class IBPlatSynDao extends BaseDao {
    public static String tableName = "TL_B_IBPLAT_SYN";
    public static String tableNameHis = "TL_BH_IBPLAT_SYN";

    public IBPlatSynDao() {
        super();
    }

    public IBPlatSynDao(DBConfigInfo dbConfig) {
        super(dbConfig);
    }

    public IBPlatSynDao(DBBean dbBean) {
        super(dbBean);
    }

    /**
     * Draws the next value of database sequence SEQ_PLATSYN_ID as a string.
     */
    public String getPlatSynId() {
        return this.getSequence("SEQ_PLATSYN_ID");
    }

    public List<IBPlatSynVo> selectIBPlatSynVoListBySubscribeId(String subscribeId, String dealSeq, int exec_month,
                                                                int nodeSeq, boolean sub, boolean rsltsub)
            throws Exception {
        // Remember and suspend auto clean so the bean is kept for the child lookups; the finally
        // block restores the flag and cleans the bean if needed, even when the select throws.
        boolean tmp = isAutoClean();
        setAutoClean(false);
        BML bml = new BML();
        bml.Bchg("SUBSCRIBE_ID", 0, subscribeId);
        bml.Bchg("DEAL_SEQ", 0, dealSeq);
        bml.Bchg("EXEC_MONTH", 0, exec_month);
        bml.Bchg("NODE_SEQ", 0, nodeSeq);

        List<IBPlatSynVo> voList = null;
        try {
            voList = select(tableName, null, bml, null, null, IBPlatSynVo.class);
            // sub loads rows from TL_B_IBPLAT_SYN_SUB and rsltsub loads rows from
            // TL_B_IBPLAT_SYN_RSLT_SUB; with both false no child query runs.
            fillIBPlatSynSubAll(voList, sub, rsltsub);
        } finally {
            setAutoClean(tmp);
            cleanDBBeanIfNeed();
        }
        return voList;
    }

    /**
     * Matches on subscribe id and node seq only, so rows of every deal seq and exec month come
     * back.
     */
    public List<IBPlatSynVo> selectIBPlatSynVoListBySubscribeId(String subscribeId, int nodeSeq, boolean sub,
                                                                boolean rsltsub) throws Exception {
        boolean tmp = isAutoClean();
        setAutoClean(false);
        BML bml = new BML();
        bml.Bchg("SUBSCRIBE_ID", 0, subscribeId);
        bml.Bchg("NODE_SEQ", 0, nodeSeq);
        List<IBPlatSynVo> voList = null;
        try {
            voList = select(tableName, null, bml, null, null, IBPlatSynVo.class);
            fillIBPlatSynSubAll(voList, sub, rsltsub);
        } finally {
            setAutoClean(tmp);
            cleanDBBeanIfNeed();
        }
        return voList;
    }

    public List<IBPlatSynVo> selectIBPlatSynVoListBySubscribeIdMonth(String subscribeId, int nodeSeq, boolean sub,
                                                                     boolean rsltsub) throws Exception {
        boolean tmp = isAutoClean();
        setAutoClean(false);
        BML bml = new BML();
        bml.Bchg("SUBSCRIBE_ID", 0, subscribeId);
        bml.Bchg("NODE_SEQ", 0, nodeSeq);
        // Unlike the overload above, adds an ACCEPT_MONTH condition built by
        // SqlParser.calMonthPartitionBML with offset -2.
        SqlParser.calMonthPartitionBML(bml, "ACCEPT_MONTH", -2);
        List<IBPlatSynVo> voList = null;
        try {
            voList = select(tableName, null, bml, null, null, IBPlatSynVo.class);
            fillIBPlatSynSubAll(voList, sub, rsltsub);
        } finally {
            setAutoClean(tmp);
            cleanDBBeanIfNeed();
        }
        return voList;
    }

    public List<IBPlatSynVo> selectIBPlatSynVoListByPlatSynId(String platSynId, int exec_month, boolean sub,
                                                              boolean rsltsub) throws Exception {
        boolean tmp = isAutoClean();
        setAutoClean(false);
        BML bml = new BML();
        bml.Bchg("PLAT_SYN_ID", 0, platSynId);
        bml.Bchg("EXEC_MONTH", 0, exec_month);

        List<IBPlatSynVo> voList = null;
        try {
            voList = select(tableName, null, bml, null, null, IBPlatSynVo.class);
            fillIBPlatSynSubAll(voList, sub, rsltsub);
        } finally {
            setAutoClean(tmp);
            cleanDBBeanIfNeed();
        }
        return voList;
    }

    // 填充从表的数据列表
    private void fillIBPlatSynSubAll(List<IBPlatSynVo> voList, boolean sub, boolean rsltsub) throws Exception {
        // Both child DAOs are built once per call on this DAO's bean with autoClean false, then
        // queried once per VO per requested table: 10 rows with both flags set cost 20 extra
        // selects.
        if (sub || rsltsub) {
            IBPlatSynSubDao dao = new IBPlatSynSubDao(this.getDbBean(), false);
            IBPlatSynRsltSubDao dao1 = new IBPlatSynRsltSubDao(this.getDbBean(), false);
            for (IBPlatSynVo vo : voList) {
                if (sub)
                    vo.setIbPlatSynSubVoList(dao.getVoListByVo(vo));
                if (rsltsub)
                    vo.setIbPlatSynRsltSubVoList(dao1.getVoListByVo(vo));
            }
        }
    }

    /**
     * A null list does nothing; every VO's sub list is gathered first so the sub rows can be
     * inserted in one call after the main rows.
     */
    public void insertIBPlatSynVoList(List<IBPlatSynVo> voList) throws Exception {
        if (voList == null) {
            return;
        }

        List<IBPlatSynSubVo> list = new ArrayList<IBPlatSynSubVo>();
        for (IBPlatSynVo vo : voList) {
            list.addAll(vo.getIbPlatSynSubVoList());
        }
        boolean tmp = isAutoClean();
        boolean autoCommit = false;
        setAutoClean(false);
        try {
            // If the bean was auto-committing, this method owns the transaction: it commits after
            // both inserts, rolls back on any exception and restores auto commit. If the bean was
            // already manual, nothing is committed here and the caller must commit or roll back.
            autoCommit = this.getDbBean().getAutoCommit();
            if (autoCommit) {
                this.setAutoCommit(false);
            }
            this.setAutoCommit(false);
            insert(tableName, voList);
            // The sub DAO shares this bean with auto clean off so its insert runs in the same open
            // transaction.
            IBPlatSynSubDao dao = new IBPlatSynSubDao(this.getDbBean());
            dao.setAutoClean(false);
            dao.insertIBPlatSynSubVoList(list);
            if (autoCommit) {
                this.commit();
            }
        } catch (Exception e) {
            if (autoCommit) {
                this.rollback();
            }
            throw e;
        } finally {
            if (autoCommit) {
                this.setAutoCommit(autoCommit);
            }
            setAutoClean(tmp);
            cleanDBBeanIfNeed();
        }
    }

    public void updateIBPlatSynVoList(List<IBPlatSynVo> voList) throws Exception {
        // Writes only the DEAL_STATUS column of each VO.
        this.update(tableName, new String[]{"DEAL_STATUS"}, null, voList);
    }

    public boolean updateDealState(IData data) throws Exception {
        // Runs the UPDATE_DEAL statement for TL_B_IBPLAT_SYN with the values in data; true means
        // at least one row changed, false means none matched.
        int updated = executeUpdateVo("TL_B_IBPLAT_SYN", "UPDATE_DEAL", data);
        if (updated > 0)
            return true;
        else
            return false;
    }
}
