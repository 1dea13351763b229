/*
 * Stand-in for com.eos.workflow.api.IWFFreeFlowManager of Primeton BPS (client API): free flow: choosing where an activity goes next. Implemented by the
 * in-memory engine of these stand-ins (see BPSServiceClientFactory). Not the real library.
 */
package com.eos.workflow.api;

import com.primeton.workflow.api.WFServiceException;

public interface IWFFreeFlowManager {

	/**
	 * Sets (mode "set") the activities that start when the work item's activity instance is
	 * finished, instead of the following one of the definition.
	 */
	void appointNextActivities(long workItemID, String mode, String[] activityDefIDs) throws WFServiceException;
}
