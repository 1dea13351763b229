package com.valvalio.pfe.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.pfe.PFERows;

/**
 * The mains PFETest (starts the engine in this JVM and creates a P_FORK_TEST instance) and
 * ReadSerializFile (prints a node-data file), with the root and system given as properties, as
 * mvn exec:java gives them.
 */
public class PFETestMainTest {
	@Test
	public void pfeTestStartsTheEngineAndReadSerializFilePrintsANodeDataFile() throws Exception {
		TestHome.init();
		// The main starts the engine in this JVM, so only init is needed beforehand, not startWeb.
		PFETest.main(new String[0]);
		List<Map<String, Object>> inst = TestHome.query("select flow_instance_id from tf_f_pfe_flow_instance where flow_id='P_FORK_TEST'");
		assertEquals(1, inst.size());
		String id = (String) inst.get(0).get("FLOW_INSTANCE_ID");
		Map<String, Object> start = PFERows.awaitTask(id, "N_START", "09");
		// node data under the configured PFEDataPath/NODE_DATA_PATH
		assertTrue((String) start.get("NODE_DATA"), ((String) start.get("NODE_DATA")).startsWith(TestHome.HOME + "work/pfe/nodedata/"));
		PFERows.awaitParked(id, "N_HUMAN");
		PFERows.awaitParked(id, "N_WAIT");

		// System.out is swapped to capture what the main prints. The finally block restores it, so
		// a failure cannot leave later output going into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ReadSerializFile.main(new String[] { (String) start.get("NODE_DATA") });
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		// The printed text must come from the start task's file: it holds this instance's id and
		// N_START as the current node.
		assertTrue(text, text.startsWith("VARS: {") && text.contains("FLOW_INSTANCE_ID=" + id) && text.contains("CURR_NODE_ID=N_START"));
	}
}
