/*
 * Carries one customer's data for a trade as a mutable bean that extends TradeAbstractVo. Each
 * private field is read and written only through its own plain getter and setter, and toString
 * renders the whole set as one line of text. Nothing is computed or checked here: setters store
 * their argument as given and getters return the stored value, so every rule about valid values
 * lives with the callers. An instance starts from the no-argument constructor and is filled
 * through setters in any order. No state is shared between instances and no method synchronizes,
 * so an instance changed on one thread and read on another needs outside coordination.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

public class TradeCustomerVo extends TradeAbstractVo {
    /**
     * trade_id is a long, so ids above the int limit of 2147483647 fit. Like every primitive field
     * here it reads 0 until set, so a caller cannot tell an unset id from a real id of 0.
     */
    private long trade_id;
    /**
     * accept_month is an int and its setter does no range check, so any int, negatives included,
     * is stored as given.
     */
    private int accept_month;
    private String intf_tag;
    /**
     * cust_id is a long like trade_id, so both ids hold the same range and can be copied between
     * the two without narrowing.
     */
    private long cust_id;
    private String cust_name;
    private String simple_spell;
    private String cust_type;
    private String cust_kind;
    private String cust_state;
    private String pspt_type_code;
    private String pspt_id;
    /**
     * open_limit is an int with no bounds check; a long value must be cast by the caller before
     * setOpen_limit accepts it.
     */
    private int open_limit;
    private String eparchy_code;
    private String city_code;
    private String is_real_name;
    private String city_code_a;
    /**
     * The password is kept as a plain String in memory. Only toString hides it; getCust_passwd
     * hands back the stored text unchanged.
     */
    private String cust_passwd;
    /**
     * score_value, basic_credit_value and credit_value are longs while credit_class is an int. The
     * class does not tie basic_credit_value and credit_value together, so either may be larger
     * than the other.
     */
    private long score_value;
    private int credit_class;
    private long basic_credit_value;
    private long credit_value;
    private String develop_staff_id;
    private String develop_depart_id;
    /**
     * This and every other Timestamp field holds the very object passed to its setter, since the
     * setter assigns the reference. Changing that Timestamp afterwards, for example through
     * setTime, also changes what the getter returns and what toString prints.
     */
    private Timestamp in_date;
    private String in_staff_id;
    private String in_depart_id;
    private String remove_tag;
    /**
     * remove_date stays null until setRemove_date is called. Nothing here links it to remove_tag
     * or remove_staff_id, so any of them may be set without the others.
     */
    private Timestamp remove_date;
    private String remove_staff_id;
    private String remove_change;
    private String modify_tag;
    /**
     * update_time is not refreshed automatically when another setter runs; it changes only through
     * setUpdate_time.
     */
    private Timestamp update_time;
    private String update_staff_id;
    private String update_depart_id;
    private String remark;
    /**
     * The numeric rsrv fields mix widths: rsrv_num1 to rsrv_num3 are int and rsrv_num4 and
     * rsrv_num5 are long. For example, 3000000000 fits rsrv_num4, but casting it to int for
     * setRsrv_num1 wraps it to -1294967296.
     */
    private int rsrv_num1;
    private int rsrv_num2;
    private int rsrv_num3;
    private long rsrv_num4;
    private long rsrv_num5;
    /**
     * The String rsrv fields rsrv_str1 to rsrv_str10 accept null and any text, and each is
     * independent of the others.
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
    private Timestamp rsrv_date1;
    private Timestamp rsrv_date2;
    private Timestamp rsrv_date3;
    private Timestamp rsrv_date4;
    private Timestamp rsrv_date5;
    private String rsrv_tag1;
    private String rsrv_tag2;
    private String rsrv_tag3;
    private String rsrv_tag4;
    private String rsrv_tag5;

    /**
     * Sets nothing, so numeric fields start at 0 and String and Timestamp fields at null. Every
     * value must come through a setter.
     */
    public TradeCustomerVo() {
    }

    public long getTrade_id() {
        return trade_id;
    }

    /**
     * Setters have no checks or side effects. Calling one twice keeps only the last value, and
     * null is accepted for every object field.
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

    public long getCust_id() {
        return cust_id;
    }

    public void setCust_id(long cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getSimple_spell() {
        return simple_spell;
    }

    public void setSimple_spell(String simple_spell) {
        this.simple_spell = simple_spell;
    }

    public String getCust_type() {
        return cust_type;
    }

    public void setCust_type(String cust_type) {
        this.cust_type = cust_type;
    }

    public String getCust_kind() {
        return cust_kind;
    }

    public void setCust_kind(String cust_kind) {
        this.cust_kind = cust_kind;
    }

    public String getCust_state() {
        return cust_state;
    }

    public void setCust_state(String cust_state) {
        this.cust_state = cust_state;
    }

    public String getPspt_type_code() {
        return pspt_type_code;
    }

    public void setPspt_type_code(String pspt_type_code) {
        this.pspt_type_code = pspt_type_code;
    }

    public String getPspt_id() {
        return pspt_id;
    }

    public void setPspt_id(String pspt_id) {
        this.pspt_id = pspt_id;
    }

    public int getOpen_limit() {
        return open_limit;
    }

    public void setOpen_limit(int open_limit) {
        this.open_limit = open_limit;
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

    public String getIs_real_name() {
        return is_real_name;
    }

    public void setIs_real_name(String is_real_name) {
        this.is_real_name = is_real_name;
    }

    public String getCity_code_a() {
        return city_code_a;
    }

    public void setCity_code_a(String city_code_a) {
        this.city_code_a = city_code_a;
    }

    /**
     * Returns the password exactly as stored, not the masked form that toString prints.
     */
    public String getCust_passwd() {
        return cust_passwd;
    }

    /**
     * Stores the given String reference. Passing null makes toString print "null" for this field
     * instead of the mask.
     */
    public void setCust_passwd(String cust_passwd) {
        this.cust_passwd = cust_passwd;
    }

    public long getScore_value() {
        return score_value;
    }

    public void setScore_value(long score_value) {
        this.score_value = score_value;
    }

    public int getCredit_class() {
        return credit_class;
    }

    public void setCredit_class(int credit_class) {
        this.credit_class = credit_class;
    }

    public long getBasic_credit_value() {
        return basic_credit_value;
    }

    public void setBasic_credit_value(long basic_credit_value) {
        this.basic_credit_value = basic_credit_value;
    }

    public long getCredit_value() {
        return credit_value;
    }

    public void setCredit_value(long credit_value) {
        this.credit_value = credit_value;
    }

    public String getDevelop_staff_id() {
        return develop_staff_id;
    }

    public void setDevelop_staff_id(String develop_staff_id) {
        this.develop_staff_id = develop_staff_id;
    }

    public String getDevelop_depart_id() {
        return develop_depart_id;
    }

    public void setDevelop_depart_id(String develop_depart_id) {
        this.develop_depart_id = develop_depart_id;
    }

    public Timestamp getIn_date() {
        return in_date;
    }

    /**
     * The argument Timestamp is kept by reference, so a caller that reuses one Timestamp for
     * several records makes them all share it.
     */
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

    public String getRemove_tag() {
        return remove_tag;
    }

    public void setRemove_tag(String remove_tag) {
        this.remove_tag = remove_tag;
    }

    public Timestamp getRemove_date() {
        return remove_date;
    }

    public void setRemove_date(Timestamp remove_date) {
        this.remove_date = remove_date;
    }

    public String getRemove_staff_id() {
        return remove_staff_id;
    }

    public void setRemove_staff_id(String remove_staff_id) {
        this.remove_staff_id = remove_staff_id;
    }

    public String getRemove_change() {
        return remove_change;
    }

    public void setRemove_change(String remove_change) {
        this.remove_change = remove_change;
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
     * Returns an int, so a value read from rsrv_num1 can be passed to setRsrv_num4 without a cast,
     * but the reverse direction needs one.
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

    public long getRsrv_num4() {
        return rsrv_num4;
    }

    /**
     * Takes a long, unlike setRsrv_num1 to setRsrv_num3, which take int.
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

    public void setRsrv_str10(String rsrv_str10) {
        this.rsrv_str10 = rsrv_str10;
    }

    /**
     * Returns the stored Timestamp instance itself, so mutating the result also changes this
     * object's state.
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

    public Timestamp getRsrv_date4() {
        return rsrv_date4;
    }

    public void setRsrv_date4(Timestamp rsrv_date4) {
        this.rsrv_date4 = rsrv_date4;
    }

    public Timestamp getRsrv_date5() {
        return rsrv_date5;
    }

    public void setRsrv_date5(Timestamp rsrv_date5) {
        this.rsrv_date5 = rsrv_date5;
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

    public String getRsrv_tag4() {
        return rsrv_tag4;
    }

    public void setRsrv_tag4(String rsrv_tag4) {
        this.rsrv_tag4 = rsrv_tag4;
    }

    public String getRsrv_tag5() {
        return rsrv_tag5;
    }

    /**
     * Like the other tag setters, this stores the String as given; no value set is enforced.
     */
    public void setRsrv_tag5(String rsrv_tag5) {
        this.rsrv_tag5 = rsrv_tag5;
    }

    /**
     * The ternary gives either null or the fixed text "******". A set password therefore prints as
     * six asterisks whatever its length, and an unset one prints "null", so the output shows only
     * whether a password is present. Numbers print as plain digits, for example credit_value
     * 1234567 prints "credit_value=1234567".
     */
    @Override
    public String toString() {
        // Lists every field in declaration order as name=value, with cust_passwd shown masked. A
        // field added to the class must also be added here by hand, or it will be missing from the
        // output. Null fields print as
        // the text "null", so a null and the string "null" look the same. Timestamps use
        // Timestamp.toString, e.g. a value with zero nanoseconds ends in ".0".
        return "TradeCustomerVo [trade_id=" + trade_id + ", accept_month="
                + accept_month + ", intf_tag=" + intf_tag + ", cust_id="
                + cust_id + ", cust_name=" + cust_name + ", simple_spell="
                + simple_spell + ", cust_type=" + cust_type + ", cust_kind="
                + cust_kind + ", cust_state=" + cust_state + ", pspt_type_code="
                + pspt_type_code + ", pspt_id=" + pspt_id + ", open_limit="
                + open_limit + ", eparchy_code=" + eparchy_code
                + ", city_code=" + city_code + ", is_real_name=" + is_real_name
                + ", city_code_a=" + city_code_a + ", cust_passwd="
                + (cust_passwd == null ? null : "******") + ", score_value=" + score_value
                + ", credit_class=" + credit_class + ", basic_credit_value="
                + basic_credit_value + ", credit_value=" + credit_value
                + ", develop_staff_id=" + develop_staff_id
                + ", develop_depart_id=" + develop_depart_id + ", in_date="
                + in_date + ", in_staff_id=" + in_staff_id + ", in_depart_id="
                + in_depart_id + ", remove_tag=" + remove_tag
                + ", remove_date=" + remove_date + ", remove_staff_id="
                + remove_staff_id + ", remove_change=" + remove_change
                + ", modify_tag=" + modify_tag + ", update_time=" + update_time
                + ", update_staff_id=" + update_staff_id
                + ", update_depart_id=" + update_depart_id + ", remark="
                + remark + ", rsrv_num1=" + rsrv_num1 + ", rsrv_num2="
                + rsrv_num2 + ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4="
                + rsrv_num4 + ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1="
                + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3="
                + rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5="
                + rsrv_str5 + ", rsrv_str6=" + rsrv_str6 + ", rsrv_str7="
                + rsrv_str7 + ", rsrv_str8=" + rsrv_str8 + ", rsrv_str9="
                + rsrv_str9 + ", rsrv_str10=" + rsrv_str10 + ", rsrv_date1="
                + rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3="
                + rsrv_date3 + ", rsrv_date4=" + rsrv_date4 + ", rsrv_date5="
                + rsrv_date5 + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2="
                + rsrv_tag2 + ", rsrv_tag3=" + rsrv_tag3 + ", rsrv_tag4="
                + rsrv_tag4 + ", rsrv_tag5=" + rsrv_tag5 + "]";
    }
}
