/*
 * Fills the DCS_INFOCODE and DCS_INFOVALUE buffers as parallel code/value pairs. When the trade
 * has relation records, only the first one is read, and it yields two pairs at indexes 0 and 1:
 * code 225 with its serial number A, and code 227 with its side-B role code. With no relation
 * records, one pair is written at index 0: code 226 with the trade's eparchy code.
 */
package com.valvalio.ngpf.thread.trade.escape.dcsp;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class DcspInfoEscape implements CommonEscape
{

	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dc,
			VariableMap vars) throws Exception
	{
		List<TradeRelationVo> tradeRelationInfos = (List<TradeRelationVo>)dc.get("LIST_TF_B_TRADE_RELATION");
		TradeVo trade_vo = (TradeVo)dc.get("TF_B_TRADE");
		// The trade record must be present, because its eparchy code is read before the branch,
		// even when the relation path is taken.
		String eparchy_code = trade_vo.getEparchy_code();
		if(tradeRelationInfos!=null && tradeRelationInfos.size()>0){
			TradeRelationVo trade_relation_vo = tradeRelationInfos.get(0);
			String serial_number_a = trade_relation_vo.getSerial_number_a();
			String role_code_b = trade_relation_vo.getRole_code_b();
			String[] infoValue = {serial_number_a,role_code_b};
			String[] infoCode = {"225","227"};
			int index = 0;
			for(int i=0;i<2;i++){
				bml.Bchg("DCS_INFOCODE", index, infoCode[i]);
				bml.Bchg("DCS_INFOVALUE", index++, infoValue[i]);
			}
		}else{
			bml.Bchg("DCS_INFOCODE", 0, "226");
			bml.Bchg("DCS_INFOVALUE", 0, eparchy_code);
		}
		
	}

}
