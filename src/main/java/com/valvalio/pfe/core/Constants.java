/*
 * Holds the string constants the engine shares: names of parameters added to a flow request, the
 * field names and response codes of a reply to the client, and service codes naming the instance
 * and task operations.
 */
package com.valvalio.pfe.core;

public class Constants {

	//管道互交参数名,用于扩展请求串
	public final static String  FLOW_ID = "FLOW_ID";
	public final static String  FLOW_INSTANCE_ID = "FLOW_INSTANCE_ID";
	public final static String  FLOW_VERSION_CODE = "FLOW_VERSION_CODE";
	public final static String  FLOW_VARNAME = "FLOW_VARNAME";
	public final static String  CURR_NODE_ID = "CURR_NODE_ID";
	public final static String  TARGET_NODE_ID = "TARGET_NODE_ID";
	public final static String  ROLE_ID = "ROLE_ID";
	public final static String  PRE_NODE_ID = "PRE_NODE_ID";
	public final static String  REMOTE_CLIENT_IP = "REMOTE_CLIENT_IP";
	public final static String  PFE_INSTANCEINFO = "PFE_INSTANCEINFO";
	
	//管道互交参数名,用于回复CLIENT返回
	public final static String  X_TRANS_CODE = "X_TRANS_CODE";
	/**
	 * X_TRANS_CODE, X_RSPCODE and X_RSPDESC are field names, while the codes below are values that
	 * go into the X_RSPCODE field.
	 */
	public final static String  X_RSPCODE = "X_RSPCODE";
	public final static String  X_RSPDESC = "X_RSPDESC";
	//流程处理出错
	public final static String  X_RSPCODE_INVOKE_ERROR = "1001";
	//R引擎处理出错
	public final static String  X_RSPCODE_RINVOKE_ERROR = "1002";
	
	//响应编码携带的特殊意义
	public final static String  X_RSPCODE_INVOKE_SUCC = "0000";
	/**
	 * Each SVC_ code's value is spelled exactly like its constant name, so the constant and the
	 * string it holds can stand for each other in a request.
	 */
	public final static String  SVC_INSTANCE_CREATE = "SVC_INSTANCE_CREATE";
	public final static String  SVC_INSTANCE_CREATE_THEN_GRAB = "SVC_INSTANCE_CREATE_THEN_GRAB";
	public final static String  SVC_INSTANCE_ACTIVITY = "SVC_INSTANCE_ACTIVITY";
	public final static String  SVC_INSTANCE_GET = "SVC_INSTANCE_GET";
	public final static String  SVC_TASK_GET = "SVC_TASK_GET";
	public final static String  SVC_INSTANCE_ABORT = "SVC_INSTANCE_ABORT";
	public final static String  SVC_INSTANCE_SUSPEND = "SVC_INSTANCE_SUSPEND";
	public final static String  SVC_INSTANCE_RESUME = "SVC_INSTANCE_RESUME";
	public final static String  SVC_INSTANCE_GETVARIABLE = "SVC_INSTANCE_GETVARIABLE";	//查询流程实例当前员工所拥有任务中的变量
	public final static String  SVC_INSTANCE_SETVARIABLE = "SVC_INSTANCE_SETVARIABLE";	//设置流程实例当前员工所拥有任务中的变量
	public final static String  SVC_INSTANCE_GRAB = "SVC_INSTANCE_GRAB";	//流程抢单
	public final static String  SVC_INSTANCE_NOTIFY = "SVC_INSTANCE_NOTIFY";
}
