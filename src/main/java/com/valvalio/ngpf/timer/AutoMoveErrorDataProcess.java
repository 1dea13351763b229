/*
 * Repeatedly calls SubscribeDao.excuteMoveOlcomSynControlData with a batch size, and keeps calling
 * while each call reports a full batch.
 */
package com.valvalio.ngpf.timer;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.timer.CommonJob;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class AutoMoveErrorDataProcess extends CommonJob {
    private Logger logger = UIPLogger.getLogger(this.getClass());
    private int scanCount;

    public AutoMoveErrorDataProcess() {
        super();
        try {
            // The batch size comes from OlcomAutoMoveErrorData/ScanCount; a non-numeric or missing
            // value falls back to 2000.
            scanCount = Integer.parseInt(ConfigManager.getParamValueDirect("OlcomAutoMoveErrorData", "ScanCount"));
        } catch (NumberFormatException e) {
            scanCount = 2000;
        }
    }

    @Override
    public void runJob(JobExecutionContext context, String parameter) {
        int count;
        // Keep moving batches while a full batch was moved
        do {
            // Resetting the count means an exception ends the loop instead of repeating the last
            // result.
            count = 0;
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
        } while (count >= scanCount);
    }

}
