/*
 * Holds one row of the interface exchange log as a plain mutable bean. Each private field has a
 * getter that returns it and a setter that stores the argument unchanged, with no validation,
 * defaults or derived values, and toString prints every field. Callers fill it field by field in
 * any order, and nothing here links a request to its response or checks that the counts agree.
 */
package com.valvalio.ngpf.vo.common;

import java.sql.Timestamp;

/**
 * TL_B_TRANS_LOG 接口交互日志。
 */
public class TransLogVo {

    private String trans_id;
    private String trans_code;
    private String direction;
    private String proc_id;
    /**
     * Both times are java.sql.Timestamp objects held by reference, so the getter hands back the
     * very object stored, and a caller that mutates it changes this bean too; nothing requires
     * rsp_time to come after req_time.
     */
    private Timestamp req_time;
    private Timestamp rsp_time;
    private String rsp_type;
    private String rsp_code;
    private String rsp_desc;
    /**
     * Primitive ints default to 0 when never set, so an unset month or trade_count cannot be told
     * apart from an explicit 0.
     */
    private int month;
    private int trade_count;
    /**
     * The trade list is one String, and nothing here ties its contents to trade_count.
     */
    private String trade_list;

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public String getTrans_code() {
        return trans_code;
    }

    public void setTrans_code(String trans_code) {
        this.trans_code = trans_code;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getProc_id() {
        return proc_id;
    }

    public void setProc_id(String proc_id) {
        this.proc_id = proc_id;
    }

    public Timestamp getReq_time() {
        return req_time;
    }

    public void setReq_time(Timestamp req_time) {
        this.req_time = req_time;
    }

    public Timestamp getRsp_time() {
        return rsp_time;
    }

    public void setRsp_time(Timestamp rsp_time) {
        this.rsp_time = rsp_time;
    }

    public String getRsp_type() {
        return rsp_type;
    }

    public void setRsp_type(String rsp_type) {
        this.rsp_type = rsp_type;
    }

    public String getRsp_code() {
        return rsp_code;
    }

    public void setRsp_code(String rsp_code) {
        this.rsp_code = rsp_code;
    }

    public String getRsp_desc() {
        return rsp_desc;
    }

    public void setRsp_desc(String rsp_desc) {
        this.rsp_desc = rsp_desc;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getTrade_count() {
        return trade_count;
    }

    public void setTrade_count(int trade_count) {
        this.trade_count = trade_count;
    }

    public String getTrade_list() {
        return trade_list;
    }

    public void setTrade_list(String trade_list) {
        this.trade_list = trade_list;
    }

    @Override
    public String toString() {
        return "TransLogVo [trans_id=" + trans_id + ", trans_code=" + trans_code
                + ", direction=" + direction + ", proc_id=" + proc_id + ", req_time=" + req_time
                + ", rsp_time=" + rsp_time + ", rsp_type=" + rsp_type + ", rsp_code=" + rsp_code
                + ", rsp_desc=" + rsp_desc + ", month=" + month + ", trade_count=" + trade_count
                + ", trade_list=" + trade_list + "]";
    }

}
