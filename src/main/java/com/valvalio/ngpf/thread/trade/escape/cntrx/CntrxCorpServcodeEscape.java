/*
 * Writes the CNTRX service codes found among the trade attribute codes to the buffer named by
 * paramDef, in attribute order. In province "731" it then appends four fixed black/white list
 * service names.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class CntrxCorpServcodeEscape implements CommonEscape{

	@Override
	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dataContext,
			VariableMap factor) throws Exception {
		List<TradeAttrVo> list = (List<TradeAttrVo>) dataContext.get("LIST_TF_B_TRADE_ATTR");
		int index = 0;
		List<String> infocodelist = new ArrayList<String>();
		TradeAttrVo vo = null;
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				vo = list.get(i);
				String attrcode = vo.getAttr_code();		
				// Only codes passing StringTools.isValid are compared against the four accepted
				// names.
				if(StringTools.isValid(attrcode)){
					if(attrcode.equals("OneNumber")||attrcode.equals("ConvergentVPMN")||attrcode.equals("CloseGroup")||attrcode.equals("DistinctRing")){
						infocodelist.add(attrcode);
					}
				}
			}
			// The province entries are appended only when the attribute list is non-empty, even if
			// none of its codes matched. With a null or empty list nothing is written.
			String province_code = CommonTools.getProvinceCode();
			if("731".equals(province_code)){
				infocodelist.add("GroupCallerBlack List");
				infocodelist.add("GroupCallerWhite List");
				infocodelist.add("GroupCalleeBlack List");
				infocodelist.add("GroupCalleeWhite List");
			}
		}
		if(infocodelist.size()>0){
			for (int j = 0; j < infocodelist.size(); j++) {
				bml.Bchg(paramDef.buffer_name, index++, infocodelist.get(j));
			}
		}
	}

}
