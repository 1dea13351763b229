/*
 * Small mutable record of six fields, a long trade_id, an int accept_month, three Strings
 * (intf_tag, x_trace_id, x_parent_trace_id) and an update Timestamp, each with a plain getter and
 * setter and all printed by toString in declaration order.
 */
package com.valvalio.ngpf.vo.trade;

import java.sql.Timestamp;

/**
 * 此类为TF_B_TRACE_TRADE 表
 */
public class TraceTradeVo extends TradeAbstractVo {

    private long trade_id;
    private int accept_month;
    private String intf_tag;
    /**
     * x_trace_id and x_parent_trace_id are independent Strings; nothing links one record's parent
     * value to another record's x_trace_id, and either may be null.
     */
    private String x_trace_id;
    private String x_parent_trace_id;
    private Timestamp update_time;

    public long getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(long trade_id) {
        this.trade_id = trade_id;
    }

    public int getAccept_month() {
        return accept_month;
    }

    public void setAccept_month(int accept_month) {
        this.accept_month = accept_month;
    }

    public String getIntf_tag() {
        return intf_tag;
    }

    public void setIntf_tag(String intf_tag) {
        this.intf_tag = intf_tag;
    }

    public String getX_trace_id() {
        return x_trace_id;
    }

    public void setX_trace_id(String x_trace_id) {
        this.x_trace_id = x_trace_id;
    }

    public String getX_parent_trace_id() {
        return x_parent_trace_id;
    }

    public void setX_parent_trace_id(String x_parent_trace_id) {
        this.x_parent_trace_id = x_parent_trace_id;
    }

    public Timestamp getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(Timestamp update_time) {
        this.update_time = update_time;
    }

    /**
     * Unset String or Timestamp fields print as null, and unset numbers print as 0.
     */
    @Override
    public String toString() {
        return "TraceTradeVo [trade_id=" + trade_id + ", accept_month=" + accept_month
                + ", intf_tag=" + intf_tag + ", x_trace_id=" + x_trace_id
                + ", x_parent_trace_id=" + x_parent_trace_id + ", update_time=" + update_time + "]";
    }

}
