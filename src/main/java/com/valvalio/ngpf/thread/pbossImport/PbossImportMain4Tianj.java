/*
 * Imports old work orders into BPM as a stand-alone batch job. main loads configuration once, then
 * keeps fetching subscribe records until a fetch returns nothing or fails. For each record it
 * looks up the old work form in the PbossOldDbConf database. If a form is found, it picks a flow
 * id from the trade row and creates and grabs a BPM instance. If none is found, it checks two
 * interface tables and either marks the record finished, marks it failed, or resets the trade row.
 * Every outcome except the reset is written back through a DBOperCacher that is flushed after each
 * record.
 */
package com.valvalio.ngpf.thread.pbossImport;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.bean.work.WorkFormOldDao;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.work.WorkFormOldVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dao.TableManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * 老工单迁移程序 描述 处理IOM_SUBSCRIBE 跑到tf_b_trade并且在BPM中不存在的工单数据,包括PBOSS历史工单和CRM工单跑在IOM_SUBSCRIBE里的工单
 * 天津专用类
 */
public class PbossImportMain4Tianj {

	private static final Logger	logger		= UIPLogger.getLogger(PbossImportMain4Tianj.class);

	/**
	 * Tag for this run, used in the start and end messages; set once by the constructor and never
	 * changed.
	 */
	private String				processId	= null;

	/**
	 * Created lazily by getInstance and then reused for every later call.
	 */
	private static PbossImportMain4Tianj single=null;
	
	/**
	 * Passed to every SubscribeDao and into the BPM DataContext as TABLETYPE, so fetching,
	 * updating and BPM all use the same value.
	 */
	static String tableType = "2";

	/**
	 * Builds the instance on the first call only; later calls return the same object, so processId
	 * and its log context are set up once.
	 */
	public static PbossImportMain4Tianj getInstance() {
    	if(single == null){
    		single = new PbossImportMain4Tianj();
    	}
    	return single;
    }
	
	/**
	 * Reuses the top NDC entry as the process id when it is valid. Otherwise it generates a new id
	 * and pushes it wrapped in a UIPBizInfo, so later log lines on this thread can carry it.
	 */
	PbossImportMain4Tianj() {
		processId = NDC.peek();
		if (!StringTools.isValid(processId)) {
			processId = UUIDGenerator.getNextId();
			UIPBizInfo ubi = new UIPBizInfo();
			ubi.setStr0(processId);
			NDC.push(ubi.toString());
		}
	}

	/**
	 * Gets the config, SQL, DB cache and convert managers and reloads the table definitions. main
	 * calls this before the first fetch, because the DAOs and SqlManager lookups below rely on
	 * these managers.
	 */
	void loadconf() {
		ConfigManager.getInstance();
		SqlManager.getInstance();
		DBCacheManager.getInstance();
		TableManager.getInstance().reload();
		ConvertManager.getInstance();
		logger.info("Load conf done.");
	}

	/**
	 * 查询需要从老PBOSS系统迁移到新系统的工单
	 */
	List<SubscribeVo> fetchPbossTransFlowSubscribe() throws Exception {
		// Each call queries again with a fresh DAO, so each pass of main's loop gets a new batch.
		SubscribeDao sd = new SubscribeDao(tableType);
		return sd.selectSubsVoListForPbossImport(true, true, true, true, true, true,true);
	}

	/**
	 * Returns the text between the first "/" and the first "#"; for example, "x/P_KD_NEW#7" gives
	 * "P_KD_NEW". It returns null for a null or invalid id.
	 */
	private String parseFlowId(String bpmInstId) {
		if (!StringTools.isValid(bpmInstId)) {
			return null;
		}
		// With no "/", indexOf gives -1, so the result starts at index 0, and "P_KD_NEW#7" gives
		// "P_KD_NEW". With no "#", substring throws, and the record's catch block marks it failed.
		return bpmInstId.substring(bpmInstId.indexOf("/") + 1, bpmInstId.indexOf("#"));
	}


	/**
	 * The batch loop runs until a fetch comes back null or empty, then logs the total run time in
	 * milliseconds and returns.
	 */
	public static void main(String[] args) {
		long startTime = System.currentTimeMillis();
		PbossImportMain4Tianj pim = PbossImportMain4Tianj.getInstance();
		System.out.println("Startup. processId=" + pim.processId);
		logger.info("\n==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>\n"
				+ "Startup. processId=" + pim.processId);

		// Configuration must be loaded before the first fetch, because the fetch uses SqlManager
		// and the DAO layer.
		pim.loadconf();

		List<SubscribeVo> svList = null;
		for (;;) {
			try {
				svList = pim.fetchPbossTransFlowSubscribe();
			} catch (Exception e) {
				logger.error("Fetch Pboss Trans Flow Subscriber failed.", e);
				svList = null;
			}
			// svList is cleared when a fetch throws, so a failed fetch stops the loop instead of
			// reprocessing the last batch.
			if (svList == null || svList.isEmpty()) {
				logger.info("Have no more Pboss Trans Flow Subscriber. Process will be stop.");
				logger.info("\n"
						+ "End. processId="
						+ pim.processId
						+ ". cost:"
						+ (System.currentTimeMillis() - startTime)
						+ "\n"
						+ "<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==");
				System.out.println("End. processId=" + pim.processId + ". cost:" + (System.currentTimeMillis() - startTime));
				return;
			}
			// One cacher serves the whole batch, but executeCacheSort is called after each record,
			// so each record's update is run on its own.
			DBOperCacher dboc = new DBOperCacher();
			for (SubscribeVo sv : svList) {
				boolean succ = false;
				WorkFormOldVo wov = null;
				try {
					// ---------- 尝试从老工单表获取数据 ----------
					DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi("PbossOldDbConf");
					WorkFormOldDao wod = new WorkFormOldDao(dbBean, true);
					wov = wod.selectWorkFormVoListBySubscribeId(sv.getSubscribe_id());
					// With no old work form, TI_CH_IOM_SUBSCRIBE is checked first;
					// TI_C_IOM_SUBSCRIBE is checked only if that query returns nothing.
					if (wov == null){
						String sql = SqlManager.getSqlStmtDirect("TI_CH_IOM_SUBSCRIBE", "querySuccessIomSubscriberById");
						BML condi = new BML();
						condi.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
						BaseDao bd = new BaseDao();
						//老订单表中没有，看是否已经完成过
						BML bml = bd.queryBML(sql, condi);
						if(bml != null && !bml.isEmpty())
						{
							// A row in TI_CH_IOM_SUBSCRIBE counts as success: status "2" is set
							// and no BPM instance is created.
							sv.setStatus("2");
							sv.setRsrv_str3("PBOSS\u8001\u8ba2\u5355\u5df2\u5b8c\u5de5");
							logger.debug("[SubscribeId:" + sv.getSubscribe_id() + "]Old Subs is finish.");
							succ = true;
						}
						else
						{
							sql = SqlManager.getSqlStmtDirect("TI_C_IOM_SUBSCRIBE", "queryIomSubscriberById");
							condi = new BML();
							condi.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
							bd = new BaseDao();
							bml = bd.queryBML(sql, condi);
							//新订单表中都查不到，则置状态为初始化态并且重新触发，否则BPM中会找不到流程
							if(bml == null || bml.isEmpty()){
								condi = new BML();
								condi.Bappend("TRADE_ID", sv.getSubscribe_id());
								condi.Bappend("INTF_TAG", sv.getIntf_tag());
								condi.Bappend("ACCEPT_MONTH", sv.getAccept_month());
								//条件是按照TRADE_ID、INTF_TAG、ACCEPT_MONTH三个值唯一的，但是导入程序已经写了操作IOM_SUBSCRIBE的ID生成器了
								//此处直接用TAB_INSTANCE_ID会不会因为没用到该ID生长器逻辑从而造成死锁
								BML set = new BML();
								set.Bappend("SUBSCRIBE_TYPE", "0");
								set.Bappend("STATUS","0");
								bd = new BaseDao();
								bd.update("TF_B_TRADE", set, condi);
								logger.debug("[SubscribeId:" + sv.getSubscribe_id() + ", IntfTag:" + sv.getIntf_tag() + "]Update to reset and redo trade.");
								// Skips the IOM_SUBSCRIBE status update and flush for this record,
								// so only the trade row is changed.
								continue;
							}else{
								// The record exists in TI_C_IOM_SUBSCRIBE but has no old work
								// form, so it is marked failed without touching BPM.
								sv.setStatus("F");
								sv.setError_desc("\u83b7\u53d6\u4e0d\u5230\u65e7\u5de5\u5355");
								logger.debug("[SubscribeId:" + sv.getSubscribe_id() + "]Can not find old workfrom.");
							}
							
						}
					}else{
						// ---------- 获取老工单的flowId ----------
						String flow_id = pim.parseFlowId(wov.getBpm_main_id());
						// A BPM main id that yields no valid flow id fails the record before any
						// trade rows are read.
						if (!StringTools.isValid(flow_id)) {
							sv.setStatus("F");
							sv.setError_desc("\u83b7\u53d6\u4e0d\u5230\u6709\u6548\u6d41\u7a0b\u540d");
							logger.error("[SubscribeId:" + sv.getSubscribe_id() + ",bpmID:" + wov.getBpm_main_id() + "]Can not fetch valid flowID.");
						} else {
							// ---------- 根据订单确定流程 ----------
							IData condiData = new DataMap();
							condiData.put("TRADE_ID", sv.getSubscribe_id());
							BaseDao dao = new BaseDao();
							// Reads the tf_b_trade rows whose TRADE_ID equals the subscribe id.
							IDataset TradevoList = dao.selectList("tf_b_trade", new String[0], condiData, new String[0],null);
							if((TradevoList != null )&(TradevoList.size() >0)){
								// The first trade row creates the one BPM instance of the order;
								// a row with no mapped type keeps the old form's flow id. With no
								// trade rows, succ stays false and no status is set.
								for(int i = 0; i <TradevoList.size(); i++){
									IData tradeVoinfo = TradevoList.getData(i);
								    String subsType = tradeVoinfo.getString("SUBSCRIBE_TYPE");
								    String resv1= tradeVoinfo.getString("RSRV_STR1");
								    String resv2= tradeVoinfo.getString("RSRV_STR2");
								    String resv9= tradeVoinfo.getString("RSRV_STR9");
								    String brandcode = tradeVoinfo.getString("BRAND_CODE");
								    //92	宽带开户    320　光纤入屋　　321　光纤入户  322  宽带入户  323  光改宽
									if("92".equals(subsType) &"323".equals(resv2)){
										flow_id = "P_GHKD_NEW";
								    }else if("92".equals(subsType) &"322".equals(resv2)){
								    	flow_id = "P_KD_NEW";
								    }else if("92".equals(subsType) &"321".equals(resv2)){
								    	flow_id = "P_GH_NEW";
								    }else if("1101".equals(subsType) &"332".equals(resv9)){
								    	flow_id = "P_KD_ADD";//1101 332 宽带新增
								    }else if("1101".equals(subsType) &"331".equals(resv9)){
								    	flow_id = "P_GH_ADD";//1101 331 光猫新增
								    }else if("1101".equals(subsType) &"338".equals(resv9)){
								    	flow_id = "P_KD_MODIFYSPD";//1101 338修改宽带速率
								    }else if("105".equals(subsType)){
								    	flow_id = "P_GHKD_DOWN";//105拆宽带和光猫
								    }else if("107".equals(subsType) &"1".equals(resv1)){
								    	flow_id = "P_KD_RESUME";//复机宽带
								    }else if("107".equals(subsType) &"2".equals(resv1)){
								    	flow_id = "P_KDGH_RESUME";//107 2 过户复机宽带和光猫
								    }else if("108".equals(subsType) &"1".equals(resv1)){
								    	flow_id = "P_KD_STOP";//暂停宽带
								    }else if("108".equals(subsType) &"2".equals(resv1)){
								    	flow_id = "P_KDGU_STOP";//移机暂停宽带和光猫
								    }else if("1103".equals(subsType) || "258".equals(subsType) ){
								    	flow_id = "P_KD_MODIFYSPD";//1103 宽带复机  or 258宽带速率
								    }else if("3084".equals(subsType)){
								    	flow_id = "P_JT_NEW";//3084局域网新装
								    }else if("3085".equals(subsType)){
								    	flow_id = "P_JT_MODIFYSPD";//3085局域网提速
								    }else if("3087".equals(subsType)){
								    	flow_id = "P_JT_CANCEL";//3087局域网拆机
								    }else if("7110".equals(subsType) &"MRMG".equals(brandcode)){
								    	flow_id = "P_KD_STOP";//互联网专线单停
								    }else if("7230".equals(subsType) &"MRMG".equals(brandcode)){
								    	flow_id = "P_GHKD_DOWN";//互联网专线单拆
								    }else if("7301".equals(subsType) &"MRMG".equals(brandcode)){
								    	flow_id = "P_KD_RESUME";//互联网专线单复
								    }else if ("75".equals(subsType)){
								    	flow_id = "P_KD_MODIFYPWD";//宽带修改密码
								    }else if ("77".equals(subsType)){
								    	flow_id = "P_MMTEL_MODIFYPWD";//修改业务密码
								    }
									// These fields reset any error left from an earlier attempt
									// and set the values the update below writes back.
									sv.setFlow_id(flow_id);
									sv.setStatus("6"); // 设为新状态
									sv.setNext_node_state("1");
									sv.setError_type("");
									sv.setError_code("");
									sv.setError_desc("PBOSS_TRANS");
									sv.setRsrv_str3("PBOSS_TRANS");
									// ---------- BPM处理 ----------
									DataContext dc = new DataContext();
									dc.put("SUBSCRIBEVO", sv);
									dc.put("TABLETYPE", tableType);
									// The BPM start node comes from the old form's node template:
									// "apply" and "resConfirm" have their own nodes, and any other
									// template passes an empty node id.
									String node_id = "";
									if ("apply".equals(wov.getNode_templet_id())) {
										node_id = "renewWorkSheetMan"; // 填单
									} else if ("resConfirm".equals(wov.getNode_templet_id())) {
										node_id = "manRepair"; // 资源抢修单
									}
									BPMManager bpm = BPMManagerFactory.getBPMManager();
									// The new instance id is stored on sv, so the update below
									// records FLOW_INSTANCE_ID for the record.
									BPMInstanceInfo instance = bpm.processCreateInstanceThenGrab(sv.getFlow_id(), node_id, dc);
									sv.setFlow_instance_id(instance.getId());
									// ---------- 标记导入成功 ----------
									succ = true;
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception in the lookups, the trade-row reset or BPM creation lands
					// here; succ stays false and the record still gets its status update below.
					sv.setStatus("F"); // 标为异常
					sv.setError_type("1");
					sv.setError_code("9999");
					if(wov != null)
					{
						String errorDesc = "[BpmID:"+wov.getBpm_main_id()+",NodeID:"+wov.getNode_templet_id()+"]"+StringTools.eToString(e);
						// The description is cut to at most 1000 bytes, including the BpmID/NodeID
						// prefix added when the old form was read.
						sv.setError_desc(StringTools.subStringByByteLength(errorDesc, 1000));
						logger.error("[SubscribeId:" + sv.getSubscribe_id() + ",BpmID:"+wov.getBpm_main_id()+",NodeID:"+wov.getNode_templet_id()+"]Pboss Import exception.", e);

					}else{
						sv.setError_desc(StringTools.subStringByByteLength(StringTools.eToString(e), 1000));
						logger.error("[SubscribeId:" + sv.getSubscribe_id() + "]Pboss Import exception.", e);
					}
					
				}
				// ---------- 更新状态 ----------
				dboc.update(new SubscribeDao(tableType).tableName, new String[] { "STATUS", "FLOW_ID", "NODE_STATE", "NEXT_NODE_STATE", "ERROR_TYPE",
						"ERROR_CODE", "ERROR_DESC", "RSRV_STR3", "FLOW_INSTANCE_ID" }, null, sv);
				try {
					// If the flush throws, the error is only logged and the success or failure
					// message is skipped; the loop goes on to the next record.
					dboc.executeCacheSort();
					if (succ) {
						logger.debug("[SubscribeId:" + sv.getSubscribe_id() + ", FlowInstID:" + sv.getFlow_instance_id() + "]Trans flow is Done.");
					} else {
						logger.error("[SubscribeId:" + sv.getSubscribe_id() + "]Trans flow is Failed. ErrorDesc=" + sv.getError_desc());
					}
				} catch (Exception e) {
					logger.error("[SubscribeId:" + sv.getSubscribe_id() + "]Dboc execute Cache failed.", e);
				}
			}
		}
	}

}
