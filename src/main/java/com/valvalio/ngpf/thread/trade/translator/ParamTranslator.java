/*
 * Declares one operation that turns a definition id, a data context and subscription records into
 * a BML and returns the resulting BML.
 */
package com.valvalio.ngpf.thread.trade.translator;

import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;

/**
 * 参数转换接口
 */
public interface ParamTranslator {

    BML trans2Bml(BML cache, DataContext dataContext, String definition_id, String busiType, SvcVo svcvo, ResourceVo resvo, ManualVo mvo)
            throws Exception;

}
