/*
 * Starts the flow start, ready task and execute task worker groups as a CommonControlThd. The
 * initChildThd hook starts each group through startThd, which sizes the group from the ThreadCount
 * setting under the thread class's name. StartThd pairs each new thread with a fresh processor,
 * adds it to the childThdList inherited from CommonControlThd, and starts it.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.util.common.CommonTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;
import com.valvalio.util.thread.ThdProcessImpl;

import org.apache.log4j.Logger;

public class RuntimeControlThd extends CommonControlThd {
	private static final long serialVersionUID = 1100284430396177288L;
	Logger                    logger           = UIPLogger.getLogger(this.getClass());

	public final static byte  SINGLE_MODE      = 1;
	public final static byte  MULTI_MODE       = 2;

	public MULTIDoJobThd[]    doJobThds        = null;

	@Override
	protected void initChildThd() {
		// 启动子线程
		// 流程启动监听
		this.startThd(FlowStartThd.class, FlowStartProc.class, MULTI_MODE, doJobThds);
		logger.info("[PFERuntimeThd]FlowStartThd is started.");
		// 进入待执行池监听
		this.startThd(ReadyTaskThd.class, ReadyTaskProc.class, MULTI_MODE, doJobThds);
		logger.info("[PFERuntimeThd]ReadyTaskThd is started.");
		// 执行待执行池监听
		this.startThd(ExecuteTaskThd.class, ExecuteTaskProc.class, MULTI_MODE, doJobThds);
		logger.info("[PFERuntimeThd]ExecuteTaskThd is started.");
	}

	protected void startThd(Class<? extends MULTIDoJobThd> thdClazz, Class<? extends ThdProcessImpl> procClazz, byte threadMode, MULTIDoJobThd[] jobThds) {
		String thdCName = CommonTools.getClassName(thdClazz.getName());
		MULTIDoJobThd thd = null;
		ThdProcessImpl proc = null;
		// One thread is the default; only MULTI_MODE reads a count from the configuration.
		int thdNum = 1;

		// 启动控制监控线程
		try {
			ConfigManager configManager = ConfigManager.getInstance();
			if (threadMode == MULTI_MODE) {
				try {
					// A ThreadCount value that is not numeric falls back to one thread.
					thdNum = Integer.parseInt(configManager.getParamValue(thdCName, "ThreadCount"));
				} catch (NumberFormatException ex1) {
					thdNum = 1;
				}
			}

			jobThds = new MULTIDoJobThd[thdNum];
			for (int i = 0; i < thdNum; i++) {
				thd = thdClazz.newInstance();
				// With two threads the names end in "_0/2" and "_1/2"; the thread number set next
				// is what processors use to share out work.
				thd.setThreadName(thdCName + "_" + i + "/" + thdNum);
				thd.setThreadNum(i);
				jobThds[i] = thd;
				proc = procClazz.newInstance();
				// 设置线程
				proc.setMultiIDoJobThd(thd);
				// 设置处理类
				thd.setThdProcessor(proc);

				// 加入子线程队列
				childThdList.add(thd);
				// 启动子线程
				thd.start();
			}
		} catch (Exception ex1) {
			// If a thread or processor cannot be created, the rest of this group is skipped, while
			// threads already started keep running.
			logger.error("[PFERuntimeThd] startThd is failed ->" + thdCName, ex1);
		}
	}
}
