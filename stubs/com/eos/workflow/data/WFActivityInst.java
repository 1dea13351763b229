/*
 * Stand-in for com.eos.workflow.data.WFActivityInst of Primeton BPS: a copy of an activity
 * instance of the in-memory engine of these stand-ins, taken when it was queried. States: 2
 * running, 3 suspended, 7 completed, 8 terminated. Not the real library.
 */
package com.eos.workflow.data;

public class WFActivityInst {

	private long activityInstID;

	private String activityDefID;

	private int currentState;

	public WFActivityInst(long activityInstID, String activityDefID, int currentState) {
		this.activityInstID = activityInstID;
		this.activityDefID = activityDefID;
		this.currentState = currentState;
	}

	public long getActivityInstID() {
		return activityInstID;
	}

	public String getActivityDefID() {
		return activityDefID;
	}

	public int getCurrentState() {
		return currentState;
	}
}
