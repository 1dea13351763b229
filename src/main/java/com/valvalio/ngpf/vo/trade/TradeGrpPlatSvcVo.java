/*
 * Carries one trade record made of 83 private fields and has no logic beyond storing and returning
 * them. Each field has one getter and one setter, and each keeps the field's underscore spelling
 * in its name. No setter validates, converts or copies its argument. No order of calls is
 * required. A field never set reads as 0 for the int and long fields and as null for the String
 * and Timestamp fields. toString is the only derived output, and it prints every field declared
 * here by name.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * Adds its fields on top of TradeAbstractVo. The toString below never calls super.toString(), so
 * it prints only the fields declared in this class and nothing the parent holds.
 */
public class TradeGrpPlatSvcVo extends TradeAbstractVo {

    /**
     * Primitive id fields such as this one start at 0, so a value of 0 can mean either a real id
     * of 0 or an id never set; the class cannot tell the two apart.
     */
    private long trade_id;
    private String intf_tag;
    /**
     * Held as an int while the ids around it are long, so it can never be null, and
     * getAccept_month returns 0 until setAccept_month is called.
     */
    private int accept_month;
    private long user_id;
    /**
     * The String fields from here on accept any text, including null, with no format or length
     * check anywhere in the class.
     */
    private String serv_code;
    private String serial_number;
    private String group_id;
    private String crm_biz_type_code;
    private String biz_code;
    private String biz_attr;
    private String biz_name;
    private String biz_in_code;
    private String biz_state_code;
    private String biz_status;
    private String biz_pri;
    private String oper_state;
    private String auth_code;
    private String usage_desc;
    private String intro_url;
    private String billing_type;
    private String billing_mode;
    /**
     * price and pre_charge are Strings, so no number is parsed or range-checked here; "abc" is
     * stored as readily as "10", and any conversion is left to the code that reads them.
     */
    private String price;
    private String pre_charge;
    private String cs_tel;
    private String cs_url;
    private String access_mode;
    private String access_number;
    private String si_base_in_code;
    private String si_base_in_code_a;
    private String ec_base_in_code;
    private String ec_base_in_code_a;
    /**
     * These three counters are long, so they can hold values above 2147483647, the int limit that
     * bounds rsrv_num1 to rsrv_num3, default_ecgn_lang, accept_month and service_id.
     */
    private long max_item_pre_day;
    private long max_item_pre_mon;
    private long deliver_num;
    /**
     * Four start/end pairs, suffixed a to d, all held as free-form Strings; nothing here checks
     * that a start comes before its end, that a pair is complete, or that the text follows any
     * time format.
     */
    private String forbid_start_time_a;
    private String forbid_end_time_a;
    private String forbid_start_time_b;
    private String forbid_end_time_b;
    private String forbid_start_time_c;
    private String forbid_end_time_c;
    private String forbid_start_time_d;
    private String forbid_end_time_d;
    /**
     * A String flag stored exactly as given, so the class imposes no fixed set of allowed values.
     */
    private String is_text_ecgn;
    /**
     * An int, so unlike is_text_ecgn next to it, it can never be null and reads 0 when never set.
     */
    private int default_ecgn_lang;
    private String text_ecgn_en;
    private String text_ecgn_zh;
    /**
     * Each Timestamp field keeps the exact object passed to its setter. java.sql.Timestamp is
     * mutable, so if a caller later calls setTime on that object, the value the getter returns
     * changes too.
     */
    private Timestamp first_date;
    private Timestamp opr_eff_time;
    private String opr_seq_id;
    private String plat_sync_state;
    private String admin_num;
    private String mas_id;
    private Timestamp start_date;
    private Timestamp end_date;
    private String modify_tag;
    private String update_depart_id;
    private String update_staff_id;
    /**
     * Stored as given; no setter or other method in this class stamps the current time here on its
     * own.
     */
    private Timestamp update_time;
    private String remark;
    /**
     * rsrv_num1 to rsrv_num3 are int, while rsrv_num4 and rsrv_num5 are long. A value such as
     * 3000000000 fits the last two, but it would have to be narrowed, and would wrap around, to be
     * stored in the first three.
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
    /**
     * An int, unlike the long trade_id, user_id and inst_id, so it shares the int range limit.
     */
    private int service_id;
    private String is_need_pf;
    private String biz_type_code;
    private String sp_code;
    private String bill_type;
    private String plat_code;
    private String serv_type;
    /**
     * Declared last, yet its accessors come first below; accessor order has no effect on
     * behaviour.
     */
    private long inst_id;

    public long getInst_id() {
        return inst_id;
    }

    /**
     * The parameter is camelCase while the field keeps its underscore, so no this. is needed to
     * tell them apart. JavaBeans introspection names the getter/setter pair's property inst_id.
     */
    public void setInst_id(long instId) {
        this.inst_id = instId;
    }

    public String getSp_code() {
        return sp_code;
    }

    public void setSp_code(String spCode) {
        this.sp_code = spCode;
    }

    public String getBill_type() {
        return bill_type;
    }

    public void setBill_type(String billType) {
        this.bill_type = billType;
    }

    public String getPlat_code() {
        return plat_code;
    }

    public void setPlat_code(String platCode) {
        this.plat_code = platCode;
    }

    public String getServ_type() {
        return serv_type;
    }

    public void setServ_type(String servType) {
        this.serv_type = servType;
    }

    public long getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(long tradeId) {
        this.trade_id = tradeId;
    }

    public String getIntf_tag() {
        return intf_tag;
    }

    /**
     * Here the parameter has the same name as the field, so the this. prefix is what routes the
     * value to the field; without it the parameter would be assigned to itself and the field would
     * stay unchanged.
     */
    public void setIntf_tag(String intf_tag) {
        this.intf_tag = intf_tag;
    }

    public int getAccept_month() {
        return accept_month;
    }

    public void setAccept_month(int acceptMonth) {
        this.accept_month = acceptMonth;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long userId) {
        this.user_id = userId;
    }

    public String getServ_code() {
        return serv_code;
    }

    public void setServ_code(String servCode) {
        this.serv_code = servCode;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serialNumber) {
        this.serial_number = serialNumber;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String groupId) {
        this.group_id = groupId;
    }

    public String getBiz_type_code() {
        return biz_type_code;
    }

    /**
     * The value is independent of crm_biz_type_code; no method keeps the two fields in step.
     */
    public void setBiz_type_code(String bizTypeCode) {
        this.biz_type_code = bizTypeCode;
    }

    public String getCrm_biz_type_code() {
        return crm_biz_type_code;
    }

    public void setCrm_biz_type_code(String crm_bizTypeCode) {
        this.crm_biz_type_code = crm_bizTypeCode;
    }

    public String getBiz_code() {
        return biz_code;
    }

    public void setBiz_code(String bizCode) {
        this.biz_code = bizCode;
    }

    public String getBiz_attr() {
        return biz_attr;
    }

    public void setBiz_attr(String bizAttr) {
        this.biz_attr = bizAttr;
    }

    public String getBiz_name() {
        return biz_name;
    }

    public void setBiz_name(String bizName) {
        this.biz_name = bizName;
    }

    public String getBiz_in_code() {
        return biz_in_code;
    }

    public void setBiz_in_code(String bizInCode) {
        this.biz_in_code = bizInCode;
    }

    public String getBiz_state_code() {
        return biz_state_code;
    }

    public void setBiz_state_code(String bizStateCode) {
        this.biz_state_code = bizStateCode;
    }

    public String getBiz_status() {
        return biz_status;
    }

    public void setBiz_status(String bizStatus) {
        this.biz_status = bizStatus;
    }

    public String getBiz_pri() {
        return biz_pri;
    }

    public void setBiz_pri(String bizPri) {
        this.biz_pri = bizPri;
    }

    public String getOper_state() {
        return oper_state;
    }

    public void setOper_state(String operState) {
        this.oper_state = operState;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String authCode) {
        this.auth_code = authCode;
    }

    public String getUsage_desc() {
        return usage_desc;
    }

    public void setUsage_desc(String usageDesc) {
        this.usage_desc = usageDesc;
    }

    public String getIntro_url() {
        return intro_url;
    }

    public void setIntro_url(String introUrl) {
        this.intro_url = introUrl;
    }

    public String getBilling_type() {
        return billing_type;
    }

    public void setBilling_type(String billingType) {
        this.billing_type = billingType;
    }

    public String getBilling_mode() {
        return billing_mode;
    }

    public void setBilling_mode(String billingMode) {
        this.billing_mode = billingMode;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The parameter shadows the field, as in setIntf_tag, so the this. prefix is required for the
     * assignment to reach the field.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getPre_charge() {
        return pre_charge;
    }

    public void setPre_charge(String preCharge) {
        this.pre_charge = preCharge;
    }

    public String getCs_tel() {
        return cs_tel;
    }

    public void setCs_tel(String csTel) {
        this.cs_tel = csTel;
    }

    public String getCs_url() {
        return cs_url;
    }

    public void setCs_url(String csUrl) {
        this.cs_url = csUrl;
    }

    public String getAccess_mode() {
        return access_mode;
    }

    public void setAccess_mode(String accessMode) {
        this.access_mode = accessMode;
    }

    public String getAccess_number() {
        return access_number;
    }

    public void setAccess_number(String accessNumber) {
        this.access_number = accessNumber;
    }

    public String getSi_base_in_code() {
        return si_base_in_code;
    }

    public void setSi_base_in_code(String siBaseInCode) {
        this.si_base_in_code = siBaseInCode;
    }

    public String getSi_base_in_code_a() {
        return si_base_in_code_a;
    }

    public void setSi_base_in_code_a(String siBaseInCodeA) {
        this.si_base_in_code_a = siBaseInCodeA;
    }

    public String getEc_base_in_code() {
        return ec_base_in_code;
    }

    public void setEc_base_in_code(String ecBaseInCode) {
        this.ec_base_in_code = ecBaseInCode;
    }

    public String getEc_base_in_code_a() {
        return ec_base_in_code_a;
    }

    public void setEc_base_in_code_a(String ecBaseInCodeA) {
        this.ec_base_in_code_a = ecBaseInCodeA;
    }

    public long getMax_item_pre_day() {
        return max_item_pre_day;
    }

    /**
     * Accepts any long, negative values and 0 included; neither this setter nor
     * setMax_item_pre_mon compares the two limits or checks their size.
     */
    public void setMax_item_pre_day(long maxItemPreDay) {
        this.max_item_pre_day = maxItemPreDay;
    }

    public long getMax_item_pre_mon() {
        return max_item_pre_mon;
    }

    public void setMax_item_pre_mon(long maxItemPreMon) {
        this.max_item_pre_mon = maxItemPreMon;
    }

    public long getDeliver_num() {
        return deliver_num;
    }

    /**
     * Overwrites the stored count outright rather than adding to it, so callers that count
     * deliveries must pass the running total.
     */
    public void setDeliver_num(long deliverNum) {
        this.deliver_num = deliverNum;
    }

    public String getForbid_start_time_a() {
        return forbid_start_time_a;
    }

    /**
     * Each forbid setter below replaces only its own half of a pair, so setting a start leaves the
     * matching end unchanged.
     */
    public void setForbid_start_time_a(String forbidStartTimeA) {
        this.forbid_start_time_a = forbidStartTimeA;
    }

    public String getForbid_end_time_a() {
        return forbid_end_time_a;
    }

    public void setForbid_end_time_a(String forbidEndTimeA) {
        this.forbid_end_time_a = forbidEndTimeA;
    }

    public String getForbid_start_time_b() {
        return forbid_start_time_b;
    }

    public void setForbid_start_time_b(String forbidStartTimeB) {
        this.forbid_start_time_b = forbidStartTimeB;
    }

    public String getForbid_end_time_b() {
        return forbid_end_time_b;
    }

    public void setForbid_end_time_b(String forbidEndTimeB) {
        this.forbid_end_time_b = forbidEndTimeB;
    }

    public String getForbid_start_time_c() {
        return forbid_start_time_c;
    }

    public void setForbid_start_time_c(String forbidStartTimeC) {
        this.forbid_start_time_c = forbidStartTimeC;
    }

    public String getForbid_end_time_c() {
        return forbid_end_time_c;
    }

    public void setForbid_end_time_c(String forbidEndTimeC) {
        this.forbid_end_time_c = forbidEndTimeC;
    }

    public String getForbid_start_time_d() {
        return forbid_start_time_d;
    }

    public void setForbid_start_time_d(String forbidStartTimeD) {
        this.forbid_start_time_d = forbidStartTimeD;
    }

    public String getForbid_end_time_d() {
        return forbid_end_time_d;
    }

    public void setForbid_end_time_d(String forbidEndTimeD) {
        this.forbid_end_time_d = forbidEndTimeD;
    }

    public String getIs_text_ecgn() {
        return is_text_ecgn;
    }

    public void setIs_text_ecgn(String isTextEcgn) {
        this.is_text_ecgn = isTextEcgn;
    }

    public int getDefault_ecgn_lang() {
        return default_ecgn_lang;
    }

    /**
     * Any int is kept as is; nothing here ties the value to which of text_ecgn_en or text_ecgn_zh
     * is filled in.
     */
    public void setDefault_ecgn_lang(int defaultEcgnLang) {
        this.default_ecgn_lang = defaultEcgnLang;
    }

    public String getText_ecgn_en() {
        return text_ecgn_en;
    }

    public void setText_ecgn_en(String textEcgnEn) {
        this.text_ecgn_en = textEcgnEn;
    }

    public String getText_ecgn_zh() {
        return text_ecgn_zh;
    }

    public void setText_ecgn_zh(String textEcgnZh) {
        this.text_ecgn_zh = textEcgnZh;
    }

    public Timestamp getFirst_date() {
        return first_date;
    }

    /**
     * A null argument is stored as null, and the getter then returns null rather than a default
     * time.
     */
    public void setFirst_date(Timestamp firstDate) {
        this.first_date = firstDate;
    }

    public Timestamp getOpr_eff_time() {
        return opr_eff_time;
    }

    public void setOpr_eff_time(Timestamp oprEffTime) {
        this.opr_eff_time = oprEffTime;
    }

    public String getOpr_seq_id() {
        return opr_seq_id;
    }

    public void setOpr_seq_id(String oprSeqId) {
        this.opr_seq_id = oprSeqId;
    }

    public String getPlat_sync_state() {
        return plat_sync_state;
    }

    public void setPlat_sync_state(String platSyncState) {
        this.plat_sync_state = platSyncState;
    }

    public String getAdmin_num() {
        return admin_num;
    }

    public void setAdmin_num(String adminNum) {
        this.admin_num = adminNum;
    }

    public String getMas_id() {
        return mas_id;
    }

    public void setMas_id(String masId) {
        this.mas_id = masId;
    }

    public Timestamp getStart_date() {
        return start_date;
    }

    /**
     * start_date and end_date are set independently, and no check here keeps start_date before
     * end_date.
     */
    public void setStart_date(Timestamp startDate) {
        this.start_date = startDate;
    }

    public Timestamp getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Timestamp endDate) {
        this.end_date = endDate;
    }

    public String getModify_tag() {
        return modify_tag;
    }

    /**
     * Free text with no allowed-value check; it is stored exactly as passed.
     */
    public void setModify_tag(String modifyTag) {
        this.modify_tag = modifyTag;
    }

    public String getUpdate_depart_id() {
        return update_depart_id;
    }

    public void setUpdate_depart_id(String updateDepartId) {
        this.update_depart_id = updateDepartId;
    }

    public String getUpdate_staff_id() {
        return update_staff_id;
    }

    public void setUpdate_staff_id(String updateStaffId) {
        this.update_staff_id = updateStaffId;
    }

    public Timestamp getUpdate_time() {
        return update_time;
    }

    /**
     * Must be set explicitly by the caller, as the class never fills in the time itself.
     */
    public void setUpdate_time(Timestamp updateTime) {
        this.update_time = updateTime;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what makes this assignment reach the
     * field.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRsrv_num1() {
        return rsrv_num1;
    }

    /**
     * Takes an int, so a long value has to be cast by the caller, which drops its high bits beyond
     * the int range.
     */
    public void setRsrv_num1(int rsrvNum1) {
        this.rsrv_num1 = rsrvNum1;
    }

    public int getRsrv_num2() {
        return rsrv_num2;
    }

    public void setRsrv_num2(int rsrvNum2) {
        this.rsrv_num2 = rsrvNum2;
    }

    public int getRsrv_num3() {
        return rsrv_num3;
    }

    public void setRsrv_num3(int rsrvNum3) {
        this.rsrv_num3 = rsrvNum3;
    }

    public long getRsrv_num4() {
        return rsrv_num4;
    }

    /**
     * Takes a long, unlike setRsrv_num1 to setRsrv_num3, so it holds the full range without a
     * cast.
     */
    public void setRsrv_num4(long rsrvNum4) {
        this.rsrv_num4 = rsrvNum4;
    }

    public long getRsrv_num5() {
        return rsrv_num5;
    }

    public void setRsrv_num5(long rsrvNum5) {
        this.rsrv_num5 = rsrvNum5;
    }

    public String getRsrv_str1() {
        return rsrv_str1;
    }

    public void setRsrv_str1(String rsrvStr1) {
        this.rsrv_str1 = rsrvStr1;
    }

    public String getRsrv_str2() {
        return rsrv_str2;
    }

    public void setRsrv_str2(String rsrvStr2) {
        this.rsrv_str2 = rsrvStr2;
    }

    public String getRsrv_str3() {
        return rsrv_str3;
    }

    public void setRsrv_str3(String rsrvStr3) {
        this.rsrv_str3 = rsrvStr3;
    }

    public String getRsrv_str4() {
        return rsrv_str4;
    }

    public void setRsrv_str4(String rsrvStr4) {
        this.rsrv_str4 = rsrvStr4;
    }

    public String getRsrv_str5() {
        return rsrv_str5;
    }

    public void setRsrv_str5(String rsrvStr5) {
        this.rsrv_str5 = rsrvStr5;
    }

    public Timestamp getRsrv_date1() {
        return rsrv_date1;
    }

    /**
     * Stores the reference itself, so the same mutable Timestamp is shared with the caller, as
     * with every Timestamp setter here.
     */
    public void setRsrv_date1(Timestamp rsrvDate1) {
        this.rsrv_date1 = rsrvDate1;
    }

    public Timestamp getRsrv_date2() {
        return rsrv_date2;
    }

    public void setRsrv_date2(Timestamp rsrvDate2) {
        this.rsrv_date2 = rsrvDate2;
    }

    public Timestamp getRsrv_date3() {
        return rsrv_date3;
    }

    public void setRsrv_date3(Timestamp rsrvDate3) {
        this.rsrv_date3 = rsrvDate3;
    }

    public String getRsrv_tag1() {
        return rsrv_tag1;
    }

    public void setRsrv_tag1(String rsrvTag1) {
        this.rsrv_tag1 = rsrvTag1;
    }

    public String getRsrv_tag2() {
        return rsrv_tag2;
    }

    public void setRsrv_tag2(String rsrvTag2) {
        this.rsrv_tag2 = rsrvTag2;
    }

    public String getRsrv_tag3() {
        return rsrv_tag3;
    }

    public void setRsrv_tag3(String rsrvTag3) {
        this.rsrv_tag3 = rsrvTag3;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int serviceId) {
        this.service_id = serviceId;
    }

    /**
     * The setter comes before its getter here, and the parameter shadows the field, so this. is
     * needed; the order of these methods does not matter.
     */
    public void setIs_need_pf(String is_need_pf) {
        this.is_need_pf = is_need_pf;
    }

    public String getIs_need_pf() {
        return is_need_pf;
    }

    /**
     * The annotation makes the compiler reject this method if it ever stops overriding
     * Object.toString.
     */
    @Override
    public String toString() {
        // Fields are printed in alphabetical order rather than declaration order, and every field
        // declared in this class appears. Null Strings and Timestamps print as "null", and
        // Timestamps are printed through their own toString. For example, a new instance prints
        // "TradeGrpPlatSvcVo [accept_month=0, access_mode=null, access_number=null, ..." and ends
        // with "user_id=0]".
        return "TradeGrpPlatSvcVo [accept_month=" + accept_month + ", access_mode=" + access_mode
                + ", access_number=" + access_number + ", admin_num=" + admin_num + ", auth_code=" + auth_code
                + ", bill_type=" + bill_type + ", billing_mode=" + billing_mode + ", billing_type=" + billing_type
                + ", biz_attr=" + biz_attr + ", biz_code=" + biz_code + ", biz_in_code=" + biz_in_code
                + ", biz_name=" + biz_name + ", biz_pri=" + biz_pri + ", biz_state_code=" + biz_state_code
                + ", biz_status=" + biz_status + ", biz_type_code=" + biz_type_code + ", crm_biz_type_code="
                + crm_biz_type_code + ", cs_tel=" + cs_tel + ", cs_url=" + cs_url + ", default_ecgn_lang="
                + default_ecgn_lang + ", deliver_num=" + deliver_num + ", ec_base_in_code=" + ec_base_in_code
                + ", ec_base_in_code_a=" + ec_base_in_code_a + ", end_date=" + end_date + ", first_date=" + first_date
                + ", forbid_end_time_a=" + forbid_end_time_a + ", forbid_end_time_b=" + forbid_end_time_b
                + ", forbid_end_time_c=" + forbid_end_time_c + ", forbid_end_time_d=" + forbid_end_time_d
                + ", forbid_start_time_a=" + forbid_start_time_a + ", forbid_start_time_b=" + forbid_start_time_b
                + ", forbid_start_time_c=" + forbid_start_time_c + ", forbid_start_time_d=" + forbid_start_time_d
                + ", group_id=" + group_id + ", inst_id=" + inst_id + ", intf_tag=" + intf_tag + ", intro_url="
                + intro_url + ", is_need_pf=" + is_need_pf + ", is_text_ecgn=" + is_text_ecgn + ", mas_id=" + mas_id
                + ", max_item_pre_day=" + max_item_pre_day + ", max_item_pre_mon=" + max_item_pre_mon
                + ", modify_tag=" + modify_tag + ", oper_state=" + oper_state + ", opr_eff_time=" + opr_eff_time
                + ", opr_seq_id=" + opr_seq_id + ", plat_code=" + plat_code + ", plat_sync_state=" + plat_sync_state
                + ", pre_charge=" + pre_charge + ", price=" + price + ", remark=" + remark + ", rsrv_date1="
                + rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3 + ", rsrv_num1="
                + rsrv_num1 + ", rsrv_num2=" + rsrv_num2 + ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4=" + rsrv_num4
                + ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
                + ", rsrv_str3=" + rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
                + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2 + ", rsrv_tag3=" + rsrv_tag3
                + ", serial_number=" + serial_number + ", serv_code=" + serv_code + ", serv_type=" + serv_type
                + ", service_id=" + service_id + ", si_base_in_code=" + si_base_in_code + ", si_base_in_code_a="
                + si_base_in_code_a + ", sp_code=" + sp_code + ", start_date=" + start_date + ", text_ecgn_en="
                + text_ecgn_en + ", text_ecgn_zh=" + text_ecgn_zh + ", trade_id=" + trade_id + ", update_depart_id="
                + update_depart_id + ", update_staff_id=" + update_staff_id + ", update_time=" + update_time
                + ", usage_desc=" + usage_desc + ", user_id=" + user_id + "]";
    }

}
