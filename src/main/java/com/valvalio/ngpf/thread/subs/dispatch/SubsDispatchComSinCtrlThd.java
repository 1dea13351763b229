/*
 * Controller for one table type and data type that owns two subscription pools, a real one and an
 * Oc one, and a relation-check list, and starts the child threads that share them. initChildThd
 * reads the configured child class list into flags, then starts dispatch threads (one real and one
 * Oc per channel), fetch threads, a relation-check thread, assist threads, a wait thread and a
 * hold thread, each only if listed. Subclasses change only tableType and dataType. On exit,
 * doOnExit closes both pools and notifies their waiters and the relation list's waiters so the
 * children can finish.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

// 订购分发(红表)-通用
public class SubsDispatchComSinCtrlThd extends CommonControlThd {
	private static final long serialVersionUID = 7440147988504723669L;
	protected static final ConfigManager config = ConfigManager.getInstance();
	protected final Logger logger = UIPLogger.getLogger(this.getClass());
	/**
	 * Pool config is looked up under the runtime simple class name, so each subclass reads its own
	 * SubscribePoolConfig entry.
	 */
	protected SubscribePool subscribePool = new SubscribePool(config.getParamValue(this.getClass().getSimpleName(),
			"SubscribePoolConfig"));// 实际缓冲池
	/**
	 * Built from the same config value as the real pool, so both pools get the same channel list
	 * and sizes.
	 */
	protected SubscribePool subscribePoolOc = new SubscribePool(config.getParamValue(this.getClass().getSimpleName(),
			"SubscribePoolConfig"));// 选购缓冲池
	/**
	 * Shared by the real-pool fetch thread, which appends to it under its monitor, and the
	 * relation-check thread; the Oc fetch thread is given no list.
	 */
	protected List<SubscribeVo> subsRelatList = new ArrayList<SubscribeVo>();// 订购关系缓冲队列
	protected String tableType = "0";// 表类型:0-红表，1-绿表
	protected String dataType = "0";// 分库类型:0-m库，1-s库

	@Override
	protected void initChildThd() {
		logger.info("SubscribePool initial tabletype=" + tableType + " datatype=" + dataType + " "
				+ subscribePool.configMsg());
		// With no channels configured the controller marks itself to exit and starts no child
		// threads.
		if (subscribePool.getChannelList().size() <= 0) {
			this.setIsExit(true);
			return;
		}
		boolean hasFetchThd = false;// 是否有取数线程
		boolean hasRelatThd = false;// 是否有订购关系检测线程
		boolean hasDealThd = false;// 是否有分发线程
		boolean hasAssistThd = false;// 是否有辅助分发线程
		boolean hasWaitThd = false;// 是否有等待处理分发线程
		boolean hasHoldThd = false;// 是否有挂起线程

		// Entries are matched case-insensitively against fully qualified class names; unknown
		// names are ignored and a repeated name just sets the same flag again.
		String[] childThdClassNames = config.getParamValues(this.className, "ChildThdList");// 获取需要初始化的线程类
		for (int i = 0; i < childThdClassNames.length; i++) {
			if (childThdClassNames[i].equalsIgnoreCase(SubsDispatchFetchThd.class.getName())) {
				hasFetchThd = true;
			} else if (childThdClassNames[i].equalsIgnoreCase(SubsRelationCheckThd.class.getName())) {
				hasRelatThd = true;
			} else if (childThdClassNames[i].equalsIgnoreCase(SubsDispatchThd.class.getName())) {
				hasDealThd = true;
			} else if (childThdClassNames[i].equalsIgnoreCase(SubsDispatchAssistThd.class.getName())) {
				hasAssistThd = true;
			} else if (childThdClassNames[i].equalsIgnoreCase(SubsDispatchWaitThd.class.getName())) {
				hasWaitThd = true;
			} else if (childThdClassNames[i].equalsIgnoreCase(SubsDispatchHoldThd.class.getName())) {
				hasHoldThd = true;
			}
		}
		try {
			MULTIDoJobThd thd = null;
			// 初始化分发线程:实际缓冲池和选购缓冲池每个通道各一个
			if (hasDealThd) {
				if (!hasWaitThd) {
					subscribePool.getSubscribeTypeCheck().clear();// 没有等待处理分发线程时清空订购类型检测
				}
				subscribePoolOc.getSubscribeTypeCheck().clear();// 选购的无需检测订购类型
				// Each channel index gets a real-pool thread and an Oc-pool thread; the Oc pool is
				// read at the real pool's index i, which relies on both pools sharing one channel
				// list.
				for (int i = 0; i < subscribePool.getChannelList().size(); i++) {
					thd = new SubsDispatchThd(subscribePool, tableType, dataType, subscribePool.getChannelList()
							.get(i), false);
					thd.setThreadName(thd.getThreadName() + "_" + tableType + "_" + dataType + "_" + "false_"
							+ subscribePool.getChannelList().get(i) + "/" + subscribePool.getChannelCount());// 线程名称
					this.childThdList.add(thd);// 加入子线程队列
					thd.start();// 启动线程
					thd = new SubsDispatchThd(subscribePoolOc, tableType, dataType, subscribePoolOc.getChannelList()
							.get(i), true);
					thd.setThreadName(thd.getThreadName() + "_" + tableType + "_" + dataType + "_" + "true_"
							+ subscribePoolOc.getChannelList().get(i) + "/" + subscribePoolOc.getChannelCount());// 线程名称
					this.childThdList.add(thd);// 加入子线程队列
					thd.start();// 启动线程
				}
			}

			// 初始化取数线程:实际缓冲池和选购缓冲池各一个
			if (hasFetchThd) {
				thd = new SubsDispatchFetchThd(subscribePool, subsRelatList, tableType, dataType, false);
				thd.setThreadName(thd.getThreadName() + "_" + tableType + "_" + dataType + "_" + "false_0");// 线程名称
				this.childThdList.add(thd);// 加入子线程队列
				thd.start();// 启动线程
				// A null relation list is passed because the fetch processor only touches that
				// list when it is not Oc.
				thd = new SubsDispatchFetchThd(subscribePoolOc, null, tableType, dataType, true);
				thd.setThreadName(thd.getThreadName() + "_" + tableType + "_" + dataType + "_" + "true_0");// 线程名称
				this.childThdList.add(thd);// 加入子线程队列
				thd.start();// 启动线程
			}

			// 初始化关系检测线程:负责订购关系检测(仅实际缓冲池)
			if (hasRelatThd) {
				// Reads the same subsRelatList that the real-pool fetch thread fills.
				thd = new SubsRelationCheckThd(subscribePool, subsRelatList, tableType, dataType);
				thd.setThreadName(thd.getThreadName() + "_" + tableType + "_" + dataType + "_" + "0");// 线程名称
				this.childThdList.add(thd);// 加入子线程队列
				thd.start();// 启动线程
			}

			// 初始化辅助分发线程:缓冲池排序
			if (hasAssistThd) {
				// One sorting thread per pool, each running the assist processor's priority sort
				// on its own pool.
				thd = new SubsDispatchAssistThd(subscribePool, tableType, dataType, false);
				thd.setThreadName(thd.getThreadName() + "_" + tableType + "_" + dataType + "_" + "false_0");
				this.childThdList.add(thd);
				thd.start();
				thd = new SubsDispatchAssistThd(subscribePoolOc, tableType, dataType, true);
				thd.setThreadName(thd.getThreadName() + "_" + tableType + "_" + dataType + "_" + "true_0");// 线程名称
				this.childThdList.add(thd);// 加入子线程队列
				thd.start();// 启动线程
			}

			// 初始化等待处理分发线程(仅实际缓冲池)
			if (hasWaitThd) {
				thd = new SubsDispatchWaitThd(subscribePool, tableType, dataType);
				thd.setThreadName(thd.getThreadName() + "_" + tableType + "_" + dataType + "_" + "0");// 线程名称
				this.childThdList.add(thd);// 加入子线程队列
				thd.start();// 启动线程
			}

			// 初始化挂起处理线程(仅实际缓冲池)
			if (hasHoldThd) {
				thd = new SubsDispatchHoldThd(subscribePool, tableType, dataType);
				thd.setThreadName(thd.getThreadName() + "_" + tableType + "_" + dataType + "_" + "0");// 线程名称
				this.childThdList.add(thd);// 加入子线程队列
				thd.start();// 启动线程
			}

		} catch (Exception e) {
			logger.error("[" + className + "]启动子线程出错", e);
		}

	}

	@Override
	public void doOnExit() {
		super.doOnExit();
		// Pools are marked closed before their channels are notified, so any thread woken by the
		// notify already sees the closed state.
		this.subscribePool.setClosed(true);
		this.subscribePoolOc.setClosed(true);
		this.subscribePool.notifyChannels();
		this.subscribePoolOc.notifyChannels();
		// notifyAll must be called while holding the list's monitor; it wakes threads waiting on
		// subsRelatList, the same monitor the fetch processor notifies on.
		synchronized (this.subsRelatList) {
			this.subsRelatList.notifyAll();
		}
	}

}
