/*
 * Holds one service record as a mutable bean: identifiers, exec_month, user and serial number,
 * switch and IMSI data, SP and business codes, start and end Timestamps, and extra fields such as
 * orig_modify_tag, inst_id and rowid. Each private field has a plain getter and setter with no
 * validation, so null and empty Strings pass straight through. Two public fields, index and
 * needInsert, are read and written directly. Copies come from the shallow clone at the end of the
 * class. Every instance field is a String, a Timestamp or a primitive, so the object can be
 * serialized as it is.
 */
package com.valvalio.ngpf.vo.subs;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Implementing Cloneable is what lets Object.clone inside clone() succeed instead of throwing.
 * None of the fields is transient, so Serializable covers all of them, including the public index
 * and needInsert.
 */
public class SvcVo implements Cloneable,Serializable{
	
	/**
	 * Fixed stream version for Java serialization; changing it makes SvcVo instances serialized
	 * earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3427748402332019907L;
	
	/**
	 * Each TAB_ constant holds its own name as its value. They are static, so they are neither
	 * serialized nor copied by clone. They are not final, so an assignment to one changes it for
	 * every user of the class.
	 */
	public static String TAB_SERVICE_ID = "TAB_SERVICE_ID";

	public static String TAB_MODIFY_TAG = "TAB_MODIFY_TAG";

	public static String TAB_SERIAL_NUMBER = "TAB_SERIAL_NUMBER";

	public static String TAB_IMSI = "TAB_IMSI";

	public static String TAB_SWITCH_ID = "TAB_SWITCH_ID";

	public static String TAB_SWITCH_TYPE_CODE = "TAB_SWITCH_TYPE_CODE";

	public static String TAB_SP_CODE = "TAB_SP_CODE";

	public static String TAB_BIZ_CODE = "TAB_BIZ_CODE";

	public static String TAB_BIZ_TYPE_CODE = "TAB_BIZ_TYPE_CODE";

	public static String TAB_BILL_TYPE = "TAB_BILL_TYPE";
	
	public static String TAB_PLAT_CODE = "TAB_PLAT_CODE";

	public static String TAB_BIZ_TAG = "TAB_BIZ_TAG";

	public static String TAB_START_TIME = "TAB_START_TIME";

	public static String TAB_END_TIME = "TAB_END_TIME";

	private String ibsysid;
	/**
	 * Primitive, so an unset value reads as 0 rather than null; the same holds for service_id,
	 * user_id and inst_id.
	 */
	private int exec_month;
	private String subscribe_id;
	private String deal_seq;
	private int service_id;
	private String modify_tag;
	private String come_from;
	private long user_id;
	private String serial_number;
	private String switch_id;
	private String switch_type_code;
	private String imsi;
	private String sp_code;
	private String biz_code;
	private String biz_type_code;
	private String bill_type;
	private String biz_attr;
	private String plat_code;
	private String opr_source;
	private String gift_serial_number;
	private String serv_type;
	private String biz_tag;
	/**
	 * Timestamp is mutable and the accessors pass the reference through, so a caller that changes
	 * the returned object, or a clone sharing it, changes this record too. end_time behaves the
	 * same way.
	 */
	private Timestamp start_time;
	private Timestamp end_time;
	private String biz_state_code;
	/**
	 * Starts as "1" in each new instance; a setter call with null replaces it, and nothing
	 * restores the default.
	 */
	private String is_need_pf = "1";
	
	private String orig_modify_tag;

	private long inst_id;
	
	private String rowid;
	
	/**
	 * Public with no accessors; it starts at 0 and is carried along by clone and serialization
	 * like the private fields.
	 */
	public int index;
	
	/**
	 * Starts true in each new instance and changes only by direct assignment.
	 */
	public boolean needInsert = true;

	public String getIbsysid() {
		return ibsysid;
	}

	public void setIbsysid(String ibsysid) {
		this.ibsysid = ibsysid;
	}

	public int getExec_month() {
		return exec_month;
	}

	public void setExec_month(int exec_month) {
		this.exec_month = exec_month;
	}

	public String getSubscribe_id() {
		return subscribe_id;
	}

	public void setSubscribe_id(String subscribe_id) {
		this.subscribe_id = subscribe_id;
	}

	public String getDeal_seq() {
		return deal_seq;
	}

	public void setDeal_seq(String deal_seq) {
		this.deal_seq = deal_seq;
	}

	public int getService_id() {
		return service_id;
	}

	public void setService_id(int service_id) {
		this.service_id = service_id;
	}

	public String getModify_tag() {
		return modify_tag;
	}

	public void setModify_tag(String modify_tag) {
		this.modify_tag = modify_tag;
	}

	public String getCome_from() {
		return come_from;
	}

	public void setCome_from(String come_from) {
		this.come_from = come_from;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getSwitch_id() {
		return switch_id;
	}

	public void setSwitch_id(String switch_id) {
		this.switch_id = switch_id;
	}

	public String getSwitch_type_code() {
		return switch_type_code;
	}

	public void setSwitch_type_code(String switch_type_code) {
		this.switch_type_code = switch_type_code;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getSp_code() {
		return sp_code;
	}

	public void setSp_code(String sp_code) {
		this.sp_code = sp_code;
	}

	public String getBiz_code() {
		return biz_code;
	}

	public void setBiz_code(String biz_code) {
		this.biz_code = biz_code;
	}

	public String getBiz_type_code() {
		return biz_type_code;
	}

	public void setBiz_type_code(String biz_type_code) {
		this.biz_type_code = biz_type_code;
	}

	public String getBill_type() {
		return bill_type;
	}

	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}

	public String getBiz_attr() {
		return biz_attr;
	}

	public void setBiz_attr(String biz_attr) {
		this.biz_attr = biz_attr;
	}

	public String getPlat_code() {
		return plat_code;
	}

	public void setPlat_code(String plat_code) {
		this.plat_code = plat_code;
	}

	public String getOpr_source() {
		return opr_source;
	}

	public void setOpr_source(String opr_source) {
		this.opr_source = opr_source;
	}

	public String getGift_serial_number() {
		return gift_serial_number;
	}

	public void setGift_serial_number(String gift_serial_number) {
		this.gift_serial_number = gift_serial_number;
	}

	public String getServ_type() {
		return serv_type;
	}

	public void setServ_type(String serv_type) {
		this.serv_type = serv_type;
	}

	public String getBiz_tag() {
		return biz_tag;
	}

	public void setBiz_tag(String biz_tag) {
		this.biz_tag = biz_tag;
	}

	public Timestamp getStart_time() {
		return start_time;
	}

	public void setStart_time(Timestamp start_time) {
		this.start_time = start_time;
	}

	public Timestamp getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Timestamp end_time) {
		this.end_time = end_time;
	}

	public String getBiz_state_code() {
		return biz_state_code;
	}

	public void setBiz_state_code(String biz_state_code) {
		this.biz_state_code = biz_state_code;
	}

	public String getIs_need_pf() {
		return is_need_pf;
	}

	public void setIs_need_pf(String is_need_pf) {
		this.is_need_pf = is_need_pf;
	}
	
	public String getOrig_modify_tag() {
		return orig_modify_tag;
	}

	public void setOrig_modify_tag(String orig_modify_tag) {
		this.orig_modify_tag = orig_modify_tag;
	}

	public long getInst_id() {
		return inst_id;
	}

	public void setInst_id(long inst_id) {
		this.inst_id = inst_id;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getRowid() {
		return rowid;
	}
	
	
	/**
	 * Lists every instance field but not the static TAB_ constants; nulls print as "null" and
	 * Timestamps use their own toString. A field added to the class must be appended here by hand
	 * to appear.
	 */
	@Override
	public String toString() {
		return "SvcVo [ibsysid=" + ibsysid + ", exec_month=" + exec_month + ", subscribe_id=" + subscribe_id
				+ ", deal_seq=" + deal_seq + ", service_id=" + service_id + ", modify_tag=" + modify_tag
				+ ", come_from=" + come_from + ", user_id=" + user_id + ", serial_number=" + serial_number
				+ ", switch_id=" + switch_id + ", switch_type_code=" + switch_type_code + ", imsi=" + imsi
				+ ", sp_code=" + sp_code + ", biz_code=" + biz_code + ", biz_type_code=" + biz_type_code
				+ ", bill_type=" + bill_type + ", biz_attr=" + biz_attr + ", plat_code=" + plat_code + ", opr_source="
				+ opr_source + ", gift_serial_number=" + gift_serial_number + ", serv_type=" + serv_type + ", biz_tag="
				+ biz_tag + ", start_time=" + start_time + ", end_time=" + end_time + ", biz_state_code="
				+ biz_state_code + ", is_need_pf=" + is_need_pf + ", orig_modify_tag=" + orig_modify_tag + ", inst_id="
				+ inst_id + ", rowid=" + rowid + ", index=" + index + ", needInsert=" + needInsert + "]";
	}

	/**
	 * Shallow copy through Object.clone: primitives are copied, while String and Timestamp fields
	 * are shared with the original. Callers must still catch the declared checked exception and
	 * cast the Object result to SvcVo.
	 */
	public Object clone()throws CloneNotSupportedException{
		return super.clone();
	}
	
}
