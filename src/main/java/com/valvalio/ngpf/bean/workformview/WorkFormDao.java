/*
 * Reads and updates the work-form table TF_F_WORKFORM through BaseDao. Most methods look up a
 * named SQL statement in SqlManager by table and tag, run it with queryList, queryBML or
 * executeUpdate on the caller's conditions, then log any failure and rethrow it. The WorkFormVo
 * loaders use the generic select and can attach sub-records from WorkFormSubDao and
 * WorkFormRsltSubDao on the same DBBean; auto-clean is switched off for that span and restored
 * afterwards. The queryWorkFormSub variants enrich rows that were already fetched, writing into
 * them in place. queryOverTimeData is static and maps rows into WorkFormVo by hand through its own
 * BaseDao.
 */
package com.valvalio.ngpf.bean.workformview;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.vo.work.WorkFormSubVo;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class WorkFormDao extends BaseDao {

    /**
     * Serves both as the SqlManager lookup key for statement tags and as the target table of the
     * generic select calls.
     */
    public static final String TABLE_NAME = "TF_F_WORKFORM";
    public static final String TABLE_NAME_QUEUE = "TF_F_WORKFORM_QUEUE";

    public WorkFormDao() {
        super();
    }

    public WorkFormDao(DBBean dbBean) {
        super(dbBean);
    }

    /**
     * The BML overload here and the IData overload below run the same statement tag; they differ
     * only in argument and result types.
     */
    public BML queryWorkFormByIbsysid(BML bml) throws Exception {
    	return queryBML(TABLE_NAME, "BPSWorkfromDao_queryWorkformAllData", bml);
    }

    public IDataset getWorkFormsUnionQueueByIbsysId(IData params) throws Exception{
        return queryList(TABLE_NAME, "WorkFormDao-getWorkFormsUnionQueueByIbsysId", params);
    }
    public IDataset queryWorkFormByIbsysid(IData data) throws Exception{
        return queryList(TABLE_NAME, "BPSWorkfromDao_queryWorkformAllData",data);
    }

    public IDataset queryAmendErrorManList(IData params) throws Exception{
        IDataset wfSet = queryList(TABLE_NAME, "SEL_AMEND_ERROR_MAN",params);
        return wfSet;
    }

    public IDataset queryWorkFormErrorList(IData params) throws Exception{
        IDataset wfSet = queryList(TABLE_NAME, "SEL_AMEND_ERROR",params);
        return wfSet;
    }

    /**
     * For each row whose SUB_FLAG is "1", loads its sub-records by IBSYSID and ACCEPT_MONTH and
     * copies only the values whose code appears in infoCodes onto the row, keyed by that code. For
     * example, with infoCodes {"A","B"} and sub-records A=1 and C=3, the row gains A=1 only. Rows
     * with any other flag are left untouched, and wfSet itself is returned.
     */
    public IDataset queryWorkFormSub(IDataset  wfSet, String[] infoCodes) throws Exception{
        WorkFormSubDao subDao = new WorkFormSubDao();
        for(int i=0;i<wfSet.size();i++){
            IData wfData = wfSet.getData(i);
            if("1".equals(wfData.getString("SUB_FLAG"))){
                IData subData = new DataMap();
                subData.put("IBSYSID",wfData.get("IBSYSID"));
                subData.put("ACCEPT_MONTH", wfData.getString("ACCEPT_MONTH"));
                //查询返档信息
                List<WorkFormSubVo> subVoList = subDao.queryWorkFormSubList(subData);
                for(WorkFormSubVo subVo: subVoList){
                    for(String infoCode:infoCodes){
                        if(subVo.getInfo_code().equals(infoCode))
                            wfData.put(infoCode,subVo.getInfo_value());
                    }
                }
            }
        }
        return wfSet;
    }

    /**
     * Like the overload above, but copies every sub-record onto the row. A code that matches an
     * existing column overwrites it, and a later record with the same code overwrites an earlier
     * one.
     */
    public IDataset queryWorkFormSub(IDataset  wfSet) throws Exception{
        WorkFormSubDao subDao = new WorkFormSubDao();
        for(int i=0;i<wfSet.size();i++){
            IData wfData = wfSet.getData(i);
            if("1".equals(wfData.getString("SUB_FLAG"))){
                IData subData = new DataMap();
                subData.put("IBSYSID",wfData.get("IBSYSID"));
                subData.put("ACCEPT_MONTH", wfData.getString("ACCEPT_MONTH"));
                //查询返档信息
                List<WorkFormSubVo> subVoList = subDao.queryWorkFormSubList(subData);
                for(WorkFormSubVo subVo: subVoList){
                    wfData.put(subVo.getInfo_code(),subVo.getInfo_value());
                }
            }
        }
        return wfSet;
    }

    public IDataset queryWorkformList(IData condBML) throws Exception {
        return queryList(TABLE_NAME, "SEL_WORKFORM_POOL", condBML);
    }

    public IDataset queryIsspWorkformList(IData condBML) throws Exception {
        return queryList(TABLE_NAME, "SEL_ISSP_WORKFORM_POOL", condBML);
    }

    public IDataset queryWorkFormForCentralize(IData condData) throws Exception {
        String sqlcode = null;
        SqlManager sqlManager = SqlManager.getInstance();
        // A DEAL_STATE of exactly "1" selects SEL_CENTRALIZE_WORKFORM; any other value, including
        // a missing one, selects SEL_CENTRALIZE_WORKFORMY.
        if ("1".equals(condData.getString("DEAL_STATE"))) {
            sqlcode = sqlManager.getSqlStmt(TABLE_NAME, "SEL_CENTRALIZE_WORKFORM");
        } else {
            sqlcode = sqlManager.getSqlStmt(TABLE_NAME, "SEL_CENTRALIZE_WORKFORMY");
        }
        IDataset dataSet = null;
        try {
            // This queryList overload takes the resolved statement text rather than a table and
            // tag. A failure is logged and the same exception is rethrown, so callers still see
            // it; the methods below follow the same pattern.
            dataSet = queryList(sqlcode, condData);
        } catch (Exception e) {
            logger.error("查询TF_F_WORKFORM出错：" + e);
            throw e;
        }
        return dataSet;
    }

    public IDataset queryWorkFormForIsspPrintConfirm(IData condData) throws Exception {
        String sqlcode = null;
        SqlManager sqlManager = SqlManager.getInstance();
        sqlcode = sqlManager.getSqlStmt(TABLE_NAME, "SEL_ISSP_PRINT_WORKFORM");
        IDataset dataSet = null;
        try {
            dataSet = queryList(sqlcode, condData);
        } catch (Exception e) {
            logger.error("查询TF_F_WORKFORM出错：" + e);
            throw e;
        }
        return dataSet;
    }

    public IDataset queryWorkFormForOutsideDeal(IData condData) throws Exception {
        String sqlcode = null;
        SqlManager sqlManager = SqlManager.getInstance();
        sqlcode = sqlManager.getSqlStmt(TABLE_NAME, "SEL_OUTSIDE_DEAL_WORKFORM");
        IDataset dataSet = null;
        try {
            dataSet = queryList(sqlcode, condData);
        } catch (Exception e) {
            logger.error("查询TF_F_WORKFORM出错：" + e);
            throw e;
        }
        return dataSet;
    }

    public IDataset queryWorkFormForCancle(IData condData) throws Exception {
        String sqlcode = null;
        SqlManager sqlManager = SqlManager.getInstance();
        sqlcode = sqlManager.getSqlStmt(TABLE_NAME, "SEL_CANCLE_WORKFORM");
        IDataset dataSet = null;
        try {
            dataSet = queryList(sqlcode, condData);
        } catch (Exception e) {
            logger.error("查询TF_F_WORKFORM出错：" + e);
            throw e;
        }
        return dataSet;
    }

    public BML getWorkFormCount(IData condData) throws Exception {
        String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME, "SEL_WORKFORM_COUNT");
        BML bml = null;
        try {
            // queryBML only takes BML, so the IData conditions are converted with DataConvertTools
            // first.
            bml = queryBML(sqlcode, DataConvertTools.toBML(condData));
        } catch (Exception e) {
            logger.error("查询TF_F_WORKFORM出错：" + e);
            throw e;
        }
        return bml;
    }

    /**
     * Also used by getReleWorkformId to fetch the related work form by SUBSCRIBE_ID.
     */
    public BML queryAllWorkFormData(BML condData) throws Exception {
        String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME, "SEL_WORKFORM_ALLDATA");
        BML bml = null;
        try {
            bml = queryBML(sqlcode, condData);
        } catch (Exception e) {
            logger.error("查询TF_F_WORKFORM出错：" + e);
            throw e;
        }
        return bml;
    }

    public IDataset queryPrintWorkFormData(IData condData) throws Exception {
        String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME, "SEL_PRINT_WORKFORM");
        IDataset dataSet = null;
        try {
            dataSet = queryList(sqlcode, condData);
        } catch (Exception e) {
            logger.error("查询TF_F_WORKFORM出错：" + e);
            throw e;
        }
        return dataSet;
    }

    public IDataset queryReturnWorkFormData(IData condData) throws Exception {
        String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME, "SEL_RETURN_WORKFORM");
        IDataset dataSet = null;
        try {
            dataSet = queryList(sqlcode, condData);
        } catch (Exception e) {
            logger.error("查询TF_F_WORKFORM出错：" + e);
            throw e;
        }
        return dataSet;
    }

    public void updateWorkFormRemark(BML condData) throws Exception {
        String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME, "UPDATE_REMARK_BY_SUBSCRIBE_ID");
        try {
            executeUpdate(sqlcode, condData);
        } catch (Exception e) {
            logger.error("更新出错：" + e);
            throw e;
        }
    }

    public void updateWorkForm(BML condData) throws Exception {
        String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME, "UPD_DISTRICTSTAFF_BY_SUBSCRIBE_ID_PLUS");
        try {
            executeUpdate(sqlcode, condData);
        } catch (Exception e) {
            logger.error("更新出错：" + e);
            throw e;
        }
    }

    /**
     * The caller chooses both the table key and the statement tag, so any statement SqlManager
     * knows can run through here.
     */
    public BML commonQuery(String tableName, String sqlTag, BML condData) throws Exception {
        String sqlcode = SqlManager.getInstance().getSqlStmt(tableName, sqlTag);
        BML resultBML = null;
        try {
            resultBML = queryBML(sqlcode, condData);
        } catch (Exception e) {
            logger.error("查询出错：" + e);
            throw e;
        }
        return resultBML;
    }

    /**
     * Same flow as updateCommonFuntion below; only the logged message differs.
     */
    public void updateWorkFormInfo(String tableName, String sqlTag, BML cond) throws Exception {
        SqlManager sqlManager = SqlManager.getInstance();
        String sqlCode = sqlManager.getSqlStmt(tableName, sqlTag);
        try {
            executeUpdate(sqlCode, cond);
        } catch (Exception e) {
            logger.error("更新工单表出错：" + e);
            throw e;
        }
    }

    public void updateCommonFuntion(String tableName, String sqlTag, BML cond) throws Exception {
        SqlManager sqlManager = SqlManager.getInstance();
        String sqlCode = sqlManager.getSqlStmt(tableName, sqlTag);
        try {
            executeUpdate(sqlCode, cond);
        } catch (Exception e) {
            logger.error("更新出错：" + e);
            throw e;
        }
    }

    /**
     * Looks up the relation row for this work form's SUBSCRIBE_ID in TF_F_WORKFORM_RELE. Returns
     * the IBSYSID of the work form on the other side of the pair, or null if there is no relation,
     * the other id is empty, or no work form is found.
     */
    public String getReleWorkformId(BML workform) throws Exception {
        String workId = null;
        SqlManager sqlManager = SqlManager.getInstance();
        String sqlCode = sqlManager.getSqlStmt("TF_F_WORKFORM_RELE", "SEL_WORKFORM_RELE_BY_SUBSCRIBEID");
        BML releWorkform = null;
        BML releWorkformInfo = null;
        try {
            releWorkform = queryBML(sqlCode, workform);
            if (releWorkform != null) {
                // A relation pair can hold the given id on either side. With given S1 and a row
                // S1/RELE S2, the result is S2. With a row holding S2/RELE S1, the SUBSCRIBE_ID S2
                // is taken.
                String subscribeId = workform.Bget("SUBSCRIBE_ID", 0).equals(releWorkform.Bget("SUBSCRIBE_ID", 0)) ? releWorkform.Bget("RELE_SUBSCRIBE_ID", 0) : releWorkform
                        .Bget("SUBSCRIBE_ID", 0);
                if (subscribeId != null && !"".equals(subscribeId)) {
                    BML condData = new BML();
                    condData.Bappend("SUBSCRIBE_ID", subscribeId);
                    releWorkformInfo = queryAllWorkFormData(condData);
                    if (releWorkformInfo != null) {
                        // Only the first returned work form's IBSYSID is used.
                        workId = releWorkformInfo.Bget("IBSYSID", 0);
                    }
                }
            }
        } catch (Exception e) {
            logger.error("查询出错：" + e);
            throw e;
        }
        return workId;
    }

    /**
     * All three keys go into the select condition; the inline note expects DEAL_SEQ to narrow the
     * result to one row, yet a list is returned.
     */
    public List<WorkFormVo> selectWorkFormVoListBySubscribeId(String subscribeId, String dealSeq, String accept_month) throws Exception {
        BML bml = new BML();
        bml.Bchg("SUBSCRIBE_ID", 0, subscribeId);
        bml.Bchg("DEAL_SEQ", 0, dealSeq);// 获得唯一一条
        bml.Bchg("ACCEPT_MONTH", 0, accept_month);
        List<WorkFormVo> voList = null;
        try {
            voList = select(TABLE_NAME, null, bml, null, null, WorkFormVo.class);
        } catch (Exception e) {
            logger.error("查询出错：" + e);
            throw e;
        }
        return voList;
    }

    public List<WorkFormVo> getWorkFormVoListByIbsysid(String ibsysid, int accept_month, boolean sub, boolean rsltsub) throws Exception {
        BML bml = new BML();
        bml.Bchg("IBSYSID", 0, ibsysid);
        // An accept_month of zero or less leaves the month out of the filter.
        if (accept_month > 0)
            bml.Bchg("ACCEPT_MONTH", 0, accept_month);
        List<WorkFormVo> voList = null;
        // Auto-clean is saved and disabled so that select and fillWorkFormSubAll run on one
        // DBBean. The finally block restores the flag and then cleans the bean if the restored
        // setting calls for it.
        boolean tmp = isAutoClean();
        setAutoClean(false);
        try {
            voList = select(TABLE_NAME, null, bml, null, null, WorkFormVo.class);
            fillWorkFormSubAll(voList, sub, rsltsub);
        } finally {
            setAutoClean(tmp);
            cleanDBBeanIfNeed();
        }
        return voList;
    }

    /**
     * 查询该业务所有工单信息
     * 
     * @param accept_month
     *            不代表所有工单均属于该月份
     */
    public List<WorkFormVo> selectWorkFormVoListBySubscribeId(String subscribeId, int accept_month, boolean sub, boolean rsltsub) throws Exception {
        boolean tmp = isAutoClean();
        setAutoClean(false);
        BML bml = new BML();
        // The given value is placed under IBSYSID, so the filter runs on the IBSYSID column.
        bml.Bchg("IBSYSID", 0, subscribeId);
        if (accept_month > 0)
            bml.Bchg("ACCEPT_MONTH", 0, accept_month);
        List<WorkFormVo> voList = null;
        try {
            voList = select(TABLE_NAME, null, bml, null, null, WorkFormVo.class);
            fillWorkFormSubAll(voList, sub, rsltsub);
        } finally {
            setAutoClean(tmp);
            cleanDBBeanIfNeed();
        }
        return voList;
    }

    /**
     * Does nothing when both flags are false. The sub DAOs share this DAO's DBBean with auto-clean
     * off, so fetching for one row does not clean the bean before the next.
     */
    private void fillWorkFormSubAll(List<WorkFormVo> voList, boolean sub, boolean rsltsub) throws Exception {
        if (sub || rsltsub) {
            WorkFormSubDao dao1 = new WorkFormSubDao(getDbBean());
            dao1.setAutoClean(false);
            WorkFormRsltSubDao dao2 = new WorkFormRsltSubDao(getDbBean());
            dao2.setAutoClean(false);
            for (WorkFormVo vo : voList) {
                // Form sub-records are loaded only for rows whose SUB_FLAG is "1" and only when
                // sub is set.
                if ("1".equals(vo.getSub_flag()) && sub) {
                    vo.setWorkFormSubVoList(dao1.getVoListByVo(vo));
                }
                // Runs for every row whenever either flag is set, so sub=true with rsltsub=false
                // still loads result sub-records.
                vo.setWorkFormRsltSubVoList(dao2.getRsltSubVoList(vo));
            }
        }
    }

    /**
     * Static, so it uses a new BaseDao rather than this instance's DBBean. It returns an empty
     * list rather than null when nothing matches, and logs the row count on success.
     */
    public static List<WorkFormVo> queryOverTimeData() throws Exception {
        List<WorkFormVo> workFormlist = new ArrayList<WorkFormVo>();
        BaseDao dao = new  BaseDao();
        IDataset dataset = null;
        try {
            String sql = SqlManager.getInstance().getSqlStmt(TABLE_NAME, "WorkformDao_queryOverTimeData");
            if (dataset == null) {
                // The statement text is trimmed before it runs; the dataset is always null at this
                // point, so the query always executes.
                dataset = dao.queryList(sql.toString().trim());
            }

            if (dataset != null && !dataset.isEmpty()) {
                for (int i = 0; i < dataset.size(); i++) {
                    IData data = dataset.getData(i);
                    WorkFormVo vo = getWorkformVObyResultSet(data);
                    workFormlist.add(vo);
                }
            }
            logger.info("WorkformDao_queryOverTimeData: 查询成功" + workFormlist.size());
        } catch (Exception e) {
            logger.error("WorkformDao_queryOverTimeData: 查询失败 ", e);
            throw e;
        }
        return workFormlist;
    }

    /**
     * Copies each column into the matching WorkFormVo field; a column not read here does not reach
     * the VO.
     */
    private static WorkFormVo getWorkformVObyResultSet(IData data) throws Exception {
        WorkFormVo vo = new WorkFormVo();
        vo.setIbsysid(data.getString("IBSYSID"));
        vo.setBusiness_type(data.getString("BUSINESS_TYPE"));
        vo.setWorkform_type(data.getString("WORKFORM_TYPE"));
        vo.setSubscribe_id(data.getString("SUBSCRIBE_ID"));
        vo.setWorkform_templet_id(data.getString("WORKFORM_TEMPLET_ID"));
        vo.setPre_node_templet_id(data.getString("PRE_NODE_TEMPLET_ID"));
        vo.setNode_templet_id(data.getString("NODE_TEMPLET_ID"));
        // ROLE_ID defaults to an empty string instead of null.
        vo.setRole_id(data.getString("ROLE_ID", ""));
        vo.setDo_district_staff_id(data.getString("DO_DISTRICT_STAFF_ID"));
        vo.setNode_seq(data.getInt("NODE_SEQ"));
        vo.setArea_type(data.getString("AREA_TYPE"));
        vo.setArea_id_list(data.getString("AREA_ID_LIST"));
        vo.setPriority(data.getInt("PRIORITY"));
        vo.setSeq(data.getInt("SEQ"));
        vo.setIn_mode_code(data.getString("IN_MODE_CODE"));
        vo.setFlow_state(data.getString("FLOW_STATE"));
        vo.setDeal_state(data.getString("DEAL_STATE"));
        vo.setDeal_desc(data.getString("DEAL_DESC"));
        // Timestamp.valueOf requires the yyyy-mm-dd hh:mm:ss[.f] form and throws
        // IllegalArgumentException otherwise, which fails the whole query. A null column stays
        // null; the same applies to INSERT_TIME and UPDATE_TIME below.
        vo.setDeal_time(data.getString("DEAL_TIME") != null ? Timestamp.valueOf(data.getString("DEAL_TIME")) : null);
        vo.setPlan_deal_time(data.getInt("PLAN_DEAL_TIME"));
        vo.setReal_deal_time(data.getInt("REAL_DEAL_TIME"));
        vo.setInsert_time(data.getString("INSERT_TIME") != null ? Timestamp.valueOf(data.getString("INSERT_TIME")) : null);
        vo.setUpdate_time(data.getString("UPDATE_TIME") != null ? Timestamp.valueOf(data.getString("UPDATE_TIME")) : null);
        vo.setCity_code(data.getString("CITY_CODE"));
        vo.setEparchy_code(data.getString("EPARCHY_CODE"));
        vo.setDepart_id(data.getString("DEPART_ID"));
        vo.setDepart_name(data.getString("DEPART_NAME"));
        vo.setStaff_id(data.getString("STAFF_ID"));
        vo.setStaff_name(data.getString("STAFF_NAME"));
        vo.setStaff_phone(data.getString("STAFF_PHONE"));
        vo.setSub_flag(data.getString("SUB_FLAG"));
        vo.setExec_month(data.getInt("EXEC_MONTH"));
        vo.setRsrv_str1(data.getString("RSRV_STR1"));
        vo.setRsrv_str2(data.getString("RSRV_STR2"));
        vo.setRsrv_str3(data.getString("RSRV_STR3"));
        vo.setRsrv_str4(data.getString("RSRV_STR4"));
        vo.setRsrv_str5(data.getString("RSRV_STR5"));
        vo.setRsrv_str6(data.getString("RSRV_STR6"));
        vo.setRsrv_str7(data.getString("RSRV_STR7"));
        vo.setRemark(data.getString("REMARK"));
        return vo;
    }

}
