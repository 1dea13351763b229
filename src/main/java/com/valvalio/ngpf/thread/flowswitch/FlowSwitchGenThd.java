/*
 * Worker thread that runs a FlowSwitchGenProcessor, wired in the constructor with a back-reference
 * to this thread.
 */
package com.valvalio.ngpf.thread.flowswitch;

import com.valvalio.util.thread.MULTIDoJobThd;
import com.valvalio.util.thread.ThdProcessImpl;

public class FlowSwitchGenThd extends MULTIDoJobThd {

	private static final long serialVersionUID = 6731528009183066549L;

	public FlowSwitchGenThd() {
		init();
	}

	private void init() {
		ThdProcessImpl thdProcess = new FlowSwitchGenProcessor();
		thdProcess.setMultiIDoJobThd(this);
		this.setThdProcessor(thdProcess);

	}

}
