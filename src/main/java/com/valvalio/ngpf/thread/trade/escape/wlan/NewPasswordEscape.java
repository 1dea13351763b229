/*
 * Finds a password for the service named by TAB_SERVICE_ID and writes it at occurrence 0 of the
 * BML field named by the parameter definition. The service's instance id comes from the
 * platform-service list. If any other-info entry carries the WLAN code, the password is taken as
 * stored from the other-info entry tagged with the service id. Otherwise it is read from the
 * AIOBS_PASSWORD attribute of that instance and DES-decrypted before it is written.
 */
package com.valvalio.ngpf.thread.trade.escape.wlan;

import com.valvalio.common.util.DESUtil;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeOtherVo;
import com.valvalio.ngpf.vo.trade.TradePlatSvcVo;
import com.valvalio.ngpf.vo.trade.UserAttrVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class NewPasswordEscape implements CommonEscape{

	//先对key为TAB_SERVICE_ID的值服务查询属性中attr_code为AIOBS_PASSWORD的值
	@Override
	public void escape(BML bml, ParamDefinitionVo param, DataContext dc,
			VariableMap vars) throws Exception {
		List<TradePlatSvcVo> platsvclist = (List<TradePlatSvcVo>) dc.get("LIST_TF_B_TRADE_PLATSVC");
		List<TradeAttrVo> tradeattrlist = (List<TradeAttrVo>) dc.get("LIST_TF_B_TRADE_ATTR");
		List<UserAttrVo> userattrlist = (List<UserAttrVo>) dc.get("LIST_TF_F_USER_ATTR");
		List<TradeOtherVo> otherlist = (List<TradeOtherVo>) dc.get("LIST_TF_B_TRADE_OTHER");
		FunctionAssist fa = new FunctionAssist();
		// This string is compared both with each platform service id and with each other-info
		// entry's rsrv_str9.
		String tab_svc_id = fa.toString(vars.get("TAB_SERVICE_ID"));
		String password = null;
		String inst_id = null;
		String attrcode = null;
		String rela_inst_id = null;
		String modify_id = null;
		//判断服务是否有相同的
		if(platsvclist!=null&&platsvclist.size()>0){
			// When several entries share the service id, the last one's instance id wins. With no
			// match inst_id stays null, so no attribute can match later and nothing is written.
			for(int i=0,l=platsvclist.size();i<l;i++){
				String service_id = Integer.toString(platsvclist.get(i).getService_id());
				if(tab_svc_id.equals(service_id)){
					inst_id = Long.toString(platsvclist.get(i).getInst_id());
				}
			}
		}
		
		//判断其他信息中是否有WLAN标签
		
		boolean groupMemberTag = false;
		if(otherlist!=null&&otherlist.size()>0){
			for(int i=0,l=otherlist.size();i<l;i++){
				String rsrvValueCode = otherlist.get(i).getRsrv_value_code();
				if("WLAN".equals(rsrvValueCode)){
					groupMemberTag = true;
				}
			}
		}
		//有WLAN标签时从其他信息中取密码
		if(groupMemberTag){   
			// The first entry whose rsrv_str9 holds the service id supplies the value, which is
			// written without decryption before the method returns. With no such entry nothing is
			// written.
			for(int j=0,k=otherlist.size();j<k;j++){
				String svc_id = otherlist.get(j).getRsrv_str9();
				if(tab_svc_id.equals(svc_id)){
					password = otherlist.get(j).getRsrv_str1();
					bml.Bchg(param.buffer_name,0, password);
					return;
				}
			}
		}else{  //否则从属性表取密码
			String info_code = "AIOBS_PASSWORD";
			// User attributes are consulted only when the trade attribute list is null or empty.
			// Trade attributes must also have modify tag "0". In both lists the last matching
			// attribute wins.
			if(tradeattrlist!=null&&tradeattrlist.size()>0){
				for(int m=0,n=tradeattrlist.size();m<n;m++){
					attrcode = tradeattrlist.get(m).getAttr_code();
					rela_inst_id = Long.toString(tradeattrlist.get(m).getRela_inst_id());
					modify_id = tradeattrlist.get(m).getModify_tag();
					if(info_code.equals(attrcode)&&rela_inst_id.equals(inst_id)&&"0".equals(modify_id)){
						password = tradeattrlist.get(m).getAttr_value();
					}
				}
			}else if(userattrlist!=null&&userattrlist.size()>0){
				for(int h=0,p=userattrlist.size();h<p;h++){
					attrcode = userattrlist.get(h).getAttr_code();
					rela_inst_id = Long.toString(userattrlist.get(h).getRela_inst_id());
					if(info_code.equals(attrcode)&&rela_inst_id.equals(inst_id)){
						password = userattrlist.get(h).getAttr_value();
					}
				}
			}
		}
		//得到加密后的密码解密后传入BML
		if(StringTools.isValid(password)){
			password = DESUtil.decrypt(password);
			bml.Bchg(param.buffer_name,0, password);
		}
	}

}
