/*
 * Carries one resource sub-business row as a mutable bean that can be cloned and serialized.
 * Besides the table columns it holds two public working fields, index and needInsert, which have
 * no getters, yet toString prints them and Java serialization writes them. Each static TAB_* key
 * equals its own name, and this class never reads these keys itself.
 */
package com.valvalio.ngpf.vo.subs;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * TI_C_RESOURCE（及_GREEN/_LPF/_ERR、TI_CH_RESOURCE）资源子业务表，结构同SvcVo，以res_type_code代替service_id。
 */
public class ResourceVo implements Cloneable,Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible class changes; changing it
	 * makes earlier serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 4513026897310724451L;

	/**
	 * These keys are public static but not final, so any code can reassign one, and every user of
	 * that key in the JVM then sees the change.
	 */
	public static String TAB_RES_TYPE_CODE = "TAB_RES_TYPE_CODE";

	public static String TAB_MODIFY_TAG = "TAB_MODIFY_TAG";

	public static String TAB_SERIAL_NUMBER = "TAB_SERIAL_NUMBER";

	public static String TAB_SWITCH_ID = "TAB_SWITCH_ID";

	public static String TAB_SWITCH_TYPE_CODE = "TAB_SWITCH_TYPE_CODE";

	public static String TAB_IMSI = "TAB_IMSI";

	public static String TAB_START_TIME = "TAB_START_TIME";

	public static String TAB_END_TIME = "TAB_END_TIME";

	private String ibsysid;
	/**
	 * Primitive numeric columns default to 0, so an unfilled exec_month, user_id or inst_id reads
	 * as 0 rather than null.
	 */
	private int exec_month;
	private String subscribe_id;
	private String deal_seq;
	private String res_type_code;
	private String modify_tag;
	private String come_from;
	private long user_id;
	private String serial_number;
	private String switch_id;
	private String switch_type_code;
	private String imsi;
	private Timestamp start_time;
	private Timestamp end_time;
	private String orig_modify_tag;
	private long inst_id;
	private String rowid;

	/**
	 * Public and not transient, so clone copies it and serialization writes it; it defaults to 0.
	 */
	public int index;

	/**
	 * Starts true for every new instance; a clone keeps whatever value the original had when it
	 * was cloned.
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

	public String getRes_type_code() {
		return res_type_code;
	}

	public void setRes_type_code(String res_type_code) {
		this.res_type_code = res_type_code;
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

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	/**
	 * Public, so callers outside the package can copy a row. super.clone copies the fields
	 * shallowly, so the clone shares its Timestamp objects with the original: mutating one of them
	 * in place changes both beans, while calling a setter on the clone leaves the original
	 * untouched. CloneNotSupportedException cannot arise here because the class implements
	 * Cloneable.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		return "ResourceVo [ibsysid=" + ibsysid + ", exec_month=" + exec_month
				+ ", subscribe_id=" + subscribe_id + ", deal_seq=" + deal_seq
				+ ", res_type_code=" + res_type_code + ", modify_tag=" + modify_tag + ", come_from=" + come_from
				+ ", user_id=" + user_id + ", serial_number=" + serial_number + ", switch_id=" + switch_id
				+ ", switch_type_code=" + switch_type_code + ", imsi=" + imsi + ", start_time=" + start_time
				+ ", end_time=" + end_time + ", orig_modify_tag=" + orig_modify_tag + ", inst_id=" + inst_id
				+ ", rowid=" + rowid + ", index=" + index + ", needInsert=" + needInsert + "]";
	}

}
