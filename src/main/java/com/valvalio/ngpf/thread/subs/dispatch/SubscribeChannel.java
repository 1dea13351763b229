/*
 * Holds one channel's order indexes: a map from String key to order, a map from each Long key to a
 * TreeMap of SubsPriority entries, and one TreeMap ordered by SubsPrioComp. All fields are public,
 * and no method here keeps them in step.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.ngpf.vo.subs.SubscribeVo;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 线程池代表管道定义
 */
public class SubscribeChannel
{
    /**
     * b定单主键映射
     */
    public HashMap<String, SubscribeVo> subscribePK = new HashMap<String, SubscribeVo>();

    /**
     * 用户id对应b定单映射
     */
    public HashMap<Long, TreeMap<SubsPriority, String>> subscribeIDXUserid = new HashMap<Long, TreeMap<SubsPriority, String>>();

    /**
     * 用户下定单优先级定义
     */
    public TreeMap<SubsPriority, String> subscribePriority = new TreeMap<SubsPriority, String>(
            new SubsPrioComp());

    /**
     * size and wstate are volatile, so a write by one thread is visible to reads in others.
     */
    public volatile int size = 0;

    /**
     * 写锁保护
     */
    public volatile int wstate = 0;

    /**
     * Reports the three map sizes joined by '|', for example "3|2|3".
     */
    public String toString()
    {
        return this.subscribePK.size() + "|"
                + this.subscribeIDXUserid.size() + "|"
                + this.subscribePriority.size();
    }
}
