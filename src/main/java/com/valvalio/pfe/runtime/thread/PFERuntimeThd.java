/*
 * Starts the runtime's three worker groups when run: flow start, ready task and execute task. For
 * each group, startThd reads the thread count from the ThreadCount setting under the thread
 * class's name. It then creates one thread and one fresh processor per slot, links the two, adds
 * the thread to childThdList and starts it. Run returns once every group has been started and does
 * not wait for any worker.
 */
package com.valvalio.pfe.runtime.thread;

import com.valvalio.util.common.CommonTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.MULTIDoJobThd;
import com.valvalio.util.thread.ThdProcessImpl;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PFERuntimeThd extends Thread implements Serializable {
	private static final long serialVersionUID = 3283870126105870691L;
	Logger                    logger           = UIPLogger.getLogger(this.getClass());

	public final static byte  SINGLE_MODE      = 1;
	public final static byte  MULTI_MODE       = 2;

	public MULTIDoJobThd[]    doJobThds        = null;

	/**
	 * Every worker started by startThd is added here, across all three groups.
	 */
	public ArrayList<MULTIDoJobThd> childThdList = new ArrayList<MULTIDoJobThd>(); // 子线程队列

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
		int thdNum = 1;
		// In SINGLE_MODE, or any mode other than MULTI_MODE, exactly one thread is started.
		if (threadMode == MULTI_MODE) {
			try {
				thdNum = Integer.parseInt(ConfigManager.getInstance().getParamValue(thdCName, "ThreadCount"));
			}
			catch (NumberFormatException ex1) {
				thdNum = 1;
			}
		}
		// 启动控制监控线程
		try {
			ConfigManager configManager = ConfigManager.getInstance();
			if (threadMode == MULTI_MODE) {
				try {
					// A ThreadCount value that is not numeric falls back to one thread.
					thdNum = Integer.parseInt(configManager.getParamValue(thdCName, "ThreadCount"));
				}
				catch (NumberFormatException ex1) {
					thdNum = 1;
				}
			}

			jobThds = new MULTIDoJobThd[thdNum];
			for (int i = 0; i < thdNum; i++) {
				thd = thdClazz.newInstance();
				// With three threads the names end in "_0/3", "_1/3" and "_2/3", and the thread
				// number is the index that processors compare against.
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
		}
		catch (Exception ex1) {
			// Once a creation fails, no more threads of this group are made, but threads already
			// started keep running and the remaining groups still start.
			logger.error("[PFERuntimeThd] startThd is failed ->" + thdCName, ex1);
		}
	}

	@Override
	public void run() {
		initChildThd();

		logger.info("[PFERuntimeThd]InitChildThd done.");
	}
}
