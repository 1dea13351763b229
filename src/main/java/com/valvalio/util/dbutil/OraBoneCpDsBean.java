/*
 * Gives Oracle connections from BoneCP pools held in a static map shared by all instances, keyed
 * by name, URL and upper-cased user. init stores the settings; the first connectImpl for a key
 * builds the pool using pool sizes parsed from extroInfo, and later calls with that key reuse it.
 * If getting a connection fails, connectImpl decrypts the password, stores it in the shared pool
 * and tries once more. A JVM shutdown hook closes every pool and empties the map.
 */
package com.valvalio.util.dbutil;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.Encryptor;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.logger.UIPLogger;
import com.jolbox.bonecp.BoneCPDataSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 基于BoneCP连接池的Oracle数据库连接
 */
public class OraBoneCpDsBean extends DBBeanImpl {
    /**
     * Pool creation and shutdown both synchronize on this map.
     */
    private static Map<String, BoneCPDataSource> dsMap = new HashMap<String, BoneCPDataSource>();
    //jvm退出的时候，关闭数据库连接池，释放资源
    private static void closeDatasource() {
        synchronized (dsMap) {
            for (BoneCPDataSource ds : dsMap.values()) {
                ds.close();
            }
            dsMap.clear();
        }
    }

    private String name, dbUrl, dbUser, dbPassword;
    private int partitionCount = 1;
    private int maxConnectionsPerPartition = 20;
    private String extroInfo;// partitionCount，maxConnectionsPerPartition ： PartitionCount=3|MaxConnPerPartition=20

    static {
        Runtime runtime = Runtime.getRuntime();
        runtime.addShutdownHook(new Thread() {
            @Override
            public void run() {
                closeDatasource();
            }
        });
    }

    public void init(String name, String dbUrl, String dbUser, String dbPassword, String extroInfo) {
        this.name = name;
        this.dbUrl = dbUrl;
        // Upper-casing makes "scott" and "SCOTT" share one pool key and login.
        this.dbUser = dbUser == null ? null : dbUser.toUpperCase();
        this.dbPassword = dbPassword;
        this.extroInfo = extroInfo;
    }

    /**
     * 取数据库连接
     *
     * @throws SQLException
     */
    @Override
    public void connectImpl() throws SQLException {
        BoneCPDataSource datasource = null;
        String key = name + dbUrl + dbUser;//连接池的密码可能被替换为解密后的值,所以不加入dbPassword
        datasource = dsMap.get(key);
        if (datasource == null) {
            // 连接池不存在
            synchronized (dsMap) {
                datasource = dsMap.get(key);
                // Checked again under the lock so two threads racing on a new key create only one
                // pool.
                if (datasource == null) {
                    //解析extroInfo中的连接池参数
                    Map<String, String> map = FilecoreCommonTools.parseString2Map(extroInfo, "(?<!\\\\)\\|", "(?<!\\\\)=");
                    try {
                        partitionCount = Integer.parseInt(map.get("PartitionCount"));
                    } catch (Exception e) {
                    }
                    try {
                        maxConnectionsPerPartition = Integer.parseInt(map.get("MaxConnPerPartition"));
                    } catch (Exception e) {
                    }

                    datasource = new BoneCPDataSource();
                    datasource.setDriverClass("oracle.jdbc.driver.OracleDriver");
                    datasource.setUsername(dbUser);
                    datasource.setPassword(dbPassword);
                    datasource.setJdbcUrl(dbUrl);
                    datasource.setPartitionCount(partitionCount);
                    datasource.setMaxConnectionsPerPartition(maxConnectionsPerPartition);
                    // Pool settings are fixed here; a later instance with the same key but a
                    // different password or extroInfo reuses this pool unchanged.
                    dsMap.put(key, datasource);
                    UIPLogger.getLogger(OraDbcpDsBean.class).info("database initail---" + toString());
                }
            }
        }
        try {
            connection = datasource.getConnection();
        } catch (SQLException e) {
            //dbPassword可能是明文也可能是密文,连接失败时改用解密后的密码重试
            String tmp = null;
            try {
                tmp = Encryptor.decryptGetPassword(dbPassword);
            } catch (Exception ex) {
                throw new SQLException("connect db error1:" + ex.getMessage() + " " + toString(), e);
            }
            // Example: a pool created with ciphertext fails, the decrypted value differs, so it is
            // set and retried; a later failure on that pool decrypts to the same value and ends
            // with error3.
            if (StringTools.equals(datasource.getPassword(), tmp)) {
                //已是解密后的密码,抛原始异常
                throw new SQLException("connect db error3:" + e.getMessage() + " " + toString(), e);
            }
            // This changes the password of the shared pool for every instance using this key.
            datasource.setPassword(tmp);
            try {
                connection = datasource.getConnection();
            } catch (SQLException ex) {
                throw new SQLException("connect db error2:" + ex.getMessage() + " " + toString(), ex);
            }
        }
    }

    @Override
    public String toString() {
        // The password is masked, and the pool sizes shown are this instance's fields.
        return "OraBoneCpDsBean [name=" + name + ", dbUrl=" + dbUrl + ", dbUser=" + dbUser + ", dbPassword=" + (dbPassword == null ? null : "******") + ", partitionCount=" + partitionCount
                + ", maxConnectionsPerPartition=" + maxConnectionsPerPartition + ", extroInfo=" + extroInfo + "]";
    }
}
