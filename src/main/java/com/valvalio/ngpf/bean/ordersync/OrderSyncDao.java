/*
 * A DAO over BaseDao with auto-clean turned off in both constructors; insert runs the statement
 * named by the table plus "-INSERT_ALL" for one row.
 */
package com.valvalio.ngpf.bean.ordersync;

import com.valvalio.common.data.IData;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

public class OrderSyncDao extends BaseDao {

	public OrderSyncDao() {

		super.setAutoClean(false);

	}
	public OrderSyncDao(DBBean dbBean) {

		super(dbBean);
		super.setAutoClean(false);
	}
	
	public int insert(String tabName,IData data) throws Exception{
        return executeUpdate(tabName, tabName+"-INSERT_ALL", data) ;
    }
	
}
