/*
 * Exercises the SOAP and plain-XML work-sheet servlets against a running web server. Each test
 * posts a hand-built message over HTTP and checks both the reply text and what reached the
 * handler. start rewrites the BusiInvoke_ClassName entries that name a class under
 * com.valvalio.ngpf.view so they point at RecordingSheetHandler, then reloads the configuration,
 * so each message's fields are recorded in the static RecordingSheetHandler.CALLS list. Every test
 * begins with that list emptied. It builds a message with eoms, pboss, tj or idc (all made of
 * envelope and field), posts it, and reads the single recorded call through onlyCall.
 */
package com.valvalio.ngpf.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.common.data.IData;
import com.valvalio.util.bml.BML;
import com.valvalio.util.configmanager.ConfigManager;

/** The SOAP/XML work-sheet receivers, each handing the message's fields to its configured handler. */
public class EOMSDataReceiverTest {
	/**
	 * Root URL of the started web application, set once in start; each servlet name is appended to
	 * it as it stands.
	 */
	static String base;

	/**
	 * Runs once before all tests: the server must be up before base is used, and the reload after
	 * the table update makes the configuration read the rewritten rows.
	 */
	@BeforeClass
	public static void start() throws Exception {
		base = TestHome.startWeb();
		TestHome.exec("update td_m_ifconfig set paramvalue='com.valvalio.ngpf.receiver.RecordingSheetHandler'"
				+ " where paramname='BusiInvoke_ClassName' and paramvalue like 'com.valvalio.ngpf.view.%'");
		ConfigManager.getInstance().reload();
	}

	/**
	 * Empties the shared recording list before each test, so onlyCall and the zero-size checks
	 * count only the calls made by that test.
	 */
	@Before
	public void clear() {
		RecordingSheetHandler.CALLS.clear();
	}

	/**
	 * Posts UTF-8 bytes and sends no charset header.
	 */
	static String post(String servlet, String body) throws Exception {
		return post(servlet, body, null);
	}

	/** Posts the body in the charset that the charset header names (UTF-8 and no header when null). */
	static String post(String servlet, String body, String charset) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + servlet).openConnection();
		con.setDoOutput(true);
		if (charset != null) {
			con.setRequestProperty("charset", charset);
		}
		OutputStream out = con.getOutputStream();
		// Encodes the body in the same charset the header names, so the header and the bytes
		// agree; the reply is always decoded as UTF-8 whatever was sent.
		out.write(body.getBytes(charset == null ? "UTF-8" : charset));
		out.close();
		// Every post asserts HTTP 200, so a servlet error fails the test here, before the caller
		// looks at the reply.
		assertEquals(200, con.getResponseCode());
		// The \A delimiter makes the scanner return the whole stream as one token; an empty reply
		// has no token, hence the empty-string fallback.
		Scanner in = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
		return in.hasNext() ? in.next() : "";
	}

	/**
	 * Escapes only the angle brackets, which is enough to carry an inner XML document as the text
	 * of a SOAP parameter; ampersands and quotes are left unchanged.
	 */
	static String esc(String xml) {
		return xml.replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Builds one field element whose tag names start with the given prefix:
	 * field("field","ProductNO","P100") gives a fieldInfo element holding fieldChName x,
	 * fieldEnName ProductNO and fieldContent P100. The tj and idc builders pass the prefix filed,
	 * so those receivers are tested with that spelling.
	 */
	static String field(String tag, String name, String value) {
		return "<" + tag + "Info><" + tag + "ChName>x</" + tag + "ChName><" + tag + "EnName>" + name + "</" + tag + "EnName><" + tag
				+ "Content>" + value + "</" + tag + "Content></" + tag + "Info>";
	}

	/**
	 * Wraps the body in a SOAP 1.1 envelope bound to the soap prefix.
	 */
	static String envelope(String body) {
		return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	/**
	 * Asserts that exactly one handler call was recorded since the last clear, and returns that
	 * call's data.
	 */
	static IData onlyCall() {
		assertEquals(1, RecordingSheetHandler.CALLS.size());
		return RecordingSheetHandler.CALLS.get(0);
	}

	/**
	 * EOMS request: in0 carries the caller name EOMS and in2 the serial number, which is left out
	 * when null to test the refusal. in7 holds an escaped list of two attachment references, and
	 * in13 holds the escaped opDetail wrapping the given fields.
	 */
	static String eoms(String method, String serialNo, String fields) {
		return envelope("<ns1:" + method + " xmlns:ns1=\"http://ngpf.valvalio.com\"><ns1:in0>EOMS</ns1:in0>"
				+ (serialNo == null ? "" : "<ns1:in2>" + serialNo + "</ns1:in2>")
				+ "<ns1:in7>" + esc("<attachRefs><attachRef><attachName>a.doc</attachName><attachURL>ftp://127.0.0.1/a.doc</attachURL>"
						+ "<attachLength>1</attachLength></attachRef><attachRef><attachName>b.doc</attachName>"
						+ "<attachURL>ftp://127.0.0.1/b.doc</attachURL><attachLength>2</attachLength></attachRef></attachRefs>") + "</ns1:in7>"
				+ "<ns1:in13>" + esc("<opDetail><recordInfo>" + fields + "</recordInfo></opDetail>") + "</ns1:in13></ns1:" + method + ">");
	}

	@Test
	public void eomsHandsTheSheetFieldsToTheConfiguredMethod() throws Exception {
		String rsp = post("EOMSDataReceiver", eoms("confirmWorkSheet", "S100", field("field", "ProductNO", "P100") + field("field", "ndeptContact", "Li")));
		// Success is out 0, inside a response element named after the called method.
		assertTrue(rsp, rsp.contains("<ns1:confirmWorkSheetResponse") && rsp.contains("<ns1:out>0</ns1:out>"));
		IData call = onlyCall();
		assertEquals("confirmWorkSheet", call.getString("HANDLER_METHOD"));
		assertEquals("S100", call.getString("serialNo"));
		assertEquals("P100", call.getString("ProductNO"));
		assertEquals("Li", call.getString("ndeptContact"));
		// every attachment reference is read; the last one is handed on
		assertEquals("b.doc", call.getString("attachName"));
		assertEquals("2", call.getString("attachLength"));
	}

	@Test
	public void eomsWithoutSerialNoAnswersFailureAndCallsNoHandler() throws Exception {
		String rsp = post("EOMSDataReceiver", eoms("confirmWorkSheet", null, field("field", "ProductNO", "P101")));
		// Failure is out 2; the missing serial number is refused before any handler runs.
		assertTrue(rsp, rsp.contains("<ns1:out>2</ns1:out>"));
		assertEquals(0, RecordingSheetHandler.CALLS.size());
	}

	@Test
	public void eomsHandlerRefusalAnswersFailure() throws Exception {
		// With WANT_RSP_TYPE 2 among the fields, the handler is still called once, but the reply
		// must carry the failure code 2.
		String rsp = post("EOMSDataReceiver", eoms("withdrawWorkSheet", "S102", field("field", "WANT_RSP_TYPE", "2")));
		assertTrue(rsp, rsp.contains("<ns1:withdrawWorkSheetResponse") && rsp.contains("<ns1:out>2</ns1:out>"));
		assertEquals("withdrawWorkSheet", onlyCall().getString("HANDLER_METHOD"));
	}

	@Test
	public void eomsReplyForShxiCarriesTheFieldsAsOneBml() throws Exception {
		// With the province name set to SHXI, the fields are expected as one BML under
		// replyWorkSheetData rather than as separate keys. The finally block resets the setting
		// and reloads, so later tests get the default path.
		TestHome.config("ProvinceInfo", "NamePY", "SHXI");
		ConfigManager.getInstance().reload();
		try {
			post("EOMSDataReceiver", eoms("replyWorkSheet", "S103", field("field", "ProductNO", "P103")));
			IData call = onlyCall();
			assertEquals(null, call.get("ProductNO"));
			assertEquals("P103", ((BML) call.get("replyWorkSheetData")).Bget("ProductNO", 0));
		} finally {
			TestHome.config("ProvinceInfo", "NamePY");
			ConfigManager.getInstance().reload();
		}
	}

	/**
	 * PBOSS request: unlike eoms, serialNo, sheetType and opDetail are plain unescaped children of
	 * the method element. The one field is always ProductNO P200, which later tests replace as
	 * text.
	 */
	static String pboss(String method, String serialNo) {
		return envelope("<ns1:" + method + " xmlns:ns1=\"http://platform.example\">"
				+ (serialNo == null ? "" : "<serialNo>" + serialNo + "</serialNo>") + "<sheetType>ST1</sheetType>"
				+ "<opDetail><recordInfo>" + field("field", "ProductNO", "P200") + "</recordInfo></opDetail></ns1:" + method + ">");
	}

	@Test
	public void pbossHandsTheFieldsToTheMethodOfItsOwnSection() throws Exception {
		String rsp = post("EOMS4PBOSSDataReceiver", pboss("notifyWorkSheet", "S200"));
		assertTrue(rsp, rsp.contains("<ns1:notifyWorkSheetResponse") && rsp.contains("<ns1:out>0</ns1:out>"));
		IData call = onlyCall();
		assertEquals("notifyWorkSheet", call.getString("HANDLER_METHOD"));
		assertEquals("S200", call.getString("serialNo"));
		// The sheet type from the message is handed on alongside the serial number.
		assertEquals("ST1", call.getString("sheetType"));
		assertEquals("P200", call.getString("ProductNO"));
	}

	@Test
	public void pbossWithoutSerialNoAnswersFailure() throws Exception {
		String rsp = post("EOMS4PBOSSDataReceiver", pboss("notifyWorkSheet", null));
		assertTrue(rsp, rsp.contains("<ns1:out>2</ns1:out>"));
		assertEquals(0, RecordingSheetHandler.CALLS.size());
	}

	/**
	 * TJ request: the whole envelope is escaped, so the servlet receives the markup as entity
	 * text. Fields use the filed prefix, and remark holds 40 digits to check the cut to 30.
	 */
	static String tj(String method, String serialNo) {
		return esc(envelope("<ns1:" + method + " xmlns:ns1=\"http://workorder.example\">"
				+ (serialNo == null ? "" : "<ns1:serialNo>" + serialNo + "</ns1:serialNo>")
				+ "<ns1:opDetail><recordInfo>" + field("filed", "ProductNO", "P300") + field("filed", "remark", "0123456789012345678901234567890123456789")
				+ "</recordInfo></ns1:opDetail></ns1:" + method + ">"));
	}

	@Test
	public void tjHandsTheFieldsCutTo30Characters() throws Exception {
		String rsp = post("EOMS4TJDataReceiver", tj("replyWorkSheet", "S300"));
		assertTrue(rsp, rsp.contains("<ns1:replyWorkSheetResponse") && rsp.contains("<ns1:out>0</ns1:out>"));
		IData call = onlyCall();
		assertEquals("replyWorkSheet", call.getString("HANDLER_METHOD"));
		assertEquals("S300", call.getString("serialNo"));
		assertEquals("P300", call.getString("ProductNO"));
		// The 40-digit remark arrives as its first 30 characters.
		assertEquals("012345678901234567890123456789", call.getString("remark"));
	}

	@Test
	public void tjWithoutSerialNoAnswersTheFailureText() throws Exception {
		String rsp = post("EOMS4TJDataReceiver", tj("replyWorkSheet", null));
		// This receiver answers with text in the form sheetNo=…,errList=… instead of a numeric
		// code; with no serial number, the sheetNo part is empty.
		assertTrue(rsp, rsp.contains("<ns1:out>sheetNo=,errList=失败</ns1:out>"));
		assertEquals(0, RecordingSheetHandler.CALLS.size());
	}

	/**
	 * IDC request: the serial number goes in an unqualified in1 element, and the fields use the
	 * filed prefix.
	 */
	static String idc(String method, String serialNo) {
		return envelope("<ns1:" + method + " xmlns:ns1=\"http://idc.example\">" + (serialNo == null ? "" : "<in1>" + serialNo + "</in1>")
				+ "<opDetail><recordInfo>" + field("filed", "ProductNO", "P400") + "</recordInfo></opDetail></ns1:" + method + ">");
	}

	@Test
	public void idcHandsTheSheetFields() throws Exception {
		String rsp = post("IDC4TJDataReceiver", idc("idcWithdrawWorkSheet", "S400"));
		assertTrue(rsp, rsp.contains("<ns1:idcWithdrawWorkSheetResponse") && rsp.contains("<ns1:out>0</ns1:out>"));
		IData call = onlyCall();
		assertEquals("idcWithdrawWorkSheet", call.getString("HANDLER_METHOD"));
		assertEquals("S400", call.getString("serialNo"));
		assertEquals("P400", call.getString("ProductNO"));
	}

	@Test
	public void idcWithoutSerialNoAnswersFailure() throws Exception {
		String rsp = post("IDC4TJDataReceiver", idc("idcReplyWorkSheet", null));
		// The IDC failure answer is ERROR| followed by the failure text.
		assertTrue(rsp, rsp.contains("<ns1:out>ERROR|失败</ns1:out>"));
		assertEquals(0, RecordingSheetHandler.CALLS.size());
	}

	@Test
	public void ydyHandsTheRootChildren() throws Exception {
		// YDY gets bare XML with no SOAP envelope; each child of the root with content becomes a
		// key of its own name, so the empty element is left out.
		String rsp = post("YDY4TJDataReceiver", "<result><orderNo>Y500</orderNo><state>1</state><empty></empty></result>");
		// The whole reply is the XML declaration, with no body after it.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", rsp.trim());
		IData call = onlyCall();
		assertEquals("resultProcess", call.getString("HANDLER_METHOD"));
		assertEquals("Y500", call.getString("orderNo"));
		assertEquals("1", call.getString("state"));
		assertTrue(!call.containsKey("empty"));
	}

	@Test
	public void aCharsetHeaderCountsForItsOwnRequestOnly() throws Exception {
		// Each case first sends a request labelled GBK, then a UTF-8 one without the header. The
		// Chinese ProductNO decodes correctly only if the earlier label did not carry over to the
		// later request.
		String[][] cases = { { "EOMSDataReceiver", eoms("confirmWorkSheet", "S110", field("field", "ProductNO", "产品")) },
				{ "EOMS4PBOSSDataReceiver", pboss("notifyWorkSheet", "S210").replace("P200", "产品") },
				{ "EOMS4TJDataReceiver", tj("replyWorkSheet", "S310").replace("P300", "产品") },
				{ "YDY4TJDataReceiver", "<result><ProductNO>产品</ProductNO></result>" } };
		for (String[] c : cases) {
			// The GBK body is a throwaway: only its charset header matters, and whatever it
			// recorded is cleared on the next line.
			post(c[0], "<result/>", "GBK");
			RecordingSheetHandler.CALLS.clear();
			post(c[0], c[1]);
			// The servlet name in the assertion message tells which receiver failed.
			assertEquals(c[0], "产品", onlyCall().getString("ProductNO"));
		}
	}

	@Test
	public void aLiteralPercentSignIsAnsweredWithoutAServerError() throws Exception {
		// post() asserts the answer 200
		String rsp = post("EOMS4PBOSSDataReceiver", pboss("notifyWorkSheet", "S220").replace("P200", "100%"));
		// PBOSS answers this message with failure 2, but as a normal reply; the remaining
		// receivers are checked only for the 200 that post asserts.
		assertTrue(rsp, rsp.contains("<ns1:out>2</ns1:out>"));
		post("EOMSDataReceiver", eoms("confirmWorkSheet", "S120", field("field", "ProductNO", "100%")));
		post("EOMS4TJDataReceiver", tj("replyWorkSheet", "S320").replace("P300", "100%"));
		post("IDC4TJDataReceiver", idc("idcReplyWorkSheet", "S420").replace("P400", "100%"));
		post("YDY4TJDataReceiver", "<result><orderNo>100%</orderNo></result>");
	}

	@Test
	public void idcAndTjSheetsWithoutOpDetailReachTheHandler() throws Exception {
		// The regex strips the opDetail element with all its fields, leaving only the serial
		// number, and the handler must still be called.
		post("IDC4TJDataReceiver", idc("idcWithdrawWorkSheet", "S430").replaceAll("<opDetail>.*</opDetail>", ""));
		assertEquals("S430", onlyCall().getString("serialNo"));
		RecordingSheetHandler.CALLS.clear();
		// A TJ withdraw message built by hand with a serial number and no opDetail, escaped the
		// same way tj escapes.
		post("EOMS4TJDataReceiver", esc(envelope("<ns1:withdrawWorkSheet xmlns:ns1=\"http://workorder.example\"><ns1:serialNo>S330</ns1:serialNo>"
				+ "</ns1:withdrawWorkSheet>")));
		assertEquals("S330", onlyCall().getString("serialNo"));
	}

	@Test
	public void ydyUnreadableMessageAnswersNothing() throws Exception {
		// The root element is never closed, so the message cannot be parsed; the receiver answers
		// an empty body and calls no handler.
		String rsp = post("YDY4TJDataReceiver", "<result><orderNo>Y501</orderNo>");
		assertEquals("", rsp.trim());
		assertEquals(0, RecordingSheetHandler.CALLS.size());
	}
}
