/*
 * Holds one record as plain mutable fields, each with a getter and a setter, and renders them all
 * through toString. The setters neither validate nor copy, and no method links one field to
 * another, so every value must be set on its own, in any order. An unset field keeps the Java
 * default: 0 for the int and long fields and null for the String and Timestamp fields. The class
 * has no synchronization, so sharing an instance across threads needs outside coordination.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * Extends TradeAbstractVo, but nothing in this class uses inherited members, and toString prints
 * only the fields declared here.
 */
public class TradeGrpMerchMebVo extends TradeAbstractVo
{

	private long trade_id;
	private int accept_month;
	private String intf_tag;
	private long inst_id;
	/**
	 * user_id and ec_user_id are both long, and serial_number and ec_serial_number are both
	 * String. No code here keeps a pair consistent, so setting an id leaves its serial number
	 * field unchanged.
	 */
	private long user_id;
	private String serial_number;
	/**
	 * Declared as int, unlike the long id fields, so a long value needs an explicit cast that
	 * keeps only the low 32 bits. Values above 2147483647 cannot be held.
	 */
	private int service_id;
	private long ec_user_id;
	private String ec_serial_number;
	/**
	 * product_order_id and product_offer_id are Strings, not numbers, so leading zeros and
	 * non-digit characters are kept as given. Comparing two of them needs equals rather than ==.
	 */
	private String product_order_id;
	private String product_offer_id;
	/**
	 * Plain String with no check in setStatus, so any text is accepted, including empty or null.
	 */
	private String status;
	/**
	 * Timestamp is mutable, and setStart_date stores the caller's own object. Changing that
	 * Timestamp afterwards changes what this instance reports. The same holds for end_date,
	 * update_time and rsrv_date1 to rsrv_date3.
	 */
	private Timestamp start_date;
	private Timestamp end_date;
	private String modify_tag;
	private Timestamp update_time;
	private String update_staff_id;
	private String update_depart_id;
	private String remark;
	/**
	 * rsrv_num1 to rsrv_num3 are int, while rsrv_num4 and rsrv_num5 are long. Only the last two
	 * accept a long argument without a cast.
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

	public long getTrade_id()
	{
		return trade_id;
	}

	public void setTrade_id(long trade_id)
	{
		this.trade_id = trade_id;
	}

	public int getAccept_month()
	{
		return accept_month;
	}

	public void setAccept_month(int accept_month)
	{
		this.accept_month = accept_month;
	}

	public String getIntf_tag()
	{
		return intf_tag;
	}

	public void setIntf_tag(String intf_tag)
	{
		this.intf_tag = intf_tag;
	}

	public long getInst_id()
	{
		return inst_id;
	}

	public void setInst_id(long inst_id)
	{
		this.inst_id = inst_id;
	}

	public long getUser_id()
	{
		return user_id;
	}

	public void setUser_id(long user_id)
	{
		this.user_id = user_id;
	}

	public String getSerial_number()
	{
		return serial_number;
	}

	public void setSerial_number(String serial_number)
	{
		this.serial_number = serial_number;
	}

	public int getService_id()
	{
		return service_id;
	}

	public void setService_id(int service_id)
	{
		this.service_id = service_id;
	}

	public long getEc_user_id()
	{
		return ec_user_id;
	}

	public void setEc_user_id(long ec_user_id)
	{
		this.ec_user_id = ec_user_id;
	}

	public String getEc_serial_number()
	{
		return ec_serial_number;
	}

	public void setEc_serial_number(String ec_serial_number)
	{
		this.ec_serial_number = ec_serial_number;
	}

	public String getProduct_order_id()
	{
		return product_order_id;
	}

	public void setProduct_order_id(String product_order_id)
	{
		this.product_order_id = product_order_id;
	}

	public String getProduct_offer_id()
	{
		return product_offer_id;
	}

	public void setProduct_offer_id(String product_offer_id)
	{
		this.product_offer_id = product_offer_id;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public Timestamp getStart_date()
	{
		return start_date;
	}

	public void setStart_date(Timestamp start_date)
	{
		this.start_date = start_date;
	}

	public Timestamp getEnd_date()
	{
		return end_date;
	}

	public void setEnd_date(Timestamp end_date)
	{
		this.end_date = end_date;
	}

	public String getModify_tag()
	{
		return modify_tag;
	}

	public void setModify_tag(String modify_tag)
	{
		this.modify_tag = modify_tag;
	}

	public Timestamp getUpdate_time()
	{
		return update_time;
	}

	public void setUpdate_time(Timestamp update_time)
	{
		this.update_time = update_time;
	}

	public String getUpdate_staff_id()
	{
		return update_staff_id;
	}

	public void setUpdate_staff_id(String update_staff_id)
	{
		this.update_staff_id = update_staff_id;
	}

	public String getUpdate_depart_id()
	{
		return update_depart_id;
	}

	public void setUpdate_depart_id(String update_depart_id)
	{
		this.update_depart_id = update_depart_id;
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

	public void setRsrv_num1(int rsrv_num1)
	{
		this.rsrv_num1 = rsrv_num1;
	}

	public int getRsrv_num2()
	{
		return rsrv_num2;
	}

	public void setRsrv_num2(int rsrv_num2)
	{
		this.rsrv_num2 = rsrv_num2;
	}

	public int getRsrv_num3()
	{
		return rsrv_num3;
	}

	public void setRsrv_num3(int rsrv_num3)
	{
		this.rsrv_num3 = rsrv_num3;
	}

	public long getRsrv_num4()
	{
		return rsrv_num4;
	}

	public void setRsrv_num4(long rsrv_num4)
	{
		this.rsrv_num4 = rsrv_num4;
	}

	public long getRsrv_num5()
	{
		return rsrv_num5;
	}

	public void setRsrv_num5(long rsrv_num5)
	{
		this.rsrv_num5 = rsrv_num5;
	}

	public String getRsrv_str1()
	{
		return rsrv_str1;
	}

	public void setRsrv_str1(String rsrv_str1)
	{
		this.rsrv_str1 = rsrv_str1;
	}

	public String getRsrv_str2()
	{
		return rsrv_str2;
	}

	public void setRsrv_str2(String rsrv_str2)
	{
		this.rsrv_str2 = rsrv_str2;
	}

	public String getRsrv_str3()
	{
		return rsrv_str3;
	}

	public void setRsrv_str3(String rsrv_str3)
	{
		this.rsrv_str3 = rsrv_str3;
	}

	public String getRsrv_str4()
	{
		return rsrv_str4;
	}

	public void setRsrv_str4(String rsrv_str4)
	{
		this.rsrv_str4 = rsrv_str4;
	}

	public String getRsrv_str5()
	{
		return rsrv_str5;
	}

	public void setRsrv_str5(String rsrv_str5)
	{
		this.rsrv_str5 = rsrv_str5;
	}

	public Timestamp getRsrv_date1()
	{
		return rsrv_date1;
	}

	public void setRsrv_date1(Timestamp rsrv_date1)
	{
		this.rsrv_date1 = rsrv_date1;
	}

	public Timestamp getRsrv_date2()
	{
		return rsrv_date2;
	}

	public void setRsrv_date2(Timestamp rsrv_date2)
	{
		this.rsrv_date2 = rsrv_date2;
	}

	public Timestamp getRsrv_date3()
	{
		return rsrv_date3;
	}

	public void setRsrv_date3(Timestamp rsrv_date3)
	{
		this.rsrv_date3 = rsrv_date3;
	}

	public String getRsrv_tag1()
	{
		return rsrv_tag1;
	}

	public void setRsrv_tag1(String rsrv_tag1)
	{
		this.rsrv_tag1 = rsrv_tag1;
	}

	public String getRsrv_tag2()
	{
		return rsrv_tag2;
	}

	public void setRsrv_tag2(String rsrv_tag2)
	{
		this.rsrv_tag2 = rsrv_tag2;
	}

	public String getRsrv_tag3()
	{
		return rsrv_tag3;
	}

	public void setRsrv_tag3(String rsrv_tag3)
	{
		this.rsrv_tag3 = rsrv_tag3;
	}

	@Override
	public String toString()
	{
		// Prints all 35 fields in alphabetical order of field name, not in declaration order, and
		// differs in this from TradeGrpMerchDiscntVo. A fresh instance gives "TradeGrpMerchMebVo
		// [accept_month=0, ec_serial_number=null, ec_user_id=0, end_date=null, ...". String
		// concatenation prints a null field as the text null rather than throwing. Moving a
		// field's declaration does not move it in this output. A new field appears here only once
		// it is added to the expression by hand.
		return "TradeGrpMerchMebVo [accept_month=" + accept_month
				+ ", ec_serial_number=" + ec_serial_number + ", ec_user_id="
				+ ec_user_id + ", end_date=" + end_date + ", inst_id="
				+ inst_id + ", intf_tag=" + intf_tag + ", modify_tag="
				+ modify_tag + ", product_offer_id=" + product_offer_id
				+ ", product_order_id=" + product_order_id + ", remark="
				+ remark + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2="
				+ rsrv_date2 + ", rsrv_date3=" + rsrv_date3 + ", rsrv_num1="
				+ rsrv_num1 + ", rsrv_num2=" + rsrv_num2 + ", rsrv_num3="
				+ rsrv_num3 + ", rsrv_num4=" + rsrv_num4 + ", rsrv_num5="
				+ rsrv_num5 + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2="
				+ rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + ", rsrv_str4="
				+ rsrv_str4 + ", rsrv_str5=" + rsrv_str5 + ", rsrv_tag1="
				+ rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2 + ", rsrv_tag3="
				+ rsrv_tag3 + ", serial_number=" + serial_number
				+ ", service_id=" + service_id + ", start_date=" + start_date
				+ ", status=" + status + ", trade_id=" + trade_id
				+ ", update_depart_id=" + update_depart_id
				+ ", update_staff_id=" + update_staff_id + ", update_time="
				+ update_time + ", user_id=" + user_id + "]";
	}

}
