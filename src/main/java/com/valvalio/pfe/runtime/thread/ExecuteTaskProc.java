/*
 * Takes tasks from PFERuntimeManager's doingPool one at a time and runs each with task.process(),
 * tagging its log output with a log4j NDC entry. The pool itself serves as the monitor: a worker
 * waits up to 12000 ms when the pool is empty and returns from process() if it is still empty or
 * the thread's exit flag is set. Most exceptions mark the task failed with updateFailToDB("40").
 * An SQLException whose message lacks ORA-00001 instead puts the task back into readyPool with
 * forceEnter.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.exception.PFENoDefaultNodeException;
import com.valvalio.pfe.exception.PFERuntimeException;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.pfe.runtime.pool.TaskExecutePool;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * 执行池数据处理,含写库
 * 
 */
public class ExecuteTaskProc extends ThdProcessImpl {
    private static final long serialVersionUID = -7829717856486070757L;

    public TaskExecutePool doingPool = PFERuntimeManager.getInstance().doingPool;

    Logger logger = UIPLogger.getLogger(this.getClass());

    @Override
    public void process() throws Exception {
        while (!getMultiIDoJobThd().getIsExit()) {
            TaskImpl task = null;
            // The empty check and the poll share one hold of doingPool's monitor, so two workers
            // cannot both pass the check and then race for a single task.
            synchronized (doingPool) {
                // 1.从待处理池中取出
                if (doingPool.isEmpty()) {
                    // wait releases the monitor until something notifies doingPool or 12000 ms
                    // pass.
                    doingPool.wait(12000);
                }
                if (getMultiIDoJobThd().getIsExit() || doingPool.isEmpty()) {
                    return;
                }
                logger.debug("[TaskExcutePool]ExecuteSize:" + doingPool.size() + "/Total:" + doingPool.getPool_size());
                // 2.取出任务

                task = doingPool.poll();
                if (task == null) {
                    return;
                }
            }
            try {

                // 3.推入日志到环境变量中
                NDC.remove();
                // Each task's log lines carry a fresh id, the flow instance id and the node id;
                // the remove just before this drops any context left by an earlier task.
                UIPBizInfo ubi = new UIPBizInfo();
                ubi.setStr0(UUIDGenerator.getNextId());
                ubi.setStr1(task.getFlow_instance_id());
                ubi.setStr2(task.getNode_id());
                NDC.push(ubi.toString());
                // 4. 处理任务
                try {
                    logger.debug("[ExecuteTaskProc]TaskId=" + task.getTask_id() + ", Status=" + task.getStatus());
                    task.process();
                } catch (PFENoDefaultNodeException e) {
                    logger.error("[ExecuteTaskProc]No matche Node. TaskID=" + task.getTask_id(), e);
                    task.updateFailToDB("40", e);
                } catch (PFERuntimeException e) {
                    logger.error("[ExecuteTaskProc]Runtime error. TaskID=" + task.getTask_id(), e);
                    task.updateFailToDB("40", e);
                } catch (SQLException e) {
                    // ORA-00001 is Oracle's unique-constraint violation; only that database error
                    // marks the task failed, and any other one requeues it.
                    if (e.getMessage().indexOf("ORA-00001") > -1) {
                        logger.error("[ExecuteTaskProc]Task process has database exception.", e);
                        task.updateFailToDB("40", e);
                    } else {
                        logger.error("[ExecuteTaskProc]Task process has database exception.Will redo.", e);
                        PFERuntimeManager.getInstance().readyPool.forceEnter(task);
                    }
                } catch (Throwable e) {
                    logger.error("[ExecuteTaskProc]Task process has unrange exception. TaskID=" + task.getTask_id(), e);
                    task.updateFailToDB("40", e);
                }
            } finally {
                // 5.删除日志到环境变量中
                NDC.remove();
            }

        }
    }

}
