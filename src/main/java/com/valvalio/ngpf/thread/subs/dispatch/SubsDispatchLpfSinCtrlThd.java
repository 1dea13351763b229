/*
 * Sets the inherited controller to table type 2 and data type 0.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

public class SubsDispatchLpfSinCtrlThd extends SubsDispatchComSinCtrlThd{
	private static final long serialVersionUID = 2259614733028828318L;

	public SubsDispatchLpfSinCtrlThd() {
		super();
		this.tableType = "2";
		this.dataType = "0";
	}
}
