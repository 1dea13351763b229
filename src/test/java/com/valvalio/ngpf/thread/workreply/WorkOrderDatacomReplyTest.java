/*
 * Hand-written tl_b_ibplat_syn replies, with their attributes in tl_b_ibplat_syn_rslt_sub, go to
 * the reply threads started with the server. The tests check what each flow type does with a
 * reply. Quick flow QF01 finishes or fails the subscribe node, notice flow SF01 writes a
 * tl_b_issp_notifytrade row, and long flow LF01 moves a PFE instance of P_REPLY on, or takes back
 * its results when no instance waits. start sets up templates, flow matches, data service DS01, an
 * SMS template and a /crm peer. Each test uses its own subscribe id (5001 to 5007) and polls its
 * syn row with waitSyn.
 */
package com.valvalio.ngpf.thread.workreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.Peer;
import com.valvalio.TestHome;
import com.valvalio.pfe.PFERows;
import com.valvalio.pfe.runtime.thread.RuntimeControlThd;
import com.valvalio.util.bpm.BPMManagerFactory;

/**
 * Replies of data-communication work orders (TL_B_IBPLAT_SYN) written by hand, taken by
 * WorkOrderDatacomReplyControlThd started from the configuration.
 */
public class WorkOrderDatacomReplyTest {
	/**
	 * Every /crm call gets SERIAL_NUMBER 13900000001, which the work-sheet test looks for as the
	 * SMS recipient.
	 */
	private static Peer crm;

	@BeforeClass
	public static void start() throws Exception {
		// CRM stand-in: the staff query answers the staff's phone number
		crm = new Peer().on("/crm",
				r -> "{\"head\":{\"X_RESULTCODE\":\"0\"},\"data\":{\"SERIAL_NUMBER\":\"13900000001\"}}".getBytes("UTF-8"));
		TestHome.init();
		// with the PFE engine's threads, which run the long flow
		TestHome.config("ThreadManager", "ThreadList", WorkOrderDatacomReplyControlThd.class.getName(),
				RuntimeControlThd.class.getName());
		TestHome.config("ThreadManager", "PreStartThreadList", "WorkOrderDatacomReplyControlThd", "RuntimeControlThd");
		TestHome.config("WorkOrderDatacomReplyGetThd", "SleepTime", "200");
		TestHome.config("WorkOrderDatacomReplyDoThd", "SleepTime", "200");
		// Only one DoThd worker is configured.
		TestHome.config("WorkOrderDatacomReplyDoThd", "ThreadCount", "1");
		// a quick flow (type Q) and a flow whose replies go downstream as notices (type S), one node each, logged
		template("QF01");
		template("SF01");
		TestHome.exec("insert into td_m_flow_match(flow_seq,flow_type,flow_id) values(1,'Q','QF01')");
		TestHome.exec("insert into td_m_flow_match(flow_seq,flow_type,flow_id) values(2,'S','SF01')");
		// a long flow (type L) run by the PFE flow P_REPLY: start, a node N_WORK waiting for its reply, end
		template("LF01");
		TestHome.exec("insert into td_m_flow_match(flow_seq,flow_type,flow_id) values(3,'L','LF01')");
		// Builds the P_REPLY process whose N_WORK node the long-flow tests wait on with
		// awaitParked before inserting their reply.
		PFERows.humanChain("P_REPLY", "N_WORK");
		// data service DS01 keeps every returned attribute as parameter (7) and as result (8) of the subscribe
		TestHome.exec("insert into td_o_dataserv(dataserv_code,dataserv_name) values('DS01','test')");
		// param_code * with multi_flag 1 is used for both sources. For the single RSLT_CODE
		// attribute, the success test expects one ti_c_param and one ti_c_param_rslt row.
		for (String src : new String[] { "7", "8" }) {
			TestHome.exec("insert into td_o_dataserv_param(dataserv_code,in_source,param_code,multi_flag,pub_tag) values('DS01',?,'*','1','P')",
					src);
		}
		// Hainan tells the staff of a work sheet by SMS
		TestHome.config("ProvinceInfo", "NamePY", "HAIN");
		// Staff queries go to the peer's /crm address, which gives staff S01 of P5007 the number
		// 13900000001.
		TestHome.config("DataSenderConfig", "NGPFBaseSender",
				"SNAME||PF_STAFFINFO_QUERY||" + crm.url("/crm") + "||5000,1");
		// Every match column except node_code is Z, and node_code newWorkSheetSuccessSend selects
		// TPL_WS. The test expects ${SUBSCRIBE_ID} filled with 12345, which appears in that row's
		// pkgseq EOMS12345X, not with 5007.
		TestHome.exec("insert into td_m_sms_templet_match(seq,flow_id,node_code,sms_group,sms_type,object_type,net_type_code,"
				+ "trade_type_code,area_code,role_id,templet_id) values(1,'Z','newWorkSheetSuccessSend','Z','Z','Z','Z','Z','Z','Z','TPL_WS')");
		TestHome.exec("insert into td_m_sms_templet(templet_code,templet_name,templet_content) "
				+ "values('TPL_WS','sheet done','work sheet ${SUBSCRIBE_ID} done')");
		TestHome.startWebAndClients();
	}

	private static void template(String flowId) throws Exception {
		// Each flow gets one node: seq 1, code N1, method DataServProc, node_log 1. This is why
		// the logged tests find exactly one tl_b_flow_log row.
		TestHome.exec("insert into td_m_template(flow_id,node_seq,node_method,node_order,node_log,node_code,node_status) "
				+ "values(?,1,'com.valvalio.ngpf.flow.DataServProc',1,'1','N1','A')", flowId);
	}

	/** A subscribe waiting (status 6) on its only node. */
	private static void subscribe(String id, String flowId) throws Exception {
		// The row starts at status 6, node_state 0 and result_tag 0, the values the tests expect a
		// reply to change. flow_instance_id starts equal to the flow id, and the long-flow tests
		// overwrite it with a PFE instance id where they need one.
		TestHome.exec("insert into ti_c_subscribe(subscribe_id,deal_seq,intf_tag,status,flow_id,flow_instance_id,user_id,"
				+ "exec_month,accept_month,node_state,next_node_state,result_tag) values(?,'1','0','6',?,?,10,"
				+ "extract(month from sysdate),extract(month from sysdate),'0','1','0')", id, flowId, flowId);
	}

	/** A replied work order of node 1 with one result attribute RSLT_CODE. */
	private static void reply(String platSynId, String subscribeId, String flowId, String dealState, String desc) throws Exception {
		// Short form for replies that use the flow id as instance id and node N1.
		reply(platSynId, subscribeId, flowId, flowId, "N1", dealState, desc);
	}

	private static void reply(String platSynId, String subscribeId, String flowId, String instanceId, String node, String dealState,
			String desc) throws Exception {
		// The attribute row is inserted before the syn row, so when the syn row with rslt_sub_flag
		// 1 appears its attribute already exists. Its value R- plus the syn id is what the tests
		// search PARAM_VALUE for.
		TestHome.exec("insert into tl_b_ibplat_syn_rslt_sub(plat_syn_id,accept_month,info_code,seq,info_value) "
				+ "values(?,extract(month from sysdate),'RSLT_CODE',0,?)", platSynId, "R-" + platSynId);
		// dealState 20 or 21 is the reply outcome the tests vary. remote_rslt_desc1 carries desc,
		// which a failure reply puts into ERROR_DESC, and DS01 ties the attributes to the data
		// service set up in start.
		TestHome.exec("insert into tl_b_ibplat_syn(plat_syn_id,accept_month,exec_month,subscribe_id,deal_seq,deal_state,flow_id,"
				+ "flow_instance_id,node_seq,node_templet_id,channel_tag,dataserv_code,user_id,rslt_sub_flag,source_db,"
				+ "remote_rslt_desc1,remote_rslt_code2,priority) values(?,extract(month from sysdate),extract(month from sysdate),"
				+ "?,'1',?,?,?,1,?,'0','DS01',10,'1','UIFA',?,'E1',1)", platSynId, subscribeId, dealState, flowId, instanceId, node,
				desc);
	}

	private static Map<String, Object> waitSyn(String platSynId, String... states) throws Exception {
		// Returns the row as soon as DEAL_STATE is one of states, otherwise the last row after 8
		// s, so the assert prints it.
		long end = System.currentTimeMillis() + 8000;
		Map<String, Object> r = null;
		while (System.currentTimeMillis() < end) {
			r = TestHome.query("select * from tl_b_ibplat_syn where plat_syn_id=?", platSynId).get(0);
			for (String s : states) {
				if (s.equals(r.get("DEAL_STATE"))) {
					return r;
				}
			}
			Thread.sleep(100);
		}
		return r;
	}

	private static Map<String, Object> subscribeRow(String id) throws Exception {
		return TestHome.query("select * from ti_c_subscribe where subscribe_id=?", id).get(0);
	}

	@Test
	public void successReplyFinishesTheSubscribeNode() throws Exception {
		subscribe("5001", "QF01");
		reply("P5001", "5001", "QF01", "20", "ok");

		Map<String, Object> syn = waitSyn("P5001", "30", "31");
		assertEquals(syn.toString(), "30", syn.get("DEAL_STATE"));
		Map<String, Object> subs = subscribeRow("5001");
		assertEquals("1", subs.get("NODE_STATE"));
		assertEquals("1", subs.get("RESULT_TAG"));
		List<Map<String, Object>> rslt = TestHome.query("select * from ti_c_param_rslt where subscribe_id='5001'");
		assertEquals(1, rslt.size());
		// 50011 is subscribe id 5001 followed by deal_seq 1.
		assertEquals("50011", rslt.get(0).get("IBSYSID"));
		assertTrue(rslt.toString(), String.valueOf(rslt.get(0).get("PARAM_VALUE")).contains("R-P5001"));
		assertEquals(1, TestHome.query("select * from ti_c_param where subscribe_id='5001'").size());
		List<Map<String, Object>> log = TestHome.query("select * from tl_b_flow_log where subscribe_id='5001'");
		assertEquals(1, log.size());
		assertEquals("0", log.get(0).get("DEAL_STATE"));
	}

	@Test
	public void replyOfALongFlowMovesItsInstanceOn() throws Exception {
		// Starts a P_REPLY instance and waits until it parks at N_WORK, so the reply finds a
		// waiting node. The subscribe then takes this instance id in place of the flow id.
		String id = BPMManagerFactory.getBPMManager().processCreateInstance("P_REPLY", new HashMap<String, Object>()).getId();
		PFERows.awaitParked(id, "N_WORK");
		subscribe("5005", "LF01");
		TestHome.exec("update ti_c_subscribe set flow_instance_id=? where subscribe_id='5005'", id);
		reply("P5005", "5005", "LF01", id, "N_WORK", "20", "ok");

		Map<String, Object> syn = waitSyn("P5005", "30", "31");
		assertEquals(syn.toString(), "30", syn.get("DEAL_STATE"));
		// Task state 09 on N_WORK and flow_status 2 on the instance are what the test waits for
		// after the reply.
		PFERows.awaitTask(id, "N_WORK", "09");
		TestHome.await(1, "select * from tf_f_pfe_flow_instance where flow_instance_id=? and flow_status='2'", id);
		assertEquals(1, TestHome.query("select * from ti_c_param_rslt where subscribe_id='5005'").size());
	}

	@Test
	public void replyOfAWorkSheetIsToldToItsStaffBySms() throws Exception {
		String id = BPMManagerFactory.getBPMManager().processCreateInstance("P_REPLY", new HashMap<String, Object>()).getId();
		PFERows.awaitParked(id, "N_WORK");
		subscribe("5007", "LF01");
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,status,relation_type) values(5007,extract(month from sysdate),'0','4','0')");
		// Written directly rather than through reply(). It has no attribute row (rslt_sub_flag 0)
		// and no data service. It carries busi_sign, trade_staff_id S01 and pkgseq, the values the
		// SMS check depends on.
		TestHome.exec("insert into tl_b_ibplat_syn(plat_syn_id,accept_month,exec_month,subscribe_id,deal_seq,deal_state,flow_id,"
				+ "flow_instance_id,node_seq,node_templet_id,channel_tag,user_id,rslt_sub_flag,source_db,busi_sign,trade_staff_id,"
				+ "pkgseq) values('P5007',extract(month from sysdate),extract(month from sysdate),'5007','1','20','LF01',?,1,"
				+ "'N_WORK','0',10,'0','UIFA','BIPEM001_T7001001_0_0','S01','EOMS12345X')", id);

		assertEquals("30", waitSyn("P5007", "30", "31").get("DEAL_STATE"));
		TestHome.await(1, "select * from ti_o_sms where recv_object='13900000001'");
		assertEquals("work sheet 12345 done",
				TestHome.query("select notice_content from ti_o_sms where recv_object='13900000001'").get(0).get("NOTICE_CONTENT"));
	}

	@Test
	public void replyOfALongFlowThatCannotMoveOnTakesBackItsResults() throws Exception {
		// No PFE instance is created here, so the subscribe keeps LF01 as its instance id and the
		// long flow has nothing to move on.
		subscribe("5006", "LF01");
		reply("P5006", "5006", "LF01", "20", "ok");

		// 30 is written before the engine is called; 31 once the call failed
		Map<String, Object> syn = waitSyn("P5006", "31");
		assertEquals(syn.toString(), "31", syn.get("DEAL_STATE"));
		assertEquals("3999", syn.get("REMOTE_RSLT_CODE1"));
		// Zero rows in both result tables shows that results written for this reply were removed
		// after the failure.
		assertEquals(0, TestHome.query("select * from ti_c_param_rslt where subscribe_id='5006'").size());
		assertEquals(0, TestHome.query("select * from ti_c_param where subscribe_id='5006'").size());
	}

	@Test
	public void failureReplyMarksTheNodeFailedWithTheRemoteReason() throws Exception {
		subscribe("5002", "QF01");
		// deal_state 21 must leave node_state 4, error code 2002 and the reply's remote_rslt_desc1
		// as ERROR_DESC. The flow log row must show 1 instead of the 0 of a success.
		reply("P5002", "5002", "QF01", "21", "no such user");

		Map<String, Object> syn = waitSyn("P5002", "40", "41");
		assertEquals(syn.toString(), "40", syn.get("DEAL_STATE"));
		Map<String, Object> subs = subscribeRow("5002");
		assertEquals("4", subs.get("NODE_STATE"));
		assertEquals("2002", subs.get("ERROR_CODE"));
		assertEquals("no such user", subs.get("ERROR_DESC"));
		assertEquals("1", TestHome.query("select deal_state from tl_b_flow_log where subscribe_id='5002'").get(0).get("DEAL_STATE"));
	}

	@Test
	public void replyOfAnUnknownSubscribeIsMarkedNotHandled() throws Exception {
		// No subscribe row 5003 exists and desc is null.
		reply("P5003", "5003", "QF01", "20", null);

		Map<String, Object> syn = waitSyn("P5003", "30", "31");
		assertEquals(syn.toString(), "31", syn.get("DEAL_STATE"));
		assertEquals("3999", syn.get("REMOTE_RSLT_CODE1"));
	}

	@Test
	public void replyOfANoticeFlowGoesDownstreamInsteadOfTheNode() throws Exception {
		subscribe("5004", "SF01");
		// For an S flow, node_state stays 0 while result_tag turns 1. A notice row with a fixed
		// busi_sign, carrying the syn id in its XML, is written instead.
		reply("P5004", "5004", "SF01", "20", "ok");

		Map<String, Object> syn = waitSyn("P5004", "30", "31");
		assertEquals(syn.toString(), "30", syn.get("DEAL_STATE"));
		List<Map<String, Object>> notice = TestHome.query("select * from tl_b_issp_notifytrade where subscribe_id='5004'");
		assertEquals(1, notice.size());
		assertEquals("EOS2D011_T2011011_1_0", notice.get(0).get("BUSI_SIGN"));
		assertTrue(String.valueOf(notice.get(0).get("XMLDATA")).contains("P5004"));
		Map<String, Object> subs = subscribeRow("5004");
		assertEquals("0", subs.get("NODE_STATE"));
		assertEquals("1", subs.get("RESULT_TAG"));
		assertNotNull(TestHome.query("select * from ti_c_param_rslt where subscribe_id='5004'").get(0));
	}
}
