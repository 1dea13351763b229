/*
 * Calls SubscribeDao.subsSupplement with scanCount and repeats the call while a pass returns a
 * count of at least scanCount.
 */
package com.valvalio.ngpf.timer;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.timer.CommonJob;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class SubsSupplementProcess extends CommonJob
{
    private Logger logger = UIPLogger.getLogger(this.getClass());
    private int scanCount;

    public SubsSupplementProcess()
    {
        try
        {
            // ScanCount is read from the SubsSupplementProcess node; a missing or non-numeric
            // value makes parseInt throw NumberFormatException, and the default 2000 is used.
            this.scanCount = Integer.parseInt(ConfigManager.getParamValueDirect("SubsSupplementProcess", "ScanCount"));
        }
        catch (NumberFormatException e)
        {
            this.scanCount = 2000;
        }
    }

    @Override
    public void runJob(JobExecutionContext context, String parameter)
    {
        int count;
        do
        {
            // count is reset on each pass, so an exception leaves it at 0 and ends the loop. With
            // scanCount 2000, a pass returning 2000 starts another, while one returning 1500
            // stops.
            count = 0;
            SubscribeDao dao = null;
            try
            {
                dao = new SubscribeDao("0");
                count = dao.subsSupplement(this.scanCount);
                if (count > 0)
                {
                    logger.debug("subssupplement result:" + count);
                }
            }
            catch (Exception e)
            {
                logger.error("SubsSupplementProcess error: ", e);
            }
        }
        while (count >= this.scanCount);
    }
}
