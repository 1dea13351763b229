package com.valvalio.uip.filecore.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.uip.filecore.ftp.FtpPeers;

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
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		FtpPeers.put(FtpPeers.ftpRoot(), "in/LINE_" + day + "_1.txt",
				"13800000001,01,10.5\n13800000002,02,20\n".getBytes(StandardCharsets.UTF_8));
		FtpPeers.put(FtpPeers.ftpRoot(), "in/OTHER_" + day + ".txt", "x".getBytes(StandardCharsets.UTF_8));
		FtpPeers.put(FtpPeers.sftpRoot(), "in/LINE_" + day + "_2.txt", "13800000003,01,30\n".getBytes(StandardCharsets.UTF_8));
		new File(FtpPeers.sftpRoot(), "out").mkdirs();

		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"-DINTF_WLS_HOME=" + TestHome.HOME, "-DINTF_SYSCODE=NGPF",
				System.getProperty("project.root") + "examples/FilecorePipeline.java", "LineFileIn", "LineFileOut")
				.directory(new File(TestHome.HOME)).redirectErrorStream(true)
				.redirectOutput(new File(TestHome.HOME, "work/FilecorePipeline.out")).start();
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());

		List<Map<String, Object>> rows = TestHome
				.query("select busi_type, file_name, serial_number, oper_code, amount, status from ti_b_file_record order by serial_number");
		assertEquals(3, rows.size());
		assertEquals("13800000001", rows.get(0).get("SERIAL_NUMBER"));
		assertEquals("LINE_" + day + "_1.txt", rows.get(0).get("FILE_NAME"));
		assertEquals(0, new java.math.BigDecimal("10.5").compareTo((java.math.BigDecimal) rows.get(0).get("AMOUNT")));
		assertEquals("LINE_" + day + "_2.txt", rows.get(2).get("FILE_NAME"));
		for (Map<String, Object> row : rows) {
			assertEquals("LineFileIn", row.get("BUSI_TYPE"));
			assertEquals("1", row.get("STATUS"));
		}
		assertEquals(Arrays.asList("OTHER_" + day + ".txt"), Arrays.asList(new File(FtpPeers.ftpRoot(), "in").list()));
		assertEquals(0, new File(FtpPeers.sftpRoot(), "in").list().length);

		List<Map<String, Object>> runs = TestHome.query(
				"select a.busi_type, a.deal_tag, b.file_name, b.deal_tag plus_tag from tl_b_ibfiletrade a, tl_b_ibfiletrade_plus b where a.uipsysid=b.uipsysid order by a.busi_type, b.file_name");
		assertEquals(4, runs.size());
		for (Map<String, Object> run : runs) {
			assertEquals("50", run.get("DEAL_TAG"));
			assertEquals("50", run.get("PLUS_TAG"));
		}
		String[] sent = new File(FtpPeers.sftpRoot(), "out").list();
		Arrays.sort(sent);
		assertEquals(2, sent.length);
		assertTrue(sent[0], sent[0].startsWith("LINE_" + day + "_1.txt."));
		assertTrue(sent[1], sent[1].startsWith("LINE_" + day + "_2.txt."));
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(FtpPeers.sftpRoot(), "out/" + sent[0]).toPath()),
				StandardCharsets.UTF_8).startsWith("13800000001,01,10.5"));
		assertEquals(2, new File(TestHome.HOME, "work/filecore/sent").list().length);
	}
}
