/*
 * The tests run the file pipeline's rules through FilecoreDataProc with the business type
 * LineFileLocal, which configure sets up to collect from IN, match with CommonFileMatcher, parse
 * with CommonLineFileParser and distribute into the rows named by LineFileRecord. Most tests write
 * files into IN with write, make one pass with run, and compare the deal tags on the returned
 * context and on its first file with rows in TI_B_FILE_RECORD, TL_B_IBFILERECORD_ERR and
 * TL_B_IBFILETRADE_PLUS. The matcher test instead seeds trade rows and calls match directly. The
 * operator test adds two more business types and reloads ConfigManager itself.
 */
package com.valvalio.uip.filecore.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.operator.FileOperator;
import com.valvalio.uip.filecore.processor.FilecoreDataProc;
import com.valvalio.util.configmanager.ConfigManager;

/**
 * The rules the pipeline's collecting and parsing rest on: CommonFileMatcher's pattern, date and
 * duplicate rules, and CommonLineFileParser's handling of bad lines, with the business type
 * LineFileLocal reading local files into TI_B_FILE_RECORD through the line configuration
 * LineFileRecord of data.sql.
 */
public class LineFileRulesTest {
	/**
	 * IN is shared by every test in the class; a passing run leaves it empty, and a test that
	 * leaves a file behind deletes it so later passes do not take it.
	 */
	private static final File IN = new File(TestHome.HOME, "work/linefilerules/in");

	@BeforeClass
	public static void configure() throws Exception {
		TestHome.init();
		TestHome.config("LineFileLocal", "ChainName", "FileChain");
		TestHome.config("LineFileLocal", "FileCollector", "com.valvalio.uip.filecore.collector.LocalFileCollector");
		TestHome.config("LineFileLocal", "FileMatcher", "com.valvalio.uip.filecore.file.CommonFileMatcher");
		TestHome.config("LineFileLocal", "CollectSource", IN.getPath());
		TestHome.config("LineFileLocal", "FileDistributer", "com.valvalio.uip.filecore.distributer.LineFileDBDistributer");
		TestHome.config("LineFileLocal", "DistributeSource", "LineFileRecord");
		TestHome.config("LineFileLocal", "LineFileParser", "com.valvalio.uip.filecore.file.CommonLineFileParser");
		TestHome.config("LineFileLocal", "BackupPath", "work/linefilerules/backup");
		// The collect folder must exist before any pass; the operator test shows that a business
		// type with no folder to collect from ends with tag 21.
		IN.mkdirs();
	}

	@Test
	public void matcherTakesTodaysNamesAndRejectsFilesAlreadyDistributed() throws Exception {
		// Names carry the date as yyyyMMdd, so only names stamped with today's date, built from
		// this pattern, are expected to match.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		String today = f.format(new Date());
		String yesterday = f.format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
		// M1 is a LineFileIn trade with tag 50 and M2 one with tag 51, each with one plus row that
		// names a file of today.
		TestHome.exec("insert into tl_b_ibfiletrade(uipsysid,busi_type,deal_tag) values('M1','LineFileIn','50')");
		TestHome.exec("insert into tl_b_ibfiletrade_plus(uipsysid,seq,file_name,deal_tag) values('M1',0,?,'50')",
				"LINE_" + today + "_1.txt");
		TestHome.exec("insert into tl_b_ibfiletrade(uipsysid,busi_type,deal_tag) values('M2','LineFileIn','51')");
		TestHome.exec("insert into tl_b_ibfiletrade_plus(uipsysid,seq,file_name,deal_tag) values('M2',0,?,'51')",
				"LINE_" + today + "_2.txt");

		CommonFileMatcher matcher = new CommonFileMatcher();
		// A leading path is accepted, so the match goes by the name part.
		assertTrue(matcher.match("LineFileIn", "/in/LINE_" + today + "_3.txt"));
		assertFalse(matcher.match("LineFileIn", "LINE_" + yesterday + "_3.txt"));
		assertFalse(matcher.match("LineFileIn", "LINE_" + today + "_x.txt"));
		// distributed before: left alone; failed before: taken again
		assertFalse(matcher.match("LineFileIn", "LINE_" + today + "_1.txt"));
		assertTrue(matcher.match("LineFileIn", "LINE_" + today + "_2.txt"));
		// the same name under another business type is no duplicate
		assertTrue(matcher.match("LineFileLocal", "LINE_" + today + "_1.txt"));
	}

	@Test
	public void badLinesGoToTheErrorTableAndTheGoodOnesIn() throws Exception {
		write("PART.txt", "13900000001,01,5\n13900000002,01\n13900000003,01,abc\n13900000004,02,7\n");

		FilecoreContext context = run();

		// A partly good file gives 50 on the context but 53 on the file.
		assertEquals("50", context.getDealTag());
		assertEquals("53", context.getFileList().get(0).getDealTag());
		List<Map<String, Object>> rows = TestHome.query(
				"select serial_number, status from ti_b_file_record where file_name='PART.txt' order by serial_number");
		assertEquals(2, rows.size());
		assertEquals("13900000001", rows.get(0).get("SERIAL_NUMBER"));
		assertEquals("13900000004", rows.get(1).get("SERIAL_NUMBER"));
		assertEquals("1", rows.get(1).get("STATUS"));
		List<Map<String, Object>> errors = TestHome.query(
				"select busi_type, record_info, deal_tag from tl_b_ibfilerecord_err where file_name='PART.txt' order by record_info");
		assertEquals(2, errors.size());
		assertEquals("13900000002,01", errors.get(0).get("RECORD_INFO"));
		assertEquals("13900000003,01,abc", errors.get(1).get("RECORD_INFO"));
		assertEquals("LineFileLocal", errors.get(0).get("BUSI_TYPE"));
		// The plus row of this pass, found by the context's uipsysid, takes the file's tag.
		assertEquals("53", TestHome.query("select deal_tag from tl_b_ibfiletrade_plus where uipsysid=?",
				context.getUipSysId()).get(0).get("DEAL_TAG"));
		// The file is moved out of IN after the pass.
		assertEquals(0, IN.list().length);
	}

	@Test
	public void aFileWithOnlyBadLinesFailsAndIsTakenAgainNextTime() throws Exception {
		// Both lines are bad, so no record row is written and the pass ends 52 with the file at
		// 51.
		write("BAD.txt", "x\ny\n");

		FilecoreContext context = run();

		assertEquals("52", context.getDealTag());
		assertEquals("51", context.getFileList().get(0).getDealTag());
		assertEquals(2, TestHome.query("select * from tl_b_ibfilerecord_err where file_name='BAD.txt'").size());
		assertEquals(0, TestHome.query("select * from ti_b_file_record where file_name='BAD.txt'").size());

		write("BAD.txt", "13900000009,01,1\n");
		// The earlier 51 lets the matcher take the same name again; with one good line it now ends
		// at 50.
		assertEquals("50", run().getFileList().get(0).getDealTag());
		write("BAD.txt", "13900000009,01,1\n");
		FilecoreContext again = run();
		// After the 50, the same name is no longer taken, so the pass ends 22 and the file stays
		// in IN.
		assertEquals("22", again.getDealTag());
		assertTrue(new File(IN, "BAD.txt").exists());
		// Removed so no later pass in this class picks it up.
		new File(IN, "BAD.txt").delete();
	}

	@Test
	public void aFailedCollectOrDistributeKeepsItsTagWhenTheOperatorAfterItSucceeds() throws Exception {
		File out = new File(TestHome.HOME, "work/linefilerules/opout");
		out.mkdirs();
		Files.write(new File(out, "OP.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));
		for (String busiType : new String[] { "OpIn", "OpOut" }) {
			TestHome.config(busiType, "ChainName", "FileChain");
			TestHome.config(busiType, "FileCollector", "com.valvalio.uip.filecore.collector.LocalFileCollector");
			TestHome.config(busiType, "FileMatcher", "com.valvalio.uip.filecore.file.CommonFileMatcher");
			TestHome.config(busiType, "FileDistributer", "com.valvalio.uip.filecore.distributer.FtpFileDistributer");
			TestHome.config(busiType, "AfterCollectOperator", Noop.class.getName());
			TestHome.config(busiType, "AfterDistributeOperator", Noop.class.getName());
		}
		// OpIn has no folder to collect from, OpOut no server to send to
		TestHome.config("OpOut", "CollectSource", out.getPath());
		// Reload after the config writes above, so the processor reads OpIn and OpOut.
		ConfigManager.getInstance().reload();
		// Each pair is a business type and its expected tag; the after-operators succeed, and the
		// type is the assertion message.
		for (String[] run : new String[][] { { "OpIn", "21" }, { "OpOut", "51" } }) {
			FilecoreContext context = new FilecoreContext();
			context.setBusiType(run[0]);
			assertEquals(run[0], run[1], new FilecoreDataProc().process(context).getDealTag());
		}
	}

	/** An operator that has nothing to do. */
	public static class Noop implements FileOperator {
		/**
		 * Does nothing, so the operator step succeeds and the earlier failure's tag is what the
		 * test checks.
		 */
		public void operate(FilecoreContext context) {
		}
	}

	private static void write(String name, String content) throws Exception {
		Files.write(new File(IN, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A fresh context per pass with only the business type set; process returns the context it
	 * filled.
	 */
	private static FilecoreContext run() {
		FilecoreContext context = new FilecoreContext();
		context.setBusiType("LineFileLocal");
		return new FilecoreDataProc().process(context);
	}
}
