/*
 * Carries one row of thirteen filter attributes as a standalone mutable bean with no superclass
 * beyond Object, one getter and setter per field, and a toString that prints every field. Setters
 * take camelCase parameters and store them into the matching snake_case fields without checks, so
 * any value, including null, is kept as given.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

public class GreenFilterVo {
	/**
	 * filter_seq is a primitive int, so it reads 0 until setFilter_seq is called; every other
	 * field starts as null.
	 */
	private int filter_seq;
	private String filter_type;
	private String subscribe_type;
	private String net_type_code;
	private String brand_code;
	private String prod_spec_id;
	private String in_mode_code;
	private String cancel_tag;
	private String data_type;
	/**
	 * match_condition is only held as text; nothing in this class parses or evaluates it.
	 */
	private String match_condition;
	private Timestamp update_time;
	private String rsrv_str1;
	private String rsrv_str2;

	public int getFilter_seq() {
		return filter_seq;
	}

	public void setFilter_seq(int filterSeq) {
		this.filter_seq = filterSeq;
	}

	public String getFilter_type() {
		return filter_type;
	}

	public void setFilter_type(String filterType) {
		this.filter_type = filterType;
	}

	public String getSubscribe_type() {
		return subscribe_type;
	}

	public void setSubscribe_type(String subscribeType) {
		this.subscribe_type = subscribeType;
	}

	public String getNet_type_code() {
		return net_type_code;
	}

	public void setNet_type_code(String netTypeCode) {
		this.net_type_code = netTypeCode;
	}

	public String getBrand_code() {
		return brand_code;
	}

	public void setBrand_code(String brandCode) {
		this.brand_code = brandCode;
	}

	public String getProd_spec_id() {
		return prod_spec_id;
	}

	public void setProd_spec_id(String prodSpecId) {
		this.prod_spec_id = prodSpecId;
	}
	
	public String getIn_mode_code() {
		return in_mode_code;
	}

	public void setIn_mode_code(String inModeCode) {
		this.in_mode_code = inModeCode;
	}

	public String getCancel_tag() {
		return cancel_tag;
	}

	public void setCancel_tag(String cancelTag) {
		this.cancel_tag = cancelTag;
	}

	public String getData_type() {
		return data_type;
	}

	public void setData_type(String dataType) {
		this.data_type = dataType;
	}

	public String getMatch_condition() {
		return match_condition;
	}

	public void setMatch_condition(String matchCondition) {
		this.match_condition = matchCondition;
	}

	public Timestamp getUpdate_time() {
		return update_time;
	}

	/**
	 * Stores the caller's Timestamp reference itself, so later changes to that object show through
	 * getUpdate_time and toString.
	 */
	public void setUpdate_time(Timestamp updateTime) {
		this.update_time = updateTime;
	}

	public String getRsrv_str1() {
		return rsrv_str1;
	}

	public void setRsrv_str1(String rsrvStr1) {
		this.rsrv_str1 = rsrvStr1;
	}

	public String getRsrv_str2() {
		return rsrv_str2;
	}

	public void setRsrv_str2(String rsrvStr2) {
		this.rsrv_str2 = rsrvStr2;
	}

	/**
	 * Unlike EmptyCardUseVo, nothing is masked here: every field, including match_condition, is
	 * printed in declaration order, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "GreenFilterVo [filter_seq=" + filter_seq + ", filter_type="
				+ filter_type + ", subscribe_type=" + subscribe_type
				+ ", net_type_code=" + net_type_code + ", brand_code="
				+ brand_code + ", prod_spec_id=" + prod_spec_id
				+ ", in_mode_code=" + in_mode_code + ", cancel_tag="
				+ cancel_tag + ", data_type=" + data_type
				+ ", match_condition=" + match_condition + ", update_time="
				+ update_time + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2="
				+ rsrv_str2 + "]";
	}

}
