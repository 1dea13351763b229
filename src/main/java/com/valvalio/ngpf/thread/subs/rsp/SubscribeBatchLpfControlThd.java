/*
 * Same startup as the table type "1" control thread, with tableType "2".
 */
package com.valvalio.ngpf.thread.subs.rsp;

@SuppressWarnings("rawtypes")
public class SubscribeBatchLpfControlThd extends SubscribeBatchGreenControlThd
{
	private static final long serialVersionUID = 3636688480528364278L;

	public SubscribeBatchLpfControlThd()
	{
		tableType = "2";
	}

}
