package com.valvalio.pfe.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.valvalio.pfe.PFERows.flow;
import static com.valvalio.pfe.PFERows.node;
import static com.valvalio.pfe.PFERows.rele;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.pfe.PFERows;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.util.compress.GzipObjectTools;
import com.valvalio.util.expression.VariableMap;

/**
 * Routing rules of the engine, run on its threads in the started server: relations are tried in
 * NODE_RELE_ORDER (a condition relation "1" when its condition holds, the default "0" at once); a
 * node whose action throws PFENodeExecuteException goes over the exception relation "2", whose
 * node may send the flow back with REDO (action again) or SKIP (action left out); a fork starts a
 * branch per default and per true condition and its join waits for each; a node with no relation
 * to take fails the task (40) and the instance (3).
 */
public class TaskRoutingTest {
	/**
	 * Passed by name to exception() in node actions, so it must be the exact class name.
	 */
	private static final String EXCP = "com.valvalio.pfe.exception.PFENodeExecuteException";

	@BeforeClass
	public static void startServer() throws Exception {
		TestHome.init();
		// The archive thread polls every 300, so the waits in runToHistory stay short.
		TestHome.config("InstanceToHisFetchThd", "SleepTime", "300");
		// P_RT_COND: a condition, then the default, then a condition that the default shadows
		flow("P_RT_COND");
		node("P_RT_COND", "N_START", "0", null, null);
		node("P_RT_COND", "N_A", "2", null, null);
		node("P_RT_COND", "N_ONE", "2", null, null);
		node("P_RT_COND", "N_DEF", "2", null, null);
		node("P_RT_COND", "N_TWO", "2", null, null);
		node("P_RT_COND", "N_END", "9", null, null);
		rele("P_RT_COND", 1, "N/A", "N_START", "0", null);
		rele("P_RT_COND", 1, "N_START", "N_A", "0", null);
		// With X=1 the flow takes N_ONE at order 1. With X=2, order 1 fails and the default at
		// order 2 is taken, so the X == 2 relation at order 3 is never tried.
		rele("P_RT_COND", 1, "N_A", "N_ONE", "1", "X == 1");
		rele("P_RT_COND", 2, "N_A", "N_DEF", "0", null);
		rele("P_RT_COND", 3, "N_A", "N_TWO", "1", "X == 2");
		rele("P_RT_COND", 1, "N_ONE", "N_END", "0", null);
		rele("P_RT_COND", 1, "N_DEF", "N_END", "0", null);
		rele("P_RT_COND", 1, "N_TWO", "N_END", "0", null);
		// P_RT_EXCP: N_CALL fails until FIXED is 1; N_FIX (exception relation) redoes or skips it
		flow("P_RT_EXCP");
		node("P_RT_EXCP", "N_START", "0", null, null);
		// With FIXED 0 the first run throws, which sends the task over the exception relation.
		node("P_RT_EXCP", "N_CALL", "2", null, "if(FIXED == 1, chg(CALLED, 'yes'), exception('" + EXCP + "', 'call failed'))");
		// Redo sets FIXED to 1 first, so the repeated N_CALL succeeds. Skip leaves FIXED at 0, so
		// the flow only gets through because N_CALL's action is not run again.
		node("P_RT_EXCP", "N_FIX", "2", null, "if(MODE == 'redo', exe(chg(FIXED, 1), redo()), skip())");
		node("P_RT_EXCP", "N_END", "9", null, null);
		rele("P_RT_EXCP", 1, "N/A", "N_START", "0", null);
		rele("P_RT_EXCP", 1, "N_START", "N_CALL", "0", null);
		rele("P_RT_EXCP", 1, "N_CALL", "N_END", "0", null);
		// Type '2' is taken only when N_CALL's action throws.
		rele("P_RT_EXCP", 2, "N_CALL", "N_FIX", "2", null);
		// P_RT_HFIX: as P_RT_EXCP, but the exception goes to a human node that skips N_CALL
		flow("P_RT_HFIX");
		node("P_RT_HFIX", "N_START", "0", null, null);
		node("P_RT_HFIX", "N_CALL", "2", null, "if(FIXED == 1, chg(CALLED, 'yes'), exception('" + EXCP + "', 'call failed'))");
		// The action of a human node runs once the test executes it.
		node("P_RT_HFIX", "N_HFIX", "1", null, "skip()");
		node("P_RT_HFIX", "N_END", "9", null, null);
		rele("P_RT_HFIX", 1, "N/A", "N_START", "0", null);
		rele("P_RT_HFIX", 1, "N_START", "N_CALL", "0", null);
		rele("P_RT_HFIX", 1, "N_CALL", "N_END", "0", null);
		rele("P_RT_HFIX", 2, "N_CALL", "N_HFIX", "2", null);
		// P_RT_FORK: branches N_B1 (X > 0), N_B2 (X > 5) and N_B3 then N_B3B (default) meet at N_JOIN
		flow("P_RT_FORK");
		node("P_RT_FORK", "N_START", "0", null, null);
		// The fork names N_JOIN as its join.
		node("P_RT_FORK", "N_FORK", "5", "N_JOIN", null);
		node("P_RT_FORK", "N_B1", "2", null, null);
		node("P_RT_FORK", "N_B2", "2", null, null);
		node("P_RT_FORK", "N_B3", "2", null, null);
		node("P_RT_FORK", "N_B3B", "2", null, null);
		node("P_RT_FORK", "N_JOIN", "7", null, null);
		node("P_RT_FORK", "N_END", "9", null, null);
		rele("P_RT_FORK", 1, "N/A", "N_START", "0", null);
		rele("P_RT_FORK", 1, "N_START", "N_FORK", "0", null);
		// With X=1, N_B1 holds and N_B2 fails, and the default N_B3 is taken as well. Two branches
		// therefore reach N_JOIN, one of them through N_B3B.
		rele("P_RT_FORK", 1, "N_FORK", "N_B1", "1", "X > 0");
		rele("P_RT_FORK", 2, "N_FORK", "N_B2", "1", "X > 5");
		rele("P_RT_FORK", 3, "N_FORK", "N_B3", "0", null);
		rele("P_RT_FORK", 1, "N_B1", "N_JOIN", "0", null);
		rele("P_RT_FORK", 1, "N_B2", "N_JOIN", "0", null);
		rele("P_RT_FORK", 1, "N_B3", "N_B3B", "0", null);
		rele("P_RT_FORK", 1, "N_B3B", "N_JOIN", "0", null);
		rele("P_RT_FORK", 1, "N_JOIN", "N_END", "0", null);
		// P_RT_NODEF: N_A has only a condition relation
		flow("P_RT_NODEF");
		node("P_RT_NODEF", "N_START", "0", null, null);
		node("P_RT_NODEF", "N_A", "2", null, null);
		node("P_RT_NODEF", "N_END", "9", null, null);
		rele("P_RT_NODEF", 1, "N/A", "N_START", "0", null);
		rele("P_RT_NODEF", 1, "N_START", "N_A", "0", null);
		// With X=2 the condition fails and there is no default, so N_A fails.
		rele("P_RT_NODEF", 1, "N_A", "N_END", "1", "X == 1");
		// P_RT_V2: version 1 runs from start to end; version 2 starts at a node it lacks, so it is dropped
		flow("P_RT_V2");
		node("P_RT_V2", "N_START", "0", null, null);
		node("P_RT_V2", "N_END", "9", null, null);
		rele("P_RT_V2", 1, "N/A", "N_START", "0", null);
		rele("P_RT_V2", 1, "N_START", "N_END", "0", null);
		// Version 2 has no node rows, only an entry relation into N_START.
		TestHome.exec("insert into td_m_pfe_flow(flow_id,version_code,flow_desc,ch_name,updatetime,update_staff) values('P_RT_V2',2,'v2','v2',sysdate,'NGPF')");
		TestHome.exec("insert into td_m_pfe_node_rele(node_rele_id,node_rele_order,flow_id,version_code,node_rele_desc,from_node_id,node_id,"
				+ "rele_type,updatetime,update_staff) values('V2-START',1,'P_RT_V2',2,'start','N/A','N_START','0',sysdate,'NGPF')");
		TestHome.startWeb();
	}

	/** Creates an instance in the engine and waits until the archive thread moved it to history. */
	private static String runToHistory(String flowId, Map<String, Object> vars) throws Exception {
		String id = PFERuntimeManager.getInstance().processCreateInstance(flowId, vars).getId();
		// FLOW_STATUS '2' in history marks a finished instance.
		assertEquals("2", TestHome.await(1, "select * from tf_fh_pfe_flow_instance where flow_instance_id=?", id).get(0).get("FLOW_STATUS"));
		return id;
	}

	/** The nodes the instance went through, in order, from the history table. */
	private static List<String> path(String id) throws Exception {
		List<String> nodes = new ArrayList<String>();
		// Same order as PFERows.tasks, so repeated nodes appear in the order they ran.
		for (Map<String, Object> t : TestHome.query("select node_id from tf_fh_pfe_task where flow_instance_id=? order by insert_time, task_id", id)) {
			nodes.add((String) t.get("NODE_ID"));
		}
		return nodes;
	}

	private static Map<String, Object> vars(String name, Object value) {
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put(name, value);
		return vars;
	}

	@Test
	public void relationsAreTriedInOrderConditionThenDefault() throws Exception {
		assertEquals("[N_START, N_A, N_ONE, N_END]", path(runToHistory("P_RT_COND", vars("X", 1))).toString());
		// X == 2 holds too, but its relation comes after the default
		assertEquals("[N_START, N_A, N_DEF, N_END]", path(runToHistory("P_RT_COND", vars("X", 2))).toString());
	}

	@Test
	public void exceptionRelationThenRedoRunsTheActionAgain() throws Exception {
		Map<String, Object> vars = vars("MODE", "redo");
		vars.put("FIXED", 0);
		String id = runToHistory("P_RT_EXCP", vars);
		assertEquals("[N_START, N_CALL, N_FIX, N_CALL, N_END]", path(id).toString());
		List<Map<String, Object>> calls = TestHome.query("select * from tf_fh_pfe_task where flow_instance_id=? and node_id='N_CALL' order by insert_time, task_id", id);
		// The first N_CALL ends at '50', with the exception message in REMARK.
		assertEquals("50", calls.get(0).get("STATUS"));
		assertTrue((String) calls.get(0).get("REMARK"), ((String) calls.get(0).get("REMARK")).contains("call failed"));
		Map<String, Object> fix = TestHome.query("select * from tf_fh_pfe_task where flow_instance_id=? and node_id='N_FIX'", id).get(0);
		assertEquals("N_CALL", fix.get("TRIGGER_NODE_ID"));
		assertEquals("2", fix.get("TRIGGER_POS"));
		// The repeated N_CALL ends at '09', and after redo its action set CALLED.
		assertEquals("09", calls.get(1).get("STATUS"));
		assertEquals("yes", nodeData(calls.get(1)).get("CALLED"));
	}

	@Test
	public void exceptionRelationThenSkipLeavesTheActionOut() throws Exception {
		Map<String, Object> vars = vars("MODE", "skip");
		vars.put("FIXED", 0);
		String id = runToHistory("P_RT_EXCP", vars);
		assertEquals("[N_START, N_CALL, N_FIX, N_CALL, N_END]", path(id).toString());
		// Newest first, so row 0 is the second N_CALL.
		Map<String, Object> second = TestHome.query("select * from tf_fh_pfe_task where flow_instance_id=? and node_id='N_CALL' order by insert_time desc, task_id desc", id).get(0);
		assertEquals("09", second.get("STATUS"));
		assertNull(nodeData(second).get("CALLED"));
	}

	/** The node data of an archived task, from InstanceToHisProc/BackupPath (a folder per task id date). */
	private static VariableMap nodeData(Map<String, Object> task) throws Exception {
		// Only the file name of the stored path is used; its first eight characters name the
		// folder under the backup path.
		String name = new File((String) task.get("NODE_DATA")).getName();
		return GzipObjectTools.readGzipObject(TestHome.HOME + "work/pfe/backup/" + name.substring(0, 8) + "/" + name, VariableMap.class);
	}

	@Test
	public void triggerTaskRebuiltFromItsRowStillSkipsItsTrigger() throws Exception {
		PFERuntimeManager rm = PFERuntimeManager.getInstance();
		String id = rm.processCreateInstance("P_RT_HFIX", vars("FIXED", 0)).getId();
		// The human fix node waits for the test to execute it.
		PFERows.awaitParked(id, "N_HFIX");
		// suspend and resume rebuild the parked task from its row (TaskVo copy)
		rm.instancesSuspend(id);
		rm.instancesResume(id);
		// Waits again, so that activityExecute finds the rebuilt task in the pool.
		PFERows.awaitParked(id, "N_HFIX");
		rm.activityExecute(id, "N_HFIX", null);
		assertEquals("2", TestHome.await(1, "select * from tf_fh_pfe_flow_instance where flow_instance_id=?", id).get(0).get("FLOW_STATUS"));
		assertEquals("[N_START, N_CALL, N_HFIX, N_CALL, N_END]", path(id).toString());
		Map<String, Object> second = TestHome.query("select * from tf_fh_pfe_task where flow_instance_id=? and node_id='N_CALL' order by insert_time desc, task_id desc", id).get(0);
		// CALLED unset shows the rebuilt task kept its trigger node and skipped N_CALL's action.
		assertNull(nodeData(second).get("CALLED"));
	}

	@Test
	public void forkStartsABranchPerTrueConditionAndDefaultAndJoinWaitsForEach() throws Exception {
		String id = runToHistory("P_RT_FORK", vars("X", 1));
		List<String> path = path(id);
		assertTrue(path.toString(), path.containsAll(Arrays.asList("N_B1", "N_B3", "N_B3B")) && !path.contains("N_B2"));
		// one join task; the end comes after the last branch task
		assertEquals(path.toString(), path.indexOf("N_JOIN"), path.lastIndexOf("N_JOIN"));
		assertEquals(path.toString(), "N_END", path.get(path.size() - 1));
		// the await of the N_B3 branch moved on to N_B3B; each ended (9) before the join went on
		List<Map<String, Object>> awaits = TestHome.query("select await_node_id, status from tf_fh_pfe_awaitjoin where flow_instance_id=? and join_node_id='N_JOIN' order by await_node_id", id);
		assertEquals("[{AWAIT_NODE_ID=N_B1, STATUS=9}, {AWAIT_NODE_ID=N_B3, STATUS=9}, {AWAIT_NODE_ID=N_B3B, STATUS=9}]", awaits.toString());
	}

	@Test
	public void aVersionDroppedAsInvalidIsNotTheOneNewInstancesTake() throws Exception {
		// No variables. Version 2 was dropped, so the instance runs version 1.
		assertEquals("[N_START, N_END]", path(runToHistory("P_RT_V2", null)).toString());
	}

	@Test
	public void aFinishedInstanceWhoseIdDoesNotEndInANumberIsArchivedAndTheArchiveGoesOn() throws Exception {
		// Inserted already finished ('2'), with an id that does not end in a number. The ordinary
		// run after it shows the archive goes on past such a row.
		TestHome.exec("insert into tf_f_pfe_flow_instance(flow_instance_id, syscode, accept_month, flow_id, version_code, flow_status, insert_time)"
				+ " values('P_RT_COND/1.0/X1', 'NGPF', 1, 'P_RT_COND', 1, '2', systimestamp)");
		assertEquals("[N_START, N_A, N_ONE, N_END]", path(runToHistory("P_RT_COND", vars("X", 1))).toString());
		TestHome.await(1, "select * from tf_fh_pfe_flow_instance where flow_instance_id='P_RT_COND/1.0/X1'");
	}

	@Test
	public void noRelationToTakeFailsTaskAndInstance() throws Exception {
		String id = PFERuntimeManager.getInstance().processCreateInstance("P_RT_NODEF", vars("X", 2)).getId();
		// Expects task status 40 with the exception name in REMARK, then instance status 3.
		Map<String, Object> a = PFERows.awaitTask(id, "N_A", "40");
		assertTrue((String) a.get("REMARK"), ((String) a.get("REMARK")).contains("PFENoDefaultNodeException"));
		assertEquals("3", PFERows.flowStatus(id));
	}
}
