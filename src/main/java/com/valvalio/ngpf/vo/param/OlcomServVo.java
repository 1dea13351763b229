/*
 * Holds one row of TD_O_OLCOMSERV: a public business service with its code, converted code, name
 * and order, tied to a service instance id and a user id. It also carries two child lists, one of
 * parameter rows and one of bind rows. The copy constructor copies both lists element by element
 * through the OlcomServParamVo and OlcomServBindVo copy constructors, and the bind copy in turn
 * copies its tag. getPK keys the object by olcom_serv_code alone.
 */
package com.valvalio.ngpf.vo.param;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共业务服务配置从表
 * 
 */
public class OlcomServVo implements IParamVo {

	/**
	 * 客户服务实例id
	 */
	private String  svc_ibsys_id ;

	/**
	 * 用户id
	 */
	private long user_id  ;

	/**
	 * 公共业务服务编码
	 */
	private String  olcom_serv_code  ;

	/**
	 * 公共业务服务兑换编码
	 */
	private String  olcom_serv_code_cnv  ;

	/**
	 * 公共业务服务名称
	 */
	private String  olcom_serv_name  ;

	/**
	 * 顺序
	 */
	private int serv_order  ;

	/**
	 * 预留字符
	 */
	private String  rsrv_str1  ;

	/**
	 * 预留字符2
	 */
	private String  rsrv_str2  ;
	
	/**
	 * 关联公共业务服务参数对象集合
	 */
	private List<OlcomServParamVo> olcomServParamVoList = null;
	
	/**
	 * 关联公共业务服务绑定对象集合
	 */
	private List<OlcomServBindVo> olcomServBindVoList = null;
	

	/**
	 * 定义表名
	 */
	private static final String TABLE_NAME="TD_O_OLCOMSERV"; 
	
	public OlcomServVo() {
	}

	/**
	 * Copies six scalar fields; rsrv_str1 and rsrv_str2 are not copied and stay null. A null
	 * source returns early and leaves both lists null, whereas a non-null source always gives the
	 * copy two fresh lists.
	 */
	public OlcomServVo(OlcomServVo osv) {
		if (osv == null) {
			return;
		}
		this.svc_ibsys_id = osv.getSvc_ibsys_id();
		this.user_id = osv.getUser_id();
		this.olcom_serv_code = osv.getOlcom_serv_code();
		this.olcom_serv_code_cnv = osv.getOlcom_serv_code_cnv();
		this.olcom_serv_name = osv.getOlcom_serv_name();
		this.serv_order = osv.getServ_order();
		// A new list is created even when the source list is null, so the copy gets an empty list
		// rather than null, and adding to the copy's list does not touch the source's list.
		this.olcomServParamVoList = new ArrayList<OlcomServParamVo>();
		if (osv.getOlcomServParamVoList() != null ) {
		   OlcomServParamVo osp = null;
		   for (OlcomServParamVo ospv : osv.getOlcomServParamVoList()) {
			// Each element becomes a new object. A null element in the source becomes an object
			// with all fields unset rather than a null entry, so the copy's list never holds null.
			osp = new OlcomServParamVo(ospv);
			this.olcomServParamVoList.add(osp);
		   }
		}
		this.olcomServBindVoList = new ArrayList<OlcomServBindVo>();
		if (osv.getOlcomServBindVoList() != null) {
			OlcomServBindVo osb = null;
			for (OlcomServBindVo osbv : osv.getOlcomServBindVoList()) {
				osb = new OlcomServBindVo(osbv);
				this.olcomServBindVoList.add(osb);
			}
		}
	}

	public String getSvc_ibsys_id() {
		return svc_ibsys_id;
	}

	public void setSvc_ibsys_id(String svc_ibsys_id) {
		this.svc_ibsys_id = svc_ibsys_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getOlcom_serv_code() {
		return olcom_serv_code;
	}

	public void setOlcom_serv_code(String olcom_serv_code) {
		this.olcom_serv_code = olcom_serv_code;
	}

	public String getOlcom_serv_code_cnv() {
		return olcom_serv_code_cnv;
	}

	public void setOlcom_serv_code_cnv(String olcom_serv_code_cnv) {
		this.olcom_serv_code_cnv = olcom_serv_code_cnv;
	}

	public String getOlcom_serv_name() {
		return olcom_serv_name;
	}

	public void setOlcom_serv_name(String olcom_serv_name) {
		this.olcom_serv_name = olcom_serv_name;
	}

	public int getServ_order() {
		return serv_order;
	}

	public void setServ_order(int serv_order) {
		this.serv_order = serv_order;
	}

	public String getRsrv_str1() {
		return rsrv_str1;
	}

	public void setRsrv_str1(String rsrv_str1) {
		this.rsrv_str1 = rsrv_str1;
	}

	public String getRsrv_str2() {
		return rsrv_str2;
	}

	public void setRsrv_str2(String rsrv_str2) {
		this.rsrv_str2 = rsrv_str2;
	}

	public List<OlcomServParamVo> getOlcomServParamVoList() {
		return olcomServParamVoList;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list are seen
	 * through this object.
	 */
	public void setOlcomServParamVoList(
			List<OlcomServParamVo> olcomServParamVoList) {
		this.olcomServParamVoList = olcomServParamVoList;
	}

	public List<OlcomServBindVo> getOlcomServBindVoList() {
		return olcomServBindVoList;
	}

	public void setOlcomServBindVoList(List<OlcomServBindVo> olcomServBindVoList) {
		this.olcomServBindVoList = olcomServBindVoList;
	}

	@Override
	public String toString() {
		return "OlcomServVo [olcom_serv_code=" + olcom_serv_code
				+ ", olcom_serv_code_cnv=" + olcom_serv_code_cnv
				+ ", olcom_serv_name=" + olcom_serv_name + ", serv_order="
				+ serv_order + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2="
				+ rsrv_str2 + ", olcomServParamVoList=" + olcomServParamVoList
				+ ", olcomServBindVoList=" + olcomServBindVoList + "]";
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPK() {
		return olcom_serv_code;
	}

	
}
