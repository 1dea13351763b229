package com.valvalio.pfe.test;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.pfe.PFERows;

/**
 * The main PFESendTest creates a P_FORK_TEST instance over HTTP (PFEManagerImpl to this server's
 * PFEReceiver), with the root and system given as properties, as mvn exec:java gives them.
 */
public class PFESendTestMainTest {
	@Test
	public void pfeSendTestCreatesAnInstanceOverHttp() throws Exception {
		// Both the web app and the clients are needed, because the main sends over HTTP to this
		// server's receiver.
		TestHome.startWebAndClients();
		PFESendTest.main(new String[0]);
		List<Map<String, Object>> inst = TestHome.query("select flow_instance_id, syscode from tf_f_pfe_flow_instance where flow_id='P_FORK_TEST'");
		assertEquals(1, inst.size());
		assertEquals("NGPF", inst.get(0).get("SYSCODE"));
		// The instance reaching N_HUMAN in status 20 shows that it actually ran.
		PFERows.awaitTask((String) inst.get(0).get("FLOW_INSTANCE_ID"), "N_HUMAN", "20");
	}
}
