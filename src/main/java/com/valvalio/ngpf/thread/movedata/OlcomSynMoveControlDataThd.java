/*
 * A worker thread that runs an OlcomSynMoveControlDataProcessor and links the processor back to
 * this thread, so process() can poll its exit flag.
 */
package com.valvalio.ngpf.thread.movedata;

import com.valvalio.util.thread.MULTIDoJobThd;

public class OlcomSynMoveControlDataThd extends MULTIDoJobThd {

	private static final long serialVersionUID = -5898563855979683590L;

	public OlcomSynMoveControlDataThd() {
		OlcomSynMoveControlDataProcessor thdProcess = new OlcomSynMoveControlDataProcessor();
		thdProcess.setMultiIDoJobThd(this);
		this.setThdProcessor(thdProcess);
	}

}
