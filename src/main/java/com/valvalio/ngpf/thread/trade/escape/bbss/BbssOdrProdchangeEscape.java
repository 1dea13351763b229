/*
 * Builds a nested BML from the one-off charge attributes of "S" instances, with codes and values
 * as parallel arrays, and stores it as element 0 of BBSS_ODR_PRODCHANGE in the outgoing bml.
 */
package com.valvalio.ngpf.thread.trade.escape.bbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class BbssOdrProdchangeEscape implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dataContext, VariableMap factor) throws Exception {
        
		BML newBml = new BML();
        //收费项目
        int index = 0;
        // Codes and values use separate counters; both are taken only for "S" rows with the
        // ONCEFEE_ prefix, so the two arrays stay aligned.
        int valueIndex = 0;
        // When the attribute list is null or empty, the nested BML is still written, just with no
        // charge rows.
        List<TradeAttrVo> list = (List<TradeAttrVo>)dataContext.get("LIST_TF_B_TRADE_ATTR");
        if(list != null && list.size() > 0){
        	for(TradeAttrVo vo : list){
        		if(vo.getAttr_code().startsWith("ONCEFEE_") && vo.getInst_type().equalsIgnoreCase("S")){
        			// The attribute code and instance type are read without checks, so each row
        			// must have both set.
        			newBml.Bchg("BBSS_ODR_PC_PCHARGECODE", index++, vo.getAttr_code());
        		}
        		if(vo.getAttr_code().startsWith("ONCEFEE_") && vo.getInst_type().equalsIgnoreCase("S")){
        			newBml.Bchg("BBSS_ODR_PC_PCHARGEVALUE", valueIndex++, vo.getAttr_value());
        		}
        	}
        }
        bml.Bchg("BBSS_ODR_PRODCHANGE", 0, newBml);
	}
}
