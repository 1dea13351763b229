/*
 * A single worker thread that creates a SpecialSubsMoveDataProcessor and hands it a reference back
 * to this thread for the exit check.
 */
package com.valvalio.ngpf.thread.movedata;

import com.valvalio.util.thread.MULTIDoJobThd;

public class SpecialSubsMoveDataThd extends MULTIDoJobThd {

	private static final long serialVersionUID = -5898563855979683590L;

	public SpecialSubsMoveDataThd() {
		SpecialSubsMoveDataProcessor thdProcess = new SpecialSubsMoveDataProcessor();
		thdProcess.setMultiIDoJobThd(this);
		this.setThdProcessor(thdProcess);
	}

}
