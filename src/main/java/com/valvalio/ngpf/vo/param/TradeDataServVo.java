/*
 * Holds one row of the TD_O_TRADE_DATASERV table as a mutable bean. It has twelve string fields,
 * each with a plain getter and setter. The getTableName and getPK overrides supply the table name
 * and a seven-field composite key. All fields are object references with no defaults or checks, so
 * any field that was not set is null in both toString and the key.
 */
package com.valvalio.ngpf.vo.param;

public class TradeDataServVo implements IParamVo {
    /**
     * The first key segment. Unlike the service beans, no key field here is a primitive, so every
     * unset key field shows as null rather than 0.
     */
    private String subscribe_type;
    private String net_type_code;
    private String brand_code;
    private String prod_spec_id;
    private String in_mode_code;
    private String src_type;
    private String cancel_tag;
    private String flow_id;
    private String node_code;
    private String dataserv_code;
    private String rsrv_str1;
    private String rsrv_str2;
    /**
     * A class-wide constant, and getTableName always returns it.
     */
    private static final String TABLE_NAME = "TD_O_TRADE_DATASERV";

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

    public String getIn_mode_code() {
        return in_mode_code;
    }

    public void setIn_mode_code(String in_mode_code) {
        this.in_mode_code = in_mode_code;
    }

    public String getSrc_type() {
        return src_type;
    }

    public void setSrc_type(String src_type) {
        this.src_type = src_type;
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
        // Prints all twelve fields in declaration order, nulls included.
        return "TradeDataServVo [subscribe_type=" + subscribe_type + ", net_type_code=" + net_type_code + ", brand_code=" + brand_code
               + ", prod_spec_id=" + prod_spec_id + ", in_mode_code=" + in_mode_code + ", src_type=" + src_type + ", cancel_tag=" + cancel_tag
               + ", flow_id=" + flow_id + ", node_code=" + node_code + ", dataserv_code=" + dataserv_code + ", rsrv_str1=" + rsrv_str1
               + ", rsrv_str2=" + rsrv_str2 + "]";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPK() {
        // Joins subscribe_type, prod_spec_id, in_mode_code, src_type, cancel_tag, flow_id and
        // node_code with "&". It leaves out net_type_code, brand_code, dataserv_code and both rsrv
        // fields, so rows that differ only in those fields share a key. For example, "1", "P9",
        // null, "S", "0", "F1", "N2" gives 1&P9&null&S&0&F1&N2.
        return subscribe_type + "&" + prod_spec_id + "&" + in_mode_code + "&" + src_type + "&" + cancel_tag + "&" + flow_id + "&" + node_code;
    }
}
