/*
 * Builds parallel service code and enable lists from the trade service rows and writes them to
 * CNTRX_MEMB_SERV_CODE and CNTRX_MEMB_SERV_ENABLE, numbered from 0. Nothing is done unless the
 * TAB_SERVICE_ID variable, turned into a string by FunctionAssist, equals one of three listed ids.
 * Each row's int service id and modify_tag pick a code and a flag through chained conditionals. A
 * row is kept only when either result is non-empty, and both entries are added together so the
 * lists stay aligned.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx.shxi;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class CntrxMembServEscape implements CommonEscape{

	@Override
	public void escape(BML bml, ParamDefinitionVo vo_paramDef,
			DataContext dataContext, VariableMap varMap) throws Exception {
		List<TradeSvcVo> list1 = (List<TradeSvcVo>) dataContext.get("LIST_TF_B_TRADE_SVC");
		List<String> infocodelist_ServCode = new ArrayList<String>();
		List<String> infocodelist_ServEnable = new ArrayList<String>();
		FunctionAssist fa = new FunctionAssist();
		// The variable is checked before the service list is read; for any value other than the
		// three strings the method returns without writing anything.
		String tab_service_id = fa.toString(varMap.get("TAB_SERVICE_ID"));
		// 仅当TAB_SERVICE_ID为8171、860或80161111时处理服务列表
		if(!("8171".equals(tab_service_id)||"860".equals(tab_service_id)||"80161111".equals(tab_service_id))){
			return;
		}
		if (list1 != null && list1.size() > 0) {
            for (int i = 0; i < list1.size(); i++) {
                TradeSvcVo trade_svc_vo = list1.get(i);
                int service_id = trade_svc_vo.getService_id();
                // modify_tag is compared by calling equals on the value itself, so every row needs
                // a non-null tag.
                String modify_tag = trade_svc_vo.getModify_tag();
                // A tag of "2" forces the code "OneNumber" for any id; otherwise the first
                // matching id wins and an unlisted id gives "". For example id 8177 with tag "0"
                // gives "CallForwardingBusy", and the flag expression then gives "true" for tag
                // "0", "false" for other tags and "0" for tag "2".
                String servCode = (modify_tag.equals("2") ? "OneNumber" : service_id == 81712 ? "ThreePartyService" : service_id == 81710 ? "CallWaiting" :
                    service_id == 81711 ? "CallHold" : service_id == 81714 ? "PersonalCallerBlack List" : service_id == 81715 ? "PersonalCallerWhite List" :
                        service_id == 10122806 ? "Fax" : service_id == 8176 ? "CallForwardingUnconditional" : service_id == 8177 ? "CallForwardingBusy" :
                            service_id == 8178 ? "CallForwardingNoReply" : service_id == 8179 ? "CallForwardingOffline" : service_id == 8175 ? "CallingLineIdentificationRestriction" :
                                 service_id == 8174 ? "CallingLineIdentificationPresentation" : service_id == 81719 ? "AlarmCall" : service_id == 81720 ? "DoNotDisturb" :
                                    service_id == 81713 ? "CallBarring" : service_id == 81722 ? "OneNumber" : service_id == 80161111 ? "OneNumber" : 
                                        service_id == 81717 ? "Fax" : service_id == 81721 ? "ConvenientNumber" : "");
                
                // 已知服务按modify_tag给出true/false，其余为空
                String servEnable = (modify_tag.equals("2") ? "0" : service_id != 81712 && service_id != 81710 && service_id != 81711 &&
                    service_id != 81714 && service_id != 81715 && service_id != 10122806 && service_id != 10122807 && 
                        service_id != 8176 && service_id != 8177 && service_id != 8178 && service_id != 8179 && service_id != 8175 &&
                            service_id != 8174 && service_id != 81719 && service_id != 81720 && service_id != 81713 && service_id != 81722 && service_id != 80161111 && 
                                service_id != 81717 && service_id != 81721 ? "" : modify_tag.equals("0") ? "true" : "false");

                // Id 81710 with tag "0" is kept as CallWaiting and "true"; an unlisted id with tag
                // "0" yields two empty strings and is dropped; any row with tag "2" is kept as
                // OneNumber and "0".
                if(StringTools.isValid(servCode) || StringTools.isValid(servEnable)){
                	infocodelist_ServCode.add(servCode);
                	infocodelist_ServEnable.add(servEnable);
                }

            }
		 }
        // Both buffers are filled by position, so index k of the code buffer and of the enable
        // buffer come from the same row.
        if (infocodelist_ServCode.size() > 0) {
            int index = 0;
            for (int j = 0; j < infocodelist_ServCode.size(); j++) {
                bml.Bchg("CNTRX_MEMB_SERV_CODE", index++, infocodelist_ServCode.get(j));
            }
        }
        if (infocodelist_ServEnable.size() > 0) {
            int index = 0;
            for (int j = 0; j < infocodelist_ServEnable.size(); j++) {
                bml.Bchg("CNTRX_MEMB_SERV_ENABLE", index++, infocodelist_ServEnable.get(j));

            }
        }
    }
	
}
