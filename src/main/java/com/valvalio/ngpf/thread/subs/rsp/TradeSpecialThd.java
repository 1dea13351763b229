/*
 * Builds a TradeSpecialProcessor for one channel out of channelCount, gives it a back-reference to
 * this thread, and installs it as the thread's processor.
 */
package com.valvalio.ngpf.thread.subs.rsp;

import com.valvalio.util.thread.MULTIDoJobThd;

public class TradeSpecialThd extends MULTIDoJobThd
{
  private static final long serialVersionUID = -7776337236930566356L;

  public TradeSpecialThd(int channelCount, int channelId)
  {
    TradeSpecialProcessor thdProcess = new TradeSpecialProcessor(channelCount, channelId);
    thdProcess.setMultiIDoJobThd(this);
    setThdProcessor(thdProcess);
  }
}
