/*
 * Loads one table's trade rows into the shared DataContext. It resolves the value-object class
 * configured under the table's CLASS_NAME parameter, queries the DAO with the given condition, and
 * stores the resulting list under "LIST_" plus the table name. Either failure is rethrown with the
 * table name in the message.
 */
package com.valvalio.ngpf.thread.trade.collect;

import com.valvalio.ngpf.bean.trade.TradeSvcDao;
import com.valvalio.ngpf.vo.trade.TradeAbstractVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.configmanager.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * service公式汇总
 *
 */
public class CommonSvcCollector implements SvcCollector {

    public void collect(DataContext dc, TradeSvcDao dao, String tableName, BML queryConditionBml) throws Exception {
        // The table name goes to the DAO before selectTradeListById runs.
        dao.setTableName(tableName);
        String className = ConfigManager.getInstance().getParamValue(tableName, "CLASS_NAME");
        Class<?> voClass = null;
        try {
            voClass = ClassLoaderCache.getClassByName(className);
        } catch (Exception e) {
            throw new Exception("缺少类vo配置,table_name=" + tableName + " " + e.getMessage(), e);
        }
        List<TradeAbstractVo> tradesvclist = new ArrayList<TradeAbstractVo>();
        try {
            tradesvclist = (List<TradeAbstractVo>) dao.selectTradeListById(queryConditionBml, voClass);
        } catch (Exception e) {
            throw new Exception("collect error ,table_name=" + tableName + " " + e.getMessage(), e);
        }
        // For tableName "TF_B_TRADE_ADDR" the key is "LIST_TF_B_TRADE_ADDR", which is the key
        // TradeAddrConvertor reads.
        dc.put("LIST_" + tableName, tradesvclist);
    }

}
