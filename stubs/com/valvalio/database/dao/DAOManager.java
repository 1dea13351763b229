/*
 * Stand-in for the service framework's com.valvalio.database.dao.DAOManager: makes a DAO of a
 * route. Not the real library.
 */
package com.valvalio.database.dao;

public class DAOManager {

	/**
	 * A new clazz made by its constructor taking the route name (see DBRouteCfg).
	 */
	public static <T> T createDAO(Class<T> clazz, String route) throws Exception {
		return clazz.getConstructor(String.class).newInstance(route);
	}
}
