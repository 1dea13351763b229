/*
 * Holds one rate record for a trade as plain mutable fields. Each field has a getter and setter
 * that store and return the value unchanged, with no validation or conversion. Nothing here
 * relates one field to another, so any mix of values, including nulls and zeros, can be set in any
 * order. toString renders every field in a single bracketed line.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

public class TradeRateVo extends TradeAbstractVo {

    /**
     * The rsrv accessors sit above the field declarations. Java resolves fields anywhere in the
     * class body, so moving these methods or the fields changes nothing.
     */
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

    /**
     * Primitive fields default to 0 until set, so an unset trade_id, inst_id, user_id or
     * accept_month reads back as 0 and cannot be told apart from an explicit zero.
     */
    private long trade_id;
    private int accept_month;
    private String intf_tag;
    private long inst_id;
    private long user_id;
    /**
     * rate is kept as a String and never parsed, so text such as "0.05" or "abc" is stored and
     * returned verbatim; any numeric checking has to happen in the caller.
     */
    private String rate;
    private String modify_tag;
    /**
     * The Timestamp fields hold whatever reference the setter receives. Timestamp is mutable, so a
     * caller that later changes its instance also changes the value seen here.
     */
    private Timestamp start_date;
    private Timestamp end_date;
    private Timestamp update_time;
    private String update_staff_id;
    private String update_depart_id;
    private String remark;
    private String rsrv_str1;
    private String rsrv_str2;
    private String rsrv_str3;
    private String rsrv_str4;
    private String rsrv_str5;
    private String rsrv_tag1;
    private String rsrv_tag2;
    private String rsrv_tag3;
    private Timestamp rsrv_date1;
    private Timestamp rsrv_date2;
    private Timestamp rsrv_date3;

    public long getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(long trade_id) {
        this.trade_id = trade_id;
    }

    public int getAccept_month() {
        return accept_month;
    }

    /**
     * There is no range check, so setAccept_month(13) or a negative value is stored as given.
     */
    public void setAccept_month(int accept_month) {
        this.accept_month = accept_month;
    }

    public String getIntf_tag() {
        return intf_tag;
    }

    public void setIntf_tag(String intf_tag) {
        this.intf_tag = intf_tag;
    }

    public long getInst_id() {
        return inst_id;
    }

    public void setInst_id(long inst_id) {
        this.inst_id = inst_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getModify_tag() {
        return modify_tag;
    }

    public void setModify_tag(String modify_tag) {
        this.modify_tag = modify_tag;
    }

    public Timestamp getStart_date() {
        return start_date;
    }

    /**
     * start_date and end_date are independent. Nothing stops end_date from being earlier than
     * start_date, or either one from being null.
     */
    public void setStart_date(Timestamp start_date) {
        this.start_date = start_date;
    }

    public Timestamp getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Timestamp end_date) {
        this.end_date = end_date;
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

    /**
     * Fields appear in alphabetical order by name, not in declaration order, so a new field has to
     * go at its sorted place to keep that ordering. Null references print as "null" through string
     * concatenation. Timestamps use Timestamp.toString, in the form yyyy-mm-dd hh:mm:ss.fffffffff.
     */
    @Override
    public String toString() {
        return "TradeRateVo [accept_month=" + accept_month + ", end_date=" + end_date + ", inst_id=" + inst_id + ", intf_tag=" + intf_tag + ", modify_tag=" + modify_tag + ", rate=" + rate + ", remark=" + remark + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3 + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
                + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5 + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2 + ", rsrv_tag3=" + rsrv_tag3 + ", start_date=" + start_date + ", trade_id=" + trade_id + ", update_depart_id=" + update_depart_id + ", update_staff_id=" + update_staff_id + ", update_time=" + update_time + ", user_id=" + user_id + "]";
    }


}
