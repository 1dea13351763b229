/*
 * Copies trade records that are present in a source database but missing from a target database,
 * table by table, either as a Quartz job or through a direct moveSingle call. Both entry points
 * first store the configuration node name and the two JNDI data source names in shared fields.
 * They then call getTradeInfo to find trade rows whose key is absent from the target, and for each
 * such row call process once per related table. getTradeInfo and process fill two ehcache caches
 * named after the configuration, compare them by cache key, and remove the caches in finally, so
 * calls for the same configuration share those caches. Rows are only inserted, never updated or
 * deleted.
 */
package com.valvalio.ngpf.timer;

import com.valvalio.ngpf.bean.prod.ProductDao;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.TableManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.timer.CommonJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * 
 * 
 * 定时任务搬数据 runJob 入口
 * 
 */
public class MoveTradeInfo extends CommonJob
{
    private Logger log = UIPLogger.getLogger(this.getClass());
    /**
     * runJob and moveSingle write these three fields, and getTradeInfo and process read them, so
     * the public helpers must be called only after an entry point has set them; two runs on one
     * instance share them.
     */
    private String configName = "";
    private String sourceJndiDsName = "";
    private String targetJndiDsName = "";
    private ConfigManager config = ConfigManager.getInstance();

    @Override
    public void runJob(JobExecutionContext context, String parameter)
    {
        log.debug(parameter);
        this.configName = parameter;
        // Both names are read from the configuration node named by the job parameter; they choose
        // the connections ProductDao opens for reading and for writing.
        sourceJndiDsName = this.config.getParamValue(this.configName, "SourceJndiDsName");
        targetJndiDsName = this.config.getParamValue(this.configName, "TargetJndiDsName");
        try
        {
            // 获取差异的交易List
            BasePair<Map<String, Integer>, List<List<?>>> bp = getTradeInfo(null, true);
            // The job always works online, so the trade rows come from TF_B_TRADE, and because the
            // condition is null the configured CONDITION value filters them.
            for (List<?> row : bp.getValue2())
            {
                // Tables are processed in list order: the COMMON_TABLE values, then the INTF_ID
                // names, then TF_B_TRADE last. For example, COMMON_TABLE {X} and INTF_ID "A,B"
                // give X, A, B, TF_B_TRADE.
                List<String> tableNames = new ArrayList<String>();
                // Column positions come from the name-to-index map built by getTradeInfo, and
                // INTF_ID holds a comma-separated list of extra table names. An exception in these
                // three lookups falls outside the per-trade try, so the outer catch ends the whole
                // loop.
                String st = (String) row.get(bp.getValue1().get("INTF_ID"));
                String orderid = row.get(bp.getValue1().get("ORDER_ID")).toString();
                String tradeid = row.get(bp.getValue1().get("TRADE_ID")).toString();
                // 增加 公共业务表 业务
                String[] names = config.getParamValues(parameter, "COMMON_TABLE");
                for (String table : names)
                {
                    tableNames.add(table);
                }
                // An empty or null INTF_ID is skipped here, as in moveSingle.
                if (StringTools.isValid(st))
                {
                    names = st.split(",");
                    for (String table : names)
                    {
                        tableNames.add(table);
                    }
                }
                // TF_B_TRADE goes last, so the trade row reaches the target only after every
                // related table has been copied without an exception.
                tableNames.add("TF_B_TRADE");

                try
                {
                    for (String table : tableNames)
                    {
                        String id = tradeid;
                        // TF_B_ORDER is matched by ORDER_ID and every other table by TRADE_ID;
                        // process builds its WHERE clause by the same rule.
                        if ("TF_B_ORDER".equalsIgnoreCase(table))
                        {
                            id = orderid;
                        }
                        // Online mode is fixed here, so source and target use the same table name.
                        process(table, id, true);
                    }
                }
                catch (Exception e)
                {
                    // The trade row is not copied, so the trade is retried on the next run.
                    log.error("[" + parameter + "]MoveTradeInfo trade " + tradeid + " error", e);
                }

            }

        }
        catch (Exception e)
        {
            // Reached only for exceptions outside the per-trade try, such as in the column lookups
            // above; the rows not yet handled are skipped for this run.
            log.error("[" + parameter + "]MoveTradeInfo runJob error", e);
        }
    }

    /**
     * 单个订单搬库
     * 
     * @param configName
     *            搬库配置节点名称,用来获取要搬的表
     * @param condition
     *            timer时动态获取的条件
     * @param isOnline
     *            是否在线搬库
     */
    public void moveSingle(String configName, String condition, boolean isOnline)
    {
        // Same steps as runJob, but the configuration node, the row filter and the mode come from
        // the caller; a valid condition replaces the configured CONDITION.
        this.configName = configName;
        sourceJndiDsName = this.config.getParamValue(this.configName, "SourceJndiDsName");
        targetJndiDsName = this.config.getParamValue(this.configName, "TargetJndiDsName");
        try
        {
            // 获取差异的交易List
            BasePair<Map<String, Integer>, List<List<?>>> bp = getTradeInfo(condition, isOnline);
            for (List<?> row : bp.getValue2())
            {
                List<String> tableNames = new ArrayList<String>();
                String st = (String) row.get(bp.getValue1().get("INTF_ID"));
                String orderid = row.get(bp.getValue1().get("ORDER_ID")).toString();
                String tradeid = row.get(bp.getValue1().get("TRADE_ID")).toString();
                // 增加 公共业务表 业务
                String[] names = config.getParamValues(configName, "COMMON_TABLE");
                for (String table : names)
                {
                    tableNames.add(table);
                }

                if (StringTools.isValid(st))
                {
                    names = st.split(",");
                    for (String table : names)
                    {
                        tableNames.add(table);
                    }
                }
                tableNames.add("TF_B_TRADE");

                try
                {
                    for (String table : tableNames)
                    {
                        String id = tradeid;
                        if ("TF_B_ORDER".equalsIgnoreCase(table))
                        {
                            id = orderid;
                        }
                        // isOnline is passed through, so in offline mode process reads from the
                        // _BH_-style table (for example TF_BH_TRADE) and writes to the plain table
                        // name.
                        process(table, id, isOnline);
                    }
                }
                catch (Exception e)
                {
                    log.error("[" + configName + "]MoveTradeInfo trade " + tradeid + " error", e);
                }

            }

        }
        catch (Exception e)
        {
            log.error("[" + configName + "]MoveTradeInfo runJob error", e);
        }
    }

    /**
     * 获取需要搬差异的List
     * 
     * @param condition
     *            timer时动态获取的条件
     * @param isOnline
     *            是否在线 true:在线搬库，false:离线搬库
     * @return
     * @throws Exception
     */
    public BasePair<Map<String, Integer>, List<List<?>>> getTradeInfo(String condition, boolean isOnline)
            throws Exception
    {
        // Value2 is set to an empty list at once, so every early return gives callers a list they
        // can iterate; Value1 stays null until the source query has run.
        BasePair<Map<String, Integer>, List<List<?>>> bp = new BasePair<Map<String, Integer>, List<List<?>>>();
        List<List<?>> insertList = new ArrayList<List<?>>();
        bp.setValue2(insertList);

        // configName is the shared field set by runJob or moveSingle; without it, no cache or
        // connection is opened.
        if (!StringTools.isValid(configName))
        {
            log.error("[" + configName + "] empty param,please check");
            return bp;
        }

        String tableName = "TF_B_TRADE";
        // Offline mode compares TF_BH_TRADE instead of TF_B_TRADE.
        if (!isOnline)
        {
            tableName = "TF_BH_TRADE";
        }
        ProductDao daoSource = null;
        ProductDao daoTarget = null;
        String[] colums = null;
        CacheManager cm = null;
        Cache sourceCache = null;
        Cache targetCache = null;
        // process uses the same cache names; it runs after this method's finally has removed them.
        String cache1 = configName + "_cache1";
        String cache2 = configName + "_cache2";

        try
        {
            // CacheManager.create returns the shared ehcache manager. A cache already present
            // under the name is emptied and reused; otherwise one is added with the manager's
            // default settings.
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

            daoSource = new ProductDao(sourceJndiDsName);
            TableManager tm = TableManager.getInstance();
            @SuppressWarnings("rawtypes")
            Set<String> pkSet = null;
            // The key columns are the key set of the LinkedHashMap returned for the table, so they
            // keep that map's order; both queries receive them along with the caches, and rows are
            // then compared by cache key.
            pkSet = ((LinkedHashMap) tm.getTableColPari(daoSource.initDbBean().getConnection(), tableName).getValue1()).keySet();
            String pkParams[] = pkSet.toArray(new String[0]);
            String querySql = tm.getSelectSql(daoSource.initDbBean().getConnection(), tableName, new String[]
            { "*" }, new String[0], null, null);
            // A caller's condition takes precedence over the configured CONDITION; the same
            // filtered query is later run unchanged against the target.
            if (StringTools.isValid(condition))
            {
                querySql += " Where " + condition;
            }
            else
            {
                querySql += " Where " + this.config.getParamValue(configName, "CONDITION");
            }

            // queryAll returns the result's column names; prepareColums turns them into the map
            // that callers use to read INTF_ID, ORDER_ID and TRADE_ID.
            colums = daoSource.queryAll(querySql, pkParams, sourceCache);
            Map<String, Integer> map = prepareColums(colums);
            bp.setValue1(map);
            // For a table without key columns, the target query is given every returned column
            // instead.
            if (0 == pkParams.length)
            {
                pkParams = colums;
            }
            daoSource.cleanDBBean();
            int size = sourceCache.getSize();
            // With no source rows there is nothing to compare, so the target is not queried;
            // finally still releases the connection and the caches.
            if (size == 0)
            {
                return bp;
            }
            daoTarget = new ProductDao(targetJndiDsName);
            daoTarget.queryAll(querySql, pkParams, targetCache);

            @SuppressWarnings("rawtypes")
            List keyList = sourceCache.getKeys();
            // A source key with no entry in the target cache marks a trade still to be moved. Keys
            // found in both are ignored, and target-only rows are never reported.
            for (Object sk : keyList)
            {
                Element e = sourceCache.get(sk);
                @SuppressWarnings("rawtypes")
                List sl = (List) e.getValue();
                if ((e = targetCache.get(sk)) == null)
                {
                    insertList.add(sl);
                }
            }

        }
        catch (Exception ex)
        {
            // Errors are logged here; the caller receives whatever rows were collected so far,
            // possibly with Value1 still null.
            log.error("[" + configName + "][" + sourceJndiDsName + "->" + targetJndiDsName + "]getTradeInfo error", ex);
            return bp;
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
            // Removing both caches lets the next call, including process, start from empty caches
            // under the same names.
            if (null != cm)
            {
                cm.removeCache(cache1);
                cm.removeCache(cache2);
            }
        }
        return bp;
    }

    /**
     * Maps each column name to its position in a result row; for example {"A","B"} gives A=0, B=1.
     * A repeated name keeps its last index, and an empty array gives an empty map.
     */
    private Map<String, Integer> prepareColums(String[] columns)
    {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i < columns.length; i++)
        {
            map.put(columns[i], i);
        }
        return map;
    }

    /**
     * 搬数据库中某两个表的差异数据
     * 
     * @param tableName
     *            表名
     * @param id
     *            tableName为TF_B_ORDER时，id作为ORDER_ID,其他表中，id作为TRADE_ID
     * @param isOnline
     *            是否在线库向日志库查询，true:在线库向日志库 false:日志库向如全日志库
     * @throws Exception
     */
    public void process(String tableName, String id, boolean isOnline) throws Exception
    {
        // 在线库：tableName
        // 整体日志库：tableName换成相应的表后加"H"
        String sourceTable = tableName;
        String tagetTable = tableName;

        if (!isOnline)
        {
            // Each replaceFirst changes only the first match of its pattern, so TF_B_ORDER becomes
            // TF_BH_ORDER and TF_F_X becomes TF_FH_X. A name matching none of the six patterns is
            // read from the unchanged table name.
            sourceTable = sourceTable.replaceFirst("_B_", "_BH_");
            sourceTable = sourceTable.replaceFirst("_F_", "_FH_");
            sourceTable = sourceTable.replaceFirst("_C_", "_CH_");
            sourceTable = sourceTable.replaceFirst("_R_", "_RH_");
            sourceTable = sourceTable.replaceFirst("_M_", "_MH_");
            sourceTable = sourceTable.replaceFirst("_O_", "_OH_");
        }

        ProductDao daoSource = null;
        ProductDao daoTarget = null;
        String[] colums = null;
        CacheManager cm = null;
        Cache sourceCache = null;
        Cache targetCache = null;
        String cache1 = configName + "_cache1";
        String cache2 = configName + "_cache2";

        try
        {
            // cach1用来存源数据库
            cm = CacheManager.create();
            // These caches carry the same names as in getTradeInfo; each is emptied or created
            // here and removed in finally.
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
            // cach2用来存目标数据库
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

            // 从源库读表
            daoSource = new ProductDao(sourceJndiDsName);
            TableManager tm = TableManager.getInstance();
            @SuppressWarnings("rawtypes")
            Set<String> pkSet = null;
            // Key columns are read from the target table's metadata and are used to key both the
            // source rows and the target rows.
            pkSet = ((LinkedHashMap) tm.getTableColPari(daoSource.initDbBean().getConnection(), tagetTable).getValue1()).keySet();
            String pkParams[] = pkSet.toArray(new String[0]);
            // 源表查询语句
            String soureQuerySql = tm.getSelectSql(daoSource.initDbBean().getConnection(), sourceTable, new String[]
            { "*" }, new String[0], null, null);
            // The id goes inside single quotes and is compared with ORDER_ID for TF_B_ORDER and
            // with TRADE_ID for every other table, matching the callers' choice of id.
            if ("TF_B_ORDER".equalsIgnoreCase(tableName))
            {
                soureQuerySql += " WHERE ORDER_ID='" + id + "'";
            }
            else
            {
                soureQuerySql += " WHERE TRADE_ID='" + id + "'";
            }

            // 目标表查询语句
            String targetQuerySql = tm.getSelectSql(daoSource.initDbBean().getConnection(), tagetTable, new String[]
            { "*" }, new String[0], null, null);
            if ("TF_B_ORDER".equalsIgnoreCase(tableName))
            {
                targetQuerySql += " WHERE ORDER_ID='" + id + "'";
            }
            else
            {
                targetQuerySql += " WHERE TRADE_ID='" + id + "'";
            }

            colums = daoSource.queryAll(soureQuerySql, pkParams, sourceCache);

            // Without key columns, the target query is keyed by every returned column.
            if (0 == pkParams.length)
            {
                pkParams = colums;
            }
            // The INSERT into tagetTable uses the source's column list, so rows read from the
            // source table are written in the same column order.
            String insertSql = tm.getInsertSql(daoSource.initDbBean().getConnection(), tagetTable, colums);
            daoSource.cleanDBBean();
            int size = sourceCache.getSize();
            // With no source rows for this id, the method returns without opening the target
            // connection, and the caller moves on to its next table.
            if (size == 0)
            {
                return;
            }
            // 查询目标库
            daoTarget = new ProductDao(targetJndiDsName);
            daoTarget.queryAll(targetQuerySql, pkParams, targetCache);

            long insertCount = 0l;
            List<List<?>> insertList = new ArrayList<List<?>>();
            @SuppressWarnings("rawtypes")
            List keyList = sourceCache.getKeys();
            for (Object sk : keyList)
            {
                Element e = sourceCache.get(sk);
                @SuppressWarnings("rawtypes")
                List sl = (List) e.getValue();
                // Only source keys missing from the target are inserted; existing target rows stay
                // as they are even when their values differ.
                if ((e = targetCache.get(sk)) == null)
                {
                    insertList.add(sl);
                    // Inserts are sent through updateMapData in batches of 100; for example, 250
                    // missing rows give batches of 100 and 100, and the remaining 50 are sent
                    // after the loop.
                    if (insertList.size() == 100)
                    {
                        daoTarget.updateMapData(colums, insertList, insertSql);
                        insertList.clear();
                        insertCount += 100;
                    }
                }
            }
            if (!insertList.isEmpty())
            {
                daoTarget.updateMapData(colums, insertList, insertSql);
                insertCount += insertList.size();
                insertList.clear();
            }

        }
        catch (Exception ex)
        {
            // Failures are logged and passed on, so callers do not go on to copy the trade row.
            log.error("[" + configName + "][" + sourceJndiDsName + "->" + targetJndiDsName + "]error", ex);
            ex.printStackTrace();
            throw ex;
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
            if (null != cm)
            {
                cm.removeCache(cache1);
                cm.removeCache(cache2);
            }
        }
    }

}
