/*
 * Describes one entry of an operation relation: a relation id, the month, an ordering seq, the
 * subscription and change sequence it refers to, a priority and a relation type. It is a plain
 * serializable bean filled through setters, and subRowid is carried as well but left out of
 * toString.
 */
package com.valvalio.ngpf.vo.subs;

import java.io.Serializable;

/**
 * 操作关联关系表
 * 
 */
public class RelationVo implements Serializable {
    private static final long serialVersionUID = -1166055614382759000L;
    /** 跟随关系，无 */
    public static final String RELATION_NULL = "N/A";

    /** 关联关系标识 */
    private String relation_id;
    /** 月份 */
    private int exec_month;
    /** 排序 */
    private int seq;
    /** 订购标识 */
    private String subscribe_id;
    /** 订购具体变化流水号 */
    private String deal_seq;
    /** 优先级 */
    private int priority;
    /** 关联类型 */
    private String relation_type;
    /**
     * Not part of the commented column list and not printed by toString, so log output of a
     * RelationVo never shows it.
     */
    private String subRowid;

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getExec_month() {
        return exec_month;
    }

    public void setExec_month(int exec_month) {
        this.exec_month = exec_month;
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

    /**
     * Primitive int, so an unset priority reads as 0.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(String relation_type) {
        this.relation_type = relation_type;
    }

    public String getSubRowid() {
        return subRowid;
    }

    public void setSubRowid(String subRowid) {
        this.subRowid = subRowid;
    }

    @Override
    public String toString() {
        // Omits subRowid, so two objects with different subRowid values can print identically.
        return "RelationVo [relation_id=" + relation_id + ", exec_month=" + exec_month + ", seq=" + seq
                + ", subscribe_id=" + subscribe_id + ", deal_seq=" + deal_seq + ", priority=" + priority
                + ", relation_type=" + relation_type + "]";
    }
}
