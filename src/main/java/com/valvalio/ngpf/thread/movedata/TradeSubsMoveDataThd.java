/*
 * A worker thread for one TradeSubs channel that passes the channel count and id to its processor
 * and links it back for the exit check.
 */
package com.valvalio.ngpf.thread.movedata;

import com.valvalio.util.thread.MULTIDoJobThd;

public class TradeSubsMoveDataThd extends MULTIDoJobThd {

	private static final long serialVersionUID = -5898563855979683590L;

	public TradeSubsMoveDataThd(int channelCount, int channelId) {
		TradeSubsMoveDataProcessor thdProcess = new TradeSubsMoveDataProcessor(channelCount, channelId);
		thdProcess.setMultiIDoJobThd(this);
		this.setThdProcessor(thdProcess);
	}

}
