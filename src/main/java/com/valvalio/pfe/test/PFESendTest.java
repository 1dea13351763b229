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
		System.setProperty("INTF_WLS_HOME", "D:\\Workspaces\\MyEclipse2014\\hain_pf2\\confRemote\\");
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
