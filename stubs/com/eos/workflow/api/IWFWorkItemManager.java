/*
 * Stand-in for com.eos.workflow.api.IWFWorkItemManager of Primeton BPS (client API): work items; every started activity instance has one. Implemented by the
 * in-memory engine of these stand-ins (see BPSServiceClientFactory). Not the real library.
 */
package com.eos.workflow.api;

import com.eos.workflow.data.WFWorkItem;
import com.primeton.workflow.api.WFServiceException;

import java.util.List;

public interface IWFWorkItemManager {

	/**
	 * The work items of the process instance, oldest first; only those still to be done (of a
	 * running activity instance) when onlyActive is true.
	 */
	List<WFWorkItem> queryNextWorkItemsByProcessInstID(long processInstID, boolean onlyActive) throws WFServiceException;
}
