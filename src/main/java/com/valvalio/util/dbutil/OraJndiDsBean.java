/*
 * Obtains connections from a DataSource looked up over JNDI with a WebLogic initial context,
 * retrying on failure. connectImpl calls clean() on any existing connection. It then calls
 * connectThroughJndi up to retryCount times, sleeping retryInterval ms after each failure.
 * Looked-up DataSources are kept in a static map keyed by provider URL, JNDI name and credentials,
 * guarded by lock, and dropped when they fail to give a connection.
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

public class OraJndiDsBean extends DBBeanImpl {

	Logger logger = UIPLogger.getLogger(this.getClass());
	
	protected String proviedeURL = "";

	protected String jndiDsName = "";

	protected String authUser = null;

	protected String authPassword = null;

	/**
	 * Attempts per connect; a value of 0 is raised to 1 at connect time.
	 */
	private int retryCount = 1;
	
	private int retryInterval = 500;
	
	private DataSource ds = null;
	
	private static HashMap<String,DataSource> dsCacheMap = new HashMap<String,DataSource>();
	
	private static Object lock = new Object();

	public void init(String _proviedeURL, String _jndiDsName,
			String _authUser, String _authPassword) {
		this.proviedeURL = _proviedeURL;
		this.jndiDsName = _jndiDsName;
		this.authUser = _authUser;
		this.authPassword = _authPassword;
	}

	/**
	 * 连接数据库
	 */
	@Override
	public void connectImpl() throws SQLException {
		boolean isConnOk = false;
		
		// 至少尝试连接一次
		if(this.retryCount == 0){
		    this.retryCount = 1;
		}
		
		if(this.connection != null){
			this.clean();
		}

		Exception currentException = null;
		// Example: retryCount 3 with interval 500 makes up to three attempts and sleeps 500 ms
		// after each failure, including the last.
		for(int count = 0;count < this.retryCount && !isConnOk ;){
			count++;
			try {
				isConnOk = this.connectThroughJndi();
			} catch (Exception ex) {
			    logger.error("[获取数据库连接失败] Count:" + count, ex);
			    currentException = ex;
				try {
					Thread.sleep(this.retryInterval);
				} catch (InterruptedException e) {
				}
			}
		}
		
		// Only the last failure's message is carried into the SQLException.
		if(!isConnOk){
			throw new SQLException(currentException.getMessage());
		}
	}

	private boolean connectThroughJndi() throws Exception {
		// Example: URL U, name DS, and a null user and password give the key U_DS_null_null, since
		// StringBuffer appends null as text.
		StringBuffer sb = new StringBuffer();
		sb.append(this.proviedeURL).append("_");
		sb.append(this.jndiDsName).append("_");
		sb.append(this.authUser).append("_");
		sb.append(this.authPassword);
		String dsName = sb.toString();
		
		synchronized(lock){
			this.ds = dsCacheMap.get(dsName);
		}
		
		if(ds != null){
			// A cached DataSource is reused with no lookup; if getConnection fails, the entry
			// is removed so that the next attempt looks it up again.
			try {
				this.connection = ds.getConnection();
			} catch (Exception e) {
				synchronized(lock){
					// Removed only if the entry is still this DataSource, so one stored meanwhile
					// by another thread is kept.
					if(dsCacheMap.get(dsName) == ds){
						dsCacheMap.remove(dsName);
					}
				}
				throw e;
			}
		}else{
			Context ctx = null;
			Properties properties = null;
	
			try {
				properties = new Properties();
				properties.put("java.naming.factory.initial",
						"weblogic.jndi.WLInitialContextFactory");
				properties.put("java.naming.provider.url", this.proviedeURL);
				// Credentials are sent only when a user is set; a null password then becomes an
				// empty string.
				if (this.authUser != null) {
					properties.put("java.naming.security.principal", this.authUser);
					properties.put("java.naming.security.credentials",
							this.authPassword == null ? "" : this.authPassword);
				}
				ctx = new InitialContext(properties);
				ds = (DataSource) ctx.lookup(jndiDsName);
				// Cached before getConnection, so a DataSource that fails here stays cached until
				// the next attempt's cached branch evicts it.
				synchronized(lock){
					dsCacheMap.put(dsName, ds);
				}
	
				this.connection = ds.getConnection();
			} catch (Exception e) {
				throw e;
			} finally {
				try {
					// If the InitialContext constructor threw, ctx is null, and the resulting
					// exception is swallowed along with any close error.
					ctx.close();
					ctx = null;
				} catch (Exception ex) {
				}
			}
		}
		
		return true;
	}

	public String getAuthPassword() {
		return authPassword;
	}

	public String getAuthUser() {
		return authUser;
	}

	public String getJndiDsName() {
		return jndiDsName;
	}

	public String getProviedeURL() {
		return proviedeURL;
	}

	public int getRetryInterval() {
		return retryInterval;
	}

	public int getRetryCount() {
		return retryCount;
	}	
	
	public void setAuthPassword(String authPassword) {
		this.authPassword = authPassword;
	}

	public void setAuthUser(String authUser) {
		this.authUser = authUser;
	}

	public void setJndiDsName(String jndiDsName) {
		this.jndiDsName = jndiDsName;
	}

	public void setProviedeURL(String proviedeURL) {
		this.proviedeURL = proviedeURL;
	}

	public void setRetryInterval(int retryInterval) {
		this.retryInterval = retryInterval;
	}
	
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
}
