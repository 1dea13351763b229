/*
 * Holds one row of the TD_O_PLATSVC_WORKSERV parameter table as nine string fields, each set and
 * read through plain accessors. Through IParamVo it reports its table name and a composite key
 * built from six of those fields. Code that handles parameter rows generically can tell rows apart
 * without knowing this class. No field is checked or defaulted: each value is whatever the last
 * setter stored, or null.
 */
package com.valvalio.ngpf.vo.param;

/**   
 * TD_O_PLATSVC_WORKSERV
 * 
 */
public class PlatSvcWorkServVo implements IParamVo{
	
	//平台服务类型
	private String plat_code;
	//业务服务类型
	private String serv_type;
	//订购修改标记（1新增、0修改）
	private String modify_tag;
	//退订\取消状态标记（0订购、2退订/过期、3资源预占、1暂停、5功能异常退订）
	private String cancel_tag;
	//流程
	private String flow_id;
	//流程环节
	private String node_code;
	//平台功能服务类型
	private String workserv_code;
	//预留字段1
	private String rsrv_str1;
	//预留字段2
	private String rsrv_str2;
	
	/**
	 * A single constant shared by every instance and returned unchanged by getTableName.
	 */
	private static final String TABLE_NAME="TD_O_PLATSVC_WORKSERV";
	public String getPlat_code() {
		return plat_code;
	}
	public void setPlat_code(String plat_code) {
		this.plat_code = plat_code;
	}
	public String getServ_type() {
		return serv_type;
	}
	public void setServ_type(String serv_type) {
		this.serv_type = serv_type;
	}
	public String getModify_tag() {
		return modify_tag;
	}
	public void setModify_tag(String modify_tag) {
		this.modify_tag = modify_tag;
	}
	public String getCancel_tag() {
		return cancel_tag;
	}
	public void setCancel_tag(String cancel_tag) {
		this.cancel_tag = cancel_tag;
	}
	public String getFlow_id() {
		return flow_id;
	}
	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}
	public String getNode_code() {
		return node_code;
	}
	public void setNode_code(String node_code) {
		this.node_code = node_code;
	}
	public String getWorkserv_code() {
		return workserv_code;
	}
	public void setWorkserv_code(String workserv_code) {
		this.workserv_code = workserv_code;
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
	/**
	 * Lists all nine fields in declaration order, and a null field prints as the word null.
	 */
	@Override
	public String toString() {
		return "PlatSvcWorkServVo [plat_code=" + plat_code + ", serv_type="
				+ serv_type + ", modify_tag=" + modify_tag + ", cancel_tag="
				+ cancel_tag + ", flow_id=" + flow_id + ", node_code="
				+ node_code + ", workserv_code=" + workserv_code
				+ ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + "]";
	}
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	/**
	 * Joins plat_code, serv_type, modify_tag, cancel_tag, flow_id and node_code with &, leaving
	 * out workserv_code and both reserved fields. For example P1, S1, 1, 0, F1 and N1 give
	 * P1&S1&1&0&F1&N1. A null field becomes the text null inside the key.
	 */
	@Override
	public String getPK() {
		return plat_code + "&" + serv_type + "&" + modify_tag + "&" + cancel_tag + "&" + flow_id 
				+ "&" + node_code;
	}
	
	
}
