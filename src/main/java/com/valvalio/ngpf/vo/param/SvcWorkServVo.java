/*
 * Holds one row of the TD_O_SVC_WORKSERV table as a mutable bean. Its getters and setters do no
 * validation. The getTableName and getPK overrides return the table name and a key joined from
 * five fields. The shape matches the other service beans, with workserv_code as the payload field.
 */
package com.valvalio.ngpf.vo.param;

public class SvcWorkServVo implements IParamVo {
    /**
     * As a primitive int it defaults to 0 when never set, and the key then starts with 0.
     */
    private int service_id;
    private String modify_tag;
    private String cancel_tag;
    private String flow_id;
    private String node_code;
    /**
     * Not part of getPK, so two rows with the same five key fields but different workserv_code
     * values collide on the key.
     */
    private String workserv_code;
    private String rsrv_str1;
    private String rsrv_str2;
    /**
     * A constant shared by every instance, and the only value getTableName can return.
     */
    private static final String TABLE_NAME = "TD_O_SVC_WORKSERV";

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

    public String getCancel_tag() {
        return cancel_tag;
    }

    public void setCancel_tag(String cancel_tag) {
        this.cancel_tag = cancel_tag;
    }

    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public String getNode_code() {
        return node_code;
    }

    public void setNode_code(String node_code) {
        this.node_code = node_code;
    }

    public String getWorkserv_code() {
        return workserv_code;
    }

    public void setWorkserv_code(String workserv_code) {
        this.workserv_code = workserv_code;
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
        return "SvcWorkServVo [service_id=" + service_id + ", modify_tag=" + modify_tag + ", cancel_tag=" + cancel_tag + ", flow_id=" + flow_id
               + ", node_code=" + node_code + ", workserv_code=" + workserv_code + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
               + "]";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPK() {
        // Concatenates service_id, modify_tag, cancel_tag, flow_id and node_code with "&". Nulls
        // appear as null, so 12, "1", "0", null, "N1" gives 12&1&0&null&N1.
        return service_id + "&" + modify_tag + "&" + cancel_tag + "&" + flow_id + "&" + node_code;
    }
}
