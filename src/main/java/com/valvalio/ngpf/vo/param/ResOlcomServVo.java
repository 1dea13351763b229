/*
 * Carries one row of the TD_O_RESOURCE_OLCOM table, keyed by resource type, order flags and flow
 * step. Through IParamVo it maps that row to its table. All fields are plain strings set and read
 * by accessors with no checks.
 */
package com.valvalio.ngpf.vo.param;

/**   
 * TD_O_RESOURCE_OLCOM
 * 
 */
public class ResOlcomServVo implements IParamVo{
	
	//资源类型代码
	private String res_type_code;
	//退订\取消状态标记（0订购、2退订/过期、3资源预占、1暂停、5功能异常退订）
	private String cancel_tag;
	//订购修改标记（1新增、0修改）
	private String modify_tag;
	//流程
	private String flow_id;
	//流程环节
	private String node_code;
	//在线与信控配置流水号
	private String olcom_serv_code;
	//备注信息
	private String remark;
	
	/**
	 * The only value getTableName returns.
	 */
	private static final String TABLE_NAME="TD_O_RESOURCE_OLCOM";
	public String getRes_type_code() {
		return res_type_code;
	}
	public void setRes_type_code(String res_type_code) {
		this.res_type_code = res_type_code;
	}
	public String getCancel_tag() {
		return cancel_tag;
	}
	public void setCancel_tag(String cancel_tag) {
		this.cancel_tag = cancel_tag;
	}
	public String getModify_tag() {
		return modify_tag;
	}
	public void setModify_tag(String modify_tag) {
		this.modify_tag = modify_tag;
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
	public String getOlcom_serv_code() {
		return olcom_serv_code;
	}
	public void setOlcom_serv_code(String olcom_serv_code) {
		this.olcom_serv_code = olcom_serv_code;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	@Override
	public String toString() {
		return "ResOlcomServVo [res_type_code=" + res_type_code
				+ ", cancel_tag=" + cancel_tag + ", modify_tag=" + modify_tag
				+ ", flow_id=" + flow_id + ", node_code=" + node_code
				+ ", olcom_serv_code=" + olcom_serv_code + ", remark=" + remark
				+ "]";
	}
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	/**
	 * Joins res_type_code, modify_tag, cancel_tag, flow_id and node_code with &, in that order.
	 * This order differs from the field order, where cancel_tag comes before modify_tag.
	 * olcom_serv_code and remark are left out; for example R1, 1, 0, F1 and N1 give R1&1&0&F1&N1.
	 */
	@Override
	public String getPK() {
		return res_type_code + "&" + modify_tag + "&"
				+ cancel_tag + "&" + flow_id + "&" + node_code;
	}
	
}
