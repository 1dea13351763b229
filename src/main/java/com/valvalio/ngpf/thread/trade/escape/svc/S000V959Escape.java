/*
 * Picks a switch identifier for the current trade and writes it to occurrence 0 of the BML field
 * pd.buffer_name. It runs a fixed order of tests on the trade type code, the rsrv_str8 flag and
 * the brand code. The values come from the trade row, the user VPN, relation, service and resource
 * lists in dataContext, and the MofficeManager and ConvertManager lookups. Each branch that
 * produces a value writes it and returns at once, so the earliest matching test wins; only the
 * final product-based path reaches the write at the end. Every normal completion writes exactly
 * one value.
 */
package com.valvalio.ngpf.thread.trade.escape.svc;

import com.valvalio.ngpf.param.MofficeManager;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.param.MofficeVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.RelationUUVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeResourceVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.TradeVpnVo;
import com.valvalio.ngpf.vo.trade.UserVpnVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.expression.VariableMap;

import java.util.Iterator;
import java.util.List;

public class S000V959Escape implements CommonEscape {

	@Override
	public void escape(BML bml, ParamDefinitionVo pd, DataContext dataContext, VariableMap myVar) throws Exception {
		String switchid = "";
		// TF_B_TRADE is read without a null check, so the trade row must be in the context before
		// this runs; its type code drives every branch below.
		TradeVo tradevo = (TradeVo) dataContext.get("TF_B_TRADE");
		//获取tradetype
		int trade_type_code = tradevo.getTrade_type_code();
		// rsrv_str8 equal to "1" is what routes types 1301 and 1302 into the VPN branch; with any
		// other flag they fall through to the general branch below.
		String str_flag = tradevo.getRsrv_str8();
		List<UserVpnVo> user_vpnlist = (List<UserVpnVo>) dataContext.get("LIST_TF_F_USER_VPN");
		// SCP_CODE 映射：10->SMP1，11->SMP2，12->SMP6，13->SMP7
		if ((1301 == trade_type_code && "1".equals(str_flag)) || (1302 == trade_type_code && "1".equals(str_flag)) || (271 == trade_type_code)) {
			if (user_vpnlist == null || user_vpnlist.size() <= 0) {//TF_F_USER_VPN为空时默认SMP1
				switchid = "SMP1";
				bml.Bchg(pd.buffer_name, 0, switchid);
				return;
			}
			// The loop body always returns, so only the first user VPN row is used; a scp_code
			// outside 10 to 13 leaves switchid as the empty string, and that empty string is
			// written.
			for (Iterator it = user_vpnlist.iterator(); it.hasNext();) {
				UserVpnVo uservpnvo = (UserVpnVo) it.next();
				String scp_code = uservpnvo.getScp_code();
				if ("10".equals(scp_code)) {
					switchid = "SMP1";
				}
				else if ("11".equals(scp_code)) {
					switchid = "SMP2";
				}
				else if ("12".equals(scp_code)) {
					switchid = "SMP6";
				}
				else if ("13".equals(scp_code)) {
					switchid = "SMP7";
				}
				bml.Bchg(pd.buffer_name, 0, switchid);
				return;
			}
		}
		else if (800 == trade_type_code) {
			// Type 800 copies rsrv_str2 from the trade row unchanged.
			switchid = tradevo.getRsrv_str2();
			bml.Bchg(pd.buffer_name, 0, switchid);
			return;
		}
		else if (330 == trade_type_code || 416 == trade_type_code || 418 == trade_type_code || 419 == trade_type_code || 420 == trade_type_code
				|| 424 == trade_type_code || 430 == trade_type_code || 333 == trade_type_code) {
			switchid = "SMP9";
			bml.Bchg(pd.buffer_name, 0, switchid);
			return;
		}
		else {
			List<TradeSvcVo> tradesvclist = (List<TradeSvcVo>) dataContext.get("LIST_TF_B_TRADE_SVC");
			if ((286 == trade_type_code || 282 == trade_type_code || 283 == trade_type_code || 284 == trade_type_code || 287 == trade_type_code || 288 == trade_type_code)
					&& tradesvclist != null && tradesvclist.size() > 0) {
				// Only the first service row is examined, because the body returns after its
				// lookup.
				for (Iterator it = tradesvclist.iterator(); it.hasNext();) {
					TradeSvcVo tradesvcvo = (TradeSvcVo) it.next();
					String new_serial_number = tradesvcvo.getRsrv_str1();//去掉JT前缀后按号码查交换机
					// The prefix is stripped only when the number has at least three characters:
					// "JT13800" becomes "13800", while "JT" alone is kept and looked up as is.
					if (new_serial_number.length() >= 3) {
						String subStr = new_serial_number.substring(0, 2);
						if (subStr.equals("JT")) {
							new_serial_number = new_serial_number.substring(2);
						}
					}
					// Looks up the switch by the cleaned number through MofficeManager and writes
					// whatever it returns.
					switchid = (String) MofficeManager.getInstance().get("SWITCH_ID", new_serial_number);
					bml.Bchg(pd.buffer_name, 0, switchid);
					return;
				}
			}
			else if (1303 == trade_type_code || 3030 == trade_type_code) {
				if (user_vpnlist != null && user_vpnlist.size() > 0) {
					for (Iterator it = user_vpnlist.iterator(); it.hasNext();) {
						UserVpnVo uservpnvo = (UserVpnVo) it.next();
						String scp_code = uservpnvo.getScp_code();
						if ("10".equals(scp_code)) {
							switchid = "SMP1";
						}
						else if ("11".equals(scp_code)) {
							switchid = "SMP2";
						}
						else if ("12".equals(scp_code)) {
							switchid = "SMP6";
						}
						else if ("13".equals(scp_code)) {
							switchid = "SMP7";
						}
						bml.Bchg(pd.buffer_name, 0, switchid);
						return;
					}
				}
			}
			List<RelationUUVo> relationuulist = (List<RelationUUVo>) dataContext.get("LIST_TF_F_RELATION_UU");

			// Type 3035 finds a user relation where this user is the B side with relation type 20.
			// It then picks the user VPN row whose user id equals that relation's A-side serial
			// number; if none matches, the scan moves on to the next relation row.
			if (3035 == trade_type_code && relationuulist != null && relationuulist.size() > 0) {
				for (Iterator it = relationuulist.iterator(); it.hasNext();) {
					RelationUUVo uuvo = (RelationUUVo) it.next();
					long user_id_b = uuvo.getUser_id_b();
					String relation_type_code = uuvo.getRelation_type_code();
					if (user_id_b == tradevo.getUser_id() && StringTools.isValid(relation_type_code) && relation_type_code.equals("20")) {
						String serial_number = uuvo.getSerial_number_a();
						for (Iterator itt = user_vpnlist.iterator(); itt.hasNext();) {
							UserVpnVo uservpnvo = (UserVpnVo) itt.next();
							if (!serial_number.equals(uservpnvo.getUser_id())) {
								continue;
							}
							String scp_code = uservpnvo.getScp_code();
							if ("10".equals(scp_code)) {
								switchid = "SMP1";
							}
							else if ("11".equals(scp_code)) {
								switchid = "SMP2";
							}
							else if ("12".equals(scp_code)) {
								switchid = "SMP6";
							}
							else if ("13".equals(scp_code)) {
								switchid = "SMP7";
							}
							bml.Bchg(pd.buffer_name, 0, switchid);
							return;
						}
					}
				}
			}
			List<TradeRelationVo> traderelationlist = (List<TradeRelationVo>) dataContext.get("LIST_TF_B_TRADE_RELATION");
			// For type 3335, a trade relation row supplies the A-side serial number when it names
			// this user with relation type 20. Otherwise the user relations are scanned, and the
			// last match wins because that loop has no break. With no match at all, serial_number
			// stays "", so only a VPN row whose user id equals "" would be picked.
			if (3335 == trade_type_code && traderelationlist != null && traderelationlist.size() > 0 && user_vpnlist != null) {
				for (Iterator it = traderelationlist.iterator(); it.hasNext();) {
					TradeRelationVo traderelationcvo = (TradeRelationVo) it.next();
					long user_id_b = traderelationcvo.getUser_id_b();
					String relation_type_code = traderelationcvo.getRelation_type_code();
					String serial_number = "";
					if (user_id_b == tradevo.getUser_id() && StringTools.isValid(relation_type_code) && relation_type_code.equals("20")) {
						serial_number = traderelationcvo.getSerial_number_a();
					}
					else if (relationuulist != null) {
						//台账关系中未取到时，从用户关系中取
						for (Iterator itt = relationuulist.iterator(); itt.hasNext();) {
							RelationUUVo uuvo = (RelationUUVo) itt.next();
							long user_id_b2 = uuvo.getUser_id_b();
							String relation_type_code2 = uuvo.getRelation_type_code();
							if (user_id_b2 == tradevo.getUser_id() && StringTools.isValid(relation_type_code2) && relation_type_code2.equals("20")) {
								serial_number = uuvo.getSerial_number_a();
							}
						}
					}
					for (Iterator itt = user_vpnlist.iterator(); itt.hasNext();) {
						UserVpnVo uservpnvo = (UserVpnVo) itt.next();
						if (!serial_number.equals(uservpnvo.getUser_id())) {
							continue;
						}
						String scp_code = uservpnvo.getScp_code();
						if ("10".equals(scp_code)) {
							switchid = "SMP1";
						}
						else if ("11".equals(scp_code)) {
							switchid = "SMP2";
						}
						else if ("12".equals(scp_code)) {
							switchid = "SMP6";
						}
						else if ("13".equals(scp_code)) {
							switchid = "SMP7";
						}
						bml.Bchg(pd.buffer_name, 0, switchid);
						return;
					}
				}
			}
			// Type 1306 uses the first user VPN row; unlike the first branch, there is no SMP1
			// default when the list is empty.
			if (1306 == trade_type_code && user_vpnlist != null && user_vpnlist.size() > 0) {
				for (Iterator it = user_vpnlist.iterator(); it.hasNext();) {
					UserVpnVo uservpnvo = (UserVpnVo) it.next();
					String scp_code = uservpnvo.getScp_code();
					if ("10".equals(scp_code)) {
						switchid = "SMP1";
					}
					else if ("11".equals(scp_code)) {
						switchid = "SMP2";
					}
					else if ("12".equals(scp_code)) {
						switchid = "SMP6";
					}
					else if ("13".equals(scp_code)) {
						switchid = "SMP7";
					}
					bml.Bchg(pd.buffer_name, 0, switchid);
					return;
				}
			}

			if (260 == trade_type_code) {
				String paracode = "";
				// The conversion lookup runs twice; when its result is not valid, the empty string
				// is written.
				if (StringTools.isValid(ConvertManager.getInstance().convertRsrvstr1("S000GETSWITCHID_995", "T"))) {
					paracode = ConvertManager.getInstance().convertRsrvstr1("S000GETSWITCHID_995", "T");
				}
				switchid = paracode;
				bml.Bchg(pd.buffer_name, 0, switchid);
				return;
			}

			// These types get SMP1 whatever the brand, since the brand checks come later.
			if (261 == trade_type_code || 1234 == trade_type_code || 1235 == trade_type_code || 1236 == trade_type_code || 1237 == trade_type_code) {
				switchid = "SMP1";
				bml.Bchg(pd.buffer_name, 0, switchid);
				return;
			}
			// Type 3036 picks the user VPN row whose user id equals the trade's rsrv_str1. If none
			// matches, it can still reach the VPMN block below, which then takes the first user
			// VPN row.
			if (3036 == trade_type_code && user_vpnlist != null && user_vpnlist.size() > 0) {
				for (Iterator it = user_vpnlist.iterator(); it.hasNext();) {
					UserVpnVo uservpnvo = (UserVpnVo) it.next();
					if (!tradevo.getRsrv_str1().equals(uservpnvo.getUser_id())) {
						continue;
					}
					String scp_code = uservpnvo.getScp_code();
					if ("10".equals(scp_code)) {
						switchid = "SMP1";
					}
					else if ("11".equals(scp_code)) {
						switchid = "SMP2";
					}
					else if ("12".equals(scp_code)) {
						switchid = "SMP6";
					}
					else if ("13".equals(scp_code)) {
						switchid = "SMP7";
					}
					bml.Bchg(pd.buffer_name, 0, switchid);
					return;
				}
			}
			List<TradeResourceVo> tradereslist = (List<TradeResourceVo>) dataContext.get("LIST_TF_B_TRADE_RES");
			// Type 143 uses the first resource row with res type 0 and modify tag 0 that carries a
			// valid res_code; rows with an empty res_code are skipped.
			if (143 == trade_type_code && tradereslist != null && tradereslist.size() > 0) {
				for (Iterator it = tradereslist.iterator(); it.hasNext();) {
					TradeResourceVo traderesvo = (TradeResourceVo) it.next();
					String restypecode = traderesvo.getRes_type_code();
					String modifytag = traderesvo.getModify_tag();
					if (restypecode.equals("0") && modifytag.equals("0")) {
						String serial_number = traderesvo.getRes_code();
						if (StringTools.isValid(serial_number)) {
							switchid = (String) MofficeManager.getInstance().get("SWITCH_ID", serial_number);
							bml.Bchg(pd.buffer_name, 0, switchid);
							return;
						}
					}
				}
			}
			//取switchid
			List<TradeVpnVo> tradevpnlist = (List<TradeVpnVo>) dataContext.get("LIST_TF_B_TRADE_VPN");
			// This block is reached only when no trade-type test above has returned. For the VPMN
			// brand, 3036 and 3335 are listed again here, so they fall back to the first user VPN
			// row when their own matching failed.
			if ("VPMN".equals(tradevo.getBrand_code())) {
				if ((192 == trade_type_code) || (1305 == trade_type_code) || (1304 == trade_type_code) || (1307 == trade_type_code)
						|| (1308 == trade_type_code) || (1311 == trade_type_code) || (1312 == trade_type_code) || (3036 == trade_type_code)
						|| (1029 == trade_type_code) || (3335 == trade_type_code)) {
					if (user_vpnlist != null && user_vpnlist.size() > 0) {
						for (Iterator it = user_vpnlist.iterator(); it.hasNext();) {
							UserVpnVo uservpnvo = (UserVpnVo) it.next();
							String scp_code = uservpnvo.getScp_code();
							if ("10".equals(scp_code)) {
								switchid = "SMP1";
							}
							else if ("11".equals(scp_code)) {
								switchid = "SMP2";
							}
							else if ("12".equals(scp_code)) {
								switchid = "SMP6";
							}
							else if ("13".equals(scp_code)) {
								switchid = "SMP7";
							}
							bml.Bchg(pd.buffer_name, 0, switchid);
							return;
						}
					}
				}
				// Type 1060 reads scp_code from the trade's VPN rows rather than the user's, using
				// only the first row.
				if (1060 == trade_type_code && tradevpnlist != null && tradevpnlist.size() > 0) {
					for (Iterator it = tradevpnlist.iterator(); it.hasNext();) {
						TradeVpnVo tradevpnvo = (TradeVpnVo) it.next();
						String scp_code = tradevpnvo.getScp_code();
						if ("10".equals(scp_code)) {
							switchid = "SMP1";
						}
						else if ("11".equals(scp_code)) {
							switchid = "SMP2";
						}
						else if ("12".equals(scp_code)) {
							switchid = "SMP6";
						}
						else if ("13".equals(scp_code)) {
							switchid = "SMP7";
						}
						bml.Bchg(pd.buffer_name, 0, switchid);
						return;
					}
				}
			}

			//LBS1,N004,N005,VPAB 按品牌取转换参数
			if ("LBS1".equals(tradevo.getBrand_code()) || "N004".equals(tradevo.getBrand_code()) || "N005".equals(tradevo.getBrand_code())
					|| "VPAB".equals(tradevo.getBrand_code())) {
				// The brand code itself is the key for the S000GETSWITCHID_7100 conversion; an
				// invalid result writes an empty string.
				String paracode = "";
				if (StringTools.isValid(ConvertManager.getInstance().convertRsrvstr1("S000GETSWITCHID_7100", tradevo.getBrand_code()))) {
					paracode = ConvertManager.getInstance().convertRsrvstr1("S000GETSWITCHID_7100", tradevo.getBrand_code());
				}
				switchid = paracode;
				bml.Bchg(pd.buffer_name, 0, switchid);
				return;
			}
			//VPMR
			if ("VPMR".equals(tradevo.getBrand_code())) {
				// Because the brand checks follow the trade-type tests, a VPMR trade of type 261
				// still gets SMP1, not RB12.
				switchid = "RB12";
				bml.Bchg(pd.buffer_name, 0, switchid);
				return;
			}
			//IP10,IP00
			if ("IP10".equals(tradevo.getBrand_code()) || "IP00".equals(tradevo.getBrand_code())) {
				String paracode = "";
				if (StringTools.isValid(ConvertManager.getInstance().convertRsrvstr1("S000GETSWITCHID_995", "T"))) {
					paracode = ConvertManager.getInstance().convertRsrvstr1("S000GETSWITCHID_995", "T");
				}
				switchid = paracode;
				bml.Bchg(pd.buffer_name, 0, switchid);
				return;
			}
			//按产品取交换机，取不到时按号码查局向
			String productid = String.valueOf(tradevo.getProduct_id());
			// The product id, turned into a string, keys the S000GETSWITCHID_995 conversion; for
			// example, product 1001 is looked up under the key "1001".
			switchid = ConvertManager.getInstance().convertRsrvstr1("S000GETSWITCHID_995", productid);
			if (switchid == null || "".equals(switchid)) {
				// When the product gives nothing, the switch comes from the MofficeVo found by the
				// trade's serial number, and StringTools.nvl applies "-1" as the fallback.
				MofficeVo mv = MofficeManager.getInstance().getMo(tradevo.getSerial_number());
				if (mv != null) {
					switchid = mv.getSwitch_id();
				}
				switchid = StringTools.nvl(switchid, "-1");
			}
		}
		// Only the product-based path gets here; every other branch has already written and
		// returned.
		bml.Bchg(pd.buffer_name, 0, switchid);
	}
}
