/*
 * Starts WorkAutoSuccessCtrlThd with the server. It inserts one ti_c_olcomorder row and two
 * tl_b_ibplat_syn rows, then polls each row until its value leaves the inserted one.
 */
package com.valvalio.ngpf.thread.workreply;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;

/**
 * WorkAutoSuccessCtrlThd with WorkAutoSuccess/Level 11: online commands 0 -> 3 and
 * data-communication work orders 00 -> 20 (a second digit 2 would move 23 -> 20 instead).
 */
public class WorkAutoSuccessTest {

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		TestHome.config("ThreadManager", "ThreadList", WorkAutoSuccessCtrlThd.class.getName());
		TestHome.config("ThreadManager", "PreStartThreadList", "WorkAutoSuccessCtrlThd");
		TestHome.config("WorkAutoSuccessThd", "SleepTime", "200");
		TestHome.config("WorkAutoSuccess", "Level", "11");
		TestHome.startWeb();
	}

	/**
	 * Re-reads the first column of the first row until it differs from from or 8 s pass, and
	 * returns the last value read. A null column becomes the text null.
	 */
	private static String waitValue(String sql, String from) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		String v = from;
		while (System.currentTimeMillis() < end && from.equals(v)) {
			v = String.valueOf(TestHome.query(sql).get(0).values().iterator().next());
			Thread.sleep(100);
		}
		return v;
	}

	@Test
	public void waitingWorkOrdersAreMarkedDone() throws Exception {
		TestHome.exec("insert into ti_c_olcomorder(order_id,trade_id,deal_seq,state,retdeal_flag) values('O7001','7001','1','0','0')");
		TestHome.exec("insert into tl_b_ibplat_syn(plat_syn_id,subscribe_id,deal_seq,deal_state) values('P7001','7001','1','00')");
		// With Level 11 this 23 row is not moved, so the final assert reads it once without
		// waiting.
		TestHome.exec("insert into tl_b_ibplat_syn(plat_syn_id,subscribe_id,deal_seq,deal_state) values('P7002','7002','1','23')");

		assertEquals("3", waitValue("select state from ti_c_olcomorder where order_id='O7001'", "0"));
		assertEquals("20", waitValue("select deal_state from tl_b_ibplat_syn where plat_syn_id='P7001'", "00"));
		assertEquals("23", TestHome.query("select deal_state from tl_b_ibplat_syn where plat_syn_id='P7002'").get(0).get("DEAL_STATE"));
	}
}
