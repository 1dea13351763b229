/*
 * Thread type for the flow-switch job; all of its behaviour comes from MULTIDoJobThd.
 */
package com.valvalio.ngpf.thread.ordersync;

import com.valvalio.util.thread.MULTIDoJobThd;

public class GetFlowCtrlThd extends MULTIDoJobThd{
	private static final long serialVersionUID = 1680503575514986567L;
}
