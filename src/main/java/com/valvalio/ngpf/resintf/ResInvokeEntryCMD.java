/*
 * Handles one resource-interface request from start to finish. It first builds a key from BIPCODE
 * and ACTIVITYCODE and uses it to look up configured classes. A converter class turns the incoming
 * BML into a request map made of a header and SVC_CONT. A database connection is then taken from a
 * configured data source, and the configured inner-interface class's intfInto is called with that
 * connection and the request map. The connection and bean are released in the finally block before
 * the reply is read. Only a reply with RSP_TYPE "0" is turned back into BML by the same converter;
 * every other outcome throws.
 */
package com.valvalio.ngpf.resintf;

import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * 资源接口入口命令
 */
public class ResInvokeEntryCMD {
	private static final Logger logger = UIPLogger.getLogger(ResInvokeEntryCMD.class);

	public static BML execute(BML bml) throws Exception {
		
		HashMap reqProvbossMap = new HashMap();
		HashMap respProvbossMap = new HashMap();
		IntfBML2MapImp intfBML2Map = null;
		
		String className="";		
		// Each code is trimmed and a missing field defaults to "0", so the key always ends in
		// "_0_0". For example, BIPCODE " A1 " and ACTIVITYCODE "B2" give "A1_B2_0_0".
		String KIND_ID = bml.Bget("BIPCODE","0").trim()+"_"+bml.Bget("ACTIVITYCODE", "0").trim()+"_0_0";
		logger.debug("/n========================== KIND_ID ===" + KIND_ID);
		
		if (KIND_ID != null && !"".equalsIgnoreCase(KIND_ID)) { //KIND_ID不为空
			//*******************************************************************************************
			//step1 : 业务报文转换
			//从资源接口配置表中获取bml2map转换类名，不配置时不进行转换
			className=ConfigManager.getParamValueDirect(KIND_ID, "BML2MAP_ClassName");
			logger.debug(" BML2MAP_ClassName ==========================="+className); 
			// An empty class name skips conversion, which leaves the request map empty and
			// intfBML2Map null; a later success reply then fails at the null check before the
			// reply BML is built.
			if(!"".equalsIgnoreCase(className)){			
				try {
					// Any failure here, including a failed cast, is logged and swallowed below, so
					// the request map may be left partly built.
					intfBML2Map = (IntfBML2MapImp) ClassLoaderCache.getObjectByName(className);

					intfBML2Map.buildHead(bml, reqProvbossMap); // 组装接口头
					
					//处理SVC_CONT
					HashMap svcContMap = new HashMap();
					intfBML2Map.buildSvc(bml, svcContMap);
					reqProvbossMap.put("SVC_CONT", svcContMap);

				} catch (Exception e) {
					logger.error("",e);
				}
				
			}
			
			//*******************************************************************************************
			//step2 : 调用数据源获取 数据库连接对象
			DBBean dbBean = null;
			Connection conn = null;
			try {							
				//从数据库接口配置表获取配置(用接口类型查询，KIND_ID)
				dbBean = ResTools.getJNDIByBusiSign(KIND_ID, bml);//返回一条配置连接信息
				// This chain only picks a log label; no branch changes what is executed.
				if("IOM3B001_T4033001_0_0".equalsIgnoreCase(KIND_ID)){logger.debug(" ========================== 地址区域查询  KIND_ID = "+ KIND_ID + "  ====");}//地址区域查询
				else if("IOM1B004_T1011004_0_0".equalsIgnoreCase(KIND_ID)){logger.debug(" ========================== 员工信息查询   KIND_ID = "+ KIND_ID + "  ====");}//员工信息查询
				else if("IOM1B011_T1011011_0_0".equalsIgnoreCase(KIND_ID)){logger.debug(" ========================== 员工负责区域查询设置  KIND_ID = "+ KIND_ID + "  ====");}//员工负责区域查询设置
				else if("IOM3B012_T4033012_0_0".equalsIgnoreCase(KIND_ID)){logger.debug(" ========================== 原子资源模板信息查询  KIND_ID = "+ KIND_ID + "  ====");}//原子资源模板信息查询
				else if("IOM3B004_T4033004_0_0".equalsIgnoreCase(KIND_ID)){logger.debug(" ========================== 资源确认  KIND_ID = "+ KIND_ID + "  ====");}//资源确认
				else if("IOM3B016_T4033016_0_0".equalsIgnoreCase(KIND_ID)){logger.debug(" ========================== 调用系统管理，根据AREA_CODE进行地址区域查询  KIND_ID="+ KIND_ID + "====");}//调用系统管理，根据AREA_CODE进行地址区域查询
				else if("IOM1B015_T1011015_0_0".equalsIgnoreCase(KIND_ID)){logger.debug(" ========================== 调用系统管理，根据AREA_CODE和ROID_ID进行员工信息查询  KIND_ID="+ KIND_ID + "====");}//调用系统管理，根据AREA_CODE和ROID_ID进行员工信息查询
				else
					logger.debug(" ========================== 未知接口类型 KIND_ID = "+KIND_ID+" ====");
				// The throw is caught by the outer catch. The response map then stays empty, so
				// the method ends by throwing at the RSP_TYPE check.
				if (dbBean == null) {
					logger.debug(" ==========================dbBean为空===");
					throw new Exception(" dbBean为空 KIND_ID = "+KIND_ID);
				}
				
				conn = dbBean.getConnection();
				if (conn == null){
					logger.debug(" ========================== conn 为空====");
				}
	
			//*******************************************************************************************
			//STEP3 : 使用conn 调用不同的后台模版子类进行报文转换
				className=null;
				className = ConfigManager.getParamValueDirect(KIND_ID, "InnerIntf_ClassName");
				// The inner-interface class is required, unlike the converter class.
				if("".equalsIgnoreCase(className)){
					logger.error(KIND_ID+"：InnerIntf_ClassName未配置");
					throw new Exception(KIND_ID+"：InnerIntf_ClassName未配置");
				}else{
					 try{
						          logger.debug(KIND_ID+"：InnerIntf_ClassName的配置类："+className);  
								  logger.debug("=== reqProvbossMap 内容 ================"+reqProvbossMap.toString());
								  logger.debug(" ========================== 进入资源调用 ===");
								  // Reflectively calls intfInto(conn, reqProvbossMap) on the
								  // configured class. On failure the error is only logged and
								  // respProvbossMap keeps its empty initial map.
								  respProvbossMap=ResTools.newClassInvokeByName(className,"intfInto",conn,reqProvbossMap);
								  logger.debug(" ========================== 调用资源完成===");
								  logger.debug("=== respProvbossMap 内容 ================"+respProvbossMap.toString());
					 	}catch(Exception e){
								  logger.error("调用资源内部接口异常",e);
						}
	
				}
	
			} catch (Exception e) {
				logger.error("",e);
			} finally {
				// Runs on both success and failure, closing the connection before the bean is
				// cleaned.
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException e) {
						logger.error("",e);
					}
					conn = null;
				}
				if (dbBean != null) {
					dbBean.clean();
					dbBean = null;
				}
			}
			
			HashMap responseMap=new HashMap();
			// The reply may nest its status under RESPONSE; when that entry is absent, the
			// top-level map is read instead.
			responseMap=(HashMap)respProvbossMap.get("RESPONSE");
			if (responseMap==null){
				responseMap=respProvbossMap;
			}
						
			String RSP_TYPE = (String)responseMap.get("RSP_TYPE");
			logger.debug(" ========================== RSP_TYPE 返回 ===="+RSP_TYPE);
			// Only "0", compared case-insensitively, counts as success; a missing RSP_TYPE (null)
			// goes to the error branch.
			if("0".equalsIgnoreCase(RSP_TYPE)){
		   
		     //*******************************************************************************************
			 //step4 : 业务报文转换
				//构造业务逻辑返回报文
				logger.debug(" ========================== respBML 处理开始 ====");
				if (intfBML2Map == null) {
					throw new Exception(KIND_ID+"：BML2MAP_ClassName未配置");
				}
				// The header is built first and then passed to the service-body step. If the body
				// step fails, the error is logged and the header-only BML is returned.
				BML respBML = intfBML2Map.toResponseHeadBml(reqProvbossMap, respProvbossMap); // 处理报文头
				logger.debug(" ========================== respBML 处理结束 ===="+"/n");
				
			    logger.debug(" ========================== respBML的返回 ===="+"/n"+respBML.toString());				            
				try {
					respBML = intfBML2Map.toResponseSvcBml(respBML, reqProvbossMap, respProvbossMap);

				} catch (Exception e) {
					logger.error("",e);
				}
				
				logger.debug(" ========================== respBML 返回 ====" + respBML.toString());		
				return respBML;		

		     }else{
		    	logger.error(" ========================== responseMap ====" + "/n"+responseMap.toString());
				throw new Exception(" 资源返回出错.........");
		     }
		}
		else{
		    throw new Exception("请检查BIPCODE 和 ACTIVITYCODE");
		}
	
	}
}
