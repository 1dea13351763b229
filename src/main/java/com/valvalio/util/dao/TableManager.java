/*
 * Builds Oracle-style INSERT, SELECT, UPDATE and DELETE text with ":COLUMN" bind placeholders from
 * a table's column and primary-key metadata, and caches both the metadata and the generated SQL.
 * Metadata lives in columns, keyed by "url&user&table". reloading() fills a fresh map from worker
 * threads, swaps it in and drops the SQL cache, while getColPari loads any missing table on first
 * use. Each public get*Sql call validates its input, builds a cache key with getAutoSqlKey and, on
 * a miss, runs the matching generate*Sql. Those methods turn condition strings into a WHERE tree
 * by stripping a numeric prefix and an operator suffix.
 */
package com.valvalio.util.dao;

import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseSingle;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.GreaterThan;
import net.sf.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.util.deparser.ExpressionDeParser;
import net.sf.jsqlparser.util.deparser.UpdateDeParser;

import org.apache.log4j.Logger;

public class TableManager extends Reloadable {

	/**
	 * Pseudo-column appended to every loaded column map; it is left out of INSERT columns, bind
	 * lists, "*" expansion and default UPDATE sets, but SELECT and ORDER BY may use it.
	 */
	public final static String ROWID = "ROWID";
	/**
	 * Accepted as a condition name although it is not in the column map; a bare ROWNUM condition
	 * defaults to "<=" instead of "=".
	 */
	public final static String ROWNUM = "ROWNUM";
	/**
	 * Requesting this column makes the select list the single item "COUNT(1) ROWCOUNT__", dropping
	 * every other requested column.
	 */
	public final static String ROWCOUNT = "ROWCOUNT__";
	private static final Logger logger = UIPLogger.getLogger(TableManager.class);
	/**
	 * Maps an operator suffix to (expression class, put the bind on the left, negate, group tag).
	 * "<" is GreaterThan with the sides swapped, so "AGE<" becomes :X > AGE. Entries with the same
	 * column and tag are merged in generateWhere.
	 */
	private final static Map<String, BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>> binaryMap = new HashMap<String, BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>>();

	static {
		binaryMap.put("=", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(EqualsTo.class,
				false, false, "="));
		binaryMap.put(">", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(
				GreaterThan.class, false, false, ">"));
		binaryMap.put("<", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(
				GreaterThan.class, true, false, "<"));
		binaryMap.put(">=", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(
				GreaterThanEquals.class, false, false, ">="));
		binaryMap.put("<=", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(
				GreaterThanEquals.class, true, false, "<="));
		binaryMap.put("!", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(EqualsTo.class,
				false, true, "!"));
		// "<>" and "!=" share the tag "!" with "!", so any of the three on one column fall into
		// one group and can become a single NOT IN.
		binaryMap.put("<>", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(
				EqualsTo.class, false, true, "!"));
		binaryMap.put("!=", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(
				EqualsTo.class, false, true, "!"));
		binaryMap.put("!>", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(
				GreaterThan.class, false, true, "!>"));
		binaryMap.put("!<", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(
				GreaterThan.class, true, true, "!<"));
		binaryMap.put("!>=", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(
				GreaterThanEquals.class, false, true, "!>="));
		binaryMap.put("!<=", new BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>(
				GreaterThanEquals.class, true, true, "!<="));
	}

	private static TableManager single = new TableManager();

	public synchronized static TableManager getInstance() {
		return single;
	}

	/**
	 * Key "url&user&table" maps to a pair: value1 holds the primary-key columns in KEY_SEQ order,
	 * value2 every column in select order plus ROWID. The field is replaced whole on reload, and
	 * getColPari locks on the map object it read.
	 */
	private HashMap<String, BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>>> columns = new HashMap<String, BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>>>();
	/**
	 * Cache key maps to a holder whose value is set once, when generation succeeds; reloading
	 * replaces the whole map.
	 */
	private Map<String, BaseSingle<String>> sqlMap = new ConcurrentHashMap<String, BaseSingle<String>>();
	/**
	 * Upper bound on worker threads used by reloading().
	 */
	private int ThreadCount = 10;

	private TableManager() {

	}

	protected boolean reloading() {
		boolean succ = true;
		logger.info("[TableManager] load table from db---Start---");
		List<String> list = getAllTable();

		List<Thread> tl = new ArrayList<Thread>();
		int subCount = (int) Math.ceil(((float) list.size() / (float) ThreadCount));
		HashMap<String, BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>>> columns1 = new HashMap<String, BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>>>();
		final Object lock = new Object();
		for (int i = 0; i < list.size(); i++) {
			// Chunk size is recomputed as remaining tables over remaining thread slots, which
			// spreads the load evenly. With 25 tables and 10 threads this gives 3,3,3,3,3 and then
			// 2,2,2,2,2, and the last slot always takes whatever is left.
			subCount = (int) Math.ceil((((float) list.size() - i)) / (float) (ThreadCount - tl.size()));
			final List<String> l = new ArrayList<String>();
			// This inner loop advances i itself, so it ends one past the last table taken.
			for (int j = 0; i < list.size() && j < subCount; j++, i++) {
				l.add(list.get(i));
			}
			if (l.size() > 0) {
				final int tid = tl.size();
				// Each worker opens its own DBBean and prefixes every key with its connection's
				// URL and user. The table name goes into the key exactly as configured, so
				// getColPari finds the entry only when that spelling matches its upper-cased name.
				tl.add(new Thread() {
					public void run() {
						DBBean dbBean = null;
						DatabaseMetaData dbmd = null;
						String key = null;
						BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> pair = null;
						try {
							dbBean = DBBeanFactory.getDBBeanThroghJndi();
							dbmd = dbBean.getConnection().getMetaData();
							for (String str : l) {
								key = dbmd.getURL() + "&" + dbmd.getUserName() + "&" + str;
								try {
									// A failure on one table is logged and that table is skipped;
									// the rest of the chunk still loads.
									pair = analyseDBColumn(dbBean.getConnection(), key, str);
									// columns1 is a plain HashMap written by several workers, so
									// every put goes through the shared lock.
									synchronized (lock) {
										columns1.put(key, pair);
									}
								} catch (Exception e) {
									logger.error("[TableManager] loadTable " + str + " error,"
											+ new FunctionAssist().trim(e.getMessage()));
								}
							}
						} catch (Exception e) {
							logger.error("[TableManager] loadTable error tid=" + tid + ","
									+ new FunctionAssist().trim(e.getMessage()));
						} finally {
							if (dbBean != null) {
								dbBean.clean();
							}
						}
					}
				});
				// Undoes the inner loop's extra step before the outer i++, so no table is skipped.
				i--;
			}
		}

		if (tl.size() > 0) {
			// All workers are joined before the swap below, so the new map is complete when it is
			// published.
			FilecoreCommonTools.startAllThd(tl);
			FilecoreCommonTools.joinAllThd(tl);
		}
		// Callers that already read the old map keep using it; new calls see only the freshly
		// loaded tables.
		columns = columns1;
		// Cached SQL may depend on the old metadata, so a new empty cache is installed.
		sqlMap = new ConcurrentHashMap<String, BaseSingle<String>>();
		logger.info("[TableManager] load table from db---End---loadsize=" + columns.size() + "/" + list.size());
		// Always reports success; a failed table shows only in the log and in the loaded/requested
		// count.
		return succ;
	}

	public int getSize() {
		// Counts cache entries, including holders whose SQL is still being generated or failed to
		// generate.
		return sqlMap.size();
	}

	/**
	 * Only when the AllTable parameter parses as true are tables and synonyms listed from the
	 * schema named by the connection user; a missing value parses as false. The TableList entries
	 * are then added after them.
	 */
	private List<String> getAllTable() {
		List<String> list = new ArrayList<String>();
		ConfigManager config = ConfigManager.getInstance();
		if (Boolean.parseBoolean(config.getParamValue("TableManager", "AllTable"))) {
			DBBean dbBean = null;
			Connection con = null;
			DatabaseMetaData dbmd = null;
			ResultSet rs = null;
			try {
				dbBean = DBBeanFactory.getDBBeanThroghJndi();
				con = dbBean.getConnection();
				dbmd = con.getMetaData();
				// JDBC lists schema names in upper case here, so the user name is upper-cased to
				// match.
				rs = dbmd.getTables(null, dbmd.getUserName().toUpperCase(), null, new String[] { "TABLE", "SYNONYM" });
				while (rs.next()) {
					// Column 3 of DatabaseMetaData.getTables is TABLE_NAME.
					list.add(rs.getString(3));
				}
			} catch (Exception e) {
				// On failure the schema listing is abandoned and only the configured TableList
				// names are returned.
				logger.error("[TableManager] loadTable getAllTable error", e);
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (SQLException e) {
					}
				}
				if (dbBean != null) {
					dbBean.clean();
				}
			}
		}
		String[] tables = config.getParamValues("TableManager", "TableList");
		String[] strs = null;
		Set<String> set = new LinkedHashSet<String>();
		Set<String> seterr = new LinkedHashSet<String>();
		// Each TableList value may hold several comma-separated names. Repeats within the config
		// are dropped and reported once, but they are not checked against the schema listing.
		for (String table : tables) {
			strs = table.split(",");
			for (String str : strs) {
				if (StringTools.isValid(str)) {
					if (!set.contains(str)) {
						set.add(str);
					} else {
						seterr.add(str);
					}
				}
			}
		}
		list.addAll(set);
		if (seterr.size() > 0) {
			logger.warn("[TableManager] dup TableList config:" + seterr);
			seterr.clear();
		}
		set.clear();
		return list;
	}

	/**
	 * Returns (primary-key columns, all columns) for a name given as "TABLE" or "OWNER.TABLE". The
	 * owner and table are first resolved through synonyms so that the primary-key lookup reaches
	 * the base table. It throws SQLException when the object has no columns or when a key column
	 * is not among them.
	 */
	private BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> analyseDBColumn(
			Connection con, String key, String tableName) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		DatabaseMetaData dbmd = null;
		ColumnPropties cp = null;
		String name = null;
		TreeMap<Integer, ColumnPropties> colPkTree = new TreeMap<Integer, ColumnPropties>();
		LinkedHashMap<String, ColumnPropties> colPk = new LinkedHashMap<String, ColumnPropties>();
		LinkedHashMap<String, ColumnPropties> col = new LinkedHashMap<String, ColumnPropties>();
		try {
			dbmd = con.getMetaData();

			String userName = null;
			String tableName1 = null;
			tableName = tableName.trim().toUpperCase();
			int pointIdx = tableName.indexOf('.');

			if (pointIdx >= 0) {
				userName = tableName.substring(0, pointIdx);
				tableName1 = tableName.substring(pointIdx + 1, tableName.length());
			} else {
				// With no owner given, the connection user is the owner.
				userName = dbmd.getUserName().toUpperCase();
				tableName1 = tableName;
			}
			try {
				// Follows a synonym chain through the dba_ views for up to 11 hops.
				BasePair<String, String> bp = getUserNameTableNamePair(con, userName, tableName1, 10);
				userName = bp.getValue1();
				tableName1 = bp.getValue2();
			} catch (Exception e) {
				// When the dba_ views cannot be read, the query fails with ORA-00942, and a single
				// user_synonyms lookup is tried instead. Any other error leaves owner and table
				// unchanged.
				if (e.getMessage() != null && e.getMessage().contains("ORA-00942")) {// 说明无权限,检测是否同义词
					ps = con.prepareStatement("select table_owner,table_name from user_synonyms where synonym_name=?");
					ps.setString(1, tableName1);
					rs = ps.executeQuery();
					if (rs.next()) {
						userName = rs.getString(1);
						tableName1 = rs.getString(2);
					}
					if (rs != null) {
						try {
							rs.close();
							rs = null;
						} catch (SQLException e1) {
						}
					}
					if (ps != null) {
						try {
							ps.close();
							ps = null;
						} catch (SQLException e1) {
						}
					}
				}
			}
			// "where 1=0" returns no rows but full result metadata. The name is used as given, so
			// the database resolves any synonym itself.
			ps = con.prepareStatement("select * from " + tableName + " where 1=0");
			rs = ps.executeQuery();
			rsmd = rs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				cp = new ColumnPropties();
				cp.columnName = rsmd.getColumnName(i).toUpperCase();
				cp.columnType = rsmd.getColumnType(i);
				cp.columnSize = rsmd.getColumnDisplaySize(i);
				col.put(cp.columnName, cp);
			}
			if (col.size() == 0) {
				throw new SQLException("no table found : " + key);
			} else {
				// ROWID is added only after real columns were found, so an empty result still
				// raises the error above.
				cp = new ColumnPropties();
				cp.columnName = ROWID;
				cp.columnType = java.sql.Types.VARCHAR;
				cp.columnSize = 32;
				col.put(cp.columnName, cp);
			}
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException e1) {
				}
			}
			// The resolved owner and table are needed here because primary keys are reported
			// against the base table. Column 4 is COLUMN_NAME and column 5 is KEY_SEQ.
			rs = dbmd.getPrimaryKeys(null, userName, tableName1);
			while (rs.next()) {
				name = rs.getString(4);
				if (col.containsKey(name)) {
					cp = col.get(name);
					// The TreeMap orders key columns by KEY_SEQ; for a key (B seq 1, A seq 2) the
					// result is B, then A.
					colPkTree.put(rs.getInt(5), cp);
				} else {
					throw new SQLException("unkonw error : " + key);
				}
			}
			if (colPkTree.size() > 0) {
				for (ColumnPropties cpt : colPkTree.values()) {
					colPk.put(cpt.columnName, cpt);
				}
				colPkTree.clear();
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
					ps = null;
				} catch (SQLException e) {
				}
			}
		}
		return new BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>>(colPk, col);
	}

	/**
	 * Resolves owner.synonym to its target, recursing while the target is not a table in
	 * dba_tables. level counts the hops left, and below 0 the last target is returned. No synonym
	 * row returns the input unchanged. Example: A.S1 to B.S2 to C.T gives (C, T) after two
	 * lookups.
	 */
	private BasePair<String, String> getUserNameTableNamePair(Connection con, String userName, String tableName,
			int level) throws SQLException {
		BasePair<String, String> bp = new BasePair(userName, tableName);

		if (level < 0) {
			return bp;
		}
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = con.prepareStatement("select table_owner,table_name from dba_synonyms where synonym_name=? and owner=?");
			ps.setString(1, tableName);
			ps.setString(2, userName);
			rs = ps.executeQuery();
			if (rs.next()) {
				userName = rs.getString(1);
				tableName = rs.getString(2);
			} else {
				// Not a synonym (a table, a view or an unknown name), so the input pair is the
				// answer.
				return bp;
			}
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException e1) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
					ps = null;
				} catch (SQLException e1) {
				}
			}
			ps = con.prepareStatement("select 1 from dba_tables where table_name=? and owner=?");
			ps.setString(1, tableName);
			ps.setString(2, userName);
			rs = ps.executeQuery();
			if (rs.next()) {
				bp.setValue1(userName);
				bp.setValue2(tableName);
				return bp;
			}
			level--;
			return getUserNameTableNamePair(con, userName, tableName, level);
		} finally {
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
					ps = null;
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * Double-checked per-key lazy load: the map lock guards map access and creates a placeholder, and the slow
	 * analysis runs under the placeholder's own lock so other tables are not blocked. value1 is
	 * set last and is the "loaded" flag, so an unlocked reader that sees it non-null also sees
	 * value2. If analysis throws, the placeholder stays empty and the next call retries.
	 */
	private BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> getColPari(
			Connection con, String tableName) throws SQLException {
		DatabaseMetaData dbmd = con.getMetaData();
		// Same key format as reloading(), so entries loaded at reload are found here.
		String key = dbmd.getURL() + "&" + dbmd.getUserName() + "&" + tableName;

		// A local copy keeps the lookup, the placeholder insert and the locks on one map even if a
		// reload swaps the field meanwhile.
		HashMap<String, BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>>> columns = this.columns;
		BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> pair = null;
		synchronized (columns) {
			pair = columns.get(key);
		}
		if (pair == null) {
			synchronized (columns) {
				pair = columns.get(key);
				if (pair == null) {
					pair = new BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>>(
							null, null);
					columns.put(key, pair);
				}
			}
		} else if (pair.getValue1() != null) {
			return pair;
		}

		synchronized (pair) {
			if (pair.getValue1() == null) {
				BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> pair1 = analyseDBColumn(
						con, key, tableName);
				pair.setValue2(pair1.getValue2());
				pair.setValue1(pair1.getValue1());
			}
		}
		return pair;
	}

	/**
	 * Columns and bind list both come from the table's column map. With cols null or empty, every
	 * column except ROWID is used in table order, e.g. ID, NAME gives INSERT INTO T (ID, NAME)
	 * VALUES (:ID, :NAME).
	 */
	private String generateInsertSql(Connection con, String tableName, String[] cols) throws SQLException {
		BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> pair = getColPari(con,
				tableName);
		LinkedHashMap<String, ColumnPropties> lhp = pair.getValue2();
		Insert insert = new Insert();
		ExpressionList el = new ExpressionList();
		insert.setTable(generateTable(tableName));
		insert.setColumns(generateColumns(lhp, cols, false));
		el.setExpressions(generateValueColumns(lhp, cols));
		insert.setItemsList(el);
		return insert.toString();
	}

	private String generateSelectSql(Connection con, String tableName, String[] cols, String[] condis, String[] orders,
			Boolean[] ascs) throws SQLException {
		BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> pair = getColPari(con,
				tableName);
		LinkedHashMap<String, ColumnPropties> lhp = pair.getValue2();
		Select select = new Select();
		PlainSelect body = new PlainSelect();
		body.setFromItem(generateTable(tableName));
		// rowid=true, so ROWID stays selectable. With no cols the default list is every column
		// including ROWID.
		body.setSelectItems(generateColumns(lhp, cols, true));
		body.setWhere(generateWhere(pair, condis));
		body.setOrderByElements(generateOrderBy(pair, orders, ascs));
		select.setSelectBody(body);
		return select.toString();
	}

	private String generateUpdateSql(Connection con, String tableName, String[] sets, String[] condis)
			throws SQLException {
		BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> pair = getColPari(con,
				tableName);
		LinkedHashMap<String, ColumnPropties> lhp = pair.getValue2();
		Update update = new Update();
		update.setTable(generateTable(tableName));
		// With sets null, every column that is neither a key column nor ROWID is assigned. With
		// condis null the WHERE matches the key columns, so for ID (key), NAME, AGE the result is
		// SET NAME = :NAME, AGE = :AGE WHERE ID = :ID.
		sets = (sets == null ? generateNoPkStringColumns(pair) : sets);
		update.setColumns(generateColumns(lhp, sets, false));
		update.setExpressions(generateValueColumns(lhp, sets));
		update.setWhere(generateWhere(pair, condis));
		// jsqlparser 0.7 gives Update no toString of its own; its deparser prints the statement.
		StringBuffer sb = new StringBuffer();
		new UpdateDeParser(new ExpressionDeParser(null, sb), sb).deParse(update);
		return sb.toString();
	}

	/**
	 * condis null deletes by primary key; an empty condis array gives no WHERE at all, and neither
	 * does a table without a primary key when condis is null.
	 */
	private String generateDeleteSql(Connection con, String tableName, String[] condis) throws SQLException {
		BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> pair = getColPari(con,
				tableName);
		Delete delete = new Delete();
		delete.setTable(generateTable(tableName));
		delete.setWhere(generateWhere(pair, condis));
		return delete.toString();
	}

	/**
	 * Each column carries a table object with no name, so the output holds only the bare column
	 * name. ROWID is dropped unless rowid is set.
	 */
	private List<Column> generateColumns(String[] cols, boolean rowid) {
		Column column = null;
		List<Column> cs = new ArrayList<Column>();
		for (String col : cols) {
			if (rowid || !ROWID.equals(col)) {
				column = new Column(new Table(), null);
				column.setColumnName(col);
				cs.add(column);
			}
		}
		return cs;
	}

	private List<Column> generateColumns(LinkedHashMap<String, ColumnPropties> lhp, boolean rowid) {
		return generateColumns(lhp.keySet().toArray(new String[0]), rowid);
	}

	/**
	 * Names are upper-cased, and names not in the table are dropped silently. "*" expands to every
	 * column except ROWID, and duplicates are kept. If nothing survives, the full column list is
	 * used instead.
	 */
	private List<Column> generateColumns(LinkedHashMap<String, ColumnPropties> lhp, String[] cols, boolean rowid) {
		List<Column> cs = null;
		if (cols == null || cols.length == 0) {
			cs = generateColumns(lhp, rowid);
		} else {
			List<String> list = new ArrayList<String>();
			for (String col : cols) {
				col = col.toUpperCase();
				if (lhp.containsKey(col)) {
					list.add(col);
				} else if (col.equals("*")) {
					for (String s : lhp.keySet()) {
						if (!ROWID.equals(s)) {
							list.add(s);
						}
					}
				} else if (col.equals(ROWCOUNT)) {
					// ROWCOUNT__ discards everything collected so far and stops the scan; the
					// whole aggregate text is passed on as one column name.
					list.clear();
					list.add("COUNT(1) ROWCOUNT__");
					break;
				}
			}
			if (list.size() > 0) {
				cs = generateColumns(list.toArray(new String[0]), rowid);
			} else {
				cs = generateColumns(lhp, rowid);
			}
		}
		return cs;
	}

	/**
	 * Columns in table order minus key columns and ROWID; for a table without a primary key this
	 * is every real column.
	 */
	private String[] generateNoPkStringColumns(
			BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> pair) {
		LinkedHashMap<String, ColumnPropties> pk = pair.getValue1();
		LinkedHashMap<String, ColumnPropties> column = pair.getValue2();
		List<String> setList = new ArrayList<String>();
		for (String str : column.keySet()) {
			if (!pk.containsKey(str) && !ROWID.equals(str)) {
				setList.add(str);
			}
		}
		return setList.toArray(new String[0]);
	}

	private List<Column> generateValueColumns(LinkedHashMap<String, ColumnPropties> lhp) {
		Column column = null;
		List<Column> cs = new ArrayList<Column>();
		for (ColumnPropties cp : lhp.values()) {
			if (ROWID.equals(cp.columnName)) {
				continue;
			}
			column = new Column(new Table(), null);
			column.setColumnName(":" + cp.columnName);
			cs.add(column);
		}
		return cs;
	}

	/**
	 * Keeps only the known non-ROWID names, upper-cased and in the given order, as ":NAME" binds.
	 * If none match, it falls back to every non-ROWID column.
	 */
	private List<Column> generateValueColumns(LinkedHashMap<String, ColumnPropties> lhp, String[] sets) {
		List<Column> cs = null;
		if (sets == null || sets.length == 0) {
			cs = generateValueColumns(lhp);
		} else {
			Column column = null;
			cs = new ArrayList<Column>();
			for (String set : sets) {
				set = set.toUpperCase();
				if (lhp.containsKey(set) && !ROWID.equals(set)) {
					column = new Column(new Table(), null);
					column.setColumnName(":" + set);
					cs.add(column);
				}
			}
			if (cs.size() == 0) {
				cs = generateValueColumns(lhp);
			}
		}
		return cs;
	}

	private Table generateTable(String tableName) {
		Table table = new Table();
		table.setName(tableName);
		return table;
	}

	/**
	 * Measures a leading "_<digits>_" tag so it can be stripped: "_12_AGE" gives 4 and "_1_A"
	 * gives 3. A name without a leading underscore, without a digit, or shorter than 4 gives 0.
	 * The tag lets one column appear in several distinct conditions.
	 */
	private int prefixLength(String name) {

		if (!StringTools.isValid(name) || name.length() < 4) {
			return 0;
		}
		char[] names = name.toCharArray();
		int ret = 0;
		char ch = 0;
		for (int i = 0; i < names.length; i++) {
			ch = names[i];
			if ((i == 0 && ch == '_') || (i > 0 && (ch >= 48 && ch <= 57))) {
				continue;
			}
			if (i > 1 && ch == '_') {
				ret = i + 1;
			}
			break;
		}
		return ret;
	}

	private String prefixNameSplit(String name) {
		int pos = prefixLength(name);
		if (pos > 0) {
			return name.substring(pos);
		}
		return name;
	}

	/**
	 * Returns the index just after the last character that is not one of = > < !. For "AGE>=" it
	 * returns 3. A name made only of those characters returns its full length, meaning no split.
	 */
	private int suffixLength(String name) {
		if (!StringTools.isValid(name) || name.length() < 2) {
			return 0;
		}
		char[] names = name.toCharArray();
		int ret = names.length;
		char ch = 0;
		for (int i = names.length - 1; i >= 0; i--) {
			ch = names[i];
			if (ch != '=' && ch != '>' && ch != '<' && ch != '!') {
				ret = i + 1;
				break;
			}
		}
		return ret;
	}

	private BasePair<String, String> suffixNameSplit(String name) {
		BasePair<String, String> bp = new BasePair<String, String>();
		int pos = suffixLength(name);
		String str = null;
		// Splits only when the trailing operator characters form a key of binaryMap. "AGE>=" gives
		// ("AGE", ">="), while "AGE=>" stays whole with an empty operator.
		if (pos == name.length() || !binaryMap.containsKey((str = name.substring(pos)))) {
			bp.setValue1(StringTools.nvl(name, ""));
			bp.setValue2("");
		} else {
			bp.setValue1(name.substring(0, pos));
			bp.setValue2(str);
		}
		return bp;
	}

	/**
	 * Each distinct entry is grouped by column plus operator tag, and each group becomes one
	 * predicate. The predicates are joined with AND in first-seen order, and no entries gives
	 * null, meaning no WHERE.
	 */
	private Expression generateWhere(String[] cols) {
		Object whereExpr = null;
		BinaryExpression binExpr = null;
		Column column = null;
		// cname-->{<left/right>,binary,[column expression]}
		Map<String, BaseTriple<String, BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>,
				List<Column>>> m = new LinkedHashMap<String, BaseTriple<String, BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>,
						List<Column>>>();
		String name = null;
		ExpressionList el = null;
		InExpression inExpr = null;
		BasePair<String, String> bp = null;
		BaseTriple<String, BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>, List<Column>> bt = null;
		BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String> bs = null;
		String key = null;
		Set<String> set = new HashSet<String>();
		for (String col : cols) {
			if (col != null && !set.contains(col)) {
				set.add(col);
				name = prefixNameSplit(col);
				bp = suffixNameSplit(name);
				// Without a recognised operator the test is "=". Only a bare "ROWNUM" entry gets
				// "<=" here, since name still carries any operator.
				if ("".equals(bp.getValue2()) || (bs = binaryMap.get(bp.getValue2())) == null) {
					bs = binaryMap.get(ROWNUM.equals(name) ? "<=" : "=");
				}
				key = bp.getValue1() + bs.getValue4();
				bt = m.get(key);
				if (bt == null) {
					bt = new BaseTriple<String, BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>, List<Column>>(
							bp.getValue1(), bs, new ArrayList<Column>());
					m.put(key, bt);
				}
				col = ("".equals(bp.getValue2()) ? col : (char) 3 + col + (char) 3);
				column = new Column(new Table(), null);
				column.setColumnName(":" + col);
				bt.getValue3().add(column);
			}
		}
		set.clear();
		if (m.size() > 0) {
			for (Map.Entry<String, BaseTriple<String, BaseSquare<Class<? extends BinaryExpression>, Boolean, Boolean, String>, List<Column>>> e : m
					.entrySet()) {
				bt = e.getValue();
				bs = bt.getValue2();
				try {
					// An equality group holding several binds becomes an IN list, and NOT IN under
					// the "!" tag. Example: "_1_ST" and "_2_ST" give ST IN (:_1_ST, :_2_ST). Other
					// operators use the group's first bind.
					binExpr = (bs.getValue1() == EqualsTo.class && bt.getValue3().size() != 1 ? null : bs.getValue1()
							.newInstance());
				} catch (Exception ex) {
					binExpr = null;
				}
				column = new Column(new Table(), null);
				column.setColumnName(bt.getValue1());
				if (binExpr != null) {
					// Set for "<", "<=" and their negations, so the bind is placed on the left of
					// the GreaterThan or GreaterThanEquals.
					if (bs.getValue2()) {
						binExpr.setLeftExpression(bt.getValue3().get(0));
						binExpr.setRightExpression(column);
					} else {
						binExpr.setLeftExpression(column);
						binExpr.setRightExpression(bt.getValue3().get(0));
					}
					if (bs.getValue3()) {
						binExpr.setNot();
					}
					if (whereExpr == null) {
						whereExpr = binExpr;
					} else {
						whereExpr = new AndExpression((Expression) whereExpr, binExpr);
					}
				} else {
					inExpr = new InExpression();
					inExpr.setLeftExpression(column);
					el = new ExpressionList();
					el.setExpressions(bt.getValue3());
					inExpr.setItemsList(el);
					if (bs.getValue3()) {
						inExpr.setNot(true);
					}
					if (whereExpr == null) {
						whereExpr = inExpr;
					} else {
						whereExpr = new AndExpression((Expression) whereExpr, inExpr);
					}
				}
			}
		}
		return (Expression) whereExpr;
	}

	/**
	 * Turns every key of the map into an "=" condition; it is used with the primary-key map.
	 */
	private Expression generateWhere(LinkedHashMap<String, ColumnPropties> lhp) {
		return generateWhere(lhp.keySet().toArray(new String[0]));
	}

	private Expression generateWhere(
			BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> pair, String[] condis) {
		Expression where = null;
		String name = null;
		// null and an empty array differ: null means match on the primary key, empty means no
		// WHERE.
		if (condis == null) {
			// primary key ->where
			where = generateWhere(pair.getValue1());
		} else if (condis.length == 0) {
			// no condis
			where = null;
		} else {
			LinkedHashMap<String, ColumnPropties> lhp = pair.getValue2();
			List<String> list = new ArrayList<String>();
			for (String condi : condis) {
				if (condi != null) {
					// The upper-cased entry keeps its prefix and operator and is passed on whole;
					// only the stripped column name is checked. Unknown columns are dropped
					// silently, and if all are dropped the WHERE is null.
					name = condi = condi.toUpperCase();
					name = prefixNameSplit(name);
					name = suffixNameSplit(name).getValue1();
					if (lhp.containsKey(name) || ROWNUM.equals(name)) {
						list.add(condi);
					}
				}
			}
			where = generateWhere(list.toArray(new String[0]));
		}
		return where;
	}

	private List<OrderByElement> generateOrderBy(
			BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> pair, String[] orders,
			Boolean[] ascs) {
		List<OrderByElement> list = null;
		// null orders means no ORDER BY. An empty array orders by the primary key, or by every
		// column including ROWID when the table has no key.
		if (orders == null) {
			return list;
		}
		if (orders.length == 0) {
			orders = pair.getValue1().keySet().toArray(new String[0]);
			if (orders.length == 0) {
				orders = pair.getValue2().keySet().toArray(new String[0]);
			}
		}
		list = new ArrayList<OrderByElement>();
		OrderByElement obe = null;
		Column c = null;
		String order = null;
		LinkedHashMap<String, ColumnPropties> lhp = pair.getValue2();
		for (int i = 0; i < orders.length; i++) {
			order = orders[i].toUpperCase();
			if (lhp.containsKey(order)) {
				c = new Column(new Table(), null);
				c.setColumnName(order);
				obe = new OrderByElement();
				obe.setExpression(c);
				// Directions are matched by position, and orders beyond the ascs array keep the
				// element's default direction.
				if (ascs != null && ascs.length > i) {
					obe.setAsc(ascs[i]);
				}
				list.add(obe);
			}
		}
		if (list.size() == 0) {
			list = null;
		}
		return list;
	}

	/**
	 * Joins each array's elements with "&" and the arrays with "|", writing "null" for a null
	 * array or element. ({"T","I","url","u"}, {"A","B"}) gives "T&I&url&u|A&B". A null array and
	 * an empty one give "null" and an empty segment, so they stay distinct keys, as their SQL
	 * differs.
	 */
	private String getAutoSqlKey(Object[]... objss) {
		StringBuilder sb = new StringBuilder();
		String ret = null;
		Object[] objs = null;
		Object obj = null;
		if (objss != null) {
			for (int i = 0; i < objss.length; i++) {
				objs = objss[i];
				if (objs != null) {
					for (int j = 0; j < objs.length; j++) {
						obj = objs[j];
						sb.append(obj == null ? "null" : obj.toString());
						if (j != objs.length - 1) {
							sb.append("&");
						}
					}
				} else {
					sb.append("null");
				}
				if (i != objss.length - 1) {
					sb.append("|");
				}
			}
		} else {
			sb.append("null");
		}
		ret = sb.toString();
		return ret;
	}

	public BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> getTableColPari(
			Connection con, String tableName) throws SQLException {
		if (con == null) {
			throw new IllegalArgumentException("connection is null");
		}
		if (!StringTools.isValid(tableName) || "".equals(tableName = tableName.trim())) {
			throw new IllegalArgumentException("tablename is null");
		}

		tableName = tableName.toUpperCase();

		return getColPari(con, tableName);
	}

	public String getInsertSql(Connection con, String tableName, String[] cols) throws SQLException {
		if (con == null) {
			throw new IllegalArgumentException("connection is null");
		}
		if (!StringTools.isValid(tableName) || "".equals(tableName = tableName.trim())) {
			throw new IllegalArgumentException("tablename is null");
		}
		tableName = tableName.toUpperCase();
		DatabaseMetaData dbmd = con.getMetaData();
		// The key carries the operation letter, URL and user, so the same table name on another
		// database or account gets its own entry.
		String key = getAutoSqlKey(new String[] { tableName, "I", dbmd.getURL(), dbmd.getUserName() }, cols);
		// Local copy so a concurrent reload cannot split this lookup across two maps.
		Map<String, BaseSingle<String>> sqlMap = this.sqlMap;
		BaseSingle<String> bs = sqlMap.get(key);
		if (bs == null) {
			// The lock makes create-if-absent atomic, so one holder exists per key. Generation
			// then runs under that holder's own lock, so other keys are not blocked. If generation
			// throws, the holder stays empty and a later call retries.
			synchronized (sqlMap) {
				bs = sqlMap.get(key);
				if (bs == null) {
					bs = new BaseSingle<String>();
					sqlMap.put(key, bs);
				}
			}
		} else if (bs.getValue() != null) {
			return bs.getValue();
		}

		synchronized (bs) {
			if (bs.getValue() == null) {
				bs.setValue(generateInsertSql(con, tableName, cols));
			}
		}
		return bs.getValue();
	}

	public String getSelectSql(Connection con, String tableName, String[] cols, String[] condis, String[] orders,
			Boolean[] ascs) throws SQLException {
		if (con == null) {
			throw new IllegalArgumentException("connection is null");
		}
		if (!StringTools.isValid(tableName) || "".equals(tableName = tableName.trim())) {
			throw new IllegalArgumentException("tablename is null");
		}
		tableName = tableName.toUpperCase();
		DatabaseMetaData dbmd = con.getMetaData();
		// Same caching scheme as getInsertSql; the key also covers conditions, order columns and
		// directions, because each changes the SQL.
		String key = getAutoSqlKey(new String[] { tableName, "S", dbmd.getURL(), dbmd.getUserName() }, cols, condis,
				orders, ascs);
		Map<String, BaseSingle<String>> sqlMap = this.sqlMap;
		BaseSingle<String> bs = sqlMap.get(key);
		if (bs == null) {
			synchronized (sqlMap) {
				bs = sqlMap.get(key);
				if (bs == null) {
					bs = new BaseSingle<String>();
					sqlMap.put(key, bs);
				}
			}
		} else if (bs.getValue() != null) {
			return bs.getValue();
		}

		synchronized (bs) {
			if (bs.getValue() == null) {
				bs.setValue(generateSelectSql(con, tableName, cols, condis, orders, ascs));
			}
		}
		return bs.getValue();
	}

	public String getUpdateSql(Connection con, String tableName, String[] sets, String[] condis) throws SQLException {
		if (con == null) {
			throw new IllegalArgumentException("connection is null");
		}
		if (!StringTools.isValid(tableName) || "".equals(tableName = tableName.trim())) {
			throw new IllegalArgumentException("tablename is null");
		}
		tableName = tableName.toUpperCase();
		DatabaseMetaData dbmd = con.getMetaData();
		// Same caching scheme as getInsertSql, keyed on set columns and conditions.
		String key = getAutoSqlKey(new String[] { tableName, "U", dbmd.getURL(), dbmd.getUserName() }, sets, condis);
		Map<String, BaseSingle<String>> sqlMap = this.sqlMap;
		BaseSingle<String> bs = sqlMap.get(key);
		if (bs == null) {
			synchronized (sqlMap) {
				bs = sqlMap.get(key);
				if (bs == null) {
					bs = new BaseSingle<String>();
					sqlMap.put(key, bs);
				}
			}
		} else if (bs.getValue() != null) {
			return bs.getValue();
		}
		synchronized (bs) {
			if (bs.getValue() == null) {
				bs.setValue(generateUpdateSql(con, tableName, sets, condis));
			}
		}
		return bs.getValue();
	}

	public String getDeleteSql(Connection con, String tableName, String[] condis) throws SQLException {
		if (con == null) {
			throw new IllegalArgumentException("connection is null");
		}
		if (!StringTools.isValid(tableName) || "".equals(tableName = tableName.trim())) {
			throw new IllegalArgumentException("tablename is null");
		}
		tableName = tableName.toUpperCase();
		DatabaseMetaData dbmd = con.getMetaData();
		// Same caching scheme as getInsertSql, keyed on conditions only. An empty condis array
		// caches a DELETE with no WHERE.
		String key = getAutoSqlKey(new String[] { tableName, "D", dbmd.getURL(), dbmd.getUserName() }, condis);
		Map<String, BaseSingle<String>> sqlMap = this.sqlMap;
		BaseSingle<String> bs = sqlMap.get(key);
		if (bs == null) {
			synchronized (sqlMap) {
				bs = sqlMap.get(key);
				if (bs == null) {
					bs = new BaseSingle<String>();
					sqlMap.put(key, bs);
				}
			}
		} else if (bs.getValue() != null) {
			return bs.getValue();
		}
		synchronized (bs) {
			if (bs.getValue() == null) {
				bs.setValue(generateDeleteSql(con, tableName, condis));
			}
		}
		return bs.getValue();
	}
}
