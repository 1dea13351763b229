/*
 * Contract for escape steps that fill a target BML from a parameter definition, the data context
 * and a variable map.
 */
package com.valvalio.ngpf.thread.trade.escape;

import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

public interface CommonEscape {
    /**
     * 转义
     * @param bml 要被塞值的BML对象
     * @param p 被转义项vo
     */
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc,
            VariableMap vm) throws Exception;
}
