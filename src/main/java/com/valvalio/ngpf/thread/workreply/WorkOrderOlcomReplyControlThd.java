/*
 * Starts the broadband reply pipeline around one WorkPool. Get threads run
 * WorkOrderOlcomReplyGetProcessor, and ThreadCount do threads run WorkOrderOlcomReplyDoProcessor,
 * each given the shared pool. On exit it notifies the pool's broadband work map, so any thread
 * waiting on that map wakes and can see its exit flag.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;

import org.apache.log4j.Logger;

/**
 * 工单宽带回复控制线程 
 */
public class WorkOrderOlcomReplyControlThd extends CommonControlThd {
    
	private static final long serialVersionUID = 9087155626104643315L;

	Logger logger = UIPLogger.getLogger(getClass());
    
    //待回复工单池
    private WorkPool workPool = new WorkPool(); 
    
	@Override
    protected void initChildThd() {
        
        ConfigManager configManager = ConfigManager.getInstance();
        
        int dbCount = 1;

		/**
		 * 读取处理线程个数
		 */ 
		int doThreadCount = 1;
		String threadCountValue = configManager.getParamValue(
				"WorkOrderOlcomReplyDoThd", "ThreadCount");
		try {
			// If ThreadCount is missing or not a number, the error is logged and one do thread is
			// used. The count is read before any thread starts.
			doThreadCount = Integer.parseInt(threadCountValue);
		} catch (NumberFormatException e) {
			logger.error(
					"[WorkOrderOlcomReplyDoThd] 线程初始化线程个数出错", e);
		}

		// Because dbCount is fixed at 1, exactly one get thread starts.
		int getThreadCount = dbCount;

		// 开启生产线程

		try {

			MULTIDoJobThd thd = null;
			WorkOrderOlcomReplyGetProcessor GetProcessor = null;

			for (int i = 0; i < getThreadCount; i++) {
				thd = new WorkOrderOlcomReplyGetThd();
				thd.setThreadName("WorkOrderOlcomReplyGetThd_" + i + "/"
				+ getThreadCount);
				childThdList.add(thd);
				GetProcessor = new WorkOrderOlcomReplyGetProcessor(workPool);
				GetProcessor.setMultiIDoJobThd(thd);
				thd.setThdProcessor(GetProcessor);
				thd.start();
			}
		} catch (Exception e) {
			// A failure starting the get thread is only logged, and the do threads below are still
			// started.
			logger.error("[" + className
					+ "] 启动子线程出错->WorkOrderOlcomReplyGetThd", e);
		}

		// 开启处理线程
		try {

			MULTIDoJobThd thd = null;
			WorkOrderOlcomReplyDoProcessor doProcessor = null;

			for (int i = 0; i < dbCount; i++) {
				for (int threadCode = 0; threadCode < doThreadCount; threadCode++) {
					thd = new WorkOrderOlcomReplyDoThd();
					thd.setThreadName("WorkOrderOlcomReplyDoThd_"
							+ threadCode + "/" + doThreadCount);
					childThdList.add(thd);
					// Each processor gets the same doThreadCount and its own code from 0 to
					// doThreadCount-1 as its partition.
					doProcessor = new WorkOrderOlcomReplyDoProcessor(workPool, doThreadCount, threadCode);
					doProcessor.setMultiIDoJobThd(thd);
					thd.setThdProcessor(doProcessor);
					thd.start();
				}
			}
		} catch (Exception e) {
			logger.error("[" + className
					+ "] 启动子线程出错->WorkOrderOlcomReplyDoThd", e);

		}
 
    }

	@Override
	public void doOnExit() {
		super.doOnExit();
		
		// The monitor here is getOlWorkMap, not getWorkMap, and it must be held before notifyAll
		// is called.
		synchronized (workPool.getOlWorkMap()) {
			workPool.getOlWorkMap().notifyAll();
		}

	}
}
