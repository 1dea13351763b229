/*
 * Sort key for one subscription, read by SubsPrioComp: priority, execution time, subscription id
 * and deal sequence, plus subscribe type and user id carried alongside.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import java.sql.Timestamp;

public class SubsPriority {
    private int priority;		//优先级
    /**
     * Set from the same constructor argument as priority; setPriority does not touch it, so it
     * keeps the starting value after priority changes.
     */
    private int priority_base;	//最初优先级
    //比较直接使用存进来的字符串，没有确保是可比较的类型，前面的自行判断长度即可
    private String subscirbe_id;
    private Timestamp exec_time;//工单执行时间
    private String deal_seq;	//交易号
    private String subscribe_type;//订户类型
    private long user_id;	//用户id

	public SubsPriority(String subscirbe_id,String deal_seq, int priority, Timestamp exec_time,String subscribe_type, long user_id) {
        this.priority = priority;
        this.priority_base = priority;
        this.subscirbe_id = subscirbe_id;
        this.exec_time = exec_time;
        this.deal_seq = deal_seq;
        this.subscribe_type = subscribe_type;
        this.user_id = user_id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSubscirbe_id() {
        return subscirbe_id;
    }

    public void setSubscirbe_id(String subscirbe_id) {
        this.subscirbe_id = subscirbe_id;
    }

    public Timestamp getExec_time() {
        return exec_time;
    }

    public void setExec_time(Timestamp exec_time) {
        this.exec_time = exec_time;
    }

    public String getDeal_seq() {
        return deal_seq;
    }

    public void setDeal_seq(String deal_seq) {
        this.deal_seq = deal_seq;
    }

	public int getPriority_base() {
		return priority_base;
	}

	public void setPriority_base(int priority_base) {
		this.priority_base = priority_base;
	}

	public String getSubscribe_type() {
		return subscribe_type;
	}

	public void setSubscribe_type(String subscribe_type) {
		this.subscribe_type = subscribe_type;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
    
}
