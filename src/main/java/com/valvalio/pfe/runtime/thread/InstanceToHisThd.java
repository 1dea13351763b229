/*
 * Worker thread type for history archiving; adds nothing to MULTIDoJobThd.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.util.thread.MULTIDoJobThd;

public class InstanceToHisThd extends MULTIDoJobThd {
	private static final long serialVersionUID = -4017863568125764878L;
}
