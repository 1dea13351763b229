package com.valvalio.ngpf.thread.pbossImport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

import com.valvalio.TestHome;

/**
 * PbossImportControlThd started by ThreadManager: its fetch thread hands the old orders to two
 * PbossImportThd workers, each taking the users of its number.
 */
public class PbossImportControlThdTest {

	@Test
	public void threadsMoveOldOrdersOn() throws Exception {
		PbossOldOrders.prepare();
		TestHome.addThread(PbossImportControlThd.class);
		TestHome.config("PbossImportFetchThd", "SleepTime", "300");
		TestHome.config("PbossImportThd", "SleepTime", "300");
		TestHome.startWebAndClients();

		// on at its old node; finished in the IOM; still in the IOM but without a form; unknown to both
		// (the old rows first: the threads take an order as soon as it is there)
		PbossOldOrders.workForm("9101", "/P_LAN_NEW#Default-1.0/9101/0", "NEActivate");
		TestHome.exec("insert into ti_ch_iom_subscribe(subscribe_id,status) values('9102','2')");
		TestHome.exec("insert into ti_c_iom_subscribe(subscribe_id,status) values('9103','1')");
		// Each order goes in after its old rows, since a thread may take it as soon as it is
		// inserted.
		PbossOldOrders.order("9101", 1, "10", null);
		PbossOldOrders.order("9102", 2, "10", null);
		PbossOldOrders.order("9103", 3, "10", null);
		PbossOldOrders.order("9104", 4, "10", null);

		TestHome.await(() -> "6".equals(PbossOldOrders.subscribe("9101").get("STATUS"))
				&& "2".equals(PbossOldOrders.subscribe("9102").get("STATUS"))
				&& "F".equals(PbossOldOrders.subscribe("9103").get("STATUS"))
				&& "0".equals(PbossOldOrders.trade("9104").get("STATUS")));

		// The moved-on order takes flow P_LAN_NEW from the form's path and resumes at the same
		// node, NEActivate.
		Map<String, Object> on = PbossOldOrders.subscribe("9101");
		assertEquals("P_LAN_NEW", on.get("FLOW_ID"));
		assertEquals("PBOSS_TRANS", on.get("RSRV_STR3"));
		assertEquals("NEActivate", PbossOldOrders.tasks(on.get("FLOW_INSTANCE_ID")).get(0).get("NODE_ID"));
		// An order finished in the IOM ends with status 2 and a note in RSRV_STR3. One without a
		// form fails with status F.
		assertEquals("PBOSS老订单已完工", PbossOldOrders.subscribe("9102").get("RSRV_STR3"));
		assertEquals("获取不到旧工单", PbossOldOrders.subscribe("9103").get("ERROR_DESC"));
		// The unknown order's trade gets subscribe type 0, and its subscribe stays at status 0
		// with no flow instance.
		assertEquals(0, ((Number) PbossOldOrders.trade("9104").get("SUBSCRIBE_TYPE")).intValue());
		assertEquals("0", PbossOldOrders.subscribe("9104").get("STATUS"));
		assertNull(PbossOldOrders.subscribe("9104").get("FLOW_INSTANCE_ID"));
	}
}
