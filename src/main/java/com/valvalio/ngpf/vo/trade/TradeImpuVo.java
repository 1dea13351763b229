/*
 * Holds one trade record of 17 private fields: ids, tags, tel_url, sip_url, impi, ims_user_id,
 * ims_password, start and end timestamps, and five reserved strings. Each field has a plain getter
 * and setter that store and return the value unchanged and unchecked. toString prints every field
 * in alphabetical order, with ims_password masked.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * The toString below prints only the fields declared here and leaves out anything TradeAbstractVo
 * holds.
 */
public class TradeImpuVo extends TradeAbstractVo {

  private long trade_id;
  private String intf_tag;
  private int accept_month;
  private String modify_tag;
  private long user_id;
  private String tel_url;
  private String sip_url;
  private String impi;
  private String ims_user_id;
  /**
   * The setter stores this value in full and getIms_password returns it in full; toString is the
   * only place it is hidden.
   */
  private String ims_password;
  /**
   * The Timestamp setters keep the caller's object itself, so a later setTime on it also changes
   * what the getter returns.
   */
  private Timestamp start_date;
  private Timestamp end_date;
  private String rsrv_str1;
  private String rsrv_str2;
  private String rsrv_str3;
  private String rsrv_str4;
  private String rsrv_str5;
  private long inst_id;

  public long getInst_id() {
      return inst_id;
  }

  public void setInst_id(long instId) {
      this.inst_id = instId;
  }

  public long getTrade_id() {
    return trade_id;
  }

  /**
   * From here on the parameters share the fields' names, so each this. prefix is what lets the
   * assignment reach the field.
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

  public int getAccept_month() {
    return accept_month;
  }

  public void setAccept_month(int accept_month) {
    this.accept_month = accept_month;
  }

  public String getModify_tag() {
    return modify_tag;
  }

  public void setModify_tag(String modify_tag) {
    this.modify_tag = modify_tag;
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

@Override
public String toString() {
	// ims_password prints as null when unset and as **** for any other value, so the output shows
	// only whether a password is present, not its length. For example, a new instance starts
	// "TradeImpuVo [accept_month=0, end_date=null, impi=null, ims_password=null, ...".
	return "TradeImpuVo [accept_month=" + accept_month + ", end_date=" + end_date + ", impi=" + impi
			+ ", ims_password=" + (ims_password == null ? null : "****") + ", ims_user_id=" + ims_user_id + ", inst_id=" + inst_id
			+ ", intf_tag=" + intf_tag + ", modify_tag=" + modify_tag + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2="
			+ rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
			+ ", sip_url=" + sip_url + ", start_date=" + start_date + ", tel_url=" + tel_url + ", trade_id="
			+ trade_id + ", user_id=" + user_id + "]";
}

  
}
