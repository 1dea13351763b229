/*
 * Stores and reads await-join records in TF_F_PFE_AWAITJOIN for flow instances. Saves fill in a
 * missing insert time before inserting. Every query builds a BML of column-to-value conditions for
 * BaseDao.select, keyed by some mix of FLOW_INSTANCE_ID, ACCEPT_MONTH, JOIN_NODE_ID and STATUS.
 * The DBBean constructor lets the DAO share a caller's connection, as
 * FlowInstanceDao.fetchDoneFlow does, with auto clean and auto commit turned off.
 */
package com.valvalio.pfe.dao;

import com.valvalio.pfe.core.task.JoinTask;
import com.valvalio.pfe.core.vo.AwaitJoinVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

public class AwaitJoinDao extends BaseDao {
	public static final String tableName = "TF_F_PFE_AWAITJOIN";
	public static final String hisTableName = "TF_FH_PFE_AWAITJOIN";

	public AwaitJoinDao() throws Exception {
		super();
	}
	
	/**
	 * Used when several DAOs share one DBBean; auto clean and auto commit are both switched off
	 * for it.
	 */
	public AwaitJoinDao(DBBean dbBean) throws Exception {
		super(dbBean);
		this.setAutoClean(false);
		this.setAutoCommit(false);
	}
	
	
	/**
	 * There is no explicit super call, so the no-argument BaseDao constructor runs first; the
	 * argument order is autoClean, then autoCommit.
	 */
	public AwaitJoinDao(boolean autoClean, boolean autoCommit) throws Exception {
		this.setAutoClean(autoClean);
		this.setAutoCommit(autoCommit);
	}

	/**
	 * 保存等待合并节点
	 */
	public int save(AwaitJoinVo vo) throws Exception {
		// 未设置插入时间时取系统时间
		if(vo.getInsert_time()==null){
			vo.setInsert_time(DBCacheManager.getInstance().getCurrentTimestamp());
		}
		return insert(tableName, vo);
	}

	public int saveList(List<AwaitJoinVo> list) throws Exception {
		// 未设置插入时间时取系统时间
		for(AwaitJoinVo vo : list){
			// Each record without a time gets its own timestamp call, so records in one list may
			// carry slightly different insert times.
			if (vo.getInsert_time() == null) {
				vo.setInsert_time(DBCacheManager.getInstance().getCurrentTimestamp());
			}
		}
		return insert(tableName, list);
	}

	public int updateByPk(AwaitJoinVo vo) throws Exception {
		return update(tableName, null, null, vo);
	}
	
	public List<AwaitJoinVo> queryByStatus(String status) throws Exception{
		BML bml = new BML();
		bml.Bappend("STATUS", status);
		return select(tableName, null, bml, null, null, AwaitJoinVo.class);
	}

	public List<AwaitJoinVo> queryByInstAndStatus(String instanceID,
			int accept_month,String status) throws Exception {
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instanceID);
		bml.Bappend("ACCEPT_MONTH", accept_month);
		bml.Bappend("STATUS", status);
		return select(tableName, null, bml,  null, null, AwaitJoinVo.class);
	}
	
	public List<AwaitJoinVo> queryListByJoinTask(JoinTask jt) throws Exception{
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", jt.getFlow_instance_id());
		bml.Bappend("ACCEPT_MONTH", jt.getAccept_month());
		bml.Bappend("JOIN_NODE_ID", jt.getNode_id());
		// Only records still in the STA_BEGIN state for this join node are returned.
		bml.Bappend("STATUS", AwaitJoinVo.STA_BEGIN);
		return select(tableName, null, bml,  null, null, AwaitJoinVo.class);
	}
	
	public List<AwaitJoinVo> queryAllAwaitByProcID(String instanceID,
			int accept_month) throws Exception {
		BML bml = new BML();
		bml.Bappend("FLOW_INSTANCE_ID", instanceID);
		// There is no STATUS condition, so records in every state for the instance are returned.
		bml.Bappend("ACCEPT_MONTH", accept_month);
		return select(tableName, null, bml,  null, null, AwaitJoinVo.class);
	}
}
