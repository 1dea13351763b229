/*
 * Holds one UDR record's values as a mutable bean whose getters and setters read and replace
 * fields with no checks or conversion. Unlike the trade beans, it extends no base class, keeps
 * trade_id and user_id as Strings, and has a single reserved field. An instance starts with month
 * at 0 and every other field null. toString prints every field on one line.
 */
package com.valvalio.ngpf.vo.work;

import java.sql.Timestamp;

/**
 * TI_B_MCAS_UDR MCAS话单（UDR）记录。
 */
public class MCASUdrVo {

	/**
	 * Stored as an opaque String with no format check. The class defines no equals or hashCode, so
	 * it inherits Object's identity comparison, and two instances with the same ibsysid are
	 * different keys in a HashMap or HashSet.
	 */
	private String ibsysid;
	/**
	 * The only primitive field, so an unset month reads as 0. setMonth stores any int, zero or
	 * negative included, without a check.
	 */
	private int month;
	/**
	 * trade_id and user_id are Strings here but long in the trade beans, so copying between them
	 * needs Long.parseLong. That call throws NumberFormatException for null or for text that is
	 * not a valid long, such as a value over 9,223,372,036,854,775,807.
	 */
	private String trade_id;
	private String user_id;
	private String serial_number;
	private String gift_serial_number;
	private String oper_code;
	private String serv_type;
	private String biz_type_code;
	/**
	 * The Timestamp fields keep the caller's own mutable objects, so changing one through setTime
	 * after the setter call also changes this record.
	 */
	private Timestamp update_time;
	private Timestamp accept_date;
	private Timestamp end_date;
	private String bill_type;
	private String sp_code;
	private String biz_code;
	private String opr_source;
	private String info_code;
	private String info_value;
	private String channel_code;
	private Timestamp operate_time;
	/**
	 * Stored as free text with no check against any set of allowed states.
	 */
	private String deal_state;
	private String trade_eparchy_code;
	private String trade_city_code;
	private String trade_depart_id;
	private String trade_staff_id;
	private String in_mode_code;
	private String remark;
	/**
	 * The only reserved field here; there is no rsrv_str1 to rsrv_str4 and no reserved numbers or
	 * dates as in the trade beans.
	 */
	private String rsrv_str5;

	public String getIbsysid() {
		return ibsysid;
	}

	public void setIbsysid(String ibsysid) {
		this.ibsysid = ibsysid;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getGift_serial_number() {
		return gift_serial_number;
	}

	public void setGift_serial_number(String gift_serial_number) {
		this.gift_serial_number = gift_serial_number;
	}

	public String getOper_code() {
		return oper_code;
	}

	public void setOper_code(String oper_code) {
		this.oper_code = oper_code;
	}

	public String getServ_type() {
		return serv_type;
	}

	public void setServ_type(String serv_type) {
		this.serv_type = serv_type;
	}

	public String getBiz_type_code() {
		return biz_type_code;
	}

	public void setBiz_type_code(String biz_type_code) {
		this.biz_type_code = biz_type_code;
	}

	public Timestamp getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Timestamp update_time) {
		this.update_time = update_time;
	}

	public Timestamp getAccept_date() {
		return accept_date;
	}

	public void setAccept_date(Timestamp accept_date) {
		this.accept_date = accept_date;
	}

	public Timestamp getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}

	public String getBill_type() {
		return bill_type;
	}

	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}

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

	public String getOpr_source() {
		return opr_source;
	}

	public void setOpr_source(String opr_source) {
		this.opr_source = opr_source;
	}

	public String getInfo_code() {
		return info_code;
	}

	public void setInfo_code(String info_code) {
		this.info_code = info_code;
	}

	public String getInfo_value() {
		return info_value;
	}

	public void setInfo_value(String info_value) {
		this.info_value = info_value;
	}

	public String getChannel_code() {
		return channel_code;
	}

	public void setChannel_code(String channel_code) {
		this.channel_code = channel_code;
	}

	public Timestamp getOperate_time() {
		return operate_time;
	}

	public void setOperate_time(Timestamp operate_time) {
		this.operate_time = operate_time;
	}

	public String getDeal_state() {
		return deal_state;
	}

	public void setDeal_state(String deal_state) {
		this.deal_state = deal_state;
	}

	public String getTrade_eparchy_code() {
		return trade_eparchy_code;
	}

	public void setTrade_eparchy_code(String trade_eparchy_code) {
		this.trade_eparchy_code = trade_eparchy_code;
	}

	public String getTrade_city_code() {
		return trade_city_code;
	}

	public void setTrade_city_code(String trade_city_code) {
		this.trade_city_code = trade_city_code;
	}

	public String getTrade_depart_id() {
		return trade_depart_id;
	}

	public void setTrade_depart_id(String trade_depart_id) {
		this.trade_depart_id = trade_depart_id;
	}

	public String getTrade_staff_id() {
		return trade_staff_id;
	}

	public void setTrade_staff_id(String trade_staff_id) {
		this.trade_staff_id = trade_staff_id;
	}

	public String getIn_mode_code() {
		return in_mode_code;
	}

	public void setIn_mode_code(String in_mode_code) {
		this.in_mode_code = in_mode_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRsrv_str5() {
		return rsrv_str5;
	}

	public void setRsrv_str5(String rsrv_str5) {
		this.rsrv_str5 = rsrv_str5;
	}

	@Override
	public String toString() {
		// Concatenates every field with no masking, so every value, with nulls printed as null,
		// reaches whatever receives this text. A new instance prints "MCASUdrVo [ibsysid=null,
		// month=0, trade_id=null" first.
		return "MCASUdrVo [ibsysid=" + ibsysid + ", month=" + month + ", trade_id=" + trade_id
				+ ", user_id=" + user_id + ", serial_number=" + serial_number
				+ ", gift_serial_number=" + gift_serial_number + ", oper_code=" + oper_code
				+ ", serv_type=" + serv_type + ", biz_type_code=" + biz_type_code
				+ ", update_time=" + update_time + ", accept_date=" + accept_date + ", end_date=" + end_date
				+ ", bill_type=" + bill_type + ", sp_code=" + sp_code + ", biz_code=" + biz_code
				+ ", opr_source=" + opr_source + ", info_code=" + info_code + ", info_value=" + info_value
				+ ", channel_code=" + channel_code + ", operate_time=" + operate_time
				+ ", deal_state=" + deal_state + ", trade_eparchy_code=" + trade_eparchy_code
				+ ", trade_city_code=" + trade_city_code + ", trade_depart_id=" + trade_depart_id
				+ ", trade_staff_id=" + trade_staff_id + ", in_mode_code=" + in_mode_code + ", remark=" + remark
				+ ", rsrv_str5=" + rsrv_str5 + "]";
	}

}
