/*
 * Runs a human-activity task by matching the inherited status code against a series of blocks,
 * each of which calls one TaskImpl step method. Before its step, each block calls taskGrabing(),
 * and the call ends there when that returns true.
 */
package com.valvalio.pfe.core.task;

import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.core.vo.NodeReleVo;
import com.valvalio.pfe.core.vo.NodeVo;
import com.valvalio.pfe.core.vo.TaskVo;

/**
 *
 *
 * <p><strong>Title : </strong>HumanTask.java<br>
 * <strong>Description : </strong>人工活动Task实现<br>
 * </p>
 */
public class HumanTask extends TaskImpl {
	private static final long serialVersionUID = -482569746038498016L;

	/**
	 * Each constructor only forwards to the matching TaskImpl constructor; HumanTask adds no state
	 * of its own.
	 */
	public HumanTask(TaskVo vo, NodeVo nv) throws Exception {
		super(vo, nv);
	}
	
	public HumanTask(FlowInstanceImpl fii,NodeVo nv,NodeReleVo nrv) throws Exception{
        super(fii,nv,nrv);
    }
    public HumanTask(FlowInstanceImpl fii,NodeVo nv,TaskImpl from_task) throws Exception{
        super(fii,nv,from_task);
    }
    public HumanTask(TaskImpl from_task,NodeVo nv,NodeReleVo nrv) throws Exception {
        super(from_task,nv,nrv);
    }
	public HumanTask(FlowInstanceImpl fii,NodeVo nv) throws Exception{
		super(fii,nv);
	}
	/**
	 * 人工活动流程处理方法, 将和状态相对应的 步骤处理方法 集中 <br>
	 *
	 */
	@Override
	public void  process() throws Exception{
		// The checks are separate ifs rather than else-if, and each one re-reads status. A step
		// that changes status can therefore let a later block run in the same call. Codes "00" and
		// "12" run the before-action step.
		if("00".equals(status)||"12".equals(status)){
    		if(taskGrabing())return;
    		doBeforeActionProcess();
    	}
    	
    	if("51".equals(status)){
    		if(taskGrabing())return;
    		if(excpProcess())return;
    	}
    	
    	// acitonReturnProcess receives "11", the code of the waiting block that follows. A true
    	// result ends the call.
    	if("10".equals(status)){
    		if(taskGrabing())return;
    		if(acitonReturnProcess("11"))return;
    	}
    	
    	if("11".equals(status)
    			||"20".equals(status)){
    		if(taskGrabing())return;
    		inWaitingPool();
    	}
    	
    	if("21".equals(status)
    			||"32".equals(status)
    			||"13".equals(status)){
    		if(taskGrabing())return;
    		doActionProcess();
    	}
    	
    	// Codes "51" and "52" both lead to excpProcess, but at two points in the sequence: "51"
    	// before the waiting stage and "52" after the action step.
    	if("52".equals(status)){
    		if(taskGrabing())return;
    		if(excpProcess())return;
    	}
    	
    	if("30".equals(status)){
    		if(taskGrabing())return;
    		if(acitonReturnProcess("31"))return;
    	}
    	
    	// finishTask is the last step, reached from "31" or "33". It can also be reached by
    	// falling through from an earlier block whose step left status at one of these.
    	if("31".equals(status)
    			||"33".equals(status)){
    		if(taskGrabing())return;
    		finishTask();
    	}
	}
}
