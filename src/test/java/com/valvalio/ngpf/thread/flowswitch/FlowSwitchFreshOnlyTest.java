/*
 * Starts only the flow-switch control thread and leaves the generator's NeedStart unset. It
 * inserts a switch row by hand and polls until FlowSwitchManager reports that switch on. It then
 * checks that no counting row was written for the monitored table.
 */
package com.valvalio.ngpf.thread.flowswitch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.ngpf.bean.flowswitch.FlowSwitchManager;

/**
 * FlowSwitchControlThd without FlowSwitchGenThd/NeedStart: only the generator stays off; the fresh
 * thread still loads switches set in TD_M_FLOWSWITCH by hand.
 */
public class FlowSwitchFreshOnlyTest {

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		TestHome.config("ThreadManager", "ThreadList", FlowSwitchControlThd.class.getName());
		TestHome.config("ThreadManager", "PreStartThreadList", "FlowSwitchControlThd");
		TestHome.config("FlowSwitchFreshThd", "SleepTime", "200");
		// TI_C_SUBSCRIBE is monitored so the last assertion can show that no row for it appears
		// while the generator is off.
		TestHome.config("FlowSwitchControlThd", "Moniter_Tables", "TI_C_SUBSCRIBE|1|TRUE");
		TestHome.startWeb();
	}

	@Test
	public void switchSetByHandIsLoaded() throws Exception {
		// Checked before the insert, so the later true can only come from a refresh.
		assertFalse(FlowSwitchManager.getInstance().getS_TL_B_IBPLAT_SYN());
		TestHome.exec("insert into td_m_flowswitch(table_name,current_value,limit_value,switch_tag) values('TL_B_IBPLAT_SYN',9,1,'1')");

		// Polls every 100 ms for at most 8 seconds. On timeout the loop just ends, and the
		// assertion below reports the failure.
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end && !FlowSwitchManager.getInstance().getS_TL_B_IBPLAT_SYN()) {
			Thread.sleep(100);
		}
		assertTrue(FlowSwitchManager.getInstance().getS_TL_B_IBPLAT_SYN());
		// The order-sync-file flag is expected to be on once the refresh has loaded the hand-set
		// row.
		assertTrue(FlowSwitchManager.getInstance().getFlowSwitch4OrderSyncFileIntf());
		assertTrue(TestHome.query("select * from td_m_flowswitch where table_name='TI_C_SUBSCRIBE'").isEmpty());
	}
}
