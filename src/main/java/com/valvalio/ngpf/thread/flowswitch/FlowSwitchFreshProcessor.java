/*
 * Each process() call reloads the flow-switch configuration held by the FlowSwitchManager
 * singleton, so the refresh thread keeps switch data current.
 */
package com.valvalio.ngpf.thread.flowswitch;

import com.valvalio.ngpf.bean.flowswitch.FlowSwitchManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import org.apache.log4j.Logger;

public class FlowSwitchFreshProcessor extends ThdProcessImpl {

	private static final long serialVersionUID = 2777918416728732943L;

	Logger logger = UIPLogger.getLogger(getClass());
	@Override
	public void process() {
		FlowSwitchManager fs = FlowSwitchManager.getInstance();
		fs.loadConfig();
	}
}
