/*
 * Keeps a registry of reloadable configuration caches described by table TD_M_IFRELOAD. Loading
 * reads every row and keeps those whose system list applies to this system. For each kept row it
 * resolves the named class and calls that class's no-argument accessor to obtain a Reloadable. It
 * stores the row and instance as a pair under the config name. Callers can reload one config by
 * name. They can also write a new VERSION for a row with updateReloadVer; autoReloadConfig or
 * autoReloadAllConfig later see a stored version greater than the one held, reload that config and
 * keep the newer row. The manager is itself a Reloadable and may list itself in the table.
 */
package com.valvalio.util.configmanager;

import com.valvalio.uip.data.BasePair;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * 属地业务相关配置缓存
 * 
 */
public class ReloadManager extends Reloadable {

	private static final Logger logger = UIPLogger.getLogger(ReloadManager.class);

	/**
	 * Built when the class loads; the constructor's first load runs before this field is assigned.
	 */
	private static ReloadManager single = new ReloadManager();

	public synchronized static ReloadManager getInstance() {
		return single;
	}

	private static final String TABLE_NAME = "TD_M_IFRELOAD";

	/**
	 * Insertion-ordered, so getAllConfig lists configs in the order the select returned the rows.
	 */
	private Map<String, BasePair<ReloadVo, Reloadable>> reloadMap = new LinkedHashMap<String, BasePair<ReloadVo, Reloadable>>();

	private ReloadManager() {
		reload();
	}

	@Override
	protected boolean reloading() {
		boolean succ = false;
		BaseDao dao = new BaseDao();
		try {
			// If the select throws, the previous map stays in place and false is returned.
			List<ReloadVo> list = dao.select(TABLE_NAME, null, null, new String[] { "SEQ", "CONFIGNAME" }, null,
					ReloadVo.class);
			Map<String, BasePair<ReloadVo, Reloadable>> reloadMap = new LinkedHashMap<String, BasePair<ReloadVo, Reloadable>>();
			for (ReloadVo vo : list) {
				try {
					// Passing syslist back through its setter rebuilds sysset, so the set is never
					// null for the checks below.
					vo.setSyslist(vo.getSyslist());
					// A row applies when its list holds PUBLIC or this system's code, unless it
					// also holds that code prefixed by "-". With code ABC, "PUBLIC" loads,
					// "PUBLIC,-ABC" does not, and "XYZ" does not.
					if ((vo.getSysset().contains("PUBLIC") || vo.getSysset().contains(ConfigManager.INTF_SYSCODE))
							&& !vo.getSysset().contains("-" + ConfigManager.INTF_SYSCODE)) {
						reloadMap.put(vo.getConfigname(), new BasePair<ReloadVo, Reloadable>(vo,
								classInstance(vo.getClassname(), StringTools.nvl(vo.getInstance(), "getInstance"))));
					}
				} catch (Exception e) {
					// A row whose class or accessor fails is logged and left out, while the other
					// rows still load.
					logger.error("[ReloadManager] instance " + vo.getConfigname() + " error:" + e.getMessage());
				}
			}
			// The new map replaces the old one in a single assignment, so a reader sees either one
			// complete map or the other.
			this.reloadMap = reloadMap;
			succ = true;
		} catch (Exception e) {
			logger.error("[ReloadManager] reload error", e);
		}
		logger.info("[ReloadManager] load " + (succ ? "succ---count=" + reloadMap.size() : "fail"));
		return succ;
	}
	
	@Override
	public int getSize() {
		return reloadMap.size();
	}

	private Reloadable classInstance(String className, String singleMethodName) throws Exception {
		Class<?> c = ClassLoaderCache.getClassByName(className);
		// Returns this directly: during the constructor's first load the static field is still
		// null, so calling getInstance would not give a Reloadable.
		if (c == ReloadManager.class)
			return this;
		Method singleMethod = c.getMethod(singleMethodName);
		// Called with no arguments and the Class object as target, which Java ignores when the
		// method is static.
		Object obj = singleMethod.invoke(c);
		if (obj instanceof Reloadable) {
			return (Reloadable) obj;
		}
		throw new Exception(className + " is not instanceof Reloadable");
	}

	public boolean reloadConfig(String configName) {
		// Reads the field once, so containsKey and get use the same map even if a reload replaces
		// it in between.
		Map<String, BasePair<ReloadVo, Reloadable>> reloadMap = this.reloadMap;
		boolean succ = false;
		if (reloadMap.containsKey(configName))
			succ = reloadMap.get(configName).getValue2().reload();
		return succ;
	}

	public BasePair<ReloadVo, Reloadable> getConfig(String configName) {
		return reloadMap.get(configName);
	}

	public List<BasePair<ReloadVo, Reloadable>> getAllConfig() {
		List<BasePair<ReloadVo, Reloadable>> list = new ArrayList<BasePair<ReloadVo, Reloadable>>(reloadMap.values());
		return list;
	}

	public List<BasePair<ReloadVo, Reloadable>> getVisibleConfig() {
		List<BasePair<ReloadVo, Reloadable>> list = new ArrayList<BasePair<ReloadVo, Reloadable>>();
		for (Map.Entry<String, BasePair<ReloadVo, Reloadable>> e : reloadMap.entrySet()) {
			// Lists only rows whose visible value is exactly "1"; a null value does not match.
			if ("1".equals(e.getValue().getValue1().getVisible()))
				list.add(e.getValue());
		}
		return list;
	}

	public boolean updateReloadVer(String configName) {
		boolean succ = false;
		BasePair<ReloadVo, Reloadable> bs = getConfig(configName);
		if (bs != null) {
			BaseDao dao = new BaseDao();
			try {
				// The next value of seq_ib_sysid becomes the row's VERSION. The in-memory row and
				// cache are not changed here; the auto-reload methods act on the new version
				// later.
				String version = dao.getSequence("seq_ib_sysid");
				BML condi = new BML();
				condi.Bchg("CONFIGNAME", 0, configName);
				BML set = new BML();
				set.Bchg("VERSION", 0, version);
				set.Bchg("UPDATETIME", 0, new Timestamp(DBCacheManager.getSysdateDirect()));
				dao.update(TABLE_NAME, set, condi);
				logger.info("[ReloadManager]update reload version " + bs.getValue1().getVersion() + "->" + version);
				succ = true;
			} catch (Exception e) {
				// Any database failure is absorbed and reported as false.
				succ = false;
			}
		}
		return succ;
	}

	public boolean autoReloadConfig(String configName) {
		boolean succ = false;
		BasePair<ReloadVo, Reloadable> bs = getConfig(configName);
		if (bs != null) {
			BaseDao dao = new BaseDao();
			ReloadVo vo = null;
			BML bml = new BML();
			bml.Bchg("CONFIGNAME", 0, configName);
			try {
				List<ReloadVo> list = dao.select(TABLE_NAME, null, bml, null, null, ReloadVo.class);
				if (list.size() > 0) {
					vo = list.get(0);
					// Versions compare as Strings, character by character, so "0010" is greater
					// than "0009". A reload runs only when the stored version is greater than the
					// one held.
					if (vo.getVersion().compareTo(bs.getValue1().getVersion()) > 0) {
						if (bs.getValue2().reload()) {
							logger.info("[ReloadManager]auto reload version " + bs.getValue1().getVersion() + "->"
									+ vo.getVersion());
							// The held row is replaced only after a successful reload, so a failed
							// reload is tried again on the next call.
							bs.setValue1(vo);
							succ = true;
						}
					}
				}
			} catch (Exception e) {
				succ = false;
			}
		}
		return succ;
	}

	public int autoReloadAllConfig() {
		int succ = 0;
		BaseDao dao = new BaseDao();
		try {
			List<ReloadVo> list = dao.select(TABLE_NAME, null, null, new String[] { "VERSION" }, null, ReloadVo.class);
			for (ReloadVo vo : list) {
				BasePair<ReloadVo, Reloadable> bs = getConfig(vo.getConfigname());
				// Rows whose config name is not in the loaded map are skipped.
				if (bs == null)
					continue;
				if (vo.getVersion().compareTo(bs.getValue1().getVersion()) > 0) {
					if (bs.getValue2().reload()) {
						logger.info("[ReloadManager]" + vo.getConfigname() + " auto reload version "
								+ bs.getValue1().getVersion() + "->" + vo.getVersion());
						bs.setValue1(vo);
						succ++;
					}
				}
			}
		} catch (Exception e) {
		}
		// Returns how many configs were reloaded. If an exception ends the loop early, the count
		// reached so far is returned.
		return succ;
	}

}
