/*
 * Exercises the PFE-backed BPM manager against a server started once per class, with the fork flow
 * P_FORK_TEST. Instances are created through the manager, and the tests poll task and flow rows
 * through PFERows and TestHome.await until the engine threads reach the expected statuses. They
 * then check both the live tables (tf_f_*) and the history tables (tf_fh_*) the instance moves to.
 * The last test bypasses the client and posts a raw gzip request to PFEReceiver.
 */
package com.valvalio.util.bpm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.valvalio.pfe.PFERows;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.compress.GzipObjectTools;
import com.valvalio.util.expression.VariableMap;

/**
 * The PFE services over HTTP: BPMManagerFactory gives PFEManagerImpl (BPM_MANAGER_TYPE=PFE), whose
 * PFEClientApi posts gzip-serialised maps to this server's PFEReceiver; the flow P_FORK_TEST of
 * data.sql (start, fork, human N_HUMAN and wait N_WAIT, join, end) runs on the engine's threads.
 */
public class PFEManagerImplTest {
	private static BPMManager bpm;
	/**
	 * Base URL of the started server, used to post straight to PFEReceiver.
	 */
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		TestHome.init();
		// The history thread's SleepTime is set before the server and clients start, so the engine
		// reads the 300 value.
		TestHome.config("InstanceToHisFetchThd", "SleepTime", "300");
		base = TestHome.startWebAndClients();
		bpm = BPMManagerFactory.getBPMManager();
	}

	/** Creates P_FORK_TEST and waits until both branches are parked (20) and the join waits (00). */
	private static String createParked(Map<String, Object> vars) throws Exception {
		// vars may be null, as the callers pass.
		BPMInstanceInfo info = bpm.processCreateInstance("P_FORK_TEST", vars);
		String id = info.getId();
		PFERows.awaitParked(id, "N_HUMAN");
		PFERows.awaitParked(id, "N_WAIT");
		// The join task in 00 confirms the fork has produced both branches.
		PFERows.awaitTask(id, "N_JOIN", "00");
		return id;
	}

	@Test
	public void forkFlowRunsThroughHumanAndWaitToEndAndMovesToHistory() throws Exception {
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("ORDER_ID", "O-1");
		BPMInstanceInfo info = bpm.processCreateInstance("P_FORK_TEST", vars);
		String id = info.getId();
		// Instance ids begin with the flow id and version "1.0".
		assertTrue(id, id.startsWith("P_FORK_TEST/1.0/"));
		assertEquals("N_START", info.getActivityName());
		// done (09): its node data file is written whole
		Map<String, Object> start = PFERows.awaitTask(id, "N_START", "09");
		String startData = (String) start.get("NODE_DATA");
		// Node data is a gzip file under work/pfe/nodedata/, read back as a VariableMap.
		assertTrue(startData, startData.startsWith(TestHome.HOME + "work/pfe/nodedata/"));
		assertEquals("O-1", GzipObjectTools.readGzipObject(startData, VariableMap.class).get("ORDER_ID"));

		PFERows.awaitParked(id, "N_HUMAN");
		PFERows.awaitParked(id, "N_WAIT");
		// Two awaitjoin rows in status 0, one for each branch that N_JOIN waits on.
		assertEquals(2, TestHome.query("select * from tf_f_pfe_awaitjoin where flow_instance_id=? and join_node_id='N_JOIN' and status='0'",
				id).size());

		// Notify releases the wait branch.
		bpm.instanceNotify(id, "N_WAIT", new HashMap<String, Object>());
		PFERows.awaitTask(id, "N_WAIT", "09");
		// That branch's awaitjoin row moves to status 9.
		TestHome.await(1, "select * from tf_f_pfe_awaitjoin where flow_instance_id=? and await_node_id='N_WAIT' and status='9'", id);
		// one branch in: the join still waits for the other
		assertEquals("00", PFERows.awaitTask(id, "N_JOIN", "00").get("STATUS"));
		// With one branch still open, the flow status stays 1.
		assertEquals("1", PFERows.flowStatus(id));

		Map<String, Object> args = new HashMap<String, Object>();
		args.put("APPROVED", "Y");
		// Executing the human branch completes the join. The call returns N_HUMAN with activity
		// state 21.
		BPMInstanceInfo act = bpm.activityExecute(id, "N_HUMAN", args);
		assertEquals("N_HUMAN", act.getActivityName());
		assertEquals("21", act.getActivityState());

		// await polls until the flow row appears in history, with status 2.
		Map<String, Object> his = TestHome.await(1, "select * from tf_fh_pfe_flow_instance where flow_instance_id=?", id).get(0);
		assertEquals("2", his.get("FLOW_STATUS"));
		List<Map<String, Object>> hisTasks = TestHome.query("select node_id, status from tf_fh_pfe_task where flow_instance_id=? order by insert_time, task_id", id);
		// Six history tasks, one for each node: start, fork, human, wait, join and end, all done
		// (09).
		assertEquals(6, hisTasks.size());
		for (Map<String, Object> t : hisTasks) {
			assertEquals(t.toString(), "09", t.get("STATUS"));
		}
		assertEquals("N_END", TestHome.query("select node_id from tf_fh_pfe_task where flow_instance_id=? and from_node_id='N_JOIN'", id)
				.get(0).get("NODE_ID"));
		assertEquals(2, TestHome.query("select * from tf_fh_pfe_awaitjoin where flow_instance_id=? and status='9'", id).size());
		// The live flow, task and awaitjoin rows are all gone once the instance is in history.
		assertEquals(null, PFERows.flowStatus(id));
		assertTrue(PFERows.tasks(id).isEmpty());
		assertTrue(TestHome.query("select * from tf_f_pfe_awaitjoin where flow_instance_id=?", id).isEmpty());
		// the node data files went to InstanceToHisProc/BackupPath, in a folder per task id date
		String name = new File(startData).getName();
		assertFalse(new File(startData).exists());
		// The backup folder is named after the first eight characters of the node data file name.
		assertTrue(new File(TestHome.HOME + "work/pfe/backup/" + name.substring(0, 8), name).exists());
		assertTrue(PFERows.parked(id).isEmpty());
	}

	@Test
	public void createThenGrabStartsAtTheTargetNode() throws Exception {
		// The new instance starts directly at N_HUMAN.
		BPMInstanceInfo info = bpm.processCreateInstanceThenGrab("P_FORK_TEST", "N_HUMAN", new HashMap<String, Object>());
		assertEquals("N_HUMAN", info.getActivityName());
		assertEquals("1", info.getInstanceState());
		PFERows.awaitParked(info.getId(), "N_HUMAN");
		Map<String, Object> human = PFERows.awaitTask(info.getId(), "N_HUMAN", "20");
		// The grabbed task has no predecessor, shown as "--", and it is the only task.
		assertEquals("--", human.get("FROM_NODE_ID"));
		assertEquals(1, PFERows.tasks(info.getId()).size());
	}

	@Test
	public void suspendedInstanceResumesAndAbortedInstanceStops() throws Exception {
		String id = createParked(null);
		bpm.instancesSuspend(id);
		assertEquals("4", PFERows.flowStatus(id));
		// While the instance is suspended, the waiting pool holds no task for N_HUMAN.
		assertNull(PFERuntimeManager.getInstance().waitingPool.fetchWaitTaskFromPool(id, "N_HUMAN"));
		bpm.instancesResume(id);
		assertEquals("1", PFERows.flowStatus(id));
		PFERows.awaitParked(id, "N_HUMAN");
		PFERows.awaitParked(id, "N_WAIT");
		// the resumed branches park again and the join still counts both
		bpm.activityExecute(id, "N_HUMAN", null);
		PFERows.awaitTask(id, "N_HUMAN", "09");
		assertEquals("1", PFERows.flowStatus(id));
		bpm.instanceNotify(id, "N_WAIT", null);
		// With both branches done, the flow reaches history with status 2.
		assertEquals("2", TestHome.await(1, "select * from tf_fh_pfe_flow_instance where flow_instance_id=?", id).get(0).get("FLOW_STATUS"));

		String aborted = createParked(null);
		bpm.instancesAbort(aborted);
		// An aborted flow goes to history with status 9.
		assertEquals("9", TestHome.await(1, "select * from tf_fh_pfe_flow_instance where flow_instance_id=?", aborted).get(0)
				.get("FLOW_STATUS"));
		// The two parked branches are stored in history still in status 20.
		assertEquals(2, TestHome.query("select * from tf_fh_pfe_task where flow_instance_id=? and status='20'", aborted).size());
	}

	@Test
	public void getTaskGetAndSetVariable() throws Exception {
		String id = createParked(null);
		BPMInstanceInfo inst = bpm.processGetInstance(id);
		assertEquals("1", inst.getInstanceState());
		// With two branches parked, the activity name lists both nodes.
		assertTrue(inst.getActivityName(), inst.getActivityName().contains("N_HUMAN"));
		assertTrue(inst.getActivityName(), inst.getActivityName().contains("N_WAIT"));
		BPMInstanceInfo task = bpm.processGetTask(id, "N_WAIT");
		assertEquals("N_WAIT", task.getActivityName());
		// processGetTask reports the single node N_WAIT, parked with state 20.
		assertEquals("20", task.getActivityState());

		// The variable set on the instance shows up in the node data that N_HUMAN writes when it
		// completes.
		bpm.setInstanceVariable(id, "CHECKED_BY", "op-7");
		bpm.activityExecute(id, "N_HUMAN", null);
		Map<String, Object> human = PFERows.awaitTask(id, "N_HUMAN", "09");
		assertEquals("op-7", GzipObjectTools.readGzipObject((String) human.get("NODE_DATA"), VariableMap.class).get("CHECKED_BY"));
	}

	@Test
	public void grabMovesAParkedTaskToTheTargetNode() throws Exception {
		String id = createParked(null);
		// Grabbing from the parked N_HUMAN to N_END finishes the flow.
		bpm.instanceGrab(id, "N_HUMAN", "N_END", null);
		assertEquals("2", TestHome.await(1, "select * from tf_fh_pfe_flow_instance where flow_instance_id=?", id).get(0).get("FLOW_STATUS"));
		// The grabbed task is kept in history with status 60, and N_END records N_HUMAN as its
		// source.
		assertEquals("60", TestHome.query("select status from tf_fh_pfe_task where flow_instance_id=? and node_id='N_HUMAN'", id).get(0)
				.get("STATUS"));
		assertEquals("N_HUMAN", TestHome.query("select from_node_id from tf_fh_pfe_task where flow_instance_id=? and node_id='N_END'", id)
				.get(0).get("FROM_NODE_ID"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aRequestHoldingAClassOutsideTheAllowedOnesIsAnErrorReply() throws Exception {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("X_TRANS_CODE", "SVC_INSTANCE_GETVARIABLE");
		// java.io.File is a class the receiver does not accept when it reads the request.
		req.put("A_FILE", new File("a.txt"));
		// The request is posted directly, bypassing PFEClientApi.
		HttpURLConnection con = (HttpURLConnection) new URL(base + "PFEReceiver").openConnection();
		con.setDoOutput(true);
		OutputStream out = con.getOutputStream();
		out.write(GzipObjectTools.writeGzipObject(req));
		out.close();
		// The rejection comes back as a normal gzip reply map with code 1001, not as an HTTP
		// error.
		Map<String, Object> rsp = GzipObjectTools.readGzipObject(con.getInputStream(), Map.class);
		assertEquals("1001", rsp.get("X_RSPCODE"));
		assertTrue((String) rsp.get("X_RSPDESC"), ((String) rsp.get("X_RSPDESC")).startsWith("pfe invoke error:java.io.File"));
	}
}
