package com.valvalio.pfe.test;

import com.valvalio.util.bpm.impl.PFEManagerImpl;

import java.util.HashMap;
import java.util.Map;

public class PFESendTest {

	/**
	 * Starts process P_FORK_TEST through PFEManagerImpl with an empty variable map.
	 */
	public static void main(String[] args) {
		// These properties are set before the manager is created, so they exist for anything it
		// reads when it starts.
		// Values given on the command line (-DINTF_WLS_HOME=..., -DINTF_SYSCODE=...) are kept.
		if (System.getProperty("INTF_WLS_HOME") == null)
			System.setProperty("INTF_WLS_HOME", "D:\\Workspaces\\MyEclipse2014\\hain_pf2\\confRemote\\");
		if (System.getProperty("INTF_SYSCODE") == null)
			System.setProperty("INTF_SYSCODE", "PUBLIC");
		System.setProperty("PFE.NodeDataPath", "D:\\temp\\pfe\\");
		PFEManagerImpl pfe = new PFEManagerImpl();
		Map<String,Object> vars = new HashMap<String,Object>();
		
		try {
			pfe.processCreateInstance("P_FORK_TEST", vars);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
