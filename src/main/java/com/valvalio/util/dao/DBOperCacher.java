/*
 * Queues database write operations as DBOper records and replays them later through BaseDao inside
 * one transaction per database. Each public builder method packs its arguments and a method-type
 * code into a DBOper, appends it to the instance's cache vector and returns it. executeCache, or
 * executeCacheSort after it merges inserts, walks the queue in order. For each entry it looks up
 * the matching BaseDao overload in the static reflective table and invokes it on a dao opened for
 * that entry's database with auto-commit off. Every dao commits after the last operation, all roll
 * back if any step throws, and in every case the daos are cleaned and the queue emptied.
 */
package com.valvalio.util.dao;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DBOperCacher {

	/**
	 * Maps each DBOper type code to the BaseDao overload whose parameter types match the params
	 * array that the builders store under that code. It is filled once by the static block and
	 * shared by all instances; executeCacheInner throws for any code that has no entry here.
	 */
	private static final Map<Integer, Method> methodMap = new HashMap<Integer, Method>();

	/**
	 * Queue of pending operations in the order they were added. That order is the order of
	 * execution, except where executeCacheSort folds inserts together.
	 */
	private Vector<DBOper> cache = new Vector<DBOper>();

	static {
		Class<?> clazz = BaseDao.class;
		// All puts share one try, so a getMethod that throws stops every later put, and those
		// codes are then rejected at execution time. The parameter classes must match the BaseDao
		// declarations exactly, for example String[].class rather than Object.class for the cols
		// arguments.
		try {
			methodMap.put(DBOper.EXECUTEUPDATE_SB, clazz.getMethod("executeUpdate", String.class, BML.class));
			methodMap.put(DBOper.EXECUTEUPDATE_SSB, clazz.getMethod("executeUpdate", String.class, String.class, BML.class));
			methodMap.put(DBOper.EXECUTEUPDATE_SI, clazz.getMethod("executeUpdate", String.class, IData.class));
			methodMap.put(DBOper.EXECUTEUPDATE_SSI, clazz.getMethod("executeUpdate", String.class, String.class, IData.class));
			methodMap.put(DBOper.EXECUTEUPDATE_S, clazz.getMethod("executeUpdate", String.class));
			methodMap.put(DBOper.EXECUTEUPDATE_SS, clazz.getMethod("executeUpdate", String.class, String.class));

			methodMap.put(DBOper.EXECUTEUPDATEBATCH_SB, clazz.getMethod("executeUpdateBatch", String.class, BML.class));
			methodMap.put(DBOper.EXECUTEUPDATEBATCH_SSB, clazz.getMethod("executeUpdateBatch", String.class, String.class, BML.class));
			methodMap.put(DBOper.EXECUTEUPDATEBATCH_SI, clazz.getMethod("executeUpdateBatch", String.class, IDataset.class));
			methodMap.put(DBOper.EXECUTEUPDATEBATCH_SSI, clazz.getMethod("executeUpdateBatch", String.class, String.class, IDataset.class));

			methodMap.put(DBOper.EXECUTEUPDATEVO_SL, clazz.getMethod("executeUpdateVo", String.class, List.class));
			methodMap.put(DBOper.EXECUTEUPDATEVO_SSL, clazz.getMethod("executeUpdateVo", String.class, String.class, List.class));
			methodMap.put(DBOper.EXECUTEUPDATEVO_SO, clazz.getMethod("executeUpdateVo", String.class, Object.class));
			methodMap.put(DBOper.EXECUTEUPDATEVO_SSO, clazz.getMethod("executeUpdateVo", String.class, String.class, Object.class));

			methodMap.put(DBOper.INSERT_SSL, clazz.getMethod("insert", String.class, String[].class, List.class));
			methodMap.put(DBOper.INSERT_SL, clazz.getMethod("insert", String.class, List.class));
			methodMap.put(DBOper.INSERT_SO, clazz.getMethod("insert", String.class, Object.class));
			methodMap.put(DBOper.INSERT_SSO, clazz.getMethod("insert", String.class, String[].class, Object.class));
			methodMap.put(DBOper.INSERT_SB, clazz.getMethod("insert", String.class, BML.class));
			methodMap.put(DBOper.INSERTBATCH_SB, clazz.getMethod("insertBatch", String.class, BML.class));

			methodMap.put(DBOper.UPDATE_SBB, clazz.getMethod("update", String.class, BML.class, BML.class));
			methodMap.put(DBOper.UPDATEBATCH_SBB, clazz.getMethod("updateBatch", String.class, BML.class, BML.class));
			methodMap.put(DBOper.UPDATE_SSSL, clazz.getMethod("update", String.class, String[].class, String[].class, List.class));
			methodMap.put(DBOper.UPDATE_SSSO, clazz.getMethod("update", String.class, String[].class, String[].class, Object.class));
			methodMap.put(DBOper.DELETE_SB, clazz.getMethod("delete", String.class, BML.class));
			methodMap.put(DBOper.DELETEBATCH_SB, clazz.getMethod("deleteBatch", String.class, BML.class));
			methodMap.put(DBOper.DELETE_SSL, clazz.getMethod("delete", String.class, String[].class, List.class));
			methodMap.put(DBOper.DELETE_SSO, clazz.getMethod("delete", String.class, String[].class, Object.class));
		}
		catch (Exception e) {
		}
	}

	/**
	 * Number of operations still queued, that is, added since the last execute or clear.
	 */
	public int size() {
		return cache.size();
	}

	/**
	 * Builders that take no DBConfigInfo hand their arguments straight to DBOper. At execution, an
	 * operation with a null config, or one equal to the default config, runs on the shared
	 * default-database dao.
	 */
	public DBOper executeUpdate(String sql, BML data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_SB, sql, data);
		cache.add(dbo);
		return dbo;
	}

	/**
	 * Builders that take a DBConfigInfo wrap their arguments in an Object[] in the same order as
	 * the BaseDao parameters. That array later becomes the reflective argument list, so reordering
	 * it would break the call.
	 */
	public DBOper executeUpdate(DBConfigInfo dbConfig, String sql, BML data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_SB, dbConfig, new Object[] { sql, data });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdate(String tableName, String sqlTag, BML data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_SSB, tableName, sqlTag, data);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdate(DBConfigInfo dbConfig, String tableName, String sqlTag, BML data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_SSB, dbConfig, new Object[] { tableName, sqlTag, data });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdate(String sql, IData data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_SI, sql, data);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdate(DBConfigInfo dbConfig, String sql, IData data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_SI, dbConfig, new Object[] { sql, data });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdate(String tableName, String sqlTag, IData data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_SSI, tableName, sqlTag, data);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdate(DBConfigInfo dbConfig, String tableName, String sqlTag, IData data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_SSI, dbConfig, new Object[] { tableName, sqlTag, data });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdate(String sql) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_S, sql);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdate(DBConfigInfo dbConfig, String sql) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_S, dbConfig, new Object[] { sql });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdate(String tableName, String sqlTag) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_SS, tableName, sqlTag);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdate(DBConfigInfo dbConfig, String tableName, String sqlTag) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATE_SS, dbConfig, new Object[] { tableName, sqlTag });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateBatch(String sql, BML data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEBATCH_SB, sql, data);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateBatch(DBConfigInfo dbConfig, String sql, BML data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEBATCH_SB, dbConfig, new Object[] { sql, data });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateBatch(String tableName, String sqlTag, BML data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEBATCH_SSB, tableName, sqlTag, data);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateBatch(DBConfigInfo dbConfig, String tableName, String sqlTag, BML data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEBATCH_SSB, dbConfig, new Object[] { tableName, sqlTag, data });
		cache.add(dbo);
		return dbo;

	}

	public DBOper executeUpdateBatch(String sql, IDataset data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEBATCH_SI, sql, data);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateBatch(DBConfigInfo dbConfig, String sql, IDataset data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEBATCH_SI, dbConfig, new Object[] { sql, data });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateBatch(String tableName, String sqlTag, IDataset data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEBATCH_SSI, tableName, sqlTag, data);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateBatch(DBConfigInfo dbConfig, String tableName, String sqlTag, IDataset data) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEBATCH_SSI, dbConfig, new Object[] { tableName, sqlTag, data });
		cache.add(dbo);
		return dbo;
	}

	/**
	 * Overload choice is made from the static argument type. A List declared as Object is queued
	 * as EXECUTEUPDATEVO_SO and dispatched to executeUpdateVo(String, Object).
	 */
	public DBOper executeUpdateVo(String sql, List<?> list) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEVO_SL, sql, list);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateVo(DBConfigInfo dbConfig, String sql, List<?> list) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEVO_SL, dbConfig, new Object[] { sql, list });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateVo(String tableName, String sqlTag, List<?> list) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEVO_SSL, tableName, sqlTag, list);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateVo(DBConfigInfo dbConfig, String tableName, String sqlTag, List<?> list) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEVO_SSL, dbConfig, new Object[] { tableName, sqlTag, list });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateVo(String sql, Object obj) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEVO_SO, sql, obj);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateVo(DBConfigInfo dbConfig, String sql, Object obj) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEVO_SO, dbConfig, new Object[] { sql, obj });
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateVo(String tableName, String sqlTag, Object obj) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEVO_SSO, tableName, sqlTag, obj);
		cache.add(dbo);
		return dbo;
	}

	public DBOper executeUpdateVo(DBConfigInfo dbConfig, String tableName, String sqlTag, Object obj) {
		DBOper dbo = new DBOper(DBOper.EXECUTEUPDATEVO_SSO, dbConfig, new Object[] { tableName, sqlTag, obj });
		cache.add(dbo);
		return dbo;
	}

	public DBOper insert(String tableName, String[] cols, List<?> list) {
		DBOper dbo = new DBOper(DBOper.INSERT_SSL, tableName, cols, list);
		cache.add(dbo);
		return dbo;
	}

	public DBOper insert(DBConfigInfo dbConfig, String tableName, String[] cols, List<?> list) {
		DBOper dbo = new DBOper(DBOper.INSERT_SSL, dbConfig, new Object[] { tableName, cols, list });
		cache.add(dbo);
		return dbo;
	}

	/**
	 * List inserts with this code, together with single-object inserts under INSERT_SO, are the
	 * only operations that executeCacheSort merges per table.
	 */
	public DBOper insert(String tableName, List<?> list) {
		DBOper dbo = new DBOper(DBOper.INSERT_SL, tableName, list);
		cache.add(dbo);
		return dbo;
	}

	public DBOper insert(DBConfigInfo dbConfig, String tableName, List<?> list) {
		DBOper dbo = new DBOper(DBOper.INSERT_SL, dbConfig, new Object[] { tableName, list });
		cache.add(dbo);
		return dbo;
	}

	public DBOper insert(String tableName, String[] cols, Object obj) {
		DBOper dbo = new DBOper(DBOper.INSERT_SSO, tableName, cols, obj);
		cache.add(dbo);
		return dbo;
	}

	public DBOper insert(DBConfigInfo dbConfig, String tableName, String[] cols, Object obj) {
		DBOper dbo = new DBOper(DBOper.INSERT_SSO, dbConfig, new Object[] { tableName, cols, obj });
		cache.add(dbo);
		return dbo;
	}

	/**
	 * executeCacheSort may rewrite this entry into an INSERT_SL carrying a list, or drop it from
	 * the queue and add obj to an earlier insert on the same table.
	 */
	public DBOper insert(String tableName, Object obj) {
		DBOper dbo = new DBOper(DBOper.INSERT_SO, tableName, obj);
		cache.add(dbo);
		return dbo;
	}

	public DBOper insert(DBConfigInfo dbConfig, String tableName, Object obj) {
		DBOper dbo = new DBOper(DBOper.INSERT_SO, dbConfig, new Object[] { tableName, obj });
		cache.add(dbo);
		return dbo;
	}

	public DBOper insert(String tableName, BML data) {
		DBOper dbo = new DBOper(DBOper.INSERT_SB, tableName, data);
		cache.add(dbo);
		return dbo;
	}

	public DBOper insert(DBConfigInfo dbConfig, String tableName, BML data) {
		DBOper dbo = new DBOper(DBOper.INSERT_SB, dbConfig, new Object[] { tableName, data });
		cache.add(dbo);
		return dbo;
	}

	public DBOper insertBatch(String tableName, BML data) {
		DBOper dbo = new DBOper(DBOper.INSERTBATCH_SB, tableName, data);
		cache.add(dbo);
		return dbo;
	}

	public DBOper insertBatch(DBConfigInfo dbConfig, String tableName, BML data) {
		DBOper dbo = new DBOper(DBOper.INSERTBATCH_SB, dbConfig, new Object[] { tableName, data });
		cache.add(dbo);
		return dbo;
	}

	public DBOper update(String tableName, BML set, BML condi) {
		DBOper dbo = new DBOper(DBOper.UPDATE_SBB, tableName, set, condi);
		cache.add(dbo);
		return dbo;
	}

	public DBOper update(DBConfigInfo dbConfig, String tableName, BML set, BML condi) {
		DBOper dbo = new DBOper(DBOper.UPDATE_SBB, dbConfig, new Object[] { tableName, set, condi });
		cache.add(dbo);
		return dbo;
	}

	public DBOper updateBatch(String tableName, BML set, BML condi) {
		DBOper dbo = new DBOper(DBOper.UPDATEBATCH_SBB, tableName, set, condi);
		cache.add(dbo);
		return dbo;
	}

	public DBOper updateBatch(DBConfigInfo dbConfig, String tableName, BML set, BML condi) {
		DBOper dbo = new DBOper(DBOper.UPDATEBATCH_SBB, dbConfig, new Object[] { tableName, set, condi });
		cache.add(dbo);
		return dbo;
	}

	public DBOper update(String tableName, String[] sets, String[] condis, List<?> list) {
		DBOper dbo = new DBOper(DBOper.UPDATE_SSSL, tableName, sets, condis, list);
		cache.add(dbo);
		return dbo;
	}

	public DBOper update(DBConfigInfo dbConfig, String tableName, String[] sets, String[] condis, List<?> list) {
		DBOper dbo = new DBOper(DBOper.UPDATE_SSSL, dbConfig, new Object[] { tableName, sets, condis, list });
		cache.add(dbo);
		return dbo;
	}


	public DBOper update(String tableName, String[] sets, String[] condis, Object obj) {
		DBOper dbo = new DBOper(DBOper.UPDATE_SSSO, tableName, sets, condis, obj);
		cache.add(dbo);
		return dbo;
	}

	public DBOper update(DBConfigInfo dbConfig, String tableName, String[] sets, String[] condis, Object obj) {
		DBOper dbo = new DBOper(DBOper.UPDATE_SSSO, dbConfig, new Object[] { tableName, sets, condis, obj });
		cache.add(dbo);
		return dbo;
	}

	public DBOper delete(String tableName, BML condi) {
		DBOper dbo = new DBOper(DBOper.DELETE_SB, tableName, condi);
		cache.add(dbo);
		return dbo;
	}

	public DBOper delete(DBConfigInfo dbConfig, String tableName, BML condi) {
		DBOper dbo = new DBOper(DBOper.DELETE_SB, dbConfig, new Object[] { tableName, condi });
		cache.add(dbo);
		return dbo;
	}

	public DBOper deleteBatch(String tableName, BML condi) {
		DBOper dbo = new DBOper(DBOper.DELETEBATCH_SB, tableName, condi);
		cache.add(dbo);
		return dbo;
	}

	public DBOper deleteBatch(DBConfigInfo dbConfig, String tableName, BML condi) {
		DBOper dbo = new DBOper(DBOper.DELETEBATCH_SB, dbConfig, new Object[] { tableName, condi });
		cache.add(dbo);
		return dbo;
	}

	public DBOper delete(String tableName, String[] condis, List<?> list) {
		DBOper dbo = new DBOper(DBOper.DELETE_SSL, tableName, condis, list);
		cache.add(dbo);
		return dbo;
	}

	public DBOper delete(DBConfigInfo dbConfig, String tableName, String[] condis, List<?> list) {
		DBOper dbo = new DBOper(DBOper.DELETE_SSL, dbConfig, new Object[] { tableName, condis, list });
		cache.add(dbo);
		return dbo;
	}


	public DBOper delete(String tableName, String[] condis, Object obj) {
		DBOper dbo = new DBOper(DBOper.DELETE_SSO, tableName, condis, obj);
		cache.add(dbo);
		return dbo;
	}

	public DBOper delete(DBConfigInfo dbConfig, String tableName, String[] condis, Object obj) {
		DBOper dbo = new DBOper(DBOper.DELETE_SSO, dbConfig, new Object[] { tableName, condis, obj });
		cache.add(dbo);
		return dbo;
	}

	/**
	 * Runs the queue as one unit per database. It reuses one BaseDao per distinct config for all
	 * of that config's operations, then commits every dao. On an exception it rolls them all back
	 * and rethrows. Callers hold the instance lock.
	 */
	private void executeCacheInner() throws Exception {
		// An empty queue returns before the default config is fetched, so nothing is opened or
		// committed.
		if (cache.size() == 0)
			return;
		// LinkedHashMap keeps the order in which each database was first used, so commit, rollback
		// and cleanup follow that order. It also allows the null key that stands for the default
		// database.
		LinkedHashMap<DBConfigInfo, BaseDao> map = new LinkedHashMap<DBConfigInfo, BaseDao>();
		DBConfigInfo defaultConfig = DBBeanFactory.getDefaultDBConfig();
		DBConfigInfo dbConfig = null;
		BaseDao dao = null;
		try {
			for (DBOper dbo : cache) {
				// operations on the default database share the null key
				dbConfig = dbo.getDbConfig() == null || defaultConfig.equals(dbo.getDbConfig()) ? null : dbo.getDbConfig();
				dao = map.get(dbConfig);
				if (dao == null) {
					if (dbConfig == null)
						dao = new BaseDao(defaultConfig);
					else
						dao = new BaseDao(dbConfig);
					// Auto-commit is off so that nothing persists until every queued operation has
					// succeeded. Cleanup is done by the finally block rather than by the dao.
					dao.setAutoClean(false);
					dao.setAutoCommit(false);
					map.put(dbConfig, dao);
				}

				Method method = null;
				if ((method = methodMap.get(dbo.getMethodType())) != null)
					try {
						// The params array is spread into the method's arguments. For example,
						// executeUpdate(cfg, "T", "tag", data) stores {"T", "tag", data}, which
						// invokes executeUpdate(String, String, BML) on cfg's dao.
						method.invoke(dao, dbo.getParams());
					}
					catch (IllegalAccessException e1) {
						// Reflection failures are unwrapped so the caller sees the exception
						// BaseDao itself threw. That exception reaches the outer catch and
						// triggers rollback of every dao.
						throwReflectCause(e1);
					}
					catch (IllegalArgumentException e1) {
						throwReflectCause(e1);
					}
					catch (InvocationTargetException e1) {
						throwReflectCause(e1);
					}
				else {
					// An unmapped type code aborts the whole batch. The outer catch rolls back
					// operations that already ran on any dao.
					throw new Exception("nuknow dboper:" + dbo.getMethodType());
				}
			}

			// Commits happen only after every operation has run. If a commit throws, control goes
			// to the catch, which calls rollback on every dao in the map.
			for (Map.Entry<DBConfigInfo, BaseDao> entry : map.entrySet()) {
				entry.getValue().commit();
			}
		}
		catch (Exception e) {
			for (Map.Entry<DBConfigInfo, BaseDao> entry : map.entrySet()) {
				entry.getValue().rollback();
			}
			throw e;
		}
		finally {
			// Runs on success and on failure. Each dao's bean is cleaned and the queue is emptied,
			// so a failed batch is discarded rather than kept for a retry.
			for (Map.Entry<DBConfigInfo, BaseDao> entry : map.entrySet()) {
				entry.getValue().cleanDBBean();
			}
			map.clear();
			cache.clear();
		}
	}

	/**
	 * Synchronized so that two executions, or an execution and clear, on the same instance do not
	 * interleave over the queue.
	 */
	public synchronized void executeCache() throws Exception {
		executeCacheInner();
	}


	/**
	 * Before executing, folds every INSERT_SL and INSERT_SO with the same database and table into
	 * the first such entry, turning it into one list insert. For example, the queue insert(T, a),
	 * update(T, ...), insert(T, [b, c]) becomes insert(T, [a, b, c]), update(T, ...). Merged rows
	 * therefore run at the first insert's position, ahead of any operations queued between them.
	 */
	public synchronized void executeCacheSort() throws Exception {
		if (cache.size() == 0)
			return;
		// merges single and list inserts into one list insert per database and table
		Map<BasePair<DBConfigInfo, String>, List<Object>> map = new HashMap<BasePair<DBConfigInfo, String>, List<Object>>();

		DBConfigInfo defaultConfig = DBBeanFactory.getDefaultDBConfig();

		List<Object> list = null;
		DBOper dbo = null;
		BasePair<DBConfigInfo, String> key = null;
		Iterator<DBOper> it = cache.iterator();
		while (it.hasNext()) {
			dbo = it.next();
			if (dbo.getMethodType() == DBOper.INSERT_SL) {
				// The key pairs the config (null for the default database) with the type code, an
				// ampersand and the table name. Merging relies on BasePair treating two pairs with
				// equal parts as the same key.
				key = new BasePair<DBConfigInfo, String>(dbo.getDbConfig() != null && !defaultConfig.equals(dbo.getDbConfig()) ? dbo.getDbConfig()
						: null, dbo.getMethodType() + "&" + dbo.getParams()[0]);
				list = map.get(key);
				// The first insert for a key keeps its place in the queue and becomes the holder
				// of a new ArrayList. Later inserts for that key only add rows to that list.
				if (list == null) {
					list = new ArrayList<Object>();
					map.put(key, list);

					// Elements are copied into the new list, so the caller's own list is not
					// changed. A null list adds nothing, but its entry still becomes the holder.
					if (dbo.getParams()[1] != null)
						list.addAll((List<?>) dbo.getParams()[1]);

					// Replaces the params with the table name and the shared list, so rows merged
					// later in this loop are seen when the holder runs.
					dbo.setParams(dbo.getParams()[0], list);
				}
				else {
					if (dbo.getParams()[1] != null)
						list.addAll((List<?>) dbo.getParams()[1]);
					// Removal goes through the iterator so the Vector can be modified while it is
					// being walked. The removed entry's rows already live in the holder's list.
					it.remove();
				}
			}
			else if (dbo.getMethodType() == DBOper.INSERT_SO) {
				key = new BasePair<DBConfigInfo, String>(dbo.getDbConfig() != null && !defaultConfig.equals(dbo.getDbConfig()) ? dbo.getDbConfig()
						: null, DBOper.INSERT_SL + "&" + dbo.getParams()[0]);
				list = map.get(key);
				if (list == null) {
					list = new ArrayList<Object>();
					map.put(key, list);

					// A null object adds no element.
					if (dbo.getParams()[1] != null)
						list.add(dbo.getParams()[1]);

					// The type is switched so that dispatch goes to insert(String, List) instead
					// of insert(String, Object).
					dbo.setMethodType(DBOper.INSERT_SL);
					dbo.setParams(dbo.getParams()[0], list);
				}
				else {
					if (dbo.getParams()[1] != null)
						list.add(dbo.getParams()[1]);
					it.remove();
				}
			}
		}

		map.clear();

		// Executes the rewritten queue with the same commit and rollback rules as executeCache.
		// The lock is already held by this method.
		executeCacheInner();
	}

	/**
	 * Rethrows the cause of a reflection exception when it is an Exception or an Error. For
	 * InvocationTargetException this is what the BaseDao method threw. When there is no such
	 * cause, the wrapper itself is rethrown.
	 */
	private void throwReflectCause(Exception e) throws Exception {
		Throwable t = e.getCause();
		if (t instanceof Exception)
			throw (Exception) t;
		if (t instanceof Error)
			throw (Error) t;
		throw e;
	}

	/**
	 * Drops every queued operation without running it. Synchronized so it cannot empty the queue
	 * while an execution on this instance is iterating it.
	 */
	public synchronized void clear() {
		if (cache.size() == 0)
			return;
		cache.clear();
	}
}
