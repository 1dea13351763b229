package com.valvalio.pfe;

import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import com.valvalio.TestHome;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.pfe.runtime.pool.TaskPool;

/**
 * Test support for the PFE tests: the engine's worker threads write the rows, so a test polls the
 * tables for a bounded time until the rows it expects are there.
 */
public final class PFERows {
	private PFERows() {
	}

	/** Polls the query (up to 15 s) until it returns at least min rows; returns them. */
	public static List<Map<String, Object>> await(int min, String sql, Object... values) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		List<Map<String, Object>> rows = TestHome.query(sql, values);
		while (rows.size() < min) {
			if (System.currentTimeMillis() > end) {
				fail("expected " + min + " row(s) of [" + sql + "] " + java.util.Arrays.toString(values) + ", got " + rows);
			}
			Thread.sleep(100);
			rows = TestHome.query(sql, values);
		}
		return rows;
	}

	/** Waits until the instance has a task of the node in the status. */
	public static Map<String, Object> awaitTask(String instanceId, String nodeId, String status) throws Exception {
		return await(1, "select * from tf_f_pfe_task where flow_instance_id=? and node_id=? and status=?", instanceId, nodeId,
				status).get(0);
	}

	/**
	 * Waits until the task of the node is parked in the engine's waiting pool (its row shows 20 just
	 * before it gets there); for a server in this JVM.
	 */
	public static void awaitParked(String instanceId, String nodeId) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			TaskImpl t = PFERuntimeManager.getInstance().waitingPool.fetchWaitTaskFromPool(instanceId, nodeId);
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
		return TestHome.query("select * from tf_f_pfe_task where flow_instance_id=? order by insert_time, task_id", instanceId);
	}

	/** The status of the instance in the runtime table, or null when there is no row. */
	public static String flowStatus(String instanceId) throws Exception {
		List<Map<String, Object>> rows = TestHome.query("select flow_status from tf_f_pfe_flow_instance where flow_instance_id=?",
				instanceId);
		return rows.isEmpty() ? null : (String) rows.get(0).get("FLOW_STATUS");
	}
}
