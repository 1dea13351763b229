/*
 * Holds conversion rules read from the TD_M_CONVERT table, grouped by convert name and kept in
 * file order by CONVERT_NAME and SEQ. A conversion call looks up the rules for a name and walks
 * them in order. The first rule whose match test passes produces the result, by applying its
 * convert type to the convert_info column or to one of the rsrv_str columns. A reload builds a
 * whole new map and then swaps the field, so each reader copies the field into a local once and
 * works on a single map. A rule that throws is logged and skipped, and when no rule matches the
 * result is null.
 */
package com.valvalio.util.convert;

import com.valvalio.uip.data.BaseSquare;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 转换托管类
 */
public class ConvertManager extends Reloadable {

	private static final Logger logger = Logger.getLogger(ConvertManager.class);

	/**
	 * 单例
	 * @return ConvertManager实例
	 */
	public static synchronized ConvertManager getInstance() {
		return single;
	}

	/**
	 * Static fields are set up in textual order, so logger already exists when this constructor
	 * runs reload(). Placed above logger, the first logger.info call in reloading would throw a
	 * NullPointerException.
	 */
	private static ConvertManager single = new ConvertManager();

	/**
	 * 转换缓冲区
	 */
	private Map<String, List<ConvertVo>> convertMap = new HashMap<String, List<ConvertVo>>();

	/**
	 * 构造方法
	 */
	private ConvertManager() {
		//从数据库加载转换配置
		reload();
	}
	/**
	 * Called by Reloadable.reload, which is synchronized, so two reloads never overlap. Readers
	 * are not locked, though, and are protected only by the swap of the map reference.
	 */
	@Override
	protected boolean reloading() {
		logger.info("[ConvertManager] 从数据库加载转换配置---Start---");
		List<ConvertVo> convertList = null;
		String tmp = "";
		int dbCount = 0;
		boolean succ = false;
		Map<String, List<ConvertVo>> newConvertMap = new HashMap<String, List<ConvertVo>>();
		BaseDao dao = new BaseDao();
		List<ConvertVo> list = null;
		try {
			list = dao.select("TD_M_CONVERT", null, null, new String[] { "CONVERT_NAME", "SEQ" }, null, ConvertVo.class);
			// Grouping depends on the rows being sorted by CONVERT_NAME, so that each name's rows
			// are contiguous. A new list starts whenever the name differs from the previous row's
			// name. For example, rows (A,1),(A,2),(B,1) become {A=[A1,A2], B=[B1]}.
			for (ConvertVo vo : list) {
				if (StringTools.equals(vo.convert_name, tmp)) {
					convertList.add(vo);
				} else {
					convertList = new ArrayList<ConvertVo>();
					convertList.add(vo);
					newConvertMap.put(vo.convert_name, convertList);
				}
				tmp = vo.convert_name;
				dbCount++;
			}
			// The map is published only after every row is grouped. If select or the loop throws,
			// the old map stays in place and succ stays false. In that case reload() skips
			// reloadEnd, so the load count and the last load date do not change.
			convertMap = newConvertMap;
			succ = true;
		} catch (Exception e) {
			logger.error("[ConvertManager] 从数据库加载失败", e);
		}
		// dbCount counts rows, while the map size counts distinct names. After a failure the map
		// size is that of the old map.
		logger.info("[ConvertManager] 从数据库加载转换配置---End---读取数=" + dbCount + "---配置数=" + convertMap.size());
		return succ;
	}

	@Override
	public int getSize() {
		return convertMap.size();
	}

	/**
	 * Writes one line per name as "name=" followed by the list's toString, which uses
	 * ConvertVo.toString. No newline follows the last entry.
	 */
	public String showAllConvert() {
		StringBuffer sb = new StringBuffer();
		Map<String, List<ConvertVo>> tmpMap = convertMap;
		Set<String> keySet = tmpMap.keySet();
		Iterator<String> it = keySet.iterator();
		String key = null;
		while (it.hasNext()) {
			key = it.next();
			sb.append(key).append("=").append(tmpMap.get(key));
			if (it.hasNext()) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * 通过转换名称取得转换List
	 * @param convertName 转换名称
	 * @return 转换List
	 */
	public List<ConvertVo> getConvertVoListByName(String convertName) {
		// The stored list itself is returned. Changes the caller makes to it affect later
		// conversions until the next reload. An unknown name gets a fresh empty list.
		List<ConvertVo> cvl = convertMap.get(convertName);
		return cvl == null ? new ArrayList<ConvertVo>() : cvl;
	}

	/**
	 * 转换
	 * @param convertName 转换名
	 * @param convertParam 转换参数
	 * @return 转换后的值
	 */
	public String convert(String convertName, String convertParam) {
		return convert(convertName, convertParam, null);
	}

	/**
	 * 转换
	 * @param convertName 转换名
	 * @param convertParam 转换参数
	 * @return 转换后的值
	 */
	public String convert(String convertName, String convertParam, VariableMap vars) {
		// Reads the field once, so a reload that happens partway through does not mix the old and
		// new rule sets.
		Map<String, List<ConvertVo>> tmpMap = convertMap;
		List<ConvertVo> convertList = tmpMap.get(convertName);
		String ret = null;
		if (convertList != null && convertList.size() > 0) {
			// The first matching rule in SEQ order wins. Its result is returned even when it is
			// null, for example from a NONE type or from malformed REPLACE info.
			for (ConvertVo vo : convertList) {
				try {
					if (match(vo.match_type, vo.match_info, convertParam, vars)) {
						ret = convert(vo.convert_type, vo.convert_info, convertParam, vars);
						return ret;
					}
				} catch (Exception e) {
					logger.info("[ConvertManager] 匹配转换异常:" + vo, e);
				}
			}
		}
		// Null when the name is unknown, when it has no rules, or when no rule matched or every
		// matching rule threw.
		return ret;
	}

	/**
	 * 转换
	 * @param convertName 转换名
	 * @param convertParam 转换参数
	 * @return 转换后的值
	 */
	public String convertRsrvstr1(String convertName, String convertParam) {
		return convertRsrvstr1(convertName, convertParam, null);
	}

	/**
	 * 转换
	 * @param convertName 转换名
	 * @param convertParam 转换参数
	 * @return 转换后的值
	 */
	public String convertRsrvstr1(String convertName, String convertParam, VariableMap vars) {
		Map<String, List<ConvertVo>> tmpMap = convertMap;
		List<ConvertVo> convertList = tmpMap.get(convertName);
		String ret = null;
		if (convertList != null && convertList.size() > 0) {
			for (ConvertVo vo : convertList) {
				try {
					if (match(vo.match_type, vo.match_info, convertParam, vars)) {
						// Same lookup as convert, but the output comes from the rsrv_str1 column
						// under the rule's convert type.
						ret = convert(vo.convert_type, vo.rsrv_str1, convertParam, vars);
						return ret;
					}
				} catch (Exception e) {
					logger.info("[ConvertManager] 匹配转换异常:" + vo, e);
				}
			}
		}
		return ret;
	}

	/**
	 * 转换
	 * @param convertName 转换名
	 * @param convertParam 转换参数
	 * @return 转换后的值
	 */
	public String convertRsrvstr2(String convertName, String convertParam) {
		return convertRsrvstr2(convertName, convertParam, null);
	}

	/**
	 * 转换
	 * @param convertName 转换名
	 * @param convertParam 转换参数
	 * @return 转换后的值
	 */
	public String convertRsrvstr2(String convertName, String convertParam, VariableMap vars) {
		Map<String, List<ConvertVo>> tmpMap = convertMap;
		List<ConvertVo> convertList = tmpMap.get(convertName);
		String ret = null;
		if (convertList != null && convertList.size() > 0) {
			for (ConvertVo vo : convertList) {
				try {
					if (match(vo.match_type, vo.match_info, convertParam, vars)) {
						// Same as convertRsrvstr1, but the output comes from the rsrv_str2 column.
						ret = convert(vo.convert_type, vo.rsrv_str2, convertParam, vars);
						return ret;
					}
				} catch (Exception e) {
					logger.info("[ConvertManager] 匹配转换异常:" + vo, e);
				}
			}
		}
		return ret;
	}

	/**
	 * 转换
	 * @param convertName 转换名
	 * @param convertParam 转换参数
	 * @return 转换后的值
	 */
	public String convertRsrvstr3(String convertName, String convertParam) {
		return convertRsrvstr3(convertName, convertParam, null);
	}

	/**
	 * 转换
	 * @param convertName 转换名
	 * @param convertParam 转换参数
	 * @return 转换后的值
	 */
	public String convertRsrvstr3(String convertName, String convertParam, VariableMap vars) {
		Map<String, List<ConvertVo>> tmpMap = convertMap;
		List<ConvertVo> convertList = tmpMap.get(convertName);
		String ret = null;
		if (convertList != null && convertList.size() > 0) {
			for (ConvertVo vo : convertList) {
				try {
					if (match(vo.match_type, vo.match_info, convertParam, vars)) {
						// Same as convertRsrvstr1, but the output comes from the rsrv_str3 column.
						ret = convert(vo.convert_type, vo.rsrv_str3, convertParam, vars);
						return ret;
					}
				} catch (Exception e) {
					logger.info("[ConvertManager] 匹配转换异常:" + vo, e);
				}
			}
		}
		return ret;
	}

	/**
	 * 转换
	 * @param convertName 转换名
	 * @param convertParam 转换参数
	 * @return 转换后的值
	 */
	public BaseSquare<String, String, String, String> convertSquare(String convertName, String convertParam) {
		return convertSquare(convertName, convertParam, null);
	}

	/**
	 * 转换
	 * @param convertName 转换名
	 * @param convertParam 转换参数
	 * @return 转换后的值
	 */
	public BaseSquare<String, String, String, String> convertSquare(String convertName, String convertParam, VariableMap vars) {
		Map<String, List<ConvertVo>> tmpMap = convertMap;
		List<ConvertVo> convertList = tmpMap.get(convertName);
		BaseSquare<String, String, String, String> ret = null;
		if (convertList != null && convertList.size() > 0) {
			for (ConvertVo vo : convertList) {
				try {
					if (match(vo.match_type, vo.match_info, convertParam, vars)) {
						// All four columns are converted with the same convert type. If any one of
						// them throws, the whole rule is skipped and the next rule is tried.
						ret = new BaseSquare<String, String, String, String>(
								convert(vo.convert_type, vo.convert_info, convertParam, vars),
								convert(vo.convert_type, vo.rsrv_str1, convertParam, vars),
								convert(vo.convert_type, vo.rsrv_str2, convertParam, vars),
								convert(vo.convert_type, vo.rsrv_str3, convertParam, vars)
								);
						return ret;
					}
				} catch (Exception e) {
					logger.info("[ConvertManager] 匹配转换异常:" + vo, e);
				}
			}
		}
		return ret;
	}

	/**
	 * 匹配判断
	 * @param matchType 匹配类型
	 * @param matchInfo 匹配信息
	 * @param convertParam 转换参数
	 * @return 是否能够转换
	 * @throws Exception 异常
	 */
	private boolean match(String matchType, String matchInfo, String convertParam, VariableMap vars) throws Exception {
		boolean ret = false;
		//正规化参数
		matchType = StringTools.nvl(matchType, "").toUpperCase();
		matchInfo = StringTools.nvl(matchInfo, "");
		convertParam = StringTools.nvl(convertParam, "");
		//以"#"开头表示忽略大小写匹配
		if (matchType.startsWith("#")) {
			matchType = matchType.substring(1);
			matchInfo = ("MATCHES".equals(matchType) || "MT".equals(matchType)) ? "(?iu)" + matchInfo : matchInfo.toUpperCase();
			convertParam = convertParam.toUpperCase();
		}
		// A type that is not listed falls through to false.
		if ("ISVALID".equals(matchType) || "IV".equals(matchType)) {
			//是否非空(ISVALID 或 "IV")
			ret = StringTools.isValid(convertParam);
		} else if ("EQUALS".equals(matchType) || "EQ".equals(matchType)) {
			//是否相等(EQUALS 或 "EQ")
			ret = convertParam.equals(matchInfo);
		} else if ("STARTSWITH".equals(matchType) || "SW".equals(matchType)) {
			//是否以什么开始(STARTSWITH 或 "SW")
			ret = convertParam.startsWith(matchInfo);
		} else if ("ENDSWITH".equals(matchType) || "EW".equals(matchType)) {
			//是否以什么结束(ENDSWITH 或 "EW")
			ret = convertParam.endsWith(matchInfo);
		} else if ("CONTAINS".equals(matchType) || "CT".equals(matchType)) {
			//是否包含什么(CONTAINS 或 "CT")
			ret = convertParam.contains(matchInfo);
		} else if ("MATCHES".equals(matchType) || "MT".equals(matchType)) {
			//判断是否匹配(MATCHES 或 "MT")
			ret = convertParam.matches(matchInfo);
		} else if ("ALL".equals(matchType)) {
			//永远成立
			ret = true;
		} else if ("NONE".equals(matchType)) {
			//永远为否
			ret = false;
		} else if ("EXP".equals(matchType)) {
			//表达式匹配，用convertParam参数，构造一个_STR变量
			ExpressionEvaluator evaluator = new ExpressionEvaluator(true);
			// The expression sees the caller's variables plus _STR, which is bound to the
			// normalized parameter.
			if (vars != null) {
				evaluator.addVars(vars);
			}
			evaluator.addVar("_STR", convertParam);
			Object result = evaluator.evaluate(matchInfo, null);
			// A result that is not a Boolean counts as no match.
			if (result instanceof Boolean) {
				ret = (Boolean) result;
			}
		}

		return ret;
	}

	/**
	 * 转换字符型
	 * @param convertType 转换类型
	 * @param convertInfo 转换参数
	 * @param convertParam 转换参数
	 * @return 转换结果
	 * @throws Exception 异常
	 */
	private String convert(String convertType, String convertInfo, String convertParam, VariableMap vars) throws Exception {
		// Null parameters become "", but convertInfo keeps null, so DIRECT may return null.
		convertType = StringTools.nvl(convertType, "").toUpperCase();
		convertParam = StringTools.nvl(convertParam, "");
		String ret = null;
		String[] strs = null;
		if ("DIRECT".equals(convertType) || "DR".equals(convertType)) {
			//直接(DIRECT 或 "DR") ==> 转换值即结果
			ret = convertInfo;
		} else if ("TOUPPERCASE".equals(convertType) || "UP".equals(convertType)) {
			//变大写(TOUPPERCASE 或 "UP")
			ret = StringTools.isValid(convertParam) ? convertParam.toUpperCase() : convertParam;
		} else if ("TOLOWERCASE".equals(convertType) || "LW".equals(convertType)) {
			//变小写(TOLOWERCASE 或 "LW")
			ret = StringTools.isValid(convertParam) ? convertParam.toLowerCase() : convertParam;
		} else if ("REPLACE".equals(convertType)) {
			// The info is "old,new" and is split into at most two parts. With a single part, ret
			// stays null. For example, "-,_" on "a-b-c" gives "a_b_c".
			strs = splitByComma(convertInfo, 2);
			if (strs.length == 2) {
				ret = convertParam.replace(strs[0], strs[1]);
			}
		} else if ("REPLACEALL".equals(convertType)) {
			// Same as REPLACE, except the first part is a regular expression and the second is a
			// replacement in which $ groups are interpreted.
			strs = splitByComma(convertInfo, 2);
			if (strs.length == 2) {
				ret = convertParam.replaceAll(strs[0], strs[1]);
			}
		} else if ("REPLACEFIRST".equals(convertType)) {
			strs = splitByComma(convertInfo, 2);
			if (strs.length == 2) {
				ret = convertParam.replaceFirst(strs[0], strs[1]);
			}
		} else if ("SUBSTRING".equals(convertType) || "SUBSTR".equals(convertType)) {
			// "2" on "abcdef" gives "cdef", and "1,3" gives "bc". A bad number or an index out of
			// range throws, and the calling loop skips this rule.
			strs = splitByComma(convertInfo, 2);
			if (strs.length == 1) {
				ret = convertParam.substring(Integer.parseInt(strs[0]));
			} else if (strs.length == 2) {
				ret = convertParam.substring(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]));
			}
		} else if ("SPLIT".equals(convertType)) {
			// Either "regex,index" or "regex,limit,index". ":,1" on "a:b:c" gives "b", and ":,2,1"
			// gives "b:c". An index past the last piece throws.
			strs = splitByComma(convertInfo, 3);
			if (strs.length == 2) {
				ret = convertParam.split(strs[0])[Integer.parseInt(strs[1])];
			} else if (strs.length == 3) {
				ret = convertParam.split(strs[0], Integer.parseInt(strs[1]))[Integer.parseInt(strs[2])];
			}
		} else if ("ALL".equals(convertType)) {
			// Returns the normalized parameter, so a null input yields "".
			ret = convertParam;
		} else if ("NONE".equals(convertType)) {
			ret = null;
		} else if ("EXP".equals(convertType)) {
			//表达式转换，用convertParam参数，构造一个_STR变量
			ExpressionEvaluator evaluator = new ExpressionEvaluator(true);
			if (vars != null) {
				evaluator.addVars(vars);
			}
			evaluator.addVar("_STR", convertParam);
			Object result = evaluator.evaluate(convertInfo, null);
			// A String result is returned as it is. Any other non-null result is formatted by
			// FunctionAssist.toString.
			if (result == null) {
				ret = null;
			} else {
				if (result instanceof String) {
					ret = (String) result;
				} else {
					FunctionAssist ft = new FunctionAssist();
					ret = ft.toString(result);
				}
			}
		}
		return ret;
	}

	/**
	 * 按逗号分割字符串
	 * @param str 字符串
	 * @param limit 分割数量
	 * @return 分割结果
	 */
	private String[] splitByComma(String str, int limit) {
		// The input is split on commas that have no backslash before them, and then "\," is turned
		// back into ",". The limit caps the number of pieces, so the last piece keeps any commas
		// that remain. For example, "a\,b,c,d" with limit 2 gives ["a,b", "c,d"]. Input that fails
		// the StringTools.isValid check gives an empty array, so the callers' length checks fail
		// and they return null.
		String[] strs = new String[0];
		if (StringTools.isValid(str)) {
			strs = str.split("(?<!\\\\)\\,", limit);
			for (int i = 0; i < strs.length; i++) {
				strs[i] = strs[i].replace("\\,", ",");
			}
		}
		return strs;
	}

	/**
	 * 静态转换方法
	 * @param convertName 转换名称
	 * @param convertParam 转换参数
	 * @return 转换结果
	 */
	public static String convertDirect(String convertName, String convertParam) {
		// A static shortcut for the singleton's conversion from the convert_info column, with no
		// variables.
		return getInstance().convert(convertName, convertParam);
	}

}
