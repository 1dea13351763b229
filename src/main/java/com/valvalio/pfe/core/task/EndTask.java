/*
 * Handles the flow's end node: process walks the same status-driven stages as an automatic task,
 * except that only status 11 goes to the waiting pool, and finishTask closes both the task and its
 * flow instance. Archiving marks the task finished (09) and the instance finished (2), writes both
 * in one database transaction, and only after the commit removes the instance from the instance
 * pool.
 */
package com.valvalio.pfe.core.task;

import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.core.vo.NodeReleVo;
import com.valvalio.pfe.core.vo.NodeVo;
import com.valvalio.pfe.core.vo.TaskVo;
import com.valvalio.pfe.dao.FlowInstanceDao;
import com.valvalio.pfe.dao.TaskDao;
import com.valvalio.pfe.runtime.FlowInstanceManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;

/**
 * 模板文件中的EndNode信息
 */
public class EndTask extends TaskImpl {

	private static final long serialVersionUID = -3584941284074941583L;

	public EndTask(TaskVo vo,NodeVo nv) throws Exception{
		super(vo,nv);
	}
	
	public EndTask(FlowInstanceImpl fii, NodeVo nv, NodeReleVo nrv
			) throws Exception{
		super(fii,nv,nrv);
	}

	public EndTask(FlowInstanceImpl fii, NodeVo nv, TaskImpl fatherTask
			) throws Exception{
		super(fii,nv,fatherTask);
	}
	
	public EndTask(TaskImpl fatherTask,NodeVo nv, NodeReleVo nrv) throws Exception{
		super(fatherTask,nv,nrv);
	}
	
	public EndTask(FlowInstanceImpl fii, NodeVo nv) throws Exception{
		super(fii,nv);
	}
	
	@Override
	public void process() throws Exception {
		//执行任务的Pre-Action
    	if("00".equals(this.status) 
    			|| "12".equals(status)){
    		if(taskGrabing()){
    			return;
    		}
    		doBeforeActionProcess();
    	}
    	
		//PRE_ACTION出错处理
    	if("51".equals(status)){
    		if(taskGrabing()){
    			return;
    		}
    		if(excpProcess()){
    			return;
    		}
    	}
    	
		//PRE_ACTION返回处理
		if("10".equals(status)){
			if(taskGrabing()){
				return;
			}
			if(acitonReturnProcess("21")){
				return;
			}
		}
		
		//TASK执行状态判断，是否为步骤'执行'，是则进入等待池
		if("11".equals(status)){
			if(taskGrabing()){
				return;
			}
			inWaitingPool();
		}
		
		//执行ACTION
    	if("21".equals(status)
    			||"32".equals(status)
    			||"13".equals(status)){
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
    	
		//ACTION返回处理
		if("30".equals(status)){
			if(taskGrabing()){
				return;
			}
			if(acitonReturnProcess("31")){
				return;
			}
		}
    	
		//ACTION完成后归档
		if("31".equals(status)
				||"33".equals(status)){
    		if(taskGrabing()){
    			return;
    		}
    		finishTask();
		}
	}
	
	@Override
	/**
	 * 归档(更新状态);处理FINISH节点时，流程实例必须更新STATUS,终结该流程
	 * @throws Exception
	 */
	public void finishTask() throws Exception{
        // The prior status is kept so that, if the writes fail, the in-memory task returns to the
        // status it had before this call.
        String org_status = status;	// 记录状态
		//更新任务为完成、流程为完成
		status = "09";
		DBBean dbBean = null;
		try{
			belongFlowInstance.setFlow_status("2");
			// One DBBean from JNDI is shared by both DAOs, so the task and the instance update
			// commit or roll back together.
			dbBean = DBBeanFactory.getDBBeanThroghJndi();
			TaskDao taskDao = new TaskDao(dbBean);
			FlowInstanceDao fiDao = new FlowInstanceDao(dbBean);
			taskDao.updateByPK(this);
			fiDao.updateByVo(belongFlowInstance);
			dbBean.commit();
			// The instance leaves the pool only after a successful commit.
			FlowInstanceManager.getInstance().outPool(belongFlowInstance);
		}catch(Exception e1){
			logger.error("[TaskImpl]Update task finish & save toTask fail. Task="+getTask_id(),e1);
			if(dbBean!=null){
				dbBean.rollback();
			}
			status = org_status;	// 恢复状态
			// The exception is rethrown after rollback, so the completion log below is written
			// only on success; the finally block cleans the DBBean on both paths.
			throw e1;
		}finally{
			if(dbBean!=null){
				dbBean.clean();
			}
		}
		logger.info("[EndTask]Flow is finished. FlowInstID="+this.getBelongFlowInstance().getFlow_instance_id()+", NodeID="+getNode_id());
	}
}
