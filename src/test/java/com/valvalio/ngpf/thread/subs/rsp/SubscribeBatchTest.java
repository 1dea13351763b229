package com.valvalio.ngpf.thread.subs.rsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;

/**
 * Batch answers: SubscribeBatchCommonControlThd starts SubscribeBatchThd and TradeSpecialBatchThd;
 * each batch's answers go to a file under SubscribeBatchThd/localPath, zipped into remotePath.
 */
public class SubscribeBatchTest {
	private static final String LOCAL = TestHome.HOME + "work/rsp/local/";
	private static final String REMOTE = TestHome.HOME + "work/rsp/remote/";

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		TestHome.config("ThreadManager", "ThreadList", SubscribeBatchCommonControlThd.class.getName());
		TestHome.config("ThreadManager", "PreStartThreadList", "SubscribeBatchCommonControlThd");
		TestHome.config("SubscribeBatchThd", "SleepTime", "200");
		TestHome.config("SubscribeBatchThd", "ScanCount", "100");
		TestHome.config("TradeSpecialBatchThd", "SleepTime", "200");
		TestHome.config("SubscribeBatchThd", "localPath", LOCAL);
		TestHome.config("SubscribeBatchThd", "remotePath", REMOTE);
		TestHome.startWeb();
	}

	/** The answer file of a batch and the text of its zipped copy, waited for at most a few seconds. */
	private static String[] waitFiles(String batchId) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			File[] zips = new File(REMOTE).listFiles();
			for (File zip : zips == null ? new File[0] : zips) {
				if (zip.getName().startsWith(batchId + "_RSP_") && zip.getName().endsWith(".zip")) {
					File local = new File(LOCAL, zip.getName().substring(0, zip.getName().length() - 4));
					ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
					try {
						ByteArrayOutputStream text = new ByteArrayOutputStream();
						for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
							byte[] buf = new byte[4096];
							for (int n; (n = in.read(buf)) > 0;) {
								text.write(buf, 0, n);
							}
						}
						if (text.size() > 0) {
							return new String[] { local.exists() ? local.getName() : null, text.toString("GB2312") };
						}
					} finally {
						in.close();
					}
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void batchAnswerIsWrittenAndZipped() throws Exception {
		SimpleDateFormat clock = new SimpleDateFormat("yyyyMMddHHmmss");
		String before = clock.format(new Date());
		TestHome.exec("insert into tf_b_orderfile(ibsysid,file_name,state,done_num) values('F9001','B9001','2',2)");
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,status,batch_tag,pf_batch_id,user_id,order_id) "
				+ "values(9001,extract(month from sysdate),'0','4','1','B9001',10,77)");
		// two result sets of the subscribe naming the same attribute: the later one is answered
		TestHome.exec("insert into ti_c_param_rslt(ibsysid,exec_month,tag,seq,subscribe_id,deal_seq,param_value) "
				+ "values('90011',extract(month from sysdate),'101',0,'9001','1','{\"ACCOUNT\":[\"first\"]}')");
		TestHome.exec("insert into ti_c_param_rslt(ibsysid,exec_month,tag,seq,subscribe_id,deal_seq,param_value) "
				+ "values('90012',extract(month from sysdate),'101',0,'9001','1','{\"ACCOUNT\":[\"second\"],\"PWD\":[\"pw\"]}')");
		TestHome.exec("insert into ti_c_subscribe(subscribe_id,deal_seq,user_partition,intf_tag,status,need_rspcrm,batch_tag,"
				+ "flow_id,user_id,exec_month,accept_month,result_tag,error_desc,trade_accept_date) values('9001','1',10,'0','2',"
				+ "'1','1','QF09',10,extract(month from sysdate),extract(month from sysdate),'1','success',sysdate)");

		String[] files = waitFiles("B9001");
		String after = clock.format(new Date());
		assertNotNull("no answer file", files);
		// the head's time is on the 24-hour clock, between the rows going in and the file coming out
		String time = files[1].substring(0, 14);
		assertTrue(before + " " + time + " " + after, time.compareTo(before) >= 0 && time.compareTo(after) <= 0);
		assertNotNull("answer file not kept in localPath", files[0]);
		assertTrue(files[1], files[1].startsWith(files[1].substring(0, 14) + "_2\u0001"));
		assertTrue(files[1], files[1].contains("9001"));
		assertTrue(files[1], files[1].contains("second") && files[1].contains("pw"));
		assertFalse(files[1], files[1].contains("first"));
		// the rows are marked once the file is out
		TestHome.await(1, "select * from tf_b_trade where trade_id=9001 and status='5'");
		TestHome.await(1, "select * from ti_c_subscribe where subscribe_id='9001' and status='5'");
		assertEquals(1, TestHome.await(1, "select * from tf_b_trade_rsp where subscribe_id='9001'").size());
	}

	@Test
	public void batchTradeWithoutSubscribesIsAnsweredInAFile() throws Exception {
		TestHome.exec("insert into tf_b_orderfile(ibsysid,file_name,state,done_num) values('F9002','B9002','2',1)");
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,status,batch_tag,pf_batch_id,user_id,order_id,exec_desc) "
				+ "values(9002,extract(month from sysdate),'0','3','1','B9002',10,77,'no product')");

		String[] files = waitFiles("B9002");
		assertNotNull("no answer file", files);
		assertTrue(files[1], files[1].contains("no product"));
		TestHome.await(1, "select * from tf_b_trade where trade_id=9002 and status='9'");
	}
}
