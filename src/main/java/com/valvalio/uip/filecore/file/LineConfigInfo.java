/*
 * Loads from ConfigManager everything a line-file job needs, keyed by one config name: target
 * database configs, thread count, buffer size, header size, encoding, insert/start/finish SQL, and
 * head and line field mappings. All loading happens in the constructor, and the getters afterwards
 * hand back the same array and map instances it built. dbConfigMap always holds DEFAULT (the
 * factory default database) and DEFAULT_INS (the default, or the first listed config when no
 * DistributeDBTag is set), plus one entry per database code. LineFileParser.start validates this
 * object, and LineFileThread reads it to route and batch rows.
 */
package com.valvalio.uip.filecore.file;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.db.SqlParser;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.dbutil.DBConfigQueue;
import com.valvalio.util.expression.ExpressionParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineConfigInfo {

    /** 默认唯一标记 */
    public static final String DEFAULT = "DEFAULT";

    /** 默认插入唯一标记 */
    public static final String DEFAULT_INS = "DEFAULT_INS";

    /** 下属全部数据源唯一标记 */
    public static final String ALL_INS = "ALL_INS";

    private String lineConfigName = null;

    private DBConfigInfo defaultDBConfig = null;

    private DBConfigInfo[] dbConfigs = null;
    /** 数据库配置信息索引 */
    private Map<String, DBConfigInfo> dbConfigMap = new HashMap<String, DBConfigInfo>();

    /**
     * Stays 1 unless ThreadNum parses to a positive int.
     */
    private int threadNum = 1;

    /**
     * Row count per parse batch and per database flush in LineFileThread; only replaced by a
     * positive configured value.
     */
    private int bufferSize = 200;

    /**
     * Unlike the other sizes, 0 is an accepted configured value.
     */
    private int headSize = 0;

    private String fileEncode = "GB2312";

    /**
     * Each entry is a name map from parseNameMap whose "_SQL" value has already been replaced by
     * the statement text from SqlManager. finishSql has the same shape.
     */
    private Map<String, String>[] startSql = null;

    private String insertSql = null;

    private SqlParser insertSqlParser = null;

    private Map<String, String>[] finishSql = null;

    private Map<String, String>[] lineMapping = null;

    private Map<String, String>[] headMapping = null;

    private String distributeDBTag = null;

    /**
     * Read by LineFileThread.record, where false sends rows bound for DEFAULT_INS to error
     * handling instead of insert.
     */
    private boolean defaultNotToError = false;

    /**
     * 按配置名加载行文件处理配置
     * 
     * @param lineConfigName
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public LineConfigInfo(String lineConfigName) throws Exception {
        super();
        ConfigManager config = ConfigManager.getInstance();
        SqlManager sqlManger = SqlManager.getInstance();

        this.lineConfigName = lineConfigName;
        this.distributeDBTag = config.getParamValue(lineConfigName, "DistributeDBTag");
        this.defaultDBConfig = DBBeanFactory.getDefaultDBConfig();
        // Both keys start at the default database. DEFAULT_INS may be moved to the first listed
        // config below.
        dbConfigMap.put(DEFAULT, defaultDBConfig);
        dbConfigMap.put(DEFAULT_INS, defaultDBConfig);

        List<Object> list = new ArrayList<Object>();
        // InsSqlDbConfigs takes precedence; DbConfigs is read only when InsSqlDbConfigs yields no
        // values.
        String[] tmps = config.getParamValues(lineConfigName, "InsSqlDbConfigs");
        if (tmps.length == 0) {
            tmps = config.getParamValues(lineConfigName, "DbConfigs");
        }
        DBConfigQueue dbQueue = null;
        for (int i = 0; i < tmps.length; i++) {
            // Each configured name expands into all its configs, appended in the listed order, so
            // dbConfigs[0] is the first config of the first name.
            dbQueue = DBConfigQueue.getAllEparchyConfig(tmps[i]);
            list.addAll(Arrays.asList(dbQueue.getDBConfigs()));
        }
        this.dbConfigs = list.toArray(new DBConfigInfo[0]);
        // Without a DistributeDBTag there is no per-row routing, so unmatched rows default to
        // inserting into the first listed database rather than the factory default.
        if (!StringTools.isValid(this.distributeDBTag) && this.dbConfigs.length > 0) {
            dbConfigMap.put(DEFAULT_INS, this.dbConfigs[0]);
        }
        // Put after the DEFAULT keys, so a config whose code equals "DEFAULT" or "DEFAULT_INS"
        // would replace that entry. A repeated code keeps the last config seen.
        for (DBConfigInfo dbConfig : this.dbConfigs) {
            dbConfigMap.put(dbConfig.getDatabaseCode(), dbConfig);
        }
        list.clear();


        // Integer.parseInt throws NumberFormatException for non-numeric text and for null, so a
        // missing or malformed value silently keeps the default.
        int tmpInt = 0;
        try {
            tmpInt = Integer.parseInt(config.getParamValue(lineConfigName, "ThreadNum"));
            if (tmpInt > 0) {
                this.threadNum = tmpInt;
            }
        } catch (NumberFormatException empty) {

        }
        try {
            tmpInt = Integer.parseInt(config.getParamValue(lineConfigName, "BufferSize"));
            if (tmpInt > 0) {
                this.bufferSize = tmpInt;
            }
        } catch (NumberFormatException empty) {

        }
        try {
            tmpInt = Integer.parseInt(config.getParamValue(lineConfigName, "HeadSize"));
            if (tmpInt >= 0) {
                this.headSize = tmpInt;
            }
        } catch (NumberFormatException empty) {

        }
        String tmp = config.getParamValue(lineConfigName, "FileEncode");
        if (StringTools.isValid(tmp)) {
            this.fileEncode = tmp;
        }

        Map<String, String> map = null;
        // InsertSql names a statement held by SqlManager; the text is resolved here and parsed
        // once up front so every insert can reuse the same SqlParser.
        this.insertSql = sqlManger.getSqlStmt(config.getParamValue(lineConfigName, "InsertSql"));
        this.insertSqlParser = new SqlParser(this.insertSql);
        tmps = config.getParamValues(lineConfigName, "StartSql");
        for (int i = 0; i < tmps.length; i++) {
            map = FilecoreCommonTools.parseNameMap(tmps[i]);
            // The "_SQL" name is removed and reinserted under the same key with its resolved
            // statement text, so consumers read ready-to-run SQL.
            map.put("_SQL", sqlManger.getSqlStmt(map.remove("_SQL")));
            list.add(map);
        }
        // The list is reused across sections and cleared after each toArray, so each array holds
        // only its own section's maps.
        this.startSql = (Map<String, String>[]) list.toArray(new HashMap[0]);
        list.clear();
        tmps = config.getParamValues(lineConfigName, "FinishSql");
        for (int i = 0; i < tmps.length; i++) {
            map = FilecoreCommonTools.parseNameMap(tmps[i]);
            map.put("_SQL", sqlManger.getSqlStmt(map.remove("_SQL")));
            list.add(map);
        }
        this.finishSql = (Map<String, String>[]) list.toArray(new HashMap[0]);
        list.clear();
        tmps = config.getParamValues(lineConfigName, "LineMapping");
        for (int i = 0; i < tmps.length; i++) {
            list.add(FilecoreCommonTools.parseNameMap(tmps[i]));
        }
        this.lineMapping = (Map<String, String>[]) list.toArray(new HashMap[0]);
        list.clear();
        tmps = config.getParamValues(lineConfigName, "HeadMapping");
        for (int i = 0; i < tmps.length; i++) {
            list.add(FilecoreCommonTools.parseNameMap(tmps[i]));
        }
        this.headMapping = (Map<String, String>[]) list.toArray(new HashMap[0]);
        list.clear();

        for (Map<String, String> m : headMapping) {
            for (Map.Entry<String, String> e : m.entrySet()) {
                // 预先初始化表达式函数
                ExpressionParser.getFunctionTreeDirect(e.getValue());
            }
        }
        for (Map<String, String> m : lineMapping) {
            for (Map.Entry<String, String> e : m.entrySet()) {
                // 预先初始化表达式函数
                ExpressionParser.getFunctionTreeDirect(e.getValue());
            }
        }
        tmp = config.getParamValue(lineConfigName, "DefaultNotToError");
        // Only with a DistributeDBTag is the flag configurable; Boolean.parseBoolean gives false
        // for anything but "true", including a missing value. With no tag it is always true, so
        // unmatched rows are inserted into DEFAULT_INS.
        this.defaultNotToError = (StringTools.isValid(this.distributeDBTag)) ? Boolean.parseBoolean(tmp) : true;
    }

    /**
     * @return the threadNum
     */
    public int getThreadNum() {
        return threadNum;
    }

    /**
     * @return the bufferSize
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * @return the defaultDBConfig
     */
    public DBConfigInfo getDefaultDBConfig() {
        return defaultDBConfig;
    }

    public DBConfigInfo[] getDbConfigs() {
        return dbConfigs;
    }

    public Map<String, DBConfigInfo> getDbConfigMap() {
        return dbConfigMap;
    }

    /**
     * @return the finishSql
     */
    public Map<String, String>[] getFinishSql() {
        return finishSql;
    }

    /**
     * @return the headMapping
     */
    public Map<String, String>[] getHeadMapping() {
        return headMapping;
    }

    /**
     * @return the headSize
     */
    public int getHeadSize() {
        return headSize;
    }

    /**
     * @return the fileEncode
     */
    public String getFileEncode() {
        return fileEncode;
    }

    /**
     * @return the lineConfigName
     */
    public String getLineConfigName() {
        return lineConfigName;
    }

    /**
     * @return the lineMapping
     */
    public Map<String, String>[] getLineMapping() {
        return lineMapping;
    }

    /**
     * @return the insertSql
     */
    public String getInsertSql() {
        return insertSql;
    }

    public SqlParser getInsertSqlParser() {
        return insertSqlParser;
    }

    /**
     * @return the startSql
     */
    public Map<String, String>[] getStartSql() {
        return startSql;
    }

    /**
     * @return the distributeDBTag
     */
    public String getDistributeDBTag() {
        return distributeDBTag;
    }

    /**
     * @return the defaultNotToError
     */
    public boolean isDefaultNotToError() {
        return defaultNotToError;
    }

}
