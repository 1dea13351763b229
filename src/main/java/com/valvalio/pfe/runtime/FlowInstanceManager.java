/*
 * Keeps flow instances of the process engine in a static in-memory pool keyed by instance id, and
 * moves them between that pool, the database and the runtime task pools of PFERuntimeManager.
 * Creation saves the instance and its first task in one DB transaction, and only after the commit
 * puts the instance in the pool and the task in the ready pool. Restore paths rebuild instances
 * and tasks from the DB after a restart or on demand, and lookups try the pool before the DB.
 * Abort, suspend and resume change the instance status under the instance's own lock, save it,
 * then remove or re-add the pool entry. Every access to the pool map synchronizes on the map
 * itself.
 */
package com.valvalio.pfe.runtime;

import com.valvalio.pfe.config.PFEConfigManager;
import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.impl.PFEInstanceInfo;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.core.task.JoinTask;
import com.valvalio.pfe.core.vo.AwaitJoinVo;
import com.valvalio.pfe.core.vo.FlowInstanceVo;
import com.valvalio.pfe.core.vo.TaskVo;
import com.valvalio.pfe.dao.AwaitJoinDao;
import com.valvalio.pfe.dao.FlowInstanceDao;
import com.valvalio.pfe.dao.TaskDao;
import com.valvalio.pfe.factory.FlowInstanceFactory;
import com.valvalio.pfe.factory.TaskFactory;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FlowInstanceManager {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static FlowInstanceManager single = new FlowInstanceManager();
	/**
	 * Static and shared by all callers; every read and write in this class holds the map's own
	 * monitor. Holds instances only while they run in memory: the outPool methods remove them, and
	 * restore or resume paths put them back.
	 */
	private static Map<String, FlowInstanceImpl> flow_instance_pool = new HashMap<String, FlowInstanceImpl>();
	private Logger logger = UIPLogger.getLogger(FlowInstanceManager.class);

	/**
	 * 单例模式
	 */
	public static FlowInstanceManager getInstance() {
		return single;
	}
	
	/**
	 * 创建实例
	 * @param flow_id
	 * @param args
	 * @throws Exception
	 */
	public PFEInstanceInfo processCreateInstance(String flow_id, Map<String, Object> args) throws Exception {
		FlowInstanceImpl fii = null;
		TaskImpl startTask = null;
		//创建请求
		DBBean dbBean = null;
		try {
			VariableMap vars = new VariableMap();
			// Null or empty args leave vars empty, and the instance is created with that empty
			// map.
			if (args != null && !args.isEmpty()) {
				vars.putAll(args);
			}
			
			//创建流程实例
			fii = FlowInstanceFactory.createFlowInstance(flow_id, vars);
			fii.setFlow_status("1");//流程实例标记为执行中
			
			//创建开始任务
			try {
				startTask = TaskFactory.createStartTask(fii);
			} catch (Exception e) {
				logger.error("[FlowInstanceManager]Match Start Task fail.FlowInstId=" + fii.getFlow_instance_id(), e);
				throw new Exception("PFE-10008#Match Start Task failFlowInstId=" + fii.getFlow_instance_id(), e);
			}
			startTask.setStatus("00");
			startTask.putData(vars);
			// The node data file is written before the DB transaction, so a later rollback does
			// not remove this file.
			startTask.saveNodeDataToFile();
				
			//存入DB
			dbBean = DBBeanFactory.getDBBeanThroghJndi();
			FlowInstanceDao fiDao = new FlowInstanceDao(dbBean);
			TaskDao taskDao = new TaskDao(dbBean);
			fiDao.save(fii);
			taskDao.save(startTask);
			// Instance and start task are committed together on the same DBBean; if either save
			// throws, the catch rolls both back.
			dbBean.commit();

			//填入内存
			fii.addCurrTask(startTask);

		} catch (Exception e) {
			if (dbBean != null) {
				dbBean.rollback();
			}

			logger.error("[FlowInstanceManager]Creating flow instance failed.", e);
			throw new Exception("PFE-10009#Creating flow instance failed.", e);
		} finally {
			if (dbBean != null) {
				// Runs on success and on failure, after any rollback.
				dbBean.clean();
			}
		}

		// Pooling happens before the task enters the ready pool, so the instance is already
		// findable by id when the task is picked up.
		inPool(fii);
		PFERuntimeManager.getInstance().readyPool.enter(startTask);
		return new PFEInstanceInfo(fii, startTask);

	}
	
	/**
	 * 创建实例，并抓取相应任务
	 * @param flow_id
	 * @param targerNodeID
	 * @param args
	 * @throws Exception
	 */
	public PFEInstanceInfo processCreateInstanceThenGrab(String flow_id, 
															String targerNodeID, Map<String, Object> args) throws Exception {
		FlowInstanceImpl fii = null;
		TaskImpl grabTask = null;
		//创建请求
		DBBean dbBean = null;
		try {
			VariableMap vars = new VariableMap();
			if (args != null && !args.isEmpty()) {
				vars.putAll(args);
			}
			
			//创建流程实例
			fii = FlowInstanceFactory.createFlowInstance(flow_id, vars);
			fii.setFlow_status("1");//流程实例标记为执行中
			
			//创建抓取任务
			try {
				// The null second argument means the grab starts from no source task.
				grabTask = TaskFactory.createTaskByGrab(fii, null, targerNodeID);
			} catch (Exception e) {
				logger.error("[FlowInstanceManager]Grab Task fail.FlowInstId=" + fii.getFlow_instance_id() + ",targerID=" + targerNodeID , e);
				throw e;
			}
			grabTask.setStatus("00");
			grabTask.saveNodeDataToFile();
				
			//存入DB
			dbBean = DBBeanFactory.getDBBeanThroghJndi();
			FlowInstanceDao fiDao = new FlowInstanceDao(dbBean);
			TaskDao taskDao = new TaskDao(dbBean);
			fiDao.save(fii);
			taskDao.save(grabTask);
			dbBean.commit();
			
			//填入内存
			fii.addCurrTask(grabTask);

		} catch (Exception e) {
			if (dbBean != null) {
				dbBean.rollback();
			}

			logger.error("[FlowInstanceManager]Creating and Grab flow instance failed.", e);
			throw new Exception("PFE-10010#Creating and Grab flow instance failed.", e);
		} finally {
			if (dbBean != null) {
				dbBean.clean();
			}
		}

		inPool(fii);
		PFERuntimeManager.getInstance().readyPool.enter(grabTask);
		return new PFEInstanceInfo(fii, grabTask);
	}
	
	/**
	 * Unboxes the Float kept by PFEConfigManager; a flow id with no entry is logged and thrown
	 * instead of returned as a number.
	 */
	public float getMaxVersionByFlowId(String flow_id) throws Exception {
		PFEConfigManager pfecm = PFEConfigManager.getInstance();
		Float f = pfecm.getMaxVerFlow(flow_id);
		if (f == null) {
			logger.error("Flow ID is not exists.FlowID=" + flow_id);
			throw new Exception("Flow ID is not exists.FlowID=" + flow_id);
		} else {
			return f;
		}
	}
	
	/**
	 * 将所有正常流转的流程实例在内存中恢复
	 * @throws Exception 
	 */
	public void processRestoreAllInstance() throws Exception {
		FlowInstanceManager fim = FlowInstanceManager.getInstance();
		List<FlowInstanceImpl> fiList = fim.fetchAllValidFlowInstanceFromDB();
		// fetchAllValidFlowInstanceFromDB returns null when the DAO returns null, so both null and
		// empty skip the loop.
		if(fiList != null && !fiList.isEmpty()){
			for (FlowInstanceImpl fii : fiList) {
				try {
					processRestoreInstanceByInst(fii);
				} catch (FileNotFoundException e) {
					logger.error("Restore process exception:FileNotFoundException.ProcessID=" + fii.getFlow_instance_id());
				} catch (Exception e) {
					logger.error("Restore process exception:ProcessID=" + fii.getFlow_instance_id(), e);
				}
			}
		}
		logger.debug("[FlowInstanceManager]Process Restore All Flow Instance done.");
	}
	
	/**
	 * 从DB中读取对应joinTask的AwaitVoList数据，然后分别Put入内存中
	 * @param jt
	 * @throws Exception
	 */
	public void restoreAwaitList(JoinTask jt) throws Exception{
		AwaitJoinDao ad = new AwaitJoinDao();
		List<AwaitJoinVo> ajList = ad.queryListByJoinTask(jt);
		if(ajList != null && !ajList.isEmpty()){
			for (AwaitJoinVo av : ajList) {
				jt.putAwait(av);
			}
		}
	}
	
	/**
	 * 根据流程实例恢复其任务数据
	 * @param fii
	 * @throws Exception
	 */
	public void processRestoreInstanceByInst(FlowInstanceImpl fii) throws Exception {
		if(fii.isNotStarting()){
			PFERuntimeManager.getInstance().flowStart(fii);
		}else if (fii.isDoing()) {
			TaskDao taskDao = new TaskDao();
			List<TaskVo> taskList = taskDao.restoreTasksByprocID(fii.getFlow_instance_id(), 
													fii.getAccept_month(), TaskVo.class);
			if (taskList != null && !taskList.isEmpty()) {
				// Tasks with status "20" are still added to the instance, but they do not pool it.
				// Example: tasks with statuses "20", "00", "20" pool the instance at the second
				// task. If every task is "20", the instance is never pooled and no task enters the
				// ready pool.
				boolean isPooled = false;
				for (TaskVo vo : taskList) {
					TaskImpl t = TaskFactory.createTask(vo);
					if (!isPooled) {//首个非20状态的任务出现时，将流程实例放入流程池
						if (!"20".equals(t.getStatus())) {
							inPool(fii);
							isPooled = true;
							logger.debug("[FlowInstanceManager]Process Restore PROCESS done. processID=" + fii.getFlow_instance_id());
						}
					}
					fii.addCurrTask(t);
				}
				
				// Runs over getCurrTasks after the loop ends, so it covers every task added above.
				// Join tasks get their await lists and a join-pool entry before they enter the
				// ready pool.
				if(isPooled && fii.getCurrTasks() != null && !fii.getCurrTasks().isEmpty()){
					for (Map.Entry<String, TaskImpl> e : fii.getCurrTasks().entrySet()) {
						TaskImpl t = e.getValue();
						if(t instanceof JoinTask){
							this.restoreAwaitList((JoinTask) t);
							PFERuntimeManager.getInstance().joinPool.enter((JoinTask) t);
						}
						PFERuntimeManager.getInstance().readyPool.enter(t);
					}
					logger.debug("[FlowInstanceManager]Process Restore process's TASKS done. processID=" + fii.getFlow_instance_id());
				}
			} else {//如果任务数为0，不允许存在
				logger.error("[FlowInstanceManager]Restore Task by inst fail. Task not found. InstID=" + fii.getFlow_instance_id());
				// An instance marked as doing that has no tasks gets status "7", and the status is
				// written back so later restores do not load it again.
				fii.setFlow_status("7");
				FlowInstanceDao fd = new FlowInstanceDao();
				fd.updateByVo(fii);
			}
		}	
	}
	
	/**
	 * 根据流程ID，恢复内存数据
	 * @param instance_id
	 * @throws Exception 
	 */
	public FlowInstanceImpl processRestoreInstanceByID(String instance_id, int accept_month) throws Exception{
		FlowInstanceManager fim = FlowInstanceManager.getInstance();
		FlowInstanceImpl fii = fim.fetchValidFlowInstance(instance_id);
		if(fii.isNotStarting()){
			PFERuntimeManager.getInstance().flowStart(fii);//TODO 如果启动失败，要捕获异常
		}
		if (fii.isDoing()) {
			TaskDao taskDao = new TaskDao();
			// Unlike processRestoreInstanceByInst, each task enters the ready pool here, and each
			// join enters the join pool as it is read, whether or not the instance was pooled.
			List<TaskVo> taskList = taskDao.queryValidTasksByProcID(instance_id, accept_month, TaskVo.class);
			if (taskList != null && !taskList.isEmpty()) {
				boolean isPooled = false;
				for (TaskVo vo : taskList) {
					TaskImpl t = TaskFactory.createTask(vo);
					if(t instanceof JoinTask){
						this.restoreAwaitList((JoinTask) t);
						PFERuntimeManager.getInstance().joinPool.enter((JoinTask) t);
					}
					if (!isPooled) {//首个非20状态的任务出现时，将流程实例放入流程池
						if (!"20".equals(t.getStatus())) {
							inPool(fii);
							isPooled = true;
						}
					}
					fii.addCurrTask(t);
					PFERuntimeManager.getInstance().readyPool.enter(t);
				}
			}
		}
		return fii;
	}
	
	/**
	 * 从数据库中读取可继续流转的流程实例
	 */
	public List<FlowInstanceImpl> fetchAllValidFlowInstanceFromDB() throws Exception {
		List<FlowInstanceImpl> fiList = null;
		FlowInstanceDao fiDao = new FlowInstanceDao();
		List<FlowInstanceVo> voList = fiDao.restoreAllValidFlowInstanceFromDB();
		if (voList != null) {
			fiList = new ArrayList<FlowInstanceImpl>();
			for (FlowInstanceVo vo : voList) {
				FlowInstanceImpl fii = FlowInstanceFactory.createFlowInstance(vo);
				fiList.add(fii);
			}
		}
		return fiList;
	}
	
	/**
	 * 根据instance_id，从内存或者数据库获取流程实例
	 * @param instance_id
	 * @return 流程实例及该实例是否从数据库里读出的。
	 */
	public BasePair<FlowInstanceImpl, Boolean> fetchFlowInsIsFromDB(String instance_id) throws Exception {
		//先从内存中取值
		FlowInstanceImpl fii;
		// The lock covers only the lookup; the DB load and inPool below run without it.
		synchronized (flow_instance_pool) {
			fii = flow_instance_pool.get(instance_id);
		}
		//如果内存中没有值，再从DB中取值
		if (fii == null) {
			FlowInstanceDao fiDao = new FlowInstanceDao();
			FlowInstanceVo vo = fiDao.restoreFlowInstanceFromDB(instance_id);
			if (vo == null) {
				logger.error("[FlowInstanceManager]Restore Flow Instance Fail. Pool and database does not have valid flowinstanceId:" + instance_id);
				throw new Exception("[FlowInstanceManager]Restore Flow Instance Fail. Pool and database does not have valid flowinstanceId:" + instance_id);
			}
			fii = FlowInstanceFactory.createFlowInstance(vo);
			inPool(fii);
			return new BasePair<FlowInstanceImpl, Boolean>(fii, true);
		} else {
			return new BasePair<FlowInstanceImpl, Boolean>(fii, false);
		}
	}
	
	/**
	 * 从内存或数据库中读取可流转的流程实例
	 */
	public FlowInstanceImpl fetchValidFlowInstance(String instance_id) throws Exception{
		FlowInstanceImpl fii;
		synchronized (flow_instance_pool) {
			fii = flow_instance_pool.get(instance_id);
		}
		if (fii == null) {
			FlowInstanceDao fiDao = new FlowInstanceDao();
			FlowInstanceVo vo = fiDao.restoreValidFlowInstanceFromDB(instance_id);
			if (vo == null) {
				logger.error("[FlowInstanceManager]Restore Flow Instance Fail. Pool and database does not have valid flowinstanceId:" + instance_id);
				throw new Exception("[FlowInstanceManager]Restore Flow Instance Fail. Pool and database does not have valid flowinstanceId:" + instance_id);
			}
			fii = FlowInstanceFactory.createFlowInstance(vo);
		}
		return fii;
	}
	
	/**
	 * 从数据库读取流程基本信息，但不限制该流程的状态
	 * @param instance_id
	 * @return 流程实例及该实例是否从数据库里读出的。
	 * @throws Exception
	 */
	public BasePair<FlowInstanceImpl, Boolean> forceFetchFlowInstance(String instance_id) throws Exception{
		FlowInstanceImpl fii;
		synchronized (flow_instance_pool) {
			fii = flow_instance_pool.get(instance_id);
		}
		if (fii == null) {//如果内存中没有，从数据库中捞一下
			FlowInstanceDao fiDao = new FlowInstanceDao();
			fii = fiDao.restoreFlowInstanceFromDB(instance_id);
			if (fii == null) {
				logger.error("[FlowInstanceManager]Restore Flow Instance Fail. Pool and database does not have processID:" + instance_id);
				throw new Exception("PFE-10017#Restore Flow Instance Fail. Pool and database does not have process.ProcessID:" + instance_id);
			}
			return new BasePair<FlowInstanceImpl, Boolean>(fii, true);
		} else {
			return new BasePair<FlowInstanceImpl, Boolean>(fii, false);
		}
	}

	/**
	 * 放入流程池
	 * @param fii
	 */
	public void inPool(FlowInstanceImpl fii) {
		synchronized (flow_instance_pool) {
			flow_instance_pool.put(fii.getFlow_instance_id(), fii);
		}
		logger.debug("[FlowInstanceManager]Instance in pool. FlowInstance=" + fii.getFlow_instance_id());
	}
	
	/**
	 * 流程结束，将流程实例移除
	 * @param fii
	 */
	public void outPool(FlowInstanceImpl fii) {
		if (fii != null) {
			synchronized (flow_instance_pool) {
				flow_instance_pool.remove(fii.getFlow_instance_id());
			}
			logger.debug("[FlowInstanceManager]Instance out pool. FlowInstance=" + fii.getFlow_instance_id());
		}
	}

	/**
	 * 将流程实例移除，并请求清除Task
	 * @param fii
	 */
	public void outPoolAndCleanTask(FlowInstanceImpl fii) {
		if (fii != null) {
			boolean f = false;
			// f becomes true whenever the removal block completes, so the abandon calls below run
			// after the pool lock is released.
			synchronized (flow_instance_pool) {
				flow_instance_pool.remove(fii.getFlow_instance_id());
				f = true;
			}
			
			if (f) {
				// Tasks are dropped by instance id from both the waiting pool and the join pool.
				PFERuntimeManager.getInstance().waitingPool.abandon(fii.getFlow_instance_id());
				PFERuntimeManager.getInstance().joinPool.abandon(fii.getFlow_instance_id());
			}
			logger.debug("[FlowInstanceManager]Instance out pool and Clean Tasks.ProcessID=" + fii.getFlow_instance_id());
		}
	}
	
	/**
	 * 流程结束，将流程实例移除，并请求清除Task。
	 * 这类方法不单纯是查询，多了对比条件与保存操作
	 * @param fii
	 */
	public void outPoolByStatus(FlowInstanceImpl fii, String status) {
		if (fii != null) {
			boolean f = false;
			synchronized (flow_instance_pool) {
				synchronized (fii) {
					if(status.equals(fii.getFlow_status())){
						flow_instance_pool.remove(fii.getFlow_instance_id());
						f = true;
					}
				}
			}

			if (f) {
				PFERuntimeManager.getInstance().waitingPool.abandon(fii.getFlow_instance_id());
				PFERuntimeManager.getInstance().joinPool.abandon(fii.getFlow_instance_id());
			}
			logger.debug("[FlowInstanceManager]Instance out pool. FlowInstance=" + fii.getFlow_instance_id());
		}
	}
	
	/**
	 * 将流程实例更新到DB
	 * @param fii
	 */
	public void updateToDB(FlowInstanceImpl fii) throws Exception {
		FlowInstanceDao dao = new FlowInstanceDao();
		dao.updateByVo(fii);
	}
	
	/**
	 * 根据ProcessID获得流程实例
	 * @param processID
	 * @throws Exception 
	 */
	public PFEInstanceInfo processGetInstance(String processID) throws Exception{
		BasePair<FlowInstanceImpl, Boolean> bp = forceFetchFlowInstance(processID);
		FlowInstanceImpl fii = bp.getValue1();
		if(fii == null){
			logger.error("[FlowInstanceManager]No match processInst. processID" + processID);
			throw new Exception("PFE-10016#No match processInstProcessID" + processID);
		}
		
		List<TaskVo> voList = null;
		voList = new TaskDao().queryValidTasksByProcID(processID, fii.getAccept_month(), TaskVo.class);
		if(voList != null && !voList.isEmpty()){
			List<TaskImpl> taskList = new ArrayList<TaskImpl>();
			for (TaskVo vo : voList) {
				taskList.add(TaskFactory.createTask(vo));
			}
			return new PFEInstanceInfo(fii,taskList);
		}else {
			return new PFEInstanceInfo(fii);
		}
	}
	
	/**
	 * 根据ProcessID，nodeID获得流程实例的某个任务
	 * @param processID
	 * @param nodeID
	 * @throws Exception
	 */
	public PFEInstanceInfo processGetTask(String processID, String nodeID) throws Exception{
		BasePair<FlowInstanceImpl, Boolean> bp = forceFetchFlowInstance(processID);
		FlowInstanceImpl fii = bp.getValue1();
		if(fii == null){
			logger.error("[FlowInstanceManager]No match processInst. processID" + processID);
			throw new Exception("PFE-10016#No match processInstProcessID" + processID);
		}
		
		TaskDao td = new TaskDao();
		List<TaskVo> tvList = td.queryTasksByProcAndNodeID(processID, fii.getAccept_month(), nodeID, TaskVo.class);
		if(tvList != null && !tvList.isEmpty()){
			TaskImpl task = TaskFactory.createTask(tvList.get(0));
			return new PFEInstanceInfo(task);
		}else{
			return new PFEInstanceInfo(fii);
		}
	}
	
	/**
	 * 流程执行，根据执行结果填入内存，并输出任务
	 * @param flow_instance_id
	 * @param node_id
	 * @param args
	 * @throws Exception
	 */
	public PFEInstanceInfo activityExecute(String flow_instance_id, String node_id, 
																Map<String, Object> args) throws Exception {
		BasePair<FlowInstanceImpl, Boolean> bp = FlowInstanceManager.getInstance().fetchFlowInsIsFromDB(flow_instance_id);
		FlowInstanceImpl fii = bp.getValue1();
		if("2".equals(fii.getFlow_status())){
			logger.error("[FlowInstanceManager]Flow is succed. ProcessID=" + flow_instance_id);
			throw new Exception("PFE-10011#FlowInst is successed.ProcessID=" + flow_instance_id);
		}else if (fii.isAbort()) {
			logger.error("[FlowInstanceManager]FlowInst is abort.ProcessID=" + fii.getFlow_instance_id());
			throw new Exception("PFE-10012#FlowInst is abort.ProcessID=" + flow_instance_id);
		}else if (fii.isSuspend()) {
			logger.error("[FlowInstanceManager]FlowInst is suspended.ProcessID=" + fii.getFlow_instance_id());
			throw new Exception("PFE-10013#FlowInst is suspended.ProcessID=" + flow_instance_id);
		}
		
		if (bp.getValue2()) {//如果为从DB中读取的流程
			// The status is set in memory here and saved by updateByVo below, after the task
			// update.
			fii.setFlow_status("1");
			//移动任务状态
			TaskDao td = new TaskDao();
			List<TaskVo> tvList = td.queryTasksByProcAndNodeID(flow_instance_id, fii.getAccept_month(), node_id, TaskVo.class);
			if(tvList != null && !tvList.isEmpty()){
				TaskImpl t = TaskFactory.createTask(tvList.get(0));
				t.putData(args);
				// Only a task in status "20" is moved to "21"; tasks in other statuses keep their
				// status but still get the args and are saved.
				if("20".equals(t.getStatus())){
					t.setStatus("21");
				}
				t.updateTaskAndDataToDB();
				//流程实例移动
				FlowInstanceDao fd = new FlowInstanceDao();
				fd.updateByVo(fii);
				
				PFEInstanceInfo info = new PFEInstanceInfo(t);

				// The instance is pooled only after both DB updates succeed, and the task then
				// goes straight to the ready pool.
				this.inPool(fii);
				PFERuntimeManager.getInstance().readyPool.enter(t);				
				return info;
			}else{
				logger.error("Has no task to process. procID=" + flow_instance_id + ", nodeID=" + node_id);
				throw new Exception("PFE-10014#Has no task to process." + "ProcID=" + flow_instance_id + ", nodeID=" + node_id);
			}
		}else if (fii.isDoing()) {
			// An instance already in memory and running is advanced by notifying the waiting task
			// for node_id.
			return PFERuntimeManager.getInstance().waitingPool.processSendNotification(flow_instance_id, node_id, args);
		}else if (fii.isNotStarting()) {
			//创建请求
			DBBean dbBean = null;
			TaskImpl task = null;
			try {
				VariableMap vars = new VariableMap();
				if (args != null && !args.isEmpty()) {
					vars.putAll(args);
				}
				fii.setFlow_status("1");//流程实例标记为执行中
				
				//创建开始任务
				try {
					task = TaskFactory.createStartTask(fii);
				} catch (Exception e) {
					logger.error("[FlowInstanceManager]Match Start Task fail.ProcessID=" + fii.getFlow_instance_id(), e);
				}
				task.setStatus("00");
				task.putData(vars);
				task.saveNodeDataToFile();
					
				//存入DB
				dbBean = DBBeanFactory.getDBBeanThroghJndi();
				FlowInstanceDao fiDao = new FlowInstanceDao(dbBean);
				TaskDao taskDao = new TaskDao(dbBean);
				fiDao.save(fii);
				taskDao.save(task);
				dbBean.commit();
				
			} catch (Exception e) {
				if (dbBean != null) {
					dbBean.rollback();
				}

				logger.error("[FlowInstanceManager]Creating flow instance failed.ProcessID=" + fii.getFlow_instance_id(), e);
				throw new Exception("PFE-10009#Creating flow instance failed.ProcessID=" + fii.getFlow_instance_id(), e);
			} finally {
				if (dbBean != null) {
					dbBean.clean();
				}
			}

			this.inPool(fii);
			PFERuntimeManager.getInstance().readyPool.enter(task);
			return new PFEInstanceInfo(fii, task);
		}else{
			logger.error("[ActivityExecute]ActivityExecute Fail. ProcessID=" + fii.getFlow_instance_id() + ",Status=" + fii.getFlow_status());
			throw new Exception("PFE-10015#ActivityExecute Fail.ProcessID=" + fii.getFlow_instance_id() + ",Status=" + fii.getFlow_status());
		}
	}
	
	/**
	 * 发送通知
	 * @param flow_instance_id
	 * @param node_id
	 * @param varData
	 * @throws Exception 
	 */
	public PFEInstanceInfo processSendNotification(String flow_instance_id, String node_id, 
			Map<String, Object> varData) throws Exception{
		// Called only so that an unknown or invalid instance id throws before the waiting pool is
		// asked; the result is not used.
		this.fetchValidFlowInstance(flow_instance_id);
		return PFERuntimeManager.getInstance().waitingPool.processSendNotification(flow_instance_id, node_id, varData);
	}
	
	public void instanceAbort(String processID) throws Exception{
		FlowInstanceImpl fii = forceFetchFlowInstance(processID).getValue1();
		// The status is changed and saved while the instance is locked, which keeps
		// outPoolByStatus from seeing a half-done change; removal from the pool happens after the
		// lock is released.
		synchronized (fii) {
			fii.setFlow_status("9");
			updateToDB(fii);
		}
		outPoolAndCleanTask(fii);
	}
	
	/**
	 * 流程中断
	 * @param processID
	 * @throws Exception
	 */
	public void instancesSuspend(String processID) throws Exception{
		FlowInstanceImpl fii = forceFetchFlowInstance(processID).getValue1();
		synchronized (fii) {
			fii.setFlow_status("4");
			updateToDB(fii);
		}
		// 强制将其从队列中移除
		outPoolAndCleanTask(fii);
	}
	
	/**
	 * 流程恢复
	 * @param processID
	 * @throws Exception 
	 */
	public void instancesResume(String processID) throws Exception{
		this.resumeInstance(processID);
	}

	/**
	 * 恢复任务
	 * @param instance_id
	 * @return true 流程恢复完成，发现新任务
	 * @throws Exception 
	 */
	public boolean resumeInstance(String instance_id) throws Exception{
		FlowInstanceImpl fii = FlowInstanceManager.getInstance().forceFetchFlowInstance(instance_id).getValue1();
		if (fii.isSuspend()) {
			TaskDao taskDao = new TaskDao();
			List<TaskVo> taskList = taskDao.queryValidTasksByProcID(instance_id, fii.getAccept_month(), TaskVo.class);
			if (taskList != null && !taskList.isEmpty()) {
				// Status "1" is saved before any task is rebuilt, so an error while creating tasks
				// leaves the instance saved as running with only some of its tasks in memory.
				synchronized (fii) {
					fii.setFlow_status("1");
					updateToDB(fii);
				}
				inPool(fii);
				for (TaskVo vo : taskList) {
					TaskImpl t = TaskFactory.createTask(vo);
					// A join gets back the branches it still waits for, as in the restore paths.
					if (t instanceof JoinTask) {
						this.restoreAwaitList((JoinTask) t);
					}
					fii.addCurrTask(t);
					PFERuntimeManager.getInstance().readyPool.enter(t);
				}
				return true;
			} else {
				logger.error("Has no tasks to process.processID=" + instance_id);
				throw new Exception("PFE-10014#Has no task to process.ProcessID=" + instance_id);
			}
		} else {
			logger.error("Process does not suspend. processID=" + instance_id);
			throw new Exception("PFE-10018#Process does not suspend.ProcessID=" + instance_id);
		}
	}
	
	/**
	 * 通过瞬时态，设置流程实例的参数
	 * @param processID
	 * @param variableName
	 * @param value
	 * @throws Exception
	 */
	public void setInstanceVariable(String processID, String variableName, Object value) throws Exception {
		BasePair<FlowInstanceImpl, Boolean> bp = FlowInstanceManager.getInstance().forceFetchFlowInstance(processID);
		bp.getValue1().setVarsToTask(variableName, value, bp.getValue2());
	}
	
	/**
	 * 通过瞬时态，将任务从源节点抓取至目标节点
	 */
	public void instanceGrab(String processID, String sourceActivty, String targetActivity, Map<String, Object> args) throws Exception{
		BasePair<FlowInstanceImpl, Boolean> bp = FlowInstanceManager.getInstance().forceFetchFlowInstance(processID);
		bp.getValue1().grabTask(sourceActivty, targetActivity, args, bp.getValue2());
	}
}
