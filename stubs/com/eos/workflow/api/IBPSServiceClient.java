/*
 * Stand-in for com.eos.workflow.api.IBPSServiceClient of Primeton BPS (client API): the managers of one workflow client. Implemented by the
 * in-memory engine of these stand-ins (see BPSServiceClientFactory). Not the real library.
 */
package com.eos.workflow.api;

public interface IBPSServiceClient {

	IWFProcessInstManager getProcessInstManager();

	IWFActivityInstManager getActivityInstManager();

	IWFRelativeDataManager getRelativeDataManager();

	IWFWorkItemManager getWorkItemMananger();

	IWFFreeFlowManager getFreeFlowManager();

	IWFQueryManager getCommonQueryManage();
}
