/*
 * Stand-in for com.eos.workflow.data.WFWorkItem of Primeton BPS: the work item of an activity
 * instance of the in-memory engine of these stand-ins. Not the real library.
 */
package com.eos.workflow.data;

public class WFWorkItem {

	private long workItemID;

	private long activityInstID;

	private String activityDefID;

	public WFWorkItem(long workItemID, long activityInstID, String activityDefID) {
		this.workItemID = workItemID;
		this.activityInstID = activityInstID;
		this.activityDefID = activityDefID;
	}

	public long getWorkItemID() {
		return workItemID;
	}

	public long getActivityInstID() {
		return activityInstID;
	}

	public String getActivityDefID() {
		return activityDefID;
	}
}
