/*
 * Holds one user-state record as a mutable bean with a plain getter and setter for each field
 * declared here, plus a toString that joins every field into one line. No method reads another
 * field, checks a value or links two fields, so callers may set fields in any order and may leave
 * any of them unset. The only shared state is the instance's own fields, and the getters return
 * exactly what the last setter stored.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * Nothing in this class reads or writes members of TradeAbstractVo, and toString below does not
 * call super.toString, so any state kept in the superclass never appears in this object's string
 * form.
 */
public class UserStateVo extends TradeAbstractVo{

    /**
     * 业务流水号
     */
    private long trade_id;
    /**
     * 账期
     */
    private int accept_month;
    /**
     * 接入方式
     */
    private String intf_tag;
    
    
    /**
     * 分区标示
     */
    private int partition_id;
    /**
     * 用户标识
     */
    private long user_id;
    /**
     * 上级用户标识
     */
    private long user_id_a;
    /**
     * 产品编号
     */
    private int product_id;
    /**
     * 包编号
     */
    private int package_id;
    /**
     * 服务编号
     */
    private int service_id;
    /**
     * 主体服务标志
     */
    private String main_tag;
    /**
     * 实例编号
     */
    private long inst_id;
    /**
     * 营销活动编码
     */
    private long campn_id;
    /**
     * 开始时间
     */
    private Timestamp start_date;
    /**
     * 结束时间
     */
    private Timestamp end_date;
    /**
     * 系统更新时间
     */
    private Timestamp update_time;
    /**
     * 员工标识
     */
    private String update_staff_id;
    /**
     * 部门标识
     */
    private String update_depart_id;
    /**
     * 备注
     */
    private String remark;
    /**
     * 预留字段 数值型
     */
    private int rsrv_num1;
    /**
     * 预留字段
     */
    private int rsrv_num2;
    /**
     * 预留字段
     */
    private int rsrv_num3;
    /**
     * 预留字段
     */
    private long rsrv_num4;
    /**
     * 预留字段
     */
    private long rsrv_num5;
    /**
     * 预留字段string1
     */
    private String rsrv_str1;
    /**
     * 预留字段string2
     */
    private String rsrv_str2;
    /**
     * 预留字段string3
     */
    private String rsrv_str3;
    /**
     * 预留字段string4
     */
    private String rsrv_str4;
    /**
     * 预留字段string5
     */
    private String rsrv_str5;
    /**
     * 预留字段date1日期型
     */
    private Timestamp rsrv_date1;
    /**
     * 预留字段date2
     */
    private Timestamp rsrv_date2;
    /**
     * 预留字段date3
     */
    private Timestamp rsrv_date3;
    /**
     * 预留字段标记/状态1
     */
    private String rsrv_tag1;
    /**
     * 预留字段标记/状态2
     */
    private String rsrv_tag2;
    /**
     * 预留字段标记/状态3
     */
    private String rsrv_tag3;
    /**
     * 预留字段6
     */
    private String rsrv_str6;
    /**
     * 预留字段7
     */
    private String rsrv_str7;
    /**
     * 预留字段8
     */
    private String rsrv_str8;
    /**
     * 预留字段9
     */
    private String rsrv_str9;
    /**
     * 预留字段10
     */
    private String rsrv_str10;
    
    /**
     * The constructor assigns nothing. On a fresh instance every int and long field reads 0 and
     * every String and Timestamp field reads null. Callers therefore cannot tell an unset numeric
     * id from one set to 0.
     */
    public UserStateVo(){
        
    }


    /**
     * The trade id is a long, so trade ids beyond the int range fit without loss.
     */
    public long getTrade_id() {
        return trade_id;
    }


    /**
     * Every setter in this class stores its argument as given, with no range, null or format
     * check. Invalid values are only caught, if at all, by whatever consumes this object later.
     */
    public void setTrade_id(long trade_id) {
        this.trade_id = trade_id;
    }


    /**
     * The account period is held as a plain int. Nothing here fixes its format, so reader and
     * writer must agree on the encoding.
     */
    public int getAccept_month() {
        return accept_month;
    }


    public void setAccept_month(int accept_month) {
        this.accept_month = accept_month;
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


    /**
     * user_id and user_id_a are both long. The compiler cannot catch a call that passes one where
     * the other is meant.
     */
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


    /**
     * product_id, package_id and service_id are int, unlike the long ids above. A long argument
     * needs an explicit cast, which keeps only the low 32 bits. For example, (int) 4294967297L
     * becomes 1.
     */
    public int getProduct_id() {
        return product_id;
    }


    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }


    public int getPackage_id() {
        return package_id;
    }


    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }


    public int getService_id() {
        return service_id;
    }


    public void setService_id(int service_id) {
        this.service_id = service_id;
    }


    public String getMain_tag() {
        return main_tag;
    }


    public void setMain_tag(String main_tag) {
        this.main_tag = main_tag;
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
     * Timestamp fields are returned as the stored object itself, not a copy. A caller that mutates
     * the result, for example with setTime, changes this record too.
     */
    public Timestamp getStart_date() {
        return start_date;
    }


    /**
     * The caller's Timestamp is stored by reference. Later changes the caller makes to that same
     * object show up through getStart_date. The same holds for every Timestamp setter below.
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
     * rsrv_num1 to rsrv_num3 are int, while rsrv_num4 and rsrv_num5 further down are long. A value
     * that fits the latter may not fit the former.
     */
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


    /**
     * rsrv_num4 is the first of the two long reserved numbers. It takes values outside the int
     * range without a cast.
     */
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


    /**
     * The reserved string fields take any String, including null or empty, and store it unchanged.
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


    /**
     * Like the other Timestamp setters, the reserved date setters keep the caller's object rather
     * than a copy.
     */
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
     * The tag fields are Strings with no fixed set of allowed values enforced here.
     */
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
     * rsrv_str6 to rsrv_str10 are declared after the date and tag fields but behave the same as
     * rsrv_str1 to rsrv_str5.
     */
    public String getRsrv_str6() {
        return rsrv_str6;
    }


    public void setRsrv_str6(String rsrv_str6) {
        this.rsrv_str6 = rsrv_str6;
    }


    public String getRsrv_str7() {
        return rsrv_str7;
    }


    public void setRsrv_str7(String rsrv_str7) {
        this.rsrv_str7 = rsrv_str7;
    }


    public String getRsrv_str8() {
        return rsrv_str8;
    }


    public void setRsrv_str8(String rsrv_str8) {
        this.rsrv_str8 = rsrv_str8;
    }


    public String getRsrv_str9() {
        return rsrv_str9;
    }


    public void setRsrv_str9(String rsrv_str9) {
        this.rsrv_str9 = rsrv_str9;
    }


    public String getRsrv_str10() {
        return rsrv_str10;
    }


    public void setRsrv_str10(String rsrv_str10) {
        this.rsrv_str10 = rsrv_str10;
    }


    /**
     * toString lists the fields in alphabetical order of their names, not in declaration order, so
     * rsrv_str10 comes right after rsrv_str1. Null fields print as the text null through string
     * concatenation. Timestamps print in Timestamp's own yyyy-mm-dd hh:mm:ss.fffffffff form. A
     * field added to the class appears here only if it is also added to this expression by hand.
     */
    @Override
    public String toString() {
        return "UserStateVo [accept_month=" + accept_month + ", campn_id=" + campn_id
                + ", end_date=" + end_date + ", inst_id=" + inst_id + ", intf_tag="
                + intf_tag + ", main_tag=" + main_tag + ", package_id=" + package_id
                + ", partition_id=" + partition_id + ", product_id=" + product_id
                + ", remark=" + remark + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2="
                + rsrv_date2 + ", rsrv_date3=" + rsrv_date3 + ", rsrv_num1=" + rsrv_num1
                + ", rsrv_num2=" + rsrv_num2 + ", rsrv_num3=" + rsrv_num3
                + ", rsrv_num4=" + rsrv_num4 + ", rsrv_num5=" + rsrv_num5
                + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str10=" + rsrv_str10
                + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
                + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
                + ", rsrv_str6=" + rsrv_str6 + ", rsrv_str7=" + rsrv_str7
                + ", rsrv_str8=" + rsrv_str8 + ", rsrv_str9=" + rsrv_str9
                + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2
                + ", rsrv_tag3=" + rsrv_tag3 + ", service_id=" + service_id
                + ", start_date=" + start_date + ", trade_id=" + trade_id
                + ", update_depart_id=" + update_depart_id + ", update_staff_id="
                + update_staff_id + ", update_time=" + update_time + ", user_id="
                + user_id + ", user_id_a=" + user_id_a + "]";
    }

    
}
