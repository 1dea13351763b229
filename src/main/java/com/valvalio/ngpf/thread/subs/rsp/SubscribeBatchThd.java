/*
 * Runs a SubscribeBatchProcessor for tableType, whose loop ends once this thread's exit flag is
 * set or no rows remain.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.util.thread.MULTIDoJobThd;

public class SubscribeBatchThd extends MULTIDoJobThd {

    private static final long serialVersionUID = 5768531181978458748L;

    public SubscribeBatchThd(String tableType) {
        SubscribeBatchProcessor thdProcess = new SubscribeBatchProcessor(
                tableType);
        thdProcess.setMultiIDoJobThd(this);
        setThdProcessor(thdProcess);
    }
}
