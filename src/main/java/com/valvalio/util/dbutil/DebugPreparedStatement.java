/*
 * Wraps a driver statement so the SQL it runs and its bound values can be shown while it runs or
 * afterwards. Each setter that takes a parameter index first stores the value in the index-ordered
 * map through record() and then calls the same setter on the wrapped statement; clearParameters()
 * empties both. The execute, batch, metadata and statement-option methods pass straight through
 * and leave the map alone, so recorded values persist across executions until they are overwritten
 * or cleared. getDebugMessage() reads the map under its own lock, which record() and clearRecord()
 * also take.
 */
package com.valvalio.util.dbutil;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * [调试方式]预编译对象: a PreparedStatement that hands every call on to the driver's statement and
 * keeps the SQL text and the parameters bound so far, so that getDebugMessage() can show what
 * was (or is being) executed. Streams and readers are recorded by their type only, since reading
 * them would consume them.
 */
public class DebugPreparedStatement implements PreparedStatement
{
	/**
	 * The driver's statement, which does all the real work; this class closes it only in close().
	 */
	private final PreparedStatement statement;

	/**
	 * Read only by getDebugMessage(); the wrapped statement already holds the SQL it was prepared
	 * with, and this text is never sent to it.
	 */
	private final String sqlText;

	/**
	 * Bound values by parameter index, in index order. Guarded by itself, because the connection
	 * monitor of DBBeanImpl reads it from another thread.
	 */
	private final Map<Integer, Object> parameters = new TreeMap<Integer, Object>();

	/**
	 * Neither argument is checked: a null statement fails on the first delegated call, and a null
	 * sql prints as "SQL: null".
	 */
	public DebugPreparedStatement(PreparedStatement statement, String sql)
	{
		this.statement = statement;
		this.sqlText = sql;
	}

	/**
	 * For example "select * from T where A = ? and B = ?" with "x" and 5 bound gives
	 * "SQL: select * from T where A = ? and B = ?\nPARAMS: [1]=x [2]=5\n".
	 */
	public String getDebugMessage()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("SQL: ").append(sqlText).append("\n");
		sb.append("PARAMS:");
		// The whole iteration runs under the map's lock, because a setter called on the owning
		// thread while another thread builds this message would otherwise change the TreeMap
		// mid-iteration and could raise ConcurrentModificationException.
		synchronized (parameters)
		{
			for (Iterator<Map.Entry<Integer, Object>> it = parameters.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry<Integer, Object> e = it.next();
				// Values print through String.valueOf, so null shows as "null", a byte[] as its
				// type-and-hash identity rather than its bytes, and streams and readers as the
				// placeholders their setters stored.
				sb.append(" [").append(e.getKey()).append("]=").append(e.getValue());
			}
		}
		// With nothing bound the result is just the SQL line followed by "PARAMS:" and a newline.
		sb.append("\n");
		return sb.toString();
	}

	/**
	 * Replaces any earlier value for the same index, so binding index 1 twice keeps only the
	 * second value; TreeMap orders keys numerically, so [10] prints after [9] and not after [1].
	 */
	private void record(int parameterIndex, Object value)
	{
		synchronized (parameters)
		{
			parameters.put(Integer.valueOf(parameterIndex), value);
		}
	}

	/**
	 * Used by clearParameters(); it takes the same lock as record() and getDebugMessage().
	 */
	private void clearRecord()
	{
		synchronized (parameters)
		{
			parameters.clear();
		}
	}

	/**
	 * The recorded values are not cleared here, so after a failed execution the message still
	 * lists the values that were bound for it.
	 */
	public ResultSet executeQuery() throws SQLException
	{
		return statement.executeQuery();
	}

	public int executeUpdate() throws SQLException
	{
		return statement.executeUpdate();
	}

	/**
	 * Recording comes before the driver call, here and in every other setter, so the message shows
	 * the attempted value even when the driver's setter throws.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException
	{
		record(parameterIndex, null);
		statement.setNull(parameterIndex, sqlType);
	}

	/**
	 * The primitive is boxed to Boolean only for the map; the driver still receives the primitive
	 * value.
	 */
	public void setBoolean(int parameterIndex, boolean x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setBoolean(parameterIndex, x);
	}

	public void setByte(int parameterIndex, byte x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setByte(parameterIndex, x);
	}

	public void setShort(int parameterIndex, short x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setShort(parameterIndex, x);
	}

	public void setInt(int parameterIndex, int x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setInt(parameterIndex, x);
	}

	public void setLong(int parameterIndex, long x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setLong(parameterIndex, x);
	}

	public void setFloat(int parameterIndex, float x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setFloat(parameterIndex, x);
	}

	public void setDouble(int parameterIndex, double x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setDouble(parameterIndex, x);
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setBigDecimal(parameterIndex, x);
	}

	public void setString(int parameterIndex, String x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setString(parameterIndex, x);
	}

	/**
	 * The map holds the caller's array itself, not a copy, so later changes to that array show up
	 * in the message.
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setBytes(parameterIndex, x);
	}

	public void setDate(int parameterIndex, Date x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setDate(parameterIndex, x);
	}

	public void setTime(int parameterIndex, Time x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setTime(parameterIndex, x);
	}

	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setTimestamp(parameterIndex, x);
	}

	/**
	 * Only the placeholder is stored; the stream is passed on unread, so the driver still receives
	 * all of it.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		record(parameterIndex, "<InputStream>");
		statement.setAsciiStream(parameterIndex, x, length);
	}

	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		record(parameterIndex, "<InputStream>");
		statement.setUnicodeStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		record(parameterIndex, "<InputStream>");
		statement.setBinaryStream(parameterIndex, x, length);
	}

	/**
	 * The record is cleared before the driver call, so even if the driver throws, the message no
	 * longer lists stale values.
	 */
	public void clearParameters() throws SQLException
	{
		clearRecord();
		statement.clearParameters();
	}

	/**
	 * The object is recorded as given; any conversion the driver applies for targetSqlType does
	 * not show in the message.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
	{
		record(parameterIndex, x);
		statement.setObject(parameterIndex, x, targetSqlType);
	}

	public void setObject(int parameterIndex, Object x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setObject(parameterIndex, x);
	}

	public boolean execute() throws SQLException
	{
		return statement.execute();
	}

	/**
	 * The map is left as it is, so after several addBatch() calls the message shows only the
	 * values of the most recently bound row.
	 */
	public void addBatch() throws SQLException
	{
		statement.addBatch();
	}

	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException
	{
		record(parameterIndex, "<Reader>");
		statement.setCharacterStream(parameterIndex, reader, length);
	}

	public void setRef(int parameterIndex, Ref x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setRef(parameterIndex, x);
	}

	public void setBlob(int parameterIndex, Blob x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setBlob(parameterIndex, x);
	}

	public void setClob(int parameterIndex, Clob x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setClob(parameterIndex, x);
	}

	public void setArray(int parameterIndex, Array x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setArray(parameterIndex, x);
	}

	public ResultSetMetaData getMetaData() throws SQLException
	{
		return statement.getMetaData();
	}

	/**
	 * The calendar is not recorded; the message shows only the date value.
	 */
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
	{
		record(parameterIndex, x);
		statement.setDate(parameterIndex, x, cal);
	}

	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
	{
		record(parameterIndex, x);
		statement.setTime(parameterIndex, x, cal);
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
	{
		record(parameterIndex, x);
		statement.setTimestamp(parameterIndex, x, cal);
	}

	/**
	 * sqlType and typeName are not recorded, so the message shows a plain null, the same as the
	 * two-argument setNull.
	 */
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
	{
		record(parameterIndex, null);
		statement.setNull(parameterIndex, sqlType, typeName);
	}

	public void setURL(int parameterIndex, URL x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setURL(parameterIndex, x);
	}

	public ParameterMetaData getParameterMetaData() throws SQLException
	{
		return statement.getParameterMetaData();
	}

	public void setRowId(int parameterIndex, RowId x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setRowId(parameterIndex, x);
	}

	public void setNString(int parameterIndex, String x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setNString(parameterIndex, x);
	}

	public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
	{
		record(parameterIndex, "<Reader>");
		statement.setNCharacterStream(parameterIndex, reader, length);
	}

	public void setNClob(int parameterIndex, NClob x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setNClob(parameterIndex, x);
	}

	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
	{
		record(parameterIndex, "<Reader>");
		statement.setClob(parameterIndex, reader, length);
	}

	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException
	{
		record(parameterIndex, "<InputStream>");
		statement.setBlob(parameterIndex, inputStream, length);
	}

	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
	{
		record(parameterIndex, "<Reader>");
		statement.setNClob(parameterIndex, reader, length);
	}

	public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException
	{
		record(parameterIndex, x);
		statement.setSQLXML(parameterIndex, x);
	}

	/**
	 * scaleOrLength and targetSqlType are not recorded; only the object shows.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException
	{
		record(parameterIndex, x);
		statement.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
	}

	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException
	{
		record(parameterIndex, "<InputStream>");
		statement.setAsciiStream(parameterIndex, x, length);
	}

	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException
	{
		record(parameterIndex, "<InputStream>");
		statement.setBinaryStream(parameterIndex, x, length);
	}

	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
	{
		record(parameterIndex, "<Reader>");
		statement.setCharacterStream(parameterIndex, reader, length);
	}

	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
	{
		record(parameterIndex, "<InputStream>");
		statement.setAsciiStream(parameterIndex, x);
	}

	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
	{
		record(parameterIndex, "<InputStream>");
		statement.setBinaryStream(parameterIndex, x);
	}

	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException
	{
		record(parameterIndex, "<Reader>");
		statement.setCharacterStream(parameterIndex, reader);
	}

	public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException
	{
		record(parameterIndex, "<Reader>");
		statement.setNCharacterStream(parameterIndex, reader);
	}

	public void setClob(int parameterIndex, Reader reader) throws SQLException
	{
		record(parameterIndex, "<Reader>");
		statement.setClob(parameterIndex, reader);
	}

	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException
	{
		record(parameterIndex, "<InputStream>");
		statement.setBlob(parameterIndex, inputStream);
	}

	public void setNClob(int parameterIndex, Reader reader) throws SQLException
	{
		record(parameterIndex, "<Reader>");
		statement.setNClob(parameterIndex, reader);
	}

	/**
	 * Runs the text passed in, not sqlText, and records nothing, so getDebugMessage() keeps
	 * showing the prepared SQL and the last bound values.
	 */
	public ResultSet executeQuery(String sql) throws SQLException
	{
		return statement.executeQuery(sql);
	}

	public int executeUpdate(String sql) throws SQLException
	{
		return statement.executeUpdate(sql);
	}

	/**
	 * Only the wrapped statement is closed; the recorded SQL and values remain, so
	 * getDebugMessage() can still be called afterwards.
	 */
	public void close() throws SQLException
	{
		statement.close();
	}

	public int getMaxFieldSize() throws SQLException
	{
		return statement.getMaxFieldSize();
	}

	public void setMaxFieldSize(int max) throws SQLException
	{
		statement.setMaxFieldSize(max);
	}

	public int getMaxRows() throws SQLException
	{
		return statement.getMaxRows();
	}

	public void setMaxRows(int max) throws SQLException
	{
		statement.setMaxRows(max);
	}

	public void setEscapeProcessing(boolean enable) throws SQLException
	{
		statement.setEscapeProcessing(enable);
	}

	public int getQueryTimeout() throws SQLException
	{
		return statement.getQueryTimeout();
	}

	public void setQueryTimeout(int seconds) throws SQLException
	{
		statement.setQueryTimeout(seconds);
	}

	public void cancel() throws SQLException
	{
		statement.cancel();
	}

	public SQLWarning getWarnings() throws SQLException
	{
		return statement.getWarnings();
	}

	public void clearWarnings() throws SQLException
	{
		statement.clearWarnings();
	}

	public void setCursorName(String name) throws SQLException
	{
		statement.setCursorName(name);
	}

	public boolean execute(String sql) throws SQLException
	{
		return statement.execute(sql);
	}

	public ResultSet getResultSet() throws SQLException
	{
		return statement.getResultSet();
	}

	public int getUpdateCount() throws SQLException
	{
		return statement.getUpdateCount();
	}

	public boolean getMoreResults() throws SQLException
	{
		return statement.getMoreResults();
	}

	public void setFetchDirection(int direction) throws SQLException
	{
		statement.setFetchDirection(direction);
	}

	public int getFetchDirection() throws SQLException
	{
		return statement.getFetchDirection();
	}

	public void setFetchSize(int rows) throws SQLException
	{
		statement.setFetchSize(rows);
	}

	public int getFetchSize() throws SQLException
	{
		return statement.getFetchSize();
	}

	public int getResultSetConcurrency() throws SQLException
	{
		return statement.getResultSetConcurrency();
	}

	public int getResultSetType() throws SQLException
	{
		return statement.getResultSetType();
	}

	/**
	 * The batch text is passed to the driver and is not recorded anywhere in this class.
	 */
	public void addBatch(String sql) throws SQLException
	{
		statement.addBatch(sql);
	}

	public void clearBatch() throws SQLException
	{
		statement.clearBatch();
	}

	/**
	 * The recorded values are not cleared after the batch runs.
	 */
	public int[] executeBatch() throws SQLException
	{
		return statement.executeBatch();
	}

	public Connection getConnection() throws SQLException
	{
		return statement.getConnection();
	}

	public boolean getMoreResults(int current) throws SQLException
	{
		return statement.getMoreResults(current);
	}

	public ResultSet getGeneratedKeys() throws SQLException
	{
		return statement.getGeneratedKeys();
	}

	public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
	{
		return statement.executeUpdate(sql, autoGeneratedKeys);
	}

	public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
	{
		return statement.executeUpdate(sql, columnIndexes);
	}

	public int executeUpdate(String sql, String[] columnNames) throws SQLException
	{
		return statement.executeUpdate(sql, columnNames);
	}

	public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
	{
		return statement.execute(sql, autoGeneratedKeys);
	}

	public boolean execute(String sql, int[] columnIndexes) throws SQLException
	{
		return statement.execute(sql, columnIndexes);
	}

	public boolean execute(String sql, String[] columnNames) throws SQLException
	{
		return statement.execute(sql, columnNames);
	}

	public int getResultSetHoldability() throws SQLException
	{
		return statement.getResultSetHoldability();
	}

	public boolean isClosed() throws SQLException
	{
		return statement.isClosed();
	}

	public void setPoolable(boolean enable) throws SQLException
	{
		statement.setPoolable(enable);
	}

	public boolean isPoolable() throws SQLException
	{
		return statement.isPoolable();
	}

	public void closeOnCompletion() throws SQLException
	{
		statement.closeOnCompletion();
	}

	public boolean isCloseOnCompletion() throws SQLException
	{
		return statement.isCloseOnCompletion();
	}

	/**
	 * This wrapper is checked first, so asking for PreparedStatement or DebugPreparedStatement
	 * returns this object and keeps the recording in the call path; only other types, such as a
	 * driver-specific statement interface, go to the wrapped statement's unwrap.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (iface.isInstance(this))
		{
			return iface.cast(this);
		}
		return statement.unwrap(iface);
	}

	/**
	 * True when this object, the wrapped statement itself, or anything the wrapped statement
	 * reports wrapping implements iface; the || stops at the first true, so the driver call runs
	 * only when both instance checks fail.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface.isInstance(this) || iface.isInstance(statement) || statement.isWrapperFor(iface);
	}
}
