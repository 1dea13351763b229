/*
 * Holds one record as plain mutable fields, each with a getter and a setter, and renders them all
 * on one line through toString. No method checks, converts or copies its input. A setter stores
 * exactly what it is given and the matching getter returns it, so calls can come in any order. A
 * field that is never set keeps the Java default: 0 for the int and long fields and null for the
 * String and Timestamp fields. Nothing is synchronized, so an instance shared between threads
 * needs outside coordination.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * Extends TradeAbstractVo, but no code in this class reads or calls anything inherited from it,
 * and toString does not call super.toString, so any inherited state is left out of the printed
 * text.
 */
public class TradeGrpMerchDiscntVo extends TradeAbstractVo
{

	private long trade_id;
	/**
	 * Declared as int, unlike the long id fields around it, so its range ends at 2147483647. A
	 * caller holding a long must cast before setAccept_month, and that cast keeps only the low 32
	 * bits.
	 */
	private int accept_month;
	private String intf_tag;
	private long inst_id;
	/**
	 * Stored independently of inst_id. No method here compares the two or requires either one to
	 * be non-zero, so both may stay at the default 0.
	 */
	private long rela_inst_id;
	private long user_id;
	private String merch_spec_code;
	private String merch_discnt_code;
	/**
	 * Timestamp is mutable, and setStart_date keeps the caller's own object rather than a copy.
	 * Changing that Timestamp later also changes what getStart_date and toString report. The same
	 * holds for end_date, update_time and the three rsrv_date fields.
	 */
	private Timestamp start_date;
	private Timestamp end_date;
	private String modify_tag;
	private Timestamp update_time;
	private String update_staff_id;
	private String update_depart_id;
	private String remark;
	/**
	 * The reserve numbers differ in width: rsrv_num1 to rsrv_num3 are int, while rsrv_num4 and
	 * rsrv_num5 are long. Passing a long to setRsrv_num1, 2 or 3 therefore does not compile
	 * without an explicit cast.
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
	 * oper_code and is_need_pf are declared last and their setters come before their getters. They
	 * behave like every other pair and appear last in toString.
	 */
	private String oper_code;
	private String is_need_pf;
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
	public long getRela_inst_id()
	{
		return rela_inst_id;
	}
	public void setRela_inst_id(long rela_inst_id)
	{
		this.rela_inst_id = rela_inst_id;
	}
	public long getUser_id()
	{
		return user_id;
	}
	public void setUser_id(long user_id)
	{
		this.user_id = user_id;
	}
	public String getMerch_spec_code()
	{
		return merch_spec_code;
	}
	public void setMerch_spec_code(String merch_spec_code)
	{
		this.merch_spec_code = merch_spec_code;
	}
	public String getMerch_discnt_code()
	{
		return merch_discnt_code;
	}
	public void setMerch_discnt_code(String merch_discnt_code)
	{
		this.merch_discnt_code = merch_discnt_code;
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
	public void setOper_code(String oper_code)
	{
		this.oper_code = oper_code;
	}
	public String getOper_code()
	{
		return oper_code;
	}
	public void setIs_need_pf(String is_need_pf)
	{
		this.is_need_pf = is_need_pf;
	}
	public String getIs_need_pf()
	{
		return is_need_pf;
	}
	@Override
	public String toString()
	{
		// Lists all 33 fields in declaration order as name=value pairs inside
		// "TradeGrpMerchDiscntVo [...]". String concatenation turns a null field into the text
		// null instead of throwing, so a fresh instance prints "TradeGrpMerchDiscntVo [trade_id=0,
		// accept_month=0, intf_tag=null, ...". Timestamps appear in Timestamp.toString form. A
		// field added to the class shows up here only if it is also added to this expression.
		return "TradeGrpMerchDiscntVo [trade_id=" + trade_id + ", accept_month=" + accept_month + ", intf_tag=" + intf_tag + ", inst_id=" + inst_id + ", rela_inst_id=" + rela_inst_id + ", user_id=" + user_id + ", merch_spec_code=" + merch_spec_code + ", merch_discnt_code=" + merch_discnt_code + ", start_date=" + start_date + ", end_date=" + end_date + ", modify_tag=" + modify_tag + ", update_time=" + update_time + ", update_staff_id=" + update_staff_id + ", update_depart_id=" + update_depart_id + ", remark=" + remark + ", rsrv_num1=" + rsrv_num1 + ", rsrv_num2=" + rsrv_num2 + ", rsrv_num3=" + rsrv_num3 + ", rsrv_num4=" + rsrv_num4 + ", rsrv_num5=" + rsrv_num5 + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + ", rsrv_str4=" + rsrv_str4 + ", rsrv_str5=" + rsrv_str5 + ", rsrv_date1=" + rsrv_date1 + ", rsrv_date2=" + rsrv_date2 + ", rsrv_date3=" + rsrv_date3 + ", rsrv_tag1=" + rsrv_tag1 + ", rsrv_tag2=" + rsrv_tag2 + ", rsrv_tag3=" + rsrv_tag3 + ", oper_code=" + oper_code + ", is_need_pf=" + is_need_pf + "]";
	}

}
