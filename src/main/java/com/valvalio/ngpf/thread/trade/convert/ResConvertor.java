/*
 * Contract for turning trade rows held in a DataContext into ResourceVo records for the given
 * list.
 */
package com.valvalio.ngpf.thread.trade.convert;

import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.uip.data.DataContext;

import java.util.List;

public interface ResConvertor {

    public void convert(DataContext dc, List<ResourceVo> resourcelist) throws Exception;

}
