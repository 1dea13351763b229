/*
 * Exports a configured list of tables from a source database into a single archive through
 * TableZipper.expTables. The job parameter names the configuration section that supplies the
 * source database, the table names and the storage path. Export failures are logged and the job
 * returns normally.
 */
package com.valvalio.ngpf.timer;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.compress.TableZipper;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.timer.CommonJob;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class AutoBackupTable extends CommonJob {
    private Logger logger = UIPLogger.getLogger(this.getClass());

    @Override
    public void runJob(JobExecutionContext context, String parameter) {

        // Without a section name none of the settings can be read, so the job stops.
        if (!StringTools.isValid(parameter)) {
            logger.error("[" + parameter + "] empty param,please check");
            return;
        }
        ConfigManager config = ConfigManager.getInstance();

        String sourceDBName = config.getParamValue(parameter, "SourceDbName", null);
        String[] tableNameList = config.getParamValues(parameter, "TableNameList");
        List<String> tableList = new ArrayList<String>();
        // Each TableNameList value may hold several comma-separated names; names are trimmed and
        // blank ones skipped. Example: values "A, B" and "C,," give [A, B, C].
        for (String tname : tableNameList) {
            String[] strs = tname.split(",");
            for (String str : strs) {
                str = str.trim();
                if (!StringTools.isValid(str)) {
                    continue;
                }
                tableList.add(str);
            }
        }

        // Logs the raw configured values so an all-blank setting can be seen.
        if (tableList.isEmpty()) {
            logger.error("[" + parameter + "] TableNameList is not valid " + Arrays.toString(tableNameList));
            return;
        }

        Map<String, Object> paramMap = new HashMap<String, Object>();
        // These two entries are the values available for ${...} replacement in FileStorePath.
        paramMap.put("INTF_WLS_HOME", ConfigManager.INTF_WLS_HOME);
        paramMap.put("INTF_SYSCODE", ConfigManager.INTF_SYSCODE);

        // The result is used as a directory prefix when fileName is built, so it must end with a
        // path separator.
        String fileStorePath = FileTools.addPathSeparatorByString(FilecoreCommonTools.simpleExpressReplace(
                config.getParamValue(parameter, "FileStorePath",
                        "${INTF_WLS_HOME}work/tabbak/${hostdate.yyyyMM}/${hostdate.dd}/"), paramMap));

        File filePath = new File(fileStorePath);
        // Creates any missing directories; the return value is not checked, so a directory that
        // cannot be created only shows up when the export fails.
        filePath.mkdirs();
        // The file name is the section name plus the current time, so repeated runs in the same
        // directory write separate files.
        String fileName = fileStorePath + parameter + "."
                + TimeProcessor.getCurrentTime() + TableZipper.FILE_SUFFIX_TZIP;

        String prefix = "[" + parameter + "][" + sourceDBName + "->" + fileName + "] ";

        long start = System.currentTimeMillis();
        logger.debug(prefix + "begin");
        try {
            TableZipper.expTables(fileName, tableList.toArray(new String[] {}), null, null, sourceDBName);
        } catch (Exception e) {
            logger.error(prefix + "error", e);
        }
        // This log line runs even after a failed export and reports the elapsed time and the
        // tables requested.
        logger.debug(prefix + "end---time=" + (System.currentTimeMillis() - start) + "---table="
                + tableList.toString());

    }
}
