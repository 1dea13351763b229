/*
 * Builds parameter code, name and value lists for the PADC_PARAM_* and IAGW_PARAM_* buffers from
 * the trade's attributes, discounts, group platform services or trade record. The serv type, trade
 * type and product id from vars, with the province code, select at most one branch of the if/else
 * chain. Each branch appends to five lists kept in step by index, the IAGW lists holding code and
 * value only. At the end each non-empty list is written to its own buffer from position 0, so
 * entry j of every buffer describes the same parameter.
 */
package com.valvalio.ngpf.thread.trade.escape.padc;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeDiscntVo;
import com.valvalio.ngpf.vo.trade.TradeGrpPlatSvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PadcParamEscape implements CommonEscape
{

    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc, VariableMap vars)
            throws Exception
    {
        FunctionAssist fa = new FunctionAssist();
        List<TradeAttrVo> list1 = (List<TradeAttrVo>) dc.get("LIST_TF_B_TRADE_ATTR");
        List<TradeDiscntVo> list2 = (List<TradeDiscntVo>) dc.get("LIST_TF_B_TRADE_DISCNT");
        List<TradeGrpPlatSvcVo> list3 = (List<TradeGrpPlatSvcVo>) dc.get("LIST_TF_B_TRADE_GRP_PLATSVC");
        int index = 0;
        
        // Dates inside the discount value strings are written as eight digits, year then month
        // then day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        List<String> infocodelist_padc_code = new ArrayList<String>();
        List<String> infocodelist_padc_name = new ArrayList<String>();
        List<String> infocodelist_padc_value = new ArrayList<String>();
        List<String> infocodelist_iagw_code = new ArrayList<String>();
        List<String> infocodelist_iagw_value = new ArrayList<String>();
        
        TradeVo trade_vo = (TradeVo) dc.get("TF_B_TRADE");
        // The vars entries are turned into strings so the branch tests below can compare them with
        // equals.
        String tab_serv_type = fa.toString(vars.get("TAB_SERV_TYPE"));
        String tab_trade_type_code = fa.toString(vars.get("TAB_TRADE_TYPE_CODE"));
        String tab_product_id = fa.toString(vars.get("TAB_PRODUCT_ID"));
        // Serv type 8 or 9 with any product but 9051 takes this branch. Inside, only one source is
        // used: the first of attributes, discounts or group platform services whose list is
        // non-empty and whose province test passes. So outside province 898, attributes take
        // precedence over discounts.
        if (("8".equals(tab_serv_type) || "9".equals(tab_serv_type))&& !"9051".equals(tab_product_id)) {
        	if (list1 != null && list1.size() > 0 && !"898".equals(CommonTools.getProvinceCode())) {
            	for (int i = 0; i < list1.size(); i++){
                    TradeAttrVo trade_attr_vo = list1.get(i);
                    String tradeattrcode = trade_attr_vo.getAttr_code();
                    String tradeattrvalue = trade_attr_vo.getAttr_value();
                    String tradersrvstr2 = trade_attr_vo.getRsrv_str2();

                    // A row is added only when its code is valid; a missing value or name is
                    // added as an empty string so the code, name and value lists stay lined up
                    // by index.
                    if (StringTools.isValid(tradeattrcode)) {
                    	String attrvalue = StringTools.isValid(tradeattrvalue) ? tradeattrvalue : "";
                    	String attrname = StringTools.isValid(tradersrvstr2) ? tradersrvstr2 : "";
                    	infocodelist_padc_code.add(tradeattrcode);
                    	infocodelist_iagw_code.add(tradeattrcode);
                    	infocodelist_padc_value.add(attrvalue);
                    	infocodelist_iagw_value.add(attrvalue);
                    	infocodelist_padc_name.add(attrname);
                    }
                }
            }else if(list2 != null && list2.size() > 0 && !"898".equals(CommonTools.getProvinceCode())){
            	// Only discounts tagged "0" are mapped, through the CGM_7701 conversion keyed by
            	// the discount code as text. value2, value3 and value4 of the result become code,
            	// name and value. A code with no mapping adds nothing.
            	BaseSquare<String, String, String, String> baseSquare ;
                for (int i = 0; i < list2.size(); i++) {
	                TradeDiscntVo trade_discnt_vo = list2.get(i);
	                if ("0".equals(trade_discnt_vo.getModify_tag())&&!"".equals(trade_discnt_vo.getDiscnt_code())) {
		                baseSquare = ConvertManager.getInstance().convertSquare(
		                        "CGM_7701", Integer.toString(trade_discnt_vo.getDiscnt_code()));
		                if (baseSquare != null) {
		                	infocodelist_padc_code.add(baseSquare.getValue2());
		                	infocodelist_padc_name.add(baseSquare.getValue3());
		                	infocodelist_padc_value.add(baseSquare.getValue4());
		                	infocodelist_iagw_code.add(baseSquare.getValue2());
		                	infocodelist_iagw_value.add(baseSquare.getValue4());
		                }
	                }
                }
            }else if(list3 != null && list3.size() > 0 && "898".equals(CommonTools.getProvinceCode())){
                // Province 898 only: each group platform row whose RSRV_STR2 is not the empty
                // string adds an "spcode" entry when the product is 10009150. Nothing goes to the
                // IAGW lists, so the IAGW buffers stay unset in this case.
                for (int i = 0; i < list3.size(); i++) {
	                TradeGrpPlatSvcVo trade_grpplatsvc_vo = list3.get(i);
	                if (!"".equals(trade_grpplatsvc_vo.getRsrv_str2())
		                && "10009150".equals(tab_product_id)) {
						infocodelist_padc_code.add("spcode");
						infocodelist_padc_name.add("代理商编码");
						infocodelist_padc_value.add(trade_grpplatsvc_vo.getRsrv_str2());
					}
                }
            }
        } else if ("2984".equals(tab_trade_type_code) || "2985".equals(tab_trade_type_code)) {
        	// Trade types 2984 and 2985 send the customer name and then the remark of the
        	// TF_B_TRADE record, landing at positions 0 and 1 of each buffer.
        	infocodelist_padc_code.add("CUST_NAME");
        	infocodelist_padc_name.add("客户名称");
        	infocodelist_padc_value.add(trade_vo.getCust_name());
        	infocodelist_iagw_code.add("CUST_NAME");
        	infocodelist_iagw_value.add(trade_vo.getCust_name());
        	infocodelist_padc_code.add("REMARK");
        	infocodelist_padc_name.add("备注");
        	infocodelist_padc_value.add(trade_vo.getRemark());
        	infocodelist_iagw_code.add("REMARK");
        	infocodelist_iagw_value.add(trade_vo.getRemark());
        } else if ("731".equals(CommonTools.getProvinceCode())
					&& ("2980".equals(tab_trade_type_code) || "2981".equals(tab_trade_type_code)
					|| "2983".equals(tab_trade_type_code))
					&& "9051".equals(tab_product_id)
					|| !"731".equals(CommonTools.getProvinceCode())
					&& ("2980".equals(tab_trade_type_code) || "2981".equals(tab_trade_type_code)
					|| "2983".equals(tab_trade_type_code) && "9051".equals(tab_product_id))) {
			// The branch condition splits into two alternatives because && binds tighter than ||.
			// In province 731 it needs trade type 2980, 2981 or 2983 with product 9051. Elsewhere,
			// trade type 2980 or 2981 matches with any product, while 2983 still needs product
			// 9051. For 2980 the serial number is added first, so it sits at position 0 ahead of
			// the tariff entries.
			if ("2980".equals(tab_trade_type_code)) {
				
				infocodelist_padc_code.add("CALL_BILL_NO");
				infocodelist_padc_name.add("集团通讯录电话会议语音特服号");
				infocodelist_padc_value.add(trade_vo.getSerial_number());
				infocodelist_iagw_code.add("CALL_BILL_NO");
				infocodelist_iagw_value.add(trade_vo.getSerial_number());
			}
			
			// Every discount row is considered here whatever its modify tag, and it is added when
			// the SYNCADC conversion maps its code. value2 of the mapping becomes the suffix of
			// the parameter code. The value is the discount code, start date and end date joined
			// by commas, so code 5001 gives "5001," followed by the two yyyyMMdd dates.
			if (list2 != null && list2.size() > 0) {
	        	for (int i = 0; i < list2.size(); i++) {
	                TradeDiscntVo trade_discnt_vo = list2.get(i);
	                if(!"".equals(trade_discnt_vo.getDiscnt_code())){
	                	 BaseSquare<String, String, String, String> baseSquare ;
		                baseSquare = ConvertManager.getInstance().convertSquare(
		                        "SYNCADC", Integer.toString(trade_discnt_vo.getDiscnt_code()));
						if (baseSquare != null) {
							
							infocodelist_padc_code.add("CALL_DISCNT_CODE_"+baseSquare.getValue2());
							infocodelist_padc_name.add("集团通讯录电话会议资费");
							infocodelist_padc_value.add(trade_discnt_vo.getDiscnt_code()+ "," 
														+formatter.format(trade_discnt_vo.getStart_date())+ "," 
														+formatter.format(trade_discnt_vo.getEnd_date()));
							infocodelist_iagw_code.add("CALL_DISCNT_CODE_"+baseSquare.getValue2());
							infocodelist_iagw_value.add(trade_discnt_vo.getDiscnt_code()+ "," 
														+formatter.format(trade_discnt_vo.getStart_date())+ "," 
														+formatter.format(trade_discnt_vo.getEnd_date()));
						}	
	                }

	        	}
	        }
		} else if (("2983".equals(tab_trade_type_code) || "2981".equals(tab_trade_type_code)
				|| "2980".equals(tab_trade_type_code))
				&& "9053".equals(tab_product_id)
				&& "731".equals(CommonTools.getProvinceCode())) {
            // Reached only in province 731 for product 9053 with trade type 2980, 2981 or 2983. It
            // builds the same comma-joined entries as the branch above, but with the DISCNT_CODE_
            // prefix and its own name.
            if(list2 != null && list2.size() > 0){
            	for (int i = 0; i < list2.size(); i++) {
	                TradeDiscntVo trade_discnt_vo = list2.get(i);
	                if(!"".equals(trade_discnt_vo.getDiscnt_code())){
	                	BaseSquare<String, String, String, String> baseSquare ;
		                baseSquare = ConvertManager.getInstance().convertSquare(
		                        "SYNCADC", Integer.toString(trade_discnt_vo.getDiscnt_code()));
						if (baseSquare != null) {
							infocodelist_padc_code.add("DISCNT_CODE_"+baseSquare.getValue2());
							infocodelist_padc_name.add("集团政企彩印套餐资费");
							infocodelist_padc_value.add(trade_discnt_vo.getDiscnt_code()+ "," 
														+formatter.format(trade_discnt_vo.getStart_date())+ "," 
														+formatter.format(trade_discnt_vo.getEnd_date()));
							infocodelist_iagw_code.add("DISCNT_CODE_"+baseSquare.getValue2());
							infocodelist_iagw_value.add(trade_discnt_vo.getDiscnt_code()+ "," 
														+formatter.format(trade_discnt_vo.getStart_date())+ "," 
														+formatter.format(trade_discnt_vo.getEnd_date()));
						}
	                }
	        	}
	        }
        }
        
        // Each buffer is filled from position 0 in list order, with index reset for every buffer
        // so the buffers stay aligned; an empty list writes nothing.
        if(infocodelist_padc_code.size() > 0){
            index = 0;
            for (int j = 0; j < infocodelist_padc_code.size(); j++) {
                bml.Bchg("PADC_PARAM_CODE",index++,infocodelist_padc_code.get(j));
            }
        }
        if(infocodelist_padc_name.size() > 0){
            index = 0;
            for (int j = 0; j < infocodelist_padc_name.size(); j++) {
                bml.Bchg("PADC_PARAM_NAME",index++,infocodelist_padc_name.get(j));
            }
        }
         if(infocodelist_padc_value.size() > 0){
            index = 0;
            for (int j = 0; j < infocodelist_padc_value.size(); j++) {
                bml.Bchg("PADC_PARAM_VALUE",index++,infocodelist_padc_value.get(j));
            }
        }
       
        // The IAGW buffers receive the same codes and values as the PADC ones in every branch
        // except province 898, which fills only the PADC lists.
        if(infocodelist_iagw_code.size() > 0){
            index = 0;
            for (int j = 0; j < infocodelist_iagw_code.size(); j++) {
                bml.Bchg("IAGW_PARAM_CODE",index++,infocodelist_iagw_code.get(j));
            }
        }
        if(infocodelist_iagw_value.size() > 0){
            index = 0;
            for (int j = 0; j < infocodelist_iagw_value.size(); j++) {
                bml.Bchg("IAGW_PARAM_VALUE",index++,infocodelist_iagw_value.get(j));
            }
        }
        
        
    }
}
