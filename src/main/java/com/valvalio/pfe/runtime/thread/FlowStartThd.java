/*
 * Thread type for starting flow instances; all behaviour is inherited from MULTIDoJobThd.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.util.thread.MULTIDoJobThd;

/**
 * 流程实例启动多线程
 * 
 */
public class FlowStartThd extends MULTIDoJobThd {
    private static final long serialVersionUID = -5690169690163181505L;
}
