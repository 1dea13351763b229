/*
 * Decides whether to drop a log event by taking one space-separated token from the event's NDC and
 * checking it against a list built from a "|"-separated string. With printFilterValues true the
 * list names what to keep, and with false it names what to drop. Events at ERROR or above always
 * pass.
 */
package com.valvalio.util.logger;

import java.util.ArrayList;

public class UIPBizFilter
{

	private int bizFilterId = -1;

	private int filterType = -1; // 过滤类型字段

	private String filterValues = ""; // 过滤值

	private ArrayList filterValueList = new ArrayList();

	private boolean printFilterValues = true;

	public UIPBizFilter(int filterId, int filterType)
	{
		this.bizFilterId = filterId;
		this.filterType = filterType;
	}

	/**
	 * 为true表示要丢弃，为false表示可以打印日志
	 */
	public boolean isDiscard(UIPLoggingEvent event)
	{
		if (event.getLevel().toInt() >= org.apache.log4j.Priority.ERROR_INT)
		{
			return false;
		} else
		{
			// In keep mode "NONE" drops everything below ERROR and "ALL" keeps it; an event with
			// no usable token is dropped, because the list never holds null.
			if (printFilterValues)
			{
				if (filterValueList.contains("NONE"))
				{
					return true;
				} else if (filterValueList.contains("ALL"))
				{
					return false;
				}
				String file = getFileName(event, 1);
				if (!filterValueList.contains(file))
				{
					return true;
				}
			} else
			{
				// In drop mode the meanings invert: "NONE" keeps everything, "ALL" drops
				// everything, and a missing token keeps the event.
				if (filterValueList.contains("NONE"))
				{
					return false;
				} else if (filterValueList.contains("ALL"))
				{
					return true;
				}
				String file = getFileName(event, 1);
				if (filterValueList.contains(file))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取日志文件名称,如果没有fileId则设置为null
	 */
	public String getFileName(UIPLoggingEvent event, int id)
	{
		String file = null;
		if (event.getNDC() == null)
		{
			return hasValue(null);
		}
		String[] strNDC = event.getNDC().split(" ");
		int type = -1;

		// An id of 1 takes the token position from filterType and 2 from bizFilterId; any other id
		// leaves -1 and yields null.
		if (id == 1)
		{
			type = filterType;
		} else if (id == 2)
		{
			type = bizFilterId;
		}

		// E.g. NDC "a b c" with position 2 gives "c", while position 3 needs four tokens and
		// returns null; position 0 and anything above 9 also give null.
		if (strNDC.length < (type + 1))
		{
			return hasValue(null);
		}

		if (type >= 1 && type <= 9)
		{
			file = strNDC[type];
		} else
		{
			file = null;
		}

		return hasValue(file);
	}

	/**
	 * 如果字符str为null或空串，则返回null,否则返回其本身
	 * 
	 * @param str
	 * @return str或null
	 */
	public String hasValue(String str)
	{
		if (str == null || "".equals(str.trim()))
		{
			return null;
		}
		return str;
	}

	public int getBizFilterId()
	{
		return bizFilterId;
	}

	public void setBizFilterId(int bizFilterId)
	{
		this.bizFilterId = bizFilterId;
	}

	public int getFilterType()
	{
		return filterType;
	}

	public void setFilterType(int filterType)
	{
		this.filterType = filterType;
	}

	public String getFilterValues()
	{
		return filterValues;
	}

	public void setFilterValues(String filterValues)
	{
		this.filterValues = filterValues;
		// Values are added without duplicates and the list is never cleared, so a second call adds
		// to the earlier values; "A|B" adds "A" and "B".
		if (this.filterValues != null && !"".equals(this.filterValues))
		{
			String[] values = this.filterValues.split("[|]");
			String str = null;
			for (int i = 0; i < values.length; i++)
			{
				str = values[i];
				if (str != null && !filterValueList.contains(str))
				{
					filterValueList.add(str);
				}
			}
		}
	}

	public boolean isPrintFilterValues()
	{
		return printFilterValues;
	}

	public void setPrintFilterValues(boolean printFilterValues)
	{
		this.printFilterValues = printFilterValues;
	}
}
