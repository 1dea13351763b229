/*
 * Contract for turning trade rows held in a DataContext into ManualVo records for the given list.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.uip.data.DataContext;

import java.util.List;

public interface ManualConvertor {

    public void convert(DataContext dc, List<ManualVo> manuallist) throws Exception;

}
