/*
 * Runs the line-file and by-name collection pipelines end to end and checks the database rows and
 * server folders they leave behind. Each pipeline test configures its peers through FtpPeers and
 * seeds files under the FTP or SFTP root. It then runs the example program in a child JVM through
 * runExample and asserts on ti_b_file_record, the trade log tables and the files left on either
 * side. The host key test calls FtpTools directly once the peer's KnownHosts points at a file with
 * no entries.
 */
package com.valvalio.uip.filecore.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.jcraft.jsch.JSchException;
import com.valvalio.TestHome;
import com.valvalio.uip.filecore.ftp.FtpConfigInfo;
import com.valvalio.uip.filecore.ftp.FtpPeers;
import com.valvalio.uip.filecore.ftp.FtpTools;
import com.valvalio.util.configmanager.ConfigManager;

public class FilecoreDataProcTest {

	/**
	 * examples/FilecorePipeline.java with the business types of data.sql: LineFileIn fetches today's
	 * line files from the FTP and the SFTP server and parses them into TI_B_FILE_RECORD, LineFileOut
	 * sends them up to the SFTP server again.
	 */
	@Test
	public void exampleCollectsFromFtpAndSftpParsesIntoRowsAndUploadsAgain() throws Exception {
		TestHome.init();
		FtpPeers.configure("LineFileFtp", "FTP");
		FtpPeers.configure("LineFileSftp", "SFTP");
		FtpPeers.configure("LineFileSftpOut", "SFTP");
		// The file names carry today's date as eight digits, and the assertions rebuild the same
		// string to match fetched and uploaded names.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		FtpPeers.put(FtpPeers.ftpRoot(), "in/LINE_" + day + "_1.txt",
				"13800000001,01,10.5\n13800000002,02,20\n".getBytes(StandardCharsets.UTF_8));
		// This file does not match the LINE_ names, so it must stay on the FTP server; the listing
		// check after the run shows it is the only file left there.
		FtpPeers.put(FtpPeers.ftpRoot(), "in/OTHER_" + day + ".txt", "x".getBytes(StandardCharsets.UTF_8));
		FtpPeers.put(FtpPeers.sftpRoot(), "in/LINE_" + day + "_2.txt", "13800000003,01,30\n".getBytes(StandardCharsets.UTF_8));
		// The upload target folder is created before the run, so LineFileOut has a destination on
		// the SFTP side.
		new File(FtpPeers.sftpRoot(), "out").mkdirs();

		// Both business types go to one child JVM run, fetching and parsing first and uploading
		// second.
		runExample("LineFileIn", "LineFileOut");

		List<Map<String, Object>> rows = TestHome
				.query("select busi_type, file_name, serial_number, oper_code, amount, status from ti_b_file_record order by serial_number");
		// Three rows: two lines from the FTP file and one from the SFTP file. Ordering by serial
		// number puts 13800000001 first and 13800000003, from the _2 file, last.
		assertEquals(3, rows.size());
		assertEquals("13800000001", rows.get(0).get("SERIAL_NUMBER"));
		assertEquals("LINE_" + day + "_1.txt", rows.get(0).get("FILE_NAME"));
		// compareTo is used because BigDecimal.equals also compares scale, so 10.5 and 10.50 would
		// count as different.
		assertEquals(0, new java.math.BigDecimal("10.5").compareTo((java.math.BigDecimal) rows.get(0).get("AMOUNT")));
		assertEquals("LINE_" + day + "_2.txt", rows.get(2).get("FILE_NAME"));
		for (Map<String, Object> row : rows) {
			assertEquals("LineFileIn", row.get("BUSI_TYPE"));
			assertEquals("1", row.get("STATUS"));
		}
		assertEquals(Arrays.asList("OTHER_" + day + ".txt"), Arrays.asList(new File(FtpPeers.ftpRoot(), "in").list()));
		// The fetched files are removed from both sources, and the SFTP in folder ends up empty.
		assertEquals(0, new File(FtpPeers.sftpRoot(), "in").list().length);

		List<Map<String, Object>> runs = TestHome.query(
				"select a.busi_type, a.deal_tag, b.file_name, b.deal_tag plus_tag from tl_b_ibfiletrade a, tl_b_ibfiletrade_plus b where a.uipsysid=b.uipsysid order by a.busi_type, b.file_name");
		// Four trade runs joined to their plus rows: one per fetched file for LineFileIn and one
		// per uploaded file for LineFileOut. All of them end with deal tag 50.
		assertEquals(4, runs.size());
		for (Map<String, Object> run : runs) {
			assertEquals("50", run.get("DEAL_TAG"));
			assertEquals("50", run.get("PLUS_TAG"));
		}
		String[] sent = new File(FtpPeers.sftpRoot(), "out").list();
		Arrays.sort(sent);
		assertEquals(2, sent.length);
		// Uploaded names keep the source name and add a suffix after a dot, so only the prefix up
		// to that dot is checked.
		assertTrue(sent[0], sent[0].startsWith("LINE_" + day + "_1.txt."));
		assertTrue(sent[1], sent[1].startsWith("LINE_" + day + "_2.txt."));
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(FtpPeers.sftpRoot(), "out/" + sent[0]).toPath()),
				StandardCharsets.UTF_8).startsWith("13800000001,01,10.5"));
		// Each uploaded file is also kept locally in work/filecore/sent.
		assertEquals(2, new File(TestHome.HOME, "work/filecore/sent").list().length);
	}

	/**
	 * The example with BbossFileIn of data.sql (FtpFileByNameCollector, its database bound by the example
	 * under the configured JNDI name): the files TI_B_BBOSS names in status 4 are fetched and the rows go to
	 * 5, so a second run fetches nothing again.
	 */
	@Test
	public void exampleByNameMovesTiBBbossRowsTo5SoASecondRunFetchesNothing() throws Exception {
		TestHome.init();
		FtpPeers.configure("BbossFileFtp", "FTP");
		FtpPeers.put(FtpPeers.ftpRoot(), "bboss/PAY_1.txt", "1".getBytes(StandardCharsets.UTF_8));
		FtpPeers.put(FtpPeers.ftpRoot(), "bboss/PAY_2.txt", "2".getBytes(StandardCharsets.UTF_8));
		// Both rows start in status 4, the status whose file names the by-name collector fetches.
		TestHome.exec("insert into ti_b_bboss(file_name,status) values(?,?)", "PAY_1.txt", "4");
		TestHome.exec("insert into ti_b_bboss(file_name,status) values(?,?)", "PAY_2.txt", "4");

		runExample("BbossFileIn");
		// The second run must find no status-4 row left, so it fetches and logs nothing.
		runExample("BbossFileIn");

		assertEquals(2, TestHome.query("select file_name from ti_b_bboss where status='5'").size());
		assertEquals(0, TestHome.query("select file_name from ti_b_bboss where status<>'5'").size());
		List<Map<String, Object>> fetched = TestHome.query("select b.file_name from tl_b_ibfiletrade a, tl_b_ibfiletrade_plus b"
				+ " where a.uipsysid=b.uipsysid and a.busi_type='BbossFileIn' order by b.file_name");
		// Exactly two fetch records show the second run added none.
		assertEquals(2, fetched.size());
		assertEquals("PAY_1.txt", fetched.get(0).get("FILE_NAME"));
		assertEquals("PAY_2.txt", fetched.get(1).get("FILE_NAME"));
	}

	/** An SFTP server whose host key is not in the configured known hosts file is refused. */
	@Test
	public void sftpToAServerWhoseHostKeyIsNotKnownIsRefused() throws Exception {
		TestHome.init();
		FtpPeers.configure("LineFileSftp", "SFTP");
		// KnownHosts points at a file under work that nothing writes, so no host key can match it.
		TestHome.config("LineFileSftp", "KnownHosts", new File(TestHome.HOME, "work/none_known_hosts").getPath());
		// The config is reloaded so the new KnownHosts value is read before the session is opened.
		ConfigManager.getInstance().reload();
		try {
			// The session is disconnected only if it opens, and then fail() marks the test as
			// broken.
			FtpTools.getSFtpSession(new FtpConfigInfo("LineFileSftp", new HashMap<String, Object>())).disconnect();
			fail();
		} catch (JSchException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("reject HostKey"));
		}
	}

	/** Runs examples/FilecorePipeline.java for the business types in its own JVM, from the test root. */
	private static void runExample(String... busiTypes) throws Exception {
		// The child command uses the running JVM's java binary and the surefire class path when
		// that property is set, falling back to java.class.path. It passes the home and system
		// code as system properties and runs the example source file directly.
		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"-DINTF_WLS_HOME=" + TestHome.HOME, "-DINTF_SYSCODE=NGPF",
				System.getProperty("project.root") + "examples/FilecorePipeline.java"));
		// The business types follow as program arguments, in the order given.
		command.addAll(Arrays.asList(busiTypes));
		// The child runs from the test home with stderr merged into stdout, appending to one log
		// file, so output from successive runs accumulates.
		Process p = new ProcessBuilder(command).directory(new File(TestHome.HOME)).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(TestHome.HOME, "work/FilecorePipeline.out"))).start();
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		// A nonzero exit code from the example fails the test.
		assertEquals(0, p.exitValue());
	}
}
