/*
 * Drives the trade pipeline from tf_b_trade rows to the ti_c_* interface tables. startServer
 * writes the thread configuration plus the match, filter, switch-office and parameter-definition
 * rows, and only then calls startWeb. After that, TradeReadySinCtrlThd fetches and deals data type
 * 0 trades, while TradeReadyBatchCtrlThd only fetches data type 1 trades for channel 1 of 2. The
 * server threads deal asynchronously, so tests poll through finalTrade or status. Some tests
 * bypass the threads and call TradePool, TradeFetchProcessor or escape classes directly. All tests
 * share one server and database, so each test uses its own trade and user ids.
 */
package com.valvalio.ngpf.thread.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.ngpf.thread.trade.escape.bbss.BbssOdrProdchangeEscape;
import com.valvalio.ngpf.thread.trade.escape.cntrx.*;
import com.valvalio.ngpf.thread.trade.escape.cntrx.shxi.CntrxMembServEscape;
import com.valvalio.ngpf.thread.trade.escape.iagw.IagwParamEscape;
import com.valvalio.ngpf.thread.trade.escape.musc.*;
import com.valvalio.ngpf.thread.trade.escape.padc.PadcParamEscape;
import com.valvalio.ngpf.vo.trade.*;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.thread.MULTIDoJobThd;

/**
 * The trade threads as the server starts them: TradeReadySinCtrlThd (data type 0) fetches and
 * deals, TradeReadyBatchCtrlThd (data type 1) only fetches, into a pool that serves channel 1 of 2.
 * Trades and their ledger rows are inserted by hand, then the tables are polled.
 */
public class TradePipelineTest {
	/**
	 * Package prefix for the class names written into thread config and definition rows.
	 */
	private static final String P = "com.valvalio.ngpf.thread.trade.";
	/**
	 * Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, the value every inserted row takes
	 * as accept_month or exec_month.
	 */
	private static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;
	/**
	 * One day in milliseconds (86,400,000). The L suffix keeps the product and later multiples
	 * such as 10 * DAY in long arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@BeforeClass
	public static void startServer() throws Exception {
		// ThreadList takes full class names, while PreStartThreadList refers to the same threads
		// by simple name.
		TestHome.config("ThreadManager", "ThreadList", P + "TradeReadySinCtrlThd", P + "TradeReadyBatchCtrlThd");
		TestHome.config("ThreadManager", "PreStartThreadList", "TradeReadySinCtrlThd", "TradeReadyBatchCtrlThd");
		// A short sleep lets the threads pick up inserted trades well inside the 15-second polling
		// windows below.
		TestHome.config("TradeFetchThd", "SleepTime", "200");
		TestHome.config("TradeDealThd", "SleepTime", "200");
		// The batch controller's only child is TradeFetchThd, so the data type 1 trades it fetches
		// stay at status 1 and are never dealt further, which the batch test relies on.
		TestHome.config("TradeReadyBatchCtrlThd", "ChildThdList", P + "TradeFetchThd");
		TestHome.config("TradeReadyBatchCtrlThd", "TradePoolConfig", "TradeBatchPoolConfig");
		// With two channels and only channel 1 served, user 7001 (7001 mod 2 = 1) is fetched and
		// user 7002 (mod 2 = 0) is not.
		TestHome.config("TradeBatchPoolConfig", "ChannelCount", "2");
		TestHome.config("TradeBatchPoolConfig", "ChannelList", "1");
		// a pool full after one trade, whose fetch gives up at once
		TestHome.config("TradeCutPoolConfig", "ChannelCount", "1");
		TestHome.config("TradeCutPoolConfig", "ChannelList", "0");
		TestHome.config("TradeCutPoolConfig", "PoolMaxSize", "1");
		TestHome.config("TradeCutPoolConfig", "InsertSize", "1");
		TestHome.config("TradeCutPoolConfig", "FetchTimeLimit", "0");
		// flow templates, green/LPF filters, switch office, parameter match and definitions
		TestHome.exec("insert into td_m_flow_match(flow_seq,flow_type,flow_id,subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,cancel_tag,schedule_tag,data_type,match_condition) values(1,'1','Quick_Test','10','Z','Z','Z','Z','Z','Z','Z','true')");
		TestHome.exec("insert into td_m_flow_match(flow_seq,flow_type,flow_id,subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,cancel_tag,schedule_tag,data_type,match_condition) values(99,'1','Quick_Default','Z','Z','Z','Z','Z','Z','Z','Z','true')");
		// greenAndLpf expects trade type 20 to get target_subs 1 in the green table through filter
		// type 1, and type 30 to get target_subs 2 in the LPF table through filter type 2.
		TestHome.exec("insert into td_m_greenfilter(filter_seq,filter_type,subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,cancel_tag,data_type,match_condition) values(1,'1','20','Z','Z','Z','Z','Z','Z','true')");
		TestHome.exec("insert into td_m_greenfilter(filter_seq,filter_type,subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,cancel_tag,data_type,match_condition) values(2,'2','30','Z','Z','Z','Z','Z','Z','true')");
		// The serial range covers the numbers trade() builds, for example user 5001 gives
		// "1390000" + 5001 = 13900005001, so ti_c_svc is expected to carry SW01.
		TestHome.exec("insert into td_m_moffice(eparchy_code,moffice_id,switch_id,switch_type_code,serialnumber_s,serialnumber_e) values('0731','MO1','SW01','3','13900000000','13999999999')");
		// TRADE_10 serves busi id 10 at trade level, and SVC_9 serves service 9 with its service
		// list read from TF_B_TRADE_SVC. Both go through CommonParamTranslator.
		TestHome.exec("insert into td_m_param_match(definition_id,busi_id,busi_type,class_name) values('TRADE_10','10','1','" + P + "translator.CommonParamTranslator')");
		TestHome.exec("insert into td_m_param_match(definition_id,busi_id,busi_type,class_name,svc_name_list) values('SVC_9','9','2','" + P + "translator.CommonParamTranslator','TF_B_TRADE_SVC')");
		// CMD is filled through escp_id OPEN, and newOpen asserts "OPEN" in the param value.
		TestHome.exec("insert into td_m_param_definition(definition_id,buffer_name,seq,is_root,childseq,is_multi,is_create,pre_tag,trans_type,escp_id) values('TRADE_10','CMD',1,'1',0,'0','1','0','1','OPEN')");
		// MSISDN is taken from TF_B_TRADE.SERIAL_NUMBER, which is why 13900005001 is expected in
		// the param of trade 1001.
		TestHome.exec("insert into td_m_param_definition(definition_id,buffer_name,seq,is_root,childseq,is_multi,is_create,pre_tag,trans_type,table_name_list,table_column) values('TRADE_10','MSISDN',2,'1',0,'0','1','0','0','TF_B_TRADE','SERIAL_NUMBER')");
		// RING_CODE is produced by S000GCF4Escape from the svc and attr tables, and the escape
		// test expects both RING_CODE and the attribute value RING01.
		TestHome.exec("insert into td_m_param_definition(definition_id,buffer_name,seq,is_root,childseq,is_multi,is_create,pre_tag,trans_type,table_name_list,escp_id) values('SVC_9','RING_CODE',1,'1',0,'0','1','0','3','TF_B_TRADE_SVC;TF_B_TRADE_ATTR','" + P + "escape.svc.S000GCF4Escape')");
		// Called last so that the threads start only once every config value and definition row is
		// present.
		TestHome.startWeb();
	}

	/**
	 * The order id equals the trade id. target_subs is '0' only for status 4 and null otherwise,
	 * matching what a dealt trade carries in newOpen, so originals inserted at status 4 look
	 * already dealt to the main table.
	 */
	private static void trade(long tradeId, String intfTag, String status, String dataType, long userId, int tradeType,
			String intfId) throws Exception {
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,status,data_type,order_id,trade_type_code,priority,user_id,serial_number,eparchy_code,product_id,in_mode_code,cancel_tag,exec_time,accept_date,intf_id,relation_type,flow_state,target_subs) "
				+ "values(?,?,?,?,?,?,?,10,?,?,'0731',1,'0','0',sysdate,sysdate,?,'0','0',?)",
				tradeId, MONTH, intfTag, status, dataType, tradeId, tradeType, userId, "1390000" + (userId % 10000), intfId,
				"4".equals(status) ? "0" : null);
	}

	/**
	 * start and end bound the service; futureService uses both dates lying in the future to get
	 * two subscribes.
	 */
	private static void svc(long tradeId, String intfTag, long userId, int serviceId, long instId, Timestamp start,
			Timestamp end) throws Exception {
		TestHome.exec("insert into tf_b_trade_svc(trade_id,intf_tag,accept_month,user_id,service_id,inst_id,modify_tag,oper_code,start_date,end_date) values(?,?,?,?,?,?,'0','0',?,?)",
				tradeId, intfTag, MONTH, userId, serviceId, instId, start, end);
	}

	/**
	 * Adds a millisecond offset to now, so a negative offset lies in the past, for example
	 * at(-DAY) is one day ago.
	 */
	private static Timestamp at(long offset) {
		return new Timestamp(System.currentTimeMillis() + offset);
	}

	private static final Timestamp FOREVER = Timestamp.valueOf("2099-12-31 23:59:59");

	/** Polls the trade until its status leaves 0 and 1; fails after a few seconds. */
	private static Map<String, Object> finalTrade(long tradeId, String intfTag) throws Exception {
		// The loop polls every 100 ms for up to 15 s and returns only when exactly one row exists
		// for the (trade_id, intf_tag) pair.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			List<Map<String, Object>> rows = TestHome.query("select * from tf_b_trade where trade_id=? and intf_tag=?", tradeId, intfTag);
			if (rows.size() == 1 && !"0".equals(rows.get(0).get("STATUS")) && !"1".equals(rows.get(0).get("STATUS"))) {
				return rows.get(0);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("trade " + tradeId + " not dealt");
	}

	private static String status(long tradeId, String intfTag) throws Exception {
		// Uses get(0), so it throws instead of returning null when the row is missing.
		return (String) TestHome.query("select status from tf_b_trade where trade_id=? and intf_tag=?", tradeId, intfTag).get(0).get("STATUS");
	}

	@Test
	public void batchFetchTakesOnlyTheTradesOfItsChannels() throws Exception {
		// Both trades are data type 1, so only the batch controller's fetcher can take them.
		trade(7001, "0", "0", "1", 7001, 10, "");
		trade(7002, "0", "0", "1", 7002, 10, "");
		long end = System.currentTimeMillis() + 15000;
		while (!"1".equals(status(7001, "0")) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals("1", status(7001, "0"));
		// Waits a further second after 7001 moves on, giving the fetcher time to take 7002 wrongly
		// before asserting it is still 0.
		Thread.sleep(1000);
		assertEquals("0", status(7002, "0"));
	}

	@Test
	public void poolPutsEachTradeInChannelUserIdModCount() throws Exception {
		// Uses the default TradePoolConfig, which this class does not set and which is expected to
		// give four channels.
		TradePool pool = new TradePool("TradePoolConfig");
		assertEquals(4, pool.getChannelCount());
		List<TradeVo> list = new ArrayList<TradeVo>();
		// Users 8 to 15 fall two per channel under user_id mod 4, for example channel 0 gets 8 and
		// 12.
		for (long u = 8; u < 16; u++) {
			TradeVo vo = new TradeVo();
			vo.setTrade_id(u);
			vo.setUser_id(u);
			vo.setIntf_tag("0");
			vo.setExec_time(at(0));
			list.add(vo);
		}
		// a trade inserted twice is held and counted once
		list.add(list.get(0));
		// Nine entries go in, but with the duplicate counted once each channel yields 2, making 8
		// in total.
		pool.insert(list);
		for (int ch = 0; ch < 4; ch++) {
			List<TradeVo> got = pool.fetch(ch);
			assertEquals(2, got.size());
			for (TradeVo vo : got) {
				assertEquals(ch, vo.getUser_id() % 4);
			}
		}
		// The size reaching 0 shows that fetch removes what it returns.
		assertEquals(0, pool.size());
	}

	@Test
	public void firstPassCutShortByAFullPoolIsReadAgainUntilItsTradesAreAllTaken() throws Exception {
		for (long id = 7101; id <= 7103; id++) {
			// Three trades of data type 7 already at status 1, which the fetch processor built for
			// data type 7 below reads.
			trade(id, "0", "1", "7", id, 10, "");
		}
		TradePool pool = new TradePool("TradeCutPoolConfig");
		// The MULTIDoJobThd supplies the sleep time and the exit flag that end fetch.process.
		MULTIDoJobThd thd = new MULTIDoJobThd();
		thd.setSleepTime(10);
		TradeFetchProcessor fetch = new TradeFetchProcessor(pool, "7");
		fetch.setMultiIDoJobThd(thd);
		// process loops until the exit flag is set, so it runs on its own thread while this one
		// drains the pool.
		Thread t = new Thread(() -> {
			try {
				fetch.process();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		// dealing each trade taken from the pool, as the deal threads do
		Set<Long> taken = new TreeSet<Long>();
		long end = System.currentTimeMillis() + 10000;
		// Because the pool holds one trade, all three can be taken only if the fetcher reads again
		// after a cut-short pass. Setting each taken trade to 4 plays the deal thread; the limit
		// is 10 s.
		while (t.isAlive() && System.currentTimeMillis() < end) {
			for (TradeVo vo : pool.fetch(0)) {
				taken.add(vo.getTrade_id());
				TestHome.exec("update tf_b_trade set status='4' where trade_id=?", vo.getTrade_id());
			}
			Thread.sleep(20);
		}
		// The thread is joined before the final drain, so a trade inserted just before exit is
		// still counted.
		thd.setIsExit(true);
		t.join();
		for (TradeVo vo : pool.fetch(0)) {
			taken.add(vo.getTrade_id());
		}
		// The TreeSet sorts the ids, so the string comparison does not depend on the order they
		// were taken in.
		assertEquals("[7101, 7102, 7103]", taken.toString());
	}

	@Test
	public void newOpenTradeBecomesSubscribeWithServiceResourceAndParams() throws Exception {
		// intf_id lists the ledger tables read for this trade, here the svc and res rows inserted
		// next.
		trade(1001, "0", "0", "0", 5001, 10, "TF_B_TRADE_SVC,TF_B_TRADE_RES");
		svc(1001, "0", 5001, 100, 7100, at(-DAY), FOREVER);
		// The resource row carries the IMSI that the test expects to be copied onto the ti_c_svc
		// row.
		TestHome.exec("insert into tf_b_trade_res(trade_id,intf_tag,accept_month,user_id,res_type_code,res_code,imsi,modify_tag,start_date,end_date) values(1001,'0',?,5001,'1','8986001','460001234567890','0',?,?)",
				MONTH, at(-DAY), FOREVER);
		Map<String, Object> t = finalTrade(1001, "0");
		assertEquals("4", t.get("STATUS"));
		assertEquals("0", t.get("TARGET_SUBS"));
		List<Map<String, Object>> subs = TestHome.query("select * from ti_c_subscribe where subscribe_id='1001'");
		assertEquals(1, subs.size());
		// An intf_tag 0 trade gives deal_seq A01. The change (intf 1) and cancel (intf 2) tests
		// below expect B01 and C01.
		assertEquals("A01", subs.get(0).get("DEAL_SEQ"));
		assertEquals("Quick_Test", subs.get(0).get("FLOW_ID"));
		List<Map<String, Object>> svcs = TestHome.query("select * from ti_c_svc where subscribe_id='1001'");
		assertEquals(1, svcs.size());
		assertEquals("SW01", svcs.get(0).get("SWITCH_ID"));
		assertEquals("460001234567890", svcs.get(0).get("IMSI"));
		assertEquals(1, TestHome.query("select * from ti_c_resource where subscribe_id='1001'").size());
		// The param row is keyed by subscribe id plus deal seq, here 1001A01.
		String param = (String) TestHome.query("select param_value from ti_c_param where ibsysid='1001A01'").get(0).get("PARAM_VALUE");
		assertTrue(param, param.contains("OPEN") && param.contains("13900005001") && param.contains("SW01"));
	}

	@Test
	public void escapeNamedByADefinitionRowWritesTheServiceAttribute() throws Exception {
		trade(1101, "0", "0", "0", 5101, 10, "TF_B_TRADE_SVC,TF_B_TRADE_ATTR");
		// Service 9 matches SVC_9, and the attr row's rela_inst_id 7101 ties it to this service's
		// inst_id.
		svc(1101, "0", 5101, 9, 7101, at(-DAY), FOREVER);
		TestHome.exec("insert into tf_b_trade_attr(trade_id,intf_tag,accept_month,user_id,inst_type,inst_id,rela_inst_id,attr_code,attr_value,modify_tag) values(1101,'0',?,5101,'S',7101,7101,'RING','RING01','0')",
				MONTH);
		assertEquals("4", finalTrade(1101, "0").get("STATUS"));
		// The param is found through the svc row's ibsysid, not through the subscribe's.
		String ibsysid = (String) TestHome.query("select ibsysid from ti_c_svc where subscribe_id='1101'").get(0).get("IBSYSID");
		String param = (String) TestHome.query("select param_value from ti_c_param where ibsysid=?", ibsysid).get(0).get("PARAM_VALUE");
		assertTrue(param, param.contains("RING_CODE") && param.contains("RING01"));
	}

	@Test
	public void futureServiceIsSplitIntoStartAndEndSubscribes() throws Exception {
		// Both times are cut to whole seconds (yyyy-mm-dd hh:mm:ss is 19 characters) before
		// insert, so the EXEC_TIME assertions compare equal values.
		Timestamp start = Timestamp.valueOf(at(2 * DAY).toString().substring(0, 19));
		Timestamp end = Timestamp.valueOf(at(10 * DAY).toString().substring(0, 19));
		trade(1201, "0", "0", "0", 5201, 10, "TF_B_TRADE_SVC");
		svc(1201, "0", 5201, 100, 7201, start, end);
		// A service starting in 2 days and ending in 10 is expected to give A01, scheduled at the
		// start with schedule_tag 1, and A02 at the end with cancel_tag 2, each with its own svc
		// row.
		assertEquals("4", finalTrade(1201, "0").get("STATUS"));
		List<Map<String, Object>> subs = TestHome.query("select * from ti_c_subscribe where subscribe_id='1201' order by deal_seq");
		assertEquals(2, subs.size());
		assertEquals("A01", subs.get(0).get("DEAL_SEQ"));
		assertEquals(start, subs.get(0).get("EXEC_TIME"));
		assertEquals("1", subs.get(0).get("SCHEDULE_TAG"));
		assertEquals("A02", subs.get(1).get("DEAL_SEQ"));
		assertEquals(end, subs.get(1).get("EXEC_TIME"));
		assertEquals("2", subs.get(1).get("CANCEL_TAG"));
		List<Map<String, Object>> svcs = TestHome.query("select deal_seq from ti_c_svc where subscribe_id='1201' order by deal_seq");
		assertEquals(2, svcs.size());
		assertEquals("A01", svcs.get(0).get("DEAL_SEQ"));
		assertEquals("A02", svcs.get(1).get("DEAL_SEQ"));
	}

	@Test
	public void greenAndLpfTradesGoToTheirOwnTables() throws Exception {
		// Trade types 20 and 30 hit green filter 1 and filter 2 respectively.
		trade(1301, "0", "0", "0", 5301, 20, "");
		trade(1302, "0", "0", "0", 5302, 30, "");
		assertEquals("1", finalTrade(1301, "0").get("TARGET_SUBS"));
		assertEquals("2", finalTrade(1302, "0").get("TARGET_SUBS"));
		assertEquals(1, TestHome.query("select * from ti_c_subscribe_green where subscribe_id='1301'").size());
		assertEquals(1, TestHome.query("select * from ti_c_subscribe_lpf where subscribe_id='1302'").size());
		assertEquals(0, TestHome.query("select * from ti_c_subscribe where subscribe_id in ('1301','1302')").size());
	}

	@Test
	public void changeTradeRetiresTheUnexecutedOriginal() throws Exception {
		// The original intf 0 trade is at status 4 with an A01 subscribe still at status 0. The
		// change trade reuses trade_id 2001 with intf_tag 1.
		trade(2001, "0", "4", "0", 5401, 10, "");
		TestHome.exec("insert into ti_c_subscribe(subscribe_id,deal_seq,user_partition,intf_tag,status,exec_month,exec_time,user_id,cancel_tag,flow_id) values('2001','A01',5401,'0','0',?,sysdate,5401,'0','Quick_Test')",
				MONTH);
		trade(2001, "1", "0", "0", 5401, 10, "TF_B_TRADE_SVC");
		svc(2001, "1", 5401, 100, 7401, at(-DAY), FOREVER);
		assertEquals("4", finalTrade(2001, "1").get("STATUS"));
		// Both the original trade and its subscribe are expected at 5, with the asserted reason
		// text in rsrv_str1.
		assertEquals("5", status(2001, "0"));
		Map<String, Object> orig = TestHome.query("select * from ti_c_subscribe where subscribe_id='2001' and deal_seq='A01'").get(0);
		assertEquals("5", orig.get("STATUS"));
		assertEquals("就绪变更单时，原订单未执行", orig.get("RSRV_STR1"));
		Map<String, Object> change = TestHome.query("select * from ti_c_subscribe where subscribe_id='2001' and deal_seq='B01'").get(0);
		assertEquals("1", change.get("INTF_TAG"));
		assertEquals(1, TestHome.query("select * from ti_c_svc where subscribe_id='2001' and deal_seq='B01'").size());
	}

	@Test
	public void cancelTradeCopiesTheExecutedOriginalAndItsUserServices() throws Exception {
		// Here the original subscribe is already at status 2 and has a svc row plus user svc and
		// svcstate rows tagged intf 0, all of which the cancel is expected to copy under intf_tag
		// 2.
		trade(3001, "0", "4", "0", 5501, 10, "");
		TestHome.exec("insert into ti_c_subscribe(subscribe_id,deal_seq,user_partition,intf_tag,status,exec_month,exec_time,user_id,cancel_tag,flow_id) values('3001','A01',5501,'0','2',?,sysdate,5501,'0','Quick_Test')",
				MONTH);
		TestHome.exec("insert into ti_c_svc(ibsysid,exec_month,subscribe_id,deal_seq,service_id,modify_tag,user_id) values('S3001',?,'3001','A01',100,'0',5501)", MONTH);
		TestHome.exec("insert into tf_f_user_svc(trade_id,accept_month,intf_tag,user_id,service_id,start_date,end_date) values(3001,?,'0',5501,100,sysdate,?)", MONTH, FOREVER);
		TestHome.exec("insert into tf_f_user_svcstate(trade_id,accept_month,intf_tag,user_id,service_id,state_code,start_date,end_date) values(3001,?,'0',5501,100,'0',sysdate,?)", MONTH, FOREVER);
		trade(3001, "2", "0", "0", 5501, 10, "");
		assertEquals("4", finalTrade(3001, "2").get("STATUS"));
		assertEquals("5", status(3001, "0"));
		Map<String, Object> copy = TestHome.query("select * from ti_c_subscribe where subscribe_id='3001' and deal_seq='C01'").get(0);
		assertEquals("2", copy.get("INTF_TAG"));
		assertEquals("0", copy.get("STATUS"));
		assertEquals(1, TestHome.query("select * from ti_c_svc where subscribe_id='3001' and deal_seq='C01' and service_id=100").size());
		assertEquals(1, TestHome.query("select * from tf_f_user_svc where trade_id=3001 and intf_tag='2'").size());
		assertEquals(1, TestHome.query("select * from tf_f_user_svcstate where trade_id=3001 and intf_tag='2'").size());
	}

	@Test
	public void cancelWithoutOriginalTradeEndsAtStatus3WithItsReason() throws Exception {
		// A cancel trade with no intf 0 original is expected to stop at status 3 with the asserted
		// text in exec_desc.
		trade(4001, "2", "0", "0", 5601, 10, "");
		Map<String, Object> t = finalTrade(4001, "2");
		assertEquals("3", t.get("STATUS"));
		assertTrue((String) t.get("EXEC_DESC"), ((String) t.get("EXEC_DESC")).contains("无原订单"));
	}

	/**
	 * Builds an attribute row for the escape tests, which call escapes directly with a BML output
	 * and a DataContext input.
	 */
	private static TradeAttrVo attr(String type, String code, String value) {
		TradeAttrVo vo = new TradeAttrVo();
		vo.setInst_type(type);
		vo.setAttr_code(code);
		vo.setAttr_value(value);
		return vo;
	}

	/**
	 * Builds a TradeOtherVo tagged CNTRX, which the cntrx escapes read for str9, str11 and the
	 * modify tag.
	 */
	private static TradeOtherVo cntrx(String str9, String str11, String modifyTag) {
		TradeOtherVo vo = new TradeOtherVo();
		vo.setRsrv_value_code("CNTRX");
		vo.setRsrv_str9(str9);
		vo.setRsrv_str11(str11);
		vo.setModify_tag(modifyTag);
		return vo;
	}

	@Test
	public void escapesKeepTheirCodeAndValueListsAligned() throws Exception {
		DataContext dc = new DataContext();
		// The test expects the ONCEFEE_B row's value, 2, at index 0 of the prodchange charge
		// values.
		dc.put("LIST_TF_B_TRADE_ATTR", Arrays.asList(attr("S", "FEE_A", "1"), attr("S", "ONCEFEE_B", "2")));
		BML bml = new BML();
		new BbssOdrProdchangeEscape().escape(bml, null, dc, null);
		assertEquals("2", bml.BgetBML("BBSS_ODR_PRODCHANGE", 0).Bget("BBSS_ODR_PC_PCHARGEVALUE", 0));
		// BGUserNum has an empty value, so the expected name and amount come from BGFixUserNum.
		dc.put("LIST_TF_B_TRADE_ATTR", Arrays.asList(attr("S", "BGUserNum", ""), attr("S", "BGFixUserNum", "5")));
		new CntrxCorpGresEscape().escape(bml = new BML(), null, dc, null);
		assertEquals("BGFixUserNum", bml.Bget("CNTRX_CORP_GRES_NAME", 0));
		assertEquals("5", bml.Bget("CNTRX_CORP_GRES_ASSQ", 0));
		UserAttrVo user = new UserAttrVo();
		user.setAttr_code("BGUserNum");
		user.setAttr_value("10");
		// With no trade attributes left, the escape is expected to fall back to
		// LIST_TF_F_USER_ATTR.
		dc.put("LIST_TF_B_TRADE_ATTR", new ArrayList<TradeAttrVo>());
		dc.put("LIST_TF_F_USER_ATTR", Arrays.asList(user));
		new CntrxCorpGresEscape().escape(bml = new BML(), null, dc, null);
		assertEquals("BGUserNum", bml.Bget("CNTRX_CORP_GRES_NAME", 0));
		assertEquals("10", bml.Bget("CNTRX_CORP_GRES_ASSQ", 0));
		// a parameter code without a value keeps the later codes paired with their own values
		dc.put("LIST_TF_B_TRADE_ATTR", Arrays.asList(attr("S", "X1", ""), attr("S", "X2", "v2")));
		VariableMap vars = new VariableMap();
		// The same TAB_SERV_TYPE is handed to both parameter escapes below.
		vars.put("TAB_SERV_TYPE", "8");
		new IagwParamEscape().escape(bml = new BML(), null, dc, vars);
		assertEquals("X2=v2", bml.Bget("IAGW_PARAM_CODE", 1) + "=" + bml.Bget("IAGW_PARAM_VALUE", 1));
		new PadcParamEscape().escape(bml = new BML(), null, dc, vars);
		assertEquals("X2=v2", bml.Bget("PADC_PARAM_CODE", 1) + "=" + bml.Bget("PADC_PARAM_VALUE", 1));
		// bml is now the one Padc filled, so Padc is expected to write the IAGW value field as
		// well.
		assertEquals("v2", bml.Bget("IAGW_PARAM_VALUE", 1));
		// a discount without a SYNCADC mapping is left out
		TradeDiscntVo discnt = new TradeDiscntVo();
		discnt.setDiscnt_code(9901);
		dc.put("LIST_TF_B_TRADE_DISCNT", Arrays.asList(discnt));
		// With TAB_SERV_TYPE emptied and trade type 2981 set, Iagw reads the discount list
		// instead, and discount 9901 is expected to produce no code.
		vars.put("TAB_SERV_TYPE", "");
		vars.put("TAB_TRADE_TYPE_CODE", "2981");
		new IagwParamEscape().escape(bml = new BML(), null, dc, vars);
		assertEquals(0, bml.Boccur("IAGW_PARAM_CODE"));
	}

	@Test
	public void cntrxEscapesSendOnlyTheRowsTheirRulesTake() throws Exception {
		// Every cntrx escape below writes into the buffer named NUMS on one shared bml, so a
		// single Bcount covers all of them.
		ParamDefinitionVo def = new ParamDefinitionVo();
		def.setBuffer_name("NUMS");
		TradeVo trade = new TradeVo();
		TradeBlackWhiteVo member = new TradeBlackWhiteVo();
		member.setUser_type_code("IB");
		member.setBiz_in_code("1");
		member.setRsrv_str1("1");
		// With rsrv_str1 set to 1 and the CNTRX row's modify tag 2, the black calling escape is
		// expected to write nothing.
		member.setModify_tag("2");
		member.setSerial_number("13900000001");
		DataContext dc = new DataContext();
		dc.put("TF_B_TRADE", trade);
		dc.put("LIST_TF_B_TRADE", Arrays.asList(trade));
		dc.put("LIST_TF_B_TRADE_BLACKWHITE", Arrays.asList(member));
		dc.put("LIST_TF_B_TRADE_OTHER", Arrays.asList(cntrx(null, "03", "2")));
		BML bml = new BML();
		new CntrxCorpBlackCallingEscape().escape(bml, def, dc, null);
		assertEquals(0, bml.Boccur("NUMS"));
		// Clearing rsrv_str1 and switching the CNTRX modify tag to 1 still leaves the black called
		// and ring escapes writing nothing.
		member.setRsrv_str1(null);
		dc.put("LIST_TF_B_TRADE_OTHER", Arrays.asList(cntrx(null, "03", "1")));
		new CntrxCorpBlackCalledEscape().escape(bml, def, dc, null);
		new com.valvalio.ngpf.thread.trade.escape.cntrx.shxi.CntrxMembSerRingServEscape().escape(bml, def, dc, null);
		assertEquals(0, bml.Bcount());
		TradeSvcVo svc = new TradeSvcVo();
		// Adds service 81712 and sets TAB_SERVICE_ID to 8171, after which the membership escape is
		// expected to write ThreePartyService with enable true.
		svc.setService_id(81712);
		svc.setModify_tag("0");
		dc.put("LIST_TF_B_TRADE_SVC", Arrays.asList(svc));
		VariableMap vars = new VariableMap();
		vars.put("TAB_SERVICE_ID", "8171");
		new CntrxMembServEscape().escape(bml, def, dc, vars);
		assertEquals("ThreePartyService=true", bml.Bget("CNTRX_MEMB_SERV_CODE", 0) + "=" + bml.Bget("CNTRX_MEMB_SERV_ENABLE", 0));
	}

	@Test
	public void toneEscapesWriteNothingWhenTheToneDiscountIsNotChosen() throws Exception {
		// Creates the tables the tone escapes query and links package 33000561 to discount 501.
		// Because the trade carries only discount 777 and the user list is empty, nothing should
		// be written.
		TestHome.exec("create table td_b_package_element(package_id varchar(20),element_type_code varchar(1),discnt_code int)");
		TestHome.exec("create table td_b_discnt(discnt_code int,discnt_name varchar(50),rsrv_str1 varchar(20))");
		TestHome.exec("insert into td_b_package_element values('33000561','D',501)");
		TestHome.exec("insert into td_b_discnt values(501,'Tone','5')");
		TradeDiscntVo other = new TradeDiscntVo();
		other.setDiscnt_code(777);
		other.setModify_tag("0");
		DataContext dc = new DataContext();
		dc.put("LIST_TF_B_TRADE_DISCNT", Arrays.asList(other));
		dc.put("LIST_TF_F_USER_DISCNT", new ArrayList<UserDisCntVo>());
		ParamDefinitionVo def = new ParamDefinitionVo();
		def.setBuffer_name("TONE");
		BML bml = new BML();
		new ToneInfoCodeEscape().escape(bml, def, dc, null);
		new ToneInfoValueEscape().escape(bml, def, dc, null);
		assertEquals(0, bml.Bcount());
	}
}
