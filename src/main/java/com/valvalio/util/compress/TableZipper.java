/*
 * Exports database tables into a zip archive of Java-serialized objects, and imports such an
 * archive back by primary key. On export, each table gets paged .data entries of row lists,
 * followed by a .desc map with column and key names, generated SQL, the condition and the row
 * count. On import, every .desc is read first. The target's current rows are then loaded into a
 * temporary Ehcache keyed by table and key values, and the .data entries are streamed so each row
 * counts as same, update or insert. In full mode, cached rows that stay unmatched are deleted. A
 * backup export taken before the import fills that cache, and it is imported back when a failed
 * import had already written rows.
 */
package com.valvalio.util.compress;

import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.ColumnPropties;
import com.valvalio.util.dao.SqlParser;
import com.valvalio.util.dao.TableManager;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.logger.UIPLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.DiskStoreConfiguration;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.log4j.Logger;

/**
 * 表备份
 * 
 * 数据导出：按表及其条件集导出表结构信息、数据行、相关SQL及行数，写入zip文件；
 * 
 * 数据导入：按主键与现有数据比对，主键存在且数据不同则UPDATE，主键不存在则INSERT；非增量导入时删除文件中没有的数据。
 */
public class TableZipper {

	/**
	 * Rows per .data entry. A page is written whenever the buffer reaches this size, so 25000 rows
	 * give entries .0, .1 and .2 holding 10000, 10000 and 5000 rows.
	 */
	private static int PAGE_SIZE = 10000;
	/**
	 * Flush size for update, insert and delete batches during import. Each flush goes through
	 * executeRowsData, which commits, so changes become durable in chunks of at most this many
	 * rows.
	 */
	private static int COMMIT_SIZE = 2000;
	/**
	 * Charset for zip entry names on both write and read. Every reader in this class passes the
	 * same charset, because the UTF-8 language flag is switched off on write.
	 */
	private static String ZIP_ENCODE = "GB2312";

	/**
	 * Each table's entries sit in a folder named after it, as TABLE/TABLE.desc and
	 * TABLE/TABLE.<page>.data. The .tzbk suffix marks the backup archive written by impTables, and
	 * .tabcache names the temporary cache of one import.
	 */
	private static String FILE_SUFFIX_DESC = ".desc";// 文件后缀名规范
	private static String FILE_SUFFIX_DATA = ".data";
	public static String FILE_SUFFIX_TZIP = ".tzip";
	public static String FILE_SUFFIX_BAK = ".tzbk";
	public static String FILE_SUFFIX_CACHE = ".tabcache";

	/**
	 * Any String value whose key ends in _SQL is rewritten by impTables when a table is imported
	 * under another name.
	 */
	private static String SELECT_SQL = "SELECT_SQL";// Map中对应的Key标识
	private static String INSERT_SQL = "INSERT_SQL";// Map中对应的Key标识
	private static String DELETE_SQL = "DELETE_SQL";// Map中对应的Key标识
	private static String DELETE_PK_SQL = "DELETE_PK_SQL";// Map中对应的Key标识
	private static String UPDATE_PK_SQL = "UPDATE_PK_SQL";// Map中对应的Key标识
	private static String PARAM_CONDI = "PARAM_CONDI";// Map中对应的Key标识
	private static String PARAM_CONDI_ISBATCH = "PARAM_CONDI_ISBATCH";// Map中对应的Key标识
	private static String EXP_USERNAME = "EXP_USERNAME";// Map中对应的Key标识
	private static String TABLE_PK = "TABLE_PK";// Map中对应的Key标识
	private static String TABLE_NAME = "TABLE_NAME";// Map中对应的Key标识
	private static String TABLE_COLUMN = "TABLE_COLUMN";// Map中对应的Key标识
	private static String TABLE_TOTAL_COUNT = "TABLE_TOTAL_COUNT";// Map中对应的Key标识
	private static String TABLE_FILE_COUNT = "TABLE_FILE_COUNT";// Map中对应的Key标识
	private static String DATA_EXP_DATE = "DATA_EXP_DATE";// Map中对应的Key标识

	/**
	 * Separator inside cache keys, which are the table name followed by each key value, for
	 * example ORDERS#42#7. The delete pass reads the text before the first separator as the table
	 * name.
	 */
	private static String CACHE_SPLIT_TAG = "#";

	/**
	 * These keys are added only in memory during import: the column-to-index map and the running
	 * same, update, insert, delete and read counters used for flushing, the final check and the
	 * log.
	 */
	private static String TABLE_COLUMN_MAPPING = "TABLE_COLUMN_MAPPING";// Map中对应的Key标识
	private static String RSLT_SAME_COUNT = "RSLT_SAME_COUNT";// Map中对应的Key标识
	private static String RSLT_UPDATE_COUNT = "RSLT_UPDATE_COUNT";// Map中对应的Key标识
	private static String RSLT_INSERT_COUNT = "RSLT_INSERT_COUNT";// Map中对应的Key标识
	private static String RSLT_DELETE_COUNT = "RSLT_DELETE_COUNT";// Map中对应的Key标识
	private static String RSLT_ALL_COUNT = "RSLT_ALL_COUNT";// Map中对应的Key标识

	// 临时Cache区
	private static CacheManager cam = null;

	static {
		// The disk store path falls back to the Ehcache default when the manager has none
		// configured. The directory is created so the scan below has a place to list.
		cam = CacheManager.getInstance();
		String path = cam.getDiskStorePath();
		if (path == null)
			path = DiskStoreConfiguration.getDefaultPath();
		File pfile = new File(path);
		pfile.mkdirs();
		// 清除遗留的临时缓存文件
		File[] files = pfile.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name != null && name.endsWith(FILE_SUFFIX_CACHE + ".data"))
					return true;
				return false;
			}
		});
		// listFiles returns null when the directory cannot be listed, and the cleanup is then
		// skipped.
		if (files != null) {
			for (File f : files)
				f.delete();
		}
	}

	protected static final Logger logger = UIPLogger.getLogger(TableZipper.class);

	/**
	 * 数据导出
	 * 
	 * @param fileName 导出的文件名
	 * @param tables 被导出的表名称
	 * @param condis 导出数据的条件集
	 * @param batchCondi 数据条件集是否按批处理
	 * @param dao 实例化的DAO
	 * @param cache 数据更新条件的缓存
	 * @param fpkColumns 不同的文件更新条件的组合关系(备份数据时使用)
	 * @param fcolumns 不同的文件更新字段的组合关系(备份数据时使用)
	 */
	private static void expTables(String fileName, String[] tables, BML[] condis, Boolean[] batchCondi, BaseDao dao, Cache cache, List<String[]> fpkColumns, List<String[]> fcolumns) throws Exception {
		// Exports each listed table, filtered by its condition, into fileName. When a cache is
		// given (the backup mode used by impTables), every exported row is also cached, keyed by
		// the values of fpkColumns[i] and laid out in fcolumns[i] order. Both lists must therefore
		// match tables one to one, which the second check enforces.
		if (tables == null || tables.length == 0)
			throw new IllegalArgumentException("tables is empty");
		if (cache != null && !(fpkColumns != null && fpkColumns.size() == tables.length && fcolumns != null && fcolumns.size() == tables.length))
			throw new IllegalArgumentException("inner invoke param error");
		File file = new File(fileName);
		long start = System.currentTimeMillis();
		ZipArchiveOutputStream out = null;
		TableManager tm = TableManager.getInstance();
		// 表名统一转为大写
		Map<String, Map<String, Object>> tableMap = new LinkedHashMap<String, Map<String, Object>>();
		BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> columnInfo = null;
		BaseTriple<String, String[], Map<String, Object>> sqlTriple = null;
		Map<String, Object> tableDesc = null;
		List<Object> row = null;
		List<List<Object>> rows = null;
		BML keyBML = null;
		String selectSql = null;
		String deleteSql = null;
		// needClean is true when the caller supplied no open connection, and only then is the DB
		// bean released at the end. A supplied dao has auto-clean switched off for the run, and
		// its setting is restored in finally.
		boolean needClean = dao == null || dao.getDbBean() == null || dao.getDbBean().getConnection() == null;
		boolean autoClean = true;
		if (dao == null)
			dao = new BaseDao(false);
		else {
			autoClean = dao.isAutoClean();
			dao.setAutoClean(false);
		}
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String tableName = null;
		BasePair<String[], BML> pair = null;
		BML condi = null;
		String[] columns = null;
		String[] pkColumns = null;
		List<String> sets = null;
		List<String> columnList = null;
		Map<String, Integer> colMap = null;
		boolean succ = false;
		int cycleTime = 1;
		boolean condiIsBatch = false;
		boolean isSameColumns = false;
		boolean hasRowid = false;
		try {
			// Entry names are written with ZIP_ENCODE and without the UTF-8 language flag,
			// matching how the readers open the archive.
			out = new ZipArchiveOutputStream(new FileOutputStream(file));
			out.setEncoding(ZIP_ENCODE);
			out.setUseLanguageEncodingFlag(false);
			dao.initDbBean();
			for (int i = 0; i < tables.length; i++) {
				tableName = tables[i];
				if (!tableMap.containsKey(tableName)) {
					condi = condis != null && condis.length > i ? condis[i] : null;
					// Batch flag per table: a null array means no batch, and an empty array means
					// batch for every table. Otherwise element i decides, and a missing or null
					// element means false; for example {true} with two tables gives true, then
					// false.
					condiIsBatch = batchCondi != null && (batchCondi.length == 0 || (batchCondi.length > i && batchCondi[i] != null ? batchCondi[i] : false));
					// The pair's first value is the list of condition names given to getSelectSql
					// and getDeleteSql. Its second value is the BML whose values are bound to the
					// parsed parameters.
					pair = condiIsBatch ? dao.bmlToArrayPlusBatch(condi) : dao.bmlToArrayPlus(condi);
					columnInfo = tm.getTableColPari(dao.getDbBean().getConnection(), tableName);
					// The name is normalized only after the metadata lookup; the SQL, entry names
					// and tableMap keys all use the trimmed upper-case form.
					tableName = tableName.trim().toUpperCase();
					selectSql = tm.getSelectSql(dao.getDbBean().getConnection(), tableName, new String[] {"*"}, pair.getValue1(), null, null);
					columns = columnInfo.getValue2().keySet().toArray(new String[0]);
					pkColumns = columnInfo.getValue1().keySet().toArray(new String[0]);
					sets = new ArrayList<String>();
					columnList = new ArrayList<String>();
					// ROWID is left out of the exported columns. Every other column goes into
					// columnList, and non-key columns also go into sets, which becomes the SET
					// list of UPDATE_PK_SQL.
					for (String str : columns) {
						if ("ROWID".equals(str))
							continue;
						if (!columnInfo.getValue1().containsKey(str))
							sets.add(str);
						columnList.add(str);
					}
					columns = columnList.toArray(new String[0]);
					columnList.clear();
					// A table without a primary key uses all its columns as the key. During
					// import, a row is therefore found in the cache only when every column value
					// renders the same.
					pkColumns = pkColumns.length == 0 ? columns : pkColumns;
					// sqlTriple carries the placeholder SQL, the parameter names in binding order,
					// and a map that is passed on to setParameter.
					sqlTriple = SqlParser.getParsedSqlPlusDirect(selectSql, pair.getValue2());
					// The previous table's result set and statement are closed before a new one is
					// prepared, because these variables are reused across tables.
					dao.cleanRs(rs);
					dao.cleanPs(pstmt);
					rs = null;
					pstmt = null;
					pstmt = dao.getDbBean().getDebugPreparedStatement(sqlTriple.getValue1());
					cycleTime = 1;
					// In batch mode the query runs once per value set, for k from 0 up to the
					// largest occurrence count among the bound parameters, and at least once. All
					// runs share one row buffer and one page numbering.
					if (condiIsBatch) {
						cycleTime = dao.getBMLMaxOcc(pair.getValue2(), sqlTriple.getValue2());
						cycleTime = cycleTime == 0 ? 1 : cycleTime;
					}
					int fileCount = 0;
					int count = 0;
					rows = new ArrayList<List<Object>>();
					// A _0_ROWID field in the condition switches the export to key replay. Each
					// row's key values are gathered in keyBML, and the description receives
					// key-based SELECT and DELETE SQL with keyBML as its condition instead of the
					// caller's.
					hasRowid = pair.getValue2().Boccur("_0_ROWID") > 0;
					// In backup mode, a cached row must compare equal to the file's row. It is
					// stored as is when its columns are in the file's order, and otherwise
					// reordered through colMap.
					if (cache != null) {
						isSameColumns = isSameColumns(columns, fcolumns.get(i));
						colMap = getColMapping(columns);
					} else if (hasRowid)
						colMap = getColMapping(columns);
					if (hasRowid)
						keyBML = new BML();
					for (int k = 0; k < cycleTime; k++) {
						if (sqlTriple.getValue2().length > 0)
							dao.setParameter(pstmt, sqlTriple.getValue2(), pair.getValue2(), k, sqlTriple.getValue3());
						rs = pstmt.executeQuery();
						ResultSetMetaData rsmd = rs.getMetaData();
						// Each row is a list of the result columns in select order. count is the
						// row's zero-based position across all batch runs and serves as its
						// occurrence index in keyBML.
						while (rs.next()) {
							row = new ArrayList<Object>();
							for (int j = 1; j <= rsmd.getColumnCount(); j++)
								row.add(rs.getObject(j));
							rows.add(row);
							if (hasRowid)
								addPKToBML(keyBML, count, colMap, row, pkColumns);
							if (cache != null)
								cache.put(new Element(tableName + CACHE_SPLIT_TAG + getPKString(colMap, row, fpkColumns.get(i)), isSameColumns ? row : convertColumnList(colMap, row, fcolumns.get(i))));
							// A full page is written and the buffer cleared every PAGE_SIZE rows.
							// fileCount is post-incremented, so pages are numbered from 0.
							if (rows.size() % PAGE_SIZE == 0) {
								writeObjArchiveEntry(out, tableName + "/" + tableName + "." + (fileCount++) + FILE_SUFFIX_DATA, rows);
								rows.clear();
							}
							count++;
						}
					}
					// Under key replay with no rows, nothing is written for the table and it gets
					// no .desc, so import never sees it. Otherwise the last partial page is
					// written, and then the description after the data pages.
					if (!hasRowid || keyBML.Bcount() != 0) {// 表记录存在时
						if (rows.size() > 0) {
							writeObjArchiveEntry(out, tableName + "/" + tableName + "." + (fileCount++) + FILE_SUFFIX_DATA, rows);
							rows.clear();
						}
						tableDesc = new HashMap<String, Object>();
						tableDesc.put(TABLE_NAME, tableName);
						tableDesc.put(TABLE_COLUMN, columns);
						tableDesc.put(TABLE_PK, pkColumns);
						tableDesc.put(INSERT_SQL, tm.getInsertSql(dao.getDbBean().getConnection(), tableName, columns));
						if (hasRowid) {
							selectSql = tm.getSelectSql(dao.getDbBean().getConnection(), tableName, columns, pkColumns, null, null);
							deleteSql = tm.getDeleteSql(dao.getDbBean().getConnection(), tableName, pkColumns);
							tableDesc.put(PARAM_CONDI, keyBML);
						} else {
							// Without key replay, the stored condition is the caller's own BML,
							// and the DELETE uses the same condition names as the select.
							if (condi != null)
								tableDesc.put(PARAM_CONDI, condi);
							deleteSql = tm.getDeleteSql(dao.getDbBean().getConnection(), tableName, pair.getValue1());
						}
						tableDesc.put(SELECT_SQL, selectSql);
						tableDesc.put(DELETE_SQL, deleteSql);
						tableDesc.put(PARAM_CONDI_ISBATCH, condiIsBatch);
						// DELETE_PK_SQL and UPDATE_PK_SQL address a single row by its key; import
						// binds their parameters from each file row through the column map.
						tableDesc.put(DELETE_PK_SQL, tm.getDeleteSql(dao.getDbBean().getConnection(), tableName, pkColumns));
						tableDesc.put(UPDATE_PK_SQL, tm.getUpdateSql(dao.getDbBean().getConnection(), tableName, sets.toArray(new String[0]), pkColumns));
						// The total covers all pages. Import requires the rows it reads from the
						// data entries to add up to this number.
						tableDesc.put(TABLE_TOTAL_COUNT, count);
						tableDesc.put(TABLE_FILE_COUNT, fileCount);
						tableDesc.put(DATA_EXP_DATE, new Date(start));
						tableDesc.put(EXP_USERNAME, dao.getDbBean().getConnection().getMetaData().getUserName());
						tableMap.put(tableName, tableDesc);
						writeObjArchiveEntry(out, tableName + "/" + tableName + FILE_SUFFIX_DESC, tableDesc);
					}
				}
			}
			succ = true;
		} catch (Exception e) {
			// On failure the partial archive is closed and deleted before the exception is
			// rethrown. out is nulled so finally does not close it again.
			try {
				if (out != null)
					out.close();
			} catch (Exception ex) {
			}
			out = null;
			file.delete();
			throw e;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception ex) {
			}
			// The DB bean is released only when this call opened the connection. The result set
			// and statement are closed and auto-clean is restored in every case.
			if (needClean)
				dao.cleanDBBean();
			dao.cleanRs(rs);
			dao.cleanPs(pstmt);
			dao.setAutoClean(autoClean);
			out = null;
			rs = null;
			pstmt = null;
			// The log lists the row count of each table that received a description.
			if (logger.isInfoEnabled()) {
				StringBuilder sb = new StringBuilder();
				sb.append("\n==========TableZipper EXP Result==========").append("\nFileName=").append(fileName).append("\nUseTime=").append(System.currentTimeMillis() - start).append("\nResult=").append(succ ? "success" : "fail").append("\n");
				Entry<String, Map<String, Object>> e = null;
				for (Iterator<Entry<String, Map<String, Object>>> it = tableMap.entrySet().iterator(); it.hasNext();) {
					e = it.next();
					sb.append(e.getKey()).append("=").append(e.getValue().get(TABLE_TOTAL_COUNT));
					if (it.hasNext())
						sb.append("\n");
				}
				logger.info(sb);
			}
		}
	}

	/**
	 * 数据导出
	 * 
	 * @param fileName
	 * @param tables
	 * @param condis
	 * @param batchCondi
	 * @param dao
	 */
	public static void expTables(String fileName, String[] tables, BML[] condis, Boolean[] batchCondi, BaseDao dao) throws Exception {
		// Uses the caller's dao as given; a connection that was already open stays open after the
		// call.
		expTables(fileName, tables, condis, batchCondi, dao, null, null, null);
	}

	public static void expTables(String fileName, String[] tables, BML[] condis, Boolean[] batchCondi, Connection conn) throws Exception {
		expTables(fileName, tables, condis, batchCondi, new BaseDao(conn), null, null, null);
	}

	public static void expTables(String fileName, String[] tables, BML[] condis, Boolean[] batchCondi, DBConfigInfo dbConfig) throws Exception {
		expTables(fileName, tables, condis, batchCondi, new BaseDao(dbConfig), null, null, null);
	}

	public static void expTables(String fileName, String[] tables, BML[] condis, Boolean[] batchCondi, String dbConfigName) throws Exception {
		// A null config name leaves dao null, so the inner method builds a default BaseDao(false).
		expTables(fileName, tables, condis, batchCondi, dbConfigName == null ? null : new BaseDao(dbConfigName), null, null, null);
	}

	public static void expTables(String fileName, String[] tables, BML[] condis, Boolean[] batchCondi) throws Exception {
		expTables(fileName, tables, condis, batchCondi, null, null, null, null);
	}

	/**
	 * 数据导入某个表的指定条件数据，关联条件只支持主键
	 * 
	 * @param fileName
	 * @param tableMapping
	 * @param onlyIncrease
	 * @param backup
	 * @param dao
	 * @return 返回备份的文件名，备份文件未删除
	 */
	private static String impTables(String fileName, Map<String, String> tableMapping, boolean onlyIncrease, boolean backup, BaseDao dao) throws Exception {
		// Imports an archive into the database. tableMapping selects source tables by key and
		// gives target names as values, where a null value keeps the source name. A null map
		// imports every table, and an empty map returns null without reading the file.
		// onlyIncrease skips the delete pass. backup exports the current target rows first and
		// returns that archive's name, and the archive is kept on success.
		if (tableMapping != null && tableMapping.size() == 0)
			return null;
		if (!StringTools.isValid(fileName))
			throw new FileNotFoundException("file name is invalid");
		File file = new File(fileName);
		if (!file.exists())
			throw new FileNotFoundException("file " + fileName + " not exists");
		long start = System.currentTimeMillis();
		// There is one cache per archive file name; it is created after the description pass and
		// removed in finally.
		String cacheName = file.getName() + FILE_SUFFIX_CACHE;
		if (tableMapping != null)
			tableMapping = upperMap(tableMapping);
		ZipArchiveInputStream in = null;
		TableManager tm = TableManager.getInstance();
		BasePair<LinkedHashMap<String, ColumnPropties>, LinkedHashMap<String, ColumnPropties>> columnInfo = null;
		Map<String, Object> tableDesc = null;
		List<List<Object>> rows = null;
		List<Object> row = null;
		String insertSql = null;
		String updatePKSql = null;
		// As in export, the DB bean is released at the end only when no open connection was passed
		// in. Auto-commit is turned off, so changes become durable at each executeRowsData commit.
		boolean needClean = dao == null || dao.getDbBean() == null || dao.getDbBean().getConnection() == null;
		if (dao == null)
			dao = new BaseDao(false);
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		ArchiveEntry ae = null;
		Map<String, Map<String, Object>> tableMap = new LinkedHashMap<String, Map<String, Object>>();
		String tableName = null;
		String mapTableName = null;
		List<String> tableList = new ArrayList<String>();
		List<BML> condiList = new ArrayList<BML>();
		List<Boolean> condiIsBatchList = new ArrayList<Boolean>();
		List<String[]> columnsList = new ArrayList<String[]>();
		List<String[]> pkColumnsList = new ArrayList<String[]>();
		String backupName = null;
		String[] columns = null;
		String[] pkColumns = null;
		Map<String, Integer> colMap = null;
		Element ele = null;
		String key = null;
		List<String> keyList = null;
		Map<String, List<List<Object>>> updateMap = new HashMap<String, List<List<Object>>>();
		Map<String, List<List<Object>>> insertMap = new HashMap<String, List<List<Object>>>();
		Map<String, List<List<Object>>> deleteMap = null;
		List<List<Object>> updateList = null;
		List<List<Object>> insertList = null;
		List<List<Object>> deleteList = null;
		int sameCount = 0;
		boolean succ = false;
		try {
			in = new ZipArchiveInputStream(new FileInputStream(file), ZIP_ENCODE, false);
			dao.initDbBean();
			dao.setAutoCommit(false);
			// 读取DESC文件，获取SQL语句及其参数
			while ((ae = in.getNextEntry()) != null) {
				// The first pass reads only .desc entries, because export writes each table's data
				// pages before its description. All descriptions must be known before any row is
				// matched.
				if (!ae.isDirectory() && ae.getName().endsWith(FILE_SUFFIX_DESC)) {
					tableName = getArchiveTableName(ae);
					tableDesc = readObjArchiveEntry(in, Map.class);
					// The folder name taken from the entry path must equal the TABLE_NAME stored
					// inside, or the archive is rejected.
					if (!tableName.equals(tableDesc.get(TABLE_NAME)))
						throw new Exception("read check error: " + tableName + " != " + tableDesc.get(TABLE_NAME));
					if (tableMapping == null || tableMapping.containsKey(tableName)) {
						mapTableName = null;
						if (tableMapping != null)
							mapTableName = tableMapping.get(tableName);
						mapTableName = mapTableName == null ? tableName : mapTableName;
						tableList.add(mapTableName);
						// Any null value in the description rejects the archive. When the target
						// name differs, each _SQL string gets the source name replaced; replacing
						// the value of an existing key does not disturb this iteration.
						for (Entry<String, Object> e : tableDesc.entrySet()) {
							if (e.getValue() == null)
								throw new Exception("read check error: " + e.getKey() + " is null");
							if (tableMapping != null && !mapTableName.equals(tableName) && e.getKey() != null && e.getKey().endsWith("_SQL") && e.getValue() instanceof String)
								tableDesc.put(e.getKey(), replaceTableName((String) tableDesc.get(e.getKey()), tableName, mapTableName));
						}
						// Every exported column must exist in the target table. Extra columns in
						// the target are not checked.
						columns = (String[]) tableDesc.get(TABLE_COLUMN);
						columnInfo = tm.getTableColPari(dao.getDbBean().getConnection(), mapTableName);
						for (String column : columns) {
							if (!columnInfo.getValue2().containsKey(column))
								throw new Exception("read check error: " + column + " in " + mapTableName + " is not found");
						}
						// These lists stay parallel to tableList, in description order, so they
						// can serve as the table, condition, batch and key arrays of the backup
						// export.
						columnsList.add(columns);
						condiList.add((BML) tableDesc.get(PARAM_CONDI));
						condiIsBatchList.add((Boolean) tableDesc.get(PARAM_CONDI_ISBATCH));
						pkColumnsList.add((String[]) tableDesc.get(TABLE_PK));
						tableDesc.put(RSLT_SAME_COUNT, 0);
						tableDesc.put(RSLT_UPDATE_COUNT, 0);
						tableDesc.put(RSLT_INSERT_COUNT, 0);
						tableDesc.put(RSLT_DELETE_COUNT, 0);
						tableDesc.put(RSLT_ALL_COUNT, 0);
						// The column map follows the file's column order. Key values are read and
						// statement parameters bound from each file row through it.
						tableDesc.put(TABLE_COLUMN_MAPPING, getColMapping(columns));
						tableMap.put(mapTableName, tableDesc);
					}
				}
			}
			in.close();
			in = null;
			// When no table matched, nothing is written and no backup is taken, so null is
			// returned.
			if (tableList.size() == 0)
				return backupName;
			cam.addCache(cacheName);
			Cache cache = cam.getCache(cacheName);
			// The backup archive is named fileName plus the current time and .tzbk. It reruns each
			// stored condition against the target and fills the cache with current rows, keyed and
			// ordered like the file's rows.
			if (backup) {
				String tmpFileName = fileName + "." + TimeProcessor.getCurrentTime() + FILE_SUFFIX_BAK;
				// 导出数据作为备份
				expTables(tmpFileName, tableList.toArray(new String[0]), condiList.toArray(new BML[0]), condiIsBatchList.toArray(new Boolean[0]), dao, cache, pkColumnsList, columnsList);
				backupName = tmpFileName;
			} else {// 不需要备份，就不生成备份文件，此时把要更新的数据全部放入cache
				// Without a backup, the cache is filled straight from each description's
				// SELECT_SQL and PARAM_CONDI, binding only occurrence 0 of the condition.
				for (String tabName : tableList) {
					tableDesc = tableMap.get(tabName);
					insertCache(dao, (String) tableDesc.get(SELECT_SQL), (BML) tableDesc.get(PARAM_CONDI), (Map<String, Integer>) tableDesc.get(TABLE_COLUMN_MAPPING), (String[]) tableDesc.get(TABLE_PK), tabName, cache);
				}
			}
			in = new ZipArchiveInputStream(new FileInputStream(fileName), ZIP_ENCODE, false);
			// 读取数据文件，批量执行SQL语句
			while ((ae = in.getNextEntry()) != null) {
				// In the second pass, each .data page is matched row by row against the cache. A
				// table's pages can span several entries, so pending update and insert lists are
				// kept per target table across pages.
				if (!ae.isDirectory() && ae.getName().endsWith(FILE_SUFFIX_DATA)) {
					tableName = getArchiveTableName(ae);
					if (tableMapping == null || tableMapping.containsKey(tableName)) {
						mapTableName = null;
						if (tableMapping != null)
							mapTableName = tableMapping.get(tableName);
						mapTableName = mapTableName == null ? tableName : mapTableName;
						tableDesc = tableMap.get(mapTableName);
						// A data page whose table passed the filter but has no description fails
						// the import.
						if (tableDesc == null)
							throw new Exception("read check error: " + tableName + ".desc not found with " + ae.getName());
						updatePKSql = (String) tableDesc.get(UPDATE_PK_SQL);
						insertSql = (String) tableDesc.get(INSERT_SQL);
						rows = readObjArchiveEntry(in, List.class);
						// Export never writes an empty page, so an empty one means the archive is
						// damaged.
						if (rows == null || rows.size() == 0)
							throw new Exception("read error: " + ae.getName() + " is empty");
						colMap = (Map<String, Integer>) tableDesc.get(TABLE_COLUMN_MAPPING);
						pkColumns = (String[]) tableDesc.get(TABLE_PK);
						updateList = updateMap.get(mapTableName);
						insertList = insertMap.get(mapTableName);
						sameCount = (Integer) tableDesc.get(RSLT_SAME_COUNT);
						for (int i = 0; i < rows.size(); i++) {
							row = rows.get(i);
							// A cached row that is equal counts as same, a different one is queued
							// for update, and a missing key is queued for insert. For example,
							// file row [42, B] against cached [42, A] with key ID gives an update.
							key = mapTableName + CACHE_SPLIT_TAG + getPKString(colMap, row, pkColumns);
							ele = cache.get(key);
							if (ele != null) {
								if (row.equals(ele.getValue()))
									sameCount++;
								else {
									if (updateList == null) {
										updateList = new ArrayList<List<Object>>();
										updateMap.put(mapTableName, updateList);
									}
									updateList.add(row);
									// Reaching COMMIT_SIZE flushes the list at once.
									// executeRowsData commits, and the counter grows by the number
									// of rows flushed.
									if (updateList.size() == COMMIT_SIZE) {
										executeRowsData(dao, updatePKSql, updateList, colMap);
										tableDesc.put(RSLT_UPDATE_COUNT, (Integer) tableDesc.get(RSLT_UPDATE_COUNT) + updateList.size());
										updateList.clear();
									}
								}
							} else {
								if (insertList == null) {
									insertList = new ArrayList<List<Object>>();
									insertMap.put(mapTableName, insertList);
								}
								insertList.add(row);
								if (insertList.size() == COMMIT_SIZE) {
									executeRowsData(dao, insertSql, insertList, colMap);
									tableDesc.put(RSLT_INSERT_COUNT, (Integer) tableDesc.get(RSLT_INSERT_COUNT) + insertList.size());
									insertList.clear();
								}
							}
							// Each matched or inserted key is removed from the cache. After the
							// pass, it holds only target rows that fall inside the exported
							// condition but are missing from the file.
							cache.remove(key);// 用于表间同步时去除上面的差值
						}
						tableDesc.put(RSLT_SAME_COUNT, sameCount);
						// Every row read counts toward this total, whatever its outcome; the final
						// check compares it with the exported count.
						tableDesc.put(RSLT_ALL_COUNT, (Integer) tableDesc.get(RSLT_ALL_COUNT) + rows.size());
					}
				}
			}
			// Leftover update lists are flushed before leftover inserts, with one executeRowsData
			// call per table.
			for (Entry<String, List<List<Object>>> e : updateMap.entrySet()) {
				updateList = e.getValue();
				if (updateList.size() == 0)
					continue;
				tableDesc = tableMap.get(e.getKey());
				colMap = (Map<String, Integer>) tableDesc.get(TABLE_COLUMN_MAPPING);
				executeRowsData(dao, (String) tableDesc.get(UPDATE_PK_SQL), updateList, colMap);
				tableDesc.put(RSLT_UPDATE_COUNT, (Integer) tableDesc.get(RSLT_UPDATE_COUNT) + updateList.size());
				updateList.clear();
			}
			updateMap.clear();
			for (Entry<String, List<List<Object>>> e : insertMap.entrySet()) {
				insertList = e.getValue();
				if (insertList.size() == 0)
					continue;
				tableDesc = tableMap.get(e.getKey());
				colMap = (Map<String, Integer>) tableDesc.get(TABLE_COLUMN_MAPPING);
				executeRowsData(dao, (String) tableDesc.get(INSERT_SQL), insertList, colMap);
				tableDesc.put(RSLT_INSERT_COUNT, (Integer) tableDesc.get(RSLT_INSERT_COUNT) + insertList.size());
				insertList.clear();
			}
			insertMap.clear();
			// Full mode deletes the rows still left in the cache. Keys from all tables go into
			// per-table lists, and all lists are flushed whenever COMMIT_SIZE keys have been taken
			// or the last key is reached; for 4500 keys, flushes happen at 2000, 4000 and 4500.
			if (!onlyIncrease) {// 仅增量更新时，不进行余数据的清除处理；同步时需要清除余数据
				keyList = cache.getKeys();
				if (keyList.size() > 0) {
					deleteMap = new HashMap<String, List<List<Object>>>();
					for (String tabName : tableList)
						deleteMap.put(tabName, new ArrayList<List<Object>>());
					int rowcount = 0;
					for (int i = 0; i < keyList.size(); i++) {
						rowcount++;
						key = keyList.get(i);
						// The table name is the text of the key before the first separator.
						tableName = key.substring(0, key.indexOf(CACHE_SPLIT_TAG));
						tableDesc = tableMap.get(tableName);
						deleteList = deleteMap.get(tableName);
						deleteList.add((List<Object>) cache.get(key).getValue());
						if (rowcount == COMMIT_SIZE || i == keyList.size() - 1) {
							for (Entry<String, List<List<Object>>> e : deleteMap.entrySet()) {
								deleteList = e.getValue();
								if (deleteList.size() == 0)
									continue;
								tableDesc = tableMap.get(e.getKey());
								colMap = (Map<String, Integer>) tableDesc.get(TABLE_COLUMN_MAPPING);
								executeRowsData(dao, (String) tableDesc.get(DELETE_PK_SQL), deleteList, colMap);
								tableDesc.put(RSLT_DELETE_COUNT, (Integer) tableDesc.get(RSLT_DELETE_COUNT) + deleteList.size());
								deleteList.clear();
							}
							rowcount = 0;
						}
					}
					deleteMap.clear();
				}
			}

			// 导入结果的校验，记录数必须一致，否则回滚
			cache.removeAll();
			// For each table, the rows read must equal the exported total or an exception is
			// thrown. Earlier batches are already committed by that point, which the catch block
			// deals with.
			for (Map<String, Object> tabDesc : tableMap.values()) {
				if (!tabDesc.get(RSLT_ALL_COUNT).equals(tabDesc.get(TABLE_TOTAL_COUNT)))
					throw new Exception("read check error: rowcount " + tabDesc.get(TABLE_TOTAL_COUNT) + " is expected, but the actual is " + tabDesc.get(RSLT_ALL_COUNT));
			}
			succ = true;
		} catch (Exception e) {
			// rollback undoes only the uncommitted tail, because each executeRowsData call
			// commits.
			dao.rollback();
			// 已有提交的修改时，用备份文件还原数据
			if (backup && dao.getDbBean() != null && dao.getDbBean().getConnection() != null && backupName != null) {
				boolean needRollback = false;
				for (Map<String, Object> tabDesc : tableMap.values()) {
					if ((Integer) tabDesc.get(RSLT_UPDATE_COUNT) != 0 || (Integer) tabDesc.get(RSLT_INSERT_COUNT) != 0 || (Integer) tabDesc.get(RSLT_DELETE_COUNT) != 0) {
						needRollback = true;
						break;
					}
				}
				if (needRollback) {
					try {
						impTables(backupName, null, false, false, dao);
						new File(backupName).delete();
						for (Map<String, Object> tabDesc : tableMap.values()) {
							tabDesc.put(RSLT_SAME_COUNT, 0);
							tabDesc.put(RSLT_UPDATE_COUNT, 0);
							tabDesc.put(RSLT_INSERT_COUNT, 0);
							tabDesc.put(RSLT_DELETE_COUNT, 0);
						}
					} catch (Exception ex) {
						logger.error("[impTables]import tables rollback error", ex);
					}
				} else {
					new File(backupName).delete();
					for (Map<String, Object> tabDesc : tableMap.values())
						tabDesc.put(RSLT_SAME_COUNT, 0);
				}
			}
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception ex) {
			}
			// The per-import cache is removed whether or not the import succeeded.
			if (needClean)
				dao.cleanDBBean();
			dao.cleanPs(pstmt);
			dao.cleanPs(pstmt1);
			cam.removeCache(cacheName);
			in = null;
			pstmt = null;
			pstmt1 = null;
			// Each log line shows the exported total, then the same, insert, update and delete
			// counts.
			if (logger.isInfoEnabled()) {
				StringBuilder sb = new StringBuilder();
				sb.append("\n==========TableZipper IMP Result==========").append("\nFileName=").append(fileName).append("\nUseTime=").append(System.currentTimeMillis() - start).append("\nResult=").append(succ ? "success" : "fail").append("\n");
				Entry<String, Map<String, Object>> e = null;
				for (Iterator<Entry<String, Map<String, Object>>> it = tableMap.entrySet().iterator(); it.hasNext();) {
					e = it.next();
					sb.append(e.getKey()).append("=").append(e.getValue().get(TABLE_TOTAL_COUNT)).append(" [S:").append(e.getValue().get(RSLT_SAME_COUNT)).append(",I:").append(e.getValue().get(RSLT_INSERT_COUNT)).append(",U:").append(e.getValue().get(RSLT_UPDATE_COUNT)).append(",D:").append(e.getValue().get(RSLT_DELETE_COUNT)).append("]");
					if (it.hasNext())
						sb.append("\n");
				}
				logger.info(sb);
			}
		}

		// On success the backup archive stays on disk and its name is returned. Without a backup,
		// the result is null.
		return backupName;
	}

	/**
	 * 数据导入某个表的指定条件数据，关联条件只支持主键
	 * 
	 * @param fileName
	 * @param tableMapping
	 * @param conn
	 * @return 返回备份的文件名
	 */
	public static String impTables(String fileName, Map<String, String> tableMapping, Connection conn) throws Exception {
		// Full synchronisation with backup: rows inside the exported condition that are missing
		// from the file get deleted.
		return impTables(fileName, tableMapping, false, true, new BaseDao(conn));
	}

	/**
	 * 数据导入某个表的指定条件数据，关联条件只支持主键
	 * 
	 * @param fileName
	 * @param tableMapping
	 * @param dbConfig
	 * @return 返回备份的文件名
	 */
	public static String impTables(String fileName, Map<String, String> tableMapping, DBConfigInfo dbConfig) throws Exception {
		return impTables(fileName, tableMapping, false, true, new BaseDao(dbConfig));
	}

	/**
	 * 数据导入某个表的指定条件数据，关联条件只支持主键
	 * 
	 * @param fileName
	 * @param tableMapping
	 * @param dbConfigName
	 * @return 返回备份的文件名
	 */
	public static String impTables(String fileName, Map<String, String> tableMapping, String dbConfigName) throws Exception {
		// A null config name leaves dao null, so the inner method builds a default BaseDao(false).
		return impTables(fileName, tableMapping, false, true, dbConfigName == null ? null : new BaseDao(dbConfigName));
	}

	/**
	 * 数据导入某个表的指定条件数据，关联条件只支持主键
	 * 
	 * @param fileName
	 * @param tableMapping
	 * @return 返回备份的文件名
	 */
	public static String impTables(String fileName, Map<String, String> tableMapping) throws Exception {
		return impTables(fileName, tableMapping, false, true, null);
	}

	/**
	 * 数据增量导入某个表的指定条件数据，关联条件只支持主键
	 * 
	 * @param fileName
	 * @param tableMapping
	 * @param conn
	 * @return 返回备份的文件名
	 */
	public static String impTablesIncrease(String fileName, Map<String, String> tableMapping, Connection conn) throws Exception {
		// Incremental mode only updates and inserts and never deletes; a backup is still taken.
		return impTables(fileName, tableMapping, true, true, new BaseDao(conn));
	}

	/**
	 * 数据增量导入某个表的指定条件数据，关联条件只支持主键
	 * 
	 * @param fileName
	 * @param tableMapping
	 * @param dbConfig
	 * @return 返回备份的文件名
	 */
	public static String impTablesIncrease(String fileName, Map<String, String> tableMapping, DBConfigInfo dbConfig) throws Exception {
		return impTables(fileName, tableMapping, true, true, new BaseDao(dbConfig));
	}

	/**
	 * 数据增量导入某个表的指定条件数据，关联条件只支持主键
	 * 
	 * @param fileName
	 * @param tableMapping
	 * @param dbConfigName
	 * @return 返回备份的文件名
	 */
	public static String impTablesIncrease(String fileName, Map<String, String> tableMapping, String dbConfigName) throws Exception {
		return impTables(fileName, tableMapping, true, true, new BaseDao(dbConfigName));
	}

	/**
	 * 数据增量导入某个表的指定条件数据，关联条件只支持主键
	 * 
	 * @param fileName
	 * @param tableMapping
	 * @return 返回备份的文件名
	 */
	public static String impTablesIncrease(String fileName, Map<String, String> tableMapping) throws Exception {
		return impTables(fileName, tableMapping, true, true, null);
	}

	/**
	 * 获取文件中各表的描述信息
	 * 
	 * @param fileName
	 * @return
	 */
	public static Map<String, Map<String, Object>> getTableMap(String fileName) throws Exception {
		// Reads only the .desc entries and returns them keyed by table name in archive order, with
		// the same name check as import and no database access.
		File file = new File(fileName);
		if (!file.exists())
			throw new FileNotFoundException("file " + fileName + " not exists");
		ZipArchiveInputStream in = null;
		Map<String, Object> tableDesc = null;
		ArchiveEntry ae = null;
		Map<String, Map<String, Object>> tableMap = new LinkedHashMap<String, Map<String, Object>>();
		String tableName = null;
		try {
			in = new ZipArchiveInputStream(new FileInputStream(file), ZIP_ENCODE, false);
			while ((ae = in.getNextEntry()) != null) {
				if (!ae.isDirectory() && ae.getName().endsWith(FILE_SUFFIX_DESC)) {
					tableName = getArchiveTableName(ae);
					tableDesc = readObjArchiveEntry(in, Map.class);
					if (!tableName.equals(tableDesc.get(TABLE_NAME)))
						throw new Exception("read check error: " + tableName + " != " + tableDesc.get(TABLE_NAME));
					tableMap.put(tableName, tableDesc);
				}
			}
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception ex) {
			}
			in = null;
		}

		return tableMap;
	}

	/**
	 * 获取文件中的表名清单
	 * 
	 * @param fileName
	 * @return
	 */
	public static String[] listTables(String fileName) throws Exception {
		// Names come from getTableMap, so a table with no .desc entry is not listed.
		return getTableMap(fileName).keySet().toArray(new String[0]);
	}

	/**
	 * Writes obj into a new entry with Java serialization. The ObjectOutputStream is not closed,
	 * since that would close the zip stream that later entries still need.
	 */
	private static void writeObjArchiveEntry(ArchiveOutputStream out, String name, Object obj) throws IOException {
		out.putArchiveEntry(new ZipArchiveEntry(name));
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(obj);
		out.closeArchiveEntry();
	}

	/**
	 * Deserializes one object from the current entry and leaves the stream open for the same
	 * reason. clazz only fixes T, so a wrong type surfaces as a ClassCastException where the
	 * result is used.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T readObjArchiveEntry(InputStream in, @SuppressWarnings("unused") Class<T> clazz) throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(in);
		return (T) ois.readObject();
	}

	/**
	 * Derives the table name from an entry path. ORDERS/ORDERS.3.data becomes ORDERS.3.data after
	 * the last slash, and ORDERS before the first dot.
	 */
	private static String getArchiveTableName(ArchiveEntry ae) throws IOException {
		String name = ae.getName();
		int index = name.lastIndexOf("/");
		if (index >= 0)
			name = name.substring(index + 1, name.length());
		index = name.indexOf(".");
		if (index >= 0)
			name = name.substring(0, index);
		return name;
	}

	/**
	 * Adds one batch entry per row. The statement must have placeholders in the order of params.
	 */
	private static void setParameters(PreparedStatement pstmt, List<List<Object>> rows, Map<String, Integer> colMap, String[] params) throws Exception {
		for (List<Object> row : rows) {
			setParameter(pstmt, row, colMap, params);
			pstmt.addBatch();
		}
	}

	/**
	 * Binds parameter i+1 to the row value of the column named params[i]. Each name must be a key
	 * of colMap, or unboxing its missing index throws a NullPointerException.
	 */
	private static void setParameter(PreparedStatement pstmt, List<Object> row, Map<String, Integer> colMap, String[] params) throws Exception {
		for (int i = 0; i < params.length; i++)
			pstmt.setObject(i + 1, row.get(colMap.get(params[i])));
	}

	/**
	 * Finds fromTableName in an upper-cased copy of sql and splices toTableName into the original
	 * text at that spot, once only. For example, DELETE FROM ORDERS WHERE ID = ? with ORDERS to
	 * ORDERS_H gives DELETE FROM ORDERS_H WHERE ID = ?.
	 */
	private static String replaceTableName(String sql, String fromTableName, String toTableName) {
		if (!StringTools.isValid(sql))
			return sql;
		int index = sql.toUpperCase().indexOf(fromTableName);
		if (index > -1)
			return sql.substring(0, index) + toTableName + sql.substring(index + fromTableName.length(), sql.length());
		return sql;
	}

	/**
	 * Copies the mapping with trimmed upper-case keys and values, dropping blank keys and keeping
	 * null values. Keys that collide after normalizing keep the last one iterated.
	 */
	private static Map<String, String> upperMap(Map<String, String> map) {
		if (map == null)
			return map;
		Map<String, String> retMap = new HashMap<String, String>();
		String tmp = null;
		for (Entry<String, String> e : map.entrySet()) {
			if (!StringTools.isValid(e.getKey()))
				continue;
			tmp = e.getKey().trim().toUpperCase();
			if (!StringTools.isValid(tmp))
				continue;
			retMap.put(tmp, e.getValue() == null ? null : e.getValue().trim().toUpperCase());
		}
		return retMap;
	}

	/**
	 * Joins a row's key values with the separator, in pkParams order; for example [ID, LINE] with
	 * 42 and 7 gives 42#7. A null value appears as the text null.
	 */
	private static String getPKString(Map<String, Integer> colMap, List<Object> list, String[] pkParams) {
		StringBuilder sb = new StringBuilder();
		String key = null;
		for (int i = 0; i < pkParams.length; i++) {
			key = pkParams[i];
			if (i == 0)
				sb.append(list.get(colMap.get(key)));
			else
				sb.append(CACHE_SPLIT_TAG).append(list.get(colMap.get(key)));
		}
		return sb.toString();
	}

	/**
	 * Writes each key column value of the row into bml under the column name, at occurrence index,
	 * so there is one occurrence per exported row.
	 */
	private static void addPKToBML(BML bml, int index, Map<String, Integer> colMap, List<Object> list, String[] pkParams) {
		String key = null;
		for (int i = 0; i < pkParams.length; i++) {
			key = pkParams[i];
			bml.Bchg(key, index, list.get(colMap.get(key)));
		}
	}

	/**
	 * Returns true only when both arrays hold the same names in the same order. The same names in
	 * another order give false, which causes the row to be reordered.
	 */
	private static boolean isSameColumns(String[] params1, String[] params2) {
		if (params1.length == params2.length) {
			for (int i = 0; i < params1.length; i++) {
				if (!params1[i].equals(params2[i]))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Builds a new row holding the values named by params, in params order, taken from list
	 * through colMap.
	 */
	private static List<Object> convertColumnList(Map<String, Integer> colMap, List<Object> list, String[] params) {
		List<Object> retList = new ArrayList<Object>();
		for (int i = 0; i < params.length; i++)
			retList.add(list.get(colMap.get(params[i])));
		return retList;
	}

	/**
	 * Maps each column name to its position; a repeated name keeps its last position.
	 */
	private static Map<String, Integer> getColMapping(String[] str) {
		Map<String, Integer> colMap = new HashMap<String, Integer>();
		for (int i = 0; i < str.length; i++)
			colMap.put(str[i], i);
		return colMap;
	}

	/**
	 * 预加载用于数据导更新比对的cache
	 * 
	 * @param dao
	 * @param sql 导出所属表的SQL，为SelectSql
	 * @param condi 导出条件数据，不能为批条件
	 * @param colMap 表对应的字段映射，为Column>Index
	 * @param pkColumns 主键字段名称
	 * @param tableName 所属表名称
	 * @param cache 组装缓存数据的key对应的缓存
	 */
	private static void insertCache(BaseDao dao, String sql, BML condi, Map<String, Integer> colMap, String[] pkColumns, String tableName, Cache cache) throws Exception {
		// Runs one table's stored select with occurrence 0 of its condition, and caches every
		// result row under the table name plus key values, matching the keys the data pass builds.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			BasePair<String[], BML> pair = dao.bmlToArrayPlus(condi);
			BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser.getParsedSqlPlusDirect(sql, pair.getValue2());
			pstmt = dao.getDbBean().getDebugPreparedStatement(sqlTriple.getValue1());
			if (sqlTriple.getValue2().length > 0)
				dao.setParameter(pstmt, sqlTriple.getValue2(), pair.getValue2(), 0, sqlTriple.getValue3());
			rs = pstmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			while (rs.next()) {
				List<Object> row = new ArrayList<Object>();
				for (int j = 1; j <= rsmd.getColumnCount(); j++)
					row.add(rs.getObject(j));
				cache.put(new Element(tableName + CACHE_SPLIT_TAG + getPKString(colMap, row, pkColumns), row));
			}
		} finally {
			dao.cleanRs(rs);
			dao.cleanPs(pstmt);
			rs = null;
			pstmt = null;
		}
	}

	/**
	 * Parses the named-parameter SQL, binds every row into one batch, executes it and commits. SQL
	 * without parameters is refused with an exception, and the statement is closed whether or not
	 * the batch succeeds.
	 */
	private static void executeRowsData(BaseDao dao, String sql, List<List<Object>> rows, Map<String, Integer> colMap) throws Exception {
		PreparedStatement pstmt = null;
		try {
			BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser.getParsedSqlDirect(sql);
			if (sqlTriple.getValue2().length == 0)
				throw new Exception("read sql error: " + sql);
			pstmt = dao.getDbBean().getDebugPreparedStatement(sqlTriple.getValue1());
			setParameters(pstmt, rows, colMap, sqlTriple.getValue2());
			pstmt.executeBatch();
			dao.commit();
		} finally {
			dao.cleanPs(pstmt);
			pstmt = null;
		}
	}
}
