/*
 * Gathers serial numbers of calling-side black-list members and writes them in order to the buffer
 * named by paramDef. The logic mirrors the called-side class: the IB path uses biz_code "1"
 * instead of "0", and the other path uses biz_in_code "0" instead of "1". The trade is taken as
 * the first entry of LIST_TF_B_TRADE rather than from a single TF_B_TRADE record.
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

public class CntrxCorpBlackCallingEscape implements CommonEscape{
	
	@Override
	public void escape(BML bml, ParamDefinitionVo paramDef, DataContext dataContext, VariableMap factor) throws Exception{
		List<TradeBlackWhiteVo> blackWhiteList = (List<TradeBlackWhiteVo>) dataContext.get("LIST_TF_B_TRADE_BLACKWHITE");
		List<TradeOtherVo> otherList = (List<TradeOtherVo>) dataContext.get("LIST_TF_B_TRADE_OTHER");
		List<TradeVo> tradeList = (List<TradeVo>)dataContext.get("LIST_TF_B_TRADE");

		int index=0;
		// LIST_TF_B_TRADE must be present and hold at least one trade; only its first entry is
		// read.
		String list3_rsrv_str1 = tradeList.get(0).getRsrv_str1();
		long list3_user_id = tradeList.get(0).getUser_id();
		//如果集团为IB，就得过滤所有Business_code=1的IB类型的集团下的所有黑户名单接口
		List<String> infovaluelist = new ArrayList<String>();
		if("IB".equals(list3_rsrv_str1)){
			if(blackWhiteList!=null){
				for(int i=0;i<blackWhiteList.size();i++){
					TradeBlackWhiteVo blackWhiteVo = blackWhiteList.get(i);
					
					String list1_user_type_code = blackWhiteVo.getUser_type_code();
					String list1_biz_code = blackWhiteVo.getBiz_code();
					long list1_ec_user_id = blackWhiteVo.getEc_user_id();
					String list1_modify_tag = blackWhiteVo.getModify_tag();
					String list1_serial_number = blackWhiteVo.getSerial_number();
					int list1_service_id = blackWhiteVo.getService_id();// 服务编码
					
					
					// sysdate matters only for service 817 rows, and their start and end dates
					// must strictly bracket it.
					Timestamp sysdate = new Timestamp(DBCacheManager.getSysdateDirect());
					if(list1_user_type_code.equals(list3_rsrv_str1)&&list1_biz_code.equals("1")){
						//这种场景首先需要有该服务(ec_user_id 、service_id),其次必须在活动时间内。
						if(list1_modify_tag.equals("0")||
								(list1_service_id == 817 && !list1_modify_tag.equals("1") 
								&&list1_ec_user_id == list3_user_id && sysdate.after(blackWhiteVo.getStart_date())
								&& sysdate.before(blackWhiteVo.getEnd_date())))
						{
							// Example: with trade user 100, a row for EC user 100 with service
							// 817, modify_tag "2", biz_code "1" and an active date window
							// qualifies; the same row for EC user 200 does not.
							infovaluelist.add(list1_serial_number);
						}
					}
				}
			}
		}else{
			if(blackWhiteList!=null&&blackWhiteList.size()>0){
				TradeBlackWhiteVo blackWhiteVo = blackWhiteList.get(0);
				String list1_rsrv_str1 = blackWhiteVo.getRsrv_str1();

				if(otherList!=null&&otherList.size()>0){
					for(int i=0;i<otherList.size();i++){
						TradeOtherVo otherVo = otherList.get(i);
						String rsrv_value_code = otherVo.getRsrv_value_code();
						String list2_rsrv_str11 = otherVo.getRsrv_str11();

						// These equals calls are made on the fields themselves, so every other row
						// must carry rsrv_value_code and rsrv_str11, whereas the called-side class
						// compares them null-safely.
						if(rsrv_value_code.equals("CNTRX")&&list2_rsrv_str11.equals("03")){
							String list2_modify_tag = otherVo.getModify_tag();
							// An other-row modify_tag "0" or "2" enters this branch only when
							// rsrv_str1 is "0".
							if("0".equals(list1_rsrv_str1)&&("0".equals(list2_modify_tag)||"2".equals(list2_modify_tag))){
								for(int k=0;k<blackWhiteList.size();k++){
									TradeBlackWhiteVo memberVo = blackWhiteList.get(k);
									// Takes IB members with biz_in_code "0" and modify_tag "0",
									// plus any member tagged "2" whatever its type.
									if((memberVo.getUser_type_code().equals("IB")&&memberVo.getBiz_in_code().equals("0")&&memberVo.getModify_tag().equals("0"))||(memberVo.getModify_tag().equals("2"))){
										String list1_serial_number = memberVo.getSerial_number();
										infovaluelist.add(list1_serial_number);
									}
								}
							}
							else if("0".equals(list1_rsrv_str1)&&"1".equals(list2_modify_tag)){
								for(int k=0;k<blackWhiteList.size();k++){
									TradeBlackWhiteVo memberVo = blackWhiteList.get(k);
									// Same IB rows, with members tagged "1" in place of "2".
									if((memberVo.getUser_type_code().equals("IB")&&memberVo.getBiz_in_code().equals("0")&&memberVo.getModify_tag().equals("0"))||memberVo.getModify_tag().equals("1")){
										String list1_serial_number = memberVo.getSerial_number();
										infovaluelist.add(list1_serial_number);
									}
								}
							}
						}	
					}
				}
			}
		}
		
		if(infovaluelist.size()>0){
			for (int j = 0; j < infovaluelist.size(); j++) {
				// Positions run from 0 in collection order, and duplicates collected above are
				// written as separate entries.
				bml.Bchg(paramDef.buffer_name, index++, infovaluelist.get(j));
			}
		}
	}
}
