/*
 * Starts one local HTTP peer with several routes, writes DataSenderConfig rows that point
 * NGPFHttpSender, NGPFBaseSender and EsopDataSender at those routes, then sends through each
 * sender and checks what comes back. Each row's first two fields say which context key and value
 * select it, and DEFAULT rows catch everything else. The peer records the requests it receives, so
 * a test can inspect what a sender actually put on the wire.
 */
package com.valvalio.uip.sender.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.Peer;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.compress.GzipObjectTools;

/** The senders to outside systems, each addressed by its DataSenderConfig rows, against a local peer. */
public class SendersTest {
	/**
	 * Shared by all tests in the class; besides answering, it keeps the requests it received,
	 * which the base sender test filters by URI.
	 */
	private static Peer peer;
	/**
	 * Counts every /crm call across the class. Odd counts throw and even counts answer, so call 1
	 * fails and call 2 succeeds, which makes a single send show up as two requests.
	 */
	private static final AtomicInteger crmCalls = new AtomicInteger();

	@BeforeClass
	public static void start() throws Exception {
		TestHome.init();
		peer = new Peer().on("/echo", r -> {
			// The /echo?form address lands here. The URL-decoded form body is wrapped in a BML
			// under FORM, so a sent pair a=1 comes back as FORM "a=1".
			if (r.uri.contains("form")) {
				String body = r.text("UTF-8");
				BML b = new BML();
				b.Bchg("FORM", 0, java.net.URLDecoder.decode(body, "UTF-8"));
				return DataConvertTools.toString(b).getBytes("UTF-8");
			}
			// 0x1f 0x8b is the gzip header. A gzipped map is read, and an answer map carrying
			// X_RSPCODE and the request's ORDER is gzipped back.
			if (r.body.length > 2 && (r.body[0] & 0xff) == 0x1f && (r.body[1] & 0xff) == 0x8b) {
				Map<String, Object> m = GzipObjectTools.readGzipObject(r.body, Map.class);
				Map<String, Object> rsp = new HashMap<String, Object>();
				rsp.put("X_RSPCODE", "0000");
				rsp.put("ECHO", m.get("ORDER"));
				return GzipObjectTools.writeGzipObject(rsp);
			}
			// Any other body is echoed with an "echo:" prefix, which is how the raw and string
			// cases are checked.
			return ("echo:" + r.text("UTF-8")).getBytes("UTF-8");
		}).on("/bml", r -> {
			// The request text is parsed as BML, and its ASK value is returned under GOT.
			BML in = DataConvertTools.toBML(r.text("UTF-8"));
			BML out = new BML();
			out.Bchg("GOT", 0, in.Bget("ASK", 0));
			return DataConvertTools.toString(out).getBytes("UTF-8");
		}).on("/crm", r -> {
			// the first call of each request fails, so the sender has to send again
			if (crmCalls.incrementAndGet() % 2 == 1) {
				throw new Exception("busy");
			}
			return "{\"head\":{\"X_RESULTCODE\":\"0\",\"X_RESULTINFO\":\"ok\"},\"data\":[{\"USER_ID\":\"7\"}]}".getBytes("UTF-8");
		}).on("/down", r -> {
			// A throwing handler makes the peer answer with an error status; the PF_DOWN test
			// expects 500 to appear in the sender's exception.
			throw new Exception("down");
		}).on("/esop", r -> ("[{\"X_RESULTCODE\":\"0\",\"ASKED\":\"" + r.uri.substring(r.uri.indexOf("service=") + 8) + "\"},"
				+ "{\"X_RESULTCODE\":\"1\"}]").getBytes("GBK"));
		// Each row is key||value||url||timeout. XCODE is matched against X_TRANS_CODE and SNAME
		// against SERVICE_NAME, as the first test shows. Each row embeds peer.url, so the peer
		// must exist before these rows are written.
		TestHome.config("DataSenderConfig", "NGPFHttpSender", "XCODE||PF_BML||" + peer.url("/bml") + "||5000",
				"SNAME||PF_FORM||" + peer.url("/echo?form") + "||5000", "XCODE||PF_DOWN||" + peer.url("/down") + "||5000", "DEFAULT||DEFAULT||" + peer.url("/echo") + "||5000");
		// With this row the base sender sends again after the peer's first failure; the test sees
		// two requests.
		TestHome.config("DataSenderConfig", "NGPFBaseSender", "DEFAULT||DEFAULT||" + peer.url("/crm") + "||5000,2,10");
		TestHome.config("DataSenderConfig", "EsopDataSender", "DEFAULT||DEFAULT||" + peer.url("/esop"));
		// TRADE_STAFF_ID is later expected in the JSON that the base sender sends.
		TestHome.config("TradeInfo", "TRADE_STAFF_ID", "PF0001");
		TestHome.config("TradeInfo", "IN_MODE_CODE", "0");
		TestHome.startWeb();
	}

	@Test
	public void httpSenderSendsEachFormToTheAddressItsConfigurationPicks() throws Exception {
		NGPFHttpSender s = new NGPFHttpSender();
		DataContext c = new DataContext();
		// There is no X_TRANS_CODE or SERVICE_NAME here, so the DEFAULT row sends the bytes to
		// /echo.
		c.put("REQUEST_BYTES", "raw".getBytes("UTF-8"));
		assertEquals("echo:raw", new String((byte[]) s.sendRequestData(c).get("RESPONSE_BYTES"), "UTF-8"));
		c = new DataContext();
		c.put("REQUEST_STRING", "text");
		assertEquals("echo:text", s.sendRequestData(c).get("RESPONSE_STRING"));
		c = new DataContext();
		BML ask = new BML();
		ask.Bchg("ASK", 0, "state");
		c.put("REQUEST_BML", ask);
		// X_TRANS_CODE PF_BML selects the XCODE row, which points at /bml.
		c.put("X_TRANS_CODE", "PF_BML");
		assertEquals("state", ((BML) s.sendRequestData(c).get("RESPONSE_BML")).Bget("GOT", 0));
		c = new DataContext();
		List<BasePair<String, String>> form = new ArrayList<BasePair<String, String>>();
		form.add(new BasePair<String, String>("a", "1"));
		c.put("REQUEST_PARAMLIST", form);
		// SERVICE_NAME PF_FORM selects the SNAME row, and the pair list goes out as the form body
		// a=1.
		c.put("SERVICE_NAME", "PF_FORM");
		assertEquals("a=1", ((BML) s.sendRequestData(c).get("RESPONSE_BML")).Bget("FORM", 0));
		c = new DataContext();
		// With no REQUEST_* entry, the context reaches the peer as a gzipped map. The answer's
		// entries are put back into the context itself, not under a RESPONSE_* key.
		c.put("ORDER", "O1");
		s.sendRequestData(c);
		assertEquals("0000", c.get("X_RSPCODE"));
		assertEquals("O1", c.get("ECHO"));
	}

	@Test
	public void httpSenderFailsWhenThePeerAnswersAnErrorStatus() throws Exception {
		DataContext c = new DataContext();
		c.put("REQUEST_STRING", "text");
		c.put("X_TRANS_CODE", "PF_DOWN");
		try {
			new NGPFHttpSender().sendRequestData(c);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("500"));
		}
	}

	@Test
	public void baseSenderPutsTradeInfoInTheHeadAndSendsAgainAfterAFailure() throws Exception {
		DataContext c = new DataContext();
		IData body = new DataMap();
		body.put("SERIAL_NUMBER", "13800000001");
		c.put("REQUEST_IDATA_BODY", body);
		c.put("SERVICE_NAME", "PF_USER_QUERY");
		new NGPFBaseSender().sendRequestData(c);
		BML rsp = (BML) c.get("RESPONSE_BML");
		assertEquals("0", rsp.Bget("X_RESULTCODE", 0));
		assertEquals("7", rsp.Bget("USER_ID", 0));
		// Two requests match: the failed first one and the one sent again. Index 1 is the request
		// that succeeded.
		assertEquals(2, peer.requests("service=PF_USER_QUERY").size());
		String sent = peer.requests("service=PF_USER_QUERY").get(1).text("UTF-8");
		assertTrue(sent, sent.contains("\"TRADE_STAFF_ID\":\"PF0001\""));
		assertTrue(sent, sent.contains("\"SERIAL_NUMBER\":\"13800000001\""));
	}

	@Test
	public void esopSenderGivesTheFirstRecordAndRefusesAnEmptyRequest() throws Exception {
		DataContext c = new DataContext();
		IData req = new DataMap();
		req.put("X_TRANS_CODE", "WF_MO_CreateTaskIntf");
		c.put("REQUEST_IDATA_BODY", req);
		// The peer echoes the service= query value, so ASKED shows that the body's X_TRANS_CODE
		// went into the URI. Only the first of the two answer records is returned.
		IData rsp = (IData) new EsopDataSender().sendRequestData(c).get("RESPONSE_IDATA_BODY");
		assertEquals("WF_MO_CreateTaskIntf", rsp.getString("ASKED"));
		assertEquals("0", rsp.getString("X_RESULTCODE"));
		try {
			// An empty context is refused before anything is sent.
			new EsopDataSender().sendRequestData(new DataContext());
			fail();
		} catch (Exception e) {
			assertEquals("请求报文不能为空！", e.getMessage());
		}
	}
}
