/*
 * Picks a switch identifier for a trade and writes it into field 0 of the parameter's buffer
 * through BML Bchg. It reads the trade record TF_B_TRADE from the DataContext and runs an ordered
 * chain of rules on trade type code, reserved strings and brand code. The first rule that matches
 * writes either a fixed value such as "SMP1_51" or a switch id and switch type code joined by "_",
 * and returns. Most rules look only at the first row of a VPN, relation or resource list from the
 * same DataContext, and a few look up a number's switch through MofficeManager. If no rule
 * matches, the buffer is left as it was.
 */
package com.valvalio.ngpf.thread.trade.escape.switchinfo;

import com.valvalio.ngpf.param.MofficeManager;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.param.MofficeVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.RelationUUVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeResourceVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.TradeVpnVo;
import com.valvalio.ngpf.vo.trade.UserVpnVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class SwitchInfoEscape implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo p, DataContext dc,
			VariableMap vars) throws Exception {
		TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");
		
		// The numeric type code is turned into its decimal string so it can be compared with
		// string literals, e.g. 1301 becomes "1301".
		String typecode = Integer.toString(tradeVo.getTrade_type_code());
		String rsrv_str8 = tradeVo.getRsrv_str8();
		// For types 1301 and 1302 with rsrv_str8 "1", and for any 271, the SCP code of the user's
		// VPN row decides; a missing or empty list defaults to SMP1_51, while an SCP code other
		// than 10 or 11 falls through to the later rules.
		if( ("1301".equals(typecode) && "1".equals(rsrv_str8))
				|| ("1302".equals(typecode) && "1".equals(rsrv_str8))
				|| ("271".equals(typecode))){
			List<UserVpnVo> list = (List<UserVpnVo>)dc.get("LIST_TF_F_USER_VPN");
			if(list == null || list.size() == 0) {
				bml.Bchg(p.buffer_name, 0, "SMP1_51");
				return;
			} else {
				// Only the first VPN row is consulted.
				if("10".equals(list.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP1_51");
					return;
				} else if("11".equals(list.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP2_51");
					return;
				}
			}
		}
		
		if("800".equals(typecode)) {
			// Type 800 writes rsrv_str2 followed by "_-1", e.g. "AB" gives "AB_-1"; rsrv_str2 must
			// be non-null here or concat throws.
			bml.Bchg(p.buffer_name, 0, tradeVo.getRsrv_str2().concat("_").concat("-1"));
			return;
		}

		
		// These types read the pending trade VPN rows rather than the user VPN rows and map SCP
		// codes 10, 11, 12 and 13 to SMP1, SMP2, SMP6 and SMP7; an empty list or another code
		// falls through.
		if("1303".equals(typecode) || "3030".equals(typecode) || "3033".equals(typecode)) {
			List<TradeVpnVo>  list = (List<TradeVpnVo>)dc.get("LIST_TF_B_TRADE_VPN");
			if(list != null && list.size() > 0) {
				if("10".equals(list.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP1_51");
					return;
				} else if("11".equals(list.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP2_51");
					return;
				} else if("12".equals(list.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP6_51");
					return;
				} else if("13".equals(list.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP7_51");
					return;
				}
			}
		}
		
		if("3035".equals(typecode)) {
			List<RelationUUVo> list = (List<RelationUUVo>)dc.get("LIST_TF_F_RELATION_UU");
			if(list != null && list.size() > 0) {
				long user_ia_a = list.get(0).getUser_id_a();
				List<UserVpnVo> list1 = (List<UserVpnVo>)dc.get("LIST_TF_F_USER_VPN");
				// The VPN row counts only if it belongs to the A-side user of the first UU
				// relation row.
				if(list1 != null && list1.size() > 0 && list1.get(0).getUser_id() == user_ia_a) {
					if("10".equals(list1.get(0).getScp_code())) {
						bml.Bchg(p.buffer_name, 0, "SMP1_51");
						return;
					} else if("11".equals(list1.get(0).getScp_code())) {
						bml.Bchg(p.buffer_name, 0, "SMP2_51");
						return;
					}
				}
			}
		}

		
		if("3335".equals(typecode)) {
			// Stays 0 when no relation row matches.
			long user_id_a = 0l;
			List<TradeRelationVo> list = (List<TradeRelationVo>)dc.get("LIST_TF_B_TRADE_RELATION");
			// The pending trade relation is tried first and the existing UU relation only as a
			// fallback; both need the trade's user on the B side and relation type "20".
			if(list != null && list.size() > 0 && list.get(0).getUser_id_b() == tradeVo.getUser_id() && "20".equals(list.get(0).getRelation_type_code())) {
				user_id_a = list.get(0).getUser_id_a();
			}  else {
				List<RelationUUVo> list1 = (List<RelationUUVo>)dc.get("LIST_TF_F_RELATION_UU");
				if(list1 != null && list1.size() > 0 && list1.get(0).getUser_id_b() ==tradeVo.getUser_id() && "20".equals(list1.get(0).getRelation_type_code())) {
					user_id_a = list1.get(0).getUser_id_a();
				}
			}
			
			List<UserVpnVo> list2 = (List<UserVpnVo>)dc.get("LIST_TF_F_USER_VPN");
			// If neither relation matched, user_id_a is still 0, so only a VPN row whose user id
			// is 0 could match.
			if(list2 != null && list2.size() > 0 && list2.get(0).getUser_id() == user_id_a) {
				if("10".equals(list2.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP1_51");
					return;
				} else if("11".equals(list2.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP2_51");
					return;
				}
			}
		}
		
		if("1306".equals(typecode)) {
			List<UserVpnVo> list2 = (List<UserVpnVo>)dc.get("LIST_TF_F_USER_VPN");
			// Here the VPN row must belong to the trade's own user.
			if(list2 != null && list2.size() > 0 && list2.get(0).getUser_id() == tradeVo.getUser_id()) {
				if("10".equals(list2.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP1_51");
					return;
				} else if("11".equals(list2.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP2_51");
					return;
				}
			}
		}
		
		if("261".equals(typecode)) {
			bml.Bchg(p.buffer_name, 0, "SMP1_51");
			return;
		}
		
		if("3036".equals(typecode)) {
			List<UserVpnVo> list2 = (List<UserVpnVo>)dc.get("LIST_TF_F_USER_VPN");
			// The target user id is parsed from rsrv_str1, which runs only after the list checks
			// pass; a null or non-numeric rsrv_str1 then throws NumberFormatException.
			if(list2 != null && list2.size() > 0 && list2.get(0).getUser_id() == Long.parseLong( tradeVo.getRsrv_str1())) {
				if("10".equals(list2.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP1_51");
					return;
				} else if("11".equals(list2.get(0).getScp_code())) {
					bml.Bchg(p.buffer_name, 0, "SMP2_51");
					return;
				}
			}
		}
		
		if("143".equals(typecode)) {
			List<TradeResourceVo> list = (List<TradeResourceVo>)dc.get("LIST_TF_B_TRADE_RES");
			
			// new serial number from the added resource of type 0 belonging to the trade's user
			String new_serial_number = null;
			if(list != null && list.size() >0) {
				// Every matching row overwrites the previous value, so when several rows match,
				// the last one wins.
				for(TradeResourceVo trvo : list) {
					if("0".equals(trvo.getRes_type_code()) && "0".equals(trvo.getModify_tag()) && tradeVo.getUser_id() == trvo.getUser_id()) {
						new_serial_number = trvo.getRes_code();
					}
				}
			}
			
			MofficeVo mv = MofficeManager.getInstance().getMo(new_serial_number);
			// Without a moffice record for the number, type 143 falls through to the brand rules
			// below.
			if(mv != null) {
				bml.Bchg(p.buffer_name, 0, mv.getSwitch_id().concat("_").concat(mv.getSwitch_type_code()));
				return;
			}
		}
		
		if("1234".equals(typecode) || "1235".equals(typecode) || "1236".equals(typecode) || "1237".equals(typecode) ) {
			bml.Bchg(p.buffer_name, 0, "SMP1_51");
			return;
		}
		
		// Brand rules are reached only when no type rule above has returned, so types 3036 and
		// 3335 get a second try here against the trade user's own VPN row.
		if("VPMN".equals(tradeVo.getBrand_code())) {
			if("192".equals(typecode)
					|| "1305".equals(typecode)
					|| "1304".equals(typecode)
					|| "1307".equals(typecode)
					|| "1308".equals(typecode)
					|| "1311".equals(typecode)
					|| "1312".equals(typecode)
					|| "3036".equals(typecode)
					|| "1029".equals(typecode)
					|| "3335".equals(typecode)
					) {
				
				List<UserVpnVo> list2 = (List<UserVpnVo>)dc.get("LIST_TF_F_USER_VPN");
				if(list2 != null && list2.size() > 0 && list2.get(0).getUser_id() == tradeVo.getUser_id()) {
					if("10".equals(list2.get(0).getScp_code())) {
						bml.Bchg(p.buffer_name, 0, "SMP1_51");
						return;
					} else if("11".equals(list2.get(0).getScp_code())) {
						bml.Bchg(p.buffer_name, 0, "SMP2_51");
						return;
					}
				}
			} else {
				// Any other VPMN type writes SMP1_51 directly, except 1060, which uses the first
				// pending trade VPN row and falls through when that gives nothing.
				if("1060".equals(typecode)) {
					List<TradeVpnVo> list = (List<TradeVpnVo>)dc.get("LIST_TF_B_TRADE_VPN");
					if(list != null && list.size() > 0) {
						if("10".equals(list.get(0).getScp_code())) {
							bml.Bchg(p.buffer_name, 0, "SMP1_51");
							return;
						} else if("11".equals(list.get(0).getScp_code())) {
							bml.Bchg(p.buffer_name, 0, "SMP2_51");
							return;
						}
					}
				} else {
					bml.Bchg(p.buffer_name, 0, "SMP1_51");
					return;
				}
			}
		} else if("LBS1".equals(tradeVo.getBrand_code())
				|| "N004".equals(tradeVo.getBrand_code())
				|| "N005".equals(tradeVo.getBrand_code())
				|| "VPAB".equals(tradeVo.getBrand_code())) {
			// The value comes from the SWITCHINFO conversion table keyed by the brand code.
			String switchinfo = ConvertManager.getInstance().convert("SWITCHINFO", tradeVo.getBrand_code());
			bml.Bchg(p.buffer_name, 0, switchinfo);
			return;
		} else if("VPMR".equals(tradeVo.getBrand_code())) {
			bml.Bchg(p.buffer_name, 0, "RB12_51");
			return;
		} else if("IP10".equals(tradeVo.getBrand_code())
				|| "IP01".equals(tradeVo.getBrand_code())
				|| "IP00".equals(tradeVo.getBrand_code())
				|| "IP02".equals(tradeVo.getBrand_code())
				|| "IP11".equals(tradeVo.getBrand_code())) {
			bml.Bchg(p.buffer_name, 0, "SMP1_51");
			return;
		}

		// Since && binds tighter than ||, each of types 192 and 10 is paired with its own
		// rsrv_str3 "1" test; this rule is reached only when no earlier rule returned.
		if ("192".equals(typecode) && "1".equals(tradeVo.getRsrv_str3())
				|| ("10".equals(typecode) && "1".equals(tradeVo.getRsrv_str3()))) {

			MofficeVo mv = MofficeManager.getInstance().getMo(
					tradeVo.getSerial_number());
			if (mv != null) {
				bml.Bchg(p.buffer_name, 0, mv.getSwitch_id().concat("_").concat(mv.getSwitch_type_code()));
				return;
			}
		} 
		// Reaching this line means nothing was written to the buffer.
		return;
	}
}
