/*
 * Drives WorkFormBean against the test database with the web app started: each test inserts its
 * own TF_F_WORKFORM row by SQL, calls one bean method with hand-built input, then reads the row
 * back through TestHome.query, whose map keys are upper-case column names.
 */
package com.valvalio.ngpf.bean.workformview;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.util.bml.BML;

public class WorkFormBeanTest {

	@BeforeClass
	public static void start() throws Exception {
		// init builds conf and the database first; startWeb calls init again, which returns at
		// once because the ready flag is already set.
		TestHome.init();
		TestHome.startWeb();
	}

	@Test
	public void returnedWorkFormTakesItsStateAndKeepsTheResultAttributes() throws Exception {
		// The row starts at deal state 0 and accept month 1, so the asserted 9 can only come from
		// the update, whose ACCEPT_MONTH "1" matches this row.
		TestHome.exec("insert into tf_f_workform(ibsysid,accept_month,subscribe_id,deal_seq,deal_state) values('WF1',1,'S1','0001','0')");
		BML update = new BML();
		update.Bchg("IBSYSID", 0, "WF1");
		update.Bchg("ACCEPT_MONTH", 0, "1");
		update.Bchg("DEAL_STATE", 0, "9");
		// The result is nested three levels deep, each at index 0: ATTR_INFO holds ATTR, which
		// holds the INFO_CODE/INFO_VALUE pair that is expected as a single row of
		// TF_F_WORKFORM_RSLT_SUB.
		BML attr = new BML();
		attr.Bchg("INFO_CODE", 0, "RESULT_TYPE_DY");
		attr.Bchg("INFO_VALUE", 0, "done");
		BML attrs = new BML();
		attrs.Bchg("ATTR", 0, attr);
		BML result = new BML();
		result.Bchg("ATTR_INFO", 0, attrs);
		new WorkFormBean().returnFormDY(update, result);
		assertEquals("9", TestHome.query("select deal_state from tf_f_workform where ibsysid='WF1'").get(0).get("DEAL_STATE"));
		List<Map<String, Object>> rslt = TestHome.query("select * from tf_f_workform_rslt_sub where ibsysid='WF1'");
		assertEquals(1, rslt.size());
		assertEquals("done", rslt.get(0).get("INFO_VALUE"));
	}

	@Test
	public void formSavedWithoutDrivingTakesItsValuesAndItsDealTime() throws Exception {
		// 3630000 ms is 60.5 minutes before now. The extra half minute keeps the expected
		// whole-minute REAL_DEAL_TIME of 60 clear of the delay between this insert and the call.
		TestHome.exec("insert into tf_f_workform(ibsysid,accept_month,subscribe_id,deal_seq,deal_state,insert_time) values('WF2',1,'S2','0001','0',?)",
				new Timestamp(System.currentTimeMillis() - 3630000));
		IData cond = new DataMap();
		cond.put("IBSYSID", "WF2");
		cond.put("ACCEPT_MONTH", "1");
		IData form = new DataMap();
		form.put("DEAL_STATE", "9");
		new WorkFormBean().commonPageDriveProcess(cond, form, null, null, "0", false);
		Map<String, Object> row = TestHome.query("select deal_state, real_deal_time from tf_f_workform where ibsysid='WF2'").get(0);
		assertEquals("9", row.get("DEAL_STATE"));
		assertEquals(60, ((Number) row.get("REAL_DEAL_TIME")).intValue());
	}
}
