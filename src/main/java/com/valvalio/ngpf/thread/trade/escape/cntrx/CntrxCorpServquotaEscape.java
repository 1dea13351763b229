/*
 * Writes the values, not the codes, of the four CNTRX service attributes to paramDef's buffer in
 * attribute order, and in province "731" appends four "11" entries. Positions line up with
 * CntrxCorpServcodeEscape only when every matching attribute has a valid value.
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

public class CntrxCorpServquotaEscape implements CommonEscape{

	@Override
	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dataContext,
			VariableMap factor) throws Exception {
		int index = 0;
		List<TradeAttrVo> list = (List<TradeAttrVo>) dataContext.get("LIST_TF_B_TRADE_ATTR");
		List<String> infocodelist = new ArrayList<String>();
		TradeAttrVo vo = null;
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				vo = list.get(i);
				String attrcode = vo.getAttr_code();
				String attrvalue = vo.getAttr_value();
				
				// Validity is tested on the value here, not on the code, so a matching attribute
				// with a blank value is dropped and the code is dereferenced unchecked.
				if(StringTools.isValid(attrvalue)){
					if(attrcode.equals("OneNumber")||attrcode.equals("ConvergentVPMN")||attrcode.equals("CloseGroup")||attrcode.equals("DistinctRing")){
						infocodelist.add(attrvalue);
					}
				}

			}
			
			String province_code = CommonTools.getProvinceCode();
			// As in the service code class, these four entries are appended only for a non-empty
			// attribute list.
			if("731".equals(province_code)){
				infocodelist.add("11");
				infocodelist.add("11");
				infocodelist.add("11");
				infocodelist.add("11");
			}
		}
		if(infocodelist.size()>0){
			for (int j = 0; j < infocodelist.size(); j++) {
				bml.Bchg(paramDef.buffer_name, index++, infocodelist.get(j));
			}
		}
	}

}
