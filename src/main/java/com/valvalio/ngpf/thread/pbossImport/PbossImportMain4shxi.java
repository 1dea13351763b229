/*
 * Runs as a scheduled job that moves pending subscriptions from an old order database into new BPM
 * flow instances. runJob keeps fetching batches of subscriptions and handles each one in turn. If
 * an old work form exists, it builds the flow id and a parameter set from the old tables and
 * stores the parameters as rows. It then maps the old node to a new node, creates and grabs a BPM
 * instance there, and for the outsideConstruction node builds platform-sync records through
 * prepareParam, generateIBPlatSynVoList, bindDataServ and setWorkSeq. If no work form exists, it
 * marks the subscription done or failed, or resets the trade. Status updates and sync inserts are
 * queued in one DBOperCacher per batch and flushed after each subscription.
 */
package com.valvalio.ngpf.thread.pbossImport;

import com.valvalio.ngpf.bean.subs.ParamDao;
import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.bean.work.IBPlatSynDao;
import com.valvalio.ngpf.bean.work.IBPlatSynSubDao;
import com.valvalio.ngpf.bean.work.WorkFormOldDao;
import com.valvalio.ngpf.config.NGPFConfigManager;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.param.DataServBindVo;
import com.valvalio.ngpf.vo.param.DataServParamCvtVo;
import com.valvalio.ngpf.vo.param.DataServParamVo;
import com.valvalio.ngpf.vo.param.DataServVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.work.IBPlatSynSubVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.ngpf.vo.work.WorkFormOldVo;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.MD5Util;
import com.valvalio.util.common.ScriptTools;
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
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.timer.CommonJob;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.quartz.JobExecutionContext;

/**
 * The job entry point is runJob; the other methods are helpers it calls in sequence for a single
 * subscription.
 */
public class PbossImportMain4shxi extends CommonJob {

	private Logger logger = UIPLogger.getLogger(this.getClass());
	/**
	 * Holds the raw id from NDC or a newly generated one; it is used only in the start and end log
	 * lines of runJob.
	 */
	private String processId = null;
	/**
	 * Shared by the SubscribeDao instances, the DataContext passed to BPM and the channel tag of
	 * each sync row, so all of them read the same table type.
	 */
	static String tableType = "2";

	/**
	 * Reuses the top NDC entry when it is valid. Otherwise it generates an id, stores it in the
	 * first string slot of a UIPBizInfo and pushes that object's string form, so later log lines
	 * carry it. The field keeps the raw id, while NDC keeps the wrapped form.
	 */
	public void processId() {
		processId = NDC.peek();
		if (!StringTools.isValid(processId)) {
			processId = UUIDGenerator.getNextId();
			UIPBizInfo ubi = new UIPBizInfo();
			ubi.setStr0(processId);
			NDC.push(ubi.toString());
		}
	}

	/**
	 * Calls getInstance on each configuration singleton so its setup runs, and makes TableManager
	 * reload its tables; runJob itself does not call this method.
	 */
	public void loadconf() {
		ConfigManager.getInstance();
		SqlManager.getInstance();
		DBCacheManager.getInstance();
		TableManager.getInstance().reload();
		NGPFConfigManager.getInstance();
		ConvertManager.getInstance();
		logger.info("Load conf done.");
	}

	/**
	 * Returns the next batch for table type "2"; runJob treats a null or empty result as the end
	 * of the work.
	 */
	List<SubscribeVo> fetchPbossTransFlowSubscribe() throws Exception {
		SubscribeDao sd = new SubscribeDao(tableType);
		return sd
				.selectSubsVoListForPbossImport(
						true, true, true, true, true, true, true);
	}

	/**
	 * Returns the text between the first "/" and the first "#", e.g. "x/P_LAN_NEW#3" gives
	 * "P_LAN_NEW". It returns null for invalid input, and throws StringIndexOutOfBoundsException
	 * when "#" is missing.
	 */
	private String parseFlowId(String bpmInstId) {
		if (!StringTools.isValid(bpmInstId)) {
			return null;
		}

		return bpmInstId.substring(bpmInstId.indexOf("/") + 1,
				bpmInstId.indexOf("#"));
	}

	/**
	 * Loops over batches until a fetch returns nothing or throws. For each subscription it chooses
	 * one outcome inside the labelled block, then queues the status update and flushes it.
	 */
	@Override
	public void runJob(JobExecutionContext context, String parameter) {
		long startTime = System.currentTimeMillis();
		processId();
		logger.info("\n==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>"
				+ "\nStartup. processId=" + processId);

		List<SubscribeVo> svList = null;
		DBBean pbOldDbBean = null;
		SubscribeVo sv = null;
		WorkFormOldVo wov = null;

		// Each pass handles one batch; the only exit is the break below.
		while (true) {
			try {
				svList = fetchPbossTransFlowSubscribe();
			} catch (Exception e) {
				logger.error("Fetch Pboss Trans Flow Subscriber failed.", e);
				svList = null;
			}

			// A failed fetch clears svList, so it ends the loop.
			if (svList == null || svList.isEmpty()) {
				logger.info("Have no more Pboss Trans Flow Subscriber. Process will be stop.");
				break;
			}

			// Created once per batch but flushed after every subscription, so each flush carries
			// only that subscription's status update and sync rows.
			DBOperCacher dboc = new DBOperCacher();

			for (SubscribeVo sv2 : svList) {
				sv = sv2;
				boolean succ = false;
				// Cleared so the catch block never reports the previous subscription's work form.
				wov = null;

				// 跳出 handle 后仍会更新订单状态
				handle: try {
					// A new connection bean is taken for each subscription; the finally block
					// cleans it whatever path the block takes.
					pbOldDbBean = DBBeanFactory.getDBBeanThroghJndi("PbossOldDbConf");

					WorkFormOldDao wod = new WorkFormOldDao(pbOldDbBean, false);
					// A null result sends the subscription to the else branch, which checks the
					// old order tables instead.
					wov = wod.selectWorkFormVoListBySubscribeId(sv
							.getSubscribe_id());

					if (wov != null) {
						BaseDao bd = new BaseDao(pbOldDbBean, false);
						BML condi = new BML();
						condi.Bappend("PROCESSINSTID", wov.getBpm_main_id());
						// Reads the process instance name for the old work form's BPM id, because
						// the flow id is encoded in that name.
						BML nameBml = bd.queryBML("WFPROCESSINST", "PbossImportMain4shxi-getProcessInstName", condi);

						// Only row 0 is read. The flow id is the text after the last dot, e.g.
						// "a.b.P_LAN_SHIFT" gives "P_LAN_SHIFT"; a name without a dot leaves
						// flow_id null.
						String processInstName = nameBml.Bget("PROCESSINSTNAME", 0);
						String flow_id = null;

						if (StringTools.isValid(processInstName) && processInstName.indexOf(".") != -1) {
							flow_id = processInstName.substring(processInstName.lastIndexOf(".") + 1);
						}

						if (!StringTools.isValid(flow_id)) {
							sv.setStatus("F");
							sv.setError_desc("获取不到有效流程名");
							logger.error("[SubscribeId:" + sv.getSubscribe_id()
								+ ",bpmID:" + wov.getBpm_main_id()
								+ "]Can not fetch valid flowID.");
							break handle;
						}

						// Accepts only flow ids that contain "P_LAN" or "P_FTTH"; any other id
						// fails the subscription without creating an instance.
						if (flow_id.indexOf("P_LAN") == -1 && flow_id.indexOf("P_FTTH") == -1) {
							sv.setStatus("F");
							sv.setError_desc("无效流程名");
							logger.error("[SubscribeId:" + sv.getSubscribe_id()
								+ ",flowID:" + flow_id
								+ "]Fetch a unvalid flowID.");
							break handle;
						}

						BaseDao bdo = new BaseDao(pbOldDbBean, false);
						BML cond = new BML();
						cond.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());

						BML svcAttrBml = bdo
							.queryBML(
									"TI_C_BPM_SVC_ATTR",
									"PbossImportMain4shxi-getSvcAttr",
									cond);

						// Merges service attributes first and resource attributes second, all at
						// index 0, so a resource attribute with the same code overwrites the
						// service value. Empty values and the literal string "null" are skipped.
						BML paramBml = new BML();

						for (int i = 0; i < svcAttrBml.Bcount("ATTR_CODE"); i++) {
							String value = svcAttrBml.Bget("ATTR_VALUE", i);

							if (!"".equals(value) && !"null".equals(value)) {
								paramBml.Bchg(svcAttrBml.Bget("ATTR_CODE", i),
										0, value);
							}
						}

						BML resAttrBml = bdo
							.queryBML(
									"TI_C_BPM_RES_ATTR",
									"PbossImportMain4shxi-getResAttr",
									cond);
						for (int i = 0; i < resAttrBml.Bcount("ATTR_CODE"); i++) {
							String value = resAttrBml.Bget("ATTR_VALUE", i);
							if (!"".equals(value) && !"null".equals(value)) {
								paramBml.Bchg(resAttrBml.Bget("ATTR_CODE", i),
										0, value);
							}
						}

						List<ParamVo> pvl = new ArrayList<ParamVo>();

						// The serialized parameter set is split by byte length at 2048 with the
						// given ">" and "<" arguments, so a long set becomes several ordered rows
						// that share one ibsysid.
						List<String> paramValuelist = StringTools
							.splitStringByByteLength(
									DataConvertTools.toString(paramBml),
									2048,
									">",
									"<");
						ParamVo pv = null;
						int seq = 0;
						for (String paramValue : paramValuelist) {
							// 拼装附加属性参数
							pv = new ParamVo();
							// The ibsysid is subscribe_id concatenated with deal_seq. prepareParam
							// builds the same key to find trade-level parameters, so the two must
							// stay in step.
							pv.setIbsysid(sv.getSubscribe_id() + sv.getDeal_seq());
							pv.setTag("101");
							pv.setSeq(seq++);
							pv.setExec_month(sv.getExec_month());
							pv.setSubscribe_id(sv.getSubscribe_id());
							pv.setDeal_seq(sv.getDeal_seq());

							// Only the first piece carries the whole parameter BML; the later
							// pieces hold just their slice of the text.
							if (pv.getSeq() == 0) {
								pv.setBml_value(paramBml);
							}

							pv.setParam_value(paramValue);
							pv.setFrom_type("G");
							pvl.add(pv);
						}

						ParamDao paramDao = new ParamDao("2");
						// Appends the arranged rows to the subscription's in-memory list, so
						// prepareParam later in this run sees these parameters without rereading
						// them.
						if (pvl != null && pvl.size() > 0) {
							List<ParamVo> pvoList = sv.getParamVoList();
							if (pvoList == null) {
								pvoList = new ArrayList<ParamVo>();
							}
							pvoList.addAll(paramDao.arrangeParamVo(pvl));
							sv.setParamVoList(pvoList);
						}

						// Handles a unique-key violation by deleting the earlier rows and
						// inserting again once. Any other SQLException, or a failure on the second
						// attempt, reaches the outer catch and fails the subscription.
						try {
							paramDao.insertVoList(pvl);
						} catch (SQLException e) {
							if (CommonTools.isNotUnique(e)) {

								// All rows built above share one ibsysid, so this map ends with
								// one entry and the delete removes that key's rows for the exec
								// month and tag.
								Map<String, ParamVo> ibsysidMap = new HashMap<String, ParamVo>();
								for (ParamVo paramVo : pvl) {
									if (!ibsysidMap.containsKey(paramVo
										.getIbsysid())) {
										ibsysidMap.put(
												paramVo.getIbsysid(),
												paramVo);
									}
								}

								List<ParamVo> deleteList = new ArrayList<ParamVo>();
								deleteList.addAll(ibsysidMap.values());

								paramDao.delete(paramDao.getTableName(),
										new String[] { "IBSYSID",
												"EXEC_MONTH", "TAG" },
										deleteList);
								paramDao.insertVoList(pvl);
							} else {
								throw e;
							}
						}

						// Maps an old node id to a new one. The first matching branch wins, and
						// some branches apply only to certain flows. For example, addServicePause
						// becomes archive under P_LAN_PAUSE and resourceDeploy under P_LAN_SHIFT,
						// but stays unchanged under P_LAN_NEW. Ids that match no branch are kept.
						if (flow_id.equals("P_LAN_PAUSE")
							&& wov.getNode_templet_id().equals(
									"addServicePause")) {
							wov.setNode_templet_id("archive");
						} else if (flow_id.equals("P_LAN_SHIFT")
								&& wov.getNode_templet_id().equals(
										"addServicePause")) {
							wov.setNode_templet_id("resourceDeploy");
						} else if (flow_id
								.equals("P_FTTH_SHIFT")
								&& wov.getNode_templet_id().equals(
										"addServicePause")) {
							wov.setNode_templet_id("resourceDeploy");
						} else if (wov.getNode_templet_id().equals(
								"outConstructionStop")) {
							wov.setNode_templet_id("outsideConstruction");
						} else if (wov.getNode_templet_id().equals(
								"mergeOutConstruction")) {
							wov.setNode_templet_id("outsideConstruction");
						} else if (wov.getNode_templet_id().equals(
								"RADIUSAccountPauseMan")) {
							wov.setNode_templet_id("RADIUSAccountPause");
						} else if (wov.getNode_templet_id().equals(
								"addServiceOpen")) {
							wov.setNode_templet_id("resourceOccupy");
						} else if (flow_id.equals("P_LAN_SHIFT")
								&& wov.getNode_templet_id().equals(
										"addServiceResume")) {
							wov.setNode_templet_id("resourceOccupy");
						} else if (flow_id.equals("P_LAN_RESUME")
								&& wov.getNode_templet_id().equals(
										"addServiceResume")) {
							wov.setNode_templet_id("archive");
						} else if (wov.getNode_templet_id().equals(
								"RADIUSAccountOpenMan")) {
							wov.setNode_templet_id("RADIUSAccountOpen");
						} else if (wov.getNode_templet_id().equals(
								"addServiceChange")) {
							wov.setNode_templet_id("archive");
						} else if (wov.getNode_templet_id().equals(
								"outConstructionNew")) {
							wov.setNode_templet_id("outsideConstruction");
						} else if (wov.getNode_templet_id().equals(
								"resourceOccupyMan")) {
							wov.setNode_templet_id("resourceOccupy");
						} else if (wov.getNode_templet_id().equals(
								"RADIUSAccountRemoveMan")) {
							wov.setNode_templet_id("RADIUSAccountRemove");
						} else if (wov.getNode_templet_id().equals(
								"addServiceRelease")) {
							wov.setNode_templet_id("archive");
						} else if (wov.getNode_templet_id().equals(
								"resourceDeployMan")) {
							wov.setNode_templet_id("resourceDeploy");
						} else if (flow_id.equals("P_LAN_NEW")
								&& wov.getNode_templet_id().equals(
										"NEActivateMan")) {
							wov.setNode_templet_id("NEActivate");
						} else if (flow_id.equals("P_LAN_SHIFT")
								&& wov.getNode_templet_id().equals(
										"NEActivateMan")) {
							wov.setNode_templet_id("NEActivate");
						} else if (flow_id.equals("P_LAN_STOP")
								&& wov.getNode_templet_id().equals(
										"NEActivateMan")) {
							wov.setNode_templet_id("NERemoveActivate");
						} else if (flow_id.equals("P_FTTH_NEW")
								&& wov.getNode_templet_id().equals(
										"NEActivateMan")) {
							wov.setNode_templet_id("NEActivate");
						} else if (flow_id.equals("P_FTTH_SHIFT")
								&& wov.getNode_templet_id().equals(
										"NEActivateMan")) {
							wov.setNode_templet_id("NEActivate");
						} else if (flow_id.equals("P_FTTH_STOP")
								&& wov.getNode_templet_id().equals(
										"NEActivateMan")) {
							wov.setNode_templet_id("NERemoveActivate");
						} else if (flow_id.equals("P_LAN_RESUME")
								&& wov.getNode_templet_id().equals("RADIUSMan")) {
							wov.setNode_templet_id("RADIUSAccountResume");
						} else if (flow_id.equals("P_LAN_STOP")
								&& wov.getNode_templet_id().equals("RADIUSMan")) {
							wov.setNode_templet_id("RADIUSAccountRelease");
						} else if (flow_id.equals("P_LAN_MODIFY")
								&& wov.getNode_templet_id().equals("RADIUSMan")) {
							wov.setNode_templet_id("RADIUSChange");
						} else if (flow_id.equals("P_FTTH_STOP")
								&& wov.getNode_templet_id().equals("RADIUSMan")) {
							wov.setNode_templet_id("RADIUSAccountRelease");
						} else if (flow_id.equals("P_LAN_SHIFT")
								&& wov.getNode_templet_id().equals("manRepair")) {
							wov.setNode_templet_id("NEActivate");
						} else if (flow_id
								.equals("P_FTTH_SHIFT")
								&& wov.getNode_templet_id().equals("manRepair")) {
							wov.setNode_templet_id("NEActivate");
						} else if (wov.getNode_templet_id().equals(
								"RADIUSAccountOpenBbackMan")) {
							wov.setNode_templet_id("RADIUSAccountOpenBback");
						} else if (wov.getNode_templet_id().equals(
								"NEActivateBbackMan")) {
							wov.setNode_templet_id("NEActivateBback");
						} else if (wov.getNode_templet_id().equals(
								"resourceDeployBbackMan")) {
							wov.setNode_templet_id("resourceDeployBback");
						} else if (wov.getNode_templet_id().equals(
								"IRMS_QueryMan")) {
							wov.setNode_templet_id("IRMS_PreQuery");
						} else if (wov.getNode_templet_id().equals(
								"IRMS_OccupyMan")) {
							wov.setNode_templet_id("IRMS_Occupy");
						}

						// These fields are set before the BPM call because the subscription object
						// travels inside the DataContext given to the new instance.
						sv.setFlow_id(flow_id);
						sv.setStatus("6");
						sv.setNext_node_state("1");
						sv.setError_type("");
						sv.setError_code("");
						sv.setError_desc("PBOSS_TRANS");
						sv.setRsrv_str3("PBOSS_TRANS");

						DataContext dc = new DataContext();
						dc.put("SUBSCRIBEVO", sv);
						dc.put("TABLETYPE", tableType);

						BPMManager bpm = BPMManagerFactory
							.getBPMManager();
						// Creates an instance of the derived flow and grabs it at the mapped node;
						// the returned id is stored so the status update and sync rows can refer
						// to it.
						BPMInstanceInfo instance = bpm
							.processCreateInstanceThenGrab(
									sv.getFlow_id(),
									wov.getNode_templet_id(),
									dc);
						sv.setFlow_instance_id(instance.getId());

						// Sync records are built only for this node. The node code, sequence 6 and
						// octag "0" are fixed here and copied into every record.
						if ("outsideConstruction".equalsIgnoreCase(wov
							.getNode_templet_id())) {
							NGPFConfigManager ngpfcm = NGPFConfigManager
								.getInstance();
							FlowNodeVo fnv = new FlowNodeVo();
							fnv.setNode_code("newWorkSheet");
							fnv.setNode_seq(6);
							fnv.setNode_octag("0");

							// trade 级别的服务
							String cancelTag = "0";

							List<String> dataServCodeList = ngpfcm
								.matchDataservCodeListByTrade(
										sv,
										cancelTag,
										fnv);

							List<IBPlatSynVo> ipsvl = new ArrayList<IBPlatSynVo>();
							if (dataServCodeList.size() > 0) {
								// Called with no service, so the BML holds the trade-level TAB_
								// fields plus the parameters stored under the subscription's own
								// ibsysid.
								BML tempParam = prepareParam(
										sv,
										null,
										cancelTag);

								for (String dataServCode : dataServCodeList) {
									// Adds the data-service code to the message and rethrows, so
									// the outer catch fails the whole subscription and no sync
									// rows are queued.
									try {
										ipsvl
											.addAll(generateIBPlatSynVoList(
													fnv,
													sv,
													dataServCode,
													tempParam,
													sv.getSubscribe_id()
														+ sv.getDeal_seq(),
													32));
									} catch (Exception e) {
										throw new Exception(
												"[trade][code:"
														+ dataServCode + "]"
														+ e.getMessage(), e);
									}
								}
								if (ipsvl.size() > 0) {
									// Ids are assigned before the child rows are collected, so
									// each child row already carries its parent's plat_syn_id when
									// queued.
									setWorkSeq(ipsvl);
									List<IBPlatSynSubVo> ipssv = new ArrayList<IBPlatSynSubVo>();
									for (IBPlatSynVo vo : ipsvl) {
										ipssv.addAll(vo
											.getIbPlatSynSubVoList());
									}
									// The parent rows are queued before the child rows, and both
									// run in the same flush as the status update.
									dboc.insert(
											IBPlatSynDao.tableName,
											ipsvl);
									dboc.insert(
											IBPlatSynSubDao.tableName,
											ipssv);
								}
							}
						}

						// Besides the finished-old-order case, this is the only place that marks
						// the subscription as a success.
						succ = true;
					} else {

						// 旧工单不存在，查询老订单状态，必要时重置订单重新处理
						String sql = SqlManager.getSqlStmtDirect(
								"TI_CH_IOM_SUBSCRIBE",
								"querySuccessIomSubscriberById");
						BML condi = new BML();
						condi.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
						BaseDao bd = new BaseDao(pbOldDbBean, false);
						BML bml = bd.queryBML(sql, condi);
						// A row in the finished-order table means the old order is complete:
						// status becomes "2" and the subscription counts as a success.
						if (bml != null && !bml.isEmpty()) {
							// 已完工
							sv.setStatus("2");
							sv.setRsrv_str3("PBOSS老订单已完工");
							logger.debug("[SubscribeId:" + sv.getSubscribe_id()
									+ "]Old Subs is finish.");
							succ = true;
							break handle;
						}

						sql = SqlManager.getSqlStmtDirect(
								"TI_C_IOM_SUBSCRIBE",
								"queryIomSubscriberById");
						condi = new BML();
						condi.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
						bd = new BaseDao(pbOldDbBean, false);
						bml = bd.queryBML(sql, condi);
						// The order is still active in the old system but has no work form, so the
						// subscription fails.
						if (bml != null && !bml.isEmpty()) {
							// 异常工单
							sv.setStatus("F");
							sv.setError_desc("获取不到旧工单");
							logger.debug("[SubscribeId:" + sv.getSubscribe_id()
									+ "]Can not find old workfrom.");
							break handle;
						}

						condi = new BML();
						condi.Bappend("TRADE_ID", sv.getSubscribe_id());
						condi.Bappend("INTF_TAG", sv.getIntf_tag());
						condi.Bappend("ACCEPT_MONTH", sv.getAccept_month());
						BML set = new BML();
						set.Bappend("SUBSCRIBE_TYPE", "98");
						set.Bappend("STATUS", "0");
						// Unlike the queries above, this BaseDao uses the default connection
						// rather than the old-database bean.
						bd = new BaseDao();
						// Resets the trade row to type "98" and status "0", matched on trade id,
						// interface tag and accept month.
						bd.update("TF_B_TRADE", set, condi);

						logger.debug("[SubscribeId:" + sv.getSubscribe_id()
								+ ", IntfTag:" + sv.getIntf_tag()
								+ "]Update to reset and redo trade.");
						// 订单已重置，不更新订阅状态
						continue;
					}
				} catch (Exception e) {
					// Any exception from the block fails the subscription with error type "1" and
					// code "9999"; the description is cut to 1000 bytes.
					sv.setStatus("F");
					sv.setError_type("1");
					sv.setError_code("9999");
					// When a work form was loaded, its BPM id and node id are added to the
					// message; the node id may already be the remapped one.
					if (wov != null) {
						String errorDesc = "[BpmID:"
							+ wov.getBpm_main_id()
							+ ",NodeID:"
							+ wov.getNode_templet_id()
							+ "]" + StringTools.eToString(e);
						sv.setError_desc(
								StringTools.subStringByByteLength(errorDesc, 1000));
						logger.error("[SubscribeId:" + sv.getSubscribe_id()
								+ ",BpmID:" + wov.getBpm_main_id() + ",NodeID:"
								+ wov.getNode_templet_id()
								+ "]Pboss Import exception.", e);
					} else {
						sv.setError_desc(
								StringTools.subStringByByteLength(StringTools.eToString(e), 1000));
						logger.error("[SubscribeId:" + sv.getSubscribe_id()
								+ "]Pboss Import exception.", e);
					}

				} finally {
					// Runs on every path, including break and the continue above, so the bean is
					// cleaned even when the status update is skipped.
					try {
						if (pbOldDbBean != null) {
							pbOldDbBean.clean();
						}
					} catch (Exception e) {
						logger.error("[release] 释放资源出错 DBBean.", e);
					}
					pbOldDbBean = null;
				}

				// 更新数据库
				dboc.update(
						new SubscribeDao(tableType).tableName,
						new String[] {
								"STATUS",
								"FLOW_ID",
								"NODE_STATE",
								"NEXT_NODE_STATE",
								"ERROR_TYPE",
								"ERROR_CODE",
								"ERROR_DESC",
								"RSRV_STR3",
								"FLOW_INSTANCE_ID" },
						null, sv);
				// The flush runs every queued statement. A failure here is only logged and the
				// loop moves to the next subscription, so succ is reported only when the flush
				// succeeds.
				try {
					dboc.executeCacheSort();
					if (succ) {
						logger.debug("[SubscribeId:" + sv.getSubscribe_id()
								+ ", FlowInstID:" + sv.getFlow_instance_id()
								+ "]Trans flow is Done.");
					} else {
						logger.error("[SubscribeId:" + sv.getSubscribe_id()
								+ "]Trans flow is Failed. ErrorDesc="
								+ sv.getError_desc());
					}
				} catch (Exception e) {
					logger.error("[SubscribeId:" + sv.getSubscribe_id()
							+ "]Dboc execute Cache failed.", e);
				}
			}
		}

		// The cost is the elapsed milliseconds since the job started, covering every batch.
		logger.info("\nEnd. processId=" + processId + ". cost:"
				+ (System.currentTimeMillis() - startTime)
				+ "\n<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==");

	}

	/**
	 * Builds the parameter BML for data-service binding. A null subscription gives an empty BML.
	 */
	protected BML prepareParam(SubscribeVo sv, SvcVo svcv, String cancelTag) {
		BML ret = new BML();
		if (sv == null) {
			return ret;
		}

		// trade级别参数
		ret.Bchg("TAB_SUBSCRIBE_TYPE", 0, sv.getSubscribe_type());
		ret.Bchg("TAB_NET_TYPE_CODE", 0, sv.getNet_type_code());
		ret.Bchg("TAB_BRAND_CODE", 0, sv.getBrand_code());
		ret.Bchg("TAB_IN_MODE_CODE", 0, sv.getIn_mode_code());
		ret.Bchg("TAB_PROD_SPEC_ID", 0, sv.getProd_spec_id());
		ret.Bchg("TAB_SERIAL_NUMBER", 0, sv.getSerial_number());
		ret.Bchg("TAB_SRC_TYPE", 0, sv.getSrc_type());
		ret.Bchg("TAB_BATCH_TAG", 0, sv.getBatch_tag());
		ret.Bchg("TAB_CANCEL_TAG", 0, cancelTag);
		ret.Bchg("TAB_SCHEDULE_TAG", 0, sv.getSchedule_tag());
		ret.Bchg("TAB_DATA_TYPE", 0, sv.getData_type());

		// Boxed explicitly, so the BML stores an Integer for this key.
		ret.Bchg("TAB_PKGSUM", 0, Integer.valueOf(sv.getPkgsum()));
		ret.Bchg("TAB_PKGSEQ", 0, sv.getPkgseq());
		ret.Bchg("TAB_TRADE_ACCEPT_DATE", 0,
				sv.getTrade_accept_date());
		ret.Bchg("TAB_FLOW_ID", 0, sv.getFlow_id());
		if (svcv != null) {
			ret.Bchg(SvcVo.TAB_SERVICE_ID, 0, Integer.valueOf(svcv.getService_id()));
			ret.Bchg(SvcVo.TAB_MODIFY_TAG, 0, svcv.getModify_tag());
			ret.Bchg(SvcVo.TAB_IMSI, 0, svcv.getImsi());
			ret.Bchg(SvcVo.TAB_SP_CODE, 0, svcv.getSp_code());
			ret.Bchg(SvcVo.TAB_BIZ_CODE, 0, svcv.getBiz_code());
			ret.Bchg(SvcVo.TAB_BIZ_TYPE_CODE, 0, svcv.getBiz_type_code());
			ret.Bchg(SvcVo.TAB_BILL_TYPE, 0, svcv.getBill_type());
			ret.Bchg(SvcVo.TAB_PLAT_CODE, 0, svcv.getPlat_code());
			ret.Bchg(SvcVo.TAB_BIZ_TAG, 0, svcv.getBiz_tag());
			ret.Bchg(SvcVo.TAB_START_TIME, 0, svcv.getStart_time());
			ret.Bchg(SvcVo.TAB_END_TIME, 0, svcv.getEnd_time());
		}

		// Trade-level parameters are copied first and service-level ones second, so on a shared
		// key the service value is the one left in the BML.
		if (sv.getParamVoList() != null) {
			String pubIbsysid = sv.getSubscribe_id() + sv.getDeal_seq();
			for (ParamVo pv : sv.getParamVoList()) {
				if (pv.getIbsysid().equals(pubIbsysid)) {
					BML.copyValue(pv.getBml_value(), ret);
				}
			}
			if (svcv != null) {
				// 服务级别的要覆盖trade级别的
				for (ParamVo pv : sv.getParamVoList()) {
					if (pv.getIbsysid().equals(svcv.getIbsysid())) {
						BML.copyValue(pv.getBml_value(), ret);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 为接口服务生成平台同步记录
	 */
	protected List<IBPlatSynVo> generateIBPlatSynVoList(FlowNodeVo fnv,
			SubscribeVo sv,
			String dataServCode, BML param, String svcIbsysid, int level)
			throws Exception {
		// Expands one data-service code into its bound services and builds one sync record for
		// each. Each record gets converted parameters and child rows, and the method fails if any
		// required parameter is missing.
		List<IBPlatSynVo> ipsvl = new ArrayList<IBPlatSynVo>();
		Set<String> set = new HashSet<String>(); // 防止绑定死循环的情况出现
		List<BaseTriple<DataServVo, Integer, BML>> dsvl = bindDataServ(
				dataServCode, param,
				0,
				level, set);
		// The cycle-guard set is needed only during binding and is cleared once the list is built.
		set.clear();
		if (dsvl.size() == 0) {
			return ipsvl;
		}

		IBPlatSynVo ipsv = null;
		List<IBPlatSynSubVo> ipssvl = null;
		Map<String, DataServParamVo> paramMap = null;
		List<String> nl = null;
		IBPlatSynSubVo ipssv = null;
		DataServParamVo dspv = null;
		DataServVo dsv = null;
		BML param1 = null;
		// A single database time is used for every record in this call, so insert times and the
		// accept month are consistent.
		long time = DBCacheManager.getSysdateDirect();
		int month = sv.getExec_month();

		// 受理月暂时用日历月
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// Calendar months start at 0, so January gives 0 + 1 = 1.
		int acceptMonth = cal.get(Calendar.MONTH) + 1;
		int count = 0;
		String infoStr = null;
		for (BaseTriple<DataServVo, Integer, BML> triple : dsvl) {
			dsv = triple.getValue1();
			// Each service works on its own copy of its bound parameters, so the conversions below
			// do not affect the next service.
			param = BML.copyValue(triple.getValue3(), new BML());

			ipsv = new IBPlatSynVo();
			ipssvl = new ArrayList<IBPlatSynSubVo>();
			ipsv.setIbPlatSynSubVoList(ipssvl);

			ipsv.setAccept_month(acceptMonth);
			ipsv.setExec_month(month);
			ipsv.setSyn_log_id("1");
			ipsv.setSubscribe_id(sv.getSubscribe_id());
			ipsv.setDeal_seq(sv.getDeal_seq());
			ipsv.setDeal_state("23");
			ipsv.setFlow_id(sv.getFlow_id());
			ipsv.setFlow_instance_id(sv.getFlow_instance_id());
			ipsv.setNode_seq(fnv.getNode_seq());
			ipsv.setNode_templet_id(fnv.getNode_code());
			ipsv.setSvc_ibsys_id(svcIbsysid);
			ipsv.setChannel_tag(tableType);
			ipsv.setDataserv_code(dsv.getDataserv_code());
			ipsv.setSrc_type(sv.getSrc_type());
			ipsv.setBusi_sign(dsv.getBusi_sign());
			ipsv.setSend_no(0);
			ipsv.setIn_mode_code(sv.getIn_mode_code());
			ipsv.setRslt_sub_flag("0");
			ipsv.setPriority(sv.getPriority());
			ipsv.setDsv_priority(triple.getValue2());

			ipsv.setInsert_time(new Timestamp(time));
			// The tag is "1" when either the service or the node tag is "1". runJob passes node
			// octag "0", so the service's tag decides.
			ipsv.setOc_tag(
					(!"1".equals(dsv.getOc_tag())
							&& !"1".equals(fnv.getNode_octag())) ? "0" : "1");

			ipsv.setUser_id(sv.getUser_id());
			ipsv.setPkgseq(sv.getPkgseq());
			ipsv.setPkgsum(sv.getPkgsum());
			ipsv.setSerial_number(sv.getSerial_number());
			ipsv.setOperate_date(sv.getTrade_accept_date());
			ipsv.setOper_code(dsv.getOper_code());

			ipsv.setTrade_city_code(sv.getTrade_city_code());
			ipsv.setTrade_eparchy_code(sv.getTrade_eparchy_code());
			ipsv.setTrade_depart_id(sv.getTrade_depart_id());
			ipsv.setTrade_staff_id(sv.getTrade_staff_id());

			ipsv.setSource_db(DBCacheManager.getDBCodeDirect());

			// 参数替换
			for (DataServParamCvtVo dspcv : dsv.getDataServParamCvtVoList()) {
				// A code starting with "#" is a literal: "#ABC" puts the value "ABC" under the
				// target code. Otherwise every occurrence is copied, e.g. three source values fill
				// target indices 0 to 2.
				if (dspcv.getParam_code().startsWith("#")) {
					param.Bchg(dspcv.getTo_param_code(), 0,
							dspcv.getParam_code().substring(1));
				} else {
					count = param.Boccur(dspcv.getParam_code());
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							param.Bchg(dspcv.getTo_param_code(), i, param
									.BgetObject(dspcv.getParam_code(), i));
						}
					}
				}
			}

			// 判断必填与是否多行
			paramMap = new HashMap<String, DataServParamVo>();
			// Holds the declared parameters. Each one that is supplied is removed below, so the
			// entries left over are the ones that were not supplied.
			for (DataServParamVo dspv1 : dsv.getDataServParamVoList()) {
				paramMap.put(dspv1.getParam_code(), dspv1);
			}

			param1 = DataConvertTools.toSimple(param);// 去除冗余参量
			nl = param1.fetchNames();
			Object value = null;
			boolean match = false;

			// A name is emitted if it has values and either matches "__" plus digits or is
			// declared. When multi_flag is "0", only the first value is used.
			for (String name : nl) {
				count = param1.Boccur(name);
				dspv = null;
				if (count > 0
						&& (name.matches("__\\d+") || (dspv = paramMap.get(name)) != null)) {
					if (dspv != null
							&& "0"
									.equals(dspv.getMulti_flag())) {
						count = 1;
					}
					for (int i = 0; i < count; i++) {
						value = param1.BgetObject(name, i);

						ipssv = generateIBPlatSynVo(i, name, value, acceptMonth,
								ipsv);
						if (ipssv != null) {
							ipssvl.add(ipssv);
						}
						match = true;
					}
					// Removal marks the declared parameter as supplied, so it is not reported as
					// missing below.
					if (match) {
						paramMap.remove(name);
					}
				}
			}

			// 检验是否有必填参数未填
			for (DataServParamVo dspv1 : paramMap.values()) {
				// Any leftover parameter with need_flag "1" aborts the whole call. The message
				// shows the conversion that targets it, e.g. "A->B", or just its own code when no
				// conversion targets it.
				if ("1".equals(dspv1.getNeed_flag())) {
					infoStr = "";
					for (DataServParamCvtVo dspcv : dsv
						.getDataServParamCvtVoList()) {
						if (dspcv.getTo_param_code()
							.equals(dspv1.getParam_code())) {
							infoStr = dspcv.getParam_code() + "->"
									+ dspcv.getTo_param_code();
							break;
						}
					}
					if (!StringTools.isValid(infoStr)) {
						infoStr = dspv1.getParam_code();
					}
					throw new Exception("[" + triple.getValue1().getDataserv_code()
						+ "][" + triple.getValue1().getDataserv_name()
						+ "]param " + infoStr + " must be filled");
				}
			}

			// The digest is computed after every field above is set, so it covers whatever
			// toMD5String includes at this point.
			ipsv.setSub_flag(ipssvl.size() == 0 ? "0" : "1");
			ipsv.setMd5_check(MD5Util.getEncryptedPwd(ipsv.toMD5String()));

			paramMap.clear();
			ipsvl.add(ipsv);
		}

		return ipsvl;
	}

	/**
	 * Returns (service, priority, parameters) triples in depth-first order: bound services are
	 * added before the service itself.
	 */
	private List<BaseTriple<DataServVo, Integer, BML>> bindDataServ(
			String dataServCode,
			BML param, int priority, int level, Set<String> set) throws Exception {
		List<BaseTriple<DataServVo, Integer, BML>> dsvl = new ArrayList<BaseTriple<DataServVo, Integer, BML>>();
		// Recursion stops when the binding depth budget is used up or the code has already been
		// entered in this run; the shared set is what breaks cycles such as A binds B binds A, so
		// callers must pass one set per top-level call and not reuse it.
		if (level <= 0 || set.contains(dataServCode)) {
			return dsvl;
		}
		DataServVo dsv = null;

		dsv = NGPFConfigManager.getInstance().getDataServVo(dataServCode);

		// This check comes before the null check, so an ERR-prefixed code, matched without regard
		// to case, fails with the configured name or a generic message.
		if (dataServCode.toUpperCase().startsWith("ERR")) {
			throw new Exception(dsv != null ? dsv.getDataserv_name()
					: "unsupported dataservcode");
		}
		if (dsv == null) {
			throw new Exception("unconfigured dataservcode:" + dataServCode);
		}
		// Recorded before its bindings are followed, so a binding that leads back to this code
		// returns an empty list.
		set.add(dataServCode);
		List<DataServBindVo> dsbvl = dsv.getDataServBindVoList();

		boolean isDelete = false;
		if (FilecoreCommonTools.getCollectionSize(dsbvl) > 0) {
			param = BML.copyValue(param, new BML()); // 复制一个param，互不影响
			// Rules are checked in order. Type "1" runs JavaScript and type "2" evaluates an
			// expression; other types never match. Tag "2" replaces this service with the bound
			// one and stops; "3" adds the bound one and continues; "6" drops this service and
			// stops; "0" raises this service's priority.
			for (DataServBindVo dsbv : dsbvl) {
				if (("1".equals(dsbv
							.getBind_type()) && ScriptTools
							.judgeByJavaScript(
									dsbv.getBind_info(),
									param))
						|| ("2".equals(dsbv
								.getBind_type()) && ScriptTools
								.judgeByExpression(
										dsbv.getBind_info(),
										param,
										null, false))) {
					if ("2".equals(dsbv
						.getBind_tag())) {
						dsvl.addAll(bindDataServ(dsbv.getBind_dataserv_code(),
								param,
								dsbv.getBind_priority() + priority,
								--level, set));
						isDelete = true; // 删除本身，由绑定的数据服务代替
						break;
					} else if ("3".equals(dsbv
						.getBind_tag())) {
						dsvl.addAll(bindDataServ(dsbv.getBind_dataserv_code(),
								param,
								dsbv.getBind_priority() + priority,
								--level, set));
						continue;
					} else if ("6"
						.equals(dsbv.getBind_tag())) {
						isDelete = true;
						break;
					} else if ("0".equals(dsbv
						.getBind_tag())) {
						// Priority adds up for later rules and for this service's own triple, e.g.
						// starting at 0, a tag-0 rule of 5 gives 5, and a later tag-3 bind of 2
						// gives the bound service 7.
						priority = dsbv.getBind_priority() + priority;
					}
				}

			}
		}
		if (!isDelete) {
			dsvl.add(new BaseTriple<DataServVo, Integer, BML>(dsv, priority,
					param));
			// The code stays recorded only when it is kept, so a replaced or dropped
			// service can still be reached again through another binding.
		} else {
			set.remove(dataServCode);
		}
		return dsvl;
	}

	/**
	 * Names starting with TAB_ are set by reflection on the parent record's field keyed by the
	 * rest of the name; unknown keys are ignored and no child row is returned. Any other name with
	 * a valid string value becomes a child row.
	 */
	private IBPlatSynSubVo generateIBPlatSynVo(int seq, String name,
			Object value,
			int month, IBPlatSynVo ipsv) throws Exception {
		IBPlatSynSubVo ipssv = null;

		if (name == null) {
			return ipssv;
		}

		FunctionAssist fa = new FunctionAssist();

		if (name.startsWith("TAB_")) {// 基础属性
			Map<String, Field> fmap = FieldManager
				.getFieldMapDirect(IBPlatSynVo.class);
			Field field = fmap.get(name.substring(4));
			if (field != null) {
				// The value is converted to the field's declared type before assignment, so a
				// string value can fill a numeric field.
				field.set(ipsv, fa.toTryToFit(value, field.getType()));
			}
		} else {
			String val = fa.toString(value);
			if (StringTools.isValid(val)) {
				ipssv = new IBPlatSynSubVo();
				ipssv.setSeq(seq);
				ipssv.setInfo_code(name);
				ipssv.setInfo_value(val);
				ipssv.setAccept_month(month);
			}
		}

		return ipssv;
	}

	/**
	 * Gives each record a new plat_syn_id and a group sequence that goes up whenever the priority
	 * differs from the previous record. For example, priorities 0, 0, 5, 0 give 0, 0, 1, 2, so the
	 * list order matters.
	 */
	protected void setWorkSeq(List<IBPlatSynVo> ipsvl) throws Exception {
		int seq = -1;
		int priority = 0;
		int lastPriority = -1;
		DBCacheManager dbcm = DBCacheManager.getInstance();

		for (IBPlatSynVo ipsv : ipsvl) {
			ipsv.setPlat_syn_id(dbcm.nextFormatVal1("SEQ_PLATSYN_ID", 8));
			priority = ipsv.getDsv_priority();
			if (lastPriority != priority || lastPriority == -1) {
				lastPriority = priority;
				seq++;
			}
			ipsv.setSeq(seq);

			// Child rows take their parent's id here, because the id exists only after this
			// assignment.
			for (IBPlatSynSubVo ipssv : ipsv.getIbPlatSynSubVoList()) {
				ipssv.setPlat_syn_id(ipsv.getPlat_syn_id());
			}
		}
	}
}
