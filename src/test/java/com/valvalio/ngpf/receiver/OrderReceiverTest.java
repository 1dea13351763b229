/*
 * Calls OrderReceiver and OrderReceiverApi methods directly, the way the service container would,
 * and checks their reply head or rows, the ledger tables they write, and tl_b_trans_log rows found
 * by transaction code and process id. start runs a local Peer on /dcom that records each gateway
 * request in lastGatewayRequest and answers a fixed successful BML. It then points the
 * NGPFHttpSender address at that Peer before the servers and clients start. Orders come from
 * order(), built with row and rows, and each test uses its own trade or subscribe ids so its rows
 * stay apart from the others'.
 */
package com.valvalio.ngpf.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.Peer;
import com.valvalio.TestHome;
import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.configmanager.ConfigManager;

/**
 * The services OrderReceiver and OrderReceiverApi, called as the framework's container calls them,
 * with the servers started (the BPM calls go through PFEReceiver) and a local resource/radius gateway.
 */
public class OrderReceiverTest {
	/**
	 * Current month number, 1 to 12; orderSync is expected to store it as accept_month, and seeded
	 * rows use it as their month column.
	 */
	static final int MONTH = LocalDate.now().getMonthValue();
	/**
	 * The last request body the fake gateway received, parsed to BML; the handler lambda writes it
	 * and the pass-through test reads it.
	 */
	static BML lastGatewayRequest;

	@BeforeClass
	public static void start() throws Exception {
		Peer gateway = new Peer().on("/dcom", r -> {
			lastGatewayRequest = DataConvertTools.toBML(r.text("UTF-8"));
			BML rsp = new BML();
			rsp.Bchg("coverType", 0, "FTTH");
			rsp.Bchg("maxWidth", 0, "100M");
			rsp.Bchg("X_RESULTTYPE", 0, "0");
			rsp.Bchg("X_RESULTCODE", 0, "0");
			rsp.Bchg("X_RESULTINFO", 0, "ok");
			// The answer is the BML in the framework's string form, encoded as UTF-8, and is the
			// same for every request.
			return DataConvertTools.toString(rsp).getBytes("UTF-8");
		});
		// Replaces only the host-and-port prefix of the configured sender address and keeps its
		// path, so gateway calls reach the local Peer.
		TestHome.exec("update td_m_ifconfig set paramvalue=replace(paramvalue,'http://127.0.0.1:18081/',?)"
				+ " where configname='DataSenderConfig' and paramname='NGPFHttpSender'", gateway.url("/"));
		TestHome.startWebAndClients();
		System.setProperty("pf.receiver.log.isEnable", "true");
	}

	/**
	 * Builds a row from alternating keys and values: row("A","1","B","2") gives A=1 and B=2. Every
	 * key must be a String, and an odd-length list throws ArrayIndexOutOfBoundsException on its
	 * last key.
	 */
	static IData row(Object... kv) {
		IData d = new DataMap();
		for (int i = 0; i < kv.length; i += 2) {
			d.put((String) kv[i], kv[i + 1]);
		}
		return d;
	}

	/**
	 * Collects the rows into a dataset in argument order.
	 */
	static IDataset rows(IData... ds) {
		IDataset set = new DatasetList();
		for (IData d : ds) {
			set.add(d);
		}
		return set;
	}

	/** An order of one trade with a service and a resource row, routed to eparchy 0731. */
	static IData order(String tradeId) {
		// ORDER_ID is 9 followed by the trade id, so trade 5001 gives order 95001, which is the
		// proc_id the trans log is looked up by.
		IData data = new DataMap();
		data.put("ROUTE_EPARCHY_CODE", "0731");
		data.put("TF_B_TRADE", rows(row("TRADE_ID", tradeId, "ORDER_ID", "9" + tradeId, "USER_ID", "1001",
				"SERIAL_NUMBER", "13800000001", "TRADE_TYPE_CODE", "10", "EPARCHY_CODE", "0731")));
		data.put("TF_B_TRADE_SVC", rows(row("USER_ID", "1001", "SERVICE_ID", "15", "MODIFY_TAG", "0")));
		data.put("TF_B_TRADE_RES", rows(row("USER_ID", "1001", "RES_TYPE_CODE", "1", "RES_CODE", "460001234")));
		return data;
	}

	static List<Map<String, Object>> transLog(String code, String procId) throws Exception {
		return TestHome.query("select rsp_type, rsp_code, rsp_desc, trade_count, trade_list from tl_b_trans_log where trans_code=? and proc_id=?", code, procId);
	}

	@Test
	public void orderSyncWritesTheLedgerTablesThenTheTradeAndTheTransLog() throws Exception {
		DataInput di = new OrderReceiver().orderSync(order("5001"));
		assertEquals("0000", di.getHead().getString("X_RESULTCODE"));
		assertEquals("95001", di.getHead().getString("ORDER_ID"));
		List<Map<String, Object>> trade = TestHome.query("select status, intf_tag, accept_month, intf_id from tf_b_trade where trade_id=5001");
		assertEquals(1, trade.size());
		assertEquals("0", trade.get(0).get("STATUS"));
		assertEquals("0", trade.get(0).get("INTF_TAG"));
		assertEquals(MONTH, ((Number) trade.get(0).get("ACCEPT_MONTH")).intValue());
		// INTF_ID must name both child tables, comma-separated and in either order.
		assertTrue(String.valueOf(trade.get(0).get("INTF_ID")).matches("TF_B_TRADE_(SVC|RES),TF_B_TRADE_(SVC|RES)"));
		assertEquals(1, TestHome.query("select * from tf_b_trade_svc where trade_id=5001 and intf_tag='0' and service_id=15").size());
		assertEquals(1, TestHome.query("select * from tf_b_trade_res where trade_id=5001 and intf_tag='0' and res_code='460001234'").size());
		List<Map<String, Object>> log = transLog("PF_ORDER_SYNC", "95001");
		assertEquals(1, log.size());
		assertEquals("0000", log.get(0).get("RSP_CODE"));
		// TRADE_LIST holds the order's trade ids, here only one.
		assertEquals("5001", log.get(0).get("TRADE_LIST"));
	}

	@Test
	public void orderSyncWithoutTheTradeTableIsRefusedAndLogged() throws Exception {
		IData data = order("5002");
		data.remove("TF_B_TRADE");
		try {
			new OrderReceiver().orderSync(data);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("缺少主台账"));
		}
		// A refused sync must leave no child row without a trade id, and the refusal is still
		// logged with 2998.
		assertEquals(0, TestHome.query("select * from tf_b_trade_svc where user_id=1001 and trade_id is null").size());
		assertEquals(1, TestHome.query("select * from tl_b_trans_log where trans_code='PF_ORDER_SYNC' and rsp_code='2998'").size());
	}

	@Test
	public void orderModifyAddsAChangeAndRefusesOneOfAFinishedOrder() throws Exception {
		// The sync creates the intf_tag 0 trade, to which the modify then adds an intf_tag 1
		// change.
		new OrderReceiver().orderSync(order("5003"));
		DataInput di = new OrderReceiver().orderModify(order("5003"));
		assertEquals("0000", di.getHead().getString("X_RESULTCODE"));
		assertEquals(1, TestHome.query("select * from tf_b_trade where trade_id=5003 and intf_tag='1'").size());
		assertEquals(1, TestHome.query("select * from tf_b_trade_svc where trade_id=5003 and intf_tag='1'").size());
		assertEquals(1, transLog("PF_ORDER_MODIFY", "95003").size());

		// Status 5 on the base trade, with the earlier change removed, sets up the finished-order
		// case: the refusal message starts with 2012 and no new change row remains.
		TestHome.exec("update tf_b_trade set status='5' where trade_id=5003 and intf_tag='0'");
		TestHome.exec("delete from tf_b_trade where trade_id=5003 and intf_tag='1'");
		try {
			new OrderReceiver().orderModify(order("5003"));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("2012"));
		}
		assertEquals(0, TestHome.query("select * from tf_b_trade where trade_id=5003 and intf_tag='1'").size());
	}

	@Test
	public void orderCancelAndScheduleWriteTheirTags() throws Exception {
		// Cancel writes intf_tag 2 and schedule writes intf_tag 3, each under a fresh trade id.
		assertEquals("0000", new OrderReceiver().orderCancel(order("5004")).getHead().getString("X_RESULTCODE"));
		assertEquals(1, TestHome.query("select * from tf_b_trade where trade_id=5004 and intf_tag='2'").size());
		assertEquals(1, transLog("PF_ORDER_CANCEL", "95004").size());
		assertEquals("0000", new OrderReceiver().orderSchedule(order("5005")).getHead().getString("X_RESULTCODE"));
		assertEquals(1, TestHome.query("select * from tf_b_trade where trade_id=5005 and intf_tag='3'").size());
		assertEquals(1, TestHome.query("select * from tl_b_trans_log where trans_code='PF_ORDER_SCHEDULE' and rsp_code='0000'").size());
	}

	@Test
	public void orderScheduleAnswersAFailureInsteadOfThrowing() throws Exception {
		IData data = order("5006");
		data.remove("TF_B_TRADE");
		// Unlike orderSync, a missing trade table makes orderSchedule return a head with type 1
		// and code 2998 instead of throwing, and the failure is still logged.
		DataInput di = new OrderReceiver().orderSchedule(data);
		assertEquals("1", di.getHead().getString("X_RESULTTYPE"));
		assertEquals("2998", di.getHead().getString("X_RESULTCODE"));
		assertEquals(1, TestHome.query("select * from tl_b_trans_log where trans_code='PF_ORDER_SCHEDULE' and rsp_code='2998'").size());
	}

	/**
	 * Cancel request for one subscribe id in the current month, with CANCEL_TAG 0 and no
	 * CANCEL_TYPE, so the business checks apply.
	 */
	static IData cancelApply(String subscribeId) {
		return row("ROUTE_EPARCHY_CODE", "0731", "SUBSCRIBE_ID", subscribeId, "ACCEPT_MONTH", String.valueOf(MONTH), "CANCEL_TAG", "0");
	}

	@Test
	public void orderCancelApplyLocksTheTradeAndItsSubscribeWhenTheBusinessAllowsIt() throws Exception {
		// The trade and its subscribe row share id 5010, both in the current month with status 0;
		// the subscribe type is RCV.
		TestHome.exec("insert into tf_b_trade(trade_id,intf_tag,accept_month,status,user_id,target_subs,order_id) values(5010,'0',?,'0',13579246,'2',95010)", MONTH);
		TestHome.exec("insert into ti_c_subscribe_lpf(subscribe_id,deal_seq,exec_month,intf_tag,status,user_partition,subscribe_type) values('5010','1',?,'0','0',9246,'RCV')", MONTH);
		// province 290: only the subscribe types PBOSS_CANCLE_FLAG allows; the locks are undone
		TestHome.config("ProvinceInfo", "ProvinceCode", "290");
		ConfigManager.getInstance().reload();
		// With no PBOSS_CANCLE_FLAG entry for RCV, the refusal must leave flow_state at 0 on both
		// rows.
		IDataset ds = new OrderReceiver().orderCancelApply(cancelApply("5010"));
		assertEquals("该业务不允许撤单！", ds.getData(0).getString("X_RESULTINFO"));
		assertEquals("0", TestHome.query("select flow_state from tf_b_trade where trade_id=5010").get(0).get("FLOW_STATE"));
		assertEquals("0", TestHome.query("select flow_state from ti_c_subscribe_lpf where subscribe_id='5010'").get(0).get("FLOW_STATE"));

		// Allowing type RCV locks both rows with flow_state 2; the two calls leave two log rows
		// under the subscribe id.
		TestHome.config("PBOSS_CANCLE_FLAG", "RCV", "1");
		ConfigManager.getInstance().reload();
		ds = new OrderReceiver().orderCancelApply(cancelApply("5010"));
		assertEquals("0000", ds.getData(0).getString("X_RESULTCODE"));
		assertEquals("允许撤单", ds.getData(0).getString("X_RESULTINFO"));
		assertEquals("2", TestHome.query("select flow_state from tf_b_trade where trade_id=5010").get(0).get("FLOW_STATE"));
		assertEquals("2", TestHome.query("select flow_state from ti_c_subscribe_lpf where subscribe_id='5010'").get(0).get("FLOW_STATE"));
		assertEquals(2, transLog("PF_ORDER_CANCEL_APPLY", "5010").size());
	}

	@Test
	public void orderCancelApplyUnlocksWhatItLockedWhenRefusedAndCancelsAnOrderWithoutAWorkForm() throws Exception {
		// the subscribe row is processed already: the refusal unlocks the trade locked before it
		TestHome.exec("insert into tf_b_trade(trade_id,intf_tag,accept_month,status,user_id,target_subs,order_id) values(5012,'0',?,'0',13579246,'2',95012)", MONTH);
		TestHome.exec("insert into ti_c_subscribe_lpf(subscribe_id,deal_seq,exec_month,intf_tag,status,user_partition) values('5012','1',?,'0','9',9246)", MONTH);
		// Subscribe status 9 gives the already-processed refusal text.
		IDataset ds = new OrderReceiver().orderCancelApply(cancelApply("5012"));
		assertEquals("定单已处理完成！", ds.getData(0).getString("X_RESULTINFO"));
		assertEquals("0", TestHome.query("select flow_state from tf_b_trade where trade_id=5012").get(0).get("FLOW_STATE"));
		// CANCEL_TYPE 1 cancels unconditionally, also before any work form exists
		TestHome.exec("insert into tf_b_trade(trade_id,intf_tag,accept_month,status,user_id,order_id) values(5013,'0',?,'0',1001,95013)", MONTH);
		// No subscribe row and no work form exist for 5013, yet the trade ends locked with
		// flow_state 2.
		IData data = cancelApply("5013");
		data.put("CANCEL_TYPE", "1");
		assertEquals("0000", new OrderReceiver().orderCancelApply(data).getData(0).getString("X_RESULTCODE"));
		assertEquals("2", TestHome.query("select flow_state from tf_b_trade where trade_id=5013").get(0).get("FLOW_STATE"));
	}

	@Test
	public void orderCancelApplyOfNoOrderAnswers2020() throws Exception {
		// No trade or subscribe row exists for 5011, so both the reply and the log carry 2020.
		IDataset ds = new OrderReceiver().orderCancelApply(cancelApply("5011"));
		assertEquals("2020", ds.getData(0).getString("X_RESULTCODE"));
		assertEquals("2020", transLog("PF_ORDER_CANCEL_APPLY", "5011").get(0).get("RSP_CODE"));
	}

	@Test
	public void orderRedoAbortsTheFlowAndMovesTheWorkFormsToHistory() throws Exception {
		// A real flow instance is created so that redo has a flow to abort; its id links the
		// subscribe row and the work form.
		String inst = BPMManagerFactory.getBPMManager().processCreateInstance("P_FORK_TEST", new HashMap<String, Object>()).getId();
		TestHome.exec("insert into ti_c_subscribe_lpf(subscribe_id,deal_seq,exec_month,intf_tag,status,flow_instance_id) values('5020','1',?,'0','4',?)", MONTH, inst);
		TestHome.exec("insert into tf_f_workform(ibsysid,accept_month,subscribe_id,deal_seq,flow_instance_id) values('W5020',?,'5020','1',?)", MONTH, inst);
		// Redo moves the form to tf_fh_workform and the subscribe row to ti_ch_subscribe, sets
		// flow_status 9 on the instance, and logs under PBOSS-orderRedo by subscribe id.
		IDataset ds = new OrderReceiver().orderRedo(row("ROUTE_EPARCHY_CODE", "0731", "SUBSCRIBE_ID", "5020"));
		assertEquals("0000", ds.getData(0).getString("X_RESULTCODE"));
		assertEquals(0, TestHome.query("select * from tf_f_workform where subscribe_id='5020'").size());
		assertEquals(1, TestHome.query("select * from tf_fh_workform where ibsysid='W5020'").size());
		assertEquals(1, TestHome.query("select * from ti_ch_subscribe where subscribe_id='5020'").size());
		assertEquals("9", TestHome.query("select flow_status from tf_f_pfe_flow_instance where flow_instance_id=?", inst).get(0).get("FLOW_STATUS"));
		assertEquals(1, transLog("PBOSS-orderRedo", "5020").size());
	}

	@Test
	public void esopCancelIsRefusedWhenNoFormOrAFinishedForm() throws Exception {
		// With no form for CRMNO 5030, the call answers 2020 and the not-found text.
		IDataset ds = new OrderReceiver().esopCancel(row("ROUTE_EPARCHY_CODE", "0898", "CRMNO", "5030"));
		assertEquals("2020", ds.getData(0).getString("X_RESULTCODE"));
		assertEquals("定单不存在或已完工！", ds.getData(0).getString("X_RESULTINFO"));
		// A form at node eomsResult gives the same 2020 code with a different text; each refusal
		// is logged, two in all.
		TestHome.exec("insert into tf_f_workform(ibsysid,accept_month,subscribe_id,deal_seq,node_templet_id) values('W5031',?,'5031','1','eomsResult')", MONTH);
		ds = new OrderReceiver().esopCancel(row("ROUTE_EPARCHY_CODE", "0898", "CRMNO", "5031"));
		assertEquals("2020", ds.getData(0).getString("X_RESULTCODE"));
		assertTrue(ds.getData(0).getString("X_RESULTINFO").contains("施工完成"));
		assertEquals(2, TestHome.query("select * from tl_b_trans_log where trans_code='PBOSS-esopCancel'").size());
	}

	@Test
	public void olcomOrderQueryAnswersThePageAndTheCount() throws Exception {
		// Three orders for one number on three successive days, each with a timestamp literal; O3
		// is the latest.
		for (int i = 1; i <= 3; i++) {
			TestHome.exec("insert into ti_ch_olcomorder(order_id,trade_id,serial_number,trade_type_code,state,refer_time,refer_staff_id)"
					+ " values(?,?,'13600000001','10','0',timestamp '2026-03-0" + i + " 10:00:00','S1')", "O" + i, "T" + i);
		}
		IData data = row("ROUTE_EPARCHY_CODE", "0731", "SERIAL_NUMBER", "13600000001", "TRADE_TYPE_CODE", "10",
				"START_DATE", "2026-03-01", "END_DATE", "2026-03-31", "X_PAGE", "2", "X_PAGE_SIZE", "2");
		IData rsp = new OrderReceiver().olcomOrderQuery(data);
		assertEquals(3, rsp.getInt("RESULT_COUNT"));
		IDataset page = rsp.getDataset("RESULT_LIST");
		assertEquals(1, page.size());
		assertEquals("O3", page.getData(0).getString("ORDER_ID"));
	}

	@Test
	public void passThroughCallsAnswerTheGatewayReply() throws Exception {
		// The call is passed to the gateway under the BUSI_SIGN asserted below, with the input
		// fields copied; the gateway's BML comes back as the first row.
		IDataset ds = new OrderReceiver().queryBandwidth(row("account", "kd001"));
		assertEquals("IOM4IRMS_T0000006_0_0", lastGatewayRequest.Bget("BUSI_SIGN", 0));
		assertEquals("kd001", lastGatewayRequest.Bget("account", 0));
		assertEquals("FTTH", ds.getData(0).getString("coverType"));
		assertEquals("100M", ds.getData(0).getString("maxWidth"));
		assertEquals("0", ds.getData(0).getString("X_RESULTCODE"));
	}

	@Test
	public void resourceCancelOfAnUnknownOrderAnswersARefusalRow() throws Exception {
		// An unknown orderNo gives a refusal row with X_RESULTCODE 1 rather than an exception.
		IDataset ds = new OrderReceiver().cancel(row("EPARCHY_CODE", "0731", "orderNo", "5040"));
		assertEquals("1", ds.getData(0).getString("X_RESULTCODE"));
		assertEquals("已完工或者单子不存在", ds.getData(0).getString("X_RESULTINFO"));
	}

	@Test
	public void apiOrderSyncInsertsTheRowsTradeLastAndLogs() throws Exception {
		// The Api variant writes the trade with FLOW_STATE 0, RELATION_TYPE 0 and some INTF_ID,
		// plus one row in each child table.
		DataInput di = new OrderReceiverApi().orderSync(order("5050"));
		assertEquals("0000", di.getHead().getString("X_RESULTCODE"));
		List<Map<String, Object>> trade = TestHome.query("select status, flow_state, intf_id, relation_type from tf_b_trade where trade_id=5050");
		assertEquals(1, trade.size());
		assertEquals("0", trade.get(0).get("FLOW_STATE"));
		assertEquals("0", trade.get(0).get("RELATION_TYPE"));
		assertNotNull(trade.get(0).get("INTF_ID"));
		assertEquals(1, TestHome.query("select * from tf_b_trade_svc where trade_id=5050").size());
		assertEquals(1, TestHome.query("select * from tf_b_trade_res where trade_id=5050").size());
		assertEquals(1, transLog("PF_ORDER_SYNC", "95050").size());
	}

	@Test
	public void apiOrderModifyOfAFinishedOrderIsRefused() throws Exception {
		new OrderReceiverApi().orderSync(order("5051"));
		// Marks every row of trade 5051 with status 5, the finished case the modify must refuse.
		TestHome.exec("update tf_b_trade set status='5' where trade_id=5051");
		try {
			new OrderReceiverApi().orderModify(order("5051"));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("2012"));
		}
		// The refused modify is logged under order 95051 with 2998.
		assertEquals("2998", transLog("PF_ORDER_MODIFY", "95051").get(0).get("RSP_CODE"));
	}
}
