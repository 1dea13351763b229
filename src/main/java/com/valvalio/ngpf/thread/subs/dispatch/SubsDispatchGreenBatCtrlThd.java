/*
 * Dispatch controller for the green table on the s database: table type 1, data type 1.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

// 订购分发(批量绿表)
public class SubsDispatchGreenBatCtrlThd extends SubsDispatchComSinCtrlThd {
	private static final long serialVersionUID = -6640566681273253262L;

	public SubsDispatchGreenBatCtrlThd() {
		super();
		tableType = "1";
		dataType = "1";
	}

}
