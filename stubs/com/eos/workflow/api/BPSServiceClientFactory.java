/*
 * Stand-in for com.eos.workflow.api.BPSServiceClientFactory of Primeton BPS. Not the real library:
 * the clients it hands out all work on one plain in-memory engine (MemoryBPSEngine) whose process
 * and activity instances live in static maps for the life of the JVM. A process definition is the
 * file conf/bps/<processDefName>.process under the program's root (system property INTF_WLS_HOME),
 * UTF-8, one activity definition id a line in the order an instance passes them (blank lines and
 * lines starting with # are skipped).
 */
package com.eos.workflow.api;

import com.primeton.workflow.api.WFServiceException;

public class BPSServiceClientFactory {

	private static final String DEFAULT_CLIENT = "default";

	private static final LoginManager loginManager = new LoginManager();

	private static final IBPSServiceClient defaultClient = new MemoryBPSEngine();

	public static LoginManager getLoginManager() {
		return loginManager;
	}

	public static IBPSServiceClient getDefaultClient() throws WFServiceException {
		return defaultClient;
	}

	/**
	 * The client configured under name; this stand-in has only "default".
	 */
	public static IBPSServiceClient getClient(String name) throws WFServiceException {
		if (!DEFAULT_CLIENT.equals(name)) {
			String msg = "no BPS client named " + name;
			throw new WFServiceException(msg, new IllegalArgumentException(msg));
		}
		return defaultClient;
	}
}
