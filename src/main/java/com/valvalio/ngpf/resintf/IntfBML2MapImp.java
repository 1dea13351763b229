/*
 * Base for translators between a BML message and nested HashMap messages. Subclasses fill the
 * request body in buildSvc and turn the response body back into BML in toResponseSvcBml. The base
 * supplies buildHead for the request header, toResponseHeadBml for the response header and status,
 * and validateStr, which the subclasses use to reject empty required fields.
 */
package com.valvalio.ngpf.resintf;

import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;

import java.util.HashMap;

public abstract class IntfBML2MapImp {
	public abstract void buildSvc(BML bml, HashMap svcMap) throws Exception;
	public abstract BML toResponseSvcBml(BML respBML, HashMap reqProvbossMap, HashMap respProvbossMap) throws Exception;
	/**
	 * Builds a new BML holding the response header fields, each at index 0, all taken from
	 * respProvbossMap.
	 */
	public BML toResponseHeadBml(HashMap reqProvbossMap, HashMap respProvbossMap) 
	{
		BML respBML = new BML();
		String BIPVER = (String)respProvbossMap.get("BIPVER");	
		respBML.Bchg("BIPVER", 0, BIPVER);
		String SVC_CONT_VER = (String)respProvbossMap.get("SVC_CONT_VER");
		respBML.Bchg("SVC_CONT_VER", 0, SVC_CONT_VER);
		String ORIG_DOMAIN = (String)respProvbossMap.get("ORIG_DOMAIN");  
		respBML.Bchg("ORIG_DOMAIN", 0, ORIG_DOMAIN);
		String HOME_DOMAIN = (String)respProvbossMap.get("HOME_DOMAIN");
		respBML.Bchg("HOME_DOMAIN", 0, HOME_DOMAIN);
		String BIPCODE = (String)respProvbossMap.get("BIPCODE");
		respBML.Bchg("BIPCODE", 0, BIPCODE);
		String ACTIVITYCODE = (String)respProvbossMap.get("ACTIVITYCODE");   
		respBML.Bchg("ACTIVITYCODE", 0, ACTIVITYCODE);
		String PROCESS_TIME = (String)respProvbossMap.get("PROCESS_TIME");   
		respBML.Bchg("PROCESS_TIME", 0, PROCESS_TIME);	
		HashMap responseMap = new HashMap();
		responseMap = (HashMap)respProvbossMap.get("RESPONSE");
		// RSP_TYPE, RSP_CODE and RSP_DESC come from a nested RESPONSE map when there is one, and
		// otherwise from the top level of the response map.
		if(responseMap==null)
		{
			responseMap = respProvbossMap;
		}
		String RSP_TYPE = (String)responseMap.get("RSP_TYPE");	   
		respBML.Bchg("RSP_TYPE", 0, RSP_TYPE);	
		String RSP_CODE = (String)responseMap.get("RSP_CODE");	   
		respBML.Bchg("RSP_CODE", 0, RSP_CODE);	
		String RSP_DESC = (String)responseMap.get("RSP_DESC");	   
		respBML.Bchg("RSP_DESC", 0, RSP_DESC);	
		String TEST_FLAG = (String)respProvbossMap.get("TEST_FLAG");   
		respBML.Bchg("TEST_FLAG", 0, TEST_FLAG);	
		String RESENT_COUNT = (String)respProvbossMap.get("RESENT_COUNT");      
		respBML.Bchg("RESENT_COUNT", 0, RESENT_COUNT);	
		return respBML;
	}
	/**
	 * Fills the request header with fixed values; only BIPCODE and ACTIVITYCODE are copied from
	 * the incoming BML.
	 */
	public void buildHead(BML bml, HashMap reqProvbossMap) 
	{
		reqProvbossMap.put("BIPVER", "0100");
		reqProvbossMap.put("SVC_CONT_VER", "0100");
		reqProvbossMap.put("ORIG_DOMAIN", "PBOS");
		reqProvbossMap.put("HOME_DOMAIN", "PRES");
		reqProvbossMap.put("BIPCODE", bml.Bget("BIPCODE","0"));
		reqProvbossMap.put("ACTIVITYCODE", bml.Bget("ACTIVITYCODE","0"));
		reqProvbossMap.put("ACTIONCODE", "0");
		reqProvbossMap.put("PROC_ID", "");
		reqProvbossMap.put("TRANS_IDO", "");
       	reqProvbossMap.put("PROCESS_TIME", TimeProcessor.getCurrentTime());
		reqProvbossMap.put("TEST_FLAG", "0");              
		reqProvbossMap.put("RESENT_COUNT", "0"); 
	}
	/**
	 * Throws when StringTools.isValid rejects the value, and the message names the field so the
	 * caller can see which one was empty.
	 */
	public void validateStr(String str, String name) throws Exception 
	{
		if (!StringTools.isValid(str)) {
			throw new Exception("【内部接口调用】" + name + "【字段为空】");
		}
	}
	
}
