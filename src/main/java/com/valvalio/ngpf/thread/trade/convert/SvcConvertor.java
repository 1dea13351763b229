/*
 * Contract for turning trade rows held in a DataContext into SvcVo records for the given list.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.uip.data.DataContext;

import java.util.List;

public interface SvcConvertor {
    public void convert(DataContext dc, List<SvcVo> svclist) throws Exception;
}
