/*
 * Runs single flow nodes against an embedded database and a local Peer HTTP server with handlers
 * at /crm, /esop and /ne. start seeds node templates, conversion rows and service bindings, then
 * points the three DataSenderConfig senders at the peer. Each test builds an order with
 * FlowTestSupport and runs it either through its whole flow or through one processor given a
 * hand-built DataContext. It then checks the requests the peer recorded or the rows the node
 * wrote. The static fields userState and neCode control what the handlers answer, so a test sets
 * them before its run, and neCode is put back afterwards.
 */
package com.valvalio.ngpf.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.Peer;
import com.valvalio.TestHome;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.compress.GzipObjectTools;
import com.valvalio.util.dao.DBOperCacher;

/** The flow nodes that call outside systems or finish an order, each run through the quick flow. */
public class FlowNodesTest {
	/**
	 * Records every request it receives, and tests look those requests up by path or URI fragment.
	 */
	private static Peer peer;
	/** What the CRM stand-in answers to PF_USER_STATE (the body row). */
	private static volatile String userState = "{}";
	/** What the network element answers to the data-service request. */
	private static volatile String neCode = "0000";

	@BeforeClass
	public static void start() throws Exception {
		// Must run before the configuration and SQL calls below, which all go through TestHome.
		TestHome.init();
		peer = new Peer().on("/crm", r -> {
			// Only a URI that contains PF_USER_STATE gets the userState row. Any other CRM service
			// gets an empty object inside the data array with result code "0".
			String body = r.uri.contains("PF_USER_STATE") ? userState : "{}";
			return ("{\"head\":{\"X_RESULTCODE\":\"0\"},\"data\":[" + body + "]}").getBytes("UTF-8");
		}).on("/esop", r -> "[{\"X_RESULTCODE\":\"0\",\"X_RESULTINFO\":\"ok\"}]".getBytes("GBK")).on("/ne", r -> {
			// The network element's request is a gzipped, serialized Map. The reply copies
			// X_TRANS_CODE into X_RSPDESC, so the default neCode "0000" gives for example
			// {X_RSPCODE=0000, X_RSPDESC=ne PF_DATASERV_HTTP}.
			Map<String, Object> req = GzipObjectTools.readGzipObject(r.body, Map.class);
			Map<String, Object> rsp = new HashMap<String, Object>();
			rsp.put("X_RSPCODE", neCode);
			rsp.put("X_RSPDESC", "ne " + req.get("X_TRANS_CODE"));
			return GzipObjectTools.writeGzipObject(rsp);
		});
		// Each sender value ends with the peer URL of its path. Only the ESOP sender has no fourth
		// field.
		TestHome.config("DataSenderConfig", "NGPFBaseSender", "DEFAULT||DEFAULT||" + peer.url("/crm") + "||5000");
		TestHome.config("DataSenderConfig", "EsopDataSender", "DEFAULT||DEFAULT||" + peer.url("/esop"));
		TestHome.config("DataSenderConfig", "NGPFHttpSender", "DEFAULT||DEFAULT||" + peer.url("/ne") + "||5000");
		FlowTestSupport.node("QN_HTTP", 1, "DataServHttpProc", 1, "0", "0", "0", null);
		// Binds data service DSH to flow QN_HTTP. The HTTP test then expects DSH as the
		// dataserv_code of the work order it sends.
		TestHome.exec("insert into td_o_dataserv(dataserv_code,dataserv_name,busi_sign,priority,oper_code,plat_code,oc_tag) "
				+ "values('DSH','open by http','BSH',10,'OPH','NE1','0')");
		TestHome.exec("insert into td_o_trade_dataserv(subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,src_type,"
				+ "cancel_tag,flow_id,node_code,dataserv_code) values('10','Z','Z','Z','Z','Z','Z','QN_HTTP','Z','DSH')");
		FlowTestSupport.node("QN_LONG", 1, "DataServProc", 1, "0", "0", "0", null);
		// A flow_match row with flow_type 'L' for QN_LONG, whose data-service binding follows
		// below.
		TestHome.exec("insert into td_m_flow_match(flow_seq,flow_type,flow_id,subscribe_type,net_type_code,brand_code,prod_spec_id,"
				+ "in_mode_code,cancel_tag,schedule_tag,data_type) values(9,'L','QN_LONG','X','X','X','X','X','X','X','X')");
		TestHome.exec("insert into td_o_trade_dataserv(subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,src_type,"
				+ "cancel_tag,flow_id,node_code,dataserv_code) values('10','Z','Z','Z','Z','Z','Z','QN_LONG','Z','DSH')");
		FlowTestSupport.node("QN_MCAS", 1, "MCASProc", 1, "1", "0", "1", null);
		// The 120 row's rsrv_str3 lists PL1 and PL2. An order whose service has plat_code PL1 gets
		// ORG_DOMAIN_LIST "PL1" and MCAS_COUNT 1.
		TestHome.exec("insert into td_m_convert(convert_name,seq,match_type,match_info,convert_type,convert_info,rsrv_str1,rsrv_str2,"
				+ "rsrv_str3) values('MCASProc-IbossStateCode',2,'EQ','120','DR','03',null,'04','PL1,PL2')");
		// The cancel test uses subscribe_type 110 and expects IBOSS_STATE_CODE "02". That is this
		// row's rsrv_str2, not its convert_info "01".
		TestHome.exec("insert into td_m_convert(convert_name,seq,match_type,match_info,convert_type,convert_info,rsrv_str1,rsrv_str2,"
				+ "rsrv_str3) values('MCASProc-IbossStateCode',1,'EQ','110','DR','01',null,'02',null)");
		// Brand G001 converts to "1" and G002 to "2". The cancelled order's OLD G001 / NEW G002
		// therefore comes out as old "2", new "1".
		TestHome.exec("insert into td_m_convert(convert_name,seq,match_type,match_info,convert_type,convert_info) "
				+ "values('MCASProc-BrandValue',1,'EQ','G001','DR','1')");
		TestHome.exec("insert into td_m_convert(convert_name,seq,match_type,match_info,convert_type,convert_info) "
				+ "values('MCASProc-BrandValue',2,'EQ','G002','DR','2')");
		// The IMSI range covers the 460001234567890 the MCAS tests pass, and the number range
		// covers 13800000001, the serial number seen in the user-state request.
		TestHome.exec("insert into td_m_moffice(eparchy_code,moffice_id,switch_id,switch_type_code,serialnumber_s,serialnumber_e,"
				+ "imsi_s,imsi_e) values('0471','M1','SW1','1','13800000000','13800009999','460000000000000','460009999999999')");
		FlowTestSupport.node("QN_PRE", 1, "SchedulePreDealProc", 1, "1", "0", "0", null);
		FlowTestSupport.node("QN_PRE", 2, "EmptyProc", 2, "1", "0", "0", null);
		FlowTestSupport.node("QN_ARCH", 1, "CRMArchiveProc", 1, "1", "0", "0", null);
		FlowTestSupport.node("QN_ESOP", 1, "CrtESOPProcessProc", 1, "1", "0", "0", null);
		FlowTestSupport.node("QN_ESOP", 2, "DriveESOPProcessProc", 2, "1", "0", "0", null);
		FlowTestSupport.node("QN_ESOP", 3, "InsertDesktopProc", 3, "1", "0", "0", null);
		FlowTestSupport.node("QN_FIN", 1, "WorkServProc", 1, "0", "0", "0", null);
		FlowTestSupport.node("QN_FIN", 2, "EmptyProc", 2, "1", "0", "0", null);
		FlowTestSupport.node("QN_FIN", 3, "EmptyProc", 3, "1", "0", "0", null);
		FlowTestSupport.node("QN_FIN", 4, "WorkFinishProc", 4, "1", "0", "0", null);
		// timer_limit 30 is what moves PLAN_FINISH_TIME from an exec time of 10:00 to 10:30 in the
		// WorkServProc test.
		TestHome.exec("insert into td_o_workserv(workserv_code,workserv_name,busi_sign,priority,oper_code,workform_type,timer_limit,"
				+ "oc_tag) values('WSN','survey','BWN',10,'OPWN','01',30,'1')");
		// Binds work service WSN to node N1 of flow QN_FIN, which is the node_templet_id the
		// data-order rows use in the WorkFinishProc test.
		TestHome.exec("insert into td_o_manual_workserv(subscribe_type,net_type_code,area_type,area_id,brand_code,prod_spec_id,"
				+ "in_mode_code,src_type,cancel_tag,business_type,modify_tag,flow_id,node_code,workserv_code) "
				+ "values('10','Z','N','N','Z','Z','Z','Z','Z','0','N','QN_FIN','N1','WSN')");
		// Started last, after all the configuration and table rows it reads are in place.
		TestHome.startWeb();
	}

	/**
	 * nameValues alternates parameter names and values, so an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name. The order's parameter list is replaced by a
	 * single ParamVo whose ibsysid is subscribe_id concatenated with deal_seq.
	 */
	private static SubscribeVo withParams(SubscribeVo vo, String... nameValues) {
		BML bml = new BML();
		for (int i = 0; i < nameValues.length; i += 2) {
			bml.Bchg(nameValues[i], 0, nameValues[i + 1]);
		}
		ParamVo pv = new ParamVo();
		pv.setIbsysid(vo.getSubscribe_id() + vo.getDeal_seq());
		pv.setBml_value(bml);
		List<ParamVo> l = new ArrayList<ParamVo>();
		l.add(pv);
		vo.setParamVoList(l);
		return vo;
	}

	@Test
	public void dataServHttpSendsTheWorkOrdersToTheNetworkElement() throws Exception {
		SubscribeVo vo = FlowTestSupport.order("N1", "QN_HTTP", "0", null, null);
		// The HTTP node is expected to return false from run and to leave node state "0".
		assertFalse(FlowTestSupport.run(vo));
		assertEquals("0", vo.getNode_state());
		Map<String, Object> req = GzipObjectTools.readGzipObject(peer.requests("/ne").get(0).body, Map.class);
		assertEquals("PF_DATASERV_HTTP", req.get("X_TRANS_CODE"));
		// The request map comes back untyped, so the list is cast without a check.
		List<IBPlatSynVo> sent = (List<IBPlatSynVo>) req.get("IBPLATSYNVO_LIST");
		assertEquals("DSH", sent.get(0).getDataserv_code());
		assertEquals("N1", sent.get(0).getSubscribe_id());
		// a refusal of the network element fails the node
		neCode = "2999";
		try {
			FlowTestSupport.run(FlowTestSupport.order("N2", "QN_HTTP", "0", null, null));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("2999-ne PF_DATASERV_HTTP"));
		} finally {
			// Reset in finally so that later tests get the answer "0000" again, even when this
			// assertion fails.
			neCode = "0000";
		}
	}

	/** Runs the data-service node of the order's flow (node 1) once, as a redo when redoFlag is "1". */
	private static void dataServ(SubscribeVo vo, String redoFlag) throws Exception {
		// Holds the same keys a flow run supplies, plus BUSI_REDO_FLAG. A null flag means a first
		// run.
		DataContext dc = new DataContext();
		DBOperCacher dboc = new DBOperCacher();
		dc.put("SUBSCRIBEVO", vo);
		// Node templates are looked up by flow_id plus "|" plus the node sequence, here 1.
		dc.put("FLOWNODEVO", FlowNodeManager.getInstance().getFlowNodeVO(vo.getFlow_id() + "|1"));
		dc.put("TABLETYPE", "0");
		dc.put("DBOPER_CACHE", dboc);
		dc.put("BUSI_REDO_FLAG", redoFlag);
		new DataServProc().execute(dc);
		// The processor's table writes go through dboc, and executeCacheSort runs them. That is
		// why every query in these tests comes after this call.
		dboc.executeCacheSort();
	}

	@Test
	public void dataServRedoOfALongFlowWithNothingNewKeepsTheSentOrder() throws Exception {
		SubscribeVo vo = FlowTestSupport.order("N10", "QN_LONG", "0", null, null);
		dataServ(vo, null);
		// the order went out and is not a closed-loop one: a redo finds nothing new to send
		TestHome.exec("update tl_b_ibplat_syn set oc_tag='1', deal_state='20' where subscribe_id='N10'");
		dataServ(vo, "1");
		List<Map<String, Object>> rows = TestHome.query("select * from tl_b_ibplat_syn where subscribe_id='N10'");
		assertEquals(1, rows.size());
		// Still one row, and its state 20 is unchanged by the redo.
		assertEquals("20", rows.get(0).get("DEAL_STATE"));
	}

	@Test
	public void mcasWritesOneStateRowListingTheMatchingDomains() throws Exception {
		SubscribeVo vo = withParams(FlowTestSupport.order("N11", "QN_MCAS", "0", null, null), "TAB_IMSI", "460001234567890");
		// Subscribe type 120 selects the conversion row whose domain list contains PL1.
		vo.setSubscribe_type("120");
		vo.setNeed_rspcrm("1");
		SvcVo svc = new SvcVo();
		svc.setPlat_code("PL1");
		List<SvcVo> svcs = new ArrayList<SvcVo>();
		svcs.add(svc);
		vo.setSvcVolist(svcs);
		FlowTestSupport.run(vo);
		List<Map<String, Object>> rows = TestHome.query("select * from ti_b_iboss_svcstate where trade_id='N11'");
		assertEquals(1, rows.size());
		assertEquals("PL1", rows.get(0).get("ORG_DOMAIN_LIST"));
		// MCAS_COUNT may come back as any Number subtype, so it is compared through intValue.
		assertEquals(1, ((Number) rows.get(0).get("MCAS_COUNT")).intValue());
	}

	@Test
	public void mcasWritesTheBrandChangeStartingNowWhenCancelled() throws Exception {
		// Cancel tag "2". The brand start date of 2020 is expected to be replaced by the time of
		// the run.
		SubscribeVo vo = withParams(FlowTestSupport.order("N3", "QN_MCAS", "2", null, null), "TAB_IMSI", "460001234567890",
				"NEW_BRAND_CODE", "G002", "OLD_BRAND_CODE", "G001", "BRAND_START_DATE", "20200101000000", "BRAND_END_DATE",
				"20501231235959");
		vo.setSubscribe_type("110");
		vo.setNeed_rspcrm("1");
		// Two seconds of slack allow for a database clock or timestamp precision that differs from
		// the JVM clock.
		long before = System.currentTimeMillis() - 2000;
		assertTrue(FlowTestSupport.run(vo));
		List<Map<String, Object>> rows = TestHome.query("select * from ti_b_iboss_svcstate where trade_id='N3'");
		assertEquals(1, rows.size());
		// cancelled: the brands change back (2 -> 1) from now on, in the cancel state 02
		assertEquals("2", rows.get(0).get("OLD_BRAND_CODE"));
		assertEquals("1", rows.get(0).get("NEW_BRAND_CODE"));
		assertEquals("02", rows.get(0).get("IBOSS_STATE_CODE"));
		assertEquals("460001234567890", rows.get(0).get("INFO_VALUE"));
		// START_DATE falls at or after the run, not at the BRAND_START_DATE that was passed in.
		assertTrue(((java.util.Date) rows.get(0).get("START_DATE")).getTime() >= before);
	}

	@Test
	public void schedulePreDealAsksCrmForTheUserStateAndUsesTheAnswer() throws Exception {
		// a user already removed in CRM: nothing left to do, the flow ends at this node
		userState = "{\"REMOVE_TAG\":\"1\",\"USER_STATE_CODESET\":\"0\"}";
		SubscribeVo vo = FlowTestSupport.order("N4", "QN_PRE", "0", null, null);
		assertTrue(FlowTestSupport.run(vo));
		assertEquals("50", vo.getNode_state());
		String req = peer.requests("service=PF_USER_STATE").get(0).text("UTF-8");
		assertTrue(req, req.contains("\"SERIAL_NUMBER\":\"13800000001\""));
		// a normal user with another IMSI: the IMSI goes into the order's parameters
		userState = "{\"REMOVE_TAG\":\"0\",\"USER_STATE_CODESET\":\"0\",\"IMSI\":\"460007654321000\"}";
		vo = FlowTestSupport.order("N5", "QN_PRE", "0", null, null);
		assertTrue(FlowTestSupport.run(vo));
		assertEquals("11", vo.getNode_state());
		String param = (String) TestHome.query("select param_value from ti_c_param where subscribe_id='N5'").get(0).get("PARAM_VALUE");
		assertTrue(param, param.contains("460007654321000"));
	}

	@Test
	public void crmArchiveReportsTheResultToCrm() throws Exception {
		SubscribeVo vo = FlowTestSupport.order("N6", "QN_ARCH", "0", null, null);
		// The error description appears as EXEC_DESC in the archive request, and PHASE_TAG is
		// expected as "3".
		vo.setError_type("1");
		vo.setError_desc("hlr busy");
		assertTrue(FlowTestSupport.run(vo));
		String req = peer.requests("service=PF_ORDER_ARCHIVE").get(0).text("UTF-8");
		assertTrue(req, req.contains("\"TRADE_ID\":\"N6\""));
		assertTrue(req, req.contains("\"PHASE_TAG\":\"3\""));
		assertTrue(req, req.contains("\"EXEC_DESC\":\"hlr busy\""));
	}

	@Test
	public void esopNodesCreateAndDriveTheSubProcessAndPostToTheDesktop() throws Exception {
		SubscribeVo vo = withParams(FlowTestSupport.order("N7", "QN_ESOP", "0", null, null), "EOMS_SERIALNO", "EOMS-7",
				"EOMS_DO_STAFF_ID", "ST7", "EOMS_CUSTOMNAME", "ACME");
		// The three ESOP nodes each send exactly one request, in node order. Each request is
		// recognised by its service parameter and checked for the order parameter it carries.
		assertTrue(FlowTestSupport.run(vo));
		List<Peer.Request> l = peer.requests("/esop");
		assertEquals(3, l.size());
		assertTrue(l.get(0).uri.contains("service=XXX"));
		assertTrue(l.get(0).text("GBK").contains("\"BIPCODE\":\"EOS2D001\""));
		assertTrue(l.get(1).uri.contains("service=XXXX"));
		assertTrue(l.get(1).text("GBK").contains("\"IBSYSID\":\"EOMS-7\""));
		assertTrue(l.get(2).uri.contains("service=WF_MO_CreateTaskIntf"));
		assertTrue(l.get(2).text("GBK").contains("\"STAFF_ID\":\"ST7\""));
	}

	@Test
	public void workServPlansTheFinishTimerLimitMinutesAfterTheSuggestTime() throws Exception {
		SubscribeVo vo = FlowTestSupport.order("N31", "QN_FIN", "0", null, null);
		// Exec time 10:00 plus WSN's timer_limit of 30 minutes gives the expected 10:30.
		vo.setExec_time(java.sql.Timestamp.valueOf("2030-01-01 10:00:00"));
		DataContext dc = new DataContext();
		DBOperCacher dboc = new DBOperCacher();
		dc.put("SUBSCRIBEVO", vo);
		dc.put("FLOWNODEVO", FlowNodeManager.getInstance().getFlowNodeVO("QN_FIN|1"));
		dc.put("TABLETYPE", "0");
		dc.put("DBOPER_CACHE", dboc);
		new WorkServProc().execute(dc);
		dboc.executeCacheSort();
		Map<String, Object> wf = TestHome.query("select * from tf_f_workform where subscribe_id='N31'").get(0);
		assertEquals(java.sql.Timestamp.valueOf("2030-01-01 10:30:00"), wf.get("PLAN_FINISH_TIME"));
	}

	@Test
	public void workFinishMovesTheOpenWorkFormsOfAnUnfinishedOrderToHistoryOnly() throws Exception {
		SubscribeVo open = FlowTestSupport.order("N8", "QN_FIN", "0", null, null);
		SubscribeVo done = FlowTestSupport.order("N9", "QN_FIN", "0", null, null);
		// One open work form for each order, with ibsysid "W" followed by the order id.
		for (String id : new String[] { "N8", "N9" }) {
			TestHome.exec("insert into tf_f_workform(ibsysid,accept_month,exec_month,subscribe_id,deal_seq,flow_id,node_seq,"
					+ "oc_tag,deal_state) values(?,1,1,?,'0001','QN_FIN',1,'0','0')", "W" + id, id);
		}
		// N8 still waits for its work form (node 1 open); N9 has run to its end
		open.setNode_state("0000");
		open.setNext_node_state("1000");
		done.setNode_state("111");
		done.setNext_node_state("111");
		for (SubscribeVo vo : new SubscribeVo[] { open, done }) {
			DataContext dc = new DataContext();
			DBOperCacher dboc = new DBOperCacher();
			dc.put("SUBSCRIBEVO", vo);
			dc.put("TABLETYPE", "0");
			dc.put("DBOPER_CACHE", dboc);
			new WorkFinishProc().execute(dc);
			dboc.executeCacheSort();
		}
		assertEquals(0, TestHome.query("select * from tf_f_workform where subscribe_id='N8'").size());
		assertEquals(1, TestHome.query("select * from tf_fh_workform where subscribe_id='N8'").size());
		assertEquals(1, TestHome.query("select * from tf_f_workform where subscribe_id='N9'").size());
		assertEquals(0, TestHome.query("select * from tf_fh_workform where subscribe_id='N9'").size());
	}

	@Test
	public void workFinishSetsAsideTheDataOrdersButKeepsTheNoteOfOneItLeaves() throws Exception {
		// Two data orders in states 23 and 21. Only the state-21 row is expected to change, to 88,
		// while the state-23 row keeps both its state and its rsrv_str1 note.
		for (String[] r : new String[][] { { "PN12A", "23" }, { "PN12B", "21" } }) {
			TestHome.exec("insert into tl_b_ibplat_syn(plat_syn_id,accept_month,subscribe_id,deal_seq,oc_tag,deal_state,flow_id,"
					+ "node_templet_id,rsrv_str1) values(?,extract(month from sysdate),'N12','0001','0',?,'QN_FIN','N1','note')", r[0], r[1]);
		}
		SubscribeVo vo = FlowTestSupport.order("N12", "QN_FIN", "0", "0000", "1000");
		vo.setError_code("FFIN");
		DataContext dc = new DataContext();
		DBOperCacher dboc = new DBOperCacher();
		dc.put("SUBSCRIBEVO", vo);
		dc.put("TABLETYPE", "0");
		dc.put("DBOPER_CACHE", dboc);
		new WorkFinishProc().execute(dc);
		dboc.executeCacheSort();
		Map<String, Object> kept = TestHome.query("select * from tl_b_ibplat_syn where plat_syn_id='PN12A'").get(0);
		assertEquals("23", kept.get("DEAL_STATE"));
		assertEquals("note", kept.get("RSRV_STR1"));
		assertEquals("88", TestHome.query("select deal_state from tl_b_ibplat_syn where plat_syn_id='PN12B'").get(0).get("DEAL_STATE"));
	}

	@Test
	public void workFinishMovesTheRequestSubRowsOfAFormWhoseExecMonthDiffers() throws Exception {
		SubscribeVo vo = FlowTestSupport.order("N20", "QN_FIN", "0", "0000", "1000");
		// accept_month 1 and exec_month 2 differ, and sub_flag is '1'. The form's
		// tf_f_workform_sub row is expected to move to tf_fh_workform_sub.
		TestHome.exec("insert into tf_f_workform(ibsysid,accept_month,exec_month,subscribe_id,deal_seq,flow_id,node_seq,oc_tag,"
				+ "deal_state,sub_flag) values('WN20',1,2,'N20','0001','QN_FIN',1,'0','0','1')");
		TestHome.exec("insert into tf_f_workform_sub(ibsysid,accept_month,info_code,info_value,seq) values('WN20',1,'A','a',0)");
		DataContext dc = new DataContext();
		DBOperCacher dboc = new DBOperCacher();
		dc.put("SUBSCRIBEVO", vo);
		dc.put("TABLETYPE", "0");
		dc.put("DBOPER_CACHE", dboc);
		new WorkFinishProc().execute(dc);
		dboc.executeCacheSort();
		assertEquals(0, TestHome.query("select * from tf_f_workform_sub where ibsysid='WN20'").size());
		assertEquals(1, TestHome.query("select * from tf_fh_workform_sub where ibsysid='WN20'").size());
	}
}
