/*
 * Carries a flat set of values as a plain mutable bean extending TradeAbstractVo. It shares the
 * identifier, update, remark and rsrv fields of TradeGrpMerchpVo, but replaces that class's
 * product, status and date fields with seq_id, service_id and the mo_ and dest_serv_code fields.
 * Every accessor reads or writes its field directly with no validation, so an unset field keeps
 * the Java default of 0 or null. Instances share no state and need no call order.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

public class TradeGrpMolistVo extends TradeAbstractVo {

	/**
	 * trade_id, seq_id and user_id are long, while accept_month and service_id are int. For all of
	 * these, 0 is both the default and a value a caller can store, so it cannot mark a missing
	 * value.
	 */
	private long trade_id;
	private int accept_month;
	private String intf_tag;
	private long seq_id;
	private long user_id;
	private int service_id;
	/**
	 * mo_code, mo_math and mo_type, like dest_serv_code and dest_serv_code_math, are free Strings.
	 * Nothing here checks their content or how they relate to each other, so empty strings and
	 * null are kept exactly as set.
	 */
	private String mo_code;
	private String mo_math;
	private String mo_type;
	private String dest_serv_code;
	private String dest_serv_code_math;
	private String modify_tag;
	private Timestamp update_time;
	private String update_staff_id;
	private String update_depart_id;
	private String remark;
	private int rsrv_num1;
	private int rsrv_num2;
	private int rsrv_num3;
	/**
	 * rsrv_num4 and rsrv_num5 are long, unlike the int rsrv_num1 to rsrv_num3. Moving a value from
	 * one of these into the int fields needs a narrowing cast that keeps only the low 32 bits.
	 */
	private long rsrv_num4;
	private long rsrv_num5;
	private String rsrv_str1;
	private String rsrv_str2;
	private String rsrv_str3;
	private String rsrv_str4;
	private String rsrv_str5;
	/**
	 * The setters keep the caller's Timestamp reference and the getters return that same object,
	 * so a change made through either side changes this object's value too.
	 */
	private Timestamp rsrv_date1;
	private Timestamp rsrv_date2;
	private Timestamp rsrv_date3;
	private String rsrv_tag1;
	private String rsrv_tag2;
	private String rsrv_tag3;

	public long getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(long trade_id) {
		this.trade_id = trade_id;
	}

	public int getAccept_month() {
		return accept_month;
	}

	public void setAccept_month(int accept_month) {
		this.accept_month = accept_month;
	}

	public String getIntf_tag() {
		return intf_tag;
	}

	public void setIntf_tag(String intf_tag) {
		this.intf_tag = intf_tag;
	}

	public long getSeq_id() {
		return seq_id;
	}

	public void setSeq_id(long seq_id) {
		this.seq_id = seq_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public int getService_id() {
		return service_id;
	}

	public void setService_id(int service_id) {
		this.service_id = service_id;
	}

	public String getMo_code() {
		return mo_code;
	}

	public void setMo_code(String mo_code) {
		this.mo_code = mo_code;
	}

	public String getMo_math() {
		return mo_math;
	}

	public void setMo_math(String mo_math) {
		this.mo_math = mo_math;
	}

	public String getMo_type() {
		return mo_type;
	}

	public void setMo_type(String mo_type) {
		this.mo_type = mo_type;
	}

	public String getDest_serv_code() {
		return dest_serv_code;
	}

	public void setDest_serv_code(String dest_serv_code) {
		this.dest_serv_code = dest_serv_code;
	}

	public String getDest_serv_code_math() {
		return dest_serv_code_math;
	}

	public void setDest_serv_code_math(String dest_serv_code_math) {
		this.dest_serv_code_math = dest_serv_code_math;
	}

	public String getModify_tag() {
		return modify_tag;
	}

	public void setModify_tag(String modify_tag) {
		this.modify_tag = modify_tag;
	}

	public Timestamp getUpdate_time() {
		return update_time;
	}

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

	public int getRsrv_num1() {
		return rsrv_num1;
	}

	public void setRsrv_num1(int rsrv_num1) {
		this.rsrv_num1 = rsrv_num1;
	}

	public int getRsrv_num2() {
		return rsrv_num2;
	}

	public void setRsrv_num2(int rsrv_num2) {
		this.rsrv_num2 = rsrv_num2;
	}

	public int getRsrv_num3() {
		return rsrv_num3;
	}

	public void setRsrv_num3(int rsrv_num3) {
		this.rsrv_num3 = rsrv_num3;
	}

	public long getRsrv_num4() {
		return rsrv_num4;
	}

	public void setRsrv_num4(long rsrv_num4) {
		this.rsrv_num4 = rsrv_num4;
	}

	public long getRsrv_num5() {
		return rsrv_num5;
	}

	public void setRsrv_num5(long rsrv_num5) {
		this.rsrv_num5 = rsrv_num5;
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

	public String getRsrv_str4() {
		return rsrv_str4;
	}

	public void setRsrv_str4(String rsrv_str4) {
		this.rsrv_str4 = rsrv_str4;
	}

	public String getRsrv_str5() {
		return rsrv_str5;
	}

	public void setRsrv_str5(String rsrv_str5) {
		this.rsrv_str5 = rsrv_str5;
	}

	public Timestamp getRsrv_date1() {
		return rsrv_date1;
	}

	public void setRsrv_date1(Timestamp rsrv_date1) {
		this.rsrv_date1 = rsrv_date1;
	}

	public Timestamp getRsrv_date2() {
		return rsrv_date2;
	}

	public void setRsrv_date2(Timestamp rsrv_date2) {
		this.rsrv_date2 = rsrv_date2;
	}

	public Timestamp getRsrv_date3() {
		return rsrv_date3;
	}

	public void setRsrv_date3(Timestamp rsrv_date3) {
		this.rsrv_date3 = rsrv_date3;
	}

	public String getRsrv_tag1() {
		return rsrv_tag1;
	}

	public void setRsrv_tag1(String rsrv_tag1) {
		this.rsrv_tag1 = rsrv_tag1;
	}

	public String getRsrv_tag2() {
		return rsrv_tag2;
	}

	public void setRsrv_tag2(String rsrv_tag2) {
		this.rsrv_tag2 = rsrv_tag2;
	}

	public String getRsrv_tag3() {
		return rsrv_tag3;
	}

	public void setRsrv_tag3(String rsrv_tag3) {
		this.rsrv_tag3 = rsrv_tag3;
	}

	/**
	 * Lists every field of this class in alphabetical order of field name. For example, mo_type
	 * comes before modify_tag because the underscore sorts before d. Nothing from TradeAbstractVo
	 * is included, and a new field only appears once it is added here by hand.
	 */
	@Override
	public String toString() {
		// Null references print as null and primitives as numbers, so an untouched instance
		// renders as "TradeGrpMolistVo [accept_month=0, dest_serv_code=null, ... user_id=0]".
		return "TradeGrpMolistVo [accept_month=" + accept_month
				+ ", dest_serv_code=" + dest_serv_code
				+ ", dest_serv_code_math=" + dest_serv_code_math
				+ ", intf_tag=" + intf_tag + ", mo_code=" + mo_code
				+ ", mo_math=" + mo_math + ", mo_type=" + mo_type
				+ ", modify_tag=" + modify_tag + ", remark=" + remark
				+ ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2=" + rsrv_date2
				+ ", rsrv_date3=" + rsrv_date3 + ", rsrv_num1=" + rsrv_num1
				+ ", rsrv_num2=" + rsrv_num2 + ", rsrv_num3=" + rsrv_num3
				+ ", rsrv_num4=" + rsrv_num4 + ", rsrv_num5=" + rsrv_num5
				+ ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
				+ ", rsrv_str3=" + rsrv_str3 + ", rsrv_str4=" + rsrv_str4
				+ ", rsrv_str5=" + rsrv_str5 + ", rsrv_tag1=" + rsrv_tag1
				+ ", rsrv_tag2=" + rsrv_tag2 + ", rsrv_tag3=" + rsrv_tag3
				+ ", seq_id=" + seq_id + ", service_id=" + service_id
				+ ", trade_id=" + trade_id + ", update_depart_id="
				+ update_depart_id + ", update_staff_id=" + update_staff_id
				+ ", update_time=" + update_time + ", user_id=" + user_id + "]";
	}

}
