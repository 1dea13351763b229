/*
 * Reads and writes result sub-rows of work forms in TF_F_WORKFORM_RSLT_SUB;
 * WorkFormDao.fillWorkFormSubAll calls getVoListByVo on its shared DBBean to attach these rows to
 * each form.
 */
package com.valvalio.ngpf.bean.work;

import com.valvalio.ngpf.vo.work.WorkFormRsltSubVo;
import com.valvalio.ngpf.vo.work.WorkFormSubVo;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.ArrayList;
import java.util.List;

public class WorkFormRsltSubDao extends BaseDao{
	public static String tableName = "TF_F_WORKFORM_RSLT_SUB";
	public static String tableNameHis = "TF_FH_WORKFORM_RSLT_SUB";

	public WorkFormRsltSubDao() {
		super();
	}

	public WorkFormRsltSubDao(boolean autoClean) {
		super(autoClean);
	}

	public WorkFormRsltSubDao(DBBean dbBean) {
		super(dbBean);
	}

	/**
	 * WorkFormDao builds this DAO with autoClean false so the shared bean is not cleaned between
	 * per-form calls.
	 */
	public WorkFormRsltSubDao(DBBean dbBean, boolean autoClean) {
		super(dbBean, autoClean);
	}
	
	/**
	 * 插表
	 * @param voList
	 * @throws Exception
	 */
	public void insertWorkFormSubVoList(List<WorkFormSubVo> voList) throws Exception {
		this.insert(this.tableName, voList);
	}
	
	@SuppressWarnings("unchecked")
	public List<WorkFormRsltSubVo> getVoListByVo(WorkFormVo vo) throws Exception{
		// A null form yields a new empty list rather than null, so the result can be set on a form
		// directly.
		if(vo==null)
			return new ArrayList();
		
		BML bml = new BML();
		
		// A row belongs to a form by IBSYSID together with ACCEPT_MONTH; since both are
		// conditions, a row with the same IBSYSID but another month is not returned.
		bml.Bappend("IBSYSID", vo.getIbsysid());
		
		bml.Bappend("ACCEPT_MONTH", vo.getAccept_month());
		
		return this.select(this.tableName, null, bml, new String[]{"IBSYSID","ACCEPT_MONTH","INFO_CODE","SEQ"},null, WorkFormRsltSubVo.class);
		
	}
}
