/*
 * Moves TradeSubs error data to history for one channel in batches. Each pass calls SubscribeDao
 * with the channel count, the channel id and scanCount, and logs the moved count when it is
 * positive. It stops once a batch is short or the owning thread's exit flag is set.
 */
package com.valvalio.ngpf.thread.movedata;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import org.apache.log4j.Logger;

public class TradeSubsErr2HisMoveDataProcessor extends ThdProcessImpl {
	private static final long serialVersionUID = -6756770624979982744L;
	private Logger logger = UIPLogger.getLogger(this.getClass());
	/**
	 * These come from the control thread, with ids from 0 to channelCount-1, and are only
	 * forwarded to the DAO and the debug log.
	 */
	private int channelId;
	private int channelCount;
	private int scanCount;

	public TradeSubsErr2HisMoveDataProcessor(int channelCount, int channelId) {
		super();
		this.channelId = channelId;
		this.channelCount = channelCount;
		try {
			scanCount = Integer.parseInt(ConfigManager.getParamValueDirect("TradeSubsErr2HisMoveDataThd", "ScanCount"));
		} catch (NumberFormatException e) {
			// A ScanCount that cannot be parsed gives batches of 2000.
			scanCount = 2000;
			logger.debug(e);
		}
	}

	@Override
	public void process() throws Exception {
		while (true) {
			if (this.getMultiIDoJobThd().getIsExit()) {
				break;
			}
			int count = 0;
			SubscribeDao dao = null;
			try {
				dao = new SubscribeDao("0");
				count = dao.excuteMoveTradeErr2HisData(channelCount, channelId, scanCount);
				if (count > 0) {
					logger.debug("move data result[" + channelId + "/" + channelCount + "]:" + count);
				}
			} catch (Exception e) {
				logger.error(e);
			}
			// After a caught exception, count stays 0, so this check ends the pass as well as a
			// normal short batch.
			if (count < scanCount) {
				break;
			}
		}
	}
}
