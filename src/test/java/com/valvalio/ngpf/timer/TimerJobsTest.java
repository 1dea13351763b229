/*
 * Switches on each listed timer job of the started server with a one-second cron. The tests check
 * each job's effect on the main database, on a second H2 database in Oracle mode, on the config
 * managers or on backup files. start creates the second database from the same schema script,
 * configures the jobs and the tables to back up, then starts the server. Tests insert their rows
 * and poll with TestHome.await. column reads main-database rows through TestHome, while
 * secondColumn and secondExec open a new connection to the second database on each call.
 */
package com.valvalio.ngpf.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.eos.workflow.api.BPSServiceClientFactory;
import com.eos.workflow.data.WFActivityInst;
import com.valvalio.TestHome;
import com.valvalio.ngpf.config.NGPFConfigManager;
import com.valvalio.util.compress.TableZipper;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.SqlManager;

/**
 * Every timer job of ngpf/timer, configured (conf/db/data.sql) and switched on with a cron of one
 * second, run by TimerManager in the started server; each test puts in the rows its job works on
 * and waits for the job's effect.
 */
public class TimerJobsTest {
	/**
	 * A file database under TestHome.HOME. Later connections add AUTO_SERVER=TRUE so the test and
	 * the server can open it at once.
	 */
	private static final String SECOND_DB = "jdbc:h2:" + TestHome.HOME + "work/db/ngpf2;MODE=Oracle";

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		// the second database (SecondDBConf): MoveTradeInfo's target, ProductSyn's source
		try (Connection con = DriverManager.getConnection(SECOND_DB, "NGPF", "ngpf")) {
			con.createStatement().execute("RUNSCRIPT FROM '" + TestHome.HOME + "conf/db/schema.sql'");
		}
		String[] jobs = { "AutoReloadConfig", "OlcomAutoMoveErrorData", "SubsSupplementProcess", "EsopOldDataProcess",
				"AutoBackupTable", "MoveTradeInfo", "ProductSyn" };
		TestHome.config("TimerManager", "JobNameList", jobs);
		for (String job : jobs) {
			// A six-field cron with every field open fires each second, so a job runs many times
			// within one await.
			TestHome.config(job, "Job_Cron", "* * * * * ?");
			TestHome.config(job, "Job_Valid", "true");
		}
		// The backup test expects three tables from these values: TD_M_IFRELOAD, TD_M_IFSQLCODE
		// and TD_O_DATASERV.
		TestHome.config("AutoBackupTable", "TableNameList", "TD_M_IFRELOAD, TD_M_IFSQLCODE", "TD_O_DATASERV");
		TestHome.config("BPM_MANAGER", "BPM_MANAGER_TYPE", "BPS");
		// Gives ProductSyn its select over td_o_dataserv rows with busi_sign SYN. The doubled
		// quotes stand for one quote inside the SQL literal.
		TestHome.exec("insert into td_m_ifsqlcode(syscode,table_name,sql_tag,sql_stmt) values('PUBLIC','ProductSyn',"
				+ "'ProductGetProcessor_selectAll','select * from td_o_dataserv where busi_sign=''SYN''')");
		TestHome.startWeb();
	}

	private static List<String> column(String sql, Object... values) throws Exception {
		List<String> list = new ArrayList<String>();
		for (Map<String, Object> row : TestHome.query(sql, values)) {
			// Takes the first value of each row map, so callers select one column; a null becomes
			// the text null.
			list.add(String.valueOf(row.values().iterator().next()));
		}
		return list;
	}

	private static List<String> secondColumn(String sql) throws Exception {
		List<String> list = new ArrayList<String>();
		// SCHEMA=NGPF selects the schema the script created. try-with-resources closes the result
		// set, statement and connection.
		try (Connection con = DriverManager.getConnection(SECOND_DB + ";AUTO_SERVER=TRUE;SCHEMA=NGPF", "NGPF", "ngpf");
				PreparedStatement ps = con.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		}
		return list;
	}

	private static void secondExec(String sql) throws Exception {
		try (Connection con = DriverManager.getConnection(SECOND_DB + ";AUTO_SERVER=TRUE;SCHEMA=NGPF", "NGPF", "ngpf")) {
			con.createStatement().executeUpdate(sql);
		}
	}

	@Test
	public void autoReloadConfigReloadsEveryEntryWhoseVersionWentUp() throws Exception {
		TestHome.config("TimerJobs", "Value", "new");
		TestHome.exec("insert into td_m_ifsqlcode(syscode,table_name,sql_tag,sql_stmt) values('PUBLIC','TimerJobs','q','select 3 from dual')");
		// Raising both entries to version 1 is what the job reacts to. The await holds until both
		// the new param and the new SQL are visible through their managers.
		TestHome.exec("update td_m_ifreload set version='1' where configname in ('ConfigManager','SqlManager')");
		TestHome.await(() -> "new".equals(ConfigManager.getInstance().getParamValue("TimerJobs", "Value"))
				&& "select 3 from dual".equals(SqlManager.getInstance().getSqlStmt("TimerJobs", "q")));
	}

	@Test
	public void autoMoveErrorDataMovesWorkOrdersSetAsideToHistory() throws Exception {
		// E1 at state 8 must move to ti_ch_olcomorder, while E2 at state 0 must stay.
		TestHome.exec("insert into ti_c_olcomorder(order_id,trade_id,state) values('E1','1','8'),('E2','2','0')");
		TestHome.await(() -> column("select order_id from ti_ch_olcomorder").contains("E1"));
		assertEquals("[E2]", column("select order_id from ti_c_olcomorder where order_id like 'E%'").toString());
	}

	@Test
	public void subsSupplementPutsFailedRowsMarked2002BackToDispatch() throws Exception {
		// Both rows are at status 3. Only S1, with error code 2002, must go back to 0, while S2
		// with 1001 stays at 3.
		TestHome.exec("insert into ti_c_subscribe(subscribe_id,deal_seq,status,error_code) values('S1','1','3','2002'),('S2','1','3','1001')");
		TestHome.await(() -> "0".equals(column("select status from ti_c_subscribe where subscribe_id='S1'").get(0)));
		assertEquals("3", column("select status from ti_c_subscribe where subscribe_id='S2'").get(0));
	}

	@Test
	public void esopOldDataGrabsTheInstanceAndQueuesItsWorkForm() throws Exception {
		// A BPS instance of esopDirectLine gives a real flow_instance_id for both rows. Afterwards
		// the only activity in state 2 must be finish, the target_node_id given.
		long id = BPSServiceClientFactory.getDefaultClient().getProcessInstManager()
				.createAndStartProcInstAndSetRelativeData("esopDirectLine", "esop", "esop", true, null);
		TestHome.exec("insert into tf_f_workform(ibsysid,accept_month,subscribe_id,flow_instance_id,deal_state) values('W1',12,'S9',?,'0')",
				String.valueOf(id));
		TestHome.exec("insert into temp_esop_directline_sub(ibsysid,flow_instance_id,target_node_id) values('W1',?,'finish')",
				String.valueOf(id));
		TestHome.await(() -> column("select ibsysid from tf_f_workform_queue").contains("W1"));
		assertEquals("1", column("select state from temp_esop_directline_sub where ibsysid='W1'").get(0));
		assertTrue(column("select ibsysid from tf_f_workform where ibsysid='W1'").isEmpty());
		List<String> running = new ArrayList<String>();
		for (WFActivityInst a : BPSServiceClientFactory.getDefaultClient().getActivityInstManager().queryActivityInstsByProcessInstID(id, null)) {
			if (a.getCurrentState() == 2) {
				running.add(a.getActivityDefID());
			}
		}
		assertEquals("[finish]", running.toString());
	}

	@Test
	public void autoBackupTableExportsTheListedTablesToATzip() throws Exception {
		// Counted before waiting, so the backup's TABLE_TOTAL_COUNT for TD_M_IFRELOAD can be
		// compared with it.
		final int reloads = TestHome.query("select * from td_m_ifreload").size();
		final List<Map<String, Map<String, Object>>> found = new ArrayList<Map<String, Map<String, Object>>>();
		// Scans every backup file each round. A file whose read throws is skipped and tried again
		// on the next round. The first file holding three tables is kept in found.
		TestHome.await(() -> {
			for (File f : tzips(new File(TestHome.HOME, "work/tabbak"))) {
				try {
					Map<String, Map<String, Object>> tables = TableZipper.getTableMap(f.getPath());
					if (tables.size() == 3) {
						found.add(tables);
						return true;
					}
				} catch (Exception e) {
					// still being written
				}
			}
			return false;
		});
		Map<String, Map<String, Object>> tables = found.get(0);
		assertEquals("[TD_M_IFRELOAD, TD_M_IFSQLCODE, TD_O_DATASERV]", tables.keySet().toString());
		assertEquals(String.valueOf(reloads), String.valueOf(tables.get("TD_M_IFRELOAD").get("TABLE_TOTAL_COUNT")));
	}

	private static File[] tzips(File dir) {
		List<File> list = new ArrayList<File>();
		// listFiles returns null for a missing directory, which is treated as empty, so the await
		// keeps polling until the job creates it.
		File[] files = dir.listFiles();
		for (File f : files == null ? new File[0] : files) {
			if (f.isDirectory()) {
				for (File g : tzips(f)) {
					list.add(g);
				}
			} else if (f.getName().startsWith("AutoBackupTable.") && f.getName().endsWith(TableZipper.FILE_SUFFIX_TZIP)) {
				list.add(f);
			}
		}
		return list.toArray(new File[0]);
	}

	@Test
	public void moveTradeInfoCopiesEachTradeWithTheTablesItLists() throws Exception {
		// Order 9001 owns trades 9101 and 9102, and each trade's intf_id names the one table
		// expected to be copied with it.
		TestHome.exec("insert into tf_b_order(order_id,accept_month,intf_tag,accept_date) values(9001,12,'0',sysdate)");
		// each trade also has a row in the table the other one lists, which is not its own to move
		TestHome.exec("insert into tf_b_trade_svc(trade_id,accept_month,intf_tag) values(9101,12,'0'),(9102,12,'0')");
		TestHome.exec("insert into tf_b_trade_res(trade_id,accept_month,intf_tag) values(9101,12,'0'),(9102,12,'0')");
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,order_id,intf_id,accept_date) values"
				+ "(9101,12,'0',9001,'TF_B_TRADE_SVC',sysdate),(9102,12,'0',9001,'TF_B_TRADE_RES',sysdate)");
		// Waits for both trades in the second database, then expects each listed table to hold
		// only the trade that listed it.
		TestHome.await(() -> secondColumn("select trade_id from tf_b_trade").size() == 2);
		assertEquals("[9001]", secondColumn("select order_id from tf_b_order").toString());
		assertEquals("[9101]", secondColumn("select trade_id from tf_b_trade_svc").toString());
		assertEquals("[9102]", secondColumn("select trade_id from tf_b_trade_res").toString());
	}

	/** Runs after moveTradeInfoCopiesEachTradeWithTheTablesItLists (JUnit's default order), whose count it would change. */
	@Test
	public void moveTradeInfoSkipsOnlyTheTradeWhoseTablesFailToCopy() throws Exception {
		// 9103 lists no table of its own; 9104 lists one its copy fails on, so its trade row stays behind
		TestHome.exec("insert into tf_b_order(order_id,accept_month,intf_tag,accept_date) values(9002,12,'0',sysdate)");
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,order_id,intf_id,accept_date) values"
				+ "(9104,12,'0',9002,'TF_B_NO_SUCH_TABLE',sysdate),(9103,12,'0',9002,null,sysdate)");
		TestHome.await(() -> secondColumn("select trade_id from tf_b_trade where trade_id=9103").size() == 1);
		// After 9103 arrives, the test waits two more seconds, about two more job runs, before
		// checking that 9104 was not copied.
		Thread.sleep(2000);
		assertEquals("[]", secondColumn("select trade_id from tf_b_trade where trade_id=9104").toString());
	}

	@Test
	public void productSynMakesTheTargetEqualAndRaisesTheReloadVersion() throws Exception {
		// The main database holds PB, PC and PD, and the second holds PA, PB and PE. Only SYN rows
		// take part: PA is added, PB renamed and PC removed, while PD stays because it is marked
		// OTHER, giving PA=new, PB=renamed, PD=kept.
		TestHome.exec("insert into td_o_dataserv(dataserv_code,dataserv_name,busi_sign) values('PB','old','SYN'),('PC','gone','SYN'),('PD','kept','OTHER')");
		secondExec("insert into td_o_dataserv(dataserv_code,dataserv_name,busi_sign) values('PA','new','SYN'),('PB','renamed','SYN'),('PE','other','OTHER')");
		TestHome.await(() -> "[PA=new, PB=renamed, PD=kept]".equals(
				column("select dataserv_code||'='||dataserv_name from td_o_dataserv order by 1").toString()));
		// the version is raised after the rows: the new one comes from SEQ_IB_SYSID (ten digits from 1000000000)
		TestHome.await(() -> !"0".equals(column("select version from td_m_ifreload where configname='NGPFConfigManager'").get(0)));
		String version = column("select version from td_m_ifreload where configname='NGPFConfigManager'").get(0);
		assertTrue(version, version.matches("1\\d{9}"));
		// later runs over the equal tables (one a second) change nothing, so the version stays
		Thread.sleep(3000);
		assertEquals(version, column("select version from td_m_ifreload where configname='NGPFConfigManager'").get(0));
		// AutoReloadConfig (ALL) then reloads NGPFConfigManager
		TestHome.await(() -> NGPFConfigManager.getInstance().getDataServVo("PA") != null);
	}
}
