package com.valvalio.pfe.core.vo;

import java.io.Serializable;
import java.sql.Timestamp;

public class TaskVo implements Serializable{

	private static final long serialVersionUID = -4640176099889548879L;

	protected String task_id;

    /**
     * This is an int month value that the caller supplies. It defaults to 0 when a constructor
     * does not set it.
     */
    protected int accept_month;
    
    protected String flow_instance_id;
    
    protected String flow_id;
    
    protected float version_code;
    
    protected String role_id;
    
    protected String node_id;
    
    protected String node_rele_id;
    
    protected String from_node_id;
    
    /**
     * This is free-form text, and no format is enforced here.
     */
    protected String node_data;
    
    /**
     * Holds one of the STA_* codes, which are two-character strings compared by value. The first
     * digit groups them: 0x start, finish or suspend; 1x before-action; 2x waiting; 3x do-action;
     * 4x fail; 5x exceptions; 6x grabbed.
     */
    protected String status;
    
    protected Timestamp insert_time;
    
    protected Timestamp update_time;
    
    protected String remark;
    
    /**
     * Copied from the node, so the task knows which join node it reaches.
     */
    protected String join_node_id;
    
    /**
     * Used with trigger_pos, which holds TG_POS_BEFORE "1" or TG_POS_DOACT "2", to record which
     * node and which action stage started this task.
     */
    protected String trigger_node_id;
    
    protected String trigger_pos;
    
    // 任务状态 此状态非流程状态，而是一些具体实现上的状态
    public static final String STA_BEGIN = "00";
    /**
     * A finished task is "09", which is grouped with "00" and "01", not with the 1x to 3x stages.
     */
    public static final String STA_FINISH = "09";
    public static final String STA_FAIL = "40";
    
    public static final String STA_GRABED = "60";
    /**
     * "50" is the general exception code. "51" and "52" tell whether the failure happened in the
     * before-action or the do-action.
     */
    public static final String STA_EXCP = "50";
    public static final String STA_EXCP_BEFORE = "51";
    public static final String STA_EXCP_DOACT = "52";
    public static final String STA_SUSPEND = "01";
    
    /**
     * For each stage, x0 means done and x1 means the action is running. In the 1x and 3x groups,
     * x2 means redo and x3 means skip.
     */
    public static final String STA_BEFORE_DONE = "10";
    public static final String STA_BEFORE_ACT = "11";
    
    /**
     * "21" follows "20" once the waiting task has been notified.
     */
    public static final String STA_WAITING = "20";
    public static final String STA_NOTIFIED = "21";
    
    public static final String STA_DOACT_DONE = "30";
    public static final String STA_DOACT_ACT = "31";
    
    public static final String STA_BEFORE_REDO = "12";
    public static final String STA_BEFORE_SKIP = "13";
    public static final String STA_DOACT_REDO = "32";
    public static final String STA_DOACT_SKIP = "33";

    // 触发点位置
    public static final String TG_POS_BEFORE = "1";
    /**
     * Values match the before and do-action stages shown by status codes 1x and 3x.
     */
    public static final String TG_POS_DOACT = "2";
    
    // 无参构造
    public TaskVo(){
        
    }
    
    // 复制构造函数
    public TaskVo(TaskVo vo){
        // Copies fields by reference. A null vo throws NullPointerException.
        this.task_id = vo.getTask_id();
        this.accept_month = vo.getAccept_month();
        this.flow_id = vo.getFlow_id();
        this.version_code = vo.getVersion_code();
        this.flow_instance_id = vo.getFlow_instance_id();
        this.from_node_id = vo.getFrom_node_id();
        this.node_id = vo.getNode_id();
        this.node_data = vo.getNode_data();
        this.role_id = vo.getRole_id();
        this.node_rele_id = vo.getNode_rele_id();
        this.status = vo.getStatus();
        this.remark = vo.getRemark();
        this.insert_time = vo.getInsert_time();
        this.update_time = vo.getUpdate_time();
        this.trigger_node_id = vo.getTrigger_node_id();
        this.trigger_pos = vo.getTrigger_pos();
        this.join_node_id = vo.getJoin_node_id();
    }
    
    /**
     * @param nv
     * @param nrv
     * @param accept_month
     */
    public TaskVo(NodeVo nv, NodeReleVo nrv, int accept_month){
        // Builds a task for reaching node nv through relation nrv. Flow, version, role and join
        // come from the node, and the relation id and source node come from nrv. Task_id,
        // flow_instance_id, status and times stay unset for the caller to fill, and a null nv or
        // nrv throws NullPointerException.
        this.accept_month = accept_month;
        this.flow_id = nv.getFlow_id();
        this.version_code = nv.getVersion_code();
        this.role_id = nv.getRole_id();
        this.node_id = nv.getNode_id();
        this.node_rele_id = nrv.getNode_rele_id();
        this.from_node_id = nrv.getFrom_node_id();
        this.join_node_id = nv.getJoin_node_id();
    }

    /**
     * @param nv
     */
    public TaskVo(NodeVo nv){
        // Like the three-argument constructor but without a relation. Node_rele_id and
        // from_node_id stay null, and accept_month stays 0.
        this.flow_id = nv.getFlow_id();
        this.version_code = nv.getVersion_code();
        this.role_id = nv.getRole_id();
        this.node_id = nv.getNode_id();
        this.join_node_id = nv.getJoin_node_id();
    }
    
    /**
     * @return the task_id
     */
    public String getTask_id() {
        return task_id;
    }

    /**
     * @param task_id the task_id to set
     */
    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    /**
     * @return the accept_month
     */
    public int getAccept_month() {
        return accept_month;
    }

    /**
     * @param accept_month the accept_month to set
     */
    public void setAccept_month(int accept_month) {
        this.accept_month = accept_month;
    }

    /**
     * @return the flow_instance_id
     */
    public String getFlow_instance_id() {
        return flow_instance_id;
    }

    /**
     * @param flow_instance_id the flow_instance_id to set
     */
    public void setFlow_instance_id(String flow_instance_id) {
        this.flow_instance_id = flow_instance_id;
    }

    /**
     * @return the flow_id
     */
    public String getFlow_id() {
        return flow_id;
    }

    /**
     * @param flow_id the flow_id to set
     */
    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    /**
     * @return the version_code
     */
    public float getVersion_code() {
        return version_code;
    }

    /**
     * @param version_code the version_code to set
     */
    public void setVersion_code(float version_code) {
        this.version_code = version_code;
    }

    /**
     * @return the role_id
     */
    public String getRole_id() {
        return role_id;
    }

    /**
     * @param role_id the role_id to set
     */
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    /**
     * @return the node_id
     */
    public String getNode_id() {
        return node_id;
    }

    /**
     * @param node_id the node_id to set
     */
    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    
    /**
     * @return the node_rele_id
     */
    public String getNode_rele_id() {
        return node_rele_id;
    }

    /**
     * @param node_rele_id the node_rele_id to set
     */
    public void setNode_rele_id(String node_rele_id) {
        this.node_rele_id = node_rele_id;
    }

    
    /**
     * @return the from_node_id
     */
    public String getFrom_node_id() {
        return from_node_id;
    }

    /**
     * @param from_node_id the from_node_id to set
     */
    public void setFrom_node_id(String from_node_id) {
        this.from_node_id = from_node_id;
    }

    /**
     * @return the node_data
     */
    public String getNode_data() {
        return node_data;
    }

    /**
     * @param node_data the node_data to set
     */
    public void setNode_data(String node_data) {
        this.node_data = node_data;
    }

    /**
     * @return the insert_time
     */
    public Timestamp getInsert_time() {
        return insert_time;
    }

    /**
     * @param insert_time the insert_time to set
     */
    public void setInsert_time(Timestamp insert_time) {
        this.insert_time = insert_time;
    }

    /**
     * @return the update_time
     */
    public Timestamp getUpdate_time() {
        return update_time;
    }

    /**
     * @param update_time the update_time to set
     */
    public void setUpdate_time(Timestamp update_time) {
        this.update_time = update_time;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    
    /**
     * @return the join_node_id
     */
    public String getJoin_node_id() {
        return join_node_id;
    }

    /**
     * @param join_node_id the join_node_id to set
     */
    public void setJoin_node_id(String join_node_id) {
        this.join_node_id = join_node_id;
    }

    /**
     * @return the trigger_node_id
     */
    public String getTrigger_node_id() {
        return trigger_node_id;
    }

    /**
     * @param trigger_node_id the trigger_node_id to set
     */
    public void setTrigger_node_id(String trigger_node_id) {
        this.trigger_node_id = trigger_node_id;
    }

    
    /**
     * @return the trigger_pos
     */
    public String getTrigger_pos() {
        return trigger_pos;
    }

    /**
     * @param trigger_pos the trigger_pos to set
     */
    public void setTrigger_pos(String trigger_pos) {
        this.trigger_pos = trigger_pos;
    }

    /*
     * toString
     * 
     */
    
    @Override
    public String toString() {
        // Prints every field, including trigger_pos, which the copy constructor leaves out.
        return "TaskVo [task_id=" + task_id + ", accept_month=" + accept_month + ", flow_instance_id=" + flow_instance_id
                + ", flow_id=" + flow_id + ", version_code=" + version_code + ", role_id=" + role_id + ", node_id=" + node_id
                + ", node_rele_id=" + node_rele_id + ", from_node_id=" + from_node_id + ", node_data=" + node_data + ", status=" + status
                + ", insert_time=" + insert_time + ", update_time=" + update_time + ", remark=" + remark + ", join_node_id="+join_node_id 
                + ", trigger_node_id=" + trigger_node_id + ", trigger_pos=" + trigger_pos + "]";
    }

}
