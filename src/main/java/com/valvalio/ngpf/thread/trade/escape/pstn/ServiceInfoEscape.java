/*
 * Builds a text summary of the service rows in LIST_TF_B_TRADE_SVC and writes it into the BML
 * field named by the parameter definition. Each row becomes an open or close entry carrying its
 * rsrv_str5 value. For trade type 9710, each open entry is also followed by its duration in
 * months.
 */
package com.valvalio.ngpf.thread.trade.escape.pstn;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

import java.sql.Timestamp;
import java.util.List;

/**
 * service开通、关闭的描述；
 */
public class ServiceInfoEscape implements CommonEscape {

    @SuppressWarnings("unchecked")
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception {
        // The trade row is read only for its type code, and only when an open row is met.
        TradeVo t = (TradeVo) dc.get("TF_B_TRADE");

        List<TradeSvcVo> list = (List<TradeSvcVo>) dc.get("LIST_TF_B_TRADE_SVC");
        StringBuffer info = new StringBuffer();
        String prefix1 = ";";
        String prefix2 = " ";
        if (list != null && list.size() > 0) {
            for (TradeSvcVo vo : list) {
                // Tag "0" or "2" gives an open entry and "1" a close entry; any other tag adds
                // nothing.
                if ("0".equals(vo.getModify_tag()) || "2".equals(vo.getModify_tag())) {

                    info.append("开通 ").append(vo.getRsrv_str5()).append(prefix2).append(prefix1).append(prefix2);

                    if(9710 ==  t.getTrade_type_code()){
                        Timestamp start = vo.getStart_date();
                        Timestamp end = vo.getEnd_date();
                        if(start != null && end != null){
                            // The month count is the number of whole 30-day periods between start
                            // and end, plus one, because the division truncates. For example, 45
                            // days gives 1 + 1 = 2 and is appended as "(2个月); ", and exactly 30
                            // days also gives 2.
                            long times = end.getTime() - start.getTime();
                            // 按每月30天折算月数
                            int i = (int) (times/1000/60/60/24/30) + 1;
                            info.append("("+i+"个月)").append(prefix1).append(prefix2);
                        }
                    }
                }
                if ("1".equals(vo.getModify_tag())) {
                    info.append("关闭 ").append(vo.getRsrv_str5()).append(prefix2).append(prefix1).append(prefix2);
                }
            }
        }
        if (StringTools.isValid(info.toString())) {
            bml.Bchg(p.buffer_name, 0, info.toString());
        }
    }

}
