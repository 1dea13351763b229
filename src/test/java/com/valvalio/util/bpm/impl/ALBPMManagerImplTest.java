/*
 * Checks the BPM manager facade when configuration selects ALBPM, driving instances of the
 * ALBPM_ORDER process through its activities Confirm, Construct and Manual. Class setup switches
 * the BPM_MANAGER_TYPE row, starts the server and takes the manager once from BPMManagerFactory,
 * and both tests share it. Each test creates its own instances by ORDER_ID, so neither depends on
 * the other's state. The second test checks the exact messages of the engine's OperationException.
 */
package com.valvalio.util.bpm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
 * BPM_MANAGER_TYPE=ALBPM (switched as the README says, in the started server): BPMManagerFactory
 * gives ALBPMManagerImpl over the Fuego engine (the in-memory stand-in), whose process ALBPM_ORDER
 * is the shipped conf/papi/ALBPM_ORDER.process (PAPI_CONFIG/WORKING_FOLDER of data.sql).
 * Instance states are the engine's internal state codes: 1 in process, 2 completed, 3 aborted,
 * 4 suspended.
 */
public class ALBPMManagerImplTest {
	/**
	 * The manager is shared by both tests and set once in configure().
	 */
	private static BPMManager bpm;

	@BeforeClass
	public static void configure() throws Exception {
		TestHome.init();
		// The type row is changed before the server starts and before the factory is asked for a
		// manager.
		TestHome.exec("update td_m_ifconfig set paramvalue='ALBPM' where configname='BPM_MANAGER' and paramname='BPM_MANAGER_TYPE'");
		TestHome.startWeb();
		bpm = BPMManagerFactory.getBPMManager();
	}

	/**
	 * Builds a one-entry variable map for creation and execution calls.
	 */
	private static Map<String, Object> args(String name, Object value) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put(name, value);
		return args;
	}

	@Test
	public void createExecuteGetSuspendResumeAbort() throws Exception {
		assertTrue(bpm instanceof ALBPMManagerImpl);
		// A new instance waits in Confirm for role OPERATOR, in state 1.
		BPMInstanceInfo info = bpm.processCreateInstance("ALBPM_ORDER", args("ORDER_ID", "O-1"));
		String id = info.getId();
		assertEquals("Confirm", info.getActivityName());
		assertEquals("OPERATOR", info.getRoleId());
		assertEquals("1", info.getInstanceState());

		// Executing Confirm returns the same instance, now in Construct.
		BPMInstanceInfo next = bpm.activityExecute(id, "Confirm", args("CONFIRMED", "Y"));
		assertEquals(id, next.getId());
		assertEquals("Construct", next.getActivityName());
		assertEquals("Construct", bpm.processGetInstance(id).getActivityName());
		// Variables given at creation and at execution can both be read back from the instance.
		assertEquals("O-1", bpm.getInstanceVariable(id, "ORDER_ID"));
		assertEquals("Y", bpm.getInstanceVariable(id, "CONFIRMED"));
		bpm.setInstanceVariable(id, "newWorkformXML", "<workform/>");
		assertEquals("<workform/>", bpm.getInstanceVariable(id, "newWorkformXML"));
		bpm.setInstanceVariable(id, "PRIORITY", "HIGH");
		assertEquals("HIGH", bpm.getInstanceVariable(id, "PRIORITY"));

		// Suspend sets state 4, and resume returns it to 1.
		bpm.instancesSuspend(id);
		assertEquals("4", bpm.processGetInstance(id).getInstanceState());
		bpm.instancesResume(id);
		assertEquals("1", bpm.processGetInstance(id).getInstanceState());

		// Grab moves the instance from Construct straight to Manual; the fourth argument is passed
		// as null.
		bpm.instanceGrab(id, "Construct", "Manual", null);
		assertEquals("Manual", bpm.processGetInstance(id).getActivityName());
		// the activity the instance was grabbed out of answers null, not an error
		assertNull(bpm.activityExecute(id, "Construct", args("LATE", "Y")));

		// Abort sets state 3.
		bpm.instancesAbort(id);
		assertEquals("3", bpm.processGetInstance(id).getInstanceState());

		// A second instance executes Confirm, Construct and Manual in turn, and the last call
		// returns state 2.
		String done = bpm.processCreateInstance("ALBPM_ORDER", args("ORDER_ID", "O-2")).getId();
		bpm.activityExecute(done, "Confirm", args("CONFIRMED", "Y"));
		bpm.activityExecute(done, "Construct", args("BUILT", "Y"));
		BPMInstanceInfo end = bpm.activityExecute(done, "Manual", args("CHECKED", "Y"));
		assertEquals("2", end.getInstanceState());
	}

	@Test
	public void engineErrorsReachTheCaller() throws Exception {
		String id = bpm.processCreateInstance("ALBPM_ORDER", args("ORDER_ID", "O-3")).getId();
		try {
			// Construct is executed while the instance still waits in Confirm.
			bpm.activityExecute(id, "Construct", args("BUILT", "Y"));
			fail("not in Construct");
		} catch (OperationException e) {
			assertEquals("instance " + id + " is in Confirm, not in Construct", e.getMessage());
		}
		bpm.instancesAbort(id);
		// suspend and resume leave an instance that allows neither as it is
		bpm.instancesSuspend(id);
		bpm.instancesResume(id);
		// The aborted instance stays in state 3 after suspend and resume.
		assertEquals("3", bpm.processGetInstance(id).getInstanceState());
		try {
			// A second abort on an ended instance throws instead of being ignored.
			bpm.instancesAbort(id);
			fail("aborted twice");
		} catch (OperationException e) {
			assertEquals("instance " + id + " has already ended (state 3)", e.getMessage());
		}
	}
}
