/*
 * Synchronizes one table, or a configured query, from a source database to a target database so
 * the target ends up holding the same keyed rows. process loads all source rows and all target
 * rows into ehcache caches keyed by the key columns, then walks the source keys: equal rows are
 * counted, changed rows are updated and missing rows are inserted, and each matched key is removed
 * from the target cache. Whatever stays in the target cache has no source counterpart and is
 * deleted. Writes go out in batches of 100, and when AutoReloadConfig is set and anything changed,
 * its reload version is raised.
 */
package com.valvalio.ngpf.timer;

import com.valvalio.ngpf.bean.prod.ProductDao;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.configmanager.ReloadManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dao.TableManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.timer.CommonJob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class ProductSyn extends CommonJob
{
    private Logger logger = UIPLogger.getLogger(this.getClass());

    @Override
    public void runJob(JobExecutionContext context, String parameter)
    {
        try
        {
            // process logs and swallows failures inside its main try, so this catch sees only
            // exceptions raised before that try, such as while reading the configuration.
            process(parameter);
        }
        catch (Exception e)
        {
            logger.error("[" + parameter + "]ProductSyn runJob error", e);
        }
    }

    /**
     * 数据同步 产品主数据源库->目标库
     *
     * @param configName
     * @throws Exception
     */
    public void process(String configName) throws Exception
    {
        // Without a configuration node name nothing can be read, so the run ends after logging.
        if (!StringTools.isValid(configName))
        {
            logger.error("[" + configName + "] empty param,please check");
            return;
        }
        // Start time for the cost shown in the final log line.
        long l1 = System.currentTimeMillis();
        ConfigManager config = ConfigManager.getInstance();
        String tableName = config.getParamValue(configName, "TableName", configName);
        String sourceJndiDsName = config.getParamValue(configName, "SourceJndiDsName");
        String targetJndiDsName = config.getParamValue(configName, "TargetJndiDsName");
        String autoReloadConfig = config.getParamValue(configName, "AutoReloadConfig");
        // Free and total JVM heap are logged in whole megabytes by integer division.
        logger.debug("[" + configName + "][" + sourceJndiDsName + "->" + targetJndiDsName + "]begin---memory=" + Runtime.getRuntime().freeMemory() / 1024 / 1024 + "/" + Runtime.getRuntime().totalMemory() / 1024 / 1024 + "M");
        ProductDao daoSource = null;
        ProductDao daoTarget = null;
        String[] colums = null;
        CacheManager cm = null;
        Cache sourceCache = null;
        Cache targetCache = null;
        Cache tmpCache = null;
        // Three caches per configuration: source rows, target rows, and the rows already matched
        // or inserted.
        String cache1 = configName + "_cache1";
        String cache2 = configName + "_cache2";
        String cache3 = configName + "_cache3";
        try
        {
            // Each cache is emptied if one is left over under the same name, or otherwise added
            // with the manager's default settings.
            cm = CacheManager.create();
            if (cm.cacheExists(cache1))
            {
                sourceCache = cm.getCache(cache1);
                sourceCache.removeAll();
            }
            else
            {
                cm.addCache(cache1);
                sourceCache = cm.getCache(cache1);
            }
            if (cm.cacheExists(cache2))
            {
                targetCache = cm.getCache(cache2);
                targetCache.removeAll();
            }
            else
            {
                cm.addCache(cache2);
                targetCache = cm.getCache(cache2);
            }
            if (cm.cacheExists(cache3))
            {
                tmpCache = cm.getCache(cache3);
                tmpCache.removeAll();
            }
            else
            {
                cm.addCache(cache3);
                tmpCache = cm.getCache(cache3);
            }

            daoSource = new ProductDao(sourceJndiDsName);
            TableManager tm = TableManager.getInstance();
            @SuppressWarnings("rawtypes")
            Set<String> pkSet = null;
            String primaryKey = config.getParamValue(configName, "TablePrimaryKey");
            // A configured TablePrimaryKey such as "A,B" becomes the ordered key set {A, B}. The
            // text is split on commas only, so spaces stay part of the names, and a repeated name
            // is kept once.
            if (StringTools.isValid(primaryKey))
            {
                String strs[] = primaryKey.split(",");
                pkSet = new LinkedHashSet<String>(Arrays.asList(strs));
            }
            else
            {
                // 如果没有配置，就使用表的主健
                pkSet = ((LinkedHashMap) tm.getTableColPari(daoSource.initDbBean().getConnection(), tableName).getValue1()).keySet();
            }
            String pkParams[] = pkSet.toArray(new String[0]);
            // A statement named ProductGetProcessor_selectAll for this node replaces the generated
            // SELECT * over the table; the same query text runs on both source and target.
            String querySql = SqlManager.getSqlStmtDirect(configName, "ProductGetProcessor_selectAll");
            if (!StringTools.isValid(querySql))
            {
                querySql = tm.getSelectSql(daoSource.initDbBean().getConnection(), tableName, new String[]
                        { "*" }, new String[0], null, null);
            }

            colums = daoSource.queryAll(querySql, pkParams, sourceCache);

            // 主健为空的处理
            if (0 == pkParams.length)
            {
                pkParams = colums;
            }
            // 准备非主健列
            List<String> sets = new ArrayList<String>();
            // Non-key columns are collected in result order; the UPDATE sets these and matches
            // rows on pkParams. The test uses pkSet, so with no key columns every column lands in
            // sets.
            for (String column : colums)
            {
                // 除去主健
                if (!pkSet.contains(column))
                {
                    sets.add(column);
                }
            }
            // 准备insert,update,delete sql
            String insertSql = tm.getInsertSql(daoSource.initDbBean().getConnection(), tableName, colums);
            String updateSql = tm.getUpdateSql(daoSource.initDbBean().getConnection(), tableName, sets.toArray(new String[0]), pkParams);

            String deleteSql = tm.getDeleteSql(daoSource.initDbBean().getConnection(), tableName, pkParams);
            daoSource.cleanDBBean();

            int size = sourceCache.getSize();
            // An empty source returns before the target is read, so no target row is deleted even
            // if the target holds some.
            if (size == 0)
            {
                return;
            }
            logger.debug("[" + configName + "][" + sourceJndiDsName + "->" + targetJndiDsName + "]sourse data:" + size);
            daoTarget = new ProductDao(targetJndiDsName);
            daoTarget.queryAll(querySql, pkParams, targetCache);
            logger.debug("[" + configName + "][" + sourceJndiDsName + "->" + targetJndiDsName + "]target data:" + targetCache.getSize());
            long insertCount = 0l;
            long updateCount = 0l;
            long sameCount = 0l;
            List<List<?>> updateList = new ArrayList<List<?>>();
            List<List<?>> insertList = new ArrayList<List<?>>();
            List<List<?>> deleteList = new ArrayList<List<?>>();

            @SuppressWarnings("rawtypes")
            List keyList = sourceCache.getKeys();
            // For each source key, a target row with equal values is only counted, while a
            // differing one is queued for UPDATE. Either way the key is copied to tmpCache and
            // removed from targetCache, leaving only the target rows that are absent from the
            // source.
            for (Object sk : keyList)
            {
                Element e = sourceCache.get(sk);
                @SuppressWarnings("rawtypes")
                List sl = (List) e.getValue();
                if ((e = targetCache.get(sk)) != null)
                {
                    @SuppressWarnings("rawtypes")
                    List tl = (List) e.getValue();
                    // List.equals compares the two rows element by element in column order, so any
                    // differing value, including null against a value, counts as a change.
                    if (tl.equals(sl))
                    {
                        sameCount++;
                    }
                    else
                    {
                        updateList.add(sl);
                        // Updates and inserts are flushed every 100 rows; for example, 230 inserts
                        // go out as 100 and 100, then 30 after the loop, and the counters end at
                        // the exact totals.
                        if (updateList.size() == 100)
                        {
                            daoTarget.updateMapData(colums, updateList, updateSql);
                            updateList.clear();
                            updateCount += 100;
                        }
                    }
                    tmpCache.put(new Element(sk, sl));
                    targetCache.remove(sk);
                }
                else
                {
                    insertList.add(sl);
                    if (insertList.size() == 100)
                    {
                        daoTarget.updateMapData(colums, insertList, insertSql);
                        insertList.clear();
                        insertCount += 100;
                    }
                    tmpCache.put(new Element(sk, sl));
                }
            }
            if (!updateList.isEmpty())
            {
                daoTarget.updateMapData(colums, updateList, updateSql);
                updateCount += updateList.size();
                updateList.clear();
            }
            if (!insertList.isEmpty())
            {
                daoTarget.updateMapData(colums, insertList, insertSql);
                insertCount += insertList.size();
                insertList.clear();
            }

            int deleteCount = 0;
            // The key list is taken once, so its size marks the last key. A batch is sent on
            // reaching 100 rows or at that last key; for example, 250 leftovers give batches of
            // 100, 100 and 50, and deleteCount ends equal to the number of rows deleted.
            keyList = targetCache.getKeys();
            for (Object tk : targetCache.getKeys())
            {
                @SuppressWarnings("rawtypes")
                List tl = (List) targetCache.get(tk).getValue();
                deleteList.add(tl);
                if (deleteList.size() == 100 || deleteCount == keyList.size() - 1)
                {
                    daoTarget.updateMapData(colums, deleteList, deleteSql);
                    deleteList.clear();
                }
                deleteCount++;
            }
            // After the swap, targetCache refers to the cache holding every source row and
            // tmpCache to the emptied former target cache; finally removes all three by name.
            Cache swapCache = null;
            swapCache = targetCache;
            targetCache = tmpCache;
            tmpCache = swapCache;
            tmpCache.removeAll();

            // 主库有改变时，更新ReloadVer
            boolean succ = false;
            // The reload version is raised only when a reload node is configured and at least one
            // row was inserted, updated or deleted; succ only adds "---reloaded" to the log line.
            if (StringTools.isValid(autoReloadConfig) && (insertCount != 0 || updateCount != 0 || deleteCount != 0))
            {
                ReloadManager rm = ReloadManager.getInstance();
                succ = rm.updateReloadVer(autoReloadConfig);
            }
            long l2 = System.currentTimeMillis();
            // Cost is shown in whole seconds by integer division; for example, 2500 ms is logged
            // as 2s.
            logger.debug("[" + configName + "][" + sourceJndiDsName + "->" + targetJndiDsName + "]end---memory=" + Runtime.getRuntime().freeMemory() / 1024 / 1024 + "/" + Runtime.getRuntime().totalMemory() / 1024 / 1024 + "M---data=" + "[S:" + sameCount + ",I:" + insertCount + ",U:" + updateCount + ",D:" + deleteCount + "]" + "---cost=" + (l2 - l1) / 1000 + "s" + (succ ? "---reloaded" : ""));

        }
        catch (Exception ex)
        {
            logger.error("[" + configName + "][" + sourceJndiDsName + "->" + targetJndiDsName + "]error", ex);
            // Errors end the run after logging and are not rethrown to runJob.
            return;
        }
        finally
        {
            if (null != daoSource)
            {
                daoSource.cleanDBBean();
            }
            if (null != daoTarget)
            {
                daoTarget.cleanDBBean();
            }
            // The caches are removed by name even on an early return or an error, so the next run
            // creates them afresh.
            if (null != cm)
            {
                cm.removeCache(cache1);
                cm.removeCache(cache2);
                cm.removeCache(cache3);
            }
        }
    }
}
