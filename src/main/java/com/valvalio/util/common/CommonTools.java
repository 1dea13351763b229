/*
 * Shared static helpers for the flow server. They read settings through ConfigManager and
 * ConvertManager, split strings, and build SQL fragments that filter rows by month and by channel
 * (mod of a field). They create objects and call methods by reflection through ClassLoaderCache.
 * They also walk object graphs to call checkVer on each BML value they reach. The channel helpers
 * work as a pair: getSysChannelConfig supplies the count and list that produceInChannal turns into
 * a condition.
 */
package com.valvalio.util.common;

import com.valvalio.common.data.IData;
import com.valvalio.ngpf.flow.FlowMatchManager;
import com.valvalio.ngpf.vo.subs.ParamRsltVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.bml.BML;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

public class CommonTools {
    public static final String CommonConfig = "CommonConfig";

    public static int getRandomInt(int num) {
        // Returns 0 to num-1; num must be positive or nextInt throws.
        Random r = new Random();
        return r.nextInt(num);
    }

    public static boolean isNotUnique(SQLException e) {
        // ORA-00001 is Oracle's unique-constraint violation, so true means a duplicate key.
        if (e.getMessage() != null && e.getMessage().contains("ORA-00001")) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the text after the last dot: "a.b.C" gives "C", and null gives "UNKNOWN".
     */
    public static String getClassName(String clazzName) {
        if (clazzName == null) {
            return "UNKNOWN";
        }
        int index = clazzName.lastIndexOf(".");
        if (index != -1) {
            clazzName = clazzName.substring(index + 1);
        }
        return clazzName;
    }

    public static String[] split(String src, String regex) {
        if (src == null || src.length() == 0) {
            return new String[0];
        }
        // If the exact delimiter text is absent, the whole string comes back as one element.
        if (src.indexOf(regex) == -1) {
            return new String[] { src };
        }
        java.util.ArrayList<String> tmpList = new java.util.ArrayList<String>();
        // StringTokenizer treats each character of regex as a delimiter and drops empty tokens, so
        // split("a,,b", ",") gives ["a","b"].
        StringTokenizer st = new StringTokenizer(src, regex);
        String str = null;
        while (st.hasMoreTokens()) {
            str = st.nextToken();
            tmpList.add(str);
        }
        return tmpList.toArray(new String[tmpList.size()]);
    }

    // 获取SYSCHANNEL的配置值
    // 返回值为Pair<Integer, List<Integer>> Pair.getValue1()通道总数，Pair.getValue2()处理的通道列表
    public static BasePair<Integer, List<Integer>> getSysChannelConfig(String configName) {
        List<Integer> channelList = new ArrayList<Integer>();
        int channelCount = -1;
        ConfigManager config = ConfigManager.getInstance();
        if (StringTools.isValid(configName)) {
            try {
                // A missing or non-numeric value leaves the count at -1, which triggers the
                // CommonConfig fallback below.
                channelCount = Integer.parseInt(config.getParamValue(configName, "ChannelCount"));
            } catch (Exception e) {
            }
        }

        if (channelCount < 0) {
            // configName is replaced here, so ChannelList is then read from CommonConfig too, not
            // from the first section.
            configName = CommonConfig;
            try {
                channelCount = Integer.parseInt(config.getParamValue(configName, "ChannelCount"));
            } catch (Exception e) {
            }
            // 如果两处都没配置，全部通道处理
            if (channelCount < 0) {
                // With no count in either section the result is (10, [0..9]).
                channelCount = 10;
                for (int i = 0; i < channelCount; i++) {
                    channelList.add(i);
                }
                return new BasePair<Integer, List<Integer>>(channelCount, channelList);
            }
        }
        String tmp = config.getParamValue(configName, "ChannelList");
        String[] tmps = null;

        if (StringTools.isValid(tmp)) {
            tmps = tmp.split(",");
            // 处理通道列表配置
            for (int i = 0; i < tmps.length; i++) {
                try {
                    // Entries that fail to parse are skipped: ChannelCount 4 with ChannelList
                    // "0,2,x" gives (4, [0,2]).
                    channelList.add(Integer.parseInt(tmps[i]));
                } catch (Exception e) {
                }
            }
        }
        return new BasePair<Integer, List<Integer>>(channelCount, channelList);
    }

    public static String getProvinceCode() {
        return ConfigManager.getParamValueDirect("ProvinceInfo", "ProvinceCode");
    }

    public static boolean isFirstSubscribe(String dealSeq) {
        // A deal sequence such as "A01" counts as a first subscription.
        return dealSeq != null && dealSeq.endsWith("01");
    }

    // 获取交易使用的SWITCHINFO
    public static BasePair<String, String> getSwitchInfo(String trade_type, String eparchy) {
        BasePair<String, String> bp = new BasePair<String, String>();
        ConvertManager cvm = ConvertManager.getInstance();
        String str = cvm.convert("SWITCHINFO", trade_type + "_" + eparchy);
        // 保证一个可运行的结果
        if (!StringTools.isValid(str)) {
            // Falls back to the region default when no trade-specific entry exists.
            str = cvm.convert("SWITCH_DEF", eparchy);
        }
        // The limit of 2 keeps later underscores: "A_B_C" gives value1 "A" and value2 "B_C". A
        // null value gives value1 "" and leaves value2 unset.
        String[] astr = (str == null ? "" : str).split("_", 2);
        bp.setValue1(astr[0]);
        if (astr.length == 2) {
            bp.setValue2(astr[1]);
        }
        return bp;
    }

    public static String productInMonth(String fieldName, boolean withAnd) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DBCacheManager.getSysdateDirect());
        // Calendar months start at 0, so one is added; in January the rollback gives "F in(12,1)".
        int thisMonth = cal.get(Calendar.MONTH) + 1;
        cal.add(Calendar.MONTH, -1);
        int lastMonth = cal.get(Calendar.MONTH) + 1;
        StringBuffer sb = new StringBuffer();
        sb.append(withAnd ? "and " : "").append(fieldName).append(" in(").append(lastMonth).append(",")
                .append(thisMonth).append(")");
        return sb.toString();
    }

    public static String produceInChannal(String fieldName, String varName, boolean withAnd, int channelCount,
            List<Integer> channelList) {
        StringBuffer sb = new StringBuffer();
        // An empty list, or a list whose size equals the count, means every channel is handled, so
        // an empty string is returned and no filter is added.
        if (channelList != null && channelList.size() > 0 && channelCount != channelList.size()) {
            sb.append(withAnd ? "and " : "").append("mod(").append(fieldName).append(",:").append(varName)
                    .append(")");
            if (channelList.size() == 1) {
                // Field "ID", bind name "CNT" and list [3] give "and mod(ID,:CNT)=3"; the list
                // [1,2] gives "mod(ID,:CNT)in(1,2)".
                sb.append("=" + channelList.get(0));
            } else {
                sb.append("in(");
                for (int i = 0; i < channelList.size(); i++) {
                    sb.append(channelList.get(i));
                    if (i != channelList.size() - 1) {
                        sb.append(",");
                    }
                }
                sb.append(")");
            }
        }
        return sb.toString();
    }

    public static boolean isLongFlow(String flowId) {
        FlowMatchManager fmm = FlowMatchManager.getInstance();
        String flowType = fmm.getFlowType(flowId);
        return "L".equals(flowType);
    }

    public static IData newClassInvokeByName(String className, String methodName, IData data) throws Exception {
        IData resData = null;
        try {
            // If the object cannot be created this is null, and getClass throws; that exception is
            // logged and rethrown like any other failure.
            Object clazz = newClassByName(className);
            // The target method must be public and take exactly one IData argument.
            Method method = clazz.getClass().getMethod(methodName, new Class[] { IData.class });
            resData = (IData) method.invoke(clazz, new Object[] { data });
            return resData;
        } catch (Exception e) {
            UIPLogger.getLogger(CommonTools.class).error(
                    " *** newClassInvokeByName 异常，className:" + className + " methodName:" + methodName, e);
            throw e;
        }
    }

    public static Object newClassByName(String className) {
        Object o = null;
        try {
            // Failures are logged and turned into a null return, so callers must check for null.
            o = ClassLoaderCache.getObjectByName(className);
        } catch (Exception ex) {
            UIPLogger.getLogger(CommonTools.class).error(
                    " *** newClassByName 获取不到类 className:" + className, ex);
        }
        return o;
    }

    // 是否打开跟踪日志
    public static boolean isTraceLogOn() {
        return "ON".equalsIgnoreCase(ConfigManager.getParamValueDirect("NGPFServer", "TraceLog"));
    }

    public static String getTradeStaffId() {
        return ConfigManager.getParamValueDirect("TradeInfo", "TRADE_STAFF_ID");
    }

    public static void checkBMLVerAll(Object obj) {
        try {
            if (obj instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) obj;
                // Maps are walked by value only; keys are not checked.
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    checkBMLVerAll(e.getValue());
                }
            } else if (obj instanceof Collection) {
                Collection<?> coll = (Collection<?>) obj;
                for (Object o : coll) {
                    checkBMLVerAll(o);
                }
            } else if (obj instanceof BML) {
                ((BML) obj).checkVer();
            } else if (obj.getClass().isArray()) {
                int length = Array.getLength(obj);
                for (int i = 0; i < length; i++) {
                    checkBMLVerAll(Array.get(obj, i));
                }
            } else if (obj instanceof Number || obj instanceof String || obj instanceof Date
                    || obj instanceof Boolean) {
                ;
            } else {
                // Other objects are walked through the fields returned by FieldManager. Fields of
                // type int, long, float, double and boolean are skipped because they cannot hold a
                // BML.
                Collection<Field> collf = FieldManager.getFieldMapDirect(obj.getClass()).values();
                Class<?> c = null;
                for (Field f : collf) {
                    c = f.getType();
                    if (!(c == int.class || c == long.class || c == float.class || c == double.class || c == boolean.class)) {
                        checkBMLVerAll(f.get(obj));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void checkBMLVerMap(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        try {
            // Only the SubscribeVo under "SUBSCRIBEVO" is checked; a wrong type there throws
            // ClassCastException, which the catch swallows.
            SubscribeVo sv = (SubscribeVo) map.get("SUBSCRIBEVO");
            if (sv == null) {
                return;
            }
            List<ParamVo> pvl = sv.getParamVoList();
            if (pvl != null) {
                for (ParamVo pv : pvl) {
                    if (pv.getBml_value() != null) {
                        // Both parameter lists are checked, and entries without a BML value are
                        // skipped.
                        pv.getBml_value().checkVer();
                    }
                }
            }
            List<ParamRsltVo> prvl = sv.getParamRsltVoList();
            if (prvl != null) {
                for (ParamRsltVo prv : prvl) {
                    if (prv.getBml_value() != null) {
                        prv.getBml_value().checkVer();
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
