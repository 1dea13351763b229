/*
 * Default ThdProcess that MULTIDoJobThd installs when none was set. Its process does nothing, so a
 * worker using it just sleeps between cycles, and it carries an optional MULTIDoJobThd reference.
 */
package com.valvalio.util.thread;

public class ThdProcessImpl implements ThdProcess
{
    private MULTIDoJobThd multiIDoJobThd=null;
    /* (非 Javadoc)
     * <p>Title: process</p>
     * <p>Description: </p>
     * @see com.valvalio.util.thread.ThdProcess#process()
     */
    @Override
    public void process() throws Exception
    {

    }

    public MULTIDoJobThd getMultiIDoJobThd()
    {
        return multiIDoJobThd;
    }

    public void setMultiIDoJobThd(MULTIDoJobThd multiIDoJobThd)
    {
        this.multiIDoJobThd = multiIDoJobThd;
    }
}
