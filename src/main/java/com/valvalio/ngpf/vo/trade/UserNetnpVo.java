/*
 * Carries 22 values as a mutable bean that extends TradeAbstractVo, with one private field, one
 * getter and one setter per value, plus a toString that prints them all. No method checks or
 * converts its input: each setter stores the argument it gets and each getter hands it back
 * unchanged, so calls can come in any order and any validation belongs to the callers. Fields
 * never set keep Java defaults, which are 0 for the long and int fields and null for the String
 * and Timestamp fields.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

public class UserNetnpVo extends TradeAbstractVo
{
	/**
	 * Primitive long, so an id that was never set reads back as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private long trade_id;
	private String intf_tag;
	private int partition_id;
	private String serial_number;
	/**
	 * The in_ and out_ groups are independent fields; nothing here requires them to differ from
	 * each other or to be set together.
	 */
	private long in_user_id;
	private String in_eparchy_code;
	private String in_city_code;
	private long out_user_id;
	private String out_eparchy_code;
	private String out_city_code;
	/**
	 * A free String; no set of allowed values is enforced here.
	 */
	private String state;
	/**
	 * The three Timestamp fields keep the very object the setter receives, not a copy, so a caller
	 * that later calls setTime on that Timestamp changes what this bean returns and prints.
	 */
	private Timestamp apply_date;
	private Timestamp port_in_date;
	private Timestamp port_out_date;
	private String netnp_staff_id;
	private String netnp_depart_id;
	private String remark;
	/**
	 * rsrv_str1 to rsrv_str5 carry no constraints; they are reached only through their own
	 * accessors and toString.
	 */
	private String rsrv_str1;
	private String rsrv_str2;
	private String rsrv_str3;
	private String rsrv_str4;
	private String rsrv_str5;

	public long getTrade_id()
	{
		return trade_id;
	}

	public void setTrade_id(long trade_id)
	{
		this.trade_id = trade_id;
	}

	public String getIntf_tag()
	{
		return intf_tag;
	}

	public void setIntf_tag(String intf_tag)
	{
		this.intf_tag = intf_tag;
	}

	public int getPartition_id()
	{
		return partition_id;
	}

	public void setPartition_id(int partition_id)
	{
		this.partition_id = partition_id;
	}

	public String getSerial_number()
	{
		return serial_number;
	}

	public void setSerial_number(String serial_number)
	{
		this.serial_number = serial_number;
	}

	public long getIn_user_id()
	{
		return in_user_id;
	}

	public void setIn_user_id(long in_user_id)
	{
		this.in_user_id = in_user_id;
	}

	public String getIn_eparchy_code()
	{
		return in_eparchy_code;
	}

	public void setIn_eparchy_code(String in_eparchy_code)
	{
		this.in_eparchy_code = in_eparchy_code;
	}

	public String getIn_city_code()
	{
		return in_city_code;
	}

	public void setIn_city_code(String in_city_code)
	{
		this.in_city_code = in_city_code;
	}

	public long getOut_user_id()
	{
		return out_user_id;
	}

	public void setOut_user_id(long out_user_id)
	{
		this.out_user_id = out_user_id;
	}

	public String getOut_eparchy_code()
	{
		return out_eparchy_code;
	}

	public void setOut_eparchy_code(String out_eparchy_code)
	{
		this.out_eparchy_code = out_eparchy_code;
	}

	public String getOut_city_code()
	{
		return out_city_code;
	}

	public void setOut_city_code(String out_city_code)
	{
		this.out_city_code = out_city_code;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public Timestamp getApply_date()
	{
		return apply_date;
	}

	/**
	 * Passing null clears the value; getApply_date then returns null and toString prints
	 * "apply_date=null".
	 */
	public void setApply_date(Timestamp apply_date)
	{
		this.apply_date = apply_date;
	}

	public Timestamp getPort_in_date()
	{
		return port_in_date;
	}

	public void setPort_in_date(Timestamp port_in_date)
	{
		this.port_in_date = port_in_date;
	}

	public Timestamp getPort_out_date()
	{
		return port_out_date;
	}

	public void setPort_out_date(Timestamp port_out_date)
	{
		this.port_out_date = port_out_date;
	}

	public String getNetnp_staff_id()
	{
		return netnp_staff_id;
	}

	public void setNetnp_staff_id(String netnp_staff_id)
	{
		this.netnp_staff_id = netnp_staff_id;
	}

	public String getNetnp_depart_id()
	{
		return netnp_depart_id;
	}

	public void setNetnp_depart_id(String netnp_depart_id)
	{
		this.netnp_depart_id = netnp_depart_id;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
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

	@Override
    public String toString() {
        // Lists all 22 fields in declaration order as name=value pairs inside "UserNetnpVo [...]".
        // A null reference prints as "null", and a Timestamp prints through its own toString.
        // Nothing from TradeAbstractVo appears because super.toString() is not called. For an
        // untouched object the text starts "UserNetnpVo [trade_id=0, intf_tag=null,
        // partition_id=0, serial_number=null, in_user_id=0".
        return "UserNetnpVo [trade_id=" + trade_id + ", intf_tag=" + intf_tag + ", partition_id=" + partition_id
                + ", serial_number=" + serial_number + ", in_user_id=" + in_user_id + ", in_eparchy_code="
                + in_eparchy_code + ", in_city_code=" + in_city_code + ", out_user_id=" + out_user_id
                + ", out_eparchy_code=" + out_eparchy_code + ", out_city_code=" + out_city_code + ", state=" + state
                + ", apply_date=" + apply_date + ", port_in_date=" + port_in_date + ", port_out_date=" + port_out_date
                + ", netnp_staff_id=" + netnp_staff_id + ", netnp_depart_id=" + netnp_depart_id + ", remark=" + remark
                + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + ", rsrv_str4="
                + rsrv_str4 + ", rsrv_str5=" + rsrv_str5 + "]";
    }

}
