/*
 * Holds one record linking a join node to one node it awaits within a flow instance. JoinTask
 * creates these records and persists them when branches are registered, swapped or completed.
 */
package com.valvalio.pfe.core.vo;

import java.sql.Timestamp;

/**
 *
 *
 * <p><strong>Title : </strong>AwaitJoinVo.java<br>
 * <strong>Description : </strong>同步汇集流程数据结构<br>
 * </p>
 */
public class AwaitJoinVo{
	/**
	 * The node whose task waits; every record belonging to the same join carries the same value.
	 */
	private String join_node_id;
	/**
	 * The node being waited on. JoinTask uses it as the key of its awaits map, so only one record
	 * per awaited node survives there.
	 */
	private String await_node_id;
	private String flow_instance_id;
	/**
	 * Holds STA_BEGIN or STA_END. JoinTask sets STA_BEGIN on records it creates and STA_END when a
	 * branch is swapped out or done.
	 */
	private String status;
	private int accept_month;
	private String flow_id;
	/**
	 * A float, matching version_code in FlowVo and FlowInstanceVo; JoinTask copies it from the
	 * task when building a record.
	 */
	private float version_code;
	private Timestamp insert_time;
	private Timestamp update_time;
	private String remark;
	
	public String getJoin_node_id(){
		return join_node_id;
	}
	public void  setJoin_node_id(String join_node_id){
		this.join_node_id = join_node_id;
	}
	public String getAwait_node_id(){
		return await_node_id;
	}
	public void  setAwait_node_id(String awa_node_id){
		this.await_node_id = awa_node_id;
	}
	public String getFlow_instance_id(){
		return flow_instance_id;
	}
	public void  setFlow_instance_id(String flow_instance_id){
		this.flow_instance_id = flow_instance_id;
	}
	public String getStatus(){
		return status;
	}
	public void  setStatus(String status){
		this.status = status;
	}
	public int getAccept_month(){
		return accept_month;
	}
	public void  setAccept_month(int accept_month){
		this.accept_month = accept_month;
	}
	public String getFlow_id(){
		return flow_id;
	}
	public void  setFlow_id(String flow_id){
		this.flow_id = flow_id;
	}
	public float getVersion_code(){
		return version_code;
	}
	public void  setVersion_code(float version_code){
		this.version_code = version_code;
	}
	public java.sql.Timestamp getInsert_time(){
		return insert_time;
	}
	public void  setInsert_time(java.sql.Timestamp insert_time){
		this.insert_time = insert_time;
	}
	public java.sql.Timestamp getUpdate_time(){
		return update_time;
	}
	public void  setUpdate_time(java.sql.Timestamp update_time){
		this.update_time = update_time;
	}
	public String getRemark(){
		return remark;
	}
	public void  setRemark(String remark){
		this.remark = remark;
	}

	/**
	 * These two strings are the only status values this class defines; compare them with equals.
	 */
	public static final String STA_BEGIN = "0";
	public static final String STA_END = "9";
	
	
	@Override
	public String toString() {
		return "AwaitJoinVo [join_node_id=" + join_node_id + ", await_node_id="
				+ await_node_id + ", flow_instance_id=" + flow_instance_id
				+ ", status=" + status + ", accept_month=" + accept_month
				+ ", flow_id=" + flow_id + ", version_code=" + version_code
				+ ", insert_time=" + insert_time + ", update_time="
				+ update_time + ", remark=" + remark + "]";
	}
	
	
}
