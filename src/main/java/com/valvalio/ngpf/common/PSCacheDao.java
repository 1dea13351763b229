/*
 * A BaseDao variant that reuses prepared statements across select calls and runs multi-row inserts
 * as JDBC batches. It takes the connection settings of another DAO when constructed. Select
 * statements are kept in psmap, keyed by parsed SQL text, and stay open after each query, so a
 * later select with the same SQL skips the prepare step. cleanPsAll closes them and empties the
 * map. Batch writes prepare a new statement on each call and bind rows from the BML.
 */
package com.valvalio.ngpf.common;

import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.SqlParser;
import com.valvalio.util.dao.TableManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PSCacheDao extends BaseDao
{
	// 按SQL缓存的预编译语句及其参数名
	Map<String, BasePair<PreparedStatement,String[]>> psmap;
	
	/**
	 * Copies the config, DB bean and auto-clean flag from the given DAO; with null, the inherited
	 * defaults stay in place.
	 */
	public PSCacheDao(BaseDao dao)
	{
	    this.psmap = new HashMap<String, BasePair<PreparedStatement,String[]>>();
		if(dao!=null)
		{
			super.setDbConfig(dao.getDbConfig());
			super.setDbBean(dao.getDbBean());
			super.setAutoClean(dao.isAutoClean());
		}
	}
	
	/**
	 * Closes each cached statement and then empties the map, so the next select prepares a new
	 * statement.
	 */
	public void cleanPsAll()
	{
		for(BasePair<PreparedStatement,String[]> some:psmap.values())
		{
			cleanPs(some.getValue1());
		}
		psmap.clear();
	}
	
	/**
	 * Returns the BML unchanged, overriding the inherited upper so that parameter values are bound
	 * as given.
	 */
	@Override
	protected BML upper(BML bml)
	{
		return bml;
	}
	
	 @Override
	public <T> List<T> select(String tableName, String[] cols, BML condi,
				String[] orders, Boolean[] ascs, Class<T>clazz) throws Exception
	{
		BasePair<String[],BML> pair = bmlToArrayPlus(condi);
		TableManager tm = TableManager.getInstance();
		String[] actCols = colsFilter(cols,clazz);
	
		PreparedStatement pstmt = null;
		BasePair<PreparedStatement,String[]> some = null;
		ResultSet rs = null;
		try
		{
			initDbBean();
			String sql = tm.getSelectSql(getDbBean().getConnection(),tableName, actCols,
					pair.getValue1(), orders, ascs);
			BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser.getParsedSqlPlusDirect(sql, pair.getValue2());
			// Cache lookup by parsed SQL: selects that differ only in condition values share one
			// statement. An entry whose statement is null is replaced.
			if((some=psmap.get(sqlTriple.getValue1()))==null || (pstmt=some.getValue1())==null)
			{
				pstmt = getDbBean().getDebugPreparedStatement(sqlTriple.getValue1());
				some = new BasePair<PreparedStatement,String[]>(pstmt,sqlTriple.getValue2());
				psmap.put(sqlTriple.getValue1(),some);
			}
			// Binding is skipped when the parsed SQL has no named parameters.
			if(some.getValue2().length>0)
			{
				setParameter(pstmt, some.getValue2(), upper(pair.getValue2()),0,null);
			}
			rs =pstmt.executeQuery();
			return rsSetToVoList(rs, clazz);
		}
		finally
		{
			// Only the result set is closed here; the statement stays cached in psmap until
			// cleanPsAll is called.
			cleanRs(rs);
			cleanDBBeanIfNeed();
		}

	}
	
	public int insertBatch(String tableName, BML data, int from, int end) throws Exception
	{
		// Null or empty data and invalid ranges return 0. from is inclusive and end is exclusive,
		// so from=2, end=5 binds rows 2, 3 and 4, fewer if the BML holds fewer rows.
		if(data == null || data.Bcount()==0 || from<0||end<0||from>=end)
			return 0;
		
		TableManager tm = TableManager.getInstance();
		try
		{
			initDbBean();
			String sql = tm.getInsertSql(getDbBean().getConnection(), tableName, null);
			return executeUpdateBatch(sql,data, from, end);
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			cleanDBBeanIfNeed();
		}

	}
	
	/**
	 * Returns the sum of the per-row counts reported by executeBatch.
	 */
	public int executeUpdateBatch(String sql, BML data, int from, int end) throws Exception
	{
		if(data == null || data.Bcount()==0)
			return 0;
		BaseTriple<String, String[], Map<String, Object>> sqlTriple= SqlParser.getParsedSqlPlusDirect(sql, data);
		PreparedStatement pstmt = null;
		int []ints = null;
		int ret = 0;
		boolean tmp = false;
		
		try
		{
			initDbBean();
			// If autocommit was on, the batch runs as one transaction: it commits on success,
			// rolls back on failure, and autocommit is restored in finally. If autocommit was
			// already off, committing is left to the caller.
			tmp = getDbBean().getAutoCommit();
			if (tmp)
			{
				getDbBean().setAutoCommit(false);
			}
			pstmt = getDbBean().getDebugPreparedStatement(sqlTriple.getValue1());
			if(sqlTriple.getValue2().length>0)
			{
				setParameters(pstmt, sqlTriple.getValue2(),upper(data),sqlTriple.getValue3(), from, end);
			}
			// JDBC drivers may report a negative code such as Statement.SUCCESS_NO_INFO (-2)
			// instead of a row count; such codes are added to the total as they are.
			ints = pstmt.executeBatch();
			if(ints!=null)
			{
				for(int n:ints)
				{
					ret+=n;
				}
			}
			if (tmp)
			{
				getDbBean().commit();
			}
			return ret;
		}
		catch (Exception e)
		{
			if (tmp)
			{
				try
				{
					getDbBean().rollback();
				}
				catch (Exception ex)
				{					
				}
			}
			throw e;
		}
		finally
		{
			if (tmp)
			{
				setAutoCommit(tmp);
			}
			cleanPs(pstmt);
			cleanDBBeanIfNeed();
		}
	}
	
	public void setParameters(PreparedStatement pstmt, String[] names,
			BML bml, Map<String,Object> plus, int from, int end) throws Exception
	{
		// The row count is the BML's maximum occurrence. It is at least 1 when there are named
		// parameters, and end caps it. For example, maxOcc=10, from=3, end=6 binds and batches
		// rows 3, 4 and 5.
		int maxOcc = bml.BmaxOcc();
		if(maxOcc==0 && names.length>0)
			maxOcc = 1;
		if(end<maxOcc)
			maxOcc = end;
		
		for(int i=from;i<maxOcc;i++)
		{
			setParameter(pstmt, names, bml, i, plus);
			pstmt.addBatch();
		}

	}
}
