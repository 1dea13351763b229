/*
 * Checks that the timer manager schedules only jobs that are switched on and whose class and cron
 * both work, and that a job which fails to start is logged without stopping the others. It also
 * checks that TimerManagerAssist can switch a job off and on, unscheduling and rescheduling it.
 * All job rows are written before the web application starts, so they are read when scheduling
 * happens. The second test uses the Witness job's SqlManager reloads as a clock, which shows that
 * the scheduler kept firing while Reload was off.
 */
package com.valvalio.util.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;

import com.valvalio.TestHome;
import com.valvalio.ngpf.timer.AutoReloadConfig;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.SqlManager;

public class TimerManagerTest {
	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		// NoRows has no Job_* rows at all; Off is switched off; BadClass and BadCron fail to schedule;
		// Witness, on the same cron as Reload, reloads SqlManager, so a test sees when the scheduler has fired
		TestHome.config("TimerManager", "JobNameList", "NoRows", "Off", "BadClass", "BadCron", "Reload", "Witness");
		// "* * * * * ?" is the Quartz cron for every second, so a scheduled job here would run
		// almost at once.
		job("Off", AutoReloadConfig.class.getName(), "* * * * * ?", "false");
		job("BadClass", "com.valvalio.ngpf.timer.NoSuchJob", "* * * * * ?", "true");
		// "every second" is not a cron expression, so building the trigger fails even though the
		// class exists.
		job("BadCron", AutoReloadConfig.class.getName(), "every second", "true");
		job("Reload", AutoReloadConfig.class.getName(), "* * * * * ?", "true");
		job("Witness", AutoReloadConfig.class.getName(), "* * * * * ?", "true");
		// This follows job("Witness", ...), which wrote ConfigManager for the same parameter, so
		// the Witness job ends up with SqlManager.
		TestHome.config("Witness", "Job_ClassParam", "SqlManager");
		// The application starts only after every job row is written.
		TestHome.startWeb();
	}

	/**
	 * Writes the four Job_* parameters under the job's own config name; the class parameter is
	 * ConfigManager unless it is overwritten afterwards.
	 */
	private static void job(String name, String className, String cron, String valid) throws Exception {
		TestHome.config(name, "Job_ClassName", className);
		TestHome.config(name, "Job_ClassParam", "ConfigManager");
		TestHome.config(name, "Job_Cron", cron);
		TestHome.config(name, "Job_Valid", valid);
	}

	/** Raises the SqlManager version with a new statement and waits until the witness job has loaded it. */
	private static void witnessFires(final String version) throws Exception {
		// witnessFires is called twice, so the row from the earlier call is removed before the new
		// one is inserted.
		TestHome.exec("delete from td_m_ifsqlcode where table_name='TimerTest'");
		TestHome.exec("insert into td_m_ifsqlcode(syscode,table_name,sql_tag,sql_stmt) values('PUBLIC','TimerTest','q',?)",
				"select " + version + " from dual");
		TestHome.exec("update td_m_ifreload set version=? where configname='SqlManager'", version);
		// The statement text holds the version, so only a reload after this insert satisfies the
		// wait: witnessFires("2") waits for "select 2 from dual".
		TestHome.await(() -> ("select " + version + " from dual").equals(SqlManager.getInstance().getSqlStmt("TimerTest", "q")));
	}

	/**
	 * Reads the in-memory ConfigManager value, which changes only when ConfigManager reloads, so
	 * it shows whether the Reload job ran.
	 */
	private static String value() {
		return ConfigManager.getInstance().getParamValue("TimerTest", "Value");
	}

	/**
	 * Reads Job_Valid from the table rather than from ConfigManager, so it sees the stored flag
	 * before any reload.
	 */
	private static Object jobValid(String name) throws Exception {
		return TestHome.query("select paramvalue from td_m_ifconfig where configname=? and paramname='Job_Valid'", name).get(0)
				.get("PARAMVALUE");
	}

	@Test
	public void onlyValidJobsAreScheduledAndAFailingOneStopsNoOther() throws Exception {
		TimerManager tm = TimerManager.getInstance();
		for (String name : new String[] { "NoRows", "Off", "BadClass", "BadCron" }) {
			assertNull(name, tm.getCronTrigger(name));
			// The scheduler's job key is "JOB_" followed by the config name.
			assertFalse(name, tm.getScheduler().checkExists(JobKey.jobKey("JOB_" + name)));
		}
		assertNotNull(tm.getCronTrigger("Reload"));
		assertTrue(tm.getScheduler().checkExists(JobKey.jobKey("JOB_Reload")));
		String log = new String(Files.readAllBytes(Paths.get(TestHome.HOME, "work/logs/ngpf.log")), StandardCharsets.UTF_8);
		// Each failing job must leave a line in the log saying that starting the scheduled task
		// failed.
		assertTrue(log.contains("启动定时任务：BadClass失败！"));
		assertTrue(log.contains("启动定时任务：BadCron失败！"));
		// switching on a job whose cron is bad fails too, and leaves its Job_Valid as it was
		assertThrows(RuntimeException.class, () -> new TimerManagerAssist().validJob("BadCron"));
		assertNull(tm.getCronTrigger("BadCron"));
	}

	@Test
	public void jobRunsOnItsCronAndStopsWhenSwitchedOff() throws Exception {
		TestHome.config("TimerTest", "Value", "one");
		TestHome.exec("update td_m_ifreload set version='1' where configname='ConfigManager'");
		// Only the Reload job reloads ConfigManager every second, so this wait proves that the job
		// runs on its cron.
		TestHome.await(() -> "one".equals(value()));

		TimerManagerAssist assist = new TimerManagerAssist();
		assertTrue(assist.unValidJob("Reload"));
		assertEquals("false", jobValid("Reload"));
		// With Reload unscheduled, nothing else reloads ConfigManager, so the flag written to the
		// table reaches memory only through this call.
		ConfigManager.getInstance().reload();
		assertEquals("false", ConfigManager.getInstance().getParamValue("Reload", "Job_Valid"));
		assertNull(TimerManager.getInstance().getCronTrigger("Reload"));

		TestHome.config("TimerTest", "Value", "two");
		TestHome.exec("update td_m_ifreload set version='2' where configname='ConfigManager'");
		// the witness fires twice after the change: a Reload still scheduled would have run by then
		witnessFires("1");
		witnessFires("2");
		// Value is "two" in the table with a raised version, yet memory still holds "one", so
		// Reload did not run.
		assertEquals("one", value());

		assertTrue(assist.validJob("Reload"));
		assertEquals("true", jobValid("Reload"));
		// After validJob, Reload is scheduled again and picks up the pending "two".
		TestHome.await(() -> "two".equals(value()));
	}
}
