/*
 * Job thread that runs a TradeSpecialBatchProcessor, linked back so the processor can read the
 * exit flag.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.util.thread.MULTIDoJobThd;

public class TradeSpecialBatchThd extends MULTIDoJobThd {

    private static final long serialVersionUID = -7776337236930566356L;

    public TradeSpecialBatchThd() {
        TradeSpecialBatchProcessor thdProcess = new TradeSpecialBatchProcessor();
        thdProcess.setMultiIDoJobThd(this);
        this.setThdProcessor(thdProcess);
    }
}
