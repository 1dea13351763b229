/*
 * Base class for business-specific line-file handling, sharing one LineConfigInfo that must be set
 * through setLineConfigInfo before use. start checks that this configuration has a default
 * database, both DEFAULT and DEFAULT_INS index keys, insert SQL and at least one line mapping,
 * throwing on the first gap. Subclasses supply parse, which sorts parsed rows into per-data-source
 * lists, and insert, error and finish. LineFileThread calls parse per line batch and then insert
 * or error per data-source list.
 */
package com.valvalio.uip.filecore.file;

import com.valvalio.util.common.StringTools;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.logger.UIPLogger;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class LineFileParser {

    private LineConfigInfo lineConfigInfo = null;

    /**
     * Created for the runtime class, so each subclass logs under its own name.
     */
    protected Logger log = UIPLogger.getLogger(getClass());

    public LineConfigInfo getLineConfigInfo() {
        return lineConfigInfo;
    }

    public void setLineConfigInfo(LineConfigInfo lineConfigInfo) {
        this.lineConfigInfo = lineConfigInfo;
    }

    /**
     * 校验行文件配置
     * 
     * @param busiType
     * @param fileName
     * @throws Exception
     */
    public void start(String busiType, String fileName) throws Exception {
        // Each check throws a plain Exception prefixed with busiType, so the message names the
        // business type whose configuration failed.
        LineConfigInfo lineConfigInfo = getLineConfigInfo();
        if (lineConfigInfo == null) {
            throw new Exception(busiType + "---LineConfigInfo配置为空");
        }
        DBConfigInfo dbconfig = lineConfigInfo.getDefaultDBConfig();
        if (dbconfig == null) {
            throw new Exception(busiType + "---默认数据库配置为空");
        }
        Map<String, DBConfigInfo> dbConfigMap = lineConfigInfo.getDbConfigMap();
        // These are the same key conditions LineFileThread.run checks before reading; record falls
        // back to these two keys for any unmatched data source.
        if (dbConfigMap == null || dbConfigMap.size() == 0 || !dbConfigMap.containsKey(LineConfigInfo.DEFAULT) || !dbConfigMap
                .containsKey(LineConfigInfo.DEFAULT_INS)) {
            throw new Exception(busiType + "---数据库配置索引错误");
        }
        String tmp = lineConfigInfo.getInsertSql();
        if (!StringTools.isValid(tmp)) {
            throw new Exception(busiType + "---InsertSql获取sql为空");
        }
        // StartSql, FinishSql and HeadMapping are not checked, so an empty array for them passes
        // validation.
        Map<String, String>[] maps = lineConfigInfo.getLineMapping();
        if (maps == null || maps.length == 0) {
            throw new Exception(busiType + "---LineMapping配置为空");
        }
    }

    /**
     * 解析行数据并按数据源归类
     * 
     * @param busiType
     * @param fileName
     * @param lines
     * @param dataMap
     */
    public abstract void parse(String busiType, String fileName, List<String> lines,
            Map<String, List<Map<String, String>>> dataMap);

    /**
     * 入库，返回失败的数据
     * 
     * @param dbBean
     * @param busiType
     * @param fileName
     * @param dataList
     */
    public abstract List<Map<String, String>> insert(DBBean dbBean, String busiType, String fileName,
            List<Map<String, String>> dataList);

    /**
     * 处理错误数据
     * 
     * @param dbBean
     * @param busiType
     * @param fileName
     * @param dataList
     */
    public abstract void error(DBBean dbBean, String busiType, String fileName, List<Map<String, String>> dataList);

    /**
     * @param busiType
     * @param fileName
     * @param lines
     * @param totalRow
     * @param errorRow
     */
    public abstract void finish(String busiType, String fileName, List<String> lines, int totalRow, int errorRow)
            throws Exception;
}
