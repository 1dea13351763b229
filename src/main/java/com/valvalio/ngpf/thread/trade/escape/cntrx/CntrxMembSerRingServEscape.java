/*
 * Writes a list of "+86"-prefixed numbers into the BML buffer named by paramDef.buffer_name,
 * starting at occurrence 0. The list is built only from the first CNTRX other-row whose rsrv_str2
 * is "1" and whose rsrv_str9 fits the current province (8174 under 898, 80161111 under 220). Every
 * S7 relation's serial_number_b is added in relation order, followed by the trade's own serial
 * number last.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeOtherVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class CntrxMembSerRingServEscape implements CommonEscape
{
	/**
	 * A leading '0' is replaced by this prefix; otherwise the prefix is simply prepended. For
	 * example, "0123" becomes "+86123", and "123" also becomes "+86123".
	 */
	public static final String COUNTRY_CODE = "+86";

	@SuppressWarnings("unchecked")
	@Override
	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dc, VariableMap vars) throws Exception
	{
		List<TradeRelationVo> relationList = (List<TradeRelationVo>) dc.get("LIST_TF_B_TRADE_RELATION");

		List<TradeOtherVo> otherList = (List<TradeOtherVo>) dc.get("LIST_TF_B_TRADE_OTHER");

		TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");

		int index = 0;
		List<String> infovaluelist = new ArrayList<String>();
		// 是否为普通定制
		if (otherList != null)
		{
			for (int i = 0; i < otherList.size(); i++)
			{
				TradeOtherVo otherVo = otherList.get(i);

				String rsrv_value_code = otherVo.getRsrv_value_code();

				String otherRsrvStr9 = otherVo.getRsrv_str9();
				String ringtype = otherVo.getRsrv_str2();
				// Under any province other than 898 or 220, no row can match, and nothing is
				// written.
				if ("CNTRX".equals(rsrv_value_code)
						&& ((CommonTools.getProvinceCode().equals("898") && "8174".equals(otherRsrvStr9)) || (CommonTools.getProvinceCode().equals(
								"220") && "80161111".equals(otherRsrvStr9)))
						&& "1".equals(ringtype))
				{
					// A null relation list skips the member numbers, but the trade's own number
					// below is still added.
					if (relationList != null)
					{
						for (int j = 0; j < relationList.size(); j++)
						{
							TradeRelationVo relationVo = relationList.get(j);
							String relation_type_code = relationVo.getRelation_type_code();
							// 如果是成员流水号
							if (relation_type_code != null && relation_type_code.equals("S7"))
							{
								final String serial_number_b = relationVo.getSerial_number_b();
								// Only numbers accepted by StringTools.isValid are prefixed and
								// added; the others are skipped silently.
								if (StringTools.isValid(serial_number_b))
								{
									if ('0' == serial_number_b.charAt(0))
									{
										infovaluelist.add(COUNTRY_CODE + serial_number_b.substring(1));

									} else
										infovaluelist.add(COUNTRY_CODE + serial_number_b);
								}
							}
						}
					}
					// tradeVo is dereferenced once a row matches, so TF_B_TRADE must be present in
					// that case.
					final String serial_number = tradeVo.getSerial_number();
					if (StringTools.isValid(serial_number))
					{
						if ('0' == serial_number.charAt(0))
						{
							infovaluelist.add(COUNTRY_CODE + serial_number.substring(1));
						} else
							infovaluelist.add(COUNTRY_CODE + serial_number);
					}

					// Stops after the first matching other-row, so a second match cannot append
					// the numbers twice.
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
