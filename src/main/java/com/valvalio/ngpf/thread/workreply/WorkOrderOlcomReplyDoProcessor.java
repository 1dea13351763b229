/*
 * Runs a worker loop over the shared olcom order map. It waits on the map while the map is empty.
 * It picks the groups whose first order's user id, modulo the worker count, equals this worker's
 * code, and passes them to WordReplyBean.updateOlcomSubscribeNodeState outside the lock. It then
 * removes those groups from the map and calls notifyAll once the map is empty, which wakes
 * WorkOrderOlcomReplyGetProcessor so it can load the next batch. Every access to the map, and
 * every wait or notify on it, happens while holding the map's own monitor.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.ngpf.vo.work.OlcomOrderVo;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class WorkOrderOlcomReplyDoProcessor extends ThdProcessImpl {

    @SuppressWarnings("hiding")
    private static final long serialVersionUID = 1L;

    Logger logger = UIPLogger.getLogger(this.getClass());

    private DBConfigInfo dbConfigInfo = null;

    /**
     * This worker's index among the workers that share the map; a group belongs to this worker
     * when its first order's user id % ThreadSum equals this value.
     */
    private int ThreadCode = 0;

    /**
     * Number of workers that split the map by user id; all workers must be given the same value so
     * that each group matches exactly one code.
     */
    private int ThreadSum = 0;

    private WorkPool workPool = null;

    public WorkOrderOlcomReplyDoProcessor(WorkPool workPool, int threadSum, int threadCode) {
        this.workPool = workPool;
        this.ThreadCode = threadCode;
        this.ThreadSum = threadSum;
    }

    @Override
    public void process() throws Exception {

        try {
            LinkedHashMap<String, ArrayList<OlcomOrderVo>> motherMap = workPool.getOlWorkMap();
            if (motherMap == null) return;

            // The exit flag is rechecked after every batch and after every timed wait.
            while (!this.getMultiIDoJobThd().getIsExit()) {
                synchronized (motherMap) {
                    while (motherMap.isEmpty()) {
                        try {
                            // The wait is timed, so the exit flag is polled each sleep period even
                            // when no notify arrives.
                            motherMap.wait(this.getMultiIDoJobThd().getSleepTime());
                        } catch (InterruptedException ex1) {
                        }
                        if (this.getMultiIDoJobThd().getIsExit()) return;
                    }
                }

                // Collect the entries assigned to this thread by user id
                LinkedHashMap<String, ArrayList<OlcomOrderVo>> tempMap = new LinkedHashMap<String, ArrayList<OlcomOrderVo>>();
                synchronized (motherMap) {
                    for (Iterator<Map.Entry<String, ArrayList<OlcomOrderVo>>> it = motherMap.entrySet().iterator(); it.hasNext();) {
                        Map.Entry<String, ArrayList<OlcomOrderVo>> entry = it.next();
                        String key = entry.getKey();
                        // WorkOrderOlcomReplyGetProcessor stores each group with at least one
                        // order, so index 0 exists; only the first order's user id decides which
                        // worker owns the group.
                        OlcomOrderVo ordervo = entry.getValue().get(0);
                        long userid = ordervo.getUser_id();

                        // Example: with user id 17 and ThreadSum 4, 17 % 4 = 1, so only the worker
                        // built with threadCode 1 takes this group.
                        if (userid % ThreadSum == ThreadCode) {
                            tempMap.put(key, entry.getValue());
                        }
                    }
                }

                if (!tempMap.isEmpty()) {
                    try {
                        // The database update runs without holding the map lock, so other workers
                        // can scan the map in the meantime.
                        WordReplyBean.updateOlcomSubscribeNodeState(tempMap);
                    } catch (Exception e) {
                        logger.error("[WorkOrderOlcomReplyDoProcessor]  操作数据库异常", e);
                    }
                    // The taken groups are removed even when the update threw, so a failed group
                    // is only logged and is not picked up again from this map.
                    synchronized (motherMap) {
                        for (Iterator<Map.Entry<String, ArrayList<OlcomOrderVo>>> it = tempMap.entrySet().iterator(); it.hasNext();) {
                            Map.Entry<String, ArrayList<OlcomOrderVo>> entry = it.next();
                            motherMap.remove(entry.getKey());
                        }
                        if (motherMap.isEmpty()) {
                            // The getter waits for an empty map, so it is woken only when the last
                            // group has been removed.
                            motherMap.notifyAll();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // The original exception is kept as the cause, so callers see the underlying failure.
            throw new Exception("[WorkOrderOlcomReplyDoProcessor] 处理数据出错.", ex);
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
        // Returns a separator line followed by the owning thread's name.
        sb.append("---------------\n").append(this.getMultiIDoJobThd().getThreadName()).append("\n");
        return sb.toString();
    }
}
