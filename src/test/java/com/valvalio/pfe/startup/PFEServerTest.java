package com.valvalio.pfe.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.pfe.PFERows;
import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.core.task.JoinTask;
import com.valvalio.pfe.runtime.FlowInstanceManager;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.thread.ThreadManagerAssist;

/**
 * PFEServer.startup (through the web app's PFEFilter) loads the flows and restores the instances
 * left in the tables: one not started (0) is queued for its start task, a running one (1) gets its
 * unfinished tasks rebuilt and pooled (a join with the branches it waits for), and a running one
 * without tasks is marked 7. The worker threads are held back until the restored state is checked.
 */
public class PFEServerTest {
	/**
	 * The three instance ids belong to flow P_FORK_TEST, version 1. Each one drives one branch of
	 * the restore: not started, running, and running with no tasks.
	 */
	private static final String NOT_STARTED = "P_FORK_TEST/1.0/90000001";
	private static final String RUNNING = "P_FORK_TEST/1.0/90000002";
	private static final String NO_TASK = "P_FORK_TEST/1.0/90000003";

	private static void instance(String id, String status, int month) throws Exception {
		TestHome.exec("insert into tf_f_pfe_flow_instance(flow_instance_id, syscode, accept_month, flow_id, version_code, flow_status, insert_time)"
				+ " values(?, 'NGPF', ?, 'P_FORK_TEST', 1, ?, systimestamp)", id, month, status);
	}

	/**
	 * Sets insert_time to one minute before now plus `second` seconds, which orders an instance's
	 * tasks by that argument. For example, second 3 gives a time 57 s ago.
	 */
	private static void task(String taskId, String id, int month, String nodeId, String status, String joinNodeId, int second) throws Exception {
		TestHome.exec("insert into tf_f_pfe_task(task_id, accept_month, flow_instance_id, flow_id, version_code, node_id, status, join_node_id, insert_time)"
				+ " values(?, ?, ?, 'P_FORK_TEST', 1, ?, ?, ?, ?)", taskId, month, id, nodeId, status, joinNodeId,
				new Timestamp(System.currentTimeMillis() - 60000 + second * 1000L));
	}

	@Test
	public void startupRestoresInstancesFromTheTables() throws Exception {
		TestHome.init();
		// no worker thread at start: the restored pools are looked at first
		TestHome.config("ThreadManager", "PreStartThreadList");
		int month = TimeProcessor.getMonth();
		instance(NOT_STARTED, "0", month);
		instance(RUNNING, "1", month);
		// Tasks marked 09 (start and fork) are not rebuilt. The ready pool asserted below holds
		// only the 00 join and the two 20 branches that name N_JOIN.
		task("90000011", RUNNING, month, "N_START", "09", null, 1);
		task("90000012", RUNNING, month, "N_FORK", "09", null, 2);
		task("90000013", RUNNING, month, "N_JOIN", "00", null, 3);
		task("90000014", RUNNING, month, "N_HUMAN", "20", "N_JOIN", 4);
		task("90000015", RUNNING, month, "N_WAIT", "20", "N_JOIN", 5);
		// These awaitjoin rows, in status '0', are the branches the restored join waits for.
		for (String node : new String[] { "N_HUMAN", "N_WAIT" }) {
			TestHome.exec("insert into tf_f_pfe_awaitjoin(join_node_id, await_node_id, flow_instance_id, status, accept_month, flow_id, version_code)"
					+ " values('N_JOIN', ?, ?, '0', ?, 'P_FORK_TEST', 1)", node, RUNNING, month);
		}
		// A running instance that has no task rows. Startup is expected to move it to status 7.
		instance(NO_TASK, "1", month);

		TestHome.startWeb();

		PFERuntimeManager rm = PFERuntimeManager.getInstance();
		assertEquals("7", PFERows.flowStatus(NO_TASK));
		// The pool is read under its own lock, the same way the assertions on readyPool do it.
		synchronized (rm.flowStartPool) {
			assertEquals(1, rm.flowStartPool.size());
			assertEquals(NOT_STARTED, rm.flowStartPool.get(0).getFlow_instance_id());
		}
		assertFalse(FlowInstanceManager.getInstance().forceFetchFlowInstance(RUNNING).getValue2());
		List<String> ready = new ArrayList<String>();
		JoinTask join = null;
		synchronized (rm.readyPool) {
			for (TaskImpl t : rm.readyPool) {
				ready.add(t.getNode_id());
				if (t instanceof JoinTask) {
					join = (JoinTask) t;
				}
			}
		}
		// The pool's order is not part of the rule, so the node ids are sorted before comparing.
		Collections.sort(ready);
		assertEquals("[N_HUMAN, N_JOIN, N_WAIT]", ready.toString());
		// The join in the ready pool must be the same object the join pool returns for instance,
		// month and node.
		assertSame(join, rm.joinPool.fetchJoinTask(RUNNING, month, "N_JOIN"));

		// Nothing has run until this point. Every assertion above relies on that.
		new ThreadManagerAssist().startThread("RuntimeControlThd");
		// the not started instance gets its start task and runs to its parked branches
		PFERows.awaitTask(NOT_STARTED, "N_START", "09");
		PFERows.awaitParked(NOT_STARTED, "N_HUMAN");
		assertEquals("1", PFERows.flowStatus(NOT_STARTED));
		// the running one goes on where it stood
		PFERows.awaitParked(RUNNING, "N_HUMAN");
		PFERows.awaitParked(RUNNING, "N_WAIT");
		// Finishing N_HUMAN alone leaves the instance at 1, because the join still waits for
		// N_WAIT.
		rm.activityExecute(RUNNING, "N_HUMAN", new HashMap<String, Object>());
		PFERows.awaitTask(RUNNING, "N_HUMAN", "09");
		assertEquals("1", PFERows.flowStatus(RUNNING));
		// This completes the second awaited branch. The join then fires and the flow reaches N_END
		// with status 2.
		rm.instanceNotify(RUNNING, "N_WAIT", null);
		PFERows.awaitTask(RUNNING, "N_END", "09");
		assertEquals("2", PFERows.flowStatus(RUNNING));
	}
}
