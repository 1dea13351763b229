/*
 * Opens a new Oracle connection through DriverManager on each connectImpl call, decrypting the
 * stored password first, with no pooling or caching.
 */
package com.valvalio.util.dbutil;

import com.valvalio.util.common.Encryptor;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 创建Oracle数据库连接
 */
public class OraConnectionBean extends DBBeanImpl {

    public String dbUrl = null;
    public String dbUser = null;
    public String dbPassword = null;

    public void init(String _dbUrl, String _dbUser, String _dbPassword) {
        dbUrl = _dbUrl;
        dbUser = _dbUser;
        dbPassword = _dbPassword;
    }

    /**
     * 取数据库连接
     *
     * @throws SQLException
     */
    @Override
    public void connectImpl() throws SQLException {
        // Closes an existing connection so reconnecting does not leave it open.
        if (connection != null) {
            this.clean(); // 如果已经连接，先关闭连接
        }


        try {
            Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
            connection = DriverManager.getConnection(dbUrl, dbUser,
                Encryptor.decryptGetPassword(dbPassword));
        } catch (Exception e) {
            // Driver loading, decryption and connection errors all become an SQLException carrying
            // only the message.
            throw new SQLException(e.getMessage());
        }
    }
}
