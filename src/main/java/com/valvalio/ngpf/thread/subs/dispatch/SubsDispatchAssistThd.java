/*
 * Thread that runs a priority-sort processor for one pool, and links the processor back to itself
 * as its owning job thread.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.util.thread.MULTIDoJobThd;

// 订购辅助分发
public class SubsDispatchAssistThd extends MULTIDoJobThd {
	private static final long serialVersionUID = 2030345102672656896L;

	public SubsDispatchAssistThd(SubscribePool subscribePool, String tableType, String dataType, boolean isOc) {
		SubsDispatchAssistProcessor thdProcess = new SubsDispatchAssistProcessor(subscribePool, tableType, dataType,
				isOc);
		thdProcess.setMultiIDoJobThd(this);
		this.setThdProcessor(thdProcess);
	}

}
