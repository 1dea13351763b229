/*
 * Rewrites SQL text that uses named parameters into text with '?' placeholders and a list of
 * upper-cased parameter names in order, and expands #...# phrases into generated conditions on
 * month, channel or IN-list columns. parseSql makes one pass over the text, and its result is kept
 * per SQL string in a shared access-ordered cache. When partitions exist, getParsedSql has
 * generateSql splice each partition's condition into the template, parses that output again, and
 * returns it with a map of generated values. Each partition caches its last generated text and
 * values, so it is rebuilt only when the month, the channel data or the IN values change; locks on
 * the list and on each partition guard this shared state. getParsedSqlPlus first turns a BML
 * record into the parameter map that the channel and IN branches read.
 */
package com.valvalio.util.dao;

import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseQuintuple;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.Reloadable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//缓存模块
//Parser(BaseTriple) 解析接口
//动态sql输出接口
//sql预处理

public class SqlParser extends Reloadable {
	/**
	 * Type tokens accepted inside a #...# phrase; these are matched case-sensitively, while AND
	 * and OR ignore case.
	 */
	public static final String CTYPE_MONTH_PARTITION = "MONTH";
	public static final String CTYPE_DAY_PARTITION = "DAY";
	public static final String CTYPE_MOD_CHANNAL = "CHANNEL";
	public static final String CTYPE_IN_PHRASE = "IN";
	private static final String TAG_AND = "AND";
	private static final String TAG_OR = "OR";
	/**
	 * parseSql allows chars 1 and 2 inside parameter names. Generated keys built from the
	 * partition index plus these chars therefore survive the second parse as ordinary names,
	 * distinct from any name made only of letters, digits, '_' and '-'.
	 */
	private static final String PARAM_PTAG = "\001";
	private static final String PARAM_STAG = "\002";
	/**
	 * A colon followed by this char starts a delimited parameter name that runs to the next such
	 * char and may contain any characters.
	 */
	public static final char PARAM_TAG = (char) 3;
	/**
	 * The CHANNEL branch reads these keys. CHANNEL_COUNT also stays in the generated SQL as a
	 * named parameter, and the returned value map does not fill it.
	 */
	public static final String PARAM_CHANNAL_COUNT = "CHANNEL_COUNT";
	public static final String PARAM_CHANNAL_LIST = "CHANNEL_LIST";
	public static final String PARAM_ROWNUM_BEGIN = "ROWNUM_BEGIN";
	public static final String PARAM_ROWNUM_END = "ROWNUM_END";
	/**
	 * Key suffixes for the IN branch: for variable ids the map holds IDS_COUNT, IDS_CHECK and the
	 * values IDS_IN_0, IDS_IN_1 and so on.
	 */
	private static final String PARAM_COUNT = "_COUNT";
	private static final String PARAM_CHECK = "_CHECK";
	private static final String PARAM_IN = "_IN";
	private static final String PARAM_RETURN = "_";

	/**
	 * Created eagerly; the constructor is private, so every caller shares this instance and its
	 * cache.
	 */
	private static SqlParser single = new SqlParser();

	public static synchronized SqlParser getInstance() {
		return single;
	}

	/**
	 * One #...# phrase: where its condition goes, how to build it, and the last text built for it.
	 */
	private class ColumnPartition {
		/**
		 * generateSqlPart returns an empty condition for an empty type.
		 */
		String columnType = "";
		String columnName;
		String varName;
		boolean withAnd = false;
		boolean withOr = false;
		/**
		 * -2 marks the unset default. DAY and CHANNEL raise it to 0. A MONTH phrase without a
		 * distance token keeps -2, which generateSqlPart treats as the previous and the current
		 * month.
		 */
		int defaultDistance = -2;
		/**
		 * Scheduled MONTH overrides: value1 is the interval in ms, value2 the month distance,
		 * value3 the time it last fired (-1 at start, so each fires on the first call), and value4
		 * and value5 hold its own cached text and tags.
		 */
		List<BaseQuintuple<Long, Integer, Long, String, Object[]>> genePhrase;
		// cached generation state, compared on the next call to reuse sqlPart
		Object[] tags;
		/**
		 * Offset in the template where the condition is inserted; the phrase text itself is
		 * already cut out of that template.
		 */
		int pos = -1;
		String sqlPart;

		public String toString() {
			return "ColumnPartition [columnType=" + columnType + ", columnName=" + columnName + ", varName=" + varName + ", withAnd="
					+ withAnd + ", defaultDistance=" + defaultDistance + ", genePhrase=" + genePhrase + ", tags="
					+ Arrays.toString(tags) + ", pos=" + pos + ", sqlPart=" + sqlPart + "]";
		}

	}

	/**
	 * Parses the inside of one #...# phrase. For example, "AND,MONTH,P_MONTH,3,3600,-2" gives
	 * withAnd, type MONTH, column and variable P_MONTH, default distance 3, and one override of
	 * distance -2 every 3600000 ms. Returns null for a phrase wrapped in "--", for one with no
	 * column, or for a bad distance.
	 */
	private ColumnPartition parseToColumnPartition(String sharpPhrase, int pos) {
		if (sharpPhrase == null
				|| (sharpPhrase.startsWith("--") && sharpPhrase
						.endsWith("--")))
			return null;
		ColumnPartition cp = new ColumnPartition();
		String[] sps = sharpPhrase.split(",", Integer.MAX_VALUE);
		List<String> list = new ArrayList<String>();
		cp.pos = pos;
		String str = null;
		// Flag and type tokens may appear anywhere in the phrase; every other token keeps its
		// order: column first, then distance, then override pairs.
		for (int j = 0; j < sps.length; j++) {
			str = sps[j].trim();
			if (TAG_AND.equalsIgnoreCase(str)) {
				cp.withAnd = true;
			} else if (TAG_OR.equalsIgnoreCase(str)) {
				cp.withOr = true;
			} else if (CTYPE_MONTH_PARTITION.equals(str)) {
				cp.columnType = CTYPE_MONTH_PARTITION;
			} else if (CTYPE_DAY_PARTITION.equals(str)) {
				cp.columnType = CTYPE_DAY_PARTITION;
				cp.defaultDistance = cp.defaultDistance < 0 ? 0
						: cp.defaultDistance;
			} else if (CTYPE_MOD_CHANNAL.equals(str)) {
				cp.columnType = CTYPE_MOD_CHANNAL;
				cp.defaultDistance = cp.defaultDistance < 0 ? 0
						: cp.defaultDistance;
			} else if (CTYPE_IN_PHRASE.equals(str)) {
				cp.columnType = CTYPE_IN_PHRASE;
			} else if (StringTools.isValid(str)) {
				list.add(str);
			}
		}
		if (list.size() == 0) {
			return null;
		}
		for (int j = 0; j < list.size(); j++) {
			str = list.get(j);
			if (j == 0) {
				// Splits on the first space only, so "col var" maps a column to a differently
				// named variable; a single word serves as both.
				String[] strs = str.split(" ", 2);
				if (strs.length == 1) {
					cp.columnName = str;
					cp.varName = str;
				} else {
					cp.columnName = strs[0].trim();
					cp.varName = strs[1].trim();
				}
			} else if (j == 1) {
				// 对于CTYPE_MODCHANNAL和CTYPE_INPHRASE而言，它没有默认值
				try {
					int tmpDis = Integer.parseInt(str);
					// For MONTH this fails only below -11, so 0 and values above 12 pass. Other
					// types need a nonzero value in -11..12; for CHANNEL, a value of 2 means
					// CHANNEL_COUNT_2 is read.
					if ((tmpDis > 12 || tmpDis < -11 || tmpDis == 0)
							&& (!CTYPE_MONTH_PARTITION.equals(cp.columnType) || tmpDis < 0)) {
						return null;
					} else {
						cp.defaultDistance = tmpDis;
					}
				} catch (Exception e) {
					return null;
				}
				if (!CTYPE_MONTH_PARTITION.equals(cp.columnType) && cp.defaultDistance == 0) {
					return null;
				}
			} else {
				// Remaining MONTH tokens are read in pairs of seconds and distance, and j++ skips
				// the distance. An unparsable pair, an odd trailing token, or a distance of 0 or
				// outside -11..12 is dropped without rejecting the phrase. Other types ignore
				// these tokens.
				if (CTYPE_MONTH_PARTITION.equals(cp.columnType)) {
					if (cp.genePhrase == null) {
						cp.genePhrase = new ArrayList<BaseQuintuple<Long, Integer, Long, String, Object[]>>();
					}
					BaseQuintuple<Long, Integer, Long, String, Object[]> bq = null;
					try {
						bq = new BaseQuintuple<Long, Integer, Long, String, Object[]>(
								Long.parseLong(str) * 1000, Integer.parseInt(list
										.get(j + 1)), Long.valueOf(-1), "", null);
						if ((bq.getValue2() <= 12 && bq.getValue2() >= -11)
								&& bq.getValue2() != 0) {
							cp.genePhrase.add(bq);
						}
					} catch (Exception e) {
					}
					j++;
				}
			}
		}
		return cp;
	}

	private SqlParser() {
	}

	/**
	 * Declaration order matters here: the sqlMap initializer below calls newLruCache and reads
	 * these values. maxCacheSize is 131072*0.75-1 = 98303 entries.
	 */
	private float loadFactor = 0.75f;
	private int initialCacheSize = 4096;
	private int maxCacheSize = (int) (131072 * loadFactor - 1);

	private Map<String, BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>> sqlMap = newLruCache();

	/**
	 * Access order (the third argument is true) moves an entry to the end on every get, so
	 * eviction drops the least recently used SQL once the size passes maxCacheSize. Because a get
	 * also changes the map, callers lock it even for lookups.
	 */
	private Map<String, BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>> newLruCache() {
		return new LinkedHashMap<String, BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>>(
				initialCacheSize, loadFactor, true) {
			private static final long serialVersionUID = 7757547770874086153L;

			@Override
			protected boolean removeEldestEntry(
					Map.Entry<String, BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>> eldest) {
				return size() > maxCacheSize;
			}
		};
	}

	/**
	 * Swaps in an empty cache instead of clearing the old one, so a call that already copied the
	 * old reference into a local keeps using it.
	 */
	protected boolean reloading() {
		sqlMap = newLruCache();
		return true;
	}

	public int getSize() {
		return sqlMap.size();
	}

	/**
	 * Makes one pass with three modes: inside #...#, inside a parameter name, and plain text.
	 * Single quotes toggle a literal flag that turns off '#' and ':' detection. For "A=:id
	 * #AND,MONTH,M#", sb becomes "A=? " and sb2 becomes "A=:id ", with one partition at the end of
	 * sb2.
	 */
	private BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>> parseSql(
			String sql) {
		if (!StringTools.isValid(sql)) {
			return new BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>(
					new BaseTriple<String, String[], Map<String, Object>>(sql,
							new String[] {}, null), null);
		}
		char[] chs = sql.toCharArray();
		char ch = 0;
		StringBuilder sb = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		List<String> paramList = new ArrayList<String>();
		int paramStart = 0;
		int sharpStart = 0;
		boolean comment = false;
		boolean sharp = false;
		boolean param = false;
		boolean paramin = false;
		List<ColumnPartition> cpl = null;
		for (int i = 0; i < chs.length; i++) {
			ch = chs[i];
			// sharp check
			if (sharp) {
				if (ch == '#') {
					// The position is the current length of sb2, so the condition lands exactly
					// where the phrase stood. A phrase that fails to parse is simply dropped from
					// the text.
					ColumnPartition cp = parseToColumnPartition(sql.substring(
							sharpStart + 1, i), sb2.length());
					if (cp != null
							&& StringTools.isValid(cp.columnName)) {
						if (cpl == null) {
							cpl = new ArrayList<ColumnPartition>();
						}
						cpl.add(cp);
					}
					sharp = false;
				}
				continue;
			} else {
				if (!comment && ch == '#') {
					sharp = true;
					sharpStart = i;
					continue;
				}
			}
			// param check
			if (param) {
				// sb2 copies the parameter text unchanged, while sb receives only '?' plus the
				// char that ends the name.
				sb2.append(ch);
				if (paramin) {
					// 如果param in ing........
					if (ch == PARAM_TAG) {
						paramin = false;
						// paramStart+1 skips the opening char 3, so ':' then char 3, "a b", char 3
						// gives the name "A B".
						paramList.add(sql.substring(paramStart + 1, i)
								.toUpperCase());
						sb.append('?');
						param = false;
					}
				} else {
					if (ch == PARAM_TAG) {
						paramin = true;
					} else if ((ch >= 'A' && ch <= 'Z')
							|| (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') || ch == '_' || ch == '-' || ch == 1|| ch == 2) {
						// do nothing
					} else {
						// The char that ends a name goes straight to the output and is not checked
						// again as a quote, '#' or ':'.
						paramList.add(sql.substring(paramStart, i)
								.toUpperCase());
						sb.append('?').append(ch);
						param = false;
					}
				}
				continue;
			} else {
				// Inside a string literal a colon is plain text, so a value such as '12:30' is not
				// taken as a parameter.
				if (!comment) {
					if (ch == ':') {
						param = true;
						paramStart = i + 1;
						sb2.append(ch);
						continue;
					}
				}
			}
			// base
			sb.append(ch);
			sb2.append(ch);
			if (ch == '\'') {
				if (comment)
					comment = false;
				else
					comment = true;
			}
		}
		// An unclosed '#' leaves the rest of the text unchanged in both outputs.
		if (sharp) {
			sb.append(sql.substring(sharpStart, sql.length()));
			sb2.append(sql.substring(sharpStart, sql.length()));
		}
		if (param) {
			paramList.add(sql.substring(paramStart, sql.length()).toUpperCase());
			sb.append('?');
		}
		// With partitions, the cached template is sb2 and the name list is empty, because the
		// names are known only after the generated text is parsed again.
		return new BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>(
				new BaseTriple<String, String[], Map<String, Object>>(
						cpl == null ? sb.toString() : sb2.toString(),
						cpl == null ? paramList.toArray(new String[] {}) : new String[] {}, null),
				cpl);
	}

	/**
	 * Copies the template up to each partition's pos and inserts its condition there. parseSql
	 * adds partitions while scanning, so positions rise in list order. The index i becomes part of
	 * every generated key, which keeps the keys of different partitions apart.
	 */
	private BasePair<String, Map<String, Object>> generateSql(String sql,
			List<ColumnPartition> cpl, Map<String, Object> params) {
		if (sql == null || cpl == null || cpl.size() == 0)
			return null;
		if (cpl.size() == 0)
			return null;
		BasePair<String, Map<String, Object>> bp = new BasePair<String, Map<String, Object>>();
		StringBuilder sb = new StringBuilder();
		// A single timestamp serves every partition, so they agree on the month and on which
		// overrides are due.
		long time = System.currentTimeMillis();
		int lastPos = 0;
		Map<String, Object> retParams = new LinkedHashMap<String, Object>();
		ColumnPartition cp = null;
		// When a MONTH override is due, the whole list is locked. A second thread that also saw it
		// due waits, then rechecks against the updated last-fired time and falls back to the
		// default.
		if (isNeedLock(cpl, time)) {
			synchronized (cpl) {
				for (int i = 0; i < cpl.size(); i++) {
					cp = cpl.get(i);
					// Each partition is locked while generateSqlPart reads and rewrites its cached
					// text and tags.
					synchronized (cp) {
						sb.append(sql.substring(lastPos, cp.pos)).append(
								generateSqlPart(cp, time, params, retParams, i));
					}
					lastPos = cp.pos;
				}
			}
		} else {
			for (int i = 0; i < cpl.size(); i++) {
				cp = cpl.get(i);
				synchronized (cp) {
					sb.append(sql.substring(lastPos, cp.pos)).append(
							generateSqlPart(cp, time, params, retParams, i));
				}
				lastPos = cp.pos;
			}
		}
		sb.append(sql.substring(lastPos, sql.length()));
		bp.setValue1(sb.toString());
		bp.setValue2(retParams);
		return bp;
	}

	/**
	 * Only reads state: true when any MONTH override's interval has passed since it last fired.
	 */
	private boolean isNeedLock(List<ColumnPartition> cpl, long time) {
		boolean ret = false;
		for (ColumnPartition cp : cpl) {
			if (CTYPE_MONTH_PARTITION.equals(cp.columnType)
					&& cp.genePhrase != null && cp.genePhrase.size() > 0) {
				for (BaseQuintuple<Long, Integer, Long, String, Object[]> bp : cp.genePhrase) {
					if (time - bp.getValue3() >= bp.getValue1()) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the condition for one partition and adds its values to retParams. It returns "" for
	 * other types, for CHANNEL or IN without params, and when the data calls for no condition.
	 */
	@SuppressWarnings("unchecked")
	private String generateSqlPart(ColumnPartition cp, long time,
			Map<String, Object> params, Map<String, Object> retParams, int pos) {
		String ret = "";
		if (cp == null || retParams == null)
			return ret;
		if (CTYPE_MONTH_PARTITION.equals(cp.columnType)) {
			// The first due override in list order replaces the default distance for this call
			// only and is marked as fired. Its text and tags are cached separately from the
			// default ones.
			int dis = cp.defaultDistance;
			boolean deft = true;
			BaseQuintuple<Long, Integer, Long, String, Object[]> quintuple = null;
			Object[] tags = cp.tags;
			if (cp.genePhrase != null && cp.genePhrase.size() > 0) {
				for (BaseQuintuple<Long, Integer, Long, String, Object[]> bp : cp.genePhrase) {
					if (time - bp.getValue3() >= bp.getValue1()) {
						dis = bp.getValue2();
						bp.setValue3(time);
						deft = false;
						quintuple = bp;
						tags = bp.getValue5();
						break;
					}
				}
			}
			// A distance of 0 or outside -11..11 gives no condition; for example, a MONTH default
			// of 12 yields "".
			if (dis < 12 && dis > -12 && dis != 0) {
				// do calculate..
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(time);
				int thisMonth = cal.get(Calendar.MONTH) + 1;
				// The cache is keyed only by the current month: the same distance in the same
				// month gives the same list, so the text and values are reused until the month
				// changes.
				if (tags != null && tags.length == 2
						&& tags[0].equals(thisMonth)) {
					// reuse the cached part
					if (deft) {
						ret = cp.sqlPart;
					} else {
						ret = quintuple.getValue4();
					}
					if (retParams != null)
						retParams.putAll((Map<String, Object>) tags[1]);
				} else {
					// do calculate！
					List<Integer> mlist = calMonthPartition(cal, dis);
					Integer m = null;
					StringBuilder apd = new StringBuilder();
					String key = null;
					Map<String, Object> tmpParams = new LinkedHashMap<String, Object>();
					apd.append(cp.withAnd ? " AND " : (cp.withOr ? " OR " : " "))
							.append(cp.columnName);
					// One month gives "col = :key", and several give "col IN (:k0, :k1)". For
					// example, with withAnd set at pos 0 and distance -2 in March, the result is "
					// AND COL IN (...)" binding 2 and 3.
					if (mlist.size() == 1) {
						key = new StringBuilder().append(pos).append(
								PARAM_PTAG).append(PARAM_STAG).toString();
						m = mlist.get(0);
						apd.append(" = ").append(":").append(key);
						tmpParams.put(key, m);
						retParams.put(key, m);
					} else if (mlist.size() > 0) {
						apd.append(" IN (");
						for (int i = 0; i < mlist.size(); i++) {
							key = pos + PARAM_PTAG + i;
							m = mlist.get(i);
							apd.append(":").append(key).append(i == mlist.size() - 1 ? ")" : ", ");
							tmpParams.put(key, m);
							retParams.put(key, m);
						}
					}
					ret = apd.toString();
					// cache the generated part
					if (deft) {
						cp.sqlPart = ret;
						cp.tags = new Object[] {
								thisMonth,
								tmpParams.size() == 0 ? null : tmpParams };
					} else {
						quintuple.setValue4(ret);
						quintuple
								.setValue5(new Object[] {
										thisMonth,
										tmpParams.size() == 0 ? null : tmpParams });
					}
				}
			}
		} else if (CTYPE_MOD_CHANNAL.equals(cp.columnType)
				&& params != null) {
			// 渠道提取
			Object obj1 = params.get(PARAM_CHANNAL_COUNT + "_"
					+ cp.defaultDistance);
			Object obj2 = params.get(PARAM_CHANNAL_LIST + "_"
					+ cp.defaultDistance);
			if (obj1 == null && obj2 == null && cp.defaultDistance == 0) {
				obj1 = params.get(PARAM_CHANNAL_COUNT);
				obj2 = params.get(PARAM_CHANNAL_LIST);
			}
			if (obj1 instanceof Integer && obj2 instanceof List) {
				Integer channelCount = (Integer) obj1;
				List<Integer> channelList = (List<Integer>) obj2;
				// A condition is built only for a non-empty list shorter than the count. For
				// example, count 4 with [1, 3] gives " AND MOD(COL, :CHANNEL_COUNT) IN (:k0, :k1)"
				// binding 1 and 3.
				if (channelCount > channelList.size() && channelList.size() > 0) {
					String key = null;
					Integer cam = null;
					Map<String, Object> tmpParams = new LinkedHashMap<String, Object>();
					// Reuse compares the count and the list with equals, so a new list holding the
					// same elements still hits the cache.
					if (cp.tags != null && cp.tags.length == 3
							&& channelCount.equals(cp.tags[0])
							&& channelList.equals(cp.tags[1])) {
						ret = cp.sqlPart;
						if (cp.tags[2] != null)
							retParams.putAll((Map<String, Object>) cp.tags[2]);
					} else {
						StringBuilder apd = new StringBuilder();
						apd.append(
								cp.withAnd ? " AND "
										: (cp.withOr ? " OR " : " ")).append(
								"MOD(").append(cp.columnName).append(", :").append(
								PARAM_CHANNAL_COUNT).append(")");
						if (channelList.size() == 1) {
							key = new StringBuilder().append(pos).append(
									PARAM_PTAG).append(PARAM_STAG).toString();
							cam = channelList.get(0);
							apd.append(" = ").append(":").append(key);
							tmpParams.put(key, cam);
							retParams.put(key, cam);
						} else {
							apd.append(" IN (");
							for (int i = 0; i < channelList.size(); i++) {
								key = pos + PARAM_PTAG + i;
								cam = channelList.get(i);
								apd.append(":").append(key).append(i == channelList.size() - 1 ? ")" : ", ");
								tmpParams.put(key, cam);
								retParams.put(key, cam);
							}
						}
						ret = apd.toString();
						// cache the generated part
						cp.sqlPart = ret;
						cp.tags = new Object[] { obj1, obj2, tmpParams };
					}
				}
			}
		} else if (CTYPE_IN_PHRASE.equals(cp.columnType)
				&& params != null) {
			// in提取
			int count = 0;
			String uppername = cp.varName.toUpperCase();
			try {
				// A missing or non-Integer count leaves count at 0, so no condition is built.
				count = (Integer) params.get(uppername + PARAM_COUNT);
			} catch (Exception e) {
			}
			if (count > 0) {
				String str = null;
				try {
					str = (String) params.get(uppername + PARAM_CHECK);
				} catch (Exception e) {
				}
				// Reuse needs a non-null check string, so without one the part is rebuilt on every
				// call.
				if (str != null && cp.tags != null && cp.tags.length == 2
						&& str.equals(cp.tags[0])) {
					ret = cp.sqlPart;
					if (cp.tags[1] != null)
						retParams.putAll((Map<String, Object>) cp.tags[1]);
				} else {
					String key = null;
					Object value = null;
					StringBuilder apd = new StringBuilder();
					Map<String, Object> tmpParams = new LinkedHashMap<String, Object>();
					apd.append(
							cp.withAnd ? " AND "
									: (cp.withOr ? " OR " : " ")).append(cp.columnName);
					if (count == 1) {
						key = new StringBuilder().append(pos).append(PARAM_PTAG).append(0).toString();
						value = params.get(new StringBuilder().append(uppername).append(PARAM_IN).append(
								PARAM_RETURN).append(0).toString());
						apd.append(" = ").append(":").append(key);
						tmpParams.put(key, value);
						retParams.put(key, value);
					} else {
						apd.append(" IN (");
						for (int i = 0; i < count; i++) {
							key = pos + PARAM_PTAG + i;
							value = params.get(uppername + PARAM_IN + PARAM_RETURN
									+ i);
							apd.append(":").append(key).append(i == count - 1 ? ")" : ", ");
							tmpParams.put(key, value);
							retParams.put(key, value);
						}
					}
					ret = apd.toString();
					// cache the generated part
					cp.sqlPart = ret;
					cp.tags = new Object[] { str,
							tmpParams };
				}
			}
		}
		return ret;
	}

	/**
	 * Returns 1-based month numbers anchored at cal's month. A positive distance counts forward
	 * from it; a negative one ends at it. In October, 3 gives [10, 11, 12] and -3 gives [8, 9,
	 * 10]; in January, -2 gives [12, 1]. A distance of 0 or outside -11..11 gives an empty list.
	 * The given calendar is moved.
	 */
	public static List<Integer> calMonthPartition(Calendar cal, int dis) {
		List<Integer> mlist = new ArrayList<Integer>();
		if (dis < 12 && dis > -12 && dis != 0) {
			if (cal == null)
				cal = Calendar.getInstance();
			if (dis < 0) {
				cal.add(Calendar.MONTH, dis + 1);
			}
			for (int i = Math.abs(dis); i > 0; i--) {
				mlist.add(cal.get(Calendar.MONTH) + 1);
				cal.add(Calendar.MONTH, 1);
			}
		}
		return mlist;
	}

	public static List<Integer> calMonthPartition(int dis) {
		return calMonthPartition(null, dis);
	}

	/**
	 * Appends each month of the range under columnName, one entry per month.
	 */
	public static BML calMonthPartitionBML(String columnName, int dis) {
		BML bml = new BML();
		List<Integer> mlist = calMonthPartition(dis);
		for (int m : mlist) {
			bml.Bappend(columnName, m);
		}
		mlist.clear();
		return bml;
	}

	public static BML calMonthPartitionBML(BML bml, String columnName, int dis) {
		if (bml == null)
			bml = new BML();
		List<Integer> mlist = calMonthPartition(dis);
		for (int m : mlist) {
			bml.Bappend(columnName, m);
		}
		mlist.clear();
		return bml;
	}

	/**
	 * Returns the SQL with '?', the parameter names in order, and the generated values or null.
	 * Without partitions the cached triple itself is returned, so callers share it. With
	 * partitions, the generated text is parsed again through this method, turning its ':' names
	 * into '?' and giving it its own cache entry.
	 */
	public BaseTriple<String, String[], Map<String, Object>> getParsedSql(
			String sql, Map<String, Object> params) {
		if (!StringTools.isValid(sql)) {
			return new BaseTriple<String, String[], Map<String, Object>>(sql,
					new String[] {}, null);
		}
		// A local copy, so a concurrent reloading does not change the map this call uses.
		Map<String, BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>> sqlMap = this.sqlMap;
		BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>> pair = null;
		// Only get-or-insert runs under the map lock; the slower parse runs under the
		// per-statement lock, so different statements parse in parallel and each one is parsed
		// once.
		synchronized (sqlMap) {
			pair = sqlMap.get(sql);
			if (pair == null) {
				pair = new BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>();
				sqlMap.put(sql, pair);
			}
		}
		// 防止dcl问题
		synchronized (pair) {
			// A null value1 means not yet parsed; value2 is set first so that a set value1 always
			// comes with its partition list.
			if (pair.getValue1() == null) {
				BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>> p = parseSql(sql);
				pair.setValue2(p.getValue2());
				pair.setValue1(p.getValue1());
			}
		}
		if (pair.getValue2() == null || pair.getValue2().size() == 0) {
			return pair.getValue1();
		} else {
			BasePair<String, Map<String, Object>> bp = generateSql(pair
					.getValue1().getValue1(), pair.getValue2(), params);
			// The #...# phrases were removed in the first parse, so this call takes the plain
			// path.
			BaseTriple<String, String[], Map<String, Object>> tp = getParsedSql(
					bp.getValue1(), null);
			return new BaseTriple<String, String[], Map<String, Object>>(tp
					.getValue1(), tp.getValue2(), bp.getValue2());
		}
	}

	/**
	 * Performs the same lookup as getParsedSql but returns the cached template and partitions
	 * without generating anything.
	 */
	private BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>> getPreParsedSql(
			String sql, Map<String, Object> params) {
		if (!StringTools.isValid(sql)) {
			return new BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>(
					new BaseTriple<String, String[], Map<String, Object>>(sql,
							new String[] {}, null), null);
		}
		Map<String, BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>> sqlMap = this.sqlMap;
		BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>> pair = null;
		synchronized (sqlMap) {
			pair = sqlMap.get(sql);
			if (pair == null) {
				pair = new BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>>();
				sqlMap.put(sql, pair);
			}
		}
		// 防止dcl问题
		synchronized (pair) {
			if (pair.getValue1() == null) {
				BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>> p = parseSql(sql);
				pair.setValue2(p.getValue2());
				pair.setValue1(p.getValue1());
			}
		}
		return pair;
	}

	/**
	 * Builds from a BML record the params that the CHANNEL and IN branches read. A null or empty
	 * record leaves params null, so only MONTH conditions can appear.
	 */
	public BaseTriple<String, String[], Map<String, Object>> getParsedSqlPlus(
			String sql, BML data) {
		Map<String, Object> params = null;
		if (data != null && data.Bcount() > 0) {
			BasePair<BaseTriple<String, String[], Map<String, Object>>, List<ColumnPartition>> pair = getPreParsedSql(
					sql, null);
			if (pair.getValue2() == null || pair.getValue2().size() == 0) {
				return pair.getValue1();
			} else {
				boolean mc = false;
				List<String> in = new ArrayList<String>();
				for (ColumnPartition cp : pair.getValue2()) {
					if (CTYPE_MOD_CHANNAL.equals(cp.columnType)) {
						mc = true;
					} else if (CTYPE_IN_PHRASE.equals(cp.columnType)) {
						in.add(cp.varName);
					}
				}
				if (mc) {
					// Occurrence i of CHANNEL_COUNT and CHANNEL_LIST becomes CHANNEL_COUNT_i and
					// CHANNEL_LIST_i, up to the shorter of the two fields.
					int count = Math.min(data.Boccur(PARAM_CHANNAL_COUNT), data
							.Boccur(PARAM_CHANNAL_LIST));
					if (count > 0) {
						params = new HashMap<String, Object>();
						for (int i = 0; i < count; i++) {
							params.put(PARAM_CHANNAL_COUNT + "_" + i, data
									.BgetObject(PARAM_CHANNAL_COUNT, i));
							params.put(PARAM_CHANNAL_LIST + "_" + i, data
									.BgetObject(PARAM_CHANNAL_LIST, i));
						}
					}
				}
				if (in.size() > 0) {
					if (params == null)
						params = new HashMap<String, Object>();
					int count = 0;
					List<String> names = data.fetchNames();
					// Matches field names against variable names ignoring case.
					Map<String, String> namemap = new HashMap<String, String>();
					for (String name : names) {
						if (StringTools.isValid(name)) {
							namemap.put(name.toUpperCase(), name);
						}
					}
					for (String name : in) {
						String upperName = name.toUpperCase();
						name = namemap.get(upperName);
						count = data.Boccur(name);
						Object value = null;
						StringBuilder sb = new StringBuilder();
						// For field ids holding 5 and 7, this gives IDS_IN_0=5, IDS_IN_1=7,
						// IDS_COUNT=2 and the check string "IDS@5,7,", which generateSqlPart
						// compares to reuse its cached text.
						sb.append(upperName).append('@');
						for (int i = 0; i < count; i++) {
							value = data.BgetObject(name, i);
							params.put(upperName + PARAM_IN + PARAM_RETURN + i, value);
							sb.append(value).append(",");
						}
						params.put(upperName + PARAM_COUNT, count);
						params.put(upperName + PARAM_CHECK, sb.toString());
					}
				}
			}
		}
		return getParsedSql(sql, params);
	}

	public BaseTriple<String, String[], Map<String, Object>> getParsedSql(
			String sql) {
		return getParsedSql(sql, null);
	}

	// 便捷方法
	public static BaseTriple<String, String[], Map<String, Object>> getParsedSqlDirect(
			String sql) {
		return getInstance().getParsedSql(sql);
	}

	public static BaseTriple<String, String[], Map<String, Object>> getParsedSqlDirect(
			String sql, Map<String, Object> params) {
		return getInstance().getParsedSql(sql, params);
	}

	public static BaseTriple<String, String[], Map<String, Object>> getParsedSqlPlusDirect(
			String sql, BML data) {
		return getInstance().getParsedSqlPlus(sql, data);
	}

}
