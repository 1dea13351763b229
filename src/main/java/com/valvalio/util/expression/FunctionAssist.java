package com.valvalio.util.expression;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.MethodManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.BusiSignManager;
import com.valvalio.util.configmanager.BusiSignVO;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.SqlManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import oracle.sql.ROWID;

import org.apache.log4j.Logger;

/**
 * 函数引擎底层算法支持类
 */
public class FunctionAssist {

    public FunctionAssist() {
        super();
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter is shared between threads. A
     * ParseException is rethrown as IllegalArgumentException whose message carries both the text
     * and the pattern. An invalid pattern throws from the constructor before the try is reached.
     */
    public Date toDate(final String dates, final String format) {
        final SimpleDateFormat formater = new SimpleDateFormat(format);
        try {
            return formater.parse(dates);
        } catch (final ParseException e) {
            throw new IllegalArgumentException("error param value: " + dates + "," + format, e);
        }
    }

    /**
     * Here the formatter is built inside the try, so an invalid pattern and a null date both come
     * out as the same IllegalArgumentException carrying the date and the pattern.
     */
    public String toString(final Date date, final String format) {
        try {
            final SimpleDateFormat formater = new SimpleDateFormat(format);
            return formater.format(date);
        } catch (final Exception e) {
            throw new IllegalArgumentException("error param value: " + date + "," + format, e);
        }
    }

    public String toString(final BML bml) {
        return bml == null ? null : bml.toString();
    }

    /**
     * Joins the elements' string forms with '#' and adds no trailing separator. For example, [a,
     * b, c] gives "a#b#c" and an empty list gives "". A null element is written as "null" by
     * StringBuilder.append.
     */
    public String toString(final List<?> list) {
        if (list == null) return null;
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) {
                sb.append("#");
            }
        }
        return sb.toString();
    }

    /**
     * This catch-all conversion is chosen when the argument's static type is Object, as in
     * toTryToFit; overload resolution picks the List or BML versions only when the caller's static
     * type matches them. Dates are rendered with the fourteen-digit pattern yyyyMMddHHmmss through
     * TimeProcessor. ROWIDs are rendered through stringValue, and everything else through its own
     * toString.
     */
    public String toString(final Object obj) {
        String ret = null;
        if (obj == null) {
            ret = null;
        }
        else if (obj instanceof String) {
            ret = (String) obj;
        }
        else if (obj instanceof Date) {
            try {
                ret = TimeProcessor.date2String((Date) obj, "yyyyMMddHHmmss");
            } catch (final Exception e) {
                throw new IllegalArgumentException("toString error type " + obj.getClass() + " with " + obj);
            }
        }
        else if (obj instanceof ROWID) {
            ret = ((ROWID) obj).stringValue();
        }
        else {
            ret = obj.toString();
        }
        return ret;
    }

    /**
     * Picks the boxed type from the text's shape, checked in this order: a trailing f or F gives
     * Float, a dot gives Double, a trailing l or L is cut off and gives Long, and anything else
     * gives Integer. So "2.5f" becomes Float 2.5, "2.5" Double 2.5, "40L" Long 40 and "40" Integer
     * 40. A Number passes through unchanged. Null and other types throw IllegalArgumentException,
     * while malformed text throws the constructors' NumberFormatException.
     */
    public Number toNumber(final Object obj) {
        Number num = null;
        String str = null;
        if (obj instanceof String) {
            str = (String) obj;
            if (str.endsWith("f") || str.endsWith("F")) {
                num = new Float(str);
            }
            else if (str.contains(".")) {
                num = new Double(str);
            }
            else if (str.endsWith("l") || str.endsWith("L")) {
                num = new Long(str.substring(0, str.length() - 1));
            }
            else {
                num = new Integer(str);
            }
        }
        else if (obj instanceof Number) {
            num = (Number) obj;
        }
        else {
            throw new IllegalArgumentException("toNumber error type " + (obj == null ? null : obj.getClass()) + " with " + obj);
        }
        return num;
    }

    /**
     * Null maps to 0 rather than null. A Number is narrowed through intValue, so 3.9 becomes 3 and
     * a long beyond int range wraps. A string must parse as a plain int, so "3.9" throws
     * NumberFormatException without being wrapped.
     */
    public Integer toInteger(final Object obj) {
        Integer ret = null;
        if (obj == null) {
            ret = 0;
        }
        else if (obj instanceof Number) {
            ret = new Integer(((Number) obj).intValue());
        }
        else if (obj instanceof String) {
            ret = new Integer(new Integer((String) obj).intValue());
        }
        else {
            throw new IllegalArgumentException("toInteger error type " + (obj == null ? null : obj.getClass()) + " with " + obj);
        }
        return ret;
    }

    /**
     * Follows the same null-to-zero rule as toInteger. A string is parsed as plain decimal long
     * text, and no suffix is removed here, unlike the L handling in toNumber.
     */
    public Long toLong(final Object obj) {
        Long ret = null;
        if (obj == null) {
            ret = 0L;
        }
        else if (obj instanceof Number) {
            ret = new Long(((Number) obj).longValue());
        }
        else if (obj instanceof String) {
            ret = new Long((String) obj);
        }
        else {
            throw new IllegalArgumentException("toLong error type " + (obj == null ? null : obj.getClass()) + " with " + obj);
        }
        return ret;
    }

    /**
     * Null becomes zero. A BigDecimal is returned as it is and a BigInteger is converted exactly.
     * Other Numbers go through doubleValue and the BigDecimal(double) constructor, which keeps the
     * binary value, so Double 0.1 is not equal to new BigDecimal("0.1"). A string uses its exact
     * decimal text.
     */
    public BigDecimal toBigDecimal(final Object obj) {
        BigDecimal ret = null;
        if (obj == null) {
            ret = new BigDecimal(0);
        }
        else if (obj instanceof BigDecimal) {
            ret = (BigDecimal) obj;
        }
        else if (obj instanceof BigInteger) {
            ret = new BigDecimal((BigInteger) obj);
        }
        else if (obj instanceof Number) {
            ret = new BigDecimal(((Number) obj).doubleValue());
        }
        else if (obj instanceof String) {
            ret = new BigDecimal((String) obj);
        }
        else {
            throw new IllegalArgumentException("toBigDecimal error type " + (obj == null ? null : obj.getClass()) + " with " + obj);
        }
        return ret;
    }

    public Float toFloat(final Object obj) {
        Float ret = null;
        if (obj == null) {
            ret = 0f;
        }
        else if (obj instanceof Number) {
            ret = new Float(((Number) obj).floatValue());
        }
        else if (obj instanceof String) {
            ret = new Float((String) obj);
        }
        else {
            throw new IllegalArgumentException("toFloat error type " + (obj == null ? null : obj.getClass()) + " with " + obj);
        }
        return ret;
    }

    /**
     * Null becomes 0d. The comparison methods call this on mixed operands, so an input that is
     * neither null, a Number nor a String throws IllegalArgumentException, and they catch it.
     */
    public Double toDouble(final Object obj) {
        Double ret = null;
        if (obj == null) {
            ret = 0d;
        }
        else if (obj instanceof Number) {
            ret = new Double(((Number) obj).doubleValue());
        }
        else if (obj instanceof String) {
            ret = new Double((String) obj);
        }
        else {
            throw new IllegalArgumentException("toDouble error type " + (obj == null ? null : obj.getClass()) + " with " + obj);
        }
        return ret;
    }

    /**
     * Null is false. A string is true only for "true" in any letter case, so "yes" and "1" give
     * false. A Number such as 1 is not accepted and throws.
     */
    public Boolean toBoolean(final Object obj) {
        Boolean ret = null;
        if (obj == null) {
            ret = false;
        }
        else if (obj instanceof Boolean) {
            ret = (Boolean) obj;
        }
        else if (obj instanceof String) {
            ret = Boolean.valueOf((String) obj);
        }
        else {
            throw new IllegalArgumentException("toBoolean error type " + (obj == null ? null : obj.getClass()) + " with " + obj);
        }
        return ret;
    }

    /**
     * Unlike the number converters, this method does not default null; it throws
     * IllegalArgumentException. A string is handed to the DataMap constructor, an IData passes
     * through, and an IDataset is collapsed with its own toData.
     */
    public IData toIData(final Object obj) throws Exception {
        IData ret = null;
        if (obj instanceof String) {
            ret = new DataMap((String) obj);
        }
        else if (obj instanceof IData) {
            ret = (IData) obj;
        }
        else if (obj instanceof IDataset) {
            ret = ((IDataset) obj).toData();
        }
        else {
            throw new IllegalArgumentException("toIData error type " + (obj == null ? null : obj.getClass()) + " with " + obj);
        }
        return ret;
    }

    /**
     * Accepts only strings, which go to the DatasetList constructor. An IDataset argument or null
     * throws IllegalArgumentException.
     */
    public IDataset toIDataset(final Object obj) throws Exception {
        IDataset ret = null;
        if (obj instanceof String) {
            ret = new DatasetList((String) obj);
        }
        else {
            throw new IllegalArgumentException("toIDataset error type " + (obj == null ? null : obj.getClass()) + " with " + obj);
        }
        return ret;
    }

    /**
     * Null stays null rather than becoming a default date. A string is parsed by
     * TimeProcessor.string2Date, and any failure becomes IllegalArgumentException naming the
     * input. Other types throw.
     */
    public Date toDate(final Object obj) {
        Date ret = null;
        if (obj == null) {
            ret = null;
        }
        else if (obj instanceof Date) {
            ret = (Date) obj;
        }
        else if (obj instanceof Timestamp) {
            ret = new Date(((Timestamp) obj).getTime());
        }
        else if (obj instanceof String) {
            try {
                ret = TimeProcessor.string2Date((String) obj);
            } catch (final Exception e) {
                throw new IllegalArgumentException("toDate str error type " + obj.getClass() + " with " + obj);
            }
        }
        else {
            throw new IllegalArgumentException("toDate error type " + obj.getClass() + " with " + obj);
        }
        return ret;
    }

    /**
     * Timestamp is tested before Date because Timestamp extends Date; if the tests were swapped, a
     * Timestamp would be rebuilt through getTime. A Date or a parsed string is copied into a new
     * Timestamp from its millisecond value.
     */
    public Timestamp toTimestamp(final Object obj) {
        Timestamp ret = null;
        if (obj == null) {
            ret = null;
        }
        else if (obj instanceof Timestamp) {
            ret = (Timestamp) obj;
        }
        else if (obj instanceof Date) {
            ret = new Timestamp(((Date) obj).getTime());
        }
        else if (obj instanceof String) {
            try {
                ret = new Timestamp(TimeProcessor.string2Date((String) obj).getTime());
            } catch (final Exception e) {
                throw new IllegalArgumentException("toTimestamp str error type " + obj.getClass() + " with " + obj);
            }
        }
        else {
            throw new IllegalArgumentException("toTimestamp error type " + obj.getClass() + " with " + obj);
        }
        return ret;
    }

    /**
     * Converts a value to the requested class, treating each wrapper class and its primitive class
     * alike. Any class not listed, such as IData or List, returns the input unchanged. Null input
     * follows the chosen converter: 0 for int, 0L for long and false for boolean, but null for
     * String, Date and Timestamp. obj is typed Object, so the toString call binds to
     * toString(Object).
     */
    public Object toTryToFit(final Object obj, final Class<?> c) {
        Object ret = obj;
        if (c == String.class) {
            ret = toString(obj);
        }
        else if (c == Integer.class || c == int.class) {
            ret = toInteger(obj);
        }
        else if (c == Long.class || c == long.class) {
            ret = toLong(obj);
        }
        else if (c == Float.class || c == float.class) {
            ret = toFloat(obj);
        }
        else if (c == Double.class || c == double.class) {
            ret = toDouble(obj);
        }
        else if (c == Boolean.class || c == boolean.class) {
            ret = toBoolean(obj);
        }
        else if (c == Date.class) {
            ret = toDate(obj);
        }
        else if (c == Timestamp.class) {
            ret = toTimestamp(obj);
        }
        else if (c == BigDecimal.class) {
            ret = toBigDecimal(obj);
        }
        return ret;
    }

    /**
     * Applies each offset in turn to a Calendar set to the date; offsets look like "year+1",
     * "month-2" or "minute30", with a signed integer after the unit keyword. A null date gives
     * null and a null array returns the date unchanged. A null element or an unknown keyword
     * throws IllegalArgumentException. Order matters because Calendar.add clamps the day: adding
     * one month to a 31st lands on the last day of a shorter month, and a later day offset starts
     * from there.
     */
    public Date calcDate(final Date date, final String[] strs) {
        if (date == null) return null;
        if (strs == null) return date;
        String tmp = null;
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        for (int i = 0; i < strs.length; i++) {
            if (strs[i] == null) {
                throw new IllegalArgumentException("error param value: " + strs[i]);
            }
            if (strs[i].startsWith("year")) {
                // The substring index equals the keyword's length, so "year+1" leaves "+1". A
                // leading plus sign is removed before parseInt. A bare "year" leaves an empty
                // string, which parseInt rejects with NumberFormatException.
                tmp = strs[i].substring(4);
                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                cal.add(Calendar.YEAR, Integer.parseInt(tmp));
            }
            else if (strs[i].startsWith("month")) {
                tmp = strs[i].substring(5);
                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                cal.add(Calendar.MONTH, Integer.parseInt(tmp));
            }
            else if (strs[i].startsWith("day")) {
                tmp = strs[i].substring(3);
                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(tmp));
            }
            else if (strs[i].startsWith("hour")) {
                tmp = strs[i].substring(4);
                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(tmp));
            }
            else if (strs[i].startsWith("minute")) {
                tmp = strs[i].substring(6);
                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                cal.add(Calendar.MINUTE, Integer.parseInt(tmp));
            }
            else if (strs[i].startsWith("second")) {
                tmp = strs[i].substring(6);
                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                cal.add(Calendar.SECOND, Integer.parseInt(tmp));
            }
            else if (strs[i].startsWith("millisecond")) {
                tmp = strs[i].substring(11);
                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                cal.add(Calendar.MILLISECOND, Integer.parseInt(tmp));
            }
            else {
                throw new IllegalArgumentException("error param value: " + strs[i]);
            }
        }
        return cal.getTime();
    }

    /**
     * True when obj1 <= obj2 <= obj3 by lessEqualThan, with both ends inclusive, so the value
     * under test is the middle argument. For example, between(1, 5, 10) and between(5, 5, 5) are
     * true, and between(5, 1, 10) is false.
     */
    public boolean between(final Object obj1, final Object obj2, final Object obj3) {
        return lessEqualThan(obj1, obj2) && lessEqualThan(obj2, obj3);
    }

    public String decode(final String[] strs) {
        return StringTools.decode(strs);
    }

    /**
     * Returns the input unchanged instead of throwing whenever an argument is null or the range
     * falls outside the string. For example, subStr("abcdef", 2, 4) gives "cd", while
     * subStr("abc", 1, 5) gives "abc" untouched. An end equal to start yields "".
     */
    public String subStr(final String str, final Integer start, final Integer end) {
        if (str == null || start == null || end == null) return str;
        if (start < 0 || end < start || end > str.length()) return str;
        return str.substring(start, end);
    }

    /**
     * Uses the same fallback rule with an open end: a start equal to the length yields "", and a
     * larger start returns the string unchanged.
     */
    public String subStr(final String str, final Integer start) {
        if (str == null || start == null) return str;
        if (start < 0 || start > str.length()) return str;
        return str.substring(start);
    }

    /**
     * Null counts as length 0, as it does in the list and map versions below.
     */
    public Integer strLength(final String str) {
        return new Integer(str == null ? 0 : str.length());
    }

    public Integer listLength(final List<?> list) {
        return list == null ? 0 : list.size();
    }

    public Integer mapLength(final Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /**
     * A null BML counts as 0; otherwise the count comes from Boccur for the given name.
     */
    public Integer bmlLength(final BML bml, final String name) {
        if (bml == null) return 0;
        return bml.Boccur(name);
    }

    /**
     * A missing ConfigManager yields an empty string, not null.
     */
    public String getConfig(final ConfigManager config, final String configName, final String paramName) {
        return config == null ? "" : config.getParamValue(configName, paramName);
    }

    /**
     * Looks up the record for busisign and returns the public field whose name matches attr
     * exactly. A null manager or an unknown busisign returns null before attr is examined, so an
     * unrecognised attribute throws IllegalArgumentException only when the record exists.
     */
    public Object getBusiSign(final BusiSignManager manager, final String busisign, final String attr) {
        if (manager == null) return null;
        Object value = null;
        final BusiSignVO vo = manager.getBusiSignVO(busisign);
        if (vo == null) return null;
        if ("BUSI_SIGN".equals(attr)) {
            value = vo.BUSI_SIGN;
        }
        else if ("BIPCODE".equals(attr)) {
            value = vo.BIPCODE;
        }
        else if ("ACTIVITYCODE".equals(attr)) {
            value = vo.ACTIVITYCODE;
        }
        else if ("DIRECTION".equals(attr)) {
            value = vo.DIRECTION;
        }
        else if ("HOME_DOMAIN".equals(attr)) {
            value = vo.HOME_DOMAIN;
        }
        else if ("ORIG_DOMAIN".equals(attr)) {
            value = vo.ORIG_DOMAIN;
        }
        else if ("PKG_BATCH_FLAG".equals(attr)) {
            value = vo.PKG_BATCH_FLAG;
        }
        else if ("PROTOCOL_NAME".equals(attr)) {
            value = vo.PROTOCOL_NAME;
        }
        else if ("REMARK".equals(attr)) {
            value = vo.REMARK;
        }
        else if ("ROUTE_TYPE".equals(attr)) {
            value = vo.ROUTE_TYPE;
        }
        else if ("ROUTE_VALUE".equals(attr)) {
            value = vo.ROUTE_VALUE;
        }
        else if ("RSLT_SYN_STATE".equals(attr)) {
            value = vo.RSLT_SYN_STATE;
        }
        else if ("TEST_FLAG".equals(attr)) {
            value = vo.TEST_FLAG;
        }
        else if ("X_TRANS_CODE".equals(attr)) {
            value = vo.X_TRANS_CODE;
        }
        else if ("ERR_INTERVAL_TIME".equals(attr)) {
            value = vo.ERR_INTERVAL_TIME;
        }
        else if ("GROUP_MAX_NUM".equals(attr)) {
            value = vo.GROUP_MAX_NUM;
        }
        else if ("GROUP_MIN_NUM".equals(attr)) {
            value = vo.GROUP_MIN_NUM;
        }
        else if ("SERV_TYPE".equals(attr)) {
            value = vo.SERV_TYPE;
        }
        else if ("SEND_NO".equals(attr)) {
            value = vo.SEND_NO;
        }
        else if ("SLEEP_TIME".equals(attr)) {
            value = vo.SLEEP_TIME;
        }
        else if ("THREAD_COUNT".equals(attr)) {
            value = vo.THREAD_COUNT;
        }
        else if ("RSRV_STR1".equals(attr)) {
            value = vo.RSRV_STR1;
        }
        else if ("RSRV_STR2".equals(attr)) {
            value = vo.RSRV_STR2;
        }
        else if ("RSRV_STR3".equals(attr)) {
            value = vo.RSRV_STR3;
        }
        else if ("RSRV_STR4".equals(attr)) {
            value = vo.RSRV_STR4;
        }
        else if ("RSRV_STR5".equals(attr)) {
            value = vo.RSRV_STR5;
        }
        else if ("RSRV_STR6".equals(attr)) {
            value = vo.RSRV_STR6;
        }
        else {
            throw new IllegalArgumentException("error param value: " + attr);
        }
        return value;
    }

    /**
     * Copies the parameter values into a new ArrayList, so the expression side works with a List
     * rather than an array. A null manager gives an empty list.
     */
    public List<String> getConfigs(final ConfigManager config, final String configName, final String paramName) {
        final String[] strs = config == null ? new String[0] : config.getParamValues(configName, paramName);
        final List<String> list = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            list.add(strs[i]);
        }
        return list;
    }

    public String getSqlCode(final SqlManager sqlCode, final String tableName, final String sqlTag) {
        return sqlCode == null ? "" : sqlCode.getSqlStmt(tableName, sqlTag);
    }

    /**
     * Performs the same array-to-list copy as getConfigs, for the SQL tags registered under a
     * table name.
     */
    public List<String> getSqlCodes(final SqlManager sqlCode, final String tableName) {
        final String[] strs = sqlCode == null ? new String[0] : sqlCode.getSqlTagsBytableName(tableName);
        final List<String> list = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            list.add(strs[i]);
        }
        return list;
    }

    /**
     * Any index outside 0..size-1 reads as null, the same answer as a stored null element, so
     * callers cannot tell the two apart.
     */
    public Object listGet(final List<?> list, final Integer i) {
        if (list == null || i < 0 || i >= list.size()) return null;
        return list.get(i);
    }

    /**
     * A null map reads as null, and a missing key also gives null from Map.get.
     */
    public Object mapGet(final Map<?, ?> map, final Object key) {
        if (map == null) return null;
        return map.get(key);
    }

    public Object bmlGet(final BML bml, final String name, final Integer occur) {
        if (bml == null) return null;
        return bml.BgetObject(name, occur.intValue());
    }

    /**
     * Returns the value written rather than the BML, so the call can sit inside a larger
     * expression the way an assignment does. A null BML writes nothing and returns null.
     */
    public Object bmlChg(final BML bml, final String name, final Integer occur, final Object value) {
        if (bml == null) return null;
        bml.Bchg(name, occur.intValue(), value);
        return value;
    }

    public BML bmlChg(final BML bml, final String name, final Integer occur, final BML value) {
        if (bml == null) return null;
        bml.Bchg(name, occur.intValue(), value);
        return value;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Object listChg(final List list, final Integer i, final Object value) {
        if (list == null || i == null || i < 0 || i >= list.size()) return null;
        list.set(i, value);
        return value;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Object mapChg(final Map map, final Object key, final Object value) {
        if (map == null) return null;
        map.put(key, value);
        return value;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Object listApd(final List list, final Object value) {
        if (list == null) return null;
        list.add(value);
        return value;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Object listApd(final List list, final Integer i, final Object value) {
        if (list == null || i == null || i < 0 || i >= list.size()) return null;
        list.add(i.intValue(), value);
        return value;
    }

    /**
     * Appends a string field under fieldName and returns the value; a null BML yields null.
     */
    public String bmlApd(final BML bml, final String fieldName, final String value) {
        if (bml == null) return null;
        bml.Bappend(fieldName, value);
        return value;
    }

    public BML bmlApd(final BML bml, final String fieldName, final BML value) {
        if (bml == null) return null;
        bml.Bappend(fieldName, value);
        return value;
    }

    public Object listDel(final List<?> list, final Integer i) {
        // Removes and returns the element at i. A null or out-of-range i yields null and leaves
        // the list untouched.
        if (list == null || i == null || i < 0 || i >= list.size()) return null;
        // The (int) cast selects List.remove(int index). Passed as an Integer object, the call
        // would bind to remove(Object) and search for an equal element instead.
        return list.remove((int) i);
    }

    /**
     * Returns the removed value, or null when the key was absent or the map is null.
     */
    public Object mapDel(final Map<?, ?> map, final Object key) {
        if (map == null) return null;
        return map.remove(key);
    }

    /**
     * Reads the value first through bmlGet, so it can still be returned after Bdelete removes that
     * occurrence.
     */
    public Object bmlDel(final BML bml, final String name, final Integer occur) {
        if (bml == null) return null;
        final Object obj = bmlGet(bml, name, occur);
        bml.Bdelete(name, occur.intValue());
        return obj;
    }

    public String bml2String(final BML bml) {
        return bml == null ? null : DataConvertTools.toString(bml);
    }

    /**
     * Null gives null. Any failure from DataConvertTools.toBML is rewrapped as
     * IllegalArgumentException with the input in the message.
     */
    public BML string2Bml(final String str) {
        try {
            return str == null ? null : DataConvertTools.toBML(str);
        } catch (final Exception e) {
            throw new IllegalArgumentException("error param value: " + str, e);
        }
    }

    public String nvl(final String str, final String defaultValue, final Integer level) {
        return StringTools.nvl(str, defaultValue, level.intValue());
    }

    public String nvl(final String str, final String defaultValue) {
        return StringTools.nvl(str, defaultValue);
    }

    public Boolean isValid(final String str) {
        return StringTools.isValid(str);
    }

    /**
     * Null on either side gives false instead of throwing; otherwise String.contains decides.
     */
    public Boolean contains(final String str, final String strIn) {
        return str == null || strIn == null ? false : str.contains(strIn);
    }

    public Boolean contains(final List<?> list, final Object obj) {
        return list == null ? false : list.contains(obj);
    }

    /**
     * True when Boccur reports at least one occurrence of name; a null BML gives false.
     */
    public Boolean contains(final BML bml, final String name) {
        return bml == null ? false : bml.Boccur(name) > 0;
    }

    public Boolean startsWith(final String str, final String strIn) {
        return str == null || strIn == null ? false : str.startsWith(strIn);
    }

    /**
     * A null string or prefix, or an offset outside 0..length, gives false before
     * String.startsWith is called.
     */
    public Boolean startsWith(final String str, final String strIn, final Integer toffset) {
        return str == null || strIn == null || toffset < 0 || toffset > str.length() ? false : str.startsWith(strIn, toffset);
    }

    public Boolean endsWith(final String str, final String strIn) {
        return str == null || strIn == null ? false : str.endsWith(strIn);
    }

    /**
     * Checks strict equality: two nulls are equal, and otherwise obj1's equals decides. So
     * equals(1, 1L) is false because Integer.equals rejects a Long, and equal is the type-tolerant
     * test.
     */
    public Boolean equals(final Object obj1, final Object obj2) {
        return obj1 == null && obj2 == null || obj1 != null && obj1.equals(obj2);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Boolean equal(final Object obj1, final Object obj2) {
        if (obj1 == obj2) return true;
        if (obj1 == null || obj2 == null) return false;
        if (obj1.equals(obj2)) return true;
        // Two numbers are compared as doubles, so Integer 2 equals Double 2.0 and Long 5 equals
        // Short 5.
        if (obj1 instanceof Number && obj2 instanceof Number) {
            return ((Number) obj1).doubleValue() == ((Number) obj2).doubleValue();
        }
        else if (obj1 instanceof Date && obj2 instanceof Date) {
            // Two dates are compared in whole seconds, so Dates with getTime 1000 and 1999 count
            // as equal.
            return ((Date) obj1).getTime() / 1000 == ((Date) obj2).getTime() / 1000;
        }
        else if (obj1 instanceof Comparable<?> && obj2 instanceof Comparable<?>) {
            // Same-kind Comparables such as two Strings finish here. A mismatched pair throws
            // ClassCastException from the raw compareTo, which is ignored so that the conversion
            // steps below get a chance.
            try {
                final int value = ((Comparable) obj1).compareTo(obj2);
                return value == 0;
            } catch (final Exception e) {}
        }
        if (obj1 instanceof Number || obj2 instanceof Number) {
            try {
                final int value = toDouble(obj1).compareTo(toDouble(obj2));
                return value == 0;
            } catch (final Exception e) {
                return false;
            }
        }
        else if (obj1 instanceof Date || obj2 instanceof Date) {
            // When only one side is a Date, the other side is parsed by toDate and only whole
            // seconds are compared. An unparsable string gives false.
            try {
                final int value = toDate(obj1).getTime() / 1000 == toDate(obj2).getTime() / 1000 ? 0 : -1;
                return value == 0;
            } catch (final Exception e) {
                return false;
            }
        }
        else {
            // When neither side is numeric or a date and the pair is not mutually Comparable, the
            // toString forms decide.
            return obj1.toString().compareTo(obj2.toString()) == 0;
        }
    }

    /**
     * Two nulls are equal and one null is not; otherwise the comparison ignores letter case.
     */
    public Boolean equalsIgnoreCase(final String str1, final String str2) {
        return str1 == null && str2 == null || str1 != null && str1.equalsIgnoreCase(str2);
    }

    /**
     * Requires the same size and strict equals for each pair in order. Two null lists are equal,
     * while one null list is not. [1, 2] and [1L, 2L] are not equal because elements are compared
     * with equals, not equal.
     */
    public Boolean equals(final List<?> l1, final List<?> l2) {
        if (l1 == null && l2 == null) return true;
        if (l1 == null || l2 == null) return false;
        if (l1.size() != l2.size()) return false;
        for (int i = 0; i < l1.size(); i++) {
            if (!equals(l1.get(i), l2.get(i))) return false;
        }
        return true;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Boolean lessThan(final Object obj1, final Object obj2) {
        if (obj1 == obj2) return false;
        if (obj1 == null) return false;
        if (obj2 == null) return true;
        if (obj1 instanceof Number && obj2 instanceof Number) {
            return ((Number) obj1).doubleValue() < ((Number) obj2).doubleValue();
        }
        else if (obj1 instanceof Date && obj2 instanceof Date) {
            // Dates here are compared at full millisecond precision, unlike equal, so two Dates
            // 500 ms apart within one second are equal by equal, yet the earlier one is lessThan
            // the later.
            return ((Date) obj1).getTime() < ((Date) obj2).getTime();
        }
        else if (obj1 instanceof Comparable<?> && obj2 instanceof Comparable<?>) {
            try {
                final int value = ((Comparable) obj1).compareTo(obj2);
                return value < 0;
            } catch (final Exception e) {}
        }
        if (obj1 instanceof Number || obj2 instanceof Number) {
            try {
                final int value = toDouble(obj1).compareTo(toDouble(obj2));
                return value < 0;
            } catch (final Exception e) {
                return false;
            }
        }
        else if (obj1 instanceof Date || obj2 instanceof Date) {
            try {
                final int value = toDate(obj1).getTime() < toDate(obj2).getTime() ? -1 : 0;
                return value < 0;
            } catch (final Exception e) {
                return false;
            }
        }
        else {
            // As a last resort the toString forms are compared lexicographically, so for
            // non-Comparable objects the result depends on how they print.
            return obj1.toString().compareTo(obj2.toString()) < 0;
        }
    }

    /**
     * Uses the same stages as lessThan with <=. Identical references, including two nulls, give
     * true. Null ranks above every non-null value, so lessEqualThan(5, null) is true and
     * lessEqualThan(null, 5) is false. between relies on this method for both of its bounds.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Boolean lessEqualThan(final Object obj1, final Object obj2) {
        if (obj1 == obj2) return true;
        if (obj1 == null) return false;
        if (obj2 == null) return true;
        if (obj1 instanceof Number && obj2 instanceof Number) {
            return ((Number) obj1).doubleValue() <= ((Number) obj2).doubleValue();
        }
        else if (obj1 instanceof Date && obj2 instanceof Date) {
            return ((Date) obj1).getTime() <= ((Date) obj2).getTime();
        }
        else if (obj1 instanceof Comparable<?> && obj2 instanceof Comparable<?>) {
            try {
                final int value = ((Comparable) obj1).compareTo(obj2);
                return value <= 0;
            } catch (final Exception e) {}
        }
        if (obj1 instanceof Number || obj2 instanceof Number) {
            try {
                final int value = toDouble(obj1).compareTo(toDouble(obj2));
                return value <= 0;
            } catch (final Exception e) {
                return false;
            }
        }
        else if (obj1 instanceof Date || obj2 instanceof Date) {
            try {
                final int value = toDate(obj1).getTime() <= toDate(obj2).getTime() ? 0 : 1;
                return value <= 0;
            } catch (final Exception e) {
                return false;
            }
        }
        else {
            return obj1.toString().compareTo(obj2.toString()) <= 0;
        }
    }

    /**
     * Mirrors lessThan with >. Null again ranks above every non-null value, so greaterThan(null,
     * 5) is true and greaterThan(5, null) is false. Failed conversions give false.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Boolean greaterThan(final Object obj1, final Object obj2) {
        if (obj1 == obj2) return false;
        if (obj1 == null) return true;
        if (obj2 == null) return false;
        if (obj1 instanceof Number && obj2 instanceof Number) {
            return ((Number) obj1).doubleValue() > ((Number) obj2).doubleValue();
        }
        else if (obj1 instanceof Date && obj2 instanceof Date) {
            return ((Date) obj1).getTime() > ((Date) obj2).getTime();
        }
        else if (obj1 instanceof Comparable<?> && obj2 instanceof Comparable<?>) {
            try {
                final int value = ((Comparable) obj1).compareTo(obj2);
                return value > 0;
            } catch (final Exception e) {}
        }
        if (obj1 instanceof Number || obj2 instanceof Number) {
            try {
                final int value = toDouble(obj1).compareTo(toDouble(obj2));
                return value > 0;
            } catch (final Exception e) {
                return false;
            }
        }
        else if (obj1 instanceof Date || obj2 instanceof Date) {
            try {
                final int value = toDate(obj1).getTime() > toDate(obj2).getTime() ? 1 : 0;
                return value > 0;
            } catch (final Exception e) {
                return false;
            }
        }
        else {
            return obj1.toString().compareTo(obj2.toString()) > 0;
        }
    }

    /**
     * Mirrors lessEqualThan with >=. Identical references, including two nulls, give true, and a
     * null left side is true against any value.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Boolean greaterEqualThan(final Object obj1, final Object obj2) {
        if (obj1 == obj2) return true;
        if (obj1 == null) return true;
        if (obj2 == null) return false;
        if (obj1 instanceof Number && obj2 instanceof Number) {
            return ((Number) obj1).doubleValue() >= ((Number) obj2).doubleValue();
        }
        else if (obj1 instanceof Date && obj2 instanceof Date) {
            return ((Date) obj1).getTime() >= ((Date) obj2).getTime();
        }
        else if (obj1 instanceof Comparable<?> && obj2 instanceof Comparable<?>) {
            try {
                final int value = ((Comparable) obj1).compareTo(obj2);
                return value >= 0;
            } catch (final Exception e) {}
        }
        if (obj1 instanceof Number || obj2 instanceof Number) {
            try {
                final int value = toDouble(obj1).compareTo(toDouble(obj2));
                return value >= 0;
            } catch (final Exception e) {
                return false;
            }
        }
        else if (obj1 instanceof Date || obj2 instanceof Date) {
            try {
                final int value = toDate(obj1).getTime() >= toDate(obj2).getTime() ? 0 : -1;
                return value >= 0;
            } catch (final Exception e) {
                return false;
            }
        }
        else {
            return obj1.toString().compareTo(obj2.toString()) >= 0;
        }
    }

    /**
     * Null passes through. Case mapping uses String.toLowerCase, which follows the default locale.
     */
    public String lower(final String str) {
        if (str == null) return str;
        return str.toLowerCase();
    }

    public String upper(final String str) {
        if (str == null) return str;
        return str.toUpperCase();
    }

    /**
     * A null text or pattern, or an offset outside 0..length, gives -1, the same value that means
     * not found.
     */
    public Integer indexOf(final String str, final String strIn, final Integer toffset) {
        return str == null || strIn == null || toffset < 0 || toffset > str.length() ? -1 : str.indexOf(strIn, toffset);
    }

    public Integer indexOf(final String str, final String strIn) {
        return str == null || strIn == null ? -1 : str.indexOf(strIn);
    }

    /**
     * Relies on the list's equals-based indexOf, so indexOf([1, 2], 2L) is -1.
     */
    public Integer indexOf(final List<?> list, final Object obj) {
        return list == null ? -1 : list.indexOf(obj);
    }

    /**
     * Splits with String.split regex rules and copies the parts into a mutable list. For example,
     * split("a,b,,", ",") gives [a, b] because trailing empty strings are dropped. A null string
     * gives an empty list. A dot or any other metacharacter in regex must be escaped.
     */
    public List<String> split(final String str, final String regex) {
        final String[] strs = str == null ? new String[0] : str.split(regex);
        final List<String> list = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            list.add(strs[i]);
        }
        return list;
    }

    /**
     * The limit follows String.split: split("a,b,c", ",", 2) gives [a, "b,c"], and a negative
     * limit keeps trailing empty strings.
     */
    public List<String> split(final String str, final String regex, final Integer limit) {
        final String[] strs = str == null ? new String[0] : str.split(regex, limit);
        final List<String> list = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            list.add(strs[i]);
        }
        return list;
    }

    public Boolean matches(final String str, final String regex) {
        return str == null || regex == null ? false : str.matches(regex);
    }

    /**
     * Replaces every literal occurrence. Any null argument returns str unchanged.
     */
    public String replace(final String str, final String olds, final String news) {
        return str == null || olds == null || news == null ? str : str.replace(olds, news);
    }

    /**
     * Replaces by regex, and in news the $ sign and backslash keep their Matcher meaning, so
     * replaceAll("a1", "(\\d)", "<$1>") gives "a<1>".
     */
    public String replaceAll(final String str, final String regex, final String news) {
        return str == null || regex == null ? str : str.replaceAll(regex, news);
    }

    /**
     * Replaces only the first regex match, with the same replacement rules as replaceAll.
     */
    public String replaceFirst(final String str, final String regex, final String news) {
        return str == null || regex == null ? str : str.replaceFirst(regex, news);
    }

    public String trim(final String str) {
        return str == null ? str : str.trim();
    }

    /**
     * Appends every argument in order, and a null element is written as "null", so concat("a",
     * null, "b") gives "anullb". A null array yields null.
     */
    public String concat(final String... strs) {
        if (strs == null) return null;
        final StringBuilder sb = new StringBuilder();
        for (final String str : strs) {
            sb.append(str);
        }
        return sb.toString();
    }

    public String addBlank(final String str, final Integer totalLen, final Boolean isappend) {
        return StringTools.addBlank(str, totalLen, isappend);
    }

    public String addSingleStr(final String str, final String sstr, final Integer totalLen, final Boolean isappend) {
        return StringTools.addSingleStr(str, sstr, totalLen, isappend);
    }

    /**
     * Logs obj at the named level, matched without regard to case, and returns obj so the call can
     * wrap a value inside an expression. With a null logger nothing is logged and the level is not
     * checked. Otherwise an unknown level throws IllegalArgumentException before anything is
     * written.
     */
    public Object Logger(final Logger logger, final String level, final Object obj) {
        if (logger != null) {
            if ("debug".equalsIgnoreCase(level)) {
                logger.debug(obj);
            }
            else if ("info".equalsIgnoreCase(level)) {
                logger.info(obj);
            }
            else if ("warn".equalsIgnoreCase(level)) {
                logger.warn(obj);
            }
            else if ("error".equalsIgnoreCase(level)) {
                logger.error(obj);
            }
            else if ("fatal".equalsIgnoreCase(level)) {
                logger.fatal(obj);
            }
            else {
                throw new IllegalArgumentException("error param value: " + level);
            }
        }
        return obj;
    }
    
    // 抛出包成Exception异常
    public void throwException(final String message, final VariableMap var) throws Exception {
        if (var == null) return;
        Exception e = null;
        // A null message gives an Exception with no detail message rather than one whose message
        // is the text "null".
        if (message == null) {
            e = new Exception();
        }
        else {
            e = new Exception(message);
        }
        // The exception is stored under "__exception" before it is thrown, so the VariableMap
        // still holds it after the throw unwinds the call.
        var.put("__exception", e);
        throw e;
    }

    // 抛出自定义异常类
    public void throwException(final String clazz, final String message, final VariableMap var) throws Throwable {
        final MethodManager mm = MethodManager.getInstance();
        Object obj = null;
        try {
            // With a null message, MethodManager is asked for an instance with no constructor
            // arguments; otherwise the message is the only argument. A failure to construct
            // becomes IllegalArgumentException naming the class.
            obj = message == null ? mm.newInstance(clazz) : mm.newInstance(clazz, message);
        } catch (final Exception e) {
            throw new IllegalArgumentException("error param value: " + clazz, e);
        }
        // A class that builds but is not a Throwable is also rejected with
        // IllegalArgumentException, and nothing is stored in var.
        if (obj instanceof Throwable) {
            var.put("__exception", (Throwable) obj);
            throw (Throwable) obj;
        }
        else {
            throw new IllegalArgumentException("error param value: " + clazz);
        }
    }

    // 抛出带原因的自定义异常类
    public void throwException(final String clazz, final String message, final Throwable ex, final VariableMap var) throws Throwable {
        final MethodManager mm = MethodManager.getInstance();
        Object obj = null;
        try {
            // The cause is passed as the last constructor argument, and it is the only argument
            // when message is null. Construction failures are wrapped the same way as in the
            // two-argument variant.
            obj = message == null ? mm.newInstance(clazz, ex) : mm.newInstance(clazz, message, ex);
        } catch (final Exception e) {
            throw new IllegalArgumentException("error param value: " + clazz, e);
        }
        if (obj instanceof Throwable) {
            var.put("__exception", (Throwable) obj);
            throw (Throwable) obj;
        }
        else {
            throw new IllegalArgumentException("error param value: " + clazz);
        }
    }

    // 抛出异常,ex为null时不抛出
    public void throwException(final Throwable ex, final VariableMap var) throws Throwable {
        // A null ex returns normally. Otherwise ex is recorded under "__exception" and rethrown as
        // it is, keeping its own type and stack trace.
        if (ex != null) {
            var.put("__exception", ex);
            throw ex;
        }
    }

    // 获取System.getProperty属性
    public String getprop(final String name) {
        return System.getProperty(name);
    }

    // 获取System.getenv属性
    public String getenv(final String name) {
        return System.getenv(name);
    }

    public void sleep(final long time) throws InterruptedException {
        Thread.sleep(time);
    }

    /**
     * Returns the num-th line of the text, counting from 1, or null when num is not positive or
     * the text has fewer lines. For "a\nb\nc" with num 2, reading "a" drops num to 1, then reading
     * "b" breaks with tmp "b", so "b" is returned. With num 4, num reaches 1 only after "c", the
     * next read is null, and null is returned.
     */
    public String readLine(final String str, int num) {
        if (str == null || num <= 0) return null;
        String retStr = null;
        String tmp = null;
        // getBytes and InputStreamReader both use the platform default charset, so the text is
        // decoded back to the same characters before lines are split.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(str.getBytes())));
        try {
            while ((tmp = reader.readLine()) != null) {
                if (num > 1) {
                    num--;
                }
                else {
                    break;
                }
            }
        } catch (final IOException e) {
            ;
        }
        if (num == 1) {
            retStr = tmp;
        }
        return retStr;
    }

    // 未实现,始终返回0
    public int exeSql(final String sql, final Object[] obj) {
        return 0;
    }

    /**
     * 判断obj1是否存在obj2obj3..中 in(obj,obj2,obj3...)
     * @param objs
     * @return 存在返回true;不存在返回false
     */
    public boolean in(final Object... objs) {
        // Tests objs[0] against each later argument with the type-tolerant equal. So in(1, "1", 2)
        // is true through numeric conversion, and a call with fewer than two arguments is false.
        if (objs == null || objs.length < 2) return false;
        for (int i = 1; i < objs.length; i++) {
            if (equal(objs[0], objs[i])) return true;
        }
        return false;
    }

    /**
     * 调用对象方法
     * @param obj Object 被反射的对象,如果为null,则执行为null
     * @param method String 反射的方法名称
     * @param objs Object... 方法参数
     */
    public Object invokem(final Object obj, final String method, final Object... objs) {
        // A null target returns null without any reflective call. Any Exception from MethodManager
        // is wrapped as IllegalArgumentException naming the class and the method.
        Object ret = null;
        if (obj != null) {
            final MethodManager mm = MethodManager.getInstance();
            try {
                ret = mm.invokeMethod(obj, method, objs);
            } catch (final Exception e) {
                throw new IllegalArgumentException("reflect method error " + (obj == null ? null : obj.getClass().getName() + "." + method), e);
            }
        }
        return ret;
    }

    /**
     * 调用类静态方法
     * @param clazz String 被反射的类
     * @param method String 反射的方法名称
     * @param objs Object... 方法参数
     */
    public Object invokesm(final String clazz, final String method, final Object... objs) {
        // The class is named by a string and the call is resolved by MethodManager. Any Exception
        // becomes IllegalArgumentException naming class.method.
        Object ret = null;
        final MethodManager mm = MethodManager.getInstance();
        try {
            ret = mm.invokeMethod(clazz, method, objs);
        } catch (final Exception e) {
            throw new IllegalArgumentException("reflect method error " + clazz + "." + method, e);
        }
        return ret;
    }

    /**
     * 用对象反射某字段的值
     * @param obj Object 被反射的对象
     * @param field String 反射的字段名称
     */
    public Object getf(final Object obj, final String field) {
        // Reads the named field through FieldManager. Any failure becomes IllegalArgumentException
        // carrying the class, the field and the object.
        final FieldManager fm = FieldManager.getInstance();
        Object ret = null;
        try {
            ret = fm.getField(obj, field);
        } catch (final Exception e) {
            throw new IllegalArgumentException("reflect getfield error " + (obj == null ? null : obj.getClass().getName() + "." + field + " with " + obj), e);
        }
        return ret;
    }

    /**
     * 用对象反射给某字段赋值
     * @param obj Object 被反射的对象
     * @param field String 反射的字段名称
     * @param value Object 赋值
     */
    public void setf(final Object obj, final String field, final Object value) {
        // Writes value exactly as given, with no conversion, through FieldManager. Failures are
        // wrapped like those in getf, with the value added to the message.
        final FieldManager fm = FieldManager.getInstance();
        try {
            fm.setField(obj, field, value);
        } catch (final Exception e) {
            throw new IllegalArgumentException("reflect setfield error " + (obj == null ? null : obj.getClass().getName() + "." + field + " with " + obj + " and " + value), e);
        }
    }

    /**
     * 反射新建对象
     * @param className String 类名
     * @param objs Object... 构造方法参数
     * @return Object 新建对象
     */
    public Object newInstance(final String className, final Object... objs) {
        final MethodManager mm = MethodManager.getInstance();
        try {
            return mm.newInstance(className, objs);
        } catch (final Exception e) {
            throw new IllegalArgumentException("reflect newInstance error " + className, e);
        }
    }

    /**
     * 排序方法 第二个参数字段为空,则就是对象自身比较
     * @param list List<? extends Object> 待排序的对象集合
     * @param fields String[] 字段名称
     * @param asc 是否保序,升序为true,降序为false
     */
    public void sort(final List<? extends Object> list, final String[] fields, final boolean asc) {
        // A null or empty list is left as it is. Field names are resolved against the class of the
        // first element alone.
        if (list == null || list.size() == 0) return;
        Field[] fds = null;
        if (fields != null && fields.length > 0) {
            final Map<String, Field> map = FieldManager.getFieldMapDirect(list.get(0).getClass());
            final List<Field> flist = new ArrayList<Field>();
            Field field = null;
            for (final String str : fields) {
                if (StringTools.isValid(str)) {
                    // Names are upper-cased before the lookup, so "name" and "NAME" find the same
                    // entry. Blank names and names with no match are skipped without error.
                    field = map.get(str.toUpperCase());
                    if (field != null) {
                        flist.add(field);
                    }
                }
            }
            // If none of the given names matched, the method returns without sorting at all.
            if (flist.size() <= 0) return;
            fds = flist.toArray(new Field[0]);
        }
        final ListComparator comp = new ListComparator(fds, asc);
        // Collections.sort sorts the caller's list in place and is stable, so elements that
        // compare equal keep their relative order.
        Collections.sort(list, comp);
    }

    /**
     * Folds the operand types into bit flags: 8 for Double, 4 for Float, 2 for Long or AtomicLong,
     * and 1 for any other Number, such as Integer, Short or BigDecimal. Integer plus Long gives 3,
     * Integer plus Float gives 5, and anything with a Double gives at least 8. A null element also
     * sets 1 because instanceof fails for null.
     */
    private byte judgeNumbers(final Number... nums) {
        byte ret = 0;
        if (nums == null || nums.length == 0) return ret;
        for (final Number num : nums) {
            if (num instanceof Double) {
                ret = (byte) (ret | 8);
            }
            else if (num instanceof Float) {
                ret = (byte) (ret | 4);
            }
            else if (num instanceof Long || num instanceof AtomicLong) {
                ret = (byte) (ret | 2);
            }
            else {
                ret = (byte) (ret | 1);
            }
        }
        return ret;
    }

    /**
     * 加法
     * @param nums
     * @return
     */
    public Number add(final Number... nums) {
        // Sums left to right in the widest type present: flags above 7 mean a Double, 4..7 a
        // Float, 2..3 a Long, and anything lower int. For example, add(1, 2L) has flags 3 and
        // returns Long 3, while add(1, 2.5f) returns Float 3.5. No arguments give 0 and a single
        // argument comes back unchanged. Int and long sums wrap on overflow.
        if (nums == null || nums.length == 0) return 0;
        if (nums.length == 1) return nums[0];
        final byte b = judgeNumbers(nums);
        // byte & short & integer 统一转成int运算
        if (b > 7) {
            double ret = nums[0].doubleValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret + nums[i].doubleValue();
            }
            return ret;
        }
        else if (b > 3) {
            float ret = nums[0].floatValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret + nums[i].floatValue();
            }
            return ret;
        }
        else if (b > 1) {
            long ret = nums[0].longValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret + nums[i].longValue();
            }
            return ret;
        }
        else {
            int ret = nums[0].intValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret + nums[i].intValue();
            }
            return ret;
        }
    }

    /**
     * 减法
     * @param nums
     * @return
     */
    public Number minus(final Number... nums) {
        // Subtracts each later operand from the first, so minus(10, 3, 2) gives 5, with the same
        // type selection as add. A single operand is returned unchanged, not negated.
        if (nums == null || nums.length == 0) return 0;
        if (nums.length == 1) return nums[0];
        final byte b = judgeNumbers(nums);
        // byte & short & integer 统一转成int运算
        if (b > 7) {
            double ret = nums[0].doubleValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret - nums[i].doubleValue();
            }
            return ret;
        }
        else if (b > 3) {
            float ret = nums[0].floatValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret - nums[i].floatValue();
            }
            return ret;
        }
        else if (b > 1) {
            long ret = nums[0].longValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret - nums[i].longValue();
            }
            return ret;
        }
        else {
            int ret = nums[0].intValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret - nums[i].intValue();
            }
            return ret;
        }
    }

    /**
     * 乘法
     * @param nums
     * @return
     */
    public Number multiply(final Number... nums) {
        // Multiplies in the selected type, and the int and long paths wrap without warning. So
        // multiply(100000, 100000) with two Integers gives 1410065408 instead of ten billion.
        if (nums == null || nums.length == 0) return 0;
        if (nums.length == 1) return nums[0];
        final byte b = judgeNumbers(nums);
        // byte & short & integer 统一转成int运算
        if (b > 7) {
            double ret = nums[0].doubleValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret * nums[i].doubleValue();
            }
            return ret;
        }
        else if (b > 3) {
            float ret = nums[0].floatValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret * nums[i].floatValue();
            }
            return ret;
        }
        else if (b > 1) {
            long ret = nums[0].longValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret * nums[i].longValue();
            }
            return ret;
        }
        else {
            int ret = nums[0].intValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret * nums[i].intValue();
            }
            return ret;
        }
    }

    /**
     * 除法
     * @param nums
     * @return
     */
    public Number divide(final Number... nums) {
        // Divides the first operand by each later one in turn. The int and long paths use integer
        // division, so divide(7, 2) gives 3 while divide(7, 2.0) gives 3.5. A zero divisor throws
        // ArithmeticException on those paths but yields Infinity or NaN on the float and double
        // paths.
        if (nums == null || nums.length == 0) return 0;
        if (nums.length == 1) return nums[0];
        final byte b = judgeNumbers(nums);
        // byte & short & integer 统一转成int运算
        if (b > 7) {
            double ret = nums[0].doubleValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret / nums[i].doubleValue();
            }
            return ret;
        }
        else if (b > 3) {
            float ret = nums[0].floatValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret / nums[i].floatValue();
            }
            return ret;
        }
        else if (b > 1) {
            long ret = nums[0].longValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret / nums[i].longValue();
            }
            return ret;
        }
        else {
            int ret = nums[0].intValue();
            for (int i = 1; i < nums.length; i++) {
                ret = ret / nums[i].intValue();
            }
            return ret;
        }
    }
}
