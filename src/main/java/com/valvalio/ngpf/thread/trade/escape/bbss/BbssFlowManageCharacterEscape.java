/*
 * Collects the trade "other" rows whose rsrv_value matches a fixed management-flow label. Their
 * id, name and value (rsrv_str12 to rsrv_str14) go into a new BML at consecutive occurrences
 * starting from 0, and that BML is nested under BBSS_FLW_MANAGECHARACTER of the target.
 */
package com.valvalio.ngpf.thread.trade.escape.bbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeOtherVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class BbssFlowManageCharacterEscape implements CommonEscape {

    @SuppressWarnings("unchecked")
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc,
            VariableMap vars) throws Exception {
        BML newBml = new BML();
        int index = 0;
        List<TradeOtherVo> list = (List<TradeOtherVo>) dc.get("LIST_TF_B_TRADE_OTHER");
        if (list != null && list.size() > 0) {
            for (TradeOtherVo vo : list) {
                if ("管理流程审核信息".equalsIgnoreCase(vo.getRsrv_value())) {
                    newBml.Bchg("BBSS_FLW_CHARACTERID", index, vo.getRsrv_str12());
                    newBml.Bchg("BBSS_FLW_CHARACTERNAME", index, vo.getRsrv_str13());
                    newBml.Bchg("BBSS_FLW_CHARACTERVALUE", index, vo.getRsrv_str14());
                    // The index advances only for matching rows, so the rows kept are numbered
                    // without gaps.
                    ++index;
                }
            }
        }
        // The nested BML is written even when nothing matches, so the target still receives this
        // field.
        bml.Bchg("BBSS_FLW_MANAGECHARACTER", 0, newBml);
    }

}
