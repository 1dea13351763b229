/*
 * Creates DBBean instances for several connection sources: direct JDBC, pool-backed beans
 * (OraDbcpDsBean, OraBoneCpDsBean) and JNDI data sources. Configuration objects come from
 * DBConfigQueue or ConfigManager. getDBBeanByConfig reads their type string and picks the matching
 * creator, and the getDBBeanThroghJndi overloads differ only in how they find the configuration.
 * The pooled and JNDI creators call init and then validateConnection before returning, so
 * connection problems surface when the bean is created. The class also looks up a JTA
 * UserTransaction through a WebLogic JNDI context.
 */
package com.valvalio.util.dbutil;

import com.valvalio.util.configmanager.ConfigManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

public class DBBeanFactory
{
    public DBBeanFactory()
    {
    }

    /**
     * Builds an OraConnectionBean from the URL and credentials and opens it with connect() before
     * returning it.
     */
    public static DBBean getDBBean( String dbUrl, String dbUser, String dbPassword )
            throws Exception
    {
        OraConnectionBean oraBean = new OraConnectionBean();
        oraBean.init( dbUrl, dbUser, dbPassword );
        oraBean.connect();
        return ( DBBean )oraBean;
    }

    public static DBBean getDBBean( Connection con )
    {
        OutConnectionBean oraBean = new OutConnectionBean( con );
        try
        {
            oraBean.connect();
        }
        catch( Exception e )
        {
        }
        return ( DBBean )oraBean;
    }

    public static DBBean getDBBeanThroghJndi( String proviedeURL, String jndiDsName, String authUser,
            String authPassword ) throws SQLException
    {
        OraJndiDsBean dbBean = new OraJndiDsBean();
        dbBean.init( proviedeURL, jndiDsName, authUser, authPassword );
        dbBean.validateConnection();
        return dbBean;
    }
    
    public static DBBean getDBBeanThroghBesJndi( String proviedeURL, String jndiDsName, String authUser,
            String authPassword ) throws SQLException
    {
        OraBesJndiDsBean dbBean = new OraBesJndiDsBean();
        dbBean.init( proviedeURL, jndiDsName, authUser, authPassword );
        dbBean.validateConnection();
        return dbBean;
    }

    public static DBBean getDBBeanThroghDbcp( String name, String dbUrl, String dbUser, String dbPassword,
			int initialSize, int maxActive, int maxIdle, int maxWait ) throws SQLException
	{
        OraDbcpDsBean dbBean = new OraDbcpDsBean();
        dbBean.init( name, dbUrl, dbUser, dbPassword, initialSize, maxActive, maxIdle, maxWait );
        dbBean.validateConnection();
        return dbBean;
	}
    
    public static DBBean getDBBeanThroghDbcp( String name, String dbUrl, String dbUser, String dbPassword,
    		String extroInfo ) throws SQLException
    {
        OraDbcpDsBean dbBean = new OraDbcpDsBean();
        dbBean.init( name, dbUrl, dbUser, dbPassword, extroInfo );
        dbBean.validateConnection();
        return dbBean;
    }
    
    public static DBBean getDBBeanThroghBocp( String name, String dbUrl, String dbUser, String dbPassword,
    		String extroInfo ) throws SQLException
	{
        OraBoneCpDsBean dbBean = new OraBoneCpDsBean();	//创建连接
        dbBean.init( name, dbUrl, dbUser, dbPassword, extroInfo );
        dbBean.validateConnection();	//检验并连接
        return dbBean;
	}
    

    public static DBBean getDBBeanThroghJndi( String configName, String paramName ) throws Exception
    {
        return getDBBeanByConfig( getDBConfig( configName, paramName ) );
    }

    public static DBBean getDBBeanThroghJndi( String configName ) throws Exception
    {
        return getDBBeanByConfig( getFirstDBConfig( configName ) );
    }

    /**
     * Uses the configuration from getDefaultDBConfig; this is the path SqlManager takes to load
     * its statements.
     */
    public static DBBean getDBBeanThroghJndi() throws Exception
    {
    	return getDBBeanByConfig( getDefaultDBConfig() );
    }
    
    /**
     * Rejects a null config or the type "UNKNOWN", then matches the type exactly and
     * case-sensitively against JDBC, DBCP, JNDI, BOCP and BESJNDI. Any other type throws the same
     * exception. Both JNDI paths pass a null user and password.
     */
    public static DBBean getDBBeanByConfig( DBConfigInfo dbConfigInfo) throws Exception
    {
    	if(null == dbConfigInfo || dbConfigInfo.getConfigType().equals( "UNKNOWN" )){
    		throw new Exception( "获取数据库连接的配置信息错误. DBConfigInfo:" + dbConfigInfo );
    	}
    	
        if( "JDBC".equals( dbConfigInfo.getConfigType() ) )
        {
            return getDBBean( dbConfigInfo.getJdbcUrl(), dbConfigInfo.getUserName(), dbConfigInfo.getPasswd() );
        }
        else if( "DBCP".equals( dbConfigInfo.getConfigType() ) )
        {
        	return getDBBeanThroghDbcp( dbConfigInfo.getDatabaseCode(), dbConfigInfo.getJdbcUrl(), dbConfigInfo.getUserName(),
        			dbConfigInfo.getPasswd(), dbConfigInfo.getExtraInfo());
        }
        else if( "JNDI".equals( dbConfigInfo.getConfigType() ) )
        {
        	return getDBBeanThroghJndi( dbConfigInfo.getJndiPorvider(), dbConfigInfo.getJndiName(),
        			null, null );
        }
        else if( "BOCP".equals( dbConfigInfo.getConfigType() ) )
        {
        	return getDBBeanThroghBocp( dbConfigInfo.getDatabaseCode(), dbConfigInfo.getJdbcUrl(), dbConfigInfo.getUserName(),
        			dbConfigInfo.getPasswd(), dbConfigInfo.getExtraInfo());
        }
        else if("BESJNDI".equals(dbConfigInfo.getConfigType()))
        {
        	return getDBBeanThroghBesJndi( dbConfigInfo.getJndiPorvider(), dbConfigInfo.getJndiName(),
        			null,null); 
        }
        throw new Exception( "获取数据库连接的配置信息错误. DBConfigInfo:" + dbConfigInfo );
    }
    
    /**
     * Takes the JNDI provider URL from the default configuration and throws if it is null or
     * empty. A NamingException from creating the context or from the lookup is printed and
     * swallowed, so the method then returns null and callers must check for it.
     */
    public static UserTransaction getUserTransaction() throws Exception
    {
    	Context ctx = null;
    	Properties properties = null;
    	String proviedeURL = null;
    	UserTransaction ut = null;

    	try {
    		proviedeURL = getDefaultDBConfig().getJndiPorvider();
    		
    		if( null == proviedeURL || "".equalsIgnoreCase(proviedeURL) )
    			throw new Exception("请增加配置：InterfaceDBConf/UIFA");
    		
    		properties = new Properties();
    		// The initial context factory is fixed to WebLogic's, so the WebLogic client classes
    		// must be on the classpath for the context to be created.
    		properties.put( Context.INITIAL_CONTEXT_FACTORY,"weblogic.jndi.WLInitialContextFactory" );
    		properties.put( Context.PROVIDER_URL, proviedeURL );
    	
    		ctx = new InitialContext(properties);
    		ut = (UserTransaction)ctx.lookup("javax.transaction.UserTransaction");
		} catch (NamingException e) {
			e.printStackTrace();
		}
		return ut;
    }
    
    /**
     * Same lookup as the no-argument version, but the caller supplies the provider URL; null or
     * empty is rejected with an exception.
     */
    public static UserTransaction getUserTransaction(String proviedeURL) throws Exception
    {
    	Context ctx = null;
    	Properties properties = null;
    	UserTransaction ut = null;

    	try {
    		if( null == proviedeURL || "".equalsIgnoreCase(proviedeURL) )
    			throw new Exception("请输入正确的参数：proviedeURL");
    		
    		properties = new Properties();
    		properties.put( Context.INITIAL_CONTEXT_FACTORY,"weblogic.jndi.WLInitialContextFactory" );
    		properties.put( Context.PROVIDER_URL, proviedeURL );
    	
    		ctx = new InitialContext(properties);
    		ut = (UserTransaction)ctx.lookup("javax.transaction.UserTransaction");
		} catch (NamingException e) {
			e.printStackTrace();
		}
		return ut;
    }
    
    public static DBConfigInfo getDefaultDBConfig()
    {
    	
    	DBConfigInfo dbConfig = null;
    	
    	// When the system property UseInitDB equals "true" (any case), ConfigManager's init config
    	// is used; otherwise the first entry registered under InterfaceDBConf is used.
    	if("true".equalsIgnoreCase(System.getProperties().getProperty("UseInitDB"))){
    		dbConfig = ConfigManager.getInstance().getInitDBConfig();
    	}else{
    		dbConfig = DBConfigQueue.getFirstEparchyConfig( "InterfaceDBConf" );
    	}
    	
    	// A missing configuration becomes an IllegalArgumentException instead of a null return, so
    	// the getDBBeanThroghJndi overloads never pass a null config on.
    	if( dbConfig == null )
            throw new IllegalArgumentException( "can't find dbconfigname: InterfaceDBConf" );
        return dbConfig;
    }

    public static DBConfigInfo getDBConfig( String configName, String paramName )
    {
        // Looks up the entry that matches both names; a null result becomes an
        // IllegalArgumentException naming configName&paramName.
        DBConfigInfo dbConfig = DBConfigQueue.getEparchyConfig( configName, paramName );
        if( dbConfig == null )
            throw new IllegalArgumentException( "can't find dbconfigname: " + configName + "&" + paramName );
        return dbConfig;
    }

    public static DBConfigInfo getFirstDBConfig( String configName )
    {
        DBConfigInfo dbConfig = DBConfigQueue.getFirstEparchyConfig( configName );
        if( dbConfig == null )
            throw new IllegalArgumentException( "can't find dbconfigname: " + configName );
        return dbConfig;
    }
    
}
