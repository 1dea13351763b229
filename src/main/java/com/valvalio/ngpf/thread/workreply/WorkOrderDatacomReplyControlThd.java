/*
 * Starts a producer and consumer set for data-service order replies around one shared WorkPool.
 * One get thread fills the pool's work map from the database. ThreadCount do threads each take the
 * groups whose user id falls in their partition. On exit, it wakes every thread waiting on that
 * map so each one rechecks its exit flag.
 */
package com.valvalio.ngpf.thread.workreply;

import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;

import org.apache.log4j.Logger;

/**
 * 工单数据业务回复控制线程
 */

public class WorkOrderDatacomReplyControlThd extends CommonControlThd {

	private static final long serialVersionUID = 1L;
	Logger logger = UIPLogger.getLogger(getClass());

	// 待回复工单池
	private WorkPool workPool = new WorkPool();

	@Override
	protected void initChildThd() {

		ConfigManager configManager = ConfigManager.getInstance();

		// The producer count is fixed at one.
		int getThreadCount = 1;

		/**
		 * 开启生产线程
		 */
		try {

			MULTIDoJobThd thd = null;
			WorkOrderDatacomReplyGetProcessor GetProcessor = null;

			for (int i = 0; i < getThreadCount; i++) {
				thd = new WorkOrderDatacomReplyGetThd();
				thd.setThreadName("WorkOrderDatacomReplyGetThd_" + i + "/"
						+ getThreadCount);
				childThdList.add(thd);
				GetProcessor =new WorkOrderDatacomReplyGetProcessor(workPool);
				GetProcessor.setMultiIDoJobThd(thd);
				thd.setThdProcessor(GetProcessor);
				thd.start();
			}
		} catch (Exception e) {
			logger.error("[" + className
					+ "] 启动子线程出错->WorkOrderDatacomReplyGetThd", e);
		}

		/**
		 * 开启处理线程
		 */ 
		int dbCount = 1;
		int doThreadCount = 1;
		// 处理线程个数
		String threadCountValue = configManager.getParamValue(
				"WorkOrderDatacomReplyDoThd", "ThreadCount");
		try {
			// If ThreadCount is missing or not a number, the error is logged and doThreadCount
			// stays 1. A value of 0 starts no do thread.
			doThreadCount = Integer.parseInt(threadCountValue);
		} catch (NumberFormatException e) {
			logger.error(
					"[WorkOrderDatacomReplyDoThd] 线程初始化线程个数出错", e);
		}
		try {

			MULTIDoJobThd thd = null;
			WorkOrderDatacomReplyDoProcessor doProcessor = null;

			// dbCount is 1, so the outer loop runs once.
			for (int i = 0; i < dbCount; i++) {
				for (int threadCode = 0; threadCode < doThreadCount; threadCode++) {
					thd = new WorkOrderDatacomReplyDoThd();
					thd.setThreadName("WorkOrderDatacomReplyDoThd_"
							+ threadCode + "/" + doThreadCount);
					childThdList.add(thd);
					// Every processor gets the same doThreadCount as its modulus and its own code
					// from 0 to doThreadCount-1, so each user id maps to exactly one do thread.
					doProcessor = new WorkOrderDatacomReplyDoProcessor(workPool, doThreadCount, threadCode);
					doProcessor.setMultiIDoJobThd(thd);
					thd.setThdProcessor(doProcessor);
					thd.start();
				}
			}
		} catch (Exception e) {
			logger.error("[" + className
					+ "] 启动子线程出错->WorkOrderDatacomReplyDoThd", e);
		}

	}

	@Override
	public void doOnExit() {
		super.doOnExit();

		// notifyAll needs the map's monitor to be held. The woken get and do threads leave their
		// timed waits and see the exit flag.
		synchronized (workPool.getWorkMap()) {
			workPool.getWorkMap().notifyAll();
		}

	}
}
