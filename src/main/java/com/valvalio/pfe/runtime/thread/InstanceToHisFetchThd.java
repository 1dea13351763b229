/*
 * Thread type for fetching flow instances due for history; all behaviour is inherited from
 * MULTIDoJobThd.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.util.thread.MULTIDoJobThd;

/**
 * 获取待转历史的流程实例的线程
 * 
 */
public class InstanceToHisFetchThd extends MULTIDoJobThd {
    private static final long serialVersionUID = -5609533538024933703L;

}
