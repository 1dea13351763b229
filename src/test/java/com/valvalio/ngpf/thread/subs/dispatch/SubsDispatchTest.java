/*
 * Starts one server for the whole class with two dispatch controllers, one for TI_C_SUBSCRIBE and
 * one for TI_C_SUBSCRIBE_LPF, each running the same six child threads. The setup defines three
 * flows (QF_EMPTY, QF_FOUR, QF_ERR), the wait and unite rules, and one order that is already
 * taken. Each test then inserts its own orders, under its own subscribe and user ids so that tests
 * sharing the running threads do not meet. Most tests then poll the row with waitStatus until its
 * status is 2 or 3. orderTakenOutOfThePoolNoLongerCountsInIt drives a SubscribePool directly,
 * without the threads.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.ngpf.flow.FlowTestSupport;
import com.valvalio.ngpf.vo.subs.SubscribeVo;

public class SubsDispatchTest {
	private static final String T = "TI_C_SUBSCRIBE";

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		// Both controllers must be listed; lpfControllerDispatchesItsOwnTable relies on the LPF
		// one to take rows of its own table.
		TestHome.config("ThreadManager", "ThreadList", SubsDispatchComSinCtrlThd.class.getName(),
				SubsDispatchLpfSinCtrlThd.class.getName());
		TestHome.config("ThreadManager", "PreStartThreadList", "SubsDispatchComSinCtrlThd", "SubsDispatchLpfSinCtrlThd");
		String p = SubsDispatchComSinCtrlThd.class.getPackage().getName() + ".";
		// Each controller gets the same child list, named by full class name from the package
		// prefix p.
		for (String ctrl : new String[] { "SubsDispatchComSinCtrlThd", "SubsDispatchLpfSinCtrlThd" }) {
			TestHome.config(ctrl, "ChildThdList", p + "SubsDispatchFetchThd", p + "SubsRelationCheckThd", p + "SubsDispatchThd",
					p + "SubsDispatchAssistThd", p + "SubsDispatchWaitThd", p + "SubsDispatchHoldThd");
		}
		// A short sleep for every child class, so repeated passes fit inside the 8000 waits that
		// the tests give waitStatus.
		for (String c : new String[] { "SubsDispatchFetchThd", "SubsRelationCheckThd", "SubsDispatchThd", "SubsDispatchAssistThd",
				"SubsDispatchWaitThd", "SubsDispatchHoldThd" }) {
			TestHome.config(c, "SleepTime", "200");
		}
		// ChannelCount 2 matches the two entries in ChannelList.
		TestHome.config("SubscribePoolConfig", "ChannelCount", "2");
		TestHome.config("SubscribePoolConfig", "ChannelList", "0,1");
		// the dispatch writes its rows in batches of up to 10
		TestHome.config("SubscribePoolConfig", "CommitSize", "10");
		// type 30 waits behind earlier type 10 orders of its user in any open or failed state
		TestHome.config("SubscribePoolConfig", "SubscribeTypeCheck", "30|10|AUTO|SELF|AUTO");
		// All three wait settings are 1, so an order parked behind a failed order goes from w to W
		// to failure within one test's wait.
		TestHome.config("SubsDispatchWaitThd", "WaitMultiple", "1");
		TestHome.config("SubsDispatchWaitThd", "MaxWait2WAITTime", "1");
		TestHome.config("SubsDispatchWaitThd", "MaxWAIT2ErrTime", "1");
		// type 20 makes later open type 10 orders of its user needless: itself is closed
		TestHome.config("SubsUnite_20", "SubsUniteMatcher", "true");
		// SELF_INV with PreSubscribeType 10 on TI_C_SUBSCRIBE is what the unite tests check for:
		// status 2, "subs unite self success", and no NODE_STATE.
		TestHome.config("SubsUnite_20", "SubsUniteProcessor", "com.valvalio.ngpf.thread.subs.dispatch.unite.CommonSubsUniteProcessor");
		TestHome.config("SubsUnite_20", "DealMethod", "SELF_INV");
		TestHome.config("SubsUnite_20", "PreSubscribeType", "10");
		TestHome.config("SubsUnite_20", "CheckTable", "TI_C_SUBSCRIBE");
		// type 21 does the same through the matcher class that always matches
		TestHome.config("SubsUnite_21", "SubsUniteMatcher", "com.valvalio.ngpf.thread.subs.dispatch.unite.TrueSubsUniteMatcher");
		TestHome.config("SubsUnite_21", "SubsUniteProcessor", "com.valvalio.ngpf.thread.subs.dispatch.unite.CommonSubsUniteProcessor");
		TestHome.config("SubsUnite_21", "DealMethod", "SELF_INV");
		TestHome.config("SubsUnite_21", "PreSubscribeType", "10");
		TestHome.config("SubsUnite_21", "CheckTable", "TI_C_SUBSCRIBE");
		// A single EmptyProc node; used wherever a test only cares about the order's status.
		FlowTestSupport.node("QF_EMPTY", 1, "EmptyProc", 1, "1", "0", "0", null);
		// Four nodes, run in order 1 to 4; the four-node test expects NODE_STATE and
		// NEXT_NODE_STATE "1111", one character per node.
		FlowTestSupport.node("QF_FOUR", 1, "DataServProc", 1, "1", "0", "0", null);
		FlowTestSupport.node("QF_FOUR", 2, "WorkServProc", 2, "1", "0", "0", null);
		FlowTestSupport.node("QF_FOUR", 3, "OlcomProc", 3, "1", "0", "0", null);
		FlowTestSupport.node("QF_FOUR", 4, "SmsProc", 4, "1", "0", "0", null);
		FlowTestSupport.fourNodeRules("QF_FOUR");
		// A single DataServProc node whose type-10 data-service row names ERR_NOT_OPEN;
		// orderWhoseNodeFailsEndsWithTheNodesError expects this to fail with "unsupported
		// dataservcode".
		FlowTestSupport.node("QF_ERR", 1, "DataServProc", 1, "1", "0", "0", null);
		TestHome.exec("insert into td_o_trade_dataserv(subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,src_type,"
				+ "cancel_tag,flow_id,node_code,dataserv_code) values('10','Z','Z','Z','Z','Z','Z','QF_ERR','Z','ERR_NOT_OPEN')");
		// taken (status 1) before a restart: the first fetch pass takes it again
		FlowTestSupport.subscribe(T, "9100000", "0001", "QF_EMPTY", 1000, "0", "status='1'");
		TestHome.startWeb();
	}

	@Test
	public void orderTakenBeforeARestartIsDispatchedByTheFirstFetch() throws Exception {
		// Both 2 and 3 end the wait; the assertion tells a dispatched order (2) from a failed one
		// (3).
		assertEquals("2", FlowTestSupport.waitStatus(T, "9100000", 8000, "2", "3").get("STATUS"));
	}

	@Test
	public void orderRunsDataServWorkOlcomAndSmsNodesToTheEnd() throws Exception {
		// User id 1002 is passed here; the MSISDN asserted below, 13800001002, ends in the same
		// digits.
		FlowTestSupport.subscribe(T, "9100002", "0001", "QF_FOUR", 1002, "0");
		Map<String, Object> r = FlowTestSupport.waitStatus(T, "9100002", 8000, "2", "3");
		assertEquals(r.toString(), "2", r.get("STATUS"));
		assertEquals("1111", r.get("NODE_STATE"));
		assertEquals("1111", r.get("NEXT_NODE_STATE"));
		assertEquals("QF_FOUR", r.get("FLOW_INSTANCE_ID"));
		List<Map<String, Object>> syn = TestHome.query("select * from tl_b_ibplat_syn where subscribe_id='9100002'");
		// Exactly one platform row, because QF_FOUR's data-service node sends only DS1.
		assertEquals(1, syn.size());
		assertEquals("DS1", syn.get(0).get("DATASERV_CODE"));
		assertEquals("13800001002", TestHome.query("select info_value from tl_b_ibplat_syn_sub where plat_syn_id=? and info_code='MSISDN'",
				syn.get(0).get("PLAT_SYN_ID")).get(0).get("INFO_VALUE"));
		assertEquals("WS1", TestHome.query("select workserv_code from tf_f_workform where subscribe_id='9100002'").get(0)
				.get("WORKSERV_CODE"));
		Map<String, Object> olcom = TestHome.query("select * from ti_c_olcomorder where trade_id='9100002'").get(0);
		assertEquals("OC1", olcom.get("SERVLIST"));
		assertTrue(String.valueOf(olcom.get("VARLIST")).contains("13800001002"));
		assertEquals("Dear CUST, 13800001002 is open",
				TestHome.query("select notice_content from ti_o_sms where recv_object='13800001002'").get(0).get("NOTICE_CONTENT"));
		// One flow-log row per node of QF_FOUR.
		assertEquals(4, TestHome.query("select * from tl_b_flow_log where subscribe_id='9100002'").size());
	}

	@Test
	public void orderWhoseNodeFailsEndsWithTheNodesError() throws Exception {
		FlowTestSupport.subscribe(T, "9100003", "0001", "QF_ERR", 1003, "0");
		Map<String, Object> r = FlowTestSupport.waitStatus(T, "9100003", 8000, "2", "3");
		// A failed node gives order status 3, error code 2001 and node state "4" in place of "1".
		assertEquals("3", r.get("STATUS"));
		assertEquals("2001", r.get("ERROR_CODE"));
		assertEquals("4", r.get("NODE_STATE"));
		assertTrue(String.valueOf(r.get("ERROR_DESC")), String.valueOf(r.get("ERROR_DESC")).contains("unsupported dataservcode"));
	}

	@Test
	public void failedOrderAndTheOtherRowOfItsSubscribeAreBothWritten() throws Exception {
		// the second row's priority brings both rows in one batch, the first in the user's order; the first
		// fails and fails the second, which is then skipped as the batch's last row
		FlowTestSupport.subscribe(T, "9100014", "0001", "QF_ERR", 1014, "0", "status='N'");
		FlowTestSupport.subscribe(T, "9100014", "0002", "QF_ERR", 1014, "0", "status='N'");
		// Both rows are released in one update, so the fetch can see them together; decode gives
		// deal_seq 0002 priority 1 and 0001 priority 1000.
		TestHome.exec("update ti_c_subscribe set status='0', priority=decode(deal_seq,'0002',1,1000) where subscribe_id='9100014'");
		TestHome.await(2, "select * from ti_c_subscribe where subscribe_id='9100014' and status='3'");
		// Both rows end in status 3, but only one carries 2003: the row failed by its partner, not
		// by its own node.
		assertEquals(1, TestHome.query("select * from ti_c_subscribe where subscribe_id='9100014' and error_code='2003'").size());
	}

	@Test
	public void orderTakenOutOfThePoolNoLongerCountsInIt() throws Exception {
		// A new pool is used without any thread; exec_time is set 60000 ms back before the insert.
		SubscribePool pool = new SubscribePool();
		SubscribeVo vo = FlowTestSupport.order("9100015", "QF_EMPTY", "0", "0", "0");
		vo.setExec_time(new Timestamp(System.currentTimeMillis() - 60000));
		pool.insert(vo);
		// checkRemove returns 1 for the one order removed; after it, both the total size and
		// size(1) must read zero.
		assertEquals(1, pool.checkRemove(1, Collections.singletonList(vo)));
		assertEquals(0, pool.size());
		assertEquals(0, pool.size(1));
	}

	@Test
	public void orderWaitsForItsPredecessorInTheRelation() throws Exception {
		// the predecessor is not fetched (flow_state 1) until the test lets it go
		FlowTestSupport.subscribe(T, "9100004", "0001", "QF_EMPTY", 1004, "0", "flow_state='1', relation_id='R1'");
		// Relation R1 lists 9100004 as seq 1 and 9100005 as seq 2, so the second must wait for the
		// first.
		TestHome.exec("insert into ti_c_relation(relation_id,exec_month,seq,subscribe_id,deal_seq,priority,relation_type) "
				+ "values('R1',extract(month from sysdate),1,'9100004','0001',1,'0')");
		TestHome.exec("insert into ti_c_relation(relation_id,exec_month,seq,subscribe_id,deal_seq,priority,relation_type) "
				+ "values('R1',extract(month from sysdate),2,'9100005','0001',2,'0')");
		FlowTestSupport.subscribe(T, "9100005", "0001", "QF_EMPTY", 1004, "0", "relation_id='R1'");
		// A fixed pause gives the threads time to take 9100005; it stays at status 1 because its
		// predecessor is still open.
		Thread.sleep(1000);
		assertEquals("1", FlowTestSupport.row(T, "9100005").get("STATUS"));
		// Closing the predecessor by hand is the only step that lets 9100005 finish.
		TestHome.exec("update ti_c_subscribe set status='2' where subscribe_id='9100004'");
		assertEquals("2", FlowTestSupport.waitStatus(T, "9100005", 8000, "2", "3").get("STATUS"));
	}

	@Test
	public void orderOfAUniteTypeIsClosedWhenTheUserHasALaterOpenOrder() throws Exception {
		// The earlier type-10 order of user 1006 stays open and unfetched, through flow_state 1
		// and an exec_time one day ahead; that is the later open order the type-20 unite rule
		// looks for.
		FlowTestSupport.subscribe(T, "9100006", "0001", "QF_EMPTY", 1006, "0", "flow_state='1', exec_time=sysdate+1");
		FlowTestSupport.subscribe(T, "9100007", "0001", "QF_FOUR", 1006, "0", "subscribe_type='20'");
		Map<String, Object> r = FlowTestSupport.waitStatus(T, "9100007", 8000, "2", "3");
		assertEquals("2", r.get("STATUS"));
		assertEquals("subs unite self success", r.get("ERROR_DESC"));
		assertEquals(null, r.get("NODE_STATE"));
	}

	@Test
	public void orderOfAUniteTypeWhoseMatcherIsTrueSubsUniteMatcherIsClosed() throws Exception {
		FlowTestSupport.subscribe(T, "9100012", "0001", "QF_EMPTY", 1012, "0", "flow_state='1', exec_time=sysdate+1");
		FlowTestSupport.subscribe(T, "9100013", "0001", "QF_EMPTY", 1012, "0", "subscribe_type='21'");
		Map<String, Object> r = FlowTestSupport.waitStatus(T, "9100013", 8000, "2", "3");
		assertEquals(r.toString(), "subs unite self success", r.get("ERROR_DESC"));
		assertEquals("2", r.get("STATUS"));
	}

	@Test
	public void orderParkedBehindAFailedOrderOfItsUserEndsInErrorAfterTheWait() throws Exception {
		// A failed order of user 1008, dated one day back; under SubscribeTypeCheck, the type-30
		// order after it must wait behind it.
		FlowTestSupport.subscribe(T, "9100008", "0001", "QF_EMPTY", 1008, "0", "status='3', flow_state='1', exec_time=sysdate-1");
		FlowTestSupport.subscribe(T, "9100009", "0001", "QF_EMPTY", 1008, "0", "subscribe_type='30'");
		// parked as w, turned to W after MaxWait2WAITTime, failed after MaxWAIT2ErrTime
		Map<String, Object> r = FlowTestSupport.waitStatus(T, "9100009", 8000, "2", "3");
		assertEquals(r.toString(), "3", r.get("STATUS"));
		assertEquals("2001", r.get("ERROR_CODE"));
		assertEquals("2", r.get("ERROR_TYPE"));
	}

	@Test
	public void orderHeldOverAMonthIsCancelled() throws Exception {
		// Held (status H) with exec_time two months back; the expected end is status 2 with error
		// code 2201.
		FlowTestSupport.subscribe(T, "9100010", "0001", "QF_EMPTY", 1010, "0", "status='H', exec_time=add_months(sysdate,-2)");
		Map<String, Object> r = FlowTestSupport.waitStatus(T, "9100010", 8000, "2");
		assertEquals("2", r.get("STATUS"));
		assertEquals("2201", r.get("ERROR_CODE"));
	}

	@Test
	public void lpfControllerDispatchesItsOwnTable() throws Exception {
		// Inserted into the LPF table, so only the LPF controller can dispatch it.
		FlowTestSupport.subscribe("TI_C_SUBSCRIBE_LPF", "9100011", "0001", "QF_EMPTY", 1011, "0");
		assertEquals("2", FlowTestSupport.waitStatus("TI_C_SUBSCRIBE_LPF", "9100011", 8000, "2", "3").get("STATUS"));
	}
}
