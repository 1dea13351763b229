package com.valvalio.ngpf.flow;

import java.util.List;
import java.util.Map;

import com.valvalio.TestHome;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.dao.DBOperCacher;

/**
 * Test support for the subscribe dispatch and the flow nodes: flow templates, subscribe orders
 * inserted by hand (as the trade pipeline writes them) and bounded waits on their rows.
 */
public final class FlowTestSupport {
	private FlowTestSupport() {
	}

	/** One TD_M_TEMPLATE node: seq, method (simple class name under ngpf.flow or a full name), order, octag, redo tag, need cancel. */
	public static void node(String flowId, int seq, String method, int order, String octag, String redoTag, String needCancel,
			String param) throws Exception {
		// A method without a dot gets the package prefix, e.g. "EmptyProc" becomes
		// "com.valvalio.ngpf.flow.EmptyProc". The node code is "N" + seq.
		TestHome.exec("insert into td_m_template(flow_id,node_seq,node_method,node_order,node_octag,node_log,node_code,need_cancel,"
				+ "cancel_to,redo_tag,node_param,node_status) values(?,?,?,?,?,'1',?,?,null,?,?,'A')", flowId, seq,
				method.indexOf('.') < 0 ? "com.valvalio.ngpf.flow." + method : method, order, octag, "N" + seq, needCancel,
				redoTag, param);
	}

	/** A subscribe order ready for dispatch (status 0) in the given table. */
	public static void subscribe(String table, String subscribeId, String dealSeq, String flowId, long userId, String cancelTag)
			throws Exception {
		subscribe(table, subscribeId, dealSeq, flowId, userId, cancelTag, null);
	}

	/**
	 * A subscribe order in the given table, written as "N" (not yet for dispatch) and then given the
	 * columns of set (an SQL SET list, e.g. "flow_state='1', subscribe_type='20'") and status 0 unless
	 * set names a status, in one update, so the dispatch never sees it half made.
	 */
	public static void subscribe(String table, String subscribeId, String dealSeq, String flowId, long userId, String cancelTag,
			String set) throws Exception {
		// userId fills the partition and the serial. For example, 123456 gives partition 3456 and
		// serial 13800003456. The months come from the database's current date.
		TestHome.exec("insert into " + table + "(subscribe_id,deal_seq,user_partition,exec_time,accept_month,intf_tag,status,"
				+ "eparchy_code,net_type_code,brand_code,subscribe_type,business_type,prod_spec_id,in_mode_code,flow_id,user_id,"
				+ "serial_number,order_id,cust_name,priority,accept_date,exec_month,src_type,batch_tag,cancel_tag,schedule_tag,"
				+ "data_type,pkgseq,pkgsum,sub_tag,need_rspcrm,flow_state,trade_staff_id,trade_accept_date) values(?,?,?,sysdate,"
				+ "extract(month from sysdate),'0','N','0471','00','G001','10','1','P1','0',?,?,?,?,'CUST',1000,sysdate,"
				+ "extract(month from sysdate),'0','0',?,'0','0','1',1,'0001','0','0','STAFF01',sysdate)", subscribeId, dealSeq,
				(int) (userId % 10000), flowId, userId, "1380000" + String.format("%04d", userId % 10000), userId, cancelTag);
		// A set with its own status assignment is used as given, otherwise status='0' is added. \b
		// keeps names like sub_status from counting as status.
		String s = set == null ? "status='0'" : set.toLowerCase().matches(".*\\bstatus\\s*=.*") ? set : set + ", status='0'";
		// Status and the other columns change in one statement, so the row is never seen ready but
		// incomplete.
		TestHome.exec("update " + table + " set " + s + " where subscribe_id=?", subscribeId);
	}

	/**
	 * Rules of one data service (DS1, from the trade, sub row MSISDN), one manual work form (WS1), one
	 * olcom service (OC1, var MSISDN) and one SMS template (for flowId), all for subscribe type 10.
	 */
	public static void fourNodeRules(String flowId) throws Exception {
		TestHome.exec("insert into td_o_dataserv(dataserv_code,dataserv_name,busi_sign,priority,oper_code,plat_code,oc_tag) "
				+ "values('DS1','open hlr','BS01',10,'OP01','HLR','1')");
		TestHome.exec("insert into td_o_dataserv_param(dataserv_code,in_source,param_code,param_name,need_flag,multi_flag) "
				+ "values('DS1','0','MSISDN','number','1','0')");
		TestHome.exec("insert into td_o_dataserv_param_cvt(dataserv_code,in_source,param_code,to_param_code) "
				+ "values('DS1','0','TAB_SERIAL_NUMBER','MSISDN')");
		TestHome.exec("insert into td_o_trade_dataserv(subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,src_type,"
				+ "cancel_tag,flow_id,node_code,dataserv_code) values('10','Z','Z','Z','Z','Z','Z','Z','Z','DS1')");
		TestHome.exec("insert into td_o_workserv(workserv_code,workserv_name,busi_sign,priority,oper_code,workform_type,timer_limit,"
				+ "oc_tag) values('WS1','install','BW01',10,'OPW1','01',30,'1')");
		TestHome.exec("insert into td_o_manual_workserv(subscribe_type,net_type_code,area_type,area_id,brand_code,prod_spec_id,"
				+ "in_mode_code,src_type,cancel_tag,business_type,modify_tag,flow_id,node_code,workserv_code) "
				+ "values('10','Z','N','N','Z','Z','Z','Z','Z','1','N','Z','Z','WS1')");
		TestHome.exec("insert into td_o_olcomserv(olcom_serv_code,olcom_serv_code_cnv,olcom_serv_name,serv_order) values('OC1','OC1','open',1)");
		TestHome.exec("insert into td_o_olcomserv_param(olcom_serv_code,olcom_var_code,cancel_tag,must_tag,param_code,var_order) "
				+ "values('OC1','MSISDN','0','1','TAB_SERIAL_NUMBER',1)");
		TestHome.exec("insert into td_o_trade_olcom(subscribe_type,net_type_code,brand_code,prod_spec_id,eparchy_code,cancel_tag,"
				+ "flow_id,node_code,olcom_serv_code) values('10','Z','Z','Z','Z','Z','Z','Z','OC1')");
		TestHome.exec("insert into td_m_sms_templet_match(seq,flow_id,node_code,sms_group,sms_type,object_type,net_type_code,"
				+ "trade_type_code,area_code,role_id,templet_id) values(1,?,'Z','Z','Z','Z','Z','Z','Z','Z','TPL1')", flowId);
		TestHome.exec("insert into td_m_sms_templet(templet_code,templet_name,templet_content) "
				+ "values('TPL1','opened','Dear ${CUST_NAME}, ${SERIAL_NUMBER} is open')");
	}

	/** An order as the dispatch hands it to the flow, without its rows. */
	public static SubscribeVo order(String id, String flowId, String cancelTag, String nodeState, String nextNodeState) {
		// Subscribe type 10 matches the rule rows keyed on '10'. The order's rows must be inserted
		// by the caller.
		SubscribeVo vo = new SubscribeVo();
		vo.setSubscribe_id(id);
		vo.setDeal_seq("0001");
		vo.setIntf_tag("0");
		vo.setFlow_id(flowId);
		vo.setFlow_instance_id(flowId);
		vo.setCancel_tag(cancelTag);
		vo.setSubscribe_type("10");
		vo.setNet_type_code("00");
		vo.setBusiness_type("0");
		vo.setNode_state(nodeState);
		vo.setNext_node_state(nextNodeState);
		vo.setExec_time(new java.sql.Timestamp(System.currentTimeMillis()));
		vo.setExec_month(1);
		vo.setAccept_month(1);
		vo.setUser_id(1);
		vo.setOrder_id(1);
		vo.setSerial_number("13800000001");
		return vo;
	}

	/** Runs the order's quick flow as SubsDispatchProcessor does and writes what the nodes queued. */
	public static boolean run(SubscribeVo vo) throws Exception {
		DataContext dc = new DataContext();
		DBOperCacher dboc = new DBOperCacher();
		dc.put("SUBSCRIBEVO", vo);
		dc.put("TABLETYPE", "0");
		dc.put("DBOPER_CACHE", dboc);
		try {
			// The finally writes what the nodes queued even when the flow throws, so a failing
			// node's earlier writes still reach the database.
			return new QuickFlowEngine().excute(dc);
		} finally {
			dboc.executeCache();
		}
	}

	public static Map<String, Object> row(String table, String subscribeId) throws Exception {
		List<Map<String, Object>> rows = TestHome.query("select * from " + table + " where subscribe_id=?", subscribeId);
		// null when the order has no row.
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Waits at most ms for the order to reach one of the given statuses; returns its row. */
	public static Map<String, Object> waitStatus(String table, String subscribeId, long ms, String... statuses) throws Exception {
		long end = System.currentTimeMillis() + ms;
		Map<String, Object> r = null;
		// On timeout this returns the last row seen, whatever its status, or null. Callers must
		// check STATUS themselves. An ms of 0 or less returns null without querying.
		while (System.currentTimeMillis() < end) {
			r = row(table, subscribeId);
			if (r != null) {
				for (String s : statuses) {
					// Statuses are compared with String.equals, so a STATUS value of another type
					// never matches.
					if (s.equals(r.get("STATUS"))) {
						return r;
					}
				}
			}
			Thread.sleep(100);
		}
		return r;
	}
}
