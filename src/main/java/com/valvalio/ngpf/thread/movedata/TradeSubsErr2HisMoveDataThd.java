/*
 * A worker thread for one TradeSubsErr2His channel that builds its processor from the channel
 * count and id and links it back, so process() can check the exit flag.
 */
package com.valvalio.ngpf.thread.movedata;

import com.valvalio.util.thread.MULTIDoJobThd;

public class TradeSubsErr2HisMoveDataThd extends MULTIDoJobThd {

	private static final long serialVersionUID = -5898563855979683590L;

	public TradeSubsErr2HisMoveDataThd(int channelCount, int channelId) {
		TradeSubsErr2HisMoveDataProcessor thdProcess = new TradeSubsErr2HisMoveDataProcessor(channelCount, channelId);
		thdProcess.setMultiIDoJobThd(this);
		this.setThdProcessor(thdProcess);
	}

}
