/*
 * Builds a text summary of the discount rows in LIST_TF_B_TRADE_DISCNT and writes it into the BML
 * field named by the parameter definition. Each row becomes an open or close entry carrying its
 * rsrv_str5 value.
 */
package com.valvalio.ngpf.thread.trade.escape.pstn;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeDiscntVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

/**
 * Discnt开通、关闭的描述；
 */
public class DiscntInfoEscape implements CommonEscape {

    @SuppressWarnings("unchecked")
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception {
        List<TradeDiscntVo> list = (List<TradeDiscntVo>) dc.get("LIST_TF_B_TRADE_DISCNT");
        StringBuffer info = new StringBuffer();
        String prefix1 = ";";
        String prefix2 = " ";
        if (list != null && list.size() > 0) {
            for (TradeDiscntVo vo : list) {
                // Tag "0" or "2" adds an open entry and "1" a close entry; other tags add nothing.
                // A "0" row with A followed by a "1" row with B gives "开通 A ; 关闭 B ; ".
                if ("0".equals(vo.getModify_tag())
                        || "2".equals(vo.getModify_tag())) {
                    info.append("开通 ").append(vo.getRsrv_str5()).append(prefix2).append(prefix1).append(prefix2);
                }
                if ("1".equals(vo.getModify_tag())) {
                    info.append("关闭 ").append(vo.getRsrv_str5()).append(prefix2).append(prefix1).append(prefix2);
                }
            }
        }
        // Index 0 of p.buffer_name is changed only when StringTools.isValid accepts the built
        // text.
        if (StringTools.isValid(info.toString())) {
            bml.Bchg(p.buffer_name, 0, info.toString());
        }
    }

}
