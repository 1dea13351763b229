/*
 * Holds one record's values in mutable private fields on top of TradeAbstractVo, each with its own
 * getter and setter. The setters store what they receive with no validation or conversion, so a
 * getter returns exactly what was last set. Object fields stay null and numeric fields stay 0
 * until set. The methods share nothing but these fields and need no call order. toString is the
 * only method that reads many fields at once, building a single-line dump with acct_passwd masked.
 */
package com.valvalio.ngpf.vo.trade;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Declares no constructor, so instances come from the default one with this class's object fields
 * null and its numeric fields 0, and callers fill them through the setters.
 */
public class TradeWidenetVo extends TradeAbstractVo {

	/**
	 * trade_id and user_id are primitive long, so an unset value can't be told apart from a real
	 * 0, and toString prints 0 for both when never set.
	 */
	private long trade_id;
	/**
	 * accept_month is an int whose setter has no range check, so any value, such as 13 or -1, is
	 * stored and printed as given.
	 */
	private int accept_month;
	private String intf_tag;
	private long user_id;
	private String stand_address;
	private String detail_address;
	private String sign_path;
	private String port_type;
	private String modify_tag;
	private long inst_id;
	private Timestamp start_date;
	private Timestamp end_date;
	private Timestamp update_time;
	private String update_staff_id;
	private String update_depart_id;
	private String remark;
	/**
	 * rsrv_num1 to rsrv_num3 are int, while rsrv_num4 and rsrv_num5 are long, so values above
	 * 2147483647 fit only in the last two. Passing a long to the first three needs a narrowing
	 * cast that would wrap the value.
	 */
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
	 * acct_passwd is stored as given, and getAcct_passwd returns the stored text unchanged. Only
	 * toString hides it.
	 */
	private String acct_passwd;
	/**
	 * The codes are BigDecimal rather than String like the address text beside them, so equals
	 * treats 1.0 and 1.00 as different while compareTo treats them as equal.
	 */
	private BigDecimal stand_address_code;
	/**
	 * The old_ fields (old_stand_address, old_stand_address_code, old_detail_address) are set
	 * independently of their current counterparts. Nothing here copies a current value into its
	 * old_ field.
	 */
	private String old_stand_address;
	private BigDecimal old_stand_address_code;
	private String phone;
	private String contact;
	private String contact_phone;
	private String old_detail_address;
	private Timestamp suggest_date;

	public long getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(long tradeId) {
		trade_id = tradeId;
	}

	public int getAccept_month() {
		return accept_month;
	}

	public void setAccept_month(int acceptMonth) {
		accept_month = acceptMonth;
	}

	public String getIntf_tag() {
		return intf_tag;
	}

	public void setIntf_tag(String intfTag) {
		intf_tag = intfTag;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long userId) {
		user_id = userId;
	}

	public String getStand_address() {
		return stand_address;
	}

	public void setStand_address(String standAddress) {
		stand_address = standAddress;
	}

	public String getDetail_address() {
		return detail_address;
	}

	public void setDetail_address(String detailAddress) {
		detail_address = detailAddress;
	}

	public String getSign_path() {
		return sign_path;
	}

	public void setSign_path(String signPath) {
		sign_path = signPath;
	}

	public String getPort_type() {
		return port_type;
	}

	public void setPort_type(String portType) {
		port_type = portType;
	}

	public String getModify_tag() {
		return modify_tag;
	}

	public void setModify_tag(String modifyTag) {
		modify_tag = modifyTag;
	}

	public long getInst_id() {
		return inst_id;
	}

	public void setInst_id(long instId) {
		inst_id = instId;
	}

	public Timestamp getStart_date() {
		return start_date;
	}

	/**
	 * Timestamp is mutable and the setter keeps the caller's reference. Changing that object
	 * afterwards therefore also changes what getStart_date returns and toString prints, and the
	 * same holds for every Timestamp field here.
	 */
	public void setStart_date(Timestamp startDate) {
		start_date = startDate;
	}

	public Timestamp getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Timestamp endDate) {
		end_date = endDate;
	}

	public Timestamp getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Timestamp updateTime) {
		update_time = updateTime;
	}

	public String getUpdate_staff_id() {
		return update_staff_id;
	}

	public void setUpdate_staff_id(String updateStaffId) {
		update_staff_id = updateStaffId;
	}

	public String getUpdate_depart_id() {
		return update_depart_id;
	}

	public void setUpdate_depart_id(String updateDepartId) {
		update_depart_id = updateDepartId;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * The parameter has the field's name, so this. is needed. A bare remark = remark would assign
	 * the parameter to itself and leave the field null.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getRsrv_num1() {
		return rsrv_num1;
	}

	public void setRsrv_num1(int rsrvNum1) {
		rsrv_num1 = rsrvNum1;
	}

	public int getRsrv_num2() {
		return rsrv_num2;
	}

	public void setRsrv_num2(int rsrvNum2) {
		rsrv_num2 = rsrvNum2;
	}

	public int getRsrv_num3() {
		return rsrv_num3;
	}

	public void setRsrv_num3(int rsrvNum3) {
		rsrv_num3 = rsrvNum3;
	}

	public long getRsrv_num4() {
		return rsrv_num4;
	}

	public void setRsrv_num4(long rsrvNum4) {
		rsrv_num4 = rsrvNum4;
	}

	public long getRsrv_num5() {
		return rsrv_num5;
	}

	public void setRsrv_num5(long rsrvNum5) {
		rsrv_num5 = rsrvNum5;
	}

	public String getRsrv_str1() {
		return rsrv_str1;
	}

	public void setRsrv_str1(String rsrvStr1) {
		rsrv_str1 = rsrvStr1;
	}

	public String getRsrv_str2() {
		return rsrv_str2;
	}

	public void setRsrv_str2(String rsrvStr2) {
		rsrv_str2 = rsrvStr2;
	}

	public String getRsrv_str3() {
		return rsrv_str3;
	}

	public void setRsrv_str3(String rsrvStr3) {
		rsrv_str3 = rsrvStr3;
	}

	public String getRsrv_str4() {
		return rsrv_str4;
	}

	public void setRsrv_str4(String rsrvStr4) {
		rsrv_str4 = rsrvStr4;
	}

	public String getRsrv_str5() {
		return rsrv_str5;
	}

	public void setRsrv_str5(String rsrvStr5) {
		rsrv_str5 = rsrvStr5;
	}

	public Timestamp getRsrv_date1() {
		return rsrv_date1;
	}

	public void setRsrv_date1(Timestamp rsrvDate1) {
		rsrv_date1 = rsrvDate1;
	}

	public Timestamp getRsrv_date2() {
		return rsrv_date2;
	}

	public void setRsrv_date2(Timestamp rsrvDate2) {
		rsrv_date2 = rsrvDate2;
	}

	public Timestamp getRsrv_date3() {
		return rsrv_date3;
	}

	public void setRsrv_date3(Timestamp rsrvDate3) {
		rsrv_date3 = rsrvDate3;
	}

	public String getRsrv_tag1() {
		return rsrv_tag1;
	}

	public void setRsrv_tag1(String rsrvTag1) {
		rsrv_tag1 = rsrvTag1;
	}

	public String getRsrv_tag2() {
		return rsrv_tag2;
	}

	public void setRsrv_tag2(String rsrvTag2) {
		rsrv_tag2 = rsrvTag2;
	}

	public String getRsrv_tag3() {
		return rsrv_tag3;
	}

	public void setRsrv_tag3(String rsrvTag3) {
		rsrv_tag3 = rsrvTag3;
	}

	public String getAcct_passwd() {
		return acct_passwd;
	}

	public void setAcct_passwd(String acctPasswd) {
		acct_passwd = acctPasswd;
	}

	public BigDecimal getStand_address_code() {
		return stand_address_code;
	}

	/**
	 * Stores the BigDecimal with no rounding or scale change. Depending on its scale, toString may
	 * print it in exponent form such as 1E+3.
	 */
	public void setStand_address_code(BigDecimal standAddressCode) {
		stand_address_code = standAddressCode;
	}

	public String getOld_stand_address() {
		return old_stand_address;
	}

	public void setOld_stand_address(String oldStandAddress) {
		old_stand_address = oldStandAddress;
	}

	public BigDecimal getOld_stand_address_code() {
		return old_stand_address_code;
	}

	public void setOld_stand_address_code(BigDecimal oldStandAddressCode) {
		old_stand_address_code = oldStandAddressCode;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * As in setRemark, this. separates the field from the same-named parameter, and setContact
	 * below relies on the same rule.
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
		contact_phone = contactPhone;
	}

	public String getOld_detail_address() {
		return old_detail_address;
	}

	public void setOld_detail_address(String oldDetailAddress) {
		old_detail_address = oldDetailAddress;
	}

	public Timestamp getSuggest_date() {
		return suggest_date;
	}

	public void setSuggest_date(Timestamp suggestDate) {
		suggest_date = suggestDate;
	}

	/**
	 * Lists every field, including contact and phone, in one bracketed line, with acct_passwd
	 * masked when it is set. After
	 * trade_id and intf_tag the fields follow alphabetical order, not declaration order, so a new
	 * field must be added by hand in its sorted place. Null fields print as "null", and primitives
	 * print their numbers, for example user_id=0 when it was never set.
	 */
	@Override
	public String toString() {
		// The mask is always six asterisks whatever the password length, so "abc" and a
		// twenty-character password both print acct_passwd=******. An unset password prints
		// acct_passwd=null because the ternary's null branch is concatenated as text.
		return "TradeWidenetVo [trade_id=" + trade_id + ", intf_tag=" + intf_tag
				+ ", accept_month=" + accept_month + ", acct_passwd="
				+ (acct_passwd == null ? null : "******") + ", contact=" + contact + ", contact_phone="
				+ contact_phone + ", detail_address=" + detail_address
				+ ", end_date=" + end_date + ", inst_id=" + inst_id
				+ ", modify_tag=" + modify_tag + ", old_detail_address="
				+ old_detail_address + ", old_stand_address="
				+ old_stand_address + ", old_stand_address_code="
				+ old_stand_address_code + ", phone=" + phone + ", port_type="
				+ port_type + ", remark=" + remark + ", rsrv_date1="
				+ rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3="
				+ rsrv_date3 + ", rsrv_num1=" + rsrv_num1 + ", rsrv_num2="
				+ rsrv_num2 + ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4="
				+ rsrv_num4 + ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1="
				+ rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3="
				+ rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5="
				+ rsrv_str5 + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2="
				+ rsrv_tag2 + ", rsrv_tag3=" + rsrv_tag3 + ", sign_path="
				+ sign_path + ", stand_address=" + stand_address
				+ ", stand_address_code=" + stand_address_code
				+ ", start_date=" + start_date + ", suggest_date="
				+ suggest_date + ", update_depart_id=" + update_depart_id
				+ ", update_staff_id=" + update_staff_id + ", update_time="
				+ update_time + ", user_id=" + user_id + "]";
	}

}
