package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * 此类为TF_B_TRADE_SVC 表 功能：
 * 
 */
public class TradeSvcVo extends TradeAbstractVo {
    /**
     * Every primitive field starts at 0, so 0 stands both for "not set" and for a real zero.
     */
    private long trade_id;// * 发移动生产成功定单号
    /**
     * Unlike TradeSvcStateVo, intf_tag here comes before accept_month. toString nonetheless prints
     * both near the start.
     */
    private String intf_tag;
    private int accept_month;// * 帐期
    private long user_id;// * 用户标识
    /**
     * This is a second user identifier beside user_id. The two are set and read independently, and
     * no rule links them.
     */
    private long user_id_a;// * 用户UserA标识
    /**
     * product_id, package_id and service_id are int while the instance and campaign ids are long.
     * Keep these widths when mapping columns.
     */
    private int product_id;// * 产品标识
    private int package_id;// * 包标识
    private int service_id;// * 服务标识
    private String main_tag;// * 是否主服务
    /**
     * inst_id is a long that starts at 0, and it is printed in toString in alphabetical position.
     */
    private long inst_id;// * 产品实例标识
    private long campn_id;// * 促销活动标识
    /**
     * The setters keep the caller's Timestamp object, not a copy, so later changes to it are
     * visible here.
     */
    private Timestamp start_date;// * 开始生效时间
    /**
     * No check ties end_date to start_date.
     */
    private Timestamp end_date;// * 结束生效时间
    /**
     * This is a free String. Codes outside 0 to 3, or null, are stored without complaint.
     */
    private String modify_tag;// * 用于表插入更新删除标记，0：新增，1：修改，2：删除，3：不改变
    private Timestamp update_time;// * 中间表记录插入时间
    private String update_staff_id;
    private String update_depart_id;
    private String remark;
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
    /**
     * This class has ten rsrv_str fields where TradeSvcStateVo has five. Code copying between the
     * two must not expect rsrv_str6 to rsrv_str10 on the other side.
     */
    private String rsrv_str6;
    private String rsrv_str7;
    private String rsrv_str8;
    private String rsrv_str9;
    private String rsrv_str10;
    private Timestamp rsrv_date1;
    private Timestamp rsrv_date2;
    private Timestamp rsrv_date3;
    private String rsrv_tag1;
    private String rsrv_tag2;
    private String rsrv_tag3;
    /**
     * oper_code has no counterpart in TradeSvcStateVo.
     */
    private String oper_code;
    /**
     * This is kept as a String, not a boolean, so null, empty and any other text remain distinct.
     */
    private String is_need_pf;
    private String switch_id; //软交换标识
    private String switch_type_code;//软交换类型
    /**
     * This is stored as a String, so leading zeros and length are kept as given, with no format
     * check.
     */
    private String imsi;

    // 平台返回添加属性
    private String sp_code;
    private String biz_code;
    private String biz_type_code;
    private String bill_type;
    private String biz_attr;
    private String plat_code;
    private String serv_type;
    
    /**
     * @return the sp_code
     */
    public String getSp_code() {
        return sp_code;
    }

    /**
     * @param spCode
     *            the sp_code to set
     */
    public void setSp_code(String spCode) {
        sp_code = spCode;
    }

    /**
     * @return the biz_code
     */
    public String getBiz_code() {
        return biz_code;
    }

    /**
     * @param bizCode
     *            the biz_code to set
     */
    public void setBiz_code(String bizCode) {
        biz_code = bizCode;
    }

    /**
     * @return the biz_type_code
     */
    public String getBiz_type_code() {
        return biz_type_code;
    }

    /**
     * @param bizTypeCode
     *            the biz_type_code to set
     */
    public void setBiz_type_code(String bizTypeCode) {
        biz_type_code = bizTypeCode;
    }

    /**
     * @return the bill_type
     */
    public String getBill_type() {
        return bill_type;
    }

    /**
     * @param billType
     *            the bill_type to set
     */
    public void setBill_type(String billType) {
        bill_type = billType;
    }

    /**
     * @return the biz_attr
     */
    public String getBiz_attr() {
        return biz_attr;
    }

    /**
     * @param bizAttr
     *            the biz_attr to set
     */
    public void setBiz_attr(String bizAttr) {
        biz_attr = bizAttr;
    }

    /**
     * @return the plat_code
     */
    public String getPlat_code() {
        return plat_code;
    }

    /**
     * @param platCode
     *            the plat_code to set
     */
    public void setPlat_code(String platCode) {
        plat_code = platCode;
    }

    /**
     * @return the serv_type
     */
    public String getServ_type() {
        return serv_type;
    }

    /**
     * @param servType
     *            the serv_type to set
     */
    public void setServ_type(String servType) {
        serv_type = servType;
    }

    /**
     * 获取软交换标识
     * 
     * @return the switch_id
     */
    public String getSwitch_id() {
        return switch_id;
    }

    /**
     * 设置软交换标识
     * 
     * @param switchId
     *            the switch_id to set
     */
    public void setSwitch_id(String switchId) {
        // switch_id and switch_type_code are set separately, and nothing keeps them consistent
        // with each other.
        this.switch_id = switchId;
    }

    /**
     * 获取软交换类型
     * 
     * @return the switch_type_code
     */
    public String getSwitch_type_code() {
        return switch_type_code;
    }

    /**
     * 设置软交换类型
     * 
     * @param switchTypeCode
     *            the switch_type_code to set
     */
    public void setSwitch_type_code(String switchTypeCode) {
        this.switch_type_code = switchTypeCode;
    }

    /**
     * 功能：获取IMSI
     * 
     * @return the imsi
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * 功能：设置IMSI
     * 
     * @param imsi
     *            the imsi to set
     */
    public void setImsi(String imsi) {
        // The this prefix is required because the parameter shadows the field.
        this.imsi = imsi;
    }

    /**
     * @return the trade_id
     */
    public long getTrade_id() {
        return trade_id;
    }

    /**
     * This setter has no doc comment, unlike its neighbours. It stores the long as given.
     */
    public void setTrade_id(long tradeId) {
        trade_id = tradeId;
    }

    /**
     * @return the intf_tag
     */
    public String getIntf_tag() {
        return intf_tag;
    }

    /**
     * @param intf_tag
     *            the intf_tag to set
     */
    public void setIntf_tag(String intf_tag) {
        // The this prefix is required because the parameter has the field's name.
        this.intf_tag = intf_tag;
    }

    /**
     * @return the accept_month
     */
    public int getAccept_month() {
        return accept_month;
    }

    /**
     * @param accept_month
     *            the accept_month to set
     */
    public void setAccept_month(int acceptMonth) {
        accept_month = acceptMonth;
    }

    /**
     * @return the user_id
     */
    public long getUser_id() {
        return user_id;
    }

    /**
     * @param user_id
     *            the user_id to set
     */
    public void setUser_id(long userId) {
        user_id = userId;
    }

    /**
     * @return the user_id_a
     */
    public long getUser_id_a() {
        return user_id_a;
    }

    /**
     * @param user_id_a
     *            the user_id_a to set
     */
    public void setUser_id_a(long userIdA) {
        // This stores the value with no comparison to user_id.
        user_id_a = userIdA;
    }

    /**
     * @return the product_id
     */
    public int getProduct_id() {
        return product_id;
    }

    /**
     * @param product_id
     *            the product_id to set
     */
    public void setProduct_id(int productId) {
        product_id = productId;
    }

    /**
     * @return the package_id
     */
    public int getPackage_id() {
        return package_id;
    }

    /**
     * @param package_id
     *            the package_id to set
     */
    public void setPackage_id(int packageId) {
        package_id = packageId;
    }

    /**
     * @return the service_id
     */
    public int getService_id() {
        return service_id;
    }

    /**
     * @param service_id
     *            the service_id to set
     */
    public void setService_id(int serviceId) {
        service_id = serviceId;
    }

    /**
     * @return the main_tag
     */
    public String getMain_tag() {
        return main_tag;
    }

    /**
     * @param main_tag
     *            the main_tag to set
     */
    public void setMain_tag(String mainTag) {
        main_tag = mainTag;
    }

    /**
     * @return the inst_id
     */
    public long getInst_id() {
        return inst_id;
    }

    /**
     * @param inst_id
     *            the inst_id to set
     */
    public void setInst_id(long instId) {
        inst_id = instId;
    }

    /**
     * @return the campn_id
     */
    public long getCampn_id() {
        return campn_id;
    }

    /**
     * @param campn_id
     *            the campn_id to set
     */
    public void setCampn_id(long campnId) {
        // A value of 0 is stored the same way as any other, so it cannot mark "no campaign" apart
        // from an unset field.
        campn_id = campnId;
    }

    /**
     * @return the start_date
     */
    public Timestamp getStart_date() {
        return start_date;
    }

    /**
     * @param start_date
     *            the start_date to set
     */
    public void setStart_date(Timestamp startDate) {
        start_date = startDate;
    }

    /**
     * @return the end_date
     */
    public Timestamp getEnd_date() {
        return end_date;
    }

    /**
     * @param end_date
     *            the end_date to set
     */
    public void setEnd_date(Timestamp endDate) {
        // A null end_date is accepted and prints as "null".
        end_date = endDate;
    }

    /**
     * @return the modify_tag
     */
    public String getModify_tag() {
        return modify_tag;
    }

    /**
     * @param modify_tag
     *            the modify_tag to set
     */
    public void setModify_tag(String modifyTag) {
        // No validation is done against the listed codes.
        modify_tag = modifyTag;
    }

    /**
     * @return the update_time
     */
    public Timestamp getUpdate_time() {
        return update_time;
    }

    /**
     * @param update_time
     *            the update_time to set
     */
    public void setUpdate_time(Timestamp updateTime) {
        update_time = updateTime;
    }

    /**
     * @return the update_staff_id
     */
    public String getUpdate_staff_id() {
        return update_staff_id;
    }

    /**
     * @param update_staff_id
     *            the update_staff_id to set
     */
    public void setUpdate_staff_id(String updateStaffId) {
        update_staff_id = updateStaffId;
    }

    /**
     * @return the update_depart_id
     */
    public String getUpdate_depart_id() {
        return update_depart_id;
    }

    /**
     * @param update_depart_id
     *            the update_depart_id to set
     */
    public void setUpdate_depart_id(String updateDepartId) {
        update_depart_id = updateDepartId;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark
     *            the remark to set
     */
    public void setRemark(String remark) {
        // The this prefix is required because the parameter shadows the field.
        this.remark = remark;
    }

    /**
     * @return the rsrv_num1
     */
    public int getRsrv_num1() {
        return rsrv_num1;
    }

    /**
     * @param rsrv_num1
     *            the rsrv_num1 to set
     */
    public void setRsrv_num1(int rsrvNum1) {
        rsrv_num1 = rsrvNum1;
    }

    /**
     * @return the rsrv_num2
     */
    public int getRsrv_num2() {
        return rsrv_num2;
    }

    /**
     * @param rsrv_num2
     *            the rsrv_num2 to set
     */
    public void setRsrv_num2(int rsrvNum2) {
        rsrv_num2 = rsrvNum2;
    }

    /**
     * @return the rsrv_num3
     */
    public int getRsrv_num3() {
        return rsrv_num3;
    }

    /**
     * @param rsrv_num3
     *            the rsrv_num3 to set
     */
    public void setRsrv_num3(int rsrvNum3) {
        rsrv_num3 = rsrvNum3;
    }

    /**
     * @return the rsrv_num4
     */
    public long getRsrv_num4() {
        return rsrv_num4;
    }

    /**
     * @param rsrv_num4
     *            the rsrv_num4 to set
     */
    public void setRsrv_num4(long rsrvNum4) {
        rsrv_num4 = rsrvNum4;
    }

    /**
     * @return the rsrv_num5
     */
    public long getRsrv_num5() {
        return rsrv_num5;
    }

    /**
     * @param rsrv_num5
     *            the rsrv_num5 to set
     */
    public void setRsrv_num5(long rsrvNum5) {
        rsrv_num5 = rsrvNum5;
    }

    /**
     * @return the rsrv_str1
     */
    public String getRsrv_str1() {
        return rsrv_str1;
    }

    /**
     * @param rsrv_str1
     *            the rsrv_str1 to set
     */
    public void setRsrv_str1(String rsrvStr1) {
        rsrv_str1 = rsrvStr1;
    }

    /**
     * @return the rsrv_str2
     */
    public String getRsrv_str2() {
        return rsrv_str2;
    }

    /**
     * @param rsrv_str2
     *            the rsrv_str2 to set
     */
    public void setRsrv_str2(String rsrvStr2) {
        rsrv_str2 = rsrvStr2;
    }

    /**
     * @return the rsrv_str3
     */
    public String getRsrv_str3() {
        return rsrv_str3;
    }

    /**
     * @param rsrv_str3
     *            the rsrv_str3 to set
     */
    public void setRsrv_str3(String rsrvStr3) {
        rsrv_str3 = rsrvStr3;
    }

    /**
     * @return the rsrv_str4
     */
    public String getRsrv_str4() {
        return rsrv_str4;
    }

    /**
     * @param rsrv_str4
     *            the rsrv_str4 to set
     */
    public void setRsrv_str4(String rsrvStr4) {
        rsrv_str4 = rsrvStr4;
    }

    /**
     * @return the rsrv_str5
     */
    public String getRsrv_str5() {
        return rsrv_str5;
    }

    /**
     * @param rsrv_str5
     *            the rsrv_str5 to set
     */
    public void setRsrv_str5(String rsrvStr5) {
        rsrv_str5 = rsrvStr5;
    }

    /**
     * @return the rsrv_str6
     */
    public String getRsrv_str6() {
        return rsrv_str6;
    }

    /**
     * @param rsrv_str6
     *            the rsrv_str6 to set
     */
    public void setRsrv_str6(String rsrvStr6) {
        rsrv_str6 = rsrvStr6;
    }

    /**
     * @return the rsrv_str7
     */
    public String getRsrv_str7() {
        return rsrv_str7;
    }

    /**
     * @param rsrv_str7
     *            the rsrv_str7 to set
     */
    public void setRsrv_str7(String rsrvStr7) {
        rsrv_str7 = rsrvStr7;
    }

    /**
     * @return the rsrv_str8
     */
    public String getRsrv_str8() {
        return rsrv_str8;
    }

    /**
     * @param rsrv_str8
     *            the rsrv_str8 to set
     */
    public void setRsrv_str8(String rsrvStr8) {
        rsrv_str8 = rsrvStr8;
    }

    /**
     * @return the rsrv_str9
     */
    public String getRsrv_str9() {
        return rsrv_str9;
    }

    /**
     * @param rsrv_str9
     *            the rsrv_str9 to set
     */
    public void setRsrv_str9(String rsrvStr9) {
        rsrv_str9 = rsrvStr9;
    }

    /**
     * @return the rsrv_str10
     */
    public String getRsrv_str10() {
        return rsrv_str10;
    }

    /**
     * @param rsrv_str10
     *            the rsrv_str10 to set
     */
    public void setRsrv_str10(String rsrvStr10) {
        rsrv_str10 = rsrvStr10;
    }

    /**
     * @return the rsrv_date1
     */
    public Timestamp getRsrv_date1() {
        return rsrv_date1;
    }

    /**
     * @param rsrv_date1
     *            the rsrv_date1 to set
     */
    public void setRsrv_date1(Timestamp rsrvDate1) {
        rsrv_date1 = rsrvDate1;
    }

    /**
     * @return the rsrv_date2
     */
    public Timestamp getRsrv_date2() {
        return rsrv_date2;
    }

    /**
     * @param rsrv_date2
     *            the rsrv_date2 to set
     */
    public void setRsrv_date2(Timestamp rsrvDate2) {
        rsrv_date2 = rsrvDate2;
    }

    /**
     * @return the rsrv_date3
     */
    public Timestamp getRsrv_date3() {
        return rsrv_date3;
    }

    /**
     * @param rsrv_date3
     *            the rsrv_date3 to set
     */
    public void setRsrv_date3(Timestamp rsrvDate3) {
        rsrv_date3 = rsrvDate3;
    }

    /**
     * @return the rsrv_tag1
     */
    public String getRsrv_tag1() {
        return rsrv_tag1;
    }

    /**
     * @param rsrv_tag1
     *            the rsrv_tag1 to set
     */
    public void setRsrv_tag1(String rsrvTag1) {
        rsrv_tag1 = rsrvTag1;
    }

    /**
     * @return the rsrv_tag2
     */
    public String getRsrv_tag2() {
        return rsrv_tag2;
    }

    /**
     * @param rsrv_tag2
     *            the rsrv_tag2 to set
     */
    public void setRsrv_tag2(String rsrvTag2) {
        rsrv_tag2 = rsrvTag2;
    }

    /**
     * @return the rsrv_tag3
     */
    public String getRsrv_tag3() {
        return rsrv_tag3;
    }

    /**
     * @param rsrv_tag3
     *            the rsrv_tag3 to set
     */
    public void setRsrv_tag3(String rsrvTag3) {
        rsrv_tag3 = rsrvTag3;
    }

    /**
     * Here the setter comes before the getter, the reverse of the rest of the class. The this
     * prefix is required because the parameter shadows the field.
     */
    public void setOper_code(String oper_code) {
        this.oper_code = oper_code;
    }

    public String getOper_code() {
        return oper_code;
    }

    /**
     * The this prefix is required, and any String, including null, is stored.
     */
    public void setIs_need_pf(String is_need_pf) {
        this.is_need_pf = is_need_pf;
    }

    public String getIs_need_pf() {
        return is_need_pf;
    }

    /**
     * The fields are printed in alphabetical order of their names, not in declaration order. This
     * differs from TradeSvcStateVo, so do not line up the two outputs by position.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The label matches the class name so that log lines can be told apart from
        // TradeSvcStateVo.
        sb.append("TradeSvcVo [trade_id=");
        sb.append(trade_id);
        sb.append(", intf_tag=");
        sb.append(intf_tag);
        sb.append(", accept_month=");
        sb.append(accept_month);
        sb.append(", bill_type=");
        sb.append(bill_type);
        sb.append(", biz_attr=");
        sb.append(biz_attr);
        sb.append(", biz_code=");
        sb.append(biz_code);
        sb.append(", biz_type_code=");
        sb.append(biz_type_code);
        sb.append(", campn_id=");
        sb.append(campn_id);
        sb.append(", end_date=");
        sb.append(end_date);
        // A null String prints as the text "null" through StringBuilder.append.
        sb.append(", imsi=");
        sb.append(imsi);
        sb.append(", inst_id=");
        sb.append(inst_id);
        sb.append(", is_need_pf=");
        sb.append(is_need_pf);
        sb.append(", main_tag=");
        sb.append(main_tag);
        sb.append(", modify_tag=");
        sb.append(modify_tag);
        sb.append(", oper_code=");
        sb.append(oper_code);
        sb.append(", package_id=");
        sb.append(package_id);
        sb.append(", plat_code=");
        sb.append(plat_code);
        sb.append(", product_id=");
        sb.append(product_id);
        sb.append(", remark=");
        sb.append(remark);
        // A Timestamp prints through its own toString, in the form yyyy-mm-dd hh:mm:ss.fffffffff,
        // or as "null".
        sb.append(", rsrv_date1=");
        sb.append(rsrv_date1);
        sb.append(", rsrv_date2=");
        sb.append(rsrv_date2);
        sb.append(", rsrv_date3=");
        sb.append(rsrv_date3);
        // Unset number fields print as 0.
        sb.append(", rsrv_num1=");
        sb.append(rsrv_num1);
        sb.append(", rsrv_num2=");
        sb.append(rsrv_num2);
        sb.append(", rsrv_num3=");
        sb.append(rsrv_num3);
        sb.append(", rsrv_num4=");
        sb.append(rsrv_num4);
        sb.append(", rsrv_num5=");
        sb.append(rsrv_num5);
        sb.append(", rsrv_str1=");
        sb.append(rsrv_str1);
        // Under plain text ordering, rsrv_str10 sorts right after rsrv_str1 and before rsrv_str2.
        // Keep this if the alphabetical order is kept.
        sb.append(", rsrv_str10=");
        sb.append(rsrv_str10);
        sb.append(", rsrv_str2=");
        sb.append(rsrv_str2);
        sb.append(", rsrv_str3=");
        sb.append(rsrv_str3);
        sb.append(", rsrv_str4=");
        sb.append(rsrv_str4);
        sb.append(", rsrv_str5=");
        sb.append(rsrv_str5);
        sb.append(", rsrv_str6=");
        sb.append(rsrv_str6);
        sb.append(", rsrv_str7=");
        sb.append(rsrv_str7);
        sb.append(", rsrv_str8=");
        sb.append(rsrv_str8);
        sb.append(", rsrv_str9=");
        sb.append(rsrv_str9);
        sb.append(", rsrv_tag1=");
        sb.append(rsrv_tag1);
        sb.append(", rsrv_tag2=");
        sb.append(rsrv_tag2);
        sb.append(", rsrv_tag3=");
        sb.append(rsrv_tag3);
        // serv_type sorts before service_id because "_" sorts before "i".
        sb.append(", serv_type=");
        sb.append(serv_type);
        sb.append(", service_id=");
        sb.append(service_id);
        sb.append(", sp_code=");
        sb.append(sp_code);
        sb.append(", start_date=");
        sb.append(start_date);
        sb.append(", switch_id=");
        sb.append(switch_id);
        sb.append(", switch_type_code=");
        sb.append(switch_type_code);
        sb.append(", update_depart_id=");
        sb.append(update_depart_id);
        sb.append(", update_staff_id=");
        sb.append(update_staff_id);
        sb.append(", update_time=");
        sb.append(update_time);
        sb.append(", user_id=");
        sb.append(user_id);
        sb.append(", user_id_a=");
        sb.append(user_id_a);
        // A newly added field must also be given an append pair in its alphabetical place, or it
        // will be missing from this output.
        sb.append("]");
        return sb.toString();
    }
}
