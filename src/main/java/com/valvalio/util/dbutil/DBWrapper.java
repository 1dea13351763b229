package com.valvalio.util.dbutil;

import com.valvalio.util.logger.UIPLogger;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * DB操作工具类
 */
public class DBWrapper {
    /**
     * Shared by all static helpers; the class keeps no other state, so every method here is
     * stateless apart from the bean passed in.
     */
    private static final Logger logger = UIPLogger.getLogger(DBWrapper.class);

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param dbBean DBBean
     * @param strSql SQL语句
     * @throws SQLException 执行异常
     */
    public static void executeUpdateByDBBean(DBBean dbBean, String strSql, boolean isDBClose)
            throws SQLException {
        try {
            dbBean.executeUpdate(strSql);
        } catch (SQLException ex) {
            // The exception is logged and rethrown unchanged, so callers still see the original
            // SQLException after the log entry.
            logger.error("[DBWrapper.executeUpdateByDBBean]::执行SQL语句操作(更新数据 无参数)"
                    + "失败!", ex);
            throw ex;
        } finally {
            // Runs on both success and failure, so a bean opened by a one-shot wrapper is never
            // left open even when the update throws.
            if (isDBClose) {
                try {
                    dbBean.clean();
                } catch (Exception e) {
                    // A failure while cleaning is swallowed so it cannot replace an exception
                    // already in flight from the try block.
                    dbBean = null;
                }
            }
        }
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param dbBean DBBean
     * @param strSql SQL语句
     * @throws SQLException 执行异常
     */
    public static void executeUpdateByDBBean(DBBean dbBean, String strSql)
            throws SQLException {
        // Leaves the bean open; the caller remains responsible for cleaning it.
        executeUpdateByDBBean(dbBean, strSql, false);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param dbUrl         URL
     * @param dbUser        数据库用户名
     * @param dbPassword    数据库密码
     * @param strSql        SQL语句
     * @throws Exception 执行异常
     */
    public static void executeUpdateByUser(String dbUrl, String dbUser,
                                           String dbPassword, String strSql)
            throws Exception {
        // Each call builds a fresh bean from the factory and passes true below, so the bean lives
        // only for this one statement.
        DBBean dbBean = DBBeanFactory.getDBBean(dbUrl, dbUser,
                dbPassword);
        executeUpdateByDBBean(dbBean, strSql, true);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param dbConfigInfo  数据库配置信息
     * @param strSql        SQL语句
     * @throws Exception 执行异常
     */
    public static void executeUpdateByConfig(DBConfigInfo dbConfigInfo,
                                             String strSql) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanByConfig(dbConfigInfo);
        executeUpdateByDBBean(dbBean, strSql, true);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param strSql        SQL语句
     * @throws Exception 执行异常
     */
    public static void executeUpdateByJndi(String strSql) throws Exception {
        // Same pattern as above, with the bean obtained through the factory's JNDI lookup.
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi();
        executeUpdateByDBBean(dbBean, strSql, true);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param strSql        SQL语句
     * @throws Exception 执行异常
     */
    public static void executeUpdateByJndi(String proviedeURL, String jndiDsName,
                                           String strSql) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi(proviedeURL, jndiDsName, null, null);
        executeUpdateByDBBean(dbBean, strSql, true);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param strSql        SQL语句
     * @throws Exception 执行异常
     */
    public static void executeUpdateByJndi(String proviedeURL, String jndiDsName,
                                           String authUser, String authPassword, String strSql) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi(proviedeURL,
                jndiDsName, authUser, authPassword);
        executeUpdateByDBBean(dbBean, strSql, true);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param dbBean DBBean
     * @param strSql SQL语句
     * @throws Exception 执行异常
     */
    public static int executeUpdateByDBBean(DBBean dbBean, String strSql,
                                            HashMap<Integer, Object> prams, boolean isDBClose)
            throws Exception {
        DebugPreparedStatement dpstmt = null;
        int count = 0;
        try {
            dpstmt = dbBean.getDebugPreparedStatement(strSql);
            // Parameters must be bound before executeUpdate; prams keys are 1-based positions
            // matching the placeholders in strSql.
            setParamet(dpstmt, prams);
            count = dpstmt.executeUpdate();
        } catch (Exception ex) {
            logger.error("[DBWrapper.executeUpdateByDBBean]::执行SQL语句操作(更新数据 带参数)失败!",
                    ex);
            throw ex;
        } finally {
            // The statement is closed before the bean so the statement is never left pointing at a
            // closed connection.
            if (dpstmt != null) {
                try {
                    dpstmt.close();
                } catch (Exception e) {
                }
            }
            dpstmt = null;
            if (isDBClose) {
                // Unlike the no-parameter variant, a null bean is tolerated here: if the factory
                // returned null, the NullPointerException from the try block is the one reported.
                if (dbBean != null) {
                    try {
                        dbBean.clean();
                    } catch (Exception e) {

                    }
                }
                dbBean = null;
            }
        }
        return count;
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param dbBean DBBean
     * @param strSql SQL语句
     * @throws Exception 执行异常
     */
    public static int executeUpdateByDBBean(DBBean dbBean, String strSql,
                                            HashMap<Integer, Object> prams) throws Exception {
        // Leaves the bean open; useful when several statements must run on the same connection.
        return executeUpdateByDBBean(dbBean, strSql, prams, false);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param dbUrl      URL
     * @param dbUser     数据库用户名
     * @param dbPassword 数据库密码
     * @param strSql     SQL语句
     * @throws Exception 执行异常
     */
    public static int executeUpdateByUser(String dbUrl, String dbUser,
                                          String dbPassword, String strSql, HashMap<Integer, Object> prams)
            throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBean(dbUrl, dbUser,
                dbPassword);
        // The bean is created here, so this call owns it and asks for it to be cleaned.
        return executeUpdateByDBBean(dbBean, strSql, prams, true);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param dbConfigInfo 数据库配置信息
     * @param strSql       SQL语句
     * @throws Exception 执行异常
     */
    public static int executeUpdateByConfig(DBConfigInfo dbConfigInfo,
                                            String strSql, HashMap<Integer, Object> prams) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanByConfig(dbConfigInfo);
        return executeUpdateByDBBean(dbBean, strSql, prams, true);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param strSql SQL语句
     * @throws Exception 执行异常
     */
    public static int executeUpdateByJndi(String strSql,
                                          HashMap<Integer, Object> prams) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi();
        return executeUpdateByDBBean(dbBean, strSql, prams, true);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param proviedeURL jndi provider URL
     * @param jndiDsName  jndi dataSource Name
     * @param strSql      SQL语句
     * @throws Exception 执行异常
     */
    public static int executeUpdateByJndi(String proviedeURL,
                                          String jndiDsName, String strSql, HashMap<Integer, Object> prams)
            throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi(proviedeURL,
                jndiDsName, null, null);
        return executeUpdateByDBBean(dbBean, strSql, prams, true);
    }

    /**
     * SQL语句操作,用于增加,删除,更新
     *
     * @param proviedeURL   jndi provider URL
     * @param jndiDsName    jndi dataSource Name
     * @param authUser      登录用户名
     * @param authPassword  登录密码
     * @param strSql        SQL语句
     * @throws Exception 执行异常
     */
    public static int executeUpdateByJndi(String proviedeURL,
                                          String jndiDsName, String authUser, String authPassword,
                                          String strSql, HashMap<Integer, Object> prams)
            throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi(proviedeURL,
                jndiDsName, authUser, authPassword);
        return executeUpdateByDBBean(dbBean, strSql, prams, true);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param dbBean   DBBean
     * @param strSql   SQL语句
     * @param isScroll 是否支持记录指针移动
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByDBBean(
            DBBean dbBean, String strSql, boolean isScroll, boolean isDBClose)
            throws Exception {
        ResultSet rs = null;
        ArrayList<HashMap<Object, Object>> al = null;
        try {
            // isScroll is passed to the bean, which decides the cursor type; the result is copied
            // into memory anyway, so scrolling is not needed for the conversion below.
            rs = dbBean.executeQuery(strSql, isScroll);
            if (null != rs) {
                al = DBWrapper.resultSet2ArrayList(rs);
            }
        } catch (SQLException ex) {
            logger.error("[DBWrapper.executeQueryByDBBean]::执行SQL语句操作(查询数据 "
                    + "无参数)SQL异常!", ex);
            throw ex;
        } catch (Exception e) {
            logger.error("[DBWrapper.executeQueryByDBBean]::执行SQL语句操作(查询数据 "
                    + "无参数)转换rs异常!", e);
            throw e;
        } finally {
            // The ResultSet is closed before the bean is cleaned; close errors are ignored so they
            // do not hide the query's own exception.
            try {
                if (null != rs) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ex) {

            }
            if (isDBClose) {
                try {
                    dbBean.clean();
                } catch (Exception e) {
                    dbBean = null;
                }
            }
        }
        return al;
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param dbBean   DBBean
     * @param strSql   SQL语句
     * @param isScroll 是否支持记录指针移动
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByDBBean(
            DBBean dbBean, String strSql, boolean isScroll) throws Exception {
        // Leaves the bean open for the caller.
        return executeQueryByDBBean(dbBean, strSql, isScroll, false);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param dbUrl         URL
     * @param dbUser        数据库用户名
     * @param dbPassword    数据库密码
     * @param strSql        SQL语句
     * @param isScroll      是否支持记录指针移动
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByUser(
            String dbUrl, String dbUser, String dbPassword, String strSql,
            boolean isScroll) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBean(dbUrl, dbUser,
                dbPassword);
        // The bean is created here, so it is cleaned after the query.
        return executeQueryByDBBean(dbBean, strSql, isScroll, true);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param dbConfigInfo  数据库配置信息
     * @param strSql        SQL语句
     * @param isScroll      是否支持记录指针移动
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByConfig(
            DBConfigInfo dbConfigInfo, String strSql, boolean isScroll)
            throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanByConfig(dbConfigInfo);
        return executeQueryByDBBean(dbBean, strSql, isScroll, true);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param strSql       SQL语句
     * @param isScroll     是否支持记录指针移动
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByJndi(
            String strSql, boolean isScroll) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi();
        return executeQueryByDBBean(dbBean, strSql, isScroll, true);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param proviedeURL  jndi PROVIDER_URL
     * @param jndiDsName   jndi数据源名称
     * @param strSql       SQL语句
     * @param isScroll     是否支持记录指针移动
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByJndi(
            String proviedeURL, String jndiDsName, String strSql,
            boolean isScroll) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi(proviedeURL,
                jndiDsName, null, null);
        return executeQueryByDBBean(dbBean, strSql, isScroll, true);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param proviedeURL  jndi PROVIDER_URL
     * @param jndiDsName   jndi数据源名称
     * @param authUser     登录用户名
     * @param authPassword 登录密码
     * @param strSql       SQL语句
     * @param isScroll     是否支持记录指针移动
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByJndi(
            String proviedeURL, String jndiDsName, String authUser,
            String authPassword, String strSql, boolean isScroll)
            throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi(proviedeURL,
                jndiDsName, authUser, authPassword);
        return executeQueryByDBBean(dbBean, strSql, isScroll, true);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param dbBean   DBBean
     * @param strSql   SQL语句
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByDBBean(
            DBBean dbBean, String strSql, HashMap<Integer, Object> prams,
            boolean isDBClose) throws Exception {
        DebugPreparedStatement dpstmt = null;
        ResultSet rs = null;
        ArrayList<HashMap<Object, Object>> al = null;
        try {
            // The statement comes from the bean and is closed below; the bean itself is cleaned
            // only when isDBClose is true.
            dpstmt = dbBean.getDebugPreparedStatement(strSql);
            setParamet(dpstmt, prams);
            rs = dpstmt.executeQuery();
            if (null != rs) {
                al = DBWrapper.resultSet2ArrayList(rs);
            }
        } catch (SQLException ex) {
            logger.error("[DBWrapper.executeQueryByDBBean]::执行SQL语句操作(查询数据 "
                    + "带参数)SQL异常!", ex);
            throw ex;
        } catch (Exception e) {
            logger.error("[DBWrapper.executeQueryByDBBean]::执行SQL语句操作(查询数据 "
                    + "带参数)转换rs异常!", e);
            throw e;
        } finally {
            try {
                // Order of release is ResultSet, then statement, then bean, each guarded so that
                // one failure does not skip the next.
                if (null != rs) {
                    rs.close();
                }
                rs = null;
            } catch (Exception ex) {
            }
            if (dpstmt != null) {
                try {
                    dpstmt.close();
                } catch (Exception e) {
                }
                dpstmt = null;
            }
            if (isDBClose) {
                try {
                    dbBean.clean();
                } catch (Exception e) {
                }
                dbBean = null;
            }
        }
        return al;
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param dbBean   DBBean
     * @param strSql   SQL语句
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByDBBean(
            DBBean dbBean, String strSql, HashMap<Integer, Object> prams)
            throws Exception {
        // Leaves the bean open for the caller.
        return executeQueryByDBBean(dbBean, strSql, prams, false);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param dbUrl         URL
     * @param dbUser        数据库用户名
     * @param dbPassword    数据库密码
     * @param strSql        SQL语句
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByUser(
            String dbUrl, String dbUser, String dbPassword, String strSql,
            HashMap<Integer, Object> prams) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBean(dbUrl, dbUser,
                dbPassword);
        return executeQueryByDBBean(dbBean, strSql, prams, true);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param dbConfigInfo  数据库配置信息
     * @param strSql        SQL语句
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByConfig(
            DBConfigInfo dbConfigInfo, String strSql,
            HashMap<Integer, Object> prams) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanByConfig(dbConfigInfo);
        return executeQueryByDBBean(dbBean, strSql, prams, true);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param strSql       SQL语句
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByJndi(
            String strSql, HashMap<Integer, Object> prams) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi();
        return executeQueryByDBBean(dbBean, strSql, prams, true);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param proviedeURL  jndi PROVIDER_URL
     * @param jndiDsName   jndi数据源名称
     * @param strSql       SQL语句
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByJndi(
            String proviedeURL, String jndiDsName, String strSql,
            HashMap<Integer, Object> prams) throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi(proviedeURL,
                jndiDsName, null, null);
        return executeQueryByDBBean(dbBean, strSql, prams, true);
    }

    /**
     * SQL语句操作,用于查询数据
     *
     * @param proviedeURL  jndi PROVIDER_URL
     * @param jndiDsName   jndi数据源名称
     * @param authUser     登录用户名
     * @param authPassword 登录密码
     * @param strSql       SQL语句
     * @throws Exception 执行异常
     */
    public static ArrayList<HashMap<Object, Object>> executeQueryByJndi(
            String proviedeURL, String jndiDsName, String authUser,
            String authPassword, String strSql, HashMap<Integer, Object> prams)
            throws Exception {
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi(proviedeURL,
                jndiDsName, authUser, authPassword);
        return executeQueryByDBBean(dbBean, strSql, prams, true);
    }

    /**
     * Binds prams to placeholders 1..size. Keys must be exactly 1 through n with no gaps: a
     * missing key makes get(i) return null and getClass() throw NullPointerException, which is
     * neither caught nor logged here. A null value is bound as SQL NULL.
     */
    private static DebugPreparedStatement setParamet(DebugPreparedStatement dstmt,
                                                     HashMap<Integer, Object> pramets)
            throws ClassNotFoundException, SQLException {
        // The size check is always true once the map is non-null, so an empty map simply binds
        // nothing.
        if (null != pramets && 0 <= pramets.size()) {
            for (int i = 1; i <= pramets.size(); i++) {
                try {
                    // The exact class is compared, not instanceof, so subclasses and other numeric
                    // types such as Long or BigDecimal fall through to the toString branch.
                    if (null == pramets.get(i) && pramets.containsKey(i)) {
                        dstmt.setString(i, null);
                    } else if (pramets.get(i).getClass() == Class
                            .forName("java.lang.String")) {
                        dstmt.setString(i, pramets.get(i).toString());
                    } else if (pramets.get(i).getClass() == Class
                            .forName("java.sql.Date")) {
                        // Round-trips through toString, which yields the yyyy-mm-dd form that
                        // Date.valueOf parses, so any time-of-day part is dropped.
                        dstmt.setDate(i, Date.valueOf(pramets.get(i)
                                .toString()));
                    } else if (pramets.get(i).getClass() == Class
                            .forName("java.lang.Boolean")) {
                        dstmt.setBoolean(i, (Boolean) pramets.get(i));
                    } else if (pramets.get(i).getClass() == Class
                            .forName("java.lang.Integer")) {
                        dstmt.setInt(i, (Integer) pramets.get(i));
                    } else if (pramets.get(i).getClass() == Class
                            .forName("java.lang.Float")) {
                        dstmt.setFloat(i, (Float) pramets.get(i));
                    } else if (pramets.get(i).getClass() == Class
                            .forName("java.lang.Double")) {
                        dstmt.setDouble(i, (Double) pramets.get(i));
                    } else {
                        // Any other type is bound as its string form; for example, Long 42 binds
                        // "42".
                        dstmt.setString(i, pramets.get(i).toString());
                    }
                } catch (ClassNotFoundException ex) {
                    logger.error("[DBWrapper.setParamet]::设置参数ClassNotFound"
                            + "Exception异常!", ex);
                    throw ex;
                } catch (SQLException ex) {
                    logger.error("[DBWrapper.setParamet]::设置参数SQLExcept"
                            + "ion异常!", ex);
                    throw ex;
                }
            }
        }
        return dstmt;
    }

    /**
     * Copies all rows into memory as maps keyed by the upper-cased column name. Every value is
     * read with getString, so numbers and dates come back as strings and SQL NULL as null.
     */
    private static ArrayList<HashMap<Object, Object>> resultSet2ArrayList(ResultSet rs)
            throws Exception {
        ResultSetMetaData rsmd = rs.getMetaData();
        ArrayList<HashMap<Object, Object>> tempList = new ArrayList<HashMap<Object, Object>>();
        HashMap<Object, Object> tempHash = null;
        while (rs.next()) {
            tempHash = new HashMap<Object, Object>();
            for (int i = 0; i < rsmd.getColumnCount(); i++) {
                // Keys are upper-cased so lookups do not depend on how the driver reports column
                // case. If two columns share a name, the later column overwrites the earlier one.
                tempHash.put(rsmd.getColumnName(i + 1).toUpperCase(), rs
                        .getString(rsmd.getColumnName(i + 1)));
            }
            tempList.add(tempHash);
        }
        return tempList;
    }
}
