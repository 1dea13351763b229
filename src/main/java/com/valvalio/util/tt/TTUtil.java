/*
 * Reads rows picked by a configured SQL into a column-keyed map, writes status values back, and
 * moves rows with their child tables into history or error tables or into another database.
 * getData resolves the MAINSEL entry and data source, queries through getTableData and can stamp
 * each row's tag column through UpdateData. dataProcess either updates the tag column or sorts row
 * keys by state for moveData, which copies with SQL from getSql and repeats the work per child
 * table. All methods share the instance's TTVO, so key and tag column names must be set before
 * getData, and a data source resolved before updates or moves.
 */
package com.valvalio.util.tt;

import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.tt.type.T;
import com.valvalio.util.tt.type.Type;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TTUtil {
	/**
	 * 内存实体实例
	 */
	private TTVO ttvo = new TTVO();
	/**
	 * 日志记录对象
	 */
	public Logger logger = UIPLogger.getLogger(this.getClass());

	/**
	 * 获取内存实体实例
	 * 
	 * @return
	 */
	public TTVO getTtvo() {
		return ttvo;
	}

	/**
	 * 设置内存实体实例
	 */
	public void setTtvo(TTVO ttvo) {
		this.ttvo = ttvo;
	}

	/**
	 *获取本次处理的记录标志字段名
	 */
	public String getTagName() {
		return this.ttvo.getTagName();
	}

	/**
	 * 设置本次处理的记录标志字段名，方便获取
	 */
	public void setTagName(String tagName) throws TTException {
		this.ttvo.setTagName(tagName);
	}

	/**
	 * 获取当前主表编号字段名
	 */
	public String getIBSYSID() {
		return this.ttvo.getIBSYSID();
	}

	/**
	 * 设置当前主表编号字段名
	 */
	public void setIBSYSID(String ibsysid) throws TTException {
		this.ttvo.setIBSYSID(ibsysid);
	}

	/**
	 * 正在执行的MAINSEL配置集合，避免同一SQL同时执行
	 */
	private static Vector<String> ID = new Vector<String>();

	/**
	 * 根据标示字符串主表数据
	 * 
	 * @param identifier
	 *            任务执行标示字符串
	 * @param value
	 *            SQL参数数组（可为空），注意类型为包含String类型的数据集合。
	 * @param isControl
	 *            是否更新TAGNAME标志位
	 * @return 以字段名为键、以行号为键的数据Map为值的集合
	 */
	public Map getData(String identifier, List value, boolean isControl)
			throws TTException {
		// Reads the data source from the "DataBaseConf" configuration entry.
		return getData(identifier, value, "DataBaseConf", isControl);
	}

	/**
	 * 根据标示字符串主表数据
	 * 
	 * @param identifier
	 *            任务执行标示字符串
	 * @param value
	 *            SQL参数数组（可以为空），注意类型为包含String类型的数据集合。
	 * @param dbConf
	 *            数据库配置标识
	 * @param isControl
	 *            是否更新TAGNAME标志位
	 * @return 以字段名为键、以行号为键的数据Map为值的集合
	 */
	public Map getData(String identifier, List value, String dbConf,
			boolean isControl) throws TTException {

		ConfigManager configmgr = ConfigManager.getInstance();
		String select = null;

		// 获取MAINTABLE-SQL编号（表名||SQL标志）
		select = configmgr.getParamValue(identifier, "MAINSEL");
		// A missing MAINSEL fails before the lock, so nothing is added to ID in that case.
		if (!isValid(select)) {
			throw new TTException("缺少配置" + identifier + "的MAINSEL配置，请修正后再试！",
					-2);
		}

		Map main = null;
		try {
			/**
			 * 同一主表避免同时执行
			 **/

			synchronized (ID) {
				if (ID.contains(select)) {
					throw new TTException("同一SQL其他实体程序已经在执行，请稍后在试！", -3);
				}

				ID.add(select);
			}

			// 判断变量是否缺省
			if (!isValid(ttvo.getIBSYSID())) {
				throw new TTException("请设置表记录唯一流水字段名,usage:setIBSYSID(ibsysid)",
						-14);
			}

			if (!isValid(ttvo.getTagName())) {
				throw new TTException("请设置表记录状态字段名,usage:setTagName(tagName)",
						-14);
			}

			// 获取TT数据库连接池URL
			String url = configmgr.getParamValue(dbConf, "DEFAULT_PROVIEDE_URL");
			if (!isValid(url)) {
				throw new TTException("缺少数据库" + dbConf
						+ "的T3数据源URL配置，请修正后再试！", -4);
			}
			ttvo.setUrl_src(url);

			// 获取TT数据库连接池DSN
			String dsn = configmgr.getParamValue(dbConf, "DEFAULT_DS_NAME");
			if (!isValid(dsn)) {
				throw new TTException("缺少数据库" + dbConf
						+ "的T3数据源名配置，请修正后再试！", -5);
			}
			ttvo.setDsn_src(dsn);

			// 分隔录入的MAINSEL配置
			String[] s = TTFunc.split(select, "||");
			if (s.length != 2) {
				throw new TTException("MAINSEL的配置错误，请以||分隔表名以及SQL标志！", -6);
			}
			// 主表名
			ttvo.setMainTable(s[0]);

			// 获取主SQL语句
			String sql = SqlManager.getSqlStmtDirect(s[0], s[1]);
			if (!isValid(sql)) {
				throw new TTException("找不到" + select + "对应的SQL语句，请修正后再试！", -7);
			}
			// 查询表数据
			logger.debug("【TTUtil】--:  getTableDataS");
			// getTableData returns null on any query error instead of throwing, so main can be
			// null here and is returned to the caller as is.
			main = this.getTableData(sql, value);
			logger.debug("【TTUtil】--:  getTableDataE");
			// With isControl, a map holding only the key column gets "9" under the tag column
			// through setAllData and is written back by key; UpdateData gets no column list, so
			// only the tag column changes, and no dbConf, so the source resolved above is used.
			// Null or empty results skip this.
			if (isControl && null != main && main.size() > 0) {
				Map temp = new HashMap();
				temp.put(this.ttvo.getIBSYSID(), main.get(this.ttvo.getIBSYSID()));
				this.setAllData(temp, this.ttvo.getTagName(), "9");
				UpdateData(temp, null, null);
			}
			// Releases the MAINSEL value so the next call with it can run.
			ID.remove(select);

		} catch (TTException ex) {
			ID.remove(select);
			throw ex;
		}
		return main;
	}

	/**
	 * @param data
	 *            处理数据
	 * @param cnt
	 *            处理的数据状态
	 *            ：0：处理正常数据,1：处理异常数据，2：处理重复数据,9：抽取数据参数错误，3：处理重号数据，4：数据未处理，其他：待扩展
	 */
	public int dataProcess(Map data, int cnt) throws TTException, SQLException {
		// num is never reassigned, so this overload returns 0 on every path that does not throw.
		int num = 0;

		// Only cnt 1 moves rows; 0 and every other value rewrite the tag column of each row in
		// data by key through UpdateData, using the data source already in ttvo.
		switch (cnt) {
		case 0:
			// 处理正常数据
			this.UpdateData(data, null, null);
			break;
		case 1:
			int size = getRowNum(data);
			List history = new ArrayList();
			List err = new ArrayList();
			// 获取标志字段名
			String tag = this.getTagName();
			String ibsysid = this.getIBSYSID();
			Map<String, String> state = this.getState();
			// Rows are numbered from 1, matching the Integer row keys getTableData builds. Each
			// row's tag value is looked up in the state map: "E" puts the key in err, while "H"
			// and any other or missing state put it in history. Example: three rows whose tags map
			// to H, E and nothing give history [key1, key3] and err [key2].
			for (int i = 1; i <= size; i++) {
				Map m = getData(data, i);
				// 获取当前行标志字段
				if ("H".equals(state.get(m.get(tag)))) {
					history.add(m.get(ibsysid));
				} else if ("E".equals(state.get(m.get(tag)))) {
					err.add(m.get(ibsysid));
				} else {
					history.add(m.get(ibsysid));
				}
			}

			// History keys move first with cnt 0, then error keys with cnt 1; each moveData call
			// opens and commits its own transaction, so a failure in the second leaves the first
			// committed.
			if (history.size() > 0) {
				moveData(history, 0);
			}
			if (err.size() > 0) {
				moveData(err, 1);
			}
			break;
		default:
			this.UpdateData(data, null, null);
			break;
		}

		return num;
	}

	/**
	 * @param data
	 *            处理数据
	 * @param cnt
	 *            处理的数据状态
	 *            ：0：处理正常数据,1：处理异常数据，2：处理重复数据,9：抽取数据参数错误，3：处理重号数据，4：数据未处理，其他：待扩展
	 * @param dbConf
	 *            数据库配置标识
	 */
	public int dataProcess(Map data, int cnt, String dbConf) {
		// Returns 4 without reading its arguments or touching the database.
		int num = 4;
		return num;
	}

	/**
	 * @param data
	 *            处理数据
	 * @param cnt
	 *            处理的数据状态
	 *            ：0：处理正常数据,1：处理异常数据，2：处理重复数据,9：抽取数据参数错误，3：处理重号数据，4：数据未处理，其他：待扩展
	 * @param value
	 *            SQL参数数组（可以为空），注意类型为包含String类型的数据集合。
	 */
	public int dataProcess(Map data, int cnt, List value) {
		// Like the overload above, returns 4 and does nothing else.
		int num = 4;
		return num;
	}

	/**
	 * @param data
	 *            处理数据
	 * @param cnt
	 *            处理的数据状态
	 *            ：0：处理正常数据,1：处理异常数据，2：处理重复数据,9：抽取数据参数错误，3：处理重号数据，4：数据未处理，其他：待扩展
	 * @param dbConf
	 *            数据库配置标识
	 * @param value
	 *            SQL参数数组（可以为空），注意类型为包含String类型的数据集合。
	 */
	public int dataProcess(Map data, int cnt, List value, String dbConf) {
		// Like the overloads above, returns 4 and does nothing else.
		int num = 4;
		return num;
	}

	/**
	 * 更新数据
	 * 
	 * @param data
	 *            待更新的数据集合
	 * @param columName
	 *            更新字段名集合，为空时更新标志字段
	 * @param dbConf
	 *            数据库配置标识,参数可缺省
	 */
	public int UpdateData(Map data, List columName, String dbConf)
			throws TTException {

		DBBean dbbean = null;
		PreparedStatement pstmt = null;

		// With no columns given, only the tag column is updated, or a column named RSPCODE when
		// the tag name is null; the list then always holds one name, which the SQL builder below
		// needs.
		if (null == columName || columName.size() < 1) {
			if (null == ttvo.getTagName()) {
				columName = new ArrayList();
				columName.add("RSPCODE");
			} else {
				columName = new ArrayList();
				columName.add(ttvo.getTagName());
			}
		}

		ConfigManager configmgr = ConfigManager.getInstance();
		// 切换数据源
		if (isValid(dbConf)) {
			// 获取TT数据库连接池URL
			String url = configmgr.getParamValue(dbConf, "DEFAULT_PROVIEDE_URL");
			if (!isValid(url)) {
				throw new TTException("缺少数据库" + dbConf
						+ "的T3数据源URL配置，请修正后再试！", -4);
			}
			ttvo.setUrl_src(url);

			// 获取TT数据库连接池DSN
			String dsn = configmgr.getParamValue(dbConf, "DEFAULT_DS_NAME");
			if (!isValid(dsn)) {
				throw new TTException("缺少数据库" + dbConf
						+ "的T3数据源名配置，请修正后再试！", -5);
			}
			ttvo.setDsn_src(dsn);
		}

		// 判断数据库索是否可用
		if (!isValid(ttvo.getUrl_src())) {
			throw new TTException("缺少数据库T3数据源名配置，请修正后再试！", -6);
		}

		try {
			dbbean = DBBeanFactory.getDBBeanThroghJndi(ttvo.getUrl_src(),
					ttvo.getDsn_src(), null, null);
			dbbean.setAutoCommit(false);
			// Builds "UPDATE main SET c1 = ?  , c2 = ? WHERE key = ?" in list order. lit.next()
			// runs once before hasNext is checked, so the list must hold at least one name, as
			// ensured above.
			StringBuffer sb = new StringBuffer("UPDATE " + ttvo.getMainTable()
					+ " SET ");
			ListIterator lit = columName.listIterator();
			sb.append(lit.next() + " = ? ");
			while (lit.hasNext()) {
				sb.append(" , " + lit.next() + " = ? ");
			}
			sb.append(" WHERE " + this.ttvo.getIBSYSID() + " = ? ");
			pstmt = dbbean.getPreparedStatement(sb.toString());
			int RowSize = getRowNum(data);
			// Row i+1 of data supplies one parameter per column in list order, then its key as the
			// last parameter. Example: two columns bind indexes 1 and 2 and the key at 3. Values
			// are cast to String, so any other value type fails the whole batch and surfaces as
			// TTException -10.
			for (int i = 0; i < RowSize; i++) {
				Map temp = getData(data, i + 1);
				ListIterator li = columName.listIterator();
				int index = 1;
				while (li.hasNext()) {
					String s = (String) li.next();
					pstmt.setString(index++, (String) temp.get(s));
				}
				pstmt.setString(index, (String) temp.get(ttvo.getIBSYSID()));
				pstmt.addBatch();
			}
			// All rows go in one batch and one commit. Any exception rolls back and is rethrown,
			// and the method returns 4 on success.
			pstmt.executeBatch();
			dbbean.commit();
			dbbean.setAutoCommit(true);

		} catch (Exception ex) {
			logger.debug("【TTUtil】catch Exception");
			ex.printStackTrace();
			try {
				if (null != dbbean) {
					dbbean.rollback();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			throw new TTException("更新数据失败：" + ex.getMessage(), -10);
		} finally {
			try {
				if (null != pstmt) {
					pstmt.close();
				}
				if (null != dbbean) {
					dbbean.clean();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (null != dbbean) {
					dbbean.clean();
				}
			}
		}
		return 4;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param key
	 *            需要判断的字符串
	 * @return
	 */
	public static boolean isValid(String key) {

		// Only null and "" count as invalid; a blank string such as " " passes.
		if (key == null || "".equalsIgnoreCase(key)) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 查询表数据
	 * 
	 * @param sql
	 *            sql语句
	 * @param value
	 *            SQL参数数组（可以为空），注意类型为包含String类型的数据集合。
	 * @return 以字段名为键、以行号为键的数据Map为值的集合
	 */
	public Map getSubData(String sql, List value) throws TTException {

		// Allowed only once ttvo knows a main table, through getData or setMainTable; otherwise
		// -8. The query runs on the source data source already in ttvo.
		if (ttvo.hasMainTable()) {
			return getTableData(sql, value);
		} else {
			throw new TTException("非法操作！", -8);
		}

	}

	/**
	 * 查询表数据
	 * 
	 * @param sql
	 *            sql语句
	 * @param value
	 * @return 以字段名为键、以行号为键的数据Map为值的集合，出错返回null
	 */
	private Map getTableData(String sql, List value) throws TTException {
		// Builds a column-major result: each column name maps to its own Map from Integer row
		// number, starting at 1, to the value read by that column's Type. Example: two rows with
		// ID "a" and "b" give {ID={1=a, 2=b}, ...}. Every exception, including the missing-URL
		// TTException thrown inside the try, is logged and turns the result into null.
		DBBean dbbean = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map m = new HashMap();

		try {
			// 判断数据库索是否可用
			if (!isValid(ttvo.getUrl_src())) {
				throw new TTException("缺少数据库T3数据源名配置，请修正后再试！", -6);
			}
			// 获取连接
			logger.debug("【TTUtil】:Url()" + ttvo.getUrl_src());
			logger.debug("【TTUtil】:dsn()" + ttvo.getDsn_src());
			dbbean = DBBeanFactory.getDBBeanThroghJndi(ttvo.getUrl_src(),
					ttvo.getDsn_src(), null, null);

			// 准备检索主表数据语句
			pstmt = dbbean.getPreparedStatement(sql);

			// 需要参数
			if (null != value && value.size() > 0) {
				Iterator it = value.iterator();
				// 依次设置SQL参数
				int i = 0;
				while (it.hasNext()) {
					pstmt.setString(i + 1, (String) it.next());
					i++;
				}
			}
			// 查询满足检索条件的数据
			rs = pstmt.executeQuery();
			// T supplies column names and per-column Type handlers indexed from 0, while JDBC
			// columns start at 1, hence the j + 1 when reading.
			T meta = new T();
			meta.CreateTypes(rs);
			int columnCount = meta.getColumnCount();

			// 返回数据实体实例
			Map[] m1 = new HashMap[columnCount];
			for (int ii = 0; ii < columnCount; ii++) {
				m1[ii] = new HashMap();
			}
			ArrayList al = new ArrayList();
			for (int k = 0; k < columnCount; k++) {
				al.add(meta.getColumnName(k));
			}
			/* 循环检索满足条件的所有数据 */
			int v = 0;
			// v counts rows from 1; a query with no rows still yields each column name mapped to
			// an empty map.
			while (rs.next()) {
				v++;
				for (int j = 0; j < columnCount; j++) {
					m1[j].put(new Integer(v),
							meta.getType(j).nullSafeGet(rs, j + 1));
				}
			}
			for (int j = 0; j < columnCount; j++) {
				m.put(al.get(j), m1[j]);
			}
		} catch (Exception ex) {
			logger.debug("【TTUtil】catch Exception");
			ex.printStackTrace();
			m = null;
		} finally {
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != pstmt) {
					pstmt.close();
				}
				if (null != dbbean) {
					dbbean.clean();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (null != dbbean) {
					dbbean.clean();
				}
			}
		}
		return m;
	}

	/**
	 * 迁移数据
	 * 
	 * @param ibsysid
	 *            主表流水集合
	 * @param cnt
	 *            0：正常迁移，1：异常数据迁移
	 */
	private int moveData(List ibsysid, int cnt) throws SQLException,
			TTException {

		// Moves the rows with the given keys from the main table into its history table when cnt
		// is 0 and its error table otherwise, child tables first, in one transaction on the source
		// data source.
		DBBean dbbean = null;
		PreparedStatement pstmtInsertMain = null, pstmtDeleteMain = null, pstmtDeleteMain_H = null;
		PreparedStatement pstmtSrc1 = null, pstmtSrc2 = null, pstmtSrc3 = null;

		try {
			dbbean = DBBeanFactory.getDBBeanThroghJndi(ttvo.getUrl_src(),
					ttvo.getDsn_src(), null, null);
			dbbean.setAutoCommit(false);
			// 主表名
			String tableName = ttvo.getMainTable();

			// s1 is the INSERT ... SELECT from getSql that copies one key's rows into the target
			// table; s3 first deletes that key from the target, so rows copied by an earlier run
			// are replaced instead of duplicated.
			String s1 = getSql(tableName, cnt);
			String s2 = " DELETE FROM " + tableName + " WHERE "
					+ this.ttvo.getIBSYSID() + " = ? ";
			String s3 = null;
			if (0 == cnt) {
				s3 = " DELETE FROM " + this.getHistoryTable(tableName)
						+ " WHERE " + this.ttvo.getIBSYSID() + " = ? ";
			} else {
				s3 = " DELETE FROM " + this.getErrTable(tableName) + " WHERE "
						+ this.ttvo.getIBSYSID() + " = ? ";
			}

			pstmtInsertMain = dbbean.getPreparedStatement(s1);
			pstmtDeleteMain = dbbean.getPreparedStatement(s2);
			pstmtDeleteMain_H = dbbean.getPreparedStatement(s3);
			String ibsysidt = null;
			// Each key is queued on all three statements; the batches run as delete from target,
			// copy, then delete from main, so the copy reads the rows before they are removed.
			for (int i = 0; i < ibsysid.size(); i++) {
				ibsysidt = ((String) ibsysid.get(i));
				pstmtDeleteMain_H.setString(1, ibsysidt);
				pstmtDeleteMain_H.addBatch();

				pstmtInsertMain.setString(1, ibsysidt);
				pstmtInsertMain.addBatch();

				pstmtDeleteMain.setString(1, ibsysidt);
				pstmtDeleteMain.addBatch();
			}
			// Child tables are copied and their batches executed on the same connection before the
			// main table's batches, all inside the one transaction committed below.
			moveSubTable(dbbean, pstmtSrc1, pstmtSrc2, pstmtSrc3, ibsysid, cnt);
			pstmtDeleteMain_H.executeBatch();
			pstmtInsertMain.executeBatch();
			pstmtDeleteMain.executeBatch();
			dbbean.commit();
			dbbean.setAutoCommit(true);

		} catch (Exception ex) {
			// Rolls back everything, child tables included, and rethrows the error. The method
			// returns 1 on success.
			dbbean.rollback();
			ex.printStackTrace();
			if (ex instanceof SQLException) {
				throw (SQLException) ex;
			}
			if (ex instanceof TTException) {
				throw (TTException) ex;
			}
			throw new SQLException(ex.getMessage(), ex);
		} finally {
			try {
				if (null != pstmtSrc1) {
					pstmtSrc1.close();
				}
				pstmtSrc1 = null;
				if (null != pstmtSrc2) {
					pstmtSrc2.close();
				}
				pstmtSrc2 = null;
				if (null != pstmtSrc3) {
					pstmtSrc3.close();
				}
				pstmtSrc3 = null;
				if (null != pstmtDeleteMain_H) {
					pstmtDeleteMain_H.close();
				}
				pstmtDeleteMain_H = null;
				if (null != pstmtInsertMain) {
					pstmtInsertMain.close();
				}
				pstmtInsertMain = null;
				if (null != pstmtDeleteMain) {
					pstmtDeleteMain.close();
				}
				pstmtDeleteMain = null;
				if (null != dbbean) {
					dbbean.clean();
				}
				dbbean = null;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (null != dbbean) {
					dbbean.clean();
				}
			}
		}
		return 1;
	}

	/**
	 * 迁移子表数据
	 * 
	 * @param ibsysid
	 * @param cnt
	 * @throws Exception
	 */
	private void moveSubTable(DBBean dbbean, PreparedStatement pstmtSrc1,
			PreparedStatement pstmtSrc2, PreparedStatement pstmtSrc3,
			List ibsysid, int cnt) throws Exception {
		// For each child table in ttvo, prepares the same three statements as moveData against
		// that table and its history or error counterpart, chosen by cnt, and runs them for every
		// key. The statements prepared for one table are closed when the next iteration starts. An
		// empty child list does nothing.
		List<String> l = this.ttvo.getSubTable();
		int count = l.size();
		String tableName = null;
		String s1 = null;
		String s2 = null;
		// 循环迁移子表
		for (int i = 0; i < count; i++) {
			// 子表名称
			tableName = l.get(i);
			s1 = getSql(tableName, cnt);
			s2 = " DELETE FROM " + tableName + " WHERE "
					+ this.ttvo.getIBSYSID() + " = ? ";
			String s3 = null;
			if (0 == cnt) {
				s3 = " DELETE FROM " + this.getHistoryTable(tableName)
						+ " WHERE " + this.ttvo.getIBSYSID() + " = ? ";
			} else {
				s3 = " DELETE FROM " + this.getErrTable(tableName) + " WHERE "
						+ this.ttvo.getIBSYSID() + " = ? ";
			}
			if (null != pstmtSrc1) {
				pstmtSrc1.close();
			}
			if (null != pstmtSrc2) {
				pstmtSrc2.close();
			}
			if (null != pstmtSrc3) {
				pstmtSrc3.close();
			}
			pstmtSrc1 = dbbean.getPreparedStatement(s1);
			pstmtSrc2 = dbbean.getPreparedStatement(s2);
			pstmtSrc3 = dbbean.getPreparedStatement(s3);
			for (int j = 0; j < ibsysid.size(); j++) {
				pstmtSrc3.setString(1, (String) ibsysid.get(j));
				pstmtSrc3.addBatch();
				pstmtSrc1.setString(1, (String) ibsysid.get(j));
				pstmtSrc1.addBatch();
				pstmtSrc2.setString(1, (String) ibsysid.get(j));
				pstmtSrc2.addBatch();
			}
			// Same order as for the main table: clear the target, copy, then delete from the child
			// table.
			pstmtSrc3.executeBatch();
			pstmtSrc1.executeBatch();
			pstmtSrc2.executeBatch();
		}
	}

	/**
	 * Copies rows with the given keys from srcTable in the src database into desTable in the dest
	 * database, deletes them from the source, and then does the same for each child table under
	 * the same table name. Both data-source settings are written into ttvo. Returns 0 on success.
	 */
	public int moveDiffDBData(String srcTable, String desTable, List ibsysid,
			String src, String dest) throws Exception {
		DBBean dbbeanSrc = null, dbbeanDes = null;
		PreparedStatement pstmtSrc = null, pstmtSrc2 = null, pstmtDes = null, pstmtDes2 = null;
		PreparedStatement pstmtSub1 = null, pstmtSub2 = null, pstmtSub3 = null, pstmtSub4 = null;
		ResultSet rs = null;

		logger.debug("【TTUtil】srcdb:" + src);
		logger.debug("【TTUtil】destdb:" + dest);

		ConfigManager configmgr = ConfigManager.getInstance();

		// 获取TT数据库连接池URL
		String url = configmgr.getParamValue(src, "DEFAULT_PROVIEDE_URL");
		if (!isValid(url)) {
			throw new TTException("缺少数据库" + src + "的T3数据源URL配置，请修正后再试！",
					-4);
		}
		ttvo.setUrl_src(url);

		// 获取TT数据库连接池DSN
		String dsn = configmgr.getParamValue(src, "DEFAULT_DS_NAME");
		if (!isValid(dsn)) {
			throw new TTException("缺少数据库" + src + "的T3数据源名配置，请修正后再试！",
					-5);
		}
		ttvo.setDsn_src(dsn);

		// 获取TT数据库连接池URL
		url = configmgr.getParamValue(dest, "DEFAULT_PROVIEDE_URL");
		if (!isValid(url)) {
			throw new TTException("缺少数据库" + dest + "的T3数据源URL配置，请修正后再试！",
					-4);
		}
		ttvo.setUrl_des(url);

		// 获取TT数据库连接池DSN
		dsn = configmgr.getParamValue(dest, "DEFAULT_DS_NAME");
		if (!isValid(dsn)) {
			throw new TTException("缺少数据库" + dest + "的T3数据源名配置，请修正后再试！",
					-5);
		}
		ttvo.setDsn_des(dsn);

		try {
			logger.debug("===================START===========================");
			logger.debug("TIME :"
					+ TimeProcessor.getCurrentTime("yyyyMMddHHmmssSSS"));
			dbbeanSrc = DBBeanFactory.getDBBeanThroghJndi(ttvo.getUrl_src(),
					ttvo.getDsn_src(), null, null);
			dbbeanDes = DBBeanFactory.getDBBeanThroghJndi(ttvo.getUrl_des(),
					ttvo.getDsn_des(), null, null);

			// Each connection runs its own transaction covering both the main table and every
			// child table.
			dbbeanSrc.setAutoCommit(false);
			dbbeanDes.setAutoCommit(false);

			String str = "SELECT * FROM " + srcTable + " WHERE ROWNUM < 1";
			// ROWNUM < 1 matches no rows, so the query supplies only column names and types for
			// building the column lists.
			rs = dbbeanSrc.executeQuery("SELECT * FROM " + srcTable + " WHERE ROWNUM < 1", false);
			T meta = new T();
			meta.CreateTypes(rs);

			int columnCount = meta.getColumnCount();

			// Builds "SELECT c0 , c1 ... FROM src WHERE key = ?" and "INSERT INTO dest ( c0 , c1
			// ... ) VALUES( ? , ? ... )" in the same column order, so select column k binds to
			// insert parameter k. Example: three columns give three placeholders. Column 0 starts
			// both lists, so the table needs at least one column.
			StringBuffer selectSrc = new StringBuffer("SELECT  "
					+ meta.getColumnName(0));
			StringBuffer InsertDes1 = new StringBuffer("INSERT INTO   "
					+ desTable + " ( " + meta.getColumnName(0));
			StringBuffer InsertDes2 = new StringBuffer(" VALUES( ? ");
			StringBuffer tempsel = new StringBuffer();
			StringBuffer tempins1 = new StringBuffer();
			StringBuffer tempins2 = new StringBuffer();
			for (int i = 1; i < columnCount; i++) {
				tempsel.append(" , " + meta.getColumnName(i));

				tempins1.append(" , " + meta.getColumnName(i));
				tempins2.append(", ? ");
			}
			selectSrc.append(tempsel).append(
					" FROM " + srcTable + " WHERE " + this.ttvo.getIBSYSID()
							+ " = ? ");
			InsertDes1.append(tempins1).append(" ) ").append(InsertDes2)
					.append(tempins2).append(" ) ");

			pstmtSrc = dbbeanSrc.getPreparedStatement(selectSrc.toString());
			pstmtDes = dbbeanDes.getPreparedStatement(InsertDes1.toString());

			pstmtSrc2 = dbbeanSrc.getPreparedStatement("DELETE  FROM "
					+ srcTable + " WHERE " + this.ttvo.getIBSYSID() + " = ? ");
			pstmtDes2 = dbbeanDes.getPreparedStatement("DELETE  FROM "
					+ desTable + " WHERE " + this.ttvo.getIBSYSID() + " = ? ");
			boolean flag = false;
			Type type = null;
			String ibsysidt = null;
			// For each key, the source rows are read now and queued as inserts, each value read
			// and rebound through its column's Type; the delete from dest and the delete from src
			// for that key are queued for later.
			for (int io = 0; io < ibsysid.size(); io++) {
				ibsysidt = (String) ibsysid.get(io);
				pstmtSrc.setString(1, ibsysidt);
				// 执行Query,并返回数据集合
				rs = pstmtSrc.executeQuery();
				while (rs.next()) {
					flag = true;
					for (int oi = 0; oi < columnCount; oi++) {
						type = meta.getType(oi);
						type.nullSafeSet(pstmtDes,
								type.nullSafeGet(rs, oi + 1), oi + 1);
					}
					pstmtDes.addBatch();
				}
				pstmtDes2.setString(1, ibsysidt);
				pstmtDes2.addBatch();
				pstmtSrc2.setString(1, ibsysidt);
				pstmtSrc2.addBatch();
			}
			// Child tables are copied between the same two connections before the main table's
			// batches run.
			moveSubTable(dbbeanSrc, dbbeanDes, pstmtSub1, pstmtSub2, pstmtSub3,
					pstmtSub4, ibsysid);
			// flag is true when any key found at least one source row; then the batches run as
			// delete from dest, insert into dest, delete from src. With no row found, all three
			// are cleared and the main tables are left unchanged.
			if (flag) {
				pstmtDes2.executeBatch();
				pstmtDes.executeBatch();
				pstmtSrc2.executeBatch();

			} else {
				pstmtDes2.clearBatch();
				pstmtDes.clearBatch();
				pstmtSrc2.clearBatch();
			}

			// The source is committed first, then the destination.
			dbbeanSrc.commit();
			dbbeanDes.commit();
			dbbeanSrc.setAutoCommit(true);
			dbbeanDes.setAutoCommit(true);
			logger.debug("TIME :"
					+ TimeProcessor.getCurrentTime("yyyyMMddHHmmssSSS"));
			logger.debug("===================END===========================");
		} catch (Exception ex) {
			logger.debug("===================ERR==========================");
			ex.printStackTrace();
			try {
				dbbeanSrc.rollback();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dbbeanDes.rollback();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (null != rs) {
					rs.close();
				}
				rs = null;
				if (null != pstmtSub1) {
					pstmtSub1.close();
				}
				if (null != pstmtSub2) {
					pstmtSub2.close();
				}
				if (null != pstmtSub3) {
					pstmtSub3.close();
				}
				if (null != pstmtSrc) {
					pstmtSrc.close();
				}
				pstmtSrc = null;
				if (null != pstmtSrc2) {
					pstmtSrc2.close();
				}
				pstmtSrc2 = null;
				if (null != pstmtDes) {
					pstmtDes.close();
				}
				pstmtDes = null;
				if (null != pstmtDes2) {
					pstmtDes2.close();
				}
				pstmtDes2 = null;
				if (null != dbbeanSrc) {
					dbbeanSrc.clean();
				}
				dbbeanSrc = null;
				if (null != dbbeanDes) {
					dbbeanDes.clean();
				}
				dbbeanDes = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (null != dbbeanSrc) {
					dbbeanSrc.clean();
				}
				dbbeanSrc = null;
				if (null != dbbeanDes) {
					dbbeanDes.clean();
				}
				dbbeanDes = null;
			}
		}
		return 0;
	}

	/**
	 * For each child table, copies rows with the given keys from the source connection into a
	 * table of the same name on the destination, then deletes them from the source, with the same
	 * statement shapes and flag rule as moveDiffDBData but running the batches per table right
	 * away. Each child table must exist under that name in both databases.
	 */
	private void moveSubTable(DBBean dbbeanSrc, DBBean dbbeanDes,
			PreparedStatement pstmtSrc, PreparedStatement pstmtSrc2,
			PreparedStatement pstmtDes, PreparedStatement pstmtDes2,
			List ibsysid) throws Exception {
		ResultSet rs1 = null, rs2 = null;

		List<String> l = this.ttvo.getSubTable();
		int count = l.size();
		String tableName = null;

		logger.debug("==================START-SUB============================");
		logger.debug("TIME :"
				+ TimeProcessor.getCurrentTime("yyyyMMddHHmmssSSS"));
		// 循环迁移子表
		for (int i = 0; i < count; i++) {
			// 子表名称
			tableName = l.get(i);
			// Zero-row query used only for metadata; this result set and the last per-key result
			// set are closed at the end of the iteration.
			rs1 = dbbeanSrc.executeQuery("SELECT * FROM " + tableName + " WHERE ROWNUM < 1", false);
			T meta = new T();
			meta.CreateTypes(rs1);

			int columnCount = meta.getColumnCount();

			StringBuffer selectSrc = new StringBuffer("SELECT  "
					+ meta.getColumnName(0));
			StringBuffer InsertDes1 = new StringBuffer("INSERT INTO   "
					+ tableName + " ( " + meta.getColumnName(0));
			StringBuffer InsertDes2 = new StringBuffer(" VALUES( ? ");
			StringBuffer tempsel = new StringBuffer();
			StringBuffer tempins1 = new StringBuffer();
			StringBuffer tempins2 = new StringBuffer();
			for (int ii = 1; ii < columnCount; ii++) {
				tempsel.append(" , " + meta.getColumnName(ii));

				tempins1.append(" , " + meta.getColumnName(ii));
				tempins2.append(", ? ");
			}
			selectSrc.append(tempsel).append(
					" FROM " + tableName + " WHERE "
							+ this.ttvo.getIBSYSID() + " = ? ");
			InsertDes1.append(tempins1).append(" ) ").append(InsertDes2)
					.append(tempins2).append(" ) ");

			pstmtSrc = dbbeanSrc.getPreparedStatement(selectSrc.toString());
			pstmtDes = dbbeanDes.getPreparedStatement(InsertDes1.toString());

			pstmtSrc2 = dbbeanSrc.getPreparedStatement("DELETE  FROM "
					+ tableName + " WHERE " + this.ttvo.getIBSYSID() + " = ? ");
			pstmtDes2 = dbbeanDes.getPreparedStatement("DELETE  FROM "
					+ tableName + " WHERE " + this.ttvo.getIBSYSID() + " = ? ");
			boolean flag = false;
			Type type = null;
			String ibsysidt = null;
			for (int io = 0; io < ibsysid.size(); io++) {
				ibsysidt = (String) ibsysid.get(io);
				pstmtSrc.setString(1, ibsysidt);
				// 执行Query,并返回数据集合
				rs2 = pstmtSrc.executeQuery();
				while (rs2.next()) {
					flag = true;
					for (int oi = 0; oi < columnCount; oi++) {
						type = meta.getType(oi);
						type.nullSafeSet(pstmtDes,
								type.nullSafeGet(rs2, oi + 1), oi + 1);
					}
					pstmtDes.addBatch();
				}
				pstmtDes2.setString(1, ibsysidt);
				pstmtDes2.addBatch();
				pstmtSrc2.setString(1, ibsysidt);
				pstmtSrc2.addBatch();
			}
			// flag is per table: a child table with no matching rows has its three batches cleared
			// instead of run, without affecting other tables.
			if (flag) {
				pstmtDes2.executeBatch();
				pstmtDes.executeBatch();
				pstmtSrc2.executeBatch();

			} else {
				pstmtDes2.clearBatch();
				pstmtDes.clearBatch();
				pstmtSrc2.clearBatch();
			}

			if (null != rs1) {
				rs1.close();
			}
			if (null != rs2) {
				rs2.close();
			}

			logger.debug("TIME :"
					+ TimeProcessor.getCurrentTime("yyyyMMddHHmmssSSS"));
			logger.debug("==================END-SUB============================");
		}
	}

	/**
	 *获取当前主表名
	 */
	public String getMainTable() {
		return ttvo.getMainTable();
	}

	/**
	 *设置当前主表名
	 */
	public void setMainTable(String mainTable) throws TTException {
		ttvo.setMainTable(mainTable);
	}

	/**
	 * 获取数据行数
	 * 
	 * @param map
	 *            数据
	 * @return 数据行数
	 */
	public int getRowNum(Map map) {
		return TTFunc.getRowSize(map, this.ttvo);
	}

	/**
	 * 输出数据
	 * 
	 * @para data 数据
	 */

	public void toString(Map data) {
		TTFunc.toString(data, this.ttvo);
	}

	/**
	 * 获取主表主键
	 * 
	 * @param data
	 *            数据集合
	 * @return 主表主键
	 */
	public List getIbsysID(Map data) {

		return TTFunc.getData(data, this.ttvo.getIBSYSID());
	}

	/**
	 * 根据字段名检索相应行的该字段数据
	 * 
	 * @param data
	 *            数据集合
	 * @param columnName
	 *            数据字段名
	 */
	public List getData(Map data, String columnName) {
		return TTFunc.getData(data, columnName);
	}

	/**
	 * 设置列的值
	 * 
	 * @para data 数据
	 * @para columName 需要更新的列
	 * @para value 更新值
	 */
	public boolean setAllData(Map map, String columName, String value) {
		return TTFunc.setAllData(map, columName, value, this.ttvo);
	}

	/**
	 * 根据行号获取数据
	 * 
	 * @param data
	 *            数据集合
	 * @param index
	 *            行号，第一行：1，其他行一次类推
	 * @return 行数据集合
	 */
	public Map getData(Map map, int index) {
		return TTFunc.getData(map, index);
	}

	/**
	 * 根据行号获取数据
	 * 
	 * @param data
	 *            数据集合
	 * @param index
	 *            行号，第一行：1，其他行一次类推
	 * @return 行数据集合
	 */
	public Map getDataFormat(Map map, int index) {
		return TTFunc.getDataFormat(map, index);
	}

	/**
	 * 根据某字段及字段值获取行数据
	 * 
	 * @param map
	 * @param columnName
	 *            字段名
	 * @param value
	 *            字段值
	 * @return 行数据
	 */
	public Map getData(Map map, String columnName, String value) {
		return TTFunc.getData(map, columnName, value);
	}

	/**
	 * 获取列所有相同的数据集合
	 * 
	 * @para map 数据
	 * @para columName 字段名
	 * @para value 字段值
	 */
	public List getDatas(Map map, String columnName, String value) {
		return TTFunc.getDatas(map, columnName, value);
	}

	/**
	 * 获取数据集合
	 * 
	 * @para map 数据
	 * @para columName 字段名
	 * @para value 字段值
	 * @para tagetColumnName 目标字段名
	 */
	public List getDatas(Map map, String columnName, String value,
			String tagetColumnName) {
		// Returns null when TTFunc returns null; otherwise each matching row, cast to Map,
		// contributes its tagetColumnName value in list order, or null when the row lacks that
		// column.
		List data = new ArrayList();

		List temp = TTFunc.getDatas(map, columnName, value);
		if (null == temp) {
			return null;
		} else {
			int size = temp.size();
			Map m = null;
			for (int i = 0; i < size; i++) {
				m = (Map) temp.get(i);
				data.add(m.get(tagetColumnName));
			}
		}
		return data;
	}

	/**
	 * 获取数据
	 * 
	 * @para map 数据
	 * @para columName 字段名
	 * @para value 字段值
	 * @para tagetColumnName 目标字段名
	 */
	public String getData(Map map, String columnName, String value,
			String tagetColumnName) {
		// Returns null both when no row matches and when the matching row has no such column; the
		// value is cast to String, so a value of another type throws ClassCastException.
		String data = null;
		Map temp = TTFunc.getData(map, columnName, value);
		if (null == temp) {
			return null;
		} else {
			data = (String) temp.get(tagetColumnName);
		}
		return data;
	}

	/**
	 * 根据字段值获取目标字段数据
	 * 
	 * @para map 数据
	 * @para columName 字段名
	 * @para value 字段值
	 * @para tagetColumn 目标字段名
	 * @para tagetColumn1 目标字段名
	 * @para tagetColumn2 目标字段名
	 */
	public List getDatas4Index(Map map, String columnName, String value,
			String tagetColumn, String tagetColumn1, String tagetColumn2) {
		return TTFunc.getDatas4Index(map, columnName, value, tagetColumn,
				tagetColumn1, tagetColumn2);
	}

	/**
	 * 添加异常状态
	 * 
	 * @param state
	 * @return
	 */
	public boolean addErrState(String state) throws TTException {
		return this.ttvo.addEState(state);
	}

	/**
	 * 删除异常状态
	 * 
	 * @param state
	 * @return
	 */
	public boolean removeErrState(String state) throws TTException {
		return this.ttvo.removeEState(state);
	}

	/**
	 * 添加历史正常状态
	 * 
	 * @param state
	 * @return
	 */
	public boolean addHistoryState(String state) throws TTException {
		return this.ttvo.addHState(state);
	}

	/**
	 * 删除正常状态
	 * 
	 * @param state
	 * @return
	 */
	public boolean removeHistoryState(String state) throws TTException {
		return this.ttvo.removeHState(state);
	}

	/**
	 * 获取异常状态
	 * 
	 * @return
	 */
	public List<String> getErrState() {
		return this.ttvo.getEState();
	}

	/**
	 * 获取正常状态
	 * 
	 * @return
	 */
	public List<String> getHistoryState() {
		return this.ttvo.getHState();
	}

	/**
	 * Maps tag values to a state; dataProcess acts on "H" and "E", and treats any other state like
	 * "H".
	 */
	public Map<String, String> getState() {
		return this.ttvo.getState();
	}

	/**
	 * 获取正常数据历史表
	 * 
	 * @return
	 */
	public Map<String, String> getHistoryTable() {
		return this.ttvo.getHistoryTable();
	}

	/**
	 * 获取主表对应的历史表
	 * 
	 * @param tablename
	 * @return
	 */
	public String getHistoryTable(String tablename) throws TTException {
		return this.ttvo.getHistoryTable(tablename);
	}

	/**
	 * 添加正常数据历史表记录
	 */
	public void addHistoryTable(String tableName, String eTableName)
			throws TTException {
		this.ttvo.addHistoryTable(tableName, eTableName);
	}

	/**
	 * 获取异常数据历史表
	 * 
	 * @return
	 */
	public Map<String, String> getErrTable() {
		return this.ttvo.getErrTable();
	}

	/**
	 * 获取主表对应的异常数据历史表
	 * 
	 * @param tableName
	 * @return
	 */
	public String getErrTable(String tableName) throws TTException {
		return this.ttvo.getErrTable(tableName);
	}

	/**
	 * 添加异常数据历史表
	 */
	public void addErrTable(String tableName, String hTableName)
			throws TTException {
		this.ttvo.addErrTable(tableName, hTableName);
	}

	/**
	 * 生成将表数据转入历史表或异常表的SQL
	 * 
	 * @param tableName
	 * @param cnt
	 *            0：转入历史表，其他：转入异常表
	 * @return 生成的SQL，出错时可能为null
	 */
	public String getSql(String tableName, int cnt) {

		// Builds "INSERT INTO target ( cols ) SELECT cols FROM tableName WHERE key = ?", with
		// target from getHistoryTable when cnt is 0 and getErrTable otherwise. Column names come
		// from a CONSTRUCTURE_OF_TABLE_FOR_TT statement configured for the upper-cased table name,
		// or from a zero-row SELECT * when none is configured. Opens and releases its own
		// connection on the source data source.
		String sql = null;
		DBBean dbbean = null;
		ResultSet rs = null;
		String sql_temp = null;
		boolean tag = false;
		try {
			// 获取连接
			dbbean = DBBeanFactory.getDBBeanThroghJndi(ttvo.getUrl_src(),
					ttvo.getDsn_src(), null, null);

			sql_temp = SqlManager.getSqlStmtDirect(tableName.toUpperCase(),
					"CONSTRUCTURE_OF_TABLE_FOR_TT");
			if (isValid(sql_temp)) {
				tag = true;
			} else {
				sql_temp = "SELECT * FROM " + tableName + " WHERE ROWNUM < 1";
				tag = false;
			}
			rs = dbbean.executeQuery(sql_temp, false);

			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();

			StringBuffer sbInsert1 = new StringBuffer("INSERT INTO   ");
			StringBuffer sbSelect = new StringBuffer(" SELECT  ");
			sbSelect.append(rsmd.getColumnName(1));
			if (0 == cnt) {
				sbInsert1.append(this.getHistoryTable(tableName));
			} else {
				sbInsert1.append(this.getErrTable(tableName));
			}
			sbInsert1.append(" ( ");
			sbInsert1.append(rsmd.getColumnName(1));
			// Metadata columns start at index 1; the INSERT and SELECT lists get the same order,
			// so target and source columns line up by position.
			for (int i = 2; i <= columnCount; i++) {
				sbInsert1.append(" , ").append(rsmd.getColumnName(i));
				sbSelect.append(" , ").append(rsmd.getColumnName(i));
			}
			// With a configured statement, the SELECT list becomes everything in that statement
			// before its first "FROM", matched case-insensitively; its own FROM clause is dropped.
			// Example: "SELECT A, B FROM X" yields "SELECT A, B " followed by " FROM tableName
			// WHERE key = ?".
			if (tag) {
				sbSelect.delete(0, sbSelect.length());
				sbSelect.append(sql_temp.substring(0, sql_temp.toUpperCase().indexOf(
						"FROM")));
			}
			// sql is assigned only here, in one step, so any earlier exception makes the method
			// return null.
			sql = sbInsert1
					.append(" ) ")
					.append(sbSelect)
					.append(" FROM ")
					.append(tableName)
					.append(" WHERE ")
					.append(this.ttvo.getIBSYSID())
					.append(" = ? ").toString();
		} catch (Exception ex) {
			// 出错时返回当前已生成的SQL
		} finally {
			try {
				if (null != rs) {
					rs.close();
				}
				if (null != dbbean) {
					dbbean.clean();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (null != dbbean) {
					dbbean.clean();
				}
			}
		}
		return sql;

	}

	/**
	 * 获取当前正常数据子表
	 * 
	 * @return
	 */
	public List<String> getSubTable() {
		return this.ttvo.getSubTable();
	}

	/**
	 * 设置主表对应子表
	 */
	public void setSubTable(List<String> subTable) throws TTException {
		this.ttvo.setSubTable(subTable);
	}

	/**
	 * 添加子表
	 */
	public void addSubTable(String tableName) {
		this.ttvo.addSubTable(tableName);
	}

	/**
	 * 删除子表
	 */
	public void removeSubTable(String tableName) {
		this.ttvo.removeSubTable(tableName);
	}

	/**
	 * 删除所有子表
	 */
	public void removeAllSubTable() {
		this.ttvo.removeAllSubTable();
	}

	/**
	 * 执行更新语句
	 * 
	 * @param identifier
	 *            任务执行标示字符串
	 * @param dbConf
	 *            数据库配置标识,参数可缺省
	 * @param updateSQL
	 *            更新sql语句
	 */
	public int UpdateDataState(String identifier, String dbConf, String updateSQL)
			throws TTException {

		// Runs updateSQL as one statement on the source data source, switched by dbConf the same
		// way as UpdateData; identifier is not read.
		DBBean dbbean = null;
		PreparedStatement pstmt = null;

		ConfigManager configmgr = ConfigManager.getInstance();
		// 切换数据源
		if (isValid(dbConf)) {
			// 获取TT数据库连接池URL
			String url = configmgr.getParamValue(dbConf, "DEFAULT_PROVIEDE_URL");
			if (!isValid(url)) {
				throw new TTException("缺少数据库" + dbConf
						+ "的T3数据源URL配置，请修正后再试！", -4);
			}
			ttvo.setUrl_src(url);

			// 获取TT数据库连接池DSN
			String dsn = configmgr.getParamValue(dbConf, "DEFAULT_DS_NAME");
			if (!isValid(dsn)) {
				throw new TTException("缺少数据库" + dbConf
						+ "的T3数据源名配置，请修正后再试！", -5);
			}
			ttvo.setDsn_src(dsn);
		}

		// 判断数据库索是否可用
		if (!isValid(ttvo.getUrl_src())) {
			throw new TTException("缺少数据库T3数据源名配置，请修正后再试！", -6);
		}

		try {
			dbbean = DBBeanFactory.getDBBeanThroghJndi(ttvo.getUrl_src(),
					ttvo.getDsn_src(), null, null);
			dbbean.setAutoCommit(false);
			// The statement runs as given with no parameters bound. Errors roll back and are
			// rethrown, and the method returns 0 on success.
			pstmt = dbbean.getPreparedStatement(updateSQL);
			pstmt.executeUpdate();
			dbbean.commit();
			dbbean.setAutoCommit(true);

		} catch (Exception ex) {
			logger.debug("【TTUtil】catch Exception");
			ex.printStackTrace();
			try {
				if (null != dbbean) {
					dbbean.rollback();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			throw new TTException("执行更新语句失败：" + ex.getMessage(), -10);
		} finally {
			try {
				if (null != pstmt) {
					pstmt.close();
				}
				if (null != dbbean) {
					dbbean.clean();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (null != dbbean) {
					dbbean.clean();
				}
			}
		}
		return 0;
	}

}
