/*
 * Runs the generator and fresh threads of FlowSwitchControlThd against two monitored tables, then
 * inserts rows and changes them. It waits for the TD_M_FLOWSWITCH counts and tags, and then for
 * FlowSwitchManager's subscribe switch, to follow the data up and back down. waitSwitch polls the
 * table and waitManager polls the manager, so no assertion depends on the exact timing of the
 * threads' 200 ms cycles.
 */
package com.valvalio.ngpf.thread.flowswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.ngpf.bean.flowswitch.FlowSwitchManager;

/**
 * FlowSwitchControlThd with FlowSwitchGenThd/NeedStart TRUE: the generator counts the monitored
 * tables into TD_M_FLOWSWITCH and the fresh thread loads the switches into FlowSwitchManager.
 */
public class FlowSwitchTest {

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		TestHome.config("ThreadManager", "ThreadList", FlowSwitchControlThd.class.getName());
		TestHome.config("ThreadManager", "PreStartThreadList", "FlowSwitchControlThd");
		TestHome.config("FlowSwitchGenThd", "NeedStart", "TRUE");
		TestHome.config("FlowSwitchGenThd", "SleepTime", "200");
		TestHome.config("FlowSwitchFreshThd", "SleepTime", "200");
		// table|limit|need: subscribes over 1 waiting turn the switch on; trades are counted as 0
		TestHome.config("FlowSwitchControlThd", "Moniter_Tables", "TI_C_SUBSCRIBE|1|TRUE", "TF_B_TRADE|0|FALSE");
		TestHome.startWeb();
	}

	/**
	 * Returns the row as soon as CURRENT_VALUE equals the expected count. Otherwise, after 8
	 * seconds, it returns the last row read, or null, so the assertion messages show what the
	 * generator actually wrote.
	 */
	private static Map<String, Object> waitSwitch(String table, long current) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		Map<String, Object> r = null;
		while (System.currentTimeMillis() < end) {
			java.util.List<Map<String, Object>> rows = TestHome.query("select * from td_m_flowswitch where table_name=?", table);
			r = rows.isEmpty() ? null : rows.get(0);
			if (r != null && ((Number) r.get("CURRENT_VALUE")).longValue() == current) {
				return r;
			}
			Thread.sleep(100);
		}
		return r;
	}

	/**
	 * Returns the manager's final value, which differs from on only if the 8 seconds ran out.
	 */
	private static boolean waitManager(boolean on) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end && FlowSwitchManager.getInstance().getS_TI_C_SUBSCRIBE() != on) {
			Thread.sleep(100);
		}
		return FlowSwitchManager.getInstance().getS_TI_C_SUBSCRIBE();
	}

	@Test
	public void switchFollowsTheMonitoredCount() throws Exception {
		for (String id : new String[] { "9201", "9202" }) {
			TestHome.exec("insert into ti_c_subscribe(subscribe_id,deal_seq,status) values(?,'1','0')", id);
		}
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,status) values(9201,1,'0','0')");

		// Two waiting subscribes against limit 1: since 2 > 1, SWITCH_TAG is expected to be '1'
		// with CURRENT_VALUE 2.
		Map<String, Object> r = waitSwitch("TI_C_SUBSCRIBE", 2);
		assertEquals(String.valueOf(r), "1", r.get("SWITCH_TAG"));
		assertEquals(1, ((Number) r.get("LIMIT_VALUE")).intValue());
		Map<String, Object> trade = waitSwitch("TF_B_TRADE", 0);
		assertEquals(String.valueOf(trade), "0", trade.get("SWITCH_TAG"));
		assertTrue(waitManager(true));
		assertTrue(FlowSwitchManager.getInstance().getFlowSwitch4OrderSyncFileIntf());

		// Status '2' takes both rows out of the count, so the same row must drop to 0 and switch
		// off.
		TestHome.exec("update ti_c_subscribe set status='2' where subscribe_id in ('9201','9202')");
		r = waitSwitch("TI_C_SUBSCRIBE", 0);
		assertEquals(String.valueOf(r), "0", r.get("SWITCH_TAG"));
		assertFalse(waitManager(false));
		// Still exactly one row, so the generator is expected to update the table's row in place
		// rather than add one on each cycle.
		assertEquals(1, TestHome.query("select * from td_m_flowswitch where table_name='TI_C_SUBSCRIBE'").size());
	}
}
