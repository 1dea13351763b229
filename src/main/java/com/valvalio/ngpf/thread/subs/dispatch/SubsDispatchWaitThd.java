/*
 * Job thread running a SubsDispatchWaitProcessor; linking the processor back loads its wait limits
 * from this thread's configuration.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.util.thread.MULTIDoJobThd;

public class SubsDispatchWaitThd extends MULTIDoJobThd {
    private static final long serialVersionUID = 3730219429270194785L;

	public SubsDispatchWaitThd(SubscribePool subscribePool, String tableType, String dataType){
        SubsDispatchWaitProcessor thdProcess = new SubsDispatchWaitProcessor(subscribePool,tableType,dataType);
        thdProcess.setMultiIDoJobThd(this);
        this.setThdProcessor(thdProcess);
    }
}
