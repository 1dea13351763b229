/*
 * Stand-in for the service framework's com.valvalio.service.session.SessionManager: hands out
 * database connections apart from any request's own. Not the real library.
 */
package com.valvalio.service.session;

import com.valvalio.database.dbconn.DBConnection;

public class SessionManager {

	private static SessionManager single = new SessionManager();

	public static SessionManager getInstance() {
		return single;
	}

	/**
	 * A new connection of the route (see DBRouteCfg); the caller commits and closes it.
	 */
	public DBConnection getAsyncConnection(String route) throws Exception {
		return new DBConnection(route);
	}
}
