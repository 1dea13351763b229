/*
 * Static helpers for a file-processing core, in four groups. The reflection helpers read and write
 * bean properties by getter, setter or field name, and simpleExpressReplace uses getMethod to
 * resolve ${map.obj.x.y} placeholders. The string parsers (parseString2Map, splitLineByRegex,
 * splitLineByIndex) turn delimited or fixed-position lines into maps. parseLineMap feeds those
 * maps into an ExpressionEvaluator, driven by a name map that parseNameMap builds from a "|" and
 * "=" separated spec. The rest handle threads, timing, file-list filtering, database configuration
 * comparison and serial-number routing, and the class keeps no state beyond its logger.
 */
package com.valvalio.uip.filecore.common;

import com.valvalio.uip.filecore.data.MofficeComp;
import com.valvalio.uip.filecore.data.MofficeVo;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.log4j.Logger;

/**
 * 
 * @ClassName: FilecoreCommonTools
 * @Description: 工具类(使用本类时请全面检查各个静态方法)
 */
public class FilecoreCommonTools {

    /**
     * Every helper here logs reflection and parsing failures to this one logger, with a
     * "[FilecoreCommonTools]method" prefix, and then falls back to null, an empty result or a
     * partial result instead of rethrowing.
     */
    private static final Logger logger = UIPLogger.getLogger(FilecoreCommonTools.class);

    /**
     * 
     * @Description: 反射 调用get方法
     * @param obj
     * @param methodName
     * @return
     * @throws:
     */
    public static Object getMethod(Object obj, String methodName) {

        Method[] methods = null;
        Object ret = null;

        // 检查参数
        if (obj == null || methodName == null || "".equals(methodName)) {
            // A null or empty name gives null, the same result as a getter that returns null, so
            // callers cannot tell a missing property from an empty one.
            return null;
        }

        // 补充前缀"get"
        if (!methodName.startsWith("get")) {
            // The prefix check is case-sensitive: "name" becomes "getname", but "GetName" does not
            // start with "get" and becomes "getGetName", which then matches nothing.
            methodName = "get" + methodName;
        }
        // Both sides are upper-cased before comparing, so the lookup ignores case. For example
        // "getname" becomes "GETNAME" and matches the public method getName.
        methodName = methodName.toUpperCase();

        try {
            // 获取全部公共方法
            methods = obj.getClass().getMethods();
            // 匹配方法
            for (Method method : methods) {
                if (methodName.equals(method.getName().toUpperCase())) {
                    // 调用方法
                    ret = method.invoke(obj);
                    // Only the first public method whose name matches is invoked, in the order
                    // getMethods returns them. If that method needs arguments, invoke throws and
                    // the catch below returns null.
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("[FilecoreCommonTools]getMethod reflect error", e);
            // Any reflective failure, including an exception thrown inside the getter itself, is
            // logged and turned into null.
            return null;
        }

        return ret;

    }

    /**
     * 
     * @Description: 反射 获取类字段值
     * @param obj
     * @param fieldName
     * @return
     * @throws:
     */
    public static Object getField(Object obj, String fieldName) {

        Object ret = null;

        if (obj == null) {
            return ret;
        }

        try {
            // getDeclaredField looks only at fields declared by the runtime class itself, so a
            // field inherited from a superclass is not found. Any failure here gives null.
            Field field = obj.getClass().getDeclaredField(fieldName);
            // setAccessible(true) lets private and protected fields be read. Without it, field.get
            // would throw IllegalAccessException for them, and the silent catch would return null.
            field.setAccessible(true);// 抑制Java对修饰符的检查
            ret = field.get(obj);
        } catch (Exception e) {}

        // Null here covers a null object, a missing field, an access failure and a field that
        // holds null, with no way to tell them apart.
        return ret;
    }

    /**
     * 
     * @Description: 反射 获取类字符串字段值
     * @param obj
     * @param fieldName
     * @return
     * @throws:
     */
    public static String getStringField(Object obj, String fieldName) {

        String ret = null;

        // 获取字段
        obj = getField(obj, fieldName);

        if (obj != null) {
            // The field value's own toString is the result. A field that is absent or holds null
            // gives null, never the text "null".
            ret = obj.toString();
        }

        return ret;
    }

    /**
     * 
     * @Description: 反射 调用set方法
     * @param obj
     * @param methodName
     * @param param
     * @return
     * @throws:
     */
    public static Object setMethod(Object obj, String methodName, Object param) {

        Method method = null;
        Object ret = null;

        // 检查参数
        if (obj == null || methodName == null || "".equals(methodName)) {
            return null;
        }

        // 补充前缀"set"
        if (!methodName.startsWith("set")) {
            methodName = "set" + methodName;
        }

        // 参数类型
        Class<?>[] methdType1 = new Class<?>[] { param.getClass() }, methdType2 = null;
        // param must not be null, because its runtime class is read before the try block and a
        // null value there propagates to the caller. Matching runs against the runtime class of
        // obj, so public setters from superclasses count.
        Class<?> c = obj.getClass();

        try {
            // 找到相匹配的方法(参数类型可为父类、接口或基本类型)
            method = MethodUtils.getMatchingAccessibleMethod(c, methodName, methdType1);

            // MethodUtils returns null when no accessible setter fits the argument type. The
            // resulting exception here is caught below, so the method returns null.
            methdType2 = method.getParameterTypes();
            // The true flag turns on autoboxing. For example an Integer argument is accepted by
            // setX(int), but a String is not accepted by setX(Integer).
            if (!ClassUtils.isAssignable(methdType1, methdType2, true)) {
                return null;
            }

            // 调用方法
            ret = method.invoke(obj, param);
        } catch (Exception e) {
            logger.error("[FilecoreCommonTools]setMethod reflect error", e);
            return null;
        }

        // The result is whatever the setter returns, so for the usual void setter it is null, the
        // same value a failure gives.
        return ret;
    }

    /**
     * 
     * @Description: 反射 类get方法组合
     * @param obj
     * @return
     * @throws:
     */
    public static String allGetMethod2String(Object obj) {

        Method method = null;
        String methodName = null;
        Object returnObj = null;
        StringBuffer sb = new StringBuffer();

        if (obj != null) {
            Class<?> c = obj.getClass();
            Method[] methods = c.getMethods();

            try {
                for (int i = 0; i < methods.length; i++) {
                    method = methods[i];
                    methodName = method.getName();
                    // 选择不带参数的"get"方法
                    if (methodName.startsWith("get") && method.getParameterTypes().length == 0) {
                        // Every public no-argument method whose name starts with "get" is invoked,
                        // including Object.getClass, so the output always holds a "Class = class
                        // ..." line.
                        returnObj = method.invoke(obj);
                        methodName = methodName.substring("get".length());
                        // Each line reads "Name = value" with the "get" prefix removed. A null
                        // result is printed as "null" because StringBuffer.append(String) renders
                        // null that way.
                        sb.append(methodName).append(" = ").append(returnObj == null ? null : returnObj.toString()).append(
                                "\n");
                    }
                }
            } catch (Exception e) {
                logger.error("[FilecoreCommonTools]allGetMethod2String reflect error", e);
                // One failing getter ends the loop. The lines gathered so far are kept and this
                // marker is added after them, so the output can be partial.
                sb.append("Reflect Error\n");
            }

        }

        return sb.toString();
    }

    /**
     * 
     * @Description: 遍历类的方法进行赋值
     * @param obj
     * @param param
     * @param upper 是否全部大写参数名字(在部分数据库环境下使用)
     * @throws:
     */
    public static void setAllMethod(Object obj, Map<String, Object> param, boolean upper) {

        if (obj == null || param == null) {
            return;
        }

        Class<?>[] methdTypes = null;
        Method[] ms = obj.getClass().getMethods();
        String name = null;
        String name1 = null;
        FunctionAssist fa = new FunctionAssist();

        Map<String, Object> param2 = new HashMap<String, Object>();
        // In upper-case mode, keys that differ only by case collapse into one entry, and the last
        // one in the source map's iteration order wins. A null key stays null rather than being
        // upper-cased.
        if (upper) {
            for (Map.Entry<String, Object> e : param.entrySet()) {
                param2.put(e.getKey() == null ? null : e.getKey().toUpperCase(), e.getValue());
            }
        } else {
            param2.putAll(param);
        }

        try {
            for (int i = 0; i < ms.length; i++) {
                name = ms[i].getName();
                // Only one-parameter methods whose names start with "set" are candidates. Their
                // suffix after "set", upper-cased in upper mode, must be a key of the copied map.
                // Overloaded setters of the same name are each invoked.
                methdTypes = ms[i].getParameterTypes();
                // 仅处理单参数的set方法
                if (methdTypes.length == 1 && name.startsWith("set")) {
                    // 获取关键字
                    if (param2.containsKey(name1 = (upper ? name.substring(3).toUpperCase() : name.substring(3)))) {
                        // The raw map value is passed through FunctionAssist.toTryToFit with the
                        // setter's parameter type before the call, so a map of strings can fill
                        // typed properties.
                        ms[i].invoke(obj, fa.toTryToFit(param2.get(name1), methdTypes[0]));
                    }
                }
            }
        } catch (Exception e) {
            // A failure in one setter stops the loop, so setters after it in getMethods order are
            // left untouched while earlier ones have already been applied.
            logger.error("[FilecoreCommonTools]setAllMethod reflect error", e);
        }

    }

    /**
     * 
     * @Description: 获取所有的get方法
     * @param obj
     * @param upper 是否全部大写参数名字(在部分数据库环境下使用)
     * @return
     * @throws:
     */
    public static Map<String, Object> getAllMethod(Object obj, boolean upper) {

        Map<String, Object> ret = new HashMap<String, Object>();

        if (obj == null) {
            return ret;
        }

        Method[] ms = obj.getClass().getMethods();
        String name = null;
        String name1 = null;

        try {
            for (int i = 0; i < ms.length; i++) {
                name = ms[i].getName();
                // This matches the filter in allGetMethod2String, so the map also gets a "Class"
                // (or "CLASS") entry from getClass. Keys are the getter names without "get".
                if (ms[i].getParameterTypes().length == 0 && name.startsWith("get")) {
                    name1 = name.substring(3);
                    ret.put(upper ? name1.toUpperCase() : name1, ms[i].invoke(obj));
                }
            }
        } catch (Exception e) {
            // On a reflective failure the entries collected so far are still returned, so callers
            // may get a partial map rather than an empty one.
            logger.error("[FilecoreCommonTools]getAllMethod reflect error", e);
        }

        return ret;
    }

    /**
     * 
     * @Description: map转字符串
     * @param map
     * @return
     * @throws:
     */
    public static String map2String(Map<?, ?> map) {

        StringBuffer sb = new StringBuffer();
        Set<?> keySet = null;
        Iterator<?> it = null;
        String key = null;
        Object val = null;

        // A null or empty map gives an empty string, not null.
        if (map == null || map.size() == 0) {
            return sb.toString();
        }

        keySet = map.keySet();
        it = keySet.iterator();

        while (it.hasNext()) {
            // Each key is cast to String, so a map with non-String keys throws ClassCastException
            // here, and nothing catches it.
            key = (String) it.next();
            val = map.get(key);
            // Entries are joined by newlines with no newline after the last one, for example "a =
            // 1\nb = 2". The order is the map's own iteration order.
            sb.append(key).append(" = ").append(val).append(it.hasNext() ? "\n" : "");
        }

        return sb.toString();
    }

    /**
     * 
     * @Description: 解析字符串格式(利于移植，使用String.split)(线程安全)
     * @param line
     * @param regex1 一级分隔符
     * @param regex2 键值对分隔符
     * @return
     * @throws:
     */
    public static Map<String, String> parseString2Map(String line, String regex1, String regex2) {

        Map<String, String> map = new LinkedHashMap<String, String>();

        String[] tmps1 = null;
        String[] tmps2 = null;

        if (!StringTools.isValid(line) || !StringTools.isValid(regex1) || !StringTools.isValid(regex2)) {
            return map;
        }

        // 提取名字映射关系
        tmps1 = line.split(regex1);
        // String.split drops trailing empty strings, so "a=1;b=2;;" split on ";" gives two
        // segments. A segment without regex2 is skipped, and a repeated key keeps its last value
        // while holding its first position in the LinkedHashMap.
        if (tmps1 != null) {
            for (int i = 0; i < tmps1.length; i++) {
                // The limit of 2 splits only at the first key-value separator, so "a=b=c" gives
                // the key "a" with the value "b=c".
                tmps2 = tmps1[i].split(regex2, 2);
                if (tmps2 != null && tmps2.length == 2) {
                    map.put(tmps2[0], tmps2[1]);
                }
            }
        }

        return map;
    }

    /**
     * 
     * @Description: 解析字符串格式(利于移植，使用String.split)(线程安全)
     * @param line
     * @param regex1 一级分隔符
     * @param regex2 键值对分隔符
     * @return
     * @throws:
     */
    public static List<Map.Entry<String, String>> parseString2List(String line, String regex1, String regex2) {

        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>();
        Map<String, String> map = new HashMap<String, String>();

        String[] tmps1 = null;
        String[] tmps2 = null;

        if (!StringTools.isValid(line) || !StringTools.isValid(regex1) || !StringTools.isValid(regex2)) {
            return list;
        }

        // 提取名字映射关系
        tmps1 = line.split(regex1);
        if (tmps1 != null) {
            for (int i = 0; i < tmps1.length; i++) {
                tmps2 = tmps1[i].split(regex2, 2);
                if (tmps2 != null && tmps2.length == 2) {
                    // 此处存在不安全...
                    map.clear();
                    map.put(tmps2[0], tmps2[1]);
                    // Each pair is put into the reused scratch map, and that map's single entry is
                    // appended. The list keeps the segment order and keeps duplicate keys, unlike
                    // the map variant.
                    list.add(map.entrySet().iterator().next());
                }
            }
            map.clear();
        }

        return list;
    }

    /**
     * 
     * @Description: 解析字符串格式(利于移植，使用String.split)(线程安全)
     * @param line
     * @param regex1
     * @param regex2
     * @param regex3
     * @param reverse
     * @return
     * @throws:
     */
    public static Map<String, String> parseString2Map(String line, String regex1, String regex2, String regex3, boolean reverse) {

        Map<String, String> map = new LinkedHashMap<String, String>();

        String[] tmps1 = null;
        String[] tmps2 = null;
        String[] tmps3 = null;

        // regex3 is not part of this validity check and is used directly as a split pattern below.
        if (!StringTools.isValid(line) || !StringTools.isValid(regex1) || !StringTools.isValid(regex2)) {
            return map;
        }

        // 提取名字映射关系
        tmps1 = line.split(regex1);
        if (tmps1 != null) {
            for (int i = 0; i < tmps1.length; i++) {
                tmps2 = tmps1[i].split(regex2, 2);
                if (tmps2 != null && tmps2.length == 2) {
                    tmps3 = tmps2[0].split(regex3);
                    // The key side is checked first. "a,b=1" with regex3 "," gives a to 1 and b to
                    // 1, or 1 to a then 1 to b in reverse mode, so the later put leaves 1 mapped
                    // to b.
                    if (tmps3 != null && tmps3.length > 1) {
                        // tmps2[0]可能包含多个名字
                        for (int j = 0; j < tmps3.length; j++) {
                            if (reverse) {
                                map.put(tmps2[1], tmps3[j]);
                            } else {
                                map.put(tmps3[j], tmps2[1]);
                            }
                        }
                    } else {
                        tmps3 = tmps2[1].split(regex3);
                        // The value side is split only when the key side has a single name.
                        // Without reverse, "k=1,2" puts k to 1 and then k to 2, so k ends up as 2.
                        // In reverse mode it gives 1 to k and 2 to k.
                        if (tmps3 != null && tmps3.length > 1) {
                            // tmps2[1]可能包含多个值
                            for (int j = 0; j < tmps3.length; j++) {
                                if (reverse) {
                                    map.put(tmps3[j], tmps2[0]);
                                } else {
                                    map.put(tmps2[0], tmps3[j]);
                                }
                            }
                        } else {
                            // When neither side splits, this acts like the three-argument
                            // parseString2Map, with the option of swapping key and value.
                            if (reverse) {
                                map.put(tmps2[1], tmps2[0]);
                            } else {
                                map.put(tmps2[0], tmps2[1]);
                            }
                        }
                    }
                }
            }
        }

        return map;
    }

    /**
     * 
     * @Description: wait所有线程结束
     * @param aList
     * @throws:
     */
    public static void joinAllThd(List<? extends Thread> aList) {
        Thread thd = null;
        if (aList != null) {
            for (int i = 0; i < aList.size(); i++) {
                thd = aList.get(i);
                try {
                    if (thd != null) {
                        // Threads are joined one at a time in list order, so this returns only
                        // after every non-null thread has finished. An interrupt or other
                        // exception is logged and the loop moves on to the next thread.
                        thd.join();
                    }
                } catch (Exception e) {
                    logger.error("[FilecoreCommonTools]joinAllThd error", e);
                }
            }
        }
    }

    /**
     * 
     * @Description: start所有线程
     * @param aList
     * @throws:
     */
    public static void startAllThd(List<? extends Thread> aList) {
        Thread thd = null;
        if (aList != null) {
            for (int i = 0; i < aList.size(); i++) {
                thd = aList.get(i);
                if (thd != null) {
                    // Each thread must not have been started yet. Thread.start throws
                    // IllegalThreadStateException otherwise, and the exception propagates, so the
                    // remaining threads are never started.
                    thd.start();
                }
            }
        }
    }

    /**
     * 
     * @Description: 解析一行字符串(限制条件：长期线程安全)
     * @param line
     * @param regex
     * @return
     * @throws:
     */
    public static Map<String, String> splitLineByRegex(String line, String regex) {
        Map<String, String> map = new HashMap<String, String>();
        String[] ss = null;
        if (StringTools.isValid(line) && StringTools.isValid(regex)) {
            ss = line.split(regex);
            if (ss != null) {
                for (int i = 0; i < ss.length; i++) {
                    // Keys are the bare indexes "0", "1" and so on. The sized variant below uses
                    // "_0", "_1" instead, so the two results are not interchangeable.
                    map.put("" + i, ss[i]);
                }
            }
            return map;
        }
        return map;
    }

    /**
     * 
     * @Description: 解析一行字符串(限制条件：长期线程安全)
     * @param line
     * @param regex
     * @return
     * @throws:
     */
    public static Map<String, String> splitLineByRegex(String line, String regex, int size) {
        Map<String, String> map = new HashMap<String, String>();
        String[] ss = null;
        if (StringTools.isValid(line) && StringTools.isValid(regex)) {
            // size is the split limit. parseLineMap passes -1 by default, which keeps trailing
            // empty fields: "a,,b," on "," gives _0="a", _1="", _2="b", _3="". A limit of 0 would
            // drop _3, and a positive limit caps the field count, with the rest left in the last
            // field.
            ss = line.split(regex, size);
            if (ss != null) {
                for (int i = 0; i < ss.length; i++) {
                    map.put("_" + i, ss[i]);
                }
            }
            return map;
        }
        return map;
    }

    /**
     * 
     * @Description: 解析字符串行
     * @param line
     * @param indexLine
     * @param regex1
     * @param regex2
     * @return
     * @throws:
     */
    public static Map<String, String> splitLineByIndex(String line, String indexLine, String regex1, String regex2) {

        Map<String, String> map = new HashMap<String, String>();

        if (!StringTools.isValid(line) || !StringTools.isValid(indexLine) || !StringTools.isValid(regex1)
                || !StringTools.isValid(regex2)) {
            return map;
        }

        String[] tmps1 = null;
        String[] tmps2 = null;
        int start = 0;
        int end = 0;
        int length = line.length();

        // 提取名字映射关系
        tmps1 = indexLine.split(regex1);
        // indexLine lists start-end character ranges. With ":" and "-", the spec "0-3:5-8" applied
        // to "abcdefghij" gives _0="abc" and _1="fgh".
        if (tmps1 != null) {
            for (int i = 0; i < tmps1.length; i++) {
                tmps2 = tmps1[i].split(regex2, 2);
                if (tmps2 != null && tmps2.length == 2) {
                    try {
                        start = Integer.parseInt(tmps2[0]);
                        end = Integer.parseInt(tmps2[1]);
                    } catch (NumberFormatException e) {
                        // 解析失败则不处理
                        continue;
                    }
                    // 越界则不处理
                    if (start <= end && end <= length) {
                        // The key index counts every segment of indexLine, skipped ones included,
                        // so an invalid first range leaves a gap and the next field is still "_1".
                        // A range with end past the line length is dropped rather than cut short.
                        map.put("_" + i, line.substring(start, end));
                    }
                }
            }
        }

        return map;
    }

    /**
     * 
     * @Description: 解析行字段为Map
     * @param nameMap
     * @param line
     * @return
     * @throws Exception
     * @throws:
     */
    public static Map<String, String> parseLineMap(Map<String, String> nameMap, String line) throws Exception {

        // 至少需要名字映射关系和分隔符
        if (nameMap == null || nameMap.size() < 2) {
            // Fewer than two entries means there cannot be both a parsing directive and at least
            // one output field.
            throw new Exception("名字映射为空或数目不足");
        }

        // _SPLIT names a delimiter regex and _SUBSTR names position ranges written as "s-e:s-e",
        // and _SPLIT wins when both are set. _NUMBER, when it parses as an integer, is both the
        // split limit and the exact field count that must result. A value that does not parse
        // leaves num at -1, which turns the count check off.
        Map<String, String> dataMap = new HashMap<String, String>();
        Map<String, String> tmpMap = null;
        String tag1 = nameMap.get("_SPLIT");
        String tag2 = nameMap.get("_SUBSTR");
        String tag3 = nameMap.get("_NUMBER");
        int num = -1;

        try {
            if (StringTools.isValid(tag3)) {
                num = Integer.parseInt(tag3);
            }
        } catch (Exception e) {}

        // 分隔符优先于截取
        if (StringTools.isValid(tag1)) {
            // 按照分隔符解析出所有变量
            tmpMap = splitLineByRegex(line, tag1, num);
            // 检查字符串
            if (num != -1 && tmpMap.size() != num) {
                // With _NUMBER set, a line that yields a different number of fields is rejected
                // rather than partly mapped. For example _NUMBER=3 with "a,b" on "," gives two
                // fields, so this throws.
                throw new Exception("按字符解析字符串出错");
            }
        } else if (StringTools.isValid(tag2)) {
            // 按照截取参数解析出所有变量
            tmpMap = splitLineByIndex(line, tag2, ":", "-");
            // 检查字符串
            if (num != -1 && tmpMap.size() != num) {
                throw new Exception("按位置解析字符串出错");
            }
        } else {
            // 无数据
            throw new Exception("未知的字符串解析方法");
        }

        // 产生上下文
        VariableMap vars = new VariableMap(tmpMap);
        // The raw fields (_0, _1 and so on) form the evaluation context, so expressions can refer
        // to them by those names.
        ExpressionEvaluator evaluator = new ExpressionEvaluator(false);
        // 构造最终Map
        Object obj = null;
        String key = null;
        String val = null;

        try {
            // 执行表达式
            for (Map.Entry<String, String> entry : nameMap.entrySet()) {
                // 名字
                key = entry.getKey();
                val = entry.getValue();
                // 排除关键字
                if (key.equals("_SPLIT") || key.equals("_SUBSTR") || key.equals("_NUMBER")) {
                    continue;
                }
                // 不带表达式则进行名字映射
                if (tmpMap.containsKey(val)) {
                    // A value that is exactly a field key, such as "_2", copies that field's text
                    // without evaluating it.
                    val = tmpMap.get(val);
                }
                // 无法映射的进行回溯
                else if (StringTools.isValid(val) && val.startsWith("$")) {
                    // A leading "$" marks a literal: "$ABC" stores "ABC" as is, unless "$ABC"
                    // happened to be a field key.
                    val = val.substring(1);
                }
                // 带有表达式的进行计算
                else {
                    // 对表达式进行解析
                    obj = evaluator.evaluate(val, vars);
                    // Anything else is evaluated as an expression, and a null result is stored as
                    // null.
                    val = obj == null ? null : obj.toString();
                }
                dataMap.put(key, val);
                // Each output is added to the context, so entries processed later can refer to
                // earlier outputs by name. Whether that works depends on nameMap's iteration
                // order.
                vars.put(key, val);
            }
        } finally {
            // 释放资源
            tmpMap.clear();
            // Both the field map and the context are cleared in the finally block, even when an
            // evaluation throws. Only dataMap survives the call.
            vars.clear();
        }

        return dataMap;
    }

    /**
     * 
     * @Description: 解析名字条件
     * @param line
     * @return
     * @throws:
     */
    public static Map<String, String> parseNameMap(String line) {
        // Splitting uses look-behind so that "\|" and "\=" stay inside names and values, and only
        // unescaped "|" and "=" act as separators.
        Map<String, String> nameMap = parseString2Map(line, "(?<!\\\\)\\|", "(?<!\\\\)=");
        Map<String, String> retMap = new HashMap<String, String>();

        Set<String> keySet = nameMap.keySet();
        Iterator<String> it = keySet.iterator();
        String key = null;
        String val = null;

        while (it.hasNext()) {
            key = it.next();
            val = nameMap.get(key);
            if (StringTools.isValid(key)) {
                // The escapes are then removed: "NOTE=a\=b" first parses to key NOTE with value
                // "a\=b", and this turns it into "a=b".
                key = key.replaceAll("\\\\([|=])", "$1");
            }
            if (StringTools.isValid(val)) {
                val = val.replaceAll("\\\\([|=])", "$1");
            }
            retMap.put(key, val);
        }

        // 释放资源
        nameMap.clear();

        // The result is a HashMap, so the spec order is lost. This matters for parseLineMap, which
        // relies on iteration order when outputs refer to each other.
        return retMap;
    }

    /**
     * 
     * @Description: 获取集合长度
     * @param c
     * @return
     * @throws:
     */
    public static int getCollectionSize(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /**
     * 
     * @Description: 计算时间差(毫秒)
     * @param startTime long类型的毫秒时间
     * @return
     * @throws:
     */
    public static long getUsedTime(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 
     * @Description: 计算时间差(毫秒)
     * @param startDate
     * @return
     * @throws:
     */
    public static long getUsedTime(Date startDate) {
        if (startDate == null) {
            // -1 marks a missing start date, since no real elapsed time can be negative unless the
            // clock moves backwards.
            return -1;
        }
        long startTime = startDate.getTime();
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 
     * @Description: 表达式简易替换 标准格式为${xxx}，map格式为${map.xxx}，map中字符串格式为${map.str.xxx}，obj格式为${map.obj.xxx.yyy}，
     *               日期格式为${hostdate.yyyy-MM-dd HH:mm:ss}，数据库日期格式为${dbdate.yyyy-MM-dd HH:mm:ss} 如果需要对"."进行转义，采用"\."的方式转义
     * @param str 需要计算的字符串
     * @param map 上下文，只能为String和Object类型
     * @return
     * @throws:
     */
    public static String simpleExpressReplace(String str, Map<String, Object> map) {
        if (!StringTools.isValid(str)) {
            return str;
        }
        // The reluctant ".+?" makes each ${...} end at the first "}", so placeholders cannot nest.
        String regexStr = "\\$\\{.+?\\}";
        String matchStr = null;
        String tmp = null;
        String replace = null;
        Object obj = null;
        int startPos = 0;
        int endPos = 0;
        int minus = 0;
        String[] tmps = null;
        StringBuffer sb = new StringBuffer(str);
        Date sysDate = null;
        Date dbDate = null;
        Calendar cal = Calendar.getInstance();

        Pattern pattern = Pattern.compile(regexStr);
        // The matcher runs over the unchanged input while the edits go into sb, so the match
        // positions must be shifted by the total length change of the replacements made so far.
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            try {
                replace = null;
                matchStr = matcher.group();
                tmp = matchStr.substring(2, matchStr.length() - 1).trim();
                // minus is the sum of (placeholder length minus replacement length) for earlier
                // matches. In "a${x}b${y}" with x="hello", the first match shrinks by -1, so ${y},
                // found at 6 to 10 in the input, is replaced at 7 to 11 in sb.
                startPos = matcher.start() - minus;
                endPos = matcher.end() - minus;
                // Segments split on unescaped dots, and "\." is then turned back into a plain dot
                // in each segment. This lets a date pattern or a key contain literal dots.
                tmps = tmp.split("(?<!\\\\)\\.");
                // "."分割符
                if (tmps != null && tmps.length > 0 && StringTools.isValid(tmps[0])) {
                    // 去掉转义字符
                    for (int i = 0; i < tmps.length; i++) {
                        if (StringTools.isValid(tmps[i]) && tmps[i].indexOf("\\.") > -1) {
                            tmps[i] = tmps[i].replaceAll("\\\\\\.", ".");
                        }
                    }
                    // 主机当前时间转换
                    if (tmps[0].equals("hostdate") && tmps.length > 1 && StringTools.isValid(tmps[1])) {
                        // The host time is read once per call, so every hostdate placeholder in
                        // one string uses the same instant. setTime resets cal each time, so
                        // offsets from one placeholder do not carry over to the next.
                        if (sysDate == null) {
                            sysDate = new Date();
                        }
                        cal.setTime(sysDate);
                        // 时间计算
                        for (int i = 2; i < tmps.length; i++) {
                            // Segments after the pattern are signed offsets applied in order.
                            // "${hostdate.yyyyMMdd.day-1.hour+2}" moves back one day and then
                            // forward two hours before formatting. A segment with an unknown unit
                            // throws, and the catch below replaces the placeholder with an empty
                            // string.
                            if (tmps[i].startsWith("year")) {
                                tmp = tmps[i].substring(4);
                                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                cal.add(Calendar.YEAR, Integer.parseInt(tmp));
                            } else if (tmps[i].startsWith("month")) {
                                tmp = tmps[i].substring(5);
                                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                cal.add(Calendar.MONTH, Integer.parseInt(tmp));
                            } else if (tmps[i].startsWith("day")) {
                                tmp = tmps[i].substring(3);
                                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(tmp));
                            } else if (tmps[i].startsWith("hour")) {
                                tmp = tmps[i].substring(4);
                                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(tmp));
                            } else if (tmps[i].startsWith("minute")) {
                                tmp = tmps[i].substring(6);
                                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                cal.add(Calendar.MINUTE, Integer.parseInt(tmp));
                            } else if (tmps[i].startsWith("second")) {
                                tmp = tmps[i].substring(6);
                                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                cal.add(Calendar.SECOND, Integer.parseInt(tmp));
                            } else if (tmps[i].startsWith("millisecond")) {
                                tmp = tmps[i].substring(11);
                                tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                cal.add(Calendar.MILLISECOND, Integer.parseInt(tmp));
                            } else {
                                throw new IllegalArgumentException("不合法的参数:" + tmps[i]);
                            }
                        }
                        replace = new SimpleDateFormat(tmps[1]).format(cal.getTime());
                    }
                    // 数据库当前时间转换
                    else if (tmps[0].equals("dbdate") && tmps.length > 1 && StringTools.isValid(tmps[1])) {
                        if (dbDate == null) {
                            // The database time is fetched at most once per call through
                            // DBCacheManager and then shared by all dbdate placeholders. Offsets
                            // work as in the hostdate branch.
                            dbDate = new Date(DBCacheManager.getSysdateDirect());
                        }
                        if (dbDate != null) {
                            cal.setTime(dbDate);
                            // 时间计算
                            for (int i = 2; i < tmps.length; i++) {
                                if (tmps[i].startsWith("year")) {
                                    tmp = tmps[i].substring(4);
                                    tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                    cal.add(Calendar.YEAR, Integer.parseInt(tmp));
                                } else if (tmps[i].startsWith("month")) {
                                    tmp = tmps[i].substring(5);
                                    tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                    cal.add(Calendar.MONTH, Integer.parseInt(tmp));
                                } else if (tmps[i].startsWith("day")) {
                                    tmp = tmps[i].substring(3);
                                    tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                    cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(tmp));
                                } else if (tmps[i].startsWith("hour")) {
                                    tmp = tmps[i].substring(4);
                                    tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                    cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(tmp));
                                } else if (tmps[i].startsWith("minute")) {
                                    tmp = tmps[i].substring(6);
                                    tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                    cal.add(Calendar.MINUTE, Integer.parseInt(tmp));
                                } else if (tmps[i].startsWith("second")) {
                                    tmp = tmps[i].substring(6);
                                    tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                    cal.add(Calendar.SECOND, Integer.parseInt(tmp));
                                } else if (tmps[i].startsWith("millisecond")) {
                                    tmp = tmps[i].substring(11);
                                    tmp = tmp.startsWith("+") ? tmp.substring(1) : tmp;
                                    cal.add(Calendar.MILLISECOND, Integer.parseInt(tmp));
                                } else {
                                    throw new IllegalArgumentException("不合法的时间参数:" + tmps[i]);
                                }
                            }
                            replace = new SimpleDateFormat(tmps[1]).format(cal.getTime());
                        }
                    }
                    // map的替换
                    else if (tmps[0].equals("map") && tmps.length > 1 && StringTools.isValid(tmps[1]) && map != null
                            && !map.isEmpty()) {
                        // map里面的String替换
                        if (tmps[1].equals("str") && tmps.length == 3 && StringTools.isValid(tmps[2])
                                && map.containsKey(tmps[2])) {
                            // "${map.str.key}" needs exactly three segments and inserts the
                            // toString of map[key].
                            obj = map.get(tmps[2]);
                            if (obj != null) {
                                replace = obj.toString();
                            }
                        }
                        // map里面的obj替换
                        else if (tmps[1].equals("obj") && tmps.length == 4 && StringTools.isValid(tmps[2])
                                && StringTools.isValid(tmps[3]) && map.containsKey(tmps[2])) {
                            // "${map.obj.key.prop}" takes map[key] and reads prop through
                            // getMethod, so a case-insensitive public getter is needed. Any other
                            // shape, such as "${map.key}", falls through to the direct lookup.
                            obj = map.get(tmps[2]);
                            if (obj != null) {
                                obj = FilecoreCommonTools.getMethod(obj, tmps[3]);
                                if (obj != null) {
                                    replace = obj.toString();
                                }
                            }
                        }
                        // map标准替换
                        else {
                            if (map.containsKey(tmps[1])) {
                                obj = map.get(tmps[1]);
                                if (obj != null) {
                                    replace = obj.toString();
                                }
                            }
                        }
                    }
                    // 标准替换(处理map本身)
                    else if (map.containsKey(tmp)) {
                        // Without a known prefix, the whole trimmed inner text is the key, escapes
                        // included. A missing key, a null value or an error leaves replace null,
                        // and the placeholder is then removed by inserting an empty string.
                        obj = map.get(tmp);
                        if (obj != null) {
                            replace = obj.toString();
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("[FilecoreCommonTools]simpleExpressReplace replace error", e);
            }

            // 保证不为空
            replace = replace == null ? "" : replace;
            // 替换字符串
            sb.replace(startPos, endPos, replace);
            // 计算偏移
            minus += matchStr.length() - replace.length();

        }
        return sb.toString();
    }

    /**
     * 
     * @Description: 获取分发文件列表
     * @param fileList
     * @return
     * @throws:
     */
    public static List<FilePlusVo> getDistributeFileList(List<FilePlusVo> fileList) {

        List<FilePlusVo> retList = new ArrayList<FilePlusVo>();

        // 检查空
        if (FilecoreCommonTools.getCollectionSize(fileList) == 0) {
            return retList;
        }

        FilePlusVo vo = null;

        for (int i = 0; i < fileList.size(); i++) {
            vo = fileList.get(i);
            // Only entries whose deal tag is exactly "20", "30" or "40" are kept, in their
            // original order. Null entries and all other tags are dropped.
            if (vo != null && ("20".equals(vo.getDealTag()) || "30".equals(vo.getDealTag()) || "40".equals(vo.getDealTag()))) {
                retList.add(vo);
            }
        }

        return retList;
    }

    /**
     * 
     * @Description: 清除所有数据
     * @param dataList
     * @throws:
     */
    public static void clearDataList(List<Map<String, String>> dataList) {

        // 检查空
        if (dataList != null) {
            for (Map<String, String> map : dataList) {
                if (map != null) {
                    // The caller's maps are emptied in place before the list itself is cleared, so
                    // any other reference to these maps sees them empty too.
                    map.clear();
                }
            }
            dataList.clear();
        }

    }

    /**
     * 
     * @Description: 比较数据库配置信息
     * @param conf1
     * @param conf2
     * @return
     * @throws:
     */
    public static boolean dbConfigEquals(DBConfigInfo conf1, DBConfigInfo conf2) {

        // 不为空的比较
        if (conf1 == null || conf2 == null) {
            // Two nulls count as equal, and a single null never does.
            return conf1 == conf2;
        }

        // 对象相等
        if (conf1.equals(conf2)) {
            return true;
        }

        // 类型判断
        if (!StringTools.equals(conf1.getConfigType(), conf2.getConfigType())) {
            return false;
        }

        // JNDI判断
        if ("JNDI".equals(conf1.getConfigType())) {
            // Two JNDI configurations match when the provider and the JNDI name match, whatever
            // their other fields hold.
            return StringTools.equals(conf1.getJndiPorvider(), conf2.getJndiPorvider())
                    && StringTools.equals(conf1.getJndiName(), conf2.getJndiName());
        }

        // JDBC判断
        if ("JDBC".equals(conf1.getConfigType())) {
            // Two JDBC configurations match on URL and user name alone.
            return StringTools.equals(conf1.getJdbcUrl(), conf2.getJdbcUrl())
                    && StringTools.equals(conf1.getUserName(), conf2.getUserName());
        }

        // Any other config type is equal only when equals above already said so.
        return false;
    }

    /**
     * 
     * @Description: 根据流水号获取DBTag
     * @param mofficeList
     * @param serialNumber
     * @return
     * @throws:
     */
    public static String getDBTagBySerialNumber(List<MofficeVo> mofficeList, String serialNumber) {

        // This fallback tag is returned for a null list, a serial that is not numeric or is null,
        // no matching range, or any other failure.
        String dbTag = "DEFAULT_INS";

        if (mofficeList != null) {

            MofficeVo vo = new MofficeVo();
            int index = -1;

            try {
                vo.setSerialNumberS(Long.parseLong(serialNumber));
                // The probe is a zero-width range whose start and end are both the serial, and
                // MofficeComp compares it against the stored ranges.
                vo.setSerialNumberE(Long.parseLong(serialNumber));
                // 二分法查找所属号段
                index = Collections.binarySearch(mofficeList, vo, new MofficeComp());
                // Collections.binarySearch needs mofficeList sorted in MofficeComp order. A
                // negative index means no range matched, so the default tag is kept.
                if (index >= 0) {
                    vo = mofficeList.get(index);
                    if (vo != null) {
                        dbTag = vo.getDbTag();
                    }
                }
            } catch (Exception e) {}

        }

        return dbTag;
    }

}
