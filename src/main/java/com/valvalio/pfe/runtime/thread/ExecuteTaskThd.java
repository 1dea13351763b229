/*
 * Thread type for the execution pool; all behaviour is inherited from MULTIDoJobThd.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.util.thread.MULTIDoJobThd;

/**
 * 执行池多线程
 * 
 */
public class ExecuteTaskThd extends MULTIDoJobThd {
    private static final long serialVersionUID = 6154272939205339059L;
}
