/*
 * Carries one row of parameter data as a plain mutable bean: a subsystem code, a numeric
 * attribute, a parameter code and name, thirty numbered slots, a validity window, an eparchy_code,
 * update audit fields and a remark. Slots 1 to 25 hold Strings and slots 26 to 30 hold Timestamps,
 * so the slot number decides which type a caller must read or write. Each field has one getter and
 * one setter that store and return the value unchanged, with no validation, defaults or
 * conversion. Unlike SvcVo, the class is neither Serializable nor Cloneable, so it cannot be
 * written to an object stream or copied with clone.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * Has only the implicit no-argument constructor, so instances start empty and are filled through
 * the setters; every reference field starts null and param_attr starts at 0.
 */
public class CommParaVo {
	
	private String subsys_code;
	/**
	 * Primitive int, so a missing value reads as 0 and cannot be told apart from a real 0.
	 */
	private int param_attr;
	private String param_code;
	private String param_name;
	/**
	 * para_code1 to para_code25 are independent Strings; nothing requires the lower slots to be
	 * filled before the higher ones.
	 */
	private String para_code1;
	private String para_code2;
	private String para_code3;
	private String para_code4;
	private String para_code5;
	private String para_code6;
	private String para_code7;
	private String para_code8;
	private String para_code9;
	private String para_code10;
	private String para_code11;
	private String para_code12;
	private String para_code13;
	private String para_code14;
	private String para_code15;
	private String para_code16;
	private String para_code17;
	private String para_code18;
	private String para_code19;
	private String para_code20;
	private String para_code21;
	private String para_code22;
	private String para_code23;
	private String para_code24;
	private String para_code25;
	/**
	 * From here to para_code30 the slots are Timestamps, so text held in the lower slots must be
	 * parsed into a Timestamp before it can be stored here.
	 */
	private Timestamp para_code26;
	private Timestamp para_code27;
	private Timestamp para_code28;
	private Timestamp para_code29;
	private Timestamp para_code30;
	/**
	 * start_date and end_date are stored independently; no check keeps start_date before end_date,
	 * and either may be null.
	 */
	private Timestamp start_date;
	private Timestamp end_date;
	private String eparchy_code;
	private String update_staff_id;
	private String update_depart_id;
	/**
	 * Changes only when setUpdate_time is called, because no other setter stamps it;
	 * update_staff_id and update_depart_id are likewise set by hand.
	 */
	private Timestamp update_time;
	private String remark;
	
	public String getSubsys_code() {
		return subsys_code;
	}
	public void setSubsys_code(String subsys_code) {
		this.subsys_code = subsys_code;
	}
	public int getParam_attr() {
		return param_attr;
	}
	public void setParam_attr(int param_attr) {
		this.param_attr = param_attr;
	}
	public String getParam_code() {
		return param_code;
	}
	public void setParam_code(String param_code) {
		this.param_code = param_code;
	}
	public String getParam_name() {
		return param_name;
	}
	public void setParam_name(String param_name) {
		this.param_name = param_name;
	}
	/**
	 * No accessor takes the slot number as a parameter. Code that picks a slot at run time must
	 * map the number to the matching method itself, for example slot 3 to getPara_code3.
	 */
	public String getPara_code1() {
		return para_code1;
	}
	public void setPara_code1(String para_code1) {
		this.para_code1 = para_code1;
	}
	public String getPara_code2() {
		return para_code2;
	}
	public void setPara_code2(String para_code2) {
		this.para_code2 = para_code2;
	}
	public String getPara_code3() {
		return para_code3;
	}
	public void setPara_code3(String para_code3) {
		this.para_code3 = para_code3;
	}
	public String getPara_code4() {
		return para_code4;
	}
	public void setPara_code4(String para_code4) {
		this.para_code4 = para_code4;
	}
	public String getPara_code5() {
		return para_code5;
	}
	public void setPara_code5(String para_code5) {
		this.para_code5 = para_code5;
	}
	public String getPara_code6() {
		return para_code6;
	}
	public void setPara_code6(String para_code6) {
		this.para_code6 = para_code6;
	}
	public String getPara_code7() {
		return para_code7;
	}
	public void setPara_code7(String para_code7) {
		this.para_code7 = para_code7;
	}
	public String getPara_code8() {
		return para_code8;
	}
	public void setPara_code8(String para_code8) {
		this.para_code8 = para_code8;
	}
	public String getPara_code9() {
		return para_code9;
	}
	public void setPara_code9(String para_code9) {
		this.para_code9 = para_code9;
	}
	public String getPara_code10() {
		return para_code10;
	}
	public void setPara_code10(String para_code10) {
		this.para_code10 = para_code10;
	}
	public String getPara_code11() {
		return para_code11;
	}
	public void setPara_code11(String para_code11) {
		this.para_code11 = para_code11;
	}
	public String getPara_code12() {
		return para_code12;
	}
	public void setPara_code12(String para_code12) {
		this.para_code12 = para_code12;
	}
	public String getPara_code13() {
		return para_code13;
	}
	public void setPara_code13(String para_code13) {
		this.para_code13 = para_code13;
	}
	public String getPara_code14() {
		return para_code14;
	}
	public void setPara_code14(String para_code14) {
		this.para_code14 = para_code14;
	}
	public String getPara_code15() {
		return para_code15;
	}
	public void setPara_code15(String para_code15) {
		this.para_code15 = para_code15;
	}
	public String getPara_code16() {
		return para_code16;
	}
	public void setPara_code16(String para_code16) {
		this.para_code16 = para_code16;
	}
	public String getPara_code17() {
		return para_code17;
	}
	public void setPara_code17(String para_code17) {
		this.para_code17 = para_code17;
	}
	public String getPara_code18() {
		return para_code18;
	}
	public void setPara_code18(String para_code18) {
		this.para_code18 = para_code18;
	}
	public String getPara_code19() {
		return para_code19;
	}
	public void setPara_code19(String para_code19) {
		this.para_code19 = para_code19;
	}
	public String getPara_code20() {
		return para_code20;
	}
	public void setPara_code20(String para_code20) {
		this.para_code20 = para_code20;
	}
	public String getPara_code21() {
		return para_code21;
	}
	public void setPara_code21(String para_code21) {
		this.para_code21 = para_code21;
	}
	public String getPara_code22() {
		return para_code22;
	}
	public void setPara_code22(String para_code22) {
		this.para_code22 = para_code22;
	}
	public String getPara_code23() {
		return para_code23;
	}
	public void setPara_code23(String para_code23) {
		this.para_code23 = para_code23;
	}
	public String getPara_code24() {
		return para_code24;
	}
	public void setPara_code24(String para_code24) {
		this.para_code24 = para_code24;
	}
	public String getPara_code25() {
		return para_code25;
	}
	public void setPara_code25(String para_code25) {
		this.para_code25 = para_code25;
	}
	/**
	 * Returns the stored Timestamp reference, so calling setTime on the returned object alters
	 * this record too; the same applies to every Timestamp getter here.
	 */
	public Timestamp getPara_code26() {
		return para_code26;
	}
	/**
	 * Stores the caller's Timestamp reference, so later changes the caller makes to that object
	 * show up here.
	 */
	public void setPara_code26(Timestamp para_code26) {
		this.para_code26 = para_code26;
	}
	public Timestamp getPara_code27() {
		return para_code27;
	}
	public void setPara_code27(Timestamp para_code27) {
		this.para_code27 = para_code27;
	}
	public Timestamp getPara_code28() {
		return para_code28;
	}
	public void setPara_code28(Timestamp para_code28) {
		this.para_code28 = para_code28;
	}
	public Timestamp getPara_code29() {
		return para_code29;
	}
	public void setPara_code29(Timestamp para_code29) {
		this.para_code29 = para_code29;
	}
	public Timestamp getPara_code30() {
		return para_code30;
	}
	public void setPara_code30(Timestamp para_code30) {
		this.para_code30 = para_code30;
	}
	public Timestamp getStart_date() {
		return start_date;
	}
	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}
	public Timestamp getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}
	public String getEparchy_code() {
		return eparchy_code;
	}
	public void setEparchy_code(String eparchy_code) {
		this.eparchy_code = eparchy_code;
	}
	public String getUpdate_staff_id() {
		return update_staff_id;
	}
	public void setUpdate_staff_id(String update_staff_id) {
		this.update_staff_id = update_staff_id;
	}
	public String getUpdate_depart_id() {
		return update_depart_id;
	}
	public void setUpdate_depart_id(String update_depart_id) {
		this.update_depart_id = update_depart_id;
	}
	public Timestamp getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(Timestamp update_time) {
		this.update_time = update_time;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Prints every field in declaration order under the label CommPara rather than the class name.
	 * Null fields print as "null" and Timestamps use their own format; new fields must be added
	 * here by hand.
	 */
	@Override
	public String toString() {
		return "CommPara [subsys_code=" + subsys_code + ", param_attr=" + param_attr + ", param_code=" + param_code
				+ ", param_name=" + param_name + ", para_code1=" + para_code1 + ", para_code2=" + para_code2
				+ ", para_code3=" + para_code3 + ", para_code4=" + para_code4 + ", para_code5=" + para_code5
				+ ", para_code6=" + para_code6 + ", para_code7=" + para_code7 + ", para_code8=" + para_code8
				+ ", para_code9=" + para_code9 + ", para_code10=" + para_code10 + ", para_code11=" + para_code11
				+ ", para_code12=" + para_code12 + ", para_code13=" + para_code13 + ", para_code14=" + para_code14
				+ ", para_code15=" + para_code15 + ", para_code16=" + para_code16 + ", para_code17=" + para_code17
				+ ", para_code18=" + para_code18 + ", para_code19=" + para_code19 + ", para_code20=" + para_code20
				+ ", para_code21=" + para_code21 + ", para_code22=" + para_code22 + ", para_code23=" + para_code23
				+ ", para_code24=" + para_code24 + ", para_code25=" + para_code25 + ", para_code26=" + para_code26
				+ ", para_code27=" + para_code27 + ", para_code28=" + para_code28 + ", para_code29=" + para_code29
				+ ", para_code30=" + para_code30 + ", start_date=" + start_date + ", end_date=" + end_date
				+ ", eparchy_code=" + eparchy_code + ", update_staff_id=" + update_staff_id + ", update_depart_id="
				+ update_depart_id + ", update_time=" + update_time + ", remark=" + remark + "]";
	}
	
	
}
