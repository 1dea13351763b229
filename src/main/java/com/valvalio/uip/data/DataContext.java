/*
 * Carries request, response and flow data between processing steps as a string-keyed map, with the
 * constants below as the agreed keys. Values are plain Objects, so each reader has to cast to the
 * type the writer stored.
 */
package com.valvalio.uip.data;

import java.util.HashMap;

/**
 * 数据上下文
 */
public class DataContext extends HashMap<String, Object> {
	/**
	 * Fixed because HashMap is Serializable; changing it breaks reading contexts serialized with
	 * the old value.
	 */
	private static final long serialVersionUID = 869592375647850656L;
	
	//request
	public static final String REQUEST_IDATA_HEAD = "REQUEST_IDATA_HEAD";
	/**
	 * The keys are only conventions: the map accepts any string, so a literal that differs from
	 * these constants reads null instead of the stored value.
	 */
	public static final String REQUEST_IDATA_BODY = "REQUEST_IDATA_BODY";
	
	//response
	public static final String RESPONSE_IDATA_HEAD = "RESPONSE_IDATA_HEAD";
	public static final String RESPONSE_IDATA_BODY = "RESPONSE_IDATA_BODY";
	
	public static final String REQUEST_BML = "REQUEST_BML";
	public static final String RESPONSE_BML = "RESPONSE_BML";
	
	public static final String REQUEST_STRING="REQUEST_STRING";
	public static final String REQUEST_PARAMLIST="REQUEST_PARAMLIST";
	public static final String RESPONSE_STRING="RESPONSE_STRING";
	
	public static final String REQUEST_BYTES="REQUEST_BYTES";
	public static final String RESPONSE_BYTES="RESPONSE_BYTES";
	
	public static final String SUBSCRIBEVO = "SUBSCRIBEVO";   //订单对象
	
	public static final String IBPLATSYNVO_LIST = "IBPLATSYNVO_LIST";
	
	//流程节点对象
	public static final String FLOWNODEVO = "FLOWNODEVO";
	//这个参数返回给前台，表明流程是否正常取回一个FLOWNODEVO对象
	//0:未取回，1：取回
	public static final String FLOWNODE_STATUS = "FLOWNODE_STATUS";
	/**
	 * Not a map key but a shared numeric marker. Since it is not final, callers read it at run
	 * time instead of having the value inlined when they compile.
	 */
	public static  int  FLOW_NODE_END_TAG = -99;
	public static final String SERVICE_NAME = "SERVICE_NAME";
	public static final String X_TRANS_CODE = "X_TRANS_CODE";
	public static final String EXTEND_INFO = "EXTEND_INFO";
	
	public static final String PRE_NODE_ID = "PRE_NODE_ID";
	public static final String ROLE_ID = "ROLE_ID";
	public static final String NODE_CODE_SPEC = "NODE_CODE_SPEC";

	public static final String NODE_METHOD = "NODE_METHOD";  //流程节点处理方法
	public static final String FLOW_DEAL_DETAIL = "FLOW_DEAL_DETAIL";
	public static final String FLOW_RSRV_STR1 = "FLOW_RSRV_STR1";
	public static final String FLOW_RSRV_STR2 = "FLOW_RSRV_STR2";
	public static final String FLOW_RSRV_STR3 = "FLOW_RSRV_STR3";
	
	public static final String TABLETYPE = "TABLETYPE";
	
	/** <本地调用的接口(SERVICE),流程接口(IFACE)>表识符 */
	public static final String DEBUG = "DEBUG";
	
	public static final String DBOPER_CACHE = "DBOPER_CACHE";
	
	//取消订单的业务 
	public static final String BUSI_CANCELTAG = "BUSI_CANCELTAG";
	public static final String BUSI_NODE_WONUM = "BUSI_NODE_WONUM";	
	public static final String BUSI_REDO_FLAG = "BUSI_REDO_FLAG";

	
}
