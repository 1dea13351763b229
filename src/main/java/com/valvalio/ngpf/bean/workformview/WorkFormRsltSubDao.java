/*
 * Reads and writes rows of the TF_F_WORKFORM_RSLT_SUB table through the inherited BaseDao helpers.
 * Writes go one of two ways. The generic insert and delete calls take the table name plus the
 * caller's BML. The other way fetches a named statement from SqlManager and runs it with
 * executeUpdate. Reads match on IBSYSID and ACCEPT_MONTH, or on any BML the caller supplies, and
 * map each row to a WorkFormRsltSubVo. Every write method and queryWorkFormSubByCond log a failure
 * and then rethrow the same exception, so callers still see it.
 */
package com.valvalio.ngpf.bean.workformview;

import com.valvalio.ngpf.vo.work.WorkFormRsltSubVo;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class WorkFormRsltSubDao extends BaseDao {

	/** 表名 */
	private static final String TABLE_NAME = "TF_F_WORKFORM_RSLT_SUB";

	/**
	 * 构造函数
	 * 
	 */
	public WorkFormRsltSubDao() {
		super();
	}

	public WorkFormRsltSubDao(DBConfigInfo dbConfig) {
		super(dbConfig);
	}

	public WorkFormRsltSubDao(DBBean dbBean) {
		super(dbBean);
	}

	/**
	 * 添加数据
	 * 
	 * @param condData
	 * @throws Exception
	 */
	public void saveWorkFormRslt(BML condData) throws Exception {
		try {
			insert(TABLE_NAME, condData);
		} catch (Exception e) {
			logger.error("插入TF_F_WORKFORM_RSLT_SUB表出错:", e);
			throw e;
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param condData
	 * @throws Exception
	 */
	public void insertWorkFormSubRsltData(BML condData) throws Exception {
		// The statement is fetched by table name and key before the try, so a failed lookup
		// propagates without the log line below.
		String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME,
				"INSERT_WORKFORMSUBRSLT");
		try {
			executeUpdate(sqlcode, condData);
		} catch (Exception e) {
			logger.error("新增工单结果表出错：" + e);
			throw e;
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param condData
	 * @throws Exception
	 */
	public void deleteWorkFormSubRsltData(BML condData) throws Exception {
		try {
			delete(TABLE_NAME, condData);
		} catch (Exception e) {
			logger.error("删除预约时间出错：" + e);
			throw e;
		}
	}

	/**
	 * 新增数据
	 * 
	 * @param condData
	 * @throws Exception
	 */
	public void insertWorkFormSubRslt(BML condData) throws Exception {
		try {
			insert(TABLE_NAME, condData);
		} catch (Exception e) {
			logger.error("新增预约时间出错：" + e);
			throw e;
		}
	}

	/**
	 * 根据工单对象，实现从数据库中查询出符合条件的数据
	 * 
	 * @param vo
	 * @throws Exception
	 */
	public List<WorkFormRsltSubVo> getRsltSubVoList(WorkFormVo vo)
			throws Exception {

		// A null work order gives an empty list without touching the database, so callers can
		// iterate the result without a null check.
		if (vo == null) {
			return new ArrayList<WorkFormRsltSubVo>();
		}
		BML bml = new BML();
		bml.Bappend("IBSYSID", vo.getIbsysid());
		bml.Bappend("ACCEPT_MONTH", vo.getAccept_month());
		// Rows come back sorted by IBSYSID, ACCEPT_MONTH, INFO_CODE, then SEQ; null is passed for
		// both the column list and the ascending flags.
		return super.select(TABLE_NAME, null, bml, new String[] { "IBSYSID",
				"ACCEPT_MONTH", "INFO_CODE", "SEQ" }, null,
				WorkFormRsltSubVo.class);
	}

	/**
	 * 根据BML，实现从数据库中查询出符合条件的数据
	 * 
	 * @param bml
	 * @throws Exception
	 */
	public List<WorkFormRsltSubVo> queryWorkFormRsltSubList(BML bml)
			throws Exception {
		// The caller's BML is the entire condition and no order is requested, so row order is
		// whatever the inherited select returns when given null orders.
		return super.select(TABLE_NAME, null, bml, null, null,
				WorkFormRsltSubVo.class);
	}

	/**
	 * 根据ibsysId、acceptMonth从数据库中查询出符合条件的数据
	 * 
	 * @param ibsysId
	 * @param acceptMonth
	 * @throws Exception
	 */
	public List<WorkFormRsltSubVo> queryWorkFormSubByCond(String ibsysId,
			int acceptMonth) throws Exception {
		BML bml = new BML();
		List<WorkFormRsltSubVo> workFromSubList = null;
		bml.Bappend("IBSYSID", ibsysId);
		bml.Bappend("ACCEPT_MONTH", acceptMonth);
		try {
			// Sorts the same way as getRsltSubVoList but adds INFO_VALUE as a sort key between
			// INFO_CODE and SEQ, so rows with equal codes are ordered by value.
			workFromSubList = super.select(TABLE_NAME, null, bml,
					new String[] { "IBSYSID", "ACCEPT_MONTH", "INFO_CODE",
							"INFO_VALUE", "SEQ" }, null,
					WorkFormRsltSubVo.class);
		} catch (Exception e) {
			logger.error("查询TF_F_WORKFORM_RSLT_SUB出错：" + e);
			throw e;
		}
		return workFromSubList;
	}
}
