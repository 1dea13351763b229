/*
 * Holds one record's values in mutable private fields under TradeAbstractVo, with a getter and
 * setter for each and no validation in any setter, so getters return exactly what was last set.
 * inst_id's accessors come first and, unlike the rest, use String. toString reads all the fields
 * together and masks ims_password. No method depends on another, so calls may come in any order.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

public class UserImpuVo extends TradeAbstractVo {

	/**
	 * trade_id, partition_id and user_id are primitives that read 0 until set, and no setter
	 * checks the range of partition_id.
	 */
	private long trade_id;
	private String intf_tag;
	private int partition_id;
	private long user_id;
	private String tel_url;
	private String sip_url;
	private String impi;
	private String ims_user_id;
	/**
	 * ims_password is stored and returned by getIms_password as given. Only toString replaces it,
	 * always with four asterisks whatever its length.
	 */
	private String ims_password;
	private Timestamp start_date;

	
	private Timestamp end_date;

	private String rsrv_str1;
	private String rsrv_str2;
	private String rsrv_str3;
	private String rsrv_str4;
	private String rsrv_str5;

	/**
	 * Because TradeWidenetVo holds inst_id as long, copying it between the two needs an explicit
	 * conversion such as Long.parseLong, which throws NumberFormatException on non-numeric text.
	 */
	private String inst_id;

	public String getInst_id(){
		return inst_id;
	}
	
	public void setInst_id(String instId){
		this.inst_id = instId;
	}
	
	public long getTrade_id() {
		return trade_id;
	}

	/**
	 * Every setter in this class names its parameter after its field, so the this. prefix is what
	 * makes each assignment reach the field.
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

	public int getPartition_id() {
		return partition_id;
	}

	public void setPartition_id(int partition_id) {
		this.partition_id = partition_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getTel_url() {
		return tel_url;
	}

	public void setTel_url(String tel_url) {
		this.tel_url = tel_url;
	}

	public String getSip_url() {
		return sip_url;
	}

	public void setSip_url(String sip_url) {
		this.sip_url = sip_url;
	}

	public String getImpi() {
		return impi;
	}

	public void setImpi(String impi) {
		this.impi = impi;
	}

	public String getIms_user_id() {
		return ims_user_id;
	}

	public void setIms_user_id(String ims_user_id) {
		this.ims_user_id = ims_user_id;
	}

	public String getIms_password() {
		return ims_password;
	}

	public void setIms_password(String ims_password) {
		this.ims_password = ims_password;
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

	/**
	 * Fields are printed alphabetically, ims_password masked, and inst_id prints as "null" while
	 * it is unset. toString has to be edited by hand whenever a field is added.
	 */
	@Override
	public String toString() {
		return "UserImpuVo [end_date=" + this.end_date + ", impi=" + this.impi
				+ ", ims_password=" + (this.ims_password == null ? null : "****") + ", ims_user_id="
				+ this.ims_user_id + ", inst_id=" + this.inst_id
				+ ", intf_tag=" + this.intf_tag + ", partition_id="
				+ this.partition_id + ", rsrv_str1=" + this.rsrv_str1
				+ ", rsrv_str2=" + this.rsrv_str2 + ", rsrv_str3="
				+ this.rsrv_str3 + ", rsrv_str4=" + this.rsrv_str4
				+ ", rsrv_str5=" + this.rsrv_str5 + ", sip_url=" + this.sip_url
				+ ", start_date=" + this.start_date + ", tel_url="
				+ this.tel_url + ", trade_id=" + this.trade_id + ", user_id="
				+ this.user_id + "]";
	}
	
}
