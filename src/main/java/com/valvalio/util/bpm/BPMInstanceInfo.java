/*
 * Plain mutable bean: callers fill each field through its setter and read the exposed ones back
 * through getters. Every field starts null, and nothing is checked, trimmed or converted on the
 * way in. All fields are Strings, so default Java serialization covers the whole object without
 * custom code.
 */
package com.valvalio.util.bpm;

import java.io.Serializable;

/**
 * 流程实例信息：各流程引擎（ALBPM、OBPM、BPS、PFE）返回的实例及当前活动，转换为统一的形式。
 * activityName holds the current activity's id (node id), which callers use to look up the node.
 */
public class BPMInstanceInfo implements Serializable
{
	/**
	 * Fixed so that serialized objects stay readable as long as the fields are unchanged. Adding a
	 * field that is not serializable would make writing the object fail.
	 */
	private static final long serialVersionUID = -6124370984125538472L;

	// 流程实例ID
	private String id;

	// 当前活动（节点ID）
	private String activityName;

	// 当前活动中文名称
	private String activityChName;

	// 当前活动描述
	private String acitvityDesc;

	// 当前活动状态
	private String activityState;

	// 角色
	private String roleId;

	// 流程实例状态
	private String instanceState;

	// 流程实例描述
	private String description;

	// 流程名称（流程ID）
	private String processName;

	public String getId()
	{
		return id;
	}

	/**
	 * Stores the id as given; no format is enforced, and null is allowed.
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	public String getActivityName()
	{
		return activityName;
	}

	public void setActivityName(String activityName)
	{
		this.activityName = activityName;
	}

	public void setActivityChName(String activityChName)
	{
		this.activityChName = activityChName;
	}

	public void setAcitvityDesc(String acitvityDesc)
	{
		this.acitvityDesc = acitvityDesc;
	}

	public String getActivityState()
	{
		return activityState;
	}

	/**
	 * The activity state is kept apart from instanceState, so a caller can report a finished
	 * activity inside a still-running instance.
	 */
	public void setActivityState(String activityState)
	{
		this.activityState = activityState;
	}

	public String getRoleId()
	{
		return roleId;
	}

	public void setRoleId(String roleId)
	{
		this.roleId = roleId;
	}

	public String getInstanceState()
	{
		return instanceState;
	}

	public void setInstanceState(String instanceState)
	{
		this.instanceState = instanceState;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setProcessName(String processName)
	{
		this.processName = processName;
	}

	@Override
	public String toString()
	{
		// Prints every field, including those without getters, and null fields appear as the text
		// null.
		return "BPMInstanceInfo [id=" + id + ", activityName=" + activityName + ", activityChName="
				+ activityChName + ", acitvityDesc=" + acitvityDesc + ", activityState=" + activityState
				+ ", roleId=" + roleId + ", instanceState=" + instanceState + ", description="
				+ description + ", processName=" + processName + "]";
	}
}
