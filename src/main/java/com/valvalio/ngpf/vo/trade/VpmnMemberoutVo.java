/*
 * Holds twelve values of a trade: two user ids with their serial numbers, a short code, a
 * start/end date pair and three rsrv strings. They are mutable fields with getter and setter pairs
 * and no validation. toString prints every field in declaration order, with nothing masked.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

public class VpmnMemberoutVo extends TradeAbstractVo {
	private long trade_id;
    private String intf_tag;
    private long user_id;
    /**
     * user_id_b and serial_number_b, like user_id and serial_number, are stored separately;
     * nothing here checks that a pair belongs together.
     */
    private long user_id_b;
    private String serial_number_b;
    private String short_code;
    private String serial_number;
    private Timestamp start_date;
    private Timestamp end_date;
    private String rsrv_str1;
    private String rsrv_str2;
    private String rsrv_str3;
	public long getTrade_id() {
		return trade_id;
	}
	/**
	 * Each setter in this class names its parameter exactly like the field, so this. is required.
	 * Dropping it would silently assign the parameter to itself and leave the field at its old
	 * value.
	 */
	public void setTrade_id(long trade_id) {
		this.trade_id = trade_id;
	}
	public String getIntf_tag() {
		return intf_tag;
	}
	public void setIntf_tag(String intf_tag) {
		this.intf_tag = intf_tag;
	}
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	public long getUser_id_b() {
		return user_id_b;
	}
	public void setUser_id_b(long user_id_b) {
		this.user_id_b = user_id_b;
	}
	public String getSerial_number_b() {
		return serial_number_b;
	}
	public void setSerial_number_b(String serial_number_b) {
		this.serial_number_b = serial_number_b;
	}
	public String getShort_code() {
		return short_code;
	}
	public void setShort_code(String short_code) {
		this.short_code = short_code;
	}
	public String getSerial_number() {
		return serial_number;
	}
	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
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
		// Null Strings and Timestamps print as "null", unset long ids print 0, and Timestamps use
		// the yyyy-mm-dd hh:mm:ss.fffffffff form.
		return "VpmnMemberoutVo [trade_id=" + trade_id + ", intf_tag=" + intf_tag + ", user_id=" + user_id
				+ ", user_id_b=" + user_id_b + ", serial_number_b=" + serial_number_b + ", short_code=" + short_code
				+ ", serial_number=" + serial_number + ", start_date=" + start_date + ", end_date=" + end_date
				+ ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + "]";
	}
    
}
