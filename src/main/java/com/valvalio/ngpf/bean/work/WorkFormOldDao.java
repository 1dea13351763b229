/*
 * Fetches a single work form for a subscription through the named query
 * TF_F_WORKFORM-queryNotDoneFormOld, with auto-clean held off during the query and restored in
 * finally before cleanDBBeanIfNeed.
 */
package com.valvalio.ngpf.bean.work;

import com.valvalio.ngpf.vo.work.WorkFormOldVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

public class WorkFormOldDao extends BaseDao {
	
private String tableName = "TF_F_WORKFORM";
public WorkFormOldDao(DBBean dbBean) {
		super(dbBean);
	}
public WorkFormOldDao(DBBean dbBean, boolean autoClean) {
		super(dbBean, autoClean);
	}

	/**
	 * 查询WorkFormVo对象
	 * @param subscribeId
	 * @return
	 * @throws Exception
	 */
	public WorkFormOldVo selectWorkFormVoListBySubscribeId(String subscribeId) throws Exception {

		boolean tmp = this.isAutoClean();

		this.setAutoClean(false);

		BML bml = new BML();

		bml.Bappend("SUBSCRIBE_ID", subscribeId);

		List<WorkFormOldVo> voList = null;

		try {

			voList = queryVoList(this.tableName, this.tableName+"-queryNotDoneFormOld", bml , WorkFormOldVo.class);

		} finally {
			this.setAutoClean(tmp);
			this.cleanDBBeanIfNeed();
		}
		// When the query yields several rows only the first is returned; a null or empty result
		// gives null.
		return voList != null && !voList.isEmpty() ? voList.get(0) : null;
	}
}
