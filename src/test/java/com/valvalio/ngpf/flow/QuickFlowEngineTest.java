package com.valvalio.ngpf.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.ngpf.vo.subs.SubscribeVo;

/** The quick flow rules: node order groups, redo tags, cancel skips, pause on NODE_OCTAG, the flow log. */
public class QuickFlowEngineTest {

	/**
	 * TestHome.init runs first and startWeb last, so every node, data-service and template row
	 * below is in place when the server starts.
	 */
	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		// order 1 holds two nodes run side by side; the PBOSS node opens a closed loop (octag 0) and pauses
		FlowTestSupport.node("QE_PAR", 1, "EmptyProc", 1, "1", "0", "0", null);
		// The fifth argument is the octag: 0 on this node only, 1 on the others. It is what makes
		// this node pause the flow.
		FlowTestSupport.node("QE_PAR", 2, "PBOSSDealProc", 1, "0", "0", "0", null);
		FlowTestSupport.node("QE_PAR", 3, "EmptyProc", 2, "1", "0", "0", null);
		// node 1 is redone only after an error (redo 1), node 2 always (redo 3), node 3 never (redo 0)
		FlowTestSupport.node("QE_REDO", 1, "EmptyProc", 1, "1", "1", "0", null);
		// The sixth argument is the redo tag. The seventh is the cancel tag, set only on QE_CANCEL
		// node 2.
		FlowTestSupport.node("QE_REDO", 2, "EmptyProc", 2, "1", "3", "0", null);
		FlowTestSupport.node("QE_REDO", 3, "EmptyProc", 3, "1", "0", "0", null);
		// on cancel only nodes that need cancelling run
		FlowTestSupport.node("QE_CANCEL", 1, "PBOSSDealProc", 1, "1", "0", "0", null);
		FlowTestSupport.node("QE_CANCEL", 2, "EmptyProc", 2, "1", "0", "1", null);
		// a failing node in a group: its sibling still runs, the next order does not
		FlowTestSupport.node("QE_FAIL", 1, "DataServProc", 1, "1", "0", "0", null);
		FlowTestSupport.node("QE_FAIL", 2, "EmptyProc", 1, "1", "0", "0", null);
		FlowTestSupport.node("QE_FAIL", 3, "EmptyProc", 2, "1", "0", "0", null);
		// Binds QE_FAIL to ERR_NOT_OPEN, so the DataServProc node fails with "unsupported
		// dataservcode".
		TestHome.exec("insert into td_o_trade_dataserv(subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,src_type,"
				+ "cancel_tag,flow_id,node_code,dataserv_code) values('10','Z','Z','Z','Z','Z','Z','QE_FAIL','Z','ERR_NOT_OPEN')");
		// an SMS template bound to the SMS node's own code (N1), not to any node (Z)
		FlowTestSupport.node("QE_SMS", 1, "SmsProc", 1, "1", "0", "0", null);
		TestHome.exec("insert into td_m_sms_templet_match(seq,flow_id,node_code,sms_group,sms_type,object_type,net_type_code,"
				+ "trade_type_code,area_code,role_id,templet_id) values(1,'QE_SMS','N1','Z','Z','Z','Z','Z','Z','Z','TPL_QE')");
		TestHome.exec("insert into td_m_sms_templet(templet_code,templet_name,templet_content) "
				+ "values('TPL_QE','node sms','order ${SUBSCRIBE_ID} at node')");
		TestHome.startWeb();
	}

	/**
	 * Counts flow-log rows of one order and node seq: 1 means the node ran once, 0 that it never
	 * ran.
	 */
	private static int logs(String id, int nodeSeq) throws Exception {
		return TestHome.query("select * from tl_b_flow_log where subscribe_id=? and node_seq=?", id, nodeSeq).size();
	}

	@Test
	public void nodesOfOneOrderRunTogetherAndAClosedLoopNodePausesTheFlow() throws Exception {
		SubscribeVo vo = FlowTestSupport.order("Q1", "QE_PAR", "0", null, null);
		assertFalse(FlowTestSupport.run(vo));
		// node_state holds one character per node in seq order: 1 done, 0 not run. Here node 2 is
		// still open.
		assertEquals("100", vo.getNode_state());
		assertEquals("110", vo.getNext_node_state());
		assertEquals(1, logs("Q1", 1));
		assertEquals(1, logs("Q1", 2));
		assertEquals(0, logs("Q1", 3));
		// The paused PBOSS node leaves exactly one notify row.
		assertEquals(1, TestHome.query("select * from tl_b_issp_notifytrade where subscribe_id='Q1'").size());
		// the reply moves node 2 on; the next pass runs order 2 only
		vo.setNode_state("110");
		assertTrue(FlowTestSupport.run(vo));
		assertEquals("111", vo.getNode_state());
		// Still one row, so the answered node 2 is not run again.
		assertEquals(1, logs("Q1", 2));
		assertEquals(1, logs("Q1", 3));
	}

	@Test
	public void redoTagsDecideWhichFinishedNodesRunAgain() throws Exception {
		// Starting at "114": nodes 1 and 2 are done and node 3 is 4, the error state. Node 1
		// reruns through redo 1 and node 3 because it errored.
		SubscribeVo vo = FlowTestSupport.order("Q2", "QE_REDO", "0", "114", "110");
		assertTrue(FlowTestSupport.run(vo));
		assertEquals("111", vo.getNode_state());
		assertEquals(1, logs("Q2", 1));
		assertEquals(1, logs("Q2", 2));
		assertEquals(1, logs("Q2", 3));
		// without an error only redo tag 3 reruns a finished node
		vo = FlowTestSupport.order("Q3", "QE_REDO", "0", "110", "110");
		assertTrue(FlowTestSupport.run(vo));
		assertEquals(0, logs("Q3", 1));
		assertEquals(1, logs("Q3", 2));
		assertEquals(1, logs("Q3", 3));
	}

	@Test
	public void cancelSkipsNodesThatNeedNoCancel() throws Exception {
		SubscribeVo vo = FlowTestSupport.order("Q4", "QE_CANCEL", "2", null, null);
		assertTrue(FlowTestSupport.run(vo));
		// Both nodes end as 1, including the skipped PBOSS node 1. Its notify row is therefore
		// never written.
		assertEquals("11", vo.getNode_state());
		assertEquals(0, logs("Q4", 1));
		assertEquals(1, logs("Q4", 2));
		assertEquals(0, TestHome.query("select * from tl_b_issp_notifytrade where subscribe_id='Q4'").size());
	}

	@Test
	public void aFailedNodeStopsTheFlowAfterItsGroupAndIsLogged() throws Exception {
		SubscribeVo vo = FlowTestSupport.order("Q5", "QE_FAIL", "0", null, null);
		try {
			FlowTestSupport.run(vo);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("unsupported dataservcode"));
		}
		// "410": node 1 failed (4), its sibling in order 1 finished, and order 2 never started.
		assertEquals("410", vo.getNode_state());
		assertEquals("1", TestHome.query("select deal_state from tl_b_flow_log where subscribe_id='Q5' and node_seq=1").get(0)
				.get("DEAL_STATE"));
		assertEquals(1, logs("Q5", 2));
		assertEquals(0, logs("Q5", 3));
	}

	@Test
	public void anSmsNodeMatchesATemplateBoundToItsNodeCode() throws Exception {
		SubscribeVo vo = FlowTestSupport.order("Q6", "QE_SMS", "0", null, null);
		assertTrue(FlowTestSupport.run(vo));
		assertEquals("1", vo.getNode_state());
		assertEquals("13800000001", TestHome.query("select recv_object from ti_o_sms where notice_content='order Q6 at node'").get(0)
				.get("RECV_OBJECT"));
	}
}
