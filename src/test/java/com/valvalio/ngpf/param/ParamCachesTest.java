/*
 * Seeds one row into each cached parameter table before the server starts, then calls each escape,
 * or the script evaluator, directly. Each test builds a TradeVo, VO lists under their DataContext
 * keys and a VariableMap by hand, then asserts on the BML buffers the escape wrote. Many tests use
 * the serial number 13912345678, whose first seven digits match the seeded SCP number and whose
 * prefix 139 matches the seeded code area. The UMCP test alone creates and fills its table after
 * the start.
 */
package com.valvalio.ngpf.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.ngpf.thread.trade.escape.pbss.ResAddrInfoEscape;
import com.valvalio.ngpf.thread.trade.escape.pbss.ResAddrInfoIgnoreEscape;
import com.valvalio.ngpf.thread.trade.escape.res.ResourceDeployEscape;
import com.valvalio.ngpf.thread.trade.escape.svc.KiOpcEscape;
import com.valvalio.ngpf.thread.trade.escape.svc.S000G077Escape;
import com.valvalio.ngpf.thread.trade.escape.svc.S000G102Hainan;
import com.valvalio.ngpf.thread.trade.escape.svc.S000V959Escape;
import com.valvalio.ngpf.thread.trade.escape.svc.SicpParams;
import com.valvalio.ngpf.thread.trade.escape.switchinfo.shxi.SwitchInfoEscape;
import com.valvalio.ngpf.thread.trade.escape.umcp.UmcpEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.RelationUUVo;
import com.valvalio.ngpf.vo.trade.TradePlatSvcVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.TradeVpnVo;
import com.valvalio.ngpf.vo.trade.UserProductVo;
import com.valvalio.ngpf.vo.trade.UserStateVo;
import com.valvalio.ngpf.vo.trade.UserVpnVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.VariableMap;

/**
 * The parameter caches SicpManager (TD_M_SCP), PbossAreaManager (TF_M_AREA, TD_M_AREA), CodeAreaManager
 * (TD_M_CODEAREA) and ProductManager (TD_B_PRODUCT), loaded by the started server, answering the trade
 * escapes and the script function that read them. One row in each table is inserted before the start.
 */
public class ParamCachesTest {

	/**
	 * The inserts must come before startWeb, so that the caches loaded by the started server
	 * already hold these rows.
	 */
	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		// Two SCP rows share the number and differ only in trade_type_code and their values. The
		// 920-service test expects the code 5 row (GT1/KEY1), and the held-860 test expects the
		// code 3 row (GT3).
		TestHome.exec("insert into td_m_scp(serialnumber,trade_type,trade_type_code,key_value,gt_value,oper_type,rsrv_str1) "
				+ "values('1391234','1','5','KEY1','GT1','2','V798')");
		TestHome.exec("insert into td_m_scp(serialnumber,trade_type,trade_type_code,key_value,gt_value,oper_type,rsrv_str1) "
				+ "values('1391234','1','3','KEY3','GT3','2','V3')");
		// The doubled quote is the SQL escape for the apostrophe. Area code 29001 is the one the
		// area tests pass, and they expect city 0001.
		TestHome.exec("insert into td_m_area(area_code,area_name,area_frame,area_level,validflag) values('29001','Xi''an','SHXI0029',2,'0')");
		// A917 is looked up through the short code "917", which is absent from TD_M_AREA; the
		// tests expect city 0002.
		TestHome.exec("insert into tf_m_area(area_code,area_name,area_type,area_frame,area_level,valid_tag) values('A917','Baoji','C','SHXI0917',2,'0')");
		// Only the prefix 139 is mapped, so the evaluator test expects true for 139… and false for
		// 138….
		TestHome.exec("insert into td_m_codearea(code_area_code,area_code) values('139','0471')");
		// Product 5001 is the TAB_PRODUCT_ID that the switch-info test passes.
		TestHome.exec("insert into td_b_product(product_id,product_name,res_type_code,start_date) values(5001,'VPMN product','1',sysdate)");
		TestHome.startWeb();
	}

	@Test
	public void sicpParamsTakeTheScpRowOfTheNumber() throws Exception {
		TradeVo trade = new TradeVo();
		trade.setNet_type_code("00");
		trade.setSerial_number("13912345678");
		// The service row's user 7 equals TAB_USER_ID, and modify tag 0 is set with it.
		TradeSvcVo svc = new TradeSvcVo();
		svc.setUser_id(7);
		svc.setService_id(920);
		svc.setModify_tag("0");
		DataContext dc = new DataContext();
		dc.put("TF_B_TRADE", trade);
		dc.put("LIST_TF_B_TRADE_SVC", Collections.singletonList(svc));
		VariableMap vars = new VariableMap();
		vars.put("TAB_USER_ID", 7L);
		BML bml = new BML();
		new SicpParams().escape(bml, new ParamDefinitionVo(), dc, vars);
		assertEquals("GT1", bml.Bget("S000G085", 0));
		assertEquals("KEY1", bml.Bget("S000G086", 0));
	}

	@Test
	public void resAddrInfoTakesTheCityFromBothAreaTables() throws Exception {
		BML bml = new BML();
		// Both calls write to the same BML. The second call's value at index 0 is the one asserted
		// last.
		new ResAddrInfoEscape().getIPNEEparchy("P_RADIUS_EPARCHY", "29001", null, bml, null);
		assertEquals("0001", bml.Bget("IPNE_EPARCHY_CITY", 0));
		// not a TD_M_AREA code: the PBOSS area A917 of TF_M_AREA
		new ResAddrInfoEscape().getIPNEEparchy("P_RADIUS_EPARCHY", "917", null, bml, null);
		assertEquals("0002", bml.Bget("IPNE_EPARCHY_CITY", 0));
	}

	@Test
	public void codeAreaFunctionKnowsTheNumberPrefix() throws Exception {
		ExpressionEvaluator ev = new ExpressionEvaluator(false);
		assertEquals(Boolean.TRUE, ev.evaluate("rdIsInCodeArea('13912345678')", new VariableMap()));
		assertEquals(Boolean.FALSE, ev.evaluate("rdIsInCodeArea('13812345678')", new VariableMap()));
	}

	@Test
	public void switchInfoUsesTheProductsResourceType() throws Exception {
		// Trade type 999 and brand VPMN, together with product 5001, are the inputs behind the
		// expected SMP1_51.
		VariableMap vars = new VariableMap();
		vars.put("TAB_TRADE_TYPE_CODE", "999");
		vars.put("TAB_BRAND_CODE", "VPMN");
		vars.put("TAB_SERIAL_NUMBER", "13912345678");
		vars.put("TAB_PRODUCT_ID", 5001);
		DataContext dc = new DataContext();
		List<TradeVpnVo> vpn = new ArrayList<TradeVpnVo>();
		// A single empty VPN row is enough to make the trade's VPN list non-empty.
		vpn.add(new TradeVpnVo());
		dc.put("LIST_TF_B_TRADE_VPN", vpn);
		ParamDefinitionVo p = new ParamDefinitionVo();
		p.setBuffer_name("SWITCH");
		BML bml = new BML();
		new SwitchInfoEscape().escape(bml, p, dc, vars);
		assertEquals("SMP1_51", bml.Bget("SWITCH", 0));
	}

	/**
	 * Sets only the buffer name, the one ParamDefinitionVo field these escapes are given.
	 */
	private static ParamDefinitionVo def(String buffer) {
		ParamDefinitionVo p = new ParamDefinitionVo();
		p.setBuffer_name(buffer);
		return p;
	}

	/**
	 * Every trade built here has net type 00 and the serial number that matches the seeded SCP and
	 * code-area rows.
	 */
	private static TradeVo trade(long userId, int type, String brand) {
		TradeVo t = new TradeVo();
		t.setUser_id(userId);
		t.setTrade_type_code(type);
		t.setBrand_code(brand);
		t.setNet_type_code("00");
		t.setSerial_number("13912345678");
		return t;
	}

	@Test
	public void resAddrInfoIgnoreWritesTheCityWithoutARadiusCity() throws Exception {
		BML bml = new BML();
		new ResAddrInfoIgnoreEscape().getIPNEEparchy("P_RADIUS_EPARCHY", "29001", null, bml, null);
		assertEquals("0001", bml.Bget("IPNE_EPARCHY_CITY", 0));
	}

	@Test
	public void sicpParamsTakeTheParentOfAHeld860FromTheRelation() throws Exception {
		// User 8 holds service 860 and is user B of a type 20 relation. User A of that relation is
		// 900, whose main product (main tag 1) is 8060. This input is expected to select the
		// trade_type_code 3 SCP row rather than the code 5 row.
		UserStateVo held = new UserStateVo();
		held.setUser_id(8);
		held.setService_id(860);
		RelationUUVo uu = new RelationUUVo();
		uu.setRelation_type_code("20");
		uu.setUser_id_b(8);
		uu.setUser_id_a(900);
		UserProductVo prod = new UserProductVo();
		prod.setUser_id(900);
		prod.setMain_tag("1");
		prod.setProduct_id(8060);
		DataContext dc = new DataContext();
		dc.put("TF_B_TRADE", trade(8, 10, "G001"));
		dc.put("LIST_TF_F_USER_SVC", Collections.singletonList(held));
		dc.put("LIST_TF_F_RELATION_UU", Collections.singletonList(uu));
		dc.put("LIST_TF_F_USER_PRODUCT", Collections.singletonList(prod));
		VariableMap vars = new VariableMap();
		vars.put("TAB_USER_ID", 8L);
		BML bml = new BML();
		new SicpParams().escape(bml, new ParamDefinitionVo(), dc, vars);
		assertEquals("GT3", bml.Bget("S000G085", 0));
	}

	@Test
	public void resourceDeployTakesTheMembersMainServiceRate() throws Exception {
		// Two type 77 relations: user B 1 is the trade's own user, and user B 2 is the member.
		// User 2 has two service rows, and PRES_RATE is expected from the main_tag "0" row (100M),
		// not the "1" row (10M).
		TradeRelationVo self = new TradeRelationVo();
		self.setRelation_type_code("77");
		self.setUser_id_b(1);
		TradeRelationVo member = new TradeRelationVo();
		member.setRelation_type_code("77");
		member.setUser_id_b(2);
		member.setSerial_number_b("KD_2");
		UserStateVo other = new UserStateVo();
		other.setUser_id(2);
		other.setMain_tag("1");
		other.setRsrv_str1("10M");
		UserStateVo main = new UserStateVo();
		main.setUser_id(2);
		main.setMain_tag("0");
		main.setRsrv_str1("100M");
		TradeVo t = trade(1, 10, "KD00");
		t.setSerial_number("KD_1");
		DataContext dc = new DataContext();
		dc.put("TF_B_TRADE", t);
		dc.put("LIST_TF_B_TRADE_RELATION", Arrays.asList(self, member));
		dc.put("LIST_TF_F_USER_SVC", Arrays.asList(other, main));
		BML bml = new BML();
		new ResourceDeployEscape().escape(bml, def("X"), dc, new VariableMap());
		// Index 1, not 0, carries the member: WACCTNO is its user id 2.
		assertEquals("2", bml.Bget("WACCTNO", 1));
		assertEquals("100M", bml.Bget("PRES_RATE", 1));
	}

	@Test
	public void kiOpcLookupFailureFailsTheEscape() throws Exception {
		DataContext dc = new DataContext();
		dc.put("TF_B_TRADE", trade(1, 10, "G001"));
		VariableMap vars = new VariableMap();
		// Only an IMSI is supplied and no KI/OPC source is seeded, so the escape is required to
		// throw.
		vars.put("TAB_IMSI", "460001234567890");
		BML bml = new BML();
		try {
			new KiOpcEscape().escape(bml, def("X"), dc, vars);
			fail("a failed KI/OPC lookup must not pass as done");
		} catch (Exception expected) {
			// After the failure, the S000G022 buffer at index 0 must still read as empty.
			assertEquals("", bml.Bget("S000G022", 0));
		}
	}

	@Test
	public void routeOfAKept171718ServiceAloneHasNoLeadingComma() throws Exception {
		UserStateVo cmpay = new UserStateVo();
		cmpay.setService_id(171718);
		// An end date far in the future makes 171718 a kept service, and it is the only service
		// row. The expected route is exactly "1404-".
		cmpay.setEnd_date(Timestamp.valueOf("2099-12-31 23:59:59"));
		DataContext dc = new DataContext();
		dc.put("TF_F_USER_SVC", Collections.singletonList(cmpay));
		VariableMap vars = new VariableMap();
		vars.put("TAB_TRADE_TYPE_CODE", "10");
		vars.put("TAB_USER_ID", "1");
		vars.put("TAB_SWITCH_TYPE_CODE", "60");
		BML bml = new BML();
		new S000G077Escape().escape(bml, def("ROUTE"), dc, vars);
		assertEquals("1404-", bml.Bget("ROUTE", 0));
	}

	@Test
	public void hainanVpnNumberOfATradeWithVpnRows() throws Exception {
		TradeRelationVo rela20 = new TradeRelationVo();
		rela20.setRelation_type_code("20");
		rela20.setUser_id_a(900);
		UserVpnVo vpn = new UserVpnVo();
		vpn.setUser_id(900);
		vpn.setVpn_no("V900");
		DataContext dc = new DataContext();
		dc.put("TF_B_TRADE", trade(1, 9999, "G001"));
		dc.put("LIST_TF_B_TRADE_VPN", Collections.singletonList(new TradeVpnVo()));
		BML bml = new BML();
		// not a member (no type 20 relation), and a member without user VPN rows: nothing written
		new S000G102Hainan().escape(bml, def("VPN"), dc, new VariableMap());
		// The type 20 relation now exists but no LIST_TF_F_USER_VPN is present, so VPN is still
		// expected empty. It becomes V900 only once user 900's VPN row is added below.
		dc.put("LIST_TF_B_TRADE_RELATION", Collections.singletonList(rela20));
		new S000G102Hainan().escape(bml, def("VPN"), dc, new VariableMap());
		assertEquals("", bml.Bget("VPN", 0));
		dc.put("LIST_TF_F_USER_VPN", Collections.singletonList(vpn));
		new S000G102Hainan().escape(bml, def("VPN"), dc, new VariableMap());
		assertEquals("V900", bml.Bget("VPN", 0));
	}

	@Test
	public void v959Type3335WithoutVpnOrUserRelationsFallsThroughToTheBrand() throws Exception {
		TradeRelationVo rela = new TradeRelationVo();
		rela.setRelation_type_code("20");
		// User B 1 equals the trade's user, and the brand VPMR gives RB12.
		rela.setUser_id_b(1);
		DataContext dc = new DataContext();
		dc.put("TF_B_TRADE", trade(1, 3335, "VPMR"));
		dc.put("LIST_TF_B_TRADE_RELATION", Collections.singletonList(rela));
		BML bml = new BML();
		new S000V959Escape().escape(bml, def("SW"), dc, new VariableMap());
		assertEquals("RB12", bml.Bget("SW", 0));
		// With user B changed to 2 and an empty user VPN row added, a fresh BML is used so the
		// first result cannot carry over. The expected value is again the brand's RB12.
		rela.setUser_id_b(2);
		dc.put("LIST_TF_F_USER_VPN", Collections.singletonList(new UserVpnVo()));
		bml = new BML();
		new S000V959Escape().escape(bml, def("SW"), dc, new VariableMap());
		assertEquals("RB12", bml.Bget("SW", 0));
	}

	@Test
	public void umcpTakesOnlyTheEntriesOfTheUmcpPlatform() throws Exception {
		// The table is created if absent, and its row is inserted after the server start; the test
		// expects UmcpEscape to see it.
		TestHome.exec("create table if not exists td_b_platsvc(sp_code varchar(20), biz_code varchar(20), org_domain varchar(20))");
		TestHome.exec("insert into td_b_platsvc(sp_code,biz_code,org_domain) values('SP1','B1','UMCP')");
		List<TradePlatSvcVo> list = new ArrayList<TradePlatSvcVo>();
		// Three entries: one that matches the UMCP row, one with empty codes, and one with no
		// TD_B_PLATSVC row. Service ids 1 to 3 come from the list's growing size.
		String[][] codes = { { "SP1", "B1" }, { "", "" }, { "SP9", "B9" } };
		for (String[] c : codes) {
			TradePlatSvcVo vo = new TradePlatSvcVo();
			vo.setService_id(list.size() + 1);
			vo.setSp_code(c[0]);
			vo.setBiz_code(c[1]);
			list.add(vo);
		}
		DataContext dc = new DataContext();
		dc.put("LIST_TF_B_TRADE_PLATSVC", list);
		BML bml = new BML();
		new UmcpEscape().escape(bml, def("X"), dc, new VariableMap());
		// Exactly one UMCP_SP_CODE occurrence means both non-matching entries were dropped.
		assertEquals(1, bml.Boccur("UMCP_SP_CODE"));
		assertEquals("SP1", bml.Bget("UMCP_SP_CODE", 0));
	}
}
