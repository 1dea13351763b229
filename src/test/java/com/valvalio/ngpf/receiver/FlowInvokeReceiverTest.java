/*
 * Calls the FlowInvokeReceiver servlet end to end through FlowInvokeClientApi, whose
 * NGPFHttpSender posts to this test's web server. start inserts a one-node template flow F_RCV and
 * an SMS template matched to its node N_SMS, starts the server, then reloads the node templates.
 * Tests check the reply codes, the rows the receiver writes, and the error replies, which reach
 * the client as PFENodeExecuteException with "invoke remote error:2001-" in the message. The last
 * test posts a gzipped request map by hand to reach the receiver's dispatch on X_TRANS_CODE.
 */
package com.valvalio.ngpf.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.ngpf.flow.FlowNodeManager;
import com.valvalio.ngpf.flow.api.FlowInvokeClientApi;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.pfe.exception.PFENodeExecuteException;
import com.valvalio.util.compress.GzipObjectTools;

public class FlowInvokeReceiverTest {
	/**
	 * Servlet names are appended to it directly with no separator, so it already ends with one.
	 */
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		// F_RCV has a single node, N_EMPTY, run by EmptyProc. Any other node id in a request is
		// not in the templates.
		TestHome.exec("insert into td_m_template(flow_id,node_seq,node_method,node_order,node_octag,node_log,node_code,redo_tag,node_status)"
				+ " values('F_RCV',1,'com.valvalio.ngpf.flow.EmptyProc',1,'0','1','N_EMPTY','0','A')");
		TestHome.exec("insert into td_m_sms_templet(templet_code,templet_name,templet_content) values('T_RCV','rcv','your order is done')");
		// Matches node N_SMS of F_RCV to template T_RCV, with 'Z' in every other column and no
		// processor class.
		TestHome.exec("insert into td_m_sms_templet_match(seq,flow_id,node_code,sms_group,sms_type,object_type,net_type_code,"
				+ "trade_type_code,area_code,role_id,templet_id,proc_class) values(1,'F_RCV','N_SMS','Z','Z','Z','Z','Z','Z','Z','T_RCV',null)");
		// the client (NGPFHttpSender) posts to this server's port
		base = TestHome.startWebAndClients();
		// Reloaded after the template rows are inserted, so F_RCV|N_EMPTY can be found by the
		// receiver.
		FlowNodeManager.getInstance().reload();
	}

	static SubscribeVo subscribe(String id) {
		SubscribeVo sv = new SubscribeVo();
		sv.setSubscribe_id(id);
		sv.setDeal_seq("1");
		sv.setExec_month(12);
		// The SMS test looks up the written message by this number as recv_object.
		sv.setSerial_number("13900000001");
		sv.setFlow_id("F_RCV");
		sv.setNode_state("0");
		return sv;
	}

	@Test
	public void invokeNodeRunsTheTemplateNodeAndWritesItsChanges() throws Exception {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("SUBSCRIBEVO", subscribe("7001"));
		req.put("FLOW_ID", "F_RCV");
		req.put("CURR_NODE_ID", "N_EMPTY");
		req.put("FLOW_INSTANCE_ID", "FI7001");
		Map<String, Object> rsp = new FlowInvokeClientApi().remoteInvokeNode(req);
		assertEquals("0000", rsp.get("X_RSPCODE"));
		// The reply holds an Integer, and assertEquals compares it with the boxed 0 through
		// equals, so a Long would not be equal.
		assertEquals(0, rsp.get("BUSI_NODE_WONUM"));
		List<Map<String, Object>> log = TestHome.query("select node_code, deal_state, flow_instance_id from tl_b_flow_log where subscribe_id='7001'");
		assertEquals(1, log.size());
		assertEquals("N_EMPTY", log.get(0).get("NODE_CODE"));
		// The receiver copies FLOW_INSTANCE_ID from the request into the flow log row.
		assertEquals("FI7001", log.get(0).get("FLOW_INSTANCE_ID"));
	}

	@Test
	public void sendSmsRunsTheMatchedProcessorWhichWritesTheSms() throws Exception {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("SUBSCRIBEVO", subscribe("7002"));
		req.put("FLOW_ID", "F_RCV");
		req.put("CURR_NODE_ID", "N_SMS");
		new FlowInvokeClientApi().remoteInvokeSms(req);
		List<Map<String, Object>> sms = TestHome.query("select notice_content, revc3 from ti_o_sms where recv_object='13900000001'");
		assertEquals(1, sms.size());
		assertEquals("your order is done", sms.get(0).get("NOTICE_CONTENT"));
		// REVC3 holds the code of the template that produced the message.
		assertEquals("T_RCV", sms.get(0).get("REVC3"));
	}

	@Test
	public void refreshSubsReadsTheSubscribeAgain() throws Exception {
		TestHome.exec("insert into ti_c_subscribe_lpf(subscribe_id,deal_seq,exec_month,cust_name,status) values('7004','1',12,'Wang','4')");
		// The fields are expected to be read back from the ti_c_subscribe_lpf row, not copied from
		// the SubscribeVo sent.
		SubscribeVo sv = new FlowInvokeClientApi().remoteRefreshSubscribe(subscribe("7004"), "2", false, false, false, false, false, false, false);
		assertEquals("Wang", sv.getCust_name());
		assertEquals("4", sv.getStatus());
	}

	@Test
	public void aNodeNotInTheTemplatesIsAnErrorReply() throws Exception {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("SUBSCRIBEVO", subscribe("7003"));
		req.put("FLOW_ID", "F_RCV");
		req.put("CURR_NODE_ID", "N_NONE");
		try {
			new FlowInvokeClientApi().remoteInvokeNode(req);
			fail();
		} catch (PFENodeExecuteException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("invoke remote error:2001-flow invoke error:"));
			// The missing node is reported by its template key, flow id joined to node id with
			// "|".
			assertTrue(e.getMessage(), e.getMessage().contains("F_RCV|N_NONE"));
		}
	}

	@Test
	public void aRequestHoldingAClassOutsideTheAllowedOnesIsAnErrorReply() throws Exception {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("SUBSCRIBEVO", subscribe("7005"));
		req.put("FLOW_ID", "F_RCV");
		req.put("CURR_NODE_ID", "N_EMPTY");
		// java.io.File matches none of the classes GzipObjectTools.readAllowedGzipObject accepts.
		req.put("A_FILE", new File("a.txt"));
		try {
			new FlowInvokeClientApi().remoteInvokeNode(req);
			fail();
		} catch (PFENodeExecuteException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("invoke remote error:2001-flow invoke error:java.io.File"));
		}
		// No flow log row for 7005 shows that the request was refused before any node ran.
		assertTrue(TestHome.query("select * from tl_b_flow_log where subscribe_id='7005'").isEmpty());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void anUnknownTransCodeIsAnErrorReply() throws Exception {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("X_TRANS_CODE", "SVC_NONE");
		HttpURLConnection con = (HttpURLConnection) new URL(base + "FlowInvokeReceiver").openConnection();
		con.setDoOutput(true);
		OutputStream out = con.getOutputStream();
		// The body is the same gzipped, serialized Map encoding the client uses, here carrying
		// only an X_TRANS_CODE the receiver does not know.
		out.write(GzipObjectTools.writeGzipObject(req));
		out.close();
		Map<String, Object> rsp = GzipObjectTools.readGzipObject(con.getInputStream(), Map.class);
		assertEquals("2001", rsp.get("X_RSPCODE"));
		// The description is checked with the receiver's spelling, "unknow".
		assertTrue((String) rsp.get("X_RSPDESC"), ((String) rsp.get("X_RSPDESC")).contains("unknow X_TRANS_CODE:SVC_NONE"));
	}
}
