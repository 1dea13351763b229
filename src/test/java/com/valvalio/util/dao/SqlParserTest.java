/*
 * Checks SqlParser.getParsedSqlPlusDirect, which turns the #join,kind,column# phrases in a query
 * into placeholders and returns the rewritten SQL, the bound names and a map of generated values.
 * It also checks the hand-built channel filter of TradeSvcDao and whether concurrent parses keep
 * their values apart.
 */
package com.valvalio.util.dao;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.valvalio.ngpf.bean.trade.TradeSvcDao;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.util.bml.BML;

/**
 * The #...# phrases of SqlParser: an IN list from every value of a name, the channels of a pool
 * (MOD of the column by the channel count) and the month partitions.
 */
public class SqlParserTest {

	/** The bound values in order, as BaseDao.setParameter takes them: the data first, then the generated ones. */
	private static List<Object> values(BaseTriple<String, String[], Map<String, Object>> t, BML data) {
		List<Object> list = new ArrayList<Object>();
		for (String name : t.getValue2()) {
			Object v = data.BgetObject(name, 0);
			// Each name is looked up at index 0 of the data first. A name with no value there
			// takes its value from the triple's map instead.
			list.add(v != null ? v : t.getValue3().get(name));
		}
		return list;
	}

	@Test
	public void phrasesBecomeInListsOfBoundValues() {
		BML data = new BML();
		data.Bchg("A", 0, "x");
		data.Bchg("STATUS", 0, "0");
		data.Bchg("STATUS", 1, "1");
		data.Bchg("CHANNEL_COUNT", 0, 4);
		data.Bchg("CHANNEL_LIST", 0, Arrays.asList(1, 3));
		BaseTriple<String, String[], Map<String, Object>> t = SqlParser.getParsedSqlPlusDirect(
				"select * from t where a=:A #AND,IN,STATUS# #AND,CHANNEL,user_id# #AND,MONTH,accept_month#", data);
		assertEquals("select * from t where a=? AND STATUS IN (?, ?) AND MOD(user_id, ?) IN (?, ?) AND accept_month IN (?, ?)",
				t.getValue1().replaceAll(" +", " ").trim());
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added. In January this gives now = 1, and the line
		// below gives before = 12.
		int now = cal.get(Calendar.MONTH) + 1;
		cal.add(Calendar.MONTH, -1);
		int before = cal.get(Calendar.MONTH) + 1;
		// The values are :A, then the two STATUS values, then the channel count 4 followed by the
		// channels 1 and 3, and last the previous and current month.
		assertEquals(Arrays.<Object> asList("x", "0", "1", 4, 1, 3, before, now), values(t, data));
		// OR phrases stand apart from their columns as AND phrases do
		t = SqlParser.getParsedSqlPlusDirect("select * from t where 1=0 #OR,IN,STATUS# #OR,CHANNEL,user_id# #OR,MONTH,accept_month#", data);
		assertEquals("select * from t where 1=0 OR STATUS IN (?, ?) OR MOD(user_id, ?) IN (?, ?) OR accept_month IN (?, ?)",
				t.getValue1().replaceAll(" +", " ").trim());
	}

	@Test
	public void allChannelsOfThePoolNeedNoFilter() {
		BML data = new BML();
		data.Bchg("CHANNEL_COUNT", 0, 2);
		data.Bchg("CHANNEL_LIST", 0, Arrays.asList(0, 1));
		BaseTriple<String, String[], Map<String, Object>> t = SqlParser.getParsedSqlPlusDirect(
				"select * from t where 1=1 #AND,CHANNEL,user_id#", data);
		// Channels 0 and 1 of a pool of 2 cover every remainder of MOD(user_id, 2), so the phrase
		// is dropped and no values are bound.
		assertEquals("select * from t where 1=1", t.getValue1().trim());
	}

	@Test
	public void handBuiltChannelFilterWithoutAListLeavesTheSql() {
		TradeSvcDao dao = new TradeSvcDao();
		// Without a channel list, #channel# becomes empty and its trailing space stays. With the
		// list [1], it becomes a MOD test against the :channelcount name.
		assertEquals("select * from t where 1=1 ", dao.produceChannalSql("select * from t where 1=1 #channel#", 4, null));
		assertEquals("select * from t where 1=1 and mod(user_id,:channelcount)=1",
				dao.produceChannalSql("select * from t where 1=1 #channel#", 4, Arrays.asList(1)));
	}

	@Test
	public void callsAtOnceWithOtherChannelsKeepTheirOwnValues() throws Exception {
		// Both threads parse the same SQL text 20000 times, each with its own channel list. A
		// parse that binds another thread's channels is counted here.
		final AtomicInteger wrong = new AtomicInteger();
		Thread[] threads = new Thread[2];
		for (int k = 0; k < threads.length; k++) {
			final BML data = new BML();
			data.Bchg("CHANNEL_COUNT", 0, 8);
			data.Bchg("CHANNEL_LIST", 0, k == 0 ? Arrays.asList(1, 3) : Arrays.asList(0, 2, 5, 6));
			threads[k] = new Thread(() -> {
				for (int i = 0; i < 20000; i++) {
					List<Object> v = values(SqlParser.getParsedSqlPlusDirect("select * from t2 where 1=1 #AND,CHANNEL,user_id#", data), data);
					// Index 0 holds the channel count, so the rest must equal this thread's own
					// list.
					if (!v.subList(1, v.size()).equals(data.BgetObject("CHANNEL_LIST", 0))) {
						wrong.incrementAndGet();
					}
				}
			});
			threads[k].start();
		}
		for (Thread t : threads) {
			t.join();
		}
		assertEquals(0, wrong.get());
	}
}
