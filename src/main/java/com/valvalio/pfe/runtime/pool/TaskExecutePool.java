/*
 * Bounded queue of runnable and running tasks, whose fullness also switches instance creation on
 * the shared PFERuntimeManager. Each operation locks the pool. enter clears the creation flag once
 * an add makes the pool full, while exit and poll set it whenever the pool is below capacity. With
 * size 2, two entries block creation and one poll reopens it.
 */
package com.valvalio.pfe.runtime.pool;

import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.runtime.PFERuntimeManager;

/**
 * <p>
 * Title: TaskExecutePool
 * </p>
 * <p>
 * Description: 流程可执行任务&正在执行任务队列
 * </p>
 *
 *
 */
public class TaskExecutePool extends TaskPool {

    private static final long serialVersionUID = -4966203860404298061L;

    public TaskExecutePool(int doingSize) {
        super(doingSize);

        logger.debug("[TaskExecutePool]pool_size=" + doingSize);
    }

    public boolean enter(TaskImpl task) {
        synchronized (this) {
            // A task whose flow instance is missing or not doing is reported as entered (true)
            // without being queued.
            if (!canEnter(task)) {
                return true;
            }
            // At capacity nothing is added and false is returned, so the creation flag stays as it
            // was.
            if (isFull()) {
                return false;
            }
            boolean f = this.add(task);
            if (f) {
                if (isFull()) {
                    PFERuntimeManager.getInstance().setAllow_create_ins(false);
                }
            }
            this.notifyAll();
            logger.debug("[TaskExecutePool]Enter execute pool." + "TaskId:" + task.getTask_id() + ", processID="
                    + task.getFlow_instance_id());

            return f;
        }

    }

    public boolean exit(TaskImpl task) {
        synchronized (this) {
            boolean f = this.remove(task);
            if (!this.isFull()) {
                PFERuntimeManager.getInstance().setAllow_create_ins(true);
            }
            logger.debug("[TaskExecutePool]Exit Execute pool:" + task.getTask_id() + ", processID="
                    + task.getFlow_instance_id());
            return f;
        }
    }

    public TaskImpl poll() {
        synchronized (this) {
            TaskImpl task = super.poll();
            // With a pool size of 0 isFull is never true, so poll and exit always set the flag and
            // enter never clears it.
            if (!this.isFull()) {
                PFERuntimeManager.getInstance().setAllow_create_ins(true);
            }
            if (task != null) {
                logger.debug("[TaskExecutePool]Poll and prepare to execute:" + task.getTask_id() + ", processID="
                        + task.getFlow_instance_id());
            }
            return task;
        }
    }

}
