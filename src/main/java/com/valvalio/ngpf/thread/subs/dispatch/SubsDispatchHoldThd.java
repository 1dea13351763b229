/*
 * Job thread whose work is a SubsDispatchHoldProcessor; the processor is linked back to this
 * thread, for its exit flag and pause monitor, before being registered.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.util.thread.MULTIDoJobThd;

public class SubsDispatchHoldThd extends MULTIDoJobThd {
    private static final long serialVersionUID = 3876470201607764704L;

	public SubsDispatchHoldThd(SubscribePool subscribePool, String tableType, String dataType){
        SubsDispatchHoldProcessor thdProcess = new SubsDispatchHoldProcessor(subscribePool,tableType,dataType);
        thdProcess.setMultiIDoJobThd(this);
        this.setThdProcessor(thdProcess);
    }
}
