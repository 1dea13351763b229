/*
 * Splits a normal-business subscription into rows for TI_B_IBOSS_SVCSTATE and TI_B_MCAS_UDR.
 * execute reads the SubscribeVo, FlowNodeVo and DBOperCacher from the DataContext and derives an
 * effective cancel tag. It goes on only when the business type is "0" and either the serial number
 * passes checkSerialNumber or a service has plat code PBSS. It then merges the matching parameter
 * BML values and can write a brand-change row, a state row and a batch of UDR rows, taking code
 * values from ConvertManager conversions and ConfigManager parameters. isMcasPlat and
 * isMcasOperCode test membership in comma-split code lists, and each execute call overwrites the
 * instance fields.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.param.MofficeManager;
import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.param.MofficeVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.work.IBossSvcStateVo;
import com.valvalio.ngpf.vo.work.MCASUdrVo;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class MCASProc implements IBaseNode {

	private static final Logger logger = UIPLogger.getLogger(MCASProc.class);
	private DataContext dc = null;
	private SubscribeVo sv = null;
	private FlowNodeVo fnv = null;
	/**
	 * The effective cancel tag. When it is "2", execute picks the cancel state code, swaps the
	 * brand codes and inverts the UDR operation codes.
	 */
	private String cancelTag;
	/**
	 * The raw cancel tag from the subscription, read before any remapping.
	 */
	private String orgCancelTag;
	private DBOperCacher dboc = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valvalio.ngpf.flow.IBaseNode#execute(com.valvalio.uip.data.DataContext)
	 */
	@Override
	public int execute(DataContext context) throws Exception {
		long starttime = System.currentTimeMillis();
		if (context == null) {
			throw new Exception("[MCASProc] DataContext is null");
		}
		dc = context;
		sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
		fnv = (FlowNodeVo) dc.get("FLOWNODEVO");
		dboc = (DBOperCacher) dc.get("DBOPER_CACHE");
		if ((sv == null) || (dboc == null) || (fnv == null)) {
			throw new Exception(
					"[MCASProc] SubscribeVo or FlowNodeVo is null or DBOperCacher is null");
		}

		// The order of checks matters: BUSI_CANCELTAG "2" in the context wins first. After that a
		// raw "5" maps to "0" and a raw "6" maps to "2", and any other raw value passes through.
		// For example, a raw "6" with no BUSI_CANCELTAG gives "2".
		orgCancelTag = sv.getCancel_tag();
		// 传入参数为动态变换后的cancel_tag
		if ("2".equals((String) dc.get("BUSI_CANCELTAG"))) {
			cancelTag = "2";
		} else if ("5".equals(orgCancelTag)) {// 撤单没有成功状态跟最终状态的关系
			cancelTag = "0";
		} else if ("6".equals(orgCancelTag)) {
			cancelTag = "2";
		} else {
			cancelTag = sv.getCancel_tag();
		}

		ConvertManager cvm = ConvertManager.getInstance();
		ConfigManager cm = ConfigManager.getInstance();
		FunctionAssist fa = new FunctionAssist();

		String serial_number = sv.getSerial_number();
		// rtn1 counts brand rows (0 or 1) and rtn2 counts the domains placed in the state row.
		int rtn1 = 0, rtn2 = 0;
		List<MCASUdrVo> muList = new ArrayList<MCASUdrVo>();

		if ("0".equals(sv.getBusiness_type())) { // MCAS必须要求为正常业务
			/** MCAS 拆分中是否存在PBSS 开户的业务 */
			boolean isPBSS = false;
			/** 号码是否合规 ***/
			boolean isSerialNumberValid = checkSerialNumber(serial_number);
			/** PBSS开户时间 */
			String billingStartTime = "";
			List<SvcVo> svcVoList = sv.getSvcVolist();
			if (svcVoList != null) {
				// The first PBSS service found decides isPBSS. Its start time, formatted as
				// yyyyMMddHHmmss, becomes billingStartTime, which stays "" when the start time is
				// null.
				for (SvcVo svo : svcVoList) {
					if (svo.getPlat_code() != null
							&& "PBSS".equalsIgnoreCase(svo.getPlat_code())) {
						isPBSS = true;
						/** 获取开户时间 **/
						SimpleDateFormat dateFormater = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						if (svo.getStart_time() != null) {
							billingStartTime = dateFormater.format(svo
									.getStart_time());
						}
						break;
					}
				}
			}
			if (isSerialNumberValid || isPBSS) {
				BML bml = null;
				List<ParamVo> paramList = sv.getParamVoList();
				if (paramList != null) {
					bml = new BML();
					// Only parameters whose ibsysid equals subscribe id concatenated with deal seq
					// are merged, and every such match is copied into the same BML.
					String pubIbsysId = sv.getSubscribe_id() + sv.getDeal_seq();
					for (ParamVo pv : paramList) {
						if (pv.getIbsysid().equals(pubIbsysId)) {
							BML.copyValue(pv.getBml_value(), bml);
						}
					}
				}
				// bml is null only when the subscription has no parameter list, and then nothing
				// is written and the timing log is skipped.
				if (bml == null) {
					return 0;
				}

				// 增加拆分业务标识，点对点接口记录IMSI
				String imsi = bml.Bget("TAB_IMSI", 0);
				String info_code = "170";
				String info_value = imsi;

				String tag = "0";
				String iboss_state_code = null;

				// vars is the context for the conversions. It holds the subscription fields under
				// the TAB_ prefix, the service list, the BML itself and the first value of every
				// BML name.
				VariableMap vars = new VariableMap();
				TradeAssist.putParamFromVo(sv, vars, "TAB_");
				vars.put("TI_C_SVC", svcVoList);
				if (bml != null) {
					vars.put("bml", bml);
					ArrayList<String> nameList = bml.fetchNames();
					for (String name : nameList) {
						vars.put(name, bml.BgetObject(name, 0));
					}
				}
				// 获取到下发状态码
				@SuppressWarnings("rawtypes")
				BaseSquare bs = cvm.convertSquare("MCASProc-IbossStateCode",
						sv.getSubscribe_type(), vars);
				// Value3 of the converted square is the cancel state code and value1 the normal
				// one, while value4 later supplies the platform list. Without a square,
				// iboss_state_code stays null and no state row can be written.
				if (bs != null) {
					if ("2".equals(cancelTag)) {
						iboss_state_code = (String) bs.getValue3();
					} else {
						iboss_state_code = (String) bs.getValue1();
					}
				}
				/**
				 * PBSS 开户不需要处理品牌
				 */
				/** MCAS 品牌处理 **/
				if (!isPBSS) {
					// A brand row is considered only for subscribe type "110" when need_rspcrm is
					// "1".
					if ("110".equals(sv.getSubscribe_type())
							&& "1".equals(sv.getNeed_rspcrm())) {
						String new_brand_code = bml.Bget("NEW_BRAND_CODE", 0);
						String old_brand_code = bml.Bget("OLD_BRAND_CODE", 0);
						String brand_start = bml.Bget("BRAND_START_DATE", 0);
						String brand_end = bml.Bget("BRAND_END_DATE", 0);
						// On cancel the old and new codes trade places and the start becomes the
						// current time, while the end date is still read from BRAND_END_DATE.
						if ("2".equals(cancelTag)) {
							// 取消订购，新老品牌代码互换
							new_brand_code = bml.Bget("OLD_BRAND_CODE", 0);
							old_brand_code = bml.Bget("NEW_BRAND_CODE", 0);
							brand_start = TimeProcessor.getCurrentTime();
						}

						// 转化执行码
						vars.put("IS_NEW_BRAND", true);
						// The same conversion key is evaluated twice, with IS_NEW_BRAND true and
						// then false, so the rule can map new and old codes differently. The flag
						// is removed afterwards so later conversions do not see it.
						String new_brand_val = StringTools.nvl(cvm
								.convert("MCASProc-BrandValue", new_brand_code,
										vars), "");
						vars.put("IS_NEW_BRAND", false);
						String old_brand_val = StringTools.nvl(cvm
								.convert("MCASProc-BrandValue", old_brand_code,
										vars), "");
						vars.remove("IS_NEW_BRAND");

						// 开始时间转化
						Timestamp brand_start_date = null, brand_end_date = null;
						// If parsing fails, the error is logged and the dates stay null, which
						// then blocks the brand row without aborting execute.
						try {
							brand_start_date = StringTools
									.isValid(brand_start) ? fa
									.toTimestamp(brand_start) : null;
							brand_end_date = StringTools.isValid(brand_end) ? fa
									.toTimestamp(brand_end) : null;
						} catch (Exception e) {
							// 计算日期异常
							logger
									.error("[MCASProc] Brand start date or end date convert to time is Exception.");
						}

						// The row is written only when both converted brand values are non-empty
						// and differ, and both dates parsed.
						if (StringTools.isValid(new_brand_val)
								&& StringTools.isValid(old_brand_val)
								&& !new_brand_val.equals(old_brand_val)
								&& (brand_start_date != null)
								&& (brand_end_date != null)) {
							String org_domain_list = "";
							// Type code "1" marks a brand row, as opposed to "0" for the state
							// row.
							String type_code = "1";
							IBossSvcStateVo ibsVo = new IBossSvcStateVo();
							ibsVo
									.setIbsysid(DBCacheManager
											.nextFormatVal1Direct(
													"SEQ_IBOSSSTATE", 8));
							ibsVo.setMonth(sv.getExec_month());
							ibsVo.setPartition_id(sv.getUser_partition());
							ibsVo.setTrade_id(sv.getSubscribe_id());
							ibsVo.setUser_id(sv.getUser_id());
							ibsVo.setIboss_state_code(iboss_state_code);
							ibsVo.setSerial_number(sv.getSerial_number());
							ibsVo.setOld_brand_code(old_brand_val);
							ibsVo.setNew_brand_code(new_brand_val);
							ibsVo.setOrg_domain_list(org_domain_list);
							ibsVo.setInfo_code(info_code);
							ibsVo.setInfo_value(info_value);
							ibsVo.setStart_date(brand_start_date);
							ibsVo.setEnd_date(brand_end_date);
							ibsVo.setType_code(type_code);
							ibsVo.setTag(tag);
							ibsVo.setInsert_time(new Timestamp(DBCacheManager
									.getSysdateDirect()));
							// The remark joins subscribe id, intf tag and deal seq with "_" and is
							// cut to 50 bytes.
							ibsVo
									.setRemark(StringTools.subStringByByteLength(sv
											.getSubscribe_id()
											+ "_"
											+ sv.getIntf_tag()
											+ "_"
											+ sv.getDeal_seq(), 50));
							// rtn1 rises only after a successful insert, and any insert exception
							// propagates out of execute.
							try {
								dboc.insert("TI_B_IBOSS_SVCSTATE", ibsVo);
								rtn1++;
							} catch (Exception e) {
								throw e;
							}
						}
					}
				}

				/** MCAS 状态拆分 **/
				if (("1".equals(sv.getNeed_rspcrm()) && (bs != null)
						&& StringTools.isValid(iboss_state_code)
						&& !"-1".equals(iboss_state_code) && StringTools
						.isValid((String) bs.getValue4()))) {

					// Reached only when need_rspcrm is "1", a square exists, and the state code is
					// non-empty and not "-1", with a non-empty value4.
					String platcode = (String) bs.getValue4();
					String[] platcodes = platcode.split(",");

					String org_domain_list = "";
					List<SvcVo> svList = sv.getSvcVolist();
					if (svList != null) {
						/**
						 * MCAS PBSS 拆分方式改变，不需要服务TOP明细清单，只需填上SERV_TYPE 即可
						 */
						if (isPBSS) {
							// In the PBSS case no per-service domains are built: the list is just
							// "PBSS" with a count of 1, and only when value4 names PBSS.
							if (isMcasPlat("PBSS", platcodes)) {
								org_domain_list = "PBSS";
								rtn2 = 1;
							}
						} else {
							Set<String> set = new HashSet<String>();
							// Unless OneWLAN is "true", each WLAN service adds its plat code plus
							// biz type code, for example WLAN with "01" gives "WLAN01". MPAY under
							// state code "03" or "04" adds "MP02", and any other listed platform
							// adds its plat code. The set removes duplicates.
							boolean oneWLAN = "true"
									.equalsIgnoreCase(cm.getParamValue(
											"MCASProc-STATE", "OneWLAN"));
							for (SvcVo s : svList) {
								if (StringTools.isValid(s.getPlat_code())) {
									if (isMcasPlat(s.getPlat_code(), platcodes)) {
										if (!oneWLAN
												&& "WLAN".equalsIgnoreCase(s
														.getPlat_code())) {
											set
													.add(s.getPlat_code()
															+ s
																	.getBiz_type_code());
										} else if ("MPAY".equalsIgnoreCase(s
												.getPlat_code())
												&& ("03"
														.equals(iboss_state_code) || "04"
														.equals(iboss_state_code))) {
											set.add("MP02"); // MPAY 特别处理
										} else {
											set.add(s.getPlat_code());
										}
									}
								}
							}
							// Set entries are joined with ":" and rtn2 counts the domains. For
							// example, {A,B} gives "A:B" and rtn2 = 2. With an empty set, rtn2 =
							// 0 and no row is written.
							rtn2 = 0;
							// HashSet iteration order is unspecified, so the order of domains in
							// the joined list can vary.
							for (String s : set) {
								if (rtn2 > 0) {
									org_domain_list = org_domain_list + ":" + s;
								} else {
									org_domain_list = s;
								}
								rtn2++;
							}
							set.clear();
						}
					}
					if (rtn2 > 0) {
						String type_code = "0";

						IBossSvcStateVo ibsVo = new IBossSvcStateVo();
						ibsVo.setIbsysid(DBCacheManager.nextFormatVal1Direct(
								"SEQ_IBOSSSTATE", 8));
						ibsVo.setMonth(sv.getExec_month());
						ibsVo.setPartition_id(sv.getUser_partition());
						ibsVo.setTrade_id(sv.getSubscribe_id());
						ibsVo.setUser_id(sv.getUser_id());
						ibsVo.setIboss_state_code(iboss_state_code);
						ibsVo.setMcas_count(rtn2);
						// For subscribe type "143", the serial number comes from the BML field
						// S000G003 and the subscription's own number goes into the new serial
						// number.
						if ("143".equals(sv.getSubscribe_type())) {
							String old_serail_number = bml.Bget("S000G003", 0);
							ibsVo.setSerial_number(old_serail_number);
							ibsVo.setNew_serail_number(sv.getSerial_number());
						} else {
							ibsVo.setSerial_number(sv.getSerial_number());
						}
						ibsVo.setOrg_domain_list(org_domain_list);
						ibsVo.setInfo_code(info_code);
						ibsVo.setInfo_value(info_value);
						ibsVo.setStart_date(new Timestamp(DBCacheManager
								.getSysdateDirect()));
						// The state row starts at the database system time and ends at a fixed
						// 2050-12-31 23:59:59.
						ibsVo.setEnd_date(fa
								.toTimestamp("2050-12-31 23:59:59"));
						ibsVo.setType_code(type_code);
						ibsVo.setTag(tag);
						ibsVo.setInsert_time(new Timestamp(DBCacheManager
								.getSysdateDirect()));
						ibsVo.setRemark(StringTools.subStringByByteLength(sv
								.getSubscribe_id()
								+ "_"
								+ sv.getIntf_tag()
								+ "_" + sv.getDeal_seq(), 50));
						// PBSS 开户时间
						ibsVo.setPrevalue2(billingStartTime);

						try {
							dboc.insert("TI_B_IBOSS_SVCSTATE", ibsVo);
						} catch (Exception e) {
							throw e;
						}
					}
				}
				/** MCAS UDR 推送数据拆分 **/
				// 传入PBSS 平台的开户，不需要处理MCAS UDR
				if (!isPBSS) {
					// The UDR platform and operation-code lists come from configuration as
					// comma-separated strings.
					String platcode = cm.getParamValue("MCASProc-UDR",
							"PLATCODE");
					String[] platcodes = platcode.split(",");
					String opstr = cm.getParamValue("MCASProc-UDR", "OperCode");
					String[] ops = opstr.split(",");

					List<SvcVo> svList = sv.getSvcVolist();
					// All UDR rows from one call share this single timestamp for update and
					// operate time.
					Timestamp update_time = new Timestamp(DBCacheManager
							.getSysdateDirect());
					if (svList != null) {
						for (SvcVo s : svList) {
							// 改变元老的操作类型
							String operCode = s.getModify_tag();
							// modify_tag maps 14→04, 15→05, 11→06, and both 89 and 99 map to 07,
							// with other values unchanged. On cancel, 04/05 and 06/07 then swap,
							// so "14" becomes "04" and then "05".
							operCode = StringTools.decode(operCode, "14", "04",
									"15", "05", "11", "06", "89", "07", "99",
									"07", operCode);
							// 拆机时操作码取反
							if ("2".equals(cancelTag)) {
								operCode = StringTools.decode(operCode, "04",
										"05", "05", "04", "06", "07", "07",
										"06", operCode);
							}

							// A service qualifies when its biz attr is "G" and both its platform
							// and operation code are listed. Its operation code must also be other
							// than 05 or 06, unless its biz state is "A": an "05" service in state
							// "N" is skipped.
							if ("G".equals(s.getBiz_attr())
									&& isMcasPlat(s.getPlat_code(), platcodes)
									&& isMcasOperCode(operCode, ops)
									&& (("A".equals(s.getBiz_state_code())) || (!"05"
											.equals(operCode) && !"06"
											.equals(operCode)))) {
								// Only services with serv_type "1" yield a UDR row.
								if ("1".equals(s.getServ_type())) {
									MCASUdrVo udrVo = new MCASUdrVo();
									udrVo
											.setIbsysid(DBCacheManager
													.nextFormatVal1Direct(
															"SEQ_MCASUDR", 8));
									udrVo.setMonth(sv.getExec_month());
									udrVo.setTrade_id(sv.getSubscribe_id());
									udrVo.setUser_id(String.valueOf(sv
											.getUser_id()));
									udrVo.setSerial_number(s
											.getSerial_number());
									udrVo.setGift_serial_number(StringTools
											.nvl(s.getGift_serial_number(), ""));
									udrVo.setOper_code(operCode);
									// The UDR serv_type column holds the service's plat code.
									udrVo.setServ_type(s.getPlat_code()); // 传入PBSS，不进入
									udrVo.setBiz_type_code(s.getBiz_type_code());
									udrVo.setUpdate_time(update_time);
									udrVo.setAccept_date(s.getStart_time());
									udrVo.setEnd_date(s.getEnd_time());
									udrVo.setBill_type(s.getBill_type());
									udrVo.setSp_code(s.getSp_code());
									udrVo.setBiz_code(s.getBiz_code());
									udrVo.setOpr_source(cvm.convert(
											"MCASProc-OprSource", s
													.getOpr_source()));
									udrVo.setInfo_code("");
									udrVo.setInfo_value("");
									udrVo
											.setChannel_code(cvm
													.convert(
															"MCASProc-ChannelCode",
															s
																	.getBiz_type_code()));
									udrVo.setOperate_time(update_time);
									// New UDR rows start with deal state "0".
									udrVo.setDeal_state("0");

									udrVo.setTrade_eparchy_code(sv
											.getTrade_eparchy_code());
									udrVo.setTrade_city_code(sv
											.getTrade_city_code());
									udrVo
											.setTrade_depart_id(sv
													.getTrade_depart_id());
									udrVo
											.setTrade_staff_id(sv
													.getTrade_staff_id());
									udrVo.setIn_mode_code(sv.getIn_mode_code());
									udrVo.setRemark(sv.getSubscribe_type());
									udrVo
											.setRsrv_str5(StringTools.subStringByByteLength(sv
													.getSubscribe_id()
													+ "_"
													+ sv.getIntf_tag()
													+ "_" + sv.getDeal_seq(),
													50));
									muList.add(udrVo);
								}
							}
						}
					}
					// The UDR rows go in as one batch insert, and only when at least one was
					// built.
					if (muList.size() > 0) {
						dboc.insert("TI_B_MCAS_UDR", muList);
					}
				}
				// vars is cleared once every conversion for this subscription is done.
				vars.clear();
			}
		}

		// The log line reports the three counts that make up the return value.
		UIPLogger.logExecuteTime(logger, starttime, "[MCASProc]["
				+ sv.getSubscribe_id() + "," + sv.getDeal_seq() + ","
				+ fnv.getNode_code() + "]MCAS拆分 Brand:" + rtn1 + ",STATE:" + rtn2
				+ ",UDR:" + muList.size());
		// The return value sums brand rows, the state count and UDR rows.
		return rtn1 + rtn2 + muList.size();
	}

	/**
	 * Returns true only for a non-empty op that exactly matches, case-sensitively, an entry of
	 * ops.
	 */
	boolean isMcasOperCode(String op, String[] ops) {
		if (!StringTools.isValid(op)) {
			return false;
		}
		for (String s : ops) {
			if (op.equals(s))
				return true;
		}
		return false;
	}

	/**
	 * A null or empty code and a null list both give false. The match is exact and case-sensitive,
	 * unlike the PBSS detection in execute.
	 */
	boolean isMcasPlat(String pc, String[] pcs) {
		if (!StringTools.isValid(pc))
			return false;
		if (pcs != null) {
			for (String p : pcs) {
				if (pc.equals(p))
					return true;
			}
		}
		return false;
	}

	/**
	 * A number must have 11 characters and start with "1", and MofficeManager must return a record
	 * for it. For example, a 10-character number fails before any lookup.
	 */
	boolean checkSerialNumber(String s) throws Exception {
		/** 判断输入的号码是否是11位合法号码 */
		if ((s == null) || (s.length() != 11) || (!s.startsWith("1"))) {
			return false;
		}
		/** 判断该号码是否是否是通信服务号码 */
		MofficeManager mm = MofficeManager.getInstance();
		MofficeVo vo = mm.getMo(s);
		if (vo == null) {
			return false;
		} else {
			return true;
		}
	}

}
