/*
 * Helpers used by ResCaller. One creates an object by class name and reflectively calls a named
 * method with a connection and a request map. The other picks a database bean from the RsDBCode
 * configured for a business key.
 */
package com.valvalio.ngpf.resintf;

import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.MethodManager;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.dbutil.DBConfigQueue;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ResTools {

	private final static Logger logger = UIPLogger.getLogger(ResTools.class);

	public static HashMap newClassInvokeByName(String className, String methodName, Connection con, HashMap reqMap) throws Exception {
		HashMap reshm = null;
		Object o = ClassLoaderCache.getObjectByName(className);
		// The invoked method must return a HashMap, otherwise the cast throws ClassCastException.
		reshm = (HashMap) MethodManager.getInstance().invokeMethod(o, methodName, con, reqMap);
		return reshm;
	}

	public static DBBean getJNDIByBusiSign(String busiSign, BML bml) throws Exception {
		DBBean dbBean = null;
		String rsDBCode = ConfigManager.getParamValueDirect(busiSign, "RsDBCode");
		DBConfigInfo dbConfig = DBConfigQueue.getFirstEparchyConfig(rsDBCode);
		// When no configuration exists for the code, the error is logged and a bean obtained
		// through JNDI is returned instead of failing.
		if (dbConfig == null) {
			String errinfo = "=========  没有配置资源数据库连接 ! busiSign = " + busiSign + "; RsDBCode = " + rsDBCode;
			logger.error(errinfo);
			dbBean = DBBeanFactory.getDBBeanThroghJndi();
		} else {
			dbBean = DBBeanFactory.getDBBeanByConfig(dbConfig);
		}
		return dbBean;
	}

}
