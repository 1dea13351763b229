package com.valvalio.pfe.api;

import com.valvalio.pfe.core.Constants;
import com.valvalio.pfe.core.impl.PFEInstanceInfo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFHttpSender;

import java.util.HashMap;
import java.util.Map;

/**
 * PFE的外部访问API<br>
 * 用于发送流程引擎服务请求
 */
@SuppressWarnings("all")
public class PFEClientApi  { 

		
	/**
	 * Sends the request over HTTP and returns the same context that was filled with the response.
	 * Any X_RSPCODE other than 0000 is thrown as an Exception carrying the code and X_RSPDESC.
	 */
	private Map<String,Object> pfeExecute(String xTransCode,Map<String,Object> reqmap) throws Exception{
		DataContext context =new DataContext();
		// The caller's map is copied into a fresh context, so response keys never leak into
		// reqmap.
		if(reqmap!=null) context.putAll(reqmap);
		// This is set after putAll, so an X_TRANS_CODE already in reqmap is overwritten.
		context.put("X_TRANS_CODE", xTransCode);
		NGPFHttpSender httpSender = new NGPFHttpSender();
		try {
			httpSender.sendRequestData(context);
		} catch (Exception e) {
			// These codes go only into the local context before rethrowing, so the caller never
			// sees them. They survive only if this is changed to return instead.
			context.put("X_RSPCODE", Constants.X_RSPCODE_RINVOKE_ERROR);
			context.put("X_RSPDESC", "pfe remote execute error:"+e.getMessage());
			throw e;
		}
		String xRspCode=(String)context.get("X_RSPCODE");
		if(!Constants.X_RSPCODE_INVOKE_SUCC.equals(xRspCode)){
			throw new Exception("pfe remote invoke error:"+xRspCode+"-"+context.get("X_RSPDESC"));
		}
		return context;
	}
	
	/**
	 * This is for services whose response must carry PFE_INSTANCEINFO. A missing instance is
	 * treated as a failure, even when the response code was 0000.
	 */
	private PFEInstanceInfo pfeExecuteInstance(String xTransCode,Map<String,Object> reqmap) throws Exception{
		Map<String,Object> rspmap=pfeExecute(xTransCode,reqmap);
		PFEInstanceInfo pfeInstance=(PFEInstanceInfo)rspmap.get("PFE_INSTANCEINFO");
		if(pfeInstance==null) throw new Exception("pfe remote invoke error,instance is empty");
		return pfeInstance;
	}
	
	
	/************************************************************************
	 * 【服务】 流程实例创建  -- SVC_INSTANCE_CREATE <br>
	 * 参数：<br>
	 * 	 参数 	类型 	必输 	说明<br>
	 *   FLOW_ID	String	yes	 请求指定的流程ID <br>
	 *   INSTANCE_TITLE	String	No	 可选，定义实例名称 <br>
	 *   AUTO_DISPATCH	Boolean	No	 可选，是否在实例创建后自动将起始任务派发给员工，默认值为true <br>
	 *   AUTO_ACTIVITY	Boolean	No	 可选，是否在实例创建后自动执行首瓣任务，默认值为false <br>
	 *   UPDATE_NUMS	    Integer	No   可选，多个流程的重入预警值，当实例被approve/reject多次时触发重入预警事件 <br>
	 *   PROCESS_EXPIRE	Integer	No	 可选，流程的处理时限，流程允许的最长持续时间(毫秒单位) <br>
	 *   TACHE_EXPIRE	    Integer	No	 可选，流程任务处理时限，任务执行的最长持续时间(毫秒单位) <br>
	 *   CREATOR_ID	    Long	              No	 可选，流程实例创建员工ID（COM_EMPLOYEE_ID） <br>
	 *   CREATOR_NAME	   String	No	 可选，流程实例创建员工姓名 <br>
	 *   CREATOR_DEPT_ID	Long	No			可选，流程实例创建部门ID <br>
	 *   CREATOR_TENANT	 String	No			可选，流程实例创建租户ID <br>
	 * 不作为参数引用变量，作为（L）标签变量能直接引用：<br>
	 *   XXX  可选，其他自定义的流程变量 <br>
	 *  返回<br>
	 *  	PFE_INSTANCEINFO  M  {@inherDoc com.valvalio.pfe.core.impl.PFEInstanceInfo}
	 *@param flow_id
	 *@param reqmap
	 *@return PFEInstanceInfo 
	 *@throws Exception
	 ************************************************************************/
	public PFEInstanceInfo instanceCreate(String flow_id,Map<String,Object> reqmap) throws Exception {
		// A null reqmap is replaced with a fresh map. A non-null map belonging to the caller is
		// changed in place by the puts that follow.
		if(reqmap==null) reqmap=new HashMap<String,Object>();
		// FLOW_ID is written after the caller's entries, so it overrides any FLOW_ID already in
		// reqmap.
		reqmap.put("FLOW_ID", flow_id);
		return pfeExecuteInstance("SVC_INSTANCE_CREATE",reqmap);
	}
	
	/************************************************************************
	 * 【服务】 流程实例创建并npn节点立即签收任务- SVC_INSTANCE_CREATE_THEN_GRAB<br> 
	 * 参数：<br>
	 * 	 参数 	        类型 	必输 	     说明<br>
	 *   FLOW_ID	    String	yes 	     请求指定的流程ID <br>
	 *   TARGET_NODE_ID	String	no        要执行的签收节点ID <br>
	 *   INSTANCE_TITLE	String	No	 可选，定义实例名称 <br>
	 *   AUTO_DISPATCH	Boolean	No	 可选，是否在实例创建后自动将起始任务派发给员工，默认值为true <br>
	 *   AUTO_ACTIVITY	Boolean	No	 可选，是否在实例创建后自动执行首瓣任务，默认值为false <br>
	 *   UPDATE_NUMS	  Integer	No 可选，多个流程的重入预警值，当实例被approve/reject多次时触发重入预警事件 <br>
	 *   PROCESS_EXPIRE	Integer	No 可选，流程的处理时限，流程允许的最长持续时间(毫秒单位) <br>
	 *   TACHE_EXPIRE	    Integer	No	 可选，流程任务处理时限，任务执行的最长持续时间(毫秒单位) <br>
	 *   CREATOR_ID	    Long	   No	 可选，流程实例创建员工ID（COM_EMPLOYEE_ID） <br>
	 *   CREATOR_NAME	   String No 可选，流程实例创建员工姓名 <br>
	 *   CREATOR_DEPT_ID	Long	 No 可选，流程实例创建部门ID <br>
	 *   CREATOR_TENANT	 String	No 可选，流程实例创建租户ID <br>
	 * 不作为参数引用变量，作为（L）标签变量能直接引用：<br>
	 *   XXX  可选，其他自定义的流程变量 <br>
	 *  返回<br>
	 *  	PFE_INSTANCEINFO  M  {@inherDoc com.valvalio.pfe.core.impl.PFEInstanceInfo}
	 *@param flow_id
	 *@param targerId
	 *@param reqmap
	 *@return PFEInstanceInfo
	 *@throws Exception
	 ************************************************************************/
	public PFEInstanceInfo instanceCreateThenGrab(String flow_id,String targerId,Map<String,Object> reqmap) throws Exception {
		if(reqmap==null) reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_ID", flow_id);
		// The server reads TARGET_NODE_ID as the grab target, and a null targerId is passed
		// through as is.
		reqmap.put("TARGET_NODE_ID", targerId);
		return pfeExecuteInstance("SVC_INSTANCE_CREATE_THEN_GRAB",reqmap);
	}
	
	 
	
   /************************************************************************
    * 【服务】 流程实例指定节点进行活动  -- SVC_INSTANCE_ACTIVITY<br>
    * 参数：<br>
	 * 	 参数 	        类型 	必输 	     说明<br>
	 *   FLOW_INSTANCE_ID	    String	yes	 请求指定的流程实例ID <br>
	 *   CURR_NODE_ID	   String	yes	 当前节点ID <br>
	 * 不作为参数引用变量，作为（L）标签变量能直接引用：<br>
	 *   XXX  可选，其他自定义的流程变量 <br>
	 * 返回<br>
	 *  	PFE_INSTANCEINFO  M  {@inherDoc com.valvalio.pfe.core.impl.PFEInstanceInfo}
	 *@param flowInstanceId
	 *@param nodeId
	 *@param reqmap
	 *@return PFEInstanceInfo
	 *@throws Exception
	 ************************************************************************/
	public PFEInstanceInfo instanceActivity(String flowInstanceId,String nodeId,Map<String,Object> reqmap) throws Exception {
		// FLOW_INSTANCE_ID and CURR_NODE_ID overwrite any same-named entries the caller put in
		// reqmap.
		if(reqmap==null) reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_INSTANCE_ID", flowInstanceId);
		reqmap.put("CURR_NODE_ID", nodeId);
		return pfeExecuteInstance("SVC_INSTANCE_ACTIVITY",reqmap);
	}
	
	/************************************************************************
	 * 【服务】 流程实例下等待事件节点进行事件通知  -- SVC_INSTANCE_NOTIFY<br>
	 * 参数：<br>
	 * 	 参数 	        类型 	必输 	     说明<br>
	 *   FLOW_INSTANCE_ID	    String	yes	 请求指定的流程实例ID <br>
	 *   CURR_NODE_ID	   String	yes	 当前节点ID <br>
	 * 不作为参数引用变量，作为（L）标签变量能直接引用：<br>
	 *   XXX  可选，其他自定义的流程变量 <br>
	 * 返回<br>
	 *  	PFE_INSTANCEINFO  M  {@inherDoc com.valvalio.pfe.core.impl.PFEInstanceInfo}
	 *@param flowInstanceId
	 *@param nodeId
	 *@param reqmap
	 *@return PFEInstanceInfo
	 *@throws Exception 
	 ************************************************************************/
	public PFEInstanceInfo instanceNotify(String flowInstanceId,String nodeId,Map<String,Object> reqmap) throws Exception {
		// This takes the same key layout as instanceActivity, but a different service code routes
		// it to the notify handler.
		if(reqmap==null) reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_INSTANCE_ID", flowInstanceId);
		reqmap.put("CURR_NODE_ID", nodeId);
		return pfeExecuteInstance("SVC_INSTANCE_NOTIFY",reqmap);
	}
	
	
	/************************************************************************
	 * 【服务】 流程实例结束  -- SVC_INSTANCE_ABORT<br>
	 * 参数：<br>
	 * 	 参数 	        类型 	必输 	     说明<br>
	 *   FLOW_INSTANCE_ID	    String	yes	 请求指定的流程实例ID <br>
	 * @param flowInstanceId
	 * @throws Exception 
	 ************************************************************************/
	public void instanceAbort(String flowInstanceId) throws Exception {
		// This service takes no custom variables, so a fresh map is always used. Only a failure
		// code is checked, and nothing is returned.
		Map<String,Object> reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_INSTANCE_ID", flowInstanceId);
		pfeExecute("SVC_INSTANCE_ABORT",reqmap);
	}
	
	/************************************************************************
	 * 【服务】 流程实例挂起  -- SVC_INSTANCE_SUSPEND<br>
	 * 参数：<br>
	 * 	 参数 	        类型 	必输 	     说明<br>
	 *   FLOW_INSTANCE_ID	    String	yes	 请求指定的流程实例ID <br>
	 * @param flowInstanceId
	 * @throws Exception 
	 ************************************************************************/
	public void instanceSuspend(String flowInstanceId) throws Exception {
		Map<String,Object> reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_INSTANCE_ID", flowInstanceId);
		pfeExecute("SVC_INSTANCE_SUSPEND",reqmap);
	}
	
	/************************************************************************
	 * 【服务】 流程实例恢复  -- SVC_INSTANCE_RESUME<br>
	 * 参数：<br>
	 * 	 参数 	        类型 	必输 	     说明<br>
	 *   FLOW_INSTANCE_ID	    String	yes	 请求指定的流程实例ID <br>
	 * @param flowInstanceId
	 * @throws Exception 
	 ************************************************************************/
	public void instanceResume(String flowInstanceId) throws Exception {
		Map<String,Object> reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_INSTANCE_ID", flowInstanceId);
		pfeExecute("SVC_INSTANCE_RESUME",reqmap);
	}
	
	
    /************************************************************************
     *【服务】流程实例查询  -- SVC_INSTANCE_GET<br>
     * 参数：<br>
     * 	 参数 	        类型 	必输 	     说明<br>
     *   FLOW_INSTANCE_ID	    String	yes	 请求指定的流程实例ID <br>
	 * 返回<br>
	 *  	PFE_INSTANCEINFO  M  {@inherDoc com.valvalio.pfe.core.impl.PFEInstanceInfo}
     *@param flowInstanceId
     *@return PFEInstanceInfo
     *@throws Exception 
     ************************************************************************/
	public PFEInstanceInfo instanceGet(String flowInstanceId) throws Exception {
		// The result must include PFE_INSTANCEINFO, otherwise pfeExecuteInstance throws.
		Map<String,Object> reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_INSTANCE_ID", flowInstanceId);
		return pfeExecuteInstance("SVC_INSTANCE_GET",reqmap);
	}
	
	
    /************************************************************************
     *【服务】 指定流程实例Task查询  -- SVC_TASK_GET<br>
     * 参数：<br>
     * 	 参数 	        类型 	必输 	     说明<br>
     *   FLOW_INSTANCE_ID	   String	yes	 请求指定的流程实例ID <br>
     *   CURR_NODE_ID	      String	yes	 当前节点ID <br>
	 * 返回<br>
	 *  	PFE_INSTANCEINFO  M  {@inherDoc com.valvalio.pfe.core.impl.PFEInstanceInfo}
     *@param flowInstanceId
     *@param nodeId
     *@return PFEInstanceInfo
     *@throws Exception 
     ************************************************************************/
	public PFEInstanceInfo taskGet(String flowInstanceId,String nodeId) throws Exception {
		Map<String,Object> reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_INSTANCE_ID", flowInstanceId);
		reqmap.put("CURR_NODE_ID", nodeId);
		return pfeExecuteInstance("SVC_TASK_GET",reqmap);
	}
	
	 /************************************************************************
	 *【服务】 指定流程实例ID获取指定流程内变量  -- SVC_INSTANCE_GETVARIABLE<br>
	 * 参数：<br>
	 * 	 参数 	        类型 	必输 	     说明<br>
	 *   FLOW_INSTANCE_ID	    String	yes	 请求指定的流程实例ID <br>
	 *   FLOW_VARNAME	  String	yes	 变量名称 <br>
	 * 返回<br>
	 *  	响应中以变量名为键的变量值 
	 *@throws Exception 
	 ************************************************************************/
	public Object instanceGetVarialbe(String flowInstanceId,String varName) throws Exception {
		// The value comes back keyed by the variable name itself, so a varName that matches a
		// protocol key such as X_RSPCODE would return that protocol field instead.
		Map<String,Object> reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_INSTANCE_ID", flowInstanceId);
		reqmap.put("FLOW_VARNAME", varName);
		Map<String,Object> rspmap=pfeExecute("SVC_INSTANCE_GETVARIABLE",reqmap);
		return rspmap.get(varName);
	}
	
	 /**
	 *【服务】设置指定流程实例中的变量  -- SVC_INSTANCE_SETVARIABLE<br>
	 * 参数：<br>
	 * 	 参数 	        类型 	必输 	    说明<br>
	 *   FLOW_INSTANCE_ID	    String	yes	 请求指定的流程实例ID <br>
	 *   varName	  String	yes	 变量名称 <br>
	 *@param flowInstanceId
	 *@param varName
	 *@param obj
	 *@throws Exception 
	 */
	public void instanceSetVarialbe(String flowInstanceId,String varName,Object obj) throws Exception {
		Map<String,Object> reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_INSTANCE_ID", flowInstanceId);
		// The server reads the name from FLOW_VARNAME and the value under that name, so if varName
		// is a protocol key like FLOW_INSTANCE_ID, it overwrites the instance id.
		reqmap.put("FLOW_VARNAME", varName);
		reqmap.put(varName, obj);
		pfeExecute("SVC_INSTANCE_SETVARIABLE",reqmap);
	}
	
	 /**
	 *【服务】为等待指定任务节点被自动跳转到签收状态  -- SVC_INSTANCE_GRAB<br>
	 * 参数：<br>
	 * 	 参数 	        类型 	必输 	    说明<br>
	 *   FLOW_INSTANCE_ID	    String	yes	 请求指定的流程实例ID <br>
	 *   CURR_NODE_ID	   String	yes	 当前节点ID <br>
	 *   TARGET_NODE_ID	   String	yes	 目标节点ID <br>
	 *@param flowInstanceId
	 *@param nodeId
	 *@param targetNodeId
	 *@param reqmap
	 *@throws Exception 
	 */
	public void instanceGrab(String flowInstanceId,String nodeId,String targetNodeId,Map<String,Object> reqmap) throws Exception {
		// All three ids are written after the caller's entries and override them. The remaining
		// entries pass through to the runtime grab.
		if(reqmap==null) reqmap=new HashMap<String,Object>();
		reqmap.put("FLOW_INSTANCE_ID", flowInstanceId);
		reqmap.put("CURR_NODE_ID", nodeId);
		reqmap.put("TARGET_NODE_ID", targetNodeId);
		pfeExecute("SVC_INSTANCE_GRAB",reqmap);
	}


}
