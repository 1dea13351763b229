/*
 * Job thread wrapping a SubsDispatchProcessor built from the given pool, table type, data type,
 * channel id and isOc flag, linked back to this thread.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.util.thread.MULTIDoJobThd;

public class SubsDispatchThd extends MULTIDoJobThd {
    private static final long serialVersionUID = 466294698020363976L;

    public SubsDispatchThd(SubscribePool subscribePool, String tableType,String dataType,int channelId,boolean isOc){
        SubsDispatchProcessor thdProcess = new SubsDispatchProcessor(subscribePool,tableType,dataType,channelId,isOc);
        thdProcess.setMultiIDoJobThd(this);
        this.setThdProcessor(thdProcess);
    }
}
