/*
 * Keeps an in-memory copy of TD_M_IFCONFIG rows for PUBLIC and for this system's code. On each
 * reload, reloading reads the first real line of the boot file into a database config.
 * loadConfigFromDB then queries through a DBBean, groups the rows by config name and parameter
 * name into a new map, and swaps it in whole. Reading methods only look up that map and never
 * touch the database. reloading catches any exception, logs it and returns false, which keeps the
 * previous map; that map is empty when the first load fails.
 */
package com.valvalio.util.configmanager;

import com.valvalio.util.common.StringTools;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * 接口配置管理,缓存TD_M_IFCONFIG中PUBLIC和本系统(INTF_SYSCODE)的配置,
 * 同一配置名+参数名下本系统的配置覆盖PUBLIC的配置
 * 
 */
public class ConfigManager extends Reloadable {

	/**
	 * 系统编码,取自系统属性INTF_SYSCODE
	 */
	public static final String INTF_SYSCODE = System.getProperty("INTF_SYSCODE");

	/**
	 * 应用根目录,取自系统属性INTF_WLS_HOME(未设置时取user.dir),以文件分隔符结尾
	 */
	public static final String INTF_WLS_HOME = FileTools.addPathSeparatorByString(System.getProperty("INTF_WLS_HOME",
			System.getProperty("user.dir")));

	/**
	 * 存放TD_M_IFCONFIG所在数据库的引导文件,一行:数据库类型|连接串|用户名|密码|数据库名称描述|数据库编码[|附加信息],
	 * 可用${INTF_WLS_HOME}表示应用根目录,#开头的行为注释
	 */
	private static final String INIT_DB_FILE = "conf" + File.separator + "initdb.conf";

	/**
	 * 引导库的数据库编码,与默认库InterfaceDBConf/UIFA相同
	 */
	private static final String INIT_DB_CODE = "UIFA";

	private static final Logger logger = UIPLogger.getLogger(ConfigManager.class);

	/**
	 * 同一配置名+参数名的行相邻,同一系统的值按VALUE_SEQ排列
	 */
	private static final String querySql = new StringBuffer().
			append("select syscode,configname,paramname,paramvalue,rsrv_str1 ").
			append("from td_m_ifconfig where syscode in('PUBLIC',?) ").
			append("order by configname,paramname,syscode,value_seq").
			toString();

	/**
	 * 重载后执行的钩子,直接调用run()
	 */
	private static final List<Thread> reloadHooks = new ArrayList<Thread>();

	/**
	 * Created during class initialization, and its constructor calls reload at that point.
	 */
	private static ConfigManager SINGLE = new ConfigManager();

	public synchronized static ConfigManager getInstance() {
		return SINGLE;
	}

	/**
	 * 配置名 -> (参数名 -> 按VALUE_SEQ排列的值)
	 */
	private Map<String, Map<String, List<ConfigVo>>> configMap = new HashMap<String, Map<String, List<ConfigVo>>>();

	private DBConfigInfo initDBConfig = null;

	private ConfigManager() {
		reload();
	}

	@Override
	protected boolean reloading() {
		boolean succ = false;
		try {
			DBConfigInfo dbConfig = readInitDBConfig();
			// initDBConfig is updated before the query runs. After a failed load it can describe
			// the new boot settings while configMap still holds the old rows.
			this.initDBConfig = dbConfig;
			loadConfigFromDB(dbConfig);
			succ = true;
		} catch (Exception e) {
			logger.error("[ConfigManager] 从数据库加载配置失败", e);
		}
		return succ;
	}

	@Override
	protected void reloadEnd() {
		super.reloadEnd();
		Thread[] hooks = null;
		// Hooks are copied under the lock and run outside it. Registration from other threads is
		// not blocked while hooks run, and a hook added during the run first runs on the next
		// reload.
		synchronized (reloadHooks) {
			hooks = reloadHooks.toArray(new Thread[reloadHooks.size()]);
		}
		for (Thread hook : hooks) {
			try {
				hook.run();
			} catch (Exception e) {
				// Each hook's exception is logged and the remaining hooks still run; an Error is
				// not caught and ends the loop.
				logger.error("[ConfigManager] reload hook error", e);
			}
		}
	}

	@Override
	public int getSize() {
		// Counts distinct pairs of config name and parameter name, not rows, so a parameter with
		// three values counts once.
		int size = 0;
		for (Map<String, List<ConfigVo>> paramMap : configMap.values()) {
			size += paramMap.size();
		}
		return size;
	}

	/**
	 * 读取引导文件,得到存放配置表的数据库配置
	 */
	private DBConfigInfo readInitDBConfig() throws Exception {
		String fileName = INTF_WLS_HOME + INIT_DB_FILE;
		String line = null;
		// Only the first line that is neither blank nor a # comment is used. Trimming also drops a
		// trailing \r left by Windows line ends.
		for (String str : FileTools.readStringFromFile(fileName).split("\n")) {
			str = str.trim();
			if (str.length() > 0 && !str.startsWith("#")) {
				line = str;
				break;
			}
		}
		if (line == null) {
			throw new Exception("[ConfigManager] 引导文件无数据库配置:" + fileName);
		}
		line = line.replace("${INTF_WLS_HOME}", INTF_WLS_HOME);

		// 附加信息中可含|,只拆前6个
		String[] values = line.split("\\|", 7);
		DBConfigInfo dbConfig = new DBConfigInfo();
		dbConfig.setDatabaseCode(INIT_DB_CODE);
		// Only the type is trimmed and uppercased. The other fields are used exactly as written,
		// including any spaces around the bars.
		String type = values[0].trim().toUpperCase();
		// For the JNDI types, any fields after the fifth are ignored.
		if (DBConfigInfo.CONFIG_TYPE_JNDI.equals(type) || DBConfigInfo.CONFIG_TYPE_BESJNDI.equals(type)) {
			// 数据库类型|JNDI提供者|JNDI名字|数据库名称描述|数据库编码
			if (values.length < 5) {
				throw new Exception("[ConfigManager] 引导文件配置参数个数不够:" + fileName);
			}
			dbConfig.setConfigType(type);
			dbConfig.setJndiPorvider(values[1]);
			dbConfig.setJndiName(values[2]);
			dbConfig.setDatabaseDesc(values[3]);
			dbConfig.setDataBaseID(values[4]);
		} else if (DBConfigInfo.CONFIG_TYPE_JDBC.equals(type) || DBConfigInfo.CONFIG_TYPE_DBCP.equals(type)
				|| DBConfigInfo.CONFIG_TYPE_BOCP.equals(type)) {
			// 数据库类型|连接串|用户名|密码|数据库名称描述|数据库编码[|附加信息]
			if (values.length < 6) {
				throw new Exception("[ConfigManager] 引导文件配置参数个数不够:" + fileName);
			}
			dbConfig.setConfigType(type);
			dbConfig.setJdbcUrl(values[1]);
			dbConfig.setUserName(values[2]);
			dbConfig.setPasswd(values[3]);
			dbConfig.setDatabaseDesc(values[4]);
			dbConfig.setDataBaseID(values[5]);
			if (values.length > 6) {
				dbConfig.setExtraInfo(values[6]);
			}
		} else {
			// Any other type makes the reload fail, and the message shows the raw first field.
			throw new Exception("[ConfigManager] 引导文件数据库类型错误:" + values[0]);
		}
		return dbConfig;
	}

	private void loadConfigFromDB(DBConfigInfo dbConfig) throws Exception {
		logger.info("[ConfigManager]从数据库加载配置---Start---" + INTF_SYSCODE);
		// Rows are collected in a new map, so a failure midway leaves configMap untouched.
		Map<String, Map<String, List<ConfigVo>>> tmpMap = new HashMap<String, Map<String, List<ConfigVo>>>();
		int dbCount = 0;
		int configCount = 0;
		DBBean dbBean = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			dbBean = DBBeanFactory.getDBBeanByConfig(dbConfig);
			pstmt = dbBean.getPreparedStatement(querySql);
			pstmt.setString(1, INTF_SYSCODE);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				ConfigVo vo = new ConfigVo();
				vo.setSyscode(rs.getString(index++));
				// A null config name, parameter name or value becomes "", so such rows group under
				// the empty key. syscode and rsrv_str1 stay as read.
				vo.setConfigname(StringTools.nvl(rs.getString(index++), ""));
				vo.setParamname(StringTools.nvl(rs.getString(index++), ""));
				vo.setParamvalue(StringTools.nvl(rs.getString(index++), ""));
				vo.setRsrv_str1(rs.getString(index++));
				dbCount++;

				Map<String, List<ConfigVo>> paramMap = tmpMap.get(vo.getConfigname());
				if (paramMap == null) {
					paramMap = new LinkedHashMap<String, List<ConfigVo>>();
					tmpMap.put(vo.getConfigname(), paramMap);
				}
				// Rows of one parameter arrive together, with PUBLIC and system rows in whatever
				// order syscode sorts. Each list holds rows of a single syscode: a system row
				// arriving after PUBLIC rows clears them, and a PUBLIC row arriving after system
				// rows is skipped. So PUBLIC a, PUBLIC b, then SYS c ends as [c].
				List<ConfigVo> values = paramMap.get(vo.getParamname());
				if (values == null) {
					values = new ArrayList<ConfigVo>();
					paramMap.put(vo.getParamname(), values);
					// Counted once per new parameter, so after a successful load it equals
					// getSize.
					configCount++;
				} else if (!vo.getSyscode().equals(values.get(0).getSyscode())) {
					// 同一参数下,本系统配置覆盖公共配置
					if ("PUBLIC".equals(vo.getSyscode())) {
						// dbCount has already counted this row, so the logged read count includes
						// PUBLIC rows that were overridden.
						continue;
					}
					values.clear();
				}
				values.add(vo);
			}
		} finally {
			try { if (rs != null) rs.close(); } catch (Exception e) {
				logger.error("[ConfigManager] 查询数据释放资源出错1", e);
			}
			try { if (pstmt != null) pstmt.close(); } catch (Exception e) {
				logger.error("[ConfigManager] 查询数据释放资源出错2", e);
			}
			// clean runs even when the query fails, after rs and pstmt have been closed in that
			// order.
			if (dbBean != null) dbBean.clean();
		}
		// 整体替换,读者只会看到旧的或新的配置
		this.configMap = tmpMap;
		logger.info("[ConfigManager]从数据库加载配置---End---" + INTF_SYSCODE
				+ "---读取数=" + dbCount + "---配置数=" + configCount);
	}

	/**
	 * Returns null when either name is unknown. Callers turn that into null, "" or an empty array.
	 */
	private List<ConfigVo> getConfigVos(String configName, String paramName) {
		Map<String, List<ConfigVo>> paramMap = configMap.get(configName);
		return paramMap == null ? null : paramMap.get(paramName);
	}

	/**
	 * 获取引导文件中存放配置表的数据库配置
	 */
	public DBConfigInfo getInitDBConfig() {
		return initDBConfig;
	}

	/**
	 * 获取参数的第一个值所在的配置行,未配置返回null
	 */
	public ConfigVo getConfigVo(String configName, String paramName) {
		List<ConfigVo> values = getConfigVos(configName, paramName);
		// Lists built by loadConfigFromDB always hold at least one row, because clear is always
		// followed by add.
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/**
	 * 获取参数的第一个值,未配置返回""
	 */
	public String getParamValue(String configName, String paramName) {
		ConfigVo vo = getConfigVo(configName, paramName);
		// A configured empty value also returns "", so a caller cannot tell it from a missing one.
		return vo == null ? "" : vo.getParamvalue();
	}

	/**
	 * 获取参数的第一个值,未配置或为空返回默认值
	 */
	public String getParamValue(String configName, String paramName, String defaultValue) {
		String value = getParamValue(configName, paramName);
		// Whitespace-only values also fall back to defaultValue, since isValid trims.
		return StringTools.isValid(value) ? value : defaultValue;
	}

	/**
	 * 获取参数的所有值,按VALUE_SEQ排列,未配置返回空数组
	 */
	public String[] getParamValues(String configName, String paramName) {
		List<ConfigVo> values = getConfigVos(configName, paramName);
		if (values == null) {
			return new String[0];
		}
		// A new array is built on each call, so callers never get the cached row list itself.
		String[] strs = new String[values.size()];
		for (int i = 0; i < strs.length; i++) {
			strs[i] = values.get(i).getParamvalue();
		}
		return strs;
	}

	/**
	 * 获取配置名下的所有参数名,按参数名排列,未配置返回空数组
	 */
	public String[] getParamNamesByConfigName(String configName) {
		Map<String, List<ConfigVo>> paramMap = configMap.get(configName);
		if (paramMap == null) {
			return new String[0];
		}
		return paramMap.keySet().toArray(new String[paramMap.size()]);
	}

	/**
	 * Calling this static method triggers class initialization on first use, and with it the
	 * initial load.
	 */
	public static String getParamValueDirect(String configName, String paramName) {
		return getInstance().getParamValue(configName, paramName);
	}

	public static String getParamValueDirect(String configName, String paramName, String defaultValue) {
		return getInstance().getParamValue(configName, paramName, defaultValue);
	}

	/**
	 * 注册重载钩子,每次重载成功后直接调用其run()(不启动线程)
	 */
	public static void registerReloadHookDirect(Thread hook) {
		// A null hook is ignored. Registered hooks stay for the life of the class.
		if (hook == null) {
			return;
		}
		synchronized (reloadHooks) {
			reloadHooks.add(hook);
		}
	}

}
