/*
 * Loads named SQL statements from the td_m_ifsqlcode table into an in-memory map keyed
 * "table_name|sql_tag" and serves them to callers. reloading() is the hook this class supplies to
 * the Reloadable base. It rebuilds the whole map with getSqlFromDB and swaps the sqlMap reference
 * in one assignment, so a failed load keeps the previous map. Rows for the shared PUBLIC code and
 * for ConfigManager.INTF_SYSCODE are merged, and the system-specific statement wins. Each reader
 * copies sqlMap into a local first, so one call works against a single map even if a reload swaps
 * it meanwhile.
 */
package com.valvalio.util.dao;

import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.AlphaComp;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.logger.UIPLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public final class SqlManager extends Reloadable
{
    /**
     * The one bind parameter, the interface system code, sits beside the literal PUBLIC code.
     * Ordering by table_name then sql_tag puts all rows of one key next to each other, which the
     * grouping loop in getSqlFromDB relies on.
     */
    private static final String querySql = new StringBuffer().
	     append( "select syscode,table_name,sql_tag,sql_stmt from td_m_ifsqlcode " ).
	     append( "where syscode in('" ).append( "PUBLIC" ).append( "',?) " ).
	     append( "order by table_name,sql_tag,syscode" ).
	     toString();
    
    private static final Logger logger = UIPLogger.getLogger( SqlManager.class );
    /**
     * Created eagerly at class initialisation, so the constructor's reload() call runs the first
     * time the class is used.
     */
    private static SqlManager SINGLE = new SqlManager();
    
    public synchronized static SqlManager getInstance()
    {
        return SINGLE;
    }

    private Map<String,String> sqlMap = new HashMap<String,String>();

    private SqlManager()
    {
        reload();
    }

    /**
     * Returns false instead of throwing when the load fails; sqlMap is reassigned only after
     * getSqlFromDB has returned a complete map.
     */
    protected boolean reloading()
    {
    	boolean succ = true;
        try
        {
            sqlMap = getSqlFromDB();
        }
        catch( Exception e )
        {
        	succ = false;
            logger.error( "[SqlManager] 从数据库加载配置失败", e );
        }
        return succ;
    }
    
    public int getSize()
    {
    	return sqlMap.size();
    }

    /**
     * Walks the rows in key order, keeping the current key's statement in value. It writes value
     * to tmpMap only when the key changes and once more after the loop. Example: rows
     * (T,A,PUBLIC,s1), (T,A,X,s2), (T,B,PUBLIC,s3) give {T|A=s2, T|B=s3}, with dbCount 3 and
     * configCount 2. An empty result yields an empty map.
     */
    private Map<String,String> getSqlFromDB() throws Exception
    {
    	Map<String,String> tmpMap = new HashMap<String,String>();
    	logger.info("[SqlManager]从数据库加载配置---Start---"+ConfigManager.INTF_SYSCODE);
        DBBean dbBean = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int index = 1;
        int dbCount = 0;
        int configCount = 0;
        String sysCode = null;
        String tableName = null;
        String sqlTag = null;
        String sqlStmt = null;
        String key = null;
        String value = null;
        String lastKey = null;
        try
        {
        	dbBean = DBBeanFactory.getDBBeanThroghJndi();
        	pstmt = dbBean.getDebugPreparedStatement( querySql );
            pstmt.setString( 1, ConfigManager.INTF_SYSCODE );
            rs = pstmt.executeQuery();
            while( rs.next() )
            {
                index = 1;
                sysCode = StringTools.nvl( rs.getString( index++ ), "" );
                tableName = StringTools.nvl( rs.getString( index++ ), "" );
                sqlTag = StringTools.nvl( rs.getString( index++ ), "" );
                sqlStmt = StringTools.nvl( rs.getString( index++ ), "" );
                key = tableName+"|"+sqlTag;
            	if( lastKey == null )
            	{
            		value = sqlStmt;
            	}
            	else
            	{
            		// Within one key the first row sets value, and a later row replaces it only
            		// when it is not PUBLIC. The system-specific statement therefore wins
            		// whichever side of PUBLIC it sorts, and a repeated PUBLIC row keeps the
            		// first.
            		if( lastKey.equals(key) )
            		{
            			// 同一key下，非公共配置覆盖公共配置
            			if( !"PUBLIC".equals(sysCode) )
            			{
                    		value = sqlStmt;
            			}
            		}
            		else
            		{
            			//不相同的key,lastKey
            			tmpMap.put( lastKey, value );
                        configCount++;
            			value = sqlStmt;
            		}
            	}
            	lastKey = key;
            	dbCount++;
            }
            if( value != null )
            {
            	tmpMap.put( lastKey, value );
                configCount++;
            }
        }
        catch( Exception e )
        {
            // Any failure is rethrown wrapped, after the finally block below has released the
            // resources.
            throw new Exception( "[SqlManager] 查询数据出错", e );
        }
        finally{
        	// Each close is guarded separately, so a failure on the result set still lets the
        	// statement and the bean be released.
        	try{ if( rs != null ) rs.close(); }catch( Exception e ){
        		logger.error( "[SqlManager] 查询数据释放资源出错1", e );
        	}
        	try{ if( pstmt != null ) pstmt.close(); }catch( Exception e ){
        		logger.error( "[SqlManager] 查询数据释放资源出错2", e );
        	}
        	try{ if( dbBean != null ) dbBean.clean(); }catch( Exception e ){
        		logger.error( "[SqlManager] 查询数据释放资源出错3", e );
        	}
        	rs = null;
        	pstmt = null;
        	dbBean = null;
        }
        logger.info("[SqlManager]从数据库加载配置---End---"+ConfigManager.INTF_SYSCODE
        		+"---读取数="+dbCount+"---配置数="+configCount);
        return tmpMap;
    }

    //根据表名和标签获取SQL语句
    public String getSqlStmt( String tableName, String sqlTag )
    {
    	// Reads the map reference once. For ("T","A") it looks up "T|A", and a missing key returns
    	// an empty string rather than null.
    	Map<String,String> tmpMap = sqlMap;
    	String sql = tmpMap.get(tableName + "|" + sqlTag);
    	sql = sql == null ? "" : sql;
        return sql;
    }

	//根据键获取SQL语句
	public String getSqlStmt(String key) {
		Map<String,String> tmpMap = sqlMap;
		String sql = tmpMap.get(key);
		sql = sql == null ? "" : sql;
        return sql;
	}
    //根据表名获取标签
    public String[] getSqlTagsBytableName( String tableName )
    {
        Map<String,String> tmpMap = sqlMap;
        ArrayList<String> list = new ArrayList<String>();
        Iterator<String> keys = tmpMap.keySet().iterator();
        String name = null;
        while( keys.hasNext() )
        {
            name = keys.next();
            // The prefix includes the separator. For tableName "T", the key "TX|C" is skipped
            // while "T|A" yields the tag "A".
            if( (name!=null) && name.startsWith(tableName + "|")){
                list.add( name.substring(tableName.length()+1) );
            }
        }
        Collections.sort( list, new AlphaComp() );
        return list.toArray( new String[0] );
    }

    public String showAllSqls()
    {
    	Map<String,String> tmpMap = sqlMap;
        Set<String> keySet = tmpMap.keySet();
        Iterator<String> it = keySet.iterator();
        StringBuffer sb = new StringBuffer();
        String key = null;
        String value = null;
        while( it.hasNext() )
        {
            key = it.next();
            value = tmpMap.get( key );
            // Each entry prints as key=<value>, with entries joined by newlines and none after the
            // last; the order follows HashMap iteration.
            sb.append( key ).append( "=" ).append( "<" ).append( value ).append( ">" );
            if( it.hasNext() )
            {
                sb.append( "\n" );
            }
        }
        return sb.toString();
    }

    public static String getSqlStmtDirect( String tableName, String sqlTag )
    {
        return getInstance().getSqlStmt( tableName, sqlTag );
    }
}
