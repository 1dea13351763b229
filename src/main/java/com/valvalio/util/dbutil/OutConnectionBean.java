/*
 * Wraps a connection handed in by the caller, so connecting does nothing.
 */
package com.valvalio.util.dbutil;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 接受外部连接的DBBean实现类
 */
public class OutConnectionBean extends DBBeanImpl {
	
	public OutConnectionBean(Connection con) {
		this.connection = con;
	}
	
	/**
	 * 连接由外部传入,无需再连接
	 */
	@Override
	public void connectImpl() throws SQLException {
	}
}
