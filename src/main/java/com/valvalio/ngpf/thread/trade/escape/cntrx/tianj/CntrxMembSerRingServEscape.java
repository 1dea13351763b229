/*
 * Writes a list of member numbers, taken from a trade's relation records, into one BML buffer. It
 * first looks through the trade's other-info records for one whose value code is CNTRX and whose
 * second reserved string is "1". Only when such a record exists does it scan the relation records,
 * keeping those of relation type 96 whose first reserved tag picks side A or side B. The numbers
 * go into the buffer named by the parameter definition, in relation-list order, starting at index
 * 0.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx.tianj;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeOtherVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class CntrxMembSerRingServEscape implements CommonEscape
{
    public static final String COUNTRY_CODE = "+86";
    public CntrxMembSerRingServEscape()
    {
    }

	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dc,
			VariableMap vars) throws Exception
	{
		List<TradeRelationVo> relationList = null;
		List<TradeOtherVo> otherList = null;
		TradeVo tradeVo = null;
		
		relationList = (List<TradeRelationVo>)dc.get("LIST_TF_B_TRADE_RELATION");
		otherList = (List<TradeOtherVo>)dc.get("LIST_TF_B_TRADE_OTHER");						
		tradeVo = (TradeVo)dc.get("TF_B_TRADE");
		
		int index = 0;
		List<String> infovaluelist = new ArrayList<String>();
		int i =  0;
		
		if (otherList != null)
		{
			for (i = 0; i < otherList.size(); i++)
			{
				TradeOtherVo otherVo = otherList.get(i);
				String rsrv_value_code = otherVo.getRsrv_value_code();
				String ringtype = otherVo.getRsrv_str2();;// 0是彩铃业务，1是振铃业务。			
				// Only the first matching record counts: the break below ends the outer loop after
				// one relation scan, so a second matching record cannot add the same numbers
				// twice.
				if ("CNTRX".equals(rsrv_value_code) && ringtype!=null &&ringtype.equals("1"))
				{										
					if (relationList != null)
					{
						for (int j = 0; j < relationList.size(); j++)
						{
							TradeRelationVo relationVo = relationList.get(j);
							String relation_type_code=relationVo.getRelation_type_code();
							String rsrv_tag1 = relationVo.getRsrv_tag1();
							String serial_number_b = relationVo.getSerial_number_b();
							String serial_number_a = relationVo.getSerial_number_a();
							if (relation_type_code!=null&&relation_type_code.equals("96")&&rsrv_tag1!=null&&
									!(rsrv_tag1.equals("")))
							{
								// Tag "0" takes serial number A and tag "1" takes serial number B.
								// Any other non-empty tag adds nothing, and a null serial number
								// is added as it is.
								if(rsrv_tag1.equals("0")){
									infovaluelist.add(serial_number_a);
								}
								if(rsrv_tag1.equals("1")){
									infovaluelist.add(serial_number_b);
								}
							}
						}
					}
					break;
				}	
																																																							
			}
		}

		if (infovaluelist.size() > 0)
		{
			for (int j = 0; j < infovaluelist.size(); j++)
			{
				bml.Bchg(paramDef.buffer_name, index++, infovaluelist.get(j));
			}
		}
	}
}
