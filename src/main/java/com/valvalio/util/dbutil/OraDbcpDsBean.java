/*
 * Builds and caches one DBCP pool per Oracle connection identity and hands out connections from it
 * through connectImpl. A bean is configured by one of the init overloads. On the first connect for
 * a given name, URL and user, pool settings are overlaid from the pipe-separated extroInfo string,
 * and the pool is created under a lock on the shared static map. Later beans with the same
 * identity reuse that pool. If borrowing fails, the password is derived again and the pool retried
 * once when it differs from the one the pool holds.
 */
package com.valvalio.util.dbutil;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.Encryptor;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.logger.UIPLogger;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * 单个oracle数据库的dbcp类
 *
 */
@SuppressWarnings("unchecked")
public class OraDbcpDsBean extends DBBeanImpl {
    
    /**
     * Shared by all instances. The key is the name, URL and upper-cased user joined with no
     * separator, and the map is written only while synchronized on itself.
     */
    private static Map<String, BasicDataSource> dsMap = new HashMap();
    
    /**
     * Runs from the shutdown hook. A pool whose close throws SQLException is skipped so the rest
     * still close, and the map is then emptied so a later connect builds a new pool.
     */
    private static void closeDatasource() {
        synchronized (dsMap) {
            for (BasicDataSource ds : dsMap.values()) {
                try {
                    ds.close();
                } catch (SQLException e) {
                }
            }
            dsMap.clear();
        }
    }

    static {
        //定义当Jvm执行关闭时，关闭所有DS连接池
        Runtime runtime = Runtime.getRuntime();
        runtime.addShutdownHook(new Thread() {
            @Override
            public void run() {
                closeDatasource();
            }
        });
    }
    
    private String name;
    
    private String dbUrl;
    
    private String dbUser;
    
    private String dbPassword;
    
    /**
     * 池中初始连接数
     */
    private int initialSize = 1;
    
    /**
     * 同一时间内获取连接的最大限制数
     */
    private int maxActive = 10;
    
    /**
     * 最大空闲连接数
     */
    private int maxIdle = 5;
    
    /**
     * 当连接超过 MaxActive 时, 再请求连接时的最大等待时间,单位为毫秒
     */
    private int maxWait = 10 * 1000;
    
    /**
     * 删除以及清理连接的运行间隔ms
     */
    private long timeBetweenEvictionRunsMillis = 20000L;
    
    /**
     * 一个连接至少有多长时间没被使用才会被清除. 默认为30分钟
     */
    private long minEvictableIdleTimeMillis = 30 * 60 * 1000L;
    
    /**
     * Set only from extroInfo. When it is empty, the pool gets no validation query and its
     * idle-testing flags keep their defaults.
     */
    private String validationQuery;
    
    /**
     * Pipe-separated key=value pairs read at first connect, e.g. InitialSize=2|MaxActive=20, where
     * a backslash before | or = keeps it literal.
     */
    private String extroInfo;
    
    /**
     * Sets identity and pool sizes directly; any size keys found in extroInfo at connect time
     * still override these values.
     */
    public void init(String name, String dbUrl, String dbUser, String dbPassword, int initialSize, int maxActive,
            int maxIdle, int maxWait) {
        this.name = name;
        this.dbUrl = dbUrl;
        // Upper-cased so that user names differing only in case share one cache key and pool.
        this.dbUser = dbUser == null ? null : dbUser.toUpperCase();
        this.dbPassword = dbPassword;
        
        this.initialSize = initialSize;
        this.maxActive = maxActive;
        this.maxIdle = maxIdle;
        this.maxWait = maxWait;
    }
    
    public void init(String name, String dbUrl, String dbUser, String dbPassword, String extroInfo) {
        this.name = name;
        this.dbUrl = dbUrl;
        this.dbUser = dbUser == null ? null : dbUser.toUpperCase();
        this.dbPassword = dbPassword;
        
        this.extroInfo = extroInfo;
    }
    
    /**
     * 连接数据库
     */
    @Override
    public void connectImpl() throws SQLException {
        BasicDataSource datasource = null;
        // Example: name "main", URL "u1" and user "APP" give the key "mainu1APP".
        String key = name + dbUrl + dbUser;

        // Unlocked read for the common case. The read is repeated inside the lock so two threads
        // that miss together build only one pool for the key.
        datasource = dsMap.get(key);

        if (datasource == null) {
            synchronized (dsMap) {
                datasource = dsMap.get(key);
                if (datasource == null) {
                    // Splits on | and = only where no backslash precedes them, so escaped
                    // separators survive into values.
                    Map<String, String> map = FilecoreCommonTools.parseString2Map(extroInfo, "(?<!\\\\)\\|",
                            "(?<!\\\\)=");
                    // A missing key makes parseInt(null) throw, and the swallowed exception leaves
                    // the field at its current value; the same holds for every setting below.
                    try {
                        initialSize = Integer.parseInt(map.get("InitialSize"));
                    } catch (Exception e) {
                    }
                    try {
                        maxActive = Integer.parseInt(map.get("MaxActive"));
                    } catch (Exception e) {
                    }
                    try {
                        maxIdle = Integer.parseInt(map.get("MaxIdle"));
                    } catch (Exception e) {
                    }
                    try {
                        maxWait = Integer.parseInt(map.get("MaxWait"));
                    } catch (Exception e) {
                    }
                    try {
                        timeBetweenEvictionRunsMillis = Long.parseLong(map.get("TimeBetweenEvictionRunsMillis"));
                    } catch (Exception e) {
                    }
                    try {
                        minEvictableIdleTimeMillis = Long.parseLong(map.get("MinEvictableIdleTimeMillis"));
                    } catch (Exception e) {
                    }
                    try {
                        // Removes the escaping backslash, so a\|b becomes a|b. A missing key
                        // throws on null and leaves the query unchanged.
                        validationQuery = map.get("ValidationQuery").replaceAll("\\\\([|=])", "$1");
                    } catch (Exception e) {
                    }
                    datasource = new BasicDataSource();
                    datasource.setDriverClassName("oracle.jdbc.driver.OracleDriver");
                    datasource.setUsername(dbUser);
                    // The stored password goes through Encryptor.decryptGetPassword before
                    // reaching the pool; if that throws, nothing is cached.
                    datasource.setPassword(Encryptor.decryptGetPassword(dbPassword));
                    datasource.setUrl(dbUrl);
                    // 池中初始连接数
                    datasource.setInitialSize(initialSize);
                    // 一次获取的最大限制数
                    datasource.setMaxActive(maxActive);
                    // 最大空闲连接数
                    datasource.setMaxIdle(maxIdle);
                    // 当连接超过maxActive时,再请求连接时的最大等待时间,单位为毫秒
                    datasource.setMaxWait(maxWait);

                    // 删除以及清理连接的运行间隔ms
                    datasource.setTimeBetweenEvictionRunsMillis(timeBetweenEvictionRunsMillis);
                    // 空闲的时间,超过这个时间数据连接将会被清理
                    datasource.setMinEvictableIdleTimeMillis(minEvictableIdleTimeMillis);

                    // 每次清理，检查的条数
                    datasource.setNumTestsPerEvictionRun(2);
                    // 验证使用的SQL语句
                    if (StringTools.isValid(validationQuery)) {
                        // Connections are validated only by the evictor while idle, not on borrow
                        // or return.
                        datasource.setTestWhileIdle(true);
                        datasource.setTestOnBorrow(false);
                        datasource.setTestOnReturn(false);

                        datasource.setValidationQuery(validationQuery);
                    }

                    dsMap.put(key, datasource);
                    UIPLogger.getLogger(OraDbcpDsBean.class).info("database initail---" + toString());
                }
            }
        }
        
        try {
            // Fills the connection field inherited from DBBeanImpl.
            connection = datasource.getConnection();
        } catch (SQLException e) {
            // A pool cached by an earlier bean with the same key may hold a different password
            // than this bean's.
            String tmp = null;
            try {
                tmp = Encryptor.decryptGetPassword(dbPassword);
            } catch (Exception ex) {
                throw new SQLException("connect db error1:" + ex.getMessage() + " " + toString(), e);
            }
            // Retried once, and only when the password changed; an unchanged password means the
            // failure has another cause, so it is rethrown.
            if (!StringTools.equals(datasource.getPassword(), tmp)){  
                datasource.setPassword(tmp);
                try {
                    connection = datasource.getConnection();
                } catch (SQLException ex) {
                    throw new SQLException("connect db error2:" + ex.getMessage() + " " + toString(), ex);
                }
            } else {
                throw new SQLException("connect db error3:" + e.getMessage() + " " + toString(), e);
            }
        }
    }
    
    @Override
    public String toString() {
        // The password appears only as ****** or null, which lets this text go into logs and
        // exception messages.
        return "OraDbcpDsBean [name=" + name + ", dbUrl=" + dbUrl + ", dbUser=" + dbUser + ", dbPassword="
                + (dbPassword == null ? null : "******")
                + ", initialSize=" + initialSize + ", maxActive=" + maxActive + ", maxIdle=" + maxIdle + ", maxWait="
                + maxWait + ", timeBetweenEvictionRunsMillis=" + timeBetweenEvictionRunsMillis
                + ", minEvictableIdleTimeMillis=" + minEvictableIdleTimeMillis + ", validationQuery=" + validationQuery
                + "]";
    }
}
