/*
 * Collects +86-form phone numbers for the CNTRX row in LIST_TF_B_TRADE_OTHER whose rsrv_str9 is
 * "80161111" and whose ring type in rsrv_str2 is "0", matching only while the province code is
 * "290". The numbers are the serial_number_b of each relation row of type "97", followed by the
 * trade's own serial number. They are handed to the buffer named by the parameter definition at
 * indexes 0, 1 and so on; with no matching row, nothing is written.
 */
package com.valvalio.ngpf.thread.trade.escape.cntrx.shxi;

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

public class CntrxMembSimRingServEscape implements CommonEscape {

	public static final String COUNTRY_CODE = "+86";

	@Override
	public void escape(BML bml, ParamDefinitionVo vo_paramDef, DataContext dataContext, VariableMap varMap)
			throws Exception {
		List<TradeRelationVo> list1 = (List<TradeRelationVo>) dataContext.get("LIST_TF_B_TRADE_RELATION");
		List<TradeOtherVo> list2 = (List<TradeOtherVo>) dataContext.get("LIST_TF_B_TRADE_OTHER");
		TradeVo vo3 = (TradeVo) dataContext.get("TF_B_TRADE");
		int index = 0;
		List<String> infovaluelist = new ArrayList<String>();
		if (list2 != null) {
			for (int i = 0; i < list2.size(); i++) {
				TradeOtherVo vo2 = list2.get(i);
				String rsrv_value_code = vo2.getRsrv_value_code();
				String list2_rsrv_str9 = vo2.getRsrv_str9();
				String ringtype = vo2.getRsrv_str2();
				// Only the first CNTRX row with rsrv_str9 "80161111" and ring type "0" is used;
				// a CNTRX row with null fields is skipped.
				if ("CNTRX".equals(rsrv_value_code)&&CommonTools.getProvinceCode().equals("290")) {
					if(!"80161111".equals(list2_rsrv_str9)||!"0".equals(ringtype)){
						continue;
					}
					
					if (list1 != null) {
						for (int j = 0; j < list1.size(); j++) {
							TradeRelationVo vo1 = list1.get(j);
							String relation_type_code = vo1.getRelation_type_code();
							if (relation_type_code != null&&relation_type_code.equals("97")) {
								String serial_number_b = vo1.getSerial_number_b();
								// Only numbers that pass StringTools.isValid reach charAt(0); any
								// other relation number is left out of the list.
								if (StringTools.isValid(serial_number_b)) {
									// 判断电话号码头是否为0，若是，去头0加+86，若不是，直接加+86
									if('0' == serial_number_b.charAt(0) ){
										infovaluelist.add(COUNTRY_CODE + serial_number_b.substring(1));
									}else{
										infovaluelist.add(COUNTRY_CODE + serial_number_b);
									}
								}
							}
						}
					}
					
					// The trade record is read only after a match and is used without a null
					// check, so TF_B_TRADE must be in the data context then; a number like "0123"
					// is stored as "+86123".
					String serial_number = vo3.getSerial_number();
					if(StringTools.isValid(serial_number)){
						if('0' == serial_number.charAt(0)){
							infovaluelist.add(COUNTRY_CODE+serial_number.substring(1));
							break;
						}else{
							infovaluelist.add(COUNTRY_CODE+serial_number);
							break;
						}
					}
					// This break ends the scan even when the trade number was not added.
					break;
				}
			}
		}
		if (infovaluelist.size() > 0) {
			for (int j = 0; j < infovaluelist.size(); j++) {
				bml.Bchg(vo_paramDef.buffer_name, index++, infovaluelist.get(j));
			}
		}
	}

}
