/*
 * Handles work-order rows in TF_F_WORKFORM and the related tables TF_F_WORKFORM_SUB,
 * TF_F_WORKFORM_RSLT_SUB, TF_F_WORKFORM_QUEUE and the param tables. It covers queries, upserts of
 * attribute rows, staff assignment, SMS notices and driving a BPM flow engine. The core path is
 * commonPageDriveProcess. It saves sub and result attributes, loads the order rows, overlays
 * incoming values on them by reflection, and then does one of two things. Either it updates the
 * rows in place, or it moves them from TF_F_WORKFORM to TF_F_WORKFORM_QUEUE and calls
 * activityExecute, restoring saved snapshots if that call fails. Inside one call, several DAOs
 * share the DB bean from workFormDao.initDbBean, so a single commit or rollback covers them all.
 * DAOs are created per call and the only field is a static logger, so nothing carries over between
 * calls.
 */
package com.valvalio.ngpf.bean.workformview;

import com.valvalio.biz.BizVisit;
import com.valvalio.biz.bean.BizBean;
import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.ngpf.bean.logger.OperLogDao;
import com.valvalio.ngpf.bean.subs.ParamDao;
import com.valvalio.ngpf.bean.subs.ParamRsltDao;
import com.valvalio.ngpf.common.SmsUtil;
import com.valvalio.ngpf.flow.FlowNodeManager;
import com.valvalio.ngpf.flow.WorkServProc;
import com.valvalio.ngpf.vo.common.FlowLogVO;
import com.valvalio.ngpf.vo.common.OperLogVo;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.ParamRsltVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.work.WorkFormRsltSubVo;
import com.valvalio.ngpf.vo.work.WorkFormSubVo;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>
 * 工单流水Bean类
 * </p>
 */

public class WorkFormBean extends BizBean
{
    /**
     * Shared logger. SMS sending and operation logging report their failures here at debug level
     * and swallow them instead of rethrowing.
     */
    protected static final Logger logger = UIPLogger.getLogger(WorkFormBean.class);

    /**
     * Updates the appointment time on TF_F_WORKFORM with the "WorkFormBean-UpdateAppointmentTime"
     * statement, then writes one TF_F_WORKFORM_SUB row per entry of infos, all in one transaction.
     * param must carry WORK_ID, which becomes IBSYSID on each sub row, and ACCEPT_MONTH. Each info
     * maps ATTR_CODE to INFO_CODE, ATTR_NAME to RSRV_STR1 and ATTR_VALUE to INFO_VALUE. SEQ is the
     * entry's position, so three infos get SEQ 0, 1 and 2. An empty infos still commits the main
     * update.
     */
    public void processAppointmentTime(IData param, IDataset infos) throws Exception {

        WorkFormSubDao subDao = new WorkFormSubDao();

        try {
            // Both flags are turned off so the update and every sub insert stay on one open
            // connection and become visible together at the commit below.
            subDao.setAutoClean(false);
            subDao.setAutoCommit(false);

            subDao.executeUpdate("TF_F_WORKFORM", "WorkFormBean-UpdateAppointmentTime", param);

            // The same sub map shape is rebuilt per entry; a new DataMap each time keeps values
            // from one entry out of the next.
            for (int i = 0; i < infos.size(); i++) {
                IData data = infos.getData(i);
                IData sub = new DataMap();
                sub.put("IBSYSID", param.getString("WORK_ID"));
                sub.put("ACCEPT_MONTH", param.getString("ACCEPT_MONTH"));
                sub.put("INFO_CODE", data.getString("ATTR_CODE"));
                sub.put("RSRV_STR1", data.getString("ATTR_NAME"));
                sub.put("INFO_VALUE", data.getString("ATTR_VALUE"));
                sub.put("SEQ", i);
                subDao.executeUpdate("TF_F_WORKFORM_SUB", "WorkFormBean-processAppointmentTime", sub);
            }
            // Commit runs only after the last sub row is written, so a failure part-way through
            // the loop leaves nothing committed.
            subDao.commit();
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            // The finally block releases the DB bean on success and on failure alike.
            if (subDao != null) {
                subDao.cleanDBBean();
            }
        }
    }

    /**
     * 用户满意度提交方法，此方法先保存用户满意度子属性数据表，
     * 然后再更新工单状态并驱动流程。
     * 
     * @param paramData
     * @throws Exception
     */
    public void checkinWorkSheet(IData paramData) throws Exception {
        // Copies only four keys into a fresh map. saveWorkFormSub skips IBSYSID and ACCEPT_MONTH
        // as attribute names, so only EOMS_CLOSESATISFYDEGREE and EOMS_CLOSEDESC become sub rows,
        // and only when their values are non-empty.
        IData data = new DataMap();
        data.put("IBSYSID", paramData.getString("IBSYSID"));
        data.put("ACCEPT_MONTH", paramData.getString("ACCEPT_MONTH"));
        data.put("EOMS_CLOSESATISFYDEGREE", paramData.getString("EOMS_CLOSESATISFYDEGREE"));
        data.put("EOMS_CLOSEDESC", paramData.getString("EOMS_CLOSEDESC"));
        //保存工单子属性
        saveWorkFormSub(data);
        //处理条件
        IData condData = new DataMap();
        // condData identifies the order. It is the WHERE part of the update and the key for
        // loading the rows.
        condData.put("IBSYSID", paramData.getString("IBSYSID"));
        condData.put("ACCEPT_MONTH", paramData.getString("ACCEPT_MONTH"));
        //更新值
        IData formData = new DataMap();
        // DEAL_STATE "2" is overlaid on the loaded rows. The 6-argument commonPageDriveProcess is
        // called with no sub or result data, trans_flag "0" and driving on, so the rows move to
        // the queue table and the engine runs.
        formData.put("DEAL_STATE", "2");
        //驱动流程
        commonPageDriveProcess(condData, formData, null, null, "0", true);
    }

    /**
     * 工单退单
     * 
     * @param paramData
     * @throws Exception
     */
    public void untreadWorkSheet(IData paramData) throws Exception {
        // Same shape as checkinWorkSheet, but it stores the EOMS_UNTREADOPTYPE and
        // EOMS_UNTREADOPDESC attributes. The only other difference is that the flow engine
        // receives trans_flag "1" instead of "0".
        IData data = new DataMap();
        data.put("IBSYSID", paramData.getString("IBSYSID"));
        data.put("ACCEPT_MONTH", paramData.getString("ACCEPT_MONTH"));
        data.put("EOMS_UNTREADOPTYPE", paramData.getString("EOMS_UNTREADOPTYPE"));
        data.put("EOMS_UNTREADOPDESC", paramData.getString("EOMS_UNTREADOPDESC"));
        //保存工单子属性
        saveWorkFormSub(data);
        //处理条件
        IData condData = new DataMap();
        condData.put("IBSYSID", paramData.getString("IBSYSID"));
        condData.put("ACCEPT_MONTH", paramData.getString("ACCEPT_MONTH"));
        //更新值
        IData formData = new DataMap();
        // As in checkinWorkSheet, DEAL_STATE "2" is the only overlay value, and the rows are moved
        // and driven because isDriverProcess is true.
        formData.put("DEAL_STATE", "2");
        //驱动流程
        commonPageDriveProcess(condData, formData, null, null, "1", true);
    }

    /**
     * 工单保存自属性数据表
     * 
     * @param paramData
     * @throws Exception
     */
    public void saveWorkFormSub(IData paramData) throws Exception {
        //初始化WorkFormSubDao
        WorkFormSubDao subDao = new WorkFormSubDao();
        // initDbBean runs before the flags are set, so delete, insert and commit all use this one
        // bean.
        subDao.initDbBean();
        subDao.setAutoClean(false);
        subDao.setAutoCommit(false);

        try {

            if (paramData != null) {

                // paramData is treated as a flat map of attribute code to value. IBSYSID and
                // ACCEPT_MONTH in it serve only as the key of every row written.
                String[] paramNames = paramData.getNames();
                BML deleteBML = null;
                BML insertBML = null;

                if (paramNames != null && paramNames.length > 0) {

                    for (String name : paramNames) {

                        // Empty values are skipped, so a blank field never clears an existing
                        // stored attribute. Example: {IBSYSID:"A", ACCEPT_MONTH:"5",
                        // EOMS_CLOSEDESC:"ok", X:""} gives one delete plus insert for
                        // EOMS_CLOSEDESC and nothing for X.
                        if (!paramData.getString(name, "").equals(""))  {

                            if(!"IBSYSID".equalsIgnoreCase(name)&&!"ACCEPT_MONTH".equalsIgnoreCase(name)){
	                            insertBML = new BML();
	                            deleteBML = new BML();
	                            insertBML.Bappend("IBSYSID", paramData.getString("IBSYSID"));
	                            insertBML.Bappend("ACCEPT_MONTH", paramData.getString("ACCEPT_MONTH"));
	                            insertBML.Bappend("INFO_CODE", name);
	                            deleteBML.Bappend("IBSYSID", paramData.getString("IBSYSID"));
	                            deleteBML.Bappend("ACCEPT_MONTH", paramData.getString("ACCEPT_MONTH"));
	                            deleteBML.Bappend("INFO_CODE", name);
	                            // Deleting by IBSYSID, ACCEPT_MONTH and INFO_CODE before inserting
	                            // makes each code an upsert. Repeated calls leave one row per
	                            // code, with SEQ 0 and the latest value.
	                            subDao.delete("TF_F_WORKFORM_SUB", deleteBML);
	                            insertBML.Bappend("SEQ", 0);
	                            insertBML.Bappend("INFO_VALUE", paramData.getString(name, ""));
	                            subDao.insert("TF_F_WORKFORM_SUB", insertBML);
	                        }
                        }
                    }
                    // Commit is reached only when paramData has names. A null or empty paramData
                    // writes nothing and commits nothing, but the finally block still releases the
                    // bean.
                    subDao.commit();
                }
            }
        }
        catch (Exception ex) {
            // Rollback undoes deletes already done in this loop, so a failed insert never leaves a
            // code deleted with no replacement.
            subDao.rollback();
            throw ex;
        }
        finally {
            subDao.cleanDBBean();
        }
    }

    /**
     * 根据业务流水查询工单信息
     */
    public IDataset getWorkFormsBySubscribeId(IData data) throws Exception
    {
        // Passes the caller's map straight to the named TF_F_WORKFORM statement; the statement
        // decides which keys are used as conditions.
        WorkFormDao wfDao = new WorkFormDao();
        return wfDao.queryList("TF_F_WORKFORM", "WorkFormBean-getWorkFormsBySubscribeId",
                data);
    }

    /**
     * 根据业务流水查询工单信息
     */
    public IDataset getRenewWorkSheet(IData data) throws Exception
    {
        // Same pass-through as above, using the "WorkFormBean-getRenewWorkSheet" statement.
        WorkFormDao wfDao = new WorkFormDao();
        return wfDao.queryList("TF_F_WORKFORM", "WorkFormBean-getRenewWorkSheet", data);
    }

    /**
     * 根据业务流水查询工单信息
     */
    public IDataset getResponseWorkSheet(IData data) throws Exception
    {
        // Two steps: the named statement selects the order rows, then queryWorkFormSub is given
        // those rows and its result is what callers get.
        WorkFormDao wfDao = new WorkFormDao();
        IDataset wfSet = wfDao.queryList("TF_F_WORKFORM", "WorkFormBean-getResponseWorkSheet",
                data);
        return wfDao.queryWorkFormSub(wfSet);
    }

    public String getResponseWorkSheetSum(String pkgseq) throws Exception
    {
        // Wraps the package sequence in a map as PKGSEQ for the count statement.
        WorkFormDao wfDao = new WorkFormDao();
        IData data = new DataMap();
        data.put("PKGSEQ", pkgseq);
        IDataset dataset = wfDao.queryList("TF_F_WORKFORM",
                "WorkFormBean-getResponseWorkSheetSum", data);
        // The statement returns an aggregate row; SUM is read from its first row. An empty result
        // makes first() yield no row to read from.
        return dataset.first().getString("SUM");
    }

    /**
     * 根据业务流水查询工单信息
     */
    public IDataset getResponseWorkSheetByIbsysid(IData data) throws Exception
    {
        // Same two-step lookup as getResponseWorkSheet, but the first query is keyed for IBSYSID.
        WorkFormDao wfDao = new WorkFormDao();
        IDataset wfSet = wfDao.queryList("TF_F_WORKFORM",
                "WorkFormBean-getResponseWorkSheetByIbsysid", data);
        return wfDao.queryWorkFormSub(wfSet);
    }

    /**
     * 根据业务流水查询工单信息
     */
    public IDataset getResponseWorkSheetByPkgSeq(IData data) throws Exception
    {
        // Same two-step lookup, with the first query keyed for PKGSEQ.
        WorkFormDao wfDao = new WorkFormDao();
        IDataset wfSet = wfDao.queryList("TF_F_WORKFORM",
                "WorkFormBean-getResponseWorkSheetByPkgSeq", data);
        return wfDao.queryWorkFormSub(wfSet);
    }

    /**
     * 根据业务流水查询工单信息
     */
    public IDataset getCheckinWorkSheet(IData data) throws Exception
    {
        // Plain pass-through to the "WorkFormBean-getCheckinWorkSheet" statement.
        WorkFormDao wfDao = new WorkFormDao();
        return wfDao.queryList("TF_F_WORKFORM", "WorkFormBean-getCheckinWorkSheet", data);
    }

    /**
     * 根据业务流水查询工单信息
     */
    public IDataset getWorkFormQueBySubscribeId(IData data) throws Exception
    {
        // Queries TF_F_WORKFORM_QUEUE, where commonPageDriveProcess moves rows when it drives the
        // flow, rather than TF_F_WORKFORM.
        WorkFormDao wfDao = new WorkFormDao();
        return wfDao.queryList("TF_F_WORKFORM_QUEUE",
                "WorkFormBean-getWorkFormQueBySubscribeId", data);
    }

    /**
     * 根据工单流水更新处理状态
     */
    public void updDealStatusById(IData data) throws Exception
    {
        // Single update through the "WorkFormBean-updDealStatusById" statement; this DAO's own
        // commit settings apply, since none are changed here.
        WorkFormDao wfDao = new WorkFormDao();
        wfDao.executeUpdate("TF_F_WORKFORM", "WorkFormBean-updDealStatusById", data);
    }

    /**
     * 根据业务流水查询工单信息
     */
    public IDataset getWorkFormsUnionQueueByIbsysId(IData data) throws Exception
    {
        // Delegates to the DAO query that reads the active and queued tables together; sendSMS
        // uses the same query.
        WorkFormDao wfDao = new WorkFormDao();
        return wfDao.getWorkFormsUnionQueueByIbsysId(data);
    }

    public IDataset getWorkFormsByIbsysId(IData data) throws Exception
    {
        // Returns whatever rows the DAO finds for the IBSYSID in data, as a dataset rather than
        // VOs.
        WorkFormDao wfDao = new WorkFormDao();
        return wfDao.queryWorkFormByIbsysid(data);
    }

    /**
     * 根据业务流水查询工单信息
     */
    public IDataset getAmendErrorMan(IData data) throws Exception
    {
        // Pure delegation to the DAO's amend-error-staff query.
        WorkFormDao wfDao = new WorkFormDao();
        return wfDao.queryAmendErrorManList(data);
    }

    /**
     * 根据能力返回退单
     */
    public void returnToCancel(BizVisit visit, String[] works) throws Exception
    {
        // 处理结果ID
        BML bml = new BML();
        // Every id is appended into one BML, so each of the eight keys ends up with one value per
        // id. Two ids give two IBSYSID entries, two DEAL_STATE "C" entries, and so on. assignStaff
        // then runs UPD_DISTRICTSTAFF_BY_IBSYSID as a batch over these parallel entries.
        List<String> workformIds = getAllReleWorkform(works);

        for (String workformId : workformIds)
        {
            // All staff columns come from the visit, so every order in the batch is stamped with
            // the same staff, department and phone.
            bml.Bappend("IBSYSID", workformId);
            bml.Bappend("DEAL_STATE", "C");
            bml.Bappend("STAFF_ID", visit.getStaffId());
            bml.Bappend("CITY_CODE", visit.getCityCode());
            bml.Bappend("DEPART_ID", visit.getDepartId());
            bml.Bappend("DEPART_NAME", visit.getDepartName());
            bml.Bappend("STAFF_NAME", visit.getStaffName());
            bml.Bappend("STAFF_PHONE", visit.getSerialNumber());
        }
        // 返单动作执行
        assignStaff(bml);
    }

    /**
     * 根据工单流水查询工单
     */
    public WorkFormVo queryWorkFormByIbsysid(String ibsysid) throws Exception
    {
        // Returns the first row matching IBSYSID as a WorkFormVo, or null when none match. With
        // several matches, the first in the order the DAO returns wins.
        WorkFormVo retVo = null;
        WorkFormDao wfDao = new WorkFormDao();
        BML condi = new BML();
        condi.Bchg("IBSYSID", 0, ibsysid);
        List<WorkFormVo> wfList = wfDao.select("TF_F_WORKFORM", null, condi, null, null,
                WorkFormVo.class);
        if (wfList.size() > 0)
        {
            retVo = wfList.get(0);
        }
        return retVo;
    }

    /**
     * 根据业务流水查询工单信息
     */
    public IDataset getAmendError(IData data) throws Exception
    {
        // Pure delegation to the DAO's error-list query.
        WorkFormDao wfDao = new WorkFormDao();
        return wfDao.queryWorkFormErrorList(data);
    }

    /**
     * 流程返单播发
     * @param works
     * @param flag
     * @param resultTypeDyDesc
     * @throws Exception
     */
    public void assignFormsCD(String[] works, String flag, String resultTypeDyDesc) throws Exception
    {
        // 处理结果ID
        BML bml = new BML();

        // For each id this loads the order row, marks STATUS F (withdrawn, flag "1") or E, and
        // builds result attributes. It then hands both to WorkFormRsltSubBean.returnFormDY and
        // advances the flow with bpmflag. Ids are handled one by one, so an exception on a later
        // id leaves earlier ids already written and driven.
        WorkFormDao wfDao = new WorkFormDao();

        List<String> workformIds = getAllReleWorkform(works);

        for (String workformId : workformIds) {

            // bml is reused across iterations. IBSYSID and ATTR_INFO are overwritten, so each
            // lookup uses only the current id.
            bml.Bchg("IBSYSID", 0, workformId);
            // The row found for the current id becomes the update data for returnFormDY; its
            // FLOW_INSTANCE_MID and NODE_TEMPLET_ID address the engine call below.
            BML result = wfDao.queryWorkFormByIbsysid(bml);
            String mainIdTemp = result.Bget("FLOW_INSTANCE_MID", 0);
            String nodeId = result.Bget("NODE_TEMPLET_ID", 0);
            // Only the exact string "1" counts as a withdrawal; null or any other value takes the
            // E branch.
            if (null != flag && "1".equals(flag)) {
                result.Bchg("STATUS", 0, 'F');
            }
            else {
                result.Bchg("STATUS", 0, 'E');
            }
            result.Bget("STATUS", 0);
            BML tempBML = new BML();
            BML attrBml = new BML();
            // 设置标准的返单类型为 DY
            // 用户信息传递
            attrBml = new BML();
            attrBml.Bchg("INFO_CODE", 0, "RESULT_TYPE_DY");
            attrBml.Bchg("INFO_NAME", 0, "返回结果码");
            attrBml.Bchg("INFO_VALUE", 0, "是否撤单");
            tempBML.Bchg("ATTR", 0, attrBml);
            attrBml = new BML();
            attrBml.Bchg("INFO_CODE", 0, "RSP_DESC_DY");
            attrBml.Bchg("INFO_NAME", 0, "结果描述");

            // For a withdrawal, RSP_DESC_DY is "是" (yes) at index 1 and the reason goes in
            // RESULT_TYPE_DY_Desc at index 2, giving three entries. Otherwise RSP_DESC_DY is "否"
            // (no) and there are two.
            if (null != flag && "1".equals(flag)) {
                attrBml.Bchg("INFO_VALUE", 0, "是");
                tempBML.Bchg("ATTR", 1, attrBml);
                attrBml = new BML();
                attrBml.Bchg("INFO_CODE", 0, "RESULT_TYPE_DY_Desc");
                attrBml.Bchg("INFO_NAME", 0, "撤单原因");
                attrBml.Bchg("INFO_VALUE", 0, resultTypeDyDesc);
                tempBML.Bchg("ATTR", 2, attrBml);
            }
            else {
                attrBml.Bchg("INFO_VALUE", 0, "否");
                tempBML.Bchg("ATTR", 1, attrBml);
            }

            // ATTR_INFO is overwritten on each pass, so the attribute set from an earlier id never
            // reaches a later one.
            bml.Bchg("ATTR_INFO", 0, tempBML);

            WorkFormRsltSubBean rsltBean = new WorkFormRsltSubBean();
            // returnFormDY receives the loaded row, with its changed STATUS, as the update data
            // and bml, carrying ATTR_INFO, as the result attributes.
            rsltBean.returnFormDY(result, bml);
            Map args = new HashMap();
            // bpmflag mirrors the withdrawal choice made above, so the engine and the stored
            // STATUS agree.
            if (null != flag && "1".equals(flag)) {
                args.put("bpmflag", "1");
            }
            else {
                args.put("bpmflag", "0");
            }

            System.out.println("========assignFormsCD==========");
            System.out.println("是否撤单flag="+flag);
            System.out.println("mainIdTemp="+mainIdTemp);
            System.out.println("nodeId="+nodeId);
            
            // The engine is called after returnFormDY has finished its own commit for this id, so
            // a failure here leaves that id's database changes in place.
            BPMManagerFactory.getBPMManager().activityExecute(mainIdTemp, nodeId, args);

        }

    }

    /**
     * 查询待处理工单
     * @param data
     * @return
     * @throws Exception
     */
    public IDataset getWorkForms(IData data) throws Exception
    {
        // Uses the fixed SEL_DO_WORKFORM statement with the caller's conditions.
        WorkFormDao wfDao = new WorkFormDao();

        return wfDao.queryList("TF_F_WORKFORM", "SEL_DO_WORKFORM", data);
    }

    public IDataset getIsspWorkForms(IData data) throws Exception
    {
        // Same as getWorkForms but through SEL_ISSP_DO_WORKFORM.
        WorkFormDao wfDao = new WorkFormDao();

        return wfDao.queryList("TF_F_WORKFORM", "SEL_ISSP_DO_WORKFORM", data);
    }

    /**
     * Picks a source by POOL_TYPE, then keeps only rows whose AREA_ID_LIST contains one of the
     * allowed area codes, stopping at 100 rows. An absent or empty POOL_TYPE uses
     * queryWorkformList; any other value uses queryIsspWorkformList.
     */
    public IDataset getUndoWorkForms(IData role_map, IData data) throws Exception
    {

        WorkFormDao wfDao = new WorkFormDao();

        String pool_type = data.getString("POOL_TYPE", "");
        IDataset wfSet = null;

        if ("".equals(pool_type)) {
            wfSet = wfDao.queryWorkformList(data);
        }
        else {
            wfSet = wfDao.queryIsspWorkformList(data);
        }

        // The cap applies to the filtered result. Scanning stops as soon as 100 matching rows are
        // collected, even if more source rows remain.
        int max = 100;

        //cut size
        IDataset resultSet = new DatasetList();
        {
            BML areaBml = null;
            // When the request gives no AREA_ID_LIST, the allowed codes come from role_map under
            // the ROLE_ID key, which must hold a dataset with AREA_CODE entries. Otherwise the
            // whole AREA_ID_LIST string is used as a single code.
            if ("".equals(data.getString("AREA_ID_LIST", ""))) {
                areaBml = DataConvertTools.toBML((IDataset) role_map.get(data
                        .getString("ROLE_ID")));
            }
            else {
                areaBml = new BML();
                areaBml.Bchg("AREA_CODE", 0, data.getString("AREA_ID_LIST"));
            }
            // dataset cut by area
            for (int i = 0; i < wfSet.size() && resultSet.size() < max; i++) {
                IData wfData = wfSet.getData(i);
                for (int j = 0; j < areaBml.Bcount(); j++) {
                    String AREA_CODE = areaBml.Bget("AREA_CODE", j);
                    // Strips the [" and "] wrappers, so a stored ["X01"] becomes X01 before
                    // matching.
                    AREA_CODE = AREA_CODE.replaceAll("\\[\"", "").replaceAll(
                            "\"\\]", "");
                    // Matching is substring containment. Code X1 matches a row list "X10,X2" as
                    // well as "X1".
                    if (wfData.getString("AREA_ID_LIST").indexOf(AREA_CODE) != -1) {
                        resultSet.add(wfData);
                        // The break adds a row at most once, even when several codes match it.
                        break;
                    }
                }
            }
        }

        return resultSet;
    }

    /**
     * 默认播发
     * 
     * @param visit
     * @param works
     */
    public void assignForms(BizVisit visit, String[] works) throws Exception
    {
        // 处理结果ID
        BML bml = new BML();
        // Same batch build as returnToCancel, but with DEAL_STATE "1", so the orders are marked
        // assigned rather than returned.
        List<String> workformIds = getAllReleWorkform(works);

        for (String workformId : workformIds)
        {
            bml.Bappend("IBSYSID", workformId);
            bml.Bappend("DEAL_STATE", "1");
            bml.Bappend("STAFF_ID", visit.getStaffId());
            bml.Bappend("CITY_CODE", visit.getCityCode());
            bml.Bappend("DEPART_ID", visit.getDepartId());
            bml.Bappend("DEPART_NAME", visit.getDepartName());
            bml.Bappend("STAFF_NAME", visit.getStaffName());
            bml.Bappend("STAFF_PHONE", visit.getSerialNumber());

        }
        // 播发动作执行
        assignStaff(bml);
    }

    /**
     * 派单动作执行
     * 
     * @param bml
     */
    public void assignStaff(BML bml) throws Exception
    {
        // One batch statement applies all the parallel entries built by assignForms or
        // returnToCancel.
        WorkFormDao wfDao = new WorkFormDao();
        wfDao.executeUpdateBatch("TF_F_WORKFORM", "UPD_DISTRICTSTAFF_BY_IBSYSID", bml);
    }

    /**
     * 获取所有关联工单流水
     * 
     * @param works
     */
    public List<String> getAllReleWorkform(String[] works) throws Exception
    {
        // Copies the ids into a list in the same order, keeping duplicates and doing no lookup of
        // related orders. A null array throws NullPointerException in the for-each.
        List<String> workformIds = new ArrayList();
        for (String id : works)
        {

            workformIds.add(id);
        }
        return workformIds;
    }

    /**
     * 通过关联表查询关联工单流水
     * @param workform
     * @return
     * @throws Exception
     */
    @Deprecated
    public String getReleWorkformId(BML workform) throws Exception
    {
        // Finds the related order through TF_F_WORKFORM_RELE by SUBSCRIBE_ID. A missing or empty
        // relation result gives null.
        WorkFormDao wfDao = new WorkFormDao();
        BML condi;
        String subscribeId;
        BML releWorkform = wfDao.queryBML("TF_F_WORKFORM_RELE",
                "SEL_BY_SUBSCRIBEID", workform);

        if (releWorkform == null || releWorkform.Bcount() == 0)
        {
            return null;
        }
        else
        {
            // The relation row can hold the given order on either side. If its SUBSCRIBE_ID is the
            // input, the other side is RELE_SUBSCRIBE_ID; otherwise it is SUBSCRIBE_ID.
            if (workform.Bget("SUBSCRIBE_ID", 0).equals(
                    releWorkform.Bget("SUBSCRIBE_ID", 0)))
            {
                subscribeId = releWorkform.Bget("RELE_SUBSCRIBE_ID", 0);
            }
            else
            {
                subscribeId = releWorkform.Bget("SUBSCRIBE_ID", 0);
            }
            // An empty partner id gives null; otherwise the partner's TF_F_WORKFORM rows are
            // selected.
            if (subscribeId != null && !"".equals(subscribeId))
            {
                condi = new BML();
                condi.Bchg("SUBSCRIBE_ID", 0, subscribeId);
                List<WorkFormVo> wfList = wfDao.select("TF_F_WORKFORM", null, condi, null,
                        null, WorkFormVo.class);
                // Returns the first partner row's IBSYSID. An empty select result makes get(0)
                // throw IndexOutOfBoundsException.
                return wfList.get(0).getIbsysid();
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Runs in two passes. The first enriches every row with APPOINTMENT_TIME, the sub attributes
     * and the caller's condData. The second sends messages whose recipients depend on sendStaff,
     * sendUser and nodeCode. Rows come from both the active and queued tables, and no rows means
     * nothing is sent.
     */
    public void sendSMS(IData condData, boolean sendStaff, boolean sendUser, String nodeCode) throws Exception
    {
        // 查询工单子类信息
        WorkFormDao workFormDao = new WorkFormDao();
        IDataset workFromDataSet = workFormDao.getWorkFormsUnionQueueByIbsysId(condData);
        if (workFromDataSet == null || workFromDataSet.isEmpty())
        {
            return;
        }
        IData idata = null;
        for (int i = 0; i < workFromDataSet.size(); i++) {
            // 设置预约时间
            idata = workFromDataSet.getData(i);
            String startDate = idata.getString("WORK_START_TIME", "");
            String endDate = idata.getString("WORK_END_TIME", "");
            String bookingTime = startDate + " 到 " + endDate;
            // bookingTime always contains " 到 ", so the endsWith test holds only when it is
            // exactly " 到 ", that is, both times are empty; then it becomes "". Example: "A" and
            // "" give "A 到 ", which is kept.
            bookingTime = " 到 ".endsWith(bookingTime) ? "" : bookingTime;
            idata.put("APPOINTMENT_TIME", bookingTime);
            // 设置工单子属性值
            setWorkFormSubData(idata);
            //重新设置以下短信参数至中心预约发送短信流程数据集中
            idata.putAll(condData);
        }
        
        Map<String, Object> staffSmsMap = null,userSmsMap=null, contactSmsMap = null,satisfySmsMap = null;
        for (int i = 0; i < workFromDataSet.size(); i++) {

            idata = workFromDataSet.getData(i);
            // 1.发送施工人员派单信息短信【发送给施工人员】
            if (sendStaff&&"centralizeBooking".equals(nodeCode)) {
                idata.put("NODE_CODE", nodeCode);
                idata.put("OBJECT_TYPE", "1");
                staffSmsMap = smsContext(idata);
                staffSmsMap.put("_RSMS_SERIAL_NUMBER", idata.getString("STAFF_PHONE","") );
                SmsUtil.sender(staffSmsMap);
                logger.debug("派单发送施工人员短信！号码：" + idata.getString("STAFF_PHONE",""));
            }
            // 应对户外施工与预约发送短信
            if (sendUser) {
                // NODE_CODE and OBJECT_TYPE are written into the row before smsContext, because
                // smsContext copies them into the message map.
                idata.put("NODE_CODE", nodeCode);
                idata.put("OBJECT_TYPE", "0");

                // outsideConstruction sends a completion notice and a satisfaction survey to
                // WACCTNO, and a completion notice to CONTACT_PHONE when it differs. That makes
                // two or three messages per row.
                if ("outsideConstruction".equals(nodeCode)) {
                    //短信参数准备
                    userSmsMap = smsContext(idata);
                    userSmsMap.put("_RSMS_SERIAL_NUMBER", idata.getString("WACCTNO", ""));
                    userSmsMap.put("SMS_TYPE", "1");
                    userSmsMap.put("SMS_GROUP", "contact");
                    //2.发送施工完成通知用户竣工信息短消息
                    SmsUtil.sender(userSmsMap);
                    logger.debug("施工完成发送用户通知完工短信！号码：" + idata.getString("WACCTNO", ""));
                    //3.发送施工完成通知用户满意度调查短信
                    satisfySmsMap=smsContext(idata);
                    satisfySmsMap.put("_RSMS_SERIAL_NUMBER", idata.getString("WACCTNO", ""));
                    satisfySmsMap.put("SMS_TYPE", "1");
                    satisfySmsMap.put("SMS_GROUP", "bill");
                    satisfySmsMap.put("FORCE_OBJECT", "100867005");
                    SmsUtil.sender(satisfySmsMap);
                    logger.debug("施工完成发送用户满意度调查短信！号码：" + idata.getString("WACCTNO", ""));
                    //4.发送施工完成通知联系人短消息通知
                    if (!idata.getString("WACCTNO", "").equals(idata.getString("CONTACT_PHONE"))) {
                        contactSmsMap=smsContext(idata);
                        contactSmsMap.put("_RSMS_SERIAL_NUMBER", idata.getString("CONTACT_PHONE", ""));
                        contactSmsMap.put("SMS_TYPE", "0");
                        contactSmsMap.put("SMS_GROUP", "Z");
                        SmsUtil.sender(contactSmsMap);
                        logger.debug("施工完成发送联系人通知完工短信！号码：" + idata.getString("CONTACT_PHONE", ""));
                    }
                }
                else if ("centralizeBooking".equals(nodeCode)) {
                    userSmsMap = smsContext(idata);
                    //发送联系人预约短信准备
                    userSmsMap.put("_RSMS_SERIAL_NUMBER", idata.getString("CONTACT_PHONE", ""));
                    SmsUtil.sender(userSmsMap);
                    logger.debug("派单发送联系人预约短信！号码：" + idata.getString("CONTACT_PHONE", ""));
                }
            }
        }
    }

    /**
     * 设置短信发送环境变量Map
     */
    private Map<String, Object> smsContext(IData data)
    {
        // Builds a new map per message, so keys added for one recipient do not reach the next.
        // Several row keys are renamed: WACCTNO becomes ACCOUNT_ID, RM_PORT_CODE becomes
        // PRES_PORT, APPOINTMENT_TIME becomes CENTRALIZE_BOOK_TIME, CONTACT becomes CONTACT_MAN
        // and TRADE_ACCEPT_DATE becomes ACCEPT_DATE.
        Map<String, Object> staffSmsMap = new HashMap<String, Object>();
        staffSmsMap.put("NODE_CODE", data.getString("NODE_CODE"));
        // 发送对象类型
        staffSmsMap.put("OBJECT_TYPE", data.getString("OBJECT_TYPE"));
        //设置流程常用短信变量
        staffSmsMap.put("CUST_NAME", data.getString("CUST_NAME", ""));
        staffSmsMap.put("ACCOUNT_ID", data.getString("WACCTNO", ""));
        staffSmsMap.put("INSTALL_ADDR", data.getString("INSTALL_ADDR", ""));
        staffSmsMap.put("PRES_PORT", data.getString("RM_PORT_CODE", ""));
        staffSmsMap.put("CENTRALIZE_BOOK_TIME", data.getString(
                "APPOINTMENT_TIME", ""));
        staffSmsMap.put("CONTACT_MAN", data.getString("CONTACT", ""));
        staffSmsMap.put("CONTACT_PHONE", data.getString("CONTACT_PHONE", ""));
        staffSmsMap.put("STAFF_NAME", data.getString("STAFF_NAME", ""));
        staffSmsMap.put("STAFF_PHONE", data.getString("STAFF_PHONE", ""));
        staffSmsMap.put("ACCEPT_DATE", data.getString("TRADE_ACCEPT_DATE", ""));
        // RM_RATE is added only when PRES_RATE is non-empty. Integer division by 1024 truncates,
        // so 20480 gives 20 and 1500 gives 1, and a non-numeric PRES_RATE throws
        // NumberFormatException.
        if (!"".equals(data.getString("PRES_RATE", "")))
        {
            //单位kb输出变成M 除以1024
            int rate = Integer.valueOf(data.getString("PRES_RATE", "")) / 1024;
            staffSmsMap.put("RM_RATE", rate);
        }
        staffSmsMap.put("FINISH_DATE", data.getString("FINISH_DATE", ""));
        return staffSmsMap;
    }

    /**
     * 查询返单工单数据
     * 
     * @param condData
     * @throws Exception
     */
    
    public IDataset queryWorkFormForReturn(IData condData) throws
            Exception
    {
    	// 查询工单子类信息
        WorkFormDao workFormDao = new WorkFormDao();
        // Null or empty results are returned as they are.
        IDataset workFromDataSet = workFormDao.queryReturnWorkFormData(condData);
        if (workFromDataSet == null || workFromDataSet.isEmpty())
        {
            return workFromDataSet;
        }
        IData idata = null;
        for (int i = 0; i < workFromDataSet.size(); i++) {
            idata = workFromDataSet.getData(i);
            // 设置预约时间
            exchangeBookingTime(idata);
            // 设置工单子属性值
            setWorkFormSubData(idata);
        }
        return workFromDataSet;
    }

    public IData queryWorkFormSubBySubIdAndNodeId(String ibsysid,
            String nodeTempletId) throws Exception
    {
        // Returns an INFO_CODE to INFO_VALUE map for one order and node template. If a code
        // appears in several rows, the later row's value wins, and no rows gives an empty map.
        IData workFormData = new DataMap();
        IData condData = new DataMap();
        condData.put("IBSYSID", ibsysid);
        condData.put("NODE_TEMPLET_ID", nodeTempletId);

        WorkFormSubDao workFormSubDao = new WorkFormSubDao();
        IDataset dataSet = workFormSubDao.queryWorkFormSubByWorkForm(condData);
        if (dataSet == null || dataSet.isEmpty())
        {
            return workFormData;
        }
        IData data = null;
        for (int i = 0; i < dataSet.size(); i++)
        {
            data = dataSet.getData(i);
            workFormData.put(data.getString("INFO_CODE"), data.getString("INFO_VALUE"));
        }
        return workFormData;
    }

    /**
     * 公共工单服务方法查询tf_f_workform数据，根据条件来查询。
     * 
     * @param condData
     * @return
     * @throws Exception
     */
    public BML queryWorkFormDataAll(BML condData) throws Exception
    {
        // Returns the DAO's BML unchanged; callers read column values at index 0.
        WorkFormDao workFormDao = new WorkFormDao();
        return workFormDao.queryAllWorkFormData(condData);
    }

    /**
     * 查询工单子属性，需具体到指定属性的值
     * 
     * @param ibsysid
     * @param acceptMonth
     * @param codeList
     * @return
     * @throws Exception
     */
    public IData queryWorkFormSubByCode(String ibsysid, String acceptMonth,
            List<String> codeList) throws Exception
    {
        // codeList becomes a quoted, comma-separated string for INFO_CODE; for example A and B
        // become 'A','B'. A null or empty list leaves INFO_CODE null.
        IData paramData = new DataMap();
        WorkFormSubDao workformSubDao = new WorkFormSubDao();
        paramData.put("IBSYSID", ibsysid);
        paramData.put("ACCEPT_MONTH", acceptMonth);
        String codeStr = null;
        IData returData = new DataMap();
        if (codeList != null && !codeList.isEmpty())
        {
            StringBuffer codebuff = new StringBuffer("");
            int size = codeList.size();
            String str = null;
            for (int i = 0; i < size; i++)
            {
                str = codeList.get(i);
                codebuff.append("'");
                codebuff.append(str);
                codebuff.append("'");
                // The comma is added only between items, so the string never ends with one.
                if (i < size - 1)
                {
                    codebuff.append(",");
                }
            }
            codeStr = codebuff.toString();
        }
        paramData.put("INFO_CODE", codeStr);
        IDataset subDataset = workformSubDao.queryWorkFormSubDataByCode(paramData);
        if (subDataset == null || subDataset.isEmpty())
        {
            return returData;
        }
        IData data = null;
        // Results are flattened into a map; a code returned twice keeps the last value.
        for (int j = 0; j < subDataset.size(); j++)
        {
            data = subDataset.getData(j);
            returData.put(data.getString("INFO_CODE"), data.getString("INFO_VALUE"));
        }
        return returData;
    }

    /**
     * 中心预约发送短信查询工单数据(综合查询页面)
     * 
     * @param condBml
     * @return
     * @throws Exception
     */
    public IData querySendSMSWorkInfo(BML condBml) throws Exception
    {
        // Takes the first row from queryWorkFormDataAll, loads its sub attributes into a separate
        // condData map, and combines selected fields into one display map.
        IData returnData = new DataMap();
        IData condData = new DataMap();
        BML workFormBML = queryWorkFormDataAll(condBml);
        returnData.put("STAFF_NAME", workFormBML.Bget("STAFF_NAME", 0));
        returnData.put("STAFF_PHONE", workFormBML.Bget("STAFF_PHONE", 0));
        // The row's INSTALL_ADDR is returned under the key INSTALL_ADDRESS.
        returnData.put("INSTALL_ADDRESS", workFormBML.Bget("INSTALL_ADDR", 0));
        returnData.put("CUST_NAME", workFormBML.Bget("CUST_NAME", 0));
        returnData.put("IBSYSID", workFormBML.Bget("IBSYSID", 0));
        condData.put("IBSYSID", workFormBML.Bget("IBSYSID", 0));
        condData.put("ACCEPT_MONTH", workFormBML.Bget("ACCEPT_MONTH", 0));
        // setWorkFormSubData needs IBSYSID and ACCEPT_MONTH in condData and adds every sub
        // attribute to it. PHONE, CONTACT, CONTACT_PHONE, RM_PORT_CODE and the times are sub
        // attributes, not columns.
        setWorkFormSubData(condData);
        returnData.put("PHONE", condData.getString("PHONE"));
        returnData.put("CONTACT", condData.getString("CONTACT"));
        returnData.put("CONTACT_PHONE", condData.getString("CONTACT_PHONE"));
        returnData.put("RM_PORT_CODE", condData.getString("RM_PORT_CODE"));
        // CONTIME joins START_TIME and END_TIME with "到" and no surrounding spaces, unlike the
        // appointment strings elsewhere.
        returnData.put("CONTIME", condData.getString("START_TIME")+"到"+condData.getString("END_TIME"));
        return returnData;
        
    }

    /**
     * 工单派发动作
     * 
     * @param data
     * @throws Exception
     */
    public void assignWorkForm(IData data) throws Exception
    {

        // Assigns an order to a staff member. It reloads the order, builds overlay and result
        // data, and runs the 7-argument commonPageDriveProcess, either updating in place or
        // driving the flow. It may then send SMS and always tries to record an operation log.
        WorkFormDao workFormDao = new WorkFormDao();
        String remark = data.getString("WORKFORM_REMARK", "");
        String staffName = data.getString("STAFF_NAME");
        String staffId = data.getString("STAFF_ID");
        String staffPhone = data.getString("STAFF_PHONE");
        String departName = data.getString("DEPART_NAME");
        String departId = data.getString("DEPART_ID");
        String companyCode = data.getString("COMPANY_CODE");
        String cityCode = data.getString("CITY_CODE");
        String partiesStaffName = data.getString("PARTIES_LIST_NAME");
        String partiesStaffId = data.getString("PARTIES_LIST_CODE");
        String partiesTime = data.getString("PARTIES_LIST_TIME");
        String ibsysid = data.getString("IBSYSID");
        String subscribe_id = data.getString("SUBSCRIBE_ID");
        String fromNode = data.getString("FROM_NODE_ID");
        
        BML cond = new BML();
        cond.Bchg("IBSYSID", 0, ibsysid);
        cond.Bchg("SUBSCRIBE_ID", 0, subscribe_id);
        // The current row supplies ACCEPT_MONTH, NODE_TEMPLET_ID and FLOW_INSTANCE_ID. These are
        // not taken from the request.
        BML result = workFormDao.queryAllWorkFormData(cond);
        String acceptMonth = result.Bget("ACCEPT_MONTH", 0);
        String nodeId = result.Bget("NODE_TEMPLET_ID", 0);
        String processID = result.Bget("FLOW_INSTANCE_ID", 0);
        
        // In the 7-argument overload, condData is both the key and the overlay. Every key that
        // names a WorkFormVo field is written onto the loaded rows.
        IData condData = new DataMap();
        IData rsltData = new DataMap();
        IData operData = new DataMap();
        condData.put("IBSYSID", ibsysid);
        condData.put("ACCEPT_MONTH", acceptMonth);
        condData.put("STAFF_ID", staffId);
        condData.put("STAFF_NAME", staffName);
        condData.put("STAFF_PHONE", staffPhone);
        condData.put("DEPART_NAME", departName);
        condData.put("DEPART_ID", departId);
        condData.put("CITY_CODE", cityCode);
        condData.put("COMPANY_CODE", companyCode);
        condData.put("NODE_TEMPLET_ID", nodeId);
        condData.put("FLOW_INSTANCE_ID", processID);
        condData.put("WORK_START_TIME", data.getString("WORK_START_TIME"));
        condData.put("WORK_END_TIME", data.getString("WORK_END_TIME"));
        // REMARK is cut to at most 3500 bytes by subStringByByteLength before being overlaid.
        condData.put("REMARK", StringTools.subStringByByteLength(remark, 3500));
        
        // Each non-empty entry of rsltData becomes a TF_F_WORKFORM_RSLT_SUB row, and the call also
        // sets RESULT_SUB_FLAG in condData.
        rsltData.put("STAFF_ID", staffId);
        rsltData.put("STAFF_NAME", staffName);
        rsltData.put("STAFF_PHONE", staffPhone);
        rsltData.put("DEPART_NAME", departName);
        rsltData.put("DEPART_ID", departId);
        rsltData.put("CITY_CODE", cityCode);
        rsltData.put("COMPANY_CODE", companyCode);
        rsltData.put("WORK_START_TIME", data.getString("WORK_START_TIME"));
        rsltData.put("WORK_END_TIME", data.getString("WORK_END_TIME"));
        rsltData.put("PARTIES_LIST_NAME", partiesStaffName);
        rsltData.put("PARTIES_LIST_CODE", partiesStaffId);
        rsltData.put("PARTIES_LIST_TIME", partiesTime);
        
        String sqlTag = null;
        boolean isdriver = true;
        boolean sendSms = false;
        String bpmFlagValue = "0";
        
        // OPR_TYPE defaults to "J" and is switched to "K" for outsideConstruction.
        operData.put("OPR_TYPE", "J");
        
        // From centralizeBooking, the order is updated in place through
        // UPDATE_DISTRICTSTAFF_FORM_CENTRALIZE with DEAL_STATE "1" and no engine call. From
        // anywhere else, sqlTag is "" and the rows are moved and driven.
        if ("centralizeBooking".equals(fromNode)){
        	condData.put("DEAL_STATE", "1");
        	condData.put("DO_DISTRICT_STAFF_ID", staffId);
            sqlTag = "UPDATE_DISTRICTSTAFF_FORM_CENTRALIZE";
            isdriver = false;
        }else {
            sqlTag = "";
        }
        
        // 是否发送施工人员信息短信
        if ("outsideConstruction".equals(nodeId)){
        	bpmFlagValue = "11";
        	operData.put("OPR_TYPE", "K");
        	
        	// 中心派单时进入的流程节点不发送短信
        	if (!"centralizeBooking".equals(fromNode)) {
                sendSms = true;
        	}
        	
        	//当施工人员为施工管理员时进户外施工要发送短信
        	String specStaff = ConfigManager.getInstance().getParamValue("GetSmsRoleAStaff", staffId);
        	if ("1".equals(specStaff)) {
        		sendSms = true;
        	}
        }
        try
        {
            // Only failures from this call reach the outer catch and are rethrown; SMS and log
            // failures are contained below.
            commonPageDriveProcess(condData, null, rsltData, sqlTag, null, bpmFlagValue, isdriver);
            
            if (sendSms) {
            	try
                {
                	IData param = new DataMap();
                		param.put("IBSYSID", condData.getString("IBSYSID", ""));
                		// The nodeCode passed is centralizeBooking, so the staff message and the
                		// contact appointment message are what get sent. A failure is only logged.
                		sendSMS(param, true, true, "centralizeBooking");
                }catch (Exception me){
                	logger.debug("发短信异常！", me);
                }
            }
         // 记录界面操作轨迹
          try{
              // The operator recorded is PARTIES_LIST_CODE from the request; recordOperLog also
              // catches its own errors.
              operData.put("OPR_STAFF_ID", partiesStaffId);
              recordOperLog(result, operData);
          } catch (Exception xe){
          	logger.debug("记录界面操作异常！", xe);
          }
        }
        catch (Exception e)
        {
            logger.error("派单失败！", e);
            throw e;
        }
        
    }

    /**
     * 根据工单信息查询工单的所有数据
     */
    public IData getOneWorkFormAllData(IData data) throws Exception
    {
        // Flattens the first VO for IBSYSID and its sub list into one map. A sub code equal to one
        // of the five main keys overwrites it, and no VO gives an empty map.
        IData info = new DataMap();
        WorkFormDao workFormDao = new WorkFormDao();
        List<WorkFormVo> workFormList = workFormDao.getWorkFormVoListByIbsysid(
                data.getString("IBSYSID"), 0, true, false);
        if (workFormList != null && workFormList.size() > 0)
        {
            WorkFormVo vo = workFormList.get(0);
            info.put("IBSYSID", vo.getIbsysid());
            info.put("ACCEPT_MONTH", vo.getAccept_month());
            info.put("BUSI_SIGN", vo.getBusi_sign());
            info.put("OPER_CODE", vo.getOper_code());
            info.put("PKGSEQ", vo.getPkgseq());
            List<WorkFormSubVo> subvoList = vo.getWorkFormSubVoList();
            if (subvoList != null)
            {
                WorkFormSubVo subvo = null;
                for (int i = 0; i < subvoList.size(); i++)
                {
                    subvo = subvoList.get(i);
                    info.put(subvo.getInfo_code(), subvo.getInfo_value());
                }
            }
        }
        return info;
    }

    /**
     * 公共驱动流程方法，可以处理相关自属性等数据的入库以及更新等数据的操作，并且可以驱动流程执行。
     * 
     * @param condData
     * @param formSubData
     * @param formRlstData
     * @param sqlTag
     * @param formStatus
     * @param bpmFlagValue
     * @param isDriverProcess
     * @throws Exception
     */
    public void commonPageDriveProcess(IData condData, IData formSubData,
            IData formRlstData, String sqlTag, String formStatus, String bpmFlagValue,
            boolean isDriverProcess) throws Exception
    {
        // Saves sub and result attributes and loads the order rows by IBSYSID and ACCEPT_MONTH. It
        // overlays condData onto them and then either updates in place (isDriverProcess false) or
        // moves them to the queue and drives the flow. The database part is committed before the
        // engine call. If the engine call throws, the code writes back the snapshots taken earlier
        // and rethrows.
        WorkFormDao workFormDao = new WorkFormDao();
        // The sub, result and param DAOs are built on workFormDao's bean, so workFormDao's single
        // commit or rollback covers all their writes.
        WorkFormSubDao workFormSubDao = new WorkFormSubDao(workFormDao.initDbBean());
        WorkFormRsltSubDao workformRsltDao = new WorkFormRsltSubDao(
                workFormDao.getDbBean());
        ParamRsltDao paramRsltDao = new ParamRsltDao("2", workFormDao.getDbBean(), false);
        ParamDao paramDao = new ParamDao("2", workFormDao.getDbBean(), false);
        workFormSubDao.setAutoClean(false);
        workFormDao.setAutoClean(false);
        workformRsltDao.setAutoClean(false);
        workFormDao.setAutoCommit(false);

        // 用到的数据
        String nodeID = null;
        String processID = null;

        // 查询字段Map
        Map<String, Field> fieldMap = FieldManager.getFieldMapDirect(WorkFormVo.class);
        // 临时使用的 临时数据集
        BML tempBml = new BML();
        // 临时保存数据
        BML condBml = new BML();
        // Key used to delete current sub and result rows when restoring snapshots after a failed
        // engine call.
        condBml.Bchg("IBSYSID", 0, condData.getString("IBSYSID"));
        condBml.Bchg("ACCEPT_MONTH", 0, condData.getString("ACCEPT_MONTH"));
        List<WorkFormVo> workFormListTemp = null;
        // Snapshot lists. The Temp lists hold rows that existed before this call; the Inert lists
        // hold rows this call inserted.
        List<ParamVo> paramTempList = new ArrayList<ParamVo>();
        List<ParamVo> paramInertList = new ArrayList<ParamVo>();
        List<ParamRsltVo> paramRsltInertList = new ArrayList<ParamRsltVo>();
        List<ParamRsltVo> paramRsltTempList = new ArrayList<ParamRsltVo>();
        List<WorkFormRsltSubVo> workRsltTempList = new ArrayList<WorkFormRsltSubVo>();
        List<WorkFormSubVo> workSubTempList = new ArrayList<WorkFormSubVo>();
        FunctionAssist fa = new FunctionAssist();
        Timestamp currentTime = TimeProcessor.getCurrentTimestamp();
        // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f..."; the first 19 characters drop the
        // fraction.
        condData.put("DEAL_TIME", currentTime.toString().substring(0, 19));
        // 保存工单数据
        try
        {
            // Both saves snapshot existing rows into the temp lists before upserting. They also
            // set SUB_FLAG or RESULT_SUB_FLAG to "1" in condData, which createSubFlagSql later
            // reads.
            saveBookingSubData(formSubData, condData, workFormSubDao, workSubTempList);
            saveBookingRsltData(formRlstData, condData, workformRsltDao, workRsltTempList);
            workFormListTemp = workFormDao.selectWorkFormVoListBySubscribeId(
                    condData.getString("IBSYSID"), condData.getInt("ACCEPT_MONTH"),
                    true, true);
            if (workFormListTemp != null && !workFormListTemp.isEmpty()) {
                int j = 0;

                for (WorkFormVo workFormVo : workFormListTemp) {
                    //计算实际处理时长(分钟) 插入时间到当前时间 
                    if(null!=workFormVo.getInsert_time()){
                    // Minutes from insert time to now, by truncating division: 90,000 ms gives 1.
                    // A VO with no insert time keeps the value left from the previous VO.
                    long timeDuration = currentTime.getTime()-workFormVo.getInsert_time().getTime();
                    long mins = timeDuration/(1000*60);
                    condData.put("REAL_DEAL_TIME", mins);
                    }
                    // 替换其中一些属性值
                    if (condData != null && condData.getNames() != null) {
                        String[] nameArr = condData.getNames();
                        String names = null;
                        Field field = null;
                        for (int i = 0; i < nameArr.length; i++) {
                            names = nameArr[i].toUpperCase();
                            if (fieldMap.containsKey(names)) {
                                field = fieldMap.get(names);

                                // 临时保存数据
                                tempBml.Bchg(nameArr[i], j, field.get(workFormVo));

                                // toTryToFit converts the condData value to the field's type
                                // before reflection sets it. The old value is captured in tempBml
                                // first, so it can be restored.
                                field.set(workFormVo, fa.toTryToFit(condData
                                        .get(names), field.getType()));
                            }
                        }

                    }
                    j++;
                }
            }

            if (!isDriverProcess)
            {
                // In-place path: the flag update runs when either flag is "1". Overlaid VO values
                // reach the database only through sqlTag, so an empty sqlTag persists only the
                // flags.
                String execSql = createSubFlagSql(condData);
                if (!"".equals(execSql))
                {
                    workFormDao.executeUpdate(execSql, condData);
                }
                if (sqlTag != null && !"".equals(sqlTag))
                {
                    workFormDao.executeUpdateVo("TF_F_WORKFORM", sqlTag,
                            workFormListTemp);
                }
            }
            else
            {
                if (workFormListTemp != null && !workFormListTemp.isEmpty()) {
                    // Driving path: reWriteParam inserts or replaces param rows and records them
                    // for undo. The VOs, carrying the overlaid values, are then deleted from
                    // TF_F_WORKFORM and inserted into TF_F_WORKFORM_QUEUE.
                    reWriteParam(workFormListTemp, paramDao, paramRsltDao,
                            paramInertList, paramTempList, paramRsltInertList,
                            paramRsltTempList);
                    workFormDao.delete("TF_F_WORKFORM", null, workFormListTemp);
                    workFormDao.insert("TF_F_WORKFORM_QUEUE", workFormListTemp);
                    // 设置处理节点与流程实例ID
                    nodeID = workFormListTemp.get(0).getNode_templet_id();
                    processID = workFormListTemp.get(0).getFlow_instance_id();
                }
            }

            // One commit covers attribute upserts, param rows, the move or the update.
            workFormDao.commit();
        }
        catch (Exception e) {
            // The bean is cleaned here because the throw leaves the method before the later
            // finally block is reached.
            logger.error("回单数据保存失败！", e);
            workFormDao.rollback();
            workFormDao.cleanDBBean();
            throw e;
        }

        // Non-empty NODE_TEMPLET_ID and FLOW_INSTANCE_ID in condData override the VO values;
        // assignWorkForm always supplies both.
        nodeID = condData.getString("NODE_TEMPLET_ID", "").equals("") ? nodeID
                : condData.getString("NODE_TEMPLET_ID");
        processID = condData.getString("FLOW_INSTANCE_ID", "").equals("") ? processID
                : condData.getString("FLOW_INSTANCE_ID");

        // 驱动流程
        try
        {

            if (isDriverProcess)
            {
                BPMManager bpmManager = BPMManagerFactory.getBPMManager();
                Map args = new HashMap();
                // trans_flag carries bpmFlagValue. SUBS_RESULT_TAG "1" is added only when
                // reWriteParam inserted result params.
                args.put("trans_flag", bpmFlagValue);
                if (paramRsltInertList != null && !paramRsltInertList.isEmpty())
                {
                    args.put("SUBS_RESULT_TAG", "1");
                }
                bpmManager.activityExecute(processID, nodeID, args);
                try
                {
                    // The flow log has its own commit after the engine call. A failure there is
                    // rolled back and logged, and does not trigger the restore below.
                    recordTransLog(workFormListTemp, bpmFlagValue, workFormDao);
                    workFormDao.commit();
                }
                catch (Exception le)
                {
                    logger.error("记录流程节点日志失败！", le);
                    workFormDao.rollback();
                }
            }
        }
        catch (Exception e)
        {
            // The engine call failed after the earlier commit, so the changes are undone by hand.
            // Inserted params are deleted and the old ones reinserted, VO fields are restored from
            // tempBml, sub and result rows are reset from snapshots, and the VOs go back from the
            // queue table to TF_F_WORKFORM.
            StringBuilder sb = new StringBuilder();
            sb.append("驱动流程节点失败！processID: ").append(processID).append(" nodeID :");
            sb.append(nodeID).append("trans_flag :").append(bpmFlagValue);
            logger.error(sb.toString());
            workFormDao.setAutoCommit(false);
            try
            {
                paramRsltDao.deleteVo(paramRsltInertList);
                paramRsltDao.insert(paramRsltDao.getTableName(), paramRsltTempList);
                paramDao.deleteVo(paramInertList);
                paramDao.insert(paramDao.getTableName(), paramTempList);
                if (workFormListTemp != null && !workFormListTemp.isEmpty()) {
                    int i = 0;
                    for (WorkFormVo workFormVo : workFormListTemp) {

                        // 替换其中一些属性值
                        if (condData != null && condData.getNames() != null) {
                            String[] nameArr = condData.getNames();
                            String names = null;
                            Field field = null;
                            for (int j = 0; j < nameArr.length; j++) {
                                names = nameArr[j].toUpperCase();
                                if (fieldMap.containsKey(names)) {
                                    field = fieldMap.get(names);
                                    field.set(workFormVo, fa.toTryToFit(
                                            tempBml.BgetObject(names, i), field
                                                    .getType()));
                                }
                            }
                        }

                        // These sub and result deletes and inserts sit inside the per-VO loop, so
                        // they run once for each loaded VO.
                        workFormSubDao.delete("TF_F_WORKFORM_SUB", condBml);
                        workFormDao.insert("TF_F_WORKFORM_SUB", workSubTempList);
                        workformRsltDao.delete("TF_F_WORKFORM_RSLT_SUB", condBml);
                        workformRsltDao.insert("TF_F_WORKFORM_RSLT_SUB", workRsltTempList);

                        i++;
                    }
                    
                    // Queue rows are matched on IBSYSID, ACCEPT_MONTH and DEAL_SEQ, then
                    // reinserted into TF_F_WORKFORM with the restored field values.
                    workFormDao.delete("TF_F_WORKFORM_QUEUE", new String[]{"IBSYSID", "ACCEPT_MONTH", "DEAL_SEQ"}, workFormListTemp);
                    workFormDao.insert("TF_F_WORKFORM", workFormListTemp);

                }
                workFormDao.commit();
            }
            catch (Exception ex)
            {
                // A failed restore is rolled back and logged only; the engine exception is still
                // what the caller receives.
                logger.error("流程执行失败，代码回滚数据出错！", ex);
                workFormDao.rollback();
            }

            throw e;
        }
        finally
        {
            // Releases the shared bean after success or an engine failure; the save-failure path
            // cleaned it already.
            workFormDao.cleanDBBean();
        }
    }

    /**
     * 公共驱动流程方法，可以处理相关自属性等数据的入库以及更新等数据的操作，并且可以驱动流程执行。
     * 
     * @param condData
     * @param formData
     * @param formSubData
     * @param formRlstData
     * @param bpmFlagValue
     * @param isDriverProcess
     * @throws Exception
     */
    public void commonPageDriveProcess(IData condData, IData formData,
            IData formSubData, IData formRlstData, String bpmFlagValue,
            boolean isDriverProcess) throws Exception
    {
        // 用到的数据dao
        WorkFormDao workFormDao = new WorkFormDao();
        // Same flow as the 7-argument overload, with these differences. Overlay values and
        // DEAL_TIME come from formData, not condData. The in-place path is a generic update with
        // formData as SET and condData as WHERE. The node and flow instance are resolved only when
        // driving.
        WorkFormSubDao workFormSubDao = new WorkFormSubDao(workFormDao.initDbBean());
        WorkFormRsltSubDao workformRsltDao = new WorkFormRsltSubDao(
                workFormDao.getDbBean());
        ParamRsltDao paramRsltDao = new ParamRsltDao("2", workFormDao.getDbBean(), false);
        ParamDao paramDao = new ParamDao("2", workFormDao.getDbBean(), false);
        workFormSubDao.setAutoClean(false);
        workFormDao.setAutoClean(false);
        workformRsltDao.setAutoClean(false);
        // Only workFormDao's auto-commit is switched off; the other DAOs share its bean, so its
        // commit and rollback apply to them.
        workFormDao.setAutoCommit(false);

        // 查询字段Map
        Map<String, Field> fieldMap = FieldManager.getFieldMapDirect(WorkFormVo.class);
        // 临时使用的 临时数据集
        BML tempBml = new BML();
        // 临时保存数据
        BML condBml = new BML();
        condBml.Bchg("IBSYSID", 0, condData.getString("IBSYSID"));
        condBml.Bchg("ACCEPT_MONTH", 0, condData.getString("ACCEPT_MONTH"));
        List<WorkFormVo> workFormListTemp = null;
        List<ParamVo> paramTempList = new ArrayList<ParamVo>();
        List<ParamVo> paramInertList = new ArrayList<ParamVo>();
        List<ParamRsltVo> paramRsltInertList = new ArrayList<ParamRsltVo>();
        List<ParamRsltVo> paramRsltTempList = new ArrayList<ParamRsltVo>();
        List<WorkFormRsltSubVo> workRsltTempList = new ArrayList<WorkFormRsltSubVo>();
        List<WorkFormSubVo> workSubTempList = new ArrayList<WorkFormSubVo>();
        FunctionAssist fa = new FunctionAssist();
        Timestamp currentTime = TimeProcessor.getCurrentTimestamp();
        // A null formData is replaced so that DEAL_TIME and REAL_DEAL_TIME always have a map to go
        // in.
        if (formData == null)
        {
            formData = new DataMap();
        }
        formData.put("DEAL_TIME", currentTime.toString().substring(0, 19));

        // 保存工单数据
        String nodeID = null;
        String processID = null;
        try
        {
            saveBookingSubData(formSubData, condData, workFormSubDao, workSubTempList);
            saveBookingRsltData(formRlstData, condData, workformRsltDao, workRsltTempList);
            workFormListTemp = workFormDao.selectWorkFormVoListBySubscribeId(
                    condData.getString("IBSYSID"), condData.getInt("ACCEPT_MONTH"),
                    true, true);
            if (workFormListTemp != null && !workFormListTemp.isEmpty()) {
                int j = 0;
                for (WorkFormVo workFormVo : workFormListTemp) {
                    //计算实际处理时长(分钟) 插入时间到当前时间 
					if(null!=workFormVo.getInsert_time()){
                    // Same minute calculation as the other overload, stored in formData so it is
                    // overlaid if WorkFormVo has that field.
                    long timeDuration = currentTime.getTime()-workFormVo.getInsert_time().getTime();
                    long mins = timeDuration/(1000*60);
                    formData.put("REAL_DEAL_TIME", mins);
                	}
                    // 替换其中一些属性值
                    if (formData != null && formData.getNames() != null) {
                        String[] nameArr = formData.getNames();
                        String names = null;
                        Field field = null;
                        for (int i = 0; i < nameArr.length; i++) {
                            names = nameArr[i].toUpperCase();
                            if (fieldMap.containsKey(names)) {
                                field = fieldMap.get(names);

                                // 临时保存数据
                                tempBml.Bchg(nameArr[i], j, field.get(workFormVo));
                                // Values come from formData here. condData is never overlaid in
                                // this overload, only used as the key.
                                field.set(workFormVo, fa.toTryToFit(formData
                                        .get(names), field.getType()));
                            }
                        }

                    }   
                    j++;
                }
            }

            if (!isDriverProcess)
            {

                // The flags set by the save helpers are moved from condData into formData, so they
                // become SET columns instead of WHERE conditions.
                if ("1".equals(condData.getString("RESULT_SUB_FLAG", ""))) {
                    formData.put("RESULT_SUB_FLAG", "1");
                    condData.put("RESULT_SUB_FLAG", "");
                }
                if ("1".equals(condData.getString("SUB_FLAG", ""))) {
                    formData.put("SUB_FLAG", "1");
                    condData.put("SUB_FLAG", "");
                }
                if (formData != null)
                {
                    // formData becomes the SET part and condData the WHERE part. condData may
                    // carry extra keys such as flags set to "".
                    workFormDao.update("TF_F_WORKFORM", DataConvertTools.toBML(formData),
                            DataConvertTools.toBML(condData));
                }
            }
            else
            {
                // These default to "", not null, when no rows were loaded.
                String workFormNodeID = "";
                String workFormProcessID = "";
                if (workFormListTemp != null && !workFormListTemp.isEmpty())
                {

                    reWriteParam(workFormListTemp, paramDao, paramRsltDao,
                            paramInertList, paramTempList, paramRsltInertList,
                            paramRsltTempList);
                    workFormDao.delete("TF_F_WORKFORM", null, workFormListTemp);
                    workFormDao.insert("TF_F_WORKFORM_QUEUE", workFormListTemp);
                    // 设置处理节点与流程实例
                    workFormNodeID = workFormListTemp.get(0).getNode_templet_id();
                    workFormProcessID = workFormListTemp.get(0).getFlow_instance_id();
                }
                // 设置处理节点与流程实例ID
                nodeID = condData.getString("NODE_TEMPLET_ID", "").equals("") ? workFormNodeID
                        : condData.getString("NODE_TEMPLET_ID");
                processID = condData.getString("FLOW_INSTANCE_ID", "").equals("") ? workFormProcessID
                        : condData.getString("FLOW_INSTANCE_ID");

            }
            // One commit covers the attribute upserts, params and the move or update.
            workFormDao.commit();
        }
        catch (Exception e)
        {
            // Rolls back all shared-bean writes and releases the bean before rethrowing, since the
            // later finally is skipped.
            workFormDao.rollback();
            workFormDao.cleanDBBean();
            logger.error("回单数据保存失败！", e);
            throw e;
        }

        // 驱动流程
        try
        {
            if (isDriverProcess)
            {
                BPMManager bpmManager = BPMManagerFactory.getBPMManager();

                Map args = new HashMap();
                args.put("trans_flag", bpmFlagValue);
                if (paramRsltInertList != null && !paramRsltInertList.isEmpty())
                {
                    args.put("SUBS_RESULT_TAG", "1");
                }

                // The flow engine is called outside the DB transaction. recordTransLog writes
                // through workFormDao afterwards and is committed on its own; a logging failure
                // is only logged.
                bpmManager.activityExecute(processID, nodeID, args);
                try
                {
                    recordTransLog(workFormListTemp, bpmFlagValue, workFormDao);
                    workFormDao.commit();
                }
                catch (Exception le)
                {
                    logger.error("记录流程节点日志失败！", le);
                    workFormDao.rollback();
                }
            }
        }
        catch (Exception e)
        {
            // Restore after engine failure, as in the other overload. Here the sub and result rows
            // are reset once, after the VOs are moved back, instead of once per VO.
            StringBuilder sb = new StringBuilder();
            sb.append("驱动流程节点失败！processID: ").append(processID).append(" nodeID :");
            sb.append(nodeID).append("trans_flag :").append(bpmFlagValue);
            logger.error(sb.toString());
            workFormDao.setAutoCommit(false);
            try
            {
                paramRsltDao.deleteVo(paramRsltInertList);
                paramRsltDao.insert(paramRsltDao.getTableName(), paramRsltTempList);
                paramDao.deleteVo(paramInertList);
                paramDao.insert(paramDao.getTableName(), paramTempList);
                if (workFormListTemp != null && !workFormListTemp.isEmpty()) {
                    int i = 0;
                    for (WorkFormVo workFormVo : workFormListTemp) {

                        // 替换其中一些属性值
                        if (formData != null && formData.getNames() != null) {
                            String[] nameArr = formData.getNames();
                            String names = null;
                            Field field = null;
                            // Original field values are read from tempBml by upper-cased name and
                            // VO index, then converted to the field type.
                            for (int j = 0; j < nameArr.length; j++) {
                                names = nameArr[j].toUpperCase();
                                if (fieldMap.containsKey(names)) {
                                    field = fieldMap.get(names);
                                    field.set(workFormVo, fa.toTryToFit(
                                            tempBml.BgetObject(names, i), field
                                                    .getType()));
                                }
                            }
                        }
                        i++;
                    }
                    
                    // Undoes the move: queue rows are deleted by IBSYSID, ACCEPT_MONTH and
                    // DEAL_SEQ, and the restored VOs are reinserted into TF_F_WORKFORM.
                    workFormDao.delete("TF_F_WORKFORM_QUEUE", new String[]{"IBSYSID", "ACCEPT_MONTH", "DEAL_SEQ"}, workFormListTemp);
                    workFormDao.insert("TF_F_WORKFORM", workFormListTemp);
                    
                    workFormSubDao.delete("TF_F_WORKFORM_SUB", condBml);
                    workFormDao.insert("TF_F_WORKFORM_SUB", workSubTempList);
                    workformRsltDao.delete("TF_F_WORKFORM_RSLT_SUB", condBml);
                    workformRsltDao.insert("TF_F_WORKFORM_RSLT_SUB", workRsltTempList);

                }
                workFormDao.commit();
            }
            catch (Exception ex)
            {
                logger.error("流程执行失败，代码回滚数据出错！", ex);
                workFormDao.rollback();
            }

            // The original engine exception is rethrown whether or not the restore succeeded.
            throw e;
        }
        finally
        {
            workFormDao.cleanDBBean();
        }
    }
    

    /**
     * 返回更新工单子属性标志的SQL语句，无需更新时返回空串。
     * 
     * @param condData
     * @return
     */
    private String createSubFlagSql(IData condData)
    {
        // Builds the flag update from condData. Both flags give "update TF_F_WORKFORM set
        // RESULT_SUB_FLAG = 1 ,SUB_FLAG = 1 where …". Only SUB_FLAG gives "update TF_F_WORKFORM
        // set SUB_FLAG = 1 where …". Neither gives "".
        StringBuffer sqlBuff = new StringBuffer();
        boolean flag = false;
        if ("1".equals(condData.getString("RESULT_SUB_FLAG", "")))
        {
            flag = true;
            sqlBuff.append("update TF_F_WORKFORM set RESULT_SUB_FLAG = 1 ");
        }
        if ("1".equals(condData.getString("SUB_FLAG", "")))
        {
            // flag records whether the SET clause was already started, which picks between
            // appending a comma item and starting a new statement.
            sqlBuff.append(flag ? ",SUB_FLAG = 1 " : "update TF_F_WORKFORM set SUB_FLAG = 1 ");
            flag = true;
        }
        if (flag)
        {
            // The ACCEPT_MONTH test also matches when the bound value is null, so the update then
            // covers the IBSYSID in any month.
            sqlBuff
                    .append("where IBSYSID=:IBSYSID and (ACCEPT_MONTH =:ACCEPT_MONTH or :ACCEPT_MONTH is null)");
        }
        return sqlBuff.toString();
    }

    /**
     * 记录流程节点日志
     * 
     * @param workFormList
     * @param bpmFlagValue
     * @param workFormDao
     */
    public void recordTransLog(List<WorkFormVo> workFormList, String bpmFlagValue,
            WorkFormDao workFormDao) throws Exception
    {
        // Writes TL_B_FLOW_LOG rows through the caller's DAO, so the caller's commit decides
        // whether they persist. A VO is logged only when its flow node, found by
        // "flow_id|node_seq", exists and has node_log "1".
        if (workFormList != null && !workFormList.isEmpty())
        {
            int nodeseq = 0;
            // start is read once before the loop and end once per logged VO. exec_time is
            // therefore the milliseconds since the loop began: start 1000 and end 1040 give 40.
            long start = DBCacheManager.getSysdateDirect();

            for (WorkFormVo workFormVo : workFormList) {
                FlowNodeVo nodeVo = FlowNodeManager.getInstance().getFlowNodeVO(
                        workFormVo.getFlow_id() + "|" + workFormVo.getNode_seq());

                // 节点VO 取节点的真实序号
                if (nodeVo != null) nodeseq = nodeVo.getNode_seq_true();
                if (nodeVo != null && "1".equals(nodeVo.getNode_log()))
                {
                    // 起始时间终止时间
                    long end = DBCacheManager.getSysdateDirect();
                    Timestamp endTs = new Timestamp(end);
                    FlowLogVO logvo = new FlowLogVO();
                    // Each log row gets a new id from sequence SEQ_PUBLIC_ID.
                    logvo.setIbsysid(DBCacheManager.nextFormatVal1Direct(
                            "SEQ_PUBLIC_ID", 8));
                    logvo.setExec_month(workFormVo.getAccept_month());
                    logvo.setSyscode(ConfigManager.INTF_SYSCODE);
                    logvo.setSubscribe_id(workFormVo.getSubscribe_id());
                    logvo.setDeal_seq(workFormVo.getDeal_seq());
                    logvo.setFlow_instance_id(workFormVo.getFlow_instance_id());
                    logvo.setNode_seq(nodeseq);

                    // 一些其他属性
                    logvo.setNode_method(nodeVo.getNode_method());
                    logvo.setStart_time(new Timestamp(start));
                    logvo.setFinish_time(endTs);
                    // NODE_WO_NUM is the size of the whole list, not the count of logged rows.
                    logvo.setNode_wo_num(workFormList.size());
                    logvo.setExec_time((int) (end - start));
                    logvo.setDeal_direction("1");
                    logvo.setDeal_state("0");
                    String nodeID = workFormVo.getNode_templet_id();
                    String processID = workFormVo.getFlow_instance_id();
                    logvo.setNode_code(nodeID);
                    // The detail string has the form "Success|processID|nodeID|flag".
                    logvo.setDeal_detail("Success|" + processID + "|" + nodeID + "|"
                            + bpmFlagValue);
                    workFormDao.insert("TL_B_FLOW_LOG", logvo);
                }
            }

        }
    }
    
    /**
	 * 记录界面操作日志
	 * 
	 * @param condData
	 * @param operData
	 */
	public void recordOperLog(BML condData, IData operData) {
		// Copies index 0 of each column from the order BML plus the operator fields into an
		// OperLogVo and inserts it through a new OperLogDao. Any exception, including a parse
		// failure, is logged at debug and swallowed, so no row is written but the caller
		// continues.
		try{
	        OperLogVo logvo = new OperLogVo();
			logvo.setOprid(DBCacheManager.nextFormatVal1Direct(
	                "SEQ_PUBLIC_ID", 8));
	        logvo.setMonth(TimeProcessor.getMonth());
	    
	        logvo.setSubscribe_id(condData.Bget("SUBSCRIBE_ID", 0));
	        logvo.setFlow_instance_id(condData.Bget("FLOW_INSTANCE_ID", 0));
	        logvo.setNode_templet_id(condData.Bget("NODE_TEMPLET_ID", 0));
	        logvo.setOpr_time(TimeProcessor.getCurrentTimestamp());
	        logvo.setFlow_id(condData.Bget("FLOW_ID", 0));
	        logvo.setBusi_sign(condData.Bget("BUSI_SIGN", 0));
	        logvo.setOper_code(condData.Bget("OPER_CODE", 0));
	        logvo.setArea_id_list(condData.Bget("AREA_ID_LIST", 0));
	        logvo.setSerial_number(condData.Bget("SERIAL_NUMBER", 0));
	        logvo.setInstall_address(condData.Bget("INSTALL_ADDR", 0));
	        logvo.setBusiness_type(condData.Bget("BUSINESS_TYPE", 0));
	        // A missing or invalid IBSYSID is stored as "1".
	        logvo.setIbsysid((StringTools.isValid(condData.Bget("IBSYSID", 0)))?condData.Bget("IBSYSID", 0):"1");
	        logvo.setAccept_date(TimeProcessor.getCurrentTimestamp());
	        logvo.setMain_wacct_tag(condData.Bget("MAIN_WACCT_TAG", 0));
	        logvo.setCust_name(condData.Bget("CUST_NAME", 0));
	        logvo.setPhone(condData.Bget("PHONE", 0));
	        logvo.setRsrv_str1(condData.Bget("RSRV_STR1", 0));
	        logvo.setRsrv_str2(condData.Bget("RSRV_STR2", 0));
	        logvo.setRsrv_str3(condData.Bget("RSRV_STR3", 0));
	        logvo.setRsrv_str4(condData.Bget("RSRV_STR4", 0));
	        logvo.setRsrv_str5(condData.Bget("RSRV_STR5", 0));
	        logvo.setRsrv_str6(condData.Bget("RSRV_STR6", 0));
	        logvo.setRsrv_str7(condData.Bget("RSRV_STR7", 0));
	        logvo.setRsrv_str8(condData.Bget("RSRV_STR8", 0));
	        logvo.setRsrv_str9(condData.Bget("RSRV_STR9", 0));
	        logvo.setRsrv_str10(condData.Bget("RSRV_STR10", 0));
	        //字段可能为空，需进行非空判断
	        logvo.setRsrv_num1((StringTools.isValid(condData.Bget("RSRV_NUM1", 0)))?Integer.valueOf(condData.Bget("RSRV_NUM1", 0)):0);
	        logvo.setRsrv_num2((StringTools.isValid(condData.Bget("RSRV_NUM2", 0)))?Integer.valueOf(condData.Bget("RSRV_NUM2", 0)):0);
	        logvo.setRsrv_date1((StringTools.isValid(condData.Bget("RSRV_DATE1", 0)))?TimeProcessor.string2SQLDate(condData.Bget("RSRV_DATE1", 0)):null);
	        logvo.setRsrv_date2((StringTools.isValid(condData.Bget("RSRV_DATE2", 0)))?TimeProcessor.string2SQLDate(condData.Bget("RSRV_DATE2", 0)):null);
	        logvo.setRsrv_date3((StringTools.isValid(condData.Bget("RSRV_DATE3", 0)))?TimeProcessor.string2SQLDate(condData.Bget("RSRV_DATE3", 0)):null);
	        
	        // OPR_TYPE defaults to "Z" when operData lacks it.
	        logvo.setOpr_type(operData.getString("OPR_TYPE", "Z"));
	        logvo.setOpr_staff_id(operData.getString("OPR_STAFF_ID", ""));
	        logvo.setOpr_type_desc(operData.getString("OPR_TYPE_DESC", ""));
	     
	        OperLogDao logDao = new OperLogDao();
	        logDao.insert(logvo);
        } catch (Exception e) {
        	logger.debug("记录界面操作日志失败！", e);
        }
	}

    /**
     * 重写参数，先更新修理过的数据，然后插回去！节点的处理时需要根据这个参数决定流程如何流转那些子属性代表了终端信息，所以这部分参数
     * 必须在节点处理之前修理！
     * 
     * @param workFormList
     * @param paramDao
     * @param paramRsltDao
     * @throws Exception
     */
    public void reWriteParam(List<WorkFormVo> workFormList, ParamDao paramDao,
            ParamRsltDao paramRsltDao, List<ParamVo> paramInertList,
            List<ParamVo> paramTempList, List<ParamRsltVo> paramRsltInertList,
            List<ParamRsltVo> paramRsltTempList) throws Exception
    {

        // generateParamRsltVoList derives param and result-param rows from the VOs. Each list is
        // inserted, and on a unique-key clash the existing rows are snapshotted, deleted and
        // replaced. The Inert lists collect what was inserted, and the Temp lists collect what was
        // replaced, for undo by commonPageDriveProcess.
        WorkServProc workServProc = new WorkServProc();
        BasePair<List<ParamVo>, List<ParamRsltVo>> reRaramList = workServProc
                .generateParamRsltVoList(workFormList);
        if (reRaramList != null)
        {
            List<ParamVo> paramList = reRaramList.getValue1();
            // Inserted params are recorded before the insert, so a later undo deletes them even if
            // this insert is only partly applied.
            paramInertList.addAll(paramList);
            if (paramList != null && !paramList.isEmpty())
            {
                try
                {
                    paramDao.insertVoList(paramList);
                }
                catch (SQLException e)
                {
                    // Only unique-key violations are handled; any other SQLException is rethrown.
                    if (CommonTools.isNotUnique(e))
                    {
                        Map<String, ParamVo> ibsysidMap = new HashMap<String, ParamVo>();
                        BML conBMl = new BML();
                        String ibsysid = null;
                        int i = 0;
                        for (ParamVo paramVo : paramList)
                        {
                            // Deduplicates by IBSYSID, keeping the first VO's EXEC_MONTH and TAG.
                            // Params for A, A and B give condition indexes 0 for A and 1 for B,
                            // and a delete list of two.
                            if (!ibsysidMap.containsKey(paramVo.getIbsysid()))
                            {
                                ibsysid = paramVo.getIbsysid();
                                ibsysidMap.put(ibsysid, paramVo);
                                conBMl.Bchg("IBSYSID", i, ibsysid);
                                conBMl.Bchg("EXEC_MONTH", i, paramVo.getExec_month());
                                conBMl.Bchg("TAG", i, paramVo.getTag());
                                i++;
                            }
                        }
                        List<ParamVo> deleteList = new ArrayList<ParamVo>();
                        deleteList.addAll(ibsysidMap.values());

                        // Existing rows matching the keys are saved into paramTempList before
                        // deletion, so the undo path can reinsert them.
                        paramTempList.addAll(paramDao.select(paramDao.getTableName(),
                                null, conBMl, new String[]
                                {
                                        "IBSYSID", "EXEC_MONTH", "TAG"
                                }, null, ParamVo.class));

                        paramDao.delete(paramDao.getTableName(), new String[]
                        {
                                "IBSYSID", "EXEC_MONTH", "TAG"
                        }, deleteList);
                        // The second insert is not guarded; a new clash here propagates.
                        paramDao.insertVoList(paramList);
                    }
                    else
                    {
                        throw e;
                    }
                }
            }
            // Same clash handling for result params. Here paramRsltInertList is filled only when
            // the list is non-empty.
            List<ParamRsltVo> paramRsltList = reRaramList.getValue2();
            if (paramRsltList != null && !paramRsltList.isEmpty())
            {
                paramRsltInertList.addAll(paramRsltList);
                try
                {
                    paramRsltDao.insertVoList(paramRsltList);
                }
                catch (SQLException e)
                {
                    // As for params, only unique-key clashes are resolved by snapshot, delete and
                    // re-insert.
                    if (CommonTools.isNotUnique(e))
                    {
                        Map<String, ParamRsltVo> ibsysidMap = new HashMap<String, ParamRsltVo>();
                        BML conBMl = new BML();
                        String ibsysid = null;
                        int i = 0;
                        for (ParamRsltVo paramRlstVo : paramRsltList)
                        {
                            if (!ibsysidMap.containsKey(paramRlstVo.getIbsysid()))
                            {
                                ibsysid = paramRlstVo.getIbsysid();
                                ibsysidMap.put(ibsysid, paramRlstVo);
                                conBMl.Bchg("IBSYSID", i, ibsysid);
                                conBMl.Bchg("EXEC_MONTH", i, paramRlstVo.getExec_month());
                                conBMl.Bchg("TAG", i, paramRlstVo.getTag());
                                i++;
                            }
                        }
                        List<ParamRsltVo> deleteList = new ArrayList<ParamRsltVo>();
                        deleteList.addAll(ibsysidMap.values());
                        paramRsltTempList.addAll(paramRsltDao.select(paramRsltDao
                                .getTableName(), null, conBMl, new String[]
                        {
                                "IBSYSID", "EXEC_MONTH", "TAG"
                        }, null, ParamRsltVo.class));
                        paramRsltDao.delete(paramRsltDao.getTableName(), new String[]
                        {
                                "IBSYSID", "EXEC_MONTH", "TAG"
                        }, deleteList);
                        paramRsltDao.insertVoList(paramRsltList);
                    }
                    else
                    {
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * 更新方法
     * 
     * @param tableName
     * @param sqlTag
     * @param cond
     * @throws Exception
     */
    public void updateCommonFunction(String tableName, String sqlTag, BML cond)
            throws Exception
    {
        // Thin wrapper around the DAO's updateCommonFuntion; the statement tag selects the SQL.
        WorkFormDao workFormDao = new WorkFormDao();
        workFormDao.updateCommonFuntion(tableName, sqlTag, cond);
    }

    /**
     * 查询方法
     * 
     * @param tableName
     * @param sqlTag
     * @param cond
     * @throws Exception
     */
    public BML queryCommonFunction(String tableName, String sqlTag, BML cond) throws
            Exception
    {
        // Thin wrapper returning the DAO's generic query result as a BML.
        WorkFormDao workFormDao = new WorkFormDao();
        return workFormDao.commonQuery(tableName, sqlTag, cond);
    }

    /**
     * 更新工单状态及描述
     * 
     * @param cond
     * @throws Exception
     */
    public void updateWorkformState(BML cond) throws Exception
    {
        // Fixes the table and statement; cond must supply that statement's parameters.
        updateCommonFunction("TF_F_WORKFORM", "UPDATE_WORKFORM_STATE_AND_DESC", cond);
    }

    /**
     * 查询工单数量
     * 
     * @param data
     * @throws Exception
     */
    public BML queryWorkFormCount(IData data) throws Exception
    {
        // Delegates the count to the DAO and returns its BML as is.
        WorkFormDao workFormDao = new WorkFormDao();
        return workFormDao.getWorkFormCount(data);
    }

    /**
     * 设置工单子属性的值，根据IBSYSID和ACCEPT_MONTH查询。
     * 
     * @param data
     * @throws Exception
     */
    public void setWorkFormSubData(IData data) throws Exception
    {
        // Mutates data in place, adding every sub attribute of the order as INFO_CODE to
        // INFO_VALUE and overwriting keys of the same name. ACCEPT_MONTH is read with getInt.
        WorkFormSubDao workFormSubDao = new WorkFormSubDao();
        String ibsysId = data.getString("IBSYSID");
        int acceptMonth = data.getInt("ACCEPT_MONTH");
        List<WorkFormSubVo> workFormSubList = workFormSubDao.queryWorkFormSubByCond(
                ibsysId, acceptMonth);
        if (workFormSubList != null && !workFormSubList.isEmpty())
        {
            String infoCode = null;
            for (WorkFormSubVo workFormSubVO : workFormSubList)
            {
                infoCode = workFormSubVO.getInfo_code();
                data.put(infoCode, workFormSubVO.getInfo_value());
            }
        }
    }

    /**
     * 获取工单子属性数据
     * 
     * @param data
     * @return
     * @throws Exception
     */
    public BML queryWorkFormSubData(BML data) throws Exception
    {
        // Delegates to the DAO and returns its BML unchanged.
        WorkFormSubDao workFormSubDao = new WorkFormSubDao();
        return workFormSubDao.queryWorkFormSubData(data);
    }

    /**
     * 将预约起止时间转换为展示用的预约时间
     * 
     * @param data
     */
    private void exchangeBookingTime(IData data)
    {
        String startDate = data.getString("WORK_START_TIME");
        String endDate = data.getString("WORK_END_TIME");
        // Example: "yyyy-MM-dd 08:00" and "yyyy-MM-dd 12:00" give "yyyy-MM-dd上午 到 yyyy-MM-dd下午".
        String bookingTime = this.exchangeTime(startDate) + " 到 "
                + this.exchangeTime(endDate);
        // Only when both times convert to "" is the text exactly " 到 ", and it is then blanked.
        bookingTime = " 到 ".endsWith(bookingTime) ? "" : bookingTime;
        data.put("APPOINTMENT_TIME", bookingTime);
    }

    /**
     * 保存工单子数据，包括插入和删除
     * 
     * @param paramData
     * @param condData
     * @param workFormSubDao
     * @param workSubTempList
     * @throws Exception
     */
    public void saveBookingSubData(IData paramData, IData condData,
            WorkFormSubDao workFormSubDao, List<WorkFormSubVo> workSubTempList) throws
            Exception
    {
        // A null paramData writes nothing and sets no flag. A null DAO is replaced with a new one
        // that does not share the caller's transaction.
        if (paramData != null)
        {
            if (workFormSubDao == null)
            {
                workFormSubDao = new WorkFormSubDao();
            }
            String[] paramNames = paramData.getNames();
            BML deleteBML = null;
            BML insertBML = null;

            if (paramNames != null && paramNames.length > 0)
            {
                // SUB_FLAG is set as soon as there are names, even if every value is empty and
                // nothing is written.
                condData.put("SUB_FLAG", "1");
                if (workSubTempList != null)
                {
                    // The snapshot is taken before any delete, so it holds the rows as they were
                    // before this call.
                    workSubTempList.addAll(workFormSubDao.queryWorkFormSubByCond(
                            condData.getString("IBSYSID"), condData
                                    .getInt("ACCEPT_MONTH")));
                }

                for (String string : paramNames)
                {
                    if (!"".equals(paramData.getString(string, "")))
                    {
                        insertBML = new BML();
                        deleteBML = new BML();

                        insertBML.Bappend("IBSYSID", condData.getString("IBSYSID"));
                        insertBML.Bappend("ACCEPT_MONTH", condData
                                .getString("ACCEPT_MONTH"));
                        insertBML.Bappend("INFO_CODE", string);

                        deleteBML.Bappend("IBSYSID", condData.getString("IBSYSID"));
                        deleteBML.Bappend("ACCEPT_MONTH", condData
                                .getString("ACCEPT_MONTH"));
                        deleteBML.Bappend("INFO_CODE", string);

                        // Delete then insert per non-empty code keeps one row per code with SEQ 0.
                        workFormSubDao.deleteWorkFormSubData(deleteBML);

                        insertBML.Bappend("SEQ", 0);
                        insertBML.Bappend("INFO_VALUE", paramData.getString(string, ""));

                        workFormSubDao.insertWorkFormSubData(insertBML);
                    }
                }
            }
        }
    }

    /**
     * 保存工单结果子属性表，包括插入和删除
     * 
     * @param paramData
     * @param condData
     * @param workFormRsltDao
     * @param workRsltTempList
     * @throws Exception
     */
    public void saveBookingRsltData(IData paramData, IData condData,
            WorkFormRsltSubDao workFormRsltDao, List<WorkFormRsltSubVo> workRsltTempList) throws
            Exception
    {
        // Mirror of saveBookingSubData for TF_F_WORKFORM_RSLT_SUB. A null DAO is replaced with one
        // outside the caller's transaction.
        if (paramData != null)
        {
            if (workFormRsltDao == null)
            {
                workFormRsltDao = new WorkFormRsltSubDao();
            }
            String[] paramNames = paramData.getNames();
            BML deleteBML = null;
            BML insertBML = null;

            if (paramNames != null && paramNames.length > 0)
            {
                // RESULT_SUB_FLAG is set whenever there are names; createSubFlagSql and the
                // 6-argument overload read it.
                condData.put("RESULT_SUB_FLAG", "1");
                if (workRsltTempList != null)
                {
                    // Snapshot of existing result rows, used by the undo path in
                    // commonPageDriveProcess.
                    workRsltTempList.addAll(workFormRsltDao.queryWorkFormSubByCond(
                            condData.getString("IBSYSID"), condData
                                    .getInt("ACCEPT_MONTH")));
                }

                for (String string : paramNames)
                {

                    if (!"".equals(paramData.getString(string, "")))
                    {
                        insertBML = new BML();
                        deleteBML = new BML();

                        insertBML.Bappend("IBSYSID", condData.getString("IBSYSID"));
                        insertBML.Bappend("ACCEPT_MONTH", condData
                                .getString("ACCEPT_MONTH"));
                        insertBML.Bappend("INFO_CODE", string);

                        deleteBML.Bappend("IBSYSID", condData.getString("IBSYSID"));
                        deleteBML.Bappend("ACCEPT_MONTH", condData
                                .getString("ACCEPT_MONTH"));
                        deleteBML.Bappend("INFO_CODE", string);

                        // Per non-empty code, the old row is removed and a new one with SEQ 0
                        // inserted.
                        workFormRsltDao.deleteWorkFormSubRsltData(deleteBML);

                        insertBML.Bappend("SEQ", 0);
                        insertBML.Bappend("INFO_VALUE", paramData.getString(string, ""));

                        workFormRsltDao.insertWorkFormSubRslt(insertBML);
                    }
                }
            }
        }
    }

    /**
     * 特殊处理（即硬编码）用来保存一些返单信息的结果子属性表数据。
     * 
     * @param infoCode 结果编码
     * @param infoValue 结果值
     * @param remark 描述
     * @param condData 查询子表的条件
     * @throws Exception
     */
    public void saveReturnRsltData(String infoCode, String infoValue, String remark,
            IData condData) throws Exception
    {
        // Upserts one result row for infoCode by deleting and then inserting, with remark stored
        // in RSRV_STR1. It uses its own DAO and calls no commit here.
        WorkFormRsltSubDao workFormRsltDao = new WorkFormRsltSubDao();
        BML deleteBML = null;
        BML insertBML = null;

        insertBML = new BML();
        deleteBML = new BML();

        insertBML.Bappend("IBSYSID", condData.getString("IBSYSID"));
        insertBML.Bappend("ACCEPT_MONTH", condData.getString("ACCEPT_MONTH"));
        insertBML.Bappend("INFO_CODE", infoCode);

        deleteBML.Bappend("IBSYSID", condData.getString("IBSYSID"));
        deleteBML.Bappend("ACCEPT_MONTH", condData.getString("ACCEPT_MONTH"));
        deleteBML.Bappend("INFO_CODE", infoCode);
        workFormRsltDao.deleteWorkFormSubRsltData(deleteBML);

        insertBML.Bappend("SEQ", 0);
        insertBML.Bappend("INFO_VALUE", infoValue);
        insertBML.Bappend("RSRV_STR1", remark);

        workFormRsltDao.insertWorkFormSubRslt(insertBML);

    }

    /**
     * 生成一个键值对传值给BML
     * 
     * @param bml
     * @param cnt
     * @param key
     * @param name
     * @param value
     */
    public void setAttr(BML bml, int cnt, String key, String name, String value)
    {

        // Builds one ATTR entry of the same shape as assignFormsCD and writes it at index cnt,
        // overwriting any entry already there; returnFormDY reads these entries.
        BML attrBml = new BML();
        attrBml.Bchg("INFO_CODE", 0, key);
        attrBml.Bchg("INFO_NAME", 0, name);
        attrBml.Bchg("INFO_VALUE", 0, value);
        bml.Bchg("ATTR", cnt, attrBml);
    }

    /**
     * 返单BSS侧考核返单实现
     * 
     * @param updateBml
     *            需要更新的参数
     * @param resultBml
     *            返回的参数
     * @throws Exception
     */
    public void returnFormDY(BML updateBml, BML resultBml) throws Exception
    {
        // Updates the order with UPDATE_WORKFORM_STATE, then saves each ATTR entry under
        // resultBml's ATTR_INFO as a result row. Everything is in one transaction on a shared
        // bean.
        WorkFormDao workFormDao = new WorkFormDao();

        workFormDao.setAutoClean(false);

        WorkFormRsltSubDao workFormRsltSubDao = new WorkFormRsltSubDao(workFormDao
                .initDbBean());

        workFormRsltSubDao.setAutoClean(false);
        workFormRsltSubDao.setAutoCommit(false);
        try
        {
            // The update runs on workFormDao's bean and is committed through workFormRsltSubDao,
            // which shares that bean.
            workFormDao.updateCommonFuntion("TF_F_WORKFORM", "UPDATE_WORKFORM_STATE",
                    updateBml);
            // ATTR_INFO at index 0 holds the attribute list. Each ATTR entry becomes a row whose
            // SEQ is its position, so three entries give SEQ 0, 1 and 2.
            BML attrBML = resultBml.BgetBML("ATTR_INFO", 0);
            for (int i = 0; i < attrBML.Bcount("ATTR"); i++)
            {
                BML tempBml = attrBML.BgetBML("ATTR", i);
                BML resultCond = new BML();
                resultCond.Bchg("IBSYSID", 0, updateBml.Bget("IBSYSID", 0));
                resultCond.Bchg("ACCEPT_MONTH", 0, updateBml.Bget("ACCEPT_MONTH", 0));
                resultCond.Bchg("INFO_CODE", 0, tempBml.Bget("INFO_CODE", 0));
                resultCond.Bchg("INFO_VALUE", 0, tempBml.Bget("INFO_VALUE", 0));
                resultCond.Bchg("SEQ", 0, i);
                workFormRsltSubDao.saveWorkFormRslt(resultCond);
            }
            workFormRsltSubDao.commit();

        }
        catch (Exception e)
        {
            // Rollback on the shared bean also undoes the order update made through workFormDao.
            workFormRsltSubDao.rollback();
            throw e;
        }
        finally
        {

            // Releases the shared bean on every path.
            workFormRsltSubDao.cleanDBBean();
        }
    }

    /**
     * 返单BSS侧考核返单实现（地域化改造）
     * 
     * @param updateBml
     *            需要更新的参数
     * @param resultBml
     *            返回的参数
     * @throws Exception
     */
    public void returnFormDYYY(BML updateBml, BML resultBml) throws Exception
    {
        // Same as returnFormDY, but the order update uses UPD_DISTRICTSTAFF_BY_IBSYSID_YY.
        WorkFormDao workFormDao = new WorkFormDao();

        workFormDao.setAutoClean(false);

        WorkFormRsltSubDao workFormRsltSubDao = new WorkFormRsltSubDao(workFormDao
                .initDbBean());

        workFormRsltSubDao.setAutoClean(false);
        workFormRsltSubDao.setAutoCommit(false);
        try
        {
            workFormDao.updateCommonFuntion("TF_F_WORKFORM",
                    "UPD_DISTRICTSTAFF_BY_IBSYSID_YY", updateBml);
            BML attrBML = resultBml.BgetBML("ATTR_INFO", 0);
            // Each ATTR entry is saved with SEQ equal to its position, keyed by the IBSYSID and
            // ACCEPT_MONTH of updateBml.
            for (int i = 0; i < attrBML.Bcount("ATTR"); i++)
            {
                BML tempBml = attrBML.BgetBML("ATTR", i);
                BML resultCond = new BML();
                resultCond.Bchg("IBSYSID", 0, updateBml.Bget("IBSYSID", 0));
                resultCond.Bchg("ACCEPT_MONTH", 0, updateBml.Bget("ACCEPT_MONTH", 0));
                resultCond.Bchg("INFO_CODE", 0, tempBml.Bget("INFO_CODE", 0));
                resultCond.Bchg("INFO_VALUE", 0, tempBml.Bget("INFO_VALUE", 0));
                resultCond.Bchg("SEQ", 0, i);

                workFormRsltSubDao.saveWorkFormRslt(resultCond);
            }
            workFormRsltSubDao.commit();

        }
        catch (Exception e)
        {
            // Rolls back both the order update and any result rows already saved.
            workFormRsltSubDao.rollback();
            throw e;
        }
        finally
        {
            workFormRsltSubDao.cleanDBBean();
        }
    }

    /**
     * 删除工单子属性数据
     * 
     * @param paramData
     * @throws Exception
     */
    public void deleteWorkFormSubData(BML paramData) throws Exception
    {
        // Delegates the delete to the DAO with the caller's keys as given.
        WorkFormSubDao workFormSubDao = new WorkFormSubDao();
        workFormSubDao.deleteWorkFormSubData(paramData);
    }

    /**
     * 获取工单统计数据，暂未实现，返回null
     * 
     * @param data
     * @return
     * @throws Exception
     */
    public IData getWorkFormCount(IData data) throws Exception
    {
        return null;
    }

    /**
     * 把时间串转换成日期加时段，例如：2013-02-02 08:00转换成2013-02-02上午，
     * 2013-02-02 12:00转换成2013-02-02下午，其他时间转换成晚上
     * 
     * @param date
     * @return
     */
    private String exchangeTime(String date)
    {
        // Keeps the first 10 characters and adds a label from hour characters 11–13. "08" gives
        // 上午, "12" gives 下午 and any other hour gives 晚上, so "yyyy-MM-dd 19:00" gives
        // "yyyy-MM-dd晚上". Null or empty gives "", and a non-empty string shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        StringBuffer strBuff = new StringBuffer("");
        String timeInfo = null;
        if (date != null && !"".equals(date))
        {
            // 日期
            strBuff.append(date.substring(0, 10));
            // Strings of 10–12 characters get the date only, with no label.
            if (date.length() >= 13)
            {
                timeInfo = date.substring(11, 13);
                if ("08".equals(timeInfo))
                {
                    strBuff.append("上午");
                }
                else if ("12".equals(timeInfo))
                {
                    strBuff.append("下午");
                }
                else
                {
                    strBuff.append("晚上");
                }
            }
         }
        return strBuff.toString();
    }
}
