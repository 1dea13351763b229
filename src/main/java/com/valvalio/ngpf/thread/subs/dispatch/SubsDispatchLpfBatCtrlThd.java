/*
 * Sets the inherited controller to table type 2 and data type 1.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

public class SubsDispatchLpfBatCtrlThd extends SubsDispatchComSinCtrlThd{
	private static final long serialVersionUID = 5266598221331579024L;

	public SubsDispatchLpfBatCtrlThd() {
		super();
		this.tableType = "2";
		this.dataType = "1";
	}
}
