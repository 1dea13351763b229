/*
 * Worker thread that runs a FlowSwitchFreshProcessor, wired in the constructor with a
 * back-reference to this thread before it becomes the processor.
 */
package com.valvalio.ngpf.thread.flowswitch;

import com.valvalio.util.thread.MULTIDoJobThd;
import com.valvalio.util.thread.ThdProcessImpl;

public class FlowSwitchFreshThd extends MULTIDoJobThd {

	private static final long serialVersionUID = 9200977984311708634L;

	public FlowSwitchFreshThd() {
		init();
	}

	private void init()
	{
		ThdProcessImpl thdProcess = new FlowSwitchFreshProcessor();
	    thdProcess.setMultiIDoJobThd(this);
		this.setThdProcessor(thdProcess);
	}
}
