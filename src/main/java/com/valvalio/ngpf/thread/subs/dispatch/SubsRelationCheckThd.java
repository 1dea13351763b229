/*
 * Binds a SubsRelationCheckProcessor to this job thread in both directions: the processor reads
 * the thread's exit flag and sleep time through the back reference, and the thread runs the
 * processor as its work.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.thread.MULTIDoJobThd;

import java.util.List;

/**
 * 关联订单检查线程
 */
public class SubsRelationCheckThd extends MULTIDoJobThd
{
    private static final long serialVersionUID = 3482230014002016173L;

    public SubsRelationCheckThd(SubscribePool subscribePool,
            List<SubscribeVo> subsRelatList, String tableType, String dataType)
            throws Exception
    {
        SubsRelationCheckProcessor thdProcess = new SubsRelationCheckProcessor(
                subscribePool, subsRelatList, tableType, dataType);
        thdProcess.setMultiIDoJobThd(this);
        this.setThdProcessor(thdProcess);
    }
}
