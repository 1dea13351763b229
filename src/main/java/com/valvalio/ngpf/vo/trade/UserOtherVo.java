/*
 * Holds the extra attributes of one product instance within a trade as plain mutable fields. Each
 * field has a getter that returns it and a setter that overwrites it, and `toString` prints every
 * field declared here. No method calls another. The fields are the only state, and fields and
 * methods may be set or read in any order. A field that is never set keeps the Java default: 0 for
 * the `int` and `long` fields, and null for the `String` and `Timestamp` fields.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * 产品实例附加属性
 */
public class UserOtherVo extends TradeAbstractVo {

    /** 业务流水号 **/
    private long trade_id;
    /** 受理月份 **/
    private int accept_month;
    /** 接口标记 **/
    private String intf_tag;
    /** 分区ID **/
    private int partition_id;
    /** 用户标识 **/
    private long user_id;
    /** 保留，资料类型 **/
    private String rsrv_value_code;
    /** 保留，属性值 **/
    private String rsrv_value;
    /** 保留 **/
    private int rsrv_num1;
    /** 保留 **/
    private int rsrv_num2;
    /** 保留 **/
    private int rsrv_num3;
    /** 保留 **/
    private long rsrv_num4;
    /** 保留 **/
    private long rsrv_num5;
    /** 保留 **/
    private long rsrv_num6;
    /** 保留 **/
    private long rsrv_num7;
    /** 保留 **/
    private long rsrv_num8;
    /** 保留 **/
    private long rsrv_num9;
    /** 保留 **/
    private long rsrv_num10;
    /** 保留 **/
    private long rsrv_num11;
    /** 保留 **/
    private long rsrv_num12;
    /** 保留 **/
    private long rsrv_num13;
    /** 保留 **/
    private long rsrv_num14;
    /** 保留 **/
    private long rsrv_num15;
    /** 保留 **/
    private long rsrv_num16;
    /** 保留 **/
    private long rsrv_num17;
    /** 保留 **/
    private long rsrv_num18;
    /** 保留 **/
    private long rsrv_num19;
    /** 保留 **/
    private long rsrv_num20;
    /** 保留 **/
    private String rsrv_str1;
    /** 保留 **/
    private String rsrv_str2;
    /** 保留 **/
    private String rsrv_str3;
    /** 保留 **/
    private String rsrv_str4;
    /** 保留 **/
    private String rsrv_str5;
    /** 保留 **/
    private String rsrv_str6;
    /** 保留 **/
    private String rsrv_str7;
    /** 保留 **/
    private String rsrv_str8;
    /** 保留 **/
    private String rsrv_str9;
    /** 保留 **/
    private String rsrv_str10;
    /** 保留 **/
    private String rsrv_str11;
    /** 保留 **/
    private String rsrv_str12;
    /** 保留 **/
    private String rsrv_str13;
    /** 保留 **/
    private String rsrv_str14;
    /** 保留 **/
    private String rsrv_str15;
    /** 保留 **/
    private String rsrv_str16;
    /** 保留 **/
    private String rsrv_str17;
    /** 保留 **/
    private String rsrv_str18;
    /** 保留 **/
    private String rsrv_str19;
    /** 保留 **/
    private String rsrv_str20;
    /** 保留 **/
    private String rsrv_str21;
    /** 保留 **/
    private String rsrv_str22;
    /** 保留 **/
    private String rsrv_str23;
    /** 保留 **/
    private String rsrv_str24;
    /** 保留 **/
    private String rsrv_str25;
    /** 保留 **/
    private String rsrv_str26;
    /** 保留 **/
    private String rsrv_str27;
    /** 保留 **/
    private String rsrv_str28;
    /** 保留 **/
    private String rsrv_str29;
    /** 保留 **/
    private String rsrv_str30;
    /** 保留 **/
    private Timestamp rsrv_date1;
    /** 保留 **/
    private Timestamp rsrv_date2;
    /** 保留 **/
    private Timestamp rsrv_date3;
    /** 保留 **/
    private Timestamp rsrv_date4;
    /** 保留 **/
    private Timestamp rsrv_date5;
    /** 保留 **/
    private Timestamp rsrv_date6;
    /** 保留 **/
    private Timestamp rsrv_date7;
    /** 保留 **/
    private Timestamp rsrv_date8;
    /** 保留 **/
    private Timestamp rsrv_date9;
    /** 保留 **/
    private Timestamp rsrv_date10;
    /** 保留 **/
    private String rsrv_tag1;
    /** 保留 **/
    private String rsrv_tag2;
    /** 保留 **/
    private String rsrv_tag3;
    /** 保留 **/
    private String rsrv_tag4;
    /** 保留 **/
    private String rsrv_tag5;
    /** 保留 **/
    private String rsrv_tag6;
    /** 保留 **/
    private String rsrv_tag7;
    /** 保留 **/
    private String rsrv_tag8;
    /** 保留 **/
    private String rsrv_tag9;
    /** 保留 **/
    private String rsrv_tag10;
    /** 处理标记 **/
    private String process_tag;
    /** 员工标识 **/
    private String staff_id;
    /** 部门标识 **/
    private String depart_id;
    /** 起始时间 **/
    private Timestamp start_date;
    /** 结束时间 **/
    private Timestamp end_date;
    /** 修改时间 **/
    private Timestamp update_time;
    /** 修改员工标识 **/
    private String update_staff_id;
    /** 修改部门标识 **/
    private String update_depart_id;
    /** 备注 **/
    private String remark;
    /**
     * This is the only field without a doc comment. It is a primitive `long`, so it reads 0 until
     * `setInst_id` is called. It comes last in the `toString` output.
     */
    private long inst_id;

    /**
     * Returns the primitive value, so a record whose trade id was never set and one set explicitly
     * to 0 both return 0. Callers cannot tell the two cases apart from this getter alone.
     */
    public long getTrade_id() {
        return this.trade_id;
    }

    /**
     * Stores any `long` as given, including 0 and negative values. No check or conversion happens
     * here.
     */
    public void setTrade_id(long trade_id) {
        this.trade_id = trade_id;
    }

    /**
     * This is an `int`, not a `long` like the id fields. It returns 0 on a fresh object.
     */
    public int getAccept_month() {
        return this.accept_month;
    }

    /**
     * The value is stored unchanged. Nothing here limits it to a range, so 0, 13 or -1 are all
     * kept as passed.
     */
    public void setAccept_month(int accept_month) {
        this.accept_month = accept_month;
    }

    /**
     * Returns null until set, unlike the numeric getters above, which return 0. Callers comparing
     * it with `equals` must put the literal on the left or check for null first.
     */
    public String getIntf_tag() {
        return this.intf_tag;
    }

    /**
     * Null and the empty string are both accepted and stay distinct. In `toString`, null prints as
     * "intf_tag=null" while "" prints as "intf_tag=" with nothing after the equals sign.
     */
    public void setIntf_tag(String intf_tag) {
        this.intf_tag = intf_tag;
    }

    /**
     * This is an `int` field, so it defaults to 0 when the object is built without setting it.
     */
    public int getPartition_id() {
        return this.partition_id;
    }

    /**
     * Takes an `int`. A caller holding a `long` must cast it, and the cast keeps only the low 32
     * bits.
     */
    public void setPartition_id(int partition_id) {
        this.partition_id = partition_id;
    }

    /**
     * This is a primitive `long` user identifier. It returns 0 when unset.
     */
    public long getUser_id() {
        return this.user_id;
    }

    /**
     * Stored as given. Note that the staff and department ids further down are `String` fields,
     * while this id is numeric.
     */
    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * Paired with `rsrv_value` below. Both are plain strings, and nothing in this class ties one
     * to the other.
     */
    public String getRsrv_value_code() {
        return this.rsrv_value_code;
    }

    /**
     * Accepts null. Setting this field leaves `rsrv_value` unchanged, so keeping the code and
     * value consistent is up to the caller.
     */
    public void setRsrv_value_code(String rsrv_value_code) {
        this.rsrv_value_code = rsrv_value_code;
    }

    /**
     * Returns the stored string as is, or null if it was never set.
     */
    public String getRsrv_value() {
        return this.rsrv_value;
    }

    /**
     * Overwrites the previous value without comparing it. A second call simply replaces the first.
     */
    public void setRsrv_value(String rsrv_value) {
        this.rsrv_value = rsrv_value;
    }

    /**
     * The reserved numbers 1 to 3 are `int`, while 4 to 20 are `long`. Code that copies them in a
     * loop must keep the two widths apart.
     */
    public int getRsrv_num1() {
        return this.rsrv_num1;
    }

    /**
     * Because the parameter is `int`, passing a `long` needs a narrowing cast. For example, `(int)
     * 3000000000L` stores -1294967296, because 3000000000 − 4294967296 = −1294967296.
     */
    public void setRsrv_num1(int rsrv_num1) {
        this.rsrv_num1 = rsrv_num1;
    }

    public int getRsrv_num2() {
        return this.rsrv_num2;
    }

    public void setRsrv_num2(int rsrv_num2) {
        this.rsrv_num2 = rsrv_num2;
    }

    public int getRsrv_num3() {
        return this.rsrv_num3;
    }

    /**
     * This is the last `int` reserved number. The next setter takes a `long`.
     */
    public void setRsrv_num3(int rsrv_num3) {
        this.rsrv_num3 = rsrv_num3;
    }

    /**
     * This is the first `long` reserved number. It defaults to 0 like the `int` ones.
     */
    public long getRsrv_num4() {
        return this.rsrv_num4;
    }

    /**
     * An `int` argument widens to `long` automatically with no loss. For example, passing 5 stores
     * 5L.
     */
    public void setRsrv_num4(long rsrv_num4) {
        this.rsrv_num4 = rsrv_num4;
    }

    public long getRsrv_num5() {
        return this.rsrv_num5;
    }

    public void setRsrv_num5(long rsrv_num5) {
        this.rsrv_num5 = rsrv_num5;
    }

    public long getRsrv_num6() {
        return this.rsrv_num6;
    }

    public void setRsrv_num6(long rsrv_num6) {
        this.rsrv_num6 = rsrv_num6;
    }

    public long getRsrv_num7() {
        return this.rsrv_num7;
    }

    public void setRsrv_num7(long rsrv_num7) {
        this.rsrv_num7 = rsrv_num7;
    }

    public long getRsrv_num8() {
        return this.rsrv_num8;
    }

    public void setRsrv_num8(long rsrv_num8) {
        this.rsrv_num8 = rsrv_num8;
    }

    public long getRsrv_num9() {
        return this.rsrv_num9;
    }

    public void setRsrv_num9(long rsrv_num9) {
        this.rsrv_num9 = rsrv_num9;
    }

    /**
     * Reserved numbers 4 through 20 all follow this same `long` getter shape.
     */
    public long getRsrv_num10() {
        return this.rsrv_num10;
    }

    public void setRsrv_num10(long rsrv_num10) {
        this.rsrv_num10 = rsrv_num10;
    }

    public long getRsrv_num11() {
        return this.rsrv_num11;
    }

    public void setRsrv_num11(long rsrv_num11) {
        this.rsrv_num11 = rsrv_num11;
    }

    public long getRsrv_num12() {
        return this.rsrv_num12;
    }

    public void setRsrv_num12(long rsrv_num12) {
        this.rsrv_num12 = rsrv_num12;
    }

    public long getRsrv_num13() {
        return this.rsrv_num13;
    }

    public void setRsrv_num13(long rsrv_num13) {
        this.rsrv_num13 = rsrv_num13;
    }

    public long getRsrv_num14() {
        return this.rsrv_num14;
    }

    public void setRsrv_num14(long rsrv_num14) {
        this.rsrv_num14 = rsrv_num14;
    }

    public long getRsrv_num15() {
        return this.rsrv_num15;
    }

    public void setRsrv_num15(long rsrv_num15) {
        this.rsrv_num15 = rsrv_num15;
    }

    public long getRsrv_num16() {
        return this.rsrv_num16;
    }

    public void setRsrv_num16(long rsrv_num16) {
        this.rsrv_num16 = rsrv_num16;
    }

    public long getRsrv_num17() {
        return this.rsrv_num17;
    }

    public void setRsrv_num17(long rsrv_num17) {
        this.rsrv_num17 = rsrv_num17;
    }

    public long getRsrv_num18() {
        return this.rsrv_num18;
    }

    public void setRsrv_num18(long rsrv_num18) {
        this.rsrv_num18 = rsrv_num18;
    }

    public long getRsrv_num19() {
        return this.rsrv_num19;
    }

    public void setRsrv_num19(long rsrv_num19) {
        this.rsrv_num19 = rsrv_num19;
    }

    public long getRsrv_num20() {
        return this.rsrv_num20;
    }

    /**
     * This is the last reserved number. There are 20 in all: three `int` and seventeen `long`.
     */
    public void setRsrv_num20(long rsrv_num20) {
        this.rsrv_num20 = rsrv_num20;
    }

    /**
     * This is the first of thirty reserved strings. Each returns null until its setter is called.
     */
    public String getRsrv_str1() {
        return this.rsrv_str1;
    }

    /**
     * The string reference is stored as passed. Since `String` is immutable, the caller cannot
     * alter the stored text afterwards.
     */
    public void setRsrv_str1(String rsrv_str1) {
        this.rsrv_str1 = rsrv_str1;
    }

    public String getRsrv_str2() {
        return this.rsrv_str2;
    }

    public void setRsrv_str2(String rsrv_str2) {
        this.rsrv_str2 = rsrv_str2;
    }

    public String getRsrv_str3() {
        return this.rsrv_str3;
    }

    public void setRsrv_str3(String rsrv_str3) {
        this.rsrv_str3 = rsrv_str3;
    }

    public String getRsrv_str4() {
        return this.rsrv_str4;
    }

    public void setRsrv_str4(String rsrv_str4) {
        this.rsrv_str4 = rsrv_str4;
    }

    public String getRsrv_str5() {
        return this.rsrv_str5;
    }

    public void setRsrv_str5(String rsrv_str5) {
        this.rsrv_str5 = rsrv_str5;
    }

    public String getRsrv_str6() {
        return this.rsrv_str6;
    }

    public void setRsrv_str6(String rsrv_str6) {
        this.rsrv_str6 = rsrv_str6;
    }

    public String getRsrv_str7() {
        return this.rsrv_str7;
    }

    public void setRsrv_str7(String rsrv_str7) {
        this.rsrv_str7 = rsrv_str7;
    }

    public String getRsrv_str8() {
        return this.rsrv_str8;
    }

    public void setRsrv_str8(String rsrv_str8) {
        this.rsrv_str8 = rsrv_str8;
    }

    public String getRsrv_str9() {
        return this.rsrv_str9;
    }

    public void setRsrv_str9(String rsrv_str9) {
        this.rsrv_str9 = rsrv_str9;
    }

    public String getRsrv_str10() {
        return this.rsrv_str10;
    }

    public void setRsrv_str10(String rsrv_str10) {
        this.rsrv_str10 = rsrv_str10;
    }

    public String getRsrv_str11() {
        return this.rsrv_str11;
    }

    public void setRsrv_str11(String rsrv_str11) {
        this.rsrv_str11 = rsrv_str11;
    }

    public String getRsrv_str12() {
        return this.rsrv_str12;
    }

    public void setRsrv_str12(String rsrv_str12) {
        this.rsrv_str12 = rsrv_str12;
    }

    public String getRsrv_str13() {
        return this.rsrv_str13;
    }

    public void setRsrv_str13(String rsrv_str13) {
        this.rsrv_str13 = rsrv_str13;
    }

    public String getRsrv_str14() {
        return this.rsrv_str14;
    }

    public void setRsrv_str14(String rsrv_str14) {
        this.rsrv_str14 = rsrv_str14;
    }

    public String getRsrv_str15() {
        return this.rsrv_str15;
    }

    /**
     * Every reserved string setter accepts null and the empty string, and `toString` prints the
     * two differently.
     */
    public void setRsrv_str15(String rsrv_str15) {
        this.rsrv_str15 = rsrv_str15;
    }

    public String getRsrv_str16() {
        return this.rsrv_str16;
    }

    public void setRsrv_str16(String rsrv_str16) {
        this.rsrv_str16 = rsrv_str16;
    }

    public String getRsrv_str17() {
        return this.rsrv_str17;
    }

    public void setRsrv_str17(String rsrv_str17) {
        this.rsrv_str17 = rsrv_str17;
    }

    public String getRsrv_str18() {
        return this.rsrv_str18;
    }

    public void setRsrv_str18(String rsrv_str18) {
        this.rsrv_str18 = rsrv_str18;
    }

    public String getRsrv_str19() {
        return this.rsrv_str19;
    }

    public void setRsrv_str19(String rsrv_str19) {
        this.rsrv_str19 = rsrv_str19;
    }

    public String getRsrv_str20() {
        return this.rsrv_str20;
    }

    public void setRsrv_str20(String rsrv_str20) {
        this.rsrv_str20 = rsrv_str20;
    }

    public String getRsrv_str21() {
        return this.rsrv_str21;
    }

    public void setRsrv_str21(String rsrv_str21) {
        this.rsrv_str21 = rsrv_str21;
    }

    public String getRsrv_str22() {
        return this.rsrv_str22;
    }

    public void setRsrv_str22(String rsrv_str22) {
        this.rsrv_str22 = rsrv_str22;
    }

    public String getRsrv_str23() {
        return this.rsrv_str23;
    }

    public void setRsrv_str23(String rsrv_str23) {
        this.rsrv_str23 = rsrv_str23;
    }

    public String getRsrv_str24() {
        return this.rsrv_str24;
    }

    public void setRsrv_str24(String rsrv_str24) {
        this.rsrv_str24 = rsrv_str24;
    }

    public String getRsrv_str25() {
        return this.rsrv_str25;
    }

    public void setRsrv_str25(String rsrv_str25) {
        this.rsrv_str25 = rsrv_str25;
    }

    public String getRsrv_str26() {
        return this.rsrv_str26;
    }

    public void setRsrv_str26(String rsrv_str26) {
        this.rsrv_str26 = rsrv_str26;
    }

    public String getRsrv_str27() {
        return this.rsrv_str27;
    }

    public void setRsrv_str27(String rsrv_str27) {
        this.rsrv_str27 = rsrv_str27;
    }

    public String getRsrv_str28() {
        return this.rsrv_str28;
    }

    public void setRsrv_str28(String rsrv_str28) {
        this.rsrv_str28 = rsrv_str28;
    }

    public String getRsrv_str29() {
        return this.rsrv_str29;
    }

    public void setRsrv_str29(String rsrv_str29) {
        this.rsrv_str29 = rsrv_str29;
    }

    public String getRsrv_str30() {
        return this.rsrv_str30;
    }

    /**
     * This is the last reserved string setter. No thirty-first string field exists, so a code loop
     * over the numbered names must stop at 30.
     */
    public void setRsrv_str30(String rsrv_str30) {
        this.rsrv_str30 = rsrv_str30;
    }

    /**
     * Returns the same `Timestamp` object held in the field, not a copy. A caller that calls
     * `setTime` on the result changes the value stored in this record.
     */
    public Timestamp getRsrv_date1() {
        return this.rsrv_date1;
    }

    /**
     * Keeps a reference to the caller's `Timestamp`. If the caller later changes that object with
     * `setTime` or `setNanos`, this field sees the change too.
     */
    public void setRsrv_date1(Timestamp rsrv_date1) {
        this.rsrv_date1 = rsrv_date1;
    }

    public Timestamp getRsrv_date2() {
        return this.rsrv_date2;
    }

    public void setRsrv_date2(Timestamp rsrv_date2) {
        this.rsrv_date2 = rsrv_date2;
    }

    public Timestamp getRsrv_date3() {
        return this.rsrv_date3;
    }

    public void setRsrv_date3(Timestamp rsrv_date3) {
        this.rsrv_date3 = rsrv_date3;
    }

    public Timestamp getRsrv_date4() {
        return this.rsrv_date4;
    }

    public void setRsrv_date4(Timestamp rsrv_date4) {
        this.rsrv_date4 = rsrv_date4;
    }

    public Timestamp getRsrv_date5() {
        return this.rsrv_date5;
    }

    public void setRsrv_date5(Timestamp rsrv_date5) {
        this.rsrv_date5 = rsrv_date5;
    }

    public Timestamp getRsrv_date6() {
        return this.rsrv_date6;
    }

    public void setRsrv_date6(Timestamp rsrv_date6) {
        this.rsrv_date6 = rsrv_date6;
    }

    public Timestamp getRsrv_date7() {
        return this.rsrv_date7;
    }

    public void setRsrv_date7(Timestamp rsrv_date7) {
        this.rsrv_date7 = rsrv_date7;
    }

    public Timestamp getRsrv_date8() {
        return this.rsrv_date8;
    }

    public void setRsrv_date8(Timestamp rsrv_date8) {
        this.rsrv_date8 = rsrv_date8;
    }

    public Timestamp getRsrv_date9() {
        return this.rsrv_date9;
    }

    public void setRsrv_date9(Timestamp rsrv_date9) {
        this.rsrv_date9 = rsrv_date9;
    }

    public Timestamp getRsrv_date10() {
        return this.rsrv_date10;
    }

    /**
     * This is the last of ten reserved timestamps. All of them share the same reference semantics
     * as `rsrv_date1`.
     */
    public void setRsrv_date10(Timestamp rsrv_date10) {
        this.rsrv_date10 = rsrv_date10;
    }

    /**
     * The reserved tags are `String` values, not `char` or `boolean`, so any length, including
     * null, is accepted.
     */
    public String getRsrv_tag1() {
        return this.rsrv_tag1;
    }

    public void setRsrv_tag1(String rsrv_tag1) {
        this.rsrv_tag1 = rsrv_tag1;
    }

    public String getRsrv_tag2() {
        return this.rsrv_tag2;
    }

    public void setRsrv_tag2(String rsrv_tag2) {
        this.rsrv_tag2 = rsrv_tag2;
    }

    public String getRsrv_tag3() {
        return this.rsrv_tag3;
    }

    public void setRsrv_tag3(String rsrv_tag3) {
        this.rsrv_tag3 = rsrv_tag3;
    }

    public String getRsrv_tag4() {
        return this.rsrv_tag4;
    }

    public void setRsrv_tag4(String rsrv_tag4) {
        this.rsrv_tag4 = rsrv_tag4;
    }

    public String getRsrv_tag5() {
        return this.rsrv_tag5;
    }

    public void setRsrv_tag5(String rsrv_tag5) {
        this.rsrv_tag5 = rsrv_tag5;
    }

    public String getRsrv_tag6() {
        return this.rsrv_tag6;
    }

    public void setRsrv_tag6(String rsrv_tag6) {
        this.rsrv_tag6 = rsrv_tag6;
    }

    public String getRsrv_tag7() {
        return this.rsrv_tag7;
    }

    public void setRsrv_tag7(String rsrv_tag7) {
        this.rsrv_tag7 = rsrv_tag7;
    }

    public String getRsrv_tag8() {
        return this.rsrv_tag8;
    }

    public void setRsrv_tag8(String rsrv_tag8) {
        this.rsrv_tag8 = rsrv_tag8;
    }

    public String getRsrv_tag9() {
        return this.rsrv_tag9;
    }

    public void setRsrv_tag9(String rsrv_tag9) {
        this.rsrv_tag9 = rsrv_tag9;
    }

    public String getRsrv_tag10() {
        return this.rsrv_tag10;
    }

    /**
     * This is the last of the ten reserved tags. Like the others, it stores the given reference
     * directly.
     */
    public void setRsrv_tag10(String rsrv_tag10) {
        this.rsrv_tag10 = rsrv_tag10;
    }

    public String getProcess_tag() {
        return this.process_tag;
    }

    /**
     * Accepts any string or null. Nothing here restricts it to particular codes.
     */
    public void setProcess_tag(String process_tag) {
        this.process_tag = process_tag;
    }

    /**
     * This staff id is a `String`, unlike the numeric `user_id`. A numeric id passed here must be
     * converted by the caller.
     */
    public String getStaff_id() {
        return this.staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getDepart_id() {
        return this.depart_id;
    }

    /**
     * The department id is stored as given, with no link checked against `staff_id`.
     */
    public void setDepart_id(String depart_id) {
        this.depart_id = depart_id;
    }

    public Timestamp getStart_date() {
        return this.start_date;
    }

    /**
     * Shares the caller's `Timestamp` object, as the reserved dates do.
     */
    public void setStart_date(Timestamp start_date) {
        this.start_date = start_date;
    }

    public Timestamp getEnd_date() {
        return this.end_date;
    }

    /**
     * No check ties this to `start_date`, so an end earlier than the start, or a null end, is
     * stored as passed.
     */
    public void setEnd_date(Timestamp end_date) {
        this.end_date = end_date;
    }

    public Timestamp getUpdate_time() {
        return this.update_time;
    }

    /**
     * The value is set only by this call. Nothing in this class refreshes it when other setters
     * run.
     */
    public void setUpdate_time(Timestamp update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_staff_id() {
        return this.update_staff_id;
    }

    /**
     * This is stored independently of `update_time`. A caller that updates one is not forced to
     * update the other.
     */
    public void setUpdate_staff_id(String update_staff_id) {
        this.update_staff_id = update_staff_id;
    }

    public String getUpdate_depart_id() {
        return this.update_depart_id;
    }

    public void setUpdate_depart_id(String update_depart_id) {
        this.update_depart_id = update_depart_id;
    }

    /**
     * Returns null if no remark was set, so callers that print it without `toString` should handle
     * null.
     */
    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the primitive value, which is 0 until `setInst_id` is called.
     */
    public long getInst_id() {
        return this.inst_id;
    }

    /**
     * Accepts any `long`, including 0 and negative values, unchecked.
     */
    public void setInst_id(long inst_id) {
        this.inst_id = inst_id;
    }

    /**
     * Gives a readable dump used wherever the object is concatenated into a string or logged. It
     * lists each field declared in this class, in declaration order.
     */
    @Override
    public String toString() {
        // String concatenation prints null fields as "null" and timestamps through
        // `Timestamp.toString`. For a fresh object, the output starts "UserOtherVo [trade_id=0,
        // accept_month=0, intf_tag=null" and ends "inst_id=0]" followed by a newline, so printing
        // several records in a row puts each on its own line.
        return "UserOtherVo [trade_id=" + this.trade_id + ", accept_month=" + this.accept_month + ", intf_tag=" + this.intf_tag + ", partition_id=" + this.partition_id
                + ", user_id=" + this.user_id + ", rsrv_value_code=" + this.rsrv_value_code + ", rsrv_value=" + this.rsrv_value + ", rsrv_num1=" + this.rsrv_num1 + ", rsrv_num2="
                + this.rsrv_num2 + ", rsrv_num3=" + this.rsrv_num3 + ", rsrv_num4=" + this.rsrv_num4 + ", rsrv_num5=" + this.rsrv_num5 + ", rsrv_num6=" + this.rsrv_num6 + ", rsrv_num7="
                + this.rsrv_num7 + ", rsrv_num8=" + this.rsrv_num8 + ", rsrv_num9=" + this.rsrv_num9 + ", rsrv_num10=" + this.rsrv_num10 + ", rsrv_num11=" + this.rsrv_num11 + ", rsrv_num12="
                + this.rsrv_num12 + ", rsrv_num13=" + this.rsrv_num13 + ", rsrv_num14=" + this.rsrv_num14 + ", rsrv_num15=" + this.rsrv_num15 + ", rsrv_num16=" + this.rsrv_num16
                + ", rsrv_num17=" + this.rsrv_num17 + ", rsrv_num18=" + this.rsrv_num18 + ", rsrv_num19=" + this.rsrv_num19 + ", rsrv_num20=" + this.rsrv_num20 + ", rsrv_str1=" + this.rsrv_str1
                + ", rsrv_str2=" + this.rsrv_str2 + ", rsrv_str3=" + this.rsrv_str3 + ", rsrv_str4=" + this.rsrv_str4 + ", rsrv_str5=" + this.rsrv_str5 + ", rsrv_str6=" + this.rsrv_str6
                + ", rsrv_str7=" + this.rsrv_str7 + ", rsrv_str8=" + this.rsrv_str8 + ", rsrv_str9=" + this.rsrv_str9 + ", rsrv_str10=" + this.rsrv_str10 + ", rsrv_str11=" + this.rsrv_str11
                + ", rsrv_str12=" + this.rsrv_str12 + ", rsrv_str13=" + this.rsrv_str13 + ", rsrv_str14=" + this.rsrv_str14 + ", rsrv_str15=" + this.rsrv_str15 + ", rsrv_str16=" + this.rsrv_str16
                + ", rsrv_str17=" + this.rsrv_str17 + ", rsrv_str18=" + this.rsrv_str18 + ", rsrv_str19=" + this.rsrv_str19 + ", rsrv_str20=" + this.rsrv_str20 + ", rsrv_str21=" + this.rsrv_str21
                + ", rsrv_str22=" + this.rsrv_str22 + ", rsrv_str23=" + this.rsrv_str23 + ", rsrv_str24=" + this.rsrv_str24 + ", rsrv_str25=" + this.rsrv_str25 + ", rsrv_str26=" + this.rsrv_str26
                + ", rsrv_str27=" + this.rsrv_str27 + ", rsrv_str28=" + this.rsrv_str28 + ", rsrv_str29=" + this.rsrv_str29 + ", rsrv_str30=" + this.rsrv_str30 + ", rsrv_date1=" + this.rsrv_date1
                + ", rsrv_date2=" + this.rsrv_date2 + ", rsrv_date3=" + this.rsrv_date3 + ", rsrv_date4=" + this.rsrv_date4 + ", rsrv_date5=" + this.rsrv_date5 + ", rsrv_date6=" + this.rsrv_date6
                + ", rsrv_date7=" + this.rsrv_date7 + ", rsrv_date8=" + this.rsrv_date8 + ", rsrv_date9=" + this.rsrv_date9 + ", rsrv_date10=" + this.rsrv_date10 + ", rsrv_tag1=" + this.rsrv_tag1
                + ", rsrv_tag2=" + this.rsrv_tag2 + ", rsrv_tag3=" + this.rsrv_tag3 + ", rsrv_tag4=" + this.rsrv_tag4 + ", rsrv_tag5=" + this.rsrv_tag5 + ", rsrv_tag6=" + this.rsrv_tag6
                + ", rsrv_tag7=" + this.rsrv_tag7 + ", rsrv_tag8=" + this.rsrv_tag8 + ", rsrv_tag9=" + this.rsrv_tag9 + ", rsrv_tag10=" + this.rsrv_tag10 + ", process_tag=" + this.process_tag
                + ", staff_id=" + this.staff_id + ", depart_id=" + this.depart_id + ", start_date=" + this.start_date + ", end_date=" + this.end_date + ", update_time=" + this.update_time
                + ", update_staff_id=" + this.update_staff_id + ", update_depart_id=" + this.update_depart_id + ", remark=" + this.remark + ", inst_id=" + this.inst_id + "]\n";
    }

}
