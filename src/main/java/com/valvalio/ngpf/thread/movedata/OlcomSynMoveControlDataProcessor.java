/*
 * Moves OlcomSyn control data through SubscribeDao in batches of at most scanCount rows. It
 * repeats until a batch comes back smaller than scanCount or the owning thread's exit flag is set.
 */
package com.valvalio.ngpf.thread.movedata;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import org.apache.log4j.Logger;

public class OlcomSynMoveControlDataProcessor extends ThdProcessImpl {
	private static final long serialVersionUID = -6756770624979982744L;
	private Logger logger = UIPLogger.getLogger(this.getClass());
	private int scanCount;

	public OlcomSynMoveControlDataProcessor() {
		super();
		try {
			scanCount = Integer.parseInt(ConfigManager.getParamValueDirect("OlcomSynMoveControlDataThd", "ScanCount"));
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
				count = dao.excuteMoveOlcomSynControlData(scanCount);
				if (count > 0) {
					logger.debug("move data result:" + count);
				}
			} catch (Exception e) {
				logger.error(e);
			}
			// A short batch ends the pass, and so does a failed batch, because the caught
			// exception leaves count at 0. For example, with scanCount 2000 and results of 2000,
			// 2000 and 150, the DAO is called three times.
			if (count < scanCount) {
				break;
			}
		}

	}

}
