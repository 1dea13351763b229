/*
 * Copies product-level attributes, those with inst_type "P" in any case, from LIST_TF_B_TRADE_ATTR
 * into a nested BML under BBSS_ODR_PCHARHARACTER. Each attribute's code, value, name (rsrv_str3)
 * and action (rsrv_str5) share one occurrence number.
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

public class BbssOdrPcharharacterEscape implements CommonEscape {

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
                // getInst_type() is called on every row, so each attribute row must carry an
                // instance type. Rows of other types take no occurrence number.
                if (vo.getInst_type().equalsIgnoreCase("P")) {
                    newBml.Bchg("BBSS_ODR_PR_NUMBER", index, vo.getAttr_code());
                    newBml.Bchg("BBSS_ODR_PR_VALUE", index, vo.getAttr_value());
                    newBml.Bchg("BBSS_ODR_PR_NAME", index, vo.getRsrv_str3());
                    newBml.Bchg("BBSS_ODR_PR_ACTION", index, vo.getRsrv_str5());

                    // The group field is set only when rsrv_str4 is valid, so some occurrence
                    // numbers can lack a BBSS_ODR_PR_GROUP entry.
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
