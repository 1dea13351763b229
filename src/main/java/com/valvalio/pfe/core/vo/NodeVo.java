package com.valvalio.pfe.core.vo;

import com.valvalio.ngpf.vo.param.IParamVo;

import java.io.Serializable;
import java.sql.Timestamp;

/*
* 节点Vo
*/
public class NodeVo implements Serializable, IParamVo {

    private static final long serialVersionUID = -3707211590627145577L;

    protected String node_id;

    protected String flow_id;

    /**
     * A float, like the version in NodeReleVo. Both must match exactly for a node and its
     * relations to belong together.
     */
    protected float version_code;

    protected String node_desc;
    
    protected String role_id;
    
    // 0 : 开始点  1: 人工派发点  2: 系统自行处理点  5: 分支对应的组合点 6: 通知节点  7: 汇聚点  9: 结束点
    protected String node_type;
    
    // 方言
    protected String dialect;
    
    // 节点前的动作
    protected String node_before_action;
    
    // 做节点应该做的动作
    protected String node_do_action;
    
    // 汇聚点标识
    protected String join_node_id;
    
    protected Timestamp updatetime;
    
    protected String update_staff;
    
    protected String remark;
    
    public static final String NODE_TYPE_START = "0"; // 开始点
    public static final String NODE_TYPE_HUMAN = "1"; // 人工点
    public static final String NODE_TYPE_AUTO = "2";  // 自动点
    public static final String NODE_TYPE_FORK = "5";  // 分支点
    public static final String NODE_TYPE_NOTIFY = "6"; // 通知点
    public static final String NODE_TYPE_JOIN = "7"; // 汇聚点
    public static final String NODE_TYPE_END = "9";  // 结束点
    
    // 无参数构造
    public NodeVo(){
        
    }
    
    // 复制构造
    public NodeVo(NodeVo vo){
        // Copies references field by field, including dialect and update_staff.
        // A null vo throws NullPointerException.
        this.node_id = vo.getNode_id();
        this.flow_id = vo.getFlow_id();
        this.version_code = vo.getVersion_code();
        this.role_id = vo.getRole_id();
        this.node_type = vo.getNode_type();
        this.dialect = vo.getDialect();
        this.node_before_action = vo.getNode_before_action();
        this.node_do_action = vo.getNode_do_action();
        this.node_desc = vo.getNode_desc();
        this.updatetime = vo.getUpdatetime();
        this.update_staff = vo.getUpdate_staff();
        this.remark = vo.getRemark();
        this.join_node_id = vo.getJoin_node_id();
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
     * @return the node_type
     */
    public String getNode_type() {
        return node_type;
    }

    /**
     * @param node_type the node_type to set
     */
    public void setNode_type(String node_type) {
        this.node_type = node_type;
    }

    /**
     * @return the dialect
     */
    public String getDialect() {
        return dialect;
    }

    /**
     * @param dialect the dialect to set
     */
    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    /**
     * @return the node_before_action
     */
    public String getNode_before_action() {
        return node_before_action;
    }

    /**
     * @param node_before_action the node_before_action to set
     */
    public void setNode_before_action(String node_before_action) {
        this.node_before_action = node_before_action;
    }

    /**
     * @return the node_do_action
     */
    public String getNode_do_action() {
        return node_do_action;
    }

    /**
     * @param node_do_action the node_do_action to set
     */
    public void setNode_do_action(String node_do_action) {
        this.node_do_action = node_do_action;
    }

    /**
     * @return the node_desc
     */
    public String getNode_desc() {
        return node_desc;
    }

    /**
     * @param node_desc the node_desc to set
     */
    public void setNode_desc(String node_desc) {
        this.node_desc = node_desc;
    }

    /**
     * @return the updatetime
     */
    public Timestamp getUpdatetime() {
        return updatetime;
    }

    /**
     * @param updatetime the updatetime to set
     */
    public void setUpdatetime(Timestamp updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * @return the update_staff
     */
    public String getUpdate_staff() {
        return update_staff;
    }

    /**
     * @param update_staff the update_staff to set
     */
    public void setUpdate_staff(String update_staff) {
        this.update_staff = update_staff;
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
    
    
    /* 
     * toString
     */
    
    @Override
    public String toString() {
        // Prints every field, including dialect and update_staff.
        return "NodeVo [node_id=" + node_id + ", flow_id=" + flow_id + ", version_code=" + version_code + ", node_desc=" + node_desc
                + ", role_id=" + role_id + ", node_type=" + node_type + ", dialect=" + dialect + ", node_before_action="
                + node_before_action + ", node_do_action=" + node_do_action + ", join_node_id="
                + join_node_id + ", updatetime=" + updatetime + ", update_staff=" + update_staff
                + ", remark=" + remark + "]";
    }
    
    // 表名
    private static final String TABLE_NAME = "TD_M_PFE_NODE";
    @Override
    public String getTableName() {
        // Gives the table behind this vo, for use through IParamVo.
        return TABLE_NAME;
    }
    
    @Override
    public String getPK(){
        // The key is node_id, flow_id and version_code joined with "&", the same form as
        // NodeReleVo.getPK. A node id is therefore unique only within one flow version, and
        // version 2 appears as "2.0".
        return node_id + "&" + flow_id + "&" + version_code;
    }
}
