/*
 * Line parser that runs configured start SQL, turns each line into a parameter map routed by
 * database tag, inserts those maps and records failed rows. It then runs configured finish SQL
 * with the row totals and header fields. Calls must follow this order: start, then parse, insert
 * and error for the line batches, then finish. start loads mofficeList when rows are routed by a
 * field, parse reads it, and finish clears it. Every SQL parameter map starts from _BUSITYPE,
 * _FILENAME and _DBTAG, and an entry's own keys override them, so a configured _DBTAG chooses the
 * target database.
 */
package com.valvalio.uip.filecore.file;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.data.MofficeVo;
import com.valvalio.uip.filecore.db.FilecoreDBAssist;
import com.valvalio.uip.filecore.db.SqlParser;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.file.FileTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按行处理实现
 * 实现了按行和将每行解析为map功能
 * 并实现了标准的数据库操作，即执行开始及结束SQL，插入结果数据及失败数据
 * 
 * */
public class CommonLineFileParser extends LineFileParser {

	/**
	 * Filled by start only when DistributeDBTag is set; stays null otherwise and is emptied by
	 * finish.
	 */
	List<MofficeVo> mofficeList = null;

	@Override
	public void start(String busiType, String fileName) throws Exception {
		super.start(busiType, fileName);

		LineConfigInfo lineConfigInfo = getLineConfigInfo();

		Map<String, DBConfigInfo> dbConfigMap = lineConfigInfo.getDbConfigMap();
		Map<String, String>[] startSql = lineConfigInfo.getStartSql();
		String distributeDBTag = lineConfigInfo.getDistributeDBTag();
		String dbTag = null;

		// With no start SQL nothing runs here, but mofficeList is still loaded below.
		if (startSql == null || startSql.length == 0) { // 不需要处理

		} else { // 需要执行开始SQL
			Map<String, String> map = new HashMap<String, String>();
			// The common keys use the DEFAULT tag unless an entry sets its own _DBTAG.
			putCommPara2Map(map, busiType, fileName, "DEFAULT");

			Map<String, String> paraMap = new HashMap<String, String>();
			try {
				for (int i = 0; i < startSql.length; i++) {
					// paraMap is rebuilt for each entry, so keys from one statement do not leak
					// into the next.
					paraMap.clear();
					paraMap.putAll(map);
					paraMap.putAll(startSql[i]);

					// 查询DBTag，确定在哪些实例上执行更新SQL语句
					dbTag = paraMap.get("_DBTAG");
					// A tag naming a configured database runs there; ALL_INS runs on every
					// configured database except DEFAULT and DEFAULT_INS; any other tag runs
					// nothing.
					if (dbConfigMap.containsKey(dbTag)) {
						FilecoreDBAssist.executeUpdateSql(
								dbConfigMap.get(dbTag), paraMap);
					} else if ("ALL_INS".equals(dbTag)) {
						for (Map.Entry<String, DBConfigInfo> entry : dbConfigMap
								.entrySet()) {
							if (!"DEFAULT".equals(entry.getKey())
									&& !"DEFAULT_INS".equals(entry.getKey())) {
								FilecoreDBAssist.executeUpdateSql(dbConfigMap
										.get(entry.getKey()), paraMap);
							}
						}
					}
				}
			} catch (Exception e) {
				// The message, with the failing entry's parameters, is built before the finally
				// block clears the maps.
				throw new Exception("StartSql调用出错\n"
						+ FilecoreCommonTools.map2String(paraMap), e);
			} finally {
				paraMap.clear();
				map.clear();
			}
		}

		if (StringTools.isValid(distributeDBTag)) {// 需要分地市插库
			mofficeList = FilecoreDBAssist.getMofficeList();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parse(String busiType, String fileName, List<String> lineList,
			Map<String, List<Map<String, String>>> dataMap) {

		// 配置检查
		LineConfigInfo lineConfigInfo = getLineConfigInfo();

		// A null config, no lines or no target map leaves dataMap untouched.
		if (lineConfigInfo == null
				|| FilecoreCommonTools.getCollectionSize(lineList) == 0
				|| dataMap == null) {
			return;
		}

		String distributeDBTag = lineConfigInfo.getDistributeDBTag();
		String dbTag = null;

		Map<String, String>[] lineMapping = lineConfigInfo.getLineMapping();
		Map<String, String> nameMap = null;

		Map<String, String> paraMap = null;
		String line = null;

		if (lineMapping == null || lineMapping.length == 0) {
			return;
		} else {
			// Only the first mapping is used to parse lines.
			nameMap = lineMapping[0];

			if (nameMap.size() > 0) { // 存在行解析

				// 循环解析
				for (int i = 0; i < lineList.size(); i++) {
					line = lineList.get(i);
					paraMap = new HashMap<String, String>();

					// Parsed rows start out tagged DEFAULT_INS, and the raw line is kept under
					// _LINE.
					putCommPara2Map(paraMap, busiType, fileName,
							"DEFAULT_INS");
					paraMap.put("_LINE", line);

					try {
						// 字符串解析
						paraMap
								.putAll(FilecoreCommonTools.parseLineMap(
										nameMap, line));

						// The four fixed keys give a size of 4, so a size above 4 means parsing
						// added at least one field; otherwise the row counts as a parse failure
						// and goes to DEFAULT.
						dbTag = paraMap.get("_DBTAG");

						// 正确解析
						if (paraMap.size() > 4) { // 正确解析
							// When routing by field, the tag is derived from that field's value
							// through mofficeList and written back so the row carries it.
							if (StringTools.isValid(distributeDBTag)
									&& mofficeList != null) {
								dbTag = FilecoreCommonTools
										.getDBTagBySerialNumber(mofficeList,
												paraMap.get(distributeDBTag));
								paraMap.put("_DBTAG", dbTag);
							}

							// dataMap must already hold DEFAULT_INS and DEFAULT lists; a tag with
							// no list of its own falls back to DEFAULT_INS.
							if (dataMap.containsKey(dbTag)) {
								dataMap.get(dbTag).add(paraMap);
							} else { // 无效_DBTAG，默认至DEFAULT_INS入库
								dataMap.get("DEFAULT_INS").add(paraMap);
							}
						} else { // 解析字符串出错
							dataMap.get("DEFAULT").add(paraMap);
						}
					} catch (Exception e) {
						// A parse exception keeps the row, with whatever keys it had, in DEFAULT.
						log.error("[parse]解析字符串出错---" + line, e);
						dataMap.get("DEFAULT").add(paraMap);
					}
				}
			} else { // 不存在行解析，以原行入库
				// An empty mapping stores every raw line in DEFAULT, tagged DEFAULT.
				for (int i = 0; i < lineList.size(); i++) {
					line = lineList.get(i);
					paraMap = new HashMap<String, String>();

					putCommPara2Map(paraMap, busiType, fileName, "DEFAULT");
					paraMap.put("_LINE", line);

					dataMap.get("DEFAULT").add(paraMap);
				}
			}
		}

	}

	@Override
	public List<Map<String, String>> insert(DBBean dbBean, String busiType,
			String fileName, List<Map<String, String>> dataList) {
		LineConfigInfo lineConfigInfo = getLineConfigInfo();
		SqlParser insertSqlParser = lineConfigInfo.getInsertSqlParser();
		// Delegates to FilecoreDBAssist.insertTrade with the configured insert SQL parser and
		// returns its list.
		return FilecoreDBAssist.insertTrade(dbBean, dataList, insertSqlParser);

	}

	@Override
	public void error(DBBean dbBean, String busiType, String fileName,
			List<Map<String, String>> dataList) {
		// Failed rows are written by FilecoreDBAssist.insertError together with the business type
		// and file name.
		FilecoreDBAssist.insertError(dbBean, busiType, fileName, dataList);
	}

	@Override
	public void finish(String busiType, String fileName,
			List<String> headList, int totalRow, int errorRow)
			throws Exception {

		// Cleared first, so the list is released even when the checks below throw.
		if (mofficeList != null) {
			mofficeList.clear();
		}

		// 配置检查
		LineConfigInfo lineConfigInfo = getLineConfigInfo();
		// The header list must have exactly headSize entries; for example, headSize 2 with one
		// header line throws.
		if (lineConfigInfo == null) {
			throw new Exception("LineConfigInfo配置为null");
		} else if (lineConfigInfo.getHeadSize() != FilecoreCommonTools
				.getCollectionSize(headList)) {
			throw new Exception("文件头长度不足" + lineConfigInfo.getHeadSize());
		}

		Map<String, DBConfigInfo> dbConfigMap = lineConfigInfo.getDbConfigMap();
		// Both DEFAULT and DEFAULT_INS must be configured, even when there is no finish SQL.
		if (dbConfigMap == null || dbConfigMap.size() == 0) {
			throw new Exception(busiType + "---数据库配置索引错误");
		} else if (!(dbConfigMap.containsKey("DEFAULT") && dbConfigMap
				.containsKey("DEFAULT_INS"))) {
			throw new Exception(busiType + "---数据库配置索引错误");
		}

		Map<String, String>[] finishSql = lineConfigInfo.getFinishSql();
		Map<String, String>[] headMapping = lineConfigInfo.getHeadMapping();

		String dbTag = null;
		if (finishSql == null || finishSql.length == 0) { // 不需要处理

		} else { // 需要执行结束SQL
			Map<String, String> paraMap = new HashMap<String, String>();

			Map<String, String> map = new HashMap<String, String>();
			putCommPara2Map(map, busiType, fileName, "DEFAULT");
			// Row totals are passed as strings, for example "120" and "3".
			map.put("_TOTALROW", "" + totalRow);
			map.put("_ERRORROW", "" + errorRow);

			Map<String, String> nameMap = null;
			String tmpStr = null;
			Map<String, String> tmpMap = null;

			if (FilecoreCommonTools.getCollectionSize(headList) > 0
					&& headMapping.length > 0) {

				// Header line i is parsed with mapping i; surplus lines or mappings are ignored,
				// and blank lines or empty mappings are skipped.
				for (int i = 0; i < headList.size() && i < headMapping.length; i++) {
					tmpStr = headList.get(i);
					if (!StringTools.isValid(tmpStr)
							|| headMapping[i].size() == 0) {
						continue;
					}
					// 注意传入编码问题可能存在不适配，需改进
					nameMap = headMapping[i];
					// Each header is re-decoded from ISO-8859-1 bytes into the file encoding
					// before parsing; its fields are added to the common map and override any keys
					// with the same name.
					tmpMap = FilecoreCommonTools.parseLineMap(nameMap,
							new String(tmpStr.getBytes("ISO-8859-1"),
									lineConfigInfo.getFileEncode()));
					if (tmpMap.size() != 0) {
						map.putAll(tmpMap);
					}
				}
			}

			try {
				// Each statement is dispatched by _DBTAG in the same way as in start.
				for (int i = 0; i < finishSql.length; i++) {
					paraMap.clear();
					paraMap.putAll(map);
					paraMap.putAll(finishSql[i]);

					// 查询DBTag，确定在哪些实例上执行更新SQL语句
					dbTag = paraMap.get("_DBTAG");
					if (dbConfigMap.containsKey(dbTag)) {
						FilecoreDBAssist.executeUpdateSql(
								dbConfigMap.get(dbTag), paraMap);
					} else if ("ALL_INS".equals(dbTag)) {
						for (Map.Entry<String, DBConfigInfo> entry : dbConfigMap
								.entrySet()) {
							if (!"DEFAULT".equals(entry.getKey())
									&& !"DEFAULT_INS".equals(entry.getKey())) {
								FilecoreDBAssist.executeUpdateSql(dbConfigMap
										.get(entry.getKey()), paraMap);
							}
						}
					}
				}
			} catch (Exception e) {
				// The error reports only the _SQL value of the failing entry.
				throw new Exception("FinishSql调用出错---" + paraMap.get("_SQL"), e);
			} finally {
				paraMap.clear();
				map.clear();
			}
		}

	}

	/**
	 * Fills the three shared keys and reduces fileName to the bare name; a null map is ignored.
	 */
	private void putCommPara2Map(Map<String, String> map, String busiType,
			String fileName, String dbTag) {
		if (map == null) {
			return;
		}

		map.put("_BUSITYPE", busiType);
		map.put("_FILENAME", FileTools.getFileNameByString(fileName));
		map.put("_DBTAG", dbTag);
	}
}
