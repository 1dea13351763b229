/*
 * Holds one record of 56 values (long and int numbers, Strings and java.sql.Timestamps) as a plain
 * mutable object that callers fill through setters and read back through getters, with nothing
 * computed in between. No constructor is declared, so each field starts at its Java default: 0 for
 * the numeric fields and null for the String and Timestamp ones. A value a caller skips therefore
 * reads back as 0 or null. Unlike the field declarations, toString lists the fields in
 * alphabetical order.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * It extends TradeAbstractVo, but all state below is declared in this class. toString does not
 * call super.toString, so inherited values are left out of its text.
 */
public class TradeBlackWhiteVo extends TradeAbstractVo{

	/**
	 * trade_id, user_id, ec_user_id and inst_id are primitive long. Their getters return 0 rather
	 * than null when never set, so an unset id looks the same as a real zero.
	 */
	private long trade_id;
	private String intf_tag;
	private int accept_month;
	private long user_id;
	private String user_type_code;
	/**
	 * service_id is a primitive int, so getService_id returns 0 when it was never set. Any value
	 * outside the int range has to be narrowed before setService_id can take it.
	 */
	private int service_id;
	private String biz_in_code;
	private String biz_in_code_a;
	private long ec_user_id;
	private String ec_serial_number;
	private String serv_code;
	private String serial_number;
	private String group_id;
	private String biz_name;
	private String biz_desc;
	/**
	 * Each Timestamp field stores the exact reference passed to its setter, and its getter returns
	 * that same reference. Because java.sql.Timestamp is mutable, changing that object later, from
	 * either side, changes this instance's value.
	 */
	private Timestamp book_date;
	private String contract_id;
	/**
	 * price is a primitive long with no scaling, unit conversion or sign check in its accessors.
	 * setPrice(-1) reads back as -1, and an unset price reads back as 0.
	 */
	private long price;
	private String billing_type;
	/**
	 * opr_eff_time and expect_time are separate from start_date and end_date. The class checks no
	 * ordering among them, so an end_date earlier than start_date is kept as given.
	 */
	private Timestamp opr_eff_time;
	private String opr_seq_id;
	private String oper_state;
	private Timestamp expect_time;
	private String plat_sync_state;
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
	 * inst_id is declared last but its accessors come first. In toString it still sits in
	 * alphabetical position, between group_id and intf_tag.
	 */
	private long inst_id;

	/**
	 * Each accessor name is get or set followed by the field name with its first letter
	 * capitalised and its underscores kept, as getInst_id is for inst_id.
	 */
	public long getInst_id() {
		return inst_id;
	}

	public void setInst_id(long inst_id) {
		this.inst_id = inst_id;
	}
	/**
	 * None of the setters checks, trims or copies its argument, so a null or empty String is
	 * stored and returned exactly as passed.
	 */
	public String getSp_code() {
		return sp_code;
	}
	public void setSp_code(String sp_code) {
		this.sp_code = sp_code;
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
	public String getUser_type_code() {
		return user_type_code;
	}
	public void setUser_type_code(String user_type_code) {
		this.user_type_code = user_type_code;
	}
	public int getService_id() {
		return service_id;
	}
	public void setService_id(int service_id) {
		this.service_id = service_id;
	}
	public String getBiz_in_code() {
		return biz_in_code;
	}
	public void setBiz_in_code(String biz_in_code) {
		this.biz_in_code = biz_in_code;
	}
	public String getBiz_in_code_a() {
		return biz_in_code_a;
	}
	public void setBiz_in_code_a(String biz_in_code_a) {
		this.biz_in_code_a = biz_in_code_a;
	}
	public long getEc_user_id() {
		return ec_user_id;
	}
	public void setEc_user_id(long ec_user_id) {
		this.ec_user_id = ec_user_id;
	}
	public String getEc_serial_number() {
		return ec_serial_number;
	}
	public void setEc_serial_number(String ec_serial_number) {
		this.ec_serial_number = ec_serial_number;
	}
	public String getServ_code() {
		return serv_code;
	}
	public void setServ_code(String serv_code) {
		this.serv_code = serv_code;
	}
	public String getSerial_number() {
		return serial_number;
	}
	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getBiz_code() {
		return biz_code;
	}
	public void setBiz_code(String biz_code) {
		this.biz_code = biz_code;
	}
	public String getBiz_name() {
		return biz_name;
	}
	public void setBiz_name(String biz_name) {
		this.biz_name = biz_name;
	}
	public String getBiz_desc() {
		return biz_desc;
	}
	public void setBiz_desc(String biz_desc) {
		this.biz_desc = biz_desc;
	}
	public Timestamp getBook_date() {
		return book_date;
	}
	public void setBook_date(Timestamp book_date) {
		this.book_date = book_date;
	}
	public String getContract_id() {
		return contract_id;
	}
	public void setContract_id(String contract_id) {
		this.contract_id = contract_id;
	}
	/**
	 * The return type is primitive long, so 0 comes back both for a price never set and for one
	 * set to 0.
	 */
	public long getPrice() {
		return price;
	}
	public void setPrice(long price) {
		this.price = price;
	}
	public String getBilling_type() {
		return billing_type;
	}
	public void setBilling_type(String billing_type) {
		this.billing_type = billing_type;
	}
	public Timestamp getOpr_eff_time() {
		return opr_eff_time;
	}
	public void setOpr_eff_time(Timestamp opr_eff_time) {
		this.opr_eff_time = opr_eff_time;
	}
	public String getOpr_seq_id() {
		return opr_seq_id;
	}
	public void setOpr_seq_id(String opr_seq_id) {
		this.opr_seq_id = opr_seq_id;
	}
	public String getOper_state() {
		return oper_state;
	}
	public void setOper_state(String oper_state) {
		this.oper_state = oper_state;
	}
	public Timestamp getExpect_time() {
		return expect_time;
	}
	public void setExpect_time(Timestamp expect_time) {
		this.expect_time = expect_time;
	}
	public String getPlat_sync_state() {
		return plat_sync_state;
	}
	public void setPlat_sync_state(String plat_sync_state) {
		this.plat_sync_state = plat_sync_state;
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
	 * Builds the text by plain string concatenation of every field, sorted by name rather than
	 * declared order. Because the underscore sorts before letters, bill_type precedes billing_type
	 * and serv_type precedes service_id. To keep that order, a new field has to be placed by the
	 * same rule.
	 */
	@Override
	public String toString() {
		// All 56 fields appear here. Null Strings and Timestamps print as the word null, numbers
		// print in decimal, and Timestamps print in their yyyy-mm-dd hh:mm:ss.fffffffff form. A
		// fresh instance gives text that starts "TradeBlackWhiteVo [accept_month=0,
		// bill_type=null, billing_type=null".
		return "TradeBlackWhiteVo [accept_month=" + accept_month
				+ ", bill_type=" + bill_type + ", billing_type=" + billing_type
				+ ", biz_attr=" + biz_attr + ", biz_code=" + biz_code
				+ ", biz_desc=" + biz_desc + ", biz_in_code=" + biz_in_code
				+ ", biz_in_code_a=" + biz_in_code_a + ", biz_name=" + biz_name
				+ ", biz_type_code=" + biz_type_code + ", book_date="
				+ book_date + ", contract_id=" + contract_id
				+ ", ec_serial_number=" + ec_serial_number + ", ec_user_id="
				+ ec_user_id + ", end_date=" + end_date + ", expect_time="
				+ expect_time + ", group_id=" + group_id + ", inst_id="
				+ inst_id + ", intf_tag=" + intf_tag + ", is_need_pf="
				+ is_need_pf + ", modify_tag=" + modify_tag + ", oper_state="
				+ oper_state + ", opr_eff_time=" + opr_eff_time
				+ ", opr_seq_id=" + opr_seq_id + ", plat_code=" + plat_code
				+ ", plat_sync_state=" + plat_sync_state + ", price=" + price
				+ ", remark=" + remark + ", rsrv_date1=" + rsrv_date1
				+ ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3
				+ ", rsrv_num1=" + rsrv_num1 + ", rsrv_num2=" + rsrv_num2
				+ ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4=" + rsrv_num4
				+ ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1=" + rsrv_str1
				+ ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
				+ ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
				+ ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2
				+ ", rsrv_tag3=" + rsrv_tag3 + ", serial_number="
				+ serial_number + ", serv_code=" + serv_code + ", serv_type="
				+ serv_type + ", service_id=" + service_id + ", sp_code="
				+ sp_code + ", start_date=" + start_date + ", trade_id="
				+ trade_id + ", update_depart_id=" + update_depart_id
				+ ", update_staff_id=" + update_staff_id + ", update_time="
				+ update_time + ", user_id=" + user_id + ", user_type_code="
				+ user_type_code + "]";
	}

}
