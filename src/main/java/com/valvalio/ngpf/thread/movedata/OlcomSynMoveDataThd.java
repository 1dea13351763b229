/*
 * A worker thread for one OlcomSyn channel that passes the channel count and id to its processor
 * and links the processor back, so process() can check this thread's exit flag.
 */
package com.valvalio.ngpf.thread.movedata;

import com.valvalio.util.thread.MULTIDoJobThd;

public class OlcomSynMoveDataThd extends MULTIDoJobThd {

	private static final long serialVersionUID = -5898563855979683590L;

	public OlcomSynMoveDataThd(int channelCount, int channelId) {
		OlcomSynMoveDataProcessor thdProcess = new OlcomSynMoveDataProcessor(channelCount, channelId);
		thdProcess.setMultiIDoJobThd(this);
		this.setThdProcessor(thdProcess);
	}

}
