/*
 * Carries one product row of a trade as mutable fields, each read and replaced through its own
 * getter and setter with no checks, conversion or side effects. No call order is required: a fresh
 * instance holds 0 in every numeric field and null in every String and Timestamp field until set.
 * toString renders all current values on one line.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * toString below prints only the fields declared in this class, not anything inherited from
 * TradeAbstractVo.
 */
public class TradeProductVo extends TradeAbstractVo {
	/**
	 * Primitive ids and numbers default to 0, so a value never set reads back the same as an
	 * explicit 0, and callers cannot tell the two apart from the getter.
	 */
	private long trade_id;
    private int accept_month;
    private String intf_tag;
    private long user_id;
    private long user_id_a;
    /**
     * product_id and old_product_id are int while the user, instance and other ids are long. A
     * product id above Integer.MAX_VALUE (2147483647) therefore cannot be held here.
     */
    private int product_id;
    private String product_mode;
    private String brand_code;
    private int old_product_id;
    private String old_brand_code;
    private long    inst_id;
    private long campn_id;
    /**
     * Timestamp fields keep the exact object passed to their setter. Changing that Timestamp
     * later, for example through setTime, also changes what this object returns and prints.
     */
    private Timestamp start_date;
    private Timestamp end_date;
    private String modify_tag ;
    
    /**
     * update_time, update_staff_id and update_depart_id change only when their own setters are
     * called. Nothing in this class fills them when other fields are modified.
     */
    private Timestamp update_time;
    private String update_staff_id;
    private String update_depart_id;
    private String remark;
    
    /**
     * rsrv_num1 to rsrv_num3 are int while rsrv_num4 and rsrv_num5 are long, so the two groups
     * accept different ranges and their setters take different parameter types.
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
    private String main_tag;

	/**
	 * Each getter returns the field as stored and each setter overwrites it. The setters take
	 * camelCase parameters and assign to the snake_case field, so no this. qualifier is needed
	 * except in setRemark.
	 */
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
	public long getUser_id_a() {
		return user_id_a;
	}
	public void setUser_id_a(long userIdA) {
		user_id_a = userIdA;
	}
	public int getProduct_id() {
		return product_id;
	}
	public void setProduct_id(int productId) {
		product_id = productId;
	}
	public String getProduct_mode() {
		return product_mode;
	}
	public void setProduct_mode(String productMode) {
		product_mode = productMode;
	}
	public String getBrand_code() {
		return brand_code;
	}
	public void setBrand_code(String brandCode) {
		brand_code = brandCode;
	}
	public int getOld_product_id() {
		return old_product_id;
	}
	public void setOld_product_id(int oldProductId) {
		old_product_id = oldProductId;
	}
	public String getOld_brand_code() {
		return old_brand_code;
	}
	public void setOld_brand_code(String oldBrandCode) {
		old_brand_code = oldBrandCode;
	}
	public long getInst_id() {
		return inst_id;
	}
	public void setInst_id(long instId) {
		inst_id = instId;
	}
	public long getCampn_id() {
		return campn_id;
	}
	public void setCampn_id(long campnId) {
		campn_id = campnId;
	}
	public Timestamp getStart_date() {
		return start_date;
	}
	public void setStart_date(Timestamp startDate) {
		start_date = startDate;
	}
	public Timestamp getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Timestamp endDate) {
		end_date = endDate;
	}
	public String getModify_tag() {
		return modify_tag;
	}
	public void setModify_tag(String modifyTag) {
		modify_tag = modifyTag;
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
	 * The parameter shares the field's name here, so this. is required. Without it the parameter
	 * would be assigned to itself and remark would stay unchanged.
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
	public String getMain_tag() {
		return main_tag;
	}
	public void setMain_tag(String mainTag) {
		main_tag = mainTag;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Lists trade_id and intf_tag first and then the remaining fields in alphabetical order
		// rather than declaration order. Null references print as "null" and Timestamps use their
		// own toString, so a fresh instance starts "TradeProductVo [trade_id=0, intf_tag=null,
		// accept_month=0, brand_code=null, campn_id=0, end_date=null". Any new field must be added
		// to this concatenation by hand or it will not appear.
		return "TradeProductVo [trade_id=" + trade_id + ", intf_tag="
				+ intf_tag + ", accept_month=" + accept_month + ", brand_code="
				+ brand_code + ", campn_id=" + campn_id + ", end_date="
				+ end_date + ", inst_id=" + inst_id + ", main_tag=" + main_tag
				+ ", modify_tag=" + modify_tag + ", old_brand_code="
				+ old_brand_code + ", old_product_id=" + old_product_id
				+ ", product_id=" + product_id + ", product_mode="
				+ product_mode + ", remark=" + remark + ", rsrv_date1="
				+ rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3="
				+ rsrv_date3 + ", rsrv_num1=" + rsrv_num1 + ", rsrv_num2="
				+ rsrv_num2 + ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4="
				+ rsrv_num4 + ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1="
				+ rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3="
				+ rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5="
				+ rsrv_str5 + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2="
				+ rsrv_tag2 + ", rsrv_tag3=" + rsrv_tag3 + ", start_date="
				+ start_date + ", update_depart_id=" + update_depart_id
				+ ", update_staff_id=" + update_staff_id + ", update_time="
				+ update_time + ", user_id=" + user_id + ", user_id_a="
				+ user_id_a + "]";
	}
	
	
}
