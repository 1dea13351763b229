/*
 * Creates, updates and reloads flow instance records in TF_F_PFE_FLOW_INSTANCE, limited to the
 * configured system code. A new instance gets an id made of its flow id, its version and a
 * date-formatted sequence value, joined by "/". fetchDoneFlow lists finished instances. It then
 * uses TaskDao and AwaitJoinDao on this DAO's own connection to attach each instance's tasks and
 * await-join records.
 */
package com.valvalio.pfe.dao;

import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.vo.FlowInstanceVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

public class FlowInstanceDao extends BaseDao {
    // 数据流程实例ID序列名称
    public static final String       seqName = "SEQ_FLOW_INSTANCE";

    public static final String       tableName = "TF_F_PFE_FLOW_INSTANCE";

    public static final String       hisTableName = "TF_FH_PFE_FLOW_INSTANCE";

    /**
     * Separator placed between the three parts of a generated instance id.
     */
    public static final String       split = "/";

    public FlowInstanceDao() throws Exception {
        super();
    }

    public FlowInstanceDao(boolean autoClean) throws Exception {
        super(autoClean);
    }

    public FlowInstanceDao(DBBean dbBean) throws Exception {
        super(dbBean);
        this.setAutoClean(false);
        this.setAutoCommit(false);
    }

    /**
     * 生成流程实例序列号（按日期格式化，与流程标识和版本无关）
     */
    private String generateFlowInstanceSeq(String flow_id, float version_code) {
        DBCacheManager dbcm = DBCacheManager.getInstance();
        return dbcm.nextFormatVal1(seqName, 8, "yyyyMMdd");
    }

    /**
     * 创建流程实例ID：流程标识/版本/序列号
     */
    public String generatFlowInstanceId(String flow_id, float version_code) {
        // The float version is concatenated in its Java string form, so flow "F1" at version 2
        // gives "F1/2.0/" followed by the sequence value.
        return flow_id + FlowInstanceDao.split + version_code + FlowInstanceDao.split
               + generateFlowInstanceSeq(flow_id, version_code);
    }

    public List<FlowInstanceVo> restoreAllValidFlowInstanceFromDB() throws Exception {
        String sqlTag = "queryAllValidFlowInstance";
        BML bml = new BML();
        // Limits the rows to the system code configured for this application.
        bml.Bappend("SYSCODE", ConfigManager.INTF_SYSCODE);
        return queryVoList(tableName, sqlTag, bml, FlowInstanceVo.class);
    }

    public FlowInstanceVo restoreValidFlowInstanceFromDB(String instance_id) throws Exception {
        String sqlTag = "queryValidFlowInstance";
        BML bml = new BML();
        bml.Bappend("FLOW_INSTANCE_ID", instance_id);
        bml.Bappend("SYSCODE", ConfigManager.INTF_SYSCODE);
        List<FlowInstanceVo> l = queryVoList(tableName, sqlTag, bml, FlowInstanceVo.class);
        if (l == null || l.isEmpty()) {
            return null;
        }
        // Only the first row is used when more than one matches; when none match, the method
        // returns null.
        return l.get(0);
    }

    public FlowInstanceImpl restoreFlowInstanceFromDB(String instance_id) throws Exception {
        BML bml = new BML();
        bml.Bappend("FLOW_INSTANCE_ID", instance_id);
        bml.Bappend("SYSCODE", ConfigManager.INTF_SYSCODE);
        // Maps columns straight onto FlowInstanceImpl through a plain column-equality select
        // instead of a named query, so rows are matched on id and system code alone.
        List<FlowInstanceImpl> l = select(tableName, null, bml, null, null, FlowInstanceImpl.class);
        if (l == null || l.isEmpty()) {
            return null;
        }
        return l.get(0);
    }

    public int updateByVo(FlowInstanceVo vo) throws Exception {
        // The update time is overwritten on every call and comes from TimeProcessor, while save
        // takes its insert time from DBCacheManager.
        vo.setUpdate_time(TimeProcessor.getCurrentTimestamp());
        return update(tableName, null, null, vo);
    }

    public int save(FlowInstanceVo vo) throws Exception {
        // 系统时间
        if (vo.getInsert_time() == null) {
            vo.setInsert_time(DBCacheManager.getInstance().getCurrentTimestamp());
        }
        // 主键生成
        if (!StringTools.isValid(vo.getFlow_instance_id())) {
            // The vo is filled in place, so the caller can read the generated id after the insert.
            vo.setFlow_instance_id(generatFlowInstanceId(vo.getFlow_id(), vo.getVersion_code()));
        }
        return insert(tableName, vo);
    }

    /**
     * 回收已执行完成的流程
     */
    public List<FlowInstanceVo> fetchDoneFlow() throws Exception {
        int rownum = 100;
        try {
            // Any failure, such as a missing or non-numeric FetchNum setting, falls back to 100
            // rows.
            rownum = Integer.parseInt(ConfigManager.getParamValueDirect("FlowInstanceDao", "FetchNum"));
        }
        catch (Exception e) {
            rownum = 100;
        }

        BML bml = new BML();
        bml.Bappend("ROWNUM", rownum);
        bml.Bappend("SYSCODE", ConfigManager.INTF_SYSCODE);
        List<FlowInstanceVo> flowList = queryVoList(tableName, "fetchDoneFlow", bml, FlowInstanceVo.class);
        if (flowList == null || flowList.isEmpty()) {
            // Callers get null rather than an empty list when nothing is found.
            return null;
        }

        // Opening the connection here lets the TaskDao and AwaitJoinDao below work on the same
        // DBBean as this DAO.
        if (this.getDbBean() == null) {
            // 初始化数据库连接
            initDbBean();
        }

        TaskDao td = new TaskDao(this.getDbBean());
        AwaitJoinDao ad = new AwaitJoinDao(this.getDbBean());
        // 填充任务与等待合并信息
        for (FlowInstanceVo fv : flowList) {
            // Two extra queries run for each instance, so a batch of 100 instances costs 1 + 200
            // queries.
            fv.setTasks(td.queryAllTaskByProcID(fv.getFlow_instance_id(), fv.getAccept_month()));
            fv.setAwaits(ad.queryAllAwaitByProcID(fv.getFlow_instance_id(), fv.getAccept_month()));
        }

        return flowList;
    }
}
