/*
 * Selects serial numbers from the trade's black/white-list rows and writes each one into the BML
 * buffer named by paramDef.buffer_name, at occurrences 0, 1, 2 and so on. When the first trade
 * row's rsrv_str1 is "IW", each black/white row is tested directly against that trade. Otherwise,
 * the first black/white row's rsrv_str1 and the modify tag of each CNTRX other-row with rsrv_str11
 * "03" decide which member rows are taken. Matches are appended in list order, so a member matched
 * under several other-rows is written once per match.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeBlackWhiteVo;
import com.valvalio.ngpf.vo.trade.TradeOtherVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.expression.VariableMap;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class CntrxCorpWhiteCalledEscape implements CommonEscape
{
	@Override
	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dc, VariableMap vars) throws Exception
	{
		int index = 0;
		// tradeList must be non-null and hold at least one row, because get(0) is read
		// unconditionally. In the "IW" branch, blackWhiteList is also iterated without a null
		// check.
		List<TradeBlackWhiteVo> blackWhiteList = (List<TradeBlackWhiteVo>) dc.get("LIST_TF_B_TRADE_BLACKWHITE");
		List<TradeOtherVo> otherList = (List<TradeOtherVo>) dc.get("LIST_TF_B_TRADE_OTHER");
		List<TradeVo> tradeList = (List<TradeVo>) dc.get("LIST_TF_B_TRADE");
		String tradeRsrvStr1 = tradeList.get(0).getRsrv_str1();
		long tradeUserId = tradeList.get(0).getUser_id();

		String serialNumber = "";
		List<String> infovaluelist = new ArrayList<String>();

		if ("IW".equals(tradeRsrvStr1))
		{
			for (int i = 0; i < blackWhiteList.size(); i++)
			{
				TradeBlackWhiteVo blackWhiteVo = blackWhiteList.get(i);

				String userTypeCode = blackWhiteVo.getUser_type_code();
				String bizCode = blackWhiteVo.getBiz_code();
				long ecUserId = blackWhiteVo.getEc_user_id();
				String modifyTag = blackWhiteVo.getModify_tag();
				serialNumber = blackWhiteVo.getSerial_number();
				int serviceId = blackWhiteVo.getService_id();
				Timestamp sysdate = new Timestamp(DBCacheManager.getSysdateDirect());

				// The date checks use strict after and before, and they are evaluated only when
				// the preceding parts hold. Example: a row with user type "IW", biz_code "0",
				// modify tag "2", service 817, ec_user_id equal to the trade's user_id, and now
				// strictly between its start and end dates is taken. The same row with modify tag
				// "1", or with now equal to its start date, is not.
				if (userTypeCode.equals(tradeRsrvStr1)
						&& bizCode.equals("0")
						&& (modifyTag.equals("0") || (serviceId == 817 && !modifyTag.equals("1") && ecUserId == tradeUserId
								&& sysdate.after(blackWhiteVo.getStart_date()) && sysdate.before(blackWhiteVo.getEnd_date()))))
				{
					infovaluelist.add(serialNumber);
				}
			}
		} else if (blackWhiteList != null && blackWhiteList.size() > 0)
		{
			// Only this first row's rsrv_str1 governs the decision for every other-row below.
			TradeBlackWhiteVo blackWhiteVo = blackWhiteList.get(0);
			String blackWhiteRsrvStr1 = blackWhiteVo.getRsrv_str1();
			if (otherList != null && otherList.size() > 0)
			{
				for (int i = 0; i < otherList.size(); i++)
				{
					TradeOtherVo otherVo = otherList.get(i);
					String rsrv_value_code = otherVo.getRsrv_value_code();
					String otherRsrvStr11 = otherVo.getRsrv_str11();
					// Both fields are dereferenced directly, so every other-row needs a non-null
					// rsrv_value_code and rsrv_str11.
					if (rsrv_value_code.equals("CNTRX") && otherRsrvStr11.equals("03"))
					{
						String otherModifyTag = otherVo.getModify_tag();

						// rsrv_str1 "0" with modify tag "0", or modify tag "2" on its own, runs
						// the IW pass. rsrv_str1 "0" with tag "1" runs the IB pass. Any other
						// pair, for example rsrv_str1 "1" with tag "0", adds nothing.
						if (("0".equals(blackWhiteRsrvStr1) && "0".equals(otherModifyTag)) || "2".equals(otherModifyTag))
						{
							for (int k = 0; k < blackWhiteList.size(); k++)
							{
								TradeBlackWhiteVo memberVo = blackWhiteList.get(k);
								// A member row with modify tag "2" is taken whatever its user type
								// or biz_in_code.
								if ((memberVo.getUser_type_code().equals("IW") && memberVo.getBiz_in_code().equals("1")
										&& memberVo.getModify_tag().equals("0"))
										|| memberVo.getModify_tag().equals("2"))
								{
									serialNumber = memberVo.getSerial_number();
									infovaluelist.add(serialNumber);
								}

							}

						} else if ("0".equals(blackWhiteRsrvStr1) && "1".equals(otherModifyTag))
						{

							for (int k = 0; k < blackWhiteList.size(); k++)
							{
								TradeBlackWhiteVo memberVo = blackWhiteList.get(k);
								// Here a member row with modify tag "1" is taken regardless of
								// type; otherwise it must be "IB" with biz_in_code "1" and modify
								// tag "0".
								if ((memberVo.getUser_type_code().equals("IB") && memberVo.getBiz_in_code().equals("1")
										&& memberVo.getModify_tag().equals("0"))
										|| memberVo.getModify_tag().equals("1"))
								{

									serialNumber = memberVo.getSerial_number();
									infovaluelist.add(serialNumber);
								}

							}
						}
					}
				}
			}
		}
		// When nothing matched, the buffer is left untouched. index advances with j, so occurrence
		// n holds the n-th match.
		if (infovaluelist.size() > 0)
		{
			for (int j = 0; j < infovaluelist.size(); j++)
			{
				bml.Bchg(paramDef.buffer_name, index++, infovaluelist.get(j));
			}
		}

	}
}
