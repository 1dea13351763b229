/*
 * Runs one resource-interface call from request BML to response BML. Configuration keyed by
 * BIPCODE and ACTIVITYCODE names a converter class and an inner-interface class. The converter
 * builds the request map with buildHead then buildSvc. Its reply is turned back into BML with
 * toResponseHeadBml, whose result toResponseSvcBml fills in. The connection and DBBean are
 * released in finally whether or not the call succeeds.
 */
package com.valvalio.ngpf.resintf;

import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ResCaller {
	private final static Logger logger = UIPLogger.getLogger(ResCaller.class);

	public static BML execute(BML reqBml) throws Exception {
		long start = System.currentTimeMillis();
		String className = null;
		String inClassName = null;
		DBBean dbBean = null;
		Connection conn = null;
		BML rspBml = null;
		String kindId = null;
		try {
			if (reqBml == null)
				throw new Exception("reqBml is null");

			// For BIPCODE "A" and ACTIVITYCODE "B" the key is "A_B_0_0". The same key selects both
			// class names and, in ResTools, the RsDBCode.
			kindId = reqBml.Bget("BIPCODE", "0").trim() + "_" + reqBml.Bget("ACTIVITYCODE", "0").trim() + "_0_0";
			if (!StringTools.isValid(kindId))
				throw new Exception("please check BIPCODE and ACTIVITYCODE");

			className = ConfigManager.getParamValueDirect(kindId, "BML2MAP_ClassName");

			if (!StringTools.isValid(className))
				throw new Exception("BML2MAP_ClassName is not valid");

			HashMap reqProvbossMap = new HashMap();
			HashMap respProvbossMap = new HashMap();

			IntfBML2MapImp intfBML2Map = (IntfBML2MapImp) ClassLoaderCache.getObjectByName(className);

			// BML 转换成reqProvbossMap
			intfBML2Map.buildHead(reqBml, reqProvbossMap);

			HashMap svcContMap = new HashMap();
			intfBML2Map.buildSvc(reqBml, svcContMap);
			reqProvbossMap.put("SVC_CONT", svcContMap);

			// 按RsDBCode配置获取数据库连接
			dbBean = ResTools.getJNDIByBusiSign(kindId, reqBml);

			if (dbBean == null)
				throw new Exception("dbBean is null");

			conn = dbBean.getConnection();

			if (conn == null)
				throw new Exception("conn is null");

			inClassName = ConfigManager.getParamValueDirect(kindId, "InnerIntf_ClassName");
			if (!StringTools.isValid(inClassName))
				throw new Exception("InnerIntf_ClassName is not valid");
			// Calls the inner class's intfInto reflectively with the open connection and the
			// request map. Its returned HashMap replaces the empty respProvbossMap.
			respProvbossMap = ResTools.newClassInvokeByName(inClassName, "intfInto", conn, reqProvbossMap);

			HashMap responseMap = new HashMap();
			// The status may sit under a RESPONSE sub-map or at the top level. For example,
			// {"RESPONSE":{"RSP_TYPE":"0"}} and {"RSP_TYPE":"0"} both pass, while a missing or
			// non-"0" RSP_TYPE throws.
			responseMap = (HashMap) respProvbossMap.get("RESPONSE");
			if (responseMap == null)
				responseMap = respProvbossMap;
			String RSP_TYPE = (String) responseMap.get("RSP_TYPE");
			if (!"0".equalsIgnoreCase(RSP_TYPE))
				throw new Exception("response error");

			rspBml = intfBML2Map.toResponseHeadBml(reqProvbossMap, respProvbossMap);

			rspBml = intfBML2Map.toResponseSvcBml(rspBml, reqProvbossMap, respProvbossMap);

		} catch (Exception e) {
			// The exception is logged and rethrown, so callers still receive it after finally
			// runs.
			logger.error("[ResCaller] call error :" + e.getMessage(), e);
			throw e;
		} finally {
			if (conn != null) {
				// A failure on close is ignored so that dbBean.clean still runs.
				try {
					conn.close();
				} catch (SQLException sqe) {
				}
				conn = null;
			}
			if (dbBean != null) {
				dbBean.clean();
				dbBean = null;
			}
			// Substitutes an empty BML so the debug dump never prints null after a failed call. On
			// success this matters only if toResponseSvcBml returned null.
			rspBml = (rspBml == null) ? new BML() : rspBml;

			// The dump, with the milliseconds elapsed since start and both messages, is built only
			// when debug logging is enabled.
			if (logger.isDebugEnabled()) {
				StringBuffer sb = new StringBuffer();
				sb.append("\n")
						.append(">>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>")
						.append("\n").append("KIND_ID:").append(kindId).append("\n").append("DESC:")
						.append(StringTools.decode(kindId, "IOM3B001_T4033001_0_0", "地址区域查询",
								"IOM1B004_T1011004_0_0", "员工信息查询", "IOM1B011_T1011011_0_0", "员工负责区域查询设置",
								"IOM3B012_T4033012_0_0", "原子资源模板信息查询", "IOM3B004_T4033004_0_0", "资源确认",
								"IOM3B016_T4033016_0_0", "地址区域查询", "IOM1B015_T1011015_0_0", "员工信息查询", "未知接口类型"))
						.append("\n").append("BML2MAP_ClassName:").append(className).append("\n")
						.append("InnerIntf_ClassName:").append(inClassName).append("\n").append("UseTime:")
						.append(System.currentTimeMillis() - start).append("\n").append("ReqBml:")
						.append(DataConvertTools.toString(reqBml)).append("\n").append("RspBml:")
						.append(DataConvertTools.toString(rspBml)).append("\n")
						.append("<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<");

				logger.debug(sb.toString());
			}
		}
		return rspBml;
	}
}
