package com.valvalio.ngpf.thread.pbossImport;

import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.valvalio.TestHome;
import com.valvalio.util.configmanager.ConfigManager;

/**
 * Test support for the PBOSS import tests: the old PBOSS database (PbossOldDbConf, built from
 * conf/db/pbossold.sql), the PFE flows the old orders go on in, and the orders themselves.
 */
final class PbossOldOrders {
	static final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;
	private static final String OLD_DB = "jdbc:h2:" + TestHome.HOME + "work/db/pbossold;MODE=Oracle";

	private PbossOldOrders() {
	}

	/** Builds both databases and defines the flows P_LAN_NEW and P_KD_NEW; before the server starts. */
	static void prepare() throws Exception {
		TestHome.init();
		try (Connection con = DriverManager.getConnection(OLD_DB, "NGPF", "ngpf")) {
			con.createStatement().execute("RUNSCRIPT FROM '" + TestHome.HOME + "conf/db/pbossold.sql'");
		}
		flow("P_LAN_NEW", "NEActivate", "outsideConstruction");
		flow("P_KD_NEW", "renewWorkSheetMan");
	}

	/** A flow of start, the human nodes in a row, end. */
	private static void flow(String flowId, String... humanNodes) throws Exception {
		TestHome.exec("insert into td_m_pfe_flow(flow_id,version_code,flow_desc,ch_name,updatetime,update_staff) values(?,1,?,?,sysdate,'NGPF')",
				flowId, flowId, flowId);
		node(flowId, "N_START", "0");
		node(flowId, "N_END", "9");
		TestHome.exec("insert into td_m_pfe_node_rele(node_rele_id,node_rele_order,flow_id,version_code,from_node_id,node_id,rele_type,updatetime,update_staff) "
				+ "values('R_START',1,?,1,'N/A','N_START','0',sysdate,'NGPF')", flowId);
		String from = "N_START";
		for (String n : humanNodes) {
			node(flowId, n, "1");
			rele(flowId, from, n);
			from = n;
		}
		rele(flowId, from, "N_END");
	}

	private static void node(String flowId, String nodeId, String type) throws Exception {
		TestHome.exec("insert into td_m_pfe_node(node_id,flow_id,version_code,node_desc,role_id,node_type,dialect,updatetime,update_staff) "
				+ "values(?,?,1,?,?,?,'IK',sysdate,'NGPF')", nodeId, flowId, nodeId, "1".equals(type) ? "OPERATOR" : null, type);
	}

	private static void rele(String flowId, String from, String to) throws Exception {
		TestHome.exec("insert into td_m_pfe_node_rele(node_rele_id,node_rele_order,flow_id,version_code,from_node_id,node_id,rele_type,updatetime,update_staff) "
				+ "values(?,1,?,1,?,?,'0',sysdate,'NGPF')", "R_" + to, flowId, from, to);
	}

	/** Starts the server and points the PFE client at it. */
	static void startWeb() throws Exception {
		String base = TestHome.startWeb();
		TestHome.config("DataSenderConfig", "NGPFHttpSender", "DEFAULT||DEFAULT||" + base + "PFEReceiver||60000");
		ConfigManager.getInstance().reload();
	}

	/** Runs one statement on the old PBOSS database. */
	static void old(String sql, Object... values) throws Exception {
		try (Connection con = DriverManager.getConnection(OLD_DB + ";AUTO_SERVER=TRUE;SCHEMA=NGPF", "NGPF", "ngpf");
				PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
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
		TestHome.exec("insert into tf_b_trade(trade_id,accept_month,intf_tag,status,subscribe_type,rsrv_str2,user_id) values(?,?,'0','1',?,?,?)",
				Long.parseLong(subscribeId), MONTH, subscribeType, rsrvStr2, userId);
		TestHome.exec("insert into ti_c_subscribe_lpf(subscribe_id,deal_seq,intf_tag,accept_month,exec_month,status,user_id,subscribe_type,"
				+ "sub_tag,pkgsum,priority,exec_time) values(?,'A01','0',?,?,'0',?,?,'0000',1,0,sysdate)", subscribeId, MONTH, MONTH, userId,
				subscribeType);
	}

	static Map<String, Object> subscribe(String subscribeId) throws Exception {
		return TestHome.query("select * from ti_c_subscribe_lpf where subscribe_id=?", subscribeId).get(0);
	}

	static Map<String, Object> trade(String subscribeId) throws Exception {
		return TestHome.query("select status, subscribe_type from tf_b_trade where trade_id=?", Long.parseLong(subscribeId)).get(0);
	}

	/** The tasks of a flow instance. */
	static List<Map<String, Object>> tasks(Object instanceId) throws Exception {
		return TestHome.query("select node_id, status from tf_f_pfe_task where flow_instance_id=?", instanceId);
	}

	/** Polls (up to 20 s) until done holds. */
	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("not done in 20 s: " + TestHome.query("select subscribe_id, status, error_desc from ti_c_subscribe_lpf"));
			}
			Thread.sleep(200);
		}
	}
}
