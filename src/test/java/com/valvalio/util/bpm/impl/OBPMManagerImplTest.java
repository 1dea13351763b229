/*
 * Switches the configuration table to the OBPM manager type before the web server starts, then
 * runs OBPM_ORDER instances through the BPMManager interface. The tests check activities, roles,
 * per-role instance lists, variables, state codes and engine errors. Every instance a test creates
 * ends aborted or completed.
 */
package com.valvalio.util.bpm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;

import fuego.papi.OperationException;

/**
 * BPM_MANAGER_TYPE=OBPM (switched as the README says, in the started server): BPMManagerFactory
 * gives OBPMManagerImpl over the Fuego engine (the in-memory stand-in), whose process OBPM_ORDER is
 * the shipped conf/papi/OBPM_ORDER.process (PAPI_CONFIG/WORKING_FOLDER of data.sql). Instance states
 * are the engine's internal state codes: 1 in process, 2 completed, 3 aborted, 4 suspended.
 */
public class OBPMManagerImplTest {
	/**
	 * Fetched once after startWeb and shared by all tests.
	 */
	private static BPMManager bpm;

	@BeforeClass
	public static void configure() throws Exception {
		TestHome.init();
		// This runs before the factory is asked, so it returns OBPMManagerImpl, as the first test
		// asserts.
		TestHome.exec("update td_m_ifconfig set paramvalue='OBPM' where configname='BPM_MANAGER' and paramname='BPM_MANAGER_TYPE'");
		TestHome.startWeb();
		bpm = BPMManagerFactory.getBPMManager();
	}

	/**
	 * Builds a one-entry map of process variables.
	 */
	private static Map<String, Object> args(String name, Object value) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put(name, value);
		return args;
	}

	@Test
	public void createExecuteGetSuspendResumeAbort() throws Exception {
		assertTrue(bpm instanceof OBPMManagerImpl);
		BPMInstanceInfo info = bpm.processCreateInstance("OBPM_ORDER", args("ORDER_ID", "O-1"));
		String id = info.getId();
		assertEquals("Confirm", info.getActivityName());
		assertEquals("1", info.getInstanceState());

		assertEquals("Construct", bpm.activityExecute(id, "Confirm", args("CONFIRMED", "Y")).getActivityName());
		BPMInstanceInfo got = bpm.instanceGetAndRefresh(id);
		assertEquals("Construct", got.getActivityName());
		assertEquals("BUILDER", got.getRoleId());
		// Only this instance sits at Construct, so the BUILDER role lists one instance and
		// OPERATOR lists none.
		assertEquals(1, bpm.getProcessInstances(Collections.singleton("BUILDER")).length);
		assertEquals(0, bpm.getProcessInstances(Collections.singleton("OPERATOR")).length);

		bpm.instanceGrab(id, "Construct", "Manual", null);
		assertEquals("Manual", bpm.processGetInstance(id).getActivityName());
		// Executing an activity the instance has already left returns null here.
		// activityExecuteAndRefresh throws in the same situation, as engineErrorsReachTheCaller
		// shows.
		assertNull(bpm.activityExecute(id, "Construct", args("LATE", "Y")));

		bpm.instancesAbort(id);
		assertEquals("3", bpm.processGetInstance(id).getInstanceState());
		// An aborted instance no longer appears in its role's list.
		assertEquals(0, bpm.getProcessInstances(Collections.singleton("BUILDER")).length);

		String done = bpm.processCreateInstance("OBPM_ORDER", args("ORDER_ID", "O-2")).getId();
		// A second instance is run to its end: Confirm is executed, Construct is finished by
		// notify, and executing Manual completes it with state 2.
		bpm.activityExecuteAndRefresh(done, "Confirm", args("CONFIRMED", "Y"));
		bpm.instanceNotify(done, "Construct", args("BUILT", "Y"));
		BPMInstanceInfo end = bpm.activityExecuteAndRefresh(done, "Manual", args("CHECKED", "Y"));
		assertEquals("2", end.getInstanceState());
	}

	@Test
	public void suspendResumeAndVariablesFollowTheEngine() throws Exception {
		String id = bpm.processCreateInstance("OBPM_ORDER", args("ORDER_ID", "O-4")).getId();
		assertEquals("O-4", bpm.getInstanceVariable(id, "ORDER_ID"));
		bpm.setInstanceVariable(id, "CHECKED_BY", "op-7");
		assertEquals("op-7", bpm.getInstanceVariable(id, "CHECKED_BY"));
		bpm.instancesSuspend(id);
		assertEquals("4", bpm.processGetInstance(id).getInstanceState());
		try {
			// A suspended instance refuses execution, and the engine's OperationException reaches
			// the caller.
			bpm.activityExecute(id, "Confirm", args("CONFIRMED", "Y"));
			fail("ran a suspended instance");
		} catch (OperationException e) {
			assertEquals("instance " + id + " is in state 4, needs 1", e.getMessage());
		}
		bpm.instancesResume(id);
		assertEquals("1", bpm.processGetInstance(id).getInstanceState());
		bpm.instancesAbort(id);
	}

	@Test
	public void engineErrorsReachTheCaller() throws Exception {
		String id = bpm.processCreateInstance("OBPM_ORDER", args("ORDER_ID", "O-3")).getId();
		try {
			bpm.activityExecuteAndRefresh(id, "Construct", args("BUILT", "Y"));
			fail("not in Construct");
		} catch (OperationException e) {
			assertEquals("instance " + id + " is in Confirm, not in Construct", e.getMessage());
		}
		bpm.instancesAbort(id);
		try {
			// Aborting an instance that has already ended throws instead of being ignored.
			bpm.instancesAbort(id);
			fail("aborted twice");
		} catch (OperationException e) {
			assertEquals("instance " + id + " has already ended (state 3)", e.getMessage());
		}
	}
}
