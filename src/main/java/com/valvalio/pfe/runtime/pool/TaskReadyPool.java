/*
 * Ready queue that adds without any isFull check, so its configured pool size is only logged.
 * enter appends and enterFirst prepends, each waking waiting threads after every add.
 */
package com.valvalio.pfe.runtime.pool;

import com.valvalio.pfe.core.impl.TaskImpl;

import java.util.List;

/**
 * <p>
 * Title: TaskReadyPool
 * </p>
 * <p>
 * Description: 初始化任务和准备任务队列
 * </p>
 *
 *
 */
public class TaskReadyPool extends TaskPool {

    private static final long serialVersionUID = 11347024807783704L;

    public TaskReadyPool(int readySize) {
        super(readySize);

        logger.debug("[TaskReadyPool]pool_size=" + readySize);
    }

    public boolean enter(TaskImpl task) {

        synchronized (this) {
            // A task whose flow instance is missing or not doing is reported as entered without
            // being queued.
            if (!canEnter(task)) {
                return true;
            }

            boolean f = this.offerLast(task);
            logger.debug("[TaskReadyPool]Enter ready pool." + "TaskId:" + task.getTask_id() + ", processID="
                    + task.getFlow_instance_id());
            this.notifyAll();
            return f;
        }

    }

    public boolean enterFirst(TaskImpl task) {

        synchronized (this) {
            if (!canEnter(task)) {
                return true;
            }

            boolean f = this.offerFirst(task);
            logger.debug("[TaskReadyPool]Enter ready pool." + "TaskId:" + task.getTask_id() + ", processID="
                    + task.getFlow_instance_id());
            this.notifyAll();
            return f;
        }

    }

    /**
     * The lock is taken per task, so other threads can interleave between elements; the first task
     * failing canEnter ends the loop returning true with the rest not queued, an empty list
     * returns false, and otherwise the result is that of the last offer.
     */
    public boolean enter(List<TaskImpl> tList) {

        boolean f = false;

        for (TaskImpl task : tList) {

            synchronized (this) {
                if (!canEnter(task)) {
                    return true;
                }

                f = this.offerLast(task);
                logger.debug("[TaskReadyPool]Enter ready pool." + "TaskId:" + task.getTask_id() + ", processID="
                        + task.getFlow_instance_id());
                this.notifyAll();

            }

        }
        return f;
    }

    /**
     * Each task is pushed to the head in turn, so [A, B, C] ends up ordered C, B, A ahead of the
     * earlier contents.
     */
    public boolean enterFirst(List<TaskImpl> tList) {

        boolean f = false;

        for (TaskImpl task : tList) {

            synchronized (this) {
                if (!canEnter(task)) {
                    return true;
                }

                f = this.offerFirst(task);
                logger.debug("[TaskReadyPool]Enter ready pool." + "TaskId:" + task.getTask_id() + ", processID="
                        + task.getFlow_instance_id());
                this.notifyAll();

            }

        }
        return f;
    }

    /**
     * Removes the first matching occurrence and, unlike entry, wakes no waiting threads.
     */
    public boolean exit(TaskImpl task) {
        synchronized (this) {
            boolean f = this.remove(task);
            logger.debug("[TaskReadyPool]Exit ready pool.TaskID" + task.getTask_id() + ",processID="
                    + task.getFlow_instance_id());
            return f;
        }
    }

}
