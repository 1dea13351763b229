package com.valvalio.pfe.test;

import com.valvalio.pfe.config.PFEConfigManager;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.pfe.startup.PFEServer;

public class PFETest {

	/**
	 * Starts a local PFE server, then creates one P_FORK_TEST instance with null variables.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("INTF_WLS_HOME", "D:\\Workspaces\\MyEclipse2014\\hain_pf2\\confLocal\\");
		System.setProperty("INTF_SYSCODE", "PFE");
		PFEServer server = PFEServer.getInstance();
		server.startup();
		// Assigned after startup, so it only affects work done after this point.
		PFEConfigManager.getInstance().NODE_DATA_PATH = "D:/temp/pfe/";
		try {
			PFERuntimeManager.getInstance().processCreateInstance("P_FORK_TEST", null);
		} catch (Exception e) {
			throw e;
		}
	}

}
