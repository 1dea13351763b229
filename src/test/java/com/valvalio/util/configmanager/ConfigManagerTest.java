/*
 * Checks configuration lookups over TD_M_IFCONFIG and TD_M_IFSQLCODE rows that are inserted once
 * before all tests. An NGPF row replaces the PUBLIC row of the same config and param, rows under
 * OTHER are never seen, and a param with several values keeps value_seq order. A reload picks up
 * changed rows and runs the registered hooks. The tests share these rows, and only the reload test
 * changes one of them (R), which no other assertion reads by value.
 */
package com.valvalio.util.configmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.util.dao.SqlManager;

public class ConfigManagerTest {
	@BeforeClass
	public static void rows() throws Exception {
		// Each param tests one case: A exists for both PUBLIC and NGPF, B only for PUBLIC, and C
		// only for OTHER. L's rows are inserted with seq 1 first, so the result has to come from
		// value_seq and not from insert order.
		TestHome.exec("insert into td_m_ifconfig(syscode,configname,paramname,value_seq,paramvalue) values"
				+ "('PUBLIC','T','A',0,'public'),('NGPF','T','A',0,'own'),('PUBLIC','T','B',0,'b'),"
				+ "('PUBLIC','T','R',0,'before'),('PUBLIC','T','L',1,'second'),('PUBLIC','T','L',0,'first|with bar'),('OTHER','T','C',0,'x')");
		// q has a PUBLIC and an NGPF statement, while r exists only under OTHER.
		TestHome.exec("insert into td_m_ifsqlcode(syscode,table_name,sql_tag,sql_stmt) values"
				+ "('PUBLIC','T','q','select 1 from dual'),('NGPF','T','q','select 2 from dual'),('OTHER','T','r','x')");
	}

	@Test
	public void systemRowsReplacePublicAndValuesKeepOrder() {
		ConfigManager cm = ConfigManager.getInstance();
		assertEquals("own", cm.getParamValue("T", "A"));
		assertEquals("b", cm.getParamValue("T", "B"));
		// Gives the value_seq 0 row. A "|" inside a value comes back whole.
		assertEquals("first|with bar", cm.getParamValue("T", "L"));
		assertArrayEquals(new String[] { "first|with bar", "second" }, cm.getParamValues("T", "L"));
		// C exists only under OTHER, so it reads as an empty string, an empty array, or the given
		// default.
		assertEquals("", cm.getParamValue("T", "C"));
		assertEquals(0, cm.getParamValues("T", "C").length);
		assertEquals("dflt", cm.getParamValue("T", "C", "dflt"));
		// Each name appears once, in name order (R's row was inserted before L's), and OTHER's C
		// is left out.
		assertArrayEquals(new String[] { "A", "B", "L", "R" }, cm.getParamNamesByConfigName("T"));
	}

	@Test
	public void reloadSeesChangedRowsAndRunsHooks() throws Exception {
		final AtomicInteger runs = new AtomicInteger();
		ConfigManager.registerReloadHookDirect(new Thread() {
			public void run() {
				runs.incrementAndGet();
			}
		});
		// This changes only the database; the new value is not seen until reload.
		TestHome.exec("update td_m_ifconfig set paramvalue='changed' where syscode='PUBLIC' and configname='T' and paramname='R'");
		ConfigManager.getInstance().reload();
		assertEquals("changed", ConfigManager.getInstance().getParamValue("T", "R"));
		// The hook must have run exactly once by the time reload returns.
		assertEquals(1, runs.get());
	}

	@Test
	public void sqlManagerPrefersTheSystemStatement() {
		assertEquals("select 2 from dual", SqlManager.getInstance().getSqlStmt("T", "q"));
		// A statement that exists only under another system gives an empty string, not null.
		assertEquals("", SqlManager.getInstance().getSqlStmt("T", "r"));
	}
}
