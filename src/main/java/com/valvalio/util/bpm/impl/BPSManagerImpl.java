/*
 * Connects the BPMManager interface to a BPS workflow engine client. It turns string instance IDs
 * into longs and engine process instances into BPMInstanceInfo objects. Most public methods first
 * log the engine in as the UserID/UserName pair read from the BPS_CONFIG parameters, then take the
 * default service client and call one of its managers. Methods that return an instance end in
 * queryProcessInstDetail and then transToEosInstanceInfo, which makes a second engine query to
 * find the live activity. Many methods rethrow a WFServiceException as a plain Exception whose
 * message joins the messages of its causes.
 */
package com.valvalio.util.bpm.impl;

import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.eos.workflow.api.BPSServiceClientFactory;
import com.eos.workflow.api.IBPSServiceClient;
import com.eos.workflow.api.IWFActivityInstManager;
import com.eos.workflow.api.IWFProcessInstManager;
import com.eos.workflow.api.IWFQueryManager;
import com.eos.workflow.data.WFActivityInst;
import com.eos.workflow.data.WFProcessInst;
import com.eos.workflow.data.WFWorkItem;
import com.eos.workflow.helper.BPSDataFactory;
import com.primeton.workflow.api.PageCond;
import com.primeton.workflow.api.WFServiceException;

import commonj.sdo.DataObject;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class BPSManagerImpl implements BPMManager {

	/**
	 * 流程实例状态<br>
	 * 为流程实例进行赋值<br>
	 * 其出错状态为-1，前端用于判定实例出错
	 */
	static final int ProcessInst_NOTSTARTED = 1; // 尚未启动
	static final int ProcessInst_RUNNING = 2; // 运行中
	static final int ProcessInst_SUSPENDED = 3; // 暂停
	static final int ProcessInst_COMPLETED = 7; // 完成
	static final int ProcessInst_TERMINATED = 8; // 终止
	static final int ProcessInst_ABORTED = 9; // 异常终止

	/**
	 * 环节实例状态<br>
	 * 为环节实例进行赋值<br>
	 * 其出错状态为-1、10，前端用于判定环节出错
	 */
	static final int ActivityInst_NOTRUNNING = 1; // 尚未启动
	static final int ActivityInst_RUNNING = 2; // 运行中
	static final int ActivityInst_SUSPENDED = 3; // 暂停
	static final int ActivityInst_COMPLETED = 7; // 完成
	static final int ActivityInst_TERMINATED = 8; // 终止
	static final int ActivityInst_ABORTED = 9; // 异常终止
	static final int ActivityInst_WAIT_ACTIVATE = 10; // 等待唤醒
	/**
	 * 报错状态事不直接存在eos，eos也不直接提供这种状态，前端和数据库中存在这种状态，用于判定是对象在报错
	 */
	static final int ActivityInst_APP_EXCEPTION = -1; // 异常终止

	/**
	 * Both values are read once, when the class is initialised, so later changes to the BPS_CONFIG
	 * parameters are not seen by this class. Every setCurrentUser call below except the one in
	 * restartActivity logs in with this pair.
	 */
	static String UserID = ConfigManager.getParamValueDirect("BPS_CONFIG",
			"UserID");
	static String UserName = ConfigManager.getParamValueDirect("BPS_CONFIG",
			"UserName");

	Logger logger = UIPLogger.getLogger(this.getClass());

	@Override
	public BPMInstanceInfo activityExecute(String processInstID, String nodeID,
			Map<String, Object> args) throws Exception {
		// The login comes before the client is fetched and used, so the engine call below runs as
		// the configured user.
		BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
				UserName);
		IBPSServiceClient eosClient = getIBPSServiceClient();
		// Finishes the activity whose definition ID is nodeID inside the given instance, then
		// re-reads the whole instance through processGetInstance, which logs in again. A
		// non-numeric processInstID makes Long.parseLong throw NumberFormatException before any
		// engine call.
		eosClient.getActivityInstManager().finishActivityInstByActivityID(
				Long.parseLong(processInstID), nodeID);
		return processGetInstance(processInstID);
	}

	@Override
	public BPMInstanceInfo activityExecuteAndRefresh(String processInstID,
			String nodeID, Map<String, Object> args) throws Exception {
		BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
				UserName);
		IBPSServiceClient eosClient = getIBPSServiceClient();
		// Takes the same steps as activityExecute: finish the activity by definition ID, then
		// return the re-queried instance.
		eosClient.getActivityInstManager().finishActivityInstByActivityID(
				Long.parseLong(processInstID), nodeID);
		return processGetInstance(processInstID);
	}

	@Override
	public void executeGlobal(String globalName, String processInstID,
			Map<String, Object> args) throws Exception {

	}

	public void generateImageByProcessID(String processID, OutputStream os,
			String path) throws Exception {
	}

	@Override
	public BPMInstanceInfo[] getProcessInstances(Set<String> roleSet)
			throws Exception {
		return null;
	}

	@Override
	public BPMInstanceInfo instanceGetAndRefresh(String processInstID)
			throws Exception {
		try {
			BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
					UserName);
			IBPSServiceClient eosClient = getIBPSServiceClient();
			WFProcessInst instanceInfo = eosClient.getProcessInstManager()
					.queryProcessInstDetail(Long.parseLong(processInstID));
			return transToEosInstanceInfo(instanceInfo);
		} catch (WFServiceException e) {
			String msg = "";
			// Walks the cause chain only, skipping e's own message. For example, causes "a" then
			// "b" give the message "\r\na\r\nb", and an exception without a cause gives an empty
			// message. The thrown Exception does not carry e as its cause.
			Throwable t = e.getCause();
			while (t != null) {
				msg += "\r\n" + t.getMessage();
				t = t.getCause();
			}
			throw new Exception(msg);
		}
	}

	@Override
	public void instancesAbort(String processInstID) throws Exception {
		try {
			BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
					UserName);
			IBPSServiceClient eosClient = getIBPSServiceClient();
			// Terminates the instance in the engine. A WFServiceException from the login, the
			// client lookup or this call is rewrapped by the catch below.
			eosClient.getProcessInstManager().terminateProcessInstance(
					Long.parseLong(processInstID));
		} catch (WFServiceException e) {
			String msg = "";
			Throwable t = e.getCause();
			while (t != null) {
				msg += "\r\n" + t.getMessage();
				t = t.getCause();
			}
			throw new Exception(msg);
		}
	}

	@Override
	public void instancesSuspend(String processInstID) throws Exception {
		try {
			BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
					UserName);
			IBPSServiceClient eosClient = getIBPSServiceClient();
			// Suspends the instance directly, with no check of its current state.
			eosClient.getProcessInstManager().suspendProcessInstance(
					Long.parseLong(processInstID));
		} catch (WFServiceException e) {
			String msg = "";
			Throwable t = e.getCause();
			while (t != null) {
				msg += "\r\n" + t.getMessage();
				t = t.getCause();
			}
			throw new Exception(msg);
		}
	}

	@Override
	public void instancesResume(String processInstID) throws Exception {
		try {
			BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
					UserName);
			IBPSServiceClient eosClient = getIBPSServiceClient();
			// Resumes the instance directly. Any refusal from the engine comes back through the
			// rewrapped exception.
			eosClient.getProcessInstManager().resumeProcessInstance(
					Long.parseLong(processInstID));
		} catch (WFServiceException e) {
			String msg = "";
			Throwable t = e.getCause();
			while (t != null) {
				msg += "\r\n" + t.getMessage();
				t = t.getCause();
			}
			throw new Exception(msg);
		}
	}

	/**
	 * 根据过程序列号创建流程实例，并且启动流程实例 <br>
	 * 
	 * @param processInstDesc
	 *            流程定义序列号
	 * @return 流程实例
	 */
	@Override
	public BPMInstanceInfo processCreateInstance(String processInstDesc,
			Map<String, Object> args) throws Exception {
		try {
			BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
					UserName);
			IBPSServiceClient eosClient = getIBPSServiceClient();
			IWFProcessInstManager processInstManager = eosClient
					.getProcessInstManager();

			logger.info("createAndStartProcInstAndSetRelativeData开始");
			// The one processInstDesc string is passed three times, in the slots for the process
			// definition name and the new instance's name and description. The args map is passed
			// in the same call, so the instance starts with those relative data values.
			long processInstID = processInstManager
					.createAndStartProcInstAndSetRelativeData(processInstDesc,
							processInstDesc, processInstDesc, true, args);
			logger.info("createAndStartProcInstAndSetRelativeData结束");

			// 通过取流程实例明细返回
			logger.info("queryProcessInstDetail开始");
			// The ID alone says nothing of state, so the new instance is queried again. That gives
			// the result its current state and its first live activity.
			WFProcessInst instanceInfo = processInstManager
					.queryProcessInstDetail(processInstID);
			logger.info("queryProcessInstDetail结束");

			return transToEosInstanceInfo(instanceInfo);
		} catch (WFServiceException e) {
			String msg = "";
			Throwable t = e.getCause();
			while (t != null) {
				msg += "\r\n" + t.getMessage();
				t = t.getCause();
			}
			throw new Exception(msg);
		}
	}

	/**
	 * Creates and starts an instance the same way as processCreateInstance. It returns only the
	 * new ID as a decimal string, so it skips the detail query and the activity scan.
	 */
	public String createProcessInstance(String processInstDesc,
			Map<String, Object> args) throws Exception {

		try {
			BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
					UserName);
			IBPSServiceClient eosClient = getIBPSServiceClient();
			IWFProcessInstManager processInstManager = eosClient
					.getProcessInstManager();

			logger.info("createAndStartProcInstAndSetRelativeData开始");
			long processInstID = processInstManager
					.createAndStartProcInstAndSetRelativeData(processInstDesc,
							processInstDesc, processInstDesc, true, args);
			logger.info("createAndStartProcInstAndSetRelativeData结束");

			return String.valueOf(processInstID);
		} catch (WFServiceException e) {
			String msg = "";
			Throwable t = e.getCause();
			while (t != null) {
				msg += "\r\n" + t.getMessage();
				t = t.getCause();
			}
			throw new Exception(msg);
		}
	}

	/**
	 * 根据instanceID获取流程实例内容<br>
	 * 
	 * @param processInstDesc
	 *            流程实例ID
	 * @return 流程实例
	 */
	@Override
	public BPMInstanceInfo processGetInstance(String processInstDesc)
			throws Exception {
		try {
			BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
					UserName);
			IBPSServiceClient eosClient = getIBPSServiceClient();
			WFProcessInst instanceInfo = eosClient.getProcessInstManager()
					.queryProcessInstDetail(Long.parseLong(processInstDesc));
			return transToEosInstanceInfo(instanceInfo);
		} catch (WFServiceException e) {
			String msg = "";
			Throwable t = e.getCause();
			while (t != null) {
				msg += "\r\n" + t.getMessage();
				t = t.getCause();
			}
			throw new Exception(msg);
		}
	}
	
	
	//获取流程实例对应任务名字
	public String getProcessDefName(String instID) throws Exception{
		BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
				UserName);
		IBPSServiceClient eosClient = getIBPSServiceClient();
		WFProcessInst instanceInfo = eosClient.getProcessInstManager()
				.queryProcessInstDetail(Long.parseLong(instID));
		// A null instance yields an empty name. Unlike the methods above, a WFServiceException
		// here reaches the caller unwrapped.
		return instanceInfo==null?"":instanceInfo.getProcessDefName();
	}

	/**
	 * Every engine call in this class except getActivitys takes its client from here, so they all
	 * share the engine's default client.
	 */
	private IBPSServiceClient getIBPSServiceClient() throws WFServiceException {
		return BPSServiceClientFactory.getDefaultClient();
	}

	/**
	 * Builds the result from the process instance ID, its state (the engine's codes are the
	 * ProcessInst_ constants), its description and the current activity name. A null instanceInfo
	 * fails here with a NullPointerException, because it is not checked.
	 */
	private BPMInstanceInfo transToEosInstanceInfo(WFProcessInst instanceInfo)
			throws WFServiceException {
		logger.info("transToEosInstanceInfo开始");
		BPMInstanceInfo eosInstanceInfo = new BPMInstanceInfo();

		// The ID is set first because getActivityInstname needs the numeric value to look up this
		// instance's activities.
		long processInstID = instanceInfo.getProcessInstID();
		eosInstanceInfo.setId(String.valueOf(processInstID));

		// 通过取活动实例变量返回
		String activityName = getActivityInstname(processInstID);
		// The stored activity name is the definition ID of the first running or failed activity,
		// or "" when none is found.
		eosInstanceInfo.setActivityName(activityName);
		// The engine's numeric state is stored as text. A running instance, for example, gives "2"
		// (ProcessInst_RUNNING).
		eosInstanceInfo.setInstanceState(String.valueOf(instanceInfo.getCurrentState()));
		eosInstanceInfo.setDescription(instanceInfo.getProcessInstDesc());
		logger.info("transToEosInstanceInfo结束");
		return eosInstanceInfo;
	}

	/**
	 * Asks for the one key through the batch call and returns its list of values for the instance.
	 */
	public List<Object> getRelativeDataBatch(String instanceId, String key)
			throws Exception {
		BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
				UserName);
		IBPSServiceClient iClient = getIBPSServiceClient();
		return iClient.getRelativeDataManager().getRelativeDataBatch(
				Long.parseLong(instanceId), new String[] { key });
	}

	/**
	 * Reads one page of at most 1000 activity instances and returns the definition ID of the first
	 * whose state is RUNNING (2) or APP_EXCEPTION (-1), in the order the engine lists them. A
	 * failed query, a null list or no match all give "". It does not log in itself and runs as the
	 * user the calling method set.
	 */
	private String getActivityInstname(long instanceid) {
		List l = null;
		PageCond p = new PageCond();
		p.setLength(1000);
		try {
			l = getIBPSServiceClient().getActivityInstManager()
					.queryActivityInstsByProcessInstID(instanceid, p);
		} catch (WFServiceException e1) {
			return "";
		}
		if (l == null)
			return "";
		WFActivityInst actitem = null;
		Iterator it = l.iterator();

		while (it.hasNext()) {
			actitem = (WFActivityInst) it.next();
			if (actitem.getCurrentState() == ActivityInst_RUNNING
					|| actitem.getCurrentState() == ActivityInst_APP_EXCEPTION) {
				return actitem.getActivityDefID();
			}
		}
		return "";
	}

	/**
	 * Same scan as getActivityInstname, but it returns the matching activity instance ID. A failed
	 * query, a null list or no match all give 0.
	 */
	private Long getActivityInstid(long instanceid) {
		List l = null;
		PageCond p = new PageCond();
		p.setLength(1000);
		try {
			l = getIBPSServiceClient().getActivityInstManager()
					.queryActivityInstsByProcessInstID(instanceid, p);
		} catch (WFServiceException e1) {
			return 0l;
		}
		if (l == null)
			return 0l;
		WFActivityInst actitem = null;
		Iterator it = l.iterator();

		while (it.hasNext()) {
			actitem = (WFActivityInst) it.next();
			if (actitem.getCurrentState() == ActivityInst_RUNNING
					|| actitem.getCurrentState() == ActivityInst_APP_EXCEPTION) {
				return actitem.getActivityInstID();
			}
		}
		return 0l;
	}

	private String getActivityRole(long processDefID, String activityDefID) {
		return null;
	}

	@Override
	public Object getInstanceVariable(String processInstID,
			String variableName) throws Exception {
		BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
				UserName);
		IBPSServiceClient iClient = getIBPSServiceClient();
		// Reads one relative-data value of the instance by name.
		return iClient.getRelativeDataManager().getRelativeData(
				Long.parseLong(processInstID), variableName);
	}

	@Override
	public void setInstanceVariable(String instanceId, String key,
			Object variableValue) throws Exception {
		BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
				UserName);
		IBPSServiceClient iClient = getIBPSServiceClient();
		// Writes one relative-data value under key in the given instance.
		iClient.getRelativeDataManager().setRelativeData(
				Long.parseLong(instanceId), key, variableValue);
	}

	@Override
	public void instanceGrab(String processInstID, String sourceActivty,
			String targetActivity, Map<String, Object> args) throws Exception {
		BPSServiceClientFactory.getLoginManager().setCurrentUser(UserID,
				UserName);
		IBPSServiceClient iClient = getIBPSServiceClient();
		// The work items that come next for the instance decide whether a route can be set. When
		// there is at least one, only the first item's next activity is set to targetActivity in
		// "set" mode. The source activity is then finished in every case, so the routing is
		// already in place when the activity completes.
		List<WFWorkItem> l = iClient.getWorkItemMananger()
				.queryNextWorkItemsByProcessInstID(
						Long.parseLong(processInstID), true);
		if (l.size() != 0) {
			long workitemid = l.get(0).getWorkItemID();
			iClient.getFreeFlowManager().appointNextActivities(workitemid,
					"set", new String[] { targetActivity });
		}
		iClient.getActivityInstManager().finishActivityInstByActivityID(
				Long.parseLong(processInstID), sourceActivty);
	}

	/**
	 * Uses the client named "default" and sets no user, unlike the other engine calls here. The
	 * criteria ask for WFActivityInst records matching two conditions taken from the map:
	 * currentState equals CURRENT_STATE and processInstID equals PROCESS_ID. A key missing from
	 * the map sets null for that condition.
	 */
	public List getActivitys(Map<String, String> paramNew) throws Exception {
		IBPSServiceClient iClient = BPSServiceClientFactory
				.getClient("default");
		IWFQueryManager wfQueryManager = iClient.getCommonQueryManage();
		BPSDataFactory.createWFDataObject(WFProcessInst.class);
		DataObject doc = BPSDataFactory
				.createWFSDOCriteria(WFProcessInst.class);
		// criteria中构建查询实体类型
		doc.set("_entity", "com.eos.workflow.data.WFActivityInst");
		doc.set("/_expr[1]/currentState", paramNew.get("CURRENT_STATE"));
		doc.set("/_expr[2]/processInstID", paramNew.get("PROCESS_ID"));
		return wfQueryManager.queryActivityInstances(doc, null);
	}

	/*
	 * 功能说明: bsp平台重试 输入参数: activityInstIDs 输出参数: 1.参加服务返回:无 2.参加服务异常: 注意事项: 使用方法
	 * restartActivity("434562342","425542544524");
	 */
	public void restartActivity(String[] activityInstIDs) throws Exception {
		BPSServiceClientFactory.getLoginManager().setCurrentUser("tiger",
				"tiger");
		IBPSServiceClient eosClient = BPSServiceClientFactory
				.getDefaultClient();
		IWFActivityInstManager activityInstManager = eosClient
				.getActivityInstManager();
		// Restarts the activity instances in array order. A non-numeric ID or an engine error
		// stops the loop, and the instances restarted before it stay restarted.
		for (String activityInstID : activityInstIDs) {
			activityInstManager.restartActivityInstance(Long
					.valueOf(activityInstID));
		}
	}

	@Override
	public BPMInstanceInfo[] getInstancesByID(List<String> list)
			throws Exception {
		return null;
	}

	@Override
	public BPMInstanceInfo processCreateInstanceThenGrab(String flowID,
			String targerNodeID, Map<String, Object> args) throws Exception {
		return null;
	}

	@Override
	public BPMInstanceInfo processGetTask(String processInstID, String nodeID)
			throws Exception {
		return null;
	}

	@Override
	public void instanceNotify(String processInstID, String nodeID,
			Map<String, Object> args) {

	}

	public void setWorkfromXMLInstanceVariable(String instanceId, String key,
			String variableValue) throws Exception {

	}

}
