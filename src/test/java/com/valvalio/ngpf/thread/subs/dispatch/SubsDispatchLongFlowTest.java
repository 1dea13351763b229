package com.valvalio.ngpf.thread.subs.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.ngpf.flow.FlowTestSupport;
import com.valvalio.pfe.PFERows;
import com.valvalio.util.bpm.BPMManagerFactory;

/**
 * A subscribe order whose flow is long (TD_M_FLOW_MATCH type L) is created in PFE by the dispatch;
 * PFE runs its nodes, which call back this server (FlowInvokeReceiver) to run the data-service node
 * and RetFlowNodeProc, which moves another PFE flow on.
 */
public class SubsDispatchLongFlowTest {
	private static final String T = "TI_C_SUBSCRIBE";

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		// Only the common controller is added. Its children come from the ChildThdList below.
		TestHome.addThread(SubsDispatchComSinCtrlThd.class);
		String p = SubsDispatchComSinCtrlThd.class.getPackage().getName() + ".";
		TestHome.config("SubsDispatchComSinCtrlThd", "ChildThdList", p + "SubsDispatchFetchThd", p + "SubsRelationCheckThd",
				p + "SubsDispatchThd");
		for (String c : new String[] { "SubsDispatchFetchThd", "SubsRelationCheckThd", "SubsDispatchThd" }) {
			TestHome.config(c, "SleepTime", "200");
		}
		TestHome.config("InstanceToHisFetchThd", "SleepTime", "300");
		TestHome.config("SubscribePoolConfig", "ChannelCount", "1");
		TestHome.config("SubscribePoolConfig", "ChannelList", "0");
		// This type L match row names LF_T for subscribe type 10, and it is what sends the order's
		// flow to PFE.
		TestHome.exec("insert into td_m_flow_match(flow_seq,flow_type,flow_id,subscribe_type,net_type_code,brand_code,prod_spec_id,"
				+ "in_mode_code,cancel_tag,schedule_tag,data_type) values(1,'L','LF_T','10','Z','Z','Z','Z','Z','Z','Z')");
		PFERows.flow("LF_T");
		PFERows.node("LF_T", "N_START", "0", null, null);
		PFERows.node("LF_T", "N_DS", "2", null, "rinvoken(thiscvar)");
		PFERows.node("LF_T", "N_RET", "2", null, "rinvokeRetFlowNode('P_FORK_TEST','N_HUMAN')");
		PFERows.node("LF_T", "N_END", "9", null, null);
		// The first relation leads from N/A into N_START. The rest chain the nodes, so N_DS runs
		// before N_RET.
		PFERows.rele("LF_T", 1, "N/A", "N_START", "0", null);
		PFERows.rele("LF_T", 1, "N_START", "N_DS", "0", null);
		PFERows.rele("LF_T", 1, "N_DS", "N_RET", "0", null);
		PFERows.rele("LF_T", 1, "N_RET", "N_END", "0", null);
		FlowTestSupport.node("LF_T", 1, "DataServProc", 1, "1", "0", "0", null);
		// Ties the DataServProc rule to node N_DS, which the test expects as the NODE_TEMPLET_ID
		// of the data-service row.
		TestHome.exec("update td_m_template set node_code='N_DS' where flow_id='LF_T'");
		FlowTestSupport.fourNodeRules("LF_T");
		TestHome.startWebAndClients();
	}

	@Test
	public void longFlowIsCreatedInPfeAndRunsItsNodesThroughThisServer() throws Exception {
		// the other flow the order's return node drives: P_FORK_TEST (data.sql), parked at its human node
		String other = BPMManagerFactory.getBPMManager().processCreateInstance("P_FORK_TEST", new HashMap<String, Object>()).getId();
		PFERows.awaitParked(other, "N_HUMAN");
		// This LPF row carries the other instance id, which ties P_FORK_TEST to an order.
		FlowTestSupport.subscribe("TI_C_SUBSCRIBE_LPF", "9200001", "0001", "P_FORK_TEST", 2001, "0", "status='2', flow_instance_id='"
				+ other + "'");

		FlowTestSupport.subscribe(T, "9200002", "0001", "LF_T", 2001, "0");
		// Status 3 also ends the wait, so a failure shows at once with the row in the message.
		Map<String, Object> r = FlowTestSupport.waitStatus(T, "9200002", 8000, "6", "3");
		assertEquals(r.toString(), "6", r.get("STATUS"));
		String id = (String) r.get("FLOW_INSTANCE_ID");
		// PFE instance ids begin with the flow id and a slash.
		assertTrue(id, id.startsWith("LF_T/"));
		// N_DS ran DataServProc for the order, N_RET moved the other flow past its human node, LF_T ended
		List<Map<String, Object>> syn = TestHome.await(1, "select * from tl_b_ibplat_syn where subscribe_id='9200002'");
		assertEquals("DS1", syn.get(0).get("DATASERV_CODE"));
		assertEquals("N_DS", syn.get(0).get("NODE_TEMPLET_ID"));
		assertEquals(id, syn.get(0).get("FLOW_INSTANCE_ID"));
		// Either task status means the human node has been passed.
		TestHome.await(1, "select * from tf_f_pfe_task where flow_instance_id=? and node_id='N_HUMAN' and status in ('21','09')", other);
		assertEquals("2", TestHome.await(1, "select * from tf_fh_pfe_flow_instance where flow_instance_id=?", id).get(0)
				.get("FLOW_STATUS"));
	}
}
