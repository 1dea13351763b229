package com.valvalio.ngpf.thread.pbossImport;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.valvalio.TestHome;
import com.valvalio.pfe.PFERows;

/**
 * Test support for the PBOSS import tests: the old PBOSS database (PbossOldDbConf, built from
 * conf/db/pbossold.sql), the PFE flows the old orders go on in, and the orders themselves.
 */
final class PbossOldOrders {
	/**
	 * The accept and exec month of the test orders, 1 to 12. Calendar.MONTH counts from 0, so
	 * March gives 2 + 1 = 3.
	 */
	static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;
	/**
	 * MODE=Oracle lets the script and the inserts use Oracle syntax such as sysdate.
	 */
	private static final String OLD_DB = "jdbc:h2:" + TestHome.HOME + "work/db/pbossold;MODE=Oracle";

	private PbossOldOrders() {
	}

	/** Builds both databases and defines the flows P_LAN_NEW and P_KD_NEW; before the server starts. */
	static void prepare() throws Exception {
		TestHome.init();
		try (Connection con = DriverManager.getConnection(OLD_DB, "NGPF", "ngpf")) {
			con.createStatement().execute("RUNSCRIPT FROM '" + TestHome.HOME + "conf/db/pbossold.sql'");
		}
		PFERows.humanChain("P_LAN_NEW", "NEActivate", "outsideConstruction");
		PFERows.humanChain("P_KD_NEW", "renewWorkSheetMan");
	}

	/** Runs one statement on the old PBOSS database. */
	static void old(String sql, Object... values) throws Exception {
		// AUTO_SERVER=TRUE lets this connection share the database file with the running server.
		// SCHEMA=NGPF makes the unqualified table names resolve in that schema.
		try (Connection con = DriverManager.getConnection(OLD_DB + ";AUTO_SERVER=TRUE;SCHEMA=NGPF", "NGPF", "ngpf");
				PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters count from 1.
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}

	/** The old work form of an order, at the node of the old BPM instance. */
	static void workForm(String subscribeId, String bpmMainId, String nodeId) throws Exception {
		old("insert into tf_f_workform(ibsysid,subscribe_id,bpm_main_id,node_templet_id,deal_state,insert_time) values(?,?,?,?,'0',sysdate)",
				"W" + subscribeId, subscribeId, bpmMainId, nodeId);
	}

	/** An order of the LPF table (new, no flow) and its handled trade. */
	static void order(String subscribeId, long userId, String subscribeType, String rsrvStr2) throws Exception {
		// subscribeId must be all digits, because trade_id takes it parsed to a long.
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,status,subscribe_type,rsrv_str2,user_id) values(?,?,'0','1',?,?,?)",
				Long.parseLong(subscribeId), MONTH, subscribeType, rsrvStr2, userId);
		TestHome.exec("insert into ti_c_subscribe_lpf(subscribe_id,deal_seq,intf_tag,accept_month,exec_month,status,user_id,subscribe_type,"
				+ "sub_tag,pkgsum,priority,exec_time) values(?,'A01','0',?,?,'0',?,?,'0000',1,0,sysdate)", subscribeId, MONTH, MONTH, userId,
				subscribeType);
	}

	static Map<String, Object> subscribe(String subscribeId) throws Exception {
		// get(0) throws when no row matches, so the order must exist.
		return TestHome.query("select * from ti_c_subscribe_lpf where subscribe_id=?", subscribeId).get(0);
	}

	static Map<String, Object> trade(String subscribeId) throws Exception {
		// The same id is read as a number here, matching how order() wrote trade_id.
		return TestHome.query("select status, subscribe_type from tf_b_trade where trade_id=?", Long.parseLong(subscribeId)).get(0);
	}

	/** The tasks of a flow instance. */
	static List<Map<String, Object>> tasks(Object instanceId) throws Exception {
		return TestHome.query("select node_id, status from tf_f_pfe_task where flow_instance_id=?", instanceId);
	}
}
