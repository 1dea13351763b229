/*
 * Holds one row of the TD_O_WORKSERV_PARAM table as a mutable bean. Each string field has a plain
 * getter and setter with no validation. The getTableName and getPK overrides give the table name
 * and a key of workserv_code, in_source and param_code. Because the key has only those three
 * segments, the same param_code can appear once per workserv_code and in_source pair.
 */
package com.valvalio.ngpf.vo.param;

public class WorkServParamVo implements IParamVo {
    private String workserv_code;
    private String in_source;
    private String param_code;
    private String param_name;
    /**
     * This flag is stored as a string like the other flags. The class accepts any value and does
     * not interpret it.
     */
    private String need_flag;
    private String multi_flag;
    private String force_tag;
    private String pub_tag;
    private String rsrv_str1;
    private String rsrv_str2;
    /**
     * A class-level constant returned by getTableName for every instance.
     */
    private static final String TABLE_NAME = "TD_O_WORKSERV_PARAM";

    public String getWorkserv_code() {
        return workserv_code;
    }

    public void setWorkserv_code(String workserv_code) {
        this.workserv_code = workserv_code;
    }

    public String getIn_source() {
        return in_source;
    }

    public void setIn_source(String in_source) {
        this.in_source = in_source;
    }

    public String getParam_code() {
        return param_code;
    }

    public void setParam_code(String param_code) {
        this.param_code = param_code;
    }

    public String getParam_name() {
        return param_name;
    }

    public void setParam_name(String param_name) {
        this.param_name = param_name;
    }

    public String getNeed_flag() {
        return need_flag;
    }

    public void setNeed_flag(String need_flag) {
        this.need_flag = need_flag;
    }

    public String getMulti_flag() {
        return multi_flag;
    }

    public void setMulti_flag(String multi_flag) {
        this.multi_flag = multi_flag;
    }

    public String getForce_tag() {
        return force_tag;
    }

    public void setForce_tag(String force_tag) {
        this.force_tag = force_tag;
    }

    public String getPub_tag() {
        return pub_tag;
    }

    public void setPub_tag(String pub_tag) {
        this.pub_tag = pub_tag;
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
        // Prints all ten fields in declaration order, with nulls shown literally.
        return "WorkServParamVo [workserv_code=" + workserv_code + ", in_source=" + in_source + ", param_code=" + param_code + ", param_name="
               + param_name + ", need_flag=" + need_flag + ", multi_flag=" + multi_flag + ", force_tag=" + force_tag + ", pub_tag=" + pub_tag
               + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + "]";
    }

    @Override
    public String getTableName() {

        return TABLE_NAME;
    }

    @Override
    public String getPK() {
        // Uses three segments. It leaves out param_name, need_flag, multi_flag, force_tag, pub_tag
        // and the rsrv fields, so editing those never changes the key. For example, "WS1", "A",
        // "p1" gives WS1&A&p1.
        return workserv_code + "&" + in_source + "&" + param_code;
    }

}
