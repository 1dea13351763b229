/*
 * Like the non-TJ variant, but it takes ONCEFEE_ attributes of "P" instances and strips the prefix
 * from each code before writing it into the nested BML at BBSS_ODR_PRODCHANGE index 0.
 */
package com.valvalio.ngpf.thread.trade.escape.bbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class BbssOdrProdchangeEscape4TJ implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dataContext, VariableMap factor) throws Exception {
        
		BML newBml = new BML();
        //收费项目
        int index = 0;
        int valueIndex = 0;
        List<TradeAttrVo> list = (List<TradeAttrVo>)dataContext.get("LIST_TF_B_TRADE_ATTR");
        if(list != null && list.size() > 0){
        	for(TradeAttrVo vo : list){
        		if(vo.getAttr_code().startsWith("ONCEFEE_") && vo.getInst_type().equalsIgnoreCase("P")){
        			// substring(8) drops the eight-character "ONCEFEE_" prefix, so "ONCEFEE_A01"
        			// is sent as "A01". Code and value are written in one branch, so their indexes
        			// always advance together.
        			newBml.Bchg("BBSS_ODR_PC_PCHARGECODE", index++, vo.getAttr_code().substring(8));
        			newBml.Bchg("BBSS_ODR_PC_PCHARGEVALUE", valueIndex++, vo.getAttr_value());
        		}
        	}
        }
        bml.Bchg("BBSS_ODR_PRODCHANGE", 0, newBml);
	}
}
