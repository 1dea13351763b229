/*
 * Stand-in for the service framework's com.valvalio.database.dbconn.DBConnection: one database
 * connection of a route (see DBRouteCfg), opened through the project's own DBBeanFactory, with
 * auto-commit off. Not the real library.
 */
package com.valvalio.database.dbconn;

import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class DBConnection {

	private DBBean dbBean;

	/**
	 * Opens the database named by route: "config&code" or "config" (its first database).
	 */
	public DBConnection(String route) throws Exception {
		String[] strs = route.split("&", 2);
		if (strs.length == 2) {
			dbBean = DBBeanFactory.getDBBeanThroghJndi(strs[0], strs[1]);
		} else {
			dbBean = DBBeanFactory.getDBBeanThroghJndi(route);
		}
		dbBean.setAutoCommit(false);
	}

	public Connection getConnection() throws SQLException {
		return dbBean.getConnection();
	}

	public void commit() throws SQLException {
		dbBean.commit();
	}

	public void rollback() throws SQLException {
		dbBean.rollback();
	}

	/**
	 * Releases the connection; work not committed is lost.
	 */
	public void close() throws SQLException {
		dbBean.clean();
	}
}
