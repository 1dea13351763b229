/*
 * Reads and writes work-form rows in TF_F_WORKFORM and its queue table, optionally loading each
 * form's request and result sub-rows. Each reader builds a BML condition, selects WorkFormVo rows,
 * then hands them to fillWorkFormSubAll, which queries WorkFormSubDao and WorkFormRsltSubDao on
 * this DAO's DBBean. Auto-clean is switched off for that work and restored in a finally block, so
 * the shared DBBean stays usable for the sub-row queries. Inserting writes the forms and all their
 * request sub-rows, in one transaction when the bean started in auto-commit mode.
 */
package com.valvalio.ngpf.bean.work;

import com.valvalio.ngpf.vo.work.WorkFormSubVo;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class WorkFormDao extends BaseDao {

	public static String tableName = "TF_F_WORKFORM";
	public static String tableNameHis = "TF_FH_WORKFORM";
	public static String tableNameQueue = "TF_F_WORKFORM_QUEUE";


	public WorkFormDao() {
		super();
	}

	public WorkFormDao(DBConfigInfo dbConfig) {
		super(dbConfig);
	}

	public WorkFormDao(DBBean dbBean) {
		super(dbBean);
	}

	/**
	 * 查询WorkFormVo对象
	 * 
	 * @param subscribeId
	 * @param dealSeq
	 * @param accept_month
	 * @param nodeSeq
	 * @param sub
	 * @param rsltsub
	 * @return
	 * @throws Exception
	 */
	public List<WorkFormVo> selectWorkFormVoListBySubscribeId(String subscribeId, String dealSeq, int accept_month
			, int nodeSeq, boolean sub, boolean rsltsub) throws Exception {

		// Saves the caller's auto-clean setting so the finally block can put it back once the
		// select and the sub-row loads have shared the DBBean.
		boolean tmp = this.isAutoClean();

		this.setAutoClean(false);

		BML bml = new BML();

		bml.Bchg("SUBSCRIBE_ID", 0, subscribeId);

		// Optional filters: an invalid dealSeq, or a month or node number of zero or below, adds
		// no condition; e.g. ("S", null, 0, 2, ...) matches on SUBSCRIBE_ID and NODE_SEQ only.
		if (StringTools.isValid(dealSeq))
			bml.Bchg("DEAL_SEQ", 0, dealSeq);

		if (accept_month > 0)
			bml.Bchg("ACCEPT_MONTH", 0, accept_month);

		if (nodeSeq > 0)
			bml.Bchg("NODE_SEQ", 0, nodeSeq);

		List<WorkFormVo> voList = null;

		try {

			voList = select(tableName, null, bml, null, null, WorkFormVo.class);

			this.fillWorkFormSubAll(voList, sub, rsltsub);

		} finally {
			// Restored before cleanDBBeanIfNeed so that call runs under the caller's original
			// setting, even when the select or a sub-row load throws.
			this.setAutoClean(tmp);
			this.cleanDBBeanIfNeed();
		}

		return voList;
	}

	/**
	 * 查询工单VO对象
	 * @param bml
	 * @param sub
	 * @param rsltsub
	 * @return
	 */
	public List<WorkFormVo> selectWorkFormVoListByCondition(BML bml, boolean sub, boolean rsltsub) throws Exception {
		boolean tmp = this.isAutoClean();

		this.setAutoClean(false);

		List<WorkFormVo> voList = null;

		try {

			voList = select(tableName, null, bml, null, null, WorkFormVo.class);

			this.fillWorkFormSubAll(voList, sub, rsltsub);

		} finally {
			this.setAutoClean(tmp);
			this.cleanDBBeanIfNeed();
		}

		return voList;
	}
	
	
	/**
	 * 查询异步队列工单VO对象
	 * 
	 * @param subscribeId
	 * @param dealSeq
	 * @param accept_month
	 * @param sub
	 * @param rsltsub
	 * @return
	 * @throws Exception
	 */
	public List<WorkFormVo> selectWorkFormQueueVoListBySubscribeId(String subscribeId, String dealSeq,
			int accept_month, boolean sub, boolean rsltsub) throws Exception {

		boolean tmp = this.isAutoClean();

		this.setAutoClean(false);

		BML bml = new BML();

		bml.Bchg("SUBSCRIBE_ID", 0, subscribeId);

		if (StringTools.isValid(dealSeq))
			bml.Bchg("DEAL_SEQ", 0, dealSeq);

		if (accept_month > 0)
			bml.Bchg("ACCEPT_MONTH", 0, accept_month);

		List<WorkFormVo> voList = null;

		try {

			voList = select(tableNameQueue, null, bml, null, null, WorkFormVo.class);

			this.fillWorkFormSubAll(voList, sub, rsltsub);

		} finally {
			this.setAutoClean(tmp);
			this.cleanDBBeanIfNeed();
		}

		return voList;
	}

	/**
	 * 填充工单的请求子表和结果子表数据
	 * 
	 * @param voList
	 * @param sub
	 * @param rsltsub
	 * @throws Exception
	 */
	private void fillWorkFormSubAll(List<WorkFormVo> voList, boolean sub, boolean rsltsub) throws Exception {

		if (sub || rsltsub) {

			// Both sub-DAOs reuse this DAO's DBBean with auto-clean off, so their queries leave
			// the bean open for the remaining forms in the loop.
			WorkFormSubDao dao1 = new WorkFormSubDao(this.getDbBean(), false);
			WorkFormRsltSubDao dao2 = new WorkFormRsltSubDao(this.getDbBean(), false);

			for (WorkFormVo vo : voList) {

				// A list is loaded only when the row's flag is "1" and the matching argument is
				// true; e.g. sub_flag "1", result_sub_flag "0" with both arguments true sets only
				// the request list.
				if ("1".equals(vo.getSub_flag()) && sub)// 有请求数据
					vo.setWorkFormSubVoList(dao1.getVoListByVo(vo));// 做这一步的前提是，vo的subflag要预先置好

				if ("1".equals(vo.getResult_sub_flag()) && rsltsub)

					vo.setWorkFormRsltSubVoList(dao2.getVoListByVo(vo));
			}
		}
	}

	/**
	 * 插入工单集
	 * 
	 * @param voList
	 * @throws Exception
	 */
	public void insertWorkFormVoList(List<WorkFormVo> voList) throws Exception {

		if (voList == null)
			return;

		List<WorkFormSubVo> list = new ArrayList();

		// If getWorkFormSubVoList returns null for any form, addAll throws NullPointerException
		// here, before anything is written.
		for (WorkFormVo vo : voList)
			list.addAll(vo.getWorkFormSubVoList());

		boolean tmp = this.isAutoClean();
		boolean tmp1 = false;

		this.setAutoClean(false);// 对dbbean的处理
		try {
			// Only when the bean started in auto-commit mode does this method commit, roll back
			// and restore auto-commit; otherwise the caller's open transaction keeps that control.
			tmp1 = this.getDbBean().getAutoCommit();

			if (tmp1)// 初始的时候是自动提交的
				this.setAutoCommit(false);

			this.setAutoCommit(false);

			// Forms are inserted before their sub-rows, and both inserts run on the same DBBean
			// and so in the same transaction.
			this.insert(tableName, voList);

			WorkFormSubDao dao = new WorkFormSubDao(this.getDbBean());
			dao.setAutoClean(false);
			dao.insertWorkFormSubVoList(list);

			if (tmp1)
				this.commit();

		} catch (Exception e) {
			if (tmp1)
				this.rollback();

			throw e;
		} finally {

			if (tmp1)
				this.setAutoCommit(tmp1);

			this.setAutoClean(tmp);
			this.cleanDBBeanIfNeed();
		}

	}

	public void updateWorkFormVoList(List<WorkFormVo> voList) throws Exception {

		// Writes only DEAL_STATE for each form; unlike the readers, it does not toggle auto-clean.
		this.update(tableName, new String[] { "DEAL_STATE" }, null, voList);
	}
}
