/*
 * Thread that runs a fetch processor for one pool, built from the given relation list, table type,
 * data type and Oc flag. It links the processor back to itself, so the processor's loop can check
 * this thread's exit flag and use its wait.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.thread.MULTIDoJobThd;

import java.util.List;

// 分发取数
public class SubsDispatchFetchThd extends MULTIDoJobThd {
	private static final long serialVersionUID = -2836810334360370057L;

	public SubsDispatchFetchThd(SubscribePool subscribePool, List<SubscribeVo> subsRelatList, String tableType,
			String dataType, boolean isOc) throws Exception {
		SubsDispatchFetchProcessor thdProcess = new SubsDispatchFetchProcessor(subscribePool, subsRelatList, tableType,
				dataType, isOc);
		thdProcess.setMultiIDoJobThd(this);
		this.setThdProcessor(thdProcess);
	}

}
