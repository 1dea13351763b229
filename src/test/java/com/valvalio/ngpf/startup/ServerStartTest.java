/*
 * Starts the web application and checks that start-up filled the SQL and table managers and that
 * the PFEReceiver servlet answers a GET.
 */
package com.valvalio.ngpf.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dao.TableManager;

public class ServerStartTest {
	@Test
	public void webAppStartsBothServersAndServesTheReceivers() throws Exception {
		String base = TestHome.startWeb();
		assertTrue(SqlManager.getInstance().getSize() > 0);
		// This counts loads, not tables, so an extra load during start-up would fail it.
		assertEquals(2, TableManager.getInstance().getLoadCount());
		HttpURLConnection con = (HttpURLConnection) new URL(base + "PFEReceiver").openConnection();
		assertEquals(200, con.getResponseCode());
		// The \A delimiter makes the Scanner return the whole body as one token.
		assertTrue(new java.util.Scanner(con.getInputStream()).useDelimiter("\\A").next().contains("doGet method"));
	}
}
