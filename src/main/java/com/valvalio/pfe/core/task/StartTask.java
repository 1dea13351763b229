/*
 * Drives a start node task. process() sends "00" straight to the action step together with "21",
 * "32" and "13", with no before-action or waiting stage. Later blocks send "52" to excpProcess,
 * "30" to acitonReturnProcess("31"), and "31"/"33" to finishTask.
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
 * <p><strong>Title : </strong>StartTask.java<br>
 * <strong>Description : </strong>开始节点Task<br>
 * </p>
 */
public class StartTask extends TaskImpl {
    private static final long serialVersionUID = 3897176769555640839L;

    public StartTask(TaskVo vo, NodeVo nv) throws Exception {
        super(vo, nv);
    }
    public StartTask(FlowInstanceImpl fii,NodeVo nv,NodeReleVo nrv) throws Exception{
        super(fii,nv,nrv);
    }
    public StartTask(FlowInstanceImpl fii,NodeVo nv,TaskImpl from_task) throws Exception{
        super(fii,nv,from_task);
    }
    public StartTask(TaskImpl from_task,NodeVo nv,NodeReleVo nrv) throws Exception {
        super(from_task,nv,nrv);
    }
    public StartTask(FlowInstanceImpl fii,NodeVo nv) throws Exception{
        super(fii,nv);
    }
    /**
     * 流程处理方法, 将和状态相对应的 步骤处理方法 集中 <br>
     *
     */
	@Override
	public void  process() throws Exception{
    	// The checks are separate ifs that re-read status, so a step that changes status can
    	// trigger a later block in the same call. A true taskGrabing() ends the call before any
    	// step runs.
    	if("00".equals(status)
    			||"21".equals(status)
    			||"32".equals(status)
    			||"13".equals(status)){
    		if(taskGrabing())return;
    		doActionProcess();
    	}
    	if("52".equals(status)){
    		if(taskGrabing())return;
    		if(excpProcess())return;
    	}
    	if("30".equals(status)){
    		if(taskGrabing())return;
    		if(acitonReturnProcess("31"))return;
    	}
    	if("31".equals(status)
    			||"33".equals(status)){
    		if(taskGrabing())return;
    		finishTask();
    	}
	}
}
