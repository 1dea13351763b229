package com.valvalio.ngpf.thread.pbossImport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.valvalio.TestHome;

/**
 * PbossImportMain4shxi as the timer job TimerManager runs every second: the flow comes from the old
 * BPM instance's name, the old node is mapped to the new one, and an order going on at
 * outsideConstruction gets the data-communication work orders of its trade.
 */
public class PbossImportMain4shxiTest {

	@Test
	public void timerJobMovesOldOrdersOn() throws Exception {
		PbossOldOrders.prepare();
		// trade type 10 at newWorkSheet: DS_PA, which also binds DS_PB with priority 10
		TestHome.exec("insert into td_o_dataserv(dataserv_code,dataserv_name,busi_sign,priority,oper_code,plat_code,oc_tag) values('DS_PA','a','BS',0,'OPA','LAN','0')");
		TestHome.exec("insert into td_o_dataserv(dataserv_code,dataserv_name,busi_sign,priority,oper_code,plat_code,oc_tag) values('DS_PB','b','BS',0,'OPB','LAN','0')");
		TestHome.exec("insert into td_o_dataserv_bind(dataserv_code,bind_seq,bind_type,bind_tag,bind_info,bind_priority,bind_dataserv_code) values('DS_PA','1','1','3','true',10,'DS_PB')");
		TestHome.exec("insert into td_o_trade_dataserv(subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,src_type,"
				+ "cancel_tag,flow_id,node_code,dataserv_code) values('10','Z','Z','Z','Z','Z','Z','Z','newWorkSheet','DS_PA')");
		// trade type 11: DS_PE and DS_PF each turn the subscribe type into the parameter the other one sends,
		// DS_PC binds DS_PD, which binds DS_PC again
		for (String ds : new String[] { "DS_PC", "DS_PD", "DS_PE", "DS_PF" }) {
			TestHome.exec("insert into td_o_dataserv(dataserv_code,dataserv_name,busi_sign,priority,oper_code,plat_code,oc_tag) values(?,'c','BS',0,'OPC','LAN','0')", ds);
		}
		// DS_PC and DS_PD bind each other. The four work orders of 9405 show that each service is
		// taken only once despite the loop.
		TestHome.exec("insert into td_o_dataserv_bind(dataserv_code,bind_seq,bind_type,bind_tag,bind_info,bind_priority,bind_dataserv_code) values('DS_PC','1','1','3','true',0,'DS_PD')");
		TestHome.exec("insert into td_o_dataserv_bind(dataserv_code,bind_seq,bind_type,bind_tag,bind_info,bind_priority,bind_dataserv_code) values('DS_PD','1','1','3','true',0,'DS_PC')");
		for (String[] x : new String[][] { { "DS_PE", "X1", "X2" }, { "DS_PF", "X2", "X1" } }) {
			// DS_PE turns TAB_SUBSCRIBE_TYPE into X1, which DS_PF declares, and DS_PF turns it
			// into X2, which DS_PE declares. No sub row may carry either.
			TestHome.exec("insert into td_o_dataserv_param_cvt(dataserv_code,in_source,param_code,to_param_code) values(?,'0','TAB_SUBSCRIBE_TYPE',?)", x[0], x[1]);
			TestHome.exec("insert into td_o_dataserv_param(dataserv_code,in_source,param_code,param_name,need_flag,multi_flag) values(?,'0',?,'x','0','0')", x[0], x[2]);
		}
		// DS_PF matches only on cancel_tag 0, and DS_PC on node Z.
		for (String[] ds : new String[][] { { "DS_PE", "Z", "newWorkSheet" }, { "DS_PF", "0", "newWorkSheet" }, { "DS_PC", "Z", "Z" } }) {
			TestHome.exec("insert into td_o_trade_dataserv(subscribe_type,net_type_code,brand_code,prod_spec_id,in_mode_code,src_type,"
					+ "cancel_tag,flow_id,node_code,dataserv_code) values('11','Z','Z','Z','Z','Z',?,'Z',?,?)", ds[1], ds[2], ds[0]);
		}
		TestHome.config("TimerManager", "JobNameList", "PbossImportMain4shxi");
		// With every field a star, the cron fires each second, so the job picks orders up well
		// inside the await.
		TestHome.config("PbossImportMain4shxi", "Job_Cron", "* * * * * ?");
		TestHome.config("PbossImportMain4shxi", "Job_Valid", "true");
		TestHome.startWebAndClients();

		// a LAN order waiting for its outside construction, with its old attributes; a form of a flow the
		// import does not take; finished in the old IOM; unknown to it (the old rows first: the job takes
		// an order as soon as it is there)
		PbossOldOrders.workForm("9401", "PI9401", "outConstructionStop");
		// The flow is the last part of the instance name, here P_LAN_NEW.
		PbossOldOrders.old("insert into wfprocessinst(processinstid,processinstname) values('PI9401','com.pboss.flow.P_LAN_NEW')");
		PbossOldOrders.old("insert into ti_c_bpm_svc_attr(subscribe_id,attr_code,attr_value) values('9401','BANDWIDTH','20M')");
		PbossOldOrders.old("insert into ti_c_bpm_res_attr(subscribe_id,attr_code,attr_value) values('9401','PORT','A-1-1')");
		PbossOldOrders.workForm("9402", "PI9402", "apply");
		PbossOldOrders.old("insert into wfprocessinst(processinstid,processinstname) values('PI9402','com.pboss.flow.P_OTHER')");
		PbossOldOrders.old("insert into ti_ch_iom_subscribe(subscribe_id,status) values('9403','2')");
		PbossOldOrders.workForm("9405", "PI9405", "outConstructionStop");
		PbossOldOrders.old("insert into wfprocessinst(processinstid,processinstname) values('PI9405','com.pboss.flow.P_LAN_NEW')");
		PbossOldOrders.order("9401", 1, "10", null);
		PbossOldOrders.order("9402", 2, "10", null);
		PbossOldOrders.order("9403", 3, "10", null);
		PbossOldOrders.order("9404", 4, "10", null);
		// Trade type 11 gives 9405 the second group of data services.
		PbossOldOrders.order("9405", 5, "11", null);

		TestHome.await(() -> "6".equals(PbossOldOrders.subscribe("9401").get("STATUS"))
				&& "F".equals(PbossOldOrders.subscribe("9402").get("STATUS"))
				&& "2".equals(PbossOldOrders.subscribe("9403").get("STATUS"))
				&& "0".equals(PbossOldOrders.trade("9404").get("STATUS"))
				&& "6".equals(PbossOldOrders.subscribe("9405").get("STATUS")));

		Map<String, Object> on = PbossOldOrders.subscribe("9401");
		assertEquals("P_LAN_NEW", on.get("FLOW_ID"));
		// The old node outConstructionStop maps to the new node outsideConstruction.
		assertEquals("outsideConstruction", PbossOldOrders.tasks(on.get("FLOW_INSTANCE_ID")).get(0).get("NODE_ID"));
		// Tag 101, seq 0 holds the old service and resource attributes copied for the order.
		String params = (String) TestHome.query("select param_value from ti_c_param_lpf where subscribe_id='9401' and tag='101' and seq=0")
				.get(0).get("PARAM_VALUE");
		assertTrue(params, params.contains("BANDWIDTH") && params.contains("20M") && params.contains("A-1-1"));
		// the bound DS_PB (priority 10) is sent before DS_PA (priority 0)
		List<Map<String, Object>> works = TestHome
				.query("select dataserv_code, seq, flow_instance_id from tl_b_ibplat_syn where subscribe_id='9401' order by seq");
		assertEquals(2, works.size());
		assertEquals("DS_PB", works.get(0).get("DATASERV_CODE"));
		assertEquals(0, ((Number) works.get(0).get("SEQ")).intValue());
		assertEquals("DS_PA", works.get(1).get("DATASERV_CODE"));
		assertEquals(1, ((Number) works.get(1).get("SEQ")).intValue());
		// Work orders carry the flow instance of the moved-on order.
		assertEquals(on.get("FLOW_INSTANCE_ID"), works.get(0).get("FLOW_INSTANCE_ID"));

		// one work order per data service, none with the other service's converted parameter
		assertEquals(4, TestHome.query("select * from tl_b_ibplat_syn where subscribe_id='9405'").size());
		assertEquals(0, TestHome.query("select * from tl_b_ibplat_syn_sub where info_code in ('X1','X2')").size());

		// P_OTHER is not a flow the import takes, so the order fails with status F.
		assertEquals("无效流程名", PbossOldOrders.subscribe("9402").get("ERROR_DESC"));
		// The same unknown order gets subscribe type 98 here, where the control-thread import
		// gives it 0.
		assertEquals(98, ((Number) PbossOldOrders.trade("9404").get("SUBSCRIBE_TYPE")).intValue());
		assertEquals("0", PbossOldOrders.subscribe("9404").get("STATUS"));
	}
}
