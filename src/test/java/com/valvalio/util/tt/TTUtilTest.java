/*
 * Stands up two H2 databases under JNDI names, plus configuration rows that point at them and a
 * main-table select stored in td_m_ifsqlcode. The tests then check that TTUtil reads and marks
 * rows and moves them from one database to the other. They also check that failures reach the
 * caller as TTException codes or SQLException, and that DBBeanFactory looks a data source up again
 * after it failed. The setup runs once, so the seeded rows and the destination table are shared by
 * every test in the class.
 */
package com.valvalio.util.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dbutil.DBBeanFactory;

/**
 * TTUtil reads a main table by its configured SQL, marks the rows it took, and moves rows between
 * databases. The databases are reached through the application server's JNDI tree, which the test
 * stands up: jdbc/ngpf is the program's database, jdbc/ttdes a second (in-memory) one.
 */
public class TTUtilTest {
	/**
	 * Kept so the tests can read the destination database directly, and so it can be registered
	 * again as the working jdbc/ttback.
	 */
	private static JdbcDataSource des;

	@BeforeClass
	public static void databases() throws Exception {
		TestHome.init();
		JdbcDataSource src = new JdbcDataSource();
		src.setURL(TestHome.URL);
		src.setUser("NGPF");
		src.setPassword("ngpf");
		des = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so the table created below survives until TTUtil connects; Oracle mode accepts varchar2
		// and number.
		des.setURL("jdbc:h2:mem:ttdes;MODE=Oracle;DB_CLOSE_DELAY=-1");
		try (Connection con = des.getConnection()) {
			con.createStatement().execute("create table td_b_commflag (flag_code varchar2(100) primary key,"
					+ " flag_value number(12) not null, remark varchar2(200), rowid varchar(36))");
		}
		// These are the names that the TT_SRC and TT_DES configurations below give as
		// DEFAULT_DS_NAME.
		TestHome.jndi("jdbc/ngpf", src);
		TestHome.jndi("jdbc/ttdes", des);
		TestHome.config("TT_SRC", "DEFAULT_PROVIEDE_URL", "t3://127.0.0.1:7001");
		TestHome.config("TT_SRC", "DEFAULT_DS_NAME", "jdbc/ngpf");
		TestHome.config("TT_DES", "DEFAULT_PROVIEDE_URL", "t3://127.0.0.1:7001");
		TestHome.config("TT_DES", "DEFAULT_DS_NAME", "jdbc/ttdes");
		// The value joins a table name and a sql tag with "||"; it names the td_m_ifsqlcode row
		// inserted next.
		TestHome.config("TT_JOB", "MAINSEL", "TD_B_COMMFLAG||TT-select");
		// The single parameter binds remark, and the order by flag_code is why the ids come back
		// as K1, K2.
		TestHome.exec("insert into td_m_ifsqlcode(syscode,table_name,sql_tag,sql_stmt) values('PUBLIC','TD_B_COMMFLAG','TT-select',"
				+ "'select flag_code, flag_value, remark from td_b_commflag where remark=? order by flag_code')");
		// K1 and K2 have remark '0' and match the parameter used when reading; K3 has '1', is
		// never read, and stays in the source.
		TestHome.exec("insert into td_b_commflag(flag_code,flag_value,remark) values('K1',1,'0'),('K2',2,'0'),('K3',3,'1')");
		// Reloading makes ConfigManager see the TT_* rows that were just written.
		ConfigManager.getInstance().reload();
	}

	@Test
	public void readsMarksAndMovesRowsBetweenDatabases() throws Exception {
		TTUtil tt = new TTUtil();
		// FLAG_CODE is taken as the key of each row, and REMARK as the column that marks a row as
		// taken.
		tt.setIBSYSID("FLAG_CODE");
		tt.setTagName("REMARK");
		Map data = tt.getData("TT_JOB", Arrays.asList("0"), "TT_SRC", true);
		assertEquals(2, tt.getRowNum(data));
		List ids = tt.getIbsysID(data);
		assertEquals(Arrays.asList("K1", "K2"), ids);
		// the rows taken are marked 9
		assertEquals("[{FLAG_CODE=K1, REMARK=9}, {FLAG_CODE=K2, REMARK=9}, {FLAG_CODE=K3, REMARK=1}]",
				TestHome.query("select flag_code, remark from td_b_commflag order by flag_code").toString());

		// After the move, the source keeps only K3, and the destination holds K1 and K2 with their
		// flag_value.
		tt.moveDiffDBData("TD_B_COMMFLAG", "TD_B_COMMFLAG", ids, "TT_SRC", "TT_DES");
		assertEquals("[{FLAG_CODE=K3}]", TestHome.query("select flag_code from td_b_commflag order by flag_code").toString());
		try (Connection con = des.getConnection()) {
			java.sql.ResultSet rs = con.createStatement().executeQuery("select flag_code, flag_value from td_b_commflag order by flag_code");
			StringBuilder sb = new StringBuilder();
			while (rs.next()) {
				// Each row adds "code=value " with a trailing space, which gives "K1=1 K2=2 ".
				sb.append(rs.getString(1)).append('=').append(rs.getInt(2)).append(' ');
			}
			assertEquals("K1=1 K2=2 ", sb.toString());
		}
	}

	@Test
	public void databaseErrorsReachTheCaller() throws Exception {
		TTUtil tt = new TTUtil();
		tt.setIBSYSID("FLAG_CODE");
		tt.setTagName("REMARK");
		// The main table does not exist, so the update fails in the database itself.
		tt.setMainTable("NO_SUCH_TABLE");
		// The data maps each column name to its values by row number; here row 1 has FLAG_CODE K3
		// and REMARK 1.
		Map<String, Map<Integer, String>> data = new HashMap<String, Map<Integer, String>>();
		data.put("FLAG_CODE", Collections.singletonMap(1, "K3"));
		data.put("REMARK", Collections.singletonMap(1, "1"));
		try {
			tt.UpdateData(data, null, "TT_SRC");
			fail("update of a missing table");
		} catch (TTException e) {
			// A database failure inside TTUtil comes back as TTException code -10.
			assertEquals(-10, e.getCode());
		}
		try {
			tt.UpdateDataState("TT_JOB", "TT_SRC", "update no_such_table set remark = '2'");
			fail("update of a missing table");
		} catch (TTException e) {
			assertEquals(-10, e.getCode());
		}
		try {
			// no history table is set for the main table
			tt.dataProcess(data, 1);
			fail("rows moved nowhere");
		} catch (SQLException e) {
			// as the database said
		}
		try {
			tt.moveDiffDBData("TD_B_COMMFLAG", "NO_SUCH_TABLE", Arrays.asList("K3"), "TT_SRC", "TT_DES");
			fail("move into a missing table");
		} catch (SQLException e) {
			// as the database said
		}
	}

	@Test
	public void aDataSourceThatFailedIsLookedUpAgain() throws Exception {
		JdbcDataSource down = new JdbcDataSource();
		// Nothing listens on port 1, so getting a connection from this source fails.
		down.setURL("jdbc:h2:tcp://127.0.0.1:1/down");
		TestHome.jndi("jdbc/ttback", down);
		try {
			DBBeanFactory.getDBBeanThroghJndi("t3://127.0.0.1:7001", "jdbc/ttback", null, null);
			fail("server down");
		} catch (SQLException e) {
			// as the driver said
		}
		// the server is back under the same name
		TestHome.jndi("jdbc/ttback", des);
		try {
			DBBeanFactory.getDBBeanThroghJndi("t3://127.0.0.1:7001", "jdbc/ttback", null, null).clean();
		} catch (SQLException e) {
			// the source taken before fails once more and is dropped
		}
		// This third lookup must succeed, which shows that the source that failed is not kept.
		DBBeanFactory.getDBBeanThroghJndi("t3://127.0.0.1:7001", "jdbc/ttback", null, null).clean();
	}

	@Test
	public void missingConfigurationIsReported() throws Exception {
		TTUtil tt = new TTUtil();
		tt.setIBSYSID("FLAG_CODE");
		tt.setTagName("REMARK");
		try {
			// There is no TT_NO_JOB configuration, which is reported as code -2.
			tt.getData("TT_NO_JOB", Collections.emptyList(), "TT_SRC", false);
			fail();
		} catch (TTException e) {
			assertEquals(-2, e.getCode());
		}
		try {
			// An unknown destination configuration is reported as code -4.
			tt.moveDiffDBData("TD_B_COMMFLAG", "TD_B_COMMFLAG", Arrays.asList("K3"), "TT_SRC", "TT_NO_DB");
			fail();
		} catch (TTException e) {
			assertEquals(-4, e.getCode());
		}
	}
}
