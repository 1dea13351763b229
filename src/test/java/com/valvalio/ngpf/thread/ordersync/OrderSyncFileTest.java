package com.valvalio.ngpf.thread.ordersync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.valvalio.TestHome;
import com.valvalio.ngpf.filecore.ordersync.OrderSyncFileDistribute;
import com.valvalio.ngpf.vo.file.OrderFileVo;
import com.valvalio.uip.filecore.ftp.FtpPeers;
import com.valvalio.util.configmanager.ConfigManager;

/**
 * OrderSyncFileControlThd started from ThreadManager's lists: its collector fetches the zips the
 * FTP server holds, its two workers hand each record to OrderSyncBean.orderFileParse.
 */
// zipsOnTheFtpServerBecomeTrades runs first: its server must not load the configuration or see the rows of later cases
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrderSyncFileTest {

	private static String trade(String tradeId) {
		return "{\"ROUTE_EPARCHY_CODE\":\"0731\",\"TF_B_TRADE\":[{\"TRADE_ID\":\"" + tradeId + "\",\"ORDER_ID\":\"9" + tradeId
				+ "\",\"USER_ID\":\"1001\",\"SERIAL_NUMBER\":\"13800000001\",\"TRADE_TYPE_CODE\":\"10\",\"EPARCHY_CODE\":\"0731\"}],"
				+ "\"TF_B_TRADE_SVC\":[{\"USER_ID\":\"1001\",\"SERVICE_ID\":\"15\",\"MODIFY_TAG\":\"0\"}]}";
	}

	/** A zip holding one entry named as the zip without .zip: the head, then the records, split by char 1. */
	private static void putZip(String name, String... records) throws Exception {
		StringBuilder sb = new StringBuilder("PF_ORDER_SYNC_" + records.length);
		for (String r : records) {
			sb.append('\u0001').append(r);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(sb.toString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		FtpPeers.put(FtpPeers.ftpRoot(), "ordersync/" + name + ".zip", bytes.toByteArray());
	}

	@Test
	public void zipsOnTheFtpServerBecomeTrades() throws Exception {
		TestHome.init();
		FtpPeers.configure("OrderSyncFtp", "FTP");
		TestHome.config("ThreadManager", "ThreadList", "com.valvalio.ngpf.thread.ordersync.OrderSyncFileControlThd");
		TestHome.config("ThreadManager", "PreStartThreadList", "OrderSyncFileControlThd");
		for (String thd : new String[] { "GetFlowCtrlThd", "OrderSyncFileCollectThd", "OrderSyncFilePorcThd" }) {
			TestHome.config(thd, "SleepTime", "300");
		}
		TestHome.exec("insert into td_m_flowswitch(table_name,switch_tag) values('TF_B_TRADE','1')");
		putZip("PF_ORDER_SYNC_20260101_1", trade("8001"), trade("8002"));
		// the second record has no trade table, so the file keeps state 3 (some records failed)
		putZip("PF_ORDER_SYNC_20260101_2", trade("8003"), "{\"ROUTE_EPARCHY_CODE\":\"0731\"}");

		TestHome.startWeb();

		long end = System.currentTimeMillis() + 20000;
		List<Map<String, Object>> files;
		while ((files = TestHome.query("select file_name, state, total_num, done_num, error_num, file_path from tf_b_orderfile "
				+ "where state in ('2','3') order by file_name")).size() < 2) {
			if (System.currentTimeMillis() > end) {
				fail("files not handled: " + TestHome.query("select * from tf_b_orderfile"));
			}
			Thread.sleep(200);
		}
		assertEquals("PF_ORDER_SYNC_20260101_1", files.get(0).get("FILE_NAME"));
		assertEquals("2", files.get(0).get("STATE"));
		assertEquals(2, ((Number) files.get(0).get("DONE_NUM")).intValue());
		assertEquals(2, ((Number) files.get(0).get("TOTAL_NUM")).intValue());
		assertEquals("3", files.get(1).get("STATE"));
		assertEquals(1, ((Number) files.get(1).get("DONE_NUM")).intValue());
		assertEquals(1, ((Number) files.get(1).get("ERROR_NUM")).intValue());

		List<Map<String, Object>> trades = TestHome
				.query("select trade_id, data_type, pf_batch_id, line_num, status from tf_b_trade order by trade_id");
		assertEquals(3, trades.size());
		assertEquals("1", trades.get(0).get("DATA_TYPE"));
		assertEquals("PF_ORDER_SYNC_20260101_1", trades.get(1).get("PF_BATCH_ID"));
		assertEquals(2, ((Number) trades.get(1).get("LINE_NUM")).intValue());
		assertEquals("PF_ORDER_SYNC_20260101_2", trades.get(2).get("PF_BATCH_ID"));
		assertEquals(3, TestHome.query("select * from tf_b_trade_svc where service_id=15").size());

		assertArrayEquals(new String[0], new File(FtpPeers.ftpRoot(), "ordersync").list());
		String[] backup = new File(TestHome.HOME, "work/ordersync/backup").list();
		assertEquals(1, backup.length);
		assertTrue(backup[0], backup[0].startsWith("PF_ORDER_SYNC_20260101_1.zip."));
		assertTrue(new File(String.valueOf(files.get(1).get("FILE_PATH"))).exists());
		assertTrue(OrderSyncFileControlThd.isFLOW_CTRL_TAG());
	}

	@Test
	public void zipsOnTheSecondSourceAreCollectedWhenTheFirstIsEmpty() throws Exception {
		TestHome.init();
		FtpPeers.configure("OrderSyncEmptyFtp", "FTP");
		TestHome.config("OrderSyncEmptyFtp", "RemotePaths", "/ordersync_empty/");
		FtpPeers.configure("OrderSyncFtp2", "FTP");
		TestHome.config("OrderSyncFtp2", "RemotePaths", "/ordersync2/");
		TestHome.config("OrderSyncFtp2", "LocalPath", "work/ordersync/in2");
		TestHome.config("OrderSyncTwo", "CollectSource", "OrderSyncEmptyFtp", "OrderSyncFtp2");
		ConfigManager.getInstance().reload();
		new File(FtpPeers.ftpRoot(), "ordersync_empty").mkdirs();
		FtpPeers.put(FtpPeers.ftpRoot(), "ordersync2/PF_ORDER_SYNC_20260301_1.zip", new byte[] { 1 });
		OrderSyncFileCollectProcessor collector = new OrderSyncFileCollectProcessor();
		Field busiType = OrderSyncFileCollectProcessor.class.getDeclaredField("busiType");
		busiType.setAccessible(true);
		busiType.set(collector, "OrderSyncTwo");
		List<OrderFileVo> got = collector.collectOrderFile();
		assertEquals(1, got.size());
		assertEquals("PF_ORDER_SYNC_20260301_1", got.get(0).getFile_name());
	}

	@Test
	public void zipsWithAnEmptyRecordAtAChunkBoundaryAreCounted() throws Exception {
		TestHome.init();
		// the first 2048-char chunk ends with a delimiter and the next one starts with one
		char[] spaces = new char[2031];
		java.util.Arrays.fill(spaces, ' ');
		String text = "PF_ORDER_SYNC_3\u0001" + new String(spaces) + "\u0001\u0001 ";
		File zip = new File(TestHome.HOME, "work/PF_ORDER_SYNC_20261231_9.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("PF_ORDER_SYNC_20261231_9"));
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		OrderFileVo ofv = new OrderFileVo("PF_ORDER_SYNC_20261231_9", zip.getPath(), "0", "");
		OrderSyncFileDistribute distributor = new OrderSyncFileDistribute("OrderSyncBoundary");
		distributor.setOfv(ofv);
		distributor.distribute();
		assertEquals("2", ofv.getState());
		assertEquals(3, ofv.getTotal_num());
	}
}
