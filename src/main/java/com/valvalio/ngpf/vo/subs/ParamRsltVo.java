/*
 * Holds one parameter-result row: identity columns (ibsysid, exec_month, tag, seq, subscribe_id,
 * deal_seq) plus a value kept both as a plain string and as a BML object. It mirrors ParamVo field
 * for field but lacks the needInsert flag and cloning. Instances are filled by setters and read
 * back by getters, with no validation.
 */
package com.valvalio.ngpf.vo.subs;

import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;

import java.io.Serializable;

public class ParamRsltVo implements Serializable {
    private static final long serialVersionUID = 525136685263750120L;
    private String ibsysid;
    private int exec_month;
    private String tag;
    /**
     * Primitive, so an unset sequence reads as 0.
     */
    private int seq;
    private String subscribe_id;
    private String deal_seq;
    private String param_value;
    /**
     * Java serialization writes this field with the rest of the object, so serializing succeeds
     * only when the BML held here is serializable or null.
     */
    private BML bml_value;
    private String from_type;
    private String rsrv_str1;
    private String rsrv_str2;

    /**
     * Public with no accessors; it stays 0 unless a caller assigns it, and appears only in
     * toString.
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

    public String getRsrv_str1() {
        return rsrv_str1;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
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
        // The BML value goes through DataConvertTools.toString instead of being concatenated
        // directly, so its text form is whatever that helper produces.
        return "ParamRsltVo [ibsysid=" + ibsysid + ", exec_month=" + exec_month + ", tag=" + tag + ", seq=" + seq
                + ", subscribe_id=" + subscribe_id + ", deal_seq=" + deal_seq + ", param_value=" + param_value
                + ", bml_value=" + DataConvertTools.toString(bml_value) + ", from_type=" + from_type + ", rsrv_str1="
                + rsrv_str1 + ", rsrv_str2=" + rsrv_str2 + ", maxSeq=" + maxSeq + "]";
    }
}
