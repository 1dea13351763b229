/*
 * Builds the payment-company block. Each group-merchant product row with a valid rsrv_str3
 * contributes an id (rsrv_str3) and an action (rsrv_str4) at the next occurrence of a new BML,
 * which is then placed under BBSS_ODR_PAYCOMANY.
 */
package com.valvalio.ngpf.thread.trade.escape.bbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeGrpMerchpVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class BbssOdrPaycomanyEscape implements CommonEscape {

    @SuppressWarnings("unchecked")
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc,
            VariableMap vars) throws Exception {

        BML newBml = new BML();
        int index = 0;
        List<TradeGrpMerchpVo> list = (List<TradeGrpMerchpVo>) dc
                .get("LIST_TF_B_TRADE_GRP_MERCHP");
        if (list != null && list.size() > 0) {
            for (TradeGrpMerchpVo vo : list) {
                // Rows with an invalid rsrv_str3 take no index. Example: rows that are valid,
                // invalid, valid fill occurrences 0 and 1.
                if (StringTools.isValid(vo.getRsrv_str3())) {
                    newBml.Bchg("BBSS_ODR_PY_ID", index, vo.getRsrv_str3());
                    newBml.Bchg("BBSS_ODR_PY_ACTION", index, vo.getRsrv_str4());
                    ++index;
                }
            }
        }
        // The nested BML is written even when empty.
        bml.Bchg("BBSS_ODR_PAYCOMANY", 0, newBml);
    }

}
