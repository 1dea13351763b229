/*
 * Holds one flow log record as a mutable bean. Callers fill it through the setters, read it back
 * through the getters, and toString prints every field in declaration order. The class does no
 * validation or conversion, so any String, any int and any Timestamp reference, null included, is
 * kept exactly as passed. The four String constants are plain values offered to callers; nothing
 * in this class assigns them or checks against them.
 */
package com.valvalio.ngpf.vo.common;

public class FlowLogVO {
	/**
	 * SUCCESS/FAILURE and REQUEST/RESPONSE use the same two values, "0" and "1", so a stored "0"
	 * equals both SUCCESS and REQUEST. Which pair applies has to come from the field holding the
	 * value, not from the value itself.
	 */
	public static final String SUCCESS = "0";
	
	public static final String FAILURE = "1";
	
	public static final String REQUEST = "0";
	
	public static final String RESPONSE = "1";
	
	private String ibsysid;
	
	/**
	 * exec_month, node_seq, exec_time and node_wo_num are primitive ints that start at 0, so a
	 * value never set cannot be told apart from an explicit 0. Their setters accept any int,
	 * negative ones included.
	 */
	private int exec_month;
	
	private String syscode;
	
	private String subscribe_id;
	
	private String deal_seq;
	
	private String flow_instance_id;
	
	private int node_seq;
	
	private String node_code;
	
	private String node_method;
	
	/**
	 * The Timestamp fields keep the caller's object by reference. java.sql.Timestamp is mutable,
	 * so a later setTime or setNanos on that object also changes what this record holds.
	 */
	private java.sql.Timestamp start_time;
	
	private java.sql.Timestamp finish_time;
	
	private int exec_time;
	
	private String deal_direction;
	
	private String deal_state;
	
	private String deal_detail;
	
	private int node_wo_num;

	private String rsrv_str1;

	private String rsrv_str2;

	private String rsrv_str3;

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

	public String getSyscode() {
		return syscode;
	}

	public void setSyscode(String syscode) {
		this.syscode = syscode;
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

	public String getNode_code() {
		return node_code;
	}

	public void setNode_code(String node_code) {
		this.node_code = node_code;
	}

	public String getFlow_instance_id() {
		return flow_instance_id;
	}

	public void setFlow_instance_id(String flow_instance_id) {
		this.flow_instance_id = flow_instance_id;
	}

	public int getNode_seq() {
		return node_seq;
	}

	public void setNode_seq(int node_seq) {
		this.node_seq = node_seq;
	}

	public String getNode_method() {
		return node_method;
	}

	public void setNode_method(String node_method) {
		this.node_method = node_method;
	}

	public java.sql.Timestamp getStart_time() {
		return start_time;
	}

	/**
	 * Stores the passed reference as is. Passing null clears the start time, and nothing here
	 * compares it with finish_time or derives exec_time from the two.
	 */
	public void setStart_time(java.sql.Timestamp start_time) {
		this.start_time = start_time;
	}

	public java.sql.Timestamp getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(java.sql.Timestamp finish_time) {
		this.finish_time = finish_time;
	}

	public int getExec_time() {
		return exec_time;
	}

	public void setExec_time(int exec_time) {
		this.exec_time = exec_time;
	}

	public String getDeal_direction() {
		return deal_direction;
	}

	public void setDeal_direction(String deal_direction) {
		this.deal_direction = deal_direction;
	}

	public String getDeal_state() {
		return deal_state;
	}

	public void setDeal_state(String deal_state) {
		this.deal_state = deal_state;
	}

	public String getDeal_detail() {
		return deal_detail;
	}

	public void setDeal_detail(String deal_detail) {
		this.deal_detail = deal_detail;
	}

	public int getNode_wo_num() {
		return node_wo_num;
	}

	public void setNode_wo_num(int node_wo_num) {
		this.node_wo_num = node_wo_num;
	}

	public String getRsrv_str1() {
		return rsrv_str1;
	}

	public void setRsrv_str1(String rsrv_str1) {
		this.rsrv_str1 = rsrv_str1;
	}

	public String getRsrv_str2() {
		return rsrv_str2;
	}

	public void setRsrv_str2(String rsrv_str2) {
		this.rsrv_str2 = rsrv_str2;
	}

	public String getRsrv_str3() {
		return rsrv_str3;
	}

	public void setRsrv_str3(String rsrv_str3) {
		this.rsrv_str3 = rsrv_str3;
	}

	/**
	 * Builds the text by plain concatenation, so null fields appear as "null", ints as decimal
	 * digits and Timestamps in their yyyy-mm-dd hh:mm:ss.fffffffff form. A field added to the
	 * class is left out of this output unless it is also added here.
	 */
	@Override
	public String toString() {
		return "FlowLogVO [ibsysid=" + ibsysid + ", exec_month=" + exec_month
				+ ", syscode=" + syscode + ", subscribe_id=" + subscribe_id
				+ ", deal_seq=" + deal_seq + ", flow_instance_id="
				+ flow_instance_id + ", node_seq=" + node_seq + ", node_code="
				+ node_code + ", node_method=" + node_method + ", start_time="
				+ start_time + ", finish_time=" + finish_time + ", exec_time="
				+ exec_time + ", deal_direction=" + deal_direction
				+ ", deal_state=" + deal_state + ", deal_detail=" + deal_detail
				+ ", node_wo_num=" + node_wo_num + ", rsrv_str1=" + rsrv_str1
				+ ", rsrv_str2=" + rsrv_str2 + ", rsrv_str3=" + rsrv_str3 + "]";
	}



	
}
