/*
 * JDBC helpers over the BaseDao connection for maintaining and loading static data. Every
 * statement comes from SqlParser, which turns an SQL template into parsed SQL plus an ordered list
 * of parameter names, and values are bound by those names, either from a map or from positional
 * rows mapped through column names. queryAll reads a whole result set into an Ehcache Cache,
 * keying each row by its primary-key values. Each method closes its statement and result set in
 * finally, logs failures and rethrows them.
 */
package com.valvalio.ngpf.bean.prod;

import com.valvalio.uip.filecore.db.SqlParser;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.log4j.Logger;

/**
 * 
 * 功 能：复杂查询用的 的所需要的函数
 */
public class ProductDao extends BaseDao
{
    private static final Logger logger = UIPLogger.getLogger(ProductDao.class);

    /**
     * 构造函数
     * 
     * @param jndiDsName
     */
    public ProductDao(String jndiDsName)
    {

        super(jndiDsName);

    }
    
    /**
     * Builds the cache key by joining the row's primary-key values with "&"; for example, keys
     * {"ID","TYPE"} with values 7 and "A" give "7&A". The element's value is the whole row list,
     * and putting a key already in the cache replaces the earlier row. Every key name must be a
     * column in map, or the null index cannot be unboxed.
     */
    private void getPreparedMap(Cache tmpCache, Map<String, Integer> map, List<Object> list, String[] pkParams)
    {
    	 StringBuffer sb = new StringBuffer();
         for (int i = 0; i < pkParams.length; i++)
         {
             if (i == 0)
             {
                 sb.append(list.get(map.get(pkParams[i])));
             }
             else
             {
                 sb.append("&").append(list.get(map.get(pkParams[i])));
             }
         }
         tmpCache.put(new Element(sb.toString(), list));
    }

    /**
     * Maps each column name to its zero-based position; for example, {"ID","NAME"} gives ID=0 and
     * NAME=1. A repeated name keeps its last position.
     */
    private Map<String, Integer> prepareColums(String[] colums)
    {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (int i = 0; i < colums.length; i++)
        {
            map.put(colums[i], Integer.valueOf(i));
        }
        return map;
    }

    /**
     * 更新静态数据
     * 
     * @param map 一行数据
     * @param tableName 表名
     * @param sqlTag 模板标签
     * @throws Exception 更新错误
     */
    public void updateMapData(Map<String, Object> map, String tableName, String sqlTag) throws Exception
    {
        // The SQL is looked up by table name and tag, then parsed into positional SQL and the
        // parameter names in order.
        SqlParser sp = new SqlParser(getSqlFromSqlCode(tableName, sqlTag));

        PreparedStatement dps = null;
        try
        {
            dps = initDbBean().getDebugPreparedStatement(sp.getParsedSql());
            int index = 1;
            // Parameters are bound in the order SqlParser lists them, counting from 1 as JDBC
            // requires; a name missing from the map passes null to setObject.
            for (String name : sp.getNames())
            {
                dps.setObject(index++, map.get(name));
            }
            dps.executeUpdate();
        }
        catch (SQLException e)
        {
            // SQLException is caught before the general Exception, so the two are logged with
            // different messages; both are rethrown unchanged.
            logger.error("update error", e);
            throw e;
        }
        catch (Exception e)
        {
            logger.error("other error", e);
            throw e;
        }
        finally
        {
            // A failure while closing is only logged, so it cannot replace an exception already
            // thrown from the try block.
            if (dps != null)
            {
                try
                {
                    dps.close();
                }
                catch (SQLException e)
                {
                    logger.error("update operation,close DebugPreparedStatement error", e);
                }
            }
        }
    }

    /**
     * 更新静态数据
     */
    public void updateMapData(String[] colums, List<List<?>> list, String sql) throws Exception
    {
        // Unlike the map form, this version takes the SQL text directly and applies it to many
        // rows in one batch.
        SqlParser sp = new SqlParser(sql);
        Map<String, Integer> map = prepareColums(colums);
        PreparedStatement dps = null;
        try
        {
            dps = initDbBean().getDebugPreparedStatement(sp.getParsedSql());
            // Each row is bound and added to the batch, and the batch runs once after the loop; an
            // empty list executes an empty batch.
            for (List<?> l : list)
            {
                int index = 1;
                for (String name : sp.getNames())
                {
                    // Rows are positional: each parameter name is turned into a row position
                    // through colums, so every name in the SQL must appear there.
                    dps.setObject(index, l.get(map.get(name)));
                    index++;
                }
                dps.addBatch();
            }
            dps.executeBatch();
        }
        catch (SQLException e)
        {
            logger.error("update error", e);
            throw e;
        }
        catch (Exception e)
        {
            logger.error("other error", e);
            throw e;
        }
        finally
        {
            if (dps != null)
            {
                try
                {
                    dps.close();
                }
                catch (SQLException e)
                {
                    logger.error("update operation,close DebugPreparedStatement error", e);
                }
            }
        }
    }

    /**
     * 删除静态数据
     */
    public void deleteMapData(Map<String, Object> map, String tableName, String sqlTag) throws Exception
    {
        // Follows the same lookup, bind, execute and close steps as the map form of updateMapData;
        // only the SQL selected by the tag differs.
        SqlParser sp = new SqlParser(getSqlFromSqlCode(tableName, sqlTag));

        PreparedStatement dps = null;
        try
        {
            dps = initDbBean().getDebugPreparedStatement(sp.getParsedSql());
            int index = 1;
            for (String name : sp.getNames())
            {
                dps.setObject(index++, map.get(name));
            }
            dps.executeUpdate();
        }
        catch (SQLException e)
        {
            logger.error("update operation error", e);
            throw e;
        }
        catch (Exception e)
        {
            logger.error("other error", e);
            throw e;
        }
        finally
        {
            if (dps != null)
            {
                try
                {
                    dps.close();
                }
                catch (SQLException e)
                {
                    logger.error("update operation,close DebugPreparedStatement error", e);
                }
            }
        }
    }

    /**
     * 获取内存更新查询语句
     * 
     * @param sql 查询的sql语句
     * @param pkParams 主键参数列表
     * @param cache 缓存
     * @return String[] 返回列名列表
     * @throws Exception 查询错误
     */
    public String[] queryAll(String sql, String[] pkParams, Cache cache) throws Exception
    {
        // Stays empty when the query returns no rows, so the caller then gets an empty array and
        // the cache gets nothing.
        String[] colums = new String[0];
        PreparedStatement dps = null;
        ResultSet rs = null;
        try
        {
            SqlParser sp = new SqlParser(sql);
            dps = initDbBean().getDebugPreparedStatement(sp.getParsedSql());
            rs = dps.executeQuery();
            int count = 1;
            Map<String, Integer> map = null;
            while (rs.next())
            {
                ResultSetMetaData rsmd = rs.getMetaData();
                List<Object> list = new ArrayList<Object>();
                // Column names and the name-to-position map are built once, from the metadata seen
                // on the first row.
                if (count == 1)
                {
                    List<String> l = new ArrayList<String>();
                    for (int i = 1; i <= rsmd.getColumnCount(); i++)
                    {
                        // Names are upper-cased, so primary-key names passed in must be upper case
                        // to be found in the map.
                        String name = rsmd.getColumnName(i).toUpperCase();
                        l.add(name);
                    }
                    colums = l.toArray(new String[0]);
                    // With no primary-key names given, the values of all columns together form
                    // each cache key.
                    if (pkParams.length == 0)
                    {
                        pkParams = colums;
                    }
                    map = prepareColums(colums);
                }
                for (int i = 0; i < colums.length; i++)
                {
                    // Values are read by column name, in the order of colums, so positions in the
                    // row list match the map.
                    Object value = rs.getObject(colums[i]);
                    list.add(value);
                }
                getPreparedMap(cache, map, list, pkParams);
                count++;
            }
        }
        catch (Exception e)
        {
            logger.error("query operation error", e);
            throw e;
        }
        finally
        {
            // The ResultSet is closed before its statement, and each close failure is logged
            // separately.
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException e)
                {
                    logger.error("query operation,close ResultSet error", e);
                }
            }
            if (dps != null)
            {
                try
                {
                    dps.close();
                }
                catch (SQLException e)
                {
                    logger.error("query operation,close DebugPreparedStatement error", e);
                }
            }
        }
        return colums;
    }
}
