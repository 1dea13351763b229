/*
 * Wires a TradeDealProcessor for one channel of the pool to this thread, linking both ways so the
 * processor can read the thread's exit flag and sleep time.
 */
package com.valvalio.ngpf.thread.trade;

import com.valvalio.util.thread.MULTIDoJobThd;

public class TradeDealThd extends MULTIDoJobThd
{
	private static final long serialVersionUID = -6227174920564658360L;

	public TradeDealThd(TradePool subscribePool, int channelId)
	{
		TradeDealProcessor thdProcess = new TradeDealProcessor(subscribePool, channelId);
		thdProcess.setMultiIDoJobThd(this);
		setThdProcessor(thdProcess);
	}
}
