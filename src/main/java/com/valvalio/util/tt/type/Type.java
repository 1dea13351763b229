package com.valvalio.util.tt.type;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 字段类型：按字段的JDBC类型读取结果集中的值，并原样写入预编译语句的参数。
 * Character and numeric columns are read as String, the form TTUtil and TTFunc compare and cast
 * key and tag values to; date and time columns as Timestamp, binary columns as byte[], anything
 * else as the driver's object. A SQL NULL is read as null and written with setNull.
 */
public class Type {

	private static final int KIND_STRING = 1;

	private static final int KIND_TIMESTAMP = 2;

	private static final int KIND_BYTES = 3;

	private static final int KIND_OBJECT = 4;

	/**
	 * java.sql.Types code of the column
	 */
	private final int sqlType;

	/**
	 * Fixed at construction from sqlType; both nullSafeGet and nullSafeSet branch on it.
	 */
	private final int kind;

	public Type(int sqlType) {
		this.sqlType = sqlType;
		this.kind = kindOf(sqlType);
	}

	private static int kindOf(int sqlType) {
		switch (sqlType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
		// Numeric types share the string path, so callers never get Integer or BigDecimal from
		// this class.
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			return KIND_STRING;
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return KIND_TIMESTAMP;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return KIND_BYTES;
		default:
			return KIND_OBJECT;
		}
	}

	/**
	 * 读取结果集当前行第index列（从1开始）的值，SQL NULL返回null
	 */
	public Object nullSafeGet(ResultSet rs, int index) throws SQLException {
		Object value = null;
		switch (kind) {
		case KIND_STRING:
			value = rs.getString(index);
			break;
		case KIND_TIMESTAMP:
			value = rs.getTimestamp(index);
			break;
		case KIND_BYTES:
			value = rs.getBytes(index);
			break;
		default:
			value = rs.getObject(index);
			break;
		}
		// wasNull reports on the column read just above, so it must come after the get.
		if (rs.wasNull()) {
			return null;
		}
		return value;
	}

	/**
	 * 设置预编译语句第index个参数（从1开始），null写为该字段类型的SQL NULL
	 */
	public void nullSafeSet(PreparedStatement ps, Object value, int index) throws SQLException {
		if (value == null) {
			// The column's own type code is passed, so the driver receives a typed NULL.
			ps.setNull(index, sqlType);
			return;
		}
		switch (kind) {
		case KIND_STRING:
			// Any object is written through toString; for example Integer 5 is sent as "5".
			ps.setString(index, value.toString());
			break;
		case KIND_TIMESTAMP:
			// java.sql.Date and java.sql.Time also extend java.util.Date, so they too are sent as
			// Timestamp with the same milliseconds.
			if (value instanceof java.util.Date && !(value instanceof java.sql.Timestamp)) {
				value = new java.sql.Timestamp(((java.util.Date) value).getTime());
			}
			if (value instanceof java.sql.Timestamp) {
				ps.setTimestamp(index, (java.sql.Timestamp) value);
			} else {
				// Any other value, such as a String, is left to the driver to convert.
				ps.setObject(index, value);
			}
			break;
		case KIND_BYTES:
			if (value instanceof byte[]) {
				ps.setBytes(index, (byte[]) value);
			} else {
				// A value other than byte[], such as a Blob, is left to the driver.
				ps.setObject(index, value);
			}
			break;
		default:
			ps.setObject(index, value);
			break;
		}
	}
}
