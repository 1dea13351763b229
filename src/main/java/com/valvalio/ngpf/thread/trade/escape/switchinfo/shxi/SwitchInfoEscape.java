/*
 * Works out a switch id and switch type code for a trade and always writes them joined by "_" into
 * field 0 of the parameter buffer, unless a call throws first. Trade type, brand, serial number,
 * product id and rsrv_str3 come from TAB_ variables in the VariableMap, while relation and VPN
 * lists come from the DataContext. One if-else chain on trade type code picks fixed values, a
 * conversion-table lookup or a moffice lookup, and its last branch goes by the product's resource
 * type and brand. A later rule for types 192 and 10 can override that choice, and a part still
 * judged invalid becomes "-1".
 */
package com.valvalio.ngpf.thread.trade.escape.switchinfo.shxi;

import com.valvalio.ngpf.param.MofficeManager;
import com.valvalio.ngpf.param.ProductManager;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.param.MofficeVo;
import com.valvalio.ngpf.vo.param.ProductVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeVpnVo;
import com.valvalio.ngpf.vo.trade.UserVpnVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class SwitchInfoEscape implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo p, DataContext dc,
			VariableMap vars) throws Exception {
		// Both parts start empty, and each is replaced with "-1" at the end if no branch fills it
		// with a value that passes the validity check.
		String switchid = "";
		String switchcode = "";
		String serial_number_b = null;
		
		FunctionAssist f = new FunctionAssist();
		String typecode = f.toString(vars.get("TAB_TRADE_TYPE_CODE"));
		String brand_code = f.toString(vars.get("TAB_BRAND_CODE"));
		String serial_number = f.toString(vars.get("TAB_SERIAL_NUMBER"));
		int product_id = f.toInteger(vars.get("TAB_PRODUCT_ID"));
		String rsrv_str3 = f.toString(vars.get("TAB_RSRV_STR3"));
		// When no product is found, res_type_code stays null, so the final else branch sets
		// nothing.
		ProductVo productVo = ProductManager.getProductVoDirect(product_id);
		String res_type_code = null;
		if(productVo !=null){
			res_type_code = productVo.getRes_type_code();
		}
		ConvertManager convertManager = ConvertManager.getInstance();
		MofficeManager mofficeManager = MofficeManager.getInstance();
		List<TradeRelationVo> tradeRelationVoList = (List<TradeRelationVo>)dc.get("LIST_TF_B_TRADE_RELATION");
		if(tradeRelationVoList !=null && tradeRelationVoList.size() > 0){
			// Only the B-side serial number of the first relation row is used, by the 253-group
			// branch.
			serial_number_b = tradeRelationVoList.get(0).getSerial_number_b();
		}
		List<TradeVpnVo> tradeVpnVoList = (List<TradeVpnVo>)dc.get("LIST_TF_B_TRADE_VPN");
		List<UserVpnVo> userVpnVoList =  (List<UserVpnVo>)dc.get("LIST_TF_F_USER_VPN");
		if("260".equals(typecode)){
			// For the 260 branch, the same table and key give both values: convert gives the id
			// and convertRsrvstr1 gives the code.
			switchid = convertManager.convert("COMMPARA_SX_995","T");
			switchcode = convertManager.convertRsrvstr1("COMMPARA_SX_995","T");
		}else if("261".equals(typecode)){
			switchid = "SMP2";
			switchcode = "51";
		}else if("3120".equals(typecode)||"3123".equals(typecode)||"3124".equals(typecode)
				||"3127".equals(typecode)||"3130".equals(typecode)||"3133".equals(typecode)){
			switchid = "SMP1";
			switchcode = "51";
		}else if("2920".equals(typecode)||"2923".equals(typecode)||"3035".equals(typecode)
				||"3039".equals(typecode)||"3073".equals(typecode)){
			switchid = "SMP1";
			switchcode = "51";
		}else if("252".equals(typecode)||"255".equals(typecode)||"521".equals(typecode)
				||"523".equals(typecode)||"524".equals(typecode)||"262".equals(typecode)||"268".equals(typecode)){
			MofficeVo mofficeVo = mofficeManager.getMo(serial_number);
			if(mofficeVo != null){
				switchid = mofficeVo.getSwitch_id();
				switchcode = mofficeVo.getSwitch_type_code();
			}
		}else if("253".equals(typecode)||"254".equals(typecode)||"522".equals(typecode)
				||"263".equals(typecode)||"269".equals(typecode)){
			// switch of the related (B side) number
			if(serial_number_b !=null){
				// A null B-side number or a missing moffice record leaves both parts unset.
				MofficeVo mofficeVo = mofficeManager.getMo(serial_number_b);
				if(mofficeVo != null){
					switchid = mofficeVo.getSwitch_id();
					switchcode = mofficeVo.getSwitch_type_code();
				}
			}
		}else if("256".equals(typecode)){
			switchid = "SMP1";
			switchcode = "51";
		}else if("240".equals(typecode)||"264".equals(typecode)||"330".equals(typecode)
				||"416".equals(typecode)||"418".equals(typecode)||"419".equals(typecode)||"571".equals(typecode)){
			switchid = "SMP9";
			switchcode = "51";
		}else{
			if(res_type_code !=null){
				// Resource type "0" takes the switch of the trade's own serial number from its
				// moffice record.
				if("0".equals(res_type_code)){
					MofficeVo mofficeVo = mofficeManager.getMo(serial_number);
					if(mofficeVo != null){
						switchid = mofficeVo.getSwitch_id();
						switchcode = mofficeVo.getSwitch_type_code();
					}
				}else{
					if("VPMN".equals(brand_code)){
						// VPMN gets SMP1/51 when the pending trade VPN list has rows, or when it
						// is empty but the user VPN list has rows; if both are empty, nothing is
						// set.
						if(tradeVpnVoList ==null || tradeVpnVoList.size()==0){
							if(userVpnVoList !=null && userVpnVoList.size()>0){
								switchid = "SMP1";
								switchcode = "51";
							}
						}else{
							switchid = "SMP1";
							switchcode = "51";
						}
					}else if("LBS1".equals(brand_code)||"N004".equals(brand_code)||"N005".equals(brand_code)){
						switchid = convertManager.convert("COMMPARA_SX_7100"	,brand_code);
						switchcode = convertManager.convertRsrvstr1("COMMPARA_SX_7100"	,brand_code);
					}else if("IP10".equals(brand_code)||"IP00".equals(brand_code)){
						switchid = convertManager.convert("COMMPARA_SX_995","T");
						switchcode = convertManager.convertRsrvstr1("COMMPARA_SX_995","T");
					}else{
						if(res_type_code !=null){
							// Other brands use COMMPARA_SX_995 keyed by the product's resource
							// type.
							switchid = convertManager.convert("COMMPARA_SX_995",res_type_code);
							switchcode = convertManager.convertRsrvstr1("COMMPARA_SX_995",res_type_code);
						}
					}
				}
			}
		}
		// This runs after the chain and overwrites its result whenever a moffice record exists,
		// e.g. type 192 with rsrv_str3 "1" replaces SMP1/51 with the number's own switch.
		if(("192".equals(typecode) &&rsrv_str3 !=null && "1".equals(rsrv_str3)) 
				|| ("10".equals(typecode) &&rsrv_str3 !=null && "1".equals(rsrv_str3)) ){
			MofficeVo mofficeVo = mofficeManager.getMo(serial_number);
			if(mofficeVo != null){
				switchid = mofficeVo.getSwitch_id();
				switchcode = mofficeVo.getSwitch_type_code();
			}
		}
		
		// Each part is checked on its own, so a found id with a rejected code still writes the id
		// followed by "_-1".
		if(!StringTools.isValid(switchid)) {
			switchid = "-1";
		}
		
		if(!StringTools.isValid(switchcode)) {
			switchcode = "-1";
		}
		
		// E.g. "SMP9" and "51" are written as "SMP9_51".
		bml.Bchg(p.buffer_name, 0, switchid.concat("_").concat(switchcode));
	}

}
