/*
 * Wires a TradeFetchProcessor for the given pool and data type to this thread; the processor's
 * constructor throws when data_type is empty.
 */
package com.valvalio.ngpf.thread.trade;

import com.valvalio.util.thread.MULTIDoJobThd;

public class TradeFetchThd extends MULTIDoJobThd
{

	private static final long serialVersionUID = -6648368721070175529L;

	public TradeFetchThd(TradePool tradePool, String data_type) throws Exception
	{
		TradeFetchProcessor thdProcess = new TradeFetchProcessor(tradePool, data_type);
		thdProcess.setMultiIDoJobThd(this);
		setThdProcessor(thdProcess);
	}

}
