/*
 * Holds one row of the TD_O_TRADE_OLCOM table as a mutable bean with unchecked string fields and
 * accessors. The getTableName and getPK overrides return the table name and an eight-field key.
 * Its key covers more fields than the trade data-service bean does, taking in net_type_code,
 * brand_code and eparchy_code as well.
 */
package com.valvalio.ngpf.vo.param;

public class TradeOlcomServVo implements IParamVo {
    private String subscribe_type;
    private String net_type_code;
    private String brand_code;
    private String prod_spec_id;
    /**
     * Takes the place of in_mode_code and src_type from the trade data-service bean, and it is
     * part of this class's key.
     */
    private String eparchy_code;
    private String cancel_tag;
    private String flow_id;
    private String node_code;
    private String olcom_serv_code;
    private String rsrv_str1;
    private String rsrv_str2;
    /**
     * A static constant shared across instances and returned by getTableName.
     */
    private static final String TABLE_NAME = "TD_O_TRADE_OLCOM";

    public String getSubscribe_type() {
        return subscribe_type;
    }

    public void setSubscribe_type(String subscribe_type) {
        this.subscribe_type = subscribe_type;
    }

    public String getNet_type_code() {
        return net_type_code;
    }

    public void setNet_type_code(String net_type_code) {
        this.net_type_code = net_type_code;
    }

    public String getBrand_code() {
        return brand_code;
    }

    public void setBrand_code(String brand_code) {
        this.brand_code = brand_code;
    }

    public String getProd_spec_id() {
        return prod_spec_id;
    }

    public void setProd_spec_id(String prod_spec_id) {
        this.prod_spec_id = prod_spec_id;
    }

    public String getEparchy_code() {
        return eparchy_code;
    }

    public void setEparchy_code(String eparchy_code) {
        this.eparchy_code = eparchy_code;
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
        // The print order differs from the declaration order. Here olcom_serv_code is printed
        // before flow_id and node_code, so logged output does not follow the field list.
        return "TradeOlcomServVo [subscribe_type=" + subscribe_type + ", net_type_code=" + net_type_code + ", brand_code=" + brand_code
               + ", prod_spec_id=" + prod_spec_id + ", eparchy_code=" + eparchy_code + ", cancel_tag=" + cancel_tag + ", olcom_serv_code="
               + olcom_serv_code + ", flow_id=" + flow_id + ", node_code=" + node_code + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
               + "]";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPK() {
        // The key is subscribe_type, net_type_code, brand_code, prod_spec_id, eparchy_code,
        // cancel_tag, flow_id and node_code, joined with "&". Only olcom_serv_code and the rsrv
        // fields are left out. For example, "1", "G", "B", "P9", null, "0", "F1", "N2" gives
        // 1&G&B&P9&null&0&F1&N2.
        return subscribe_type + "&" + net_type_code + "&" + brand_code + "&" + prod_spec_id + "&" + eparchy_code + "&" + cancel_tag + "&"
               + flow_id + "&" + node_code;
    }
}
