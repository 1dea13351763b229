package com.valvalio.util.tt.type;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 表结构：结果集各字段的名称和类型。The names and types are copied out of the result set's
 * metadata, so the result set may be closed or replaced afterwards. Column indexes here start at
 * 0, while JDBC indexes start at 1.
 */
public class T {

	private List<String> columnNames = new ArrayList<String>();

	private List<Type> types = new ArrayList<Type>();

	/**
	 * 根据结果集的元数据生成各字段的名称和类型，替换之前的内容
	 */
	public void CreateTypes(ResultSet rs) throws SQLException {
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		// Both lists are cleared first. If a metadata call throws part-way, they hold only the
		// columns read before the failure.
		columnNames.clear();
		types.clear();
		for (int i = 1; i <= columnCount; i++) {
			columnNames.add(rsmd.getColumnName(i));
			// Both lists grow together, so JDBC column i sits at index i - 1 in each.
			types.add(new Type(rsmd.getColumnType(i)));
		}
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	/**
	 * 第index个字段（从0开始）的名称
	 */
	public String getColumnName(int index) {
		// An index out of range throws IndexOutOfBoundsException. Before CreateTypes the count is
		// 0.
		return columnNames.get(index);
	}

	/**
	 * 第index个字段（从0开始）的类型
	 */
	public Type getType(int index) {
		return types.get(index);
	}
}
