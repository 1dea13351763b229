/*
 * Saves, updates and queries task records in TF_F_PFE_TASK for flow instances. A save fills in a
 * missing insert time, and a missing task id from a yyyyMMdd-formatted SEQ_TASK_ID value; an
 * update refreshes the update time. All lookups but one pair FLOW_INSTANCE_ID with ACCEPT_MONTH
 * and may add node and status conditions. Each lookup either calls a named query through
 * queryVoList or runs a column-equality select through BaseDao.select with optional ordering.
 * FlowInstanceDao.fetchDoneFlow uses queryAllTaskByProcID on a shared connection.
 */
package com.valvalio.pfe.dao;

import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.core.vo.TaskVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

public class TaskDao extends BaseDao {
	public static final String seqName = "SEQ_TASK_ID";
	public static final String tableName = "TF_F_PFE_TASK";
	public static final String hisTableName = "TF_FH_PFE_TASK";

	public TaskDao() throws Exception {
		super();
	}

	public TaskDao(DBBean dbBean) throws Exception {
		super(dbBean);
		this.setAutoClean(false);
		this.setAutoCommit(false);
	}

	/**
	 * The parameters are autoCommit, then autoClean, the reverse of the order in AwaitJoinDao's
	 * two-flag constructor; with no explicit super call, the no-argument BaseDao constructor runs
	 * first.
	 */
	public TaskDao(boolean autoCommit, boolean autoClean) throws Exception {
		this.setAutoClean(autoClean);
		this.setAutoCommit(autoCommit);
	}

	/**
	 * 生成任务序列号
	 */
	public String generateSeq() {
		DBCacheManager dbcm = DBCacheManager.getInstance();
		return dbcm.nextFormatVal1(seqName, 8, "yyyyMMdd");
	}

	/**
	 * 生成任务ID
	 */
	public String generateTaskId() {
		// Uses the same sequence, width and pattern as generateSeq, so task ids and generateSeq
		// results come from the one SEQ_TASK_ID sequence.
		DBCacheManager dbcm = DBCacheManager.getInstance();
		return dbcm.nextFormatVal1(seqName, 8, "yyyyMMdd");
	}

	public int updateByPK(TaskVo vo) throws Exception {
		// The caller's vo is changed in place before the update.
		vo.setUpdate_time(TimeProcessor.getCurrentTimestamp());
		return update(tableName, null, null, vo);
	}

	public int save(TaskVo vo) throws Exception {
		// 系统时间
		if (vo.getInsert_time() == null) {
			vo.setInsert_time(DBCacheManager.getInstance().getCurrentTimestamp());
		}
		// 主键生成
		if (!StringTools.isValid(vo.getTask_id())) {
			// Save changes the caller's vo, so a generated id stays on it after the insert.
			vo.setTask_id(generateTaskId());
		}
		return insert(tableName, vo);
	}

	public int saveList(List<TaskImpl> tList) throws Exception {
		// Every task in the list gets its missing time and id before the single batch insert, and
		// each id comes from a separate sequence call.
		for (TaskVo vo : tList) {
			// 系统时间
			if (vo.getInsert_time() == null) {
				vo.setInsert_time(DBCacheManager.getInstance().getCurrentTimestamp());
			}
			// 主键生成
			if (!StringTools.isValid(vo.getTask_id())) {
				vo.setTask_id(generateTaskId());
			}
		}
		return insert(tableName, tList);
	}

	public <T> List<T> restoreTasksByprocID(String instance_id, int accept_month, Class<T> clazz) throws Exception {
		String sqlTag = "restoreTasksByprocID";
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instance_id);
		bml.Bappend("ACCEPT_MONTH", accept_month);
		return queryVoList(tableName, sqlTag, bml, clazz);
	}

	/**
	 * No status condition is added here; any filtering comes from the named query.
	 */
	public <T> List<T> queryValidTasksByProcID(String instance_id, int accept_month, Class<T> clazz) throws Exception {
		String sqlTag = "queryValidTaskByInstanceID";
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instance_id);
		bml.Bappend("ACCEPT_MONTH", accept_month);
		return queryVoList(tableName, sqlTag, bml, clazz);
	}

	public List<TaskVo> queryAllTaskByProcID(String instance_id, int accept_month) throws Exception {
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instance_id);
		bml.Bappend("ACCEPT_MONTH", accept_month);
		return queryVoList(tableName, "queryAllTaskByProcID", bml, TaskVo.class);
	}

	/**
	 * This overload runs a named query and maps rows to the caller's class, while the
	 * three-argument overload below uses a plain select ordered on TASK_ID.
	 */
	public <T> List<T> queryTasksByProcAndNodeID(String instance_id, int accept_month, String node_id, Class<T> clazz) throws Exception {
		String sqlTag = "queryTasksByProcAndNodeID";
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instance_id);
		bml.Bappend("ACCEPT_MONTH", accept_month);
		bml.Bappend("NODE_ID", node_id);
		return queryVoList(tableName, sqlTag, bml, clazz);
	}

	public List<TaskVo> queryTasksByProcAndNodeID(String instance_id, int accept_month, String node_id) throws Exception {
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instance_id);
		bml.Bappend("ACCEPT_MONTH", accept_month);
		bml.Bappend("NODE_ID", node_id);
		return select(tableName, null, bml, new String[] { "TASK_ID" }, new Boolean[] { false }, TaskVo.class);
	}

	public <T> List<T> queryNotStartTasksByprocID(String instance_id, int accept_month, Class<T> clazz) throws Exception {
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instance_id);
		bml.Bappend("ACCEPT_MONTH", accept_month);
		// Uses the same fixed STATUS value "00" as queryTaskByJoinID.
		bml.Bappend("STATUS", "00");
		return select(tableName, null, bml, null, null, clazz);
	}

	public TaskVo queryTaskByStatus(String instance_id, int accept_month, String node_id, String status) throws Exception {
		String sqlTag = "queryTaskByStatusNodeInstID";
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instance_id);
		bml.Bappend("ACCEPT_MONTH", accept_month);
		bml.Bappend("NODE_ID", node_id);
		bml.Bappend("STATUS", status);
		TaskVo vo = null;
		List<TaskVo> voList = queryVoList(tableName, sqlTag, bml, TaskVo.class);
		if (voList != null && !voList.isEmpty()) {
			vo = voList.get(0);
			// A duplicate match is tolerated: the first row is kept and a warning is logged; when
			// nothing matches, the method returns null.
			if (voList.size() > 1) {
				logger.warn("[TaskDao]queryTaskByStatus result more than 1. flowinsId=" + instance_id + ", nodeId=" + node_id + ", status=" + status);
			}
		}
		return vo;
	}

	/**
	 * This is the only lookup without ACCEPT_MONTH, so it matches the instance's tasks across all
	 * ACCEPT_MONTH values.
	 */
	public List<TaskVo> queryTaskByStatus(String instance_id, String status) throws Exception {
		String sqlTag = "queryTaskByStatusAndInstID";
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instance_id);
		bml.Bappend("STATUS", status);
		return queryVoList(tableName, sqlTag, bml, TaskVo.class);
	}

	public List<TaskVo> queryTaskByStatus(String instance_id, int accept_month, String status) throws Exception {
		String sqlTag = "queryTaskByStatusAndInstID_2";
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instance_id);
		bml.Bappend("ACCEPT_MONTH", accept_month);
		bml.Bappend("STATUS", status);
		return queryVoList(tableName, sqlTag, bml, TaskVo.class);
	}

	public TaskVo queryTaskByJoinID(String instance_id, int accept_month, String join_node_id) throws Exception {
		TaskVo vo = null;
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instance_id);
		bml.Bappend("ACCEPT_MONTH", accept_month);
		bml.Bappend("NODE_ID", join_node_id);
		bml.Bappend("STATUS", "00");
		// Rows are ordered on INSERT_TIME with the flag false and the first is taken, so one task
		// is returned even when several match.
		List<TaskVo> list = select(tableName, null, bml, new String[] { "INSERT_TIME" }, new Boolean[] { false }, TaskVo.class);
		if (list == null || list.isEmpty()) {
			// Unlike the other lookups, a missing join task is an error rather than null.
			throw new Exception("[TaskDao]No JoinTask From DB. joinID=" + join_node_id + ", processID=" + instance_id);
		}
		vo = list.get(0);
		return vo;
	}

}
