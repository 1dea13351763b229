/*
 * Runs the producer loop for the shared olcom order map. It waits until the workers have emptied
 * the map, then runs the configured select, limited to ScanCount rows, and groups the rows by
 * trade id, deal sequence and node sequence. It puts the groups into the map and calls notifyAll
 * to wake the waiting WorkOrderOlcomReplyDoProcessor workers. When the query returns no rows, it
 * sleeps on the map for one sleep period before querying again. Any error inside the loop is
 * logged and ends process() without rethrowing.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.ngpf.vo.work.OlcomOrderVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class WorkOrderOlcomReplyGetProcessor extends ThdProcessImpl {

    @SuppressWarnings("hiding")
    private static final long serialVersionUID = 1L;

    Logger logger = UIPLogger.getLogger(this.getClass());

    private DBConfigInfo dbConfigInfo = null;

    /**
     * Maximum number of rows fetched per query, bound to the ROWNUM parameter.
     */
    private int ScanCount = 100;

    private WorkPool workPool = null;

    public WorkOrderOlcomReplyGetProcessor(WorkPool workPool) {
        this.workPool = workPool;
        ConfigManager configManager = ConfigManager.getInstance();
        ScanCount = 100;
        try {
            // A missing or non-numeric WorkOrderOlcomReplyGetThd/ScanCount value falls back to
            // 100.
            ScanCount = Integer.parseInt(configManager.getParamValue("WorkOrderOlcomReplyGetThd", "ScanCount"));
        } catch (Exception ScanCountEx) {
            ScanCount = 100;
        }
    }

    @Override
    public void process() throws Exception {

        try {
            LinkedHashMap<String, ArrayList<OlcomOrderVo>> motherMap = workPool.getOlWorkMap();

            while (!this.getMultiIDoJobThd().getIsExit()) {
                // Wait until the worker threads have drained the pool
                synchronized (motherMap) {
                    // Loads a new batch only once the map is fully empty, so a new batch never
                    // mixes with groups the workers are still processing; the timed wait lets the
                    // exit flag be polled.
                    while (!motherMap.isEmpty()) {
                        try {
                            motherMap.wait(this.getMultiIDoJobThd().getSleepTime());
                        } catch (InterruptedException ex1) {
                        }
                        if (this.getMultiIDoJobThd().getIsExit()) return;
                    }
                }
                try {
                    BaseDao dao = new BaseDao();
                    BML paramBml = new BML();
                    paramBml.Bchg("ROWNUM", 0, ScanCount);
                    String selectSql = dao.getSqlFromSqlCode("TI_C_OLCOMORDER",
                            "WorkOrderOlcomReplyGetProcessor-sqlSelect_01");
                    // Each month placeholder is replaced only if it appears in the SQL text, using
                    // the expression that CommonTools.productInMonth builds for that column.
                    if (selectSql.contains("#A.month#")) selectSql = selectSql.replace("#A.month#",
                            CommonTools.productInMonth("A.exec_month", true));
                    if (selectSql.contains("#B.month#")) selectSql = selectSql.replace("#B.month#",
                            CommonTools.productInMonth("B.exec_month", true));
                    List<OlcomOrderVo> voList = dao.queryVoList(selectSql, paramBml, OlcomOrderVo.class);

                    LinkedHashMap<String, ArrayList<OlcomOrderVo>> workMap = new LinkedHashMap<String, ArrayList<OlcomOrderVo>>();
                    if (voList != null) {
                        for (OlcomOrderVo vo : voList) {
                            // Example: trade id 1001, deal seq 2 and node seq 5 give the key
                            // "1001|2|5"; rows that share this key form one group, kept in query
                            // order.
                            String key = vo.getTrade_id() + "|" + vo.getDeal_seq() + "|" + vo.getNode_seq();
                            if (workMap.containsKey(key)) {
                                // Any later order in a group whose state is not "3" marks the
                                // group's first order as state "4" with that order's remark3;
                                // later orders keep their own state.
                                if (!vo.getState().equals("3")) {
                                    // Example: for a group [A state "3", B state "5"], A becomes
                                    // state "4" and takes B's remark3, while B stays "5".
                                    workMap.get(key).get(0).setState("4");
                                    workMap.get(key).get(0).setRemark3(vo.getRemark3());
                                }
                                workMap.get(key).add(vo);
                            } else {
                                ArrayList<OlcomOrderVo> tempList = new ArrayList<OlcomOrderVo>();
                                tempList.add(vo);

                                workMap.put(key, tempList);
                            }
                        }
                    }

                    if (!workMap.isEmpty()) {
                        synchronized (motherMap) {
                            // The map was empty when the wait ended, and only this thread adds
                            // entries, so the batch is added to a map the workers have already
                            // drained.
                            motherMap.putAll(workMap);
                            motherMap.notifyAll();
                        }
                        // Clears the local map after its entries have been copied into the shared
                        // map.
                        workMap.clear();
                    } else {
                        synchronized (motherMap) {
                            // An empty query result makes the thread sleep one period; a worker's
                            // notifyAll can wake it early.
                            motherMap.wait(this.getMultiIDoJobThd().getSleepTime());
                            if (this.getMultiIDoJobThd().getIsExit()) return;
                        }
                    }
                } catch (Exception e) {
                    logger.error("[WorkOrderOlcomReplyGetProcessor] 获取数据出错", e);
                    // Returning here ends the producer loop, so no further batches are loaded
                    // after a failure until process() is invoked again.
                    return;
                }
            }
        } catch (Exception ex) {
            throw new Exception("[WorkOrderOlcomReplyGetProcessor] 处理数据出错.");
        }
    }

    /**
     * @return the dbConfigInfo
     */
    public DBConfigInfo getDbConfigInfo() {
        return dbConfigInfo;
    }

    /**
     * @param dbConfigInfo
     *                the dbConfigInfo to set
     */
    public void setDbConfigInfo(DBConfigInfo dbConfigInfo) {
        this.dbConfigInfo = dbConfigInfo;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("---------------\n").append(this.getMultiIDoJobThd().getThreadName()).append("\n");
        return sb.toString();
    }
}
