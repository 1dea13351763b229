/*
 * Runs one priority sort of a shared subscription pool on each call to process, and logs the
 * returned count with the pool's debug message when debug is on. The pool it sorts is the same one
 * the fetch and dispatch threads for that pool use.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import org.apache.log4j.Logger;

// 订购辅助分发(缓冲池优先级排序)
public class SubsDispatchAssistProcessor extends ThdProcessImpl {
	private static final long serialVersionUID = -7302243088838538425L;
	private static final Logger logger = UIPLogger.getLogger(SubsDispatchAssistProcessor.class);//打印日志

	private SubscribePool subscribePool = null;// 缓冲池
	private String tableType = null;// 表类型:0-红表；1-绿表
	private String dataType = null;// 分库类型:0-m库；1-s库
	private boolean isOc = false;
	private String info = null;

	public SubsDispatchAssistProcessor(SubscribePool subscribePool, String tableType, String dataType, boolean isOc) {
		this.subscribePool = subscribePool;
		this.tableType = tableType;
		this.dataType = dataType;
		this.isOc = isOc;
		// Log prefix built once from the table type, data type, Oc flag and the pool's channel
		// list.
		this.info = "[SubsDispatchAssistProcessor][" + this.tableType + "," + this.dataType + "," + this.isOc + "]" + subscribePool.getChannelList();
	}

	@Override
	public void process() throws Exception {
		// 缓冲池未初始化
		if (subscribePool == null) {
			throw new Exception("SubsDispatchAssistProcessor initail fail");
		}
		int count = subscribePool.prioritySort();// 缓冲池优先级排序
		// Precedence makes this (isDebug(1) and non-empty pool) or isDebug(2): level 1 logs only
		// when the pool holds records, level 2 logs on every run.
		if (subscribePool.isDebug(1) && subscribePool.size() > 0 || subscribePool.isDebug(2)) {
			logger.debug(info + "-" + count + "-" + subscribePool.debugMsg());
		}
	}

}
