package com.valvalio.pfe.core.vo;

import com.valvalio.ngpf.vo.param.IParamVo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 节点关联关系vo
 */
public class NodeReleVo implements Serializable, IParamVo {

    private static final long serialVersionUID = 3118915855584510035L;


    private String node_rele_id;

    private int node_rele_order;

    private String flow_id;

    /**
     * A float, so version comparisons and the key text depend on float rounding. For example, 1.1f
     * prints as "1.1".
     */
    private float version_code;

    private String node_rele_desc;

    private String from_node_id;

    private String node_id;

    /**
     * Expected to hold one of the RELE_TYPE_* codes below: "0" default, "1" conditional, "2"
     * exception.
     */
    private String rele_type;

    /**
     * Only meaningful when rele_type is RELE_TYPE_CON; the text is stored as given and is not
     * parsed here.
     */
    private String condition;

    private Timestamp updatetime;

    private String update_staff;

    private String remark;

    /**
     * The resolved source node object, kept beside from_node_id. The setters never sync the two,
     * so callers must keep them consistent.
     */
    private NodeVo from_node;

    private NodeVo this_node;

    /**
     * A from_node_id equal to this tag marks a relation that starts the flow instead of pointing
     * to a real node.
     */
    public static final String startNodeTag = "N/A";// 统一整个系统的开始标识

    /**
     * This tag works like startNodeTag, but marks the relation used for global exception handling
     * instead of a real source node.
     */
    public static final String globalExcpNodeTag = "G/E";// 统一整个系统的异常处理标识
    
    // 关联关系类型为缺省
    public static final String  RELE_TYPE_DEF = "0";
    
    // 关联关系类型为条件
    public static final String  RELE_TYPE_CON = "1";
    
    // 关联关系类型为异常
    public static final String  RELE_TYPE_EXCP = "2";
    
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
     * @return the node_rele_order
     */
    public int getNode_rele_order() {
        return node_rele_order;
    }

    /**
     * @param node_rele_order the node_rele_order to set
     */
    public void setNode_rele_order(int node_rele_order) {
        this.node_rele_order = node_rele_order;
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
     * @return the rele_type
     */
    public String getRele_type() {
        return rele_type;
    }

    /**
     * @param rele_type the rele_type to set
     */
    public void setRele_type(String rele_type) {
        this.rele_type = rele_type;
    }

    /**
     * @return the from_node
     */
    public NodeVo getFrom_node() {
        return from_node;
    }

    /**
     * @param from_node the from_node to set
     */
    public void setFrom_node(NodeVo from_node) {
        this.from_node = from_node;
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
     * @return the node_rele_desc
     */
    public String getNode_rele_desc() {
        return node_rele_desc;
    }

    /**
     * @param node_rele_desc the node_rele_desc to set
     */
    public void setNode_rele_desc(String node_rele_desc) {
        this.node_rele_desc = node_rele_desc;
    }

    /**
     * @return the condition
     */
    public String getCondition() {
        return condition;
    }

    /**
     * @param condition the condition to set
     */
    public void setCondition(String condition) {
        this.condition = condition;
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
     * @return the this_node
     */
    public NodeVo getThis_node() {
        return this_node;
    }

    /**
     * @param this_node the this_node to set
     */
    public void setThis_node(NodeVo this_node) {
        this.this_node = this_node;
    }

    @Override
    public String toString() {
        // Only some fields are printed: node_rele_order, node_rele_desc, rele_type, update_staff
        // and the two constants are left out. Printing from_node and this_node also calls
        // NodeVo.toString for each.
        return "NodeReleVo [node_rele_id=" + node_rele_id + ", from_node_id=" + from_node_id + ", node_id=" + node_id + ", flow_id="
                + flow_id + ", version_code=" + version_code + ", condition=" + condition + ", updatetime=" + updatetime + ", remark="
                + remark + ", from_node=" + from_node + ", this_node=" + this_node + "]";
    }
    
    // 表名
    private static final String TABLE_NAME = "TD_M_PFE_NODE_RELE";
    
    @Override
    public String getTableName() {
        // Gives the table behind this vo, for use through IParamVo.
        return TABLE_NAME;
    }
    
    @Override
    public String getPK(){
        // The key joins node_rele_id, flow_id and version_code with "&", so the same relation id
        // can occur once per flow and version. Float concatenation prints version 1 as "1.0", so
        // any parsed key must expect that form. A null id appears as the text "null".
        return node_rele_id + "&" + flow_id + "&" + version_code;
    }
}
