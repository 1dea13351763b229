/*
 * Carries one user record of a trade: address text and code, sign path, port type, an account
 * password, phone and contact details, and a start/end date pair. These are mutable fields reached
 * only through getter and setter pairs. toString renders every field into one line, printing
 * acct_passwd as a fixed mask instead of its value. No validation or cross-field logic exists, so
 * the fields are filled and read independently in any order.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * Extends TradeAbstractVo. It overrides only toString, so equals and hashCode are whatever the
 * superclass provides.
 */
public class UserWidenetVo extends TradeAbstractVo{

	/**
	 * Primitive long, so an unset trade id reads as 0. The same applies to inst_id,
	 * stand_address_code, user_id and the numeric rsrv fields.
	 */
	private long trade_id;
	private String intf_tag;
	private int accept_month;
	private int partition_id;
	private long user_id;
	/**
	 * stand_address and stand_address_code are independent fields. Setting one never updates the
	 * other, so a caller can leave them out of step.
	 */
	private String stand_address;
	private String detail_address;
	private String sign_path;
	private String port_type;
	private long inst_id;
	/**
	 * No check ties start_date to end_date; an end before the start, or a null for either, is
	 * stored as given. Both are mutable Timestamps kept by reference.
	 */
	private Timestamp start_date;
	private Timestamp end_date;
	private Timestamp update_time;
	private String update_staff_id;
	private String update_depart_id;
	private String remark;
	private int rsrv_num1;
	private int rsrv_num2;
	private int rsrv_num3;
	private long rsrv_num4;
	private long rsrv_num5;
	private String rsrv_str1;
	private String rsrv_str2;
	private String rsrv_str3;
	private String rsrv_str4;
	private String rsrv_str5;
	private Timestamp rsrv_date1;
	private Timestamp rsrv_date2;
	private Timestamp rsrv_date3;
	private String rsrv_tag1;
	private String rsrv_tag2;
	private String rsrv_tag3;
	/**
	 * Held as plain text and returned unchanged by its getter. Only toString replaces it with a
	 * mask.
	 */
	private String acct_passwd;
	private long stand_address_code;
	private String phone;
	private String contact;
	private String contact_phone;
	
	public long getTrade_id() {
		return trade_id;
	}
	public void setTrade_id(long tradeId) {
		this.trade_id = tradeId;
	}
	public String getIntf_tag() {
		return intf_tag;
	}
	public void setIntf_tag(String intfTag) {
		this.intf_tag = intfTag;
	}
	public int getAccept_month() {
		return accept_month;
	}
	public void setAccept_month(int acceptMonth) {
		this.accept_month = acceptMonth;
	}
	public int getPartition_id() {
		return partition_id;
	}
	public void setPartition_id(int partitionId) {
		this.partition_id = partitionId;
	}
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long userId) {
		this.user_id = userId;
	}
	public String getStand_address() {
		return stand_address;
	}
	public void setStand_address(String standAddress) {
		this.stand_address = standAddress;
	}
	public String getDetail_address() {
		return detail_address;
	}
	public void setDetail_address(String detailAddress) {
		this.detail_address = detailAddress;
	}
	public String getSign_path() {
		return sign_path;
	}
	public void setSign_path(String signPath) {
		this.sign_path = signPath;
	}
	public String getPort_type() {
		return port_type;
	}
	public void setPort_type(String portType) {
		this.port_type = portType;
	}
	public long getInst_id() {
		return inst_id;
	}
	public void setInst_id(long instId) {
		this.inst_id = instId;
	}
	public Timestamp getStart_date() {
		return start_date;
	}
	public void setStart_date(Timestamp startDate) {
		this.start_date = startDate;
	}
	public Timestamp getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Timestamp endDate) {
		this.end_date = endDate;
	}
	public Timestamp getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(Timestamp updateTime) {
		this.update_time = updateTime;
	}
	public String getUpdate_staff_id() {
		return update_staff_id;
	}
	public void setUpdate_staff_id(String updateStaffId) {
		this.update_staff_id = updateStaffId;
	}
	public String getUpdate_depart_id() {
		return update_depart_id;
	}
	public void setUpdate_depart_id(String updateDepartId) {
		this.update_depart_id = updateDepartId;
	}
	public String getRemark() {
		return remark;
	}
	/**
	 * Parameter and field share the name remark, so this. is needed for the value to reach the
	 * field.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getRsrv_num1() {
		return rsrv_num1;
	}
	public void setRsrv_num1(int rsrvNum1) {
		this.rsrv_num1 = rsrvNum1;
	}
	public int getRsrv_num2() {
		return rsrv_num2;
	}
	public void setRsrv_num2(int rsrvNum2) {
		this.rsrv_num2 = rsrvNum2;
	}
	public int getRsrv_num3() {
		return rsrv_num3;
	}
	public void setRsrv_num3(int rsrvNum3) {
		this.rsrv_num3 = rsrvNum3;
	}
	public long getRsrv_num4() {
		return rsrv_num4;
	}
	public void setRsrv_num4(long rsrvNum4) {
		this.rsrv_num4 = rsrvNum4;
	}
	public long getRsrv_num5() {
		return rsrv_num5;
	}
	public void setRsrv_num5(long rsrvNum5) {
		this.rsrv_num5 = rsrvNum5;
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
	public String getRsrv_str3() {
		return rsrv_str3;
	}
	public void setRsrv_str3(String rsrvStr3) {
		this.rsrv_str3 = rsrvStr3;
	}
	public String getRsrv_str4() {
		return rsrv_str4;
	}
	public void setRsrv_str4(String rsrvStr4) {
		this.rsrv_str4 = rsrvStr4;
	}
	public String getRsrv_str5() {
		return rsrv_str5;
	}
	public void setRsrv_str5(String rsrvStr5) {
		this.rsrv_str5 = rsrvStr5;
	}
	public Timestamp getRsrv_date1() {
		return rsrv_date1;
	}
	public void setRsrv_date1(Timestamp rsrvDate1) {
		this.rsrv_date1 = rsrvDate1;
	}
	public Timestamp getRsrv_date2() {
		return rsrv_date2;
	}
	public void setRsrv_date2(Timestamp rsrvDate2) {
		this.rsrv_date2 = rsrvDate2;
	}
	public Timestamp getRsrv_date3() {
		return rsrv_date3;
	}
	public void setRsrv_date3(Timestamp rsrvDate3) {
		this.rsrv_date3 = rsrvDate3;
	}
	public String getRsrv_tag1() {
		return rsrv_tag1;
	}
	public void setRsrv_tag1(String rsrvTag1) {
		this.rsrv_tag1 = rsrvTag1;
	}
	public String getRsrv_tag2() {
		return rsrv_tag2;
	}
	public void setRsrv_tag2(String rsrvTag2) {
		this.rsrv_tag2 = rsrvTag2;
	}
	public String getRsrv_tag3() {
		return rsrv_tag3;
	}
	public void setRsrv_tag3(String rsrvTag3) {
		this.rsrv_tag3 = rsrvTag3;
	}
	/**
	 * Returns the stored password as set, with no masking.
	 */
	public String getAcct_passwd() {
		return acct_passwd;
	}
	public void setAcct_passwd(String acctPasswd) {
		this.acct_passwd = acctPasswd;
	}
	public long getStand_address_code() {
		return stand_address_code;
	}
	public void setStand_address_code(long standAddressCode) {
		this.stand_address_code = standAddressCode;
	}
	public String getPhone() {
		return phone;
	}
	/**
	 * The phone, contact and contact_phone setters reuse the field name for their parameter, so
	 * this. is what makes each assignment land on the field.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getContact_phone() {
		return contact_phone;
	}
	public void setContact_phone(String contactPhone) {
		this.contact_phone = contactPhone;
	}

	/**
	 * Lists trade_id, intf_tag and accept_month first and the remaining fields in alphabetical
	 * order, not in declaration order. The string is written out by hand, so a newly added field
	 * will not appear here until it is added to this expression.
	 */
	@Override
	public String toString() {
		// The ternary keeps null visible but hides any other value behind six asterisks whatever
		// its length. A null password prints "acct_passwd=null", while "abc" and a long passphrase
		// both print "acct_passwd=******". Timestamps print through Timestamp.toString, and unset
		// longs print 0.
		return "UserWidenetVo [trade_id=" + trade_id + ", intf_tag=" + intf_tag + ", accept_month=" + accept_month
				+ ", acct_passwd=" + (acct_passwd == null ? null : "******") + ", contact=" + contact + ", contact_phone=" + contact_phone
				+ ", detail_address=" + detail_address + ", end_date=" + end_date + ", inst_id=" + inst_id
				+ ", partition_id=" + partition_id + ", phone=" + phone + ", port_type=" + port_type + ", remark="
				+ remark + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3
				+ ", rsrv_num1=" + rsrv_num1 + ", rsrv_num2=" + rsrv_num2 + ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4="
				+ rsrv_num4 + ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
				+ ", rsrv_str3=" + rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5 + ", rsrv_tag1="
				+ rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2 + ", rsrv_tag3=" + rsrv_tag3 + ", sign_path=" + sign_path
				+ ", stand_address=" + stand_address + ", stand_address_code=" + stand_address_code + ", start_date="
				+ start_date + ", update_depart_id=" + update_depart_id + ", update_staff_id=" + update_staff_id
				+ ", update_time=" + update_time + ", user_id=" + user_id + "]";
	}
	
}
