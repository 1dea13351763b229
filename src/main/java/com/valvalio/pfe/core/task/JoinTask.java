/*
 * Implements a join node task that waits for several other branch tasks before running its own
 * action. The awaits map holds one AwaitJoinVo per awaited node: putAwait/putAwaits fill it,
 * awaitDone shrinks it, and awaitSwap rekeys an entry when a branch moves on to another task.
 * While the map is non-empty, process() parks the task in the runtime join pool. Completing the
 * last entry moves the task to the ready pool with status "21". Each swap or completion writes the
 * await records and task rows in one database transaction and changes the map only after commit.
 */
package com.valvalio.pfe.core.task;

import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.core.vo.AwaitJoinVo;
import com.valvalio.pfe.core.vo.NodeReleVo;
import com.valvalio.pfe.core.vo.NodeVo;
import com.valvalio.pfe.core.vo.TaskVo;
import com.valvalio.pfe.dao.AwaitJoinDao;
import com.valvalio.pfe.dao.TaskDao;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *
 * <p><strong>Title : </strong>JoinTask.java<br>
 * <strong>Description : </strong>异步汇接节点Task<br>
 * </p>
 */
public class JoinTask extends TaskImpl {

	private static final long serialVersionUID = -8398582196890706229L;
	
	/**
	 * Keyed by await node id, so a second record for the same node replaces the first. Writers
	 * lock on the map itself.
	 */
	private Map<String,AwaitJoinVo> awaits = new HashMap<String,AwaitJoinVo>();
	

	public JoinTask(TaskVo tv, NodeVo nv) throws Exception { super(tv, nv); }

	public JoinTask(FlowInstanceImpl fii,NodeVo nv,NodeReleVo nrv) throws Exception{ super(fii,nv,nrv); }

    public JoinTask(FlowInstanceImpl fii,NodeVo nv,TaskImpl from_task) throws Exception{ super(fii,nv,from_task); }

    public JoinTask(TaskImpl from_task,NodeVo nv,NodeReleVo nrv) throws Exception { super(from_task,nv,nrv); }

	public JoinTask(FlowInstanceImpl fii,NodeVo nv) throws Exception { super(fii,nv); }
	
	
	/**
	 * 流程启动，注入待续节点
	 * @param vo
	 */
	public void putAwait(AwaitJoinVo vo){
		synchronized(awaits){
			awaits.put(vo.getAwait_node_id(), vo);
		}
	}
	
	/**
	 * 流程启动，注入待续节点
	 * @param map
	 */
	public void putAwaits(Map<String, AwaitJoinVo> map){
		synchronized(awaits){
			awaits.putAll(map);
		}
	}
	
	/**
	 * 流程处理方法, 将和状态相对应的 步骤处理方法 集中 
	 */
	@Override
	public void process() throws Exception {
		// If branches are still awaited, the task enters joinPool and returns without persisting.
		// With none, it switches to "21", persists, and falls through into the action block in
		// this same call.
		if("00".equals(status)){
    		if(taskGrabing())return;
    		if(awaits.isEmpty()==false){
    			PFERuntimeManager.getInstance().joinPool.enter(this);
    			return;
    		}
    		status = "21";
    		updateTaskToDB();
    	}
    	
    	if("21".equals(status)
    			||"32".equals(status)){
    		if(taskGrabing())return;
    		doActionProcess();
    	}
    	
    	if("52".equals(status)){
    		if(taskGrabing())return;
    		if(excpProcess())return;
    	}
    	if("30".equals(status)
    			||"33".equals(status)){
    		if(taskGrabing())return;
    		finishTask();
    	}
	}
	
	/**
	 * 待续节点由fromTask转移至toTask, 结束原AwaitJoinVo并登记新的AwaitJoinVo
	 * @param fromTask
	 * @param toTask
	 * @throws Exception 
	 */
	public void awaitSwap(TaskImpl fromTask,TaskImpl toTask) throws Exception{
		// Expects fromTask's node id to be registered. The new record takes its join node, flow
		// instance, month, flow and version from toTask.
		AwaitJoinVo fromVo = this.awaits.get(fromTask.getNode_id());
		fromVo.setStatus(AwaitJoinVo.STA_END);
		
		AwaitJoinVo toVo = new AwaitJoinVo();
		toVo.setJoin_node_id(toTask.getJoin_node_id());
		toVo.setAwait_node_id(toTask.getNode_id());
		toVo.setFlow_instance_id(toTask.getFlow_instance_id());
		toVo.setStatus(AwaitJoinVo.STA_BEGIN);
		toVo.setAccept_month(toTask.getAccept_month());
		toVo.setFlow_id(toTask.getFlow_id());
		toVo.setVersion_code(toTask.getVersion_code());
		
		DBBean dbBean = null;
		AwaitJoinDao ad = null;
		TaskDao td = null;
		// All writes share one DBBean, so they commit or roll back together. After a rollback the
		// exception is rethrown, and the bean is cleaned in finally.
		try{
			dbBean = DBBeanFactory.getDBBeanThroghJndi();
			
			ad = new AwaitJoinDao(dbBean);
			ad.updateByPk(fromVo);
			
			ad.save(toVo);
			
			td = new TaskDao(dbBean);
			
			fromTask.setStatus("09");
			td.updateByPK(fromTask);
			
			// Node data is written to file before the new task row is saved, so an exception from
			// the file write rolls back the await changes as well.
			toTask.saveNodeDataToFile();
			
			td.save(toTask);
			dbBean.commit();
			
			fromTask.swapCurrTask(toTask);
		}catch (Exception e) {
			if(dbBean!=null)dbBean.rollback();
			throw e;
		}finally{
			if(dbBean!=null)dbBean.clean();
		}
		// The map is changed only after a successful commit, so a failed swap leaves the old key
		// registered.
		synchronized(awaits){
			awaits.remove(fromTask.getNode_id());
			awaits.put(toTask.getNode_id(), toVo);
		}
		logger.debug("[JoinTask]Await Swap, fromTaskID="+fromTask.getTask_id()+
					", toTaskID="+toTask.getTask_id()+
					", processID="+fromTask.getFlow_instance_id());
	}
	
	/**
	 * 待续节点异步完成工单节点, 更新自身AwaitJoinVo, 并转移至就绪队列
	 * @param task
	 * @throws Exception 
	 */
	public void awaitDone(TaskImpl task) throws Exception {
		// An unknown node id is rejected with an explicit Exception before any write.
		AwaitJoinVo doneVo = this.awaits.get(task.getNode_id());
		if(doneVo==null)throw new Exception("AwaitJoinTask is not exists.");
		doneVo.setStatus(AwaitJoinVo.STA_END);
		
		DBBean dbBean = null;
		AwaitJoinDao ad = null;
		TaskDao td = null;
		try{
			dbBean = DBBeanFactory.getDBBeanThroghJndi();
			
			ad = new AwaitJoinDao(dbBean);
			ad.updateByPk(doneVo);
			
			td = new TaskDao(dbBean);
			
			task.setStatus("09");
			td.updateByPK(task);
			
			// The finished branch's data is merged into this join task, whose row is saved inside
			// the same transaction.
			putData(task.getTask_data());
			saveNodeDataToFile();
			td.updateByPK(this);
			
			dbBean.commit();
			this.delCurrTask(task);
		}catch (Exception e) {
			if(dbBean!=null)dbBean.rollback();
			throw e;
		}finally{
			if(dbBean!=null)dbBean.clean();
		}
		synchronized(awaits){
			awaits.remove(task.getNode_id());
			// Only the completion that empties the map releases the task. With awaits A and B,
			// finishing A leaves B and nothing moves. Finishing B exits joinPool, sets "21", saves
			// through a separate TaskDao outside the earlier transaction, and enters readyPool.
			if(awaits.isEmpty()){
				PFERuntimeManager.getInstance().joinPool.exit(this);
				status = "21";
				TaskDao dao = new TaskDao();
				dao.updateByPK(this);
				PFERuntimeManager.getInstance().readyPool.enter(this);
			}
		}
		logger.debug("[JoinTask]Await Done, taskID="+task.getTask_id()+
				", processID="+task.getFlow_instance_id());
	}
}
