/*
 * Keeps tasks that wait for an outside signal, storing each one both in the inherited TaskPool
 * queue and in taskIndex, a map from flow instance id to node id to task. Every method that adds
 * or removes a task keeps the two in step while holding the pool's own monitor. Callers find a
 * waiting task through fetchWaitTask, which looks in taskIndex first and otherwise reloads the
 * instance's status "20" rows through TaskDao and enters them all. processSendNotification and
 * instanceGrab then take the task out with exit, write a new status, and hand a task to
 * PFERuntimeManager's readyPool. When the pool is full, entering first evicts the task returned by
 * pollFirst.
 */
package com.valvalio.pfe.runtime.pool;

import com.valvalio.pfe.core.impl.PFEInstanceInfo;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.core.vo.TaskVo;
import com.valvalio.pfe.dao.TaskDao;
import com.valvalio.pfe.factory.TaskFactory;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskWaitPool extends TaskPool {

    private static final long serialVersionUID = -5543033910051578180L;

    /**
     * Lookup by flow instance id, then by node id. An instance key is created only together with a
     * task and is removed once its inner map empties, so fetchWaitTaskFromPool never sees an empty
     * inner map. A second task with the same node id replaces the earlier entry.
     */
    private Map<String, Map<String, TaskImpl>> taskIndex = new HashMap<String, Map<String, TaskImpl>>();

    public TaskWaitPool(int waitingSize) {
        super(waitingSize);
        logger.debug("[TaskWaitPool]pool_size=" + waitingSize);
    }

    /**
     * 进入等待池，池满时先抛弃最早的任务
     */
    @Override
    public boolean enter(TaskImpl task) {
        // The check, the eviction and both inserts run under the pool monitor, so no other thread
        // can see the task in the queue without its taskIndex entry.
        synchronized (this) {
            if (!canEnter(task)) {
                return true;
            }
            if (isFull()) {
                abandon();
            }
            boolean added = add(task);
            // The index is written only after add succeeds, so taskIndex never names a task the
            // queue refused; add's result is also what this method returns.
            if (added) {
                Map<String, TaskImpl> nodeTasks = taskIndex.get(task.getFlow_instance_id());
                if (nodeTasks == null) {
                    nodeTasks = new HashMap<String, TaskImpl>();
                    taskIndex.put(task.getFlow_instance_id(), nodeTasks);
                }
                nodeTasks.put(task.getNode_id(), task);
            }
            logger.debug("[TaskWaitPool]Enter wait pool.TaskId:" + task.getTask_id());
            return added;
        }
    }

    /**
     * Evicts the task returned by pollFirst and clears its taskIndex entry; when enter calls this,
     * the nested synchronized simply reacquires the monitor the thread already holds.
     */
    public void abandon() {
        synchronized (this) {
            TaskImpl task = pollFirst();
            if (task == null || !StringTools.isValid(task.getFlow_instance_id())) {
                return;
            }
            Map<String, TaskImpl> nodeTasks = taskIndex.get(task.getFlow_instance_id());
            if (nodeTasks != null) {
                nodeTasks.remove(task.getNode_id());
                if (nodeTasks.isEmpty()) {
                    taskIndex.remove(task.getFlow_instance_id());
                }
            }
            logger.debug("[TaskWaitPool]Abandon task:" + task.getTask_id());
        }
    }

    /**
     * 根据流程实例ID，抛弃所有等待的task
     * 
     * @param flow_inst_id
     */
    public void abandon(String flow_inst_id) {
        // Takes every task indexed under the instance out of the queue, then drops the instance
        // key. Removing from the outer map does not disturb the loop over the inner map. An
        // unknown id or an empty map changes nothing, and only the log line runs.
        synchronized (this) {
            Map<String, TaskImpl> nodeTasks = taskIndex.get(flow_inst_id);
            if (nodeTasks != null && !nodeTasks.isEmpty()) {
                for (Map.Entry<String, TaskImpl> e : nodeTasks.entrySet()) {
                    this.remove(e.getValue());
                    taskIndex.remove(flow_inst_id);
                }
            }

        }
        logger.debug("[TaskWaitPool]Abandon WaitingTask By processID=" + flow_inst_id);
    }

    /**
     * 退出等待池
     */
    @Override
    public boolean exit(TaskImpl task) {
        // A null task is ignored, and the result is true in every case.
        if (task != null) {
            synchronized (this) {
                Map<String, TaskImpl> map = taskIndex.get(task.getFlow_instance_id());
                if (map != null) {
                    map.remove(task.getNode_id());
                    if (map.isEmpty()) {
                        taskIndex.remove(task.getFlow_instance_id());
                    }
                }
                this.remove(task);
            }
        }
        return true;
    }

    /**
     * @param flow_instance_id
     * @param node_id
     * @param args 将该节点需要更改的数据传入
     * @throws Exception 
     * @return PFEInstanceInfo
     */
    public PFEInstanceInfo processSendNotification(String flow_instance_id, String node_id, Map<String, Object> args) throws Exception {
        // 从等待池中取Task，并记录下是否是从数据库中读取
        BasePair<TaskImpl, Boolean> bp = fetchWaitTask(flow_instance_id, node_id);
        // Only the task is used: fetchWaitTaskFromDBInPool also enters database-loaded tasks into
        // this pool, so the exit below removes the task whichever way it was found.
        TaskImpl task = bp.getValue1();

        // 更新节点运行参数
        task.putData(args);
        // The merged args and status "21" are written to the database before the task leaves this
        // pool, and the returned PFEInstanceInfo is built from the updated task.
        task.setStatus("21");
        task.updateTaskAndDataToDB();

        // 封装返回结果
        PFEInstanceInfo info = new PFEInstanceInfo(task);

        // 从等待池中删除该节点
        if (task != null) {
            // exit runs before readyPool.enter, so the task is never held by both pools.
            exit(task);
        }

        // 进入就绪处理池，等候处理
        PFERuntimeManager.getInstance().readyPool.enter(task);

        return info;
    }

    /**
     * 取出等待任务
     * <ol>
     * <li>先从内存池中取</li>
     * <li>内存池中取不到时，从数据库中读取并放入内存池</li>
     * </ol>
     * 
     * @param flow_instance_id
     * @param node_id
     * @throws Exception 取不到合适的任务
     * @return 取得的任务，第二个值代表是从内存中得到，或者从数据库中得到
     */
    public BasePair<TaskImpl, Boolean> fetchWaitTask(String flow_instance_id, String node_id) throws Exception {
        // The Boolean is false when taskIndex supplied the task and true whenever the database
        // path ran. For example, instance "A" with node "N1" indexed gives (N1 task, false); if
        // "A" is not indexed, its rows are loaded and entered, giving (matching task, true).
        TaskImpl t = fetchWaitTaskFromPool(flow_instance_id, node_id);

        if (t == null) {
            t = fetchWaitTaskFromDBInPool(flow_instance_id, node_id);
            return new BasePair<TaskImpl, Boolean>(t, true);
        } else {
            return new BasePair<TaskImpl, Boolean>(t, false);
        }
    }

    /**
     * 从池中取出任务
     * <ol>
     * <li>查看池中关于此实例的信息</li>
     * <li>若只有一条且是“指定等待”，则取此节点</li>
     * <li>若有node_id，则取对应的节点，取不到返回null</li>
     * </ol>
     * 
     * @param flow_instance_id
     * @param node_id
     * @throws Exception 无node_id且池中有多个等待任务
     */
    public TaskImpl fetchWaitTaskFromPool(String flow_instance_id, String node_id) throws Exception {
        // Traces for instance "A": index {N1, N2} with node_id "N2" returns the N2 task, and the
        // same index with an empty node_id throws PFE-10019. Index {N1}, whose task is not of type
        // "6", with node_id "N9" returns null, as does an instance that is not indexed; either
        // null sends fetchWaitTask to the database.
        TaskImpl t = null;

        synchronized (this) {
            Map<String, TaskImpl> nodeTasks = taskIndex.get(flow_instance_id);
            if (nodeTasks != null) {
                // With a single waiting task and node type "6" the task is taken even when node_id
                // is empty or different; otherwise the task of node_id is taken.
                if (nodeTasks.size() == 1) {
                    TaskImpl onlyTask = (TaskImpl) nodeTasks.values().toArray()[0];
                    if ("6".equals(onlyTask.getNode_type())) {
                        t = onlyTask; // 节点类型是指定时，可处理。
                    }
                }
                if (t == null && StringTools.isValid(node_id)) {
                    t = nodeTasks.get(node_id);
                }

                // Throws only when node_id is missing and more than one task waits; a valid
                // node_id that has no entry returns null instead.
                if (t == null && !StringTools.isValid(node_id) && nodeTasks.size() > 1) {
                    // 若无node_id又不是只有一条指定等待，出错
                    logger.error("[TaskWaitPool]Has more than one waiting task.\nWant task: flowInstId=" + flow_instance_id + ", nodeId="
                            + node_id + ". \nWaiting Tasks: " + nodeTasks.toString());
                    throw new Exception("PFE-10019#Has more than one waiting task.Want task: flowInstId=" + flow_instance_id + ", nodeId="
                            + node_id + ". \nWaiting Tasks: " + nodeTasks.toString());
                }
            }
        }

        return t;
    }

    /**
     * 从数据库取出所有等待任务，并放入内存池
     *
     * @param flow_instance_id
     * @return
     * @throws Exception
     */
    public List<TaskImpl> fetchWaitTaskFromDBInPool(String flow_instance_id) throws Exception {

        // Builds a TaskImpl through TaskFactory for each status "20" row and enters it, so
        // eviction and replacement by node id apply to each one. Returns null if the DAO returns
        // null, and an empty list if no rows match.
        TaskDao dao = new TaskDao();
        List<TaskVo> voList = dao.queryTaskByStatus(flow_instance_id, "20");
        if (voList == null)
            return null;

        List<TaskImpl> taskList = new ArrayList<TaskImpl>();
        synchronized (this) {
            for (TaskVo vo : voList) {
                TaskImpl t = TaskFactory.createTask(vo);
                taskList.add(t);
                this.enter(t);
            }
        }

        return taskList;
    }

    /**
     * 从数据库中取出任务，并放入内存池
     * <ol>
     * <li>若有node_id，则取对应的节点</li>
     * <li>若只有一条且是“指定等待”，则取此节点，否则返回“无匹配任务”</li>
     * <li>取不到且有多条等待任务时出错</li>
     * </ol>
     * 
     * @param flow_instance_id
     * @param node_id
     * @throws Exception 当从数据库取不到合适的任务
     */
    public TaskImpl fetchWaitTaskFromDBInPool(String flow_instance_id, String node_id) throws Exception {
        // Traces for rows of instance "A": [N1 of type "6"] with an empty node_id returns N1, and
        // [N1 not of type "6"] with node_id "N9" throws PFE-10021. [N1, N2] with node_id "N2"
        // returns N2, and [N1, N2] with node_id "N9" throws PFE-10019. No rows at all throws
        // PFE-10020.
        TaskImpl task = null;

        TaskDao dao = new TaskDao();
        List<TaskVo> voList = dao.queryTaskByStatus(flow_instance_id, "20");
        if (voList == null)
            return null;

        List<TaskImpl> taskList = new ArrayList<TaskImpl>();
        synchronized (this) {
            for (TaskVo vo : voList) {
                TaskImpl t = TaskFactory.createTask(vo);
                // A match needs a valid node_id; if several rows share that node id, the last row
                // read wins.
                if (StringTools.isValid(node_id) && node_id.equals(t.getNode_id())) {
                    task = t;
                }
                taskList.add(t);
                this.enter(t);
            }
        }

        // These checks run after every row was entered, so the loaded tasks stay in the pool even
        // when an exception follows.
        if (taskList == null || taskList.isEmpty()) {
            // 取不到任务
            logger.error("[TaskWaitPool]Fetch WaitTask fail:No Waiting Task. FlowInstId=" + flow_instance_id + ", nodeId=" + node_id);
            throw new Exception("PFE-10020#Fetch WaitTask fail:No Waiting Task.FlowInstId=" + flow_instance_id + ", nodeId=" + node_id);
        } else {
            if (task == null && taskList.size() == 1) {
                /*
                 * 若只有一条且是“指定等待”，则此节点也执行
                 */
                task = taskList.get(0);
                if (!"6".equals(task.getNode_type())) {
                    logger.error("[TaskWaitPool]Has no match waiting task.\nWant task:  FlowInstId=" + flow_instance_id + ", nodeId="
                            + node_id);
                    throw new Exception("PFE-10021#Has no match waiting task.Want task:  FlowInstId=" + flow_instance_id + ", nodeId="
                            + node_id);
                }
            } else if (task == null && taskList.size() > 1) {
                // 若无匹配的node_id又不是只有一条指定等待，出错
                logger.error("[TaskWaitPool]Has more than one WaitTask. Want task: flowInstId=" + flow_instance_id + ", nodeId=" + node_id
                        + ". \nWaiting Tasks: " + taskList.toString());
                throw new Exception("PFE-10019#Has more than one waiting task.Want task: flowInstId=" + flow_instance_id + ", nodeId="
                        + node_id + ". \nWaiting Tasks: " + taskList.toString());
            }
        }

        return task;
    }

    /**
     * <ol>
     * <li>取出对应的等待任务</li>
     * <li>删除内存中该任务，并更新状态</li>
     * <li>生成目标节点任务，入就绪池</li>
     * </ol>
     * 
     * @param processID
     * @param sourceActivty
     * @param targetActivity
     * @param args
     * @throws Exception 等待任务取不到，或者数据库更新失败
     */
    public void instanceGrab(String processID, String sourceActivty, String targetActivity, Map<String, Object> args) throws Exception {
        // 从等待池中取Task，并记录下是否是从数据库中读取
        BasePair<TaskImpl, Boolean> bp = fetchWaitTask(processID, sourceActivty);
        // The source task is marked "60" in memory here; the database gets that status through
        // updateByPK below.
        TaskImpl task = bp.getValue1();
        task.setStatus("60");

        // 从等待池中删除该节点，从数据库中读取的任务也已放入池中，同样删除
        if (task != null) {
            // Tasks reloaded from the database were entered into the pool as well, so they are
            // removed here too; the second exit below is then a no-op.
            exit(task);
        }

        // 生成目标Task
        TaskImpl toTask = TaskFactory.createTaskByGrab(task.getBelongFlowInstance(), task, targetActivity);
        toTask.putData(args);

        // One DBBean from JNDI backs the TaskDao, so the source update and the target save go
        // through the same bean. On failure it is rolled back and the exception rethrown, so
        // toTask never reaches readyPool; clean runs in finally on both paths.
        DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi();
        try {
            TaskDao dao = new TaskDao(dbBean);
            // 更新数据和数据库
            toTask.saveNodeDataToFile();
            dao.updateByPK(task);
            dao.save(toTask);
        } catch (Exception e) {
            if (dbBean != null) {
                dbBean.rollback();
            }
            logger.error("[TaskWaitPool]Instance Grab fail. processID=" + processID + ", sourceActivty=" + sourceActivty + ", targetActivity="
                    + targetActivity, e);
            throw e;
        } finally {
            if (dbBean != null) {
                dbBean.clean();
            }
        }

        // 移出等待池
        if (!bp.getValue2() && task != null) {
            exit(task);
        }
        // 进入就绪处理池，等候处理
        PFERuntimeManager.getInstance().readyPool.enter(toTask);
    }
}
