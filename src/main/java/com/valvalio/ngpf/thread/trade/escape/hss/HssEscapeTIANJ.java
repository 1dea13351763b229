/*
 * Fills HSS parameter slots in a BML message from the trade's IMPU and attribute rows. escape
 * reads trade-side lists from the DataContext and uses the user-side lists only when the trade
 * list is null or empty. It turns numbers into sip: and tel: URIs and 86-prefixed IMPI numbers,
 * then writes each list into indexed BML fields. The flag fields get fixed two-entry defaults, and
 * the roaming template is always set to "2" at indexes 0 and 1.
 */
package com.valvalio.ngpf.thread.trade.escape.hss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeImpuVo;
import com.valvalio.ngpf.vo.trade.UserAttrVo;
import com.valvalio.ngpf.vo.trade.UserImpuVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

public class HssEscapeTIANJ implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo paramDefinition, DataContext dc, VariableMap vars) throws Exception {

		List<TradeImpuVo> tradeImpuList = (List<TradeImpuVo>) dc.get("LIST_TF_B_TRADE_IMPU");
		List<UserImpuVo> userImpuList = (List<UserImpuVo>) dc.get("LIST_TF_F_USER_IMPU");
		List<TradeAttrVo> tradeAttrList = (List<TradeAttrVo>) dc.get("LIST_TF_B_TRADE_ATTR");
		List<UserAttrVo> userAttrList = (List<UserAttrVo>) dc.get("LIST_TF_F_USER_ATTR");
		int index = 0;

		List<String> infocodelist_value = new ArrayList<String>();
		List<String> infocodelist_viui_impi = new ArrayList<String>();
		List<String> infocodelist_bar_enable_flag = new ArrayList<String>();
		List<String> infocodelist_reg_enable_flag = new ArrayList<String>();
		List<String> infocodelist_roam_template_id = new ArrayList<String>();
		List<String> infocodelist_impi_number = new ArrayList<String>();

		// Trade attributes take priority. User attributes are read only when the trade attribute
		// list is null or empty, so a non-empty trade list with no matching code does not fall
		// back. Each matching value is added twice.
		if (tradeAttrList != null && tradeAttrList.size() > 0) {
			for (int i = 0; i < tradeAttrList.size(); i++) {
				TradeAttrVo trade_attr_vo = tradeAttrList.get(i);
				String attr_code = trade_attr_vo.getAttr_code();
				String attr_value = trade_attr_vo.getAttr_value();
				if (attr_code != null && attr_value != null && "HSS_IMPIATTR_IMPI_ID".equals(attr_code)) {
					infocodelist_roam_template_id.add(attr_value);
					infocodelist_roam_template_id.add(attr_value);
				}
			}
		}
		else if (userAttrList != null && userAttrList.size() > 0) {
			for (int i = 0; i < userAttrList.size(); i++) {
				UserAttrVo user_attr_vo = userAttrList.get(i);
				String attr_code = user_attr_vo.getAttr_code();
				String attr_value = user_attr_vo.getAttr_value();
				if (attr_code != null && attr_value != null && "HSS_IMPIATTR_IMPI_ID".equals(attr_code)) {
					infocodelist_roam_template_id.add(attr_value);
					infocodelist_roam_template_id.add(attr_value);
				}
			}
		}
		// The defaults fill two slots each. The bar and reg lists are only filled here, so they
		// always end up as "0","0" and "1","1".
		if (infocodelist_roam_template_id.size() <= 0) {
			infocodelist_roam_template_id.add("101");
			infocodelist_roam_template_id.add("101");
		}
		if (infocodelist_bar_enable_flag.size() <= 0) {
			infocodelist_bar_enable_flag.add("0");
			infocodelist_bar_enable_flag.add("0");
		}
		if (infocodelist_reg_enable_flag.size() <= 0) {
			infocodelist_reg_enable_flag.add("1");
			infocodelist_reg_enable_flag.add("1");
		}

		if (tradeImpuList != null && tradeImpuList.size() > 0) {
			for (int i = 0; i < tradeImpuList.size(); i++) {
				TradeImpuVo trade_impu_vo = tradeImpuList.get(i);

				String modify_tag = trade_impu_vo.getModify_tag();

				String sip_url = trade_impu_vo.getSip_url();
				String tel_url = trade_impu_vo.getTel_url();
				String impi = trade_impu_vo.getImpi();

				// Trade rows with modify tag "9" are skipped; the user-list branch below has no
				// such check.
				if ("9".equals(modify_tag)) {
					continue;
				}

				// A row's sip and tel URIs go into the same list, so a row with both gives its sip
				// entry followed by its tel entry.
				if (sip_url != null) {
					// Only one leading zero is dropped before the country prefix: "0221234"
					// becomes "sip:+86221234", and "13800000000" becomes "sip:+8613800000000".
					sip_url = sip_url.startsWith("0") ? "sip:+86" + sip_url.substring(1) : "sip:+86" + sip_url;
					infocodelist_value.add(sip_url);

				}
				if (tel_url != null) {
					tel_url = tel_url.startsWith("0") ? "tel:+86" + tel_url.substring(1) : "tel:+86" + tel_url;
					infocodelist_value.add(tel_url);
				}

				if (impi != null) {
					infocodelist_viui_impi.add(impi);
					infocodelist_viui_impi.add(impi);
					// The raw IMPI is kept twice before this step. The number form drops one
					// leading zero and prefixes "86", so "0221234" becomes "86221234".
					impi = impi.startsWith("0") ? impi.substring(1) : impi;
					infocodelist_impi_number.add("86" + impi);
				}

			}
		}
		else if (userImpuList != null && userImpuList.size() > 0) {
			// This is the fallback when trade IMPU rows are null or empty. Each user row is
			// transformed the same way as a trade row.
			for (int i = 0; i < userImpuList.size(); i++) {
				UserImpuVo user_impu_vo = userImpuList.get(i);
				String sip_url = user_impu_vo.getSip_url();
				String tel_url = user_impu_vo.getTel_url();
				String impi = user_impu_vo.getImpi();
				if (sip_url != null) {
					sip_url = sip_url.startsWith("0") ? "sip:+86" + sip_url.substring(1) : "sip:+86" + sip_url;
					infocodelist_value.add(sip_url);
				}
				if (tel_url != null) {
					tel_url = tel_url.startsWith("0") ? "tel:+86" + tel_url.substring(1) : "tel:+86" + tel_url;
					infocodelist_value.add(tel_url);
				}
				if (impi != null) {
					infocodelist_viui_impi.add(impi);
					infocodelist_viui_impi.add(impi);
					impi = impi.startsWith("0") ? impi.substring(1) : impi;
					infocodelist_impi_number.add("86" + impi);
				}
			}
		}

		// 给$HSS_IMPI赋值
		if (infocodelist_impi_number.size() > 0) {
			index = 0;
			// The i-th IMPI number fills slot i of three fields and two consecutive HSS_VIUI_IMPI
			// slots, 2i and 2i+1. For example, the second number fills VIUI slots 2 and 3.
			for (int i = 0; i < infocodelist_impi_number.size(); i++) {
				bml.Bchg("HSS_IMPI", index, infocodelist_impi_number.get(i));
				bml.Bchg("HSS_USER_NAME", index, infocodelist_impi_number.get(i));
				bml.Bchg("HSS_IMPIATTR_IMPI_ID", index, infocodelist_impi_number.get(i));
				bml.Bchg("HSS_VIUI_IMPI", 2 * index, infocodelist_impi_number.get(i));
				bml.Bchg("HSS_VIUI_IMPI", 2 * index + 1, infocodelist_impi_number.get(i));
				index++;
			}
		}
		// 给$HSS_IMPU赋值
		if (infocodelist_value.size() > 0) {
			index = 0;
			// Each URI fills the same index in six IMPU fields, in list order. The index advances
			// only in the last call through index++, so all six calls share it.
			for (int i = 0; i < infocodelist_value.size(); i++) {

				bml.Bchg("HSS_IMPU", index, infocodelist_value.get(i));

				bml.Bchg("HSS_IRS_IMPU", index, infocodelist_value.get(i));
				bml.Bchg("HSS_ALIAS_IMPU", index, infocodelist_value.get(i));
				bml.Bchg("HSS_IMPUATTR_IMPU_ID", index, infocodelist_value.get(i));
				bml.Bchg("HSS_SP_IMPU_ID", index, infocodelist_value.get(i));
				bml.Bchg("HSS_VIUI_IMPU", index++, infocodelist_value.get(i));

			}
		}

		// 给$HSS_BAR_ENABLE_FLAG赋值
		if (infocodelist_bar_enable_flag.size() > 0) {
			index = 0;
			for (int i = 0; i < infocodelist_bar_enable_flag.size(); i++) {
				bml.Bchg("HSS_BAR_ENABLE_FLAG", index++, infocodelist_bar_enable_flag.get(i));
			}
		}

		// 给$HSS_REG_ENABLE_FLAG赋值
		if (infocodelist_reg_enable_flag.size() > 0) {
			index = 0;
			for (int i = 0; i < infocodelist_reg_enable_flag.size(); i++) {
				bml.Bchg("HSS_REG_ENABLE_FLAG", index++, infocodelist_reg_enable_flag.get(i));
			}
		}
		// 给$HSS_ROAM_TEMPLATE_ID赋值
		bml.Bchg("HSS_ROAM_TEMPLATE_ID", 0, "2");
		bml.Bchg("HSS_ROAM_TEMPLATE_ID", 1, "2");
		

	}
}
