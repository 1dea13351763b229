/*
 * Stand-in for the service framework's com.valvalio.biz.BizEnv: switches of the running
 * environment. Here they are the JVM's system properties (-Dname=true). Not the real library.
 */
package com.valvalio.biz;

public class BizEnv {

	/**
	 * True only when the system property name is "true" (ignoring case).
	 */
	public static boolean getEnvBoolean(String name) {
		return Boolean.parseBoolean(System.getProperty(name));
	}
}
