/*
 * Holds one row of the TD_O_SVC_DATASERV table as a mutable bean. Every private field has a plain
 * getter and setter. The two IParamVo overrides report the table name and build a composite key
 * from five of the fields. The setters do no checking, so a field may still be null when getPK or
 * toString runs.
 */
package com.valvalio.ngpf.vo.param;

public class SvcDataServVo implements IParamVo {
    /**
     * This is a primitive int, so an instance whose setter was never called holds 0, and that 0
     * goes into the key.
     */
    private int service_id;
    private String modify_tag;
    private String cancel_tag;
    private String flow_id;
    private String node_code;
    private String dataserv_code;
    private String rsrv_str1;
    private String rsrv_str2;
    /**
     * Every instance shares this one constant, and getTableName returns nothing else.
     */
    private static final String TABLE_NAME = "TD_O_SVC_DATASERV";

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

    public String getDataserv_code() {
        return dataserv_code;
    }

    public void setDataserv_code(String dataserv_code) {
        this.dataserv_code = dataserv_code;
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
        // Prints all eight fields in declaration order, with null fields shown as null.
        return "SvcDataServVo [service_id=" + service_id + ", modify_tag=" + modify_tag + ", cancel_tag=" + cancel_tag + ", flow_id=" + flow_id
               + ", node_code=" + node_code + ", dataserv_code=" + dataserv_code + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
               + "]";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPK() {
        // Joins service_id, modify_tag, cancel_tag, flow_id and node_code with "&". The fields
        // dataserv_code, rsrv_str1 and rsrv_str2 are left out, so rows that differ only in those
        // fields give equal keys. For example, service_id 7, modify_tag "0", cancel_tag null,
        // flow_id "F1" and node_code "N2" give 7&0&null&F1&N2.
        return service_id + "&" + modify_tag + "&" + cancel_tag + "&" + flow_id + "&" + node_code;
    }
}
