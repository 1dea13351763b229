/*
 * Stores and reads back a task's serialized data as a CLOB row in TF_F_PFE_TASK_DATA, keyed by
 * TASK_DATA_ID and ACCEPT_MONTH taken from an IData. saveTaskData inserts a row, selects its CLOB
 * column and streams the text into it, then commits. restoreTaskData runs the same select and
 * returns the CLOB as a String. Both fetch their SQL text from SqlManager by key, bind parameters
 * in the same order, and release the result set, the last statement and the DBBean in finally
 * blocks. Ids for new rows come from generateTaskDataId.
 */
package com.valvalio.pfe.dao;

import com.valvalio.common.data.IData;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;

import java.io.BufferedWriter;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 任务数据Dao,提供保存和恢复任务数据的方法
 * 
 */
public class TaskDataDao extends BaseDao {
	public static final String seqName = "SEQ_TASK_ID";
	public static final String tableName = "TF_F_PFE_TASK_DATA";
	public static final String hisTableName = "TF_FH_PFE_TASK_DATA";

	public TaskDataDao() throws Exception {
	}

	/**
	 * Automatic clean and commit are switched off here; saveTaskData then commits or rolls back
	 * itself and cleans the bean in its finally block.
	 */
	public TaskDataDao(DBBean db) throws Exception {
		super(db);
		setAutoClean(false);
		setAutoCommit(false);
	}

	/**
	 * 生成TASK_DATA_ID
	 */
	public String generateTaskDataId() {
		// Takes the next value of the SEQ_TASK_ID sequence through the shared cache manager,
		// passing 8 and the yyyyMMdd pattern to nextFormatVal1.
		DBCacheManager dbcm = DBCacheManager.getInstance();
		return dbcm.nextFormatVal1(seqName, 8, "yyyyMMdd");
	}

	/**
	 * 将任务数据保存到数据库表中
	 * 
	 * @param 
	 *            taskData
	 */
	public void saveTaskData(String taskData, IData data) throws Exception {

		DBBean dbBean = this.initDbBean();
		this.setAutoClean(false);
		this.setAutoCommit(false);
		String insertTaskDataSql = "";// 新增记录的insertSql
		String queryTaskDataSql = "";// 查询记录的querySql
		String deleteTaskDataSql = "";// 删除原有记录的deleteSql
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// 新增一条记录
			insertTaskDataSql = SqlManager.getSqlStmtDirect(tableName, "TaskDataDao-insertTaskDataSql");
			// The insert binds TASK_DATA_ID, ACCEPT_MONTH, FLOW_INSTANCE_ID and the current
			// timestamp from DBCacheManager in positions 1 to 4; the CLOB is filled afterwards
			// rather than bound here.
			pstmt = dbBean.getPreparedStatement(insertTaskDataSql);
			pstmt.setString(1, data.getString("TASK_DATA_ID"));
			pstmt.setInt(2, data.getInt("ACCEPT_MONTH"));
			pstmt.setString(3, data.getString("FLOW_INSTANCE_ID"));
			pstmt.setTimestamp(4, DBCacheManager.getInstance().getCurrentTimestamp());
			pstmt.executeUpdate();// 执行insert语句
			// Closed before pstmt is reassigned, because the finally block only closes the
			// statement last held in pstmt.
			pstmt.close();

			// 更新结果字段
			queryTaskDataSql = SqlManager.getSqlStmtDirect(tableName, "TaskDataDao-queryTaskDataSql");
			pstmt = dbBean.getPreparedStatement(queryTaskDataSql);
			pstmt.setString(1, data.getString("TASK_DATA_ID"));
			pstmt.setInt(2, data.getInt("ACCEPT_MONTH"));
			// Same two-key lookup as restoreTaskData; the first column of the returned row is the
			// CLOB to write into.
			rs = pstmt.executeQuery();
			// 取出结果，存储结果
			if (rs.next()) {
				Clob clob = rs.getClob(1);
				// Writing starts at character position 1, and closing the writer flushes the text
				// into the CLOB before the commit. If no row comes back, nothing is written but
				// the inserted row is still committed.
				BufferedWriter out = new BufferedWriter(clob.setCharacterStream(1L));
				out.write(taskData);
				out.close();
			}
			dbBean.commit();
		} catch (SQLException e) {
			// A duplicate-key insert lands here: the old row for the same TASK_DATA_ID and
			// ACCEPT_MONTH is deleted and the insert-and-write steps repeat, so a second save
			// replaces the stored text. Exceptions thrown in this handler are not caught by the
			// catch (Exception) below, since sibling catch clauses do not catch each other's
			// throws; the finally block still runs.
			if (CommonTools.isNotUnique(e)) {// 已存在,删除原有记录
				deleteTaskDataSql = SqlManager.getSqlStmtDirect(tableName, "TaskDataDao-deleteTaskDataSql");
				pstmt = dbBean.getPreparedStatement(deleteTaskDataSql);
				pstmt.setString(1, data.getString("TASK_DATA_ID"));
				pstmt.setInt(2, data.getInt("ACCEPT_MONTH"));
				pstmt.executeUpdate();// 执行delete语句
				pstmt.close();
				
				// 新增一条记录
				insertTaskDataSql = SqlManager.getSqlStmtDirect(tableName, "TaskDataDao-insertTaskDataSql");
				pstmt = dbBean.getPreparedStatement(insertTaskDataSql);
				pstmt.setString(1, data.getString("TASK_DATA_ID"));
				pstmt.setInt(2, data.getInt("ACCEPT_MONTH"));
				pstmt.setString(3, data.getString("FLOW_INSTANCE_ID"));
				pstmt.setTimestamp(4, DBCacheManager.getInstance().getCurrentTimestamp());
				pstmt.executeUpdate();// 执行insert语句
				pstmt.close();
				
				// 更新结果字段
				queryTaskDataSql = SqlManager.getSqlStmtDirect(tableName, "TaskDataDao-queryTaskDataSql");
				pstmt = dbBean.getPreparedStatement(queryTaskDataSql);
				pstmt.setString(1, data.getString("TASK_DATA_ID"));
				pstmt.setInt(2, data.getInt("ACCEPT_MONTH"));
				rs = pstmt.executeQuery();
				// 取出结果，存储结果
				if (rs.next()) {
					Clob clob = rs.getClob(1);
					BufferedWriter out = new BufferedWriter(clob.setCharacterStream(1L));
					out.write(taskData);
					out.close();
				}
				dbBean.commit();

			} else{
				dbBean.rollback();
				throw new Exception("[TaskDataDao] saveTaskData出错", e);
			}
		} catch (Exception ex) {
			// Any other failure, such as an IOException from the writer, rolls back and is
			// rethrown wrapped with the method name.
			dbBean.rollback();
			throw new Exception("[TaskDataDao] saveTaskData出错", ex);
		} finally {
            // Each close sits in its own try, so a failure releasing one resource does not skip
            // the rest; errors here are ignored.
            try {
                if (rs != null)
                    rs.close();
            }
            catch (Exception e) {
            }
            try {
                if (pstmt != null)
                    pstmt.close();
            }
            catch (Exception e) {
            }
            try {
                if (dbBean != null)
                    dbBean.clean();
            }
            catch (Exception e) {
            }
        }
	}
	
	/**
	 * 根据task_data_id返回taskData
	 * 
	 * @param 
	 *            data
	 * @return task_data
	 */
	public String restoreTaskData(IData data) throws Exception{
		 DBBean dbBean = this.initDbBean();
		 PreparedStatement pstmt = null;
		 ResultSet rs = null;
		 // Stays empty and is returned as-is when no row matches the two keys.
		 String task_data = "";
		 
		 try {
			String queryTaskData = SqlManager.getSqlStmtDirect(tableName, "TaskDataDao-queryTaskDataSql");
			pstmt = dbBean.getPreparedStatement(queryTaskData);
			pstmt.setString(1, data.getString("TASK_DATA_ID"));
			pstmt.setInt(2, data.getInt("ACCEPT_MONTH"));
			rs = pstmt.executeQuery();
			// 取出结果，存储结果
			if (rs.next()) {
				Clob cb = rs.getClob(1);
				// A matching row with a null or zero-length CLOB is an error, wrapped by the catch
				// below like any other.
				if(null==cb||cb.length()<=0L){
					throw new Exception("task_data数据为空");
				}
				//CLOB 转为String 格式
				task_data=cb.getSubString(1, (int)cb.length());
			}	
           return task_data;
		} catch (Exception e) {
			throw new Exception("[TaskDataDao] restoreTaskData出错", e);
		} finally {
            try {
                if (rs != null)
                    rs.close();
            }
            catch (Exception e) {
            }
            try {
                if (pstmt != null)
                    pstmt.close();
            }
            catch (Exception e) {
            }
            try {
                if (dbBean != null)
                    dbBean.clean();
            }
            catch (Exception e) {
            }
        }	   
   }
   
}
