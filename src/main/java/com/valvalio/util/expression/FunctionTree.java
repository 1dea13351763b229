/*
 * Node of the parse tree built by ExpressionParser. The inherited range fields hold the node's
 * text and its start and end in the source; funcType holds a one-letter kind code and funcName the
 * text before a bracket. object holds a literal's parsed value, and subList holds the child nodes
 * in the order the parser attached them. toString prints the tree as an indented table, and
 * toFormat rebuilds readable source with function calls laid out by nesting.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.StringRange;
import com.valvalio.util.common.StringTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式解析后的树形描述结构<br>
 * 1. FUNC_FUNC类型为函数，需要找出函数名（getFuncName）,并准备进行函数反射及参数列表<br>
 * 2. FUNC_PARAM类型为参数，需要获取字符串实际值 "abc" 需要使用 getObject 函数值获取
 */
public class FunctionTree extends StringRange {
	/**
	 * 未进行匹配型
	 */
	public static String FUNC_PARAM = "P";
	/**
	 * 执行型
	 */
	public static String FUNC_EXEC = "E";
	/**
	 * 函数型
	 */
	public static String FUNC_FUNC = "F";
	/**
	 * 字符串型
	 */
	public static String PARAM_STRING = "S";

	/**
	 * 数值型
	 */
	public static String PARAM_NUMBER = "U";
	/**
	 * 布尔型
	 */
	public static String PARAM_BOOLEAN = "B";
	/**
	 * 未匹配变量型
	 */
	public static String PARAM_VAR = "V";
	/**
	 * null型
	 */
	public static String PARAM_NULL = "N";
	/**
	 * 树形输出时的列宽及缩进单位
	 */
	private  static final int LEN = 4;

	/**
	 * 函数内部参数表达式列表
	 */
	private List<FunctionTree> subList = new ArrayList<FunctionTree>();

	/**
	 * 对应表达式的子结构
	 * @return
	 */
	public List<FunctionTree> getSubList() {
		return subList;
	}

	/**
	 * 设置需要计算的表达式列表
	 * @param subList
	 */
	public void setSubList(List<FunctionTree> subList) {
		// The list is stored as given, so the caller and this node share the same list object.
		this.subList = subList;
	}

	/**
	 * Empty by default; the parser treats an empty name as a plain bracket rather than a function
	 * call.
	 */
	private String funcName = "";

	/**
	 * 表达式针对的方法名称
	 * @return
	 */
	public String getFuncName() {
		return funcName;
	}

	/**
	 * 设置表达式调用的方法名
	 * @param funcName
	 */
	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	/**
	 * 表达树的节点类型
	 * @return
	 */
	public String getFuncType() {
		return funcType;
	}

	/**
	 * 设置表达树的节点类型
	 * @param funcType
	 */
	public void setFuncType(String funcType) {
		this.funcType = funcType;
	}

	/**
	 * Holds a literal's value as set by the parser: quoted text without its quotes, a Boolean, a
	 * converted number or null.
	 */
	private Object object = null;
	/**
	 * 类型
	 */
	private String funcType = FUNC_PARAM;

	/**
	 * 获取匹配的缓存数据
	 * @return
	 */
	public Object getObject() {
		return object;
	}

	/**
	 * 设置匹配的缓存数据
	 * @param object
	 */
	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * 表达树形化数组结构
	 */
	public String toString() {
		// trim removes the padding blanks left at both ends of the table.
		return toString(0).trim();
	}

	private String toString(int deep) {
		StringBuilder sb = new StringBuilder();
		String prefix = deep > 0 ? "|- " : "";
		FunctionTree range = null;

		// Content column width is at least 8, the header "content" plus one, and grows with longer
		// content; a length of 12 gives 13.
		int len1 = Math.max(getLength() + 1,
				Math.max("content".length() + 1, LEN));
		sb.append(StringTools.addBlank(prefix, deep * 4, true))
				.append(StringTools.addBlank("content", len1, false))
				.append(StringTools.addBlank("start", 6, false))
				.append(StringTools.addBlank("end", LEN, false))
				.append("functype")
				.append("\n")
				.append(StringTools.addBlank(prefix, deep * LEN, true))
				.append(StringTools.addSingleStr(" ", "-", len1, true))
				.append(StringTools.addSingleStr(" ", "-", 6, true))
				.append(StringTools.addSingleStr(" ", "-", LEN, true))
				.append(StringTools.addSingleStr("", "-", 3, true)).append("\n")
				.append(StringTools.addBlank(prefix, deep * LEN, true))
				.append(StringTools.addBlank(getContent(), len1, false))
				.append(StringTools.addBlank(getStart() + "", 6, false))
				.append(StringTools.addBlank(getEnd() + "", LEN, false))
				.append(getFuncType()).append("\n");

		// Each child is printed below with depth one more, which adds the "|- " marker and four
		// more columns of indent.
		for (int i = 0; i < FilecoreCommonTools
				.getCollectionSize(getSubList()); i++) {
			range = getSubList().get(i);
			sb.append(range.toString(deep + 1));
		}

		return sb.toString();
	}

	public String toFormat() {
		return toFormat(0);
	}

	private String toFormat(int deep) {
		StringBuilder sb = new StringBuilder();
		FunctionTree range = null;
		int count = FilecoreCommonTools.getCollectionSize(getSubList());
		boolean hasFunc = false;

		// hasFunc decides the layout. If any direct child is a function, arguments go one per
		// line, one level deeper; otherwise they are joined with commas on one line with no
		// indent.
		for (int i = 0; i < count; i++) {
			range = getSubList().get(i);
			if (FUNC_FUNC.equals(range.getFuncType())) {
				hasFunc = true;
				break;
			}
		}

		if (FUNC_FUNC.equals(getFuncType()) && StringTools.isValid(getFuncName())) {
			sb.append(StringTools.addBlank("", deep * 4, true))
					.append(getFuncName()).append("(");
			if (count != 0 && hasFunc)
				sb.append("\n");
			for (int i = 0; i < count; i++) {
				range = getSubList().get(i);
				if (i == 0) {
					sb.append(range.toFormat(hasFunc ? deep + 1 : 0));
				} else {
					sb.append(hasFunc ? ",\n" : ",").append(
							range.toFormat(hasFunc ? deep + 1 : 0));
				}
			}
			if (count != 0 && hasFunc)
				sb.append("\n").append(StringTools.addBlank("", deep * 4, true));
			sb.append(")");
		} else if (FUNC_EXEC.equals(getFuncType())) {
			for (int i = 0; i < count; i++) {
				range = getSubList().get(i);
				if (i == 0) {
					sb.append(range.toFormat(hasFunc ? deep : 0));
				} else {
					sb.append(hasFunc ? ",\n" : ",").append(
							range.toFormat(hasFunc ? deep : 0));
				}
			}
		} else {
			// Leaves, unnamed brackets and other node types print their source text as written.
			sb.append(StringTools.addBlank("", deep * 4, true)).append(
					getContent());
		}
		return sb.toString();

	}

}
