/*
 * Stand-in for com.eos.workflow.api.IWFActivityInstManager of Primeton BPS (client API): activity instances. Implemented by the
 * in-memory engine of these stand-ins (see BPSServiceClientFactory). Not the real library.
 */
package com.eos.workflow.api;

import com.eos.workflow.data.WFActivityInst;
import com.primeton.workflow.api.PageCond;
import com.primeton.workflow.api.WFServiceException;

import java.util.List;

public interface IWFActivityInstManager {

	/**
	 * Finishes the running activity instance of activityDefID in the process instance and starts
	 * the next activity (the appointed ones if any, else the following one of the definition); the
	 * process completes when nothing is left running.
	 */
	void finishActivityInstByActivityID(long processInstID, String activityDefID) throws WFServiceException;

	/** the activity instances (WFActivityInst) of the process instance, oldest first */
	List<WFActivityInst> queryActivityInstsByProcessInstID(long processInstID, PageCond pageCond) throws WFServiceException;

	/** runs a finished or ended activity instance of a running process instance again */
	void restartActivityInstance(long activityInstID) throws WFServiceException;
}
