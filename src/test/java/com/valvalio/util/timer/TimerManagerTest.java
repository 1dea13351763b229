package com.valvalio.util.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;

import com.valvalio.TestHome;
import com.valvalio.ngpf.timer.AutoReloadConfig;
import com.valvalio.util.configmanager.ConfigManager;

public class TimerManagerTest {
	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		// NoRows has no Job_* rows at all; Off is switched off; BadClass and BadCron fail to schedule
		TestHome.config("TimerManager", "JobNameList", "NoRows", "Off", "BadClass", "BadCron", "Reload");
		job("Off", AutoReloadConfig.class.getName(), "* * * * * ?", "false");
		job("BadClass", "com.valvalio.ngpf.timer.NoSuchJob", "* * * * * ?", "true");
		job("BadCron", AutoReloadConfig.class.getName(), "every second", "true");
		job("Reload", AutoReloadConfig.class.getName(), "* * * * * ?", "true");
		TestHome.startWeb();
	}

	private static void job(String name, String className, String cron, String valid) throws Exception {
		TestHome.config(name, "Job_ClassName", className);
		TestHome.config(name, "Job_ClassParam", "ConfigManager");
		TestHome.config(name, "Job_Cron", cron);
		TestHome.config(name, "Job_Valid", valid);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("not done in 5 s");
			}
			Thread.sleep(100);
		}
	}

	private static String value() {
		return ConfigManager.getInstance().getParamValue("TimerTest", "Value");
	}

	private static Object jobValid(String name) throws Exception {
		return TestHome.query("select paramvalue from td_m_ifconfig where configname=? and paramname='Job_Valid'", name).get(0)
				.get("PARAMVALUE");
	}

	@Test
	public void onlyValidJobsAreScheduledAndAFailingOneStopsNoOther() throws Exception {
		TimerManager tm = TimerManager.getInstance();
		for (String name : new String[] { "NoRows", "Off", "BadClass", "BadCron" }) {
			assertNull(name, tm.getCronTrigger(name));
			assertFalse(name, tm.getScheduler().checkExists(JobKey.jobKey("JOB_" + name)));
		}
		assertNotNull(tm.getCronTrigger("Reload"));
		assertTrue(tm.getScheduler().checkExists(JobKey.jobKey("JOB_Reload")));
		String log = new String(Files.readAllBytes(Paths.get(TestHome.HOME, "work/logs/ngpf.log")), StandardCharsets.UTF_8);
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
		waitFor(() -> "one".equals(value()));

		TimerManagerAssist assist = new TimerManagerAssist();
		assertTrue(assist.unValidJob("Reload"));
		assertEquals("false", jobValid("Reload"));
		ConfigManager.getInstance().reload();
		assertEquals("false", ConfigManager.getInstance().getParamValue("Reload", "Job_Valid"));
		assertNull(TimerManager.getInstance().getCronTrigger("Reload"));

		TestHome.config("TimerTest", "Value", "two");
		TestHome.exec("update td_m_ifreload set version='2' where configname='ConfigManager'");
		Thread.sleep(2500);
		assertEquals("one", value());

		assertTrue(assist.validJob("Reload"));
		assertEquals("true", jobValid("Reload"));
		waitFor(() -> "two".equals(value()));
	}
}
