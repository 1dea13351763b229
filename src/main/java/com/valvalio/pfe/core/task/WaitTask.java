/*
 * Drives a wait node task in two stages: codes "00", "12" and "20" put it into the waiting pool,
 * and "21", "32" and "13" finish it directly, with no action step between them.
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
 * <p><strong>Title : </strong>WaitTask.java<br>
 * <strong>Description : </strong>等待节点Task<br>
 * </p>
 */
public class WaitTask extends TaskImpl {
      
    private static final long serialVersionUID = 5164427661048253038L;
    public WaitTask(TaskVo vo, NodeVo nv) throws Exception{
        super(vo, nv);
    }
    public WaitTask(FlowInstanceImpl fii,NodeVo nv,NodeReleVo nrv) throws Exception{
        super(fii,nv,nrv);
    }
    public WaitTask(FlowInstanceImpl fii,NodeVo nv,TaskImpl from_task) throws Exception{
        super(fii,nv,from_task);
    }
    public WaitTask(TaskImpl from_task,NodeVo nv,NodeReleVo nrv) throws Exception {
        super(from_task,nv,nrv);
    }
    public WaitTask(FlowInstanceImpl fii,NodeVo nv) throws Exception{
        super(fii,nv);
    }
    @Override
    public void  process() throws Exception{
    	// Each block checks taskGrabing() first and stops on true. Because the ifs are separate,
    	// if inWaitingPool sets a status from the second group, the task finishes in the same
    	// call.
    	if("00".equals(status)
    			||"12".equals(status)
    			||"20".equals(status)){
    		if(taskGrabing())return;
    		inWaitingPool();
    	}
    	if("21".equals(status)
    			||"32".equals(status)
    			||"13".equals(status)){
    		if(taskGrabing())return;
    		finishTask();
    	}
	}
}
