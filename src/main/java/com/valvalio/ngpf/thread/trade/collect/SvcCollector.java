/*
 * Contract for loading one table's rows, chosen by a BML condition through the DAO, into the
 * DataContext.
 */
package com.valvalio.ngpf.thread.trade.collect;

import com.valvalio.ngpf.bean.trade.TradeSvcDao;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;

public interface SvcCollector {
    public void collect(DataContext dc, TradeSvcDao dao, String tableName, BML queryConditionBml) throws Exception;

}
