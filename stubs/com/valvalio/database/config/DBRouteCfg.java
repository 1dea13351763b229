/*
 * Stand-in for the service framework's com.valvalio.database.config.DBRouteCfg: names the
 * database of a group and route. A route name is "group&code", read as the database named code
 * in the project's configuration list group (DBConfigQueue), or the group alone for its first
 * database; this is the same naming NGPFServer's WadeDBInjectHandle gives the framework. Not the
 * real library.
 */
package com.valvalio.database.config;

public class DBRouteCfg {

	/**
	 * "group&route", or group alone when route is null or empty.
	 */
	public static String getRoute(String group, String route) {
		if (route == null || route.equals("")) {
			return group;
		}
		return group + "&" + route;
	}
}
