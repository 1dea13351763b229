/*
 * Runs the two PBOSS import mains against old orders seeded through PbossOldOrders, then checks
 * the subscribe, trade and task rows they leave behind. For PbossImportMain, the test expects the
 * flow id and current node to come from the old work form's instance id, an order that already has
 * a subscribe row to be left alone, and an order without a work form to stay at status 0. For
 * PbossImportMain4Tianj, it expects the flow to come from the trade's subscribe type and rsrv_str2
 * and the old node to be mapped onto that flow.
 */
package com.valvalio.ngpf.thread.pbossImport;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;

/** The mains PbossImportMain and PbossImportMain4Tianj, run while the server (and its PFE) is up. */
public class PbossImportMainTest {

	/**
	 * Runs once for the class, so both tests share the prepared tables and the running server;
	 * their order ids (92xx and 93xx) are kept apart for that reason.
	 */
	@BeforeClass
	public static void start() throws Exception {
		PbossOldOrders.prepare();
		TestHome.startWebAndClients();
	}

	@Test
	public void pbossImportMainMovesOldOrdersOn() throws Exception {
		// Order 9201's instance id puts P_LAN_NEW before the '#', and the assertions below expect
		// both that flow and the node outsideConstruction on the moved order.
		PbossOldOrders.order("9201", 1, "10", null);
		PbossOldOrders.workForm("9201", "/P_LAN_NEW#Default-1.0/9201/0", "outsideConstruction");
		PbossOldOrders.order("9202", 2, "10", null);
		// Order 9202 already has a subscribe row at status 2, and the import is expected to leave
		// that status unchanged.
		TestHome.exec("insert into ti_ch_iom_subscribe(subscribe_id,status) values('9202','2')");
		// Order 9203 gets no work form, so its trade and subscribe are both expected to stay at
		// status 0.
		PbossOldOrders.order("9203", 3, "10", null);

		PbossImportMain.main(new String[0]);

		Map<String, Object> on = PbossOldOrders.subscribe("9201");
		assertEquals("6", on.get("STATUS"));
		assertEquals("P_LAN_NEW", on.get("FLOW_ID"));
		// The first task is looked up through the flow instance id now stored on the subscribe
		// row.
		assertEquals("outsideConstruction", PbossOldOrders.tasks(on.get("FLOW_INSTANCE_ID")).get(0).get("NODE_ID"));
		assertEquals("2", PbossOldOrders.subscribe("9202").get("STATUS"));
		assertEquals("0", PbossOldOrders.trade("9203").get("STATUS"));
		assertEquals("0", PbossOldOrders.subscribe("9203").get("STATUS"));
	}

	@Test
	public void pbossImportMain4TianjTakesTheFlowFromTheTrade() throws Exception {
		// broadband (92, 322): P_KD_NEW, the old node apply is its renewWorkSheetMan
		PbossOldOrders.order("9301", 5, "92", "322");
		PbossOldOrders.workForm("9301", "/OLD_FLOW#Default-1.0/9301/0", "apply");
		// a second trade row of the same order (another interface tag): still one flow instance
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,status,subscribe_type,rsrv_str2,user_id) values(9301,?,'1','1','92','322',5)",
				PbossOldOrders.MONTH);
		// an old instance id without #: no flow, the order fails
		PbossOldOrders.order("9302", 6, "92", "322");
		PbossOldOrders.workForm("9302", "OLD_FLOW", "apply");

		PbossImportMain4Tianj.main(new String[0]);

		Map<String, Object> on = PbossOldOrders.subscribe("9301");
		assertEquals("6", on.get("STATUS"));
		assertEquals("P_KD_NEW", on.get("FLOW_ID"));
		assertEquals("renewWorkSheetMan", PbossOldOrders.tasks(on.get("FLOW_INSTANCE_ID")).get(0).get("NODE_ID"));
		// The count covers the whole table for P_KD_NEW, so neither the second trade row of 9301
		// nor the failing 9302 may add an instance.
		assertEquals(1, TestHome.query("select flow_instance_id from tf_f_pfe_flow_instance where flow_id='P_KD_NEW'").size());
		Map<String, Object> failed = PbossOldOrders.subscribe("9302");
		// Instead of getting a flow, 9302 is expected to end at status F with error code 9999.
		assertEquals("F", failed.get("STATUS"));
		assertEquals("9999", failed.get("ERROR_CODE"));
	}
}
