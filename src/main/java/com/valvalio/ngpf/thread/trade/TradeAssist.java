/*
 * Turns a trade record held in a DataContext into interface rows (subscriptions, services,
 * resources, manual work orders, parameters and relation links) and writes them to one of three
 * table sets: normal ("0"), green ("1") or LPF ("2"). judgeTradeGreen and judgeOrderGreen choose
 * the set and store it under TABLETYPE. prepareTrade2Subs and prepareRelationTradeList build
 * subscription and relation rows, and prepareCommonParam resolves switch, IMSI, address and
 * broadband account data per user. copyInfos and deleteUniqueInfos read back or remove rows
 * written earlier, and the prepareTrade*Sql methods persist the queued lists through a
 * TradeSvcDao. The DataContext is the shared state: methods read lists from fixed keys that
 * callers must fill first and write their results under other keys that later steps read.
 */
package com.valvalio.ngpf.thread.trade;

import com.valvalio.ngpf.bean.trade.TradeSvcDao;
import com.valvalio.ngpf.flow.FlowMatchManager;
import com.valvalio.ngpf.param.GreenFilterManager;
import com.valvalio.ngpf.param.MofficeManager;
import com.valvalio.ngpf.param.ParamDefinitionManager;
import com.valvalio.ngpf.thread.trade.convert.CommonParam;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.flowtemplate.FlowMatchVo;
import com.valvalio.ngpf.vo.param.MofficeVo;
import com.valvalio.ngpf.vo.param.NumberSegmentVo;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.RelationVo;
import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.GreenFilterVo;
import com.valvalio.ngpf.vo.trade.OrderVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.RelationUUVo;
import com.valvalio.ngpf.vo.trade.TradeAbstractVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeResourceVo;
import com.valvalio.ngpf.vo.trade.TradeSvcStateVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.TradeWidenetActVo;
import com.valvalio.ngpf.vo.trade.UserAttrVo;
import com.valvalio.ngpf.vo.trade.UserResVo;
import com.valvalio.ngpf.vo.trade.UserStateVo;
import com.valvalio.ngpf.vo.trade.UserSvcStateVo;
import com.valvalio.ngpf.vo.trade.UserTelephoneVo;
import com.valvalio.ngpf.vo.trade.UserVo;
import com.valvalio.ngpf.vo.trade.UserWidenetActVo;
import com.valvalio.ngpf.vo.trade.UserWidenetVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.convert.ConvertVo;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Stateless helper holder: every method is static and the only field is the class logger, so calls
 * from several worker threads share nothing here but that logger and the singletons they reach.
 */
public class TradeAssist {

    static Logger logger = UIPLogger.getLogger(TradeAssist.class);

    /**
     * Picks the table set for one trade by asking GreenFilterManager for a rule that matches a
     * seven-part key and a variable map of the trade's fields, each prefixed with TAB_. A rule
     * whose filter_type is "1" or "2" yields that value. Any other filter_type, or no rule at all,
     * yields "0". For example, a matching rule with filter_type "2" sends the trade to the LPF
     * set.
     */
    public static String judgeTradeGreen(TradeVo tradeVo, DataContext dc) {
        // 生成筛选条件的参数集合
        String trade_type_code = "";
        // Any exception here leaves the key part as the empty string, so matching continues with a
        // blank trade type instead of failing.
        try {
            trade_type_code = Integer.toString(tradeVo.getTrade_type_code());
        } catch (Exception e1) {
        }
        String net_type_code = tradeVo.getNet_type_code();
        String brand_code = tradeVo.getBrand_code();
        String proc_spec_id = "";
        try {
            proc_spec_id = Integer.toString(tradeVo.getProduct_id());
        } catch (Exception e1) {
        }
        String in_mode_code = tradeVo.getIn_mode_code();
        String cancel_tag = tradeVo.getCancel_tag();
        String data_type = tradeVo.getData_type();
        // Positions 0 to 6 hold trade type, net type, brand, product id, in-mode, cancel tag and
        // data type. The array is passed to getGreenFilterVo as it stands, so this order is the
        // order that lookup receives.
        String[] keys = new String[] { "", "", "", "", "", "", "" };
        keys[0] = trade_type_code;
        keys[1] = net_type_code;
        keys[2] = brand_code;
        keys[3] = proc_spec_id;
        keys[4] = in_mode_code;
        keys[5] = cancel_tag;
        keys[6] = data_type;
        // 匹配绿色通道过滤规则
        VariableMap vars = new VariableMap();
        // A reflection failure is only logged, and matching then runs with whatever variables were
        // put before the failure.
        try {
            putParamFromVo(tradeVo, vars, "TAB_");
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        GreenFilterVo gfvo = GreenFilterManager.getInstance().getGreenFilterVo(keys, vars);
        String filter_type = "";
        if (null != gfvo) {
            filter_type = gfvo.getFilter_type();
        }
        // Filter types other than "1" and "2", including an empty string when no rule matched,
        // fall back to the normal set "0".
        String tableType = "0";
        if ("1".equals(filter_type)) {
            tableType = "1";
        } else if ("2".equals(filter_type)) {
            tableType = "2";
        }
        return tableType;
    }

    /**
     * Decides one table set for a whole group of related trades so that they are all written to
     * the same tables. If the main trade under TF_B_TRADE already carries a valid target_subs,
     * that value is reused and the list is left untouched. Otherwise each trade is judged on its
     * own, and "1" outranks "2", which outranks "0". For example, results {"0","2"} give "2" and
     * {"2","1"} give "1". The result goes to TABLETYPE, which the insert and delete steps read.
     */
    public static void judgeOrderGreen(List<TradeVo> relationTradeList, DataContext dc) {
        String orderType = "0";
        TradeVo to = (TradeVo) dc.get("TF_B_TRADE");
        if (StringTools.isValid(to.getTarget_subs())) {
            orderType = to.getTarget_subs();
        } else {
            // A set is enough because only the presence of "1" or "2" matters, not how many trades
            // produced it.
            Set<String> typeset = new HashSet<String>();
            for (int i = 0; i < relationTradeList.size(); i++) {
                typeset.add(judgeTradeGreen(relationTradeList.get(i), dc));
            }
            if (typeset.contains("1")) {
                orderType = "1";
            } else if (typeset.contains("2")) {
                orderType = "2";
            }
            // Each related trade gets the group result in target_subs, so all of them carry the
            // same table set as the TABLETYPE value stored below.
            for (int i = 0; i < relationTradeList.size(); i++) {
                relationTradeList.get(i).setTarget_subs(orderType);
            }
        }
        dc.put("TABLETYPE", orderType);
    }

    /**
     * Collects the table names configured under TF_B_TRADE for SVC, then those for RES, and skips
     * entries that StringTools rejects. The SVC names come first, so with SVC {"A",""} and RES
     * {"B"} the result is [A, B].
     */
    public static List<String> getSvcTables() {
        ConfigManager cm = ConfigManager.getInstance();
        String[] svctables = cm.getParamValues("TF_B_TRADE", "SVC");
        String[] restables = cm.getParamValues("TF_B_TRADE", "RES");
        List<String> tablenames = new ArrayList<String>();
        for (int i = 0; i < svctables.length; i++) {
            if (StringTools.isValid(svctables[i])) {
                tablenames.add(svctables[i]);
            }
        }
        for (int i = 0; i < restables.length; i++) {
            if (StringTools.isValid(restables[i])) {
                tablenames.add(restables[i]);
            }
        }
        return tablenames;
    }

    /**
     * Reads the field named column declared directly on the runtime class of vo and renders it
     * with FunctionAssist.toString. getDeclaredField does not see inherited fields. A missing
     * field or any access error is swallowed, so the caller gets null rather than an exception.
     */
    public static String getParam(TradeAbstractVo vo, String column) {
        String value = null;
        try {
            Field f = vo.getClass().getDeclaredField(column);
            f.setAccessible(true);
            value = new FunctionAssist().toString(f.get(vo));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Copies each entry of FieldManager's field map for the object's class into vars, keyed as
     * prefix plus the map key, so prefix "TAB_" and key k give "TAB_k". A null object leaves vars
     * unchanged and a null prefix means no prefix. Reflection errors are not caught here; most
     * callers wrap the call in try/catch.
     */
    public static void putParamFromVo(Object vo, VariableMap vars, String prefix) throws IllegalArgumentException,
            IllegalAccessException {
        if (vo == null) {
            return;
        }
        if (prefix == null) {
            prefix = "";
        }
        Map<String, Field> map = FieldManager.getFieldMapDirect(vo.getClass());
        for (Map.Entry<String, Field> e : map.entrySet()) {
            vars.put(prefix + e.getKey(), e.getValue().get(vo));
        }
    }

    /**
     * Resolves a two-element array {switch_id, switch_type_code} for a serial number. The first
     * rule under SWITCH_INFO may produce a string "id_type", either from an expression (trans type
     * "2") or from an escape class that fills a BML buffer (trans type "3"). An empty or "-1_-1"
     * result is retried in the office table by number. Failing that, the subscription's business
     * type decides: "3" looks up the number segment, "1" skips the lookup, and any other value
     * uses the office table.
     */
    public static String[] getSwitch(DataContext dc, String serial_number) throws Exception {
        String[] s = new String[] { "", "" };
        TradeVo t = (TradeVo) dc.get("TF_B_TRADE");
        SubscribeVo svo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
        ParamDefinitionVo pdvo = null;
        // Only the first definition is used. An empty list or any lookup error leaves pdvo null,
        // which skips the rule step and goes straight to the business-type lookup.
        try {
            pdvo = ParamDefinitionManager.getInstance().getParamDefinitionVoList("SWITCH_INFO")
                    .get(0);
        } catch (Exception e) {

        }
        String value = null;
        if (pdvo != null) {
            VariableMap vars = new VariableMap();
            putParamFromVo(t, vars, "TAB_");
            vars.put("TABSVC_SERIAL_NUMBER", serial_number);
            if ("2".equals(pdvo.getTrans_type())) {
                ExpressionEvaluator evaluator = new ExpressionEvaluator(false);
                Object result = null;
                try {
                    // An evaluation error leaves result null, and that null is still turned into a
                    // string by FunctionAssist below.
                    result = evaluator.evaluate(pdvo.ft, vars);
                } catch (Exception e) {
                }
                value = new FunctionAssist().toString(result);
            }
            if ("3".equals(pdvo.getTrans_type())) {
                BML bml = new BML();
                String class_name = pdvo.escp_id;
                // The escape implementation is loaded by the class name held in escp_id. Its
                // errors are swallowed, and the value is then whatever the named buffer holds at
                // index 0.
                CommonEscape ce = (CommonEscape) ClassLoaderCache.getObjectByName(class_name);
                try {
                    ce.escape(bml, pdvo, dc, vars);
                } catch (Exception e) {

                }
                value = bml.Bget(pdvo.getBuffer_name(), 0);
            }
            // When the rule gives nothing usable, the office table is tried before the split
            // below. If it also has no entry, control falls through, and "-1_-1" then splits into
            // {"-1","-1"} and is returned as is.
            if (!StringTools.isValid(value) || "-1_-1".equals(value)) {// 如果无法匹配
                MofficeVo mv = MofficeManager.getInstance().getMo(serial_number);// 在局向表中查询
                if (mv != null) {
                    s[0] = mv.getSwitch_id();
                    s[1] = mv.getSwitch_type_code();
                    return s;
                }
            }
        }
        // Only a value with exactly two underscore-separated parts is accepted. For example,
        // "301_5" gives {"301","5"}, while "301", "301_" (trailing empty part dropped by split)
        // and "a_b_c" fall through to the business-type lookup.
        if (value != null) {
            String temp[] = value.split("_");
            if (temp != null && temp.length == 2) {
                s[0] = temp[0];
                s[1] = temp[1];
                return s;
            }
        }

        String switch_id = "";
        String switch_type_code = "";

        // Business type "3" takes the switch id from the number segment's rsrv_str1 rather than
        // from an office record.
        if ("3".equals(svo.getBusiness_type())) {// 按号段查询
            NumberSegmentVo numsv = MofficeManager.getInstance().getNums(serial_number);
            if (numsv != null) {
                switch_id = numsv.getRsrv_str1();
                switch_type_code = numsv.getSwitch_type_code();
            }
        } else if (!"1".equals(svo.getBusiness_type())) {// 业务类型为1时不查询局向
            MofficeVo mv = MofficeManager.getInstance().getMo(serial_number);
            if (mv != null) {
                switch_id = mv.getSwitch_id();
                switch_type_code = mv.getSwitch_type_code();
            }
        }
        // Each part passes through StringTools.nvl with "-1" as the default, so a part left
        // unresolved, such as under business type "1", is reported with that marker.
        s[0] = StringTools.nvl(switch_id, "-1");
        s[1] = StringTools.nvl(switch_type_code, "-1");
        return s;
    }

    /**
     * Builds a CommonParam per user id and publishes the map under COMMON_PARAM. The trade's own
     * user is filled first: switch data from getSwitch, IMSI from getImsi, address fields,
     * broadband account and the master-account flag. Then each row in SVC_LIST and RES_LIST gets
     * switch and IMSI data, reusing the user's map entry when one exists, or resolving it and
     * adding it otherwise. The map goes into dc before those loops, so entries added there are
     * visible through COMMON_PARAM as well.
     */
    public static void prepareCommonParam(DataContext dc) throws Exception {
        TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");

        SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");

        Map<Long, CommonParam> newmap = new HashMap<Long, CommonParam>();

        // 订单类型143需要使用资源中的新号码获取switch信息
        if ("143".equals(subsvo.getSubscribe_type())) {
            String newnumber = getSerialNumber(dc, subsvo.getUser_id(), subsvo, subsvo.getSerial_number());
            subsvo.setSerial_number(newnumber);
        }

        String[] switchinfo = getSwitch(dc, subsvo.getSerial_number());
        String imsi = getImsi(dc, tradeVo, tradeVo.getUser_id());// 主用户
        String area_id_list_a = null;
        String area_id_list_b = null;
        String install_addr_code = null;
        String install_addr = null;
        String old_install_addr_code = null;
        String old_install_addr = null;

        // The first manual row takes precedence for all address fields. The old address values are
        // filled only from this source; the widenet and telephone branches leave them null.
        List<ManualVo> tradeManuallist = (List<ManualVo>) dc.get("MANUAL_LIST");
        
        if (tradeManuallist != null && tradeManuallist.size() > 0) {
        	area_id_list_a = tradeManuallist.get(0).getArea_id_list_a();
        	area_id_list_b = tradeManuallist.get(0).getArea_id_list_b();
        	install_addr_code = tradeManuallist.get(0).getInstall_addr_code();
        	install_addr = tradeManuallist.get(0).getInstall_addr();
        	old_install_addr_code = tradeManuallist.get(0).getOld_install_addr_code();
        	old_install_addr = tradeManuallist.get(0).getOld_install_addr();
        }else {
        	List<UserWidenetVo> userwidenetlist = (List<UserWidenetVo>) dc.get("LIST_TF_F_USER_WIDENET");

            List<UserTelephoneVo> usertelephonelist = (List<UserTelephoneVo>) dc.get("LIST_TF_F_USER_TELEPHONE");

            // Broadband rows are preferred over fixed-line rows. The telephone list is consulted
            // only when the widenet list is null or empty. In each list only the first row for the
            // trade's user that is valid now is used.
            if (userwidenetlist != null && userwidenetlist.size() > 0) {// 宽带用户,读取当前有效的安装地址信息
                for (Iterator iter = userwidenetlist.iterator(); iter.hasNext();) {
                    UserWidenetVo uvo = (UserWidenetVo) iter.next();
                    long user_id = uvo.getUser_id();
                    Timestamp start_date = uvo.getStart_date();
                    Timestamp end_date = uvo.getEnd_date();
                    // The current time comes from the database clock on every row. The comparisons
                    // are strict, so a row whose start or end equals that instant is not treated
                    // as valid.
                    Timestamp now = new Timestamp(DBCacheManager.getSysdateDirect());
                    if (user_id == tradeVo.getUser_id() && now.after(start_date) && now.before(end_date)) {

                        DBBean dbBean = (DBBean) dc.get("DBBEAN_SEL");
                        String type = "W";
                        // Business type "2" reads area codes with the fixed-line ("T") statement
                        // even for a broadband row. Other business types use the broadband ("W")
                        // statement.
                        if ("2".equals(subsvo.getBusiness_type())) {
                            type = "T";
                        }
                        // 获取区域地址列表
                        area_id_list_a = getAreaIdList(Long.toString(uvo.getStand_address_code()), "A", dbBean, type);
                        area_id_list_b = getAreaIdList(Long.toString(uvo.getStand_address_code()), "B", dbBean, type);
                        install_addr_code = Long.toString(uvo.getStand_address_code());
                        install_addr = uvo.getDetail_address();
                        break;
                    }
                }
            } else if (usertelephonelist != null && usertelephonelist.size() > 0) {// 固话用户
                for (Iterator iter = usertelephonelist.iterator(); iter.hasNext();) {
                    UserTelephoneVo uvo = (UserTelephoneVo) iter.next();
                    long user_id = uvo.getUser_id();
                    Timestamp start_date = uvo.getStart_date();
                    Timestamp end_date = uvo.getEnd_date();
                    Timestamp now = new Timestamp(DBCacheManager.getSysdateDirect());
                    if (user_id == tradeVo.getUser_id() && now.after(start_date) && now.before(end_date)) {

                        DBBean dbBean = (DBBean) dc.get("DBBEAN_SEL");
                        // 获取区域地址列表
                        area_id_list_a = getAreaIdList(Long.toString(uvo.getStand_address_code()), "A", dbBean, "T");
                        area_id_list_b = getAreaIdList(Long.toString(uvo.getStand_address_code()), "B", dbBean, "T");
                        install_addr_code = Long.toString(uvo.getStand_address_code());
                        install_addr = uvo.getDetail_address();
                        break;
                    }
                }
            }
        }

        // The main user's entry is keyed by the trade's user id. The SVC and RES loops below reuse
        // it for any row carrying the same user id instead of resolving it again.
        CommonParam newcp = new CommonParam(tradeVo.getUser_id(), subsvo.getSerial_number(), switchinfo[0],
                switchinfo[1], imsi);
        newcp.area_id_list_a = area_id_list_a;
        newcp.area_id_list_b = area_id_list_b;
        newcp.install_addr_code = install_addr_code;
        newcp.install_addr = install_addr;
        newcp.old_install_addr_code = old_install_addr_code;
        newcp.old_install_addr = old_install_addr;

        // 设置宽带账号
        if (StringTools.isValid(tradeVo.getSerial_number())) {
            newcp.wacctno = tradeVo.getSerial_number().startsWith("KD_") ? tradeVo.getSerial_number()
                    .substring(3) : tradeVo.getSerial_number();
        } else {
            newcp.wacctno = "";
        }
        // 省份编码为290时从宽带账户信息中读取宽带账号
        if ("290".equals(CommonTools.getProvinceCode())) {
            List<TradeWidenetActVo> tradeWidenetActlist = (List<TradeWidenetActVo>) dc.get("LIST_TF_B_TRADE_WIDENET_ACT");
            List<UserWidenetActVo> userWidenetActlist = (List<UserWidenetActVo>) dc.get("LIST_TF_F_USER_WIDENET_ACT");
            if (tradeWidenetActlist != null && tradeWidenetActlist.size() > 0) {// 根据台账获取宽带账号
                for (Iterator iter = tradeWidenetActlist.iterator(); iter.hasNext();) {
                    TradeWidenetActVo tvo = (TradeWidenetActVo) iter.next();
                    long user_id = tvo.getUser_id();
                    Timestamp start_date = tvo.getStart_date();
                    Timestamp end_date = tvo.getEnd_date();
                    Timestamp now = new Timestamp(DBCacheManager.getSysdateDirect());
                    if (user_id == tradeVo.getUser_id() && now.after(start_date) && now.before(end_date)) {
                        newcp.wacctno = StringTools.isValid(tvo.getRsrv_str2()) ? tvo.getRsrv_str2() : tvo
                                .getAcct_id();
                        break;
                    }
                }
            } else if (userWidenetActlist != null && userWidenetActlist.size() > 0) {// 根据用户信息表获取宽带用户账号信息
                for (Iterator iter = userWidenetActlist.iterator(); iter.hasNext();) {
                    UserWidenetActVo uvo = (UserWidenetActVo) iter.next();
                    long user_id = uvo.getUser_id();
                    Timestamp start_date = uvo.getStart_date();
                    Timestamp end_date = uvo.getEnd_date();
                    Timestamp now = new Timestamp(DBCacheManager.getSysdateDirect());
                    if (user_id == tradeVo.getUser_id() && now.after(start_date) && now.before(end_date)) {
                        newcp.wacctno = StringTools.isValid(uvo.getRsrv_str2()) ? uvo.getRsrv_str2() : uvo.getAcct_id();
                        break;
                    }
                }
            }
        }
        // 如果上述逻辑未能获取到宽带账号，则使用用户的serial_number
        if (!StringTools.isValid(newcp.wacctno)) {
            newcp.wacctno = tradeVo.getSerial_number();
        }
        // 设置主副账号标志，1代表主账号，0代表副账号
        String isMasterAcct = "1";
        String roleCodeB = "1";
        List<TradeRelationVo> traderelationist = (List<TradeRelationVo>) dc.get("LIST_TF_B_TRADE_RELATION");
        List<RelationUUVo> userrelationlist = (List<RelationUUVo>) dc.get("LIST_TF_F_RELATION_UU");
        // Trade relations are checked first. User relations are consulted only when the trade
        // relation list is null or empty, not when it merely lacks a matching row.
        if (traderelationist != null && traderelationist.size() > 0) {
            for (TradeRelationVo rvo : traderelationist) {
                if (!"77".equals(rvo.getRelation_type_code()) && !"78".equals(rvo.getRelation_type_code())) {
                    continue;
                } else if (tradeVo.getUser_id() != rvo.getUser_id_b()) {
                    continue;
                } else {
                    roleCodeB = rvo.getRole_code_b();
                    break;
                }
            }
        } else if (userrelationlist != null && userrelationlist.size() > 0) {
            for (RelationUUVo uvo : userrelationlist) {
                if (!"77".equals(uvo.getRelation_type_code()) && !"78".equals(uvo.getRelation_type_code())) {
                    continue;
                }
                if (tradeVo.getUser_id() != uvo.getUser_id_b()) {
                    continue;
                } else {
                    roleCodeB = uvo.getRole_code_b();
                    break;
                }
            }
        }
        if ("1".equals(roleCodeB)) {
            isMasterAcct = "1";
        } else if ("2".equals(roleCodeB)) {
            isMasterAcct = "0";
        }
        newcp.main_wacct_tag = isMasterAcct;
        newmap.put(tradeVo.getUser_id(), newcp);

        dc.put("COMMON_PARAM", newmap);

        // Services of users other than the trade's user get their own switch lookup by the service
        // row's serial number. The result is cached in newmap, so a second row for the same user
        // reuses it.
        List<SvcVo> tradeSvcInfolist = (List<SvcVo>) dc.get("SVC_LIST");
        if (tradeSvcInfolist != null && tradeSvcInfolist.size() > 0) {
            for (SvcVo svcvo : tradeSvcInfolist) {
                if (newmap.get(svcvo.getUser_id()) == null) {
                    String[] switchinfo1 = getSwitch(dc, svcvo.getSerial_number());
                    String imsi1 = null;
                    // An IMSI already on the service row wins over the resource-based lookup.
                    if (StringTools.isValid(svcvo.getImsi())) {
                        imsi1 = svcvo.getImsi();
                    } else {
                        imsi1 = getImsi(dc, tradeVo, svcvo.getUser_id());
                    }
                    CommonParam newcp1 = new CommonParam(svcvo.getUser_id(), svcvo.getSerial_number(), switchinfo1[0],
                            switchinfo1[1], imsi1);
                    newmap.put(svcvo.getUser_id(), newcp1);
                    svcvo.setSwitch_id(switchinfo1[0]);
                    svcvo.setSwitch_type_code(switchinfo1[1]);
                    svcvo.setImsi(imsi1);
                } else {
                    svcvo.setSwitch_id(newmap.get(svcvo.getUser_id()).switch_id);
                    svcvo.setSwitch_type_code(newmap.get(svcvo.getUser_id()).switch_type_code);
                    if (!StringTools.isValid(svcvo.getImsi())) {
                        svcvo.setImsi(newmap.get(svcvo.getUser_id()).imsi);
                    }
                }
            }
        }

        // Resource rows follow the same cache-or-resolve scheme, except that a new user's IMSI is
        // always looked up and never taken from the row.
        List<ResourceVo> tradeResourcelist = (List<ResourceVo>) dc.get("RES_LIST");
        if (tradeResourcelist != null && tradeResourcelist.size() > 0) {
            for (ResourceVo resvo : tradeResourcelist) {
                if (newmap.get(resvo.getUser_id()) == null) {
                    String[] switchinfo1 = getSwitch(dc, resvo.getSerial_number());
                    String imsi1 = getImsi(dc, tradeVo, resvo.getUser_id());
                    CommonParam newcp1 = new CommonParam(resvo.getUser_id(), resvo.getSerial_number(), switchinfo1[0],
                            switchinfo1[1], imsi1);
                    newmap.put(resvo.getUser_id(), newcp1);
                    resvo.setSwitch_id(switchinfo1[0]);
                    resvo.setSwitch_type_code(switchinfo1[1]);
                    resvo.setImsi(imsi1);
                } else {
                    resvo.setSwitch_id(newmap.get(resvo.getUser_id()).switch_id);
                    resvo.setSwitch_type_code(newmap.get(resvo.getUser_id()).switch_type_code);
                    resvo.setImsi(newmap.get(resvo.getUser_id()).imsi);
                }
            }
        }
    }

    /**
     * Finds the IMSI for user_id, trying several sources in turn. It first scans the trade
     * resources three times: added IMSI rows (res type "1", modify "0") unless the trade type is
     * 640, then deleted rows under province "898" for trade types 503/409, then deleted rows under
     * province "290" for 503/506. A later pass that matches overwrites an earlier one. If still
     * empty, it tries the currently valid user-resource row, then the user-resource row with the
     * latest end date, then rsrv_str4 for trade type 573 on the trade's own user, and finally "0".
     */
    public static String getImsi(DataContext dc, TradeVo tradeVo, long user_id) {
        String imsi = null;
        List<TradeResourceVo> reslist = (List<TradeResourceVo>) dc.get("LIST_TF_B_TRADE_RES");

        if (reslist != null && reslist.size() > 0) {
            // First pass: the first added IMSI resource for this user in the trade's resource
            // list.
            for (Iterator iter = reslist.iterator(); iter.hasNext();) {
                TradeResourceVo resvo = (TradeResourceVo) iter.next();
                // 先取台账中新增的IMSI资源（业务类型640除外）

                if (!resvo.getRes_type_code().equals("1") || !resvo.getModify_tag().equals("0")
                        || tradeVo.getTrade_type_code() == 640) {
                    continue;
                } else if (resvo.getUser_id() != user_id) {
                    continue;
                } else {
                    imsi = resvo.getImsi();
                    break;
                }
            }
        }

        // Second pass runs even if the first found a value, so a matching deleted IMSI under
        // province "898" replaces it.
        if (reslist != null && reslist.size() > 0) {
            for (Iterator iter = reslist.iterator(); iter.hasNext();) {
                TradeResourceVo resvo = (TradeResourceVo) iter.next();

                // 省份编码898下，业务类型503/409取删除的IMSI资源
                if (!resvo.getRes_type_code().equals("1") || !resvo.getModify_tag().equals("1")) {
                    continue;
                } else if (tradeVo.getTrade_type_code() != 503 && tradeVo.getTrade_type_code() != 409) {
                    continue;
                } else if (resvo.getUser_id() != user_id) {
                    continue;
                } else if (!CommonTools.getProvinceCode().equals("898")){
                	continue;
                } else {
                    imsi = resvo.getImsi();
                    break;
                }
            }
        }
        // Third pass, same shape as the second, for province "290" and trade types 503 or 506.
        if (reslist != null && reslist.size() > 0) {
            for (Iterator iter = reslist.iterator(); iter.hasNext();) {
                TradeResourceVo resvo = (TradeResourceVo) iter.next();
                // 省份编码290下，业务类型503/506取删除的IMSI资源
                if (!resvo.getRes_type_code().equals("1") || !resvo.getModify_tag().equals("1")) {
                    continue;
                } else if (tradeVo.getTrade_type_code() != 503 && tradeVo.getTrade_type_code() != 506) {
                    continue;
                } else if (resvo.getUser_id() != user_id) {
                    continue;
                } else if (!CommonTools.getProvinceCode().equals("290")) {
                    continue;
                } else {
                    imsi = resvo.getImsi();
                    break;
                }
            }
        }
        // 如果上面没有找到，则到F表中去查找当前有效的IMSI
        if (!StringTools.isValid(imsi)) {
        	// Validity here is judged against TimeProcessor's current timestamp, with strict
        	// bounds on both ends.
        	Timestamp today = TimeProcessor.getCurrentTimestamp();
            List<UserResVo> freslist = (List<UserResVo>) dc.get("LIST_TF_F_USER_RES");
            // Only IMSI rows (res type "1") for the same user are considered. The first one whose
            // interval contains today is taken.
            if (freslist != null && freslist.size() > 0) {
                for (Iterator iter = freslist.iterator(); iter.hasNext();) {
                    UserResVo fresvo = (UserResVo) iter.next();
                    if (!fresvo.getRes_type_code().equals("1")) {
                        continue;
                    }
                    if (fresvo.getUser_id() != user_id) {
                        continue;
                    }
                    if ( today.after(fresvo.getStart_date()) && today.before(fresvo.getEnd_date())) {

                        imsi = fresvo.getImsi();
                        break;
                    }
                }
            }
        }
        // 仍未找到时，取F表中结束时间最晚的IMSI
        if (!StringTools.isValid(imsi)) {
            List<UserResVo> freslist = (List<UserResVo>) dc.get("LIST_TF_F_USER_RES");
            if (freslist != null && freslist.size() > 0) {
                // Rows are keyed by Timestamp.toString, whose year-first text sorts in time order,
                // so lastKey is the latest end date. Two rows with the same end date share a key,
                // and the later index overwrites the earlier one.
                TreeMap<String, Integer> tm = new TreeMap<String, Integer>();
                for (int i = 0; i < freslist.size(); i++) {
                    if (freslist.get(i).getRes_type_code().equals("1") && freslist.get(i).getUser_id() == user_id) {
                        tm.put(freslist.get(i).getEnd_date().toString(), i);
                    }
                }
                // An empty map means the user has no IMSI row at all, which leaves imsi empty for
                // the checks below.
                if (tm.size() > 0) {
                    int index = tm.get(tm.lastKey());
                    imsi = freslist.get(index).getImsi();
                }
            }
        }
        // Trade type 573 falls back to rsrv_str4 only when the lookup is for the trade's own user,
        // not for service or resource users.
        if (!StringTools.isValid(imsi) && tradeVo.getTrade_type_code() == 573 && tradeVo.getUser_id() == user_id) {// 业务类型573时取台账的rsrv_str4
            imsi = tradeVo.getRsrv_str4();
        }
        // "0" is returned instead of null or empty, so callers always receive some value to store.
        if (!StringTools.isValid(imsi)) {
            imsi = "0";
        }
        return imsi;
    }

    /**
     * Maps a trade onto a new subscription row. It copies identifying fields, sets status, retry,
     * result and flow fields to initial values, and derives deal_seq, partition, execution month,
     * priority and business type.
     */
    public static SubscribeVo prepareTrade2Subs(TradeVo vo) throws Exception {

        SubscribeVo subsvo = new SubscribeVo();

        subsvo.setSubscribe_id(Long.toString(vo.getTrade_id()));

        String intftag = vo.getIntf_tag();
        String dealseq = "";
        String start = "01";
        // The interface tag picks the deal_seq letter: "0" gives "A01", "1" gives "B01", "2" gives
        // "C01", and any other value leaves deal_seq empty.
        if (intftag.equals("0"))
        {
            dealseq = "A".concat(start);
        } else if (intftag.equals("1"))
        {
            dealseq = "B".concat(start);
        } else if (intftag.equals("2"))
        {
            dealseq = "C".concat(start);
        }

        subsvo.setDeal_seq(dealseq);
        // The partition is the user id modulo 10000, so user 1234567890 lands in partition 7890.
        // deleteUniqueInfos uses the same formula in its query condition.
        subsvo.setUser_partition((int) (vo.getUser_id() % 10000));
        // Characters 4 and 5 of the formatted exec time are read as the month number.
        int month = Integer.parseInt(TimeProcessor.formatDateYMDHMS(vo.getExec_time().toString()).substring(4, 6));
        subsvo.setExec_month(month);
        subsvo.setIntf_tag(vo.getIntf_tag());
        subsvo.setStatus("0");
        subsvo.setDb_src(vo.getDb_src());
        subsvo.setEparchy_code(vo.getEparchy_code());
        subsvo.setNet_type_code(vo.getNet_type_code());
        subsvo.setBrand_code(vo.getBrand_code());
        String subscribe_type = Integer.toString(vo.getTrade_type_code());
        subsvo.setSubscribe_type(subscribe_type);
        String productid = Integer.toString(vo.getProduct_id());
        subsvo.setProd_spec_id(productid);
        subsvo.setIn_mode_code(vo.getIn_mode_code());
        subsvo.setUser_id(vo.getUser_id());
        subsvo.setSerial_number(vo.getSerial_number());
        subsvo.setOrder_id(vo.getOrder_id());
        // 先调用优先级规则表的判断逻辑
        String priority = null;
        VariableMap vars = new VariableMap();
        try {
            putParamFromVo(vo, vars, "");
        } catch (Exception e) {

        }
        // The priority rule is looked up with the trade's unprefixed fields as variables. An empty
        // result keeps the trade's own priority, and a result that cannot be parsed as an integer
        // gives 10.
        priority = ConvertManager.getInstance().convert("NGPF_PRIORITY", "suibiantian", vars);
        if (!StringTools.isValid(priority)) {
            subsvo.setPriority(vo.getPriority());
        } else {
            int p = 10;
            try {
                p = Integer.parseInt(priority);
            } catch (Exception e) {

            }
            subsvo.setPriority(p);
        }
        // 调用业务类别规则表的判断逻辑
        String business_type = "0";
        // The business-type rule is keyed by the trade type code. An empty result stores "0",
        // which getSwitch treats as "use the office table".
        business_type = ConvertManager.getInstance().convert("BUSINESS_TYPE", subscribe_type, vars);
        if (StringTools.isValid(business_type)) {
            subsvo.setBusiness_type(business_type);
        } else {
            subsvo.setBusiness_type("0");
        }

        // Cancel, schedule and data-type tags default to "0" when the trade leaves them null.
        // These tags later feed the flow match keys in matchTemplate.
        subsvo.setRetry(0);
        subsvo.setExec_time(vo.getExec_time());
        subsvo.setBatch_tag(vo.getBatch_tag());
        subsvo.setCancel_tag(StringTools.nvl(vo.getCancel_tag(), "0"));
        subsvo.setSchedule_tag(StringTools.nvl(vo.getSchedule_tag(), "0"));
        subsvo.setData_type(StringTools.nvl(vo.getData_type(), "0"));
        subsvo.setLine_num(vo.getLine_num());
        subsvo.setBatch_id(vo.getBatch_id());
        subsvo.setBatch_count(vo.getBatch_count());
        subsvo.setResult_tag("0");
        subsvo.setNeed_rspcrm("1");

        subsvo.setTrade_eparchy_code(vo.getTrade_eparchy_code());
        subsvo.setTrade_depart_id(vo.getTrade_depart_id());
        subsvo.setTrade_staff_id(vo.getTrade_staff_id());
        subsvo.setTrade_city_code(vo.getTrade_city_code());

        subsvo.setTrade_accept_date(vo.getAccept_date());
        subsvo.setPf_wait(vo.getPf_wait());
        subsvo.setAccept_month(vo.getAccept_month());
        subsvo.setCust_name(vo.getCust_name());
        subsvo.setFlow_state("0");

        // The broadband account starts as the raw serial number. The genNewSubsVo variants copy it
        // from their source subscription instead.
        subsvo.setWacctno(vo.getSerial_number());// 设置为宽带账号

        return subsvo;
    }

    /**
     * Builds an extra subscription for a split service row from a fresh mapping of the trade.
     * deal_seq keeps the first letter of the source subscription and appends dealseq padded with
     * "0" to two characters by StringTools.addSingleStr. With tag true the execution time and
     * month come from the service's start time, and otherwise from its end time.
     */
    public static SubscribeVo genNewSubsVo(int dealseq, TradeVo tradeVo, SubscribeVo subsvo, SvcVo svcvo, boolean tag)
            throws Exception {
        SubscribeVo newSubsVo = prepareTrade2Subs(tradeVo);
        newSubsVo.setDeal_seq(subsvo.getDeal_seq().substring(0, 1)
                .concat(StringTools.addSingleStr(Integer.toString(dealseq), "0", 2, true)));

        if (tag) {
            int month = Integer.parseInt(TimeProcessor.formatDateYMDHMS(svcvo.getStart_time().toString()).substring(4,
                    6));
            newSubsVo.setExec_month(month);
            newSubsVo.setExec_time(svcvo.getStart_time());
        } else {
            int month = Integer.parseInt(TimeProcessor.formatDateYMDHMS(svcvo.getEnd_time().toString()).substring(4, 6));
            newSubsVo.setExec_month(month);
            newSubsVo.setExec_time(svcvo.getEnd_time());
        }
        // Split subscriptions carry "N/A" as relation id and the source subscription's account,
        // overriding what prepareTrade2Subs set.
        newSubsVo.setRelation_id("N/A");
        newSubsVo.setWacctno(subsvo.getWacctno());
        return newSubsVo;
    }

    /**
     * Same construction as the service variant, but timed by a resource row's start or end.
     */
    public static SubscribeVo genNewSubsVo(int dealseq, TradeVo tradeVo, SubscribeVo subsvo, ResourceVo svcvo,
            boolean tag) throws Exception {
        SubscribeVo newSubsVo = prepareTrade2Subs(tradeVo);
        newSubsVo.setDeal_seq(subsvo.getDeal_seq().substring(0, 1)
                .concat(StringTools.addSingleStr(Integer.toString(dealseq), "0", 2, true)));

        if (tag) {
            int month = Integer.parseInt(TimeProcessor.formatDateYMDHMS(svcvo.getStart_time().toString()).substring(4,
                    6));
            newSubsVo.setExec_month(month);
            newSubsVo.setExec_time(svcvo.getStart_time());
        } else {
            int month = Integer.parseInt(TimeProcessor.formatDateYMDHMS(svcvo.getEnd_time().toString()).substring(4, 6));
            newSubsVo.setExec_month(month);
            newSubsVo.setExec_time(svcvo.getEnd_time());
        }
        newSubsVo.setRelation_id("N/A");
        newSubsVo.setWacctno(subsvo.getWacctno());
        return newSubsVo;
    }

    /**
     * Manual variant: besides building the subscription, it rewrites the manual row's own deal_seq
     * to the new value, so both rows share the same deal_seq.
     */
    public static SubscribeVo genNewSubsVo(int dealseq, TradeVo tradeVo, SubscribeVo subsvo, ManualVo mvo, boolean tag)
            throws Exception {
        SubscribeVo newSubsVo = prepareTrade2Subs(tradeVo);
        newSubsVo.setDeal_seq(subsvo.getDeal_seq().substring(0, 1)
                .concat(StringTools.addSingleStr(Integer.toString(dealseq), "0", 2, true)));
        mvo.setDeal_seq(subsvo.getDeal_seq().substring(0, 1)
                .concat(StringTools.addSingleStr(Integer.toString(dealseq), "0", 2, true)));
        if (tag) {
            int month = Integer.parseInt(TimeProcessor.formatDateYMDHMS(mvo.getStart_time().toString()).substring(4, 6));
            newSubsVo.setExec_month(month);
            newSubsVo.setExec_time(mvo.getStart_time());
        } else {
            int month = Integer.parseInt(TimeProcessor.formatDateYMDHMS(mvo.getEnd_time().toString()).substring(4, 6));
            newSubsVo.setExec_month(month);
            newSubsVo.setExec_time(mvo.getEnd_time());
        }
        newSubsVo.setRelation_id("N/A");
        newSubsVo.setWacctno(subsvo.getWacctno());
        return newSubsVo;
    }

    /**
     * Clones a service row for a split subscription. It takes a new ibsysid from the
     * SQ_SYS_IBSYSID sequence, builds a deal_seq from the row's own letter plus dealseq, and
     * copies the month from subsvo. When tag is false the clone starts at the original's end time
     * and its end time stays as cloned.
     */
    public static SvcVo genNewSvcVo(int dealseq, SvcVo vo, SubscribeVo subsvo, boolean tag) throws Exception {
        SvcVo newsvcvo = (SvcVo) vo.clone();
        newsvcvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
        newsvcvo.setDeal_seq(vo.getDeal_seq().substring(0, 1)
                .concat(StringTools.addSingleStr(Integer.toString(dealseq), "0", 2, true)));
        newsvcvo.setExec_month(subsvo.getExec_month());
        if (!tag) {
            newsvcvo.setStart_time(vo.getEnd_time());
        }
        return newsvcvo;
    }

    /**
     * Resource counterpart of genNewSvcVo, with the same sequence, deal_seq and tag rules.
     */
    public static ResourceVo genNewResVo(int dealseq, ResourceVo vo, SubscribeVo newSubsVo, boolean tag)
            throws Exception {
        ResourceVo newresvo = (ResourceVo) vo.clone();
        newresvo.setIbsysid(DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
        newresvo.setDeal_seq(vo.getDeal_seq().substring(0, 1)
                .concat(StringTools.addSingleStr(Integer.toString(dealseq), "0", 2, true)));
        newresvo.setExec_month(newSubsVo.getExec_month());
        if (!tag) {
            newresvo.setStart_time(vo.getEnd_time());
        }
        return newresvo;
    }

    /**
     * Builds fresh parameter rows that point at a new service row through its ibsysid and
     * deal_seq, copying tag, seq, value, reserve fields and source type from each input row. The
     * input rows are not modified, and a null or empty list gives an empty list.
     */
    public static List<ParamVo> genParamVoList(List<ParamVo> list, SubscribeVo newSubsVo, SvcVo newSvcVo) {
        List<ParamVo> newlist = new ArrayList<ParamVo>();
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                ParamVo pvo = list.get(j);
                ParamVo newvo = new ParamVo();
                newvo.setIbsysid(newSvcVo.getIbsysid());
                newvo.setDeal_seq(newSvcVo.getDeal_seq());
                newvo.setExec_month(newSubsVo.getExec_month());
                newvo.setTag(pvo.getTag());
                newvo.setSubscribe_id(newSubsVo.getSubscribe_id());
                newvo.setSeq(pvo.getSeq());
                newvo.setParam_value(pvo.getParam_value());
                newvo.setRsrv_str1(pvo.getRsrv_str1());
                newvo.setRsrv_str2(pvo.getRsrv_str2());
                newvo.setFrom_type(pvo.getFrom_type());
                newlist.add(newvo);
            }
        }
        return newlist;
    }

    /**
     * Subscription-level parameter rows use subscribe_id followed by deal_seq as their ibsysid, so
     * id "10001" and deal_seq "A02" give "10001A02". copyInfos and deleteInfos match subscription
     * parameters by this pattern.
     */
    public static List<ParamVo> genParamVoList4Subs(List<ParamVo> list, SubscribeVo newSubsVo) {
        List<ParamVo> newlist = new ArrayList<ParamVo>();
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                ParamVo pvo = list.get(j);
                ParamVo newvo = new ParamVo();
                newvo.setIbsysid(newSubsVo.getSubscribe_id() + newSubsVo.getDeal_seq());
                newvo.setDeal_seq(newSubsVo.getDeal_seq());
                newvo.setExec_month(newSubsVo.getExec_month());
                newvo.setTag(pvo.getTag());
                newvo.setSubscribe_id(newSubsVo.getSubscribe_id());
                newvo.setSeq(pvo.getSeq());
                newvo.setParam_value(pvo.getParam_value());
                newvo.setRsrv_str1(pvo.getRsrv_str1());
                newvo.setRsrv_str2(pvo.getRsrv_str2());
                newvo.setFrom_type(pvo.getFrom_type());
                newlist.add(newvo);
            }
        }
        return newlist;
    }

    /**
     * Resource counterpart of the service variant: the new rows take the resource row's ibsysid
     * and deal_seq.
     */
    public static List<ParamVo> genParamVoList(List<ParamVo> list, SubscribeVo newSubsVo, ResourceVo newResVo) {
        List<ParamVo> newlist = new ArrayList<ParamVo>();
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                ParamVo pvo = list.get(j);
                ParamVo newvo = new ParamVo();
                newvo.setIbsysid(newResVo.getIbsysid());
                newvo.setDeal_seq(newResVo.getDeal_seq());
                newvo.setExec_month(newSubsVo.getExec_month());
                newvo.setTag(pvo.getTag());
                newvo.setSubscribe_id(newSubsVo.getSubscribe_id());
                newvo.setSeq(pvo.getSeq());
                newvo.setParam_value(pvo.getParam_value());
                newvo.setRsrv_str1(pvo.getRsrv_str1());
                newvo.setRsrv_str2(pvo.getRsrv_str2());
                newvo.setFrom_type(pvo.getFrom_type());
                newlist.add(newvo);
            }
        }
        return newlist;
    }

    /**
     * Appends a pair of relation rows with the same relation id. The first subscription gets seq
     * 1, type "0" and its own priority. The second gets seq 2, type "1" and the first one's
     * priority plus one, so priority 5 gives 5 and 6.
     */
    @Deprecated
    public static void genRelationVoList(List<RelationVo> relist, SubscribeVo newSubsVo1, SubscribeVo newSubsVo2,
            String relation_id) {
        RelationVo relationVo1 = new RelationVo();
        relationVo1.setRelation_id(relation_id);
        relationVo1.setExec_month(newSubsVo1.getExec_month());
        relationVo1.setSeq(1);
        relationVo1.setSubscribe_id(newSubsVo1.getSubscribe_id());
        relationVo1.setDeal_seq(newSubsVo1.getDeal_seq());
        relationVo1.setPriority(newSubsVo1.getPriority());
        relationVo1.setRelation_type("0");

        RelationVo relationVo2 = new RelationVo();
        relationVo2.setRelation_id(relation_id);
        relationVo2.setExec_month(newSubsVo2.getExec_month());
        relationVo2.setSeq(2);
        relationVo2.setSubscribe_id(newSubsVo2.getSubscribe_id());
        relationVo2.setDeal_seq(newSubsVo2.getDeal_seq());
        relationVo2.setPriority(newSubsVo1.getPriority() + 1);
        relationVo2.setRelation_type("1");

        relist.add(relationVo1);
        relist.add(relationVo2);
    }

    /**
     * Re-queues an existing order for reprocessing. It reads the subscription rows matching
     * condiBML from the table chosen by tableType and tableTag, then each subscription's service,
     * resource, manual and parameter rows, plus the user service and service-state rows of the
     * trade. A clone of each subscription goes to an update list, and the row itself is rewritten
     * as a new "C" row in the NEED_INSERT_* lists that prepareTradeCancelSql persists. All NEED_*
     * lists must already exist in dc.
     */
    public static void copyInfos(TradeSvcDao dao, BML condiBML, TradeVo tradeVo, DataContext dc, String tableType,
            String tableTag, String cancelTag, String status) throws Exception {
        List<SubscribeVo> needUpdateSubsList = (List<SubscribeVo>) dc.get("NEED_UPDATE_SUBS");
        List<SubscribeVo> needUpdateSubsErrList = (List<SubscribeVo>) dc.get("NEED_UPDATE_SUBS_ERR");
        List<SubscribeVo> needInsertSubsList = (List<SubscribeVo>) dc.get("NEED_INSERT_SUBS");
        List<SvcVo> needInsertSvcList = (List<SvcVo>) dc.get("NEED_INSERT_SVC");
        List<ResourceVo> needInsertResList = (List<ResourceVo>) dc.get("NEED_INSERT_RES");
        List<ManualVo> needInsertManualList = (List<ManualVo>) dc.get("NEED_INSERT_MANUAL");
        List<ParamVo> needInsertParamList = (List<ParamVo>) dc.get("NEED_INSERT_PARAM");
        List<UserStateVo> needInsertUserSvcList = (List<UserStateVo>) dc.get("NEED_INSERT_USERSVC");
        List<UserSvcStateVo> needInsertUserSvcStateList = (List<UserSvcStateVo>) dc.get("NEED_INSERT_USERSVCSTATE");
        String substablename = TradeAssist.getSubsTableName(tableType, tableTag);
        String svctablename = TradeAssist.getSvcTableName(tableType, tableTag);
        String restablename = TradeAssist.getResTableName(tableType, tableTag);
        String manualtablename = TradeAssist.getManualTableName(tableType, tableTag);
        String paramtablename = TradeAssist.getParamTableName(tableType, tableTag);
        String usersvc = "";
        String usersvcstate = "";
        // User-service tables follow tableTag only. A tag other than the three shown leaves both
        // names empty.
        if (tableTag.equals("TABLE_TYPE_NOW")) {
            usersvc = "TF_F_USER_SVC";
            usersvcstate = "TF_F_USER_SVCSTATE";
        } else if (tableTag.equals("TABLE_TYPE_HIS")) {
            usersvc = "TF_FH_USER_SVC";
            usersvcstate = "TF_FH_USER_SVCSTATE";
        } else if (tableTag.equals("TABLE_TYPE_ERR")) {
            usersvc = "TF_F_USER_SVC_ERR";
            usersvcstate = "TF_F_USER_SVCSTATE_ERR";
        }
        // condiBML first selects subscriptions. It then gains trade_id and per-subscription
        // deal_seq and exec_month values in place, so the caller's BML carries these fields after
        // this method returns.
        List<SubscribeVo> tempSubsList = dao.select(substablename, null, condiBML, null, null, SubscribeVo.class);
        List<SvcVo> tempSvcList = new ArrayList<SvcVo>();
        List<ResourceVo> tempResList = new ArrayList<ResourceVo>();
        List<ManualVo> tempManualList = new ArrayList<ManualVo>();
        List<ParamVo> tempParamList = new ArrayList<ParamVo>();

        List<UserStateVo> tempUserSvcList = new ArrayList<UserStateVo>();
        List<UserSvcStateVo> tempUserSvcStateList = new ArrayList<UserSvcStateVo>();
        if (tempSubsList != null && tempSubsList.size() > 0) {
            // Child rows are read only when at least one subscription exists. Bchg at index 0
            // overwrites deal_seq and exec_month on each loop pass, so each subscription's
            // children are fetched with its own values.
            condiBML.Bchg("trade_id", 0, tradeVo.getTrade_id());
            tempUserSvcList.addAll(dao.select(usersvc, null, condiBML, null, null, UserStateVo.class));
            tempUserSvcStateList.addAll(dao.select(usersvcstate, null, condiBML, null, null, UserSvcStateVo.class));

            for (SubscribeVo vo : tempSubsList) {
                condiBML.Bchg("deal_seq", 0, vo.getDeal_seq());
                condiBML.Bchg("exec_month", 0, vo.getExec_month());

                tempSvcList.addAll(dao.select(svctablename, null, condiBML, null, null, SvcVo.class));
                tempResList.addAll(dao.select(restablename, null, condiBML, null, null, ResourceVo.class));
                tempManualList.addAll(dao.select(manualtablename, null, condiBML, null, null, ManualVo.class));
                tempParamList.addAll(dao.select(paramtablename, null, condiBML, null, null, ParamVo.class));

            }

        }
        // Every new row gets the month of the trade's execution time, not the month of the row it
        // was copied from.
        int exec_month = Integer.parseInt(TimeProcessor.formatDateYMDHMS(tradeVo.getExec_time().toString())
                .substring(4, 6));
        if (tempSubsList != null && tempSubsList.size() > 0) {
            for (SubscribeVo vo : tempSubsList) {
                // The clone keeps the old values for the update list, and vo is then turned into
                // the new row. Both go out in the same call.
                SubscribeVo oldvo = (SubscribeVo) vo.clone();
                String olddealseq = vo.getDeal_seq();// 原订单的deal_seq，用于匹配下属的服务、资源、工单和参数

                if (status != null) {
                    oldvo.setStatus(status);
                }
                // Rows read from the history set are only copied. No update is queued for the old
                // row.
                if (tableTag.equals("TABLE_TYPE_ERR")) {
                    needUpdateSubsErrList.add(oldvo);
                } else if (tableTag.equals("TABLE_TYPE_NOW")) {
                    needUpdateSubsList.add(oldvo);
                }

                // The new row is reset to status "0" with the caller's cancel tag and interface
                // tag "2". Its deal_seq letter becomes "C" to match, so "A02" turns into "C02".
                // The row id is cleared and order id, exec time and accept date are refreshed.
                vo.setStatus("0");
                vo.setCancel_tag(cancelTag);
                vo.setIntf_tag("2");
                vo.setDeal_seq("C".concat(vo.getDeal_seq().substring(1)));
                vo.setExec_month(exec_month);
                vo.setExec_time(tradeVo.getExec_time());
                vo.setAccept_date(new Timestamp(DBCacheManager.getSysdateDirect()));
                vo.setRowid(null);// 清空ROWID
                vo.setOrder_id(tradeVo.getOrder_id());
                // A subscription still on the placeholder flow "Quick_Empty" is matched to a real
                // flow before its flow type is read below.
                if ("Quick_Empty".equals(vo.getFlow_id())){
                    TradeAssist.matchTemplate(vo, dc);
                }
                FlowMatchManager fmm = FlowMatchManager.getInstance();
                String flowType = fmm.getFlowType(vo.getFlow_id());
                // For an "L" flow that already has an instance, the old row is marked node "1",
                // flow "0", cancel "1". If both node states of the new row are "1", they reset to
                // "0" and the instance id is dropped. Other flows get fresh node states built by
                // padding an empty string with "0" to the old state's length, and a null or empty
                // state stays null.
                if ("L".equals(flowType) && StringTools.isValid(vo.getFlow_instance_id())) {
                    if ("1".equals(vo.getNext_node_state()) && "1".equals(vo.getNode_state())){
                        vo.setNode_state("0");
                        vo.setNext_node_state("0");
                        vo.setFlow_instance_id(null);
                    }
                    vo.setFlow_state("0");
                    oldvo.setNode_state("1");
                    oldvo.setFlow_state("0");
                    oldvo.setCancel_tag("1");
                } else {
                    String orig_node_state = vo.getNode_state();
                    String new_node_state = null;
                    if (orig_node_state != null && !"".equals(orig_node_state)) {
                        new_node_state = StringTools.addSingleStr("", "0", orig_node_state.length(), false);
                    }
                    vo.setNode_state(new_node_state);
                    vo.setNext_node_state(new_node_state);
                }
                // A REDO action overrides the caller's cancel tag with "6".
                if ("REDO".equals(tradeVo.getExec_action())) {
                    vo.setCancel_tag("6");
                }
                needInsertSubsList.add(vo);

                // 从ParamVo集合中取出属于该订单的参数信息，
                // 复制到需要插入的列表中
                if (tempParamList != null && tempParamList.size() > 0) {
                    // Subscription-level parameters match subscribe_id plus the old deal_seq. They
                    // are renamed to subscribe_id plus "C" plus the rest of the new deal_seq, so
                    // "10001A02" becomes "10001C02". The ParamVo objects are changed in place and
                    // queued.
                    for (ParamVo pvo : tempParamList) {
                        String ibsysid = pvo.getIbsysid();
                        String subsid = vo.getSubscribe_id() + olddealseq;
                        if (ibsysid.equals(subsid)) {
                            pvo.setIbsysid(vo.getSubscribe_id().concat("C").concat(vo.getDeal_seq().substring(1)));
                            pvo.setExec_month(exec_month);
                            pvo.setDeal_seq("C".concat(pvo.getDeal_seq().substring(1)));
                            needInsertParamList.add(pvo);
                        }
                    }
                }

                // 从SvcVo集合中取出对应deal_seq的服务信息，复制到需要插入的列表中
                if (tempSvcList != null && tempSvcList.size() > 0) {
                    // Services belonging to this subscription get a new ibsysid from the sequence.
                    // Their parameters are then repointed from the old ibsysid to the new one.
                    for (SvcVo svo : tempSvcList) {
                        if (!svo.getDeal_seq().equals(olddealseq)) {
                            continue;
                        }
                        // The old ibsysid is saved before being overwritten because it is the only
                        // link to this row's parameter rows.
                        String oldIbsysid = svo.getIbsysid();
                        String newIbsysid = DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8);
                        svo.setIbsysid(newIbsysid);
                        svo.setExec_month(exec_month);
                        svo.setDeal_seq("C".concat(svo.getDeal_seq().substring(1)));
                        needInsertSvcList.add(svo);
                        // 从ParamVo集合中取出符合ibsysid的参数信息，
                        // 复制到需要插入的列表中
                        if (tempParamList != null && tempParamList.size() > 0) {
                            for (ParamVo pvo : tempParamList) {
                                if (pvo.getIbsysid().equals(oldIbsysid)) {
                                    pvo.setIbsysid(newIbsysid);
                                    pvo.setExec_month(exec_month);
                                    pvo.setDeal_seq("C".concat(pvo.getDeal_seq().substring(1)));
                                    needInsertParamList.add(pvo);
                                }
                            }
                        }
                    }
                }

                // 从ResourceVo集合中取出对应deal_seq的资源信息，
                // 复制到需要插入的列表中
                if (tempResList != null && tempResList.size() > 0) {
                    // Same renumbering for resource rows and their parameters.
                    for (ResourceVo rvo : tempResList) {
                        if (!rvo.getDeal_seq().equals(olddealseq)) {
                            continue;
                        }
                        String oldIbsysid = rvo.getIbsysid();
                        String newIbsysid = DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8);
                        rvo.setIbsysid(newIbsysid);
                        rvo.setExec_month(exec_month);
                        rvo.setDeal_seq("C".concat(rvo.getDeal_seq().substring(1)));
                        needInsertResList.add(rvo);
                        // 从ParamVo集合中取出符合ibsysid的参数信息，
                        // 复制到需要插入的列表中
                        if (tempParamList != null && tempParamList.size() > 0) {
                            for (ParamVo pvo : tempParamList) {
                                if (pvo.getIbsysid().equals(oldIbsysid)) {
                                    pvo.setIbsysid(newIbsysid);
                                    pvo.setExec_month(exec_month);
                                    pvo.setDeal_seq("C".concat(pvo.getDeal_seq().substring(1)));
                                    needInsertParamList.add(pvo);
                                }
                            }
                        }
                    }
                }

                // 从ManualVo集合中取出对应deal_seq的工单信息，
                // 复制到需要插入的列表中
                if (tempManualList != null && tempManualList.size() > 0) {
                    // Same renumbering for manual work-order rows and their parameters.
                    for (ManualVo mvo : tempManualList) {
                        if (!mvo.getDeal_seq().equals(olddealseq)) {
                            continue;
                        }
                        String oldIbsysid = mvo.getIbsysid();
                        String newIbsysid = DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8);
                        mvo.setIbsysid(newIbsysid);
                        mvo.setExec_month(exec_month);
                        mvo.setDeal_seq("C".concat(mvo.getDeal_seq().substring(1)));
                        needInsertManualList.add(mvo);
                        // 从ParamVo集合中取出符合ibsysid的参数信息，
                        // 复制到需要插入的列表中
                        if (tempParamList != null && tempParamList.size() > 0) {
                            for (ParamVo pvo : tempParamList) {
                                if (pvo.getIbsysid().equals(oldIbsysid)) {
                                    pvo.setIbsysid(newIbsysid);
                                    pvo.setExec_month(exec_month);
                                    pvo.setDeal_seq("C".concat(pvo.getDeal_seq().substring(1)));
                                    needInsertParamList.add(pvo);
                                }
                            }
                        }
                    }
                }

            }
            // User service and service-state rows are queued once per call, after all
            // subscriptions, with interface tag "2" and the trade's execution month.
            if (tempUserSvcList != null && tempUserSvcList.size() > 0) {
                for (UserStateVo usvo : tempUserSvcList) {
                    usvo.setIntf_tag("2");
                    usvo.setAccept_month(exec_month);
                    needInsertUserSvcList.add(usvo);
                }
            }
            if (tempUserSvcStateList != null && tempUserSvcStateList.size() > 0) {
                for (UserSvcStateVo ussvo : tempUserSvcStateList) {
                    ussvo.setIntf_tag("2");
                    ussvo.setAccept_month(exec_month);
                    needInsertUserSvcStateList.add(ussvo);
                }
            }
        }
    }

    /**
     * Collects an order's existing rows into removal lists. It builds its own condition from trade
     * id and accept month, selects subscriptions, then selects parameter, service and resource
     * rows. Each subscription, the services and resources sharing its deal_seq, and the parameters
     * linked by ibsysid are added to the lists read from dc, picking the error variant when
     * tableTag is "TABLE_TYPE_ERR".
     */
    @Deprecated
    public static void deleteInfos(TradeSvcDao dao, BML condiBML, TradeVo tradeVo, DataContext dc, String tableType,
            String tableTag) throws Exception {
        List<SubscribeVo> needDeleteSubsList = (List<SubscribeVo>) dc.get("NEED_UPDATE_SUBS");
        List<SubscribeVo> needDeleteSubsErrList = (List<SubscribeVo>) dc.get("NEED_UPDATE_SUBS_ERR");
        List<SvcVo> needDeleteSvcList = (List<SvcVo>) dc.get("NEED_INSERT_SVC");
        List<SvcVo> needDeleteSvcErrList = (List<SvcVo>) dc.get("NEED_INSERT_SVC");
        List<ResourceVo> needDeleteResList = (List<ResourceVo>) dc.get("NEED_INSERT_RES");
        List<ResourceVo> needDeleteResErrList = (List<ResourceVo>) dc.get("NEED_INSERT_RES");
        List<ParamVo> needDeleteParamList = (List<ParamVo>) dc.get("NEED_INSERT_PARAM");
        List<ParamVo> needDeleteParamErrList = (List<ParamVo>) dc.get("NEED_INSERT_PARAM");
        String substablename = TradeAssist.getSubsTableName(tableType, tableTag);
        String svctablename = TradeAssist.getSvcTableName(tableType, tableTag);
        String restablename = TradeAssist.getResTableName(tableType, tableTag);
        String paramtablename = TradeAssist.getParamTableName(tableType, tableTag);
        boolean isErr = false;
        if (tableTag.equals("TABLE_TYPE_ERR")) {
            isErr = true;
        }
        // The parameter is replaced by a new BML, so the caller's condition object is neither used
        // nor modified here.
        condiBML = new BML();
        condiBML.Bchg("subscribe_id", 0, tradeVo.getTrade_id() + "");
        condiBML.Bchg("accept_month", 0, tradeVo.getAccept_month());

        List<SubscribeVo> tempSubsList = dao.select(substablename, null, condiBML, null, null, SubscribeVo.class);
        condiBML.BdeleteField("intf_tag");
        List<ParamVo> tempParamList = dao.select(paramtablename, null, condiBML, null, null, ParamVo.class);
        List<SvcVo> tempSvcList = dao.select(svctablename, null, condiBML, null, null, SvcVo.class);
        List<ResourceVo> tempResList = dao.select(restablename, null, condiBML, null, null, ResourceVo.class);
        if (tempSubsList != null && tempSubsList.size() > 0) {
            for (SubscribeVo vo : tempSubsList) {
                if (isErr) {
                    needDeleteSubsErrList.add(vo);
                } else {
                    needDeleteSubsList.add(vo);
                }
                // 从ParamVo集合中取出属于该订单的参数信息，加入待删除列表
                if (tempParamList != null && tempParamList.size() > 0) {
                    for (ParamVo pvo : tempParamList) {
                        String ibsysid = pvo.getIbsysid();
                        // Subscription-level parameters are recognised by the subscribe_id plus
                        // deal_seq pattern that genParamVoList4Subs produces.
                        String subsid = vo.getSubscribe_id() + vo.getDeal_seq();
                        if (ibsysid.equals(subsid)) {
                            if (isErr) {
                                needDeleteParamErrList.add(pvo);
                            } else {
                                needDeleteParamList.add(pvo);
                            }
                        }
                    }
                }

                if (tempSvcList != null && tempSvcList.size() > 0) {
                    for (SvcVo svo : tempSvcList) {
                        if (!svo.getDeal_seq().equals(vo.getDeal_seq())) {
                            continue;
                        }
                        if (isErr) {
                            needDeleteSvcErrList.add(svo);
                        } else {
                            needDeleteSvcList.add(svo);
                        }
                        String oldIbsysid = svo.getIbsysid();
                        if (tempParamList != null && tempParamList.size() > 0) {
                            for (ParamVo pvo : tempParamList) {
                                if (pvo.getIbsysid().equals(oldIbsysid)) {

                                    if (isErr) {
                                        needDeleteParamErrList.add(pvo);
                                    } else {
                                        needDeleteParamList.add(pvo);
                                    }

                                }
                            }
                        }
                    }
                }

                if (tempResList != null && tempResList.size() > 0) {
                    for (ResourceVo rvo : tempResList) {
                        if (!rvo.getDeal_seq().equals(vo.getDeal_seq())) {
                            continue;
                        }
                        if (isErr) {
                            needDeleteResErrList.add(rvo);
                        } else {
                            needDeleteResList.add(rvo);
                        }
                        String oldIbsysid = rvo.getIbsysid();
                        if (tempParamList != null && tempParamList.size() > 0) {
                            for (ParamVo pvo : tempParamList) {
                                if (pvo.getIbsysid().equals(oldIbsysid)) {
                                    if (isErr) {
                                        needDeleteParamErrList.add(pvo);
                                    } else {
                                        needDeleteParamList.add(pvo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces rows that an earlier run of the same trades wrote. For each trade context it
     * selects the old subscriptions in the set named by TABLETYPE and carries their cancel tag
     * and, unless the order is flagged BBOSS_SPEC_TAG, their node and flow state onto the new rows
     * with the same deal_seq. It then deletes the old rows from all six tables of that set. The
     * work is committed once at the end, so an exception partway leaves the commit unissued.
     */
    public static void deleteUniqueInfos(DataContext dc, List<DataContext> dclist, TradeSvcDao dao) throws Exception {
        String tabletype = (String) dc.get("TABLETYPE");

        String substablename = "TI_C_SUBSCRIBE";

        if ("1".equals(tabletype)) {
            substablename = "TI_C_SUBSCRIBE_GREEN";
        } else if ("2".equals(tabletype)) {
            substablename = "TI_C_SUBSCRIBE_LPF";
        }
        for (DataContext newdc : dclist) {
            TradeVo vo = (TradeVo) newdc.get("TF_B_TRADE");
            // delete 表要使用的条件
            BML condi = new BML();
            condi.Bchg("subscribe_id", 0, vo.getTrade_id() + "");
            condi.Bchg("intf_tag", 0, vo.getIntf_tag());
            // The partition uses the same user id modulo 10000 formula as prepareTrade2Subs, so
            // the condition finds rows that method produced.
            condi.Bchg("user_partition", 0, (int) (vo.getUser_id() % 10000));
            condi.Bchg("trade_id", 0, vo.getTrade_id());
            condi.Bchg("accept_month", 0, vo.getAccept_month());

            List<SubscribeVo> origlist = dao.select(substablename, null, condi, null, null, SubscribeVo.class);
            if (origlist != null && origlist.size() > 0) {
                List<SubscribeVo> newlist = (List<SubscribeVo>) newdc.get("SUBS_LIST");

                if (newlist != null && newlist.size() > 0) {
                    // 根据原订单的cancel_tag设置新订单的cancel_tag
                    for (SubscribeVo origvo : origlist) {
                        for (SubscribeVo newvo : newlist) {
                            if (origvo.getDeal_seq().equals(newvo.getDeal_seq())) {
                                String oldCancleTag = origvo.getCancel_tag();
                                String newCancleTag = newvo.getCancel_tag();
                                // Cancel tag "0" on the old row becomes "5" on the new one and "2"
                                // becomes "6". Any other old tag keeps the new row's own value.
                                if ("0".equals(oldCancleTag)) {
                                    newCancleTag = "5";
                                }
                                if ("2".equals(oldCancleTag)) {
                                    newCancleTag = "6";
                                }

                                newvo.setCancel_tag(newCancleTag);

                                // BBOSS特殊订单不沿用原订单的节点状态
                                String tag = (String) dc.get("BBOSS_SPEC_TAG");
                                // The flag is read from the outer context, where preparePkgInfo
                                // sets it for order type 4600 with app type "C" or "M". When set,
                                // only the cancel tag is carried over.
                                if ("BBOSS_SPEC_TAG".equals(tag)) {
                                    break;
                                }

                                // 沿用原订单的节点状态和流程实例
                                newvo.setNode_state(origvo.getNode_state());
                                newvo.setNext_node_state(origvo.getNext_node_state());
                                newvo.setFlow_instance_id(origvo.getFlow_instance_id());
                                break;
                            }
                        }
                    }
                }

                // 从ti_c_subscribe/svc/resource/manual/param/relation(及green/lpf)中删除原订单的记录
                BML condiBml = new BML();
                // One condition object is reused. Bchg at index 0 replaces the four values for
                // each old subscription before its deletes run.
                for (SubscribeVo origvo : origlist) {
                    condiBml.Bchg("subscribe_id", 0, origvo.getSubscribe_id());
                    condiBml.Bchg("deal_seq", 0, origvo.getDeal_seq());
                    condiBml.Bchg("exec_month", 0, origvo.getExec_month());
                    condiBml.Bchg("intf_tag", 0, origvo.getIntf_tag());
                    // When TABLETYPE is absent the select above uses TI_C_SUBSCRIBE, but none of
                    // these branches matches, so no rows are deleted.
                    if ("0".equals(tabletype)) {
                        dao.delete("TI_C_SUBSCRIBE", null, origvo);
                        dao.delete("TI_C_SVC", condiBml);
                        dao.delete("TI_C_RESOURCE", condiBml);
                        dao.delete("TI_C_MANUAL", condiBml);
                        dao.delete("TI_C_PARAM", condiBml);
                        dao.delete("TI_C_RELATION", condiBml);
                    } else if ("1".equals(tabletype)) {
                        dao.delete("TI_C_SUBSCRIBE_GREEN", null, origvo);
                        dao.delete("TI_C_SVC_GREEN", condiBml);
                        dao.delete("TI_C_RESOURCE_GREEN", condiBml);
                        dao.delete("TI_C_MANUAL_GREEN", condiBml);
                        dao.delete("TI_C_PARAM_GREEN", condiBml);
                        dao.delete("TI_C_RELATION_GREEN", condiBml);
                    } else if ("2".equals(tabletype)) {
                        dao.delete("TI_C_SUBSCRIBE_LPF", null, origvo);
                        dao.delete("TI_C_SVC_LPF", condiBml);
                        dao.delete("TI_C_RESOURCE_LPF", condiBml);
                        dao.delete("TI_C_MANUAL_LPF", condiBml);
                        dao.delete("TI_C_PARAM_LPF", condiBml);
                        dao.delete("TI_C_RELATION_LPF", condiBml);
                    }
                }
            }

            // 删除TF_F_USER_SVC
            // 删除TF_F_USER_SVCSTATE
            if ("2".equals(vo.getIntf_tag())) {
                // The user-service tables are cleared with the full trade condition built above,
                // and only when the trade's interface tag is "2".
                dao.delete("TF_F_USER_SVC", condi);
                dao.delete("TF_F_USER_SVCSTATE", condi);
            }
        }

        dao.commit();
    }

    /**
     * Returns the trades to process together with vo. A missing relation type is written back onto
     * vo as "0". Type "0" gives a list holding only vo. Type "2" gives null, because such a trade
     * is handled with its main trade. Type "1" loads all trades of the order and keeps those with
     * status "0" or "1". Any other type gives an empty list. A level above zero enables debug
     * logging through the logger passed in.
     */
    public static List<TradeVo> getRelationTradeList(TradeVo vo, String debuginfo, DBBean dbBeanSel, int level,
            Logger logger) throws Exception {

        List<TradeVo> relationTradeList = new ArrayList<TradeVo>();

        if (!StringTools.isValid(vo.getRelation_type())) {
            vo.setRelation_type("0");
        }
        if (vo.getRelation_type().equals("2")) {
            if (level > 0) {
                logger.debug(debuginfo + " 副关联订单在主关联订单通道处理 ");
            }
            // A null list makes prepareRelationTradeList throw, so callers must handle this case
            // before calling it.
            relationTradeList = null;
        } else if (vo.getRelation_type().equals("0")) {
            if (level > 0) {
                logger.debug(debuginfo + " 无关联订单 ");
            }
            relationTradeList.add(vo);
        } else if (vo.getRelation_type().equals("1")) {
            if (level > 0) {
                logger.debug(debuginfo + " 主关联订单 ");
            }
            List<TradeVo> tempTradeList = new ArrayList<TradeVo>();
            TradeSvcDao dao = new TradeSvcDao(dbBeanSel);
            dao.setAutoClean(false);
            // The main trade itself appears in this list only if the query returns it and its
            // status passes the filter below.
            relationTradeList = dao.selectTradeListByOrderId(vo);
            if (relationTradeList != null && relationTradeList.size() > 0) {
                for (TradeVo tvo : relationTradeList) {
                    // Only status "0" or "1" passes, so trades in any other status are left out of
                    // the group.
                    if (!("0".equals(tvo.getStatus()) || "1".equals(tvo.getStatus()))) {
                        continue;
                    }
                    tempTradeList.add(tvo);
                }
            }
            if (tempTradeList != null && tempTradeList.size() > 0) {
                for (TradeVo tempvo : tempTradeList) {
                    if (tempvo.getTrade_id() != vo.getTrade_id() && level > 0) {
                        logger.debug("[TradeDealProcessor] tradeid=" + tempvo.getTrade_id() + " intftag="
                                + tempvo.getIntf_tag() + "  副关联订单");
                    }
                }
            }
            return tempTradeList;
        }
        return relationTradeList;
    }

    /**
     * Turns related trades into subscriptions and relation links and stores them under
     * LIST_TI_C_SUBSCRIBE and LIST_TI_C_RELATION. A single trade, or several with only one
     * distinct priority, gives relation id "N/A" everywhere and no relation rows. A null or empty
     * list throws.
     */
    public static void prepareRelationTradeList(List<TradeVo> relationTradeList, DataContext dc) throws Exception {
        if (relationTradeList != null && relationTradeList.size() >= 1) {
            List<SubscribeVo> subslist = new ArrayList<SubscribeVo>();
            List<RelationVo> relist = new ArrayList<RelationVo>();
            if (relationTradeList.size() == 1) {
                SubscribeVo vo = TradeAssist.prepareTrade2Subs(relationTradeList.get(0));
                vo.setRelation_id("N/A");
                subslist.add(vo);
            } else {
                for (int i = 0; i < relationTradeList.size(); i++) {
                    SubscribeVo vo = TradeAssist.prepareTrade2Subs(relationTradeList.get(i));
                    subslist.add(vo);
                }

                // 统计订单中不同优先级的数量
                Map<Integer, SubscribeVo> priMap = new TreeMap<Integer, SubscribeVo>();
                for (SubscribeVo svo : subslist) {
                    priMap.put(svo.getPriority(), svo);
                }

                if (priMap.size() <= 1) { // 如果优先级唯一，所有的RelationID修改为N/A。
                    for (SubscribeVo svo : subslist) {
                        svo.setRelation_id("N/A");
                    }
                } else { // 否则执行逻辑处理
                    // The first subscription anchors the relation: it gets relation row seq 1 with
                    // type "0" and keeps "N/A" itself. Each later one gets a type "1" row with the
                    // next seq. It takes the relation id only if its priority is greater than the
                    // anchor's. For example, priorities [5,7,5] give the second the id and leave
                    // the third at "N/A".
                    SubscribeVo vo = subslist.get(0); // 第一笔订单
                    int seq = 1; // 关联序号

                    RelationVo firstRelationVo = new RelationVo();
                    // The relation id is a fresh formatted value from the SQ_SYS_IBSYSID sequence,
                    // shared by all relation rows of this group.
                    String firstRelationId = DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8); // 关联编码
                    firstRelationVo.setRelation_id(firstRelationId);
                    firstRelationVo.setExec_month(vo.getExec_month());
                    firstRelationVo.setSeq(seq);
                    firstRelationVo.setSubscribe_id(vo.getSubscribe_id());
                    firstRelationVo.setDeal_seq(vo.getDeal_seq());
                    firstRelationVo.setPriority(vo.getPriority());
                    firstRelationVo.setRelation_type("0");

                    vo.setRelation_id("N/A");

                    relist.add(firstRelationVo);

                    for (int i = 1; i < subslist.size(); i++) {
                        seq++;
                        SubscribeVo vo1 = subslist.get(i);
                        if (vo1.getPriority() > vo.getPriority()) {
                            vo1.setRelation_id(firstRelationId);
                        } else {
                            vo1.setRelation_id("N/A");
                        }

                        RelationVo relationVo = new RelationVo();
                        relationVo.setRelation_id(firstRelationId);
                        relationVo.setExec_month(vo1.getExec_month());
                        relationVo.setSeq(seq);
                        relationVo.setSubscribe_id(vo1.getSubscribe_id());
                        relationVo.setDeal_seq(vo1.getDeal_seq());
                        relationVo.setPriority(vo1.getPriority());
                        relationVo.setRelation_type("1");

                        relist.add(relationVo);
                    }
                }

            }
            dc.put("LIST_TI_C_SUBSCRIBE", subslist);
            dc.put("LIST_TI_C_RELATION", relist);
        } else {
            throw new Exception("关联订单列表为空");
        }
    }

    /**
     * Sets package data for BBOSS handling from the order row of the first trade. Order type 4600
     * with more than one trade gets BBOSS_PKG_SUM set to the trade count and a fresh sequence
     * value as BBOSS_PKG_SEQ. Trade types listed in PKG_INFO, PKG_INFO_TJ or PKG_INFO_HNAN instead
     * read the sequence from ATTR_VALUE of the configured query, and a later list overwrites an
     * earlier one. The list must hold at least one trade, and nothing is set if the order row is
     * missing.
     */
    public static void preparePkgInfo(List<TradeVo> relationTradeList, DataContext dc, DBBean dbBeanSel)
            throws Exception {
        TradeVo vo = relationTradeList.get(0);
        long order_id = vo.getOrder_id();
        int accept_month = vo.getAccept_month();
        String intf_tag = vo.getIntf_tag();
        String trade_type_code = Integer.toString(vo.getTrade_type_code());
        BaseDao dao = new BaseDao(dbBeanSel);
        dao.setAutoClean(false);
        BML con = new BML();
        con.Bchg("order_id", 0, Long.valueOf(order_id));
        con.Bchg("accept_month", 0, Integer.valueOf(accept_month));
        con.Bchg("intf_tag", 0, intf_tag);
        List<OrderVo> orderList = dao.select("TF_B_ORDER", null, con, null, null, OrderVo.class);
        if (orderList != null && orderList.size() > 0) {
            String order_type_code = null;
            try {
                // A failure converting the order type leaves it null, which skips every order-type
                // check below.
                order_type_code = Integer.toString(orderList.get(0).getOrder_type_code());
            } catch (Exception e) {
            }
            String app_type = orderList.get(0).getApp_type();
            if (order_type_code != null && order_type_code.equals("4600") && relationTradeList.size() > 1) {
                dc.put("BBOSS_PKG_SUM", String.valueOf(relationTradeList.size()));
                dc.put("BBOSS_PKG_SEQ", DBCacheManager.nextFormatVal1Direct("SQ_SYS_IBSYSID", 8));
            }
            // 配置的业务类型从台账专线属性中读取包序列号
            String tradecodes = ConfigManager.getParamValueDirect("PKG_INFO", "TRADE_TYPEC_CODE");
            // The configured value is a ";"-separated list of trade type codes, so "10;11" matches
            // trade type 10 or 11. The loop stops at the first match.
            String[] codes = tradecodes.split(";");
            for (String code : codes) {
                if (trade_type_code.equals(code)) {
                    dc.put("BBOSS_PKG_SUM", String.valueOf(relationTradeList.size()));
                    BML param = new BML();
                    param.Bchg("TRADE_ID", 0, Long.valueOf(vo.getTrade_id()));
                    param.Bchg("ACCEPT_MONTH", 0, Integer.valueOf(vo.getAccept_month()));
                    param.Bchg("INTF_TAG", 0, vo.getIntf_tag());
                    BML bml = dao.queryBML("TF_B_TRADE_DATALINE_ATTR", "selectSerialnoByTradeId", param);
                    dc.put("BBOSS_PKG_SEQ", bml.Bget("ATTR_VALUE", 0));
                    break;
                }
            }
            String tradecodes4tj = ConfigManager.getParamValueDirect("PKG_INFO_TJ", "TRADE_TYPEC_CODE");
            String[] codes4tj = tradecodes4tj.split(";");
            for (String code : codes4tj) {
                if (trade_type_code.equals(code)) {
                    dc.put("BBOSS_PKG_SUM", String.valueOf(relationTradeList.size()));
                    BML param = new BML();
                    param.Bchg("TRADE_ID", 0, Long.valueOf(vo.getTrade_id()));
                    param.Bchg("ACCEPT_MONTH", 0, Integer.valueOf(vo.getAccept_month()));
                    param.Bchg("INTF_TAG", 0, vo.getIntf_tag());
                    BML bml = dao.queryBML("TF_B_TRADE", "selectSerialnoByTradeId4TJ", param);
                    dc.put("BBOSS_PKG_SEQ", bml.Bget("ATTR_VALUE", 0));
                    break;
                }
            }
            String tradecodes4hn = ConfigManager.getParamValueDirect("PKG_INFO_HNAN", "TRADE_TYPEC_CODE");
            String[] codes4hn = tradecodes4hn.split(";");
            for (String code : codes4hn) {
                if (trade_type_code.equals(code)) {
                    dc.put("BBOSS_PKG_SUM", String.valueOf(relationTradeList.size()));
                    BML param = new BML();
                    param.Bchg("TRADE_ID", 0, Long.valueOf(vo.getTrade_id()));
                    param.Bchg("ACCEPT_MONTH", 0, Integer.valueOf(vo.getAccept_month()));
                    param.Bchg("INTF_TAG", 0, vo.getIntf_tag());
                    BML bml = dao.queryBML("TF_B_TRADE_ATTR", "selectSerialnoByTradeId4Hnan", param);
                    dc.put("BBOSS_PKG_SEQ", bml.Bget("ATTR_VALUE", 0));
                    break;
                }
            }
            // This flag makes deleteUniqueInfos keep the new rows' own node state instead of
            // copying the old ones.
            if ("4600".equals(order_type_code) && ("C".equals(app_type) || "M".equals(app_type))) {
                dc.put("BBOSS_SPEC_TAG", "BBOSS_SPEC_TAG");
            }
        }
    }

    /**
     * Persists a newly processed group. Each trade is marked status "4" with exec_desc "SUCCESS"
     * and its target_subs set to the table set. Its subscription, service, resource, manual and
     * parameter lists are inserted into that set. The group's relation list from the outer context
     * is inserted once at the end. A summary of trade ids and row counts goes to RESULT_INFO.
     */
    public static void prepareTradeNormalSql(DataContext dc, List<DataContext> dclist, TradeSvcDao dao, long begin1)
            throws Exception {
        String tabletype = (String) dc.get("TABLETYPE");
        if (!StringTools.isValid(tabletype)) {
            tabletype = "0";
        }
        StringBuffer sb = new StringBuffer();
        for (DataContext newdc : dclist) {
            // Each list size is read for the summary, so each trade context must hold all five
            // lists, even if empty.
            sb.append(" trade_id=" + ((TradeVo) newdc.get("TF_B_TRADE")).getTrade_id());
            TradeVo tradevo = (TradeVo) newdc.get("TF_B_TRADE");
            tradevo.setStatus("4");
            tradevo.setExec_desc("SUCCESS");
            // Remark holds elapsed milliseconds since begin1, so a group started 1500 ms earlier
            // stores "1500". Secondary trades of relation type "2" store "0".
            if ("2".equals(tradevo.getRelation_type())) {
                tradevo.setRemark("0");
            } else {
                tradevo.setRemark((System.currentTimeMillis() - begin1) + "");
            }
            if (tabletype.equals("0")) {
                tradevo.setTarget_subs("0");
            } else if (tabletype.equals("1")) {
                tradevo.setTarget_subs("1");
            } else if (tabletype.equals("2")) {
                tradevo.setTarget_subs("2");
            }
            dao.updateTradeByTradeId(tradevo);
            if (tabletype.equals("0")) {
                dao.insert("TI_C_SUBSCRIBE", (List) newdc.get("SUBS_LIST"));
                dao.insert("TI_C_SVC", (List) newdc.get("SVC_LIST"));
                dao.insert("TI_C_RESOURCE", (List) newdc.get("RES_LIST"));
                dao.insert("TI_C_MANUAL", (List) newdc.get("MANUAL_LIST"));
                dao.insert("TI_C_PARAM", (List) newdc.get("RARAM_LIST"));
                sb.append(" subs=" + ((List) newdc.get("SUBS_LIST")).size());
                sb.append(" svc=" + ((List) newdc.get("SVC_LIST")).size());
                sb.append(" res=" + ((List) newdc.get("RES_LIST")).size());
                sb.append(" manual=" + ((List) newdc.get("MANUAL_LIST")).size());
                sb.append(" param=" + ((List) newdc.get("RARAM_LIST")).size());
            } else if (tabletype.equals("1")) {
                dao.insert("TI_C_SUBSCRIBE_GREEN", (List) newdc.get("SUBS_LIST"));
                dao.insert("TI_C_SVC_GREEN", (List) newdc.get("SVC_LIST"));
                dao.insert("TI_C_RESOURCE_GREEN", (List) newdc.get("RES_LIST"));
                dao.insert("TI_C_MANUAL_GREEN", (List) newdc.get("MANUAL_LIST"));
                dao.insert("TI_C_PARAM_GREEN", (List) newdc.get("RARAM_LIST"));
                sb.append(" subs_green=" + ((List) newdc.get("SUBS_LIST")).size());
                sb.append(" svc_green=" + ((List) newdc.get("SVC_LIST")).size());
                sb.append(" res_green=" + ((List) newdc.get("RES_LIST")).size());
                sb.append(" manual_green=" + ((List) newdc.get("MANUAL_LIST")).size());
                sb.append(" param_green=" + ((List) newdc.get("RARAM_LIST")).size());
            } else if (tabletype.equals("2")) {
                dao.insert("TI_C_SUBSCRIBE_LPF", (List) newdc.get("SUBS_LIST"));
                dao.insert("TI_C_SVC_LPF", (List) newdc.get("SVC_LIST"));
                dao.insert("TI_C_RESOURCE_LPF", (List) newdc.get("RES_LIST"));
                dao.insert("TI_C_MANUAL_LPF", (List) newdc.get("MANUAL_LIST"));
                dao.insert("TI_C_PARAM_LPF", (List) newdc.get("RARAM_LIST"));
                sb.append(" subs_lpf=" + ((List) newdc.get("SUBS_LIST")).size());
                sb.append(" svc_lpf=" + ((List) newdc.get("SVC_LIST")).size());
                sb.append(" res_lpf=" + ((List) newdc.get("RES_LIST")).size());
                sb.append(" manual_lpf=" + ((List) newdc.get("MANUAL_LIST")).size());
                sb.append(" param_lpf=" + ((List) newdc.get("RARAM_LIST")).size());
            }
        }

        // Relation rows belong to the whole group and are inserted once after the loop. Their
        // count is logged only when the list exists.
        if (tabletype.equals("0")) {
            dao.insert("TI_C_RELATION", (List) dc.get("LIST_TI_C_RELATION"));
            if (dc.get("LIST_TI_C_RELATION") != null) {
                sb.append(" relation=" + ((List) dc.get("LIST_TI_C_RELATION")).size());
            }
        } else if (tabletype.equals("1")) {
            dao.insert("TI_C_RELATION_GREEN", (List) dc.get("LIST_TI_C_RELATION"));
            if (dc.get("LIST_TI_C_RELATION") != null) {
                sb.append(" relation_green=" + ((List) dc.get("LIST_TI_C_RELATION")).size());
            }
        } else if (tabletype.equals("2")) {
            dao.insert("TI_C_RELATION_LPF", (List) dc.get("LIST_TI_C_RELATION"));
            if (dc.get("LIST_TI_C_RELATION") != null) {
                sb.append(" relation_lpf=" + ((List) dc.get("LIST_TI_C_RELATION")).size());
            }
        }
        dc.put("RESULT_INFO", sb.toString());
    }

    /**
     * Persists a changed trade group. After the same trade success marking as
     * prepareTradeNormalSql, it updates STATUS on trade and error-trade rows and updates STATUS
     * and RSRV_STR1 on old subscriptions in the error table and in the set named by
     * ORIG_TABLE_TYPE. It then inserts the new lists into the set named by TABLETYPE. Unlike the
     * normal path, target_subs is not changed and no relation rows are inserted.
     */
    public static void prepareTradeChangeSql(DataContext dc, List<DataContext> dclist, TradeSvcDao dao, long begin1)
            throws Exception {
        String tabletype = (String) dc.get("TABLETYPE");
        if (!StringTools.isValid(tabletype)) {
            tabletype = "0";
        }
        StringBuffer sb = new StringBuffer();
        for (DataContext newdc : dclist) {
            sb.append(" TRADE_ID=" + ((TradeVo) newdc.get("TF_B_TRADE")).getTrade_id());
            TradeVo tradevo = (TradeVo) newdc.get("TF_B_TRADE");
            tradevo.setStatus("4");
            tradevo.setExec_desc("SUCCESS");
            if ("2".equals(tradevo.getRelation_type())) {
                tradevo.setRemark("0");
            } else {
                tradevo.setRemark((System.currentTimeMillis() - begin1) + "");
            }
            dao.updateTradeByTradeId(tradevo);

            dao.update("TF_B_TRADE", new String[] { "STATUS" }, null, (List) newdc.get("NEED_UPDATE_TRADE"));
            dao.update("TF_B_TRADE_ERR", new String[] { "STATUS" }, null, (List) newdc.get("NEED_UPDATE_TRADE_ERR"));
            dao.update("TI_C_SUBSCRIBE_ERR", new String[] { "STATUS", "RSRV_STR1" }, null,
                    (List) newdc.get("NEED_UPDATE_SUBS_ERR"));
            sb.append(" update_trade=" + ((List) newdc.get("NEED_UPDATE_TRADE")).size());
            sb.append(" update_trade_err=" + ((List) newdc.get("NEED_UPDATE_TRADE_ERR")).size());
            sb.append(" update_subs_err=" + ((List) newdc.get("NEED_UPDATE_SUBS_ERR")).size());
            // 如果在正常表就改正常表，如果在绿色就修改绿色
            String orig_table_type = (String) newdc.get("ORIG_TABLE_TYPE");
            // The old rows are updated where they were written before, which can be a different
            // set from the one the new rows go to.
            if (!StringTools.isValid(orig_table_type)) {
                orig_table_type = "0";
            }
            if ("0".equals(orig_table_type)) {
                dao.update("TI_C_SUBSCRIBE", new String[] { "STATUS", "RSRV_STR1" }, null,
                        (List) newdc.get("NEED_UPDATE_SUBS"));
                sb.append(" update_subs=" + ((List) newdc.get("NEED_UPDATE_SUBS")).size());
            } else if ("1".equals(orig_table_type)) {
                dao.update("TI_C_SUBSCRIBE_GREEN", new String[] { "STATUS", "RSRV_STR1" }, null,
                        (List) newdc.get("NEED_UPDATE_SUBS"));
                sb.append(" update_subs_green=" + ((List) newdc.get("NEED_UPDATE_SUBS")).size());
            } else if ("2".equals(orig_table_type)) {
                dao.update("TI_C_SUBSCRIBE_LPF", new String[] { "STATUS", "RSRV_STR1" }, null,
                        (List) newdc.get("NEED_UPDATE_SUBS"));
                sb.append(" update_subs_lpf=" + ((List) newdc.get("NEED_UPDATE_SUBS")).size());
            }

            if (tabletype.equals("0")) {
                dao.insert("TI_C_SUBSCRIBE", (List) newdc.get("SUBS_LIST"));
                dao.insert("TI_C_SVC", (List) newdc.get("SVC_LIST"));
                dao.insert("TI_C_RESOURCE", (List) newdc.get("RES_LIST"));
                dao.insert("TI_C_MANUAL", (List) newdc.get("MANUAL_LIST"));
                dao.insert("TI_C_PARAM", (List) newdc.get("RARAM_LIST"));
                sb.append(" insert_subs=" + ((List) newdc.get("SUBS_LIST")).size());
                sb.append(" insert_svc=" + ((List) newdc.get("SVC_LIST")).size());
                sb.append(" insert_res=" + ((List) newdc.get("RES_LIST")).size());
                sb.append(" insert_manual=" + ((List) newdc.get("MANUAL_LIST")).size());
                sb.append(" insert_param=" + ((List) newdc.get("RARAM_LIST")).size());
            } else if (tabletype.equals("1")) {
                dao.insert("TI_C_SUBSCRIBE_GREEN", (List) newdc.get("SUBS_LIST"));
                dao.insert("TI_C_SVC_GREEN", (List) newdc.get("SVC_LIST"));
                dao.insert("TI_C_RESOURCE_GREEN", (List) newdc.get("RES_LIST"));
                dao.insert("TI_C_MANUAL_GREEN", (List) newdc.get("MANUAL_LIST"));
                dao.insert("TI_C_PARAM_GREEN", (List) newdc.get("RARAM_LIST"));
                sb.append(" insert_subs_green=" + ((List) newdc.get("SUBS_LIST")).size());
                sb.append(" insert_svc_gree=" + ((List) newdc.get("SVC_LIST")).size());
                sb.append(" insert_res_green=" + ((List) newdc.get("RES_LIST")).size());
                sb.append(" insert_manual_green=" + ((List) newdc.get("MANUAL_LIST")).size());
                sb.append(" insert_param_green=" + ((List) newdc.get("RARAM_LIST")).size());
            } else if (tabletype.equals("2")) {
                dao.insert("TI_C_SUBSCRIBE_LPF", (List) newdc.get("SUBS_LIST"));
                dao.insert("TI_C_SVC_LPF", (List) newdc.get("SVC_LIST"));
                dao.insert("TI_C_RESOURCE_LPF", (List) newdc.get("RES_LIST"));
                dao.insert("TI_C_MANUAL_LPF", (List) newdc.get("MANUAL_LIST"));
                dao.insert("TI_C_PARAM_LPF", (List) newdc.get("RARAM_LIST"));
                sb.append(" insert_subs_lpf=" + ((List) newdc.get("SUBS_LIST")).size());
                sb.append(" insert_svc_lpf=" + ((List) newdc.get("SVC_LIST")).size());
                sb.append(" insert_res_lpf=" + ((List) newdc.get("RES_LIST")).size());
                sb.append(" insert_manual_lpf=" + ((List) newdc.get("MANUAL_LIST")).size());
                sb.append(" insert_param_lpf=" + ((List) newdc.get("RARAM_LIST")).size());
            }
        }
        dc.put("RESULT_INFO", sb.toString());
    }

    public static void prepareTradeCancelSql(DataContext dc, List<DataContext> dclist, TradeSvcDao dao, long begin1)
            throws Exception {
        // Cancel variant: updates carry CANCEL_TAG and, for the live set, node and flow states as
        // well. The inserted rows come from the NEED_INSERT_* lists that copyInfos fills, not from
        // the lists used by the other two paths.
        String tabletype = (String) dc.get("TABLETYPE");
        if (!StringTools.isValid(tabletype)) {
            tabletype = "0";
        }
        StringBuffer sb = new StringBuffer();
        for (DataContext newdc : dclist) {
            sb.append(" TRADE_ID=" + ((TradeVo) newdc.get("TF_B_TRADE")).getTrade_id());
            TradeVo tradevo = (TradeVo) newdc.get("TF_B_TRADE");
            tradevo.setStatus("4");
            tradevo.setExec_desc("SUCCESS");
            if ("2".equals(tradevo.getRelation_type())) {
                tradevo.setRemark("0");
            } else {
                tradevo.setRemark((System.currentTimeMillis() - begin1) + "");
            }
            dao.updateTradeByTradeId(tradevo);

            // NEED_UPDATE_TRADE and NEED_UPDATE_TRADE_ERR are read from each trade context and
            // must be present there, since their sizes are logged.
            dao.update("TF_B_TRADE", new String[] { "STATUS" }, null, (List) newdc.get("NEED_UPDATE_TRADE"));
            dao.update("TF_B_TRADE_ERR", new String[] { "STATUS" }, null, (List) newdc.get("NEED_UPDATE_TRADE_ERR"));
            dao.update("TI_C_SUBSCRIBE_ERR", new String[] { "STATUS", "CANCEL_TAG" }, null,
                    (List) newdc.get("NEED_UPDATE_SUBS_ERR"));
            sb.append(" update_trade=" + ((List) newdc.get("NEED_UPDATE_TRADE")).size());
            sb.append(" update_trade_err=" + ((List) newdc.get("NEED_UPDATE_TRADE_ERR")).size());
            sb.append(" update_subs_err=" + ((List) newdc.get("NEED_UPDATE_SUBS_ERR")).size());
            // 如果在正常表就改正常表，如果在绿色就修改绿色
            String orig_table_type = (String) newdc.get("ORIG_TABLE_TYPE");
            if (!StringTools.isValid(orig_table_type)) {
                orig_table_type = "0";
            }
            if ("0".equals(orig_table_type)) {
                dao.update("TI_C_SUBSCRIBE", new String[] { "STATUS", "CANCEL_TAG", "NODE_STATE", "FLOW_STATE",
                        "NEXT_NODE_STATE" }, null, (List) newdc.get("NEED_UPDATE_SUBS"));
                sb.append(" update_subs=" + ((List) newdc.get("NEED_UPDATE_SUBS")).size());
            } else if ("1".equals(orig_table_type)) {
                dao.update("TI_C_SUBSCRIBE_GREEN", new String[] { "STATUS", "CANCEL_TAG", "NODE_STATE", "FLOW_STATE",
                        "NEXT_NODE_STATE" }, null, (List) newdc.get("NEED_UPDATE_SUBS"));
                sb.append(" update_subs_green=" + ((List) newdc.get("NEED_UPDATE_SUBS")).size());
            } else if ("2".equals(orig_table_type)) {
                dao.update("TI_C_SUBSCRIBE_LPF", new String[] { "STATUS", "CANCEL_TAG", "NODE_STATE", "FLOW_STATE",
                        "NEXT_NODE_STATE" }, null, (List) newdc.get("NEED_UPDATE_SUBS"));
                sb.append(" update_subs_lpf=" + ((List) newdc.get("NEED_UPDATE_SUBS")).size());
            }

            if (tabletype.equals("0")) {
                dao.insert("TI_C_SUBSCRIBE", (List) newdc.get("NEED_INSERT_SUBS"));
                dao.insert("TI_C_SVC", (List) newdc.get("NEED_INSERT_SVC"));
                dao.insert("TI_C_RESOURCE", (List) newdc.get("NEED_INSERT_RES"));
                dao.insert("TI_C_MANUAL", (List) newdc.get("NEED_INSERT_MANUAL"));
                dao.insert("TI_C_PARAM", (List) newdc.get("NEED_INSERT_PARAM"));
                sb.append(" insert_subs=" + ((List) newdc.get("NEED_INSERT_SUBS")).size());
                sb.append(" insert_svc=" + ((List) newdc.get("NEED_INSERT_SVC")).size());
                sb.append(" insert_res=" + ((List) newdc.get("NEED_INSERT_RES")).size());
                sb.append(" insert_manual=" + ((List) newdc.get("NEED_INSERT_MANUAL")).size());
                sb.append(" insert_param=" + ((List) newdc.get("NEED_INSERT_PARAM")).size());
            } else if (tabletype.equals("1")) {
                dao.insert("TI_C_SUBSCRIBE_GREEN", (List) newdc.get("NEED_INSERT_SUBS"));
                dao.insert("TI_C_SVC_GREEN", (List) newdc.get("NEED_INSERT_SVC"));
                dao.insert("TI_C_RESOURCE_GREEN", (List) newdc.get("NEED_INSERT_RES"));
                dao.insert("TI_C_MANUAL_GREEN", (List) newdc.get("NEED_INSERT_MANUAL"));
                dao.insert("TI_C_PARAM_GREEN", (List) newdc.get("NEED_INSERT_PARAM"));
                sb.append(" insert_subs_green=" + ((List) newdc.get("NEED_INSERT_SUBS")).size());
                sb.append(" insert_svc_gree=" + ((List) newdc.get("NEED_INSERT_SVC")).size());
                sb.append(" insert_res_green=" + ((List) newdc.get("NEED_INSERT_RES")).size());
                sb.append(" insert_manual_green=" + ((List) newdc.get("NEED_INSERT_MANUAL")).size());
                sb.append(" insert_param_green=" + ((List) newdc.get("NEED_INSERT_PARAM")).size());
            } else if (tabletype.equals("2")) {
                dao.insert("TI_C_SUBSCRIBE_LPF", (List) newdc.get("NEED_INSERT_SUBS"));
                dao.insert("TI_C_SVC_LPF", (List) newdc.get("NEED_INSERT_SVC"));
                dao.insert("TI_C_RESOURCE_LPF", (List) newdc.get("NEED_INSERT_RES"));
                dao.insert("TI_C_MANUAL_LPF", (List) newdc.get("NEED_INSERT_MANUAL"));
                dao.insert("TI_C_PARAM_LPF", (List) newdc.get("NEED_INSERT_PARAM"));
                sb.append(" insert_subs_lpf=" + ((List) newdc.get("NEED_INSERT_SUBS")).size());
                sb.append(" insert_svc_lpf=" + ((List) newdc.get("NEED_INSERT_SVC")).size());
                sb.append(" insert_res_lpf=" + ((List) newdc.get("NEED_INSERT_RES")).size());
                sb.append(" insert_manual_lpf=" + ((List) newdc.get("NEED_INSERT_MANUAL")).size());
                sb.append(" insert_param_lpf=" + ((List) newdc.get("NEED_INSERT_PARAM")).size());
            }

            // User-service rows are inserted into the live user tables for every trade, whichever
            // table set is active.
            dao.insert("TF_F_USER_SVC", (List) newdc.get("NEED_INSERT_USERSVC"));
            dao.insert("TF_F_USER_SVCSTATE", (List) newdc.get("NEED_INSERT_USERSVCSTATE"));
            sb.append(" insert_tf_f_user_svc=" + ((List) newdc.get("NEED_INSERT_USERSVC")).size());
            sb.append(" insert_tf_f_user_svcstate=" + ((List) newdc.get("NEED_INSERT_USERSVCSTATE")).size());
        }
        dc.put("RESULT_INFO", sb.toString());
    }

    /**
     * Builds a "/"-separated area code list for an address. Tag "W" or "T" selects the statement,
     * and any other tag, or a missing statement, returns "/". Each result row appends "/" and its
     * AREA_CODE, so codes 11 and 22 give "/11/22", and no rows give the empty string. SQL errors
     * are rethrown after the statement and result set are closed.
     */
    public static String getAreaIdList(String addr_id, String addr_type, DBBean dbBean, String tag)
            throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "";
        if ("W".equals(tag)) {
            sql = SqlManager.getSqlStmtDirect("TF_M_AREA", "SEL_AREA_CODE_LIST");
        } else if ("T".equals(tag)) {
            sql = SqlManager.getSqlStmtDirect("TF_M_AREA", "SEL_AREA_CODE_LIST_T");
        }
        if (!StringTools.isValid(sql)) {
            return "/";
        }
        StringBuffer sb = new StringBuffer();
        try {
            ps = dbBean.getPreparedStatement(sql);
            // The three placeholders take the address type, the address id and the address type
            // again, in that order.
            ps.setString(1, addr_type);
            ps.setString(2, addr_id);
            ps.setString(3, addr_type);
            rs = ps.executeQuery();
            String prefix = "/";
            while (rs.next()) {
                sb.append(prefix).append(rs.getString("AREA_CODE"));
            }
            // Closing and nulling inside the try lets the finally block skip resources that are
            // already closed and only clean up after an error.
            rs.close();
            rs = null;
            ps.close();
            ps = null;
        } catch (SQLException e) {
            throw e;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Derives a service start time from trade attributes by applying the conversion rules named
     * "StartTime_FromTradeAttr_" plus the service's original modify tag. With no rules it returns
     * null. It builds a lookup map of keys of the form "TYPE@value", then scans the rules in order
     * and stops at the first one that yields a date.
     */
    public static Timestamp getStartTimeFromTradeAttr(SvcVo svcvo, Timestamp execTime,
            Map<Long, List<TradeAttrVo>> tradeAttrMap, long final_time) throws Exception {
        List<TradeAttrVo> tradeAttrList = null;
        Timestamp startdate = null;
        List<ConvertVo> list = ConvertManager.getInstance().getConvertVoListByName(
                "StartTime_FromTradeAttr_" + svcvo.getOrig_modify_tag());
        if (list != null && list.size() > 0) {
            // 将所有TradeAttr保存到临时键值对中，可以做优先操作
            Map<String, TradeAttrVo> map = new HashMap<String, TradeAttrVo>();

            TradeAttrVo ttav = null;
            // Attributes are grouped per instance id, the same grouping prepareAttrParam stores
            // under INST_TRADE_ATTR. Only this service's group is used.
            if (tradeAttrMap != null && (tradeAttrList = tradeAttrMap.get(svcvo.getInst_id())) != null
                    && tradeAttrList.size() > 0) {
                for (TradeAttrVo tav : tradeAttrList) {
                    // 尝试查找已存入的同名属性
                    ttav = map.get("AC_EQ@" + tav.getAttr_code());
                    // One attribute per attr code is kept, and only add ("0") or delete ("1") rows
                    // count. An add replaces a stored delete, but not the reverse. Rows [delete,
                    // add] keep the add, and [add, delete] also keep the add.
                    if (ttav != null) {// 如果已经存在，新增优先于删除
                        if ("0".equals(tav.getModify_tag()) && "1".equals(ttav.getModify_tag())) {
                            putTradeAttrMap(map, svcvo, tav);
                        }
                    } else {// 如果不存在，只取新增或删除
                        if ("0".equals(tav.getModify_tag()) || "1".equals(tav.getModify_tag())) {
                            putTradeAttrMap(map, svcvo, tav);
                        }
                    }
                }
            } else {// 只做服务匹配，不带出参数
                // With no attributes, only service and platform keys are registered, with null
                // values. They can satisfy an "exectime" rule but never a "true" rule.
                putTradeAttrMap(map, svcvo);
            }

            // 遍历转换规则
            for (ConvertVo cv : list) {
                // The lookup key is match_type, "@", match_info, so match_type "SV_EQ" with info
                // "1001" looks up "SV_EQ@1001". Rule types that do not end in "EQ", or whose
                // convert_type is not "DR", are skipped.
                if (cv.match_type.endsWith("EQ")) {// 因为是EQ，所以直接按键查找
                    if ("DR".equals(cv.convert_type)) {
                        // && binds tighter than ||. A "true" rule needs a non-null attribute under
                        // the key, while an "exectime" rule needs only the key to be present.
                        if ("true".equalsIgnoreCase(cv.convert_info) && (ttav = map.get(cv.match_type + "@"
                                + cv.match_info)) != null
                                || "exectime".equalsIgnoreCase(cv.convert_info)
                                && map.containsKey(cv.match_type + "@" + cv.match_info)) {
                            if ("true".equalsIgnoreCase(cv.convert_info)) {
                                // A deleted attribute contributes its end date, and any other
                                // attribute its start date.
                                startdate = "1".equals(ttav.getModify_tag()) ? ttav.getEnd_date() : ttav
                                        .getStart_date();
                            } else if ("exectime".equalsIgnoreCase(cv.convert_info)) {
                                // An "exectime" rule returns execTime at once, without the
                                // final_time check below.
                                startdate = execTime;
                                break;
                            }
                            // A date later than final_time aborts with an exception naming the
                            // attribute, instead of returning an unreasonable start time.
                            if (startdate.getTime() > final_time) {
                                throw new Exception("attr_code=" + ttav.getAttr_code() + " modify_tag="
                                        + ttav.getModify_tag()
                                        + ("1".equals(ttav.getModify_tag()) ? " end_date=" : " start_date=")
                                        + startdate + " 服务开通认为不合理，请检查");
                            }
                            break;// 匹配成功，跳出循环
                        }
                    }
                }
            }
        }
        return startdate;
    }

    /**
     * Registers one attribute under five keys: attr code, service id, service plus attr code, and,
     * when the service has a platform code, platform and platform plus attr code. The service and
     * platform keys are overwritten on each call, so they end up holding the last attribute
     * stored.
     */
    private static void putTradeAttrMap(Map<String, TradeAttrVo> map, SvcVo svcvo, TradeAttrVo tav) {
        map.put("AC_EQ@" + tav.getAttr_code(), tav);
        map.put("SV_EQ@" + svcvo.getService_id(), tav);
        map.put("SV_AC_EQ@" + svcvo.getService_id() + "_" + tav.getAttr_code(), tav);
        if (StringTools.isValid(svcvo.getPlat_code())) {
            map.put("PC_EQ@" + svcvo.getPlat_code(), tav);
            map.put("PC_AC_EQ@" + svcvo.getPlat_code() + "_" + tav.getAttr_code(), tav);
        }
    }

    /**
     * Registers only service and platform presence, with null values, for services that have no
     * attributes.
     */
    private static void putTradeAttrMap(Map<String, TradeAttrVo> map, SvcVo svcvo) {
        map.put("SV_EQ@" + svcvo.getService_id(), null);
        if (StringTools.isValid(svcvo.getPlat_code())) {
            map.put("PC_EQ@" + svcvo.getPlat_code(), null);
        }
    }

    /**
     * Computes a service row's start and end times and writes them back onto the row. Delete
     * ("1"): start and end become the later of the row's end time and the trade's exec time, and
     * exceeding final_time throws. Add ("0") and change ("2"): start becomes the later of start
     * time and exec time, and end stays as it is. Any other tag starts at exec time. For example,
     * an add row that starts before the trade executes is moved to the exec time.
     */
    public static BasePair<Timestamp, Timestamp> calculateDate(TradeVo tradeVo, SvcVo svcvo, long final_time,
            Map<Long, List<TradeAttrVo>> tradeAttrMap) throws Exception {
        BasePair<Timestamp, Timestamp> date = new BasePair<Timestamp, Timestamp>();
        Timestamp startdate = null;
        Timestamp enddate = null;

        if ("1".equals(svcvo.getOrig_modify_tag())) {// 如果是删除状态
            startdate = svcvo.getEnd_time();
            if (tradeVo.getExec_time().after(startdate)) {
                startdate = tradeVo.getExec_time();
            }
            // A deleted service gets a zero-length interval at the moment it ends.
            enddate = startdate;// 删除状态下的结束时间与开始时间相同
            if (startdate.getTime() > final_time) {
                throw new Exception("service_id=" + svcvo.getService_id() + " modify_tag="
                        + svcvo.getOrig_modify_tag() + " end_date=" + enddate + " 服务开通认为不合理，请检查");
            }
            svcvo.setStart_time(startdate);
            svcvo.setEnd_time(startdate);
        } else if ("0".equals(svcvo.getOrig_modify_tag())) {// 如果是新增状态
            // 保持原始生效和失效时间，如果生效时间早于执行时间则使用执行时间作为生效时间
            startdate = svcvo.getStart_time();
            if (tradeVo.getExec_time().after(startdate)) {
                startdate = tradeVo.getExec_time();
            }
            enddate = svcvo.getEnd_time();
            svcvo.setStart_time(startdate);
        } else if ("2".equals(svcvo.getOrig_modify_tag())) {// 服务变更
            startdate = svcvo.getStart_time();
            if (tradeVo.getExec_time().after(startdate)) {
                startdate = tradeVo.getExec_time();
            }
            enddate = svcvo.getEnd_time();
            svcvo.setStart_time(startdate);
        } else {
            startdate = tradeVo.getExec_time();
            enddate = svcvo.getEnd_time();

            svcvo.setStart_time(startdate);
        }
        date.setValue1(startdate);
        date.setValue2(enddate);
        return date;
    }

    public static BasePair<Timestamp, Timestamp> calculateDate(TradeVo tradeVo, ResourceVo resvo, long final_time)
            throws Exception {
        BasePair<Timestamp, Timestamp> date = new BasePair<Timestamp, Timestamp>();
        Timestamp startdate = null;
        Timestamp enddate = null;

        // Deleted resources end at their own end time without being moved to the exec time. Only
        // that end is checked against final_time.
        if ("1".equals(resvo.getOrig_modify_tag())) {// 如果是删除状态
            startdate = resvo.getEnd_time();
            enddate = resvo.getEnd_time();
            if (startdate.getTime() > final_time) {
                throw new Exception("modify_tag=" + resvo.getOrig_modify_tag() + " end_date=" + enddate
                        + " 服务开通认为不合理，请检查");
            }

            resvo.setStart_time(startdate);
        } else if ("0".equals(resvo.getOrig_modify_tag())) {// 如果是新增状态
            // Added resources keep both times, and the row is not modified.
            startdate = resvo.getStart_time();
            enddate = resvo.getEnd_time();
        } else if ("2".equals(resvo.getOrig_modify_tag())) {// 资源变更
            // On change, the later of the row's start time and the exec time wins. When they are
            // equal the exec time is used, which is the same instant.
            if(tradeVo.getExec_time().before(resvo.getStart_time())){
                startdate = resvo.getStart_time();
            }else{
                startdate = tradeVo.getExec_time();
            }
            
            enddate = resvo.getEnd_time();
            resvo.setStart_time(startdate);
        } else {
            startdate = tradeVo.getExec_time();
            enddate = resvo.getEnd_time();
            resvo.setStart_time(startdate);
        }

        date.setValue1(startdate);
        date.setValue2(enddate);
        return date;
    }

    public static BasePair<Timestamp, Timestamp> calculateDate(TradeVo tradeVo, ManualVo mvo, long final_time)
            throws Exception {
        BasePair<Timestamp, Timestamp> date = new BasePair<Timestamp, Timestamp>();
        Timestamp startdate = null;
        Timestamp enddate = null;

        // Manual rows follow the same rules as resource rows: deletes end at their own end time
        // and are checked against final_time, adds are left unchanged, and changes start at the
        // later of start time and exec time.
        if ("1".equals(mvo.getOrig_modify_tag())) {// 如果是删除状态
            startdate = mvo.getEnd_time();
            enddate = mvo.getEnd_time();
            if (startdate.getTime() > final_time) {
                throw new Exception("modify_tag=" + mvo.getOrig_modify_tag() + " end_date=" + enddate
                        + " 服务开通认为不合理，请检查");
            }
            mvo.setStart_time(startdate);
        } else if ("0".equals(mvo.getOrig_modify_tag())) {// 如果是新增状态
            startdate = mvo.getStart_time();
            enddate = mvo.getEnd_time();
        } else if ("2".equals(mvo.getOrig_modify_tag())) {// 变更
            if(tradeVo.getExec_time().before(mvo.getStart_time())){
                startdate = mvo.getStart_time();
            }else{
                startdate = tradeVo.getExec_time();
            }
            enddate = mvo.getEnd_time();
            mvo.setStart_time(startdate);
        } else {
            startdate = tradeVo.getExec_time();
            enddate = mvo.getEnd_time();
            mvo.setStart_time(startdate);
        }

        date.setValue1(startdate);
        date.setValue2(enddate);
        return date;
    }

    /**
     * Maps a table set and a tag to a subscription table name. The current tag ("TABLE_TYPE_NOW")
     * picks the normal, green or LPF table for sets "0", "1" and "2". History and error tags map
     * to one shared table whatever the set. Any other set or tag returns null.
     */
    public static String getSubsTableName(String tableType, String tableTag) {
        String substablename = null;
        if (tableType.equals("0")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                substablename = "TI_C_SUBSCRIBE";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                substablename = "TI_CH_SUBSCRIBE";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                substablename = "TI_C_SUBSCRIBE_ERR";
            }
        }

        else if (tableType.equals("1")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                substablename = "TI_C_SUBSCRIBE_GREEN";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                substablename = "TI_CH_SUBSCRIBE";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                substablename = "TI_C_SUBSCRIBE_ERR";
            }
        }

        else if (tableType.equals("2")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                substablename = "TI_C_SUBSCRIBE_LPF";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                substablename = "TI_CH_SUBSCRIBE";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                substablename = "TI_C_SUBSCRIBE_ERR";
            }
        }
        return substablename;
    }

    /**
     * Service table names follow the same scheme as getSubsTableName: per-set live tables, shared
     * history and error tables, and null for unknown input.
     */
    public static String getSvcTableName(String tableType, String tableTag) {
        String svctablename = null;
        if (tableType.equals("0")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                svctablename = "TI_C_SVC";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                svctablename = "TI_CH_SVC";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                svctablename = "TI_C_SVC_ERR";
            }
        } else if (tableType.equals("1")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                svctablename = "TI_C_SVC_GREEN";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                svctablename = "TI_CH_SVC";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                svctablename = "TI_C_SVC_ERR";
            }
        } else if (tableType.equals("2")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                svctablename = "TI_C_SVC_LPF";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                svctablename = "TI_CH_SVC";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                svctablename = "TI_C_SVC_ERR";
            }
        }
        return svctablename;
    }

    /**
     * Resource table names, same scheme as the subscription and service variants.
     */
    public static String getResTableName(String tableType, String tableTag) {
        String restablename = null;
        if (tableType.equals("0")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                restablename = "TI_C_RESOURCE";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                restablename = "TI_CH_RESOURCE";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                restablename = "TI_C_RESOURCE_ERR";
            }
        } else if (tableType.equals("1")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                restablename = "TI_C_RESOURCE_GREEN";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                restablename = "TI_CH_RESOURCE";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                restablename = "TI_C_RESOURCE_ERR";
            }
        } else if (tableType.equals("2")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                restablename = "TI_C_RESOURCE_LPF";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                restablename = "TI_CH_RESOURCE";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                restablename = "TI_C_RESOURCE_ERR";
            }
        }
        return restablename;
    }

    /**
     * Manual work-order table names, same scheme as the other table-name helpers.
     */
    public static String getManualTableName(String tableType, String tableTag) {
        String restablename = null;
        if (tableType.equals("0")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                restablename = "TI_C_MANUAL";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                restablename = "TI_CH_MANUAL";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                restablename = "TI_C_MANUAL_ERR";
            }
        } else if (tableType.equals("1")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                restablename = "TI_C_MANUAL_GREEN";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                restablename = "TI_CH_MANUAL";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                restablename = "TI_C_MANUAL_ERR";
            }
        } else if (tableType.equals("2")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                restablename = "TI_C_MANUAL_LPF";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                restablename = "TI_CH_MANUAL";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                restablename = "TI_C_MANUAL_ERR";
            }
        }
        return restablename;
    }

    /**
     * Parameter table names, same scheme. copyInfos and deleteInfos use it to locate parameter
     * rows.
     */
    public static String getParamTableName(String tableType, String tableTag) {
        String paramtablename = null;
        if (tableType.equals("0")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                paramtablename = "TI_C_PARAM";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                paramtablename = "TI_CH_PARAM";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                paramtablename = "TI_C_PARAM_ERR";
            }
        } else if (tableType.equals("1")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                paramtablename = "TI_C_PARAM_GREEN";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                paramtablename = "TI_CH_PARAM";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                paramtablename = "TI_C_PARAM_ERR";
            }
        } else if (tableType.equals("2")) {
            if (tableTag.equals("TABLE_TYPE_NOW")) {
                paramtablename = "TI_C_PARAM_LPF";
            } else if (tableTag.equals("TABLE_TYPE_HIS")) {
                paramtablename = "TI_CH_PARAM";
            } else if (tableTag.equals("TABLE_TYPE_ERR")) {
                paramtablename = "TI_C_PARAM_ERR";
            }
        }
        return paramtablename;
    }

    /**
     * Groups trade attributes and user attributes by related instance id, keeping each group in
     * list order. The groups go under INST_TRADE_ATTR and INST_USER_ATTR. A null or empty source
     * list leaves its key unset. The trade map has the Map<Long, List<TradeAttrVo>> shape that
     * getStartTimeFromTradeAttr takes.
     */
    public static void prepareAttrParam(DataContext dc) {
        List<TradeAttrVo> talist = (List<TradeAttrVo>) dc.get("LIST_TF_B_TRADE_ATTR");

        if (talist != null && talist.size() > 0) {
            Map<Long, List<TradeAttrVo>> map = new HashMap<Long, List<TradeAttrVo>>();
            for (TradeAttrVo tvo : talist) {
                long inst_id = tvo.getRela_inst_id();
                List<TradeAttrVo> temp_list = new ArrayList<TradeAttrVo>();
                // Rows with the same instance id are appended to the existing group. A fresh list
                // is started for the first row of each id.
                if (map.containsKey(inst_id)) {
                    temp_list = map.get(inst_id);
                    temp_list.add(tvo);
                    map.put(inst_id, temp_list);
                } else {
                    temp_list.add(tvo);
                    map.put(inst_id, temp_list);
                }
            }
            dc.put("INST_TRADE_ATTR", map);
        }

        List<UserAttrVo> ualist = (List<UserAttrVo>) dc.get("LIST_TF_F_USER_ATTR");

        if (ualist != null && ualist.size() > 0) {
            Map<Long, List<UserAttrVo>> map = new HashMap<Long, List<UserAttrVo>>();
            for (UserAttrVo tvo : ualist) {
                long inst_id = tvo.getRela_inst_id();
                List<UserAttrVo> temp_list = new ArrayList<UserAttrVo>();
                if (map.containsKey(inst_id)) {
                    temp_list = map.get(inst_id);
                    temp_list.add(tvo);
                    map.put(inst_id, temp_list);
                } else {
                    temp_list.add(tvo);
                    map.put(inst_id, temp_list);
                }
            }
            dc.put("INST_USER_ATTR", map);
        }
    }

    /**
     * Evaluates the modify-tag expression of definition p for one row of tablename. The variables
     * are the table name as T_N, the original tag as TAB_MODIFY_TAG, and the trade's fields under
     * TAB_. They also include every table the rule lists, as O_ plus the table name, and the
     * fields of any given service, resource or manual row. Finally the row at index goes in as a
     * one-element list under the plain table name. An evaluation error yields FunctionAssist's
     * rendering of null.
     */
    public static String getModifyTag(DataContext dc, String tablename, String orig_modify_tag, int index,
            ParamDefinitionVo p, SvcVo svcvo, ResourceVo resvo, ManualVo mvo) throws Exception {
        String modify_tag = null;
        VariableMap vars = new VariableMap();
        vars.put("T_N", tablename);
        vars.put("TAB_MODIFY_TAG", orig_modify_tag);
        putParamFromVo(dc.get("TF_B_TRADE"), vars, "TAB_");
        // 收集规则引用的原始表名（去掉O_前缀，排除TF_B_TRADE）
        HashSet<String> tableset = new HashSet<String>();
        String s = p.getTable_name_list();
        if (s != null) {
            String[] ss = s.split(";");
            for (String tableName : ss) {
                // Names are trimmed, upper-cased and stripped of an "O_" prefix, so "
                // o_tf_b_trade_svc " becomes "TF_B_TRADE_SVC". TF_B_TRADE itself is skipped
                // because its fields are already present under TAB_.
                tableName = tableName.trim().toUpperCase();
                if (tableName.startsWith("O_")) {
                    tableName = tableName.substring(2);
                }
                if (StringTools.isValid(tableName) && !tableName.equals("TF_B_TRADE")) {
                    tableset.add(tableName);
                }
            }
        }
        Iterator<String> it = tableset.iterator();
        String tablename1 = null;
        while (it.hasNext()) {
            tablename1 = it.next();
            List<TradeAbstractVo> origList = (List<TradeAbstractVo>) dc.get("LIST_" + tablename1);
            vars.put("O_" + tablename1, origList);
        }
        // Row fields are put after the trade's fields under the same TAB_ prefix.
        if (svcvo != null) {
            putParamFromVo(svcvo, vars, "TAB_");
        }
        if (resvo != null) {
            putParamFromVo(resvo, vars, "TAB_");
        }
        if (mvo != null) {
            putParamFromVo(mvo, vars, "TAB_");
        }
        try {
            // For service-state rows the state code is also exposed as TAB_STATE_CODE.
            if (tablename.equals("TF_B_TRADE_SVCSTATE")) {
                List<TradeSvcStateVo> list = (List<TradeSvcStateVo>) dc.get("LIST_TF_B_TRADE_SVCSTATE");
                if (list != null && list.size() > 0) {
                    // An index outside the list throws, and the catch below swallows it, leaving
                    // the table-name variable unset.
                    TradeSvcStateVo vo = list.get(index);
                    vars.put("TAB_STATE_CODE", vo.getState_code());
                    List<TradeAbstractVo> tmplist = new ArrayList<TradeAbstractVo>();
                    tmplist.add(vo);
                    vars.put(tablename, tmplist);
                }
            } else {
                List<TradeAbstractVo> list = (List<TradeAbstractVo>) dc.get("LIST_" + tablename);
                if (list != null && list.size() > 0) {
                    TradeAbstractVo vo = list.get(index);
                    List<TradeAbstractVo> tmplist = new ArrayList<TradeAbstractVo>();
                    tmplist.add(vo);
                    vars.put(tablename, tmplist);
                }
            }
        } catch (Exception e) {
        }
        ExpressionEvaluator evaluator = new ExpressionEvaluator(false);
        Object result = null;
        try {
            result = evaluator.evaluate(p.ft, vars);
        } catch (Exception e) {
        }
        modify_tag = new FunctionAssist().toString(result);
        return modify_tag;
    }

    /**
     * Finds the number to use for a subscription. For type "143" it takes the res_code of the
     * first added number resource (res type "0", modify "0") of the user in the trade resources.
     * If the trade list is null or empty, it uses the first number resource of the user in the
     * user resources. For type "250" it takes the user's serial number. If nothing is found,
     * orig_serial_number is returned.
     */
    public static String getSerialNumber(DataContext dc, long user_id, SubscribeVo subsvo, String orig_serial_number) {
        String temp = "";
        if ("143".equals(subsvo.getSubscribe_type())) {
            List<TradeResourceVo> list1 = (List<TradeResourceVo>) dc.get("LIST_TF_B_TRADE_RES");
            List<UserResVo> list2 = (List<UserResVo>) dc.get("LIST_TF_F_USER_RES");
            if (list1 != null && list1.size() > 0) {
                for (Iterator iter = list1.iterator(); iter.hasNext();) {
                    TradeResourceVo tvo = (TradeResourceVo) iter.next();
                    if (user_id != tvo.getUser_id()) {
                        continue;
                    } else if (!"0".equals(tvo.getRes_type_code())) {
                        continue;
                    } else if (!"0".equals(tvo.getModify_tag())) {
                        continue;
                    } else {
                        temp = tvo.getRes_code();
                        break;
                    }
                }
            } else if (list2 != null && list2.size() > 0) {
                // User resources are read only when the trade resource list is null or empty, so a
                // non-empty trade list with no match returns the original number.
                for (Iterator iter = list2.iterator(); iter.hasNext();) {
                    UserResVo rvo = (UserResVo) iter.next();
                    if (user_id != rvo.getUser_id()) {
                        continue;
                    } else if (!"0".equals(rvo.getRes_type_code())) {
                        continue;
                    } else {
                        temp = rvo.getRes_code();
                        break;
                    }
                }
            }
        }
        if ("250".equals(subsvo.getSubscribe_type())) {
            List<UserVo> list = (List<UserVo>) dc.get("LIST_TF_F_USER");
            if (list != null && list.size() > 0) {
                for (Iterator iter = list.iterator(); iter.hasNext();) {
                    UserVo rvo = (UserVo) iter.next();
                    if (user_id != rvo.getUser_id()) {
                        continue;
                    } else {
                        temp = rvo.getSerial_number();
                        break;
                    }
                }
            }
        }
        // An empty or invalid result falls back to the caller's number, so a caller never receives
        // a blank serial number from here.
        if (StringTools.isValid(temp)) {
            return temp;
        } else {
            return orig_serial_number;
        }
    }

    /**
     * Chooses a flow template for a subscription and stores its id in flow_id. The match uses an
     * eight-part key and the trade's unprefixed fields plus nine trade and user lists from dc. If
     * nothing matches, the manager's default flow is used, and if there is none,
     * "Quick_Parallel_ODM".
     */
    public static void matchTemplate(SubscribeVo subsvo, DataContext dc) {
        TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");
        // 生成流程筛选条件的参数集合
        String trade_type_code = "";
        try {
            trade_type_code = Integer.toString(tradeVo.getTrade_type_code());
        } catch (Exception e1) {
        }
        String net_type_code = tradeVo.getNet_type_code();
        String brand_code = tradeVo.getBrand_code();
        String proc_spec_id = "";
        try {
            proc_spec_id = Integer.toString(tradeVo.getProduct_id());
        } catch (Exception e1) {
        }
        String in_mode_code = tradeVo.getIn_mode_code();
        String cancel_tag = subsvo.getCancel_tag();
        String schedule_tag = subsvo.getSchedule_tag();
        String data_type = subsvo.getData_type();
        // Unlike judgeTradeGreen, the cancel, schedule and data-type parts come from the
        // subscription rather than the trade, and the schedule tag adds an eighth position.
        String[] keys = new String[] { "", "", "", "", "", "", "", "" };
        keys[0] = trade_type_code;
        keys[1] = net_type_code;
        keys[2] = brand_code;
        keys[3] = proc_spec_id;
        keys[4] = in_mode_code;
        keys[5] = cancel_tag;
        keys[6] = schedule_tag;
        keys[7] = data_type;
        // 获得流程定义
        String flowid = "";
        VariableMap vars = new VariableMap();
        try {
            TradeAssist.putParamFromVo(tradeVo, vars, "");
        } catch (Exception e) {

        }
        // The lists go in under table names without the "LIST_" prefix they have in dc, and a
        // missing list goes in as null.
        vars.put("TF_B_TRADE_SVC", dc.get("LIST_TF_B_TRADE_SVC"));
        vars.put("TF_B_TRADE_PLATSVC", dc.get("LIST_TF_B_TRADE_PLATSVC"));
        vars.put("TF_B_TRADE_GRP_PLATSVC", dc.get("LIST_TF_B_TRADE_GRP_PLATSVC"));
        vars.put("TF_B_TRADE_BLACKWHITE", dc.get("LIST_TF_B_TRADE_BLACKWHITE"));
        vars.put("TF_B_TRADE_OTHER", dc.get("LIST_TF_B_TRADE_OTHER"));
        vars.put("TF_B_TRADE_SVCSTATE", dc.get("LIST_TF_B_TRADE_SVCSTATE"));
        vars.put("TF_B_TRADE_RES", dc.get("LIST_TF_B_TRADE_RES"));
        vars.put("TF_B_TRADE_WIDENET", dc.get("LIST_TF_B_TRADE_WIDENET"));
        vars.put("TF_F_USER_WIDENET", dc.get("LIST_TF_F_USER_WIDENET"));

        FlowMatchVo fm = FlowMatchManager.getInstance().getFlowMatch(keys, vars);

        if (fm != null) {
            flowid = fm.getFlow_id();
        }

        // 如果没有得到正确的flowid，则使用默认的定义
        if (!StringTools.isValid(flowid)) {
            // An empty flow id from a matched rule is treated like no match and also falls back to
            // the default.
            FlowMatchVo defaultFmVo = FlowMatchManager.getInstance().getDefaultFlowMatch();
            if (defaultFmVo != null) {
                flowid = defaultFmVo.getFlow_id();
            } else {
                flowid = "Quick_Parallel_ODM";
            }
        }

        // 设置flowid
        subsvo.setFlow_id(flowid);
    }

    /**
     * Lets the "SVC_FinalTime" conversion rule, keyed by the service id, adjust the latest allowed
     * time. The rule sees FINALTIME, the trade's fields under TAB_ and the service's under
     * TABSVC_. Its result is turned into a timestamp and returned in milliseconds. Any exception
     * on the way returns finalTime unchanged.
     */
    public static long calculateFinalTime(TradeVo tv, SvcVo svc, long finalTime) {
        long ret = finalTime;
        try {
            VariableMap vars = new VariableMap();
            vars.put("FINALTIME", finalTime);
            TradeAssist.putParamFromVo(tv, vars, "TAB_");
            TradeAssist.putParamFromVo(svc, vars, "TABSVC_");
            ret = new FunctionAssist().toTimestamp(
                    ConvertManager.getInstance().convert("SVC_FinalTime", svc.getService_id() + "", vars)).getTime();
        } catch (Exception e) {
        }
        // When no rule applies and the conversion throws, the caller's limit is passed through as
        // the effective final time.
        return ret;
    }
}
