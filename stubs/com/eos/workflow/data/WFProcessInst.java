/*
 * Stand-in for com.eos.workflow.data.WFProcessInst of Primeton BPS: a copy of a process instance
 * of the in-memory engine of these stand-ins, taken when it was queried. States: 1 not started,
 * 2 running, 3 suspended, 7 completed, 8 terminated. Not the real library.
 */
package com.eos.workflow.data;

public class WFProcessInst {

	private long processInstID;

	private String processDefName;

	private String processInstName;

	private String processInstDesc;

	private int currentState;

	private String creator;

	public WFProcessInst(long processInstID, String processDefName, String processInstName, String processInstDesc,
			int currentState, String creator) {
		this.processInstID = processInstID;
		this.processDefName = processDefName;
		this.processInstName = processInstName;
		this.processInstDesc = processInstDesc;
		this.currentState = currentState;
		this.creator = creator;
	}

	public long getProcessInstID() {
		return processInstID;
	}

	public String getProcessDefName() {
		return processDefName;
	}

	public String getProcessInstName() {
		return processInstName;
	}

	public String getProcessInstDesc() {
		return processInstDesc;
	}

	public int getCurrentState() {
		return currentState;
	}

	public String getCreator() {
		return creator;
	}
}
