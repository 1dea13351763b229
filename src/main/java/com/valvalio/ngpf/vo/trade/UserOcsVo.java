/*
 * Carries 36 values as a mutable bean that extends TradeAbstractVo, pairing each private field
 * with a getter and a setter and adding a toString that prints every field. Each setter assigns
 * its argument straight to the matching field and each getter returns it, with no checks,
 * conversions or links between fields, so the order of calls does not matter. Setter parameters
 * use camelCase names while fields use underscores. Fields left unset hold Java defaults: 0 for
 * the int and long fields and null for the String and Timestamp fields.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

public class UserOcsVo extends TradeAbstractVo
{

	/**
	 * trade_id, inst_id and user_id are primitive longs, so an unset id reads back as 0, never
	 * null, and callers cannot use null to detect a missing value.
	 */
	private long trade_id;
	private String intf_tag;
	/**
	 * Any int is stored as given; no range is checked here.
	 */
	private int accept_month;
	private long inst_id;
	private int partition_id;
	private long user_id;
	private String serial_number;
	private String eparchy_code;
	private String monitor_type;
	private String user_type_code;
	private String status;
	/**
	 * Nothing here checks that end_date falls after start_date or that update_time is set when
	 * other fields change.
	 */
	private Timestamp start_date;
	private Timestamp end_date;
	private Timestamp update_time;
	private String update_staff_id;
	private String update_depart_id;
	private String remark;
	/**
	 * rsrv_num1 to rsrv_num3 are int while rsrv_num4 and rsrv_num5 are long. A long value bound
	 * for one of the int setters needs a cast that wraps silently, e.g. (int) 3000000000L stores
	 * -1294967296.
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
	/**
	 * Like start_date, end_date and update_time, these Timestamp fields hold the caller's object
	 * rather than a copy. A later setTime on that object therefore shows through the getter and
	 * toString.
	 */
	private Timestamp rsrv_date1;
	private Timestamp rsrv_date2;
	private Timestamp rsrv_date3;
	/**
	 * rsrv_tag1 to rsrv_tag3 are plain Strings with no length or value rule enforced here.
	 */
	private String rsrv_tag1;
	private String rsrv_tag2;
	private String rsrv_tag3;
	private String biz_type;
	/**
	 * monitor_flag, monitor_type and monitor_rule_code are set separately; the bean does not keep
	 * them consistent with one another.
	 */
	private String monitor_flag;
	private String monitor_rule_code;

	public long getTrade_id()
	{
		return trade_id;
	}

	public void setTrade_id(long tradeId)
	{
		this.trade_id = tradeId;
	}

	public String getIntf_tag()
	{
		return intf_tag;
	}

	public void setIntf_tag(String intfTag)
	{
		this.intf_tag = intfTag;
	}

	public int getAccept_month()
	{
		return accept_month;
	}

	public void setAccept_month(int acceptMonth)
	{
		this.accept_month = acceptMonth;
	}

	public long getInst_id()
	{
		return inst_id;
	}

	public void setInst_id(long instId)
	{
		this.inst_id = instId;
	}

	public int getPartition_id()
	{
		return partition_id;
	}

	public void setPartition_id(int partitionId)
	{
		this.partition_id = partitionId;
	}

	public long getUser_id()
	{
		return user_id;
	}

	public void setUser_id(long userId)
	{
		this.user_id = userId;
	}

	public String getSerial_number()
	{
		return serial_number;
	}

	public void setSerial_number(String serialNumber)
	{
		this.serial_number = serialNumber;
	}

	public String getEparchy_code()
	{
		return eparchy_code;
	}

	public void setEparchy_code(String eparchyCode)
	{
		this.eparchy_code = eparchyCode;
	}

	public String getMonitor_type()
	{
		return monitor_type;
	}

	public void setMonitor_type(String monitorType)
	{
		this.monitor_type = monitorType;
	}

	public String getUser_type_code()
	{
		return user_type_code;
	}

	public void setUser_type_code(String userTypeCode)
	{
		this.user_type_code = userTypeCode;
	}

	public String getStatus()
	{
		return status;
	}

	/**
	 * The parameter shares the field's name, so the this. prefix is what makes the assignment
	 * reach the field. Without it the parameter would be assigned to itself and the field would
	 * stay unchanged. The same holds for setRemark.
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}

	public Timestamp getStart_date()
	{
		return start_date;
	}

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

	public Timestamp getUpdate_time()
	{
		return update_time;
	}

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

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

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
	 * Takes a long, unlike setRsrv_num1 to setRsrv_num3, so large values need no cast here.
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

	public String getBiz_type()
	{
		return biz_type;
	}

	public void setBiz_type(String bizType)
	{
		this.biz_type = bizType;
	}

	public String getMonitor_flag()
	{
		return monitor_flag;
	}

	public void setMonitor_flag(String monitorFlag)
	{
		this.monitor_flag = monitorFlag;
	}

	public String getMonitor_rule_code()
	{
		return monitor_rule_code;
	}

	public void setMonitor_rule_code(String monitorRuleCode)
	{
		this.monitor_rule_code = monitorRuleCode;
	}

	@Override
	public String toString()
	{
		// Prints all 36 fields sorted alphabetically by name rather than in declaration order, so
		// accept_month comes first and trade_id near the end. A null reference prints as "null".
		// super.toString() is not called, so no state from TradeAbstractVo appears. An untouched
		// object yields text beginning "UserOcsVo [accept_month=0, biz_type=null, end_date=null,
		// eparchy_code=null, inst_id=0". A field added to the class is left out of this output
		// until it is added to this concatenation.
		return "UserOcsVo [accept_month=" + accept_month + ", biz_type=" + biz_type + ", end_date=" + end_date + ", eparchy_code="
				+ eparchy_code + ", inst_id=" + inst_id + ", intf_tag=" + intf_tag + ", monitor_flag=" + monitor_flag
				+ ", monitor_rule_code=" + monitor_rule_code + ", monitor_type=" + monitor_type + ", partition_id=" + partition_id
				+ ", remark=" + remark + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3
				+ ", rsrv_num1=" + rsrv_num1 + ", rsrv_num2=" + rsrv_num2 + ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4=" + rsrv_num4
				+ ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3
				+ ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5 + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2
				+ ", rsrv_tag3=" + rsrv_tag3 + ", serial_number=" + serial_number + ", start_date=" + start_date + ", status=" + status
				+ ", trade_id=" + trade_id + ", update_depart_id=" + update_depart_id + ", update_staff_id=" + update_staff_id
				+ ", update_time=" + update_time + ", user_id=" + user_id + ", user_type_code=" + user_type_code + "]";
	}



}
