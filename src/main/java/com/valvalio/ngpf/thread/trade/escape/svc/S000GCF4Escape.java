/*
 * Writes the service-instance attribute value of the current trade service into the BML field
 * pd.buffer_name, but only for service ids 9 and 3010; any other id, or an absent or empty service
 * list, writes nothing. It looks first among the trade's attribute rows. When that yields no valid
 * value, it looks among the user's attribute rows. In each list it takes the first row with inst
 * type "S" whose instance id compares equal to the service's.
 */
package com.valvalio.ngpf.thread.trade.escape.svc;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.UserAttrVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class S000GCF4Escape implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo pd, DataContext dataContext, VariableMap myVar) throws Exception {
		String intf_attr_value = null;
		// TradeParamGenerator puts the current service row here as a one-item list.
		List<TradeSvcVo> svcList = (List<TradeSvcVo>) dataContext.get("TF_B_TRADE_SVC");
		if (svcList == null || svcList.isEmpty()) {
			return;
		}
		TradeSvcVo svcVo = svcList.get(0);

		// Both lookups share this counter. If the trade attribute matches with an empty value such
		// as "", that "" is written at occurrence 0, and the value the user-attribute fallback
		// finds goes to occurrence 1.
		int bufferCount = 0;
		switch (svcVo.getService_id()) {
		case 9:
			// 按服务实例取属性值
			Long intf_id = svcVo.getInst_id();
			List<TradeAttrVo> attrList = (List<TradeAttrVo>) dataContext.get("LIST_TF_B_TRADE_ATTR");
			if (attrList != null && attrList.size() > 0) {
				for (TradeAttrVo vo : attrList) {
					if (vo.getInst_id() == intf_id && vo.getInst_type().equals("S")) {
						intf_attr_value = vo.getAttr_value();
						bml.Bchg(pd.buffer_name, bufferCount++, intf_attr_value);
						break;
					}
				}
			}
			// 台账属性中未取到时，从用户属性中取
			if (!StringTools.isValid(intf_attr_value)) {
				List<UserAttrVo> userAttrList = (List<UserAttrVo>) dataContext.get("LIST_TF_F_USER_ATTR");
				if (userAttrList != null && userAttrList.size() > 0) {
					for (UserAttrVo vo : userAttrList) {
						if (vo.getInst_id() == intf_id && vo.getInst_type().equals("S")) {
							intf_attr_value = vo.getAttr_value();
							bml.Bchg(pd.buffer_name, bufferCount++, intf_attr_value);
							break;
						}
					}
				}
			}
		default:
			break;
		}
		// This switch runs the same lookup as the one above, for a different id; at most one of
		// the two cases can match a given service, and each case's fall-through into default only
		// breaks.
		switch (svcVo.getService_id()) {
		case 3010:
			// 按服务实例取属性值
			Long intf_id = svcVo.getInst_id();
			List<TradeAttrVo> attrList = (List<TradeAttrVo>) dataContext.get("LIST_TF_B_TRADE_ATTR");
			if (attrList != null && attrList.size() > 0) {
				for (TradeAttrVo vo : attrList) {
					if (vo.getInst_id() == intf_id && vo.getInst_type().equals("S")) {
						intf_attr_value = vo.getAttr_value();
						bml.Bchg(pd.buffer_name, bufferCount++, intf_attr_value);
						break;
					}
				}
			}
			// 台账属性中未取到时，从用户属性中取
			if (!StringTools.isValid(intf_attr_value)) {
				List<UserAttrVo> userAttrList = (List<UserAttrVo>) dataContext.get("LIST_TF_F_USER_ATTR");
				if (userAttrList != null && userAttrList.size() > 0) {
					for (UserAttrVo vo : userAttrList) {
						if (vo.getInst_id() == intf_id && vo.getInst_type().equals("S")) {
							intf_attr_value = vo.getAttr_value();
							bml.Bchg(pd.buffer_name, bufferCount++, intf_attr_value);
							break;
						}
					}
				}
			}
		default:
			break;
		}
	}

}
