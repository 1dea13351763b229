/*
 * Uses the same product-attribute mapping as BbssOdrPcharharacterEscape, except that attributes
 * whose code starts with "ONCEFEE_" are dropped before the inst_type check. Dropped attributes
 * take no occurrence number. The result is nested under BBSS_ODR_PCHARHARACTER even when empty.
 */
package com.valvalio.ngpf.thread.trade.escape.bbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

/**
 * pCharharacter转义,排除ONCEFEE_开头的属性
 */
public class BbssOdrPcharharacterEscape4TJ implements CommonEscape {

    @SuppressWarnings("unchecked")
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc,
            VariableMap vars) throws Exception {
        BML newBml = new BML();
        int index = 0;
        List<TradeAttrVo> list = (List<TradeAttrVo>) dc
                .get("LIST_TF_B_TRADE_ATTR");
        if (list != null && list.size() > 0) {
            for (TradeAttrVo vo : list) {

                // The prefix test runs first on every row, so attr_code must be non-null. Example:
                // codes "ONCEFEE_A" and "X", both of type "P", yield only "X", at occurrence 0.
                if (vo.getAttr_code().startsWith("ONCEFEE_")) {
                    continue;
                }

                if (vo.getInst_type().equalsIgnoreCase("P")) {
                    newBml.Bchg("BBSS_ODR_PR_NUMBER", index, vo.getAttr_code());
                    newBml.Bchg("BBSS_ODR_PR_VALUE", index, vo.getAttr_value());
                    newBml.Bchg("BBSS_ODR_PR_NAME", index, vo.getRsrv_str3());
                    newBml.Bchg("BBSS_ODR_PR_ACTION", index, vo.getRsrv_str5());

                    // The group field is written only when rsrv_str4 is valid, so some occurrences
                    // may have no group entry.
                    if (StringTools.isValid(vo.getRsrv_str4())) {
                        newBml.Bchg("BBSS_ODR_PR_GROUP", index,
                                vo.getRsrv_str4());
                    }

                    ++index;
                }
            }
        }
        bml.Bchg("BBSS_ODR_PCHARHARACTER", 0, newBml);
    }

}
