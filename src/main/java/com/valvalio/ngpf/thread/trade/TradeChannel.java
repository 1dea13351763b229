/*
 * Holds one channel's trade records in a TreeMap sorted by string key, beside volatile size and
 * write-state ints; toString reports the map's entry count.
 */
package com.valvalio.ngpf.thread.trade;

import com.valvalio.ngpf.vo.trade.TradeVo;

import java.util.TreeMap;

public class TradeChannel
{
  public TreeMap<String, TradeVo> tradePK = new TreeMap<String, TradeVo>();
  public volatile int size = 0;
  public volatile int  wstate = 0;// 写状态，默认是0
  /*获得当前通道的大小*/
  public String toString()
  {
    return Integer.toString(tradePK.size());
  }
}
