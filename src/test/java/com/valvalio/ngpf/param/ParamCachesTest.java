package com.valvalio.ngpf.param;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.ngpf.thread.trade.escape.pbss.ResAddrInfoEscape;
import com.valvalio.ngpf.thread.trade.escape.svc.SicpParams;
import com.valvalio.ngpf.thread.trade.escape.switchinfo.shxi.SwitchInfoEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.TradeVpnVo;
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

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		TestHome.exec("insert into td_m_scp(serialnumber,trade_type,trade_type_code,key_value,gt_value,oper_type,rsrv_str1) "
				+ "values('1391234','1','5','KEY1','GT1','2','V798')");
		TestHome.exec("insert into td_m_area(area_code,area_name,area_frame,area_level,validflag) values('29001','Xi''an','SHXI0029',2,'0')");
		TestHome.exec("insert into tf_m_area(area_code,area_name,area_type,area_frame,area_level,valid_tag) values('A917','Baoji','C','SHXI0917',2,'0')");
		TestHome.exec("insert into td_m_codearea(code_area_code,area_code) values('139','0471')");
		TestHome.exec("insert into td_b_product(product_id,product_name,res_type_code,start_date) values(5001,'VPMN product','1',sysdate)");
		TestHome.startWeb();
	}

	@Test
	public void sicpParamsTakeTheScpRowOfTheNumber() throws Exception {
		TradeVo trade = new TradeVo();
		trade.setNet_type_code("00");
		trade.setSerial_number("13912345678");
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
		VariableMap vars = new VariableMap();
		vars.put("TAB_TRADE_TYPE_CODE", "999");
		vars.put("TAB_BRAND_CODE", "VPMN");
		vars.put("TAB_SERIAL_NUMBER", "13912345678");
		vars.put("TAB_PRODUCT_ID", 5001);
		DataContext dc = new DataContext();
		List<TradeVpnVo> vpn = new ArrayList<TradeVpnVo>();
		vpn.add(new TradeVpnVo());
		dc.put("LIST_TF_B_TRADE_VPN", vpn);
		ParamDefinitionVo p = new ParamDefinitionVo();
		p.setBuffer_name("SWITCH");
		BML bml = new BML();
		new SwitchInfoEscape().escape(bml, p, dc, vars);
		assertEquals("SMP1_51", bml.Bget("SWITCH", 0));
	}
}
