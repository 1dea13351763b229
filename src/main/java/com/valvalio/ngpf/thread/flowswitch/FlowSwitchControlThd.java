/*
 * Starts the flow-switch worker threads. The generator thread starts only when
 * FlowSwitchGenThd/NeedStart is "true" in any letter case, and the refresh thread always starts.
 * Each thread is added to childThdList before it starts.
 */
package com.valvalio.ngpf.thread.flowswitch;

import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;

import org.apache.log4j.Logger;

public class FlowSwitchControlThd extends CommonControlThd {

	private static final long serialVersionUID = -9099350413222808765L;

	Logger logger = UIPLogger.getLogger(getClass());

	@Override
	protected void initChildThd() {
		boolean needStart = false;
		ConfigManager configManager = ConfigManager.getInstance();
		String controlParam = configManager.getParamValue(
				"FlowSwitchGenThd", "NeedStart");
		if (controlParam.toUpperCase().equals("TRUE")) {
			needStart = true;
		}

		MULTIDoJobThd thd = null;
		try {
			if (needStart) {
				thd = new FlowSwitchGenThd();
				thd.setThreadName(thd.getThreadName());
				childThdList.add(thd);
				thd.start();
			}


			thd = new FlowSwitchFreshThd();
			thd.setThreadName(thd.getThreadName());
			childThdList.add(thd);
			thd.start();


		} catch (Exception ex1) {
			// One catch covers both starts, so if the generator thread fails to start, the refresh
			// thread is never created.
			logger.error("[" + className + "] " + "启动子线程出错->", ex1);
		}
	}
}
