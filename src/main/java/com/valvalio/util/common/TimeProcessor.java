/*
 * Static helpers that convert between strings, java.util.Date, java.sql.Date and Timestamp, and
 * that compute today, yesterday, tomorrow and month boundaries from the default Calendar and time
 * zone. Each call builds its own SimpleDateFormat, so no formatter instance is shared between
 * calls or threads. The one-argument string2Date and string2SQLDate pick a pattern from the
 * input's length and pass it to their two-argument versions, which do the parsing. Several
 * converters replace a null date with the current time instead of failing. GetCurrentTime reads
 * the time from the database rather than the local clock.
 */
package com.valvalio.util.common;

import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.logger.UIPLogger;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeProcessor 
{
    public TimeProcessor() 
    {
    }

    public static String getCurrentTime()
    {
        Date date = new Date();
        // The default pattern always yields 14 digits: four for the year, then two each for month,
        // day, 24-hour hour, minute and second.
        return date2String(date,"yyyyMMddHHmmss");
    }

    public static String getCurrentTime(String format)
    {
        Date date = new Date();
        return date2String(date,format);
    }

    public static String getYesterday()
    {
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        // add() carries into larger fields, so subtracting a day on the first of a month or year
        // moves to the last day of the previous one.
        calendar.add(Calendar.DAY_OF_YEAR,-1);
        long yesterdayMillis = calendar.getTimeInMillis();
        Date date = new Date(yesterdayMillis);
        String yesterday = dateFormater.format(date);
        return yesterday;
    }

    public static String getTommrowday(String format)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR,1);
        long tomorrowMillis = calendar.getTimeInMillis();
        Date date = new Date(tomorrowMillis);
        String tommrowday = date2String(date,format);
        return tommrowday;
    }

    public static String getToday()
    {
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        return dateFormater.format(date);
    }
    
    public static int getMonth()
    {
        SimpleDateFormat dateFormater = new SimpleDateFormat("MM");
        Date date = new Date();
        // parseInt drops the leading zero of the two-digit "MM" text, so the result is an int from
        // 1 to 12.
        return Integer.parseInt(dateFormater.format(date));
    }

    /**
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of failing,
     * and parse reads from the start of the string, so trailing text after a full match is
     * ignored.
     */
    public static java.util.Date string2Date(String dateStr,String format) throws Exception
    {
        if(dateStr==null || format==null)
        {
            throw new Exception("日期转换失败:dateStr or format is null");
        }
        java.util.Date date = null ;
        try
        {
            SimpleDateFormat dateFormater = new SimpleDateFormat(format);
            date = dateFormater.parse(dateStr);
        }catch(Exception ex)
        {
            // The exception is rethrown unchanged, so a ParseException for bad text or an
            // IllegalArgumentException for a bad pattern reaches the caller.
            throw ex;
        }
        return date;
    }
    
    
    
    
    
    /**
     * Unlike the two-argument version, a null string returns null instead of throwing, and any
     * length not listed below throws.
     */
    public static java.util.Date string2Date(String str) throws Exception
    {
    	if (str == null )
    		return null;
    	String format = null;
    	if (str.length() == 19)
    	{
    		format = "yyyy-MM-dd HH:mm:ss";
    	}
    	else if (str.length() == 14)
    	{
    		format = "yyyyMMddHHmmss";
    	}
    	else if (str.length() == 13)
    	{
    		format = "yyyy-MM-dd HH";
    	}
    	else if (str.length() == 12)
    	{
    		format = "yyyyMMddHHmm";
    	}
    	else if (str.length() == 10)
    	{
    		// Length 10 matches two layouts, so a hyphen selects the dashed date and plain digits
    		// are read as date plus hour.
    		if (str.contains("-"))
    		{
    			format = "yyyy-MM-dd";
    		}
    		else 
    		{
    			format = "yyyyMMddHH";
    		}
    	}
    	else if (str.length() == 8)
    	{
    		format = "yyyyMMdd";
    	}
    	else if (str.length() == 6)
    	{
    		format = "yyyyMM";
    	}
    	else if (str.length() == 4)
    	{
    		format = "yyyy";
    	}
    	else
    	{
    		throw new Exception("时间格式错误:"+str);
    	}
    	return string2Date(str, format);
    }
    
    
    
    
    

    /**
     * A null date is formatted as the current time, so callers cannot tell a missing value from
     * "now" in the result.
     */
    public static String date2String(java.util.Date obj,String format)
    {
        if(obj==null)
        {
            obj = new java.util.Date();
        }
        SimpleDateFormat dateFormater = new SimpleDateFormat(format);
        return dateFormater.format(obj);
    }

    public static String timestamp2String(Timestamp obj,String format)
    {
        if(obj==null)
        {
            // As in date2String, a null timestamp becomes the current instant before formatting.
            obj = new Timestamp(System.currentTimeMillis());
        }
        SimpleDateFormat dateFormater = new SimpleDateFormat(format);
        return dateFormater.format(obj);
    }    
    
    public static Timestamp utilDate2Timestamp(Date date)
    {
        if(date==null)
        {
            date = new Date();
        }
        // Only the millisecond value is copied, and a null date becomes the current time.
        return new Timestamp(date.getTime());
    }
    
    public static Timestamp getCurrentTimestamp()
    {
    	return new Timestamp(new Date().getTime());
    }
    
    public static java.sql.Date getCurrentSQLDate()
    {
    	return new java.sql.Date(new Date().getTime());
    }
    
    public static java.sql.Date utilDate2SQLDate(Date date)
    {
        if(date==null)
        {
            // Null input gives today's date rather than null.
            return TimeProcessor.getCurrentSQLDate();
        }
        return new java.sql.Date(date.getTime());
    }
    
    /**
     * Only four lengths are recognised here. Any other length leaves format null, and the
     * two-argument overload's string2Date call then throws its null-argument exception.
     */
    public static Timestamp string2SQLDate(String dateStr) throws Exception
    {
    	String format = null;
    	if (dateStr.length() == 8)
    	{
    		format = "yyyyMMdd";
    	}
    	else if (dateStr.length() == 10)
    	{
    		format = "yyyy-MM-dd";
    	}
    	else if (dateStr.length() == 14)
    	{
    		format = "yyyyMMddHHmmss";
    	}
    	else if (dateStr.length() == 19)
    	{
    		format = "yyyy-MM-dd HH:mm:ss";
    	}
    	return string2SQLDate(dateStr, format);
    }
    
    
    public static Timestamp string2SQLDate(String dateStr,String format) throws Exception
    {
        if(dateStr==null)
        {
        	throw new Exception("日期转换失败:dateStr is null");
        }
        java.util.Date date = null;
        Timestamp timestamp = null;
        try
        {
        	// string2Date either returns a parsed date or throws, so utilDate2Timestamp never sees
        	// null here and does not substitute the current time.
        	date = string2Date(dateStr,format);
        	timestamp = utilDate2Timestamp(date);
        }catch(Exception ex)
        {
        	throw ex;
        }        
        return timestamp;
    }
    
    public static String convertDateForm(String dateStr,String origFormat,String targetFormat) throws Exception
    {
        SimpleDateFormat origFormater = new SimpleDateFormat(origFormat);
        // Lenient parsing lets out-of-range values roll over, for example month 13 with pattern
        // "yyyyMM" becomes January of the following year.
        origFormater.setLenient(true);
        java.util.Date date = origFormater.parse(dateStr);
        SimpleDateFormat targetFormater = new SimpleDateFormat(targetFormat);
        return targetFormater.format(date);
    }
    
    /**
     * Runs the statement stored under the "dual" key, takes column 1 of the first row as a string,
     * and returns "" when there is no row or any step fails. The DBBean is cleaned in the finally
     * block on every path.
     */
    public static String GetCurrentTime()
    {
    	DBBean dbbean = null;
		ResultSet resultSet = null;
		String currentTime = "";
		String printSql = "";
	    try 
		{
	    	String sqlStatement = SqlManager.getSqlStmtDirect("dual","TimeProcessor-sqlStatement");
	    	dbbean =  DBBeanFactory.getDBBeanThroghJndi();
	    	printSql = sqlStatement;
			resultSet = dbbean.executeQuery(sqlStatement, false);
			if(resultSet.next())
			{
				currentTime = resultSet.getString(1);
			}
			resultSet.close();
			// Nulling the reference after closing stops the finally block from closing the same
			// result set a second time.
			resultSet = null;
			
		} catch (Exception e) {
			UIPLogger.getLogger(TimeProcessor.class).error(
					"获取数据库当前时间出错", e);
			UIPLogger.getLogger(TimeProcessor.class).error(
					"获取数据库当前时间出错 SQL:" +  printSql);
			// Returning from the catch still runs the finally block, so the connection cleanup
			// happens on failure too.
			return currentTime;
		} finally
		{
			//释放资源
			try
			{
				if(null != resultSet)
				{
					resultSet.close();
				}
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
	    	
			if(null != dbbean)
			{
				dbbean.clean();
			}
			dbbean = null;
		}
		return currentTime;
    }
    
    public static String getDayOfWeek(String dateStr)
    {
    	int dayOfWeek = 0;
    	Calendar calendar = Calendar.getInstance();
    	try
    	{
        	// The input goes through the length-based string2Date, so any layout it accepts works
        	// here; Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7).
        	calendar.setTime(string2Date(dateStr));
    		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    		switch(dayOfWeek)
			{
				case Calendar.SUNDAY:
					return "日";
				case Calendar.MONDAY:
					return "一";
				case Calendar.TUESDAY:
					return "二";
				case Calendar.WEDNESDAY:
					return "三";
				case Calendar.THURSDAY:
					return "四";
				case Calendar.FRIDAY:
					return "五";
				case Calendar.SATURDAY:
					return "六";
			}
    	}catch(Exception e){
    		UIPLogger.getLogger(TimeProcessor.class).error(
				"根据输入时间获得星期几出错["+dateStr+"]返回\"\"", e);
    	}
    	// Reached only when parsing failed or the string was null, because string2Date(null)
    	// returns null and setTime(null) then throws.
    	return "";
    }
    
    //获取月份第一天
    public static String getMonthFirstDay(String format)
    {
	    	Calendar calendar = Calendar.getInstance(); 
	    	// The time of day is left as it is now; only the day field moves to 1.
	    	calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH)); 
	    	return date2String(calendar.getTime(), format);
    }
    
    //获取月份最后一天
    public static String getMonthLastDay(String format)
    {
	    	Calendar calendar = Calendar.getInstance(); 
	    	// The actual maximum follows the current month, for example 30 in April and 29 in
	    	// February of a leap year.
	    	calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)); 
	    	return date2String(calendar.getTime(), format);
    }
    
  //获取上个月份第一天
    public static String getlastMonthFirstDay(String format)
    {
	    	Calendar calendar = Calendar.getInstance();  
	        // In January this sets MONTH to -1, which the lenient Calendar resolves to December of
	        // the previous year.
	        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);  
	        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH)); 
	        return date2String(calendar.getTime(), format);
    }
    
    //获取上个月份最后一天
    public static String getLastMonthLastDay(String format)
    {
	    	Calendar calendar = Calendar.getInstance(); 
	    	// add() clamps the day to the target month's length, for example 31 March becomes 28
	    	// or 29 February, before DATE is set to that month's last day.
	    	calendar.add(Calendar.MONTH, -1);  
	        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));  
	    	return date2String(calendar.getTime(), format);
    }
    
    //日期转换 yyyyMMddHHmmss ---> yyyy-MM-dd HH:mm:ss
    public static String shortDateYMDHMS(String myDate){
		// Input shorter than 14 characters gives "", and anything past position 14 is ignored. The
		// substrings are taken by position only, with no check that they are digits.
		if(myDate==null||"".equals(myDate)||myDate.length()<14){
			return "";
		}
		return myDate.substring(0, 4)+"-"+myDate.substring(4, 6)+"-"+myDate.substring(6, 8)+" "+
				myDate.substring(8, 10)+":"+myDate.substring(10, 12)+":"+myDate.substring(12, 14);
	}
    
    //日期转换 yyyy-MM-dd HH:mm:ss ---> yyyyMMddHHmmss
    public static String formatDateYMDHMS(String myDate){
    	if(null==myDate){
    		return null;
    	}
    	// These three characters are plain text in a regular expression, so each call removes
    	// every literal occurrence; other characters such as 'T' stay.
    	myDate = myDate.replaceAll("-", "");
    	myDate = myDate.replaceAll(" ", "");
    	myDate = myDate.replaceAll(":", "");
    	return myDate;
    }
    
    /**
	 * 获取时间的年份
	 */
	public static String getYear(Timestamp t) {
		if (null == t) {
			return null;
		}
		// Only the millisecond value is carried over, so the sql.Date overload returns the same
		// year as the timestamp would.
		java.sql.Date d = new java.sql.Date(t.getTime());
		return getYear(d);
	}
	
	/**
	 * 获取时间的年份
	 */
	public static String getYear(java.sql.Date d) {
		if (null == d) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// The year comes from the default Calendar and time zone, so an instant near midnight on a
		// year boundary can give different years in different zones.
		return String.valueOf(c.get(Calendar.YEAR));
	}
	
	/**
	 * 获取时间的年份
	 */
	public static String getYear(Date d) {
		if (null == d) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return String.valueOf(c.get(Calendar.YEAR));
	}
	
	/**
	 * 获取时间的月份
	 */
	public static String getMonth(Timestamp t) {
		if (null == t) {
			return null;
		}
		java.sql.Date d = new java.sql.Date(t.getTime());
		return getMonth(d);
	}
	
	/**
	 * 获取时间的月份
	 */
	public static String getMonth(java.sql.Date d) {
		if (null == d) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Calendar.MONTH is zero-based, so 1 is added; the result is not padded, for example "3"
		// rather than "03".
		return String.valueOf(c.get(Calendar.MONTH) + 1);
	}
	
	/**
	 * 获取时间的月份
	 */
	public static String getMonth(Date d) {
		if (null == d) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return String.valueOf(c.get(Calendar.MONTH) + 1);
	}
	
	/**
	 * 获取时间在当月中的日
	 */
	public static String getDayOfMonth(Timestamp t) {
		if (null == t) {
			return null;
		}
		java.sql.Date d = new java.sql.Date(t.getTime());
		return getDayOfMonth(d);
	}
	
	/**
	 * 获取时间在当月中的日
	 */
	public static String getDayOfMonth(java.sql.Date d) {
		if (null == d) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// DAY_OF_MONTH is returned unpadded, from "1" to at most "31".
		return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * 获取时间在当月中的日
	 */
	public static String getDayOfMonth(Date d) {
		if (null == d) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
	}
}
