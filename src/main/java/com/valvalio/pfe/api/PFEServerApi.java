/*
 * Server-side entry point of the process engine. pfeExecute reads the operation code and the
 * instance, flow, node, target and variable keys from one request map, then hands them to the
 * PFERuntimeManager singleton. Results go back in a new map. For the length of the call, the log4j
 * NDC is tagged with the instance or flow id so that runtime log lines can be traced to it.
 */
package com.valvalio.pfe.api;

import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * PFE的服务调用api<br>
 */
@SuppressWarnings("all")
public class PFEServerApi {
	
	private static final Logger logger = UIPLogger.getLogger(PFEServerApi.class);
	
	/**
	 * 流程基础api<br>
	 * 包含流程实例创建、活动等操作
	 * @param reqmap 请求参数，X_TRANS_CODE指定服务
	 * @return 响应结果
	 * @throws Exception
	 */
	public Map<String,Object> pfeExecute(Map<String,Object> reqmap) throws Exception{
		// Dispatches on X_TRANS_CODE to the runtime manager. Operations that produce an instance
		// put it under PFE_INSTANCEINFO. Abort, resume, suspend, setvariable and grab return an
		// empty map.
		if(reqmap==null) throw new Exception("[PFEServerApi] pfe execute error,reqmap is null");
		// The request map is logged only when the PFEServerApi/Debug config value is exactly "1".
		if("1".equals(ConfigManager.getParamValueDirect("PFEServerApi", "Debug"))) logger.debug("[PFEServerApi] pfeExecute reqmap:\n"+reqmap);
		Map<String,Object> rspmap=new HashMap<String,Object>();
		// X_TRANS_CODE is removed from the caller's map, so it does not reach the runtime along
		// with the process variables in reqmap. The caller's map is changed by this.
		String xTransCode=(String)reqmap.remove("X_TRANS_CODE");
		String flowID=(String)reqmap.get("FLOW_ID");
		String processID=(String)reqmap.get("FLOW_INSTANCE_ID");
		String nodeID=(String)reqmap.get("CURR_NODE_ID");
		String tagerID=(String)reqmap.get("TARGET_NODE_ID");
		String varName=(String)reqmap.get("FLOW_VARNAME");
		try{
		// The instance id is preferred over the flow id for the NDC tag. The finally block calls
		// NDC.remove(), which drops this thread's whole diagnostic context, not only the entry
		// pushed here.
		if(StringTools.isValid(processID)) NDC.push(processID); 
		else if(StringTools.isValid(flowID)) NDC.push(flowID);
		// Keys that are absent come through as null. SVC_INSTANCE_GETVARIABLE only logs a warning
		// and returns an empty map. A missing or unlisted code, null included, throws before
		// anything runs.
		if("SVC_INSTANCE_CREATE".equals(xTransCode))
			rspmap.put("PFE_INSTANCEINFO", PFERuntimeManager.getInstance().processCreateInstance(flowID, reqmap));  
		else if ("SVC_INSTANCE_CREATE_THEN_GRAB".equals(xTransCode))
			rspmap.put("PFE_INSTANCEINFO", PFERuntimeManager.getInstance().processCreateInstanceThenGrab(flowID, tagerID, reqmap)); 
		else if ("SVC_INSTANCE_ACTIVITY".equals(xTransCode))
			rspmap.put("PFE_INSTANCEINFO", PFERuntimeManager.getInstance().activityExecute(processID, nodeID, reqmap));  
		else if ("SVC_INSTANCE_NOTIFY".equals(xTransCode))
			rspmap.put("PFE_INSTANCEINFO", PFERuntimeManager.getInstance().instanceNotify(processID, nodeID, reqmap)); 
		else if ("SVC_INSTANCE_ABORT".equals(xTransCode))
			PFERuntimeManager.getInstance().instancesAbort(processID);  
		else if ("SVC_INSTANCE_RESUME".equals(xTransCode)) 
			PFERuntimeManager.getInstance().instancesResume(processID); 
		else if ("SVC_INSTANCE_SUSPEND".equals(xTransCode)) 
			PFERuntimeManager.getInstance().instancesSuspend(processID); 
		else if ("SVC_INSTANCE_GET".equals(xTransCode)) 
			rspmap.put("PFE_INSTANCEINFO", PFERuntimeManager.getInstance().processGetInstance(processID)); 
		else if ("SVC_TASK_GET".equals(xTransCode))  
			rspmap.put("PFE_INSTANCEINFO", PFERuntimeManager.getInstance().processGetTask(processID,nodeID)); 
		else if ("SVC_INSTANCE_GETVARIABLE".equals(xTransCode)) 
            logger.warn("[PFEServerApi]SVC_INSTANCE_GETVARIABLE is not Realize.");
		else if ("SVC_INSTANCE_SETVARIABLE".equals(xTransCode)) 
			PFERuntimeManager.getInstance().setInstanceVariable(processID, varName, reqmap.get(varName));
		else if ("SVC_INSTANCE_GRAB".equals(xTransCode)) 
			PFERuntimeManager.getInstance().instanceGrab(processID, nodeID, tagerID, reqmap); 
		else throw new Exception("unknow X_TRANS_CODE:"+xTransCode); 
		}finally{NDC.remove();}
		return rspmap;
	}
	


}
