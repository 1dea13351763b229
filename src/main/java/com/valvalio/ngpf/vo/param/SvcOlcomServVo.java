/*
 * Holds one row of the TD_O_SVC_OLCOM table as a mutable bean with unchecked getters and setters.
 * Its getTableName and getPK overrides give the table name and a five-field key. The layout
 * matches the service data-service bean, except that olcom_serv_code replaces dataserv_code.
 */
package com.valvalio.ngpf.vo.param;

public class SvcOlcomServVo implements IParamVo {
    private int service_id;
    /**
     * Declared before modify_tag, but getPK places modify_tag first. The printed key order
     * therefore differs from the field order here.
     */
    private String cancel_tag;
    private String modify_tag;
    private String flow_id;
    private String node_code;
    private String olcom_serv_code;
    private String rsrv_str1;
    private String rsrv_str2;
    /**
     * A static constant shared by all instances and returned unchanged by getTableName.
     */
    private static final String TABLE_NAME = "TD_O_SVC_OLCOM";

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public String getCancel_tag() {
        return cancel_tag;
    }

    public void setCancel_tag(String cancel_tag) {
        this.cancel_tag = cancel_tag;
    }

    public String getModify_tag() {
        return modify_tag;
    }

    public void setModify_tag(String modify_tag) {
        this.modify_tag = modify_tag;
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

    public String getOlcom_serv_code() {
        return olcom_serv_code;
    }

    public void setOlcom_serv_code(String olcom_serv_code) {
        this.olcom_serv_code = olcom_serv_code;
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
        return "SvcOlcomServVo [service_id=" + service_id + ", cancel_tag=" + cancel_tag + ", modify_tag=" + modify_tag + ", flow_id=" + flow_id
               + ", node_code=" + node_code + ", olcom_serv_code=" + olcom_serv_code + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
               + "]";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPK() {
        // The key is service_id&modify_tag&cancel_tag&flow_id&node_code. It leaves out
        // olcom_serv_code and both rsrv fields. A null field appears as the text null. With
        // service_id unset it starts with 0, for example 0&1&0&F1&N2.
        return service_id + "&" + modify_tag + "&" + cancel_tag + "&" + flow_id + "&" + node_code;
    }
}
