/*
 * Starts flow instances queued in PFERuntimeManager's flowStartPool list, oldest first. For each
 * one it builds the start task with TaskFactory and saves node data to a file. It then writes flow
 * status "1" and the task with status "00" in one DBBean transaction. Only after commit is the
 * instance registered with FlowInstanceManager and the task entered into readyPool. If the task
 * cannot be built or the write fails, the instance is appended back to the list and process()
 * returns; the list itself is the monitor for taking and requeueing.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.dao.FlowInstanceDao;
import com.valvalio.pfe.dao.TaskDao;
import com.valvalio.pfe.factory.TaskFactory;
import com.valvalio.pfe.runtime.FlowInstanceManager;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.pfe.runtime.pool.TaskPool;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * 流程实例启动,含写库
 * 
 */
public class FlowStartProc extends ThdProcessImpl {
    public List<FlowInstanceImpl> flowInsts = PFERuntimeManager.getInstance().flowStartPool;

    public TaskPool readyPool = PFERuntimeManager.getInstance().readyPool;

    private static final long serialVersionUID = -7253960151868207722L;

    Logger logger = UIPLogger.getLogger(this.getClass());

    @Override
    public void process() throws Exception {
        while (!getMultiIDoJobThd().getIsExit()) {
            FlowInstanceImpl flowIns = null;
            synchronized (flowInsts) {
                // 1.从待处理池中取出
                while (flowInsts.isEmpty()) {
                    // The enclosing loop checks emptiness again after each timed wait, so a
                    // wake-up with nothing queued simply waits again; only the exit flag leaves
                    // early.
                    flowInsts.wait(getMultiIDoJobThd().getSleepTime());
                    if (getMultiIDoJobThd().getIsExit()) {
                        return;
                    }
                }
                // get(0) and then remove(0) take the oldest queued instance under the same lock as
                // the emptiness check.
                flowIns = flowInsts.get(0);
                flowInsts.remove(0);
            }

            try {
                // 2.推入日志到环境变量中
                NDC.remove();
                UIPBizInfo ubi = new UIPBizInfo();
                ubi.setStr0(UUIDGenerator.getNextId());
                ubi.setStr1(flowIns.getFlow_instance_id());
                NDC.push(ubi.toString());

                // 3.处理,uuid及开始任务领取
                TaskImpl task = null;

                try {
                    task = TaskFactory.createStartTask(flowIns);
                } catch (Exception e) {
                    logger.error("[FlowStartProc]Match Start Task fail.FlowInstId=" + flowIns.getFlow_instance_id(), e);
                    synchronized (flowInsts) {
                        // The instance goes to the end of the list, so other queued instances are
                        // tried before it comes up again.
                        flowInsts.add(flowIns);
                        return;
                    }
                }

                logger.debug("[FlowStartProc]matchStartTask=" + task.toString());

                DBBean dbBean = null;
                try {
                    // 流程数据改变
                    flowIns.setFlow_status("1");
                    task.setStatus("00");

                    // The node data file is written before the transaction starts, so a rollback
                    // below does not undo it.
                    task.saveNodeDataToFile();

                    dbBean = DBBeanFactory.getDBBeanThroghJndi();
                    FlowInstanceDao fiDao = new FlowInstanceDao(dbBean);
                    TaskDao taskDao = new TaskDao(dbBean);
                    fiDao.updateByVo(flowIns);
                    taskDao.save(task);

                    dbBean.commit();
                } catch (Exception e) {
                    // A failed rollback is only logged, so the instance is still requeued.
                    try {
                        if (dbBean != null) {
                            dbBean.rollback();
                        }
                    } catch (SQLException e1) {
                        logger.error("[FlowStartProc] Rollback fail.", e1);
                    }
                    logger.error("[FlowStartProc]FlowInstance & StartTask write database is failed.", e);
                    synchronized (flowInsts) {
                        flowInsts.add(flowIns);
                    }
                    return;
                } finally {
                    if (dbBean != null) {
                        dbBean.clean();
                    }
                }

                // This runs only after commit, so a failed write leaves neither the manager nor
                // readyPool holding the instance.
                FlowInstanceManager.getInstance().inPool(flowIns);
                logger.debug("[FlowStartProc]flowinstance into FlowInstanceManager's pool.");
                // 4. 任务领取
                readyPool.enter(task);
                logger.debug("[FlowStartProc]StartTask into readypool.");
            } finally {
                // 5.删除日志到环境变量中
                NDC.remove();
            }
        }
    }

}
