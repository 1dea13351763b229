/*
 * Holds one record of 42 values (long and int numbers, Strings and java.sql.Timestamps) as a plain
 * mutable object that callers fill through setters and read back through getters, with no logic
 * between the two. No constructor is declared, so every field starts at its Java default: 0 for
 * the int and long fields and null for the String and Timestamp ones. Any value a caller never
 * sets therefore reads back as 0 or null. toString renders all 42 fields in declaration order.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * It extends TradeAbstractVo, but every field below is declared here. toString does not call
 * super.toString, so inherited values never appear in its output.
 */
public class TradeAttrVo extends TradeAbstractVo{

	/**
	 * trade_id, user_id and inst_id are primitive long, so their getters return 0 rather than null
	 * when never set, and a reader cannot tell an unset value from a real zero.
	 */
	private long trade_id;
	private String intf_tag;
	/**
	 * The setter for accept_month does no range check, so any int, including 0 or a negative
	 * number, is stored as given.
	 */
	private int accept_month;
	private long user_id;
	private String inst_type;
	private long inst_id;
	private String attr_code;
	private String attr_value;
	/**
	 * Each Timestamp field keeps the exact reference its setter receives, and its getter hands
	 * back that same reference. Because java.sql.Timestamp is mutable, a later setTime or setNanos
	 * call on that object, from either side, changes what this instance holds.
	 */
	private Timestamp start_date;
	private Timestamp end_date;
	private String modify_tag;
	private Timestamp update_time;
	private String update_staff_id;
	private String update_depart_id;
	private String remark;
	/**
	 * rsrv_num1 to rsrv_num3 are int, while rsrv_num4 and rsrv_num5 are long. A value such as
	 * 3000000000 fits only in the last two, because a cast to int for the first three would wrap
	 * it to -1294967296.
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
	private String is_need_pf;
	private String sp_code;
	private String biz_code;
	private String biz_type_code;
    private String bill_type;
    private String biz_attr;
    private String plat_code;
    private String serv_type;
    /**
     * rela_inst_id is long like inst_id, while element_id below is int, so the two ids have
     * different ranges.
     */
    private long rela_inst_id;
	private int element_id;
	private String oper_code;

	/**
	 * Each accessor name is get or set followed by the field name with its first letter
	 * capitalised and its underscores kept, as getRela_inst_id is for rela_inst_id.
	 */
	public long getRela_inst_id() {
		return rela_inst_id;
	}

	public void setRela_inst_id(long rela_inst_id) {
		this.rela_inst_id = rela_inst_id;
	}

	/**
	 * No setter in this class checks, trims or copies its String argument, so null or empty text
	 * is stored and returned unchanged.
	 */
	public String getSp_code() {
		return sp_code;
	}
	public void setSp_code(String sp_code) {
		this.sp_code = sp_code;
	}
	public String getBiz_code() {
		return biz_code;
	}
	public void setBiz_code(String biz_code) {
		this.biz_code = biz_code;
	}
	public String getBiz_type_code() {
		return biz_type_code;
	}
	public void setBiz_type_code(String biz_type_code) {
		this.biz_type_code = biz_type_code;
	}
	public String getBill_type() {
		return bill_type;
	}
	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}
	public String getBiz_attr() {
		return biz_attr;
	}
	public void setBiz_attr(String biz_attr) {
		this.biz_attr = biz_attr;
	}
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

	public long getTrade_id() {
		return trade_id;
	}
	public void setTrade_id(long trade_id) {
		this.trade_id = trade_id;
	}
	public String getIntf_tag() {
		return intf_tag;
	}
	public void setIntf_tag(String intf_tag) {
		this.intf_tag = intf_tag;
	}
	public int getAccept_month() {
		return accept_month;
	}
	public void setAccept_month(int accept_month) {
		this.accept_month = accept_month;
	}
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	public String getInst_type() {
		return inst_type;
	}
	public void setInst_type(String inst_type) {
		this.inst_type = inst_type;
	}
	public long getInst_id() {
		return inst_id;
	}
	public void setInst_id(long inst_id) {
		this.inst_id = inst_id;
	}
	public String getAttr_code() {
		return attr_code;
	}
	public void setAttr_code(String attr_code) {
		this.attr_code = attr_code;
	}
	public String getAttr_value() {
		return attr_value;
	}
	public void setAttr_value(String attr_value) {
		this.attr_value = attr_value;
	}
	public Timestamp getStart_date() {
		return start_date;
	}
	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}
	public Timestamp getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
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
	public void setIs_need_pf(String is_need_pf) {
		this.is_need_pf = is_need_pf;
	}
	public String getIs_need_pf() {
		return is_need_pf;
	}
	/**
	 * element_id is a primitive int, so this returns 0 when setElement_id was never called.
	 */
	public int getElement_id() {
		return element_id;
	}

	public void setElement_id(int element_id) {
		this.element_id = element_id;
	}
	public String getOper_code() {
		return oper_code;
	}

	public void setOper_code(String oper_code) {
		this.oper_code = oper_code;
	}
	/**
	 * Builds the text by plain string concatenation of every field in declaration order. A null
	 * String or Timestamp prints as the word null, and numbers print in decimal. A Timestamp
	 * prints in its own yyyy-mm-dd hh:mm:ss.fffffffff form.
	 */
	@Override
	public String toString() {
		// For example, a fresh instance with only trade_id set to 5 yields text that starts
		// "TradeAttrVo [trade_id=5, intf_tag=null, accept_month=0, user_id=0". A field added to
		// the class shows up here only if it is also added to this expression.
		return "TradeAttrVo [trade_id=" + trade_id + ", intf_tag=" + intf_tag
				+ ", accept_month=" + accept_month + ", user_id=" + user_id
				+ ", inst_type=" + inst_type + ", inst_id=" + inst_id
				+ ", attr_code=" + attr_code + ", attr_value=" + attr_value
				+ ", start_date=" + start_date + ", end_date=" + end_date
				+ ", modify_tag=" + modify_tag + ", update_time=" + update_time
				+ ", update_staff_id=" + update_staff_id
				+ ", update_depart_id=" + update_depart_id + ", remark="
				+ remark + ", rsrv_num1=" + rsrv_num1 + ", rsrv_num2="
				+ rsrv_num2 + ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4="
				+ rsrv_num4 + ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1="
				+ rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3="
				+ rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5="
				+ rsrv_str5 + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2="
				+ rsrv_date2 + ", rsrv_date3=" + rsrv_date3 + ", rsrv_tag1="
				+ rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2 + ", rsrv_tag3="
				+ rsrv_tag3 + ", is_need_pf=" + is_need_pf + ", sp_code="
				+ sp_code + ", biz_code=" + biz_code + ", biz_type_code="
				+ biz_type_code + ", bill_type=" + bill_type + ", biz_attr="
				+ biz_attr + ", plat_code=" + plat_code + ", serv_type="
				+ serv_type + ", rela_inst_id=" + rela_inst_id
				+ ", element_id=" + element_id + ", oper_code=" + oper_code
				+ "]";
	}

}
