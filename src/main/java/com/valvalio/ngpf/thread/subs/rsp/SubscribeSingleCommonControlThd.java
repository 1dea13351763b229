/*
 * Starts the single-record response workers for one table type, using the channel list configured
 * under "TradeRspConfig". One SubscribeSingleGetThd, one SubscribeSingleDoThd per listed channel
 * and one TradeSpecialThd per channel start in that order. The fetch thread and the per-channel
 * workers get the same subscriVoPool map. On exit, threads waiting on that map are woken.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.CommonControlThd;
import com.valvalio.util.thread.MULTIDoJobThd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 回退单条数据公共控制线程
 */
@SuppressWarnings("rawtypes")
public class SubscribeSingleCommonControlThd extends CommonControlThd {
	private static final long serialVersionUID = 5440246253967642804L;
	private Logger logger = UIPLogger.getLogger(getClass());
	public MULTIDoJobThd[] doJobThds = null;
	/**
	 * 通道标识
	 */
	protected String tableType = "0";
	/**
	 * 业务类型
	 */
	private String dataType = "0";

	/**
	 * 处理数据时的数据缓存池
	 */
	protected Map<Integer, List<SubscribeVo>> subscriVoPool = new HashMap<Integer, List<SubscribeVo>>();

	/**
	 * 通道配置的标签
	 */
	private String rspChannelTag = "TradeRspConfig";

	/**
	 * 初始化子线程
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void initChildThd() {
		MULTIDoJobThd thd = null;
		// 取数线程，负责从表中将原始数据取出
		String thdClassName = "com.valvalio.ngpf.thread.subs.rsp.SubscribeSingleGetThd";
		// 读取通道的个数
		BasePair<Integer, List<Integer>> basePair = CommonTools
				.getSysChannelConfig(rspChannelTag);
		int channelCount = basePair.getValue1();
		// 解析处理数据的通道列表
		List<Integer> channelList = basePair.getValue2();
		// With no channels listed, no child starts and this control thread marks itself to exit.
		if (channelList.size() == 0) {
			this.setIsExit(true);
			return;
		}
		// 先启动取数据线程,注意不是批量取,而是一条一条取
		try {
			thd = new SubscribeSingleGetThd(tableType, channelCount, channelList,
					subscriVoPool);
			// For tableType "0", dataType "0" and channelCount 4, the suffix begins
			// "_0_0,channelCount=4,channelList=".
			thd.setThreadName(thd.getThreadName() + "_" + tableType
					+ "_" + dataType + ",channelCount=" + channelCount
					+ ",channelList=" + channelList);
			childThdList.add(thd);
			thd.start();
		} catch (Exception ex1) {
			logger.error("[" + thd.getThreadName() + "] 启动子线程出错->" + thdClassName, ex1);
		}

		// 再启动并发回退数据(单条的)的线程
		thdClassName = "com.valvalio.ngpf.thread.subs.rsp.SubscribeSingleDoThd";
		// 再启动处理数据线程
		try {
			// One try wraps the whole loop, so a throw for one channel skips the remaining
			// channels; the TradeSpecialThd loop behaves the same way.
			for (int i : channelList) {
				thd = new SubscribeSingleDoThd(i, tableType, subscriVoPool);
				// For tableType "0", channel 1 and channelCount 4, the suffix is "_0_1/4".
				thd.setThreadName(thd.getThreadName() + "_" + tableType
						+ "_" + i + "/" + channelCount);
				childThdList.add(thd);
				thd.start();
			}
		} catch (Exception ex1) {
			logger.error("[" + thd.getThreadName() + "] 启动子线程出错->" + thdClassName, ex1);
		}

		// 最后启动处理特殊业务线程
		thdClassName = "com.valvalio.ngpf.thread.subs.rsp.TradeSpecialThd";
		// 启动处理特殊业务响应的线程
		try {
			for (int i : channelList) {
				thd = new TradeSpecialThd(channelCount, i);
				thd.setThreadName(thd.getThreadName() + "_" + i + "/"
						+ channelCount);
				childThdList.add(thd);
				thd.start();
			}
		} catch (Exception ex1) {
			logger.error("[" + thd.getThreadName() + "] 启动子线程出错->" + thdClassName, ex1);
		}
	}

	/**
	 * 退出前的缺省方法.
	 */
	@Override
	public void doOnExit() {
		super.doOnExit();
		// notifyAll must run while holding the map's monitor, otherwise Java throws
		// IllegalMonitorStateException.
		synchronized (subscriVoPool) {
			subscriVoPool.notifyAll();// 退出前对象池那边数据并不满,把读数线程阻塞在那,也通知一下.让其有机会退出.
		}
	}
}
