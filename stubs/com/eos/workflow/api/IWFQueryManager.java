/*
 * Stand-in for com.eos.workflow.api.IWFQueryManager of Primeton BPS (client API): queries by SDO criteria (see BPSDataFactory). Implemented by the
 * in-memory engine of these stand-ins (see BPSServiceClientFactory). Not the real library.
 */
package com.eos.workflow.api;

import com.eos.workflow.data.WFActivityInst;
import com.primeton.workflow.api.PageCond;
import com.primeton.workflow.api.WFServiceException;

import commonj.sdo.DataObject;

import java.util.List;

public interface IWFQueryManager {

	/**
	 * The activity instances (WFActivityInst) whose properties equal every condition
	 * "/_expr[n]/property" of the criteria (compared as text; null values are left out).
	 */
	List<WFActivityInst> queryActivityInstances(DataObject criteria, PageCond pageCond) throws WFServiceException;
}
