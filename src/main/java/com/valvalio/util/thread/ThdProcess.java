package com.valvalio.util.thread;

import java.io.Serializable;

/**
 * One unit of work for a MULTIDoJobThd, called once per cycle.
 */
public interface ThdProcess extends Serializable
{
    /**
     * 
     * <p>Title: process</p>
     * <p>Description: 线程处理</p>
     * @throws Exception
     */
    abstract public void process() throws Exception;
}
