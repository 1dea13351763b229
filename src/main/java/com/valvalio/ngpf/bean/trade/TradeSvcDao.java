/*
 * Queries and updates trade and service rows for the order scans, mixing a settable table name
 * with the fixed TF_B_TRADE table. The constructors leave tableName null, so setTableName must be
 * called before selectSameSvcList, selectOldSubsList or selectTradeListById. The query methods
 * share one pattern: remember the auto-clean flag, switch it off, run the query, then restore it
 * and call cleanDBBeanIfNeed in a finally block. produceChannalSql only builds partition filter
 * text and touches no database.
 */
package com.valvalio.ngpf.bean.trade;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

public class TradeSvcDao extends BaseDao {

    private String tableName;

    public TradeSvcDao(DBBean dbbean) throws Exception {
        super(dbbean);
    }

    public TradeSvcDao() {
        super();

    }

    public List<SvcVo> selectSameSvcList(BML queryConditionBml) throws Exception {

        List<SvcVo> list = null;
        // 处理自动清除的状况.
        boolean tmp = isAutoClean();
        setAutoClean(false);

        try {

            list = select(tableName, null, queryConditionBml, null, null, SvcVo.class);

        }
        finally {

            setAutoClean(tmp);
            cleanDBBeanIfNeed();

        }
        return list;
    }

    public List<SubscribeVo> selectOldSubsList(BML queryConditionBml) throws Exception {

        List<SubscribeVo> list = null;
        // 处理自动清除的状况.
        boolean tmp = isAutoClean();
        setAutoClean(false);

        try {

            // Same query shape as selectSameSvcList, but rows from the configured table are mapped
            // to SubscribeVo.
            list = select(tableName, null, queryConditionBml, null, null, SubscribeVo.class);

        }
        finally {

            setAutoClean(tmp);
            cleanDBBeanIfNeed();

        }
        return list;
    }

    public List<?> selectTradeListById(BML queryConditionBml, Class<?> clazz) throws Exception {

        List<?> tradesvclist = null;
        // 处理自动清除的状况.
        boolean tmp = isAutoClean();
        setAutoClean(false);

        // A statement registered under selectTradeListById for the current table is preferred;
        // when none is found, the generic select on the same table and conditions runs instead,
        // with rows mapped to the caller's class.
        String sql = this.getSqlFromSqlCode(tableName, "selectTradeListById");

        try {

            if (StringTools.isValid(sql)) {

                tradesvclist = queryVoList(sql, queryConditionBml, clazz);
            }
            else {

                tradesvclist = select(tableName, null, queryConditionBml, null, null, clazz);

            }

        }
        finally {

            setAutoClean(tmp);
            cleanDBBeanIfNeed();

        }
        return tradesvclist;
    }

    public void updateTradeByTradeId(TradeVo vo) throws Exception {
        // Runs the updateTradeByTradeId statement of TF_B_TRADE with the vo's fields as
        // parameters.
        executeUpdateVo("TF_B_TRADE", "updateTradeByTradeId", vo);
    }

    /**
     * 获取符合条件的订单
     * 
     * @param status
     *            处理状态
     * @param channelCount
     *            分区总数
     * @param channelList
     *            当前进程处理的分区id的列表
     * @param scancount
     *            扫描数量
     * @param data_type
     *            订单类型
     * @return 符合条件的订单列表
     * @throws Exception
     */
    public List<TradeVo> selectTradeListByStatus(String status, int channelCount, List<Integer> channelList,
            int scancount, String data_type) throws Exception {
        boolean tmp = isAutoClean();

        setAutoClean(false);

        BML bml = new BML();
        bml.Bchg("status", 0, status);
        bml.Bchg("channelcount", 0, channelCount);
        bml.Bchg("data_type", 0, data_type);
        bml.Bchg("scancount", 0, scancount);
        // Only rows with flow state "0" are requested; status, type, scan count and channel
        // settings come from the arguments.
        bml.Bchg("flow_state", 0, "0");
        bml.Bchg("CHANNEL_COUNT", 0, channelCount);
        bml.Bchg("CHANNEL_LIST", 0, channelList);

        List<TradeVo> voList = null;

        try {
            voList = queryVoList(getSqlFromSqlCode("TF_B_TRADE", "selectTradeListByStatus1"), bml,
                    TradeVo.class);

        }
        finally {
            setAutoClean(tmp);
            cleanDBBeanIfNeed();
        }
        return voList;
    }

    public List<TradeVo> selectTradeListByOrderId(TradeVo vo) throws Exception {
        boolean tmp = isAutoClean();
        setAutoClean(false);

        BML queryConditionBml = new BML();
        // Rows are matched by the order id, accept month and interface tag of the given vo and
        // returned in PRIORITY order.
        queryConditionBml.Bchg("order_id", 0, Long.valueOf(vo.getOrder_id()));
        queryConditionBml.Bchg("accept_month", 0, Integer.valueOf(vo.getAccept_month()));
        queryConditionBml.Bchg("intf_tag", 0, vo.getIntf_tag());
        String[] orders = { "PRIORITY" };
        List<TradeVo> voList = null;

        try {
            voList = select("TF_B_TRADE", null, queryConditionBml, orders, null, TradeVo.class);

        }
        finally {
            setAutoClean(tmp);
            cleanDBBeanIfNeed();
        }
        return voList;
    }

    /**
     * 预处理单子
     * 
     * @param s_status
     *            预处理前的状态
     * @param status
     *            预处理后的状态
     * @param scanCount
     *            扫描的数据量
     * @param channelCount
     *            总处理线程
     * @param channelList
     *            当前处理的线程
     * @param data_type
     *            数据类型
     * @return 更新的数量
     * @throws Exception
     */
    public int prepareSubscribeList(String s_status, String status, int scanCount, int channelCount,
            List<Integer> channelList, String data_type) throws Exception {

        // Unlike the query methods this leaves auto-clean alone; it runs the prepareTradeList
        // update with both status values and the partition settings and returns the count from
        // executeUpdate.
        BML condi = new BML();
        condi.Bchg("s_status", 0, s_status);
        condi.Bchg("status", 0, status);
        condi.Bchg("scancount", 0, scanCount);
        condi.Bchg("channelcount", 0, channelCount);
        condi.Bchg("data_type", 0, data_type);
        condi.Bchg("CHANNEL_COUNT", 0, channelCount);
        condi.Bchg("CHANNEL_LIST", 0, channelList);

        return executeUpdate(getSqlFromSqlCode("TF_B_TRADE", "prepareTradeList"), condi);

    }

    /**
     * 生成where子句
     * 
     * @param sql
     *            待增加sql语句
     * @param channelCount
     *            总的分区个数
     * @param channelList
     *            当前处理的channel列表
     * @return sql
     */
    public String produceChannalSql(String sql, int channelCount, List<Integer> channelList) {

        // An empty or invalid sql is returned unchanged.
        if (!StringTools.isValid(sql)) {
            return sql;
        }

        String str = "";

        // A filter is added only when some channels are listed and fewer than the total; otherwise
        // #channel# becomes an empty string and no channel filtering happens. Example:
        // channelCount 4 with [1,3] gives "and mod(user_id,:channelcount) in (1,3)", and with [2]
        // gives "=2" after the mod.
        if (channelList != null && channelList.size() > 0 && channelCount > channelList.size()) {
            // The text starts with "and" and has no leading space, so the statement needs
            // whitespace before #channel#, and the caller's BML must bind :channelcount.
            str += "and mod(user_id,:channelcount)";
            if (channelList.size() == 1) {
                str += "=" + channelList.get(0);
            }
            else {
                str += " in (";
                for (int i = 0; i < channelList.size(); i++) {

                    str += channelList.get(i);
                    if (i != channelList.size() - 1) {
                        str += ",";
                    }
                }
                str += ")";
            }
        }

        // Every #channel# occurrence is replaced.
        return sql.replace("#channel#", str);

    }
    
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

}
