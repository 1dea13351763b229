/*
 * Handles a fork node: process runs only the action, action-error and archive stages, with no
 * pre-action or waiting pool, and finishTask splits the flow into branches. Archiving creates the
 * matching join task and one task per outgoing branch, records for each branch an await entry the
 * join task tracks, saves the fork update, the join task, the branch tasks and the await entries
 * in one transaction, and then swaps the fork for the join task in the instance's current tasks.
 * Unless the instance has failed, been suspended or aborted, the join task goes to the join pool
 * and the branches to the ready pool.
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
import com.valvalio.pfe.exception.PFENoDefaultNodeException;
import com.valvalio.pfe.exception.PFENoJoinNodeException;
import com.valvalio.pfe.factory.TaskFactory;
import com.valvalio.pfe.runtime.FlowInstanceManager;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板文件中的ForkNode信息
 */
public class ForkTask extends TaskImpl {

	private static final long serialVersionUID = 6562382599154700331L;

	public ForkTask(TaskVo vo,NodeVo nv) throws Exception{
		super(vo,nv);
	}
	
	public ForkTask(FlowInstanceImpl fii, NodeVo nv, NodeReleVo nrv
			) throws Exception{
		super(fii,nv,nrv);
	}

	public ForkTask(FlowInstanceImpl fii, NodeVo nv, TaskImpl fatherTask
			) throws Exception{
		super(fii,nv,fatherTask);
	}
	
	public ForkTask(TaskImpl fatherTask,NodeVo nv, NodeReleVo nrv) throws Exception{
		super(fatherTask,nv,nrv);
	}
	
	public ForkTask(FlowInstanceImpl fii, NodeVo nv) throws Exception{
		super(fii,nv);
	}

	@Override
	public void process() throws Exception {
		//执行ACTION
    	if("00".equals(status)
    			||"32".equals(status)){
    		if(taskGrabing()){
    			return;
    		}
    		doActionProcess();
    	}
		
		//ACTION出错处理
    	if("52".equals(status)){
    		if(taskGrabing()){
    			return;
    		}
    		if(excpProcess()){
    			return;
    		}
    	}
		
		//ACTION完成后归档
		if("30".equals(status)
				||"33".equals(status)){
    		if(taskGrabing()){
    			return;
    		}
    		finishTask();
		}
	}
	
	@Override
	/**
	 * 归档
	 * 遇到FORK分支时，先保存JOIN任务，然后再保存后续任务
	 * @throws Exception
	 */
	public void finishTask() throws Exception{
        String org_status = status;	// 记录状态
		status = "09";	//更新FORK的状态
		
		//创建JOIN任务
		List<TaskImpl> toTasks = null;
		JoinTask joinTask = null;
		try{
			// If the template has no join node, PFENoJoinNodeException propagates; otherwise the
			// join task's data is cleared and that empty state is written to its node data file.
			joinTask = TaskFactory.createJoinTask(this);
			//清除JOIN任务的数据
			joinTask.cleanTaskData();
			joinTask.saveNodeDataToFile();	//序列化到文件中
			toTasks = null;
		} catch(PFENoJoinNodeException e){
			throw e;
		}
		try{
			toTasks = TaskFactory.createToTasksByFork(this);
		}catch(PFENoDefaultNodeException e){
			throw e;
		}
		//	构建AwaitJoinVo
		Map<String,AwaitJoinVo> ajMap = new HashMap<String,AwaitJoinVo>();
		List<AwaitJoinVo> awaits = new ArrayList<AwaitJoinVo>();
		for(TaskImpl t:toTasks){
			// Each branch is told which join node it waits for, taken from this fork's
			// join_node_id.
			t.setJoin_node_id(getJoin_node_id());	//对于FORK创建的,设置等待JOIN节点
			t.cleanTaskData();	//清除当前节点的数据
			t.saveNodeDataToFile();	//序列化到文件中
			AwaitJoinVo ajvo = new AwaitJoinVo();
			ajvo.setJoin_node_id(t.getJoin_node_id());
			ajvo.setAwait_node_id(t.getNode_id());
			ajvo.setFlow_instance_id(t.getFlow_instance_id());
			ajvo.setStatus(AwaitJoinVo.STA_BEGIN);
			ajvo.setAccept_month(t.getAccept_month());
			ajvo.setFlow_id(t.getFlow_id());
			ajvo.setVersion_code(t.getVersion_code());
			
			// The map is keyed by branch node ID, so two branches on the same node leave one entry
			// in the map but two in the list saved below.
			ajMap.put(ajvo.getAwait_node_id(), ajvo);
			
			awaits.add(ajvo);
		}
		joinTask.putAwaits(ajMap);
		
		//更新FORK任务信息，保存JoinTask、所有toTasks及AwaitJoinVo信息
		DBBean dbBean = DBBeanFactory.getDBBeanThroghJndi();
		try{
			TaskDao td = new TaskDao(dbBean);
			AwaitJoinDao ad = new AwaitJoinDao(dbBean);
			td.updateByPK(this);
			td.save(joinTask);
			td.saveList(toTasks);
			ad.saveList(awaits);
			dbBean.commit();
			// 切换当前任务为JOIN任务，并加入后续任务
			swapCurrTask(joinTask);
			addCurrTasks(toTasks);
		}catch(Exception e1){
			logger.error("[TaskImpl]Update task and toTasks fail. TaskID="+getTask_id(),e1);
			if(dbBean!=null){
				dbBean.rollback();
			}
			status = org_status;	// 恢复状态
			throw e1;
		}finally{
			if(dbBean!=null){
				dbBean.clean();
			}
		}
		//根据流程实例状态处理是否移出实例池
		if(belongFlowInstance.isFailure()){
			FlowInstanceManager.getInstance().outPoolByStatus(belongFlowInstance, "3");
		}else if(belongFlowInstance.isSuspend()){
			FlowInstanceManager.getInstance().outPoolByStatus(belongFlowInstance,"4");
		}else if(belongFlowInstance.isAbort()){
			FlowInstanceManager.getInstance().outPoolByStatus(belongFlowInstance,"9");
		}else{
			//任务推入到引擎线程池中运行
			PFERuntimeManager.getInstance().joinPool.enter(joinTask);
			PFERuntimeManager.getInstance().readyPool.enter(toTasks);
		}

	}
}
