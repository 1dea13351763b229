/*
 * Holds one user service-state row as a plain serializable bean, with a getter and a setter per
 * field, no validation, and a toString that prints all of them.
 */
package com.valvalio.ngpf.vo.subs;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 用户服务状态（TF_F_USER_SVCSTATE，按订单查询 TF_F_USER_SVCSTATE-FetchBySubs）。
 */
public class UserSvcVo implements Serializable {

	/**
	 * Fixed, so changing this value makes instances serialized before the change unreadable.
	 */
	private static final long serialVersionUID = -2160385311726543190L;

	private int partition_id;
	private long user_id;
	/**
	 * service_id is an int here, so a service id that arrives as text must be parsed by whoever
	 * fills the bean. An unset id reads as 0, as do partition_id, user_id and inst_id.
	 */
	private int service_id;
	private String main_tag;
	private String state_code;
	private long inst_id;
	/**
	 * The dates are held by reference, either may be null, and nothing checks that start_date
	 * precedes end_date.
	 */
	private Timestamp start_date;
	private Timestamp end_date;

	public int getPartition_id() {
		return partition_id;
	}

	public void setPartition_id(int partition_id) {
		this.partition_id = partition_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public int getService_id() {
		return service_id;
	}

	public void setService_id(int service_id) {
		this.service_id = service_id;
	}

	public String getMain_tag() {
		return main_tag;
	}

	public void setMain_tag(String main_tag) {
		this.main_tag = main_tag;
	}

	public String getState_code() {
		return state_code;
	}

	public void setState_code(String state_code) {
		this.state_code = state_code;
	}

	public long getInst_id() {
		return inst_id;
	}

	public void setInst_id(long inst_id) {
		this.inst_id = inst_id;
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

	@Override
	public String toString() {
		return "UserSvcVo [partition_id=" + partition_id + ", user_id=" + user_id
				+ ", service_id=" + service_id + ", main_tag=" + main_tag + ", state_code=" + state_code
				+ ", inst_id=" + inst_id + ", start_date=" + start_date + ", end_date=" + end_date + "]";
	}

}
