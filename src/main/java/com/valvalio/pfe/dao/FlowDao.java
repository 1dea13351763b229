/*
 * Gives access to the flow definition table TD_M_PFE_FLOW and hands out new flow ids drawn from
 * the SEQ_FLOW_ID sequence through BaseDao.getSequence.
 */
package com.valvalio.pfe.dao;

import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

public class FlowDao extends BaseDao {
	public static final String seqName = "SEQ_FLOW_ID";
	public static final String tableName = "TD_M_PFE_FLOW";

	public FlowDao() throws Exception {
		super();
	}

	public FlowDao(DBBean dbBean) throws Exception {
		super(dbBean);
		this.setAutoClean(false);
		this.setAutoCommit(false);
	}

	/**
	 * 获取新数据流程ID
	 */
	public String getSeq() {
		return getSequence(seqName);
	}
}
