/*
 * Moves special subscription data through SubscribeDao in batches of at most scanCount rows. It
 * stops when a batch returns fewer rows than scanCount or when the owning thread's exit flag is
 * set.
 */
package com.valvalio.ngpf.thread.movedata;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import org.apache.log4j.Logger;

public class SpecialSubsMoveDataProcessor extends ThdProcessImpl {
	private static final long serialVersionUID = -6756770624979982744L;
	private Logger logger = UIPLogger.getLogger(this.getClass());
	private int scanCount;

	public SpecialSubsMoveDataProcessor() {
		super();
		try {
			scanCount = Integer.parseInt(ConfigManager.getParamValueDirect("SpecialSubsMoveDataThd", "ScanCount"));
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
			// A new DAO is created for every batch, with the same "0" argument each time.
			SubscribeDao dao = null;
			try {
				dao = new SubscribeDao("0");
				count = dao.excuteMoveSpecialSubsData(scanCount);
				if (count > 0) {
					logger.debug("move data result:" + count);
				}
			} catch (Exception e) {
				logger.error(e);
			}
			// For example, with scanCount 500 and a first batch of 500 and a second of 0, the
			// second call ends the pass. An exception ends it the same way.
			if (count < scanCount) {
				break;
			}
		}

	}

}
