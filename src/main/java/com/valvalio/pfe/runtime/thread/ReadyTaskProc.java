/*
 * Moves tasks from the shared ready pool into the execute pool. Each worker waits on readyPool's
 * monitor with a timeout and takes one task under that lock. Outside the lock it tags its log
 * context via NDC with a new id, the flow id and the node id, then enters the task into doingPool.
 * If the execute pool refuses the task or throws, the task goes back to the ready pool and process
 * returns.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.pfe.core.impl.TaskImpl;
import com.valvalio.pfe.runtime.PFERuntimeManager;
import com.valvalio.pfe.runtime.pool.TaskExecutePool;
import com.valvalio.pfe.runtime.pool.TaskReadyPool;
import com.valvalio.util.common.UUIDGenerator;
import com.valvalio.util.logger.UIPBizInfo;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class ReadyTaskProc extends ThdProcessImpl {
	private static final long	serialVersionUID	= 8328017688586014733L;
	public TaskReadyPool		readyPool			= PFERuntimeManager.getInstance().readyPool;
	public TaskExecutePool		doingPool			= PFERuntimeManager.getInstance().doingPool;
	Logger						logger				= UIPLogger.getLogger(this.getClass());

	@Override
	public void process() throws Exception {
		while(!this.getMultiIDoJobThd().getIsExit()) {
			TaskImpl task = null;
			// 1.从准备池取出任务
			synchronized (readyPool) {
				while(true) {
					// 1可执行实例池中有元素未处理
					if(!readyPool.isEmpty()) {
						break;
					}
					else {
						// The timed wait means the exit flag is checked at least once per sleep
						// time even when no notify arrives.
						readyPool.wait(this.getMultiIDoJobThd().getSleepTime());
						// 2线程退出时立即返回
						if(this.getMultiIDoJobThd().getIsExit()) {
							return;
						}
					}
				}// while()
				// 得到可执行实例
				logger.debug("[TaskReadyPool]ReadySize:" + readyPool.size() + "/Total:" + readyPool.getPool_size());
				task = readyPool.poll();
				// Poll can still return null even after a non-empty check; process then returns
				// instead of entering a null task.
				if(task == null) {
					return;
				}
				logger.debug("[TaskReadyPool]Exit ready pool.TaskID" + task.getTask_id() + ",processID=" + task.getFlow_instance_id());
			}// synchronized(readyPool)
			// 2.执行
			try {
				// Clearing NDC before pushing keeps context left on this thread from earlier work
				// out of the new entry; the finally clears it again.
				NDC.remove();
				UIPBizInfo ubi = new UIPBizInfo(); // 业务类
				ubi.setStr0(UUIDGenerator.getNextId()); // 业务主键
				ubi.setStr1(task.getFlow_instance_id()); // 流程id
				ubi.setStr2(task.getNode_id()); // 节点id
				NDC.push(ubi.toString());
				// 3.进入执行池
				try {
					if(!doingPool.enter(task)) { // 进入执行池
						// 4.未能进入时返回准备池队首
						readyPool.enterFirst(task);
						return;
					}
				}
				catch(Exception e) { // 当PFE未能正确执行任务，返回准备池
					// On an exception the task is restored to the ready pool rather than dropped.
					readyPool.restore(task);
					return;
				}
			}
			finally {
				NDC.remove();
			}
		}// while
	}// process
}
