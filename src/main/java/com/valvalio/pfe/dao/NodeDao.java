/*
 * Gives access to the node definition table TD_M_PFE_NODE and hands out new node ids from the
 * SEQ_NODE_ID sequence through BaseDao.getSequence.
 */
package com.valvalio.pfe.dao;

import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

public class NodeDao extends BaseDao {
	public static final String seqName = "SEQ_NODE_ID";
	public static final String tableName = "TD_M_PFE_NODE";

	public NodeDao() throws Exception {
		super();
	}

	public NodeDao(DBBean dbBean) throws Exception {
		super(dbBean);
		this.setAutoClean(false);
		this.setAutoCommit(false);
	}

	/**
	 * 获取新节点ID
	 */
	public String getSeq() {
		return getSequence(seqName);
	}
}
