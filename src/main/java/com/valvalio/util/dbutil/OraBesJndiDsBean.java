/*
 * Gets JDBC connections from a DataSource looked up over JNDI, keeping each DataSource in a static
 * cache so later instances with the same provider URL, name and credentials skip the lookup. init
 * or the setters fill the four connection fields before connectImpl is called. connectImpl closes
 * any open connection, then calls connectThroughJndi up to retryCount times, sleeping
 * retryInterval milliseconds after each failure. A successful attempt leaves the connection in the
 * inherited connection field.
 */
package com.valvalio.util.dbutil;

import com.valvalio.util.logger.UIPLogger;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * 通过BES的JNDI获取Oracle数据源连接
 */
public class OraBesJndiDsBean extends DBBeanImpl {
    /**
     * Instance logger keyed by the runtime class, so subclasses log under their own name.
     */
    Logger logger = UIPLogger.getLogger(this.getClass());
    protected String proviedeURL = "";

    protected String jndiDsName = "";

    protected String authUser = null;

    protected String authPassword = null;

    /**
     * Total number of attempts, not extra retries: 1 means a single try, and 0 or less means the
     * loop never runs and connectImpl throws an SQLException with a null message.
     */
    private int retryCount = 1;

    /**
     * Milliseconds passed to Thread.sleep after each failed attempt.
     */
    private int retryInterval = 500;

    /**
     * Overwritten on every attempt with the cached or newly looked-up DataSource.
     */
    private DataSource ds = null;
    /**
     * DataSources are shared across instances and looked up by the combined key built in
     * connectThroughJndi; every access is guarded by lock, and an entry is removed when
     * getConnection on it fails.
     */
    private static HashMap<String, DataSource> dsCacheMap = new HashMap<String, DataSource>();
    private static Object lock = new Object();

    /**
     * A null _authUser means the JNDI environment gets no principal or credentials.
     */
    public void init(String _proviedeURL, String _jndiDsName, String _authUser, String _authPassword) {
        proviedeURL = _proviedeURL;
        jndiDsName = _jndiDsName;
        authUser = _authUser;
        authPassword = _authPassword;
    }

    /**
     * 取数据库连接
     *
     * @throws SQLException
     */
    @Override
    public void connectImpl() throws SQLException {
        boolean isConnOk = false;
        if (retryCount == 0) {
            retryCount = 0;
        }
        // Closes the previous connection before reconnecting so the old one is not left open.
        if (connection != null) {
            clean(); // 如果已连接,先关闭连接
        }
        int count = 0;
        Exception currentException = null;
        // connectThroughJndi either returns true or throws, so the first success ends the loop;
        // with retryCount 3 and two failures, count reaches 3 on the successful third try.
        while (count < retryCount) {
            if (isConnOk) {
                break;
            }
            count++;
            try {
                isConnOk = connectThroughJndi();
            } catch (Exception ex) {
                logger.error("[获取数据库连接失败] Count:" + count, ex);
                currentException = ex;
                try {
                    // The sleep also follows the last failure, so with 3 failing attempts and 500
                    // ms the call waits 1500 ms before throwing.
                    Thread.sleep(retryInterval);
                } catch (InterruptedException ex1) {
                }
            }
        }
        if (!isConnOk) {
            // Only the last failure's message is kept; its stack and cause are not attached.
            throw new SQLException(currentException == null ? null : currentException.getMessage());
        }
    }

    /**
     * Returns true on success and reports every failure as an exception.
     */
    private boolean connectThroughJndi() throws Exception {
        // 以主机地址、数据源名称、用户和密码组合作为缓存键
        String dsName = new StringBuffer().append(proviedeURL).append("_").
            append(jndiDsName).append("_").append(authUser).append("_").
            append(authPassword).toString();

        // Only the map access holds the lock; getConnection runs outside it so a slow connect does
        // not block other instances.
        synchronized (lock) {
            ds = dsCacheMap.get(dsName);
        }
        if (ds != null) {
            // If getConnection fails on the cached DataSource, the entry is removed so that the
            // next attempt looks it up again.
            try {
                connection = ds.getConnection();
            } catch (Exception e) {
                synchronized (lock) {
                    // Removes the entry only if it is still this DataSource, so one that another
                    // thread stored in the meantime is kept.
                    if (dsCacheMap.get(dsName) == ds) {
                        dsCacheMap.remove(dsName);
                    }
                }
                throw e;
            }
        } else {
            Context ctx = null;
            Properties properties = null;
            try {
                properties = new Properties();
                properties.put("java.naming.factory.initial", "com.bes.jndi.CtxFactory");
                properties.put("java.naming.provider.url", proviedeURL);
                // Credentials are added only when authUser is set; a null password is sent as an
                // empty string.
                if (authUser != null) {
                    properties.put("java.naming.security.principal", authUser);
                    properties.put("java.naming.security.credentials",
                        authPassword == null ? "" : authPassword);
                }
                ctx = new InitialContext(properties);
                ds = (DataSource) ctx.lookup(jndiDsName);
                synchronized (lock) {
                    // Cached before getConnection, so if this first connect fails the entry stays
                    // until a later attempt fails on it and removes it.
                    dsCacheMap.put(dsName, ds);
                }

                connection = ds.getConnection();
            } catch (Exception e) {
                throw e;
            } finally {
                try {
                    // Errors while closing the context, including when it was never created, are
                    // ignored.
                    ctx.close();
                    ctx = null;
                } catch (Exception e) {
                }
            }
        }

        return true;
    }

    /**
     * 得到验证用户的密码
     *
     * @return 密码
     */
    public String getAuthPassword() {
        return authPassword;
    }

    /**
     * 得到验证用户
     *
     * @return 验证用户
     */
    public String getAuthUser() {
        return authUser;
    }

    /**
     * 数据源名称
     */
    public String getJndiDsName() {
        return jndiDsName;
    }

    /**
     * 得到URL
     *
     * @return URL
     */
    public String getProviedeURL() {
        return proviedeURL;
    }

    /**
     * 重连等待间隔
     */
    public int getRetryInterval() {
        return retryInterval;
    }

    /**
     * 重连次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 设置验证用户的密码
     *
     * @param authPassword 密码
     */
    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    /**
     * 设置验证用户
     *
     * @param authUser 验证用户
     */
    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    /**
     * 数据源名称
     */
    public void setJndiDsName(String jndiDsName) {
        this.jndiDsName = jndiDsName;
    }

    /**
     * 设置URL
     *
     * @param proviedeURL URL
     */
    public void setProviedeURL(String proviedeURL) {
        this.proviedeURL = proviedeURL;
    }

    /**
     * 重连等待间隔
     */
    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    /**
     * 重连次数
     */
    public void setRetryCount(int retryCount) {
        // Read by the next connectImpl call; see the field for what 0 means.
        this.retryCount = retryCount;
    }
}
