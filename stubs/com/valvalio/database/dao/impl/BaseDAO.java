/*
 * Stand-in for the service framework's com.valvalio.database.dao.impl.BaseDAO: plain JDBC on the
 * database of a route (see DBRouteCfg). SQL takes named parameters (:NAME) filled from an IData;
 * inserts write the columns of the table that the row holds; rows read are DataMaps keyed by
 * upper-case column name. A call given no DBConnection runs on its own connection and commits
 * when it succeeds. Not the real library.
 */
package com.valvalio.database.dao.impl;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.database.dbconn.DBConnection;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BaseDAO {

	private String route;

	public BaseDAO(String route) {
		this.route = route;
	}

	/**
	 * The next value of the sequence.
	 */
	public String getSequence(String sequenceName) throws Exception {
		DBConnection dbc = new DBConnection(route);
		try {
			PreparedStatement ps = dbc.getConnection().prepareStatement(
					"SELECT " + sequenceName + ".NEXTVAL FROM DUAL");
			try {
				ResultSet rs = ps.executeQuery();
				rs.next();
				return rs.getString(1);
			} finally {
				ps.close();
			}
		} finally {
			dbc.close();
		}
	}

	public IDataset queryList(String sql, IData param) throws Exception {
		DBConnection dbc = new DBConnection(route);
		try {
			List<String> names = new ArrayList<String>();
			PreparedStatement ps = dbc.getConnection().prepareStatement(parseSql(sql, names));
			try {
				for (int i = 0; i < names.size(); i++) {
					ps.setObject(i + 1, param.get(names.get(i)));
				}
				ResultSet rs = ps.executeQuery();
				ResultSetMetaData md = rs.getMetaData();
				IDataset rows = new DatasetList();
				while (rs.next()) {
					IData row = new DataMap();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
					}
					rows.add(row);
				}
				return rows;
			} finally {
				ps.close();
			}
		} finally {
			dbc.close();
		}
	}

	public int insert(String tableName, IData row) throws Exception {
		DBConnection dbc = new DBConnection(route);
		try {
			int count = insert(dbc, tableName, row);
			dbc.commit();
			return count;
		} finally {
			dbc.close();
		}
	}

	/**
	 * Inserts every row, all or none.
	 */
	public int insert(String tableName, IDataset rows) throws Exception {
		DBConnection dbc = new DBConnection(route);
		try {
			int count = 0;
			for (int i = 0; i < rows.size(); i++) {
				count += insert(dbc, tableName, rows.getData(i));
			}
			dbc.commit();
			return count;
		} finally {
			dbc.close();
		}
	}

	/**
	 * Inserts on the caller's connection, which the caller commits.
	 */
	public int insert(DBConnection dbc, String tableName, IData row) throws Exception {
		Connection con = dbc.getConnection();
		List<String> cols = new ArrayList<String>();
		for (String col : getColumns(con, tableName, false)) {
			if (row.containsKey(col)) {
				cols.add(col);
			}
		}
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(tableName).append(" (");
		StringBuilder values = new StringBuilder(") VALUES (");
		for (int i = 0; i < cols.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(cols.get(i));
			values.append(i == 0 ? "?" : ", ?");
		}
		PreparedStatement ps = con.prepareStatement(sql.append(values).append(")").toString());
		try {
			for (int i = 0; i < cols.size(); i++) {
				ps.setObject(i + 1, row.get(cols.get(i)));
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Deletes the row by the table's primary key, or by its ROWID when the table has none.
	 */
	public int delete(String tableName, IData row) throws Exception {
		DBConnection dbc = new DBConnection(route);
		try {
			Set<String> keys = getColumns(dbc.getConnection(), tableName, true);
			if (keys.isEmpty()) {
				keys.add("ROWID");
			}
			String[] cols = keys.toArray(new String[keys.size()]);
			Object[] values = new Object[cols.length];
			for (int i = 0; i < cols.length; i++) {
				values[i] = row.get(cols[i]);
			}
			int count = delete(dbc, tableName, cols, values);
			dbc.commit();
			return count;
		} finally {
			dbc.close();
		}
	}

	/**
	 * Deletes the rows whose columns cols equal values.
	 */
	public int delete(String tableName, String[] cols, String[] values) throws Exception {
		DBConnection dbc = new DBConnection(route);
		try {
			int count = delete(dbc, tableName, cols, values);
			dbc.commit();
			return count;
		} finally {
			dbc.close();
		}
	}

	private int delete(DBConnection dbc, String tableName, String[] cols, Object[] values)
			throws SQLException {
		StringBuilder sql = new StringBuilder("DELETE FROM ").append(tableName);
		for (int i = 0; i < cols.length; i++) {
			sql.append(i == 0 ? " WHERE " : " AND ").append(cols[i]).append(" = ?");
		}
		PreparedStatement ps = dbc.getConnection().prepareStatement(sql.toString());
		try {
			for (int i = 0; i < cols.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Column names (or only the primary key's) of the table in the connected user's schema.
	 */
	private Set<String> getColumns(Connection con, String tableName, boolean primaryKey)
			throws SQLException {
		Set<String> cols = new LinkedHashSet<String>();
		DatabaseMetaData md = con.getMetaData();
		String schema = md.getUserName() == null ? null : md.getUserName().toUpperCase();
		ResultSet rs = primaryKey ? md.getPrimaryKeys(null, schema, tableName.toUpperCase())
				: md.getColumns(null, schema, tableName.toUpperCase(), null);
		try {
			while (rs.next()) {
				cols.add(rs.getString("COLUMN_NAME").toUpperCase());
			}
		} finally {
			rs.close();
		}
		if (cols.isEmpty() && !primaryKey) {
			throw new SQLException("table not found: " + tableName);
		}
		return cols;
	}

	/**
	 * Replaces each :NAME outside quoted text with ? and lists the names in order.
	 */
	private String parseSql(String sql, List<String> names) {
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			}
			int j = i + 1;
			if (!quoted && c == ':') {
				while (j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_')) {
					j++;
				}
			}
			if (j > i + 1) {
				names.add(sql.substring(i + 1, j));
				sb.append('?');
				i = j - 1;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
