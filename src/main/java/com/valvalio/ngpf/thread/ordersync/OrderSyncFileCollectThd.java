/*
 * Thread type for the file collector; all of its behaviour comes from MULTIDoJobThd.
 */
package com.valvalio.ngpf.thread.ordersync;

import com.valvalio.util.thread.MULTIDoJobThd;

public class OrderSyncFileCollectThd extends MULTIDoJobThd {
	private static final long serialVersionUID = 9164135027425781700L;
}
