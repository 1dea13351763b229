package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * 此类为TF_B_TRADE_SVCSTATE 表 功能：
 * 
 */
public class TradeSvcStateVo extends TradeAbstractVo{
	/**
	 * Primitive fields start at 0 when no setter has run, so a zero here cannot be told apart from
	 * a value that was never set. The same holds for every int and long field below.
	 */
	private long trade_id;//发移动生产成功定单号
	/**
	 * Nothing in this class checks the range or format of this value. Any int is stored as given.
	 */
	private int accept_month;//帐期
	private String intf_tag;//接口配置标识
	/**
	 * This is held as an int and stored with no check. It is not computed from accept_month or
	 * user_id anywhere in this class.
	 */
	private int partition_id;//分区字段
	private long user_id;//用户标识
	private int service_id;//服务标识
	private String main_tag;//是否主服务
	private String state_code;//服务状态编码
	/**
	 * Timestamp objects are mutable, and the setters keep the caller's object rather than a copy.
	 * A later change to that object shows up here and in toString.
	 */
	private Timestamp start_date;//开始生效时间
	/**
	 * No check ties this to start_date, so an end before the start is stored as given.
	 */
	private Timestamp end_date;//结束生效时间
    /**
     * This is a free String, so values other than 0 to 3, or null, are accepted without complaint.
     */
    private String modify_tag;//用于表插入更新删除标记，0：新增，1：修改，2：删除，3：不改变
    private Timestamp update_time;//中间表记录插入时间
    private String update_staff_id;//修改工号
    private String update_depart_id;//修改部门
    private String remark;//备注
    /**
     * rsrv_num1 to rsrv_num3 are int while rsrv_num4 and rsrv_num5 are long. Keep these types when
     * mapping columns, or large values will not fit.
     */
    private int rsrv_num1;//备用字段
    private int rsrv_num2;//备用字段
    private int rsrv_num3;//备用字段
    private long rsrv_num4;//备用字段
    private long rsrv_num5;//备用字段
    private String rsrv_str1;//备用字段
    private String rsrv_str2;//备用字段
    private String rsrv_str3;//备用字段
    private String rsrv_str4;//备用字段
    private String rsrv_str5;//备用字段
    private Timestamp rsrv_date1;//备用字段
    private Timestamp rsrv_date2;//备用字段
    private Timestamp rsrv_date3;//备用字段
    private String rsrv_tag1;//备用字段
    private String rsrv_tag2;//备用字段
    private String rsrv_tag3;//备用字段
  
	//平台返回添加属性
	private String sp_code; 
	private String biz_code; 
	private String biz_type_code; 
	private String bill_type; 
	private String biz_attr; 
	private String plat_code; 
	private String serv_type; 
	/**
	 * inst_id is declared among the platform-return fields but is a long, so it reads as 0 until
	 * it is set.
	 */
	private long inst_id;
	/**
	 * This is kept as a String, not a boolean, so null, empty and any other text stay distinct
	 * from one another.
	 */
	private String is_need_pf;
	/**
	 * @return the partition_id
	 */
	public int getPartition_id() {
		return partition_id;
	}
	/**
	 * @param partitionId
	 *            the partition_id to set
	 */
	public void setPartition_id(int partitionId) {
		// The parameter is copied straight into the field. No bounds are checked.
		partition_id = partitionId;
	}
	
	/**
	 * @return inst_id;
	 */
	public long getInst_id() {
		return inst_id;
	}
	/**
	 * @param inst_id
	 */
	public void setInst_id(long instId) {
		// The parameter name differs from the field, so a plain assignment with no this prefix is
		// enough.
		inst_id = instId;
	}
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
	 * @return the trade_id
	 */
	public long getTrade_id() {
		// A value of 0 means trade_id was never set, since no constructor here assigns it.
		return trade_id;
	}
	/**
	 * This setter has no doc comment, unlike its neighbours. It stores the long with no check.
	 */
	public void setTrade_id(long tradeId) {
		trade_id = tradeId;
	}
	/**
	 * @return the accept_month
	 */
	public int getAccept_month() {
		return accept_month;
	}
	/**
	 * @param accept_month the accept_month to set
	 */
	public void setAccept_month(int acceptMonth) {
		accept_month = acceptMonth;
	}
	/**
	 * @return the intf_tag
	 */
	public String getIntf_tag() {
		return intf_tag;
	}
	/**
	 * @param intf_tag the intf_tag to set
	 */
	public void setIntf_tag(String intf_tag) {
		// The parameter has the same name as the field, so the this prefix is required. Without it
		// the assignment would only change the parameter.
		this.intf_tag = intf_tag;
	}
	/**
	 * @return the user_id
	 */
	public long getUser_id() {
		return user_id;
	}
	/**
	 * @param user_id the user_id to set
	 */
	public void setUser_id(long userId) {
		user_id = userId;
	}
	/**
	 * @return the service_id
	 */
	public int getService_id() {
		return service_id;
	}
	/**
	 * @param service_id the service_id to set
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
	 * @param main_tag the main_tag to set
	 */
	public void setMain_tag(String mainTag) {
		main_tag = mainTag;
	}
	/**
	 * @return the state_code
	 */
	public String getState_code() {
		return state_code;
	}
	/**
	 * @param state_code the state_code to set
	 */
	public void setState_code(String stateCode) {
		state_code = stateCode;
	}
	/**
	 * @return the start_date
	 */
	public Timestamp getStart_date() {
		return start_date;
	}
	/**
	 * @param start_date the start_date to set
	 */
	public void setStart_date(Timestamp startDate) {
		// This stores the same reference that was passed in, so null clears the field.
		start_date = startDate;
	}
	/**
	 * @return the end_date
	 */
	public Timestamp getEnd_date() {
		return end_date;
	}
	/**
	 * @param end_date the end_date to set
	 */
	public void setEnd_date(Timestamp endDate) {
		// A null end_date is accepted and prints as "null" in toString.
		end_date = endDate;
	}
	/**
	 * @return the modify_tag
	 */
	public String getModify_tag() {
		return modify_tag;
	}
	/**
	 * @param modify_tag the modify_tag to set
	 */
	public void setModify_tag(String modifyTag) {
		// The value is not validated against the codes listed on the field.
		modify_tag = modifyTag;
	}
	/**
	 * @return the update_time
	 */
	public Timestamp getUpdate_time() {
		return update_time;
	}
	/**
	 * @param update_time the update_time to set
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
	 * @param update_staff_id the update_staff_id to set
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
	 * @param update_depart_id the update_depart_id to set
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
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		// The this prefix is required here because the parameter shadows the field.
		this.remark = remark;
	}
	/**
	 * @return the rsrv_num1
	 */
	public int getRsrv_num1() {
		return rsrv_num1;
	}
	/**
	 * @param rsrv_num1 the rsrv_num1 to set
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
	 * @param rsrv_num2 the rsrv_num2 to set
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
	 * @param rsrv_num3 the rsrv_num3 to set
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
	 * @param rsrv_num4 the rsrv_num4 to set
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
	 * @param rsrv_num5 the rsrv_num5 to set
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
	 * @param rsrv_str1 the rsrv_str1 to set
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
	 * @param rsrv_str2 the rsrv_str2 to set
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
	 * @param rsrv_str3 the rsrv_str3 to set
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
	 * @param rsrv_str4 the rsrv_str4 to set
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
	 * @param rsrv_str5 the rsrv_str5 to set
	 */
	public void setRsrv_str5(String rsrvStr5) {
		rsrv_str5 = rsrvStr5;
	}
	/**
	 * @return the rsrv_date1
	 */
	public Timestamp getRsrv_date1() {
		return rsrv_date1;
	}
	/**
	 * @param rsrv_date1 the rsrv_date1 to set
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
	 * @param rsrv_date2 the rsrv_date2 to set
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
	 * @param rsrv_date3 the rsrv_date3 to set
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
	 * @param rsrv_tag1 the rsrv_tag1 to set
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
	 * @param rsrv_tag2 the rsrv_tag2 to set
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
	 * @param rsrv_tag3 the rsrv_tag3 to set
	 */
	public void setRsrv_tag3(String rsrvTag3) {
		rsrv_tag3 = rsrvTag3;
	}
	
	/**
	 * @return the is_need_pf
	 */
	public String getIs_need_pf() {
		return is_need_pf;
	}
	
	/**
	 * @param is_need_pf
	 */
	public void setIs_need_pf(String is_need_pf) {
		// The this prefix is required because the parameter shares the field's name.
		this.is_need_pf = is_need_pf;
	}
	
	/**
	 * Override toString:
	 * 
	 */
	 @Override
	 public String toString() {
		// This is a single-threaded builder used only for this call.
		StringBuilder sb = new StringBuilder();
		// The output lists the table fields in declaration order, followed by the platform fields.
		// Keep that order if anything parses or compares this text.
		sb.append("TradeSvcStateVo [trade_id=");
		sb.append(trade_id);
		sb.append(", accept_month=");
		sb.append(accept_month);
		sb.append(", intf_tag=");
		// StringBuilder.append prints a null String as the text "null", so unset String fields
		// appear as "null", not as empty text.
		sb.append(intf_tag);
		sb.append(", partition_id=");
		sb.append(partition_id);
		sb.append(", user_id=");
		sb.append(user_id);
		sb.append(", service_id=");
		sb.append(service_id);
		sb.append(", main_tag=");
		sb.append(main_tag);
		sb.append(", state_code=");
		sb.append(state_code);
		sb.append(", start_date=");
		// A Timestamp is appended through its own toString, in the form yyyy-mm-dd
		// hh:mm:ss.fffffffff, or as "null" when unset.
		sb.append(start_date);
		sb.append(", end_date=");
		sb.append(end_date);
		sb.append(", modify_tag=");
		sb.append(modify_tag);
		sb.append(", update_time=");
		sb.append(update_time);
		sb.append(", update_staff_id=");
		sb.append(update_staff_id);
		sb.append(", update_depart_id=");
		sb.append(update_depart_id);
		sb.append(", remark=");
		sb.append(remark);
		sb.append(", rsrv_num1=");
		// Unset number fields print as 0, not "null".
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
		sb.append(", rsrv_str2=");
		sb.append(rsrv_str2);
		sb.append(", rsrv_str3=");
		sb.append(rsrv_str3);
		sb.append(", rsrv_str4=");
		sb.append(rsrv_str4);
		sb.append(", rsrv_str5=");
		sb.append(rsrv_str5);
		sb.append(", rsrv_date1=");
		sb.append(rsrv_date1);
		sb.append(", rsrv_date2=");
		sb.append(rsrv_date2);
		sb.append(", rsrv_date3=");
		sb.append(rsrv_date3);
		sb.append(", rsrv_tag1=");
		sb.append(rsrv_tag1);
		sb.append(", rsrv_tag2=");
		sb.append(rsrv_tag2);
		sb.append(", rsrv_tag3=");
		sb.append(rsrv_tag3);
		sb.append(", sp_code=");
		sb.append(sp_code);
		sb.append(", biz_code=");
		sb.append(biz_code);
		sb.append(", biz_type_code=");
		sb.append(biz_type_code);
		sb.append(", bill_type=");
		sb.append(bill_type);
		sb.append(", biz_attr=");
		sb.append(biz_attr);
		sb.append(", plat_code=");
		sb.append(plat_code);
		sb.append(", serv_type=");
		sb.append(serv_type);		
		// inst_id is printed near the end, after serv_type, and not next to user_id. This follows
		// its position among the declared fields.
		sb.append(", inst_id=");
		sb.append(inst_id);
		sb.append(", is_need_pf=");
		sb.append(is_need_pf);
		// The closing bracket ends the list. A field added to the class will not appear here
		// unless an append pair is added too.
		sb.append("]");
		return sb.toString();
	}

}
