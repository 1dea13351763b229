/*
 * Tests WorkOrderOlcomReplyControlThd against hand-written ti_c_olcomorder rows of flow QF02,
 * whose single node N1 uses OlcomProc. Each test inserts a waiting subscribe and its orders, then
 * polls an order until RETDEAL_FLAG leaves 0. After that it reads the subscribe, result and flow
 * log rows the reply threads wrote. Command output comes from ti_c_olcomcommonquery rows keyed by
 * order id. An order with channel_tag 1 is expected to update the green tables instead of the
 * plain ones.
 */
package com.valvalio.ngpf.thread.workreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;

/**
 * Replies of online-command work orders (TI_C_OLCOMORDER, state 3 done, 5 failed) written by hand,
 * taken by WorkOrderOlcomReplyControlThd started from the configuration.
 */
public class WorkOrderOlcomReplyTest {

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		TestHome.config("ThreadManager", "ThreadList", WorkOrderOlcomReplyControlThd.class.getName());
		TestHome.config("ThreadManager", "PreStartThreadList", "WorkOrderOlcomReplyControlThd");
		TestHome.config("WorkOrderOlcomReplyGetThd", "SleepTime", "200");
		TestHome.config("WorkOrderOlcomReplyDoThd", "SleepTime", "200");
		TestHome.config("WorkOrderOlcomReplyDoThd", "ThreadCount", "1");
		// trade type 10 keeps what the command returned
		TestHome.config("NEED_OLCOM_ORDER", "10", "0");
		// One node N1 with node_log 1, so each handled subscribe gets one tl_b_flow_log row.
		TestHome.exec("insert into td_m_template(flow_id,node_seq,node_method,node_order,node_log,node_code,node_status) "
				+ "values('QF02',1,'com.valvalio.ngpf.flow.OlcomProc',1,'1','N1','A')");
		TestHome.exec("insert into td_m_flow_match(flow_seq,flow_type,flow_id) values(1,'Q','QF02')");
		TestHome.startWeb();
	}

	/** A subscribe waiting (status 6) on its only node, in the table of the channel. */
	private static void subscribe(String table, String id) throws Exception {
		// The table name is concatenated in, so callers pass TI_C_SUBSCRIBE or
		// TI_C_SUBSCRIBE_GREEN. The row waits at status 6, node_state 0 and result_tag 0 on QF02.
		TestHome.exec("insert into " + table + "(subscribe_id,deal_seq,intf_tag,status,flow_id,flow_instance_id,user_id,"
				+ "exec_month,accept_month,node_state,next_node_state,result_tag) values(?,'1','0','6','QF02','QF02',10,"
				+ "extract(month from sysdate),extract(month from sysdate),'0','1','0')", id);
	}

	private static void order(String orderId, String tradeId, String channel, String state, String remark) throws Exception {
		// Each order is deal 1, node 1 (N1) of QF02, trade type 10 (configured to keep the command
		// output) and serial number 13800000010, the mphonecode of the query rows. remark3 carries
		// the text a state 5 order reports.
		TestHome.exec("insert into ti_c_olcomorder(order_id,trade_id,deal_seq,state,flow_id,flow_instance_id,node_seq,"
				+ "node_templet_id,channel_tag,trade_type_code,user_id,serial_number,exec_month,retdeal_flag,remark3) "
				+ "values(?,?,'1',?,'QF02','QF02',1,'N1',?,'10',10,'13800000010',extract(month from sysdate),'0',?)", orderId,
				tradeId, state, channel, remark);
	}

	private static Map<String, Object> waitHandled(String orderId) throws Exception {
		// Polls every 100 ms for up to 8 s until RETDEAL_FLAG is no longer 0, so any other flag
		// value also ends the wait. On timeout it returns the last row.
		long end = System.currentTimeMillis() + 8000;
		Map<String, Object> r = null;
		while (System.currentTimeMillis() < end) {
			r = TestHome.query("select * from ti_c_olcomorder where order_id=?", orderId).get(0);
			if (!"0".equals(r.get("RETDEAL_FLAG"))) {
				return r;
			}
			Thread.sleep(100);
		}
		return r;
	}

	@Test
	public void doneCommandFinishesTheSubscribeNodeWithWhatItReturned() throws Exception {
		subscribe("TI_C_SUBSCRIBE", "6001");
		// IMSI 460001234567890 for O6001, which must then be found in the result's PARAM_VALUE.
		TestHome.exec("insert into ti_c_olcomcommonquery(order_id,mphonecode,param_code,param_value,insert_time) "
				+ "values('O6001','13800000010','IMSI','460001234567890',sysdate)");
		order("O6001", "6001", "0", "3", null);

		Map<String, Object> o = waitHandled("O6001");
		assertEquals(o.toString(), "1", o.get("RETDEAL_FLAG"));
		assertNotNull(o.get("FINISH_TIME"));
		Map<String, Object> subs = TestHome.query("select * from ti_c_subscribe where subscribe_id='6001'").get(0);
		assertEquals("1", subs.get("NODE_STATE"));
		assertEquals("1", subs.get("RESULT_TAG"));
		// The result row is keyed by the order id, unlike datacom replies, where ibsysid joins
		// subscribe id and deal seq.
		List<Map<String, Object>> rslt = TestHome.query("select * from ti_c_param_rslt where ibsysid='O6001'");
		assertEquals(1, rslt.size());
		assertEquals("6001", rslt.get(0).get("SUBSCRIBE_ID"));
		assertTrue(rslt.toString(), String.valueOf(rslt.get(0).get("PARAM_VALUE")).contains("460001234567890"));
		assertEquals("0", TestHome.query("select deal_state from tl_b_flow_log where subscribe_id='6001'").get(0).get("DEAL_STATE"));
	}

	@Test
	public void oneFailedCommandFailsTheWholeNode() throws Exception {
		subscribe("TI_C_SUBSCRIBE", "6002");
		// both orders of the node in one statement, so they are taken together
		TestHome.exec("insert into ti_c_olcomorder(order_id,trade_id,deal_seq,state,flow_id,flow_instance_id,node_seq,node_templet_id,"
				+ "channel_tag,trade_type_code,user_id,serial_number,exec_month,retdeal_flag,remark3) values"
				+ "('O6002A','6002','1','3','QF02','QF02',1,'N1','0','10',10,'13800000010',extract(month from sysdate),'0',null),"
				+ "('O6002B','6002','1','5','QF02','QF02',1,'N1','0','10',10,'13800000010',extract(month from sysdate),'0','port busy')");

		// Only the first order is awaited before reading the subscribe. The state 5 order must
		// already have failed the node, and the second order's flag is checked afterwards.
		waitHandled("O6002A");
		Map<String, Object> subs = TestHome.query("select * from ti_c_subscribe where subscribe_id='6002'").get(0);
		assertEquals("4", subs.get("NODE_STATE"));
		assertEquals("2002", subs.get("ERROR_CODE"));
		assertEquals("port busy", subs.get("ERROR_DESC"));
		assertEquals("1", waitHandled("O6002B").get("RETDEAL_FLAG"));
	}

	@Test
	public void greenChannelResultTagIsSetOnTheGreenSubscribe() throws Exception {
		// Subscribe 6003 exists in both tables. The order's channel_tag 1 must change only the
		// green row and write its result only to ti_c_param_rslt_green.
		subscribe("TI_C_SUBSCRIBE_GREEN", "6003");
		subscribe("TI_C_SUBSCRIBE", "6003");
		TestHome.exec("insert into ti_c_olcomcommonquery(order_id,mphonecode,param_code,param_value,insert_time) "
				+ "values('O6003','13800000010','IMSI','460001234567891',sysdate)");
		order("O6003", "6003", "1", "3", null);

		assertEquals("1", waitHandled("O6003").get("RETDEAL_FLAG"));
		Map<String, Object> green = TestHome.query("select * from ti_c_subscribe_green where subscribe_id='6003'").get(0);
		assertEquals("1", green.get("NODE_STATE"));
		assertEquals("1", green.get("RESULT_TAG"));
		assertEquals("0", TestHome.query("select result_tag from ti_c_subscribe where subscribe_id='6003'").get(0).get("RESULT_TAG"));
		assertEquals(1, TestHome.query("select * from ti_c_param_rslt_green where ibsysid='O6003'").size());
	}
}
