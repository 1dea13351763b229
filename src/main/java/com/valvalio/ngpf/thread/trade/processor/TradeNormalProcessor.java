/*
 * Readies one trade's subscribe order. It reads the trade and subscribe records from the
 * DataContext, then loads and converts the service, resource and manual sub-ledger rows and their
 * parameters. Rows whose start or end time lies ahead can be split into extra scheduled subscribe
 * orders. All orders are then sorted by execution time, and orders close in time with the same
 * cancel tag are merged. An empty first wave may be dropped, and deal sequences are renumbered
 * across orders, rows and parameters. Each final order is matched to a template, and the wait
 * flags are set before the results go back into the DataContext.
 */
package com.valvalio.ngpf.thread.trade.processor;

import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.thread.trade.TradeConstant;
import com.valvalio.ngpf.thread.trade.TradeDealProcessor;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.ParamMatchVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeProductVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Loading, conversion, parameter lookup, template matching and wait appending come from the
 * inherited TradeReadyImpl helpers; process drives their order and the time-based splitting
 * between them.
 */
public class TradeNormalProcessor extends TradeReadyImpl {
	private static final Logger logger = UIPLogger.getLogger(TradeDealProcessor.class);
	/**
	 * When true, each stage logs its elapsed time and resets the begin mark. The flag is also
	 * passed on to getParamsByBusiId.
	 */
	private boolean isDebug = false;

	public TradeNormalProcessor(boolean isDebug) {
		super();
		this.isDebug = isDebug;
	}

	/**
	 * Leaves isDebug false, so no stage timings are logged.
	 */
	public TradeNormalProcessor() {
		super();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void process(DataContext dc) throws Exception {

		// Both records must be present. The subscribe record becomes the first order in subsvolist
		// and the template that every generated order is built from.
		TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");
		SubscribeVo subsvo = (SubscribeVo) dc.get("TI_C_SUBSCRIBE");
		if (tradeVo == null || subsvo == null) {
			throw new Exception("传入的tradeVo为空，无法就绪订单");
		}
		String debuginfo = "[TradeNormalProcessor] tradeid=" + tradeVo.getTrade_id() + " intftag="
				+ tradeVo.getIntf_tag();
		// Collects the original order plus every order generated below; it is later sorted, merged
		// and renumbered into final_subs_list.
		List<SubscribeVo> subsvolist = new ArrayList<SubscribeVo>();
		subsvolist.add(subsvo);
		// 1. 获取子台帐数据
		long begin = System.currentTimeMillis();

		List<String> tablenames = TradeAssist.getSvcTables();
		// The sub-ledger tables must be loaded into dc before the convert helpers below read them.
		getAllVoList(dc, tablenames);
		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 获取子台帐数据with db");
			begin = System.currentTimeMillis();
		}
		// 2.1 转换SVC数据
		List<SvcVo> tradeSvcInfolist = convertTradeSvcInfoList(dc);
		// 2.2 转换RES数据
		List<ResourceVo> tradeResourcelist = convertTradeResourceList(dc);
		// 添加业务
		List<SvcVo> newSvcInfolist = new ArrayList<SvcVo>();
		// 添加资源
		List<ResourceVo> newResInfolist = new ArrayList<ResourceVo>();
		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 转换子台帐数据");
			begin = System.currentTimeMillis();
		}
		// 3 获取全部的参数信息，根据参数信息缓存表拿到缓存表单
		// 批量获取所需参数数据
		List<ParamMatchVo> parammatchlist = getAllParamMatch(dc, subsvo, tradeSvcInfolist, tradeResourcelist);
		List<String> paramtablelist = getAllParamTable(parammatchlist, true, true, true);
		if (paramtablelist != null && paramtablelist.size() > 0) {
			getAllVoList(dc, paramtablelist);
		}
		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 获取所有参数资料with db");
			begin = System.currentTimeMillis();
		}
		// De-duplication runs after the parameter tables are loaded. The lists are published early
		// under SVC_LIST and RES_LIST and replaced at the end by the lists filtered to rows still
		// marked for insert.
		tradeSvcInfolist = distinctSvcList(dc, tradeSvcInfolist);
		tradeResourcelist = distinctResList(dc, tradeResourcelist);
		dc.put("SVC_LIST", tradeSvcInfolist);
		dc.put("RES_LIST", tradeResourcelist);

		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 运算和回写modify_tag  use ik");
			begin = System.currentTimeMillis();
		}
		// 2.3 转换Manual数据
		List<ManualVo> tradeManuallist = convertTradeManualList(dc);
		dc.put("MANUAL_LIST", tradeManuallist);
		// 4 准备公共参数
		// 公共参数名==》子台帐名
		TradeAssist.prepareCommonParam(dc);
		// 转换businesslink属性参数
		TradeAssist.prepareAttrParam(dc);
		// 5. 拆分并生成参数
		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 准备公共参数并回写");
			begin = System.currentTimeMillis();
		}
		List<ParamVo> paramlist = new ArrayList<ParamVo>();
		// 5.2 TRADE_TYPE_CODE参数
		List<ParamVo> tradetypecodeparam = getParamsByBusiId(subsvo.getSubscribe_type(), dc, true, isDebug);
		if (tradetypecodeparam != null && tradetypecodeparam.size() > 0) {
			paramlist.addAll(tradetypecodeparam);
		}
		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 准备TRADE_TYPE_CODE参数 use ik");
			begin = System.currentTimeMillis();
		}
		long today_time = 0L;
		// today_time is the trade's execution time, or the database sysdate when none is set. All
		// split decisions below compare against it, not against the wall clock.
		Timestamp now = tradeVo.getExec_time();
		if (now == null) {
			now = new Timestamp(DBCacheManager.getSysdateDirect());
		}
		today_time = now.getTime();

		// 执行时间晚于当前时间5分钟以上则需要调度
		if (today_time > (TimeProcessor.getCurrentTimestamp().getTime() + 300000L)) {
			subsvo.setSchedule_tag("1");
		}
		// 系统的最晚时间(5年以后)
		long final_time = new Timestamp(today_time + TradeConstant.END_DATE).getTime();

		int dealseq = 1;
		ConfigManager cm = ConfigManager.getInstance();
		// The flag is read per trade type and defaults to "1". "0", or the BBOSS tag in dc, forces
		// immediate execution. "2" turns off splitting but leaves the order's time and schedule
		// tag as they are. Any other value allows splitting.
		String scheduleFlag = cm.getParamValue("NEED_SCHEDULE_FLAG", tradeVo.getTrade_type_code() + "", "1");
		boolean need_schedule = true;
		String bboss_tag = (String) dc.get("BBOSS_SPEC_TAG");
		//----BBOSS订购或配置为0的都立即执行
		if ("BBOSS_SPEC_TAG".equals(bboss_tag) || "0".equals(scheduleFlag)) {
			need_schedule = false;
			subsvo.setSchedule_tag("0");

			// For immediate execution the order is re-stamped with the database sysdate.
			// exec_month is the integer in characters 4–5 of the formatted time.
			Timestamp boss_time = new Timestamp(DBCacheManager.getSysdateDirect());
			subsvo.setExec_time(boss_time);
			int exec_month = Integer.parseInt(TimeProcessor.formatDateYMDHMS(boss_time.toString()).substring(4, 6));
			subsvo.setExec_month(exec_month);
			// The trade-type parameters built earlier carry the old month, so they are re-stamped
			// to match the re-timed order.
			for (ParamVo p : paramlist) {
				p.setExec_month(exec_month);
			}
		} else if ("2".equals(scheduleFlag)) {
			// need_schedule false disables every split branch below, so each row falls to its else
			// branch and is kept as is.
			need_schedule = false;

		}

		boolean ptag = true;
		// 业务类型为2或3时不拆分
		if ("3".equals(subsvo.getBusiness_type()) || "2".equals(subsvo.getBusiness_type())) {
			// With business type 2 or 3 neither loop runs. Service and resource rows then add no
			// parameters at all, because their parameters are gathered inside the loops.
			ptag = false;
		}
		if (tradeSvcInfolist.size() > 0 && ptag) {
			// Attribute rows keyed by instance; calculateDate uses them to derive a service row's
			// dates.
			Map<Long, List<TradeAttrVo>> tradeAttrMap = (Map<Long, List<TradeAttrVo>>) dc.get("INST_TRADE_ATTR");
			for (int i = 0; i < tradeSvcInfolist.size(); i++) {
				SvcVo svcvo = tradeSvcInfolist.get(i);
				// 平台服务只有需要生成指令时才拆分和处理
				if (!"TF_B_TRADE_PLATSVC".equals(svcvo.getCome_from()) || "1".equals(svcvo.getIs_need_pf())) {
					List<ParamVo> svcparamlist = new ArrayList<ParamVo>();
					svcparamlist = getParamsByBusiId(dc, svcvo, true, isDebug);

					// Services get a per-row horizon from calculateFinalTime; resources below use
					// final_time directly.
					long finalTime = TradeAssist.calculateFinalTime(tradeVo, svcvo, final_time);
					BasePair<Timestamp, Timestamp> basedate = TradeAssist.calculateDate(tradeVo, svcvo, finalTime,
							tradeAttrMap);
					// A missing start or end date aborts the whole process, not just this row.
					if (basedate.getValue1() == null || basedate.getValue2() == null) {
						throw new Exception(debuginfo + " startdate或enddate非法");
					}
					long start_time = basedate.getValue1().getTime();
					long end_time = basedate.getValue2().getTime();

					/**
					 * 规则说明：
					 * 1.若受理时间已开始且在截止时间之前结束，则额外生成一个新的子订单
					 * 2.若受理开始时间晚于当前时间5分钟以上：
					 *    结束时间不早于截止时间(或与开始时间相同)的只生成一单，
					 *    否则拆分为两单(一个子订单和一个撤单订单)，同时生成对应的参数和信息
					 * 其余情况直接使用原子台帐
					 */
					if (((start_time <= today_time) && (end_time > today_time) && (end_time < finalTime))
							&& !svcvo.getOrig_modify_tag().equals("2") && need_schedule) {
						// This is the case of a row that has already started, ends after
						// today_time but before finalTime, is not a delete (original modify tag
						// 2), and may be scheduled. An extra order is made with the next dealseq.
						// dealseq is shared by the service, resource, manual and product passes,
						// so every generated order in this call gets a distinct number.
						dealseq++;
						int newdealseq = dealseq;
						SubscribeVo newSubsVo = TradeAssist.genNewSubsVo(newdealseq, tradeVo, subsvo, svcvo, false);
						newSubsVo.setSchedule_tag("1");
						// 去掉撤单标志
						if (svcvo.getOrig_modify_tag().equals("0")) {
							// Only rows originally tagged "0" have the cancel mark replaced on the
							// extra order.
							newSubsVo.setCancel_tag("2");
						}
						// 不参与wait比较
						newSubsVo.needCompare = false;
						subsvolist.add(newSubsVo);
						SvcVo newSvcVo = TradeAssist.genNewSvcVo(newdealseq, svcvo, newSubsVo, false);
						newSvcInfolist.add(newSvcVo);
						// 生成tradetypecode参数
						if (tradetypecodeparam != null && tradetypecodeparam.size() > 0) {
							List<ParamVo> newtradetypecodelist = TradeAssist.genParamVoList4Subs(tradetypecodeparam,
									newSubsVo);
							if (newtradetypecodelist.size() > 0) {
								paramlist.addAll(newtradetypecodelist);
							}
						}
						// 生成原参数
						if (svcparamlist != null && svcparamlist.size() > 0) {
							List<ParamVo> newParamList = TradeAssist.genParamVoList(svcparamlist, newSubsVo, newSvcVo);
							if (newParamList.size() > 0) {
								paramlist.addAll(newParamList);
							}
						}
						// For a row tagged "1", the extra order replaces it. continue then skips
						// the future-start checks and the else branch, so the row's own parameters
						// are never added unchanged. Rows with other tags fall through, and since
						// their start is not in the future they reach the else branch and are kept
						// too.
						if (svcvo.getOrig_modify_tag().equals("1")) {// 生成了一个子台帐后需要将原子台帐的insert标置位改为false
							svcvo.needInsert = false;
							continue;
						}

					}
					// The start must be more than five minutes after today_time, and the end must
					// be open-ended (at or past finalTime) or equal to the start. For example,
					// with today_time at 10:00, a start of 10:06 is 360000 ms ahead and qualifies,
					// while 10:04 falls to the else branch. One order replaces the row.
					if ((((start_time > today_time) && (start_time > today_time + 300000)
							&& (end_time >= finalTime))
							|| ((start_time > today_time) && (start_time > today_time + 300000)
									&& (end_time == start_time))) && need_schedule) {
						dealseq++;
						int newdealseq = dealseq;
						SubscribeVo newSubsVo = TradeAssist.genNewSubsVo(newdealseq, tradeVo, subsvo, svcvo, true);
						newSubsVo.setSchedule_tag("1");
						subsvolist.add(newSubsVo);
						SvcVo newSvcVo = TradeAssist.genNewSvcVo(newdealseq, svcvo, newSubsVo, true);
						newSvcInfolist.add(newSvcVo);
						// 生成tradetypecode参数
						if (tradetypecodeparam != null && tradetypecodeparam.size() > 0) {
							List<ParamVo> newtradetypecodelist = TradeAssist.genParamVoList4Subs(tradetypecodeparam,
									newSubsVo);
							if (newtradetypecodelist.size() > 0) {
								paramlist.addAll(newtradetypecodelist);
							}
						}
						if (svcparamlist != null && svcparamlist.size() > 0) {

							List<ParamVo> newParamList = TradeAssist.genParamVoList(svcparamlist, newSubsVo, newSvcVo);
							if (newParamList.size() > 0) {
								paramlist.addAll(newParamList);
							}
						}
						// 原子台帐不再插入
						svcvo.needInsert = false;
					} else if ((start_time > today_time) && (start_time > today_time + 300000)
							&& (end_time < finalTime) && (start_time < end_time) && need_schedule) {
						// A future start with a bounded end after it produces two orders: the
						// first is built with true, the second with false. Both have their
						// relation id cleared to "N/A". The second one also loses the cancel mark
						// and stays out of the wait comparison, and the original row is not
						// inserted.
						dealseq++;
						int newdealseq1 = dealseq;
						dealseq++;
						int newdealseq2 = dealseq;
						SubscribeVo newSubsVo1 = TradeAssist.genNewSubsVo(newdealseq1, tradeVo, subsvo, svcvo, true);
						SubscribeVo newSubsVo2 = TradeAssist.genNewSubsVo(newdealseq2, tradeVo, subsvo, svcvo, false);
						newSubsVo1.setRelation_id("N/A");
						newSubsVo1.setSchedule_tag("1");
						newSubsVo2.setRelation_id("N/A");
						newSubsVo2.setSchedule_tag("1");
						// 去掉撤单标志
						newSubsVo2.setCancel_tag("2");
						// 不参与wait比较
						newSubsVo2.needCompare = false;
						subsvolist.add(newSubsVo1);
						subsvolist.add(newSubsVo2);
						SvcVo newSvcVo1 = TradeAssist.genNewSvcVo(newdealseq1, svcvo, newSubsVo1, true);
						SvcVo newSvcVo2 = TradeAssist.genNewSvcVo(newdealseq2, svcvo, newSubsVo2, false);
						newSvcInfolist.add(newSvcVo1);
						newSvcInfolist.add(newSvcVo2);
						// 生成tradetypecode参数
						if (tradetypecodeparam != null && tradetypecodeparam.size() > 0) {
							List<ParamVo> newtradetypecodelist1 = TradeAssist.genParamVoList4Subs(tradetypecodeparam,
									newSubsVo1);
							List<ParamVo> newtradetypecodelist2 = TradeAssist.genParamVoList4Subs(tradetypecodeparam,
									newSubsVo2);
							if (newtradetypecodelist1.size() > 0) {
								paramlist.addAll(newtradetypecodelist1);
							}
							if (newtradetypecodelist2.size() > 0) {
								paramlist.addAll(newtradetypecodelist2);
							}
						}
						if (svcparamlist != null && svcparamlist.size() > 0) {

							List<ParamVo> newParamList1 = TradeAssist.genParamVoList(svcparamlist, newSubsVo1,
									newSvcVo1);
							List<ParamVo> newParamList2 = TradeAssist.genParamVoList(svcparamlist, newSubsVo2,
									newSvcVo2);
							if (newParamList1.size() > 0) {
								paramlist.addAll(newParamList1);
							}
							if (newParamList2.size() > 0) {
								paramlist.addAll(newParamList2);
							}
						}
						// 原子台帐不再插入
						svcvo.needInsert = false;
					} else {
						// The row is kept. Its start moves to the order's execution time only when
						// it has already started and is not tagged "1". Its month is taken from
						// characters 4–5 of the order's formatted execution time, and its
						// parameters are added unchanged.
						if (start_time < today_time && !svcvo.getOrig_modify_tag().equals("1")) {
							svcvo.setStart_time(subsvo.getExec_time());
						}
						svcvo.setExec_month(Integer.parseInt(TimeProcessor.formatDateYMDHMS(subsvo.getExec_time().toString()).substring(4, 6)));
						if (svcparamlist != null && svcparamlist.size() > 0) {
							paramlist.addAll(svcparamlist);
						}
					}

				}

			}

		}
		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 拆分SVC并生成参数 use ik");
			begin = System.currentTimeMillis();
		}
		// 5.4 处理资源
		if (tradeResourcelist.size() > 0 && ptag) {
			// This loop mirrors the service loop, with three differences: there is no
			// platform-service filter, the horizon is final_time for every row, and the parameter
			// lookup takes no extra flag.
			for (int i = 0; i < tradeResourcelist.size(); i++) {
				ResourceVo resvo = tradeResourcelist.get(i);
				List<ParamVo> resparamlist = new ArrayList<ParamVo>();
				resparamlist = getParamsByBusiId(dc, resvo, isDebug);

				BasePair<Timestamp, Timestamp> basedate = TradeAssist.calculateDate(tradeVo, resvo, final_time);
				if (basedate.getValue1() == null || basedate.getValue2() == null) {
					throw new Exception(debuginfo + " startdate或enddate非法");
				}
				long start_time = basedate.getValue1().getTime();
				long end_time = basedate.getValue2().getTime();

				if (((start_time <= today_time) && (end_time > today_time) && (end_time < final_time))
						&& !resvo.getOrig_modify_tag().equals("2") && need_schedule) {
					dealseq++;
					int newdealseq = dealseq;
					SubscribeVo newSubsVo = TradeAssist.genNewSubsVo(newdealseq, tradeVo, subsvo, resvo, false);
					newSubsVo.setSchedule_tag("1");
					// 去掉撤单标志
					if (resvo.getOrig_modify_tag().equals("0")) {
						newSubsVo.setCancel_tag("2");
					}
					// 不参与wait比较
					newSubsVo.needCompare = false;
					subsvolist.add(newSubsVo);
					ResourceVo newResVo = TradeAssist.genNewResVo(newdealseq, resvo, newSubsVo, false);
					newResInfolist.add(newResVo);
					// 生成tradetypecode参数
					if (tradetypecodeparam != null && tradetypecodeparam.size() > 0) {
						List<ParamVo> newtradetypecodelist = TradeAssist.genParamVoList4Subs(tradetypecodeparam,
								newSubsVo);
						if (newtradetypecodelist.size() > 0) {
							paramlist.addAll(newtradetypecodelist);
						}
					}
					// 生成原参数
					if (resparamlist != null && resparamlist.size() > 0) {
						List<ParamVo> newParamList = TradeAssist.genParamVoList(resparamlist, newSubsVo, newResVo);
						if (newParamList.size() > 0) {
							paramlist.addAll(newParamList);
						}
					}
					// As with services, a row tagged "1" is replaced by its extra order and skips
					// the remaining checks.
					if (resvo.getOrig_modify_tag().equals("1")) {// 生成了一个子台帐后需要将原子台帐的insert标置位改为false
						resvo.needInsert = false;
						continue;
					}

				}
				// A start more than 300000 ms after today_time with an open-ended or zero-length
				// period gives a single replacing order.
				if ((((start_time > today_time) && ((start_time > (today_time + 300000)))
						&& (end_time >= final_time))
						|| ((start_time > today_time) && (start_time > (today_time + 300000))
								&& (end_time == start_time))) && need_schedule) {
					dealseq++;
					int newdealseq = dealseq;
					SubscribeVo newSubsVo = TradeAssist.genNewSubsVo(newdealseq, tradeVo, subsvo, resvo, true);
					newSubsVo.setSchedule_tag("1");
					subsvolist.add(newSubsVo);
					ResourceVo newResVo = TradeAssist.genNewResVo(newdealseq, resvo, newSubsVo, true);
					newResInfolist.add(newResVo);

					// 生成tradetypecode参数
					if (tradetypecodeparam != null && tradetypecodeparam.size() > 0) {
						List<ParamVo> newtradetypecodelist = TradeAssist.genParamVoList4Subs(tradetypecodeparam,
								newSubsVo);
						if (newtradetypecodelist.size() > 0) {
							paramlist.addAll(newtradetypecodelist);
						}
					}
					if (resparamlist != null && resparamlist.size() > 0) {
						List<ParamVo> newParamList = TradeAssist.genParamVoList(resparamlist, newSubsVo, newResVo);
						if (newParamList.size() > 0) {
							paramlist.addAll(newParamList);
						}
					}
					// 原子台帐不再插入
					resvo.needInsert = false;
				} else if (((start_time > today_time) && (start_time > today_time + 300000)) && (end_time < final_time)
						&& (start_time < end_time) && need_schedule) {
					// A bounded future period gives a pair of orders whose deal sequences are
					// numbered one after the other. The second order has no cancel mark and stays
					// out of the wait comparison.
					dealseq++;
					int newdealseq1 = dealseq;
					dealseq++;
					int newdealseq2 = dealseq;
					SubscribeVo newSubsVo1 = TradeAssist.genNewSubsVo(newdealseq1, tradeVo, subsvo, resvo, true);
					SubscribeVo newSubsVo2 = TradeAssist.genNewSubsVo(newdealseq2, tradeVo, subsvo, resvo, false);
					newSubsVo1.setRelation_id("N/A");
					newSubsVo1.setSchedule_tag("1");
					newSubsVo2.setRelation_id("N/A");
					newSubsVo2.setSchedule_tag("1");
					// 去掉撤单标志
					newSubsVo2.setCancel_tag("2");
					// 不参与wait比较
					newSubsVo2.needCompare = false;
					subsvolist.add(newSubsVo1);
					subsvolist.add(newSubsVo2);
					ResourceVo newResVo1 = TradeAssist.genNewResVo(newdealseq1, resvo, newSubsVo1, true);
					ResourceVo newResVo2 = TradeAssist.genNewResVo(newdealseq2, resvo, newSubsVo2, false);
					newResInfolist.add(newResVo1);
					newResInfolist.add(newResVo2);
					// 生成tradetypecode参数
					if (tradetypecodeparam != null && tradetypecodeparam.size() > 0) {
						List<ParamVo> newtradetypecodelist1 = TradeAssist.genParamVoList4Subs(tradetypecodeparam,
								newSubsVo1);
						List<ParamVo> newtradetypecodelist2 = TradeAssist.genParamVoList4Subs(tradetypecodeparam,
								newSubsVo2);
						if (newtradetypecodelist1.size() > 0) {
							paramlist.addAll(newtradetypecodelist1);
						}
						if (newtradetypecodelist2.size() > 0) {
							paramlist.addAll(newtradetypecodelist2);
						}
					}
					if (resparamlist != null && resparamlist.size() > 0) {

						List<ParamVo> newParamList1 = TradeAssist.genParamVoList(resparamlist, newSubsVo1, newResVo1);
						List<ParamVo> newParamList2 = TradeAssist.genParamVoList(resparamlist, newSubsVo2, newResVo2);
						if (newParamList1.size() > 0) {
							paramlist.addAll(newParamList1);
						}
						if (newParamList2.size() > 0) {
							paramlist.addAll(newParamList2);
						}
					}
					// 原子台帐不再插入
					resvo.needInsert = false;
				} else {
					// The resource row is kept with the same start and month adjustments as the
					// service else branch.
					if (start_time < today_time && !resvo.getOrig_modify_tag().equals("1")) {
						resvo.setStart_time(subsvo.getExec_time());
					}
					resvo.setExec_month(Integer.parseInt(TimeProcessor.formatDateYMDHMS(subsvo.getExec_time().toString()).substring(4, 6)));
					if (resparamlist != null && resparamlist.size() > 0) {
						paramlist.addAll(resparamlist);
					}
				}
			}
		}
		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 拆分RES并生成参数 use ik");
			begin = System.currentTimeMillis();
		}

		// 5.5 合并新生成的子台帐
		if (newSvcInfolist.size() > 0) {
			tradeSvcInfolist.addAll(newSvcInfolist);
		}
		if (newResInfolist.size() > 0) {
			tradeResourcelist.addAll(newResInfolist);
		}

		// 只保留需要插入的子台帐
		List<SvcVo> newsvclist = new ArrayList<SvcVo>();
		List<ResourceVo> newreslist = new ArrayList<ResourceVo>();
		if (tradeSvcInfolist.size() > 0) {
			for (SvcVo s : tradeSvcInfolist) {
				if (s.needInsert)
					newsvclist.add(s);
			}
		}
		if (tradeResourcelist.size() > 0) {
			for (ResourceVo s : tradeResourcelist) {
				if (s.needInsert)
					newreslist.add(s);
			}
		}

		List<ManualVo> newmanuallist = new ArrayList<ManualVo>();
		List<ParamVo> manualparamlist = new ArrayList<ParamVo>();
		// 备竣
		if (tradeManuallist != null && tradeManuallist.size() > 0) {
			newmanuallist.addAll(tradeManuallist);
			// All manual rows are kept, but only the first one decides dates and parameters.
			ManualVo mvo = tradeManuallist.get(0);
			manualparamlist = getParamsByBusiId(dc, mvo, isDebug);

			BasePair<Timestamp, Timestamp> basedate = TradeAssist.calculateDate(tradeVo, mvo, final_time);
			if (basedate.getValue1() == null || basedate.getValue2() == null) {
				throw new Exception(debuginfo + " startdate或enddate非法");
			}
			long start_time = basedate.getValue1().getTime();
			// Any future start creates an order, with no five-minute margin and regardless of
			// need_schedule. The manual parameters are then tied to the manual row's deal
			// sequence.
			if (start_time > today_time) {
				// 生成修改类操作
				dealseq++;
				int newdealseq = dealseq;
				SubscribeVo newSubsVo = TradeAssist.genNewSubsVo(newdealseq, tradeVo, subsvo, mvo, true);
				newSubsVo.setSchedule_tag("1");
				subsvolist.add(newSubsVo);
				if (tradetypecodeparam != null && tradetypecodeparam.size() > 0) {
					List<ParamVo> newtradetypecodelist = TradeAssist.genParamVoList4Subs(tradetypecodeparam, newSubsVo);
					if (newtradetypecodelist.size() > 0) {
						paramlist.addAll(newtradetypecodelist);
					}
				}
				if (manualparamlist.size() > 0) {
					for (ParamVo pvo : manualparamlist) {
						pvo.setDeal_seq(mvo.getDeal_seq());
					}
				}

			}
			// Manual parameters are added whether or not an extra order was made.
			if (manualparamlist != null && manualparamlist.size() > 0) {
				paramlist.addAll(manualparamlist);
			}

		}

		// 此段逻辑是用来处理可视化台帐数据
		int trade_type_code = tradeVo.getTrade_type_code();
		Timestamp spceialTime = null;
		// For trade type 110, the first product with modify tag "0" and a start date produces one
		// more order: a clone of the subscribe record executed at that start date.
		if (trade_type_code == 110) {
			List<TradeProductVo> list = (List<TradeProductVo>) dc.get("LIST_TF_B_TRADE_PRODUCT");
			if (list != null && list.size() > 0) {
				for (TradeProductVo vo : list) {
					// 1.找到modify_tag为0的产品
					if (vo.getModify_tag() != null && ("0").equals(vo.getModify_tag())) {
						// 2.以此产品的开始时间为执行时间再产生一个订单
						spceialTime = vo.getStart_date();
						if (spceialTime != null) {
							SubscribeVo visualSubsVo = (SubscribeVo) subsvo.clone();
							dealseq++;
							int newdealsql = dealseq;
							// The new deal sequence keeps the first character of the original and
							// appends the new dealseq formatted by addSingleStr.
							visualSubsVo.setDeal_seq(visualSubsVo.getDeal_seq().substring(0, 1)
									+ StringTools.addSingleStr(Integer.toString(newdealsql), "0", 2, true));
							visualSubsVo.setSchedule_tag("1");
							visualSubsVo.setExec_time(spceialTime);
							visualSubsVo.setExec_month(Integer
									.parseInt(TimeProcessor.formatDateYMDHMS(spceialTime.toString()).substring(4, 6)));
							subsvolist.add(visualSubsVo);
							// 3.复制参数
							if (tradetypecodeparam != null && tradetypecodeparam.size() > 0) {
								List<ParamVo> newtradetypecodelist = TradeAssist.genParamVoList4Subs(tradetypecodeparam,
										visualSubsVo);
								if (newtradetypecodelist.size() > 0) {
									paramlist.addAll(newtradetypecodelist);
								}
							}
							// 只额外生成一个
							break;
						}

					}
				}
			}
		}

		List<SubscribeVo> final_subs_list = new ArrayList<SubscribeVo>();

		// 6 - 合并行为
		if (subsvolist.size() > 1) {
			List<String> sort_list = new ArrayList<String>();
			for (int i = 0; i < subsvolist.size(); i++) {
				// Each key is the execution time in millis plus "_" plus the list index. After the
				// string sort, the index suffix maps each key back to its order, and orders with
				// equal times are ordered by the index text.
				sort_list.add(subsvolist.get(i).getExec_time().getTime() + "_" + i);
			}
			Collections.sort(sort_list);
			List<SubscribeVo> sort_subs_list = new ArrayList<SubscribeVo>();
			for (String s : sort_list) {
				sort_subs_list.add(subsvolist.get(Integer.parseInt(s.substring(s.indexOf("_") + 1))));
			}
			// The earliest order becomes the first base, and base_index tracks the current base's
			// position in the sorted list.
			final_subs_list.add(sort_subs_list.get(0));
			long base_time = sort_subs_list.get(0).getExec_time().getTime();
			String base_cancel_tag = sort_subs_list.get(0).getCancel_tag();
			int base_index = 0;
			for (int i = 1; i < sort_subs_list.size(); i++) {
				// 撤单标志相同且与基准订单相隔不足5分钟的合并到基准订单
				SubscribeVo compareSubs = sort_subs_list.get(i);
				// An order merges into the base when the cancel tags match and it executes less
				// than 300000 ms after the base, measured from the base and not from the previous
				// order. For example, with a base at 10:00, an order at 10:03 merges, while one at
				// 10:06 becomes the new base.
				if (StringTools.equals(base_cancel_tag, compareSubs.getCancel_tag())
						&& compareSubs.getExec_time().getTime() - base_time < 300000) {
					// The merged order is left out of final_subs_list, and its rows and parameters
					// move to the base's deal sequence and month.
					SubscribeVo baseSubs = sort_subs_list.get(base_index);
					for (SvcVo svo : newsvclist) {
						if (svo.getDeal_seq().equals(compareSubs.getDeal_seq())) {
							svo.setDeal_seq(baseSubs.getDeal_seq());
							svo.setExec_month(baseSubs.getExec_month());
						}
					}
					for (ResourceVo rvo : newreslist) {
						if (rvo.getDeal_seq().equals(compareSubs.getDeal_seq())) {
							rvo.setDeal_seq(baseSubs.getDeal_seq());
							rvo.setExec_month(baseSubs.getExec_month());
						}
					}
					for (ManualVo mvo : newmanuallist) {
						if (mvo.getDeal_seq().equals(compareSubs.getDeal_seq())) {
							mvo.setDeal_seq(baseSubs.getDeal_seq());
							mvo.setExec_month(baseSubs.getExec_month());
						}
					}
					for (ParamVo pvo : paramlist) {
						if (pvo.getDeal_seq().equals(compareSubs.getDeal_seq())) {
							// A parameter whose ibsysid contains its own deal sequence past
							// position 0 is dropped instead of moved.
							if (pvo.getIbsysid().indexOf(pvo.getDeal_seq()) > 0) {
								pvo.needInsert = false;
							} else {
								pvo.setDeal_seq(baseSubs.getDeal_seq());
								pvo.setExec_month(baseSubs.getExec_month());

							}
						}
					}
				} else {
					final_subs_list.add(compareSubs);
					base_time = compareSubs.getExec_time().getTime();
					base_cancel_tag = compareSubs.getCancel_tag();
					base_index = i;
				}
			}
		} else {
			// A single order needs no sorting or merging.
			final_subs_list.add(subsvo);
		}

		List<ParamVo> newparamlist = new ArrayList<ParamVo>();

		// Keep only parameters not dropped during merging.
		for (ParamVo p : paramlist) {
			if (p.needInsert)
				newparamlist.add(p);
		}
		// 判断首波订单(A01/B01)下是否有子台帐
		boolean noSvcSub = true;
		for (SvcVo sv : newsvclist) {
			if ("A01".equals(sv.getDeal_seq()) || "B01".equals(sv.getDeal_seq())) {
				noSvcSub = false;
				break;
			}
		}
		boolean noResSub = true;
		for (ResourceVo rv : newreslist) {
			if ("A01".equals(rv.getDeal_seq()) || "B01".equals(rv.getDeal_seq())) {
				noResSub = false;
				break;
			}
		}
		boolean noManSub = true;
		for (ManualVo mv : newmanuallist) {
			if ("A01".equals(mv.getDeal_seq()) || "B01".equals(mv.getDeal_seq())) {
				noManSub = false;
				break;
			}
		}

		boolean keepsubs = false;
		// The SUBS_KEEP conversion per trade type decides whether an empty first wave is kept;
		// only "1" keeps it.
		if (noSvcSub && noResSub && noManSub && final_subs_list.size() > 1) {
			// 判断一把 是否配置了保留订单
			String need = ConvertManager.getInstance().convert("SUBS_KEEP",
					Integer.toString(tradeVo.getTrade_type_code()));
			if ("1".equals(need)) {
				keepsubs = true;
			}
		}
		boolean needResort = false;
		// 首波下无子台帐时,将无用首波剔除
		if (noSvcSub && noResSub && noManSub && !keepsubs && final_subs_list.size() > 1) {
			// The empty first wave and its parameters are removed; by the checks above, no rows
			// pointed to it.
			SubscribeVo removeSv = final_subs_list.remove(0);
			ParamVo pv = null;
			Iterator<ParamVo> it = newparamlist.iterator();
			while (it.hasNext()) {
				pv = it.next();
				if (removeSv.getDeal_seq().equals(pv.getDeal_seq())) {
					it.remove();
				}
			}
			needResort = true;
		} else if (final_subs_list.size() > 0) {
			needResort = true;
		}
		// 需要重新排列seq
		if (needResort) {
			// Sequences become the first character plus a two-digit count from 1, and counts of 10
			// or more are written plainly. changedSet stops an object from being renamed twice:
			// with orders A02 then A01, the rows of A02 become A01 and are recorded, so when A01
			// becomes A02 only the original A01 rows move.
			int seq = 1;
			Set<Object> changedSet = new HashSet<Object>();
			for (SubscribeVo svo : final_subs_list) {
				String olddealseq = svo.getDeal_seq();
				String newdealseq = "";
				if (seq < 10) {
					newdealseq = olddealseq.substring(0, 1) + "0" + seq;
				} else {
					newdealseq = olddealseq.substring(0, 1) + seq;
				}
				if (!newdealseq.equals(olddealseq)) {
					svo.setDeal_seq(newdealseq);
					for (SvcVo svcvo : newsvclist) {
						if (olddealseq.equals(svcvo.getDeal_seq()) && !changedSet.contains(svcvo)) {
							svcvo.setDeal_seq(newdealseq);
							changedSet.add(svcvo);
						}
					}
					for (ResourceVo resvo : newreslist) {
						if (olddealseq.equals(resvo.getDeal_seq()) && !changedSet.contains(resvo)) {
							resvo.setDeal_seq(newdealseq);
							changedSet.add(resvo);
						}
					}
					for (ManualVo mvo : newmanuallist) {
						if (olddealseq.equals(mvo.getDeal_seq()) && !changedSet.contains(mvo)) {
							mvo.setDeal_seq(newdealseq);
							changedSet.add(mvo);
						}
					}
					for (ParamVo pvo : newparamlist) {
						if (olddealseq.equals(pvo.getDeal_seq()) && !changedSet.contains(pvo)) {
							pvo.setDeal_seq(newdealseq);
							// An ibsysid that contains the old sequence is rebuilt as the order's
							// subscribe id followed by the new sequence.
							if (pvo.getIbsysid().contains(olddealseq)) {
								pvo.setIbsysid(svo.getSubscribe_id().concat(newdealseq));
							}
							changedSet.add(pvo);
						}
					}
				}
				seq++;
			}
			changedSet.clear();
		}

		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 合并subsvo");
			begin = System.currentTimeMillis();
		}
		// 放入DC
		dc.put("SVC_LIST", newsvclist);
		dc.put("RES_LIST", newreslist);
		// 需要插入数据库的param
		dc.put("RARAM_LIST", newparamlist);
		dc.put("MANUAL_LIST", newmanuallist);
		// 7 - 匹配流程模板
		for (SubscribeVo vo : final_subs_list) {
			matchTemplate(vo, dc);
		}
		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 匹配流程模板 use ik");
			begin = System.currentTimeMillis();
		}

		// 8 补拆分等待
		for (SubscribeVo vo : final_subs_list) {
			appendSubsVo(vo, dc);
		}

		// 统一调整wait逻辑
		if (final_subs_list.size() > 1 && "1".equals(tradeVo.getPf_wait())) {
			TreeMap<String, Integer> tm = new TreeMap<String, Integer>();
			for (int i = 0; i < final_subs_list.size(); i++) {
				if (final_subs_list.get(i).needCompare)
					tm.put(final_subs_list.get(i).getExec_time().toString().concat(final_subs_list.get(i).getDeal_seq()), i);
			}
			if (tm.size() > 0) {
				try {
					int index = tm.get(tm.lastKey());
					// 参与比较的最后一个订单设为2
					final_subs_list.get(index).setNeed_rspcrm("2");
				} catch (Exception e) {

				}
			}
		}
		// =================wait逻辑
		if (final_subs_list.size() > 1) {
			// 最后一个订单设为1 其他为0
			TreeMap<String, Integer> tm = new TreeMap<String, Integer>();
			// Across all orders, the latest by the same key gets "1", even if it was set to "2"
			// just above. Every other order gets "0" unless it already holds "2".
			for (int i = 0; i < final_subs_list.size(); i++) {
				tm.put(final_subs_list.get(i).getExec_time().toString().concat(final_subs_list.get(i).getDeal_seq()), i);
			}
			int index = tm.get(tm.lastKey());
			for (int i = 0; i < final_subs_list.size(); i++) {
				if (i == index) {
					final_subs_list.get(i).setNeed_rspcrm("1");
				} else {
					// 已设为2的保留
					if (!"2".equals(final_subs_list.get(i).getNeed_rspcrm())) {
						final_subs_list.get(i).setNeed_rspcrm("0");
					}
				}

			}
		}

		if (isDebug) {
			UIPLogger.logExecuteTime(logger, begin, debuginfo + " 补处理");
			begin = System.currentTimeMillis();
		}
		// 8. 所有的处理逻辑结束，生成DEAL_RESULT标志
		// 放入DC
		dc.put("SUBS_LIST", final_subs_list);
		dc.put("DEAL_RESULT", "DEAL_RESULT");
	}
}
