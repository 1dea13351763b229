/*
 * Loads named groups of database settings from ConfigManager into DBConfigInfo objects and caches
 * them per group name. getAllEparchyConfig reads every parameter of a group, parses its value list
 * by the leading type tag, and keeps the results in an insertion-ordered map keyed by database
 * code. getEparchyConfig and getFirstEparchyConfig pick one entry from that queue and cache it as
 * well. Each cache slot is a BaseSingle holder: the holder is created under the map's lock and
 * filled under its own lock, so only one caller loads a given slot. A ConfigManager reload hook
 * replaces both static maps with empty ones, and the next call then reloads.
 */
package com.valvalio.util.dbutil;

import com.valvalio.uip.data.BaseSingle;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据库配置队列，按配置名缓存加载的数据库配置.
 */
public class DBConfigQueue {

	/**
	 * Group name mapped to the holder of its loaded queue.
	 */
	private static Map<String, BaseSingle<DBConfigQueue>> configMap = Collections
			.synchronizedMap(new HashMap<String, BaseSingle<DBConfigQueue>>());

	/**
	 * Shares one map between "group&code" keys for single lookups and bare group names for the
	 * first-entry lookup.
	 */
	private static Map<String, BaseSingle<DBConfigInfo>> configMapIndex = Collections
			.synchronizedMap(new HashMap<String, BaseSingle<DBConfigInfo>>());

	/**
	 * LinkedHashMap keeps load order, which getDBConfigs and getFirstEparchyConfig rely on.
	 */
	private Map<String, DBConfigInfo> dbMap;

	// 配置重载时清空缓存.
	static {
		// The hook assigns new maps instead of clearing the old ones, so a call that already
		// copied the old map into a local variable finishes against it.
		ConfigManager.registerReloadHookDirect(new Thread() {
			public void run() {
				configMap = Collections.synchronizedMap(new HashMap<String, BaseSingle<DBConfigQueue>>());
				configMapIndex = Collections.synchronizedMap(new HashMap<String, BaseSingle<DBConfigInfo>>());
			}
		});
	}

	public DBConfigQueue() {
		super();
		this.dbMap = new LinkedHashMap<String, DBConfigInfo>();
	}

	public void clean() {
		this.dbMap.clear();
	}

	public void addDBConfig(DBConfigInfo dbConfigInfo) {
		if (dbConfigInfo == null) {
			return;
		}
		// Keyed by database code, so a second config with the same code replaces the first and
		// keeps the original position; a null code is accepted as a key.
		this.dbMap.put(dbConfigInfo.getDatabaseCode(), dbConfigInfo);
	}

	public void removeDBConfig(DBConfigInfo dbConfigInfo) {
		if (dbConfigInfo == null) {
			return;
		}
		this.dbMap.remove(dbConfigInfo.getDatabaseCode());
	}

	public DBConfigInfo[] getDBConfigs() {
		// Returns a new array in insertion order each call.
		return this.dbMap.values().toArray(new DBConfigInfo[this.dbMap.size()]);
	}

	public DBConfigInfo getDBConfigByDBCode(String dbCode) {
		return this.dbMap.get(dbCode);
	}

	public boolean isContainsConfig(String dbCode) {
		return this.dbMap.containsKey(dbCode);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		DBConfigInfo configInfos[] = this.getDBConfigs();

		for (int i = 0; i < configInfos.length; i++) {
			if (configInfos[i] != null) {
				sb.append(configInfos[i].toString()).append("\n");
			}
		}

		return sb.toString();
	}

	/**
	 * 这里是为了从配置文件中获取所有的数据库配置实例.
	 * 
	 * @return
	 */
	public static DBConfigQueue getAllEparchyConfig() {
		return getAllEparchyConfig("EparchyDataBaseConf");
	}

	/**
	 * 这里是为了从配置文件中获取所有的数据库配置实例.
	 * 
	 * @param eparchyListName
	 * @return
	 */
	public static DBConfigQueue getAllEparchyConfig(String eparchyListName) {
		// The static field is read once so that get and put hit the same map even if a reload
		// swaps the field midway.
		Map<String, BaseSingle<DBConfigQueue>> configMapT = configMap;
		BaseSingle<DBConfigQueue> bs = configMapT.get(eparchyListName);
		if (bs == null) {
			synchronized (configMapT) {
				bs = configMapT.get(eparchyListName);
				if (bs == null) {
					bs = new BaseSingle<DBConfigQueue>();
					configMapT.put(eparchyListName, bs);
				}
			}
		} else {
			// Fast path without locking once the holder is filled.
			if (bs.getValue() != null) {
				return bs.getValue();
			}
		}

		// Locking per holder lets different groups load in parallel; the null recheck stops a
		// second load after a thread waiting here wakes.
		synchronized (bs) {
			if (bs.getValue() == null) {
				ConfigManager config = ConfigManager.getInstance();

				// Each parameter name of the group becomes the database code of its entry.
				String dbNameList[] = config.getParamNamesByConfigName(eparchyListName);

				DBConfigQueue dbConfigQueue = new DBConfigQueue();

				DBConfigInfo dbConfigInfo = null;
				String dbConfigValues[] = null;
				for (int i = 0; i < dbNameList.length; i++) {
					dbConfigValues = config.getParamValues(eparchyListName, dbNameList[i]);

					// A name with an empty value list is skipped without any log.
					if (dbConfigValues.length > 0) {
						dbConfigInfo = new DBConfigInfo();
						dbConfigInfo.setDatabaseCode(dbNameList[i]);

						if (DBConfigInfo.CONFIG_TYPE_JDBC.equalsIgnoreCase(dbConfigValues[0])) {
							// * 数据库类型|连接串|用户名|密码|数据库名称描述|数据库编码.
							dbConfigInfo.setConfigType(DBConfigInfo.CONFIG_TYPE_JDBC);
							// Fewer than six values logs an error and continues, so the entry is
							// left out. For example, "JDBC|url|user|pwd|desc" has five values and
							// is dropped.
							if (dbConfigValues.length < 6) {
								// 加载地州库配置出错
								UIPLogger.getLogger(DBConfigQueue.class).error(
										"加载地州库配置出错:配置参数个数不够. dbName:" + dbNameList[i]);
								continue;
							}
							dbConfigInfo.setJdbcUrl(dbConfigValues[1]);
							dbConfigInfo.setUserName(dbConfigValues[2]);
							dbConfigInfo.setPasswd(dbConfigValues[3]);
							dbConfigInfo.setDatabaseDesc(dbConfigValues[4]);
							dbConfigInfo.setDataBaseID(dbConfigValues[5]);
						} else if (DBConfigInfo.CONFIG_TYPE_JNDI.equalsIgnoreCase(dbConfigValues[0])) {
							// * 数据库类型|JNDI提供者|JNDI名字|数据库名称描述|数据库编码.
							dbConfigInfo.setConfigType(DBConfigInfo.CONFIG_TYPE_JNDI);
							// JNDI layouts need five values, one fewer than JDBC, because they
							// carry no password.
							if (dbConfigValues.length < 5) {
								// 加载地州库配置出错
								UIPLogger.getLogger(DBConfigQueue.class).error(
										"加载地州库配置出错:配置参数个数不够. dbName:" + dbNameList[i]);
								continue;
							}
							dbConfigInfo.setJndiPorvider(dbConfigValues[1]);
							dbConfigInfo.setJndiName(dbConfigValues[2]);
							dbConfigInfo.setDatabaseDesc(dbConfigValues[3]);
							dbConfigInfo.setDataBaseID(dbConfigValues[4]);
						} else if (DBConfigInfo.CONFIG_TYPE_DBCP.equalsIgnoreCase(dbConfigValues[0])) {
							// Same first six positions as JDBC, plus an optional seventh value
							// kept as extra info; values after the seventh are ignored.
							dbConfigInfo.setConfigType(DBConfigInfo.CONFIG_TYPE_DBCP);
							if (dbConfigValues.length < 6) {
								// 加载地州库配置出错
								UIPLogger.getLogger(DBConfigQueue.class).error(
										"加载地州库配置出错:配置参数个数不够. dbName:" + dbNameList[i]);
								continue;
							}
							dbConfigInfo.setJdbcUrl(dbConfigValues[1]);
							dbConfigInfo.setUserName(dbConfigValues[2]);
							dbConfigInfo.setPasswd(dbConfigValues[3]);
							dbConfigInfo.setDatabaseDesc(dbConfigValues[4]);
							dbConfigInfo.setDataBaseID(dbConfigValues[5]);
							if (dbConfigValues.length > 6) {
								// 添加附加信息.
								dbConfigInfo.setExtraInfo(dbConfigValues[6]);
							}
						} else if (DBConfigInfo.CONFIG_TYPE_BOCP.equalsIgnoreCase(dbConfigValues[0])) {
							// * 数据库类型|连接串|用户名|密码|数据库名称描述|数据库编码.
							dbConfigInfo.setConfigType(DBConfigInfo.CONFIG_TYPE_BOCP);
							if (dbConfigValues.length < 6) {
								// 加载地州库配置出错
								UIPLogger.getLogger(DBConfigQueue.class).error(
										"加载地州库配置出错:配置参数个数不够. dbName:" + dbNameList[i]);
								continue;
							}
							dbConfigInfo.setJdbcUrl(dbConfigValues[1]);
							dbConfigInfo.setUserName(dbConfigValues[2]);
							dbConfigInfo.setPasswd(dbConfigValues[3]);
							dbConfigInfo.setDatabaseDesc(dbConfigValues[4]);
							dbConfigInfo.setDataBaseID(dbConfigValues[5]);
							if (dbConfigValues.length > 6) {
								// 添加附加信息.
								dbConfigInfo.setExtraInfo(dbConfigValues[6]);
							}
						} else if (DBConfigInfo.CONFIG_TYPE_BESJNDI.equalsIgnoreCase(dbConfigValues[0])) {
							// * 数据库类型|JNDI提供者|JNDI名字|数据库名称描述|数据库编码.
							dbConfigInfo.setConfigType(DBConfigInfo.CONFIG_TYPE_BESJNDI);
							if (dbConfigValues.length < 5) {
								// 加载地州库配置出错
								UIPLogger.getLogger(DBConfigQueue.class).error(
										"加载地州库配置出错:配置参数个数不够. dbName:" + dbNameList[i]);
								continue;
							}
							dbConfigInfo.setJndiPorvider(dbConfigValues[1]);
							dbConfigInfo.setJndiName(dbConfigValues[2]);
							dbConfigInfo.setDatabaseDesc(dbConfigValues[3]);
							dbConfigInfo.setDataBaseID(dbConfigValues[4]);
						} else {
							// 加载地州库配置出错
							UIPLogger.getLogger(DBConfigQueue.class).error("加载地州库配置出错: dbName:" + dbNameList[i]);
							// An unrecognised type tag is logged and the entry dropped.
							continue;
						}
						dbConfigQueue.addDBConfig(dbConfigInfo);
					}
				}
				// Set even when no entry parsed, so an empty group is cached and not reloaded.
				bs.setValue(dbConfigQueue);
			}
		}
		return bs.getValue();
	}

	/**
	 * 从数据库配置中获取某个指定的数据库配置.
	 * 
	 * @param eparchyListName
	 * @param dbCodeName
	 * @return
	 */
	public static DBConfigInfo getEparchyConfig(String eparchyListName, String dbCodeName) {
		Map<String, BaseSingle<DBConfigInfo>> configMapIndexT = configMapIndex;
		// The group and the code are joined with "&" to form a single cache key.
		String key = eparchyListName + "&" + dbCodeName;
		BaseSingle<DBConfigInfo> bs = configMapIndexT.get(key);
		if (bs == null) {
			synchronized (configMapIndexT) {
				bs = configMapIndexT.get(key);
				if (bs == null) {
					bs = new BaseSingle<DBConfigInfo>();
					configMapIndexT.put(key, bs);
				}
			}
		} else {
			if (bs.getValue() != null) {
				return bs.getValue();
			}
		}

		synchronized (bs) {
			if (bs.getValue() == null) {
				DBConfigQueue dbcq = getAllEparchyConfig(eparchyListName);
				// If the code is absent, the holder stays null, so later calls repeat the lookup
				// against the already cached queue.
				bs.setValue(dbcq.getDBConfigByDBCode(dbCodeName));
			}
		}
		return bs.getValue();
	}

	/**
	 * 从数据库配置中获取第一个作为默认的数据库.
	 * 
	 * @param eparchyListName
	 * @return
	 */
	public static DBConfigInfo getFirstEparchyConfig(String eparchyListName) {
		Map<String, BaseSingle<DBConfigInfo>> configMapIndexT = configMapIndex;
		// The bare group name serves as the key here, in the same map that holds "group&code"
		// keys.
		BaseSingle<DBConfigInfo> bs = configMapIndexT.get(eparchyListName);
		if (bs == null) {
			synchronized (configMapIndexT) {
				bs = configMapIndexT.get(eparchyListName);
				if (bs == null) {
					bs = new BaseSingle<DBConfigInfo>();
					configMapIndexT.put(eparchyListName, bs);
				}
			}
		} else {
			if (bs.getValue() != null) {
				return bs.getValue();
			}
		}

		synchronized (bs) {
			if (bs.getValue() == null) {
				DBConfigQueue dbcq = getAllEparchyConfig(eparchyListName);
				DBConfigInfo dbConfigs[] = dbcq.getDBConfigs();
				// An empty group leaves the holder null, and the method returns null. Otherwise
				// the first valid entry in ConfigManager's name order becomes the default.
				if (dbConfigs.length > 0) {
					bs.setValue(dbConfigs[0]);
				}
			}
		}
		return bs.getValue();
	}
}
