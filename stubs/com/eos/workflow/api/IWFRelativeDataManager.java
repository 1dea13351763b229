/*
 * Stand-in for com.eos.workflow.api.IWFRelativeDataManager of Primeton BPS (client API): the relative data (variables) of process instances. Implemented by the
 * in-memory engine of these stand-ins (see BPSServiceClientFactory). Not the real library.
 */
package com.eos.workflow.api;

import com.primeton.workflow.api.WFServiceException;

import java.util.List;

public interface IWFRelativeDataManager {

	Object getRelativeData(long processInstID, String name) throws WFServiceException;

	void setRelativeData(long processInstID, String name, Object value) throws WFServiceException;

	/** the values of the names, in the same order */
	List<Object> getRelativeDataBatch(long processInstID, String[] names) throws WFServiceException;
}
