/*
 * Declares a job-thread type that adds nothing to MULTIDoJobThd beyond its serialVersionUID.
 */
package com.valvalio.ngpf.thread.ordersync;

import com.valvalio.util.thread.MULTIDoJobThd;

public class OrderSyncFilePorcThd extends MULTIDoJobThd{

	private static final long serialVersionUID = -1199226546479396597L;
}
