/*
 * Worker thread that reads one byte range of a file line by line, hands lines to the parser in
 * batches of bufferSize, and flushes the parser's per-data-source row lists to databases. Rows
 * that insert reports as failed are appended to the DEFAULT list. That list sorts last, so it is
 * flushed after every insert in the same pass and goes to the parser's error handler. Connections
 * are opened lazily per key, reused when another key has an equal config, and all cleaned in the
 * finally block. totalRow and errorRow are meaningful only after run ends.
 */
package com.valvalio.uip.filecore.file;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.file.FilePosition;
import com.valvalio.util.logger.UIPLogger;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class LineFileThread extends Thread {

    private String busiType = null;

    private String threadName = null;

    private String fileName = null;

    private FilePosition filePosition = null;

    private LineFileParser lineFileParser = null;
    /** 数据库访问连接对象 */
    private Map<String, DBBean> dbBeanMap = new HashMap<String, DBBean>();

    private int totalRow = 0;

    private int errorRow = 0;

    /** 日志对象 */
    protected Logger log = UIPLogger.getLogger(getClass());

    /**
     * threadName is used only in log messages; the Thread's own name is left unchanged. For
     * example, busiType "B", position id 2 and file "f.txt" give "B_LineFileThread_2_f.txt".
     */
    public LineFileThread(String busiType, String fileName, FilePosition filePosition, LineFileParser lineFileParser) {
        super();
        this.busiType = busiType;
        this.fileName = fileName;
        this.filePosition = filePosition;
        this.lineFileParser = lineFileParser;

        this.threadName = busiType + "_LineFileThread";
        if (filePosition != null) {
            this.threadName = this.threadName + "_" + filePosition.getId();
        }
        this.threadName = this.threadName + "_" + fileName;
    }

    public int getErrorRow() {
        return errorRow;
    }

    public int getTotalRow() {
        return totalRow;
    }

    @Override
    public void run() {

        // Missing inputs end the thread without logging anything.
        if (fileName == null || lineFileParser == null || lineFileParser.getLineConfigInfo() == null || filePosition == null) {
            return;
        }
        LineConfigInfo lineConfigInfo = lineFileParser.getLineConfigInfo();
        long beginPosition = filePosition.getRecordBegin();
        long endPosition = filePosition.getRecordEnd();
        boolean defaultNotToError = lineConfigInfo.isDefaultNotToError();

        Map<String, DBConfigInfo> dbConfigMap = lineConfigInfo.getDbConfigMap();
        List<String> lineList = new ArrayList<String>();
        String strInfo = null;
        RandomAccessFile raf = null;
        DBBean dbBean = null;
        StringBuffer sb = null;
        // An empty or inverted range returns before the file is opened, leaving both counters at
        // 0.
        if (beginPosition >= endPosition) {
            log.info(threadName + " do nothing " + beginPosition + " to " + endPosition);
            return;
        }
        log.info(threadName + " start " + beginPosition + " to " + endPosition);
        // DEFAULT 排在最后，以便先入库再处理错误数据
        Map<String, List<Map<String, String>>> dataMap = new TreeMap<String, List<Map<String, String>>>(new Comparator<String>() {

            // Besides putting DEFAULT last, null keys sort after every other key but before
            // DEFAULT. The order is: codes ascending, then null, then DEFAULT.
            @Override
            public int compare(String arg0, String arg1) {
                if (StringTools.equals(arg0, arg1)) {
                    return 0;
                }
                if (LineConfigInfo.DEFAULT.equals(arg0)) {
                    return 1;
                }
                if (LineConfigInfo.DEFAULT.equals(arg1)) {
                    return -1;
                }
                if (arg0 == null) {
                    return 1;
                }
                if (arg1 == null) {
                    return -1;
                }
                return arg0.compareTo(arg1);
            }
        });
        if (dbConfigMap == null || dbConfigMap.size() == 0 || !dbConfigMap.containsKey(LineConfigInfo.DEFAULT) || !dbConfigMap
                .containsKey(LineConfigInfo.DEFAULT_INS)) {
            log.error(threadName + " dbconfig error");
            return;
        }
        // One empty list per configured key, so DEFAULT and DEFAULT_INS always exist. errList
        // below is the DEFAULT list itself, not a copy.
        for (Map.Entry<String, DBConfigInfo> entry : dbConfigMap.entrySet()) {
            dataMap.put(entry.getKey(), new ArrayList<Map<String, String>>());
        }
        List<Map<String, String>> dataList = null;
        List<Map<String, String>> errList = dataMap.get(LineConfigInfo.DEFAULT);
        try {
            raf = new RandomAccessFile(fileName, "r");
            raf.seek(beginPosition);
            // The test uses <=, so a line starting exactly at endPosition is still read. A line
            // that starts before the end is read in full even if it runs past it.
            while (raf.getFilePointer() <= endPosition) {
                strInfo = raf.readLine();
                if (strInfo == null) {
                    break;
                }
                // Blank lines are skipped and never counted in totalRow.
                if (!StringTools.isValid(strInfo)) {
                    continue;
                }
                totalRow++;
                // RandomAccessFile.readLine turns each byte into one char, so ISO-8859-1 recovers
                // the raw bytes before decoding with the configured encoding.
                strInfo = new String(strInfo.getBytes("ISO-8859-1"), lineConfigInfo.getFileEncode());
                lineList.add(strInfo);
                // Each full batch is parsed at once, but a list is flushed only once it reaches
                // bufferSize; smaller lists carry over to later batches.
                if (lineList.size() == lineConfigInfo.getBufferSize()) {
                    lineFileParser.parse(busiType, fileName, lineList, dataMap);
                    lineList.clear();

                    sb = new StringBuffer();
                    for (Map.Entry<String, List<Map<String, String>>> entry : dataMap.entrySet()) {
                        dataList = entry.getValue();
                        if (dataList.size() >= lineConfigInfo.getBufferSize()) {
                            // record may append failed rows to errList. Because DEFAULT is
                            // iterated last, those rows are included in its size check in this
                            // same pass.
                            record(entry, errList, defaultNotToError);
                            dataList.clear();
                        }
                        sb.append(entry.getKey()).append("=").append(dataList.size()).append("|");
                    }
                    // The log shows each list's pending size, e.g. "DEFAULT_INS=150|DEFAULT=0",
                    // with the trailing separator removed.
                    strInfo = sb.toString();
                    log.info(threadName + " " + totalRow + " rows dealed with " + errorRow + " errors (cachelist: " + (strInfo
                            .endsWith("|") ? strInfo.substring(0, strInfo.length() - 1) : strInfo) + ")");
                }
            }
            // The final partial batch, fewer than bufferSize lines, is parsed here.
            if (lineList.size() > 0) {
                lineFileParser.parse(busiType, fileName, lineList, dataMap);
                lineList.clear();
            }
            // Every non-empty list is flushed regardless of size, DEFAULT last, so failures from
            // these final inserts still reach error handling.
            for (Map.Entry<String, List<Map<String, String>>> entry : dataMap.entrySet()) {
                dataList = entry.getValue();
                if (dataList.size() > 0) {
                    record(entry, errList, defaultNotToError);
                    dataList.clear();
                }
            }
        } catch (Exception e) {
            // Any failure marks every counted row as an error, even rows from batches already
            // recorded before the exception.
            errorRow = totalRow;
            log.error(threadName + " error while reading " + beginPosition + " to " + endPosition, e);
        } finally {

            FilecoreCommonTools.clearDataList(dataList);
            for (Map.Entry<String, List<Map<String, String>>> entry : dataMap.entrySet()) {
                FilecoreCommonTools.clearDataList(entry.getValue());
            }
            dataMap.clear();
            for (Map.Entry<String, DBBean> entry : dbBeanMap.entrySet()) {
                dbBean = entry.getValue();
                try {
                    if (dbBean != null && dbBean.getConnection() != null) {
                        dbBean.clean();
                    }
                } catch (Exception e1) {
                    log.error("[LineFileThread]释放数据库资源出错_" + entry.getValue(), e1);
                }
            }
            dbBean = null;
            dbBeanMap.clear();
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                log.error("[LineFileThread]释放文件资源出错", e);
            }
            raf = null;
        }
        log.info(threadName + " finish " + beginPosition + " to " + endPosition + " total " + totalRow + " error "
                + errorRow);
    }

    /**
     * @param entry
     * @param errList
     * @param defaultNotToError
     * @throws Exception
     */
    private void record(Map.Entry<String, List<Map<String, String>>> entry, List<Map<String, String>> errList,
            boolean defaultNotToError) throws Exception {
        // Key resolution: a key with no config maps to DEFAULT_INS, and DEFAULT_INS maps to
        // DEFAULT when defaultNotToError is false. For example, list "X" with no config and the
        // flag false goes X → DEFAULT_INS → DEFAULT, so its rows go to error.
        Map<String, DBConfigInfo> dbConfigMap = lineFileParser.getLineConfigInfo().getDbConfigMap();
        String key = entry.getKey();
        List<Map<String, String>> dataList = entry.getValue();
        List<Map<String, String>> tmpList = null;
        DBConfigInfo dbConfig = null;
        DBBean dbBean = null;

        if (!dbConfigMap.containsKey(key)) {
            key = LineConfigInfo.DEFAULT_INS;
        }
        if (LineConfigInfo.DEFAULT_INS.equals(key) && !defaultNotToError) {
            key = LineConfigInfo.DEFAULT;
        }

        if (!dbBeanMap.containsKey(key)) {
            // 复用配置相同的已有连接
            for (Map.Entry<String, DBConfigInfo> e : dbConfigMap.entrySet()) {
                // Searches for another key that already holds a bean for an equal config. The
                // reused bean is not stored under this key, so the search repeats on each flush.
                if (!StringTools.equals(key, e.getKey()) && dbBeanMap.containsKey(e.getKey()) && FilecoreCommonTools
                        .dbConfigEquals(dbConfigMap.get(key), e.getValue())) {
                    dbBean = dbBeanMap.get(e.getKey());
                    break;
                }
            }

            if (dbBean == null) {
                dbConfig = dbConfigMap.get(key);
                dbBean = DBBeanFactory.getDBBeanByConfig(dbConfig);
                if (dbBean == null) {
                    // Thrown out of run's loop into its catch, which sets errorRow to totalRow.
                    throw new Exception(key + "获取数据库连接失败:" + dbConfig);
                }
                dbBeanMap.put(key, dbBean);
            }
        } else {
            dbBean = dbBeanMap.get(key);
        }
        // Rows reaching DEFAULT are counted as errors. Other lists are inserted, and rows the
        // parser returns as failed join the DEFAULT list for a later error pass.
        if (LineConfigInfo.DEFAULT.equals(key)) {
            lineFileParser.error(dbBean, busiType, fileName, dataList);
            errorRow += dataList.size();
        } else {

            tmpList = lineFileParser.insert(dbBean, busiType, fileName, dataList);
            if (tmpList != null && tmpList.size() > 0) {
                errList.addAll(tmpList);
            }
        }

    }
}
