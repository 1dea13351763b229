/*
 * Reads and updates trade rows in TF_B_TRADE as TradeVo objects, mostly by building BML conditions
 * for the generic BaseDao select and update calls. The scan methods run named SQL statements
 * looked up by code and pass channel count and channel list so each worker picks up only its own
 * partitions. Those scan methods switch off auto-clean for the call and then call cleanDBBean
 * themselves in a finally block, so it runs even when the query throws.
 */
package com.valvalio.ngpf.bean.trade;

import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

public class TradeDao extends BaseDao {

    public String tableName = "TF_B_TRADE";

    public TradeDao() {
        super();
    }

    public TradeDao(DBBean dbBean) {
        super(dbBean);
    }

    /**
     * 更新tf_b_trade中的处理和问题描述
     * 
     * @param status
     *            状态
     * @param desc
     *            描述
     * @param subscribeId
     *            开户流水
     * @return
     * @throws Exception
     */
    public int updateStatus(String status, String desc, String subscribeId, String intfTag) throws Exception {
        BML set = new BML();
        set.Bappend("STATUS", status);
        set.Bappend("EXEC_DESC", desc);

        BML condi = new BML();
        // The trade id column is matched against the subscription id passed in, and both keys must
        // match for a row to change.
        condi.Bappend("TRADE_ID", subscribeId);
        condi.Bappend("INTF_TAG", intfTag);

        return update(tableName, set, condi);
    }

    /**
     * 更新内返流程
     * 
     * @param flowState
     *            流程状态
     * @param subscribeId
     *            订单ID
     * @return
     * @throws Exception
     */

    public int updateFlowState(String flowState, long subscribeId, String intfTag) throws Exception {

        BML set = new BML();
        set.Bappend("FLOW_STATE", flowState);

        BML condi = new BML();
        condi.Bappend("TRADE_ID", String.valueOf(subscribeId));
        // Without a valid interface tag the condition keeps only TRADE_ID, so every interface row
        // of that trade gets the new flow state.
        if (StringTools.isValid(intfTag)) {
            condi.Bappend("INTF_TAG", intfTag);
        }

        return update(tableName, set, condi);
    }

    /**
     * 查询出指定状态的处理 预处理 普通
     * 
     * 
     * 
     * @param dataType
     * @param statuss
     * @param scanCount
     * @param order
     * @return
     * @throws Exception
     */

    public List<TradeVo> selectVoList(String dataType, String[] statuss, int scanCount, String[] order)
            throws Exception {
        BML condi = new BML();
        condi.Bappend("DATA_TYPE", dataType);
        // Each status is appended under the same STATUS key, giving several values for one column;
        // ROWNUM is passed as a further condition with scanCount as its value.
        for (String status : statuss) {
            condi.Bappend("STATUS", status);
        }
        condi.Bappend("ROWNUM", scanCount);

        List<TradeVo> voList = select(tableName, null, condi, order, null, TradeVo.class);

        return voList;
    }

    public List<TradeVo> selectVoList(int rownum, int channelCount, List<Integer> channelList) throws Exception {
        // Auto-clean is turned off for the lookup and query, then the previous setting is put back
        // and cleanDBBean is called whether or not the query succeeded.
        boolean tmp = isAutoClean();
        setAutoClean(false);
        BML bml = new BML();
        bml.Bchg("channelcount", 0, channelCount);
        bml.Bchg("rownum", 0, rownum);
        bml.Bchg("CHANNEL_COUNT", 0, channelCount);
        bml.Bchg("CHANNEL_LIST", 0, channelList);
        List<TradeVo> voList = null;
        try {
            voList = queryVoList(getSqlFromSqlCode(tableName, "TradeDao_selectByStatus01"), bml, TradeVo.class);

        }
        finally {
            setAutoClean(tmp);
            cleanDBBean();
        }

        return voList;
    }
    
    // 预处理
    public List<TradeVo> selectVoList(int rownum) throws Exception {
        boolean tmp = isAutoClean();
        setAutoClean(false);
        BML bml = new BML();
        bml.Bchg("rownum", 0, rownum);
        List<TradeVo> voList = null;
        try {
            voList = queryVoList(getSqlFromSqlCode(tableName, "TradeDao_selectByStatus02"), bml, TradeVo.class);

        }
        finally {
            setAutoClean(tmp);
            cleanDBBean();
        }

        return voList;
    }

    public List<TradeVo> selectTradeVoList(int execMonth, long trade_id, String[] intftags) throws Exception {

        BML condi = new BML();
        condi.Bappend("TRADE_ID", String.valueOf(trade_id));
        condi.Bappend("ACCEPT_MONTH", execMonth);
        // Bchg with index i stores each tag as the i-th value of INTF_TAG, so all tags go into one
        // condition; results are ordered by INTF_TAG.
        for (int i = 0; i < intftags.length; i++) {
            condi.Bchg("INTF_TAG", i, intftags[i]);
        }

        List<TradeVo> vl = select(tableName, null, condi, new String[] { "INTF_TAG" }, new Boolean[] { true },
                TradeVo.class);

        return vl;
    }

    public int updateVoList(List<TradeVo> voList) throws Exception {
        // Writes status, finish date, description and line number for each vo, locating rows by
        // trade id, accept month and interface tag.
        return update(tableName, new String[] { "STATUS", "FINISH_DATE", "EXEC_DESC", "LINE_NUM" }, new String[] {
                "TRADE_ID", "ACCEPT_MONTH", "INTF_TAG" }, voList);
    }

    public TradeVo selectTradeVo(int execMonth, long trade_id, String intf_tag) throws Exception {

        BML condi = new BML();
        condi.Bappend("TRADE_ID", String.valueOf(trade_id));
        condi.Bappend("ACCEPT_MONTH", execMonth);
        condi.Bappend("INTF_TAG", intf_tag);

        List<TradeVo> vl = this.select(tableName, null, condi, null, null, TradeVo.class);
        // Returns null when no row matches, and otherwise only the first row of the list.
        if (vl == null || vl.isEmpty())
            return null;

        return vl.get(0);
    }

    /**
     * 取消预约预处理专用查询方法
     * 
     * @param execMonth
     * @param trade_id
     * @param intftags
     * @return
     * @throws Exception
     */
    public List<TradeVo> queryTradeVoList(int execMonth, long trade_id, String[] intftags) throws Exception {

        BML condi = new BML();
        condi.Bappend("TRADE_ID", String.valueOf(trade_id));
        condi.Bappend("ACCEPT_MONTH", execMonth);

        // Only the number of tags matters here: exactly one tag picks
        // selectTradeListForCancelApply2, any other count keeps the first statement; the tag
        // values themselves are never bound, and a null array throws at the length check.
        String sql = SqlManager.getSqlStmtDirect("TF_B_TRADE", "selectTradeListForCancelApply1");
        if (intftags.length == 1) {
            sql = SqlManager.getSqlStmtDirect("TF_B_TRADE", "selectTradeListForCancelApply2");
        }

        List<TradeVo> vl = queryVoList(sql, condi, TradeVo.class);

        return vl;
    }
}
