/*
 * Drives an automatic task through its stages by status code: pre-action, waiting, action, error
 * handling and archiving. The status checks in process run in sequence, so if a step changes the
 * status, later blocks handle the new status in the same call; before every step taskGrabing is
 * tried and a true result ends the call.
 */
package com.valvalio.pfe.core.task;

import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.core.vo.NodeReleVo;
import com.valvalio.pfe.core.vo.NodeVo;
import com.valvalio.pfe.core.vo.TaskVo;

/**
 * 自动任务节点
 */
public class AutoTask extends TaskImpl {

	private static final long serialVersionUID = -4628515473826988842L;

	public AutoTask(TaskVo tv,NodeVo nv) throws Exception{
		super(tv,nv);
	}
	
	public AutoTask(FlowInstanceImpl fii, NodeVo nv, NodeReleVo nrv
			) throws Exception{
		super(fii,nv,nrv);
	}

	public AutoTask(FlowInstanceImpl fii, NodeVo nv, TaskImpl fatherTask
			) throws Exception{
		super(fii,nv,fatherTask);
	}
	
	public AutoTask(TaskImpl fatherTask,NodeVo nv, NodeReleVo nrv) throws Exception {
		super(fatherTask,nv,nrv);
	}
	
	public AutoTask(FlowInstanceImpl fii, NodeVo nv) throws Exception{
		super(fii,nv);
	}
	
	@Override
	public void process() throws Exception {
		//执行自动任务的Pre-Action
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
			// A true result from acitonReturnProcess or excpProcess ends this call; otherwise the
			// status is checked again by the blocks below.
			if(acitonReturnProcess("21")){
				return;
			}
		}
		
		//TASK执行状态判断，是否为步骤'执行(11)' 或 待抢'单(20)'，是则进入等待池
		if("11".equals(status)
				||"20".equals(status)){
			if(taskGrabing()){
				return;
			}
			// Unlike EndTask, status 20 (waiting to be grabbed) is sent to the waiting pool along
			// with 11.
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
}
