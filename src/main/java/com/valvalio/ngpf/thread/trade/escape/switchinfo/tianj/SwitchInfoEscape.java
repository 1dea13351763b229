/*
 * Builds a "switchId_switchTypeCode" string for a trade and writes it at offset 0 of the BML
 * buffer named by the parameter definition. Trade fields come from the VariableMap, and user,
 * resource, VPN and service records come from the DataContext. Trade types 250, 2964, 2965 and
 * 2967 can finish early by looking up a number directly through MofficeManager. Otherwise the id
 * and the type each go through a fallback chain: a code-995 conversion, a conversion of the VPN
 * scp_code gated by optionCheck, the serial number's own record, and a conversion by trade type,
 * ending at "-1".
 */
package com.valvalio.ngpf.thread.trade.escape.switchinfo.tianj;

import com.valvalio.ngpf.param.MofficeManager;
import com.valvalio.ngpf.param.ProductManager;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.param.MofficeVo;
import com.valvalio.ngpf.vo.param.ProductVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeResourceVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.TradeVpnVo;
import com.valvalio.ngpf.vo.trade.UserVo;
import com.valvalio.ngpf.vo.trade.UserVpnVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.util.List;

public class SwitchInfoEscape implements CommonEscape {

	/**
	 * Implements the CommonEscape hook: it writes the result into the buffer rather than returning
	 * it, and every exit path ends in a Bchg call.
	 */
	@Override
	public void escape(BML bml, ParamDefinitionVo paramDefinitionVo,
			DataContext dataContext, VariableMap vars) throws Exception {

		// Both values are filled by the steps below and joined with "_" at the end.
		String switchTypeCode = null;
		String switchId = null;
		String scp_code = null;
		
		// Counts trade service records whose service id is 860; optionCheck uses the count to
		// accept trade type 2965.
		int tradeSvcInfosCount860 =0;
		
		FunctionAssist functionAssist = new FunctionAssist();
		
        String trade_type_code = functionAssist.toString(vars.get("TAB_TRADE_TYPE_CODE"));
        String brand_code = functionAssist.toString(vars.get("TAB_BRAND_CODE"));
        String user_id = functionAssist.toString(vars.get("TAB_USER_ID"));
        String user_id_b = functionAssist.toString(vars.get("TAB_USER_ID_B"));
        String serial_number = functionAssist.toString(vars.get("TAB_SERIAL_NUMBER"));
        // Read as an int because ProductManager is keyed by a numeric product id.
        int product_id = functionAssist.toInteger(vars.get("TAB_PRODUCT_ID"));
        String rsrv_str1 = functionAssist.toString(vars.get("TAB_RSRV_STR1"));
        String rsrv_str5 = functionAssist.toString(vars.get("TAB_RSRV_STR5"));
        String rsrv_tag3 = functionAssist.toString(vars.get("TAB_RSRV_TAG3"));
        String svc_serial_number = functionAssist.toString(vars.get("TABSVC_SERIAL_NUMBER"));
	
		// 250业务：直接按服务号码取交换机标识和类型
		if ("250".equals(trade_type_code)) 
		{
			// For trade 250 the service number decides both parts. If it has no record, the
			// general path below runs, and there trade 250 again prefers the record of the matched
			// user's number.
			MofficeVo mofficeVo = MofficeManager.getInstance().getMo(
					svc_serial_number);
			if (mofficeVo != null) {
				switchId = mofficeVo.getSwitch_id();
				switchTypeCode = mofficeVo.getSwitch_type_code();
				
				// For example, switch id "S1" with type "T2" is written as "S1_T2".
				bml.Bchg(paramDefinitionVo.buffer_name, 0, switchId.concat(
						"_").concat(switchTypeCode));
				return;
			}
		}

		String res_type_code = null;

		// res_type_code stays null when the product is not found, and the "0" test further down is
		// then false.
		ProductVo productVo = ProductManager.getProductVoDirect(product_id);

		if (productVo != null) {
			res_type_code = productVo.getRes_type_code();
		}

		ConvertManager convertManager = ConvertManager.getInstance();

		//手机号码信息表，用来提取号码表switchid
		MofficeManager mofficeManager = MofficeManager.getInstance();

		List<UserVo> userVoList = (List<UserVo>) dataContext.get("LIST_TF_F_USER");

		List<TradeResourceVo> tradeResourceVoList = (List<TradeResourceVo>) dataContext
				.get("LIST_TF_B_TRADE_RES");

		UserVo mUserVo = null;

		boolean isCheck = false;

		// 取第一个在资源台账中出现的用户
		if (userVoList != null && tradeResourceVoList != null) {
			// Picks the first user, in list order, whose user_id appears in any resource record;
			// isCheck lets the inner match also end the outer loop.
			for (UserVo userVo : userVoList) {
				for (TradeResourceVo tradeResourceVo : tradeResourceVoList) {
					if (userVo.getUser_id() == tradeResourceVo.getUser_id()) {
						mUserVo = userVo;
						isCheck = true;
						break;
					}
				}
				if (isCheck) {
					break;
				}
			}
		}

		// These three trade types try the trade's own serial number before any VPN or service data
		// is read; with no record they continue on the general path.
		if ("2965".equals(trade_type_code)
				|| "2964".equals(trade_type_code)
				|| "2967".equals(trade_type_code)) {
			MofficeVo mv = MofficeManager.getInstance().getMo(serial_number);
			if (mv != null) {
				bml.Bchg(paramDefinitionVo.buffer_name, 0, 
						mv.getSwitch_id().concat("_").concat(mv.getSwitch_type_code()));
				return;
			}
		}

		// 取VPN的scp_code：先取TF_B_TRADE_VPN，再按USER_ID、USER_ID_B查TF_F_USER_VPN中未删除的记录
		List<TradeVpnVo> tradeVpnVoList = (List<TradeVpnVo>) dataContext
				.get("LIST_TF_B_TRADE_VPN");

		List<UserVpnVo> userVpnVoList = (List<UserVpnVo>) dataContext
				.get("LIST_TF_F_USER_VPN");

		String scp_codeTemp = null;

		// Only the first trade VPN record is consulted for scp_code.
		if (tradeVpnVoList != null && tradeVpnVoList.size() > 0) {
			TradeVpnVo tradeVpnVo = tradeVpnVoList.get(0);
			scp_codeTemp = tradeVpnVo.getScp_code();
		}

		if (StringTools.isValid(scp_codeTemp)) {
			scp_code = scp_codeTemp;
		} else {
			// The labelled block lets the loop stop at the first VPN record for user_id that is
			// not marked removed with tag "1".
			findUserVpn: {
				if (userVpnVoList != null) {

					for (UserVpnVo userVpnVo : userVpnVoList) {
						String vpnUserId = Long
								.toString(userVpnVo.getUser_id());

						if (vpnUserId.equals(user_id)
								&& !userVpnVo.getRemove_tag().equals("1")) {
							scp_codeTemp = userVpnVo.getScp_code();
							break findUserVpn;
						}
					}
				}
			}
			if (StringTools.isValid(scp_codeTemp)) {
				scp_code = scp_codeTemp;
			} else if (StringTools.isValid(user_id_b)) {
				findUserVpnB: {
					if (userVpnVoList != null) {

						for (UserVpnVo userVpnVo : userVpnVoList) {
							String vpnUserId = Long.toString(userVpnVo
									.getUser_id());

							if (vpnUserId.equals(user_id_b)
									&& !userVpnVo.getRemove_tag().equals("1")) {
								scp_codeTemp = userVpnVo.getScp_code();
								break findUserVpnB;
							}
						}
					}
				}
				if (StringTools.isValid(scp_codeTemp)) {
					scp_code = scp_codeTemp;
				}
			}
		}

		// 统计860服务的台账条数
		List<TradeSvcVo> tradeSvcVoList = (List<TradeSvcVo>) dataContext
				.get("LIST_TF_B_TRADE_SVC");
		

		if (tradeSvcVoList != null) {
			for (TradeSvcVo tradeSvcVo : tradeSvcVoList) {

				if (tradeSvcVo.getService_id() == 860) {
					tradeSvcInfosCount860++;
				}

			}
		}
		
		// 交换机标识
		String switchIdTmp = null;
		
		// Looked up before the trade-type branches because for trade 121 this record is the only
		// source of the switch id.
		if (rsrv_str5 != null) {
			MofficeVo mofficeVo = mofficeManager.getMo(rsrv_str5);
			if (mofficeVo != null) {
				switchIdTmp = mofficeVo.getSwitch_id();
			}
		}

		// Trade 121 never uses the fallback chain for the id: with no record for rsrv_str5 the id
		// is "0".
		if (trade_type_code.equals("121")) {
			if (StringTools.isValid(switchIdTmp)) {
				switchId = switchIdTmp;
			} else {
				switchId = "0";
			}
		} else {

			// The matched user's number record replaces the rsrv_str5 value only when that record
			// exists.
			if (mUserVo != null) {
				MofficeVo mofficeVo = null;

				if (mUserVo == null) {
					mofficeVo = mofficeManager.getMo(serial_number);
				} else {
					mofficeVo = mofficeManager.getMo(mUserVo
							.getSerial_number());
				}
				if (mofficeVo != null) {
					switchIdTmp = mofficeVo.getSwitch_id();
				}
			}

			if (trade_type_code.equals("250")
					&& StringTools.isValid(switchIdTmp)) {
				switchId = switchIdTmp;
			} else {
				// Trades 1215 and 1216 always get the fixed id "SMP1".
				if (trade_type_code.equals("1215") || trade_type_code.equals("1216")) {
					switchId = "SMP1";
				} else {

					// A valid code-995 conversion result overrides any id found so far.
					String convertedValue = convertManager.convert(
							"COMMPARA_TJ_995", "T");
					if (StringTools.isValid(convertedValue)) {
						switchIdTmp = convertedValue;
					}

					// Trade 260 takes whatever switchIdTmp holds at this point, while brands IP10
					// and IP00 take it only when it is valid.
					if (trade_type_code.equals("260")
							|| ((brand_code != null && (brand_code.equals("IP10") || brand_code.equals("IP00"))) && (StringTools
									.isValid(switchIdTmp)))) {
						switchId = switchIdTmp;
					} else {
						// 域名代码(scp_code)转出交换机标识
						switchIdTmp = "";
						if (scp_code != null) {
							convertedValue = convertManager.convert(
									"COMMPARA_TJ_2", scp_code);
						}
						if (StringTools.isValid(convertedValue)) {
							switchIdTmp = convertedValue;
						}
						// The scp_code result is used only when it is valid and optionCheck
						// accepts the brand, rsrv_str1 or trade type.
						if (StringTools.isValid(switchIdTmp)
								&& optionCheck(brand_code, rsrv_str1,
										trade_type_code, tradeSvcInfosCount860)) {
							switchId = switchIdTmp;
						} else {
							// 根据电话号码取交换机标识
							switchIdTmp = "";
							if (serial_number != null) {
								MofficeVo mofficeVo = mofficeManager
										.getMo(serial_number);
								if (mofficeVo != null) {
									switchIdTmp = mofficeVo.getSwitch_id();
								}
							}
							// Whichever branch runs, a valid id from the serial number's record is
							// used; the trade-type conversion is reached only when that id is
							// empty.
							if (StringTools.isValid(switchIdTmp)
									&& ((res_type_code != null && res_type_code
											.equals("0"))
											|| ((rsrv_tag3 != null
													&& rsrv_tag3
															.equals("1")) && (trade_type_code
													.equals("192") || trade_type_code
													.equals("10"))))) {
								switchId = switchIdTmp;
							} else {
								if (StringTools.isValid(switchIdTmp)) {
									switchId = switchIdTmp;
								} else {
									// 按业务类型转出交换机标识，取不到则为-1
									switchIdTmp = "";

									convertedValue = convertManager
											.convert("COMMPARA_TJ_331",
													trade_type_code);

									if (StringTools
											.isValid(convertedValue)) {
										switchIdTmp = convertedValue;
									}

									if (StringTools.isValid(switchIdTmp)) {
										switchId = switchIdTmp;
									} else {
										// For example, an unknown trade type with no record and no
										// conversion gives the id "-1".
										switchId = "-1";
									}
								}
							}
						}
					}
				}
			}
		}

		// 交换机类型
		String switchTypeCodeTmp = null;
		// The type chain mirrors the id chain but has no special cases for 121, 1215 or 1216.
		if (mUserVo != null) {
			MofficeVo mofficeVo = null;

			if (mUserVo == null) {
				mofficeVo = mofficeManager.getMo(serial_number);
			} else {
				mofficeVo = mofficeManager.getMo(mUserVo.getSerial_number());
			}
			if (mofficeVo != null) {
				switchTypeCodeTmp = mofficeVo.getSwitch_type_code();
			}
		}

		if (trade_type_code.equals("250")
				&& StringTools.isValid(switchTypeCodeTmp)) {
			switchTypeCode = switchTypeCodeTmp;
		} else {
			// convertRsrvstr1 is used in place of convert, with the same keys as the id chain.
			String convertedValue = convertManager.convertRsrvstr1(
					"COMMPARA_TJ_995", "T");

			if (StringTools.isValid(convertedValue)) {
				switchTypeCodeTmp = convertedValue;
			}

			if (trade_type_code.equals("260")
					|| ((brand_code != null && (brand_code.equals("IP10") || brand_code.equals("IP00"))) && StringTools
							.isValid(switchTypeCodeTmp))) {
				switchTypeCode = switchTypeCodeTmp;
			} else {
				// 域名代码(scp_code)转出交换机类型
				switchTypeCodeTmp = "";
				if (scp_code != null) {
					convertedValue = convertManager.convertRsrvstr1(
							"COMMPARA_TJ_2", scp_code);
				}
				if (StringTools.isValid(convertedValue)) {
					switchTypeCodeTmp = convertedValue;
				}
				// Uses the same optionCheck gate as the id, so the id and type come from the
				// scp_code step together or not at all.
				if (StringTools.isValid(switchTypeCodeTmp)
						&& optionCheck(brand_code, rsrv_str1,
								trade_type_code, tradeSvcInfosCount860)) {
					switchTypeCode = switchTypeCodeTmp;
				} else {
					// 根据电话号码取交换机类型
					switchTypeCodeTmp = "";
					if (serial_number != null) {
						MofficeVo mofficeVo = mofficeManager
								.getMo(serial_number);
						if (mofficeVo != null) {
							switchTypeCodeTmp = mofficeVo
									.getSwitch_type_code();
						}
					}
					if (StringTools.isValid(switchTypeCodeTmp)
							&& ((res_type_code != null && res_type_code
									.equals("0"))
									|| ((rsrv_tag3 != null && rsrv_tag3
											.equals("1")) && (trade_type_code
											.equals("192") || trade_type_code
											.equals("10"))))) {
						switchTypeCode = switchTypeCodeTmp;
					} else {
						if (StringTools.isValid(switchTypeCodeTmp)) {
							switchTypeCode = switchTypeCodeTmp;
						} else {
							// 按业务类型转出交换机类型，取不到则为-1
							switchTypeCodeTmp = "";

							// Here the trade-type conversion supplies the type, and the type
							// becomes "-1" if the conversion gives nothing.
							convertedValue = convertManager.convertRsrvstr1(
									"COMMPARA_TJ_331", trade_type_code);

							if (StringTools.isValid(convertedValue)) {
								switchTypeCodeTmp = convertedValue;
							}

							if (StringTools.isValid(switchTypeCodeTmp)) {
								switchTypeCode = switchTypeCodeTmp;
							} else {
								switchTypeCode = "-1";
							}
						}
					}
				}
			}
		}

		// For example, trade 121 with no rsrv_str5 record and no type found anywhere writes
		// "0_-1".
		bml.Bchg(paramDefinitionVo.buffer_name, 0, switchId.concat(
				"_").concat(switchTypeCode));

	}

	

	/**
	 * Returns true when either brand_code or rsrv_str1 is "VPMN", or when the trade type is in the
	 * listed set, or when it is 2965 with at least one 860 service record. For example, 2965 with
	 * a count of 0 gives false and with a count of 2 gives true.
	 */
	private boolean optionCheck(String brand_code, String rsrv_str1,
			String trade_type_code, int tradeSvcInfosCount860) {

		if (brand_code != null && brand_code.equals("VPMN")) {
			return true;
		}
		if (rsrv_str1 != null && rsrv_str1.equals("VPMN")) {
			return true;
		}

		// Reached only for non-VPMN input; a non-numeric trade type makes parseInt throw
		// NumberFormatException, which escape passes on through its throws clause.
		int type_code = Integer.parseInt(trade_type_code);
		
		if (type_code != 2941 && type_code != 1060 && type_code != 1065
				&& type_code != 2800 && type_code != 2801 && type_code != 2802
				&& type_code != 2803 && type_code != 2960 && type_code != 2961
				&& type_code != 2962 && type_code != 2963 && type_code != 2966
				&& type_code != 2970 && type_code != 2971 && type_code != 2972
				&& type_code != 2973 && type_code != 2975 && type_code != 2976
				
				&& type_code != 3690 && type_code != 3691 && type_code != 3692 && type_code != 3693
				&& type_code != 8200 && type_code != 8212 && type_code != 8222
				&& type_code != 8300 && type_code != 8312 && type_code != 8322
				
				&& type_code != 4000 && type_code != 4015 && !(tradeSvcInfosCount860 > 0 && type_code == 2965)) {
			return false;
		} else {
			return true;
		}
		
	}
}
