/*
 * Turns order messages, each mapping table names to rows, into queued inserts, and applies cancel,
 * redo and line-cancel requests to stored orders. Results are DataInput objects whose head holds a
 * result type, code and text. The sync, schedule, cancel, modify and file parsers share one path:
 * prepareTrades registers the TF_B_TRADE rows in tradeMap, dataSetToVoList stamps the other
 * tables' rows with their trades and builds configured value objects, and the trade rows are
 * queued last with the child table names gathered on the way. No method clears the instance maps,
 * so repeated calls on one instance accumulate trades and table names.
 */
package com.valvalio.ngpf.bean.ordersync;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataInput;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.ngpf.bean.subs.ParamDao;
import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.bean.trade.TradeDao;
import com.valvalio.ngpf.flow.DataServProc;
import com.valvalio.ngpf.flow.FlowNodeManager;
import com.valvalio.ngpf.vo.file.OrderFileVo;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFBaseSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;

import org.apache.log4j.Logger;

public class OrderSyncBean {
    protected Logger                    log                            = Logger.getLogger(this.getClass());
    /**
     * Name of the main trade table; dataSetToVoList builds TradeVo objects from its rows, and the
     * parsers queue it after every other table.
     */
    private static String               tradeTabName                   = "TF_B_TRADE";
    /**
     * Name of the order table; its rows take INTF_TAG and ACCEPT_MONTH from the instance fields
     * instead of from tradeMap.
     */
    private static String               orderTabName                   = "TF_B_ORDER";

    /**
     * Looks up one stored trade in either of two ACCEPT_MONTH values; orderModifyParse binds the
     * incoming month and the month before it.
     */
    private static String               SQL_SELCET_TF_B_TRADE          =
            "SELECT * " + " FROM TF_B_TRADE A " + "WHERE A.TRADE_ID = :TRADE_ID "
                    + "AND A.ACCEPT_MONTH IN (:ACCEPT_MONTH_1,:ACCEPT_MONTH_2) " + "  ";

    /**
     * USER_ID to (TRADE_ID, deal sequence), filled only by getUserTrade; a later row with the same
     * USER_ID replaces the earlier pair.
     */
    private Map<String, BasePair<String, Integer>> userTrade                      =
            new HashMap<String, BasePair<String, Integer>>();
    /**
     * TRADE_ID to (intf tag, accept month), filled by prepareTrades; dataSetToVoList uses it to
     * stamp child rows and createResult lists each entry in the reply.
     */
    private Map<String, BasePair<String, String>>  tradeMap                       =
            new HashMap<String, BasePair<String, String>>();                                                                                
    /**
     * Key is the trade id text directly followed by the intf tag, e.g. trade 1001 with tag 1 gives
     * "10011"; the value is the set of child table names that carried rows for that trade.
     */
    private Map<String, Set<String>>               tradeTabsMap                   =
            new HashMap<String, Set<String>>();                                                                                  
    /**
     * One TRADE_ID and INTF_TAG record per trade row prepareTrades handled, appended on every
     * call.
     */
    IDataset                            trades                         =
            new DatasetList();

    /**
     * Order reported in the result head: the last ORDER_ID read by prepareTrades or
     * dataSetToVoList, or the subscribe id set by the cancel-apply, redo and line-cancel methods.
     */
    private String                      order_id                       = "";
    /**
     * Intf tag of the last trade row prepareTrades handled; dataSetToVoList copies it onto
     * TF_B_ORDER rows.
     */
    private String                      intf_tag                       = "0";
    /**
     * Month text set by prepareTrades from the current date; copied onto TF_B_ORDER rows and
     * stored per trade in tradeMap.
     */
    private String                      accept_month                   = "";

    /**
     * Error reply stored before an exception is rethrown, so a caller that catches it can still
     * read the response; orderScheduleParse never sets it.
     */
    public DataInput                    res                            = null;

    /**
     * ORDER_ID to the TradeVo objects built for it, used to give trades of one order their
     * relation type.
     */
    Map<String, List<TradeVo>>          relatTrade                     = new HashMap<String, List<TradeVo>>();

    /**
     * Returns "1" when BATCH_ID marks a batch, otherwise "0". "123" parses to 123 and gives "1";
     * "0" and "-5" parse but are not positive, so "0"; a value that fails to parse, null included,
     * gives "1" only when StringTools.isValid accepts it.
     */
    public String isBatch(String batch_id_org) {
        // 1:批量 0:单条
        String batch_tag = "0";
        long batch_id = 0;

        try {
            batch_id = Long.parseLong(batch_id_org);
        } catch (Exception e) {
            if (StringTools.isValid(batch_id_org)) {
                batch_tag = "1";
            }
        }

        // After a failed parse batch_id is still 0, so this test cannot undo the "1" set in the
        // catch.
        if (batch_id > 0) {
            batch_tag = "1";
        }

        return batch_tag;
    }

    /**
     * In each order with two or more TradeVo objects the first in list order gets relation type
     * "1" and all later ones "2", e.g. three trades give 1, 2, 2. Orders with a single trade keep
     * whatever type they already have.
     */
    protected void relatProcess() {
        for (Map.Entry<String, List<TradeVo>> e : relatTrade.entrySet()) {
            List<TradeVo> tvl = e.getValue();

            if (tvl.size() > 1) {
                int i = 1;
                for (TradeVo tv : tvl) {
                    if (i > 1) {
                        tv.setRelation_type("2");
                    } else {
                        tv.setRelation_type("1");
                    }
                    i++;
                }
            }
        }
    }

    /*
     * 记录各trade下除主台账和订单表之外的表名
     */
    private void addTablesToMap(String tableName, String trade_id, String intf_tag) {
        // The trade and order tables are the main records and are never listed as child tables.
        if (orderTabName.equals(tableName) || tradeTabName.equals(tableName))
            return;

        // This string key must match the one getTablesName builds from a long id, which holds when
        // TRADE_ID is plain decimal text.
        Set<String> tts = tradeTabsMap.get(trade_id + intf_tag);
        if (tts == null) {
            tts = new HashSet<String>();
            tradeTabsMap.put(trade_id + intf_tag, tts);
        }
        // A set, so a table seen many times for one trade, as with the copied rows in
        // dataSetToVoList, is recorded once.
        tts.add(tableName);
    }

    /*
     * 获取该trade下记录的所有表名，逗号分隔，最长4000字节
     */
    private String getTablesName(long trade_id, String intf_tag) {
        // Long plus String concatenates, so trade 1001 with tag "0" looks up "10010", the key
        // addTablesToMap built from the string id; an untracked trade yields an empty string.
        Set<String> tts = tradeTabsMap.get(trade_id + intf_tag);
        String str = "";
        if (tts != null) {
            int i = 0;
            // HashSet iteration has no fixed order, so tables A and B may come out as "A,B" or
            // "B,A".
            for (String s : tts) {
                if (i != 0) {
                    str = str + "," + s;
                } else {
                    str = s;
                }
                i++;

            }
        }

        // The joined list is cut to at most 4000 bytes before it becomes the trade's INTF_ID.
        return StringTools.subStringByByteLength(str, 4000);
    }

    /**
     * Builds one object per row using the class named by the table's CLASS_NAME parameter,
     * returning null when none is configured, which callers treat as nothing to insert. Rows are
     * first stamped with TRADE_ID, INTF_TAG and ACCEPT_MONTH from tradeMap, or for TF_B_ORDER from
     * the instance fields, so prepareTrades must run first. Columns fill fields by upper-cased
     * name and unmatched columns are ignored. For TF_B_TRADE each TradeVo is also filed under its
     * order in relatTrade and given its relation type.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected List<Object> dataSetToVoList(IDataset ids, String tableName)
            throws Exception {
        ConfigManager cm = ConfigManager.getInstance();
        String className = cm.getParamValue(tableName, "CLASS_NAME");

        if (!StringTools.isValid(className)) {
            log.error("[OrderRecevier]CLASS_NAME not Configure by TableName:" + tableName);
            return null;
        }

        List<Object> voList = new ArrayList<Object>();

        if (!StringTools.isValid(className))
            return voList;

        Class<?> clazz = ClassLoaderCache.getClassByName(className);

        Object obj = null;
        String name = null;
        Field f = null;

        FunctionAssist fa = new FunctionAssist();
        Map<String, Field> map = new HashMap<String, Field>();
        // getDeclaredFields covers only the class itself, so fields inherited from a superclass
        // never receive values.
        Field fs[] = clazz.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            f = fs[i];
            name = f.getName();
            map.put(name.toUpperCase(), f);
        }

        // ids.size() is read on every pass, so copies appended below are visited later in this
        // same loop.
        for (int j = 0; j < ids.size(); j++) {
            IData row = ids.getData(j);

            if (!orderTabName.equals(tableName)) {
                // A child row without TRADE_ID belongs to every prepared trade: with trades A and
                // B, this row is stamped for whichever comes first in tradeMap's iteration and a
                // copy stamped for the other is appended to ids; that copy later takes the else
                // branch with its own TRADE_ID.
                if (!StringTools.isValid(row.getString("TRADE_ID"))) {
                    int k = 1;
                    for (Map.Entry<String, BasePair<String, String>> e : tradeMap.entrySet()) {
                        addTablesToMap(tableName, e.getKey(), e.getValue().getValue1());
                        if (k == 1) {
                            row.put("TRADE_ID", e.getKey());
                            row.put("INTF_TAG", e.getValue().getValue1());
                            row.put("ACCEPT_MONTH", e.getValue().getValue2());
                        } else {
                            IData id = new DataMap(row);
                            id.put("TRADE_ID", e.getKey());
                            id.put("INTF_TAG", e.getValue().getValue1());
                            id.put("ACCEPT_MONTH", e.getValue().getValue2());
                            ids.add(id);
                        }
                        k++;
                    }
                } else {
                    // A TRADE_ID that prepareTrades did not register makes tradeMap.get return
                    // null, and the dereference throws a NullPointerException that aborts the
                    // whole parse.
                    addTablesToMap(tableName, row.getString("TRADE_ID"),
                            tradeMap.get(row.getString("TRADE_ID")).getValue1());
                    row.put("INTF_TAG", tradeMap.get(row.getString("TRADE_ID")).getValue1());
                    row.put("ACCEPT_MONTH", tradeMap.get(row.getString("TRADE_ID")).getValue2());
                }
            } else {
                // Order rows are not split per trade; they take the intf tag and month of the last
                // trade row prepareTrades handled.
                row.put("INTF_TAG", this.intf_tag);
                row.put("ACCEPT_MONTH", this.accept_month);
            }

            // newInstance needs an accessible no-argument constructor; otherwise it throws and the
            // parse fails.
            obj = clazz.newInstance();

            String[] names = row.getNames();
            for (int i = 0; i < names.length; i++) {
                name = names[i].toUpperCase();
                f = map.get(name);

                // setAccessible lets private fields be written, and toTryToFit converts the raw
                // column value to the field's type first.
                if (f != null) {
                    f.setAccessible(true);
                    f.set(obj, fa.toTryToFit(row.get(name), f.getType()));
                }
            }

            // A TradeVo starts as relation type "0"; the pass after the loop settles it once all
            // rows are in. Any exception in this block, such as a ClassCastException when the
            // configured class is not TradeVo, is ignored and the object is still returned.
            if (tradeTabName.equals(tableName)) {
                try {
                    TradeVo tv = (TradeVo) obj;
                    tv.setRelation_type("0");

                    order_id = row.getString("ORDER_ID");

                    // Rows of one order share a list: the lookup uses the ORDER_ID text, and a new
                    // list is stored under the TradeVo's order id turned into text, or under the
                    // raw ORDER_ID if that throws.
                    List<TradeVo> tvl = relatTrade.get(row.getString("ORDER_ID"));
                    if (tvl == null) {
                        tvl = new ArrayList<TradeVo>();
                        try {
                            relatTrade.put("" + tv.getOrder_id(), tvl);
                        } catch (Exception e) {
                            relatTrade.put(row.getString("ORDER_ID"), tvl);
                        }
                    }
                    tvl.add(tv);
                } catch (Exception ex) {

                }
            }

            voList.add(obj);
        }

        // Relation types are recomputed over all of relatTrade, which still holds trades from
        // earlier calls on this instance: an order with three trades becomes 1, 2, 2 and a lone
        // trade is reset to 0.
        if (tradeTabName.equals(tableName)) {
            for (Map.Entry<String, List<TradeVo>> e : relatTrade.entrySet()) {
                List<TradeVo> rows = e.getValue();

                if (rows.size() > 1) {
                    int i = 1;
                    for (int j = 0; j < rows.size(); j++) {
                        TradeVo row = rows.get(j);
                        if (i > 1) {
                            row.setRelation_type("2");
                        } else {
                            row.setRelation_type("1");
                        }
                        i++;
                    }
                } else if (rows.size() == 1) {
                    TradeVo row = rows.get(0);
                    row.setRelation_type("0");
                }
            }
        }

        // Only the local field index is cleared; the instance maps keep their entries.
        map.clear();
        return voList;
    }

    /**
     * Records, for each TF_B_TRADE row, which trade and deal sequence belong to the row's USER_ID;
     * rows sharing a USER_ID keep only the last one.
     */
    public void getUserTrade(IData data, int deal_seq) {
        IDataset ids = data.getDataset(tradeTabName);

        for (int j = 0; j < ids.size(); j++) {
            IData row = ids.getData(j);

            BasePair<String, Integer> bp = new BasePair<String, Integer>();
            bp.setValue1(row.getString("TRADE_ID"));
            bp.setValue2(deal_seq);

            userTrade.put(row.getString("USER_ID"), bp);
        }
    }

    /**
     * Registers every TF_B_TRADE row before other tables are converted, marking it with BATCH_TAG,
     * STATUS "0" and an intf tag chosen by infName: sync 0, modify 1, cancel 2, schedule 3. Any
     * other name counts as file intake when ofv is given. Returns false when getDataset yields
     * null, which every caller turns into a missing-main-record exception.
     */
    public boolean prepareTrades(IData data, String infName, OrderFileVo ofv,
            long lineNum) {
        IDataset ids = data.getDataset(tradeTabName);

        if (ids == null) {
            return false;
        }

        // One accept month, the current date formatted with pattern "M", is used for all trades of
        // this call.
        accept_month = TimeProcessor.date2String(new Date(), "M");

        for (int j = 0; j < ids.size(); j++) {
            IData row = ids.getData(j);

            // Overwritten per row, so order_id ends up as the last row's ORDER_ID.
            order_id = row.getString("ORDER_ID");
            String trade_id = row.getString("TRADE_ID");
            // Reset per row so a tag never carries over from a previous row or call; an
            // unrecognised infName with no ofv keeps "0" but puts no INTF_TAG or DATA_TYPE on the
            // row.
            intf_tag = "0";

            String batch_tag = isBatch(row.getString("BATCH_ID"));
            row.put("BATCH_TAG", batch_tag);
            row.put("STATUS", "0");

            if ("PF_ORDER_SYNC".equals(infName)) {
                // 下单
                row.put("INTF_TAG", intf_tag);
                row.put("DATA_TYPE", "0");
            } else if ("PF_ORDER_SCHEDULE".equals(infName)) {
                // 定单进度查询
                intf_tag = "3";
                row.put("INTF_TAG", intf_tag);
                row.put("DATA_TYPE", "0");
            } else if ("PF_ORDER_CANCEL".equals(infName)) {
                // 订单撤销
                intf_tag = "2";
                row.put("INTF_TAG", intf_tag);
                row.put("DATA_TYPE", "0");
            } else if ("PF_ORDER_MODIFY".equals(infName)) {
                // 订单变更
                intf_tag = "1";
                row.put("INTF_TAG", intf_tag);
                row.put("DATA_TYPE", "0");
            } else if (ofv != null) {
                // 接收文件方式下单
                row.put("INTF_TAG", intf_tag);
                // File intake, e.g. infName "PF_ORDER_SYNC_BATCH" from orderFileParse, matches
                // none of the names above and records the file name, its total and the line
                // number.
                row.put("DATA_TYPE", "1");
                row.put("PF_BATCH_ID", ofv.getFile_name());
                row.put("BATCH_COUNT", ofv.getTotal_num());
                row.put("LINE_NUM", lineNum);
            }

            // A trade id seen twice keeps only the later pair here, while trades still gets one
            // record per row.
            tradeMap.put(trade_id, new BasePair<String, String>(intf_tag, accept_month));

            IData trade = new DataMap();
            trade.put("TRADE_ID", trade_id);
            trade.put("INTF_TAG", intf_tag);
            trades.add(trade);
        }

        return true;
    }

    /**
     * Fills result's head with type, code and text, and lists every trade in tradeMap under TRADE
     * in the body, each with the current order_id; a null result gets a new DataInput. The head
     * holds a single TRADE_ID and INTF_TAG, so with several trades it keeps whichever entry the
     * HashMap iterates last.
     */
    public DataInput createResult(DataInput result, String rspType, String rspCode, String rspDesc) {
        if (result == null) {
            result = new DataInput();
        }

        result.getHead().put("X_RESULTTYPE", rspType);
        result.getHead().put("X_RESULTCODE", rspCode);
        result.getHead().put("X_RESULTINFO", rspDesc);

        // This local list shadows the trades field; the reply is built from tradeMap, not from
        // that field.
        IDataset trades = new DatasetList();

        result.getHead().put("ORDER_ID", order_id);
        for (Map.Entry<String, BasePair<String, String>> e : tradeMap.entrySet()) {
            result.getHead().put("TRADE_ID", e.getKey());
            result.getHead().put("INTF_TAG", e.getValue().getValue1());

            IData trade = new DataMap();
            trade.put("ORDER_ID", order_id);
            trade.put("TRADE_ID", e.getKey());
            trade.put("INTF_TAG", e.getValue().getValue1());

            trades.add(trade);
        }

        result.getData().put("TRADE", trades);

        return result;
    }

    /**
     * 订单基本信息同步接口
     * 
     * @param data
     * @return
     * @throws Exception
     */
    public DataInput orderSyncParse(IData data) throws Exception {
        // Stores a new order with intf tag 0 on the database chosen by ROUTE_EPARCHY_CODE. Success
        // gives 0/0000; a message that queues nothing gives 1/1105; any exception is logged, kept
        // in res as 2/2998 with its message, and rethrown.
        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "SUCCESS";

        String route = data.getString("ROUTE_EPARCHY_CODE");

        // Two-step routing: the route code names a DBConfRouteEparchy parameter, whose value
        // selects an InterfaceDBConfRoute database configuration.
        String dbPramValue = ConfigManager.getInstance().getParamValue(
                "DBConfRouteEparchy", route);
        DBConfigInfo dbConfig = DBBeanFactory.getDBConfig("InterfaceDBConfRoute",
                dbPramValue);

        // Inserts are queued here instead of written at once; executeCacheSort is reached only
        // after every table converted without an exception.
        DBOperCacher dboc = new DBOperCacher();

        try {
            // Must precede dataSetToVoList, which reads tradeMap to stamp child rows.
            if (!prepareTrades(data, "PF_ORDER_SYNC", null, 0)) {
                throw new Exception("[NGPF]订单格式不正确，缺少主台账");
            }

            List<TradeVo> tradeList = null;
            for (Map.Entry<?, ?> e : data.entrySet()) {
                String tableName = (String) e.getKey();
                Object value = e.getValue();
                IDataset rows = null;

                // String entries such as ROUTE_EPARCHY_CODE are skipped; any other non-null value
                // is a table, either a JSONArray or an IDataset, and a value of another type fails
                // the cast and aborts the parse.
                if (value != null && !(value instanceof String)) {
                    if (value instanceof JSONArray) {
                        rows = DatasetList.fromJSONArray((JSONArray) value);
                    } else {
                        rows = (IDataset) value;
                    }
                } else {
                    continue;
                }

                // A table without a CLASS_NAME yields null and is not inserted.
                List<?> list = dataSetToVoList(rows, tableName);

                // TF_B_TRADE is held back because its INTF_ID needs the child table names, and the
                // HashMap may reach the trade table before its child tables.
                if (!tradeTabName.equals(tableName)) {
                    if (list != null && list.size() > 0) {
                        dboc.insert(dbConfig, tableName, list);
                    }
                } else {
                    tradeList = (List<TradeVo>) list;
                }
            }

            if (tradeList != null) {
                for (TradeVo vo : tradeList) {
                    // INTF_ID becomes the comma-separated child table names gathered for this
                    // trade and intf tag.
                    String tablesName = this.getTablesName(vo.getTrade_id(), vo.getIntf_tag());
                    vo.setIntf_id(tablesName);
                }
                if (tradeList.size() > 0) {
                    dboc.insert(dbConfig, tradeTabName, tradeList);
                }
            }

            // dboc.size() counts queued operations; zero means no table produced a row, which
            // selects the 1105 reply.
            int num = dboc.size();
            if (num > 0) {
                rspType = "0";
                rspCode = "0000";
                rspDesc = "SUCCESS";

                dboc.executeCacheSort();
            } else {
                rspType = "1";
                rspCode = "1105";
                rspDesc = "交易格式错误";
                log.error("[NGPF]订单格式错误:" + data);
            }

        } catch (Exception e) {
            log.error("[NGPF]发生异常，订单数据已回滚:" + data, e);

            // The error reply goes to res because the rethrow means result is never returned.
            res = createResult(result, "2", "2998", e.getMessage());
            throw e;
        }

        // The success or 1105 reply is written into result, which is also what createResult
        // returns.
        createResult(result, rspType, rspCode, rspDesc);

        return result;
    }

    /**
     * Same path as orderSyncParse with intf tag 3 on every trade. On an exception it logs and
     * rethrows but, unlike the other rethrowing parsers, leaves res untouched, so a caller reading
     * res sees an earlier value or null.
     */
    public DataInput orderScheduleParse(IData data) throws Exception {
        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "SUCCESS";

        String route = data.getString("ROUTE_EPARCHY_CODE");

        String dbPramValue = ConfigManager.getInstance().getParamValue(
                "DBConfRouteEparchy", route);
        DBConfigInfo dbConfig = DBBeanFactory.getDBConfig("InterfaceDBConfRoute",
                dbPramValue);

        DBOperCacher dboc = new DBOperCacher();

        try {
            if (!prepareTrades(data, "PF_ORDER_SCHEDULE", null, 0)) {
                throw new Exception("[NGPF]订单格式不正确，缺少主台账");
            }

            List<TradeVo> tradeList = null;
            for (Map.Entry<?, ?> e : data.entrySet()) {
                String tableName = (String) e.getKey();
                Object value = e.getValue();
                IDataset rows = null;

                if (value != null && !(value instanceof String)) {
                    if (value instanceof JSONArray) {
                        rows = DatasetList.fromJSONArray((JSONArray) value);
                    } else {
                        rows = (IDataset) value;
                    }
                } else {
                    continue;
                }

                List<?> list = dataSetToVoList(rows, tableName);

                if (!tradeTabName.equals(tableName)) {
                    if (list != null && list.size() > 0) {
                        dboc.insert(dbConfig, tableName, list);
                    }
                } else {
                    tradeList = (List<TradeVo>) list;
                }
            }

            if (tradeList != null) {
                for (TradeVo vo : tradeList) {
                    String tablesName = this.getTablesName(vo.getTrade_id(), vo.getIntf_tag());
                    vo.setIntf_id(tablesName);
                }
                if (tradeList.size() > 0) {
                    dboc.insert(dbConfig, tradeTabName, tradeList);
                }
            }

            int num = dboc.size();
            if (num > 0) {
                rspType = "0";
                rspCode = "0000";
                rspDesc = "SUCCESS";

                dboc.executeCacheSort();
            } else {
                rspType = "1";
                rspCode = "1105";
                rspDesc = "交易格式错误";
                log.error("[NGPF]订单格式错误:" + data);
            }

        } catch (Exception e) {
            log.error("[NGPF]发生异常，订单数据已回滚", e);

            throw e;
        }

        createResult(result, rspType, rspCode, rspDesc);

        return result;
    }

    /**
     * Same path as orderSyncParse but stores the trades with intf tag 2 and status 0;
     * orderModifyParse refuses changes to a trade while such a cancel record's status is not 5.
     */
    public DataInput orderCancelParse(IData data) throws Exception {
        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "SUCCESS";

        String route = data.getString("ROUTE_EPARCHY_CODE");

        String dbPramValue = ConfigManager.getInstance().getParamValue(
                "DBConfRouteEparchy", route);
        DBConfigInfo dbConfig = DBBeanFactory.getDBConfig("InterfaceDBConfRoute",
                dbPramValue);

        DBOperCacher dboc = new DBOperCacher();

        try {
            if (!prepareTrades(data, "PF_ORDER_CANCEL", null, 0)) {
                throw new Exception("[NGPF]订单格式不正确，缺少主台账");
            }

            List<TradeVo> tradeList = null;
            for (Map.Entry<?, ?> e : data.entrySet()) {
                String tableName = (String) e.getKey();
                Object value = e.getValue();
                IDataset rows = null;

                if (value != null && !(value instanceof String)) {
                    if (value instanceof JSONArray) {
                        rows = DatasetList.fromJSONArray((JSONArray) value);
                    } else {
                        rows = (IDataset) value;
                    }
                } else {
                    continue;
                }

                List<?> list = dataSetToVoList(rows, tableName);

                if (!tradeTabName.equals(tableName)) {
                    if (list != null && list.size() > 0) {
                        dboc.insert(dbConfig, tableName, list);
                    }
                } else {
                    tradeList = (List<TradeVo>) list;
                }
            }

            if (tradeList != null) {
                for (TradeVo vo : tradeList) {
                    String tablesName = this.getTablesName(vo.getTrade_id(), vo.getIntf_tag());
                    vo.setIntf_id(tablesName);
                }
                if (tradeList.size() > 0) {
                    dboc.insert(dbConfig, tradeTabName, tradeList);
                }
            }

            int num = dboc.size();
            if (num > 0) {
                rspType = "0";
                rspCode = "0000";
                rspDesc = "SUCCESS";

                dboc.executeCacheSort();
            } else {
                rspType = "1";
                rspCode = "1105";
                rspDesc = "交易格式错误";
                log.error("[NGPF]订单格式错误:" + data);
            }

        } catch (Exception e) {
            log.error("[NGPF]发生异常，订单数据已回滚", e);
            res = createResult(result, "2", "2998", e.getMessage());
            throw e;
        }

        createResult(result, rspType, rspCode, rspDesc);

        return result;
    }

    /**
     * 订单变更接收操作
     * 
     * @param data
     * @return
     * @throws Exception
     */
    public DataInput orderModifyParse(IData data) throws Exception {
        // Stores a change (intf tag 1) after checking the stored versions of each incoming trade
        // in its month and the month before. Child tables are queued as they convert; the checks
        // may then throw 2012, 2020 or 2101, or delete an earlier change before the new trade rows
        // are queued and executeCacheSort runs. A failure is logged, kept in res as 2/2998 and
        // rethrown.
        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "SUCCESS";

        String route = data.getString("ROUTE_EPARCHY_CODE");

        String dbPramValue = ConfigManager.getInstance().getParamValue(
                "DBConfRouteEparchy", route);
        DBConfigInfo dbConfig = DBBeanFactory.getDBConfig("InterfaceDBConfRoute",
                dbPramValue);

        // A separate DAO on the InterfaceDBConf configuration, used for the lookup and deletes
        // below; its deletes are not queued in dboc.
        BaseDao dao = new BaseDao("InterfaceDBConf", dbPramValue);

        // Counts incoming trade rows rather than queued operations, so child rows alone never
        // count as success.
        int num = 0;
        DBOperCacher dboc = new DBOperCacher();

        try {
            if (!prepareTrades(data, "PF_ORDER_MODIFY", null, 0)) {
                throw new Exception("[NGPF]订单格式不正确，缺少主台账");
            }

            List<TradeVo> tradeList = null;
            for (Map.Entry<?, ?> e : data.entrySet()) {
                String tableName = (String) e.getKey();
                Object value = e.getValue();
                IDataset rows = null;

                if (value != null && !(value instanceof String)) {
                    if (value instanceof JSONArray) {
                        rows = DatasetList.fromJSONArray((JSONArray) value);
                    } else {
                        rows = (IDataset) value;
                    }
                } else {
                    continue;
                }

                List<?> list = dataSetToVoList(rows, tableName);

                if (!tradeTabName.equals(tableName)) {
                    if (list != null && list.size() > 0) {
                        dboc.insert(dbConfig, tableName, list);
                    }
                } else {
                    tradeList = (List<TradeVo>) list;
                }
            }

            if (tradeList != null) {
                for (TradeVo vo : tradeList) {
                    String tablesName = this.getTablesName(vo.getTrade_id(), vo.getIntf_tag());
                    vo.setIntf_id(tablesName);
                }
                num += tradeList.size();
            }

            // 检查原订单是否已完工，是否有取消单或有变更单未完成

            IDataset ids = data.getDataset(tradeTabName);
            // Order rows are paired with trade rows by position: trade row k is checked against
            // order row k.
            IDataset orderids = data.getDataset("TF_B_ORDER");

            for (int k = 0; k < ids.size(); k++) {
                IData row = ids.getData(k);

                String trade_id = row.getString("TRADE_ID");
                String order_id = row.getString("ORDER_ID");
                int accept_month = row.getInt("ACCEPT_MONTH");

                boolean bboss_tag = false;

                // 判读是否为bboss订单
                try {
                    // Any failure here, such as no TF_B_ORDER dataset or fewer order rows than
                    // trades, leaves bboss_tag false.
                    IData order_row = orderids.getData(k);
                    String order_state = order_row.getString("APP_TYPE");

                    // APP_TYPE "C" or "M" sets bboss_tag, which lifts the status-5 rule for
                    // original orders and lets a pending change be replaced.
                    if ("C".equals(order_state) || "M".equals(order_state)) {
                        bboss_tag = true;
                    }
                } catch (Exception ei) {

                }

                BML condi = new BML();
                condi.Bappend("TRADE_ID", trade_id);
                condi.Bappend("ACCEPT_MONTH_1", accept_month);

                // The previous month wraps at the year: month 1 searches 1 and 12, month 7
                // searches 7 and 6.
                int accept_month_2 = accept_month;
                if (accept_month == 1) {
                    accept_month_2 = 12;
                } else {
                    accept_month_2 = accept_month - 1;
                }

                condi.Bappend("ACCEPT_MONTH_2", accept_month_2);

                // Returns the stored versions of this trade under every intf tag in the two
                // months.
                List<TradeVo> tradeVoList = dao.queryVoList(SQL_SELCET_TF_B_TRADE,
                        condi, TradeVo.class);

                if (tradeVoList != null && tradeVoList.size() > 0) {
                    for (TradeVo vo : tradeVoList) {
                        // 订单接收状态 0下单 1变更 2撤销 3进度查询
                        String intf_tag = vo.getIntf_tag();
                        // 订单处理状态
                        String status = vo.getStatus();

                        // A stored original order (tag 0) with status 5 blocks the change unless
                        // bboss_tag is set; the message treats 5 as processed successfully.
                        if (intf_tag.equals("0") && status.equals("5")
                                && !bboss_tag) {
                            throw new Exception("2012原订单已处理成功，不允许进行订单变更");
                        }

                        // A stored cancel record (tag 2) blocks the change until its status is 5.
                        if (intf_tag.equals("2") && !status.equals("5")) {
                            throw new Exception("2020原订单有撤销单未处理完，不允许进行订单变更");
                        }

                        if (intf_tag.equals("1")) {
                            boolean is_fail = false;
                            // Status 3 or 9 sets is_fail; with bboss_tag, either allows the
                            // earlier change to be deleted and replaced, otherwise a stored change
                            // throws 2101.
                            if (status.equals("3") || status.equals("9")) {
                                is_fail = true;
                            }

                            boolean needDel = false;
                            if (bboss_tag || is_fail) {
                                needDel = true;
                            }

                            if (needDel) {
                                BML condiBml = new BML();

                                // Trade rows are deleted by trade id and tag 1; order_id is then
                                // added to the same condition, so TF_B_ORDER and the child tables
                                // are deleted by trade, tag and order.
                                condiBml.Bchg("trade_id", trade_id);
                                condiBml.Bchg("intf_tag", intf_tag);
                                dao.delete(tradeTabName, condiBml);

                                condiBml.Bchg("order_id", order_id);
                                dao.delete("TF_B_ORDER", condiBml);

                                // The child tables come from tradeTabsMap under this trade and tag
                                // 1, which this request's own tables filled, so only tables the
                                // new change also carries are cleared.
                                Set<String> tts = tradeTabsMap
                                        .get(trade_id + intf_tag);
                                if (tts != null) {
                                    Iterator it = tts.iterator();
                                    while (it.hasNext()) {
                                        String tablename = (String) it.next();
                                        dao.delete(tablename, condiBml);
                                    }
                                }
                            } else {
                                throw new Exception("2101原订单有变更单未处理完，不允许重复变更");
                            }
                        }
                    }
                }
            }

            // Reached only when every stored version passed; a refused change throws before
            // executeCacheSort, so nothing queued in dboc is run.
            if (tradeList != null && tradeList.size() > 0) {
                dboc.insert(dbConfig, tradeTabName, tradeList);
            }

            // Runs even when no trade row arrived; num then selects the 1105 reply.
            dboc.executeCacheSort();
            if (num > 0) {
                rspType = "0";
                rspCode = "0000";
                rspDesc = "SUCCESS";
            } else {
                rspType = "1";
                rspCode = "1105";
                rspDesc = "交易格式错误";
                log.error("[NGPF]订单格式错误:" + data);
            }

        } catch (Exception e) {
            log.error("[NGPF]变更订单接收发生异常:" + data, e);

            res = createResult(result, "2", "2998", e.getMessage());

            throw e;
        }

        createResult(result, rspType, rspCode, rspDesc);

        return result;
    }

    /*
     * (接收文件方式) 订单基本信息同步
     */
    public DataInput orderFileParse(IData data, OrderFileVo ofv, long lineNum) throws Exception {
        // File-intake version of orderSyncParse: ofv and lineNum reach prepareTrades, which puts
        // PF_BATCH_ID, BATCH_COUNT and LINE_NUM with DATA_TYPE 1 on the trade rows, and the write
        // time is logged with the file name and line.
        long begin = System.currentTimeMillis();

        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "SUCCESS";

        String route = data.getString("ROUTE_EPARCHY_CODE");

        String dbPramValue = ConfigManager.getInstance().getParamValue(
                "DBConfRouteEparchy", route);
        DBConfigInfo dbConfig = DBBeanFactory.getDBConfig("InterfaceDBConfRoute",
                dbPramValue);

        DBOperCacher dboc = new DBOperCacher();

        try {
            begin = System.currentTimeMillis();

            // PF_ORDER_SYNC_BATCH matches no name in prepareTrades, so the file branch runs
            // whenever ofv is non-null.
            if (!prepareTrades(data, "PF_ORDER_SYNC_BATCH", ofv, lineNum)) {
                throw new Exception("[OrderFile]订单格式不正确，缺少主台账");
            }

            List<TradeVo> tradeList = null;
            for (Map.Entry<?, ?> e : data.entrySet()) {
                String tableName = (String) e.getKey();
                Object value = e.getValue();
                IDataset rows = null;

                if (value != null && !(value instanceof String)) {
                    if (value instanceof JSONArray) {
                        rows = DatasetList.fromJSONArray((JSONArray) value);
                    } else {
                        rows = (IDataset) value;
                    }
                } else {
                    continue;
                }

                List<?> list = dataSetToVoList(rows, tableName);

                if (!tradeTabName.equals(tableName)) {
                    if (list != null && list.size() > 0) {
                        dboc.insert(dbConfig, tableName, list);
                    }
                } else {
                    tradeList = (List<TradeVo>) list;
                }
            }

            if (tradeList != null) {
                for (TradeVo vo : tradeList) {
                    String tablesName = this.getTablesName(vo.getTrade_id(), vo.getIntf_tag());
                    vo.setIntf_id(tablesName);
                }
                if (tradeList.size() > 0) {
                    dboc.insert(dbConfig, tradeTabName, tradeList);
                }
            }

            int num = dboc.size();
            if (num > 0) {
                // begin is reset here so the logged time covers only executeCacheSort.
                begin = System.currentTimeMillis();

                rspType = "0";
                rspCode = "0000";
                rspDesc = "SUCCESS";

                dboc.executeCacheSort();
                UIPLogger.logExecuteTime(log, begin, "[OrderFile][" + ofv.getFile_name() + "][" + lineNum + "]订单入库, " + num);
            } else {
                rspType = "1";
                rspCode = "1105";
                rspDesc = "交易格式错误";
                log.error("[OrderFile]订单格式错误:" + data);
            }

        } catch (Exception e) {
            log.error("[OrderFile]发生异常，订单数据已回滚", e);

            res = createResult(result, "2", "2998", e.getMessage());

            throw e;
        }

        createResult(result, rspType, rspCode, rspDesc);

        return result;
    }

    /**
     * Sets flow state 0 on each trade this call had moved to 2, releasing the lock when a cancel
     * is refused.
     */
    private void unlockTrades(TradeDao dao, List<TradeVo> lockedTrades) throws Exception {
        for (TradeVo t : lockedTrades) {
            dao.updateFlowState("0", t.getTrade_id(), t.getIntf_tag());
        }
    }

    /**
     * Sets flow state 0 for subscribeId in each locked subscription table, passing an empty intf
     * tag rather than the tag used to lock it.
     */
    private void unlockSubs(DBBean dbBean, Set<String> lockedSubs, long subscribeId) throws Exception {
        for (String subs : lockedSubs) {
            SubscribeDao subsDao = new SubscribeDao(subs, dbBean);
            subsDao.updateFlowState("0", subscribeId, "");
        }
    }

    /**
     * 订单撤销申请接口
     * 
     * @param data
     * @return
     * @throws Exception
     */
    public DataInput orderCancelApplyParse(IData data) throws Exception {
        // Decides whether order SUBSCRIBE_ID may be cancelled and, if so, moves its trades,
        // subscription rows and workforms to flow state 2 and suspends its BPM flow. Steps run in
        // order: trades, then the subscription tables named by each trade's target_subs, then
        // workform construction state and the province rule. Each refusal (2/2020) first releases
        // what this call locked. A non-numeric SUBSCRIBE_ID or ACCEPT_MONTH throws before any
        // change.
        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "允许撤单";

        String route = data.getString("ROUTE_EPARCHY_CODE");

        // order_id takes the subscribe id so createResult reports it.
        long subscribeId = Long.parseLong(data.getString("SUBSCRIBE_ID"));
        order_id = "" + subscribeId;

        // 按撤单标识确定要查询的接口标识
        String cancelTag = data.getString("CANCEL_TAG", "0");
        String subscribeType = null;
        int execMonth = Integer.parseInt(data.getString("ACCEPT_MONTH"));
        String[] intftags = null;

        // CANCEL_TAG 0 searches original orders and changes (tags 0 and 1), 2 searches cancel
        // records; any other value leaves intftags null for queryTradeVoList.
        if ("0".equals(cancelTag)) {
            intftags = new String[] { "0", "1" };
        }
        if ("2".equals(cancelTag)) {
            intftags = new String[] { "2" };
        }

        String dbPramValue = ConfigManager.getInstance().getParamValue(
                "DBConfRouteEparchy", route);
        DBConfigInfo dbConfig = DBBeanFactory.getDBConfig("InterfaceDBConfRoute",
                dbPramValue);

        DBBean dbBean = DBBeanFactory.getDBBeanByConfig(dbConfig);
        ConfigManager configManger = ConfigManager.getInstance();

        TradeDao dao = new TradeDao(dbBean);

        /**
         * ==========================================================================
         * 查询定单，不存在直接返回
         * ==========================================================================
         */
        List<TradeVo> tradeVoList = dao.queryTradeVoList(execMonth,
                subscribeId, intftags);
        // Nothing found for that month and tag set, so the request is refused before anything is
        // locked.
        if (tradeVoList.size() == 0) {
            rspType = "2";
            rspCode = "2020";
            rspDesc = "定单不存在！";
            return this.createResult(result, rspType, rspCode, rspDesc);
        }

        // CANCEL_TYPE 1 cancels unconditionally. It sets every trade, the LPF subscribe and the
        // workform to state 2, then suspends the first workform's flow when a workform exists.
        if ("1".equals(data.getString("CANCEL_TYPE"))) {
            for (TradeVo vo : tradeVoList) {
                /**
                 * ======================================================================
                 * 修改TF_B_TRADE表定单处理状态为CANCEL
                 * ======================================================================
                 */
                dao.updateFlowState("2", vo.getTrade_id(), vo.getIntf_tag());
            }
            // 同时修改TI_C_SUBSCRIBE_LPF和TF_F_WORKFORM的流程状态

            BML updateValue = new BML();
            updateValue.Bappend("FLOW_STATE", "2");

            BML param = new BML();
            param.Bappend("SUBSCRIBE_ID", data.getString("SUBSCRIBE_ID"));

            dao.update("TI_C_SUBSCRIBE_LPF", updateValue, param);
            dao.update("TF_F_WORKFORM", updateValue, param);

            List<WorkFormVo> workforms = dao.select("TF_F_WORKFORM", null,
                    param, null, null, WorkFormVo.class);
            if (workforms.size() > 0) {
                BPMManager bpm = BPMManagerFactory.getBPMManager();
                bpm.instancesSuspend(workforms.get(0).getFlow_instance_id());
            }

            // Returns success with the default text without checking any trade or subscription
            // status.
            return this.createResult(result, rspType, rspCode, rspDesc);
        }

        String targetSubs = null;
        // Trades whose flow state this call set to 2, so unlockTrades can reset them on refusal.
        List<TradeVo> lockedTrades = new ArrayList<TradeVo>();

        for (TradeVo vo : tradeVoList) {
            /**
             * ======================================================================
             * 修改TF_B_TRADE表定单处理状态为CANCEL
             * ======================================================================
             */
            String tradeStatus = vo.getStatus();

            // Only status 0 or 4 can be cancelled. With several trades, an original order (tag 0)
            // in another status is skipped and left unlocked; a lone trade, or any other tag in
            // another status, refuses the cancel.
            if (!"0".equals(tradeStatus) && !"4".equals(tradeStatus)) {
                // 多条定单时忽略下单数据
                if (tradeVoList.size() > 1 && "0".equals(vo.getIntf_tag())) {
                    continue;
                }
                rspType = "2";
                rspCode = "2020";
                rspDesc = "定单已处理完成！";
                unlockTrades(dao, lockedTrades);
                return this.createResult(result, rspType, rspCode, rspDesc);
            }
            // updateFlowState returns the number of rows changed; below 1 the trade was not
            // updated, which is reported as busy after earlier locks are released.
            int rti = dao.updateFlowState("2", vo.getTrade_id(), vo.getIntf_tag()); // 0和4两种状态都改为2
            if (rti < 1) {
                rspType = "2";
                rspCode = "2020";
                rspDesc = "系统忙，请稍后重试！";
                unlockTrades(dao, lockedTrades);
                return this.createResult(result, rspType, rspCode, rspDesc);
            }
            lockedTrades.add(vo);
        }

        /**
         * ==========================================================================
         * 根据每一条trade的targetSubs查询各自流程表中的定单信息，存放<intftag,targetSubs> -> List
         * <SubscribeVo>
         * ==========================================================================
         */

        Map<String, List<SubscribeVo>> subsMap = new LinkedHashMap<String, List<SubscribeVo>>();

        // Loops over all trades, skipped original orders included, so their subscription tables
        // are checked as well.
        for (TradeVo vo : tradeVoList) {

            targetSubs = vo.getTarget_subs();

            if (StringTools.isValid(targetSubs)) {
                SubscribeDao subsDao = new SubscribeDao(targetSubs, dbBean);
                BML condi = new BML();
                condi.Bappend("SUBSCRIBE_ID", String.valueOf(subscribeId));
                condi.Bappend("INTF_TAG", vo.getIntf_tag());
                // The partition is the last four digits of USER_ID, e.g. 1234567890 % 10000 =
                // 7890.
                condi.Bappend("USER_PARTITION",
                        (int) (vo.getUser_id() % 10000));

                // Rows come sorted by ACCEPT_DATE with the flag true; that order decides below
                // which rows are locked before later ones are judged.
                List<SubscribeVo> subsVos = subsDao.select(subsDao.tableName, null,
                        condi, new String[] { "ACCEPT_DATE" },
                        new Boolean[] { true }, SubscribeVo.class);

                // Key is "intf tag,table"; LinkedHashMap keeps the trades' order, and two trades
                // with the same tag and table keep only the later list.
                subsMap.put(vo.getIntf_tag() + "," + targetSubs, subsVos);

            }
        }

        // No trade names a subscription table, so nothing can be locked; the trades are released.
        if (subsMap.isEmpty()) {
            rspType = "2";
            rspCode = "2020";
            rspDesc = "系统忙，请稍后重试！";
            unlockTrades(dao, lockedTrades);
            return this.createResult(result, rspType, rspCode, rspDesc);
        }

        Set<String> lockedSubs = new HashSet<String>();

        /**
         * ==========================================================================
         * 遍历 <intftag,targetSubs> -> List <SubscribeVo>，锁定可撤销的数据
         * ==========================================================================
         */

        for (Map.Entry<String, List<SubscribeVo>> e : subsMap.entrySet()) {
            String key = e.getKey();
            // intfTag is the trade's tag taken from the key, while vo.getIntf_tag() below is the
            // subscription row's own tag.
            String intfTag = key.split(",")[0];
            targetSubs = key.split(",")[1];

            List<SubscribeVo> voList = subsMap.get(key);
            boolean isLockedOnce = false; // 正常单和重做单至少有一条数据被主动锁定成功

            for (SubscribeVo vo : voList) {
                String subsStatus = vo.getStatus();
                // subscribeType keeps the type of the last row examined and later selects the
                // PBOSS_CANCLE_FLAG parameter.
                subscribeType = vo.getSubscribe_type();

                // Status 0 or 6 can be locked; the update goes by subscribe id and tag, so several
                // lockable rows in one table repeat the same update.
                if ("0".equals(subsStatus) || "6".equals(subsStatus)) {

                    SubscribeDao subsDao = new SubscribeDao(targetSubs, dbBean);
                    // An update of fewer than 1 row is refused as busy after releasing every table
                    // and trade locked so far.
                    int rti = subsDao.updateFlowState("2", subscribeId, intfTag);
                    if (rti < 1) {
                        rspType = "2";
                        rspCode = "2020";
                        rspDesc = "系统忙，请稍后重试！";
                        unlockSubs(dbBean, lockedSubs, subscribeId);
                        unlockTrades(dao, lockedTrades);
                        return this.createResult(result, rspType, rspCode,
                                rspDesc);
                    }
                    isLockedOnce = true;// 必须在上面判断完之后
                    lockedSubs.add(targetSubs);

                } else if (voList.size() > 1) {
                    // With several rows in a table, a row past cancellable status is tolerated
                    // when it is an original order and either a "1,table" key exists or an earlier
                    // row was locked, or when it is a change and an earlier row was locked.
                    // Otherwise tag 0 or 1 refuses; rows with other tags are passed over.
                    if ("0".equals(vo.getIntf_tag())) {
                        if (subsMap.keySet().contains("1," + targetSubs)
                                || isLockedOnce) {
                            continue;
                        }
                        rspType = "2";
                        rspCode = "2020";
                        rspDesc = "定单已处理完成！";
                        unlockSubs(dbBean, lockedSubs, subscribeId);
                        unlockTrades(dao, lockedTrades);
                        return this.createResult(result, rspType, rspCode,
                                rspDesc);
                    } else if ("1".equals(vo.getIntf_tag())) {
                        if (isLockedOnce) {
                            continue;
                        }
                        rspType = "2";
                        rspCode = "2020";
                        rspDesc = "定单已处理完成！";
                        unlockSubs(dbBean, lockedSubs, subscribeId);
                        unlockTrades(dao, lockedTrades);
                        return this.createResult(result, rspType, rspCode,
                                rspDesc);
                    }
                } else {
                    // A table with a single row in a non-lockable status refuses the cancel.
                    rspType = "2";
                    rspCode = "2020";
                    rspDesc = "定单已处理完成！";
                    unlockSubs(dbBean, lockedSubs, subscribeId);
                    unlockTrades(dao, lockedTrades);
                    return this.createResult(result, rspType, rspCode, rspDesc);
                }
            }
        }

        /**
         * ==========================================================================
         * 检查工单施工状态，不允许撤单时解锁已锁定的数据
         * ==========================================================================
         */
        IData paramData = new DataMap();
        paramData.put("SUBSCRIBE_ID", data.getString("SUBSCRIBE_ID"));
        // Construction state of the order's workforms; only the first row's DEAL_STATE is read.
        IDataset set = dao.queryList("TF_F_WORKFORM",
                "SEL_CONSTRUCTION_STATE", paramData);

        BML condi = new BML();
        condi.Bappend("SUBSCRIBE_ID", String.valueOf(subscribeId));

        List<WorkFormVo> workforms = dao.select("TF_F_WORKFORM", null, condi,
                null, null, WorkFormVo.class);

        // 检查工单流程状态
        SubscribeDao outsideSubsDao = new SubscribeDao(
                "TI_C_SUBSCRIBE_LPF", dbBean);
        // The first LPF subscription by ACCEPT_DATE decides whether the flow is a new PSTN or a
        // new ADSL installation.
        List<SubscribeVo> outsideSubVos = outsideSubsDao.select(
                outsideSubsDao.tableName, null, condi, new String[] {
                        "ACCEPT_DATE", }, new Boolean[] { true },
                SubscribeVo.class);
        boolean pstnFlag = false;
        boolean adslFlag = false;
        if (outsideSubVos != null && outsideSubVos.size() != 0) {
            pstnFlag = "P_PSTN_NEW".equals(outsideSubVos.get(0).getFlow_id());
            adslFlag = "P_ADSL_NEW".equals(outsideSubVos.get(0).getFlow_id());
            log.error("[NGPF]测试:pstnFlag=" + pstnFlag + " adslFlag="
                    + adslFlag);
        }
        // The condition reduces to: construction rows exist and the flow is neither new PSTN nor
        // new ADSL. Then DEAL_STATE must be 0 and a workform must exist; otherwise the cancel is
        // refused, locks are released, and the method still runs on to the final createResult.
        if (set.size() != 0
                && (set.size() == 0 || (!pstnFlag && !adslFlag))) {// 施工状态有数据且不是PSTN/ADSL新装流程
            IData workform = set.getData(0);
            String dealState = workform.getString("DEAL_STATE");
            if (!"0".equals(dealState)) {
                rspType = "2";
                rspCode = "2020";
                rspDesc = "不允许撤单！";
                // 回滚主动锁定成功的数据，防止挂死
                for (String targetSubs1 : lockedSubs) {
                    SubscribeDao subsDao = new SubscribeDao(targetSubs1, dbBean);
                    subsDao.updateFlowState("0", subscribeId, "");// 主动解锁定单
                }
                TradeDao tdao = new TradeDao(dbBean);
                // Trades are released here by subscribe id in one call rather than through the
                // lockedTrades list.
                tdao.updateFlowState("0", subscribeId, ""); // 主动解锁tradeId
            } else {
                if (workforms.size() == 0) {
                    // 没有工单，不允许撤单
                    rspType = "2";
                    rspCode = "2020";
                    rspDesc = "不允许撤单！";
                    for (String targetSubs1 : lockedSubs) {
                        SubscribeDao subsDao = new SubscribeDao(targetSubs1, dbBean);
                        subsDao.updateFlowState("0", subscribeId, "");// 主动解锁定单
                    }
                    TradeDao tdao = new TradeDao(dbBean);
                    tdao.updateFlowState("0", subscribeId, ""); // 主动解锁tradeId
                } else {
                    // 已经进入工单，可以撤单
                    BML updateValue = new BML();
                    updateValue.Bappend("FLOW_STATE", "2");

                    BML param = new BML();
                    param.Bappend("SUBSCRIBE_ID", data.getString("SUBSCRIBE_ID"));

                    dao.update("TF_F_WORKFORM", updateValue, param);
                    BPMManager bpm = BPMManagerFactory.getBPMManager();
                    // Only the first workform's flow instance is suspended.
                    bpm.instancesSuspend(workforms.get(0).getFlow_instance_id());
                }
            }
        } else {
            // In province 290 the subscribe type needs PBOSS_CANCLE_FLAG "1" (default "0") to be
            // cancelled; otherwise everything locked is released.
            if ("290".equals(CommonTools.getProvinceCode())) {
                String cancleFlag = configManger.getParamValue(
                        "PBOSS_CANCLE_FLAG", subscribeType, "0");
                if (!"1".equals(cancleFlag)) {
                    rspType = "2";
                    rspCode = "2020";
                    rspDesc = "该业务不允许撤单！";
                    // 回滚主动锁定成功的数据，防止挂死
                    for (String targetSubs2 : lockedSubs) {
                        SubscribeDao subsDao = new SubscribeDao(targetSubs2, dbBean);
                        subsDao.updateFlowState("0", subscribeId, "");// 主动解锁定单
                    }
                    TradeDao tdao = new TradeDao(dbBean);
                    tdao.updateFlowState("0", subscribeId, ""); // 主动解锁tradeId
                    return this.createResult(result, rspType, rspCode, rspDesc);
                }
            }
            // Without workforms the cancel is allowed at once and the trades and subscription rows
            // stay in flow state 2.
            if (workforms.size() == 0) {
                return this.createResult(result, rspType, rspCode, rspDesc);
            }
            BML updateValue = new BML();
            updateValue.Bappend("FLOW_STATE", "2");
            // For a new PSTN flow the workform's DEAL_STATE is also reset to 0.
            if (pstnFlag) {// PSTN新装流程同时重置工单处理状态
                updateValue.Bappend("DEAL_STATE", "0");
            }

            BML param = new BML();
            param.Bappend("SUBSCRIBE_ID", data.getString("SUBSCRIBE_ID"));

            dao.update("TF_F_WORKFORM", updateValue, param);
            BPMManager bpm = BPMManagerFactory.getBPMManager();
            bpm.instancesSuspend(workforms.get(0).getFlow_instance_id());

        }

        // Reached by allowed cancels and by the refusals in the construction-state branch, whose
        // response fields were set above.
        this.createResult(result, rspType, rspCode, rspDesc);

        return result;
    }

    /**
     * 定单重跑操作
     * 
     * @param data
     * @return
     * @throws Exception
     */
    public DataInput orderRedoParse(IData data) throws Exception {
        // Prepares SUBSCRIBE_ID for a re-run: aborts the BPM flow instance of the first matching
        // TI_C_SUBSCRIBE_LPF row, then calls excutePbossWorkformRedoMoveData for the subscribe id.
        // An exception is logged, kept in res as 2/2998 and rethrown.
        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "服开侧已重跑就绪！";

        String route = data.getString("ROUTE_EPARCHY_CODE");
        String subscribeId = data.getString("SUBSCRIBE_ID");
        order_id = "" + subscribeId;

        String dbPramValue = ConfigManager.getInstance().getParamValue(
                "DBConfRouteEparchy", route);
        DBConfigInfo dbConfig = DBBeanFactory.getDBConfig("InterfaceDBConfRoute",
                dbPramValue);
        DBBean dbBean = DBBeanFactory.getDBBeanByConfig(dbConfig);

        // The argument "2" is passed to SubscribeDao as it stands, as in esopCancelParse.
        SubscribeDao dao = new SubscribeDao("2", dbBean);

        try {
            // The whole request map serves as the query parameters of SEL_BY_SUBSCRIBEID.
            IDataset subs = dao.queryList("TI_C_SUBSCRIBE_LPF", "SEL_BY_SUBSCRIBEID", data);
            // With no LPF row nothing is aborted, but the data step below still runs.
            if (subs.size() > 0) {
                IData sub = subs.getData(0);
                BPMManager bpm = BPMManagerFactory.getBPMManager();
                bpm.instancesAbort(sub.getString("FLOW_INSTANCE_ID"));
            }
            dao.excutePbossWorkformRedoMoveData(subscribeId);

        } catch (Exception e) {
            log.error("[NGPF]发生异常，订单数据已回滚:" + data, e);
            res = createResult(result, "2", "2998", e.getMessage());
            throw e;
        }

        this.createResult(result, rspType, rspCode, rspDesc);
        return result;
    }

    /**
     * 专线业务撤单：通知CRM撤单，将流程移至cancelWorkSheet节点，废弃工作流并将主台账状态置为8
     * 
     * @param data
     * @return
     * @throws Exception
     */
    public DataInput esopCancelParse(IData data) throws Exception {
        // Cancels a line order found by CRMNO: refuses when a workform reached node eomsResult or
        // when more workforms exist than the first one's PKGSUM, asks the CRM side through
        // PF_LINE_CANCEL, then moves the flow to the cancelWorkSheet node, aborts every flow
        // instance and sets TF_B_TRADE status 8. Exceptions become a 2/2998 reply and are not
        // rethrown, so steps already done, such as the CRM request, stay done.
        DataInput result = new DataInput();

        String rspType = "0";
        String rspCode = "0000";
        String rspDesc = "PBOSS撤单成功！";

        // The route is fixed, so every call uses the same database configuration.
        String route = "0898";

        String subscribeId = data.getString("CRMNO");
        order_id = "" + subscribeId;

        String dbPramValue = ConfigManager.getInstance().getParamValue(
                "DBConfRouteEparchy", route);
        DBConfigInfo dbConfig = DBBeanFactory.getDBConfig("InterfaceDBConfRoute",
                dbPramValue);
        DBBean dbBean = DBBeanFactory.getDBBeanByConfig(dbConfig);
        BaseDao dao = new BaseDao(dbBean);
        boolean flag = false;
        try {

            // 已有工单到达eomsResult节点则不允许撤单
            IDataset wfs = dao.queryList("TF_F_WORKFORM", "SEL_BY_ESOPSUBSCRIBEID", data);
            // Any workform at eomsResult stops the cancel before anything is sent.
            for (int i = 0; i < wfs.size(); i++) {
                IData wf = wfs.getData(i);
                String nodeTempletId = wf.getString("NODE_TEMPLET_ID");
                if ("eomsResult".equals(nodeTempletId)) {
                    rspType = "2";
                    rspCode = "2020";
                    rspDesc = "已有定单在综合资管侧施工完成，不可撤单！";
                    flag = true;
                    break;
                }
            }
            if (flag) {
                return this.createResult(result, rspType, rspCode, rspDesc);
            }

            if (wfs.size() > 0) {

                // Compares the first workform's PKGSUM with the number found: PKGSUM 3 with 4
                // workforms refuses, 3 with 3 proceeds.
                IData wf = wfs.getData(0);
                /** 判断定单是否已归档，包含数量一致 */
                if (Integer.parseInt(wf.getString("PKGSUM")) < wfs.size()) {
                    rspType = "2";
                    rspCode = "2020";
                    rspDesc = "已有定单在综合资管侧归档，不可撤单！";
                    return this.createResult(result, rspType, rspCode, rspDesc);
                }
                // The CRM request carries the first workform's ORDER_ID and the cancelling staff
                // and department from the request.
                IData body = new DataMap();
                body.put("ORDER_ID", wf.getString("ORDER_ID"));
                body.put("CANCEL_STAFF_ID", data.getString("CANCEL_STAFF_ID"));
                body.put("CANCEL_DEPART_ID",
                        data.getString("CANCEL_DEPART_ID"));
                NGPFBaseSender sender = new NGPFBaseSender();
                DataContext context = new DataContext();
                context.put("REQUEST_IDATA_HEAD", new DataMap());
                context.put("REQUEST_IDATA_BODY", body);
                context.put("EXTEND_INFO", new HashMap<String, Object>());
                context.put("SERVICE_NAME", "PF_LINE_CANCEL");
                sender.sendRequestData(context);
                BML rspBml = (BML) context.get("RESPONSE_BML");
                log.debug("CRM专线业务撤单返回值：" + rspBml);
                // RESULT at index 0 must be "0"; any other value refuses before local state
                // changes. A missing RESPONSE_BML leaves rspBml null, and the resulting exception
                // becomes a 2998 reply.
                if (!"0".equals(rspBml.Bget("RESULT", 0))) {
                    rspType = "2";
                    rspCode = "2020";
                    rspDesc = "CRM侧撤单失败！";
                    return this.createResult(result, rspType, rspCode, rspDesc);
                }
                // 取cancelWorkSheet流程节点
                FlowNodeVo fnv = FlowNodeManager.getInstance().getFlowNodeVOWithCode(
                        wf.getString("FLOW_ID") + "|" + "cancelWorkSheet");

                SubscribeDao sDao = new SubscribeDao("2");
                // 查询主服务台账
                SubscribeVo sv = sDao.selectSubscribeBySubscribeId(
                        wf.getString("SUBSCRIBE_ID"),
                        wf.getString("DEAL_SEQ"),
                        Integer.parseInt(wf.getString("EXEC_MONTH")), false,
                        false, false, true, false, false, false);
                ParamDao pDao = new ParamDao("2");
                // The first param row of the main subscription is replaced by a copy with the same
                // keys, tag 999 and a BML value naming the cancel; deleteVo is called with the
                // copy before insertVoList adds it.
                List<ParamVo> params = pDao.getVoListByVo(sv);
                if (params.size() > 0) {
                    ParamVo vo = params.get(0);
                    ParamVo pv = new ParamVo();
                    pv.setIbsysid(vo.getIbsysid());
                    pv.setDeal_seq(vo.getDeal_seq());
                    pv.setExec_month(vo.getExec_month());
                    pv.setTag("999");
                    pv.setSeq(vo.getSeq());
                    pv.setFrom_type(vo.getFrom_type());
                    pv.setSubscribe_id(vo.getSubscribe_id());

                    BML temp = new BML();
                    temp.Bchg("EOMS_OPTYPE", 0, "专线主动撤单");
                    String cancelDesc = data.getString("CANCEL_DESC", "");
                    // CANCEL_DESC is encoded as GBK bytes and those bytes are decoded as UTF-8
                    // before being stored as EOMS_OPDESC.
                    String utf8string = new String(cancelDesc.getBytes("gbk"),
                            "utf-8");
                    temp.Bchg("EOMS_OPDESC", 0, utf8string);
                    pv.setParam_value(BML.BML2String(temp));
                    List<ParamVo> newps = new ArrayList<ParamVo>();
                    newps.add(pv);
                    pDao.deleteVo(pv);
                    pDao.insertVoList(newps);
                }

                DataServProc dataProc = new DataServProc();
                DataContext dc = new DataContext();
                // The subscription is read again after the param change and set to pkgsum 1 before
                // DataServProc processes the cancelWorkSheet node with node status 0 through its
                // own DBOperCacher.
                sv = sDao.selectSubscribeBySubscribeId(
                        wf.getString("SUBSCRIBE_ID"),
                        wf.getString("DEAL_SEQ"),
                        Integer.parseInt(wf.getString("EXEC_MONTH")), false,
                        false, false, true, false, false, false);
                sv.setPkgsum(1);
                dc.put("FLOWNODEVO", fnv);
                dc.put("SUBSCRIBEVO", sv);
                dc.put("FLOWNODE_STATUS", "0");
                DBOperCacher dboc = new DBOperCacher();
                dc.put("DBOPER_CACHE", dboc);
                dc.put("TABLETYPE", "2");
                dataProc.execute(dc);
                dboc.executeCacheSort();

                // 废弃工作流
                BPMManager bpm = BPMManagerFactory.getBPMManager();
                // Every workform's flow instance is aborted, not only the first.
                for (int i = 0; i < wfs.size(); i++) {
                    IData wf1 = wfs.getData(i);
                    bpm.instancesAbort(wf1.getString("FLOW_INSTANCE_ID"));
                }

                // 更新主台账
                BML set = new BML();
                set.Bchg("STATUS", 0, "8");
                BML condi = new BML();
                // All trade rows with the first workform's ORDER_ID get status 8.
                condi.Bchg("ORDER_ID", 0, wfs.getData(0).getString("ORDER_ID"));
                dao.update("TF_B_TRADE", set, condi);
            } else {
                rspType = "2";
                rspCode = "2020";
                rspDesc = "定单不存在或已完工！";
            }
        } catch (Exception e) {
            // The error becomes the reply instead of propagating.
            log.error("[NGPF]发生异常:" + data, e);
            rspType = "2";
            rspCode = "2998";
            rspDesc = e.getMessage();
        }

        this.createResult(result, rspType, rspCode, rspDesc);
        return result;
    }
}
