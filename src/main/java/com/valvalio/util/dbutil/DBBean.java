/*
 * Contract for a wrapper around one JDBC connection: transaction control, statement creation and
 * execution, reconnecting on demand, and release through clean().
 */
package com.valvalio.util.dbutil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface DBBean
{
    public Connection getConnection() throws SQLException;

    public void setAutoCommit( boolean flag ) throws SQLException;

    public boolean getAutoCommit() throws SQLException;

    public void rollback() throws SQLException;

    public void commit() throws SQLException;

    public PreparedStatement getPreparedStatement( String sql ) throws SQLException;
    
    /**
     * [调试方式]获取预编译对象
     * 收集: 1.sql语句; 2.入参;
     */
    public DebugPreparedStatement getDebugPreparedStatement( String sql ) throws SQLException;
    
    public ResultSet executeQuery( String sql, boolean isScroll ) throws SQLException;

    public void executeUpdate( String sql ) throws SQLException;
    
    public void executeUpdate( String[] sql ) throws SQLException;

    public void clean();
    
    public void validateConnection() throws SQLException;
    
    public void connect() throws SQLException;

    /**
     * In DBBeanImpl, connect() wraps connectImpl(), which does the actual opening, and adds the
     * monitor bookkeeping around it.
     */
    public void connectImpl() throws SQLException;
}
