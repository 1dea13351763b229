/*
 * Standalone batch program that moves subscriptions to new flows. It repeatedly fetches
 * subscriptions of table type "2" until a fetch is empty or fails. For each one it looks up the
 * old work form, and where needed the IOM tables, to choose between marking it finished, failing
 * it, resetting its trade, or creating a BPM instance. Each outcome except a trade reset is
 * written back through a DBOperCacher.
 */
package com.valvalio.ngpf.thread.pbossImport;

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

public class PbossImportMain {
	private static final Logger logger = UIPLogger.getLogger(PbossImportMain.class);
	/**
	 * Tag that identifies this run in log lines, taken from the NDC or newly generated.
	 */
	private String processId = null;
	private static PbossImportMain single = null;
	static String tableType = "2";
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static PbossImportMain getInstance() {
		if (single == null) {
			single = new PbossImportMain();
		}
		return single;
	}


	PbossImportMain(){
		// Reuses the caller's NDC tag when present; otherwise a new id is generated and pushed, so
		// later log lines carry it.
		processId = NDC.peek();
		if(!StringTools.isValid(processId)){
			processId = UUIDGenerator.getNextId();		
			UIPBizInfo ubi = new UIPBizInfo();
			ubi.setStr0(processId);		
			NDC.push(ubi.toString());
		}
	}
	
	/**
	 * Touches each manager singleton so configuration, SQL and cache data are loaded before the
	 * first fetch; the table metadata is reloaded explicitly.
	 */
	void loadconf(){
		ConfigManager.getInstance();
		SqlManager.getInstance();
		DBCacheManager.getInstance();
		TableManager.getInstance().reload();
		ConvertManager.getInstance();
		logger.info("Load conf done.");
	}
	
	List<SubscribeVo> fetchPbossTransFlowSubscribe() throws Exception{
		SubscribeDao sd = new SubscribeDao(tableType);
		return sd.selectSubsVoListForPbossImport(true, true, true, true, true, true, true);
	}

	/**
	 * 老单据ID格式为：<br>
	 * 【principalName/instanceName#pversion】 <br>
	 * 如【sss_queskhequip_03/请服务人员开户并导入受理单#2】 <br>
	 * 抽取出principalName作为flowID即可。
	 * */
	private String parseFlowId(String bpmInstId){
		if(!StringTools.isValid(bpmInstId)){
			return null;
		}
		// Returns the text between the first "/" and the first "#": "a/b#2" gives "b". Without "/"
		// it starts at index 0, and without "#" substring throws, which main records as a failure.
		return bpmInstId.substring(bpmInstId.indexOf("/")+1, bpmInstId.indexOf("#"));
	}
	public static void main(String[] args) {
		long startTime = System.currentTimeMillis();
		PbossImportMain pim = PbossImportMain.getInstance();
		System.out.println("Startup. processId="+pim.processId);
		logger.info("\n==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>\nStartup. processId="+pim.processId);
		pim.loadconf();
		List<SubscribeVo> svList = null;
		while(true){
			try {
				// svList is cleared when the fetch throws, so the run ends instead of handling the
				// previous batch again.
				svList = pim.fetchPbossTransFlowSubscribe();
			} catch (Exception e) {
				logger.error("Fetch Pboss Trans Flow Subscriber failed.",e);
				svList = null;
			}	
			if(svList==null||svList.isEmpty()){
				logger.info("Have no more Pboss Trans Flow Subscriber. Process will be stop.");
				logger.info("\nEnd. processId="+pim.processId+". cost:"+(System.currentTimeMillis()-startTime)+"\n<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==");
				System.out.println("End. processId="+pim.processId+". cost:"+(System.currentTimeMillis()-startTime));
				return;
			}
			
			// One cacher per batch collects the subscription updates.
			DBOperCacher dboc = new DBOperCacher();
			for(SubscribeVo sv : svList){
				boolean succ = false;
				WorkFormOldVo wov = null;
				try {
					// A new bean for the old database is obtained for each subscription.
					DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi("PbossOldDbConf");
		            WorkFormOldDao wod = new WorkFormOldDao(dbBean,true);
					wov = wod.selectWorkFormVoListBySubscribeId(sv.getSubscribe_id());
					if(wov==null){
						// 没有老单据，检查是否IOM成功
						String sql = SqlManager.getSqlStmtDirect("TI_CH_IOM_SUBSCRIBE", "querySuccessIomSubscriberById");
						BML condi = new BML();
						condi.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
						BaseDao bd = new BaseDao();
						BML bml = bd.queryBML(sql, condi);
						// A successful IOM row means the old order is complete: status "2",
						// counted as success.
						if(bml!=null&&!bml.isEmpty()){
								sv.setStatus("2");
								sv.setRsrv_str3("PBOSS老订单已完工");
								logger.debug("[SubscribeId:"+sv.getSubscribe_id()+"]Old Subs is finish.");
								succ = true;
						} else {
							sql = SqlManager.getSqlStmtDirect("TI_C_IOM_SUBSCRIBE", "queryIomSubscriberById");
							condi = new BML();
							condi.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
							bd = new BaseDao();
							bml = bd.queryBML(sql, condi);
							
							// Neither an old form nor any IOM row: the trade row keyed by trade id
							// (the subscribe id), intf tag and accept month is reset to type "0"
							// and status "0".
							if(bml==null||bml.isEmpty()){
								//老单据没有，IOM没有
								
								//更新TF_B_TRADE表的SUBSCRIBE_TYPE、STATUS字段
								condi = new BML();
								condi.Bappend("TRADE_ID", sv.getSubscribe_id());
								condi.Bappend("INTF_TAG", sv.getIntf_tag());
								condi.Bappend("ACCEPT_MONTH", sv.getAccept_month());
								BML set = new BML();
								set.Bappend("SUBSCRIBE_TYPE", "0");
								set.Bappend("STATUS", "0");
								
								bd = new BaseDao();
								bd.update("TF_B_TRADE", set, condi);							
								logger.debug("[SubscribeId:"+sv.getSubscribe_id()+", IntfTag:"+sv.getIntf_tag()+"]Update to reset and redo trade.");
								// Skips the subscription write-back below, so a reset trade leaves
								// the subscription row unchanged.
								continue;
							}else{
								//没有老单据，有IOM
								sv.setStatus("F");
								sv.setError_desc("获取不到旧工单");
								logger.debug("[SubscribeId:"+sv.getSubscribe_id()+"]Can not find old workfrom.");		
							}
						}
					} else {
						String flow_id = pim.parseFlowId(wov.getBpm_main_id());
						if(!StringTools.isValid(flow_id)){
							sv.setStatus("F");
							sv.setError_desc("获取不到有效流程名");
							logger.error("[SubscribeId:"+sv.getSubscribe_id()+",bpmID:"+wov.getBpm_main_id()+"]Can not fetch valid flowID.");
						}else{
							sv.setFlow_id(flow_id);
							// Status "6" with the error fields cleared, then a BPM instance is
							// created and grabbed at the old form's node template; its id is kept
							// in flow_instance_id.
							sv.setStatus("6");
							sv.setNext_node_state("1");
							sv.setError_type("");
							sv.setError_code("");
							sv.setError_desc("PBOSS_TRANS");
							sv.setRsrv_str3("PBOSS_TRANS");
							
							DataContext dc = new DataContext();
							dc.put("SUBSCRIBEVO", sv);
							dc.put("TABLETYPE", tableType);
							BPMManager bpm = BPMManagerFactory.getBPMManager();
							BPMInstanceInfo instance = bpm.processCreateInstanceThenGrab(sv.getFlow_id(), wov.getNode_templet_id(), dc);
				
							sv.setFlow_instance_id(instance.getId());
							succ = true;
						}
					}
				} catch (Exception e) {
					// Any failure marks status "F", type "1", code "9999". The description is cut
					// to 1000 bytes and prefixed with the BPM and node ids when the old form was
					// loaded.
					sv.setStatus("F");
					sv.setError_type("1");
					sv.setError_code("9999");
					if(wov!=null){
						String errorDesc = "[BpmID:"+wov.getBpm_main_id()+",NodeID:"+wov.getNode_templet_id()+"]"+StringTools.eToString(e);
						sv.setError_desc(StringTools.subStringByByteLength(errorDesc, 1000));
						logger.error("[SubscribeId:"+sv.getSubscribe_id()+",BpmID:"+wov.getBpm_main_id()+",NodeID:"+wov.getNode_templet_id()+"]Pboss Import exception.",e);
					}else{
						sv.setError_desc(StringTools.subStringByByteLength(StringTools.eToString(e), 1000));
						logger.error("[SubscribeId:"+sv.getSubscribe_id()+"]Pboss Import exception.",e);
					}
				}
				String[] field = new String[]{
						"STATUS","FLOW_ID","NODE_STATE","NEXT_NODE_STATE",
						"ERROR_TYPE","ERROR_CODE","ERROR_DESC","RSRV_STR3",
						"FLOW_INSTANCE_ID"
					};
				// Queues an update of the listed columns from sv's current values.
				dboc.update(new SubscribeDao(tableType).tableName, field, null, sv);
				try{
					// Runs the queued updates per subscription; a failure is only logged and the
					// loop goes on, while succ only selects the log message.
					dboc.executeCacheSort();
					if(succ){
						logger.debug("[SubscribeId:"+sv.getSubscribe_id()+", FlowInstID:"+sv.getFlow_instance_id()+"]Trans flow is Done.");
					}else{
						logger.error("[SubscribeId:"+sv.getSubscribe_id()+"]Trans flow is Failed. ErrorDesc="+sv.getError_desc());
					}
				}catch(Exception e){
					logger.error("[SubscribeId:"+sv.getSubscribe_id()+"]Dboc execute Cache failed.",e);
				}
			}
		}
	}
}
