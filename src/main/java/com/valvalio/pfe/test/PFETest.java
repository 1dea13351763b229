package com.valvalio.pfe.test;

import com.valvalio.pfe.config.PFEConfigManager;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.pfe.startup.PFEServer;
import com.valvalio.util.common.StringTools;

public class PFETest {

	/**
	 * Starts a local PFE server, then creates one P_FORK_TEST instance with null variables.
	 */
	public static void main(String[] args) throws Exception {
		// Values given on the command line (-DINTF_WLS_HOME=..., -DINTF_SYSCODE=...) are kept.
		if (System.getProperty("INTF_WLS_HOME") == null)
			System.setProperty("INTF_WLS_HOME", "D:\\Workspaces\\MyEclipse2014\\hain_pf2\\confLocal\\");
		if (System.getProperty("INTF_SYSCODE") == null)
			System.setProperty("INTF_SYSCODE", "PFE");
		PFEServer server = PFEServer.getInstance();
		server.startup();
		// Assigned after startup, so it only affects work done after this point; a configured
		// PFEDataPath/NODE_DATA_PATH is kept.
		if (!StringTools.isValid(PFEConfigManager.getInstance().NODE_DATA_PATH))
			PFEConfigManager.getInstance().NODE_DATA_PATH = "D:/temp/pfe/";
		try {
			PFERuntimeManager.getInstance().processCreateInstance("P_FORK_TEST", null);
		} catch (Exception e) {
			throw e;
		}
	}

}
