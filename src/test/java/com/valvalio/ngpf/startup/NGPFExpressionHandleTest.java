package com.valvalio.ngpf.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.valvalio.util.bml.BML;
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
		// the resource centre's database: its staff table, here in the test database
		TestHome.exec("create table tf_m_staff(staff_id varchar2(20),staff_name varchar2(50),city_code varchar2(10),"
				+ "eparchy_code varchar2(10),depart_id varchar2(20),depart_name varchar2(50),serial_number varchar2(20),"
				+ "staff_passwd varchar2(50),passwd_change_time date,staff_state varchar2(2),role_id varchar2(20),area_code varchar2(20))");
		TestHome.exec("insert into tf_m_staff values('ST1','Alice','0471','0471','D1','Ops','13900000001','pw',sysdate,'0','R1','A1')");
		TestHome.exec("insert into tf_m_staff values('ST2','Bob','0471','0471','D1','Ops','13900000002','pw',sysdate,'0','R1','A1')");
		String db = TestHome.query("select paramvalue from td_m_ifconfig where configname='InterfaceDBConf' and paramname='UIFA' "
				+ "and value_seq=1").get(0).get("PARAMVALUE").toString();
		TestHome.config("ResDataBaseConf", "RES", "DBCP", db, "NGPF", "ngpf", "resource centre", "001");
		for (String[] k : new String[][] { { "IOM1B004_T1011004_0_0", "QueryStaffInfoByStaffID" },
				{ "IOM1B012_T1011012_0_0", "QueryStaffInfoByAreaDataRight" } }) {
			TestHome.config(k[0], "BML2MAP_ClassName", "com.valvalio.ngpf.resintf." + k[1]);
			TestHome.config(k[0], "InnerIntf_ClassName", "com.valvalio.rescenter.InnerIntf");
			TestHome.config(k[0], "RsDBCode", "ResDataBaseConf");
		}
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
