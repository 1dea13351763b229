/*
 * Runtime facade of the flow engine: a shared instance, returned by getInstance and built when the
 * class is initialized, reads four task-pool capacities from configuration and creates the ready,
 * executing, waiting and join pools. Each public operation first checks its string identifiers
 * with StringTools.isValid. A failed check throws an Exception whose message is a PFE code, then
 * '#', then text; otherwise the call is delegated to FlowInstanceManager, except instanceNotify,
 * which goes to the waiting pool. Instance creation is gated by allow_create_ins. TaskExecutePool
 * clears that flag when it fills and sets it again as tasks leave, so create requests fail with
 * PFENotActiveException while the executing pool is full.
 */
package com.valvalio.pfe.runtime;

import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.impl.PFEInstanceInfo;
import com.valvalio.pfe.exception.PFENotActiveException;
import com.valvalio.pfe.runtime.pool.TaskExecutePool;
import com.valvalio.pfe.runtime.pool.TaskJoinPool;
import com.valvalio.pfe.runtime.pool.TaskReadyPool;
import com.valvalio.pfe.runtime.pool.TaskWaitPool;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * 类PFERuntimeManager是运行时的管理
 * 
 */
public class PFERuntimeManager {

    /**
     * The pools are public and are assigned by init; TaskExecutePool calls back into this class
     * through getInstance to switch instance creation off and on.
     */
    public TaskReadyPool readyPool;
    public TaskExecutePool doingPool;
    public TaskWaitPool waitingPool;
    public TaskJoinPool joinPool;

    /**
     * Guarded by its own monitor: flowStart adds and calls notifyAll while holding it, so any
     * reader or waiter must also lock this list.
     */
    public ArrayList<FlowInstanceImpl> flowStartPool = new ArrayList<FlowInstanceImpl>();// 流程实例启动队列

    /**
     * Cleared by TaskExecutePool when an add makes it full, and set again by its exit and poll
     * whenever it is below capacity; both create methods test it before anything else.
     */
    private Boolean allow_create_ins = true; // 允许创建实例

    /**
     * Instance field initializers such as logger run before the constructor body calls init, so
     * the debug log in init has a logger.
     */
    private static PFERuntimeManager single = new PFERuntimeManager();// 单例模式

    private Logger logger = UIPLogger.getLogger(PFERuntimeManager.class);

    public PFERuntimeManager() {
        init();
    }

    /**
     * Init.
     * 
     */
    public void init() {
        ConfigManager cm = ConfigManager.getInstance();
        int readySize;
        int doingSize;
        int waitingSize;
        int joinSize;

        // Each size is parsed in its own try, so one missing or non-numeric parameter resets only
        // its own pool to 0, which TaskPool.isFull treats as no limit; POOL_SIZE_DOING of "50"
        // caps the executing pool at 50, while "abc" leaves it unbounded.
        try {
            readySize = Integer.parseInt(cm.getParamValue("TASK_POOL",
                    "POOL_SIZE_READY"));
        } catch (Exception e) {
            readySize = 0;
        }
        try {
            doingSize = Integer.parseInt(cm.getParamValue("TASK_POOL",
                    "POOL_SIZE_DOING"));
        } catch (Exception e) {
            doingSize = 0;
        }

        try {
            waitingSize = Integer.parseInt(cm.getParamValue("TASK_POOL",
                    "POOL_SIZE_WAITING"));
        } catch (Exception e) {
            waitingSize = 0;
        }

        try {
            joinSize = Integer.parseInt(cm.getParamValue("TASK_POOL",
                    "POOL_SIZE_JOIN"));
        } catch (Exception e) {
            joinSize = 0;
        }

        // Calling init again replaces all four fields with new, empty pools.
        readyPool = new TaskReadyPool(readySize);
        doingPool = new TaskExecutePool(doingSize);
        waitingPool = new TaskWaitPool(waitingSize);
        joinPool = new TaskJoinPool(joinSize);

        logger.debug("[PFERuntimeManager]Initialization is done.");
    }

    public static PFERuntimeManager getInstance() {
        return single;
    }

    /**
     * Appends the instance and wakes every thread waiting on flowStartPool; no capacity or
     * duplicate check is made.
     */
    public void flowStart(FlowInstanceImpl fii) {

        synchronized (flowStartPool) {
            flowStartPool.add(fii);
            flowStartPool.notifyAll();
        }

    }

    /**
     * Returns the current value without entering a synchronized block, unlike getAllow_create_ins.
     */
    public boolean isAllow_create_ins() {
        return allow_create_ins;
    }

    public boolean getAllow_create_ins() {
        synchronized (allow_create_ins) {
            return allow_create_ins;
        }
    }

    public void setAllow_create_ins(boolean allow_create_ins) {
        synchronized (this.allow_create_ins) {
            this.allow_create_ins = allow_create_ins;
        }
    }

    /**
     * 恢复所有未完成任务.
     * 
     */
    public void processRestoreAllInstance() {
        // Any exception from the restore is logged and not rethrown, so the caller gets no failure
        // signal.
        try {
            FlowInstanceManager.getInstance().processRestoreAllInstance();
        } catch (Exception e) {
            logger.error("[PFERuntimeManager]Process Restore All Instance fail.", e);
        }
    }

    /**
     * 创建流程实例.
     * 
     * @param flowID
     * @param args
     * @return the PFE instance info
     * @throws Exception
     */
    public PFEInstanceInfo processCreateInstance(String flowID, Map<String, Object> args)
        throws Exception {

        // The active check comes before argument validation, so while the executing pool is full
        // even an invalid flowID gets PFENotActiveException rather than PFE-10001.
        if (!getAllow_create_ins()) {
            throw new PFENotActiveException("[PFE]Service Not Active. FlowID=" + flowID);
        }

        // Args are logged at debug before validation, so rejected calls are logged too.
        logger.debug("[processCreateInstance]Args: " + args);
        if (!StringTools.isValid(flowID)) {
            logger.error("[PFERuntimeManager]FlowID is NULL.");
            throw new Exception("PFE-10001#" + "FlowID is NULL.");
        }
        return FlowInstanceManager.getInstance().processCreateInstance(flowID, args);
    }

    /**
     * 创建流程实例并抓取.
     * 
     * @param flowID
     * @param targerNodeID
     * @param args
     * @return the PFE instance info
     * @throws Exception
     */
    public PFEInstanceInfo processCreateInstanceThenGrab(String flowID, String targerNodeID, Map<String, Object> args)
        throws Exception {

        // Same gate as processCreateInstance; the flow ID is checked before the node ID, so a call
        // missing both reports PFE-10001.
        if (!getAllow_create_ins()) {
            throw new PFENotActiveException("[PFE]Service Not Active. FlowID=" + flowID + ", tagerNodeID="
                    + targerNodeID);
        }

        logger.debug("[processCreateInstance]Args: " + args);

        if (!StringTools.isValid(flowID)) {
            logger.error("[PFERuntimeManager]FlowID is NULL.");
            throw new Exception("PFE-10001#" + "FlowID is NULL.");
        }

        if (!StringTools.isValid(targerNodeID)) {
            logger.error("[PFERuntimeManager]Grab Targer NodeID is NULL.");
            throw new Exception("PFE-10003#" + "Grab Targer NodeID is NULL.");
        }

        return FlowInstanceManager.getInstance().processCreateInstanceThenGrab(flowID, targerNodeID, args);
    }

    /**
     * 活动执行.
     * 
     * @param processID
     * @param nodeID
     * @param args
     * @return the PFE instance info
     * @throws Exception
     */
    public PFEInstanceInfo activityExecute(String processID, String nodeID, Map<String, Object> args)
        throws Exception {

        // No allow_create_ins check here: executing an activity of an existing instance goes ahead
        // even while creation is blocked.
        logger.debug("[activityExecute]Args: " + args);

        // Checks run processID first, so a call missing both identifiers reports PFE-10002, not
        // PFE-10004.
        if (!StringTools.isValid(processID)) {
            logger.error("[PFERuntimeManager]ProcessID is NULL.");
            throw new Exception("PFE-10002#" + "ProcessID is NULL.");
        }

        if (!StringTools.isValid(nodeID)) {
            logger.error("[PFERuntimeManager]NodeID is NULL.");
            throw new Exception("PFE-10004#" + "NodeID is NULL.");
        }

        return FlowInstanceManager.getInstance().activityExecute(processID, nodeID, args);
    }

    /**
     * 获取实例信息.
     * 
     * @param processID
     * @return the PFE instance info
     * @throws Exception
     */
    public PFEInstanceInfo processGetInstance(String processID) throws Exception {

        if (!StringTools.isValid(processID)) {
            logger.error("[PFERuntimeManager]ProcessID is NULL.");
            throw new Exception("PFE-10002#" + "ProcessID is NULL.");
        }

        return FlowInstanceManager.getInstance().processGetInstance(processID);
    }

    /**
     * 流程实例中止.
     * 
     * @param processID
     * @throws Exception
     */
    public void instancesAbort(String processID) throws Exception {

        if (!StringTools.isValid(processID)) {
            logger.error("[PFERuntimeManager]ProcessID is NULL.");
            throw new Exception("PFE-10002#" + "ProcessID is NULL.");
        }

        // The public instancesAbort maps to FlowInstanceManager.instanceAbort.
        FlowInstanceManager.getInstance().instanceAbort(processID);
    }

    /**
     * 流程实例暂停.
     * 
     * @param processID
     * @throws Exception
     */
    public void instancesSuspend(String processID) throws Exception {

        if (!StringTools.isValid(processID)) {
            logger.error("[PFERuntimeManager]ProcessID is NULL.");
            throw new Exception("PFE-10002#" + "ProcessID is NULL.");
        }

        FlowInstanceManager.getInstance().instancesSuspend(processID);
    }

    /**
     * 流程实例恢复.
     * 
     * @param processID
     * @throws Exception
     */
    public void instancesResume(String processID) throws Exception {

        if (!StringTools.isValid(processID)) {
            logger.error("[PFERuntimeManager]ProcessID is NULL.");
            throw new Exception("PFE-10002#" + "ProcessID is NULL.");
        }

        FlowInstanceManager.getInstance().instancesResume(processID);
    }

    /**
     * 流程实例通知.
     * 
     * @param processID
     * @param nodeID
     * @param args
     * @return the PFE instance info
     * @throws Exception
     */
    public PFEInstanceInfo instanceNotify(String processID, String nodeID, Map<String, Object> args)
        throws Exception {

        logger.debug("[instanceNotify]Args: " + args);
        if (!StringTools.isValid(processID)) {
            logger.error("[PFERuntimeManager]ProcessID is NULL.");
            throw new Exception("PFE-10002#" + "ProcessID is NULL.");
        }

        if (!StringTools.isValid(nodeID)) {
            logger.error("[PFERuntimeManager]NodeID is NULL.");
            throw new Exception("PFE-10004#" + "NodeID is NULL.");
        }

        // The notification is handled by the waiting pool instead of FlowInstanceManager, and its
        // returned instance info is passed straight back.
        return waitingPool.processSendNotification(processID, nodeID, args);
    }

    /**
     * 设置流程变量.
     * 
     * @param processID
     * @param variableName
     * @param value
     * @throws Exception
     */
    public void setInstanceVariable(String processID, String variableName, Object value)
        throws Exception {

        // Only the two names are validated; a null value is passed on to setInstanceVariable.
        logger.debug("[setInstanceVariable]Value: " + value);

        if (!StringTools.isValid(processID)) {
            logger.error("[PFERuntimeManager]ProcessID is NULL.");
            throw new Exception("PFE-10002#" + "ProcessID is NULL.");
        }

        if (!StringTools.isValid(variableName)) {
            logger.error("[PFERuntimeManager]VariableName is NULL.");
            throw new Exception("PFE-10005#" + "VariableName is NULL.");
        }

        FlowInstanceManager.getInstance().setInstanceVariable(processID, variableName, value);
    }

    /**
     * 处理流程跳转.
     * 
     * @param processID
     * @param sourceActivty
     * @param targetActivity
     * @param args
     * @throws Exception
     */
    public void instanceGrab(String processID, String sourceActivty, String targetActivity,
            Map<String, Object> args) throws Exception {

        logger.debug("[instanceGrab]Args: " + args);
        // Checks run processID, then source, then target, so the first missing one decides the
        // code: 10002, 10006 or 10007.
        if (!StringTools.isValid(processID)) {
            logger.error("[PFERuntimeManager]ProcessID is NULL.");
            throw new Exception("PFE-10002#" + "ProcessID is NULL.");
        }

        if (!StringTools.isValid(sourceActivty)) {
            logger.error("[PFERuntimeManager]Source NodeID is NULL.");
            throw new Exception("PFE-10006#" + "Source NodeID is NULL.");
        }

        if (!StringTools.isValid(targetActivity)) {
            logger.error("[PFERuntimeManager]Target NodeID is NULL.");
            throw new Exception("PFE-10007#" + "Target NodeID is NULL.");
        }

        FlowInstanceManager.getInstance().instanceGrab(processID, sourceActivty, targetActivity, args);
    }

    /**
     * 处理获取任务信息.
     * 
     * @param processID
     * @param nodeID
     * @return the PFE instance info
     * @throws Exception
     */
    public PFEInstanceInfo processGetTask(String processID, String nodeID)
        throws Exception {
        // Unlike the other lookups with args, nothing is logged before validation here.
        if (!StringTools.isValid(processID)) {
            logger.error("[PFERuntimeManager]ProcessID is NULL.");
            throw new Exception("PFE-10002#" + "ProcessID is NULL.");
        }

        if (!StringTools.isValid(nodeID)) {
            logger.error("[PFERuntimeManager]NodeID is NULL.");
            throw new Exception("PFE-10004#" + "NodeID is NULL.");
        }
        return FlowInstanceManager.getInstance().processGetTask(processID, nodeID);
    }
}
