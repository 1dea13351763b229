/*
 * Copies rsrv_str1 of every group-merchant product row, in list order, into consecutive
 * BBSS_ODR_PB_OPERSUBTYPEID occurrences of a new BML nested under BBSS_ODR_PRODBUSI. The nested
 * BML is written even when there are no rows.
 */
package com.valvalio.ngpf.thread.trade.escape.bbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeGrpMerchpVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

/**
 * 转义实现"BBSS_ODR_PRODBUSI"对象
 */
public class BbssOdrProdBusiEscape implements CommonEscape{
    @SuppressWarnings("unchecked")
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars) throws Exception {
        
        BML newBml = new BML();
        
        int index = 0;
        List<TradeGrpMerchpVo> list = (List<TradeGrpMerchpVo>)dc.get("LIST_TF_B_TRADE_GRP_MERCHP");
        if(list != null && list.size() > 0){
            for(TradeGrpMerchpVo vo : list){
                // index advances for every row with no filter, so occurrence n holds the value
                // from list position n.
                newBml.Bchg("BBSS_ODR_PB_OPERSUBTYPEID",index++,vo.getRsrv_str1());                        
            }          
        }
        
        bml.Bchg("BBSS_ODR_PRODBUSI", 0, newBml);
        
    }
}
