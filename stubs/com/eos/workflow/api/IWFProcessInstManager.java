/*
 * Stand-in for com.eos.workflow.api.IWFProcessInstManager of Primeton BPS (client API): process instances. Implemented by the
 * in-memory engine of these stand-ins (see BPSServiceClientFactory). Not the real library.
 */
package com.eos.workflow.api;

import com.eos.workflow.data.WFProcessInst;
import com.primeton.workflow.api.WFServiceException;

import java.util.Map;

public interface IWFProcessInstManager {

	/**
	 * Creates an instance of the process definition processDefName with relativeData as its
	 * relative data, started at once when start is true; returns its id.
	 */
	long createAndStartProcInstAndSetRelativeData(String processDefName, String processInstName, String processInstDesc,
			boolean start, Map<String, Object> relativeData) throws WFServiceException;

	/** the instance, or null when there is none with this id */
	WFProcessInst queryProcessInstDetail(long processInstID) throws WFServiceException;

	void terminateProcessInstance(long processInstID) throws WFServiceException;

	void suspendProcessInstance(long processInstID) throws WFServiceException;

	void resumeProcessInstance(long processInstID) throws WFServiceException;
}
