/*
 * Holds one user record tied to a trade serial number as a mutable bean that adds no logic. Each
 * private field has a public getter that returns it unchanged and a setter that overwrites it,
 * with no validation, conversion or cross-field checks. Data goes in only through setters and out
 * only through getters. No method reads any other field, so calls may come in any order. A field
 * never set keeps the Java default: 0 for int and long, and null for String and Timestamp. Nothing
 * is synchronized, so threads sharing an instance must coordinate access themselves.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * 用户信息VO对象(流水号相关)
 * 
 */
public class TradeUserVo extends TradeAbstractVo {

    /**
     * When never set, trade_id reads 0. The class keeps no separate "was set" flag, so a caller
     * cannot tell an unset id from a real 0 by this field alone; the same holds for every int and
     * long field below.
     */
    private long trade_id; // 业务流水号
    /**
     * accept_month is a plain int with no range check, so values such as 0 or 13 are stored
     * exactly as given.
     */
    private int accept_month; // 受理月份
    private String intf_tag; // 接口表标志
    /**
     * user_id, cust_id and usecust_id are independent longs. Nothing here requires usecust_id to
     * match cust_id, or any of them to be nonzero.
     */
    private long user_id; // 用户标识
    private long cust_id; // 客户标识
    private long usecust_id; // 使用客户标识
    private String brand_code_j2ee; // 服务品牌ID
    /**
     * product_id_j2ee is an int, while the id fields above are long. A long product value must be
     * cast by the caller, and any bits above 32 are dropped.
     */
    private int product_id_j2ee; // 产品ID
    private String eparchy_code; // 地州服务标识
    private String city_code; // 地市服务标识
    private String city_code_a; // 工号(入网)归属地市标识
    private String user_passwd; // 服务密码
    private String user_diff_code; // 一号多用标识
    private String user_type_code; // 用户类型编码
    /**
     * user_tag_set and user_state_codeset are each kept as one whole String. Any splitting into
     * single tags or states is left to the code that reads them.
     */
    private String user_tag_set; // 用户标记集合
    private String user_state_codeset; // 用户状态集合
    private String net_type_code; // 网别
    /**
     * serial_number is a String, so leading zeros and non-digit characters survive exactly as set,
     * which a numeric field would not keep.
     */
    private String serial_number; // 服务号码
    /**
     * Score and credit fields take any value of their type, including negatives. No field here is
     * recomputed from another, for example credit_value_j2ee from basic_credit_value_j2ee.
     */
    private long score_value_j2ee; // 积分
    private String contract_id; // 契约ID
    private int credit_class_j2ee; // 信用度(J2EE)
    private long basic_credit_value_j2ee; // 基础信用度(J2EE)
    private long credit_value_j2ee; // 累计信用度(J2EE)
    private String credit_control_id_j2ee; // 信用度管控策略(J2EE)
    private String acct_tag; // 营业出帐标志
    private String prepay_tag; // 缴费类型标志
    private String mpute_month_fee; // 是否商务神州行月返
    /**
     * Each Timestamp field holds the very reference handed to its setter, and its getter hands
     * back that same object. A later setTime call on that object, through either reference,
     * changes what this record reports. null is accepted and returned as null.
     */
    private Timestamp mpute_date; // 产生预打计费指令的时间
    private Timestamp first_call_time; // 首次通话时间
    private Timestamp last_stop_time; // 最后一次停机时间
    private Timestamp changeuser_date; // 过户时间
    private String in_net_mode; // 用户入网方式
    private Timestamp in_date; // 用户入网时间 入日时间
    private String in_staff_id; // 用户入网员工ID
    private String in_depart_id; // 用户入网所属部门 入网渠道
    private String open_mode; // 用户开户方式
    private Timestamp open_date; // 用户开户时间 计费开户时间
    private String open_staff_id; // 用户开户员工ID
    private String open_depart_id; // 用户开户所属部门
    private String develop_staff_id; // 发展员工ID
    private Timestamp develop_date; // 发展时间
    private String develop_depart_id; // 发展部门ID
    private String develop_city_code; // 发展地市ID
    private String develop_eparchy_code; // 发展地州ID
    private String develop_no; // 发展号码
    /**
     * assure_cust_id reads 0 when never set, while assure_type_code and assure_date read null.
     * Nothing ties the three together, so one may be set without the others.
     */
    private long assure_cust_id; // 担保客户ID
    private String assure_type_code; // 担保类型
    private Timestamp assure_date; // 担保时间
    /**
     * The removal fields (remove_tag, pre_destroy_time, destroy_time and the remove_* codes) are
     * independent. Setting one never fills or clears another, so callers must keep them
     * consistent.
     */
    private String remove_tag; // 销号状态 离网标志
    private Timestamp pre_destroy_time; // 预销号时间
    private Timestamp destroy_time; // 销号时间 离网时间
    private String remove_eparchy_code; // 地州销号标识
    private String remove_city_code; // 地市销号标识
    private String remove_depart_id; // 销号部门ID
    private String remove_reason_code; // 销号原因
    /**
     * modify_tag and the update_* fields are plain data. No setter in this class touches them, so
     * update_time does not change when other fields are set.
     */
    private String modify_tag; // 数据状态
    private Timestamp update_time; // 更新时间
    private String update_staff_id; // 更新员工
    private String update_depart_id; // 更新部门
    private String remark; // 备注
    /**
     * rsrv_num1 to rsrv_num3 are int, while rsrv_num4 and rsrv_num5 are long. Only the last two
     * hold values beyond 2147483647 without a narrowing cast by the caller.
     */
    private int rsrv_num1; // 保留列(数字)
    private int rsrv_num2; // 保留列(数字)
    private int rsrv_num3; // 保留列(数字)
    private long rsrv_num4; // 保留列(数字)
    private long rsrv_num5; // 保留列(数字)
    /**
     * The ten reserved strings have no length limit or trimming here. An empty string and null
     * stay distinct, each returned as it was stored.
     */
    private String rsrv_str1; // 保留列(字符)
    private String rsrv_str2; // 保留列(字符)
    private String rsrv_str3; // 保留列(字符)
    private String rsrv_str4; // 保留列(字符)
    private String rsrv_str5; // 保留列(字符)
    private String rsrv_str6; // 保留列(字符)
    private String rsrv_str7; // 保留列(字符)
    private String rsrv_str8; // 保留列(字符)
    private String rsrv_str9; // 保留列(字符)
    private String rsrv_str10; // 保留列(字符)
    /**
     * The reserved dates follow the same rule as the other Timestamp fields: the reference is
     * stored and returned, not copied.
     */
    private Timestamp rsrv_date1; // 保留列(日期)
    private Timestamp rsrv_date2; // 保留列(日期)
    private Timestamp rsrv_date3; // 保留列(日期)
    /**
     * The reserved tags are ordinary Strings with no check on length or allowed values.
     */
    private String rsrv_tag1; // 保留列(TAG)
    private String rsrv_tag2; // 保留列(TAG)
    private String rsrv_tag3; // 保留列(TAG)

    /**
     * Each accessor pair follows the JavaBeans naming pattern. Bean introspection derives the
     * property name trade_id from getTrade_id and setTrade_id, matching the field name. Getters
     * have no side effects.
     */
    public long getTrade_id() {
        return trade_id;
    }

    /**
     * The last call wins: setTrade_id(5) followed by setTrade_id(7) makes getTrade_id return 7,
     * and no earlier value is kept.
     */
    public void setTrade_id(long trade_id) {
        this.trade_id = trade_id;
    }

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

    /**
     * A caller passing a long must narrow it. For example, setProduct_id_j2ee((int) 4294967297L)
     * stores 1, because only the low 32 bits survive the cast.
     */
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

    public String getUser_passwd() {
        return user_passwd;
    }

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

    public String getSerial_number() {
        return serial_number;
    }

    /**
     * The value is stored as given, without trimming. For example, setSerial_number("007") later
     * returns "007", and setSerial_number(null) makes the getter return null.
     */
    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public long getScore_value_j2ee() {
        return score_value_j2ee;
    }

    /**
     * Any long is accepted. For example, setScore_value_j2ee(-20) stores -20, because this class
     * enforces no lower bound.
     */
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

    public void setMpute_month_fee(String mpute_month_fee) {
        this.mpute_month_fee = mpute_month_fee;
    }

    public Timestamp getMpute_date() {
        return mpute_date;
    }

    /**
     * The argument reference is stored, so the caller and this record share one Timestamp object
     * afterwards.
     */
    public void setMpute_date(Timestamp mpute_date) {
        this.mpute_date = mpute_date;
    }

    public Timestamp getFirst_call_time() {
        return first_call_time;
    }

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

    /**
     * This returns the stored instance itself. Calling getIn_date().setTime(0) changes the value
     * later returned by this getter.
     */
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

    public Timestamp getDestroy_time() {
        return destroy_time;
    }

    /**
     * This sets only destroy_time. remove_tag, pre_destroy_time and the remove_* codes keep their
     * earlier values.
     */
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

    public String getModify_tag() {
        return modify_tag;
    }

    public void setModify_tag(String modify_tag) {
        this.modify_tag = modify_tag;
    }

    public Timestamp getUpdate_time() {
        return update_time;
    }

    /**
     * Callers must set this themselves after changing other fields, because no other setter
     * updates update_time.
     */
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
     * The int parameter means a long must be cast first. For example, setRsrv_num1((int)
     * 3000000000L) stores -1294967296, because the value wraps past the int maximum.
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

    /**
     * Unlike rsrv_num1 to rsrv_num3, this takes a full long. A value such as 3000000000L is stored
     * unchanged.
     */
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
     * Any String, including empty or null, is stored as given, and getRsrv_str10 returns that same
     * reference.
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

    /**
     * The passed Timestamp is kept by reference, so later mutation of that object shows through
     * getRsrv_date3.
     */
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

    /**
     * This is the last setter. Like every other one, it changes only its own field, so the order
     * of calls across setters never changes the outcome.
     */
    public void setRsrv_tag3(String rsrv_tag3) {
        this.rsrv_tag3 = rsrv_tag3;
    }

}
