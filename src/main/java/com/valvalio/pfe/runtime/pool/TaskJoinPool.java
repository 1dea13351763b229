/*
 * Holds join tasks and indexes them by process ID, then join node ID, so fetchJoinTask can find
 * the join point that a branch task reports to. Unlike the other pools, entering a full pool
 * evicts the oldest task instead of refusing. A lookup miss reloads the join task and its await
 * records from the database and enters it again. awaitSwap and awaitDone resolve the join task
 * this way, then delegate to its own methods of the same names. The list and the index are changed
 * together under the pool's monitor.
 */
package com.valvalio.pfe.runtime.pool;

import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.core.task.JoinTask;
import com.valvalio.pfe.core.vo.AwaitJoinVo;
import com.valvalio.pfe.dao.AwaitJoinDao;
import com.valvalio.pfe.dao.TaskDao;
import com.valvalio.pfe.factory.TaskFactory;
import com.valvalio.util.common.StringTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: TaskJoinPool
 * </p>
 * <p>
 * Description: 流程合并任务队列
 * </p>
 *
 *
 */
public class TaskJoinPool extends TaskPool {

    private static final long serialVersionUID = 3121970158116207385L;

    /**
     * processID → (join node ID → JoinTask); inner maps are removed once empty, so a present key
     * always holds at least one task.
     */
    private Map<String, Map<String, JoinTask>> index1 = new HashMap<String, Map<String, JoinTask>>();

    public TaskJoinPool(int joinSize) {
        super(joinSize);
    }

    public boolean enter(JoinTask task) {
        synchronized (this) {

            // Tasks whose flow instance is not doing are reported as entered but are neither
            // queued nor indexed.
            if (!canEnter(task)) {

                return true;
            }

            // With pool size 2 and tasks A, B present, entering C first evicts A from list and
            // index, so the pool ends at 2 again.
            if (this.isFull()) {
                this.abandon();
            }
            boolean f = this.add(task);
            if (f) {
                Map<String, JoinTask> m = index1.get(task.getFlow_instance_id());
                if (m == null) {
                    m = new HashMap<String, JoinTask>();
                    index1.put(task.getFlow_instance_id(), m);
                }
                // A later task for the same process and node replaces the earlier index entry,
                // though both remain in the list.
                m.put(task.getNode_id(), task);
            }
            logger.debug("[TaskJoinPool]Enter awaitjoin pool." + "TaskId:" + task.getTask_id());
            return f;
        }

    }

    /**
     * Removes the head of the list, the earliest entered task, and prunes its index entries; enter
     * calls it only when full, which needs pool_size above 0 and so a non-empty list.
     */
    public void abandon() {
        synchronized (this) {
            TaskImpl t = this.pollFirst();
            index1.get(t.getFlow_instance_id()).remove(t.getNode_id());
            if (index1.get(t.getFlow_instance_id()).isEmpty()) {
                index1.remove(t.getFlow_instance_id());
            }
            logger.debug("[TaskJoinPool]Abandon awaitJoin=" + t.getTask_id() + ", processID=" + t.getFlow_instance_id()
                    + ", nodeID=" + t.getNode_id());
        }
    }

    /**
     * Drops every join task of one process from both index and list; an unknown process ID does
     * nothing.
     */
    public void abandon(String processID) {
        synchronized (this) {
            Map<String, JoinTask> m = index1.get(processID);
            if (m != null) {
                index1.remove(processID);
                for (Map.Entry<String, JoinTask> e : m.entrySet()) {

                    this.remove(e.getValue());

                }
            }
        }
        logger.debug("[TaskJoinPool]Abandon AwaitJoin By " + "processID=" + processID);
    }

    /**
     * Always returns true; a null task is ignored.
     */
    public boolean exit(JoinTask task) {
        if (task != null) {
            synchronized (this) {
                // A task that was evicted or never entered has no index entry, so index1.get may
                // return null.
                Map<String, JoinTask> m = index1.get(task.getFlow_instance_id());
                if (m != null) {
                    m.remove(task.getNode_id());
                    if (m.isEmpty()) {
                        index1.remove(task.getFlow_instance_id());
                    }
                }
                this.remove(task);
            }
        }
        return true;

    }

    /**
     * Relies on fetchJoinTask to reject an invalid join node ID.
     */
    public void awaitSwap(TaskImpl fromTask, TaskImpl toTask)
        throws Exception {
        JoinTask jt = fetchJoinTask(fromTask.getFlow_instance_id(), fromTask.getAccept_month(),
                fromTask.getJoin_node_id());
        jt.awaitSwap(fromTask, toTask);
    }

    public void awaitDone(TaskImpl doneTask)
        throws Exception {
        if (!StringTools.isValid(doneTask.getJoin_node_id())) {
            throw new Exception("[TaskJoinPool]Join_Node_ID can not be NULL. " + "joinNodeID="
                    + doneTask.getJoin_node_id() + ", processID=" + doneTask.getFlow_instance_id());
        }
        JoinTask jt = fetchJoinTask(doneTask.getFlow_instance_id(), doneTask.getAccept_month(),
                doneTask.getJoin_node_id());
        jt.awaitDone(doneTask);
    }

    public JoinTask fetchJoinTask(String processID, int accept_month, String join_node_id)
        throws Exception {

        if (!StringTools.isValid(join_node_id)) {
            throw new Exception("[TaskJoinPool]Join_Node_ID can not be NULL. joinNodeID=" + join_node_id
                    + ", processID=" + processID);
        }

        // The index is read under the lock, and on a miss the task is rebuilt from storage and
        // entered, which also indexes it when its flow instance is doing, so later lookups hit
        // memory.
        JoinTask jt = null;
        synchronized (this) {
            Map<String, JoinTask> m = index1.get(processID);
            if (m != null) {

                jt = m.get(join_node_id);

            }
        }
        if (jt == null) {
            jt = restoreJoinTaskFromDB(processID, accept_month, join_node_id);
            this.enter(jt);
        }
        // Reached only when the restore returns null.
        if (jt == null) {
            throw new Exception("[TaskJoinPool]JoinTask not exists." + "joinNodeID=" + join_node_id + ", processID="
                    + processID);
        }
        return jt;
    }

    public JoinTask restoreJoinTaskFromDB(String processID, int accept_month, String join_node_id)
        throws Exception {
        JoinTask jt = null;

        TaskDao td = new TaskDao();
        // The join task row is found by process, acceptance month and join node ID; each stored
        // await record is then put back with putAwait, so a null or empty list leaves it with
        // none.
        jt = TaskFactory.createJoinTask(td.queryTaskByJoinID(processID, accept_month, join_node_id));
        AwaitJoinDao ad = new AwaitJoinDao();

        List<AwaitJoinVo> ajList = ad.queryListByJoinTask(jt);
        if (ajList != null && !ajList.isEmpty()) {
            for (AwaitJoinVo vo : ajList) {
                jt.putAwait(vo);
            }
        }
        return jt;
    }

}
