/*
 * Drives the project's log4j appenders through real files. The shipped configuration has to
 * install TimeAndSizeRollingAppender with its configured maximum size. One appender rolls by size
 * and removes old backups on a scavenge interval; another rolls when its date period changes.
 * NgiRollingAppender routes UIPLogger events to files named by NDC business fields, drops what the
 * filter rejects, and rolls each routed file by size. Each test closes its appender and then reads
 * the files with the helper methods.
 */
package com.valvalio.util.logger.appender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.apache.log4j.PatternLayout;
import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;

/**
 * The project's log appenders: the shipped conf/log4j.xml read by UIPLogger, rolling by size and by
 * time with old files scavenged, and NgiRollingAppender routing UIPLogger events by their business
 * fields (UIPBizFilter).
 */
public class RollingAppenderTest {
	/**
	 * 599 characters plus a one-digit prefix and a newline make 601 bytes an event.
	 */
	private static final String LINE = repeat('x', 599);

	@BeforeClass
	public static void home() {
		TestHome.init();
	}

	@Test
	public void shippedConfigWritesThroughTheProjectAppender() throws Exception {
		// Getting a logger through UIPLogger is what loads conf/log4j.xml.
		Logger logger = UIPLogger.getLogger(RollingAppenderTest.class);
		logger.info("through conf/log4j.xml");
		Appender file = Logger.getRootLogger().getAppender("FILE");
		assertTrue(String.valueOf(file), file instanceof TimeAndSizeRollingAppender);
		// 100MB as configured, not reset when the file was opened
		assertEquals("104857600", ((TimeAndSizeRollingAppender) file).getMaxFileSize());
		assertTrue(read(new File(TestHome.HOME, "work/logs/ngpf.log")).contains("through conf/log4j.xml"));
	}

	@Test
	public void sizeRollingKeepsTheNewestFiles() throws Exception {
		// a bare file name: the log lies in the working directory (the test root)
		String name = "roll-size.log";
		// Backups from an earlier run are deleted so they cannot change which backup indexes are
		// kept.
		for (File f : backups(new File(name))) {
			f.delete();
		}
		TimeAndSizeRollingAppender appender = new TimeAndSizeRollingAppender();
		appender.setFile(name);
		appender.setAppend(false);
		appender.setLayout(new PatternLayout("%m%n"));
		appender.setMaxFileSize("1KB");
		appender.setMaxRollFileCount(2);
		appender.setScavengeInterval(100);
		// Options take effect only in activateOptions, so every setter has to come before it.
		appender.activateOptions();
		Logger logger = LogManager.getLogger("roll.size");
		logger.setAdditivity(false);
		logger.addAppender(appender);
		// 600 bytes an event: the file passes 1 KB with every second event, the next event rolls it
		for (int i = 1; i <= 9; i++) {
			logger.info(i + LINE);
		}
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// With append off, the current file holds only the ninth event. Events 1–2, 3–4, 5–6 and
		// 7–8 were rolled into backups .1 to .4.
		assertEquals("9" + LINE + "\n", read(new File(name)));
		long end = System.currentTimeMillis() + 5000;
		// Old backups are removed on the scavenge interval, not on the write, so the test waits up
		// to five seconds for only two to remain.
		while (backups(new File(name)).size() > 2 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		appender.close();
		List<File> left = backups(new File(name));
		// With a count of two, the newest backups .3 and .4 survive.
		assertEquals(Arrays.asList(name + "." + date + ".3", name + "." + date + ".4"), names(left));
		assertEquals("7" + LINE + "\n8" + LINE + "\n", read(left.get(1)));
	}

	@Test
	public void timeRollingNamesTheFileAfterItsPeriod() throws Exception {
		File log = new File(TestHome.HOME, "work/logs/roll-time.log");
		log.getParentFile().mkdirs();
		String pattern = "'.'yyyy-MM-dd-HH-mm-ss";
		TimeAndSizeRollingAppender appender = new TimeAndSizeRollingAppender();
		appender.setFile(log.getPath());
		appender.setAppend(false);
		appender.setDatePattern(pattern);
		appender.setLayout(new PatternLayout("%m%n"));
		appender.activateOptions();
		Logger logger = LogManager.getLogger("roll.time");
		logger.setAdditivity(false);
		logger.addAppender(appender);
		String first = new SimpleDateFormat(pattern).format(new Date());
		logger.info("first");
		// Waits for the second to change so that the next event falls into a new period and rolls
		// the file.
		while (first.equals(new SimpleDateFormat(pattern).format(new Date()))) {
			Thread.sleep(20);
		}
		logger.info("second");
		appender.close();
		assertEquals("second\n", read(log));
		// The rolled file takes the date pattern of the period it covered, plus ".1".
		assertEquals("first\n", read(new File(log.getPath() + first + ".1")));
	}

	@Test
	public void ngiAppenderRoutesUipEventsByBusinessFields() throws Exception {
		File dir = new File(TestHome.HOME, "work/logs/biz/");
		dir.mkdirs();
		NgiRollingAppender appender = new NgiRollingAppender();
		appender.setFile(new File(dir, "main.log").getPath());
		appender.setAppend(false);
		appender.setLayout(new PatternLayout("%m%n"));
		appender.setLogPath(dir.getPath() + File.separator);
		// NDC field 1 decides whether to log (only ORDER), field 2 names the file
		appender.setFilterType(1);
		appender.setFilterValues("ORDER");
		appender.setBizFilterId(2);
		appender.setMaxFileSize("1KB");
		appender.activateOptions();
		Logger uip = UIPLogger.getLogger("biz.route");
		uip.setLevel(Level.INFO);
		uip.setAdditivity(false);
		uip.addAppender(appender);
		Logger plain = LogManager.getLogger("biz.plain");
		plain.setAdditivity(false);
		plain.addAppender(appender);

		NDC.push(biz("T1", "ORDER", "order.log").toString());
		uip.info("routed");
		// "routed\n" is 7 bytes and the first two long events bring order.log to 1209 bytes, so
		// the third event rolls it into the single backup.
		for (int i = 0; i < 3; i++) {
			// the file appenders made for a name roll by the size pushed to them
			uip.info(i + LINE);
		}
		NDC.pop();
		NDC.push(biz("T2", "OTHER", "other.log").toString());
		// OTHER is not among the filter values, so the info event is dropped while the error still
		// reaches the file named by field 2.
		uip.info("dropped");
		uip.error("errors always pass");
		NDC.pop();
		NDC.push(biz("T3", "ORDER", null).toString());
		uip.info("no file named");
		NDC.pop();
		// Neither this event nor the plain logger's reaches any file: main.log holds only the
		// event with no file name.
		uip.info("no business fields");
		plain.info("not a UIPLogger event");
		appender.close();

		assertEquals("errors always pass\n", read(new File(dir, "other.log")));
		assertEquals("no file named\n", read(new File(dir, "main.log")));
		assertEquals("2" + LINE + "\n", read(new File(dir, "order.log")));
		List<File> rolled = backups(new File(dir, "order.log"));
		assertEquals(1, rolled.size());
		assertEquals("routed\n0" + LINE + "\n1" + LINE + "\n", read(rolled.get(0)));
	}

	private static UIPBizInfo biz(String key, String type, String file) {
		UIPBizInfo info = new UIPBizInfo();
		info.setStr0(key);
		info.setStr1(type);
		info.setStr2(file);
		return info;
	}

	/** The rolled files of a log, oldest first. */
	private static List<File> backups(final File log) {
		File dir = log.getAbsoluteFile().getParentFile();
		File[] files = dir.listFiles((d, n) -> n.startsWith(log.getName() + "."));
		// listFiles gives null when the directory does not exist, so an empty list is used
		// instead.
		List<File> list = new ArrayList<File>(Arrays.asList(files == null ? new File[0] : files));
		// Sorting by length first keeps a double-digit index after single-digit ones, for example
		// .9 before .10.
		Collections.sort(list, (a, b) -> a.getName().length() != b.getName().length()
				? a.getName().length() - b.getName().length() : a.getName().compareTo(b.getName()));
		return list;
	}

	private static List<String> names(List<File> files) {
		List<String> names = new ArrayList<String>();
		for (File f : files) {
			names.add(f.getName());
		}
		return names;
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	private static String repeat(char c, int n) {
		char[] cs = new char[n];
		Arrays.fill(cs, c);
		return new String(cs);
	}
}
