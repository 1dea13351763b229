/*
 * Runs the file pipeline (FilecoreDataProc) and FtpTools against the local FTP server that
 * FtpPeers starts. Each test first calls TestHome.init, then writes its configuration through
 * TestHome.config. It then calls ConfigManager.reload so the new values are seen before anything
 * is processed. Results are checked on the server's folder, on the local folders and on database
 * rows.
 */
package com.valvalio.uip.filecore.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.processor.FilecoreDataProc;
import com.valvalio.util.configmanager.ConfigManager;

/**
 * FtpTools as the pipeline uses it over FTP: uploading under a temporary name when no
 * UploadTmpFileExpression is set, and fetching the files TI_B_BBOSS names (FtpFileByNameCollector).
 */
public class FtpToolsTest {

	@Test
	public void uploadWithoutATemporaryNameExpressionUsesTheDefaultOneAndRenames() throws Exception {
		TestHome.init();
		// LocalFileCollector reads this folder, and the last assertion expects it to be empty once
		// the file has been sent.
		File local = new File(TestHome.HOME, "work/ftpout/in");
		local.mkdirs();
		Files.write(new File(local, "OUT_1.txt").toPath(), "payload".getBytes(StandardCharsets.UTF_8));
		TestHome.config("FtpOut", "ChainName", "FileChain");
		TestHome.config("FtpOut", "FileCollector", "com.valvalio.uip.filecore.collector.LocalFileCollector");
		TestHome.config("FtpOut", "FileMatcher", "com.valvalio.uip.filecore.file.CommonFileMatcher");
		TestHome.config("FtpOut", "CollectSource", local.getPath());
		TestHome.config("FtpOut", "FileDistributer", "com.valvalio.uip.filecore.distributer.FtpFileDistributer");
		TestHome.config("FtpOut", "DistributeSource", "FtpOutServer");
		TestHome.config("FtpOut", "BackupPath", "work/ftpout/sent");
		// FtpOutServer is pointed at the FTP peer, with /out/ as its remote path.
		FtpPeers.configure("FtpOutServer", "FTP");
		TestHome.config("FtpOutServer", "RemotePaths", "/out/");
		ConfigManager.getInstance().reload();

		FilecoreContext context = new FilecoreContext();
		context.setBusiType("FtpOut");
		new FilecoreDataProc().process(context);

		assertEquals("50", context.getDealTag());
		// Only OUT_1.txt is left in /out, so the file uploaded under a temporary name was renamed
		// to its final name.
		assertArrayEquals(new String[] { "OUT_1.txt" }, new File(FtpPeers.ftpRoot(), "out").list());
		assertEquals("payload", new String(Files.readAllBytes(new File(FtpPeers.ftpRoot(), "out/OUT_1.txt").toPath()),
				StandardCharsets.UTF_8));
		// The distribute info row is found through the context's uipsysid and records the remote
		// path.
		assertEquals("/out/OUT_1.txt", TestHome.query("select file_distribute_info from tl_b_ibfiletrade_plus where uipsysid=?",
				context.getUipSysId()).get(0).get("FILE_DISTRIBUTE_INFO"));
		assertEquals(0, local.list().length);
	}

	@Test
	public void downloadScansEachRemotePathWhole() throws Exception {
		TestHome.init();
		FtpPeers.configure("TwoDirs", "FTP");
		TestHome.config("TwoDirs", "RemotePaths", "/two1/", "/two2/");
		TestHome.config("TwoDirs", "LocalPath", new File(TestHome.HOME, "work/twodirs").getPath());
		ConfigManager.getInstance().reload();
		for (String name : new String[] { "two1/A.txt", "two2/B.txt", "two2/C.txt" }) {
			FtpPeers.put(FtpPeers.ftpRoot(), name, name.getBytes(StandardCharsets.UTF_8));
		}
		// Three files from the two remote paths together are expected, with the filter lambda
		// accepting every file.
		assertEquals(3, FtpTools.downLoadFile("TwoDirs", new FtpConfigInfo("TwoDirs", null), (b, n) -> true).size());
	}

	@Test
	public void byNameCollectorFetchesOnlyTheFilesTiBBbossNames() throws Exception {
		TestHome.init();
		// the application server's JNDI tree, which FtpFileByNameCollector reaches through DBCONF
		JdbcDataSource ds = new JdbcDataSource();
		// The data source uses the same database the test queries, so the collector sees the
		// ti_b_bboss rows inserted here.
		ds.setURL(TestHome.URL);
		ds.setUser("NGPF");
		ds.setPassword("ngpf");
		TestHome.jndi("jdbc/ngpf", ds);
		TestHome.config("BbossByName", "ChainName", "FileChain");
		TestHome.config("BbossByName", "FileCollector", "com.valvalio.uip.filecore.collector.FtpFileByNameCollector");
		TestHome.config("BbossByName", "CollectSource", "BbossFtp");
		TestHome.config("BbossByName", "DBCONF", "BbossDb");
		TestHome.config("BbossByName", "FileDistributer", "com.valvalio.uip.filecore.distributer.EmptyFileDistributer");
		TestHome.config("BbossByName", "BackupPath", "work/bboss/backup");
		// BbossDb is the DBCONF entry and gives the provider URL and data source name the
		// collector looks up.
		TestHome.config("BbossDb", "DEFAULT_PROVIEDE_URL", "t3://127.0.0.1:7001");
		TestHome.config("BbossDb", "DEFAULT_DS_NAME", "jdbc/ngpf");
		FtpPeers.configure("BbossFtp", "FTP");
		TestHome.config("BbossFtp", "RemotePaths", "/bboss/");
		TestHome.config("BbossFtp", "LocalPath", "work/bboss/in");
		ConfigManager.getInstance().reload();
		for (String name : new String[] { "PAY_1.txt", "PAY_2.txt", "PAY_3.txt" }) {
			FtpPeers.put(FtpPeers.ftpRoot(), "bboss/" + name, name.getBytes(StandardCharsets.UTF_8));
		}
		// PAY_1 is at status 4, PAY_2 at status 5, and PAY_3 has no row, so only PAY_1 is expected
		// to be fetched.
		TestHome.exec("insert into ti_b_bboss(file_name,status) values('PAY_1.txt','4')");
		TestHome.exec("insert into ti_b_bboss(file_name,status) values('PAY_2.txt','5')");

		FilecoreContext context = new FilecoreContext();
		context.setBusiType("BbossByName");
		new FilecoreDataProc().process(context);

		assertEquals("50", context.getDealTag());
		assertEquals(1, context.getFileList().size());
		// The collect info holds the remote path the file came from.
		assertEquals("/bboss/PAY_1.txt", context.getFileList().get(0).getFileCollectInfo());
		assertEquals("50", context.getFileList().get(0).getDealTag());
		String[] backup = new File(TestHome.HOME, "work/bboss/backup").list();
		assertEquals(1, backup.length);
		// The backup name begins with the file name and a dot, followed by whatever the pipeline
		// appends.
		assertTrue(backup[0], backup[0].startsWith("PAY_1.txt."));

		// a failing source leaves the rows of its files in status 4 for the next run
		TestHome.config("BbossFtp", "Password", "wrong");
		ConfigManager.getInstance().reload();
		// PAY_3's row is added only after the password is broken, so its status shows whether a
		// failed run touches the rows.
		TestHome.exec("insert into ti_b_bboss(file_name,status) values('PAY_3.txt','4')");
		context = new FilecoreContext();
		context.setBusiType("BbossByName");
		new FilecoreDataProc().process(context);
		assertEquals(0, context.getFileList().size());
		assertEquals("4", TestHome.query("select status from ti_b_bboss where file_name='PAY_3.txt'").get(0).get("STATUS"));
	}
}
