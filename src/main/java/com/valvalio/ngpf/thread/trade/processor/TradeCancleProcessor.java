/*
 * Readies a cancel order by finding the original order that shares its trade id and deciding how
 * the original and its subscription rows change. The lookup tries TF_B_TRADE without the cancel
 * order's own row, then TF_B_TRADE_ERR, then TF_BH_TRADE. It throws when none of these has a row
 * or when an original is already a cancel record. Originals from the error or history table are
 * copied through TradeAssist.copyInfos. For a current original, its subscription rows decide
 * between marking them cancelled with new cancel rows and copying the original. Changes are
 * gathered in lists shared through the DataContext under the NEED_ keys.
 */
package com.valvalio.ngpf.thread.trade.processor;

import com.valvalio.ngpf.bean.trade.TradeSvcDao;
import com.valvalio.ngpf.flow.FlowMatchManager;
import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.UserStateVo;
import com.valvalio.ngpf.vo.trade.UserSvcStateVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TradeCancleProcessor extends TradeReadyImpl{
	
	private static final Logger logger = UIPLogger.getLogger(TradeCancleProcessor.class);
	
	private boolean isDebug=false;
	@Override
	@SuppressWarnings("unchecked")
	public void process(DataContext dc) throws Exception {
		
		TradeVo tradeVo=(TradeVo)dc.get("TF_B_TRADE");
		if (tradeVo==null) {
			logger.error("传入的tradeVo为空，无法就绪订单");
			throw new Exception("传入的tradeVo为空，无法就绪订单");
		}

		String debuginfo = "[TradeCancleProcessor] tradeid="+tradeVo.getTrade_id()+
		                   " intftag="+tradeVo.getIntf_tag(); 
		
		//更新到所有待更新的TradeVo表中（如果查到多张订单，可能要更新多张订单）
		List<TradeVo> needUpdateTradeList=new ArrayList<TradeVo>();
		//通知返单
		List<TradeVo> needUpdateTradeErrList=new ArrayList<TradeVo>();
		//更新到所有待更新的业务表中（如果查到多张订单，可能要更新多张订单下面的业务）
		List<SubscribeVo> needUpdateSubsList=new ArrayList<SubscribeVo>();
		//取消返单（暂时不用）
		List<SubscribeVo> needUpdateSubsErrList=new ArrayList<SubscribeVo>();
		//新增（新增订单转入C表）
		List<SubscribeVo> needInsertSubsList=new ArrayList<SubscribeVo>();
		//新增用户产品表
		List<SvcVo> needInsertSvcList=new ArrayList<SvcVo>();
		//新增用户资源表
		List<ResourceVo> needInsertResList=new ArrayList<ResourceVo>();
		//新增手工受理表（撤销一般不会有营销单，暂时设空）
		List<ManualVo> needInsertManualList=new ArrayList<ManualVo>();
		//新增参数表
		List<ParamVo> needInsertParamList=new ArrayList<ParamVo>();
		//新增用户服务状态
		List<UserStateVo> needInsertUserSvcList = new ArrayList<UserStateVo>();
		//新增用户服务状态
		List<UserSvcStateVo> needInsertUserSvcStateList = new ArrayList<UserSvcStateVo>();
		
		
		// The lists are registered before any lookup, so items added later are reachable through
		// the context and every key is present even when nothing changes.
		dc.put("NEED_UPDATE_TRADE", needUpdateTradeList);
		dc.put("NEED_UPDATE_TRADE_ERR", needUpdateTradeErrList);
		dc.put("NEED_UPDATE_SUBS", needUpdateSubsList);
		dc.put("NEED_UPDATE_SUBS_ERR", needUpdateSubsErrList);
		dc.put("NEED_INSERT_SUBS", needInsertSubsList);
		dc.put("NEED_INSERT_SVC", needInsertSvcList);
		dc.put("NEED_INSERT_RES", needInsertResList);
		dc.put("NEED_INSERT_MANUAL", needInsertManualList);
		dc.put("NEED_INSERT_PARAM", needInsertParamList);
		dc.put("NEED_INSERT_USERSVC", needInsertUserSvcList);
		dc.put("NEED_INSERT_USERSVCSTATE", needInsertUserSvcStateList);
		
		
		long begin=System.currentTimeMillis();//调试代码
		String tableType="0";
		
		DBBean dbBean=(DBBean) dc.get("DBBEAN_SEL");
		TradeSvcDao dao=new TradeSvcDao(dbBean);
		dao.setAutoClean(false);
		
		BML condiBML=new BML();
		condiBML.Bchg("trade_id", 0, tradeVo.getTrade_id());
		
		String sql=SqlManager.getSqlStmtDirect("TF_B_TRADE", "selectTradeListByMonth");
		List<TradeVo> origTradeList=null;
		List<TradeVo> tempTradeList=new ArrayList<TradeVo>();
		origTradeList=dao.queryVoList(sql, condiBML, TradeVo.class);
		if (origTradeList!=null && origTradeList.size()>0) {//找到原订单
			for (TradeVo t : origTradeList) {
				// The cancel order carries the same trade id, so its own row is dropped by rowid
				// and only other rows count as originals.
				if (t.getRowid().equals(tradeVo.getRowid())) {
					continue;
				}
				tempTradeList.add(t);
			}
		}
		if (tempTradeList==null || tempTradeList.size()<1) {//订单表中除本记录外没有原订单
			String sql2=SqlManager.getSqlStmtDirect("TF_B_TRADE_ERR", "selectTradeListByMonth");
			tempTradeList=dao.queryVoList(sql2, condiBML, TradeVo.class);
			if (tempTradeList==null || tempTradeList.size()<1) {
				//错误表中也没有时，查询历史表
				String sql3=SqlManager.getSqlStmtDirect("TF_BH_TRADE", "selectTradeListByMonth");
				tempTradeList=dao.queryVoList(sql3, condiBML, TradeVo.class);
				if (tempTradeList==null || tempTradeList.size()<1) {
					throw new Exception("无原订单，无法就绪撤销订单");	
				}
				for (TradeVo t : tempTradeList) {
					// Intf tag "2" is the tag this class gives to cancel records, so a match means
					// the original was already cancelled.
					if (t.getIntf_tag().equals("2")) {
						throw new Exception("原订单已被撤销成功，不允许多次撤销");
					}
				}
				//如果在BH表中找到了原订单，则将原订单纪录复制过来
				condiBML=new BML();
				condiBML.Bchg("subscribe_id", 0, tradeVo.getTrade_id()+"");
				// The user partition is the user id modulo 10000; for example, user 12345678 gives
				// 5678.
				condiBML.Bchg("user_partition", 0, (int)(tradeVo.getUser_id()%10000));
				//剔除已执行撤销单后可能剩下的唯一的营销单，找其所在表
				boolean copytag=true;
				// A record with intf tag "1" sets the table type and the tag filter. Otherwise the
				// first record's table type and tag "0" are used.
				for (TradeVo vo : tempTradeList) {
					if ("1".equals(vo.getIntf_tag())) {
						tableType=vo.getTarget_subs();
						condiBML.Bchg("intf_tag", 0, "1");
						copytag=false;
						break;
					}
				}
				if (copytag) {//可能在营销单执行失败又执行回退后会产生这种情况
					tableType=tempTradeList.get(0).getTarget_subs();
					condiBML.Bchg("intf_tag", 0, "0");
				}
				TradeAssist.copyInfos(dao, condiBML, tradeVo,dc, tableType,"TABLE_TYPE_HIS","2",null);
			}else {
				for (TradeVo t : tempTradeList) {
					if (t.getIntf_tag().equals("2")) {
						throw new Exception("原订单已被撤销失败，不允许多次撤销");
					}
				}
				//如果在TF_B_TRADE_ERR表中找到了原订单，则将原订单纪录复制过来
				condiBML=new BML();
				condiBML.Bchg("subscribe_id", 0, tradeVo.getTrade_id()+"");
				condiBML.Bchg("user_partition", 0, (int)(tradeVo.getUser_id()%10000));
				//剔除已执行撤销单后可能剩下的唯一的营销单，找其所在表
				boolean copytag=true;
				for (TradeVo vo : tempTradeList) {
					if ("1".equals(vo.getIntf_tag())) {
						tableType=vo.getTarget_subs();
						condiBML.Bchg("intf_tag", 0, "1");
						copytag=false;
						break;
					}
				}
				if (copytag) {//可能在营销单执行失败又执行回退后会产生这种情况
					tableType=tempTradeList.get(0).getTarget_subs();
					condiBML.Bchg("intf_tag", 0, "0");
				}
				TradeAssist.copyInfos(dao, condiBML, tradeVo,dc, tableType,"TABLE_TYPE_ERR","2","8");
				//将原订单ERR表中的记录状态置为8
				for (TradeVo t : tempTradeList) {
					t.setStatus("8");
					needUpdateTradeErrList.add(t);
				}
			}
		}else {//正常情况下只会找到一条，
			for (TradeVo t : tempTradeList) {
				if (t.getIntf_tag().equals("2")) {
					throw new Exception("原订单有撤销单，不允许多次撤销");
				}
			}
			condiBML=new BML();
			condiBML.Bchg("subscribe_id", 0, tradeVo.getTrade_id()+"");
			condiBML.Bchg("user_partition", 0, (int)(tradeVo.getUser_id()%10000));
			// With several originals the filter is tag "1". If none of them has that tag, the
			// table type stays "0".
			if (tempTradeList.size()!=1) {//找到多条原订单时，按intf_tag为1的订单取表类型
				condiBML.Bchg("intf_tag", 0, "1");
				for (TradeVo vo : tempTradeList) {
					if ("1".equals(vo.getIntf_tag())) {
						tableType=vo.getTarget_subs();
						break;
					}
				}
			}else{
				condiBML.Bchg("intf_tag", 0, tempTradeList.get(0).getIntf_tag());
				tableType=tempTradeList.get(0).getTarget_subs();
			}
	        //在此处将原订单结果得到
			dc.put("ORIG_TABLE_TYPE", tableType);
			//根据表类型确定订单子表
			String substablename="TI_C_SUBSCRIBE";
			// Table type "1" selects the green table, "2" selects the LPF table, and any other
			// value selects the plain table.
			if(tableType.equals("1")){
				substablename="TI_C_SUBSCRIBE_GREEN";
			}else if(tableType.equals("2")){
				substablename="TI_C_SUBSCRIBE_LPF";
			}
			List<SubscribeVo> tempSubsList=dao.select(substablename, null, condiBML, null, null, SubscribeVo.class);
			// With no subscription rows, nothing is updated or copied for this original.
			if (tempSubsList!=null && tempSubsList.size()>0) {
				boolean isUnDeal=true;
				boolean allSucc=true;
				// Status "0" rows are unexecuted. isUnDeal stays true only when every row is "0",
				// and allSucc turns false when any executed row has a status other than "2" or
				// "5".
				for (SubscribeVo svo : tempSubsList) {
					if (!svo.getStatus().equals("0")) {
						isUnDeal=false;
						if (!svo.getStatus().equals("2") && !svo.getStatus().equals("5")) {
							allSucc=false;
						}
						continue;
					}
					//未执行的订单暂时挂起
					condiBML.Bappend("DEAL_SEQ<>", svo.getDeal_seq());
					svo.setStatus("2");
					svo.setCancel_tag("4");
					svo.setRsrv_str1("就绪撤销单时，原订单未执行2");
					needUpdateSubsList.add(svo);
				}
				if (!isUnDeal) {//存在状态非0的原订单业务
					//流程类型为L的原订单必须已被锁定才能撤单
					FlowMatchManager fmm = FlowMatchManager.getInstance();
					String flowType=null;
					BPMManager bpmManager=null;
					// If no BPM manager can be obtained, the error is ignored and the lock check
					// below is skipped.
					try {
						bpmManager=BPMManagerFactory.getBPMManager();
					} catch (Exception e) {
						
					}
					if (bpmManager!=null) {
						for (SubscribeVo svo : tempSubsList) {
							flowType = fmm.getFlowType(svo.getFlow_id());
							// Every row, executed or not, whose flow type is L must have flow
							// state "2" or the cancel is refused.
							if ("L".equals(flowType) && !"2".equals(svo.getFlow_state())) {
								throw new Exception("原订单未被锁定，不能撤单");
							}
						}
					}
					//若原订单业务状态都为0、2或5，则将原订单及业务状态置为5
					if (allSucc) {
						// This also moves rows first set to "2" as unexecuted on to "5"; the
						// contains check keeps those rows from being queued twice.
						for (SubscribeVo svo : tempSubsList) {
							svo.setStatus("5");
							svo.setCancel_tag("4");
							svo.setRsrv_str1("就绪撤销单时，原订单未执行3");
							if (needUpdateSubsList.contains(svo)) {
								continue;
							}
							needUpdateSubsList.add(svo);
						}
						for (TradeVo t : tempTradeList) {
							t.setStatus("5");
							needUpdateTradeList.add(t);
						}
					}
					//再复制一个原订单给本次使用
					boolean copytag=true;
					for (TradeVo vo : tempTradeList) {
						if ("1".equals(vo.getIntf_tag())) {
							tableType=vo.getTarget_subs();
							condiBML.Bchg("intf_tag", 0, "1");
							copytag=false;
							break;
						}
					}
					if (copytag) {//可能在营销单执行失败又执行回退后会产生这种情况
						tableType=tempTradeList.get(0).getTarget_subs();
						condiBML.Bchg("intf_tag", 0, "0");
					}
					// The copy runs whether or not allSucc held, using the table type and tag
					// chosen just above.
					TradeAssist.copyInfos(dao, condiBML, tradeVo,dc, tableType,"TABLE_TYPE_NOW","2",null);
				}else {//原订单业务都未执行，生成撤销业务记录
					// Each original row is closed with status "5" and gets a cancel clone. The
					// clone has intf tag "2" and a deal sequence whose first character is replaced
					// by C, so S1001 becomes C1001. It also takes the cancel order's cancel tag,
					// accept date and exec time.
					for (SubscribeVo svo : tempSubsList) {
						svo.setStatus("5");
						svo.setCancel_tag("4");
						svo.setRsrv_str1("就绪撤销单时，原订单未执行");
						needUpdateSubsList.add(svo);
						SubscribeVo newvo=(SubscribeVo) svo.clone();
						newvo.setIntf_tag("2");
						newvo.setDeal_seq("C"+svo.getDeal_seq().substring(1));
						newvo.setCancel_tag(tradeVo.getCancel_tag());
						newvo.setStatus("2");
						newvo.setAccept_date(tradeVo.getAccept_date());
						// The exec month is taken from characters 4 to 5 of the formatted exec
						// time, so a value whose month digits are 07 gives 7.
						newvo.setExec_month(Integer.parseInt(TimeProcessor.formatDateYMDHMS(tradeVo.getExec_time().toString()).substring(4,6)));
						newvo.setExec_time(tradeVo.getExec_time());
						needInsertSubsList.add(newvo);
					}
					for (TradeVo t : tempTradeList) {
						t.setStatus("5");
						needUpdateTradeList.add(t);
					}
				}
			}
		}
		
		// Timing is logged only when the debug constructor was given true.
		if(isDebug){
			UIPLogger.logExecuteTime(logger, begin, debuginfo+" 前置订单逻辑判断完毕");
			begin=System.currentTimeMillis();//调试代码
		}
	}
	/**
	 * The flag only controls the timing log at the end of process.
	 */
	public TradeCancleProcessor(boolean isDebug) {
		super();
		this.isDebug=isDebug;
	}
	public TradeCancleProcessor() {
		super();
	}
	
	
}
