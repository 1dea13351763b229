/*
 * Stand-in for com.eos.workflow.data.WFWorkItem of Primeton BPS: the work item of an activity
 * instance of the in-memory engine of these stand-ins. Not the real library.
 */
package com.eos.workflow.data;

public class WFWorkItem {

	private long workItemID;

	public WFWorkItem(long workItemID) {
		this.workItemID = workItemID;
	}

	public long getWorkItemID() {
		return workItemID;
	}
}
