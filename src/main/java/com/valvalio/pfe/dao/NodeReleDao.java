/*
 * Gives access to the node relation table TD_M_PFE_NODE_RELE and hands out new relation ids from
 * the SEQ_NODE_RELE_ID sequence through BaseDao.getSequence; the DBBean constructor shares a
 * caller's connection.
 */
package com.valvalio.pfe.dao;

import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

public class NodeReleDao extends BaseDao {
	public static final String seqName = "SEQ_NODE_RELE_ID";
	public static final String tableName = "TD_M_PFE_NODE_RELE";

	public NodeReleDao() throws Exception {
		super();
	}

	public NodeReleDao(DBBean dbBean) throws Exception {
		super(dbBean);
		this.setAutoClean(false);
		this.setAutoCommit(false);
	}

	/**
	 * 获取新节点关系ID
	 */
	public String getSeq() {
		return getSequence(seqName);
	}
}
