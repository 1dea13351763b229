/*
 * Holds one parameter row of an order change: identity columns, the value as both a string and a
 * BML object, and two public working fields, needInsert and maxSeq. It matches ParamRsltVo in
 * columns and adds needInsert and cloning, so a caller can copy a row and adjust the copy. Fields
 * are filled through setters with no validation.
 */
package com.valvalio.ngpf.vo.subs;

import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;

import java.io.Serializable;

public class ParamVo implements Cloneable, Serializable {

    private static final long serialVersionUID = 1816199928265350825L;
    private String ibsysid;
    private int exec_month;
    private String tag;
    private int seq;
    private String subscribe_id;
    private String deal_seq;
    private String param_value;
    /**
     * Shared, not copied, by clone. It is also written out by serialization, which needs the held
     * BML to be serializable or null.
     */
    private BML bml_value;
    private String from_type;
    private String rsrv_str1;
    private String rsrv_str2;
    /**
     * Starts true for each new instance; nothing in this class changes it, and clone carries the
     * current value across.
     */
    public boolean needInsert = true;
    /**
     * Starts at 0; it is public with no accessors and is printed by toString.
     */
    public int maxSeq;

    public String getIbsysid() {
        return ibsysid;
    }

    public void setIbsysid(String ibsysid) {
        this.ibsysid = ibsysid;
    }

    public int getExec_month() {
        return exec_month;
    }

    public void setExec_month(int exec_month) {
        this.exec_month = exec_month;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getDeal_seq() {
        return deal_seq;
    }

    public void setDeal_seq(String deal_seq) {
        this.deal_seq = deal_seq;
    }

    public String getParam_value() {
        return param_value;
    }

    public void setParam_value(String param_value) {
        this.param_value = param_value;
    }

    public BML getBml_value() {
        return bml_value;
    }

    public void setBml_value(BML bml_value) {
        this.bml_value = bml_value;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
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
        return "ParamVo [ibsysid=" + ibsysid + ", exec_month=" + exec_month + ", tag=" + tag + ", seq=" + seq
                + ", subscribe_id=" + subscribe_id + ", deal_seq=" + deal_seq + ", param_value=" + param_value
                + ", bml_value=" + DataConvertTools.toString(bml_value) + ", from_type=" + from_type + ", rsrv_str1="
                + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", needInsert=" + needInsert + ", maxSeq=" + maxSeq + "]";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy via Object.clone: ints, booleans and String references are copied, but
        // bml_value points to the same BML object in both. In-place changes to that object
        // therefore affect the original and the clone alike.
        return super.clone();
    }

}
