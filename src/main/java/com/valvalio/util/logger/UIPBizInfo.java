package com.valvalio.util.logger;

import com.valvalio.util.common.StringTools;

/**
 * 业务日志信息。toString() joins the fields with single spaces, in order str0 str1 str2 str3, and
 * the result is pushed onto the log4j NDC; UIPBizFilter splits the NDC on spaces and picks a
 * field by its index. A null field is written as an empty string so the positions stay fixed.
 */
public class UIPBizInfo
{
	/**
	 * Values must hold no spaces. UIPBizFilter splits on spaces, so "a b" in str0 would move str1
	 * from index 1 to index 2.
	 */
	private String str0; // 业务主键

	private String str1;

	private String str2;

	private String str3;

	public void setStr0(String str0)
	{
		this.str0 = str0;
	}

	public void setStr1(String str1)
	{
		this.str1 = str1;
	}

	public void setStr2(String str2)
	{
		this.str2 = str2;
	}

	public void setStr3(String str3)
	{
		this.str3 = str3;
	}

	/**
	 * For example str0 "A1", str1 "10.0.0.1" and the rest unset gives "A1 10.0.0.1  ".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(StringTools.nvl(str0, "")).append(' ');
		sb.append(StringTools.nvl(str1, "")).append(' ');
		sb.append(StringTools.nvl(str2, "")).append(' ');
		sb.append(StringTools.nvl(str3, ""));
		return sb.toString();
	}
}
