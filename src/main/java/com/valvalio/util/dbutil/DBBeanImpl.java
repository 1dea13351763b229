/*
 * Base implementation of DBBean over one Connection that is opened lazily. The statement and
 * execute methods call validateConnection(), which calls connect() when the connection is null or
 * closed, and connect() defers to the subclass's connectImpl(). clean() closes the statement and
 * the connection and nulls them, so the next use reconnects. When the DB_MONITOR system property
 * is true, connect() records each bean with its time and a stack trace and clean() removes it. A
 * background thread then logs beans that stay connected too long.
 */
package com.valvalio.util.dbutil;

import com.valvalio.uip.data.BasePair;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public abstract class DBBeanImpl implements DBBean
{
	private static final Logger logger = UIPLogger.getLogger(DBBeanImpl.class);
	private static final boolean needMoniter = Boolean.parseBoolean(System.getProperty("DB_MONITOR", "false"));
	// Map<"jdbc连接KEY", "获取时间|获取异常栈">
	private static Map<DBBeanImpl,BasePair<Long,Exception>> moniter = new ConcurrentHashMap<DBBeanImpl,BasePair<Long,Exception>>();
	/**
	 * Serves as both the check interval and the age limit, and the age test is strict. A bean can
	 * therefore stay connected up to about ten minutes before it is logged, and one exactly 300000
	 * ms old at a check is not reported.
	 */
	private static final long timeout =  300000L; // 5*60 * 1000
	private static void moniter(){
		
		new Thread(){
			public void run(){
				while(true){
					try{
						Thread.sleep(timeout);
					}catch(InterruptedException ex){
					}
					long l = System.currentTimeMillis();
					// Each overdue entry logs the map size, its age in seconds, the bean's last
					// SQL debug message and the stack captured at connect. Entries are only logged
					// here, never removed.
					for (Map.Entry<DBBeanImpl,BasePair<Long,Exception>> e:moniter.entrySet()){
						if ( l - e.getValue().getValue1() > timeout ){
							logger.error("[dbmoniter]["+moniter.size()+";"+(l-e.getValue().getValue1())/1000+"s]"
									+"\n-----sqlinfo-----\n"+(e.getKey().debugPreparedStatement==null?null:e.getKey().debugPreparedStatement.getDebugMessage().trim())
									+"\n-----stackinfo-----",e.getValue().getValue2());
						}
					}
				}
			}
		}.start();
	}
	
	protected Connection connection = null;
	protected PreparedStatement preparedStatement = null;
	protected DebugPreparedStatement debugPreparedStatement = null;
	protected Statement statement = null;
	protected ResultSet resultSet = null;

	static{
		if ( needMoniter ){
			moniter();
		}
	}

	public Connection getConnection() throws SQLException {
		validateConnection();
		return connection;
	}

	/**
	 * These transaction methods use connection directly without validateConnection, so the bean
	 * must already be connected.
	 */
	public void setAutoCommit(boolean flag) throws SQLException {
		this.connection.setAutoCommit(flag);
	}

	public boolean getAutoCommit() throws SQLException {
		return this.connection.getAutoCommit();
	}

	public void rollback() throws SQLException {
		this.connection.rollback();
	}

	public void commit() throws SQLException {
		this.connection.commit();
	}
	public PreparedStatement getPreparedStatement(String sql)
			throws SQLException {
		// Every prepared statement goes through the debug wrapper, and only the most recent one is
		// kept in debugPreparedStatement for the monitor log.
		return getDebugPreparedStatement(sql);
	}
	/**
	 * [调试方式]获取预编译对象
	 * 收集: 1.sql语句; 2.入参;
	 */
	public DebugPreparedStatement getDebugPreparedStatement(String sql)
			throws SQLException {
		// Reconnects lazily through validateConnection before preparing the statement.
		validateConnection();
		PreparedStatement preparedStatement = connection.prepareStatement(sql);
		debugPreparedStatement = new DebugPreparedStatement(preparedStatement,sql);
		return debugPreparedStatement;
	}

	public ResultSet executeQuery(String sql, boolean isScroll)
			throws SQLException {
		validateConnection();
		if (isScroll) {
			statement = this.connection.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
		} else {
			statement = this.connection.createStatement();
		}
		this.resultSet = statement.executeQuery(sql);
		return resultSet;
	}

	public void executeUpdate(String sql) throws SQLException {
		validateConnection();
		this.statement = this.connection.createStatement();
		statement.executeUpdate(sql);
	}

	public void executeUpdate(String[] sql) throws SQLException {
		// A null array returns before any connection is made. Otherwise one Statement runs the
		// elements in order, and an exception stops the loop with the earlier updates already
		// sent.
		if (sql == null)
			return;

		validateConnection();

		this.statement = this.connection.createStatement();
		for (int i = 0; i < sql.length; i++)
			this.statement.executeUpdate(sql[i]);
	}

	public void clean() 
	{
		try 
		{
			if (statement != null)
				statement.close();
		} catch (Exception e) 	{}
		statement = null;
		try 
		{
			if (connection != null)
				connection.close();
		} catch (Exception e) 	{}
		if ( needMoniter )
			moniter.remove(this);

		connection = null;
	}

	public void validateConnection() throws SQLException {
		if (this.connection == null || this.connection.isClosed())
			connect();
	}

	public void connect() throws SQLException {
		connectImpl();
		// Registering after connectImpl() means a failed open leaves no monitor entry. put
		// replaces any earlier entry for the same bean, which restarts its age, and the new
		// Exception() only captures the caller's stack.
		if ( needMoniter )
			moniter.put(this,new BasePair<Long,Exception>(System.currentTimeMillis(),new Exception()));
	}
}
