/*
 * Job thread for the producer: it builds a SubscribeSingleGetProcessor from the table type,
 * channel count, channel list and shared pool, and links it back for the exit flag and sleep time.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.thread.MULTIDoJobThd;

import java.util.List;
import java.util.Map;

public class SubscribeSingleGetThd extends MULTIDoJobThd {

    private static final long serialVersionUID = -7776337236930566356L;

    public SubscribeSingleGetThd(String tableType , int channelCount, List<Integer> channelList, Map<Integer, List<SubscribeVo>> subscriVoPool) {
        SubscribeSingleGetProcessor thdProcess = new SubscribeSingleGetProcessor(tableType , channelCount, channelList, subscriVoPool);
        thdProcess.setMultiIDoJobThd(this);
        this.setThdProcessor(thdProcess);
    }
}
