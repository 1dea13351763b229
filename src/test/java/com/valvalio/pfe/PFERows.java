package com.valvalio.pfe;

import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import com.valvalio.TestHome;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.pfe.runtime.pool.TaskPool;

/**
 * Test support for the PFE tests: flows defined by hand in TD_M_PFE_*, and bounded waits on what the
 * engine's worker threads do with them.
 */
public final class PFERows {
	/**
	 * Only static helpers.
	 */
	private PFERows() {
	}

	/** A flow, version 1. */
	public static void flow(String flowId) throws Exception {
		// Always version 1; the id also fills FLOW_DESC and CH_NAME.
		TestHome.exec("insert into td_m_pfe_flow(flow_id,version_code,flow_desc,ch_name,updatetime,update_staff) values(?,1,?,?,sysdate,'NGPF')",
				flowId, flowId, flowId);
	}

	/** A node of the flow: type 0 start, 1 human (role OPERATOR), 2 automatic, 5 fork, 7 join, 9 end. */
	public static void node(String flowId, String nodeId, String type, String joinNodeId, String doAction) throws Exception {
		// Only a human node gets a role. Every node uses dialect 'IK'.
		TestHome.exec("insert into td_m_pfe_node(node_id,flow_id,version_code,node_desc,role_id,node_type,dialect,node_do_action,"
				+ "join_node_id,updatetime,update_staff) values(?,?,1,?,?,?,'IK',?,?,sysdate,'NGPF')", nodeId, flowId, nodeId,
				"1".equals(type) ? "OPERATOR" : null, type, doAction, joinNodeId);
	}

	/** A relation: type 0 default, 1 condition, 2 exception; tried in order. */
	public static void rele(String flowId, int order, String from, String to, String type, String condition) throws Exception {
		// The relation id drops the slash: "N/A" to "N_START" gives NA-N_START, while the
		// description keeps N/A-N_START.
		TestHome.exec("insert into td_m_pfe_node_rele(node_rele_id,node_rele_order,flow_id,version_code,node_rele_desc,from_node_id,"
				+ "node_id,rele_type,condition,updatetime,update_staff) values(?,?,?,1,?,?,?,?,?,sysdate,'NGPF')",
				from.replace("/", "") + "-" + to, order, flowId, from + "-" + to, from, to, type, condition);
	}

	/** A flow of N_START, the human nodes in a row, N_END. */
	public static void humanChain(String flowId, String... humanNodes) throws Exception {
		flow(flowId);
		node(flowId, "N_START", "0", null, null);
		node(flowId, "N_END", "9", null, null);
		// The relation from "N/A" is the entry into N_START.
		rele(flowId, 1, "N/A", "N_START", "0", null);
		String from = "N_START";
		for (String n : humanNodes) {
			node(flowId, n, "1", null, null);
			// Order 1 each time, since every node here has just one relation out.
			rele(flowId, 1, from, n, "0", null);
			from = n;
		}
		rele(flowId, 1, from, "N_END", "0", null);
	}

	/** Waits until the instance has a task of the node in the status. */
	public static Map<String, Object> awaitTask(String instanceId, String nodeId, String status) throws Exception {
		return TestHome.await(1, "select * from tf_f_pfe_task where flow_instance_id=? and node_id=? and status=?", instanceId, nodeId,
				status).get(0);
	}

	/**
	 * Waits until the task of the node is parked in the engine's waiting pool (its row shows 20 just
	 * before it gets there); for a server in this JVM.
	 */
	public static void awaitParked(String instanceId, String nodeId) throws Exception {
		// Bounded to 15 s; fail ends the loop by throwing AssertionError.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			TaskImpl t = PFERuntimeManager.getInstance().waitingPool.fetchWaitTaskFromPool(instanceId, nodeId);
			// A task of another node does not count.
			if (t != null && nodeId.equals(t.getNode_id())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("task " + nodeId + " of " + instanceId + " not parked");
			}
			Thread.sleep(100);
		}
	}

	/** The node ids of the instance's tasks in the engine's waiting pool. */
	public static List<String> parked(String instanceId) {
		List<String> nodes = new java.util.ArrayList<String>();
		TaskPool pool = PFERuntimeManager.getInstance().waitingPool;
		// Iterated under the pool's own monitor, because engine threads put tasks in and take them
		// out while the tests run.
		synchronized (pool) {
			for (TaskImpl t : pool) {
				if (instanceId.equals(t.getFlow_instance_id())) {
					nodes.add(t.getNode_id());
				}
			}
		}
		return nodes;
	}

	/** The tasks of an instance in the runtime table, oldest first. */
	public static List<Map<String, Object>> tasks(String instanceId) throws Exception {
		// TASK_ID breaks ties between tasks with the same INSERT_TIME.
		return TestHome.query("select * from tf_f_pfe_task where flow_instance_id=? order by insert_time, task_id", instanceId);
	}

	/** The status of the instance in the runtime table, or null when there is no row. */
	public static String flowStatus(String instanceId) throws Exception {
		List<Map<String, Object>> rows = TestHome.query("select flow_status from tf_f_pfe_flow_instance where flow_instance_id=?",
				instanceId);
		return rows.isEmpty() ? null : (String) rows.get(0).get("FLOW_STATUS");
	}
}
