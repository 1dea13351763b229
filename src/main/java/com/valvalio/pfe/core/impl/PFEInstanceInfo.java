/*
 * Builds a snapshot of an instance, a task, or both, for return to callers. Each constructor
 * copies string values through setInstance and setTask, or through join when there is a task list.
 * There are no setters, so the fields stay as the constructor left them. Any field the chosen
 * constructor does not cover stays null.
 */
package com.valvalio.pfe.core.impl;

import java.io.Serializable;
import java.util.List;

/**
 * 流程实例信息：PFE服务返回给调用方（PFE_INSTANCEINFO）的流程实例及当前任务的快照。
 * Only plain values are copied from the instance and task, so the object can be serialized and
 * sent over HTTP without the engine's runtime objects.
 */
public class PFEInstanceInfo implements Serializable
{
    private static final long serialVersionUID = 2938417502648305372L;

    // 流程实例ID
    private String id;

    // 流程模板ID
    private String processId;

    // 流程实例状态
    private String status;

    // 流程实例描述
    private String description;

    // 任务角色
    private String roleId;

    // 任务节点ID
    private String activityId;

    // 任务节点名称
    private String activityName;

    // 任务节点描述
    private String activityDesc;

    // 任务状态
    private String activityStatus;

    /**
     * 只有流程实例，没有任务
     */
    public PFEInstanceInfo(FlowInstanceImpl fii)
    {
        setInstance(fii);
    }

    /**
     * 流程实例及其一个任务
     */
    public PFEInstanceInfo(FlowInstanceImpl fii, TaskImpl task)
    {
        setInstance(fii);
        setTask(task);
    }

    /**
     * 流程实例及其多个有效任务. The task fields hold the values of all tasks joined with ",", in
     * list order; with one task they are that task's values.
     */
    public PFEInstanceInfo(FlowInstanceImpl fii, List<TaskImpl> tasks)
    {
        setInstance(fii);
        // A null or empty list leaves every task field null, so only the instance fields are
        // filled.
        if (tasks != null)
        {
            for (TaskImpl task : tasks)
            {
                // join starts from null, so the first task sets each value and later tasks append
                // to it: node ids N1 and N2 give activityId "N1,N2". A null on the first task is
                // skipped because joined stays null. A null after a value becomes the text "null",
                // as in "N1,null".
                roleId = join(roleId, task.getRole_id());
                activityId = join(activityId, task.getNode_id());
                activityName = join(activityName, task.getNode_name());
                activityDesc = join(activityDesc, task.getNode_desc());
                activityStatus = join(activityStatus, task.getStatus());
            }
        }
    }

    /**
     * 一个任务；实例字段取自任务所属的流程实例，未关联实例时取任务上的流程实例ID和模板ID
     */
    public PFEInstanceInfo(TaskImpl task)
    {
        // Without a linked instance, only id and processId come from the task, and status and
        // description stay null.
        if (task.getBelongFlowInstance() != null)
        {
            setInstance(task.getBelongFlowInstance());
        }
        else
        {
            this.id = task.getFlow_instance_id();
            this.processId = task.getFlow_id();
        }
        setTask(task);
    }

    /**
     * Needs a non-null instance. Null getter values are copied as null.
     */
    private void setInstance(FlowInstanceImpl fii)
    {
        this.id = fii.getFlow_instance_id();
        this.processId = fii.getFlow_id();
        this.status = fii.getFlow_status();
        this.description = fii.getRemark();
    }

    private void setTask(TaskImpl task)
    {
        this.roleId = task.getRole_id();
        this.activityId = task.getNode_id();
        this.activityName = task.getNode_name();
        this.activityDesc = task.getNode_desc();
        this.activityStatus = task.getStatus();
    }

    /**
     * Returns value unchanged while nothing is joined yet, otherwise appends it after a comma;
     * join("R1", "R2") gives "R1,R2".
     */
    private static String join(String joined, String value)
    {
        return joined == null ? value : joined + "," + value;
    }

    public String getId()
    {
        return id;
    }

    public String getProcessId()
    {
        return processId;
    }

    public String getStatus()
    {
        return status;
    }

    public String getDescription()
    {
        return description;
    }

    public String getRoleId()
    {
        return roleId;
    }

    public String getActivityId()
    {
        return activityId;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public String getActivityDesc()
    {
        return activityDesc;
    }

    public String getActivityStatus()
    {
        return activityStatus;
    }

    @Override
    public String toString()
    {
        return "PFEInstanceInfo [id=" + id + ", processId=" + processId + ", status=" + status
                + ", description=" + description + ", roleId=" + roleId + ", activityId=" + activityId
                + ", activityName=" + activityName + ", activityDesc=" + activityDesc
                + ", activityStatus=" + activityStatus + "]";
    }
}
