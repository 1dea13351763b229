/*
 * Data access for the TF_F_WORKFORM_SUB table. List reads go through the inherited select and map
 * rows to WorkFormSubVo. Named queries fetch SQL text from SqlManager by table name and key, then
 * return either an IDataset through queryList or a BML through queryBML. IData conditions are
 * converted with DataConvertTools.toBML, so both queryWorkFormSubList overloads end in the same
 * select call. The methods with a try block log a failure and rethrow it unchanged.
 */
package com.valvalio.ngpf.bean.workformview;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.ngpf.vo.work.WorkFormSubVo;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;

import java.util.ArrayList;
import java.util.List;

public class WorkFormSubDao extends BaseDao {

	/** 表名 */
	private static final String TABLE_NAME = "TF_F_WORKFORM_SUB";

	/**
	 * 构造函数
	 * 
	 */
	public WorkFormSubDao(DBBean dbBean) {
		super(dbBean);
	}

	/**
	 * 构造函数
	 * 
	 */
	public WorkFormSubDao() {
		super();
	}

	/**
	 * Converts the IData to a BML and delegates exactly as the BML overload below does; no column
	 * list or ordering is requested.
	 */
	public List<WorkFormSubVo> queryWorkFormSubList(IData data)
			throws Exception {
		return super.select(TABLE_NAME, null, DataConvertTools.toBML(data),
				null, null, WorkFormSubVo.class);
	}

	public List<WorkFormSubVo> queryWorkFormSubList(BML bml) throws Exception {
		return super.select(TABLE_NAME, null, bml, null, null,
				WorkFormSubVo.class);
	}

	/**
	 * 根据主表对象，实现从数据库中读取从表的数据
	 * 
	 * @param vo
	 * @throws Exception
	 */
	public List<WorkFormSubVo> getVoListByVo(WorkFormVo vo) throws Exception {
		// A null parent work order returns an empty list. Otherwise the sub rows are matched on
		// the parent's IBSYSID and ACCEPT_MONTH and sorted by INFO_CODE, then SEQ.
		if (vo == null) {
			return new ArrayList<WorkFormSubVo>();
		}
		BML bml = new BML();
		bml.Bappend("IBSYSID", vo.getIbsysid());
		bml.Bappend("ACCEPT_MONTH", vo.getAccept_month());
		return super.select(TABLE_NAME, null, bml, new String[] { "IBSYSID",
				"ACCEPT_MONTH", "INFO_CODE", "SEQ" }, null,
				WorkFormSubVo.class);
	}

	/**
	 * 根据ibsysId、acceptMonth从数据库中查询出符合条件的数据
	 * 
	 * @param ibsysId
	 * @param acceptMonth
	 * @throws Exception
	 */
	public List<WorkFormSubVo> queryWorkFormSubByCond(String ibsysId,
			int acceptMonth) throws Exception {
		BML bml = new BML();
		List<WorkFormSubVo> workFromSubList = null;
		bml.Bappend("IBSYSID", ibsysId);
		bml.Bappend("ACCEPT_MONTH", acceptMonth);
		try {
			workFromSubList = super.select(TABLE_NAME, null, bml,
					new String[] { "IBSYSID", "ACCEPT_MONTH", "INFO_CODE",
							"INFO_VALUE", "SEQ" }, null,
					WorkFormSubVo.class);
		} catch (Exception e) {
			logger.error("查询TF_F_WORKFORM_SUB出错：" + e);
			throw e;
		}
		return workFromSubList;
	}

	/**
	 * 查询数据
	 * 
	 * @param condData
	 * @throws Exception
	 */
	public IDataset queryWorkFormSubByWorkForm(IData condData) throws Exception {
		String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME,
				"SEL_WORKFORM_SUB_BY_WORKFORM");
		IDataset dataSet = null;
		try {
			dataSet = queryList(sqlcode, condData);
		} catch (Exception e) {
			logger.error("查询TF_F_WORKFORM出错：" + e);
			throw e;
		}
		return dataSet;
	}

	/**
	 * 查询数据
	 * 
	 * @param condData
	 * @throws Exception
	 */
	public IDataset queryWorkFormSubData(IData condData) throws Exception {
		String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME,
				"SEL_WORKFORM_SUB_DATA");
		IDataset dataSet = null;
		try {
			dataSet = queryList(sqlcode, condData);
		} catch (Exception e) {
			logger.error("查询TF_F_WORKFORM出错：" + e);
			throw e;
		}
		return dataSet;
	}

	/**
	 * Works like queryWorkFormSubData but runs SEL_WORKFORM_SUB_BY_CODE, optionally narrowed by an
	 * INFO_CODE list supplied by the caller.
	 */
	public IDataset queryWorkFormSubDataByCode(IData condData) throws Exception {
		String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME,
				"SEL_WORKFORM_SUB_BY_CODE");
		// INFO_CODE must already be SQL list text: 'A','B' yields and INFO_CODE in ('A','B'). It
		// is glued straight onto the stored statement, so that statement must end in whitespace
		// where a further condition can follow. When condData is null or INFO_CODE is absent, the
		// statement runs unchanged.
		if (condData != null && condData.getString("INFO_CODE") != null) {
			sqlcode = sqlcode + "and INFO_CODE in ("
					+ condData.getString("INFO_CODE") + ")";
		}
		IDataset dataSet = null;
		try {
			dataSet = queryList(sqlcode, condData);
		} catch (Exception e) {
			logger.error("查询TF_F_WORKFORM出错：" + e);
			throw e;
		}
		return dataSet;
	}

	/**
	 * 删除数据
	 * 
	 * @param condData
	 * @throws Exception
	 */
	public void deleteWorkFormSubData(BML condData) throws Exception {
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
	public void insertWorkFormSubData(BML condData) throws Exception {
		try {
			insert(TABLE_NAME, condData);
		} catch (Exception e) {
			logger.error("新增预约时间出错：" + e);
			throw e;
		}
	}

	/**
	 * 查询数据
	 * 
	 * @param condBml
	 * @throws Exception
	 */
	public BML queryWorkFormSubData(BML condBml) throws Exception {
		// Overload of the IData version above that runs the same SEL_WORKFORM_SUB_DATA statement
		// but takes and returns BML through queryBML.
		String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME,
				"SEL_WORKFORM_SUB_DATA");
		BML dataBML = null;
		try {
			dataBML = queryBML(sqlcode, condBml);
		} catch (Exception e) {
			logger.error("查询TF_F_WORKFORM出错：" + e);
			throw e;
		}
		return dataBML;
	}

	/**
	 * 更新数据
	 * 
	 * @param condData
	 * @throws Exception
	 */
	public void updateWorkFormSubData(BML condData) throws Exception {
		// condData must carry every named parameter that the stored UPDATE_WORKFORM_SUB_DATA
		// statement uses.
		String sqlcode = SqlManager.getInstance().getSqlStmt(TABLE_NAME,
				"UPDATE_WORKFORM_SUB_DATA");
		try {
			executeUpdate(sqlcode, condData);
		} catch (Exception e) {
			logger.error("查询TF_F_WORKFORM出错：" + e);
			throw e;
		}
	}
}
