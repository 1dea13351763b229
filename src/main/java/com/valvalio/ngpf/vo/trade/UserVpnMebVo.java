/*
 * Carries a single VPN member record of a trade as a mutable bag of values, with no logic,
 * validation, defaults or cross-field rules. Each private field is read and written only through
 * its own getter and setter pair. Callers fill an instance by calling setters in any order and
 * read it back through getters. Nothing ties one field to another, so keeping related values like
 * user_id and user_id_a consistent is up to whoever fills the object. The class extends
 * TradeAbstractVo and declares no toString, equals or hashCode of its own.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * Instances hold no locks and every setter overwrites its field in place. An instance shared
 * between threads therefore needs outside synchronization if any of them writes to it.
 */
public class UserVpnMebVo extends TradeAbstractVo{

	/**
	 * A primitive long defaults to 0, so an instance that was never given a trade id reports 0
	 * rather than null. A reader cannot tell "unset" from an explicit 0; the same holds for every
	 * int and long field below.
	 */
	private long trade_id;
	private String intf_tag;
	private int accept_month;
	private long inst_id;
	private int partition_id;
	private long user_id;
	/**
	 * Kept alongside user_id as a separate value; no accessor reads or writes both, so they can
	 * disagree freely.
	 */
	private long user_id_a;
	private String link_man_tag;
	private String telphonist_tag;
	private String main_tag;
	private String admin_flag;
	private String serial_number;
	/**
	 * Stored and returned exactly as the caller passed it, with no trimming, masking or format
	 * check. The same goes for the two call password fields that follow.
	 */
	private String user_pin;
	private String short_code;
	private String innet_call_pwd;
	private String outnet_call_pwd;
	/**
	 * A long holds the full 64-bit range, but nothing here rejects negative values or a value of
	 * 0.
	 */
	private long mon_fee_limit;
	private String call_net_type;
	private String call_area_type;
	private String over_fee_tag;
	private String limfee_type_code;
	private String sinword_type_code;
	private String lock_tag;
	private String call_disp_mode;
	private String perfee_play_back;
	private String not_batchfee_tag;
	/**
	 * java.sql.Timestamp is mutable, and the setter keeps the caller's reference rather than a
	 * copy. If the caller later changes that object, getPkg_start_date returns the changed value
	 * too. This applies to every Timestamp field in the class.
	 */
	private Timestamp pkg_start_date;
	/**
	 * Held as an int, while most other type and tag fields here are Strings. Callers must pass a
	 * number, not a code string.
	 */
	private int pkg_type;
	private String sell_depart;
	private String over_right_tag;
	private String call_roam_type;
	private String bycall_roam_type;
	private String outnetgrp_use_type;
	/**
	 * Both int counters default to 0 and accept any int, including negatives; no upper bound is
	 * enforced.
	 */
	private int outgrp;
	private int max_pout_num;
	private String func_tlags;
	private String member_kind;
	private String is_tx;
	private String vpn_type;
	private String ext_func_tlags;
	private Timestamp open_date;
	private String remove_tag;
	private Timestamp remove_date;
	private Timestamp update_time;
	private String update_staff_id;
	private String update_depart_id;
	private String remark;
	/**
	 * rsrv_num1 to rsrv_num3 are int, while rsrv_num4 and rsrv_num5 are long. A caller holding a
	 * long must narrow it for the first three, and a value past 2147483647 wraps: (int)
	 * 3000000000L becomes -1294967296.
	 */
	private int rsrv_num1;
	private int rsrv_num2;
	private int rsrv_num3;
	private long rsrv_num4;
	private long rsrv_num5;
	/**
	 * The five rsrv_str, three rsrv_date and three rsrv_tag fields are plain storage with no
	 * meaning given by this class. Null is the default for each.
	 */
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
	 * Under JavaBeans introspection, getTrade_id and setTrade_id form the property named trade_id,
	 * which matches the field name. Renaming either accessor changes the property name that
	 * reflective readers see, and the getter and setter must keep the same suffix to pair up.
	 */
	public long getTrade_id() {
		return trade_id;
	}
	/**
	 * The parameter uses camelCase and the field uses underscores, so the names differ and the
	 * assignment cannot accidentally target the parameter.
	 */
	public void setTrade_id(long tradeId) {
		this.trade_id = tradeId;
	}
	public String getIntf_tag() {
		return intf_tag;
	}
	public void setIntf_tag(String intfTag) {
		this.intf_tag = intfTag;
	}
	public int getAccept_month() {
		return accept_month;
	}
	public void setAccept_month(int acceptMonth) {
		this.accept_month = acceptMonth;
	}
	public long getInst_id() {
		return inst_id;
	}
	public void setInst_id(long instId) {
		this.inst_id = instId;
	}
	public int getPartition_id() {
		return partition_id;
	}
	public void setPartition_id(int partitionId) {
		this.partition_id = partitionId;
	}
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long userId) {
		this.user_id = userId;
	}
	public long getUser_id_a() {
		return user_id_a;
	}
	public void setUser_id_a(long userIdA) {
		this.user_id_a = userIdA;
	}
	public String getLink_man_tag() {
		return link_man_tag;
	}
	public void setLink_man_tag(String linkManTag) {
		this.link_man_tag = linkManTag;
	}
	public String getTelphonist_tag() {
		return telphonist_tag;
	}
	public void setTelphonist_tag(String telphonistTag) {
		this.telphonist_tag = telphonistTag;
	}
	public String getMain_tag() {
		return main_tag;
	}
	public void setMain_tag(String mainTag) {
		this.main_tag = mainTag;
	}
	public String getAdmin_flag() {
		return admin_flag;
	}
	public void setAdmin_flag(String adminFlag) {
		this.admin_flag = adminFlag;
	}
	public String getSerial_number() {
		return serial_number;
	}
	public void setSerial_number(String serialNumber) {
		this.serial_number = serialNumber;
	}
	public String getUser_pin() {
		return user_pin;
	}
	public void setUser_pin(String userPin) {
		this.user_pin = userPin;
	}
	public String getShort_code() {
		return short_code;
	}
	public void setShort_code(String shortCode) {
		this.short_code = shortCode;
	}
	public String getInnet_call_pwd() {
		return innet_call_pwd;
	}
	public void setInnet_call_pwd(String innetCallPwd) {
		this.innet_call_pwd = innetCallPwd;
	}
	public String getOutnet_call_pwd() {
		return outnet_call_pwd;
	}
	public void setOutnet_call_pwd(String outnetCallPwd) {
		this.outnet_call_pwd = outnetCallPwd;
	}
	public long getMon_fee_limit() {
		return mon_fee_limit;
	}
	public void setMon_fee_limit(long monFeeLimit) {
		this.mon_fee_limit = monFeeLimit;
	}
	public String getCall_net_type() {
		return call_net_type;
	}
	public void setCall_net_type(String callNetType) {
		this.call_net_type = callNetType;
	}
	public String getCall_area_type() {
		return call_area_type;
	}
	public void setCall_area_type(String callAreaType) {
		this.call_area_type = callAreaType;
	}
	public String getOver_fee_tag() {
		return over_fee_tag;
	}
	public void setOver_fee_tag(String overFeeTag) {
		this.over_fee_tag = overFeeTag;
	}
	public String getLimfee_type_code() {
		return limfee_type_code;
	}
	public void setLimfee_type_code(String limfeeTypeCode) {
		this.limfee_type_code = limfeeTypeCode;
	}
	public String getSinword_type_code() {
		return sinword_type_code;
	}
	public void setSinword_type_code(String sinwordTypeCode) {
		this.sinword_type_code = sinwordTypeCode;
	}
	public String getLock_tag() {
		return lock_tag;
	}
	public void setLock_tag(String lockTag) {
		this.lock_tag = lockTag;
	}
	public String getCall_disp_mode() {
		return call_disp_mode;
	}
	public void setCall_disp_mode(String callDispMode) {
		this.call_disp_mode = callDispMode;
	}
	public String getPerfee_play_back() {
		return perfee_play_back;
	}
	public void setPerfee_play_back(String perfeePlayBack) {
		this.perfee_play_back = perfeePlayBack;
	}
	public String getNot_batchfee_tag() {
		return not_batchfee_tag;
	}
	public void setNot_batchfee_tag(String notBatchfeeTag) {
		this.not_batchfee_tag = notBatchfeeTag;
	}
	/**
	 * Returns the stored reference itself. Changing the returned Timestamp, for example with
	 * setTime, changes this object's state as well.
	 */
	public Timestamp getPkg_start_date() {
		return pkg_start_date;
	}
	public void setPkg_start_date(Timestamp pkgStartDate) {
		this.pkg_start_date = pkgStartDate;
	}
	public int getPkg_type() {
		return pkg_type;
	}
	public void setPkg_type(int pkgType) {
		this.pkg_type = pkgType;
	}
	public String getSell_depart() {
		return sell_depart;
	}
	public void setSell_depart(String sellDepart) {
		this.sell_depart = sellDepart;
	}
	public String getOver_right_tag() {
		return over_right_tag;
	}
	public void setOver_right_tag(String overRightTag) {
		this.over_right_tag = overRightTag;
	}
	public String getCall_roam_type() {
		return call_roam_type;
	}
	public void setCall_roam_type(String callRoamType) {
		this.call_roam_type = callRoamType;
	}
	public String getBycall_roam_type() {
		return bycall_roam_type;
	}
	public void setBycall_roam_type(String bycallRoamType) {
		this.bycall_roam_type = bycallRoamType;
	}
	public String getOutnetgrp_use_type() {
		return outnetgrp_use_type;
	}
	public void setOutnetgrp_use_type(String outnetgrpUseType) {
		this.outnetgrp_use_type = outnetgrpUseType;
	}
	public int getOutgrp() {
		return outgrp;
	}
	/**
	 * Here the parameter has the same name as the field, so this. is required. Without it the
	 * parameter would be assigned to itself and the field would stay unchanged.
	 */
	public void setOutgrp(int outgrp) {
		this.outgrp = outgrp;
	}
	public int getMax_pout_num() {
		return max_pout_num;
	}
	public void setMax_pout_num(int maxPoutNum) {
		this.max_pout_num = maxPoutNum;
	}
	public String getFunc_tlags() {
		return func_tlags;
	}
	public void setFunc_tlags(String funcTlags) {
		this.func_tlags = funcTlags;
	}
	public String getMember_kind() {
		return member_kind;
	}
	public void setMember_kind(String memberKind) {
		this.member_kind = memberKind;
	}
	public String getIs_tx() {
		return is_tx;
	}
	public void setIs_tx(String isTx) {
		this.is_tx = isTx;
	}
	public String getVpn_type() {
		return vpn_type;
	}
	public void setVpn_type(String vpnType) {
		this.vpn_type = vpnType;
	}
	public String getExt_func_tlags() {
		return ext_func_tlags;
	}
	public void setExt_func_tlags(String extFuncTlags) {
		this.ext_func_tlags = extFuncTlags;
	}
	public Timestamp getOpen_date() {
		return open_date;
	}
	public void setOpen_date(Timestamp openDate) {
		this.open_date = openDate;
	}
	public String getRemove_tag() {
		return remove_tag;
	}
	public void setRemove_tag(String removeTag) {
		this.remove_tag = removeTag;
	}
	public Timestamp getRemove_date() {
		return remove_date;
	}
	public void setRemove_date(Timestamp removeDate) {
		this.remove_date = removeDate;
	}
	public Timestamp getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(Timestamp updateTime) {
		this.update_time = updateTime;
	}
	public String getUpdate_staff_id() {
		return update_staff_id;
	}
	public void setUpdate_staff_id(String updateStaffId) {
		this.update_staff_id = updateStaffId;
	}
	public String getUpdate_depart_id() {
		return update_depart_id;
	}
	public void setUpdate_depart_id(String updateDepartId) {
		this.update_depart_id = updateDepartId;
	}
	public String getRemark() {
		return remark;
	}
	/**
	 * Parameter and field share the name remark, so this. is what makes the assignment reach the
	 * field.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getRsrv_num1() {
		return rsrv_num1;
	}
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
	/**
	 * The getter and setter pairs for rsrv_num4 and rsrv_num5 use long, unlike the three int pairs
	 * above them. Changing one side alone would break callers that pass or expect long.
	 */
	public long getRsrv_num4() {
		return rsrv_num4;
	}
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
	
}
