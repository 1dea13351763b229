/*
 * Emits three parallel arrays of group resource quotas: the attribute code to
 * CNTRX_CORP_GRES_NAME, its value to CNTRX_CORP_GRES_ASSQ and a constant "0" to
 * CNTRX_CORP_GRES_USEQ, all at matching indexes. Trade attributes take precedence. User attributes
 * are read only when the trade attribute list is null or empty, not when it merely lacks the nine
 * codes.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.UserAttrVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class CntrxCorpGresEscape implements CommonEscape{

	@Override
	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dataContext,
			VariableMap factor) throws Exception {
		
		List<TradeAttrVo> tradeAttrList = (List<TradeAttrVo>) dataContext.get("LIST_TF_B_TRADE_ATTR");
		List<UserAttrVo> userAttrList = (List<UserAttrVo>) dataContext.get("LIST_TF_F_USER_ATTR");
		TradeAttrVo trade_attr_vo = null;
		UserAttrVo user_attr_vo = null;
		List<String> infocodelist_name = new ArrayList<String>();
		List<String> infocodelist_assq = new ArrayList<String>();
		List<String> infocodelist_useq = new ArrayList<String>();
		if(tradeAttrList!=null&&tradeAttrList.size()>0){
			for(int i=0;i<tradeAttrList.size();i++){
				trade_attr_vo = tradeAttrList.get(i);
				String tradeattrcode = trade_attr_vo.getAttr_code();
				String tradeattrvalue = trade_attr_vo.getAttr_value();
				if(StringTools.isValid(tradeattrcode)&&!"".equals(tradeattrcode)&&tradeattrcode!=null){
					// Only these nine codes count, and any other attribute is ignored.
					if("BGFixUserNum".equals(tradeattrcode)||"BGAdminUserNum".equals(tradeattrcode)||"BGUserNum".equals(tradeattrcode)||"BGHuntingTeamNum".equals(tradeattrcode)||"BGDepartmentNum".equals(tradeattrcode)||"BGPickUpTeamNum".equals(tradeattrcode)||"BGMobileUserNum".equals(tradeattrcode)||"PCClientNum".equals(tradeattrcode)||"BGAttendantNum".equals(tradeattrcode)){
						// A blank value is skipped for all three lists, so the indexes stay lined up.
						if(StringTools.isValid(tradeattrvalue)){
							// Trade rows have no duplicate guard, so a code that appears twice in
							// the trade list is emitted twice.
							infocodelist_name.add(tradeattrcode);
							infocodelist_useq.add("0");
							infocodelist_assq.add(tradeattrvalue);
						}
					}
				}
			}
		}
		else{

			if(userAttrList!=null&&userAttrList.size()>0){
				for(int i=0;i<userAttrList.size();i++){
					user_attr_vo = userAttrList.get(i);
					String userattrcode = user_attr_vo.getAttr_code();
					String userattrvalue = user_attr_vo.getAttr_value();
					if(StringTools.isValid(userattrcode)&&!"".equals(userattrcode)&&userattrcode!=null){			
						if("BGFixUserNum".equals(userattrcode)||"BGAdminUserNum".equals(userattrcode)||"BGUserNum".equals(userattrcode)||"BGHuntingTeamNum".equals(userattrcode)||"BGDepartmentNum".equals(userattrcode)||"BGPickUpTeamNum".equals(userattrcode)||"BGMobileUserNum".equals(userattrcode)||"PCClientNum".equals(userattrcode)||"BGAttendantNum".equals(userattrcode)){
							// Each group resource code is collected once from user attributes.
							if(!infocodelist_name.contains(userattrcode)){
								infocodelist_name.add(userattrcode);
								// Unlike the trade branch, the user value is not checked, so a
								// blank or null value is still added to the lists.
								infocodelist_assq.add(userattrvalue);
								infocodelist_useq.add("0");
							}
						}
					}
				}

			}
		}
		int index=0;
		// Each list is written with its own counter from 0. Because all three lists grow together,
		// index j names the same resource in every buffer: BGUserNum=50 gives NAME[0]=BGUserNum,
		// ASSQ[0]=50 and USEQ[0]=0.
		if(infocodelist_name.size()>0){
			for (int j = 0; j < infocodelist_name.size(); j++) {
				bml.Bchg("CNTRX_CORP_GRES_NAME", index++, infocodelist_name.get(j));
			}
		}
		
		int index2=0;
		if(infocodelist_assq.size()>0){
			for (int j = 0; j < infocodelist_assq.size(); j++) {
				bml.Bchg("CNTRX_CORP_GRES_ASSQ", index2++, infocodelist_assq.get(j));
			}
		}
		
		int index3=0;
		if(infocodelist_useq.size()>0){
			for (int j = 0; j < infocodelist_useq.size(); j++) {
				bml.Bchg("CNTRX_CORP_GRES_USEQ", index3++, infocodelist_useq.get(j));
			}
		}
	}

}
