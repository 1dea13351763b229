/*
 * Carries the data of one flow instance: its identity, the flow and version it was created from,
 * its status and times, and optional lists of its task and await records. A new instance is built
 * from a FlowVo template, while the copy constructor duplicates only the scalar fields.
 */
package com.valvalio.pfe.core.vo;

import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 *
 *
 * <p><strong>Title : </strong>FlowInstanceVo.java<br>
 * <strong>Description : </strong>流程实例<br>
 * </p>
 */
public class FlowInstanceVo implements Serializable{
	private static final long serialVersionUID = 6876470818661668389L;
	
	/*基本属性*/
	protected String flow_instance_id;
	protected String syscode;
	protected int accept_month;
	protected String flow_id;
	protected float version_code;
	protected String flow_status;
	protected Timestamp insert_time;
	protected Timestamp update_time;
	protected String remark;
	
	/**
	 * Both lists stay null until set, since no constructor fills them, so readers must handle
	 * null.
	 */
	private List<TaskVo> tasks = null;
	private List<AwaitJoinVo> awaits = null;
	
	public FlowInstanceVo(){}
	
	/**
	 * Throws on a null template. Otherwise it takes syscode from ConfigManager, the month from
	 * TimeProcessor.getMonth(), and flow id, version and description from the template, then
	 * starts at STATUS_BEGIN. The instance id and both timestamps are left null.
	 */
	public FlowInstanceVo(FlowVo fv) throws Exception{
		if(fv==null)throw new Exception("[FLowInstanceVo]Creating flow instance failed: flow template is null.");
		this.syscode = ConfigManager.INTF_SYSCODE;
		this.accept_month = TimeProcessor.getMonth();
		this.flow_id = fv.getFlow_id();
		this.version_code = fv.getVersion_code();
		this.flow_status = STATUS_BEGIN;
		this.remark = fv.getFlow_desc();
	}
	
	/**
	 * Copies the nine scalar fields but not tasks or awaits, which stay null in the copy. The
	 * Timestamp objects are shared rather than cloned, so changing one in place changes both. A
	 * null argument throws NullPointerException.
	 */
	public FlowInstanceVo(FlowInstanceVo fiv){
		flow_instance_id = fiv.getFlow_instance_id();
		syscode = fiv.syscode;
		accept_month = fiv.getAccept_month();
		flow_id = fiv.getFlow_id();
		version_code = fiv.getVersion_code();
		flow_status = fiv.getFlow_status();
		insert_time = fiv.getInsert_time();
		update_time = fiv.getUpdate_time();
		remark = fiv.getRemark();
	}
	
	public String getFlow_instance_id(){
		return flow_instance_id;
	}
	public void  setFlow_instance_id(String flow_instance_id){
		this.flow_instance_id = flow_instance_id;
	}
	public String getSyscode(){
		return syscode;
	}
	public void  setSyscode(String syscode){
		this.syscode = syscode;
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
	public String getFlow_status(){
		return flow_status;
	}
	public void  setFlow_status(String flow_status){
		this.flow_status = flow_status;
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
	
	public List<TaskVo> getTasks() {
		return tasks;
	}

	public void setTasks(List<TaskVo> tasks) {
		this.tasks = tasks;
	}

	public List<AwaitJoinVo> getAwaits() {
		return awaits;
	}

	public void setAwaits(List<AwaitJoinVo> awaits) {
		this.awaits = awaits;
	}
	
	/**
	 * 流程实例状态
	 */
    public static final String STATUS_BEGIN = "0";
    /**
     * Status values are strings held in flow_status and must be compared with equals, not ==.
     */
    public static final String STATUS_DOING = "1";
    public static final String STATUS_SUCC = "2";
    public static final String STATUS_EXCP = "3";
    public static final String STATUS_SUSPEND = "4";
    public static final String STATUS_ABORT = "9";
    public static final String STATUS_NOTASK = "7";

	@Override
	public String toString() {
		// Omits tasks and awaits, so logging an instance does not print its lists.
		return "FlowInstanceVo [flow_instance_id=" + flow_instance_id
				+ ", syscode=" + syscode + ", accept_month=" + accept_month
				+ ", flow_id=" + flow_id + ", version_code=" + version_code
				+ ", flow_status=" + flow_status + ", insert_time="
				+ insert_time + ", update_time=" + update_time + ", remark="
				+ remark + "]";
	}
}
