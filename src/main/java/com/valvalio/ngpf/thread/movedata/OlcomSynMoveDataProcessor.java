/*
 * Moves OlcomSyn data for one channel in batches. Each pass builds a new SubscribeDao and asks it
 * to move up to scanCount rows for this channel id and count. Passes repeat while full batches
 * come back and the owning thread has not been told to exit.
 */
package com.valvalio.ngpf.thread.movedata;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import org.apache.log4j.Logger;

public class OlcomSynMoveDataProcessor extends ThdProcessImpl {
	private static final long serialVersionUID = -6756770624979982744L;
	private Logger logger = UIPLogger.getLogger(this.getClass());
	/**
	 * Set by the creating thread and only passed on to the DAO and the debug log.
	 */
	private int channelId;
	private int channelCount;
	private int scanCount;

	public OlcomSynMoveDataProcessor(int channelCount, int channelId) {
		super();
		this.channelId = channelId;
		this.channelCount = channelCount;
		try {
			scanCount = Integer.parseInt(ConfigManager.getParamValueDirect("OlcomSynMoveDataThd", "ScanCount"));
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
				count = dao.excuteMoveOlcomSynData(channelCount, channelId, scanCount);
				if (count > 0) {
					logger.debug("move data result[" + channelId + "/" + channelCount + "]:" + count);
				}
			} catch (Exception e) {
				logger.error(e);
			}
			// Stops on a batch smaller than scanCount, including an error batch, where count stays
			// 0.
			if (count < scanCount) {
				break;
			}
		}

	}

}
