/*
 * Holds one row of the TD_M_SCP table: a service number, a flow code and step, routing and
 * timestamp data, audit fields and three reserved strings. As an IParamVo it exposes the table
 * name and a key made from the service number and the two flow fields. All state is set through
 * setters with no validation. update_time keeps the very Timestamp object passed in, so later
 * changes to that object show through this one.
 */
package com.valvalio.ngpf.vo.param;

import java.sql.Timestamp;

public class SicpVo implements IParamVo {
	// 用户服务号码
	private String serialnumber;
	// 流程编码
	private String trade_type;
	// 流程环节
	private String trade_type_code;
	// 唯一识别码
	private String key_value;
	// 应用层传送的时间戳
	private String gt_value;
	// 路由策略（0热，1温，2冷）
	private String oper_type;
	// 更新时间
	private Timestamp update_time;
	// 更新员工
	private String update_staff_id;
	// 更新部门
	private String update_depart_id;
	// 备注
	private String remark;
	// 预留字段1
	private String rsrv_str1;
	// 预留字段2
	private String rsrv_str2;
	// 预留字段3
	private String rsrv_str3;
	
	/**
	 * Public, unlike the private table constants in the other parameter classes here, so other
	 * code can name the table without an instance.
	 */
	public static final String TABLE_NAME = "TD_M_SCP";

	public String getSerialnumber() {
		return serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public String getTrade_type_code() {
		return trade_type_code;
	}

	public void setTrade_type_code(String trade_type_code) {
		this.trade_type_code = trade_type_code;
	}

	public String getKey_value() {
		return key_value;
	}

	public void setKey_value(String key_value) {
		this.key_value = key_value;
	}

	public String getGt_value() {
		return gt_value;
	}

	public void setGt_value(String gt_value) {
		this.gt_value = gt_value;
	}

	public String getOper_type() {
		return oper_type;
	}

	public void setOper_type(String oper_type) {
		this.oper_type = oper_type;
	}

	public Timestamp getUpdate_time() {
		return update_time;
	}

	/**
	 * Stores the caller's Timestamp reference, and the getter above returns that same object.
	 */
	public void setUpdate_time(Timestamp update_time) {
		this.update_time = update_time;
	}

	public String getUpdate_staff_id() {
		return update_staff_id;
	}

	public void setUpdate_staff_id(String update_staff_id) {
		this.update_staff_id = update_staff_id;
	}

	public String getUpdate_depart_id() {
		return update_depart_id;
	}

	public void setUpdate_depart_id(String update_depart_id) {
		this.update_depart_id = update_depart_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getRsrv_str3() {
		return rsrv_str3;
	}

	public void setRsrv_str3(String rsrv_str3) {
		this.rsrv_str3 = rsrv_str3;
	}

	@Override
	public String toString() {
		return "SicpVo [serialnumber=" + serialnumber + ", trade_type="
				+ trade_type + ", trade_type_code=" + trade_type_code
				+ ", key_value=" + key_value + ", gt_value=" + gt_value
				+ ", oper_type=" + oper_type + ", update_time=" + update_time
				+ ", update_staff_id=" + update_staff_id
				+ ", update_depart_id=" + update_depart_id + ", remark="
				+ remark + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2="
				+ rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + "]";
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Joins serialnumber, trade_type and trade_type_code with &; for example 100, T1 and N1 give
	 * 100&T1&N1. A null field becomes the text null, and key_value and gt_value play no part in
	 * the key.
	 */
	@Override
	public String getPK() {
		return serialnumber + "&" + trade_type + "&" + trade_type_code;
	}

}
