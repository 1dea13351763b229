/*
 * Reads the order-sync file flow switch from FlowSwitchManager on each run and stores it in
 * OrderSyncFileControlThd's static tag, where other threads can read it.
 */
package com.valvalio.ngpf.thread.ordersync;

import com.valvalio.ngpf.bean.flowswitch.FlowSwitchManager;
import com.valvalio.util.thread.ThdProcessImpl;

public class GetFlowCtrlProcProcessor extends ThdProcessImpl{
	private static final long serialVersionUID = 1L;

	@Override
	public void process() throws Exception {
		boolean fl = FlowSwitchManager.getInstance().getFlowSwitch4OrderSyncFileIntf();
		OrderSyncFileControlThd.setFLOW_CTRL_TAG(fl);
	}

}
