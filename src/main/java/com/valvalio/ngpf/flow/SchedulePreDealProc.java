/*
 * Pre-processes a scheduled subscription before it is ordered. For the main user and every other
 * user found on a valid sub-service, it asks PF for the user's state and table data at a chosen
 * time point, then either submits the whole subscription directly or invalidates the sub-services
 * that should not be ordered. It also refreshes IMSI values and builds pre-processing parameters
 * from trade and snapshot data. execute stores the subscription, cache and tag sets in fields that
 * the private helpers read, so the helpers work only after execute has set them. Database writes
 * are batched at the end, except on the direct-submit path, which writes at once and returns
 * early.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.ngpf.bean.subs.ParamDao;
import com.valvalio.ngpf.bean.subs.SvcDao;
import com.valvalio.ngpf.bean.trade.TradeDao;
import com.valvalio.ngpf.param.ParamDefinitionManager;
import com.valvalio.ngpf.param.ParamMatchManager;
import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.thread.trade.processor.TradeNormalProcessor;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.ParamMatchVo;
import com.valvalio.ngpf.vo.trade.TradeAbstractVo;
import com.valvalio.ngpf.vo.trade.TradeOtherVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.UserOtherVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFBaseSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.configmanager.ConfigVo;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 预处理业务：到PF查询用户状态，如果业务可直接提交则直接结束节点；
 * 否则对不需要下单的子业务置为无效，并生成预处理参数。
 */
public class SchedulePreDealProc implements IBaseNode{
	private static final Logger logger = UIPLogger.getLogger(SchedulePreDealProc.class);
	
	/**
	 * Per-call state taken from the DataContext at the start of execute and read by the helper
	 * methods; each call overwrites it.
	 */
	private String tableType = null;
	private SubscribeVo sv = null;
	private DBOperCacher dboc = null;

    /**
     * Modify-tag sets loaded in execute from configuration or built-in defaults; together they
     * decide how a sub-service change is judged, and getSvcTradeUserMapping skips sub-services
     * whose tag is in none of the four sets.
     */
    private Set<String> orderSet = null;
    private Set<String> cancelSet = null;
    private Set<String> stateNormalSet = null;
    private Set<String> stateCancelSet = null;
	
	/**
	 * 先到PF查询用户状态并返回需要的业务表，然后根据返回结果判断是否直接提交、哪些子业务需要置为无效，
	 * 必要时再到PF或数据库查询表数据并生成参数。
	 */
	@Override
	public int execute(DataContext dc) throws Exception {
		// Start time for the elapsed-time log written just before the normal return.
		long begintime = System.currentTimeMillis();
		if(dc == null)
			throw new Exception("[SchedulePreDealProc] DataContext is null");

		dboc =(DBOperCacher) dc.get("DBOPER_CACHE");
		tableType = (String)dc.get("TABLETYPE");
		sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
		FlowNodeVo fnv = (FlowNodeVo)dc.get("FLOWNODEVO");
		// The flow node may be missing; it only feeds the log prefix, so null is tolerated there
		// but not for the subscription or the cache.
		if(sv  == null || dboc == null)
			throw new Exception("[SchedulePreDealProc] SubscribeVo or DBOperCacher is null");
		
		// A missing DEBUG entry means false; a present non-Boolean value would fail the cast.
		boolean debug = (dc.get("DEBUG") == null ? false : ((Boolean)dc.get("DEBUG")).booleanValue());
		
		List<SvcVo> svcList = sv.getSvcVolist();
		// Table names depend on tableType and are the targets of every MODIFY_TAG, IMSI and
		// parameter write in this method.
		String svcTable = new SvcDao(tableType).getTableName();
        String paramTable = new ParamDao(tableType).getTableName();
        StringBuilder detail = new StringBuilder();
        
		String prefix = "[SchedulePreDealProc][" + sv.getSubscribe_id() + "," + sv.getDeal_seq() 
						+ ","+ (fnv == null ? null : fnv.getNode_code()) + "]";
		String tmp = null;
		
		String route_eparchy_code = sv.getDb_src();
		String eparchy_code = sv.getEparchy_code();

        // Defaults apply only when configuration returns an empty array; the parameter names must
        // match the configuration keys exactly as written.
        orderSet = getSetFromConfigManager("SchedulePreDealProc", "OrderTags", new String[]{"0","01","06"});
        cancelSet = getSetFromConfigManager("SchedulePreDealProc", "CancelTags", new String[]{"1","02","07"});
        stateNormalSet = getSetFromConfigManager("SchedulePreDealProc", "StateNormalTags", new String[]{"05"});
        stateCancelSet = getSetFromConfigManager("SchedulePreDealProc", "stateCancelTags", new String[]{"04"});
        		
		// Stays -1 when the flag is absent or not numeric; any positive value, such as "2", forces
		// redo mode below.
		int redoFlag = -1;
		try{
			redoFlag = Integer.parseInt((String)dc.get("BUSI_REDO_FLAG"));
		}catch(Exception ex){}
		
		String nodeStatus = (String)dc.get("FLOWNODE_STATUS");
		
		// isOpen and isCancel together flip the meaning of many checks below; for example, a
		// cancel turns an order-type change into a close-type one.
		boolean isOpen = "0".equals(sv.getPf_wait());
		boolean isCancel = "2".equals(sv.getCancel_tag()) || "6".equals(sv.getCancel_tag());//取消或者异常返销
		//重做或非直接提交时一次性全查
		boolean redo = "4".equals(nodeStatus) || "1".equals(nodeStatus) || redoFlag > 0;
		// In redo or non-open mode every table, grey-list ones included, is fetched in the first
		// PF request, and dc3 later becomes the same object as dc2.
		boolean oneQuery = redo || !isOpen;
		// Redo uses the current time; otherwise the time point is one second after exec_time, so
		// an exec time of 12:30:59 is sent as ...123100 in yyyyMMddHHmmss form.
		Date timePoint = null;
		if(redo)
			timePoint = new Date();
		else{
			Calendar timePointCal = Calendar.getInstance();
			timePointCal.setTime(sv.getExec_time());
			timePointCal.add(Calendar.SECOND, 1);//多加1秒
			timePoint = timePointCal.getTime();
		}
			
		// Accumulated over all users and written only after the loop; the direct-submit path
		// writes its own list before returning.
		List<SvcVo> preDelSvcList = new ArrayList<SvcVo>();
        List<SvcVo> svcUpList = new ArrayList<SvcVo>();
        List<ParamVo> pvlall = new ArrayList<ParamVo>();
        
        /**
		 * 公共信息放在pubDc中，各用户处理时复制到对应的DataContext。
		 */
		DataContext pubDc = new DataContext();
		
		/**收集主业务已有的公共参数及各参数的最大序号*/
		String pubIbsysId = sv.getSubscribe_id() + sv.getDeal_seq();
		// pubBml merges the BML values of every "000" parameter that belongs to this subscription
		// and deal; PARAM_SEQ<ibsysid> keeps the highest seq per ibsysid, starting from -1, so
		// params with maxSeq 2 and 5 leave 5.
		BML pubBml = null;
		Integer maxSeq = null;
		if(sv.getParamVoList() != null){
		    for(ParamVo pv : sv.getParamVoList()){
		        if(pv != null && "000".equals(pv.getTag())){
		            if(pubIbsysId.equals(pv.getIbsysid()) && pv.getBml_value() != null){
		                if(pubBml == null)
		                    pubBml = new BML();
		                BML.copyValue(pv.getBml_value(), pubBml);
		            }
		            maxSeq = (Integer) pubDc.get("PARAM_SEQ"  + pv.getIbsysid());
		            pubDc.put("PARAM_SEQ"  + pv.getIbsysid(), Math.max((maxSeq == null ? -1 : maxSeq), pv.maxSeq));
		        }
		    }
		}
		// pubDc is copied into dc3 for each user, and it also caches trade data between users, so
		// the trade record is read at most once.
		pubDc.put("TI_C_SUBSCRIBE", sv);
		pubDc.put("SVC_LIST", sv.getSvcVolist());
		pubDc.put("RES_LIST", sv.getResVolist());
		pubDc.put("MANUAL_LIST", sv.getManaulVoList());
		pubDc.put("RARAM_LIST", sv.getParamVoList());
		pubDc.put("PRE_TAG", "1");
		
		// The main user is always first, which is why the direct-submit check can run before any
		// other user has been handled.
		final List<BasePair<Long, String>> userIdList = sortUserIdSerialNumber();//所有用户ID和业务号码

		for(final BasePair<Long, String> pair : userIdList){
			String serial_number = pair.getValue2();
			long userId = pair.getValue1();
			// dc2 carries the first PF request and its data; dc3 is used for the second, grey-list
			// request when it is needed.
			DataContext dc2 = new DataContext();
			DataContext dc3 = new DataContext();//dc3用于非全查时查询灰名单表数据和生成参数
			IData data = new DataMap();
			IDataset ids = new DatasetList();
			// The body map and the table list are shared objects, so tables added to ids after
			// this point are still sent.
			dc2.put("REQUEST_IDATA_HEAD", new DataMap());
			dc2.put("REQUEST_IDATA_BODY", data);
			dc2.put("SERVICE_NAME", "PF_USER_STATE");
			Map<String, Object> exinfo = new HashMap<String, Object>();
			exinfo.put("SUBSCRIBE_ID&DEAL_SEQ", sv.getSubscribe_id() + "&" + sv.getDeal_seq());
			dc2.put("EXTEND_INFO", exinfo);
			data.put("SERIAL_NUMBER", serial_number);
			data.put("USER_ID",userId);
			data.put("ROUTE_EPARCHY_CODE", route_eparchy_code);
			data.put("USER_EPARCHY_CODE", eparchy_code);
			data.put("TABLE_NAME", ids);
			// The PF query runs at the time point chosen above, formatted to the second.
			data.put("TIME_POINT", TimeProcessor.date2String(timePoint, "yyyyMMddHHmmss"));
			// Maps each trade table of this user's pending sub-services to its snapshot table; the
			// snapshot tables form the base request.
			Map<String, String> tum = getSvcTradeUserMapping(userId);//交易表和快照表的映射
			Map<String, Boolean> alltablemap = getAllBusiTable(userId);//获取所有有查询规则的业务表
			// bt value1 holds the grey-list tables, value2 the other tables and value3 the service
			// tables, as split by sortBusiTable.
			BaseTriple<List<String>, List<String>, List<String>> bt = sortBusiTable(alltablemap);//对所有规则进行分类
			Set<String> alltableset = getNeedBusiTable(tum);//所有需要查询的快照表
			
			/**
			 * 向PF提交查询业务表的请求
			 */
			ids.addAll(alltableset);
	        // Grey-list tables go into the first request only in one-query mode; otherwise they
	        // are fetched later at exec_time minus one second.
	        if(oneQuery && bt.getValue1().size() > 0){//一次性查所有，要把所有的灰名单表都加进去
	            for(String str : bt.getValue1()){
	                if(!alltableset.contains(str))
	                    ids.add(str);
	            }
	        }
	        // The response BML supplies the state codes read next, and fillTableVoList turns its
	        // table sections into LIST_<table> entries in dc2.
	        new NGPFBaseSender().sendRequestData(dc2);
			BML bml = (BML) dc2.get("RESPONSE_BML");
			String user_state = bml.Bget("USER_STATE_CODESET", 0);
			String new_imsi = bml.Bget("IMSI", 0);
			String remove_tag = bml.Bget("REMOVE_TAG", 0);
			fillTableVoList(dc2,bml);//把返回值放到dc2的TableList中去
		
			// remove_tag "0" means the user is not removed, and user_state "0" means a normal
			// state; any other value, null included, counts as abnormal.
			boolean isNormal = "0".equals(remove_tag);//用户是否正常
			boolean isNormalState = "0".equals(user_state);//用户是否正常状态
			
			/**只对主用户操作的状态进行比较*/
			String operTag = "";
			// Only the main user decides direct submission; for other users operTag stays empty,
			// which affects the operTag checks in the sub-service rules.
			if(userId == sv.getUser_id()){
			    /**判别能否直接提交*/
                BaseSquare<String, String, String, String> bs = 
                    ConvertManager.getInstance().convertSquare("MCASProc-IbossStateCode", sv.getSubscribe_type());
                // The conversion gives a state code for the normal direction (value1) and one for
                // the cancel direction (value3); a cancel swaps which code is checked. For
                // example, not cancelled, stateCode "03", open and not removed gives operTag "02"
                // and direct submission.
                boolean succDirect = false;
                if(bs != null){
                    String stateCode = bs.getValue1();
                    String cancelStateCode = bs.getValue3();
                    if((!isCancel && ("03".equals(stateCode) || "04".equals(stateCode)))
                        || (isCancel && ("03".equals(cancelStateCode) || "04".equals(cancelStateCode)))){
                        //注销
                        operTag = "02";
                        if((isOpen && isNormal) || (!isOpen && !isNormal))
                            succDirect = true;
                    }
                    else if((isCancel && ("03".equals(stateCode) || "04".equals(stateCode)))
                        || (!isCancel && ("03".equals(cancelStateCode) || "04".equals(cancelStateCode)))){
                        //复机
                        operTag = "01";
                        if((isOpen && !isNormal) || (!isOpen && isNormal))
                            succDirect = true;
                    }
                    else if((!isCancel && ("01".equals(stateCode) || "02".equals(stateCode)))
                        || (isCancel && ("01".equals(cancelStateCode) || "02".equals(cancelStateCode)))){
                        // For codes "01"/"02" a removed user always submits directly; otherwise
                        // the normal state must agree with isOpen.
                        operTag = "04";
                        if(!isNormal || (isOpen && isNormalState) || (!isOpen && !isNormalState))
                            succDirect = true;
                    }
                    else if((isCancel && ("01".equals(stateCode) || "02".equals(stateCode)))
                        || (!isCancel && ("01".equals(cancelStateCode) || "02".equals(cancelStateCode)))){
                        // The mirror of the "04" case: the state check is reversed, and a removed
                        // user still submits directly.
                        operTag = "05";
                        if(!isNormal || (isOpen && !isNormalState) || (!isOpen && isNormalState))
                            succDirect = true;
                    }
                    else if(!isNormal)
                        succDirect = true;
                }
                else if(!isNormal)
                    succDirect = true;
                /**直接提交：全部子业务置为无效后结束节点*/
                if(succDirect){
                    // Empty at this point because the main user comes first; all valid
                    // sub-services are then marked invalid.
                    preDelSvcList.clear();
                    if(svcList != null && !svcList.isEmpty()){
                        for(SvcVo svc : svcList){
                            // Sub-services already invalid are skipped, so updatesvc counts only
                            // the newly invalidated ones.
                            if("--".equals(svc.getModify_tag()))
                                continue;
                            svc.setModify_tag("--");
                            preDelSvcList.add(svc);
                        }
                        // Written here because the early return below skips the batched writes at
                        // the end of the method.
                        if(!preDelSvcList.isEmpty())
                            dboc.update(svcTable,  new String[]{"MODIFY_TAG"}, new String[]{"IBSYSID","EXEC_MONTH"}, preDelSvcList);
                    }
                    tmp = "canceltag=" + sv.getCancel_tag() + ",pfwait=" + sv.getPf_wait() + ",removetag=" + remove_tag + ",userstate=" + user_state 
                            + ",opertag=" + operTag + ",updatesvc=" + preDelSvcList.size() + " success direct";
                    dc.put("FLOW_DEAL_DETAIL", tmp);
                    logger.debug(prefix + tmp);
                    // Ends the node at once: no other user is queried and no IMSI or parameter
                    // change is made.
                    return DataContext.FLOW_NODE_END_TAG;
                } 
			}
    
			/**对子业务与PF返回的交易表和快照表数据进行匹配*/
			List<BaseSquare<SvcVo, TradeAbstractVo, TradeAbstractVo, String>> svcIndex = indexQuerySvc(dc2, tum, userId);//根据边界值更新SERVICE_ID,INST_ID和MODIFY_TAG以及STATE_CODE
			
			// Each entry holds the sub-service, its matched trade row, its matched snapshot row
			// (null if none) and the snapshot state ("0" normal, "1" paused).
			BaseSquare<SvcVo, TradeAbstractVo, TradeAbstractVo, String> svcLine = null;
			for(int i = 0 ; i < svcIndex.size(); i++){
				svcLine = svcIndex.get(i);
				// Sub-services invalidated earlier, by input or by this loop, are left alone.
				if("--".equals(svcLine.getValue1().getModify_tag()))
					continue;
				/**
				 * 根据业务变更类型、用户状态和快照表数据判断子业务是否需要置为无效
				 */
				boolean containsOpen = orderSet.contains(svcLine.getValue1().getModify_tag());//开通类型变更
                boolean containsResume = stateNormalSet.contains(svcLine.getValue1().getModify_tag());//恢复类型变更
                boolean containsClose = cancelSet.contains(svcLine.getValue1().getModify_tag());//关闭类型变更
                boolean cantainsPause = stateCancelSet.contains(svcLine.getValue1().getModify_tag());//暂停类型变更
                
                // The four branches are exclusive only when a tag belongs to one set; a tag found
                // in none of the sets is never ignored here.
                boolean ignoreSvc = false;
				// An order-type change is dropped when snapshot presence disagrees with isOpen,
				// when the user is removed (unless not open with operTag "01"), or when the state
				// is abnormal and configuration denies it (unless not open with operTag "05").
				if((containsOpen && !isCancel) || (containsClose && isCancel)){//开通类
				    if(((isOpen && svcLine.getValue3() == null) || (!isOpen && svcLine.getValue3() != null)
                            || ((isOpen || !"01".equals(operTag)) && !isNormal) || (!isNormalState && !(!isOpen && "05".equals(operTag)) && 
                                svcIsDenied("Schedule_AbNormalStateDenyOrder", sv, svcLine.getValue1()))))//该业务不能单独提交，则不下单业务
                        ignoreSvc = true;
                }
                else if((containsOpen && isCancel) || (containsClose && !isCancel)){//关闭类
                    // A close-type change is dropped when the snapshot row already matches the
                    // target: present while open, or absent while not open.
                    if((isOpen && svcLine.getValue3() != null) || (!isOpen && svcLine.getValue3() == null))
                        ignoreSvc = true;
				}
				else if((containsResume && !isCancel) || (cantainsPause && isCancel)){//恢复类
				    // A resume-type change needs a snapshot row, a state that still needs resuming
				    // for the isOpen direction, a user who is not removed, and no denial for an
				    // abnormal state.
				    if(svcLine.getValue3() == null || (isOpen && "1".equals(svcLine.getValue4())) || (!isOpen && "0".equals(svcLine.getValue4())) ||
                            !isNormal || (!isNormalState && !(!isOpen && "05".equals(operTag)) && 
                                svcIsDenied("Schedule_AbNormalStateDenyResume", sv, svcLine.getValue1())))
                        ignoreSvc = true;
				}
                else if((containsResume && isCancel) || (cantainsPause && !isCancel)){//暂停类
                    // A pause-type change is the mirror: the state must still allow a pause in the
                    // isOpen direction, and a removed user always drops it.
                    if(svcLine.getValue3() == null || (isOpen && "0".equals(svcLine.getValue4())) || (!isOpen && "1".equals(svcLine.getValue4())) 
                            || !isNormal)
                        ignoreSvc = true;
                }

				// Invalidation is only in memory here; the list is written in one batch after all
				// users are done.
				if(ignoreSvc){
	                logger.debug(prefix + "canceltag=" + sv.getCancel_tag() + ",pfwait=" + sv.getPf_wait() + ",service_id=" + svcLine.getValue1().getService_id() + ",comeform="
	                        + svcLine.getValue1().getCome_from() + ",userempty=" + (svcLine.getValue3() == null) + ",opertag=" + operTag + ",omodify_tag=" + svcLine.getValue1().getModify_tag() + " set to be invalid");
					svcLine.getValue1().setModify_tag("--");
					preDelSvcList.add(svcLine.getValue1());
				}
			}
				
			/**
			 * 子业务可能已被置为无效，重新获取业务表
			 */
			alltablemap = getAllBusiTable(userId);
			// getAllBusiTable skips "--" sub-services, so tables needed only by sub-services
			// invalidated above drop out of this second split.
			bt = sortBusiTable(alltablemap);
			/**
			 * 主用户的公用信息，存到全局参数里。
			 */
			if(userId == sv.getUser_id()){
                // The IMSI stored in the subscription's own "000" parameters; null when there are
                // none.
                String old_imsi = (pubBml == null ? null : pubBml.Bget("TAB_IMSI", 0));
                // Compared with PF's IMSI; an empty or unchanged value leaves the parameters as
                // they are.
                if(StringTools.isValid(new_imsi) && !new_imsi.equals(old_imsi)){//公共参数更新
                    BML imsi = new BML();
                    imsi.Bchg("TAB_IMSI", 0, new_imsi);
                    // When parameters will be generated (grey-list tables exist), the IMSI goes to
                    // the context used for generation, which is dc2 in one-query mode because dc3
                    // is then the same object.
                    if(bt.getValue1().size() > 0){
                        if(bt.getValue1().size() > 0 && !oneQuery)
                            dc3.put("PARAM_ADD_BML" + pubIbsysId, imsi);
                        else
                            dc2.put("PARAM_ADD_BML" + pubIbsysId, imsi);
                    }
                    else{//直接向ParamVo更新
                        // Without generation, a new "000" parameter row is built directly and
                        // added both to the insert batch and to the subscription's list.
                        ParamVo vo = new ParamVo();
                        vo.setIbsysid(pubIbsysId);
                        // pubBml non-null means PARAM_SEQ for this ibsysid was already set, so the
                        // seq is max+1; for example, max 5 gives 6, and no prior parameter gives
                        // 0.
                        vo.setSeq(pubBml == null ? 0 : ((Integer)pubDc.get("PARAM_SEQ"  + pubIbsysId)) + 1);
                        vo.setExec_month(sv.getExec_month());
                        vo.setTag("000");
                        vo.setSubscribe_id(sv.getSubscribe_id());
                        vo.setDeal_seq(sv.getDeal_seq());
                        vo.setParam_value(DataConvertTools.toString(imsi));
                        vo.setFrom_type("T");
                        vo.setBml_value(imsi);
                        pvlall.add(vo);
                        if(sv.getParamVoList() == null)
                            sv.setParamVoList(new ArrayList<ParamVo>());
                        sv.getParamVoList().add(vo);
                        // Keeps the counter current so any later parameter for this ibsysid gets a
                        // higher seq.
                        pubDc.put("PARAM_SEQ"  + pubIbsysId, vo.getSeq());
                    }
                    tmp = "modify pubimsi " + old_imsi + "->" + new_imsi;
                    detail.append(detail.length() > 0 ? "," : "").append(tmp);
                }
			}
			/**
			 * 更新该用户子业务的IMSI
			 */
            if(svcList != null && !svcList.isEmpty()){
    			// Only this user's valid sub-services take the new IMSI; changed ones are queued
    			// for the batched IMSI update.
    			for(SvcVo svc : svcList){
    			    if("--".equals(svc.getModify_tag()) || userId != svc.getUser_id())
    			        continue;
    				String old_imsi = svc.getImsi();
    				if(StringTools.isValid(new_imsi) && !new_imsi.equals(old_imsi)){//实例参数更新
                        svc.setImsi(new_imsi);
                        svcUpList.add(svc);
                        tmp = "service_id=" + svc.getService_id() + ",come_from=" + svc.getCome_from() + ",modify svcimsi " + old_imsi + "->" + new_imsi;
                        logger.debug(prefix + tmp);
                    }
                }
            }
			// Parameters are generated only when grey-list tables remain for this user after
			// invalidation.
			if(bt.getValue1().size() > 0){
			    /**公用信息更新到dc3*/
			    dc3 = (oneQuery ? dc2 : dc3);
			    // Every common entry, cached trade data included, is copied so generation sees the
			    // subscription-wide state.
			    dc3.putAll(pubDc);
			    
			    boolean needDb = false;
			    boolean needTrade = false;
			    // A TF_B_TRADE entry in pubDc means an earlier user already loaded the trade
			    // record.
			    if(!pubDc.containsKey("TF_B_TRADE")){//没有交易台帐，需要查询出来
			        needTrade = true;
			        needDb = true;
			    }
			    
			    // Service-table and other-table lists are copied from the pubDc cache where
			    // possible; the returned lists hold what still has to be read from the database.
			    List<String> sl = putNeedTradeTable(pubDc,dc3, bt.getValue3());
			    List<String> bl = putNeedTradeTable(pubDc,dc3, bt.getValue2());
                /**交易表需要查询数据*/
                if(sl.size() > 0 || bl.size() > 0)
                    needDb = true;
                
                TradeNormalProcessor pro = new TradeNormalProcessor();
                if(needDb){
                    DBBean dbBeanSel = null;
                    try{
                        // One connection serves the trade read and both table loads and is cleaned
                        // in finally, even when a read throws.
                        dbBeanSel = DBBeanFactory.getDBBeanThroghJndi();
                        pubDc.put("DBBEAN_SEL", dbBeanSel);
                        if(needTrade){
                            /**查询交易主台帐*/
                            TradeDao tdao = new TradeDao (dbBeanSel);
                            // Auto-clean is off so the same connection stays open for the later
                            // getAllVoList calls.
                            tdao.setAutoClean(false);//这里不能释放连接！
                            // The month number comes from the accept date; "MM" as "07" parses to
                            // 7.
                            TradeVo tradevo = tdao.selectTradeVo(Integer.parseInt(TimeProcessor.date2String(sv.getTrade_accept_date(), "MM")),
                                Long.parseLong(sv.getSubscribe_id()), sv.getIntf_tag());
                            // A missing trade record stops the whole execute with an exception,
                            // before any batched write.
                            if(tradevo == null)
                                throw new Exception("[SchedulePreDealProc] select trade is null");
                            pubDc.put("TF_B_TRADE", tradevo);
                            dc3.put("TF_B_TRADE", tradevo);
                        }
                        // Rows load into pubDc for reuse by later users; calling putNeedTradeTable
                        // again then copies them into dc3.
                        if(sl.size() > 0){
                            pro.getAllVoList(pubDc, sl);
                            putNeedTradeTable(pubDc, dc3, sl);
                        }
                        if(bl.size() > 0){
                            pro.getAllVoList(pubDc,  bl);
                            putNeedTradeTable(pubDc, dc3, bl);
                        }
                    }finally{
                        if(dbBeanSel != null)
                            dbBeanSel.clean();
                    }
                }
                // Runs on dc3 after all table lists are present, so attribute processing sees
                // complete data.
                TradeAssist.prepareAttrParam(dc3);//处理属性字段
                        
    			// In non-one-query mode the grey-list tables are fetched separately, reusing this
    			// user's request body and extended info.
    			if(!oneQuery){//查询灰名单表
    				/**向PF发送的时间点往前一秒*/
    				dc3.put("REQUEST_IDATA_HEAD", new DataMap());
    				// Because data is the same map sent in the first request, only its time point
    				// and table list need changing.
    				dc3.put("REQUEST_IDATA_BODY", data);
    				dc3.put("SERVICE_NAME", "PF_USER_STATE");
    				dc3.put("EXTEND_INFO", exinfo);
    				// The grey-list time point is one second before exec_time; 12:30:00 becomes
    				// 12:29:59.
    				Calendar timePointCal = Calendar.getInstance();
    				timePointCal.setTime(sv.getExec_time());
    				timePointCal.add(Calendar.SECOND, -1);//往前一秒进行查询
    				timePoint = timePointCal.getTime();//把时间点往前挪一秒
    				data.put("TIME_POINT", TimeProcessor.date2String(timePoint, "yyyyMMddHHmmss"));
    				// The shared list is cleared so that only grey-list tables are requested this
    				// time.
    				ids.clear();
    	            if(bt.getValue1().size() > 0){
	                    for(String str : bt.getValue1())
	                        ids.add(str);
	                }
    				// The response replaces bml, and its tables become LIST_ entries in dc3.
    				new NGPFBaseSender().sendRequestData(dc3);
    				bml = (BML) dc3.get("RESPONSE_BML");
    				fillTableVoList(dc3,bml);//把返回值放到dc3的TableList中去
    			}
    
    			/**重新匹配子业务，找到SERVICE_ID,INST_ID和MODIFY_TAG，并且确认STATE_CODE*/
                if(!oneQuery || bt.getValue3().size() != 0)
                    svcIndex = indexQuerySvc(dc3, tum, userId);
                
                // Trade rows of sub-services invalidated above are removed so no parameters are
                // generated for them.
                deleteInvalidTradeSvc(dc3, svcIndex, userId);//不能下单的交易表删除
                
                /**主台帐参数*/
                List<ParamVo> pvl = pro.getParamsByBusiId(sv.getSubscribe_type(), dc3, false, debug); 
                // Only the first generated parameter joins the subscription's list, while all of
                // them are queued for insert.
                if(pvl.size() > 0){
                    if(sv.getParamVoList() == null)
                        sv.setParamVoList(new ArrayList<ParamVo>());
                    sv.getParamVoList().add(pvl.get(0));
                    pvlall.addAll(pvl);
                }
    			/**子业务参数*/
                for(int i = 0 ; i < svcIndex.size(); i++){
    				svcLine = svcIndex.get(i);
    				if("--".equals(svcLine.getValue1().getModify_tag()))
    					continue;
    				// A sub-service without a matched trade row gets no parameters.
    				if(svcLine.getValue2() != null){//没有查询到交易表数据则不生成参数
    					pvl = pro.getParamsByBusiId(dc3, svcLine.getValue1(), false, debug);
    					if(pvl.size() > 0){
    						if(sv.getParamVoList() == null)
    			             	sv.setParamVoList(new ArrayList<ParamVo>());
    			    		sv.getParamVoList().add(pvl.get(0));
    			    		pvlall.addAll(pvl);
    			    	}
    				}
    			}
    			// In one-query mode dc3 is dc2 and is cleared on the next line instead.
    			if(!oneQuery)
    				dc3.clear();
			}
			dc2.clear();
		}
		// Cleared after all users so the cached trade data lives across the whole loop.
		pubDc.clear();
		
		/**更新子业务的MODIFY_TAG、IMSI并入预处理参数表*/
        if(!preDelSvcList.isEmpty())
            dboc.update(svcTable,  new String[]{"MODIFY_TAG"}, new String[]{"IBSYSID","EXEC_MONTH"}, preDelSvcList);
        // Batched writes run in this order: invalidations, then IMSI changes, then new parameters;
        // each is skipped when empty.
        if(!svcUpList.isEmpty())
            dboc.update(svcTable,  new String[]{"IMSI"}, new String[]{"IBSYSID","EXEC_MONTH"}, svcUpList);
        if(pvlall.size() > 0)
            dboc.insert(paramTable, pvlall);
        // Any IMSI change note is followed by three counters; for example,
        // "invalidsvc=2,modifyimsi=1,addparam=3".
        detail.append(detail.length() > 0 ? "," : "").append("invalidsvc=" + preDelSvcList.size() + ",modifyimsi=" + svcUpList.size() + ",addparam=" + pvlall.size());
		dc.put("FLOW_DEAL_DETAIL", detail.toString());
		UIPLogger.logExecuteTime(logger, begintime,prefix + detail.toString());
		// 0 is the normal return; the direct-submit path returns the end tag instead.
		return 0;
	}
	
	/**
	 * Collects the tables named by pre-processing parameter definitions for one user; the value is
	 * true when a table was listed with the "O_" prefix.
	 */
	private Map<String, Boolean> getAllBusiTable(long userId){
			Map<String, Boolean> tablemap = new HashMap<String, Boolean>();

        ParamMatchManager pm = ParamMatchManager.getInstance();
        ParamDefinitionManager pdm = ParamDefinitionManager.getInstance();
        List<ParamDefinitionVo> pdvl = null;
        ParamMatchVo pmvo = null;
        
        // Subscription-level rules use key subscribe_type + "_1" and apply only when this user is
        // the main user.
        if(sv.getUser_id() == userId && (pmvo = pm.getParamMatcVo(sv.getSubscribe_type() + "_" + "1")) != null
            && (pdvl = pdm.getPreParamDefinitionVoList(pmvo.getDefinition_id())) != null && pdvl.size() > 0){//主业务的预处理参数规则
            tablemap.putAll(parseTableNameList(pdvl));
        }
		
		List<SvcVo> svcList = sv.getSvcVolist();
		if(svcList == null || svcList.size() == 0)
			return tablemap;
		
		// Sub-services that are invalid or belong to another user add nothing.
		for(SvcVo svc : svcList){
			if("--".equals(svc.getModify_tag()) || svc.getUser_id() != userId)
				continue;
			// Only sub-services flagged "1" for PF take part, through a plat_code + "_3" rule
			// and/or a service_id + "_2" rule.
			if("1".equals(svc.getIs_need_pf())){
				if(StringTools.isValid(svc.getPlat_code()) && (pmvo = pm.getParamMatcVo(svc.getPlat_code() + "_" + "3")) != null
								&& (pdvl = pdm.getPreParamDefinitionVoList(pmvo.getDefinition_id())) != null && pdvl.size() > 0){
					tablemap.putAll(parseTableNameList(pdvl));
					// The sub-service's own trade table is added as true, so sortBusiTable puts it
					// in value2 unless it is a service table.
					tablemap.put(svc.getCome_from(), true);
				}
				if((pmvo = pm.getParamMatcVo(svc.getService_id() + "_" + "2")) != null
									&& (pdvl = pdm.getPreParamDefinitionVoList(pmvo.getDefinition_id())) != null && pdvl.size() > 0){
					tablemap.putAll(parseTableNameList(pdvl));
					tablemap.put(svc.getCome_from(), true);
				}
			}
		}

		return tablemap;
	}
	
	/**
	 * Splits each definition's table list on ";" and trims each name; blank names are dropped, and
	 * a later duplicate overwrites an earlier one.
	 */
	private Map<String, Boolean> parseTableNameList(List<ParamDefinitionVo>  pdvl){
		Map<String, Boolean> tablemap = new HashMap<String, Boolean>();
		if(pdvl == null)
			return tablemap;
		
		String[] tables = null;
		String str = null;
		boolean isorig = false;
		for(ParamDefinitionVo pdv : pdvl){
			if(StringTools.isValid(pdv.getTable_name_list())){
				tables = pdv.getTable_name_list().split(";");
				for(String s : tables){
					str = s.trim();
					if(StringTools.isValid(str)){
				        // "O_TF_F_USER_X" is stored as TF_F_USER_X with true, while "TF_F_USER_X"
				        // alone is stored with false.
				        isorig = str.startsWith("O_");
					    tablemap.put(isorig ? str.substring(2) : str ,isorig);
					}
				}
			}
		}
		return tablemap;
	}
	
	private Set<String> getNeedBusiTable(Map<String, String> tum){
		// The result holds the distinct snapshot tables from the trade-to-snapshot mapping.
		Set<String> tableset = new HashSet<String>();
		for(String str : tum.values()){
			tableset.add(str);
		}
		/**查SVCSTATE表时同时查SVC表*/
		if(tableset.contains("TF_F_USER_SVCSTATE") && !tableset.contains("TF_F_USER_SVC"))
		    tableset.add("TF_F_USER_SVC");
		// TF_F_USER_SVC is added whenever TF_F_USER_SVCSTATE is present because indexQuerySvc
		// needs the SVC rows to accept an SVCSTATE match.
		return tableset;
	}
	
	/**
	 * 对需要预处理的子业务，建立交易表到对应快照表的映射。
	 */
	private Map<String, String> getSvcTradeUserMapping(long userId){
	    // Only this user's valid sub-services with a recognised modify tag and a non-blank
	    // come_from count, and the first sub-service for each come_from wins.
	    Map<String, String> map = new HashMap<String, String>();
	    List<SvcVo> svcList = sv.getSvcVolist();
	    if(svcList != null){
	        String tmp = null;
	        for(SvcVo svc : svcList){
	            if("--".equals(svc.getModify_tag()) 
	                    || svc.getUser_id() != userId || (!orderSet.contains(svc.getModify_tag()) && !cancelSet.contains(svc.getModify_tag())
                        && !stateNormalSet.contains(svc.getModify_tag()) && !stateCancelSet.contains(svc.getModify_tag())) || !StringTools.isValid(svc.getCome_from()) || map.containsKey(svc.getCome_from()))
	                continue;
	            // A configured conversion is used first; otherwise the prefix is replaced, so
	            // TF_B_TRADE_SVC maps to TF_F_USER_SVC.
	            tmp = ConvertManager.convertDirect("TRADE-USER-MAPPING", svc.getCome_from());
	            if(tmp == null)
	                tmp = svc.getCome_from().replace("TF_B_TRADE_", "TF_F_USER_");
	            if(!map.containsKey(tmp))
                    map.put(svc.getCome_from(), tmp);
	        }
	    }
        return map;
	}
	
	/**
	 * Builds a lookup set from configured values for one parameter name.
	 */
	private Set<String> getSetFromConfigManager(String configName, String paramName, String[] defaultValues){
	    ConfigManager config =  ConfigManager.getInstance();        
        Set<String> set = new HashSet<String>();
        // Only an empty array falls back to the defaults; duplicate values collapse in the set.
        String[] valuses = config.getParamValues(configName, paramName);
        if(valuses.length == 0)
            valuses = defaultValues;
        
        for(String str : valuses){
            set.add(str);
        }
        return set;
	}

	/**
	 * 根据返回的各业务表的SERVICE_ID和INST_ID，对该用户子业务的INST_ID和MODIFY_TAG进行核对更新，
	 * 返回子业务、对应交易表数据、对应快照表数据和快照状态（"0"正常，"1"暂停）。
	 */
	private List<BaseSquare<SvcVo, TradeAbstractVo, TradeAbstractVo, String>> indexQuerySvc(DataContext dc, Map<String,String> tum, long userId){
		// Matching also writes back to each SvcVo: index, inst_id and orig_modify_tag are updated
		// from the matched trade row.
		List<BaseSquare<SvcVo, TradeAbstractVo, TradeAbstractVo, String>> list = new ArrayList<BaseSquare<SvcVo, TradeAbstractVo,TradeAbstractVo, String>>();
		List<TradeAbstractVo> voList = null;
		TradeAbstractVo tav = null;
		
		List<SvcVo> svcList = sv.getSvcVolist();
		if(svcList == null)
			return list;
		
		BaseSquare<Integer, Long, String, String> bs = null;
		String normalState = "";
		// Sub-services of every modify tag are included for this user, invalid ones too, so
		// callers skip "--" themselves.
		for(SvcVo svc : svcList){
		    if(svc.getUser_id() != userId){
		    	continue;
		    }
		    /** 1.交易表匹配*/
            TradeAbstractVo tradeSvc = null;//交易表
            if((voList = (List<TradeAbstractVo>)dc.get("LIST_" + svc.getCome_from())) != null && voList.size() > 0){
		        for(int i = 0 ; i < voList.size() ; i++){
	                tav = voList.get(i);
		            bs = getSvcTableBaseInfo(tav, svc.getCome_from());
		            // The first trade row with the same service_id wins when inst_id matches or
		            // the sub-service's inst_id is 0, and when the original modify tag is unset or
		            // equal.
		            if(svc.getService_id() == bs.getValue1() && (svc.getInst_id() == bs.getValue2() || svc.getInst_id() == 0)//传入的实例号为零，则取交易表的第一个匹配实例号
		                && (svc.getOrig_modify_tag() == null || svc.getOrig_modify_tag().equals(bs.getValue3()))){
		                svc.index = i;
                        svc.setInst_id(bs.getValue2());
		                svc.setOrig_modify_tag(bs.getValue3());
                        tradeSvc = tav;
                        break;
                    }
		        }
		    }
		    /** 2.快照表匹配，需要校对service_id*/
		    TradeAbstractVo userSvc = null;//快照表
            // The snapshot table comes from the mapping; a come_from with no mapping looks up
            // "LIST_null" and finds nothing.
            String userTabName = tum.get(svc.getCome_from());
            if((voList = (List<TradeAbstractVo>)dc.get("LIST_" + userTabName)) != null && voList.size() > 0){
		        for(int i = 0 ; i < voList.size() ; i++){
                    tav = voList.get(i);
                    bs = getSvcTableBaseInfo(tav, userTabName);
                    if(svc.getService_id() == bs.getValue1()){
                    	// An SVCSTATE row counts only when an SVC row with the same service_id
                    	// exists; a state other than "0" or "N" marks it paused ("1").
                    	if("TF_F_USER_SVCSTATE".equals(userTabName)){
                    		List<TradeAbstractVo> voList1 = null;
                    		if((voList1 = (List<TradeAbstractVo>)dc.get("LIST_TF_F_USER_SVC")) != null && voList1.size() > 0){
                    			BaseSquare<Integer, Long, String, String> bs1 = null;
                    			TradeAbstractVo tav1 = null;
                    			for(int j = 0 ; j < voList1.size() ; j++){
                    				tav1 = voList1.get(j);
                    				bs1 = getSvcTableBaseInfo(tav1, "TF_F_USER_SVC");
                    				if(svc.getService_id() == bs1.getValue1()){
                    					userSvc = tav;
	                    				if(!"0".equals(bs.getValue4()) && !"N".equals(bs.getValue4())){
	                    					normalState = "1";
	                    				}else{
	                    					normalState = "0";
	                    				}
	                    				break;
                    				}
                    			}
                    		}
                    		// The first SVCSTATE row with a matching service_id ends the search,
                    		// whether or not an SVC row was found.
                    		break;
                    	}else{
                    		if("TF_F_USER_PLATSVC".equals( userTabName )){
                    			// For PLATSVC the first matching row decides: "A" is normal and
                    			// "N" paused, and any other state leaves no snapshot row.
                    			if("A".equals(bs.getValue4())){
                    				userSvc = tav;
		                				normalState = "0";
		                				break;
                    			}else if("N".equals(bs.getValue4())){
                    				userSvc = tav;
                    				normalState = "1";
                    			}
                    			break;
                    		}else{
		                		// For other snapshot tables the first row with the same service_id
		                		// is taken and its state is not read.
		                		userSvc = tav;
		                		break;
		                	}
                    	}
                    }
                }
		    }
		    
			// One entry is added per sub-service of this user, with trade and snapshot rows left
			// null when nothing matched.
			list.add(new BaseSquare<SvcVo,TradeAbstractVo,TradeAbstractVo, String>(svc, tradeSvc, userSvc, normalState));
		}
		return list;
	}
	
	/**
	 * Returns service_id, inst_id, modify_tag and state code for one row; fields that cannot be
	 * read become -1 or null.
	 */
	private BaseSquare<Integer, Long, String, String> getSvcTableBaseInfo(TradeAbstractVo tav, String tableName){
		int service_id = -1;
		long inst_id = -1;
		String modify_tag = null;
		String state_code = null;
		
		FieldManager fm = FieldManager.getInstance();
		
		// In the two OTHER tables the service id comes from a reserved column chosen by
		// rsrv_value_code, or a fixed value for "CHMB".
		if("TF_B_TRADE_OTHER".equals(tableName)){
		    TradeOtherVo tov = (TradeOtherVo) tav;
		    if("CHMB".equals(tov.getRsrv_value_code())){
                service_id = 10802;
            }
            else if("SCORE_DMS_SMS".equals(tov.getRsrv_value_code())
                || "ACTIVE_DMS_SMS".equals(tov.getRsrv_value_code()) || "VIPGC_DMS_SMS".equals(tov.getRsrv_value_code())){
                try{
                    service_id = Integer.parseInt(tov.getRsrv_str1());
                }catch(Exception ex){
                    service_id = -1;
                }
            }
		    else{
		        try{
                    service_id = Integer.parseInt(tov.getRsrv_str9());
                }catch(Exception ex){
                    service_id = -1;
                }
		    }
		}
		else if("TF_F_USER_OTHER".equals(tableName)){
		    UserOtherVo tov = (UserOtherVo) tav;
		    if("CHMB".equals(tov.getRsrv_value_code())){
                service_id = 10802;
            }
            else if("SCORE_DMS_SMS".equals(tov.getRsrv_value_code())
                || "ACTIVE_DMS_SMS".equals(tov.getRsrv_value_code()) || "VIPGC_DMS_SMS".equals(tov.getRsrv_value_code())){
                try{
                    service_id = Integer.parseInt(tov.getRsrv_str1());
                }catch(Exception ex){
                    service_id = -1;
                }
            }
            else{
                try{
                    service_id = Integer.parseInt(tov.getRsrv_str9());
                }catch(Exception ex){
                    service_id = -1;
                }
            }
        }
		else{
		    // Other tables are read by reflection through the field name; a missing field or a
		    // non-numeric value gives -1.
		    try{
	            service_id = Integer.parseInt(fm.getField(tav, "SERVICE_ID") + "");
	        }catch(Exception ex){
	            service_id = -1;
	        }
		}
        // A row without a Long INST_ID gets -1, which matches a sub-service only when its inst_id
        // is 0 or -1.
        try{
            inst_id = (Long)fm.getField(tav, "INST_ID");
        }catch(Exception ex){
            inst_id = -1;
        }
	        /**交易表取MODIFY_TAG*/
	        if(tableName != null && tableName.startsWith("TF_B")){
	            // Only trade tables (TF_B prefix) give a modify tag; snapshot rows always return
	            // null here.
	            try{
		            modify_tag = fm.getField(tav, "MODIFY_TAG").toString();
		        }catch(Exception ex){
		            modify_tag = null;
		        }
	        }
	        // SVCSTATE tables report STATE_CODE and PLATSVC tables report BIZ_STATE_CODE; other
	        // tables report null.
	        if("TF_B_TRADE_SVCSTATE".equals(tableName) || "TF_F_USER_SVCSTATE".equals(tableName)){
	            try{
	            	state_code = fm.getField(tav, "STATE_CODE").toString();
	            }catch(Exception ex){
	            	state_code = null;
	            }
	        }
	        if("TF_B_TRADE_PLATSVC".equals(tableName) || "TF_F_USER_PLATSVC".equals(tableName)){
	            try{
	            	state_code = fm.getField(tav, "BIZ_STATE_CODE").toString();
	            }catch(Exception ex){
	            	state_code = null;
	            }
	        }        
		return new BaseSquare<Integer, Long, String, String>(service_id, inst_id, modify_tag, state_code);
	}

	/**
	 * Splits tables into grey-list (value1), other (value2) and service (value3) lists.
	 */
	private BaseTriple<List<String>, List<String>, List<String>> sortBusiTable(Map<String, Boolean> alltables){
		BaseTriple<List<String>, List<String>, List<String>>  bt = new 
				BaseTriple<List<String>, List<String>, List<String>>(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());

		if(alltables == null)
		    return bt;
		
		// Copied so removing service tables does not change the caller's map.
		alltables = new HashMap<String, Boolean>(alltables);
		/**业务表单独归类*/
        List<String> svctables = TradeAssist.getSvcTables();
        // Service tables named by TradeAssist go to value3 whatever their flag.
        for(String str : svctables){
            if(StringTools.isValid(str) && alltables.containsKey(str)){
            	alltables.remove(str);
            	bt.getValue3().add(str);
            }
        }
        
		ConfigManager cm = ConfigManager.getInstance();
		ConfigVo cv = null;
		// Tables flagged true always go to value2; for the rest the CLASS_NAME configuration
		// decides.
		for(Map.Entry<String, Boolean> e : alltables.entrySet()){
			if(e.getValue()){
				bt.getValue2().add(e.getKey());
			}else{
				// A false-flagged table with no CLASS_NAME configuration goes into no list and is
				// therefore never queried.
				cv = cm.getConfigVo(e.getKey(), "CLASS_NAME");
				if(cv != null){
					// rsrv_str1 "1" or "3" means value2, "2" means value1, and any other value
					// goes by prefix: TF_F_ tables to value1, others to value2.
					if("1".equals(cv.getRsrv_str1()) || "3".equals(cv.getRsrv_str1()))
						bt.getValue2().add(e.getKey());
					else if("2".equals(cv.getRsrv_str1())){
						bt.getValue1().add(e.getKey());
					}else{
						if(e.getKey().startsWith("TF_F_")){
							bt.getValue1().add(e.getKey());
						}else{
							bt.getValue2().add(e.getKey());
						}
					}
				}
			}
		}
		
		return bt;
	}


	/**
	 * 把PF返回BML中的各表数据按表转换成VO，保存到dc的LIST_表名中。
	 */
	private void fillTableVoList(DataContext dc, BML bml){
		// Converts each table section of a PF response into VO lists stored under "LIST_<name>".
		FunctionAssist fa = new FunctionAssist(); 
		TradeAbstractVo obj = null;
		Map<String, Field> map = null;
		Class<?> clazz = null;
		Field f = null;
		
		ArrayList<String> names = bml.fetchNames();
		List<TradeAbstractVo> voList = null;
		Object tabobj = null;
		BML subbml = null;
		ArrayList<String> names1 = null;
		ArrayList<BasePair<String, Field>> names2 = null;
		int maxOcc = 0;
		Object value = null;
		for(String name : names){
			try {
				// The VO class for each section name comes from its CLASS_NAME configuration; any
				// failure for a section skips that section only.
				clazz = ClassLoaderCache.getClassByName(ConfigManager.getParamValueDirect(name, "CLASS_NAME"));
				map = FieldManager.getFieldMapDirect(clazz);
				voList = new ArrayList<TradeAbstractVo>();
				tabobj = bml.BgetObject(name, 0);
                // Sections that are not nested BML produce no list.
                if(tabobj instanceof BML){
                    subbml = (BML) tabobj;
                    names1 = subbml.fetchNames();
                    // These three trade fields are added so they map onto the VO when it has
                    // matching fields.
                    names1.add("TRADE_ID");
                    names1.add("INTF_TAG");
                    names1.add("ACCEPT_MONTH");
                    names2 = new ArrayList<BasePair<String, Field>>();
                    maxOcc = 0;
                    for(String name1 : names1){
                        if((f = map.get(name1)) != null){
                            names2.add(new BasePair<String, Field>(name1, f));
                            // The row count is the highest occurrence count among mapped fields; a
                            // section with SERVICE_ID occurring 3 times gives 3 VOs.
                            maxOcc = Math.max(subbml.Boccur(name1), maxOcc);
                        }
                    }
                    // For every row the three trade fields are set from the subscription before
                    // the VO is filled.
                    for(int i = 0 ; i < maxOcc ; i++){
                        //补上交易的3个字段值
                        subbml.Bchg("TRADE_ID", i, sv.getSubscribe_id());
                        subbml.Bchg("INTF_TAG", i, sv.getIntf_tag());
                        subbml.Bchg("ACCEPT_MONTH", i, Integer.valueOf(sv.getAccept_month()));
                        obj = (TradeAbstractVo) clazz.newInstance();
                        for(BasePair<String, Field> bp : names2){
                            try {
                                // Each value is converted to the field type; a field that cannot
                                // be converted or set keeps its default.
                                value = fa.toTryToFit(subbml.BgetObject(bp.getValue1(), i), bp.getValue2().getType());
                                bp.getValue2().set(obj, value);
                            }catch (Exception e) {}
                        }
                        voList.add(obj);
                    }
                    // An empty section stores no list, so later lookups see null rather than an
                    // empty list.
                    if(voList.size() > 0)
                        dc.put("LIST_" + name, voList);
                    names1.clear();
                    names2.clear();
                }
			} catch (Exception e) {}
		}
	}
	
	/**
     * 删除dc中已置为无效的子业务对应的交易表数据
     */
    private void deleteInvalidTradeSvc(DataContext dc, List<BaseSquare<SvcVo, TradeAbstractVo, TradeAbstractVo, String>> svcIndex, long userId){
        // Removes the matched trade rows of this user's invalidated sub-services from the lists in
        // dc.
        if(svcIndex != null){
            BaseSquare<SvcVo, TradeAbstractVo, TradeAbstractVo, String> svcLine = null;
            List<TradeAbstractVo> voList = null;
            for(int i = 0 ; i < svcIndex.size(); i++){
                svcLine = svcIndex.get(i);
                if(svcLine.getValue1().getUser_id() == userId && "--".equals(svcLine.getValue1().getModify_tag())
                        && (voList = (List<TradeAbstractVo>) dc.get("LIST_" + svcLine.getValue1().getCome_from())) != null 
                        && voList.size() > 0){
                    // The removal is by object; a sub-service with no matched trade row leaves the
                    // list unchanged.
                    voList.remove(svcLine.getValue2());
                }
            }
        }
    }
	
	/**
	 * Builds the user order: the main user and serial number first, then each distinct positive
	 * user_id from valid sub-services in list order.
	 */
	private List<BasePair<Long, String>> sortUserIdSerialNumber(){
	    List<BasePair<Long, String>> sortList = new ArrayList<BasePair<Long, String>>();
	    Set<Long> set = new HashSet<Long>();
	    set.add(sv.getUser_id());
	    sortList.add(new BasePair<Long, String>(sv.getUser_id(), sv.getSerial_number()));
        List<SvcVo> svcList = sv.getSvcVolist();
        if(svcList != null){
            for(SvcVo svc : svcList){
                // Invalid sub-services, ids of 0 or below, and users already listed are skipped.
                if("--".equals(svc.getModify_tag()) || svc.getUser_id() <= 0 || set.contains(svc.getUser_id()))
                    continue;
                set.add(svc.getUser_id());
                sortList.add(new BasePair<Long, String>(svc.getUser_id(), svc.getSerial_number()));
            }
        }
        return sortList;
	}
	
    /**
     * 已经查询过的表直接转移到dc，返回还需要查询的表
     */
    private List<String> putNeedTradeTable(DataContext pubDc, DataContext dc, List<String> tableList){
        // Moves already loaded tables from pubDc into dc and returns the tables that still need
        // loading.
        String tmp = null;
        Set<String> tradeTabs = null;
        TradeVo tradevo = (TradeVo) pubDc.get("TF_B_TRADE");
        // A trade record with intf_id restricts loading to the comma-separated tables it lists;
        // without it every missing table is returned.
        if(tradevo != null && StringTools.isValid(tradevo.getIntf_id())){
            tradeTabs = new HashSet<String>();
            String[] existTablename = tradevo.getIntf_id().split(",");
            for(String s : existTablename){
                if(StringTools.isValid(s))
                    tradeTabs.add(s);
            }
        }
        List<String> list = new ArrayList<String>();
        for(String table : tableList){
            // The trade record itself is handled separately and never returned.
            if("TF_B_TRADE".equals(table))
                continue;
            tmp = "LIST_" + table;
            // For example, with intf_id "TF_B_TRADE_SVC", a missing TF_B_TRADE_PLATSVC is neither
            // copied nor returned.
            if(!dc.containsKey(tmp)){//当前DC中没有生成的LIST，需要再查询
                if(pubDc.containsKey(tmp))
                    dc.put(tmp, pubDc.get(tmp));
                else if(tradeTabs == null || tradeTabs.contains(table))//有台帐表目录时，只查询目录中记录的表
                    list.add(table);
            }
        }
        return list;
    }
    
    /**
     * 根据转换配置判断该子业务是否被拒绝下单
     */
    private boolean svcIsDenied(String convertName, SubscribeVo sv, SvcVo svc){
        // Null arguments or no conversion entries under this name mean "not denied".
        if(sv != null && svc != null){
            boolean isMatch = false;
            ConvertManager cvm = ConvertManager.getInstance();
            if(cvm.getConvertVoListByName(convertName).size() == 0)
                return false;
            
            try{
                VariableMap vars = new VariableMap();
                // The subscription's fields are exposed with the TAB_ prefix and the sub-service's
                // with TABSVC_, keyed by subscribe_type.
                TradeAssist.putParamFromVo(sv, vars, "TAB_");
                TradeAssist.putParamFromVo(svc, vars, "TABSVC_");
                // Only a result of "true", in any case, counts as denied.
                if("true".equalsIgnoreCase(cvm.convert(convertName, sv.getSubscribe_type(), vars)))
                    isMatch = true;
            }catch(Exception ex){
                isMatch = false;
                // Conversion errors are logged and treated as not denied, so processing continues.
                logger.error("[SchedulePreDealProc][" + sv.getSubscribe_id() + "," + sv.getDeal_seq() + "] svcIsdeny error", ex);
            }
            return isMatch;
        }
        return false;
    }
}
