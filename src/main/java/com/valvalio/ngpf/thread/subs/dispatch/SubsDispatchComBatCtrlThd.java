/*
 * Dispatch controller for the red table on the s database: table type 0, data type 1.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

// 订购分发(批量红表)
public class SubsDispatchComBatCtrlThd extends SubsDispatchComSinCtrlThd {
	private static final long serialVersionUID = 4205692359481503677L;

	public SubsDispatchComBatCtrlThd() {
		super();
		tableType = "0";
		dataType = "1";
	}

}
