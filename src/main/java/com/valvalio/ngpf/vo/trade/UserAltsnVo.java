/*
 * Holds one record's values in mutable private fields on top of TradeAbstractVo, with toString
 * declared first and a getter and setter for each field after it. The setters assign without
 * checks, so a getter returns exactly what was last set, or null and 0 for unset object and
 * primitive fields. The methods share only these fields and can be called in any order. Unlike
 * TradeWidenetVo and UserImpuVo, its toString masks no field.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * Has only the default constructor, so every String and Timestamp field starts null and trade_id
 * and accept_month start at 0.
 */
public class UserAltsnVo extends TradeAbstractVo {

	private long trade_id;
	private int accept_month;
	private String intf_tag;
	/**
	 * serial_number with eparchy_code, and rela_serial_number with rela_eparchy_code, form two
	 * parallel pairs with separate setters. Nothing here keeps a pair consistent or checks that
	 * both halves are set.
	 */
	private String serial_number;
	private String eparchy_code;
	private String rela_serial_number;
	private String rela_eparchy_code;
	/**
	 * activate_time, renew_answer_time, alt_cancel_time and expire_deal_time, like rsrv_date1 to
	 * rsrv_date3, are Timestamp. Their setters keep the caller's mutable reference, so later
	 * changes to that object show through the getters and toString.
	 */
	private Timestamp activate_time;
	/**
	 * renew_answer_flag, status, renew_attention_tag and expire_deal_tag are plain Strings whose
	 * setters accept any value, including null or text of any length.
	 */
	private String renew_answer_flag;
	private Timestamp renew_answer_time;
	private Timestamp alt_cancel_time;
	private String rela_type;
	private String status;
	private String renew_attention_tag;
	private String expire_deal_tag;
	private Timestamp expire_deal_time;
	/**
	 * This class has eight rsrv_str fields, three more than TradeWidenetVo and UserImpuVo, but no
	 * rsrv_num or rsrv_tag fields.
	 */
	private String rsrv_str1;
	private String rsrv_str2;
	private String rsrv_str3;
	private String rsrv_str4;
	private String rsrv_str5;
	private String rsrv_str6;
	private String rsrv_str7;
	private String rsrv_str8;
	private Timestamp rsrv_date1;
	private Timestamp rsrv_date2;
	private Timestamp rsrv_date3;

	/**
	 * Prints all 27 fields in alphabetical order, from accept_month to trade_id, so a new field
	 * has to be inserted by hand at its sorted place. Unset object fields print as null and the
	 * two primitives as 0, so a fresh instance shows accept_month=0 and trade_id=0.
	 */
	@Override
	public String toString() {
		return "UserAltsnVo [accept_month=" + accept_month + ", activate_time="
				+ activate_time + ", alt_cancel_time=" + alt_cancel_time
				+ ", eparchy_code=" + eparchy_code + ", expire_deal_tag="
				+ expire_deal_tag + ", expire_deal_time=" + expire_deal_time
				+ ", intf_tag=" + intf_tag + ", rela_eparchy_code="
				+ rela_eparchy_code + ", rela_serial_number="
				+ rela_serial_number + ", rela_type=" + rela_type
				+ ", renew_answer_flag=" + renew_answer_flag
				+ ", renew_answer_time=" + renew_answer_time
				+ ", renew_attention_tag=" + renew_attention_tag
				+ ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2=" + rsrv_date2
				+ ", rsrv_date3=" + rsrv_date3 + ", rsrv_str1=" + rsrv_str1
				+ ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
				+ ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
				+ ", rsrv_str6=" + rsrv_str6 + ", rsrv_str7=" + rsrv_str7
				+ ", rsrv_str8=" + rsrv_str8 + ", serial_number="
				+ serial_number + ", status=" + status + ", trade_id="
				+ trade_id + "]";
	}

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

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serialNumber) {
		serial_number = serialNumber;
	}

	public String getEparchy_code() {
		return eparchy_code;
	}

	public void setEparchy_code(String eparchyCode) {
		eparchy_code = eparchyCode;
	}

	public String getRela_serial_number() {
		return rela_serial_number;
	}

	public void setRela_serial_number(String relaSerialNumber) {
		rela_serial_number = relaSerialNumber;
	}

	public String getRela_eparchy_code() {
		return rela_eparchy_code;
	}

	public void setRela_eparchy_code(String relaEparchyCode) {
		rela_eparchy_code = relaEparchyCode;
	}

	public Timestamp getActivate_time() {
		return activate_time;
	}

	public void setActivate_time(Timestamp activateTime) {
		activate_time = activateTime;
	}

	public String getRenew_answer_flag() {
		return renew_answer_flag;
	}

	public void setRenew_answer_flag(String renewAnswerFlag) {
		renew_answer_flag = renewAnswerFlag;
	}

	public Timestamp getRenew_answer_time() {
		return renew_answer_time;
	}

	public void setRenew_answer_time(Timestamp renewAnswerTime) {
		renew_answer_time = renewAnswerTime;
	}

	public Timestamp getAlt_cancel_time() {
		return alt_cancel_time;
	}

	public void setAlt_cancel_time(Timestamp altCancelTime) {
		alt_cancel_time = altCancelTime;
	}

	public String getRela_type() {
		return rela_type;
	}

	public void setRela_type(String relaType) {
		rela_type = relaType;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * this. is needed because the parameter has the field's name. Without it the assignment would
	 * leave status null.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getRenew_attention_tag() {
		return renew_attention_tag;
	}

	public void setRenew_attention_tag(String renewAttentionTag) {
		renew_attention_tag = renewAttentionTag;
	}

	public String getExpire_deal_tag() {
		return expire_deal_tag;
	}

	public void setExpire_deal_tag(String expireDealTag) {
		expire_deal_tag = expireDealTag;
	}

	public Timestamp getExpire_deal_time() {
		return expire_deal_time;
	}

	public void setExpire_deal_time(Timestamp expireDealTime) {
		expire_deal_time = expireDealTime;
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

	public String getRsrv_str6() {
		return rsrv_str6;
	}

	public void setRsrv_str6(String rsrvStr6) {
		rsrv_str6 = rsrvStr6;
	}

	public String getRsrv_str7() {
		return rsrv_str7;
	}

	public void setRsrv_str7(String rsrvStr7) {
		rsrv_str7 = rsrvStr7;
	}

	public String getRsrv_str8() {
		return rsrv_str8;
	}

	public void setRsrv_str8(String rsrvStr8) {
		rsrv_str8 = rsrvStr8;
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

}
