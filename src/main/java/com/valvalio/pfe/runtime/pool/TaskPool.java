/*
 * Base task queue built on LinkedList with an optional capacity: pool_size of 0 or less means
 * unbounded, otherwise isFull is true once size reaches it (size 3 with 3 tasks is full). The
 * entry methods differ only in whether they honour the cap and whether they notifyAll threads
 * waiting on the pool. enter does both, silenceEnter only checks the cap, forceEnter only
 * notifies, and restore does neither. canEnter is the shared admission test that subclasses use to
 * skip tasks whose flow instance is absent or not doing.
 */
package com.valvalio.pfe.runtime.pool;

import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.util.logger.UIPLogger;

import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: TaskPool
 * </p>
 * <p>
 * Description: 任务队列
 * </p>
 *
 *
 */
public class TaskPool extends LinkedList<TaskImpl> {

    private static final long serialVersionUID = -1154767838115024950L;
    /**
     * Named after the runtime subclass, so each pool logs under its own class.
     */
    public final Logger logger = UIPLogger.getLogger(this.getClass());

    private int pool_size = 0;

    public TaskPool() {
        super();
    }

    public TaskPool(int size) {
        super();
        pool_size = size;
    }

    public boolean isFull() {
        return pool_size > 0 ? this.size() >= pool_size : false;
    }

    /**
     * Enter pool.
     * @param task
     * @return if enter success.
     */
    public boolean enter(TaskImpl task) {
        synchronized (this) {
            if (this.isFull()) {
                return false;
            }

            boolean f = this.add(task);
            this.notifyAll();
            return f;
        }

    }

    public boolean silenceEnter(TaskImpl task) {
        synchronized (this) {
            if (this.isFull()) {
                return false;
            }

            return this.add(task);
        }
    }

    public boolean forceEnter(TaskImpl task) {
        synchronized (this) {
            boolean f = this.add(task);
            this.notifyAll();
            return f;
        }
    }

    public boolean restore(TaskImpl task) {
        synchronized (this) {
            return this.add(task);
        }
    }

    /**
     * Exit pool.
     * @param task
     * @return if exit success.
     */
    public boolean exit(TaskImpl task) {
        synchronized (this) {
            return this.remove(task);
        }
    }

    public boolean canEnter(TaskImpl task) {

        // Returns true only when the task has a flow instance and that instance reports isDoing.
        if (task.getBelongFlowInstance() == null) {
            return false;
        }

        if (task.getBelongFlowInstance().isDoing()) {
            return true;
        } else {
            return false;
        }

    }

    public int getPool_size() {
        return pool_size;
    }

    public void setPool_size(int pool_size) {
        this.pool_size = pool_size;
    }

}
