/*
 * Pooled worker thread whose every cycle delegates to a pluggable ThdProcess, installing the no-op
 * ThdProcessImpl on first use if none was set. Exceptions thrown by the processor are logged at
 * info level and swallowed, so the base loop keeps running; doOnStart and doOnExit do nothing.
 */
package com.valvalio.util.thread;

import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

public class MULTIDoJobThd extends CommonTHD
{
    Logger logger = UIPLogger.getLogger(this.getClass());
    private ThdProcess thdProcessor=null;
    /* (non-Javadoc)
     * @see com.valvalio.util.thread.CommonTHD#runWork()
     */
    @Override
    public void runWork()
    {
        if(thdProcessor==null)
        {
            setThdProcessor(new ThdProcessImpl());
            logger.info("["+this.className+"] 线程处理器没有设置,使用默认实现");
        }
        try
        {
            thdProcessor.process();
        }
        catch (Exception e)
        {
            logger.info("["+this.className+"] 处理过程出现异常.",e);
        }
    }

    /* (non-Javadoc)
     * @see com.valvalio.util.thread.CommonTHD#doOnExit()
     */
    @Override
    public void doOnExit()
    {

    }

    /* (non-Javadoc)
     * @see com.valvalio.util.thread.CommonTHD#doOnStart()
     */
    @Override
    public void doOnStart()
    {

    }

    public ThdProcess getThdProcessor()
    {
        return thdProcessor;
    }

    /**
     * Set this before start for the processor to be used from the first cycle.
     */
    public void setThdProcessor(ThdProcess thdProcessor)
    {
        this.thdProcessor = thdProcessor;
    }

}
