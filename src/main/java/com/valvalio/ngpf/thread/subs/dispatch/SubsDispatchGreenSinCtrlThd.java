/*
 * Dispatch controller for the green table on the m database: table type 1, data type 0.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

// 订购分发(绿表)
public class SubsDispatchGreenSinCtrlThd extends SubsDispatchComSinCtrlThd {
	private static final long serialVersionUID = -6067364779245396198L;

	public SubsDispatchGreenSinCtrlThd() {
		super();
		tableType = "1";
		dataType = "0";
	}

}
