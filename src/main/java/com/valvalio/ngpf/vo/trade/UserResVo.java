/*
 * Holds one record's values as mutable fields, each read and written only through its own getter
 * and setter, which move the value in or out with no check, conversion or side effect. No call
 * order is needed: a getter called before its setter returns the Java default, 0 for the int and
 * long fields and null for the String and Timestamp ones. Instances share no state with each
 * other. The only method with logic of its own is toString, which lists every field declared here
 * in declaration order and prints ki masked.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * 此类为TF_F_USER_RES 表
 */
public class UserResVo extends TradeAbstractVo {

    /**
     * trade_id and the other long and int fields are primitives and cannot hold null, so a field
     * that was never given a value reports 0 and a caller cannot tell that apart from a stored 0.
     */
    private long trade_id;
    private String intf_tag;
    private int accept_month;
    private int partition_id;
    private long user_id;
    /**
     * user_id_a is a field separate from user_id; setting one never changes the other.
     */
    private long user_id_a;
    private String res_type_code;
    private String res_code;
    /**
     * toString prints imsi exactly as stored, while the next field, ki, is masked there.
     */
    private String imsi;
    /**
     * ki is held as a plain String; getKi returns it unmasked, and only toString replaces it with
     * asterisks.
     */
    private String ki;
    private long inst_id;
    private long campn_id;
    /**
     * The Timestamp setters store the object passed in, not a copy, so changing that object
     * afterwards also changes what the getter returns and what toString prints.
     */
    private Timestamp start_date;
    private Timestamp end_date;
    private Timestamp update_time;
    private String update_staff_id;
    private String update_depart_id;
    private String remark;
    /**
     * rsrv_num1 to rsrv_num3 are int, while rsrv_num4 and rsrv_num5 are long; a long given to an
     * int setter needs a cast that wraps, for example (int) 3000000000L becomes -1294967296.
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

    public long getTrade_id() {
        return trade_id;
    }

    /**
     * Setters accept any value, including zero, negative numbers and null, and overwrite the
     * previous one, so after repeated calls only the last value remains.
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

    public long getUser_id_a() {
        return user_id_a;
    }

    public void setUser_id_a(long user_id_a) {
        this.user_id_a = user_id_a;
    }

    public String getRes_type_code() {
        return res_type_code;
    }

    public void setRes_type_code(String res_type_code) {
        this.res_type_code = res_type_code;
    }

    public String getRes_code() {
        return res_code;
    }

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * Returns the raw stored value, so printing this result directly, rather than the whole
     * object, shows ki in full.
     */
    public String getKi() {
        return ki;
    }

    /**
     * Replaces any earlier ki; setting null makes toString print null instead of the asterisks.
     */
    public void setKi(String ki) {
        this.ki = ki;
    }

    public long getInst_id() {
        return inst_id;
    }

    public void setInst_id(long inst_id) {
        this.inst_id = inst_id;
    }

    public long getCampn_id() {
        return campn_id;
    }

    public void setCampn_id(long campn_id) {
        this.campn_id = campn_id;
    }

    /**
     * Returns the stored Timestamp object itself, so a caller that mutates the result also changes
     * start_date on this instance.
     */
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

    /**
     * toString does not call super.toString(), so its text covers only the fields declared in this
     * class.
     */
    @Override
    public String toString() {
        // Fields are joined by string concatenation in declaration order: a null String or
        // Timestamp appears as the word null, a Timestamp prints in its yyyy-mm-dd hh:mm:ss form
        // with fractional seconds, and a primitive prints in decimal, so partition_id 7 gives
        // "partition_id=7". ki prints as null when it is null and as exactly four asterisks
        // otherwise, whatever its length, so ki "abc" gives "ki=****" and the text shows only
        // whether ki is set.
        return "UserResVo [trade_id=" + trade_id + ", intf_tag=" + intf_tag
                + ", accept_month=" + accept_month + ", partition_id=" + partition_id
                + ", user_id=" + user_id + ", user_id_a=" + user_id_a
                + ", res_type_code=" + res_type_code + ", res_code=" + res_code + ", imsi=" + imsi
                + ", ki=" + (ki == null ? null : "****") + ", inst_id=" + inst_id + ", campn_id=" + campn_id
                + ", start_date=" + start_date + ", end_date=" + end_date
                + ", update_time=" + update_time + ", update_staff_id=" + update_staff_id
                + ", update_depart_id=" + update_depart_id + ", remark=" + remark
                + ", rsrv_num1=" + rsrv_num1 + ", rsrv_num2=" + rsrv_num2
                + ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4=" + rsrv_num4
                + ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1=" + rsrv_str1
                + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
                + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
                + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2=" + rsrv_date2
                + ", rsrv_date3=" + rsrv_date3 + ", rsrv_tag1=" + rsrv_tag1
                + ", rsrv_tag2=" + rsrv_tag2 + ", rsrv_tag3=" + rsrv_tag3 + "]";
    }

}
