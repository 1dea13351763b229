package com.valvalio.ngpf.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.ngpf.common.SmsUtil;
import com.valvalio.Peer;
import com.valvalio.ngpf.resintf.ResInvokeEntryCMD;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFHttpSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.VariableMap;

/**
 * The script functions nodes and rules call (NGPFExpressionHandle, registered by NGPFServer, and
 * FlowExpressionHandle, registered for PFE), the resource-centre calls behind them (ResCaller,
 * ResInvokeEntryCMD with the resource centre's inner interface stand-in) and the staff look-up
 * through CRM (StaffInfoHelper) that SMS to a staff member uses.
 */
public class NGPFExpressionHandleTest {
	private static Peer crm;

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		// staff of the resource centre (its database and calls are the shipped ResDataBaseConf and IOM1B* rows)
		String staff = "insert into tf_m_staff(staff_id,staff_name,city_code,eparchy_code,depart_id,depart_name,serial_number,"
				+ "staff_passwd,passwd_change_time,staff_state,role_id,area_code) values(?,?,'0471','0471','D1','Ops',?,'pw',sysdate,'0','R1','A1')";
		TestHome.exec(staff, "ST1", "Alice", "13900000001");
		TestHome.exec(staff, "ST2", "Bob", "13900000002");
		crm = new Peer().on("/crm", r -> "{\"head\":{\"X_RESULTCODE\":\"0\"},\"data\":[{\"STAFF_ID\":\"ST9\",\"SERIAL_NUMBER\":\"13900000009\"}]}"
				.getBytes("UTF-8"));
		TestHome.config("DataSenderConfig", "NGPFBaseSender", "DEFAULT||DEFAULT||" + crm.url("/crm") + "||5000");
		TestHome.config("TradeInfo", "TRADE_STAFF_ID", "PF0001");
		TestHome.startWeb();
	}

	private static Object eval(String expr, VariableMap vars) throws Exception {
		return new ExpressionEvaluator(false).evaluate(expr, vars);
	}

	@Test
	public void ngpfFunctionsAreRegisteredAndAskTheResourceCentre() throws Exception {
		assertEquals("8000", eval("rightStr('13800138000',4)", new VariableMap()));
		// queryStaffInfo goes through ResCaller to the resource centre's inner interface
		assertEquals("Alice", eval("queryStaffInfo('ST1','STAFF_NAME')", new VariableMap()));
		assertEquals("13900000001", eval("queryStaffInfo('ST1','SERIAL_NUMBER1')", new VariableMap()));
		assertEquals("", eval("queryStaffInfo('NOBODY','STAFF_NAME')", new VariableMap()));
	}

	@Test
	public void theDataServiceNodesSenderHasAShippedAddress() throws Exception {
		// DataServHttpProc posts its work orders through NGPFHttpSender with X_TRANS_CODE PF_DATASERV_HTTP
		DataContext dc = new DataContext();
		dc.put("X_TRANS_CODE", "PF_DATASERV_HTTP");
		assertEquals("http://127.0.0.1:8093/dataserv", new NGPFHttpSender().getInvokeConfig(dc).getValue3());
	}

	@Test
	public void flowFunctionsReadTheOrdersParameters() throws Exception {
		SubscribeVo sv = new SubscribeVo();
		ParamVo pv = new ParamVo();
		pv.setFrom_type("T");
		BML bml = new BML();
		bml.Bchg("IMSI", 0, "460001112223334");
		pv.setBml_value(bml);
		List<ParamVo> l = new ArrayList<ParamVo>();
		l.add(pv);
		sv.setParamVoList(l);
		VariableMap vars = new VariableMap();
		vars.put("SUBSCRIBEVO", sv);
		assertEquals("460001112223334", eval("fgetSubsParam('IMSI','T')", vars));
		assertEquals("", eval("fgetSubsParam('IMSI','C')", vars));
	}

	@Test
	public void resInvokeEntryAndSmsToARoleGetTheStaffOfAnArea() throws Exception {
		BML req = new BML();
		req.Bchg("BIPCODE", 0, "IOM1B012");
		req.Bchg("ACTIVITYCODE", 0, "T1011012");
		req.Bchg("AREA_TYPE", 0, "B");
		req.Bchg("AREA_CODE", 0, "A1");
		BML rsp = ResInvokeEntryCMD.execute(req);
		assertEquals("0", rsp.Bget("RSP_TYPE", 0));
		assertEquals(2, rsp.Boccur("STAFF_INFO"));
		assertEquals("13900000002", rsp.BgetBML("STAFF_INFO", 1).Bget("SERIAL_NUMBER", 0));
		// SmsUtil asks ResInvokeEntryCMD for the role's staff in the same way
		assertEquals(2, SmsUtil.getPhoneNumByRole("R1", "A1", "B").Boccur("STAFF_INFO"));

		// an interface with no BML2MAP class: a successful reply cannot be converted and is refused
		TestHome.config("IOM9B001_T9011001_0_0", "InnerIntf_ClassName", Success.class.getName());
		TestHome.config("IOM9B001_T9011001_0_0", "RsDBCode", "ResDataBaseConf");
		ConfigManager.getInstance().reload();
		req = new BML();
		req.Bchg("BIPCODE", 0, "IOM9B001");
		req.Bchg("ACTIVITYCODE", 0, "T9011001");
		try {
			ResInvokeEntryCMD.execute(req);
			fail();
		} catch (Exception e) {
			assertEquals("IOM9B001_T9011001_0_0：BML2MAP_ClassName未配置", e.getMessage());
		}
	}

	/** An inner interface that answers every request with success. */
	public static class Success {
		public HashMap<String, String> intfInto(Connection con, HashMap<?, ?> req) {
			HashMap<String, String> rsp = new HashMap<String, String>();
			rsp.put("RSP_TYPE", "0");
			return rsp;
		}
	}

	@Test
	public void smsToAStaffMemberGoesToThePhoneCrmGivesForTheStaff() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("_RSMS_TYPE", "STAFF_ID");
		map.put("_RSMS_STAFF_ID", "ST9");
		map.put("_RSMS_CONTENT", "work form W1 waits for you");
		SmsUtil.sender(map);
		String req = crm.requests("service=PF_STAFFINFO_QUERY").get(0).text("UTF-8");
		assertTrue(req, req.contains("\"STAFF_ID\":\"ST9\""));
		assertTrue(req, req.contains("\"TRADE_STAFF_ID\":\"PF0001\""));
		assertEquals("work form W1 waits for you",
				TestHome.query("select notice_content from ti_o_sms where recv_object='13900000009'").get(0).get("NOTICE_CONTENT"));
	}
}
