/*
 * Each test inserts tf_b_trade, ti_c_subscribe and ti_c_param_rslt rows through TestHome. It then
 * polls the trade until the threads started in start move its status. Last it checks the rows
 * those threads wrote and the calls recorded by the Peer serving /crm. The peer and the server are
 * shared by all tests, so each test uses its own ids (8001 to 8004).
 */
package com.valvalio.ngpf.thread.subs.rsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.Peer;
import com.valvalio.TestHome;

/**
 * Single answers to CRM: SubscribeSingleCommonControlThd starts SubscribeSingleGetThd,
 * SubscribeSingleDoThd and TradeSpecialThd for channel 0 of 1; the archive call goes to a CRM
 * stand-in on 127.0.0.1, which refuses requests whose body holds "REFUSE".
 */
public class SubscribeSingleTest {
	private static Peer crm;

	@BeforeClass
	public static void start() throws Exception {
		// Every /crm call gets a head X_RESULTCODE of 0, except one whose body text contains
		// REFUSE, for which the handler throws. refusedAnswerIsKeptInTheTradeDescription relies on
		// that case.
		crm = new Peer().on("/crm", r -> {
			if (r.text("UTF-8").contains("REFUSE")) {
				throw new Exception("CRM refused");
			}
			return "{\"head\":{\"X_RESULTCODE\":\"0\"},\"data\":{}}".getBytes("UTF-8");
		});

		TestHome.init();
		TestHome.config("ThreadManager", "ThreadList", SubscribeSingleCommonControlThd.class.getName());
		TestHome.config("ThreadManager", "PreStartThreadList", "SubscribeSingleCommonControlThd");
		TestHome.config("TradeRspConfig", "ChannelCount", "1");
		TestHome.config("TradeRspConfig", "ChannelList", "0");
		for (String t : new String[] { "SubscribeSingleGetThd", "SubscribeSingleDoThd", "TradeSpecialThd" }) {
			TestHome.config(t, "SleepTime", "200");
		}
		// The value is split by ||: service PF_ORDER_ARCHIVE and the peer's /crm address. This is
		// why doneSubscribeIsAnsweredToCrm expects the call to start with
		// /crm?service=PF_ORDER_ARCHIVE.
		TestHome.config("DataSenderConfig", "NGPFBaseSender",
				"SNAME||PF_ORDER_ARCHIVE||" + crm.url("/crm") + "||5000,1");
		TestHome.startWeb();
	}

	/** A subscribe row finished with the given status. */
	private static void subscribe(String id, String dealSeq, String status, String needRspcrm, String desc) throws Exception {
		// user 10, order 77 and flow QF09 are fixed and equal those of trade(), so each subscribe
		// row belongs to the trade with the same id. status, need_rspcrm and error_desc vary per
		// test.
		TestHome.exec("insert into ti_c_subscribe(subscribe_id,deal_seq,user_partition,intf_tag,status,need_rspcrm,batch_tag,"
				+ "flow_id,flow_instance_id,user_id,order_id,exec_month,accept_month,node_state,next_node_state,result_tag,"
				+ "cancel_tag,error_desc,db_src,eparchy_code,trade_accept_date) values(?,?,10,'0',?,?,'0','QF09','QF09',10,"
				+ "77,extract(month from sysdate),extract(month from sysdate),'1','1','1','0',?,'0471','0471',sysdate)", id,
				dealSeq, status, needRspcrm, desc);
	}

	private static void result(String id, String dealSeq, String json) throws Exception {
		// ibsysid is id followed by dealSeq, so subscribe 8001 deal 1 gives 80011.
		TestHome.exec("insert into ti_c_param_rslt(ibsysid,exec_month,tag,seq,subscribe_id,deal_seq,param_value) "
				+ "values(?,extract(month from sysdate),'101',0,?,?,?)", id + dealSeq, id, dealSeq, json);
	}

	private static void trade(long id, String status, String desc) throws Exception {
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,status,batch_tag,user_id,order_id,exec_desc) "
				+ "values(?,extract(month from sysdate),'0',?,'0',10,77,?)", id, status, desc);
	}

	private static Map<String, Object> waitTrade(long id, String... statuses) throws Exception {
		// Polls about every 100 ms for up to 8 s until STATUS is one of statuses. On timeout it
		// returns the last row read, so the caller's assert prints that row.
		long end = System.currentTimeMillis() + 8000;
		Map<String, Object> r = null;
		while (System.currentTimeMillis() < end) {
			r = TestHome.query("select * from tf_b_trade where trade_id=?", id).get(0);
			for (String s : statuses) {
				if (s.equals(r.get("STATUS"))) {
					return r;
				}
			}
			Thread.sleep(100);
		}
		return r;
	}

	/** The request to CRM (its address and body) that names the trade. */
	private static String request(String tradeId) throws Exception {
		// Returns the first recorded request whose uri plus body contains tradeId. The uri is kept
		// in the text so callers can check the service parameter.
		for (Peer.Request r : crm.requests) {
			String text = r.uri + " " + r.text("UTF-8");
			if (text.contains(tradeId)) {
				return text;
			}
		}
		return null;
	}

	@Test
	public void doneSubscribeIsAnsweredToCrm() throws Exception {
		// A trade at status 4, a result row and a subscribe at status 2 with need_rspcrm 1. The
		// trade must reach 5, the subscribe too, and the result JSON must appear in tf_b_trade_rsp
		// and in the archive call.
		trade(8001L, "4", null);
		result("8001", "1", "{\"ACCOUNT\":[\"acc-8001\"]}");
		subscribe("8001", "1", "2", "1", "success");

		Map<String, Object> t = waitTrade(8001L, "5");
		assertEquals(t.toString(), "5", t.get("STATUS"));
		assertNotNull(t.get("FINISH_DATE"));
		assertEquals("success", t.get("EXEC_DESC"));
		Map<String, Object> s = TestHome.query("select * from ti_c_subscribe where subscribe_id='8001'").get(0);
		assertEquals("5", s.get("STATUS"));
		assertNotNull(s.get("FINISH_TIME"));
		List<Map<String, Object>> rsp = TestHome.query("select * from tf_b_trade_rsp where subscribe_id='8001'");
		assertEquals(1, rsp.size());
		assertTrue(rsp.toString(), String.valueOf(rsp.get(0).get("PARAM_VALUE")).contains("acc-8001"));
		String call = request("8001");
		assertNotNull(call);
		assertTrue(call, call.startsWith("/crm?service=PF_ORDER_ARCHIVE"));
		assertTrue(call, call.contains("acc-8001"));
	}

	@Test
	public void wholeSubscribeAnswerMergesItsOtherDeals() throws Exception {
		trade(8002L, "4", null);
		// Deal 2 (status 3) goes in before deal 1 (status 2). The trade must end at 9 and join
		// both descriptions as "second failed|first done", while each subscribe gets its own
		// status, 9 and 5.
		subscribe("8002", "2", "3", "0", "second failed");
		subscribe("8002", "1", "2", "3", "first done");

		Map<String, Object> t = waitTrade(8002L, "5", "9");
		assertEquals(t.toString(), "9", t.get("STATUS"));
		assertTrue(String.valueOf(t.get("EXEC_DESC")), String.valueOf(t.get("EXEC_DESC")).contains("second failed|first done"));
		assertEquals("9", TestHome.query("select status from ti_c_subscribe where subscribe_id='8002' and deal_seq='2'").get(0).get("STATUS"));
		assertEquals("5", TestHome.query("select status from ti_c_subscribe where subscribe_id='8002' and deal_seq='1'").get(0).get("STATUS"));
	}

	@Test
	public void tradeWithoutSubscribesIsAnsweredByTheSpecialThread() throws Exception {
		trade(8003L, "3", "no product");

		Map<String, Object> t = waitTrade(8003L, "9");
		assertEquals(t.toString(), "9", t.get("STATUS"));
		assertNotNull(request("8003"));
	}

	@Test
	public void refusedAnswerIsKeptInTheTradeDescription() throws Exception {
		// With REFUSE in the trade description, the trade must still reach 9, and REFUSE must stay
		// at the front of EXEC_DESC.
		trade(8004L, "3", "REFUSE");

		Map<String, Object> t = waitTrade(8004L, "9");
		assertEquals(t.toString(), "9", t.get("STATUS"));
		assertTrue(String.valueOf(t.get("EXEC_DESC")), String.valueOf(t.get("EXEC_DESC")).startsWith("REFUSE|"));
	}
}
