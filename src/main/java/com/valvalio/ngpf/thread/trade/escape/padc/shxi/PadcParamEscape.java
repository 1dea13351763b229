/*
 * Builds the PADC parameter list for one service. It scans the group platform-service rows in
 * LIST_TF_B_TRADE_GRP_PLATSVC and takes each row whose service id matches TAB_SERVICE_ID. From
 * those rows it collects code/value pairs in two parallel lists, then writes them into the output
 * BML as the repeating fields PADC_PARAM_CODE and PADC_PARAM_VALUE.
 */
package com.valvalio.ngpf.thread.trade.escape.padc.shxi;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeGrpPlatSvcVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class PadcParamEscape implements CommonEscape{

	@Override
	public void escape(BML bml, ParamDefinitionVo p, DataContext dc,
			VariableMap vars) throws Exception {
		
		FunctionAssist fa=new FunctionAssist();
		List<TradeGrpPlatSvcVo> grplist=(List<TradeGrpPlatSvcVo>)dc.get("LIST_TF_B_TRADE_GRP_PLATSVC");
		String service_id=fa.toString(vars.get("TAB_SERVICE_ID"));
		List<String> infocodelist_padc_code=new ArrayList<String>();
		List<String> infocodelist_padc_value=new ArrayList<String>();
		// A null or empty row list leaves both lists empty, so neither output field is written.
		if(grplist!=null&&grplist.size()>0){
			for(int i=0;i<grplist.size();i++){
				TradeGrpPlatSvcVo trade_grpplatsvc_vo=grplist.get(i);
				// Ids are compared as strings, so the row id is turned into a string before
				// matching the variable read through FunctionAssist.
				String svc_id=String.valueOf(trade_grpplatsvc_vo.getService_id());
				if(svc_id.equals(service_id)){
					// Codes and values are appended in lockstep, so position i of one list pairs
					// with position i of the other. A matching row adds four pairs, or five when
					// getService_id() equals "911008", and each further matching row keeps
					// appending.
					infocodelist_padc_code.add("MaxItemPerDay");
					infocodelist_padc_value.add(String.valueOf(trade_grpplatsvc_vo.getMax_item_pre_day()));
					infocodelist_padc_code.add("MaxItemPerMon");
					infocodelist_padc_value.add(String.valueOf(trade_grpplatsvc_vo.getMax_item_pre_mon()));
					infocodelist_padc_code.add("TextSignZh");
					infocodelist_padc_value.add(trade_grpplatsvc_vo.getText_ecgn_zh());
					infocodelist_padc_code.add("corpFee");
					infocodelist_padc_value.add(trade_grpplatsvc_vo.getRsrv_str3());
					if("911008".equals(trade_grpplatsvc_vo.getService_id())){
						infocodelist_padc_code.add("groupTel");
						infocodelist_padc_value.add(trade_grpplatsvc_vo.getRsrv_str4());
					}
				}
			}
		}
		// Both write loops start at index 0 and follow list order, which keeps each code and its
		// value at the same index.
		if(infocodelist_padc_code.size()>0){
			int index=0;
			for(int j=0;j<infocodelist_padc_code.size();j++){
				bml.Bchg("PADC_PARAM_CODE", index++, infocodelist_padc_code.get(j));
			}
		}
		if(infocodelist_padc_value.size()>0){
			int index=0;
			for(int j=0;j<infocodelist_padc_value.size();j++){
				bml.Bchg("PADC_PARAM_VALUE", index++, infocodelist_padc_value.get(j));
			}
		}

	}

}
