/*
 * Builds paired IAGW parameter code and value lists for a BML message, chosen by the service type,
 * trade type and product id in vars. Service type 8, or 9 with a product other than 9051, takes
 * codes from trade attributes or, if those are absent, maps newly added discounts through the
 * CGM_7701 conversion. Trade types 2984 and 2985 send the customer name and remark. Trade types
 * 2980 and 2981, or 2983 with product 9051, send discount entries mapped through SYNCADC. Codes
 * and values are written by position, so both lists must keep the same length and order.
 */
package com.valvalio.ngpf.thread.trade.escape.iagw;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeDiscntVo;
import com.valvalio.ngpf.vo.trade.TradeProductVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class IagwParamEscape implements CommonEscape{

	@SuppressWarnings("unchecked")
	@Override
	public void escape(BML bml, ParamDefinitionVo paramDefinition, DataContext dc,
			VariableMap vars) throws Exception {
		FunctionAssist fa = new FunctionAssist();
		List<TradeAttrVo> tradeAttrList = (List<TradeAttrVo>) dc.get("LIST_TF_B_TRADE_ATTR");
		List<TradeDiscntVo> tradeDiscntList = (List<TradeDiscntVo>) dc.get("LIST_TF_B_TRADE_DISCNT");
		
		// Discount start and end dates are rendered as yyyyMMdd in the SYNCADC branch.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); 
		
		List<String> infocodelist_iagw_code = new ArrayList<String>();
		List<String> infocodelist_iagw_value = new ArrayList<String>();

		List<TradeProductVo> trade_product_list = (List<TradeProductVo>)dc.get("TF_B_TRADE_PRODUCT");
		TradeProductVo trade_product_vo = (trade_product_list == null || trade_product_list.isEmpty()) ? null : trade_product_list.get(0);
		TradeVo trade_vo = (TradeVo)dc.get("TF_B_TRADE");

		// Every comparison puts the constant first, so a null string matches no branch and no
		// parameters are written.
		String tab_serv_type = fa.toString(vars.get("TAB_SERV_TYPE"));
		String tab_trade_type_code = fa.toString(vars.get("TAB_TRADE_TYPE_CODE"));
		String tab_product_id = fa.toString(vars.get("TAB_PRODUCT_ID"));
		// The service-type test is checked first; the trade-type branches are reached only when it
		// fails.
		if("8".equals(tab_serv_type) || ("9".equals(tab_serv_type) && !"9051".equals(tab_product_id))){
			if(tradeAttrList != null && tradeAttrList.size() > 0){
				for(int i=0;i<tradeAttrList.size();i++){
					
					TradeAttrVo trade_attr_vo = tradeAttrList.get(i);
					String tradeattrcode = trade_attr_vo.getAttr_code();
					String tradeattrvalue = trade_attr_vo.getAttr_value();
					trade_attr_vo.getRsrv_str2();
					// A row is added only when its code is valid; a missing value is added as an
					// empty string, so the pairing of later entries is kept.
					if(StringTools.isValid(tradeattrcode)){
						infocodelist_iagw_code.add(tradeattrcode);
						infocodelist_iagw_value.add(StringTools.isValid(tradeattrvalue) ? tradeattrvalue : "");		
					}
				}
			}
			else if(tradeDiscntList != null && tradeDiscntList.size() > 0){
				for(int i=0;i<tradeDiscntList.size();i++){
					TradeDiscntVo trade_discnt_vo = tradeDiscntList.get(i);
					//modify_tag = "0"，表示新增的资费
					if("0".equals(trade_discnt_vo.getModify_tag())){
					if(!"".equals(trade_discnt_vo.getDiscnt_code()))
					{
						BaseSquare baseSquare=ConvertManager.getInstance().convertSquare("CGM_7701", Integer.toString(trade_discnt_vo.getDiscnt_code()));
						// 未配置的资费跳过
						if(baseSquare!=null&&baseSquare.getValue2()!=null&&baseSquare.getValue4()!=null){
					infocodelist_iagw_code.add(baseSquare.getValue2().toString());
					infocodelist_iagw_value.add(baseSquare.getValue4().toString());
						}
					}
					}
				}
			}
		}
		else if("2984".equals(tab_trade_type_code) || "2985".equals(tab_trade_type_code)){
			// Each pair is added in a fixed order, CUST_NAME then REMARK, with the values taken
			// from the trade record.
			infocodelist_iagw_code.add("CUST_NAME");
			infocodelist_iagw_value.add(trade_vo.getCust_name());		
			infocodelist_iagw_code.add("REMARK");
			infocodelist_iagw_value.add(trade_vo.getRemark());
			
		}
		else if("2980".equals(tab_trade_type_code) || "2981".equals(tab_trade_type_code) || ("2983".equals(tab_trade_type_code) && "9051".equals(tab_product_id))){
			// CALL_BILL_NO is added, ahead of any discount entries, only for trade type 2980.
			if("2980".equals(tab_trade_type_code)){
				infocodelist_iagw_code.add("CALL_BILL_NO");
				infocodelist_iagw_value.add(trade_vo.getSerial_number());
			}
			if(tradeDiscntList != null && tradeDiscntList.size() > 0){
				for(int i=0;i<tradeDiscntList.size();i++){
					TradeDiscntVo trade_discnt_vo = tradeDiscntList.get(i);
					if(!"".equals(trade_discnt_vo.getDiscnt_code()))
					{
					// As in the branch above, discount codes not configured in SYNCADC are skipped.
					BaseSquare baseSquare=ConvertManager.getInstance().convertSquare("SYNCADC", Integer.toString(trade_discnt_vo.getDiscnt_code()));
					// Unlike the branch above, this branch does not filter on modify tag; every
					// discount row that converts is used.
					if(baseSquare==null){
						continue;
					}
					// The code is the prefix plus value2. The value joins the discount code, start
					// date and end date with commas, each date as eight digits.
					infocodelist_iagw_code.add("CALL_DISCNT_CODE_"+baseSquare.getValue2().toString());
					infocodelist_iagw_value.add(trade_discnt_vo.getDiscnt_code()+","+formatter.format(trade_discnt_vo.getStart_date())+","+formatter.format(trade_discnt_vo.getEnd_date()));
					}
				}	
			}
			
		}
		// Codes and values are written in separate loops that both start at index 0, so entry j of
		// IAGW_PARAM_CODE pairs with entry j of IAGW_PARAM_VALUE.
		if(infocodelist_iagw_code.size() > 0){
			int index = 0;
			for(int j = 0;j<infocodelist_iagw_code.size();j++){
				bml.Bchg("IAGW_PARAM_CODE",index++, infocodelist_iagw_code.get(j));				
			}
		}
		if(infocodelist_iagw_value.size() > 0){
			int index = 0;
			for(int j = 0;j<infocodelist_iagw_value.size();j++){
				bml.Bchg("IAGW_PARAM_VALUE",index++, infocodelist_iagw_value.get(j));	
			}
		}

	}

}
