/*
 * Holds one record's values as plain mutable fields. Each field has a getter and a setter that
 * read or write it directly, with no validation, conversion or copying. A toString method renders
 * every field declared here as one line of name=value pairs. Callers fill an instance by calling
 * setters in any order and read it back through getters, and no method depends on another having
 * run first. Fields never set keep Java defaults: 0 for the int and long fields, and null for the
 * String and Timestamp ones. No method is synchronized, so an instance shared across threads needs
 * outside coordination.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * 接口类的VO
 */
public class TradeOtherVo extends TradeAbstractVo
{

    /**
     * The seven String fields up to serv_type start as null and have their accessors right below.
     * The other fields are declared further down, and the two groups together make up the state
     * that toString prints.
     */
    private String sp_code;
    private String biz_code;
    private String biz_type_code;
    private String bill_type;
    private String biz_attr;
    private String plat_code;
    private String serv_type;

    /**
     * Accessor names keep the field's underscore spelling, so under JavaBeans naming getSp_code
     * and setSp_code describe a property called sp_code. Renaming either method changes that
     * property name for any code that finds properties by reflection.
     */
    public String getSp_code()
    {
        return sp_code;
    }

    /**
     * The parameter name differs from the field name, so the plain assignment reaches the field.
     * Passing null clears the value, and an empty string is stored as given.
     */
    public void setSp_code(String spCode)
    {
        this.sp_code = spCode;
    }

    public String getBiz_code()
    {
        return biz_code;
    }

    /**
     * Nothing here checks biz_code against biz_type_code or any other field. Each setter writes
     * only its own field, so related values can disagree if callers set them separately.
     */
    public void setBiz_code(String bizCode)
    {
        this.biz_code = bizCode;
    }

    public String getBiz_type_code()
    {
        return biz_type_code;
    }

    public void setBiz_type_code(String bizTypeCode)
    {
        this.biz_type_code = bizTypeCode;
    }

    public String getBill_type()
    {
        return bill_type;
    }

    /**
     * Any String is accepted, including null and an empty string. Nothing checks bill_type against
     * a set of allowed values.
     */
    public void setBill_type(String billType)
    {
        this.bill_type = billType;
    }

    public String getBiz_attr()
    {
        return biz_attr;
    }

    public void setBiz_attr(String bizAttr)
    {
        this.biz_attr = bizAttr;
    }

    public String getPlat_code()
    {
        return plat_code;
    }

    public void setPlat_code(String platCode)
    {
        this.plat_code = platCode;
    }

    /**
     * Returns whatever was last set, or null if setServ_type was never called. Callers that
     * compare the result should guard against null.
     */
    public String getServ_type()
    {
        return serv_type;
    }

    public void setServ_type(String servType)
    {
        this.serv_type = servType;
    }

    /**
     * trade_id and user_id are primitive longs, so an unset value reads as 0 and cannot be told
     * apart from an explicit 0. Code that must detect absence needs its own marker.
     */
    private long trade_id;// 业务流水号
    private int accept_month;// 账务期
    private String intf_tag;// 接口编码
    private long user_id;// 用户ID
    private String rsrv_value_code;// 台账值序号
    private String rsrv_value;// 台账值
    /**
     * rsrv_num1 to rsrv_num3 are int while rsrv_num4 to rsrv_num20 are long, so the first three
     * hold at most 2147483647. A long value passed to their setters must be cast by the caller,
     * and the cast wraps silently, for example 2147483648L becomes -2147483648.
     */
    private int rsrv_num1;// 台账数字型数值1
    private int rsrv_num2;// 台账数字型数值2
    private int rsrv_num3;// 台账数字型数值3
    private long rsrv_num4;// 台账数字型数值4
    private long rsrv_num5;// 台账数字型数值5
    private long rsrv_num6;// 台账数字型数值6
    private long rsrv_num7;// 台账数字型数值7
    private long rsrv_num8;// 台账数字型数值8
    private long rsrv_num9;// 台账数字型数值9
    private long rsrv_num10;// 台账数字型数值10
    private long rsrv_num11;// 台账数字型数值11
    private long rsrv_num12;// 台账数字型数值12
    private long rsrv_num13;// 台账数字型数值13
    private long rsrv_num14;// 台账数字型数值14
    private long rsrv_num15;// 台账数字型数值15
    private long rsrv_num16;// 台账数字型数值16
    private long rsrv_num17;// 台账数字型数值17
    private long rsrv_num18;// 台账数字型数值18
    private long rsrv_num19;// 台账数字型数值19
    private long rsrv_num20;// 台账数字型数值20
    /**
     * The thirty rsrv_str fields have no length or format limit in this class. Whatever text a
     * caller sets is kept as is.
     */
    private String rsrv_str1;// 台账字符型数值1
    private String rsrv_str2;// 台账字符型数值2
    private String rsrv_str3;// 台账字符型数值3
    private String rsrv_str4;// 台账字符型数值4
    private String rsrv_str5;// 台账字符型数值5
    private String rsrv_str6;// 台账字符型数值6
    private String rsrv_str7;// 台账字符型数值7
    private String rsrv_str8;// 台账字符型数值8
    private String rsrv_str9;// 台账字符型数值9
    private String rsrv_str10;
    private String rsrv_str11;
    private String rsrv_str12;
    private String rsrv_str13;
    private String rsrv_str14;
    private String rsrv_str15;
    private String rsrv_str16;
    private String rsrv_str17;
    private String rsrv_str18;
    private String rsrv_str19;
    private String rsrv_str20;
    private String rsrv_str21;
    private String rsrv_str22;
    private String rsrv_str23;
    private String rsrv_str24;
    private String rsrv_str25;
    private String rsrv_str26;
    private String rsrv_str27;
    private String rsrv_str28;
    private String rsrv_str29;
    private String rsrv_str30;
    /**
     * Timestamp is mutable and the setters below keep the caller's reference. Changing that
     * Timestamp afterwards, for example with setTime, also changes what this object returns and
     * prints.
     */
    private Timestamp rsrv_date1;// 台账日期型数值1
    private Timestamp rsrv_date2;// 台账日期型数值2
    private Timestamp rsrv_date3; // 台账日期型数值3
    private Timestamp rsrv_date4; // 台账日期型数值4
    private Timestamp rsrv_date5; // 台账日期型数值5
    private Timestamp rsrv_date6;
    private Timestamp rsrv_date7;
    private Timestamp rsrv_date8;
    private Timestamp rsrv_date9;
    private Timestamp rsrv_date10;
    private String rsrv_tag1;// 台账标识型数值1
    private String rsrv_tag2;// 台账标识型数值2
    private String rsrv_tag3;// 台账标识型数值3
    private String rsrv_tag4;// 台账标识型数值4
    private String rsrv_tag5;// 台账标识型数值5
    private String rsrv_tag6;
    private String rsrv_tag7;
    private String rsrv_tag8;
    private String rsrv_tag9;
    private String rsrv_tag10;
    /**
     * The status, staff, department and audit fields that follow are independent Strings and
     * Timestamps. Nothing here keeps start_date before end_date or refreshes update_time when
     * another field changes.
     */
    private String process_tag;// 处理状态
    private String staff_id;// 员工标识
    private String depart_id;// 部门标识
    private Timestamp start_date;// 初始日期
    private Timestamp end_date;// 结束日期
    private String modify_tag;// 修改标签
    private Timestamp update_time;// 更新时间
    private String update_staff_id;// 更新员工
    private String update_depart_id;// 更新部门标识
    private String remark;// 备注
    /**
     * inst_id is a primitive long like trade_id, so it defaults to 0 and cannot be null.
     */
    private long inst_id;// 实例标识
    private String oper_code;
    /**
     * is_need_pf is a String rather than a boolean, so any text or null is accepted. Callers must
     * agree among themselves on which values mean yes.
     */
    private String is_need_pf;

    public long getTrade_id()
    {
        return trade_id;
    }

    public void setTrade_id(long tradeId)
    {
        this.trade_id = tradeId;
    }

    public int getAccept_month()
    {
        return accept_month;
    }

    /**
     * Any int is stored, including zero and negative numbers, with no range check. An instance
     * whose month was never set reads back 0.
     */
    public void setAccept_month(int acceptMonth)
    {
        this.accept_month = acceptMonth;
    }

    public String getIntf_tag()
    {
        return intf_tag;
    }

    /**
     * The parameter shares the field's name, so this. is what sends the value to the field.
     * Without it the parameter would be assigned to itself and the field would stay null.
     */
    public void setIntf_tag(String intf_tag)
    {
        this.intf_tag = intf_tag;
    }

    public long getUser_id()
    {
        return user_id;
    }

    /**
     * Takes a primitive long, so null cannot be passed. A caller holding a null Long gets a
     * NullPointerException during unboxing, before this method runs.
     */
    public void setUser_id(long userId)
    {
        this.user_id = userId;
    }

    public String getRsrv_value_code()
    {
        return rsrv_value_code;
    }

    /**
     * rsrv_value_code and rsrv_value are stored separately. Setting one neither clears nor checks
     * the other, so the pair stays consistent only if callers set both.
     */
    public void setRsrv_value_code(String rsrvValueCode)
    {
        this.rsrv_value_code = rsrvValueCode;
    }

    public String getRsrv_value()
    {
        return rsrv_value;
    }

    public void setRsrv_value(String rsrvValue)
    {
        this.rsrv_value = rsrvValue;
    }

    /**
     * Returns an int, which widens to long automatically. Comparing it with the long-valued
     * rsrv_num getters therefore needs no cast.
     */
    public int getRsrv_num1()
    {
        return rsrv_num1;
    }

    public void setRsrv_num1(int rsrvNum1)
    {
        this.rsrv_num1 = rsrvNum1;
    }

    public int getRsrv_num2()
    {
        return rsrv_num2;
    }

    public void setRsrv_num2(int rsrvNum2)
    {
        this.rsrv_num2 = rsrvNum2;
    }

    public int getRsrv_num3()
    {
        return rsrv_num3;
    }

    public void setRsrv_num3(int rsrvNum3)
    {
        this.rsrv_num3 = rsrvNum3;
    }

    public long getRsrv_num4()
    {
        return rsrv_num4;
    }

    /**
     * From rsrv_num4 on, the setters take long, so an int argument widens with no loss of value.
     */
    public void setRsrv_num4(long rsrvNum4)
    {
        this.rsrv_num4 = rsrvNum4;
    }

    public long getRsrv_num5()
    {
        return rsrv_num5;
    }

    public void setRsrv_num5(long rsrvNum5)
    {
        this.rsrv_num5 = rsrvNum5;
    }

    public long getRsrv_num6()
    {
        return rsrv_num6;
    }

    public void setRsrv_num6(long rsrvNum6)
    {
        this.rsrv_num6 = rsrvNum6;
    }

    public long getRsrv_num7()
    {
        return rsrv_num7;
    }

    public void setRsrv_num7(long rsrvNum7)
    {
        this.rsrv_num7 = rsrvNum7;
    }

    public long getRsrv_num8()
    {
        return rsrv_num8;
    }

    public void setRsrv_num8(long rsrvNum8)
    {
        this.rsrv_num8 = rsrvNum8;
    }

    public long getRsrv_num9()
    {
        return rsrv_num9;
    }

    public void setRsrv_num9(long rsrvNum9)
    {
        this.rsrv_num9 = rsrvNum9;
    }

    public long getRsrv_num10()
    {
        return rsrv_num10;
    }

    public void setRsrv_num10(long rsrvNum10)
    {
        this.rsrv_num10 = rsrvNum10;
    }

    public long getRsrv_num11()
    {
        return rsrv_num11;
    }

    public void setRsrv_num11(long rsrvNum11)
    {
        this.rsrv_num11 = rsrvNum11;
    }

    public long getRsrv_num12()
    {
        return rsrv_num12;
    }

    public void setRsrv_num12(long rsrvNum12)
    {
        this.rsrv_num12 = rsrvNum12;
    }

    public long getRsrv_num13()
    {
        return rsrv_num13;
    }

    public void setRsrv_num13(long rsrvNum13)
    {
        this.rsrv_num13 = rsrvNum13;
    }

    public long getRsrv_num14()
    {
        return rsrv_num14;
    }

    public void setRsrv_num14(long rsrvNum14)
    {
        this.rsrv_num14 = rsrvNum14;
    }

    public long getRsrv_num15()
    {
        return rsrv_num15;
    }

    public void setRsrv_num15(long rsrvNum15)
    {
        this.rsrv_num15 = rsrvNum15;
    }

    public long getRsrv_num16()
    {
        return rsrv_num16;
    }

    public void setRsrv_num16(long rsrvNum16)
    {
        this.rsrv_num16 = rsrvNum16;
    }

    public long getRsrv_num17()
    {
        return rsrv_num17;
    }

    public void setRsrv_num17(long rsrvNum17)
    {
        this.rsrv_num17 = rsrvNum17;
    }

    public long getRsrv_num18()
    {
        return rsrv_num18;
    }

    public void setRsrv_num18(long rsrvNum18)
    {
        this.rsrv_num18 = rsrvNum18;
    }

    public long getRsrv_num19()
    {
        return rsrv_num19;
    }

    public void setRsrv_num19(long rsrvNum19)
    {
        this.rsrv_num19 = rsrvNum19;
    }

    public long getRsrv_num20()
    {
        return rsrv_num20;
    }

    public void setRsrv_num20(long rsrvNum20)
    {
        this.rsrv_num20 = rsrvNum20;
    }

    /**
     * Returns the same String reference that was set. Strings are immutable, so sharing it cannot
     * alter this object's state.
     */
    public String getRsrv_str1()
    {
        return rsrv_str1;
    }

    public void setRsrv_str1(String rsrvStr1)
    {
        this.rsrv_str1 = rsrvStr1;
    }

    public String getRsrv_str2()
    {
        return rsrv_str2;
    }

    public void setRsrv_str2(String rsrvStr2)
    {
        this.rsrv_str2 = rsrvStr2;
    }

    public String getRsrv_str3()
    {
        return rsrv_str3;
    }

    public void setRsrv_str3(String rsrvStr3)
    {
        this.rsrv_str3 = rsrvStr3;
    }

    public String getRsrv_str4()
    {
        return rsrv_str4;
    }

    public void setRsrv_str4(String rsrvStr4)
    {
        this.rsrv_str4 = rsrvStr4;
    }

    public String getRsrv_str5()
    {
        return rsrv_str5;
    }

    public void setRsrv_str5(String rsrvStr5)
    {
        this.rsrv_str5 = rsrvStr5;
    }

    public String getRsrv_str6()
    {
        return rsrv_str6;
    }

    public void setRsrv_str6(String rsrvStr6)
    {
        this.rsrv_str6 = rsrvStr6;
    }

    public String getRsrv_str7()
    {
        return rsrv_str7;
    }

    public void setRsrv_str7(String rsrvStr7)
    {
        this.rsrv_str7 = rsrvStr7;
    }

    public String getRsrv_str8()
    {
        return rsrv_str8;
    }

    public void setRsrv_str8(String rsrvStr8)
    {
        this.rsrv_str8 = rsrvStr8;
    }

    public String getRsrv_str9()
    {
        return rsrv_str9;
    }

    public void setRsrv_str9(String rsrvStr9)
    {
        this.rsrv_str9 = rsrvStr9;
    }

    public String getRsrv_str10()
    {
        return rsrv_str10;
    }

    public void setRsrv_str10(String rsrvStr10)
    {
        this.rsrv_str10 = rsrvStr10;
    }

    public String getRsrv_str11()
    {
        return rsrv_str11;
    }

    public void setRsrv_str11(String rsrvStr11)
    {
        this.rsrv_str11 = rsrvStr11;
    }

    public String getRsrv_str12()
    {
        return rsrv_str12;
    }

    public void setRsrv_str12(String rsrvStr12)
    {
        this.rsrv_str12 = rsrvStr12;
    }

    public String getRsrv_str13()
    {
        return rsrv_str13;
    }

    public void setRsrv_str13(String rsrvStr13)
    {
        this.rsrv_str13 = rsrvStr13;
    }

    public String getRsrv_str14()
    {
        return rsrv_str14;
    }

    public void setRsrv_str14(String rsrvStr14)
    {
        this.rsrv_str14 = rsrvStr14;
    }

    public String getRsrv_str15()
    {
        return rsrv_str15;
    }

    public void setRsrv_str15(String rsrvStr15)
    {
        this.rsrv_str15 = rsrvStr15;
    }

    public String getRsrv_str16()
    {
        return rsrv_str16;
    }

    public void setRsrv_str16(String rsrvStr16)
    {
        this.rsrv_str16 = rsrvStr16;
    }

    public String getRsrv_str17()
    {
        return rsrv_str17;
    }

    public void setRsrv_str17(String rsrvStr17)
    {
        this.rsrv_str17 = rsrvStr17;
    }

    public String getRsrv_str18()
    {
        return rsrv_str18;
    }

    public void setRsrv_str18(String rsrvStr18)
    {
        this.rsrv_str18 = rsrvStr18;
    }

    public String getRsrv_str19()
    {
        return rsrv_str19;
    }

    public void setRsrv_str19(String rsrvStr19)
    {
        this.rsrv_str19 = rsrvStr19;
    }

    public String getRsrv_str20()
    {
        return rsrv_str20;
    }

    public void setRsrv_str20(String rsrvStr20)
    {
        this.rsrv_str20 = rsrvStr20;
    }

    public String getRsrv_str21()
    {
        return rsrv_str21;
    }

    public void setRsrv_str21(String rsrvStr21)
    {
        this.rsrv_str21 = rsrvStr21;
    }

    public String getRsrv_str22()
    {
        return rsrv_str22;
    }

    public void setRsrv_str22(String rsrvStr22)
    {
        this.rsrv_str22 = rsrvStr22;
    }

    public String getRsrv_str23()
    {
        return rsrv_str23;
    }

    public void setRsrv_str23(String rsrvStr23)
    {
        this.rsrv_str23 = rsrvStr23;
    }

    public String getRsrv_str24()
    {
        return rsrv_str24;
    }

    public void setRsrv_str24(String rsrvStr24)
    {
        this.rsrv_str24 = rsrvStr24;
    }

    public String getRsrv_str25()
    {
        return rsrv_str25;
    }

    public void setRsrv_str25(String rsrvStr25)
    {
        this.rsrv_str25 = rsrvStr25;
    }

    public String getRsrv_str26()
    {
        return rsrv_str26;
    }

    public void setRsrv_str26(String rsrvStr26)
    {
        this.rsrv_str26 = rsrvStr26;
    }

    public String getRsrv_str27()
    {
        return rsrv_str27;
    }

    public void setRsrv_str27(String rsrvStr27)
    {
        this.rsrv_str27 = rsrvStr27;
    }

    public String getRsrv_str28()
    {
        return rsrv_str28;
    }

    public void setRsrv_str28(String rsrvStr28)
    {
        this.rsrv_str28 = rsrvStr28;
    }

    public String getRsrv_str29()
    {
        return rsrv_str29;
    }

    public void setRsrv_str29(String rsrvStr29)
    {
        this.rsrv_str29 = rsrvStr29;
    }

    public String getRsrv_str30()
    {
        return rsrv_str30;
    }

    public void setRsrv_str30(String rsrvStr30)
    {
        this.rsrv_str30 = rsrvStr30;
    }

    /**
     * Returns the stored Timestamp itself, not a copy. A caller that modifies the returned object
     * changes the value held here as well.
     */
    public Timestamp getRsrv_date1()
    {
        return rsrv_date1;
    }

    public void setRsrv_date1(Timestamp rsrvDate1)
    {
        this.rsrv_date1 = rsrvDate1;
    }

    public Timestamp getRsrv_date2()
    {
        return rsrv_date2;
    }

    public void setRsrv_date2(Timestamp rsrvDate2)
    {
        this.rsrv_date2 = rsrvDate2;
    }

    public Timestamp getRsrv_date3()
    {
        return rsrv_date3;
    }

    public void setRsrv_date3(Timestamp rsrvDate3)
    {
        this.rsrv_date3 = rsrvDate3;
    }

    public Timestamp getRsrv_date4()
    {
        return rsrv_date4;
    }

    public void setRsrv_date4(Timestamp rsrvDate4)
    {
        this.rsrv_date4 = rsrvDate4;
    }

    public Timestamp getRsrv_date5()
    {
        return rsrv_date5;
    }

    public void setRsrv_date5(Timestamp rsrvDate5)
    {
        this.rsrv_date5 = rsrvDate5;
    }

    public Timestamp getRsrv_date6()
    {
        return rsrv_date6;
    }

    public void setRsrv_date6(Timestamp rsrvDate6)
    {
        this.rsrv_date6 = rsrvDate6;
    }

    public Timestamp getRsrv_date7()
    {
        return rsrv_date7;
    }

    public void setRsrv_date7(Timestamp rsrvDate7)
    {
        this.rsrv_date7 = rsrvDate7;
    }

    public Timestamp getRsrv_date8()
    {
        return rsrv_date8;
    }

    public void setRsrv_date8(Timestamp rsrvDate8)
    {
        this.rsrv_date8 = rsrvDate8;
    }

    public Timestamp getRsrv_date9()
    {
        return rsrv_date9;
    }

    public void setRsrv_date9(Timestamp rsrvDate9)
    {
        this.rsrv_date9 = rsrvDate9;
    }

    public Timestamp getRsrv_date10()
    {
        return rsrv_date10;
    }

    public void setRsrv_date10(Timestamp rsrvDate10)
    {
        this.rsrv_date10 = rsrvDate10;
    }

    /**
     * The ten rsrv_tag fields are Strings with no fixed length. A single-character tag and a long
     * text are stored alike.
     */
    public String getRsrv_tag1()
    {
        return rsrv_tag1;
    }

    public void setRsrv_tag1(String rsrvTag1)
    {
        this.rsrv_tag1 = rsrvTag1;
    }

    public String getRsrv_tag2()
    {
        return rsrv_tag2;
    }

    public void setRsrv_tag2(String rsrvTag2)
    {
        this.rsrv_tag2 = rsrvTag2;
    }

    public String getRsrv_tag3()
    {
        return rsrv_tag3;
    }

    public void setRsrv_tag3(String rsrvTag3)
    {
        this.rsrv_tag3 = rsrvTag3;
    }

    public String getRsrv_tag4()
    {
        return rsrv_tag4;
    }

    public void setRsrv_tag4(String rsrvTag4)
    {
        this.rsrv_tag4 = rsrvTag4;
    }

    public String getRsrv_tag5()
    {
        return rsrv_tag5;
    }

    public void setRsrv_tag5(String rsrvTag5)
    {
        this.rsrv_tag5 = rsrvTag5;
    }

    public String getRsrv_tag6()
    {
        return rsrv_tag6;
    }

    public void setRsrv_tag6(String rsrvTag6)
    {
        this.rsrv_tag6 = rsrvTag6;
    }

    public String getRsrv_tag7()
    {
        return rsrv_tag7;
    }

    public void setRsrv_tag7(String rsrvTag7)
    {
        this.rsrv_tag7 = rsrvTag7;
    }

    public String getRsrv_tag8()
    {
        return rsrv_tag8;
    }

    public void setRsrv_tag8(String rsrvTag8)
    {
        this.rsrv_tag8 = rsrvTag8;
    }

    public String getRsrv_tag9()
    {
        return rsrv_tag9;
    }

    public void setRsrv_tag9(String rsrvTag9)
    {
        this.rsrv_tag9 = rsrvTag9;
    }

    public String getRsrv_tag10()
    {
        return rsrv_tag10;
    }

    public void setRsrv_tag10(String rsrvTag10)
    {
        this.rsrv_tag10 = rsrvTag10;
    }

    public String getProcess_tag()
    {
        return process_tag;
    }

    /**
     * Stores the new status as given. Nothing in this class restricts which status may follow
     * which, so transitions are left to callers.
     */
    public void setProcess_tag(String processTag)
    {
        this.process_tag = processTag;
    }

    /**
     * staff_id and depart_id are Strings while user_id is a long, so these keep their text
     * exactly, including any leading zeros that a numeric type would drop.
     */
    public String getStaff_id()
    {
        return staff_id;
    }

    public void setStaff_id(String staffId)
    {
        this.staff_id = staffId;
    }

    public String getDepart_id()
    {
        return depart_id;
    }

    public void setDepart_id(String departId)
    {
        this.depart_id = departId;
    }

    public Timestamp getStart_date()
    {
        return start_date;
    }

    /**
     * Accepts any Timestamp, including one later than end_date or null. No ordering between
     * start_date and end_date is enforced here.
     */
    public void setStart_date(Timestamp startDate)
    {
        this.start_date = startDate;
    }

    public Timestamp getEnd_date()
    {
        return end_date;
    }

    public void setEnd_date(Timestamp endDate)
    {
        this.end_date = endDate;
    }

    public String getModify_tag()
    {
        return modify_tag;
    }

    /**
     * modify_tag is free text like the other tag fields, and no setter sets it as a side effect.
     */
    public void setModify_tag(String modifyTag)
    {
        this.modify_tag = modifyTag;
    }

    public Timestamp getUpdate_time()
    {
        return update_time;
    }

    /**
     * Stores only the value passed in. No other setter in this class touches update_time, so it
     * stays stale unless callers refresh it themselves.
     */
    public void setUpdate_time(Timestamp updateTime)
    {
        this.update_time = updateTime;
    }

    public String getUpdate_staff_id()
    {
        return update_staff_id;
    }

    public void setUpdate_staff_id(String updateStaffId)
    {
        this.update_staff_id = updateStaffId;
    }

    public String getUpdate_depart_id()
    {
        return update_depart_id;
    }

    public void setUpdate_depart_id(String updateDepartId)
    {
        this.update_depart_id = updateDepartId;
    }

    public String getRemark()
    {
        return remark;
    }

    /**
     * As in setIntf_tag, the parameter shadows the field, so the this. prefix is required for the
     * assignment to take effect.
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public long getInst_id()
    {
        return inst_id;
    }

    /**
     * The value is stored unchanged. Zero is accepted and is also the default, so it cannot mark
     * an unset instance.
     */
    public void setInst_id(long instId)
    {
        this.inst_id = instId;
    }

    /**
     * This setter is declared before its getter, which has no effect on behaviour. The parameter
     * again shadows the field, so this. is needed here too.
     */
    public void setOper_code(String oper_code)
    {
        this.oper_code = oper_code;
    }

    public String getOper_code()
    {
        return oper_code;
    }

    /**
     * No trimming or case folding is done, so values that differ only in case or surrounding
     * spaces stay distinct strings.
     */
    public void setIs_need_pf(String is_need_pf)
    {
        this.is_need_pf = is_need_pf;
    }

    public String getIs_need_pf()
    {
        return is_need_pf;
    }

    /**
     * trade_id and intf_tag are listed first, and the rest follow in plain lexicographic name
     * order. That is why rsrv_date10 sits between rsrv_date1 and rsrv_date2, and rsrv_num10 right
     * after rsrv_num1. Only fields declared in this class are printed, because super.toString() is
     * not called.
     */
    @Override
    public String toString()
    {
        // Under string concatenation, null fields print as the text null and numbers print in
        // decimal. Each Timestamp prints through its own toString in the form yyyy-mm-dd
        // hh:mm:ss.fffffffff. A field added to the class will not appear here unless it is also
        // added to this expression by hand.
        return "TradeOtherVo [trade_id=" + trade_id + ", intf_tag=" + intf_tag
                + ", accept_month=" + accept_month + ", bill_type=" + bill_type
                + ", biz_attr=" + biz_attr + ", biz_code=" + biz_code
                + ", biz_type_code=" + biz_type_code + ", depart_id="
                + depart_id + ", end_date=" + end_date + ", inst_id=" + inst_id
                + ", is_need_pf=" + is_need_pf + ", modify_tag=" + modify_tag
                + ", oper_code=" + oper_code + ", plat_code=" + plat_code
                + ", process_tag=" + process_tag + ", remark=" + remark
                + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date10=" + rsrv_date10
                + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3
                + ", rsrv_date4=" + rsrv_date4 + ", rsrv_date5=" + rsrv_date5
                + ", rsrv_date6=" + rsrv_date6 + ", rsrv_date7=" + rsrv_date7
                + ", rsrv_date8=" + rsrv_date8 + ", rsrv_date9=" + rsrv_date9
                + ", rsrv_num1=" + rsrv_num1 + ", rsrv_num10=" + rsrv_num10
                + ", rsrv_num11=" + rsrv_num11 + ", rsrv_num12=" + rsrv_num12
                + ", rsrv_num13=" + rsrv_num13 + ", rsrv_num14=" + rsrv_num14
                + ", rsrv_num15=" + rsrv_num15 + ", rsrv_num16=" + rsrv_num16
                + ", rsrv_num17=" + rsrv_num17 + ", rsrv_num18=" + rsrv_num18
                + ", rsrv_num19=" + rsrv_num19 + ", rsrv_num2=" + rsrv_num2
                + ", rsrv_num20=" + rsrv_num20 + ", rsrv_num3=" + rsrv_num3
                + ", rsrv_num4=" + rsrv_num4 + ", rsrv_num5=" + rsrv_num5
                + ", rsrv_num6=" + rsrv_num6 + ", rsrv_num7=" + rsrv_num7
                + ", rsrv_num8=" + rsrv_num8 + ", rsrv_num9=" + rsrv_num9
                + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str10=" + rsrv_str10
                + ", rsrv_str11=" + rsrv_str11 + ", rsrv_str12=" + rsrv_str12
                + ", rsrv_str13=" + rsrv_str13 + ", rsrv_str14=" + rsrv_str14
                + ", rsrv_str15=" + rsrv_str15 + ", rsrv_str16=" + rsrv_str16
                + ", rsrv_str17=" + rsrv_str17 + ", rsrv_str18=" + rsrv_str18
                + ", rsrv_str19=" + rsrv_str19 + ", rsrv_str2=" + rsrv_str2
                + ", rsrv_str20=" + rsrv_str20 + ", rsrv_str21=" + rsrv_str21
                + ", rsrv_str22=" + rsrv_str22 + ", rsrv_str23=" + rsrv_str23
                + ", rsrv_str24=" + rsrv_str24 + ", rsrv_str25=" + rsrv_str25
                + ", rsrv_str26=" + rsrv_str26 + ", rsrv_str27=" + rsrv_str27
                + ", rsrv_str28=" + rsrv_str28 + ", rsrv_str29=" + rsrv_str29
                + ", rsrv_str3=" + rsrv_str3 + ", rsrv_str30=" + rsrv_str30
                + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
                + ", rsrv_str6=" + rsrv_str6 + ", rsrv_str7=" + rsrv_str7
                + ", rsrv_str8=" + rsrv_str8 + ", rsrv_str9=" + rsrv_str9
                + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag10=" + rsrv_tag10
                + ", rsrv_tag2=" + rsrv_tag2 + ", rsrv_tag3=" + rsrv_tag3
                + ", rsrv_tag4=" + rsrv_tag4 + ", rsrv_tag5=" + rsrv_tag5
                + ", rsrv_tag6=" + rsrv_tag6 + ", rsrv_tag7=" + rsrv_tag7
                + ", rsrv_tag8=" + rsrv_tag8 + ", rsrv_tag9=" + rsrv_tag9
                + ", rsrv_value=" + rsrv_value + ", rsrv_value_code="
                + rsrv_value_code + ", serv_type=" + serv_type + ", sp_code="
                + sp_code + ", staff_id=" + staff_id + ", start_date="
                + start_date + ", update_depart_id=" + update_depart_id
                + ", update_staff_id=" + update_staff_id + ", update_time="
                + update_time + ", user_id=" + user_id + "]";
    }

}
