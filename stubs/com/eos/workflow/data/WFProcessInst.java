/*
 * Stand-in for com.eos.workflow.data.WFProcessInst of Primeton BPS: a copy of a process instance
 * of the in-memory engine of these stand-ins, taken when it was queried. States: 1 not started,
 * 2 running, 3 suspended, 7 completed, 8 terminated. Not the real library.
 */
package com.eos.workflow.data;

public class WFProcessInst {

	private long processInstID;

	private String processDefName;

	private String processInstDesc;

	private String creator;

	private int currentState;

	public WFProcessInst(long processInstID, String processDefName, String processInstDesc, String creator, int currentState) {
		this.processInstID = processInstID;
		this.processDefName = processDefName;
		this.processInstDesc = processInstDesc;
		this.creator = creator;
		this.currentState = currentState;
	}

	public long getProcessInstID() {
		return processInstID;
	}

	public String getProcessDefName() {
		return processDefName;
	}

	public String getProcessInstDesc() {
		return processInstDesc;
	}

	public String getCreator() {
		return creator;
	}

	public int getCurrentState() {
		return currentState;
	}
}
