/*
 * Buffers TradeVo records in per-channel maps, routing each record to a channel by its user id
 * modulo the channel count and keying it by a composite string so a repeated key replaces the
 * earlier record. Consumers call fetch to remove a batch from their own channel, and waitChannelIf
 * to block on that channel's monitor while it is empty; the notify methods wake them. Each
 * channel's map and size change only under that channel's lock, while the shared atomic total
 * behind size() and isFull() is updated just after the lock is released. Settings come from a
 * ConfigManager section, and a default is kept for any value that is absent or not an integer.
 */
package com.valvalio.ngpf.thread.trade;

import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TradePool {

	// TradePool配置
	private static final ConfigManager config = ConfigManager.getInstance();
	/**
	 * Config section name, replaced by the constructor argument when that argument is valid.
	 */
	private String TradePoolConfig = "TradePoolConfig";
	// 线程池数量
	private int channelCount = 10;
	private List<Integer> channelList = new ArrayList<Integer>();

	// 总的最大数量
	private int poolMaxSize = 50000;
	// 扫描的数量
	private int scanSize = 50000;

	private int insertSize = 2000;

	// 拉取数量、拉取时间限制
	private int fetchSize = 100;
	private int fetchTimeLimit = 60000;
	private int debug = 0;
	private boolean isClosed = false;

	/**
	 * Total across all channels; because it is updated outside the channel locks, it can briefly
	 * differ from the sum of the per-channel sizes.
	 */
	private AtomicInteger size = new AtomicInteger(0);

	// 使用map代替数组
	private Map<Integer, TradeChannel> tradeChannelMap = new HashMap<Integer, TradeChannel>();

	public TradePool(String configName) {

		if (StringTools.isValid(configName))
			TradePoolConfig = configName;

		// A missing or non-numeric value throws inside parseInt and the default stays.
		try {
			poolMaxSize = Integer.parseInt(config.getParamValue(TradePoolConfig, "PoolMaxSize"));
		} catch (Exception e) {
			// nothing
		}

		try {
			scanSize = Integer.parseInt(config.getParamValue(TradePoolConfig, "ScanSize"));
		} catch (Exception e) {
			// nothing
		}

		try {
			insertSize = Integer.parseInt(config.getParamValue(TradePoolConfig, "InsertSize"));
		} catch (Exception e) {
			// nothing
		}

		try {
			fetchSize = Integer.parseInt(config.getParamValue(TradePoolConfig, "FetchSize"));
		} catch (Exception e) {
			// nothing
		}

		try {
			fetchTimeLimit = Integer.parseInt(config.getParamValue(TradePoolConfig, "FetchTimeLimit"));
		} catch (Exception e) {
			// nothing
		}

		try {
			debug = Integer.parseInt(config.getParamValue(TradePoolConfig, "Debug"));
		} catch (Exception e) {
			// nothing
		}

		// insert routes by user id % channelCount, so the remainder must be an id in channelList,
		// e.g. channelCount 10 with channels 0..4 sends user 7 to channel 7, which has no entry
		// and throws.
		BasePair<Integer, List<Integer>> pair = CommonTools.getSysChannelConfig(TradePoolConfig);
		channelCount = pair.getValue1();
		channelList = pair.getValue2();

		// One channel per listed id; a repeated id replaces the earlier channel object.
		for (int tid : channelList) {
			tradeChannelMap.put(tid, new TradeChannel());
		}

	}

	public TradePool() {
		this(null);
	}

	public int getChannelCount() {
		return channelCount;
	}

	public List<Integer> getChannelList() {
		return channelList;
	}

	public int getPoolMaxSize() {
		return poolMaxSize;
	}

	public int getScanSize() {
		return scanSize;
	}

	public int getInsertSize() {
		return insertSize;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public int getFetchTimeLimit() {
		return fetchTimeLimit;
	}

	public int getDebug() {
		return debug;
	}

	public void setDebug(int debug) {
		this.debug = debug;
	}

	/**
	 * For example, with debug 2, isDebug(1) is true and isDebug(3) is false.
	 */
	public boolean isDebug(int level) {
		return debug >= level;
	}

	public void setClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}

	public boolean isClosed() {
		return isClosed;
	}

	/**
	 * Removes and returns up to fetchSize records from one channel; a closed pool gives an empty
	 * list.
	 */
	public List<TradeVo> fetch(int tid) {

		List<TradeVo> tradeVoList = new ArrayList<TradeVo>();

		if (isClosed)
			return tradeVoList;

		TradeChannel sps = tradeChannelMap.get(tid);
		if (sps == null) {
			throw new RuntimeException("ch" + tid + " is null");
		}

		// size缓存，
		int count = 0;

		synchronized (sps) {
			TradeVo vo = null;
			Map.Entry<String, TradeVo> entry = null;
			// count is incremented only after each body run, so it equals the number of entries
			// removed; closing the pool mid-loop stops the batch early.
			for (Iterator<Map.Entry<String, TradeVo>> it1 = sps.tradePK.entrySet().iterator(); it1.hasNext() && count < fetchSize && !isClosed; count++) {
				entry = it1.next();
				vo = entry.getValue();
				it1.remove();
				tradeVoList.add(vo);
			}
			if (count > 0)
				sps.size -= count;
		}
		if (count > 0)
			size.getAndAdd(-count);

		return tradeVoList;
	}

	/**
	 * Stops at the first record seen after close, so records inserted earlier remain in the pool.
	 */
	public void insert(List<TradeVo> tradeVoList) {
		if (tradeVoList != null) {
			for (TradeVo vo : tradeVoList) {
				if (isClosed)
					return;
				insert(vo);
			}
		}
	}

	private void insert(TradeVo vo) {

		if (vo == null)
			return;

		// 构建主键
		String pk = TimeProcessor.date2String(vo.getExec_time(), "yyyyMMddHHmmss") + Long.toString(vo.getTrade_id()) + vo.getIntf_tag();
		// 取得队列
		int tid = (int) (vo.getUser_id() % channelCount);

		TradeChannel sps = tradeChannelMap.get(tid);
		if (sps == null) {
			throw new RuntimeException("ch" + tid + " is null");
		}

		// Insert never notifies, so a waiting consumer wakes only through a notify method or its
		// wait timeout.
		synchronized (sps) {
			// A put that replaces an existing key leaves the counts unchanged.
			if (sps.tradePK.put(pk, vo) != null)
				return;
			sps.size++;
		}
		size.getAndIncrement();
	}

	/**
	 * Each channel's size is subtracted from the total under that channel's lock before it is
	 * zeroed.
	 */
	public void clear() {
		for (int tid : channelList) {
			TradeChannel sps = tradeChannelMap.get(tid);
			synchronized (sps) {
				sps.tradePK.clear();
				size.getAndAdd(-sps.size);
				sps.size = 0;
			}
		}

	}

	public int size() {
		return size.get();
	}

	public int size(int tid) {
		TradeChannel sps = tradeChannelMap.get(tid);
		if (sps == null) {
			throw new RuntimeException("ch" + tid + " is null");
		}
		return sps.size;
	}

	/**
	 * Waits only when the channel is empty, and wstate counts the waiters. Returns true when the
	 * wait ends by notify, timeout or spurious wakeup, and false when closed, non-empty or
	 * interrupted; a time of 0 waits until notified.
	 */
	public boolean waitChannelIf(int tid, long time) {
		boolean ret = false;
		if (isClosed)
			return ret;

		TradeChannel sps = tradeChannelMap.get(tid);
		if (sps == null) {
			throw new RuntimeException("ch" + tid + " is null");
		}

		synchronized (sps) {
			if (sps.size == 0) {
				sps.wstate++;
				try {
					sps.wait(time);
					ret = true;
				} catch (InterruptedException e) {
					// nothing
				}
				sps.wstate--;
			}
		}
		return ret;
	}

	/**
	 * Starts one thread per channel and joins them all, so it returns after every channel has been
	 * handled.
	 */
	public void notifyChannelsIf() {

		List<Thread> tl = new ArrayList<Thread>();
		for (int tid : channelList) {
			final int id = tid;
			tl.add(new Thread() {
				public void run() {
					notifyChannelIf(id);
				}
			});
		}

		FilecoreCommonTools.startAllThd(tl);
		FilecoreCommonTools.joinAllThd(tl);
	}

	public void notifyChannelIf(int tid) {

		TradeChannel sps = tradeChannelMap.get(tid);
		if (sps == null) {
			throw new RuntimeException("ch" + tid + " is null");
		}

		// This check is read without the lock and skips locking when there is nothing to wake.
		if (sps.size > 0 && sps.wstate != 0) {
			synchronized (sps) {
				sps.notifyAll();
			}
		}
	}

	/**
	 * Wakes every channel regardless of its size or waiters.
	 */
	public void notifyChannels() {

		List<Thread> tl = new ArrayList<Thread>();
		for (int tid : channelList) {
			final int id = tid;
			tl.add(new Thread() {
				public void run() {
					notifyChannel(id);
				}
			});
		}

		FilecoreCommonTools.startAllThd(tl);
		FilecoreCommonTools.joinAllThd(tl);
	}

	public void notifyChannel(int tid) {

		TradeChannel sps = tradeChannelMap.get(tid);
		if (sps == null) {
			throw new RuntimeException("ch" + tid + " is null");
		}

		synchronized (sps) {
			sps.notifyAll();
		}
	}

	/**
	 * insert does not check this, so callers must test it before inserting.
	 */
	public boolean isFull() {
		return size.get() >= poolMaxSize;
	}

	/**
	 * Produces a string such as "TradePool {0=12|1,1=0|0}", with tid=size|waiters for each
	 * channel, read without locks.
	 */
	public String debugMsg() {
		StringBuffer sb = new StringBuffer("TradePool {");
		for (int i = 0; i < channelList.size(); i++) {
			int tid = channelList.get(i);
			TradeChannel sps = tradeChannelMap.get(tid);
			sb.append(tid).append("=").append(sps.size).append("|").append(sps.wstate);
			if (i != channelList.size() - 1)
				sb.append(",");
		}
		sb.append("}");
		return sb.toString();
	}

	public String configMsg() {
		return new StringBuilder().append("TradePool [TradeConfig=").append(TradePoolConfig).append(", threadCount=").append(channelCount).append(", channelList=").append(channelList)
				.append(", timeLimit=").append(", poolMaxSize=").append(poolMaxSize).append(", scanSize=").append(scanSize).append(", fetchSize=").append(fetchSize).append(", fetchTimeLimit")
				.append(fetchTimeLimit).append(", debug=").append(debug).append("]").toString();
	}
}
