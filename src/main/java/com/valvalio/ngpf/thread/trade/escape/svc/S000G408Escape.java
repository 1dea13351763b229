/*
 * Writes the opposite of the trade's rsrv_str4 flag into the BML field named by the parameter
 * definition.
 */
package com.valvalio.ngpf.thread.trade.escape.svc;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

public class S000G408Escape implements CommonEscape {

    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception {
        String value = null;
        TradeVo tradevo = (TradeVo) dc.get("TF_B_TRADE");
        String rsrv_str4 = tradevo.getRsrv_str4();
        // Only 0 and 1 are swapped, so 0 gives 1 and 1 gives 0; any other or invalid value leaves
        // the field unchanged.
        if (StringTools.isValid(rsrv_str4) && (rsrv_str4.equals("0") || rsrv_str4.equals("1"))) {
            // 0和1互换
            value = rsrv_str4.equals("0") ? "1" : "0";
            bml.Bchg(p.buffer_name, 0, value);
        }

    }
    
}
