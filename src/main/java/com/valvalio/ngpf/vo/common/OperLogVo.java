/*
 * Holds one operation log record as a mutable bean of Strings, ints and java.sql.Timestamps.
 * Callers fill it through setters and read it through getters, with no validation, defaulting or
 * conversion. Each setter stores its argument as given, null included, and each getter returns the
 * stored value, so a Timestamp stays shared with whoever passed it in. toString is the only method
 * that reads more than one field. Nothing here is synchronized, so threads that write one shared
 * instance need their own coordination.
 */
package com.valvalio.ngpf.vo.common;

import java.sql.Timestamp;

public class OperLogVo {
	
	
	private String oprid;
	
	private String opr_type;
	
	private String opr_type_desc;
	
	private Timestamp opr_time;
	
	private String opr_staff_id;
	
	private String flow_id;
	
	private String flow_instance_id;
	
	private String node_templet_id;
	
	private String busi_sign;
	
	private String oper_code;
	
	private String area_id_list;
	
	private String serial_number;
	
	private String install_address;
	
	private String business_type;
	
	private Timestamp accept_date;
	
	private String subscribe_id;
	
	private String ibsysid;
	
	private String main_wacct_tag;
	
	private String cust_name;
	
	private String phone;
	
	private String remark;
	
	/**
	 * month is a primitive int and reads 0 until set. The setter takes any int without a range
	 * check.
	 */
	private int month;
	
	/**
	 * rsrv_num1 and rsrv_num2 are also primitives, so an unset value reads as 0, not null, and
	 * looks the same as a stored 0.
	 */
	private int rsrv_num1;
	
	private int rsrv_num2;
	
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
	 * The rsrv_date fields, like opr_time and accept_date, stay null until their setters run,
	 * because Timestamp is an object type.
	 */
	private Timestamp rsrv_date1;
	
	private Timestamp rsrv_date2;
	
	private Timestamp rsrv_date3;



	public String getOprid() {
		return oprid;
	}

	/**
	 * The parameter has the same name as the field, so this. is what makes the assignment reach
	 * the field. Without it the parameter would be assigned to itself and oprid would stay null.
	 */
	public void setOprid(String oprid) {
		this.oprid = oprid;
	}

	public String getOpr_type() {
		return opr_type;
	}

	/**
	 * Here the parameter is camelCase and differs from the field name, so the bare name on the
	 * left already means the field. Renaming the parameter to opr_type would silently turn this
	 * into a self-assignment.
	 */
	public void setOpr_type(String oprType) {
		opr_type = oprType;
	}

	public String getOpr_type_desc() {
		return opr_type_desc;
	}

	public void setOpr_type_desc(String oprTypeDesc) {
		opr_type_desc = oprTypeDesc;
	}

	public Timestamp getOpr_time() {
		return opr_time;
	}

	/**
	 * Stores the caller's Timestamp itself, not a copy. Changing that object later, for example
	 * with setTime, also changes opr_time here.
	 */
	public void setOpr_time(Timestamp oprTime) {
		opr_time = oprTime;
	}

	public String getOpr_staff_id() {
		return opr_staff_id;
	}

	public void setOpr_staff_id(String oprStaffId) {
		opr_staff_id = oprStaffId;
	}

	public String getFlow_id() {
		return flow_id;
	}

	public void setFlow_id(String flowId) {
		flow_id = flowId;
	}

	public String getFlow_instance_id() {
		return flow_instance_id;
	}

	public void setFlow_instance_id(String flowInstanceId) {
		flow_instance_id = flowInstanceId;
	}

	public String getNode_templet_id() {
		return node_templet_id;
	}

	public void setNode_templet_id(String nodeTempletId) {
		node_templet_id = nodeTempletId;
	}

	public String getBusi_sign() {
		return busi_sign;
	}

	public void setBusi_sign(String busiSign) {
		busi_sign = busiSign;
	}

	public String getOper_code() {
		return oper_code;
	}

	public void setOper_code(String operCode) {
		oper_code = operCode;
	}

	public String getArea_id_list() {
		return area_id_list;
	}

	public void setArea_id_list(String areaIdList) {
		area_id_list = areaIdList;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serialNumber) {
		serial_number = serialNumber;
	}

	public String getInstall_address() {
		return install_address;
	}

	public void setInstall_address(String installAddress) {
		install_address = installAddress;
	}

	public String getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(String businessType) {
		business_type = businessType;
	}

	public Timestamp getAccept_date() {
		return accept_date;
	}

	/**
	 * Same reference rule as setOpr_time: the passed Timestamp is shared, and null clears
	 * accept_date.
	 */
	public void setAccept_date(Timestamp acceptDate) {
		accept_date = acceptDate;
	}

	public String getSubscribe_id() {
		return subscribe_id;
	}

	public void setSubscribe_id(String subscribeId) {
		subscribe_id = subscribeId;
	}

	public String getIbsysid() {
		return ibsysid;
	}

	/**
	 * Uses this. for the same reason as setOprid: parameter and field share the name ibsysid.
	 */
	public void setIbsysid(String ibsysid) {
		this.ibsysid = ibsysid;
	}

	public String getMain_wacct_tag() {
		return main_wacct_tag;
	}

	public void setMain_wacct_tag(String mainWacctTag) {
		main_wacct_tag = mainWacctTag;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String custName) {
		cust_name = custName;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * phone, remark and month take the this. form as well, since each of these setters names its
	 * parameter after the field.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getRsrv_num1() {
		return rsrv_num1;
	}

	public void setRsrv_num1(int rsrvNum1) {
		rsrv_num1 = rsrvNum1;
	}

	public int getRsrv_num2() {
		return rsrv_num2;
	}

	public void setRsrv_num2(int rsrvNum2) {
		rsrv_num2 = rsrvNum2;
	}

	public String getRsrv_str1() {
		return rsrv_str1;
	}

	public void setRsrv_str1(String rsrvStr1) {
		rsrv_str1 = rsrvStr1;
	}

	public String getRsrv_str2() {
		return rsrv_str2;
	}

	public void setRsrv_str2(String rsrvStr2) {
		rsrv_str2 = rsrvStr2;
	}

	public String getRsrv_str3() {
		return rsrv_str3;
	}

	public void setRsrv_str3(String rsrvStr3) {
		rsrv_str3 = rsrvStr3;
	}

	public String getRsrv_str4() {
		return rsrv_str4;
	}

	public void setRsrv_str4(String rsrvStr4) {
		rsrv_str4 = rsrvStr4;
	}

	public String getRsrv_str5() {
		return rsrv_str5;
	}

	public void setRsrv_str5(String rsrvStr5) {
		rsrv_str5 = rsrvStr5;
	}

	public String getRsrv_str6() {
		return rsrv_str6;
	}

	public void setRsrv_str6(String rsrvStr6) {
		rsrv_str6 = rsrvStr6;
	}

	public String getRsrv_str7() {
		return rsrv_str7;
	}

	public void setRsrv_str7(String rsrvStr7) {
		rsrv_str7 = rsrvStr7;
	}

	public String getRsrv_str8() {
		return rsrv_str8;
	}

	public void setRsrv_str8(String rsrvStr8) {
		rsrv_str8 = rsrvStr8;
	}

	public String getRsrv_str9() {
		return rsrv_str9;
	}

	public void setRsrv_str9(String rsrvStr9) {
		rsrv_str9 = rsrvStr9;
	}

	public String getRsrv_str10() {
		return rsrv_str10;
	}

	public void setRsrv_str10(String rsrvStr10) {
		rsrv_str10 = rsrvStr10;
	}

	public Timestamp getRsrv_date1() {
		return rsrv_date1;
	}

	public void setRsrv_date1(Timestamp rsrvDate1) {
		rsrv_date1 = rsrvDate1;
	}

	public Timestamp getRsrv_date2() {
		return rsrv_date2;
	}

	public void setRsrv_date2(Timestamp rsrvDate2) {
		rsrv_date2 = rsrvDate2;
	}

	public Timestamp getRsrv_date3() {
		return rsrv_date3;
	}

	/**
	 * Like the other Timestamp setters, keeps the passed reference and lets null clear the field.
	 */
	public void setRsrv_date3(Timestamp rsrvDate3) {
		rsrv_date3 = rsrvDate3;
	}

	/**
	 * Prints every field in declaration order, from oprid through rsrv_date3, one name=value pair
	 * after another inside "OperLogVo [...]".
	 */
	@Override
	public String toString() {
		// Null values print as "null", ints as decimal digits and Timestamps in yyyy-mm-dd
		// hh:mm:ss.fffffffff form. A new field shows up here only if it is added to this chain by
		// hand.
		return "OperLogVo [oprid=" + oprid + ", opr_type=" + opr_type
				+ ", opr_type_desc=" + opr_type_desc + ", opr_time=" + opr_time
				+ ", opr_staff_id=" + opr_staff_id + ", flow_id=" + flow_id
				+ ", flow_instance_id=" + flow_instance_id
				+ ", node_templet_id=" + node_templet_id + ", busi_sign="
				+ busi_sign + ", oper_code=" + oper_code + ", area_id_list="
				+ area_id_list + ", serial_number=" + serial_number
				+ ", install_address=" + install_address + ", business_type="
				+ business_type + ", accept_date=" + accept_date
				+ ", subscribe_id=" + subscribe_id + ", ibsysid=" + ibsysid
				+ ", main_wacct_tag=" + main_wacct_tag + ", cust_name="
				+ cust_name + ", phone=" + phone + ", remark=" + remark
				+ ", month=" + month + ", rsrv_num1=" + rsrv_num1
				+ ", rsrv_num2=" + rsrv_num2 + ", rsrv_str1=" + rsrv_str1
				+ ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
				+ ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5
				+ ", rsrv_str6=" + rsrv_str6 + ", rsrv_str7=" + rsrv_str7
				+ ", rsrv_str8=" + rsrv_str8 + ", rsrv_str9=" + rsrv_str9
				+ ", rsrv_str10=" + rsrv_str10 + ", rsrv_date1=" + rsrv_date1
				+ ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3
				+ "]";
	}
	
	

	
}
