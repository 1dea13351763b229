/*
 * Holds one row of the TD_O_WORKSERV_BIND table as a mutable bean. It has unchecked getters and
 * setters, plus getTableName and getPK overrides. The key uses only workserv_code and bind_seq, so
 * any number of bind rows can hang off one workserv_code as long as each has a distinct sequence.
 */
package com.valvalio.ngpf.vo.param;

public class WorkServBindVo implements IParamVo {
	private String workserv_code;
	/**
	 * A primitive int that defaults to 0. An unset sequence still yields a key such as WS1&0
	 * rather than a null segment.
	 */
	private int bind_seq;
	private String bind_type;
	private String bind_tag;
	private String bind_info;
	/**
	 * Also an int defaulting to 0. It is not in the key, so changing the priority never changes
	 * row identity.
	 */
	private int bind_priority;
	private String bind_workserv_code;
	private String rsrv_str1;
	private String rsrv_str2;
	/**
	 * Shared by all instances and returned by getTableName.
	 */
	private static final String TABLE_NAME = "TD_O_WORKSERV_BIND";

	public String getWorkserv_code() {
		return workserv_code;
	}

	public void setWorkserv_code(String workserv_code) {
		this.workserv_code = workserv_code;
	}

	public int getBind_seq() {
		return bind_seq;
	}

	public void setBind_seq(int bind_seq) {
		this.bind_seq = bind_seq;
	}

	public String getBind_type() {
		return bind_type;
	}

	public void setBind_type(String bind_type) {
		this.bind_type = bind_type;
	}

	public String getBind_tag() {
		return bind_tag;
	}

	public void setBind_tag(String bind_tag) {
		this.bind_tag = bind_tag;
	}

	public String getBind_info() {
		return bind_info;
	}

	public void setBind_info(String bind_info) {
		this.bind_info = bind_info;
	}

	public int getBind_priority() {
		return bind_priority;
	}

	public void setBind_priority(int bind_priority) {
		this.bind_priority = bind_priority;
	}

	public String getBind_workserv_code() {
		return bind_workserv_code;
	}

	public void setBind_workserv_code(String bind_workserv_code) {
		this.bind_workserv_code = bind_workserv_code;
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

	@Override
	public String toString() {
		return "WorkServBindVo [workserv_code=" + workserv_code + ", bind_seq=" + bind_seq + ", bind_type=" + bind_type
				+ ", bind_tag=" + bind_tag + ", bind_info=" + bind_info + ", bind_priority=" + bind_priority
				+ ", bind_workserv_code=" + bind_workserv_code + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
				+ "]";
	}
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	@Override
	public String getPK() {
		// Two segments only, so workserv_code "WS1" with bind_seq 3 gives WS1&3. All the other
		// bind fields can differ without changing the key.
		return workserv_code+"&"+bind_seq;
	}


}
