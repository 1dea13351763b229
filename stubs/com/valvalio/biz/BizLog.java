/*
 * Stand-in for the service framework's com.valvalio.biz.BizLog: the framework's business log.
 * Only its initialisation flag is used here: NGPFServer clears _LOG_INITIALIZED by reflection
 * after it has injected its own database handling. Not the real library.
 */
package com.valvalio.biz;

public class BizLog {

	private static boolean _LOG_INITIALIZED = false;
}
