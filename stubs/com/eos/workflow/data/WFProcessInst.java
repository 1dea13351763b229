/*
 * Stand-in for com.eos.workflow.data.WFProcessInst of Primeton BPS: a copy of a process instance
 * of the in-memory engine of these stand-ins, taken when it was queried. Not the real library.
 */
package com.eos.workflow.data;

public class WFProcessInst {

	private long processInstID;

	private String processDefName;

	private String processInstDesc;

	private String creator;

	public WFProcessInst(long processInstID, String processDefName, String processInstDesc, String creator) {
		this.processInstID = processInstID;
		this.processDefName = processDefName;
		this.processInstDesc = processInstDesc;
		this.creator = creator;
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
}
