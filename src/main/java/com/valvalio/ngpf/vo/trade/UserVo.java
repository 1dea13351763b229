/*
 * Holds one record's values as mutable fields: ids, codes, staff and department strings, many
 * Timestamps and a set of reserve fields, each reached only through a getter that returns it and a
 * setter that overwrites it with no checks. Instances share no state and need no call order; a
 * field not yet set reads 0 for int and long and null for String and Timestamp. Fields relate only
 * by name: no setter updates another field, so changing destroy_time, for instance, leaves
 * remove_tag as it was. toString is the only method with logic: it prints every declared field in
 * declaration order and masks user_passwd.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * 此类为TF_F_USER 表
 */
public class UserVo extends TradeAbstractVo {

    /**
     * The long and int fields are primitives and cannot be null, so a value that was never set
     * reads as 0 and looks the same as a stored 0.
     */
    private long trade_id;
    private String intf_tag;
    private int accept_month;
    private int partition_id;
    private long user_id;
    /**
     * cust_id, usecust_id and assure_cust_id are three independent longs; none is derived from or
     * checked against another here.
     */
    private long cust_id;
    private long usecust_id;
    /**
     * brand_code_j2ee is a String while product_id_j2ee is an int, so a product value held as a
     * long has to be cast, and it wraps above 2147483647, for example (int) 2147483648L becomes
     * -2147483648.
     */
    private String brand_code_j2ee;
    private int product_id_j2ee;
    private String eparchy_code;
    private String city_code;
    private String city_code_a;
    /**
     * user_passwd is held as a plain String in whatever form the caller passes; the getter returns
     * it unmasked and only toString hides it.
     */
    private String user_passwd;
    private String user_diff_code;
    private String user_type_code;
    /**
     * user_tag_set and user_state_codeset are single Strings; nothing here splits them, orders
     * them or checks their content.
     */
    private String user_tag_set;
    private String user_state_codeset;
    private String net_type_code;
    /**
     * serial_number is a String, so any leading zeros or non-digit characters are kept exactly as
     * set and printed as is by toString.
     */
    private String serial_number;
    /**
     * score_value_j2ee and the credit value fields are long and credit_class_j2ee is int; none is
     * checked for sign or range, so negative values are stored as given.
     */
    private long score_value_j2ee;
    private String contract_id;
    private int credit_class_j2ee;
    private long basic_credit_value_j2ee;
    private long credit_value_j2ee;
    private String credit_control_id_j2ee;
    private String acct_tag;
    private String prepay_tag;
    /**
     * mpute_month_fee is text, not a number, so arithmetic needs parsing by the caller, and a
     * value such as "12.50" keeps its exact text, trailing zero included.
     */
    private String mpute_month_fee;
    /**
     * Every Timestamp setter stores the reference it receives, not a copy, so changing that object
     * later also changes this record.
     */
    private Timestamp mpute_date;
    private Timestamp first_call_time;
    private Timestamp last_stop_time;
    private Timestamp changeuser_date;
    private String in_net_mode;
    /**
     * in_date, open_date and develop_date are independent Timestamps; nothing checks their order
     * against each other or against update_time.
     */
    private Timestamp in_date;
    private String in_staff_id;
    private String in_depart_id;
    private String open_mode;
    private Timestamp open_date;
    private String open_staff_id;
    private String open_depart_id;
    private String develop_staff_id;
    private Timestamp develop_date;
    private String develop_depart_id;
    private String develop_city_code;
    private String develop_eparchy_code;
    private String develop_no;
    /**
     * assure_cust_id reads 0 when never set, the same as a stored 0, so the getter alone cannot
     * tell whether a value was supplied.
     */
    private long assure_cust_id;
    private String assure_type_code;
    private Timestamp assure_date;
    /**
     * remove_tag, pre_destroy_time and destroy_time are set separately, and no code here keeps
     * them consistent with one another.
     */
    private String remove_tag;
    private Timestamp pre_destroy_time;
    private Timestamp destroy_time;
    private String remove_eparchy_code;
    private String remove_city_code;
    private String remove_depart_id;
    private String remove_reason_code;
    private Timestamp update_time;
    private String update_staff_id;
    private String update_depart_id;
    private String remark;
    /**
     * rsrv_num1 to rsrv_num3 are int and rsrv_num4, rsrv_num5 are long, so two accessors that look
     * alike accept different ranges.
     */
    private int rsrv_num1;
    private int rsrv_num2;
    private int rsrv_num3;
    private long rsrv_num4;
    private long rsrv_num5;
    /**
     * There are ten reserve String fields here, rsrv_str1 to rsrv_str10, all plain Strings with no
     * length limit or check.
     */
    private String rsrv_str1;
    private String rsrv_str2;
    private String rsrv_str3;
    private String rsrv_str4;
    private String rsrv_str5;
    private String rsrv_str6;
    private String rsrv_str7;
    private String rsrv_str8;
    private String rsrv_str9;
    private String rsrv_str10;
    /**
     * rsrv_date1 to rsrv_date3 follow the same rule as the other Timestamps: stored by reference
     * and null until set.
     */
    private Timestamp rsrv_date1;
    private Timestamp rsrv_date2;
    private Timestamp rsrv_date3;
    private String rsrv_tag1;
    private String rsrv_tag2;
    private String rsrv_tag3;

    /**
     * Getters return the stored value with no copy or conversion; for Timestamp fields that is the
     * same object, so mutating it changes this record.
     */
    public long getTrade_id() {
        return trade_id;
    }

    /**
     * Setters overwrite the previous value and accept zero, negative numbers and null unchanged;
     * repeated calls keep only the last value.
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

    public long getCust_id() {
        return cust_id;
    }

    public void setCust_id(long cust_id) {
        this.cust_id = cust_id;
    }

    public long getUsecust_id() {
        return usecust_id;
    }

    public void setUsecust_id(long usecust_id) {
        this.usecust_id = usecust_id;
    }

    public String getBrand_code_j2ee() {
        return brand_code_j2ee;
    }

    public void setBrand_code_j2ee(String brand_code_j2ee) {
        this.brand_code_j2ee = brand_code_j2ee;
    }

    public int getProduct_id_j2ee() {
        return product_id_j2ee;
    }

    public void setProduct_id_j2ee(int product_id_j2ee) {
        this.product_id_j2ee = product_id_j2ee;
    }

    public String getEparchy_code() {
        return eparchy_code;
    }

    public void setEparchy_code(String eparchy_code) {
        this.eparchy_code = eparchy_code;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_code_a() {
        return city_code_a;
    }

    public void setCity_code_a(String city_code_a) {
        this.city_code_a = city_code_a;
    }

    /**
     * Returns the raw stored password; printing this result directly, rather than the whole
     * object, shows it in full.
     */
    public String getUser_passwd() {
        return user_passwd;
    }

    /**
     * Replaces any earlier value; setting null makes toString print null instead of the asterisks,
     * so the text still shows whether a password is set.
     */
    public void setUser_passwd(String user_passwd) {
        this.user_passwd = user_passwd;
    }

    public String getUser_diff_code() {
        return user_diff_code;
    }

    public void setUser_diff_code(String user_diff_code) {
        this.user_diff_code = user_diff_code;
    }

    public String getUser_type_code() {
        return user_type_code;
    }

    public void setUser_type_code(String user_type_code) {
        this.user_type_code = user_type_code;
    }

    public String getUser_tag_set() {
        return user_tag_set;
    }

    public void setUser_tag_set(String user_tag_set) {
        this.user_tag_set = user_tag_set;
    }

    public String getUser_state_codeset() {
        return user_state_codeset;
    }

    public void setUser_state_codeset(String user_state_codeset) {
        this.user_state_codeset = user_state_codeset;
    }

    public String getNet_type_code() {
        return net_type_code;
    }

    public void setNet_type_code(String net_type_code) {
        this.net_type_code = net_type_code;
    }

    /**
     * Returns serial_number exactly as stored, with no trimming or formatting.
     */
    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public long getScore_value_j2ee() {
        return score_value_j2ee;
    }

    public void setScore_value_j2ee(long score_value_j2ee) {
        this.score_value_j2ee = score_value_j2ee;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public int getCredit_class_j2ee() {
        return credit_class_j2ee;
    }

    /**
     * Takes an int, so a long credit class must be narrowed by the caller and wraps above
     * 2147483647 as shown for product_id_j2ee.
     */
    public void setCredit_class_j2ee(int credit_class_j2ee) {
        this.credit_class_j2ee = credit_class_j2ee;
    }

    public long getBasic_credit_value_j2ee() {
        return basic_credit_value_j2ee;
    }

    public void setBasic_credit_value_j2ee(long basic_credit_value_j2ee) {
        this.basic_credit_value_j2ee = basic_credit_value_j2ee;
    }

    public long getCredit_value_j2ee() {
        return credit_value_j2ee;
    }

    public void setCredit_value_j2ee(long credit_value_j2ee) {
        this.credit_value_j2ee = credit_value_j2ee;
    }

    public String getCredit_control_id_j2ee() {
        return credit_control_id_j2ee;
    }

    public void setCredit_control_id_j2ee(String credit_control_id_j2ee) {
        this.credit_control_id_j2ee = credit_control_id_j2ee;
    }

    public String getAcct_tag() {
        return acct_tag;
    }

    public void setAcct_tag(String acct_tag) {
        this.acct_tag = acct_tag;
    }

    public String getPrepay_tag() {
        return prepay_tag;
    }

    public void setPrepay_tag(String prepay_tag) {
        this.prepay_tag = prepay_tag;
    }

    public String getMpute_month_fee() {
        return mpute_month_fee;
    }

    /**
     * Stores the fee as text without parsing it, so a malformed value is accepted here and only
     * fails where another method parses it.
     */
    public void setMpute_month_fee(String mpute_month_fee) {
        this.mpute_month_fee = mpute_month_fee;
    }

    public Timestamp getMpute_date() {
        return mpute_date;
    }

    public void setMpute_date(Timestamp mpute_date) {
        this.mpute_date = mpute_date;
    }

    public Timestamp getFirst_call_time() {
        return first_call_time;
    }

    /**
     * Keeps the caller's Timestamp object, so resetting that object later, for example with
     * setTime, moves first_call_time too.
     */
    public void setFirst_call_time(Timestamp first_call_time) {
        this.first_call_time = first_call_time;
    }

    public Timestamp getLast_stop_time() {
        return last_stop_time;
    }

    public void setLast_stop_time(Timestamp last_stop_time) {
        this.last_stop_time = last_stop_time;
    }

    public Timestamp getChangeuser_date() {
        return changeuser_date;
    }

    public void setChangeuser_date(Timestamp changeuser_date) {
        this.changeuser_date = changeuser_date;
    }

    public String getIn_net_mode() {
        return in_net_mode;
    }

    public void setIn_net_mode(String in_net_mode) {
        this.in_net_mode = in_net_mode;
    }

    public Timestamp getIn_date() {
        return in_date;
    }

    public void setIn_date(Timestamp in_date) {
        this.in_date = in_date;
    }

    public String getIn_staff_id() {
        return in_staff_id;
    }

    public void setIn_staff_id(String in_staff_id) {
        this.in_staff_id = in_staff_id;
    }

    public String getIn_depart_id() {
        return in_depart_id;
    }

    public void setIn_depart_id(String in_depart_id) {
        this.in_depart_id = in_depart_id;
    }

    public String getOpen_mode() {
        return open_mode;
    }

    public void setOpen_mode(String open_mode) {
        this.open_mode = open_mode;
    }

    public Timestamp getOpen_date() {
        return open_date;
    }

    public void setOpen_date(Timestamp open_date) {
        this.open_date = open_date;
    }

    public String getOpen_staff_id() {
        return open_staff_id;
    }

    public void setOpen_staff_id(String open_staff_id) {
        this.open_staff_id = open_staff_id;
    }

    public String getOpen_depart_id() {
        return open_depart_id;
    }

    public void setOpen_depart_id(String open_depart_id) {
        this.open_depart_id = open_depart_id;
    }

    public String getDevelop_staff_id() {
        return develop_staff_id;
    }

    public void setDevelop_staff_id(String develop_staff_id) {
        this.develop_staff_id = develop_staff_id;
    }

    public Timestamp getDevelop_date() {
        return develop_date;
    }

    public void setDevelop_date(Timestamp develop_date) {
        this.develop_date = develop_date;
    }

    public String getDevelop_depart_id() {
        return develop_depart_id;
    }

    public void setDevelop_depart_id(String develop_depart_id) {
        this.develop_depart_id = develop_depart_id;
    }

    public String getDevelop_city_code() {
        return develop_city_code;
    }

    public void setDevelop_city_code(String develop_city_code) {
        this.develop_city_code = develop_city_code;
    }

    public String getDevelop_eparchy_code() {
        return develop_eparchy_code;
    }

    public void setDevelop_eparchy_code(String develop_eparchy_code) {
        this.develop_eparchy_code = develop_eparchy_code;
    }

    public String getDevelop_no() {
        return develop_no;
    }

    public void setDevelop_no(String develop_no) {
        this.develop_no = develop_no;
    }

    public long getAssure_cust_id() {
        return assure_cust_id;
    }

    public void setAssure_cust_id(long assure_cust_id) {
        this.assure_cust_id = assure_cust_id;
    }

    public String getAssure_type_code() {
        return assure_type_code;
    }

    public void setAssure_type_code(String assure_type_code) {
        this.assure_type_code = assure_type_code;
    }

    public Timestamp getAssure_date() {
        return assure_date;
    }

    public void setAssure_date(Timestamp assure_date) {
        this.assure_date = assure_date;
    }

    public String getRemove_tag() {
        return remove_tag;
    }

    public void setRemove_tag(String remove_tag) {
        this.remove_tag = remove_tag;
    }

    public Timestamp getPre_destroy_time() {
        return pre_destroy_time;
    }

    public void setPre_destroy_time(Timestamp pre_destroy_time) {
        this.pre_destroy_time = pre_destroy_time;
    }

    /**
     * Returns null when destroy_time was never set, so a caller that compares it with another date
     * must handle that case.
     */
    public Timestamp getDestroy_time() {
        return destroy_time;
    }

    public void setDestroy_time(Timestamp destroy_time) {
        this.destroy_time = destroy_time;
    }

    public String getRemove_eparchy_code() {
        return remove_eparchy_code;
    }

    public void setRemove_eparchy_code(String remove_eparchy_code) {
        this.remove_eparchy_code = remove_eparchy_code;
    }

    public String getRemove_city_code() {
        return remove_city_code;
    }

    public void setRemove_city_code(String remove_city_code) {
        this.remove_city_code = remove_city_code;
    }

    public String getRemove_depart_id() {
        return remove_depart_id;
    }

    public void setRemove_depart_id(String remove_depart_id) {
        this.remove_depart_id = remove_depart_id;
    }

    public String getRemove_reason_code() {
        return remove_reason_code;
    }

    public void setRemove_reason_code(String remove_reason_code) {
        this.remove_reason_code = remove_reason_code;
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

    /**
     * Takes an int, unlike setRsrv_num4 and setRsrv_num5, which take long; a long passed here
     * needs a cast that can wrap.
     */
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

    /**
     * rsrv_str10 is the last reserve String, and like the others it is printed as is by toString.
     */
    public void setRsrv_str10(String rsrv_str10) {
        this.rsrv_str10 = rsrv_str10;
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
     * toString does not call super.toString(), so its text covers only fields declared in this
     * class.
     */
    @Override
    public String toString() {
        // Fields are concatenated in declaration order, and null Strings and Timestamps print as
        // null. user_passwd prints as null when null and as exactly six asterisks otherwise,
        // whatever its length, so "abc" and a twenty-character password both give
        // "user_passwd=******". Every other field, serial_number and contract_id included, is
        // printed as stored.
        return "UserVo [trade_id=" + trade_id + ", intf_tag=" + intf_tag
                + ", accept_month=" + accept_month + ", partition_id=" + partition_id
                + ", user_id=" + user_id + ", cust_id=" + cust_id + ", usecust_id=" + usecust_id
                + ", brand_code_j2ee=" + brand_code_j2ee + ", product_id_j2ee=" + product_id_j2ee
                + ", eparchy_code=" + eparchy_code + ", city_code=" + city_code
                + ", city_code_a=" + city_code_a + ", user_passwd=" + (user_passwd == null ? null : "******")
                + ", user_diff_code=" + user_diff_code + ", user_type_code=" + user_type_code
                + ", user_tag_set=" + user_tag_set + ", user_state_codeset=" + user_state_codeset
                + ", net_type_code=" + net_type_code + ", serial_number=" + serial_number
                + ", score_value_j2ee=" + score_value_j2ee + ", contract_id=" + contract_id
                + ", credit_class_j2ee=" + credit_class_j2ee
                + ", basic_credit_value_j2ee=" + basic_credit_value_j2ee
                + ", credit_value_j2ee=" + credit_value_j2ee
                + ", credit_control_id_j2ee=" + credit_control_id_j2ee + ", acct_tag=" + acct_tag
                + ", prepay_tag=" + prepay_tag + ", mpute_month_fee=" + mpute_month_fee
                + ", mpute_date=" + mpute_date + ", first_call_time=" + first_call_time
                + ", last_stop_time=" + last_stop_time + ", changeuser_date=" + changeuser_date
                + ", in_net_mode=" + in_net_mode + ", in_date=" + in_date
                + ", in_staff_id=" + in_staff_id + ", in_depart_id=" + in_depart_id
                + ", open_mode=" + open_mode + ", open_date=" + open_date
                + ", open_staff_id=" + open_staff_id + ", open_depart_id=" + open_depart_id
                + ", develop_staff_id=" + develop_staff_id + ", develop_date=" + develop_date
                + ", develop_depart_id=" + develop_depart_id
                + ", develop_city_code=" + develop_city_code
                + ", develop_eparchy_code=" + develop_eparchy_code + ", develop_no=" + develop_no
                + ", assure_cust_id=" + assure_cust_id + ", assure_type_code=" + assure_type_code
                + ", assure_date=" + assure_date + ", remove_tag=" + remove_tag
                + ", pre_destroy_time=" + pre_destroy_time + ", destroy_time=" + destroy_time
                + ", remove_eparchy_code=" + remove_eparchy_code
                + ", remove_city_code=" + remove_city_code
                + ", remove_depart_id=" + remove_depart_id
                + ", remove_reason_code=" + remove_reason_code + ", update_time=" + update_time
                + ", update_staff_id=" + update_staff_id + ", update_depart_id=" + update_depart_id
                + ", remark=" + remark + ", rsrv_num1=" + rsrv_num1 + ", rsrv_num2=" + rsrv_num2
                + ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4=" + rsrv_num4
                + ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1=" + rsrv_str1
                + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
                + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
                + ", rsrv_str6=" + rsrv_str6 + ", rsrv_str7=" + rsrv_str7
                + ", rsrv_str8=" + rsrv_str8 + ", rsrv_str9=" + rsrv_str9
                + ", rsrv_str10=" + rsrv_str10 + ", rsrv_date1=" + rsrv_date1
                + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3
                + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2
                + ", rsrv_tag3=" + rsrv_tag3 + "]";
    }

}
