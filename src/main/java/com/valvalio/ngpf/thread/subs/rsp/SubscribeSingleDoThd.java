/*
 * Job thread for one channel worker: it builds a SubscribeSingleDoProcessor for its thread code
 * and links the two both ways, so the processor can read this thread's exit flag and sleep time.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.thread.MULTIDoJobThd;

import java.util.List;
import java.util.Map;

public class SubscribeSingleDoThd extends MULTIDoJobThd {

    private static final long serialVersionUID = -5340317658225566699L;

    public SubscribeSingleDoThd(int threadCode, String tableType, Map<Integer, List<SubscribeVo>> subscriVoPool) {
        SubscribeSingleDoProcessor thdProcess = new SubscribeSingleDoProcessor(threadCode, tableType, subscriVoPool);
        thdProcess.setMultiIDoJobThd(this);
        this.setThdProcessor(thdProcess);
    }
}
