/*
 * Reads the child thread class names configured for MoveDataControlThd and starts a matching
 * worker for each, adding every worker to the inherited childThdList. Each configured name is
 * compared against five fixed class names. A name that matches none of them is ignored, and a name
 * listed twice starts its workers twice. The TradeSubs, OlcomSyn and TradeSubsErr2His workers are
 * started once per channel, with the channel count read from each one's own ChannelCount setting.
 * The SpecialSubs and OrderFile workers get a single thread each.
 */
package com.valvalio.ngpf.thread.movedata;

import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;

import org.apache.log4j.Logger;

public class MoveDataControlThd extends CommonControlThd {
	private static final long serialVersionUID = 7295778981212903552L;
	private Logger logger = UIPLogger.getLogger(this.getClass());

	@Override
	protected void initChildThd() {
		ConfigManager cm = ConfigManager.getInstance();
		// Every entry runs through all five checks below, so the order of this list sets the order
		// in which the workers start.
		String[] threadNames = cm.getParamValues("MoveDataControlThd", "ChildThdList");
		String threadName;
		for (String s : threadNames) {
			String thdClassName = "com.valvalio.ngpf.thread.movedata.TradeSubsMoveDataThd";
			if (thdClassName.equals(s)) {
				threadName = getThreadName(thdClassName);
				// If Integer.parseInt rejects ChannelCount, one channel is used. A value of zero
				// or less creates no worker of this kind, because the loop body never runs.
				int channelcount = 1;
				try {
					channelcount = Integer.parseInt(ConfigManager.getParamValueDirect("TradeSubsMoveDataThd", "ChannelCount"));
				} catch (NumberFormatException e) {
					channelcount = 1;
				}
				MULTIDoJobThd thd = null;
				try {
					// Channel ids run from 0 to channelcount-1, and each worker receives both
					// numbers. For example, with ChannelCount 3 the workers are named
					// TradeSubsMoveDataThd_0/3, TradeSubsMoveDataThd_1/3 and
					// TradeSubsMoveDataThd_2/3.
					for (int i = 0; i < channelcount; i++) {
						thd = new TradeSubsMoveDataThd(channelcount, i);
						thd.setThreadName(threadName + "_" + i + "/" + channelcount);
						// The worker joins childThdList before start(), so it stays listed even if
						// start() throws. An exception here also skips the remaining channels,
						// while the workers already started keep running.
						childThdList.add(thd);
						thd.start();
					}
				} catch (Exception ex1) {
					logger.error("[" + getThreadName() + "] 启动子线程出错->" + thdClassName, ex1);
				}
			}
			thdClassName = "com.valvalio.ngpf.thread.movedata.OlcomSynMoveDataThd";
			if (thdClassName.equals(s)) {
				threadName = getThreadName(thdClassName);
				int channelcount = 1;
				try {
					channelcount = Integer.parseInt(ConfigManager.getParamValueDirect("OlcomSynMoveDataThd", "ChannelCount"));
				} catch (NumberFormatException e) {
					channelcount = 1;
				}
				MULTIDoJobThd thd = null;
				try {
					for (int i = 0; i < channelcount; i++) {
						thd = new OlcomSynMoveDataThd(channelcount, i);
						thd.setThreadName(threadName);
						childThdList.add(thd);
						thd.start();
					}
				} catch (Exception ex1) {
					logger.error("[" + threadName + "] 启动子线程出错->" + thdClassName, ex1);
				}
			}

			thdClassName = "com.valvalio.ngpf.thread.movedata.SpecialSubsMoveDataThd";
			if (thdClassName.equals(s)) {
				threadName = getThreadName(thdClassName);
				MULTIDoJobThd thd = null;
				try {
					// This worker gets a single thread and no channel arguments.
					thd = new SpecialSubsMoveDataThd();
					thd.setThreadName(threadName);
					childThdList.add(thd);
					thd.start();
				} catch (Exception ex1) {
					logger.error("[" + threadName + "] 启动子线程出错->" + thdClassName, ex1);
				}
			}

			thdClassName = "com.valvalio.ngpf.thread.movedata.OrderFileMoveDataThd";
			if (thdClassName.equals(s)) {
				threadName = getThreadName(thdClassName);
				MULTIDoJobThd thd = null;
				try {
					thd = new OrderFileMoveDataThd();
					thd.setThreadName(threadName);
					childThdList.add(thd);
					thd.start();
				} catch (Exception ex1) {
					logger.error("[" + threadName + "] 启动子线程出错->" + thdClassName, ex1);
				}
			}

			thdClassName = "com.valvalio.ngpf.thread.movedata.TradeSubsErr2HisMoveDataThd";
			if (thdClassName.equals(s)) {
				threadName = getThreadName(thdClassName);
				int channelcount = 1;
				try {
					channelcount = Integer.parseInt(ConfigManager.getParamValueDirect("TradeSubsErr2HisMoveDataThd", "ChannelCount"));
				} catch (NumberFormatException e) {
					logger.debug(e);
					channelcount = 1;
				}
				MULTIDoJobThd thd = null;
				try {
					for (int i = 0; i < channelcount; i++) {
						thd = new TradeSubsErr2HisMoveDataThd(channelcount, i);
						thd.setThreadName(threadName + "_" + i + "/" + channelcount);
						childThdList.add(thd);
						thd.start();
					}
				} catch (Exception ex1) {
					logger.error("[" + getThreadName() + "] 启动子线程出错->" + thdClassName, ex1);
				}
			}
		}

	}

	/**
	 * Keeps the text after the last dot, e.g. "com.valvalio.ngpf.thread.movedata.OrderFileMoveDataThd"
	 * gives "OrderFileMoveDataThd".
	 */
	private String getThreadName(String className) {
		return className.substring(className.lastIndexOf(".") + 1);
	}
}
