/*
 * Starts MoveDataControlThd with its five child move threads, plus OlcomSynMoveControlDataThd.
 * Each test inserts rows in several states and waits until the threads have moved the finished
 * ones. It then checks where each row landed and that rows still in progress stayed. waitGone
 * gives each check a polled window of up to 8 seconds, because the moves run on the threads' 200
 * ms cycles and not in the test's thread.
 */
package com.valvalio.ngpf.thread.movedata;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;

/**
 * MoveDataControlThd starts every move thread named in its ChildThdList; each calls its procedure
 * of the database (ngpf.db.MoveDataProcs), which moves finished rows to history.
 * OlcomSynMoveControlDataThd is not a child: ThreadManager starts it from ThreadList.
 */
public class MoveDataTest {
	/**
	 * Plain class names: start prefixes each with MoveDataControlThd's package to build
	 * ChildThdList, so every entry must name a class in that package.
	 */
	private static final String[] THREADS = { "TradeSubsMoveDataThd", "TradeSubsErr2HisMoveDataThd", "OlcomSynMoveDataThd",
			"SpecialSubsMoveDataThd", "OrderFileMoveDataThd" };

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		TestHome.config("ThreadManager", "ThreadList", MoveDataControlThd.class.getName());
		TestHome.config("ThreadManager", "PreStartThreadList", "MoveDataControlThd");
		String[] names = new String[THREADS.length];
		for (int i = 0; i < THREADS.length; i++) {
			names[i] = MoveDataControlThd.class.getPackage().getName() + "." + THREADS[i];
			TestHome.config(THREADS[i], "SleepTime", "200");
			TestHome.config(THREADS[i], "ScanCount", "10");
		}
		TestHome.config("MoveDataControlThd", "ChildThdList", names);
		TestHome.config("OlcomSynMoveControlDataThd", "SleepTime", "200");
		TestHome.addThread(OlcomSynMoveControlDataThd.class);
		TestHome.startWeb();
	}

	private static int count(String table, String where) throws Exception {
		// Table and condition are pasted into the SQL text, so callers pass literal SQL. The alias
		// C is read as a Number because the driver decides the numeric type.
		return ((Number) TestHome.query("select count(*) c from " + table + " where " + where).get(0).get("C")).intValue();
	}

	/** Waits at most a few seconds for the rows to leave the table. */
	private static void waitGone(String table, String where) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end && count(table, where) > 0) {
			Thread.sleep(100);
		}
		// Run after the loop, this assert turns a timeout into a failure that names the table and
		// condition.
		assertEquals(table + " " + where, 0, count(table, where));
	}

	private static void trade(String table, long id, String status) throws Exception {
		// accept_month comes from the current month of the database clock, and every row gets
		// intf_tag '0' and user_id 10.
		TestHome.exec("insert into " + table + "(trade_id,accept_month,intf_tag,status,user_id) values(?,extract(month from sysdate),'0',?,10)",
				id, status);
	}

	private static void subscribe(String table, String id, String status) throws Exception {
		TestHome.exec("insert into " + table + "(subscribe_id,deal_seq,intf_tag,status,user_id) values(?,'1','0',?,10)", id, status);
	}

	@Test
	public void answeredTradesMoveToHistoryOrErrors() throws Exception {
		// In this test status picks the destination: '5' goes to history, '9' goes to the error
		// tables, and an _ERR row with '8' goes on to history.
		subscribe("TI_C_SUBSCRIBE", "9101", "5");
		subscribe("TI_C_SUBSCRIBE", "9102", "9");
		subscribe("TI_C_SUBSCRIBE_ERR", "9104", "8");
		trade("TF_B_TRADE", 9101L, "5");
		trade("TF_B_TRADE", 9102L, "9");
		// Status '4' is not finished, so trade 9103 must stay in TF_B_TRADE.
		trade("TF_B_TRADE", 9103L, "4");
		trade("TF_B_TRADE_ERR", 9104L, "8");

		waitGone("TF_B_TRADE", "trade_id in (9101,9102)");
		waitGone("TF_B_TRADE_ERR", "trade_id=9104");
		// The subscribes get no wait of their own; they are checked only after the trades have
		// left.
		assertEquals(0, count("TI_C_SUBSCRIBE", "subscribe_id in ('9101','9102')"));
		assertEquals(1, count("TF_BH_TRADE", "trade_id=9101 and status='5'"));
		assertEquals(1, count("TI_CH_SUBSCRIBE", "subscribe_id='9101'"));
		assertEquals(1, count("TF_B_TRADE_ERR", "trade_id=9102 and status='9'"));
		assertEquals(1, count("TI_C_SUBSCRIBE_ERR", "subscribe_id='9102'"));
		assertEquals(1, count("TF_BH_TRADE", "trade_id=9104"));
		assertEquals(1, count("TI_CH_SUBSCRIBE", "subscribe_id='9104'"));
		assertEquals(1, count("TF_B_TRADE", "trade_id=9103"));
	}

	@Test
	public void handledAndSetAsideWorkOrdersMoveToHistory() throws Exception {
		// Here an order moves when its state is '3' with retdeal_flag '1', or when its state is
		// '8'. O9107, with '3' and '0', must stay.
		TestHome.exec("insert into ti_c_olcomorder(order_id,trade_id,state,retdeal_flag,user_id) values('O9105','9105','3','1',10)");
		TestHome.exec("insert into ti_c_olcomorder(order_id,trade_id,state,retdeal_flag,user_id) values('O9106','9106','8','0',10)");
		TestHome.exec("insert into ti_c_olcomorder(order_id,trade_id,state,retdeal_flag,user_id) values('O9107','9107','3','0',10)");
		// This sub row belongs to P9105, so it is expected to follow its parent into
		// TL_BH_IBPLAT_SYN_SUB.
		TestHome.exec("insert into tl_b_ibplat_syn_sub(plat_syn_id,accept_month,info_code,seq,info_value) values('P9105',1,'A',0,'a')");
		TestHome.exec("insert into tl_b_ibplat_syn(plat_syn_id,subscribe_id,deal_state,user_id) values('P9105','9105','30',10)");
		TestHome.exec("insert into tl_b_ibplat_syn(plat_syn_id,subscribe_id,deal_state,user_id) values('P9106','9106','88',10)");
		TestHome.exec("insert into tl_b_ibplat_syn(plat_syn_id,subscribe_id,deal_state,user_id) values('P9107','9107','20',10)");

		waitGone("TI_C_OLCOMORDER", "order_id in ('O9105','O9106')");
		waitGone("TL_B_IBPLAT_SYN", "plat_syn_id in ('P9105','P9106')");
		assertEquals(2, count("TI_CH_OLCOMORDER", "order_id in ('O9105','O9106')"));
		assertEquals(2, count("TL_BH_IBPLAT_SYN", "plat_syn_id in ('P9105','P9106')"));
		assertEquals(1, count("TL_BH_IBPLAT_SYN_SUB", "plat_syn_id='P9105'"));
		assertEquals(0, count("TL_B_IBPLAT_SYN_SUB", "plat_syn_id='P9105'"));
		assertEquals(1, count("TI_C_OLCOMORDER", "order_id='O9107'"));
		assertEquals(1, count("TL_B_IBPLAT_SYN", "plat_syn_id='P9107'"));
	}

	@Test
	public void answeredSpecialChannelSubscribesAndFinishedOrderFilesMoveToHistory() throws Exception {
		// GREEN status '9' and LPF status '5' both end in TI_CH_SUBSCRIBE, while LPF status '2'
		// stays.
		subscribe("TI_C_SUBSCRIBE_GREEN", "9108", "9");
		subscribe("TI_C_SUBSCRIBE_LPF", "9109", "5");
		subscribe("TI_C_SUBSCRIBE_LPF", "9110", "2");
		// Order files with state '2' move to TF_BH_ORDERFILE, and state '1' stays.
		TestHome.exec("insert into tf_b_orderfile(ibsysid,file_name,state) values('F9111','B9111','2')");
		TestHome.exec("insert into tf_b_orderfile(ibsysid,file_name,state) values('F9112','B9112','1')");

		waitGone("TI_C_SUBSCRIBE_GREEN", "subscribe_id='9108'");
		waitGone("TI_C_SUBSCRIBE_LPF", "subscribe_id='9109'");
		waitGone("TF_B_ORDERFILE", "ibsysid='F9111'");
		assertEquals(2, count("TI_CH_SUBSCRIBE", "subscribe_id in ('9108','9109')"));
		assertEquals(1, count("TF_BH_ORDERFILE", "ibsysid='F9111'"));
		assertEquals(1, count("TI_C_SUBSCRIBE_LPF", "subscribe_id='9110'"));
		assertEquals(1, count("TF_B_ORDERFILE", "ibsysid='F9112'"));
	}
}
