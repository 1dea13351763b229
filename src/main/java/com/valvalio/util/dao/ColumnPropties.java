/*
 * Plain holder for a column's name, type code and size, with public fields set directly and a
 * toString for logging.
 */
package com.valvalio.util.dao;

public class ColumnPropties {
	/**
	 * 属性名
	 */
	public String columnName;
	/**
	 * 属性类型
	 */
	public int columnType;
	/**
	 * 属性长度
	 */
	public int columnSize;
	
	
	@Override
	public String toString() {
		return "ColumnPropties [columnName=" + columnName + ", columnType="
				+ columnType + ", columnSize=" + columnSize + "]";
	}
	
	
	
}
