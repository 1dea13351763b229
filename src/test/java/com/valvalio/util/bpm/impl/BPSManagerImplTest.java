/*
 * Switches the configuration table to the BPS manager type before the web server starts, then
 * drives bpsOrder instances only through the BPMManager interface. The tests check activity names,
 * instance variables, state codes and how engine errors reach the caller. Each test creates its
 * own instances, so no test depends on another's leftovers.
 */
package com.valvalio.util.bpm.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.eos.workflow.api.BPSServiceClientFactory;
import com.primeton.workflow.api.WFServiceException;
import com.valvalio.TestHome;
import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;

/**
 * BPM_MANAGER_TYPE=BPS (switched as the README says, in the started server): BPMManagerFactory gives
 * BPSManagerImpl over the BPS engine (the in-memory stand-in), whose process bpsOrder is the shipped
 * conf/bps/bpsOrder.process (confirm, construct, check, finish), run as BPS_CONFIG/UserID of
 * data.sql. The manager reports an instance by its running activity (none while it is suspended or
 * after it has ended) and the engine's state: 2 running, 3 suspended, 7 completed, 8 terminated.
 */
public class BPSManagerImplTest {
	/**
	 * Fetched once after startWeb and shared by all tests.
	 */
	private static BPMManager bpm;

	@BeforeClass
	public static void configure() throws Exception {
		TestHome.init();
		// This runs before the factory is asked, so the manager it returns is BPSManagerImpl, as
		// the first test asserts.
		TestHome.exec("update td_m_ifconfig set paramvalue='BPS' where configname='BPM_MANAGER' and paramname='BPM_MANAGER_TYPE'");
		TestHome.startWeb();
		bpm = BPMManagerFactory.getBPMManager();
	}

	/**
	 * Builds a one-entry map of process variables for create and execute calls.
	 */
	private static Map<String, Object> args(String name, Object value) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put(name, value);
		return args;
	}

	@Test
	public void createExecuteGetSuspendResumeAbort() throws Exception {
		assertTrue(bpm instanceof BPSManagerImpl);
		// A new instance stops at its first activity, confirm. ORDER_ID becomes an instance
		// variable that is read back later.
		BPMInstanceInfo info = bpm.processCreateInstance("bpsOrder", args("ORDER_ID", "O-1"));
		String id = info.getId();
		assertEquals("confirm", info.getActivityName());
		assertEquals("bpsOrder", info.getDescription());
		// The id is the engine's numeric instance id, so the creator can be checked on the engine
		// client directly.
		assertEquals("ngpf", BPSServiceClientFactory.getDefaultClient().getProcessInstManager()
				.queryProcessInstDetail(Long.parseLong(id)).getCreator());

		// Executing confirm returns the instance at its next activity.
		assertEquals("construct", bpm.activityExecute(id, "confirm", args("CONFIRMED", "Y")).getActivityName());
		assertEquals("construct", bpm.processGetInstance(id).getActivityName());
		assertEquals("O-1", bpm.getInstanceVariable(id, "ORDER_ID"));
		bpm.setInstanceVariable(id, "CHECKED_BY", "op-7");
		assertEquals("op-7", bpm.getInstanceVariable(id, "CHECKED_BY"));

		bpm.instancesSuspend(id);
		// A suspended instance has no running activity, which is reported as an empty name, not
		// null.
		assertEquals("", bpm.processGetInstance(id).getActivityName());
		bpm.instancesResume(id);
		assertEquals("construct", bpm.instanceGetAndRefresh(id).getActivityName());

		// Grab moves the instance from construct to finish without running check.
		bpm.instanceGrab(id, "construct", "finish", null);
		assertEquals("finish", bpm.processGetInstance(id).getActivityName());

		bpm.instancesAbort(id);
		assertEquals("", bpm.processGetInstance(id).getActivityName());
	}

	@Test
	public void statesFollowTheEngine() throws Exception {
		String id = bpm.processCreateInstance("bpsOrder", args("ORDER_ID", "O-3")).getId();
		assertEquals("2", bpm.processGetInstance(id).getInstanceState());
		bpm.instancesSuspend(id);
		assertEquals("3", bpm.instanceGetAndRefresh(id).getInstanceState());
		bpm.instancesResume(id);
		assertEquals("2", bpm.processGetInstance(id).getInstanceState());
		bpm.instancesAbort(id);
		assertEquals("8", bpm.processGetInstance(id).getInstanceState());
		String done = bpm.processCreateInstance("bpsOrder", args("ORDER_ID", "O-4")).getId();
		// The instance jumps from confirm straight to finish, so a single execute ends it with
		// state 7.
		bpm.instanceGrab(done, "confirm", "finish", null);
		assertEquals("7", bpm.activityExecute(done, "finish", args("FINISHED", "Y")).getInstanceState());
	}

	@Test
	public void engineErrorsReachTheCaller() throws Exception {
		String id = bpm.processCreateInstance("bpsOrder", args("ORDER_ID", "O-2")).getId();
		try {
			// The engine's own exception type and message arrive unwrapped.
			bpm.activityExecute(id, "check", args("CHECKED", "Y"));
			fail("check is not running");
		} catch (WFServiceException e) {
			assertEquals("process instance " + id + " has no running activity check", e.getMessage());
		}
		bpm.instancesAbort(id);
		// the manager's message joins the engine's causes, each on a line of its own
		try {
			bpm.instancesResume(id);
			fail("resumed an ended instance");
		} catch (Exception e) {
			// The leading line break comes before the single engine cause. This failure arrives as
			// a plain Exception, not WFServiceException.
			assertEquals("\r\nprocess instance " + id + " is in state 8, needs 3", e.getMessage());
		}
	}
}
