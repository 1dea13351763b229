/*
 * Drives the HttpSerialReceiver servlet with JSON requests that carry BIPCODE, ACTIVITYCODE,
 * TRANS_IDO and a SVC_CONT list. Each test checks the reply fields, the rows the activity changed,
 * and the operation log found by TRANS_IDO. start seeds a trade, a manual order row and a work
 * form for one serial number, all sharing subscribe id 8001, and builds a flow chain that waits at
 * outsideConstruction before the server and its clients start. The booking-time tests update the
 * same seeded rows in place.
 */
package com.valvalio.ngpf.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.pfe.PFERows;
import com.valvalio.util.bpm.BPMManagerFactory;

public class HttpSerialReceiverTest {
	/**
	 * Root URL of the started web application; the servlet name is appended to it as it stands.
	 */
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		// The seed rows and the flow chain are created before the server starts.
		TestHome.init();
		TestHome.exec("insert into tf_b_trade(trade_id,intf_tag,accept_month,serial_number) values(8001,'0',12,'KD_13700000001')");
		TestHome.exec("insert into ti_c_manual_lpf(ibsysid,subscribe_id,deal_seq,exec_month) values('M8001','8001','1',12)");
		TestHome.exec("insert into tf_f_workform(ibsysid,accept_month,subscribe_id,deal_seq,serial_number,business_type) values('W8001',12,'8001','1','KD_13700000001','1')");
		// a flow whose instance waits at the outside-construction node
		PFERows.humanChain("P_RCV_OUTSIDE", "outsideConstruction");
		base = TestHome.startWebAndClients();
	}

	/** Posts the text with the charset header and reads the framework's string form of the reply. */
	static IData post(String body) throws Exception {
		// Uses UTF-8 both as the charset header and as the byte encoding.
		return post(body, "UTF-8");
	}

	static IData post(String body, String charset) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + "HttpSerialReceiver").openConnection();
		con.setDoOutput(true);
		// One charset labels the request, encodes its bytes and decodes the reply, so a GBK call
		// also checks that the answer comes back readable in GBK.
		con.setRequestProperty("charset", charset);
		OutputStream out = con.getOutputStream();
		out.write(body.getBytes(charset));
		out.close();
		// The reply text is parsed by DataMap's string constructor; next() throws on an empty
		// reply, which fails the test.
		return new DataMap(new Scanner(con.getInputStream(), charset).useDelimiter("\\A").next().trim());
	}

	/**
	 * Builds the JSON envelope; a null transIdo leaves the TRANS_IDO key out entirely, the case
	 * refused before dispatch. info is inserted raw, so it must already be JSON object text.
	 */
	static String request(String activity, String transIdo, String info) {
		return "{\"BIPCODE\":\"IFUIP\",\"ACTIVITYCODE\":\"" + activity + "\"" + (transIdo == null ? "" : ",\"TRANS_IDO\":\"" + transIdo + "\"")
				+ ",\"SVC_CONT\":[{\"REQUEST_INFO\":" + info + "}]}";
	}

	@Test
	public void saveBookingTimeSetsTheTimeOnTheFormsAndLogsTheRequest() throws Exception {
		// The booking time is written with Chinese year, month and day characters; it must be
		// stored as a date on both the manual order row and the work form, checked by its first
		// ten characters in ISO form.
		IData rsp = post(request("SaveBookingTime", "T1", "{\"BOOKING_TIME\":\"2026年12月20日\",\"SERIAL_NUMBER\":\"13700000001\"}"));
		assertEquals("0", rsp.getString("RSP_TYPE"));
		assertEquals("0000", rsp.getString("RSP_CODE"));
		assertEquals("success", rsp.getString("X_RESULTINFO"));
		assertEquals("1", rsp.getString("X_RECORDNUM"));
		assertEquals("2026-12-20", String.valueOf(TestHome.query("select suggest_time from ti_c_manual_lpf where ibsysid='M8001'").get(0).get("SUGGEST_TIME")).substring(0, 10));
		assertEquals("2026-12-20", String.valueOf(TestHome.query("select suggest_time from tf_f_workform where ibsysid='W8001'").get(0).get("SUGGEST_TIME")).substring(0, 10));
		// The log row is found by TRANS_IDO, which is kept in rsrv_str5, while rsrv_str2 holds the
		// reply code.
		List<Map<String, Object>> log = TestHome.query("select subscribe_id, opr_type, rsrv_str2, rsrv_str4 from tl_b_opr_log where rsrv_str5='T1'");
		assertEquals(1, log.size());
		assertEquals("8001", log.get(0).get("SUBSCRIBE_ID"));
		assertEquals("Z", log.get(0).get("OPR_TYPE"));
		assertEquals("0000", log.get(0).get("RSRV_STR2"));
	}

	@Test
	public void aMissingTransIdoIsRefusedBeforeAnyHandler() throws Exception {
		IData rsp = post(request("SaveBookingTime", null, "{\"BOOKING_TIME\":\"2026年12月20日\",\"SERIAL_NUMBER\":\"13700000001\"}"));
		assertEquals("2", rsp.getString("RSP_TYPE"));
		assertEquals("2998", rsp.getString("RSP_CODE"));
		assertEquals("-1", rsp.getString("X_RESULTCODE"));
		// The exact description text is asserted, including its leading comma and space.
		assertEquals(", TRANS_IDO不能为空", rsp.getString("RSP_DESC"));
	}

	@Test
	public void aGbkRequestIsReadAndAnsweredInGbk() throws Exception {
		// Uses the same seeded rows as the UTF-8 test but a different day, so the stored value
		// proves this GBK request was decoded and applied.
		IData rsp = post(request("SaveBookingTime", "T9", "{\"BOOKING_TIME\":\"2026年12月21日\",\"SERIAL_NUMBER\":\"13700000001\"}"), "GBK");
		assertEquals(rsp.toString(), "0000", rsp.getString("RSP_CODE"));
		assertEquals("2026-12-21", String.valueOf(TestHome.query("select suggest_time from ti_c_manual_lpf where ibsysid='M8001'").get(0).get("SUGGEST_TIME")).substring(0, 10));
		// A GBK request without TRANS_IDO must get its Chinese refusal text back readable in GBK.
		rsp = post(request("SaveBookingTime", null, "{}"), "GBK");
		assertEquals(", TRANS_IDO不能为空", rsp.getString("RSP_DESC"));
	}

	@Test
	public void aHandlerFailureIsAnErrorReplyWithTheResultInfo() throws Exception {
		// Differs from the passing request only in writing the date with dashes; this makes the
		// handler fail and the reply an error.
		IData rsp = post(request("SaveBookingTime", "T3", "{\"BOOKING_TIME\":\"2026-12-20\",\"SERIAL_NUMBER\":\"13700000001\"}"));
		assertEquals("2", rsp.getString("RSP_TYPE"));
		assertEquals("2998", rsp.getString("RSP_CODE"));
		assertEquals("-1", rsp.getString("X_RESULTCODE"));
		assertEquals(rsp.getString("RSP_DESC"), rsp.getString("X_RESULTINFO"));
		// The nested result object is read under the key X_RESULEINFO and carries X_RESULT_CODE 2.
		assertEquals("2", rsp.getData("X_RESULEINFO").getString("X_RESULT_CODE"));
		// The failed request is still logged, with 2998 as its code.
		assertEquals("2998", TestHome.query("select rsrv_str2 from tl_b_opr_log where rsrv_str5='T3'").get(0).get("RSRV_STR2"));
	}

	@Test
	public void listCustOrdersAnswersTheFormsOfTheNumber() throws Exception {
		// This activity takes the number with the KD_ prefix, as it is stored on the trade.
		IData rsp = post(request("listCustOrdersBySerialNumber", "T4", "{\"SERIAL_NUMBER\":\"KD_13700000001\"}"));
		assertEquals("0000", rsp.getString("RSP_CODE"));
		assertEquals("8001", rsp.getDataset("ORDER_INFO").getData(0).getString("SUBSCRIBE_ID"));
		assertEquals(1, TestHome.query("select * from tl_b_opr_log where rsrv_str5='T4'").size());
	}

	@Test
	public void outSideBackConfirmsTheStaffsFormAndDrivesTheFlow() throws Exception {
		// A fresh instance of the seeded chain waits at outsideConstruction and gives OutSideBack
		// a flow to drive.
		String inst = BPMManagerFactory.getBPMManager().processCreateInstance("P_RCV_OUTSIDE", new HashMap<String, Object>()).getId();
		// The work form is tied to that instance and that node, and its staff phone is the number
		// both following requests send.
		TestHome.exec("insert into tf_f_workform(ibsysid,accept_month,subscribe_id,deal_seq,flow_instance_id,node_templet_id,staff_phone,business_type,cust_name,insert_time)"
				+ " values('W8101',12,'8101','1',?,'outsideConstruction','13700000002','1','Zhao',sysdate)", inst);
		IData list = post(request("listOutSideOrdersBySerialNumber", "T6", "{\"SERIAL_NUMBER\":\"13700000002\"}"));
		assertEquals("Zhao", list.getDataset("ORDER_INFO").getData(0).getString("CUST_NAME"));

		IData rsp = post(request("OutSideBack", "T7", "{\"SERIAL_NUMBER\":\"13700000002\",\"SUBSCRIBE_ID\":\"8101\"}"));
		assertEquals(rsp.toString(), "0000", rsp.getString("RSP_CODE"));
		assertEquals(0, TestHome.query("select * from tf_f_workform where ibsysid='W8101'").size());
		assertEquals("D", TestHome.query("select deal_state from tf_f_workform_queue where ibsysid='W8101'").get(0).get("DEAL_STATE"));
		assertEquals(1, TestHome.query("select * from tl_b_opr_log where subscribe_id='8101' and opr_type='I'").size());
		assertEquals(1, TestHome.query("select * from tl_b_opr_log where rsrv_str5='T7' and rsrv_str2='0000'").size());
	}

	@Test
	public void outSideBackOfAnotherStaffsOrderIsRefused() throws Exception {
		// The phone sent here is not the staff phone the form for subscribe 8101 was created with,
		// and the refusal is logged under T8 with 2998.
		IData rsp = post(request("OutSideBack", "T8", "{\"SERIAL_NUMBER\":\"13700000003\",\"SUBSCRIBE_ID\":\"8101\"}"));
		assertEquals("2998", rsp.getString("RSP_CODE"));
		assertTrue(rsp.getString("RSP_DESC").contains("不属于你"));
		assertEquals(1, TestHome.query("select * from tl_b_opr_log where rsrv_str5='T8' and rsrv_str2='2998'").size());
	}

	@Test
	public void anUnconfiguredActivityIsAnErrorReply() throws Exception {
		// An activity with no configured handler gives an error reply that has no X_RECORDNUM.
		IData rsp = post(request("NoSuchMethod", "T5", "{}"));
		assertEquals("2998", rsp.getString("RSP_CODE"));
		assertNotNull(rsp.getString("RSP_DESC"));
		assertNull(rsp.get("X_RECORDNUM"));
	}
}
