/*
 * Provides the functions that expression trees evaluated by ExpressionInvokeHandle can call. Many
 * of them read or change the variable map vars inherited from that base class. The ol* methods
 * look up and edit lists that earlier steps placed in vars under USER_SVC_LIST, OLCOMSERVLIST,
 * OLCOMSERVVO and TI_C_SVC, so their results depend on what those entries hold when the expression
 * runs. The rd*Ex methods and cancatMulitStr turn each VO of a list into its own variable map,
 * keyed by upper-cased field names. They then evaluate a FunctionTree condition and a result tree
 * against that map through invokeExpress. The remaining methods wrap conversion and configuration
 * lookups, parameter-table queries, password decryption, sequence values, remote calls and string
 * reshaping.
 */
package com.valvalio.ngpf.startup;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.util.DESUtil;
import com.valvalio.ngpf.config.NGPFConfigManager;
import com.valvalio.ngpf.param.CodeAreaManager;
import com.valvalio.ngpf.param.MofficeManager;
import com.valvalio.ngpf.vo.param.OlcomServVo;
import com.valvalio.ngpf.vo.param.SvcOlcomServVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.subs.UserSvcVo;
import com.valvalio.uip.common.exception.ExpressionInvokeException;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFBaseSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.CrmDes;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.expression.ExpressionInvokeHandle;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.FunctionTree;
import com.valvalio.util.expression.VariableMap;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own; vars and assist used below are inherited from
 * ExpressionInvokeHandle, so results follow the variables of the current evaluation.
 */
public class NGPFExpressionHandle extends ExpressionInvokeHandle {
    /**
     * 获取指定字符在字符串中最后一次出现的位置
     * 
     * @param source
     * @param index
     * @return
     */
    public int lastindexof(String source, String index) {
        // Gives -1 when index does not occur in source; a null source throws NullPointerException.
        return source.lastIndexOf(index);
    }

    /**
     * 转换函数
     * 
     * @param convertName
     *            转换名称
     * @param convertParam
     *            转换需要的参数名
     * @return 转换后的结果，String类型
     */
    public String convert(String convertName, String convertParam) {
        // ConvertManager receives the whole map vars, so the same call can give different results
        // depending on the variables present at evaluation time.
        return ConvertManager.getInstance().convert(convertName, convertParam, vars);
    }

    /**
     * 基本同上
     * 
     * @param convertName
     * @param convertParam
     * @param def
     *            convert返回null时用此默认值
     * @return
     */
    public String convert(String convertName, String convertParam, String def) {
        String ret = ConvertManager.getInstance().convert(convertName, convertParam, vars);
        // Only a null result falls back to def; any non-null result, even one of length zero, is
        // returned unchanged.
        if (ret == null) {
            ret = def;
        }
        return ret;
    }

    /**
     * 转换函数，结果取转换配置的复用字段RSRV_STR1
     * 
     * @param convertName
     *            转换名称
     * @param convertParam
     *            转换需要的参数名
     * @return String 转换后的结果，String类型
     */
    public String convertRsrv1(String convertName, String convertParam) {
        // Uses the same lookup as convert, but the value comes from the RSRV_STR1 column of the
        // matching conversion entry; convertRsrv2 and convertRsrv3 do the same with their own
        // columns.
        return ConvertManager.getInstance().convertRsrvstr1(convertName, convertParam, vars);
    }

    /**
     * 转换函数，结果取转换配置的复用字段RSRV_STR2
     * 
     * @param convertName
     *            转换名称
     * @param convertParam
     *            转换需要的参数名
     * @return String 转换后的结果，String类型
     */
    public String convertRsrv2(String convertName, String convertParam) {
        return ConvertManager.getInstance().convertRsrvstr2(convertName, convertParam, vars);
    }

    /**
     * 转换函数，结果取转换配置的复用字段RSRV_STR3
     * 
     * @param convertName
     *            转换名称
     * @param convertParam
     *            转换需要的参数名
     * @return String 转换后的结果，String类型
     */
    public String convertRsrv3(String convertName, String convertParam) {
        return ConvertManager.getInstance().convertRsrvstr3(convertName, convertParam, vars);
    }

    /**
     * 获取当前省份编码
     * 
     * @return
     */
    public String provincecode() {
        return CommonTools.getProvinceCode();
    }

    /**
     * 判断用户是否存在指定状态的服务
     * 
     * @param svc_id
     *            业务id
     * @param state_code
     *            业务状态
     * @return
     */
    @SuppressWarnings("unchecked")
    public boolean olExistUserSvcState(int svc_id, String state_code) {
        if (svc_id == -1) { // 参数ID 是-1,则不用判断;
            return true;
        }
        if (!StringTools.isValid(state_code)) { // 不限定类型，则只要服务ID存在即可;
            return olExistUserSvcId(svc_id);
        }

        // The user's services come from vars, so a missing or empty USER_SVC_LIST makes every
        // state check false.
        List<UserSvcVo> user_svc_list = (List<UserSvcVo>) vars.get("USER_SVC_LIST");

        if ((user_svc_list == null) || (user_svc_list.isEmpty())) {
            return false;
        }

        for (UserSvcVo uv : user_svc_list) {
            // A hit needs both the service id and the state code; an entry with the right id but
            // another state does not stop the search, and later entries are still checked.
            if (svc_id == uv.getService_id()) {
                if (state_code.equals(uv.getState_code())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断用户服务ID是否存在
     * 
     * @param svc_id
     * @return
     */
    @SuppressWarnings("unchecked")
    public boolean olExistUserSvcId(int svc_id) {
        // Existence only: the first entry whose service_id equals svc_id gives true, whatever its
        // state code.
        List<UserSvcVo> user_svc_list = (List<UserSvcVo>) vars.get("USER_SVC_LIST");
        if ((user_svc_list == null) || (user_svc_list.isEmpty())) {
            return false;
        }

        for (UserSvcVo uv : user_svc_list) {
            if (svc_id == uv.getService_id()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 删除业务的电子存折代码转换关系
     * 
     * @param svc_id
     *            参数ID
     * @param cancel_tag
     *            操作标志
     * @param modify_tag
     *            状态标志
     */
    public void olRemoveOlcomServCodeBySvcModifyTag(int svc_id, String cancel_tag, String modify_tag) {
        NGPFConfigManager ngpfcm = NGPFConfigManager.getInstance();
        // The primary key joins the three values with '&'; for example, svc_id 1001, cancel_tag
        // "0" and modify_tag "A" give "1001&0&A".
        SvcOlcomServVo code = (SvcOlcomServVo) ngpfcm.getParamVoByPK(SvcOlcomServVo.class.getName(), svc_id + "&"
                + cancel_tag + "&" + modify_tag);

        // The code of the configuration entry is read directly, so an entry must exist for the key
        // built above.
        olRemoveOlcomServCode(code.getOlcom_serv_code());
    }

    /**
     * 删除电子存折代码
     * 
     * @param olcom_serv_code
     *            电子存折代码
     */
    @SuppressWarnings("unchecked")
    public void olRemoveOlcomServCode(String olcom_serv_code) {

        // Edits the list held in vars in place, so later expressions in the same evaluation see
        // the removal.
        List<OlcomServVo> ol_serv_list = (List<OlcomServVo>) vars.get("OLCOMSERVLIST");
        if ((ol_serv_list == null) || (ol_serv_list.isEmpty())) {
            return;
        }

        // Walks from the end so that removing an entry does not shift the indexes of entries not
        // yet visited; every entry with a matching code is removed.
        for (int i = ol_serv_list.size() - 1; i >= 0; i--) {
            OlcomServVo osv = ol_serv_list.get(i);
            if (osv.getOlcom_serv_code().equals(olcom_serv_code)) {
                ol_serv_list.remove(osv);
            }
        }
    }

    /**
     * 增加电子存折代码
     * 
     * @param bind_olcom_serv_code
     *            待增加的电子存折代码
     */
    @SuppressWarnings("unchecked")
    public void olAddOlcomServCode(String bind_olcom_serv_code) {

        boolean find = false;
        // OLCOMSERVVO serves as a template for the new entry's svc_ibsys_id and user_id; without
        // it nothing is added and OLCOMSERVLIST is left unchanged.
        OlcomServVo os = (OlcomServVo) vars.get("OLCOMSERVVO");
        if (os == null) {
            return;
        }

        List<OlcomServVo> ol_serv_list = (List<OlcomServVo>) vars.get("OLCOMSERVLIST");
        // A list created here is put into vars, so when OLCOMSERVLIST is absent the added entry
        // is still kept.
        if (ol_serv_list == null) {
            ol_serv_list = new ArrayList<OlcomServVo>();
            vars.put("OLCOMSERVLIST", ol_serv_list);
        }

        // Duplicate check: if any entry already carries bind_olcom_serv_code, the flag is set and
        // no second entry is added, so repeated calls with "X" leave one "X" entry.
        for (OlcomServVo osv : ol_serv_list) {
            if (bind_olcom_serv_code.equals(osv.getOlcom_serv_code())) {
                find = true;
            }
        }

        if (!find) {
            // The svc_id argument is passed as -1 here.
            ol_serv_list.add(olMakeOlcomServInfo(bind_olcom_serv_code, -1, os));
        }
    }

    /**
     * 根据电子存折代码构造电子存折信息
     * 
     * @param olcom_serv_code
     * @param svc_id
     * @param os
     * @return
     */
    public OlcomServVo olMakeOlcomServInfo(String olcom_serv_code, int svc_id, OlcomServVo os) {
        NGPFConfigManager ngpfcm = NGPFConfigManager.getInstance();
        // Builds a new OlcomServVo from the configured entry for the code, then overwrites its
        // svc_ibsys_id and user_id with those of os so it belongs to the current user.
        OlcomServVo osv = new OlcomServVo(ngpfcm.getOlcomServVo(olcom_serv_code));
        osv.setSvc_ibsys_id(os.getSvc_ibsys_id());
        osv.setUser_id(os.getUser_id());
        return osv;
    }

    /**
     * 判断电子存折代码是否存在
     * 
     * @param bind_olcom_serv_code
     *            电子存折代码
     * @return TRUE 存在 FALSE 不存在
     */
    @SuppressWarnings("unchecked")
    public boolean olExistOlcomServCode(String bind_olcom_serv_code) {

        // Searches the same OLCOMSERVLIST that olAddOlcomServCode and olRemoveOlcomServCode edit,
        // so it reflects their earlier effects within the evaluation.
        List<OlcomServVo> ol_serv_list = (List<OlcomServVo>) vars.get("OLCOMSERVLIST");

        if ((ol_serv_list == null) || (ol_serv_list.isEmpty())) {
            return false;
        }

        for (OlcomServVo osv : ol_serv_list) {
            if (bind_olcom_serv_code.equals(osv.getOlcom_serv_code())) {
                return true;
            }
        }

        return false;
    }

    /**
     * ti_c_svc是否存在svc_id的服务
     * 
     * @param svc_id
     * @param modify_tag
     * @return
     */
    @SuppressWarnings("unchecked")
    public boolean olExistSVCInfo(int svc_id, String modify_tag) {
        List<SvcVo> ti_c_svc = (List<SvcVo>) vars.get("TI_C_SVC");
        if (ti_c_svc == null || ti_c_svc.size() == 0) {
            return false;
        }

        for (SvcVo svc : ti_c_svc) {
            if (svc.getService_id() == svc_id) {

                // A modify_tag of "-1" matches any modify tag; otherwise the entry's tag must
                // equal it exactly, and the first entry that qualifies ends the search with true.
                if ("-1".equals(modify_tag) || svc.getModify_tag().equals(modify_tag + "")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 通过一个Vo获取该Vo定义的的某个参数的指
     * 
     * @param vo
     *            要获取某个参数的Vo对象
     * @param column
     *            要获取的参数的名字
     * @return
     */
    public Object rdGetParamByVo(Object vo, String column) {
        Object value = null;
        try {
            // Any failure to read the field, such as an unknown column name, is swallowed and
            // gives null, so callers cannot tell a failed read from a null field.
            value = FieldManager.getInstance().getField(vo, column);
        } catch (Exception e) {
            // do nothing
        }
        return value;
    }

    /**
     * 获取集合中第一个VO的指定字段值
     * 
     * @param list
     *            VO集合
     * @param column
     *            VO的字段名称
     * @return 具体的字段值
     */
    public Object rdGetParam(List<Object> list, String column) {
        Object value = null;
        // Only the first element of the list is read; the rest are ignored.
        if ((list == null) || (list.isEmpty())) {
            return value;
        }
        try {
            value = FieldManager.getInstance().getField(list.get(0), column);
        } catch (Exception e) {
            // do nothing
        }
        return value;
    }

    /**
     * 在集合中查找字段值匹配的第一个VO，并返回其最终字段值
     * 
     * @param list
     *            VO集合
     * @param column_name
     *            VO的字段名称
     * @param column_value
     *            VO的字段值
     * @param final_name
     *            最终的字段名称
     * 
     * @return 具体的最终的字段值
     */
    public Object rdGetParam(List<Object> list, String column_name, String column_value, String final_name) {
        Object finalvalue = null;
        if (list != null && list.size() > 0) {
            for (Object vo : list) {
                // Each VO is read through rdGetParamByVo, so a VO lacking column_name yields null
                // and is skipped rather than throwing.
                Object column_name_value = rdGetParamByVo(vo, column_name);

                // The scan stops at the first VO whose field equals column_value; if none matches,
                // null is returned.
                if (column_name_value != null && column_name_value.equals(column_value)) {
                    finalvalue = rdGetParamByVo(vo, final_name);
                    break;
                }
            }
        }
        return finalvalue;
    }

    /**
     * @param list
     * @param range
     * @param final_name
     * @return
     * @throws ExpressionInvokeException
     * @throws Exception
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    public Object rdGetParamEx(List<Object> list, FunctionTree range, FunctionTree final_name)
            throws ExpressionInvokeException, Exception, IllegalArgumentException, IllegalAccessException {
        // Returns the result for the first VO that satisfies range, or null when the list is null
        // or empty or no VO matches. Example: with range USER_ID == 5 and final_name "state_code",
        // the STATE_CODE field of the first VO whose USER_ID is 5 is returned.
        FunctionAssist fa = new FunctionAssist();
        if (list != null && list.size() > 0) {
            // Field names come from the class of the first element, and getDeclaredFields omits
            // inherited fields. Every element must therefore be of that class, or f.get will throw
            // IllegalArgumentException.
            Field[] fs = list.get(0).getClass().getDeclaredFields();
            for (Object vo : list) {
                // This local map shadows the inherited vars, so range and final_name see only the
                // current VO's fields, under upper-cased names, and not the variables of the outer
                // expression.
                VariableMap vars = new VariableMap();
                for (int i = 0; i < fs.length; i++) {
                    Field f = fs[i];
                    f.setAccessible(true); // 设置些属性是可以访问的
                    vars.put(f.getName().toUpperCase(), f.get(vo));

                }
                if (fa.toBoolean(invokeExpress(range, vars))) {
                    // 由于final_name 可能call 一个函数,也可能是表达式,所以做了判断
                    if (FunctionTree.PARAM_STRING.equals(final_name.getFuncType())) {
                        String name = (String) final_name.getObject();

                        // When final_name is a plain string, it is treated as a field name and
                        // upper-cased, so "state_code" reads STATE_CODE.
                        return vars.get(name.toUpperCase());

                    } else {
                        return invokeExpress(final_name, vars);
                    }

                }
            }
        }
        return null;

    }

    /**
     * @param list
     * @param range
     * @param final_name
     * @return
     * @throws ExpressionInvokeException
     * @throws Exception
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    public List<Object> rdGetParamListEx(List<Object> list, FunctionTree range, FunctionTree final_name)
            throws ExpressionInvokeException, Exception, IllegalArgumentException, IllegalAccessException {
        // Same per-VO evaluation as rdGetParamEx, but it collects the value of every matching VO
        // in list order. It returns an empty list, not null, when nothing matches or the list is
        // null or empty.
        FunctionAssist fa = new FunctionAssist();
        List<Object> ret = new ArrayList<Object>();
        if (list != null && list.size() > 0) {
            Field[] fs = list.get(0).getClass().getDeclaredFields();
            for (Object vo : list) {
                VariableMap vars = new VariableMap();
                for (int i = 0; i < fs.length; i++) {
                    Field f = fs[i];
                    f.setAccessible(true); // 设置些属性是可以访问的
                    vars.put(f.getName().toUpperCase(), f.get(vo));

                }
                if (fa.toBoolean(invokeExpress(range, vars))) {
                    // 由于final_name 可能call 一个函数,也可能是表达式,所以做了判断
                    if (FunctionTree.PARAM_STRING.equals(final_name.getFuncType())) {
                        String name = (String) final_name.getObject();
                        ret.add(vars.get(name.toUpperCase()));
                    } else {
                        ret.add(invokeExpress(final_name, vars));
                    }

                }
            }

        }
        return ret;

    }

    /**
     * 统计List对象中符合条件的VO的个数
     * 
     * @param list
     *            VO集合
     * @param range
     *            条件表达式
     * 
     * @return List对象中符合条件的VO的个数
     * @throws Exception
     * @throws ExpressionInvokeException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    public int rdCntParamEx(List<Object> list, FunctionTree range) throws IllegalArgumentException,
            IllegalAccessException, ExpressionInvokeException, Exception {
        // Counts the VOs for which range is true; a null or empty list gives 0.
        int cnt = 0;
        FunctionAssist fa = new FunctionAssist();
        if (list != null && list.size() > 0) {
            Field[] fs = list.get(0).getClass().getDeclaredFields();
            for (Object vo : list) {
                VariableMap vars = new VariableMap();
                for (int i = 0; i < fs.length; i++) {
                    Field f = fs[i];
                    f.setAccessible(true); // 设置些属性是可以访问的
                    vars.put(f.getName().toUpperCase(), f.get(vo));

                }
                if (fa.toBoolean(invokeExpress(range, vars))) {
                    cnt++;
                }
            }
        }
        return cnt;
    }

    public Object rdGetParamEx(List<Object> list, List<Object> list1, FunctionTree range, FunctionTree final_name)
            throws ExpressionInvokeException, Exception, IllegalArgumentException, IllegalAccessException {
        // Two-list join: every pair of a VO from list and a VO from list1 is tested against range,
        // and the first pair that matches yields the result. If either list is null or empty, null
        // is returned.
        FunctionAssist fa = new FunctionAssist();
        if (list != null && list.size() > 0 && list1 != null && list1.size() > 0) {
            Field[] fs = list.get(0).getClass().getDeclaredFields();
            Field[] fs1 = list1.get(0).getClass().getDeclaredFields();
            for (Object vo : list) {
                VariableMap vars = new VariableMap();
                for (int i = 0; i < fs.length; i++) {
                    Field f = fs[i];
                    f.setAccessible(true); // 设置些属性是可以访问的
                    // Fields of the outer VO are keyed "a." plus the upper-cased name; fields of
                    // the inner VO use "b.", so both can be named in one condition.
                    vars.put("a." + f.getName().toUpperCase(), f.get(vo));

                }
                for (Object vo1 : list1) {
                    VariableMap vars1 = new VariableMap();
                    for (int i = 0; i < fs1.length; i++) {
                        Field f = fs1[i];
                        f.setAccessible(true); // 设置些属性是可以访问的
                        vars1.put("b." + f.getName().toUpperCase(), f.get(vo1));

                    }
                    // Merges the outer VO's fields into the inner map; the two prefixes keep the
                    // keys apart.
                    vars1.putAll(vars);
                    if (fa.toBoolean(invokeExpress(range, vars1))) {
                        // 由于final_name 可能call 一个函数,也可能是表达式,所以做了判断
                        if (FunctionTree.PARAM_STRING.equals(final_name.getFuncType())) {
                            String name = (String) final_name.getObject();
                            // Only names starting with "a." or "b." can produce a value; other
                            // plain names make the loop move on to the next pair, so they end with
                            // null.
                            if (name.startsWith("a.") || name.startsWith("b.")) {
                                // Keeps the prefix as written and upper-cases the rest, so
                                // "b.user_id" becomes "b.USER_ID".
                                name = name.substring(0, 2) + name.substring(2, name.length()).toUpperCase();
                                return vars1.get(name);
                            } else {
                                continue;
                            }

                        } else {
                            return invokeExpress(final_name, vars1);
                        }

                    }
                }
            }
        }
        return null;

    }

    /**
     * 判断号码是否在号段区域内
     * 
     * @param serial_number
     * @return TRUE是 FALSE 否
     */
    public boolean rdIsInCodeArea(String serial_number) {
        // Delegates the range check to CodeAreaManager.
        return CodeAreaManager.getInstance().isInCodeArea(serial_number);
    }

    /**
     * 获取号码的归属地州编码
     * 
     * @param serial_number
     *            被查询的号码
     * @return 归属地州编码
     */
    public String rdGetMOffice(String serial_number) throws Exception {
        MofficeManager mm = MofficeManager.getInstance();
        // Reads the EPARCHY_CODE entry that MofficeManager holds for the number and casts it to
        // String.
        return (String) mm.get("EPARCHY_CODE", serial_number);
    }

    /**
     * 获取号码的MOffice信息
     * 
     * @param serial_number
     *            被查询的号码
     * @param final_name
     *            MOffice参数的KEY值
     * @return 具体的参数值
     */
    public String rdGetMOffice(String serial_number, String final_name) throws Exception {
        MofficeManager mm = MofficeManager.getInstance();
        FunctionAssist fa = new FunctionAssist();

        // Unlike the fixed-key lookups, this one converts the value with FunctionAssist.toString
        // instead of casting, so non-String values are accepted.
        return fa.toString(mm.get(final_name, serial_number));
    }

    /**
     * 获取号码的归属局向信息
     * 
     * @param serial_number
     *            被查询的号码
     * @return 局向信息
     */
    public String rdGetSwitchTypeCode(String serial_number) throws Exception {
        MofficeManager mm = MofficeManager.getInstance();
        // Same lookup as rdGetMOffice, but it reads the SWITCH_TYPE_CODE entry.
        return (String) mm.get("SWITCH_TYPE_CODE", serial_number);
    }

    /**
     * 公共参数获取
     */
    public String rdGetParamCode(String param_code, String name) throws Exception {
        BaseDao bd = new BaseDao();
        BML bml = new BML();
        bml.Bappend("PARAM_CODE", param_code);
        // Runs the named statement TD_S_COMMPARA-queryByParamCode with PARAM_CODE bound.
        BML result = bd.queryBML("TD_S_COMMPARA", "TD_S_COMMPARA-queryByParamCode", bml);

        // Reads column name, upper-cased, from the first row; a null value comes back as "".
        String param = StringTools.nvl(result.Bget(name.toUpperCase(), 0), "");

        return param;

    }

    public String rdGetParamCode(String param_code, String subs_code, String param_attr, String eparchy_code,
            String name) throws Exception {

        BaseDao bd = new BaseDao();
        BML bml = new BML();
        bml.Bappend("PARAM_CODE", param_code);
        bml.Bappend("SUBSYS_CODE", subs_code);
        bml.Bappend("PARAM_ATTR", param_attr);
        bml.Bappend("EPARCHY_CODE", eparchy_code);

        // Narrows the parameter lookup by subsystem, attribute and eparchy code through a separate
        // named statement; the result column is read from the first row exactly as in the
        // single-key version.
        BML result = bd.queryBML("TD_S_COMMPARA", "TD_S_COMMPARA-queryByParamCodeAndEPARCHY_CODE", bml);

        String param = StringTools.nvl(result.Bget(name.toUpperCase(), 0), "");

        return param;
    }

    /**
     * 取交换机
     * 
     * @param trade_type
     * @param eparchy
     * @return
     */
    public String rdGetSwitchTypeCode(String trade_type, String eparchy) {
        String str = null;
        // Returns getValue1 of the switch information CommonTools holds for the trade type and
        // eparchy.
        str = CommonTools.getSwitchInfo(trade_type, eparchy).getValue1();
        return str;
    }

    /**
     * DES 解密
     * 
     * @param passwd
     *            待解密的密码
     */
    public String rdDesDecryptPasswd(String passwd) {
        // A value that StringTools.isValid rejects, null included, is returned unchanged instead
        // of being decrypted.
        if (StringTools.isValid(passwd)) {
            return DESUtil.decrypt(passwd);
        }
        return passwd;
    }

    /**
     * 解密 密码
     * 
     * @param passwd
     * @param serialNumber
     * @param acctID
     * @return
     */
    public String rdDesDecryptPasswd(String passwd, String serialNumber, String acctID) {
        if (StringTools.isValid(passwd)) {
            // The decryption key falls back to acctID when serialNumber is not valid.
            serialNumber = StringTools.isValid(serialNumber) ? serialNumber : acctID;
            return CrmDes.decryPasswd(passwd, serialNumber);
        }
        return passwd;
    }

    public String queryStaffInfo(String staff_id, String colName) {

        String staffinfo = "";
        if (StringTools.isValid(staff_id)) {
            try {
                FunctionAssist fa = new FunctionAssist();
                BML reqBml = new BML();
                BML rspBml = new BML();
                // The request carries fixed routing fields and the staff id; the response is read
                // only when it has at least one row.
                reqBml.Bchg("BIPCODE", 0, "IOM1B004");
                reqBml.Bchg("ACTIVITYCODE", 0, "T1011004");
                reqBml.Bchg("ORIG_DOMAIN", 0, "PBOS");
                reqBml.Bchg("HOME_DOMAIN", 0, "PSYS");
                reqBml.Bchg("STAFF_ID", 0, staff_id);
                // ResCaller is loaded by name and its execute method is invoked through
                // FunctionAssist.invokem.
                rspBml = (BML) fa.invokem(ClassLoaderCache.getObjectByName("com.valvalio.ngpf.resintf.ResCaller"),
                        "execute", reqBml);
                if (rspBml != null && rspBml.Bcount() > 0) {
                    // Reads colName from the first response row. Any exception is swallowed below,
                    // so failures and missing data both give an empty string.
                    staffinfo = rspBml.Bget(colName, 0);
                }

            } catch (Exception e) {

            }
        }
        return staffinfo;
    }

    /**
     * 获取服务的剩下的时间
     * 
     * @param list_end_date
     * @return num
     */
    public String rdGetRemainTime(List<Object> list_end_date) {
        // Finds the latest of the given Timestamps and returns the whole days left until it as a
        // string. A null list, an empty list or a date not in the future gives "0".
        if (list_end_date == null)
            return "0";
        Timestamp end_date = null;
        if (list_end_date.size() == 1) {
            end_date = (Timestamp) list_end_date.get(0);
        } else if (list_end_date.size() > 1) {
            end_date = (Timestamp) list_end_date.get(0);
            // Each element must be a Timestamp, or the cast throws ClassCastException; the latest
            // value wins.
            for (Object o : list_end_date) {
                Timestamp t1 = (Timestamp) o;
                if (t1.after(end_date)) {
                    end_date = t1;
                }
            }
        }
        if (end_date == null)
            return "0";
        Timestamp now = TimeProcessor.getCurrentTimestamp();
        long l = end_date.getTime() - now.getTime();
        // Integer division truncates, so an end 2.5 days ahead gives 216,000,000 ms / 86,400,000 =
        // 2, returned as "2".
        int i = (int) (l / 1000L / 60L / 60L / 24);
        if (i <= 0) {
            return "0";
        }
        return Integer.toString(i);
    }

    public Object getProdcuctName() throws ExpressionInvokeException, Exception, IllegalArgumentException,
            IllegalAccessException {
        BML bml = new BML();
        FunctionAssist f = new FunctionAssist();
        // The product id comes from vars under TAB_PRODUCT_ID; when it is null or empty, null is
        // returned without any query.
        String productId = f.toString(vars.get("TAB_PRODUCT_ID"));
        if (productId != null && !productId.equals("")) {
            bml.Bappend("PRODUCT_ID", productId);
            String sql = "select * from TD_B_PRODUCT where product_id=:PRODUCT_ID";
            // The id is bound to :PRODUCT_ID rather than concatenated into the SQL, and
            // PRODUCT_NAME is read from the first row.
            BML newBml = new BaseDao().queryBML(sql, bml);
            String productName = newBml.Bget("PRODUCT_NAME", 0);
            return productName;
        }
        return null;
    }

    public String cancatMulitStr(List<Object> list, FunctionTree range, FunctionTree final_name, String cancatChar)
            throws ExpressionInvokeException, Exception, IllegalArgumentException, IllegalAccessException {

        // Joins the results of every VO matching range, using the same per-VO variable maps as
        // rdGetParamListEx, and appends cancatChar after each result.
        StringBuffer retStr = new StringBuffer("");
        String returnValue = null;
        if (list != null && list.size() > 0) {
            Field[] fs = list.get(0).getClass().getDeclaredFields();
            for (Object vo : list) {
                VariableMap vars = new VariableMap();
                for (int i = 0; i < fs.length; i++) {
                    Field f = fs[i];
                    f.setAccessible(true); // 设置些属性是可以访问的
                    vars.put(f.getName().toUpperCase(), f.get(vo));
                }
                if (assist.toBoolean(invokeExpress(range, vars))) {
                    // 由于final_name 可能call 一个函数,也可能是表达式,所以做了判断
                    if (FunctionTree.PARAM_STRING.equals(final_name.getFuncType())) {
                        String name = (String) final_name.getObject();
                        retStr.append(vars.get(name.toUpperCase()));

                    } else {
                        retStr.append(invokeExpress(final_name, vars));
                    }
                    retStr.append(cancatChar);
                }
            }
            if (retStr.length() > 0) {
                // Drops the final character, which is the trailing separator when cancatChar is
                // one character long. For example, "A," and "B," become "A,B". When nothing
                // matches, the result is null.
                returnValue = retStr.substring(0, retStr.length() - 1);
            }
        }
        return returnValue;
    }

    public String rightStr(String source, int len) {

        String ret = "";
        // A null source or one no longer than len is returned as is; otherwise the last len
        // characters are kept, so "13812345678" with 4 gives "5678".
        if (source == null || source.length() <= len)
            return source;
        ret = source.substring(source.length() - len);
        return ret;
    }

    public String nextFormatVal1s(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {

        // Defaults to sequence SEQ_PUBLIC_ID and width 8. With one argument it sets the width;
        // with two arguments it sets the sequence name and then the width. Any other count throws
        // ExpressionInvokeException.
        String seqName = "SEQ_PUBLIC_ID";
        int size = 8;
        if (subList.size() == 1) {
            // The argument trees are evaluated against the outer vars before their values are
            // used.
            Object[] objs = invokeSubExpress(subList, vars);
            size = assist.toInteger(objs[0]);
        } else if (subList.size() == 2) {
            Object[] objs = invokeSubExpress(subList, vars);
            seqName = assist.toString(objs[0]);
            size = assist.toInteger(objs[1]);
        } else if (subList.size() != 0) {
            throw new ExpressionInvokeException("param num not in(0,1,2)");
        }
        return DBCacheManager.getInstance().nextFormatVal1s(seqName, size);
    }

    public String getKiOrOpc(String imsi, String retnWhich) {

        // The target service name comes from INTF_CONFIG/KI_VALUE and falls back to PF_KI_VALUE
        // when it is not set.
        String servName = ConfigManager.getParamValueDirect("INTF_CONFIG", "KI_VALUE");
        DataContext context = new DataContext();
        IData data = new DataMap();
        try {
            if (!StringTools.isValid(imsi)) {
                return null;
            } else {
                data.put("IMSI", imsi);
                context.put("SERVICE_NAME", StringTools.nvl(servName, "PF_KI_VALUE"));
                context.put("REQUEST_IDATA_BODY", data);
                // Sends the IMSI in REQUEST_IDATA_BODY; the sender is expected to put the reply
                // under RESPONSE_BML in the same context.
                new NGPFBaseSender().sendRequestData(context);

                BML resBml = (BML) context.get("RESPONSE_BML");
                // With retnWhich "0", the KI column of the first row is returned; with "1", the
                // OPC column. Any exception during the exchange gives null.
                if ("0".endsWith(retnWhich)) {
                    return resBml.Bget("KI", 0);
                } else {
                    return resBml.Bget("OPC", 0);
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    public String OppositeAndDots(Object input) {
        String text = (String) input;
        String reversed = "";
        String result = "";
        // Reverses the characters and puts a dot after each, so "123" gives "3.2.1." before the
        // suffix. Input must be a String, or the cast throws ClassCastException.
        for (int i = 0; i < text.length(); i++) {
            reversed += "" + text.charAt(text.length() - i - 1)
                    + ".";
        }
        // Appends the suffix, so "123" becomes "3.2.1.6.8.e164.arpa", the ENUM domain form under
        // e164.arpa.
        result = reversed + "6.8.e164.arpa";

        return result;
    }
    public String OppositeAndDotnoSub(Object input) {
        String text = (String) input;
        String reversed = "";
        String result = "";
        for (int i = 0; i < text.length(); i++) {
            reversed += "" + text.charAt(text.length() - i - 1)
                    + ".";
        }
        // Same reversal as OppositeAndDots, but the suffix ends after "6.8", so "123" gives
        // "3.2.1.6.8".
        result = reversed + "6.8";

        return result;
    }
    
    public String OppositeAndDotSub(Object input) {
        // Uses only the first 7 characters, and input shorter than 7 throws
        // StringIndexOutOfBoundsException. For example, "1381234" gives "4.3.2.1.8.3.1.6.8".
        String text1 = ((String) input).substring(0, 7);
        String reversed = "";
        String result = "";
        for (int i = 0; i < text1.length(); i++) {
            reversed += "" + text1.charAt(text1.length() - i - 1)
                    + ".";
        }
        result = reversed + "6.8";

        return result;
    }
}
