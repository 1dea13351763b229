/*
 * Stand-in for the service framework's com.valvalio.biz.util.TimeUtil: the current time, from the
 * database (SYSDATE of the project's default database, InterfaceDBConf) or from the local clock.
 * Not the real library.
 */
package com.valvalio.biz.util;

import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/**
	 * Current time as milliseconds: the local clock when local is true, else the database's
	 * SYSDATE.
	 */
	public static long currentTimeMillis(boolean local) throws Exception {
		if (local) {
			return System.currentTimeMillis();
		}
		DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi();
		try {
			ResultSet rs = dbBean.executeQuery("SELECT SYSDATE FROM DUAL", false);
			rs.next();
			return rs.getTimestamp(1).getTime();
		} finally {
			dbBean.clean();
		}
	}

	/**
	 * Current time as "yyyy-MM-dd HH:mm:ss", taken as currentTimeMillis(local) does.
	 */
	public static String getSysTime(boolean local) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis(local)));
	}
}
