/*
 * Worker thread type for ready-task processing; adds nothing to MULTIDoJobThd.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.util.thread.MULTIDoJobThd;

public class ReadyTaskThd extends MULTIDoJobThd {
	private static final long serialVersionUID = -8797242381222963460L;
}
