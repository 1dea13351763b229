/*
 * Turns a subscription at one flow node into manual work orders and their parameter rows. execute
 * matches work-service codes from configuration for the first order, for each manual source and
 * for each service. generateWorkFormVoList expands every code through bindWorkServ's recursive
 * bindings into WorkFormVo records, storing each resolved configuration line in workInfoPool and
 * its position in the form's wsv_index. Deferred delete and priority bindings, priority ranking,
 * sorting and numbering then run over that pool before the forms and their sub rows are staged in
 * the DBOperCacher. generateParamRsltVoList separately converts finished forms' result rows into
 * ParamVo and ParamRsltVo records.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.bean.subs.ParamDao;
import com.valvalio.ngpf.bean.subs.ParamRsltDao;
import com.valvalio.ngpf.bean.work.WorkFormDao;
import com.valvalio.ngpf.bean.work.WorkFormSubDao;
import com.valvalio.ngpf.config.NGPFConfigManager;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.param.ManualWorkServVo;
import com.valvalio.ngpf.vo.param.WorkServBindVo;
import com.valvalio.ngpf.vo.param.WorkServParamCvtVo;
import com.valvalio.ngpf.vo.param.WorkServParamVo;
import com.valvalio.ngpf.vo.param.WorkServVo;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.ParamRsltVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.work.WorkFormRsltSubVo;
import com.valvalio.ngpf.vo.work.WorkFormSubVo;
import com.valvalio.ngpf.vo.work.WorkFormVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseSquare;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.ScriptTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * execute is the entry point; the private methods run only inside it, in the order it calls them,
 * because they share workInfoPool and the node fields set at its start.
 */
public class WorkServProc implements IBaseNode{
    private static final Logger logger = UIPLogger.getLogger(WorkServProc.class);
    
    /**
     * Singleton configuration source, used both to match work-service codes and to look up
     * WorkServVo definitions by code.
     */
    private NGPFConfigManager ngpfcm = NGPFConfigManager.getInstance();
    
    /**
     * Set from DBOPER_CACHE at the start of every execute; every insert and delete in this class,
     * including those in dealReWork, is staged through it.
     */
    private DBOperCacher dboc = null;
    
    /**
     * These fields are copied from the flow node and the DataContext at the start of execute and
     * stamped onto each WorkFormVo that generateWorkFormVoList builds, so they only describe the
     * current call.
     */
    private int nodeSeq = 0;
    private String ocTag = null;
    private String tableType = null;
    private String nodeCode = null;
    private String preNodeCode = null;
    private String roleId = null;
    
    /**
     * 1:WorkServVo, 2:List<WorkServBindVo>, 3:Integer(priority), 4:BML param
     */
    protected List<BaseSquare<WorkServVo,List<WorkServBindVo>,Integer,BML>> workInfoPool = new ArrayList<BaseSquare<WorkServVo,List<WorkServBindVo>,Integer,BML>>();

    /**
     * Returns the number of generated forms whose oc_tag is "0" and stores a log summary under
     * FLOW_DEAL_DETAIL. Throws when the context or its SUBSCRIBEVO, FLOWNODEVO or DBOPER_CACHE
     * entries are missing. An exception while generating forms propagates before rework or inserts
     * are staged, so nothing is written for this node in that case.
     */
    @Override
    public int execute(DataContext dc) throws Exception {
        if (dc == null) {
            throw new Exception("[WorkServProc] DataContext is null");
        }
        long start = System.currentTimeMillis();
        SubscribeVo sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
        FlowNodeVo fnv = (FlowNodeVo) dc.get("FLOWNODEVO");
        String nodeStatus = (String)dc.get("FLOWNODE_STATUS");
        // Stays -1 when BUSI_REDO_FLAG is absent or not a number, so only a positive value forces
        // a redo below.
        int redoFlag = -1;
        try {
            redoFlag = Integer.parseInt((String)dc.get("BUSI_REDO_FLAG"));
        } catch (Exception e) {}
        dboc = (DBOperCacher) dc.get("DBOPER_CACHE");
        if (sv == null || fnv == null || dboc == null) {
            throw new Exception("[WorkServProc] SubscribeVo , FlowNodeVo or DBOperCacher is null");
        }

        nodeSeq = fnv.getNode_seq();
        ocTag = fnv.getNode_octag();
        nodeCode = fnv.getNode_code();
        preNodeCode = (String) dc.get("PRE_NODE_ID");
        roleId = (String)dc.get("ROLE_ID");
        tableType = (String) dc.get("TABLETYPE");
        String cancelTag = "0";
        //业务撤单
        String busiCancel = (String)dc.get("BUSI_CANCELTAG");
        // A business cancel of "2" overrides the subscription. Otherwise cancel tag "5" is matched
        // as "0" and "6" as "2", and any other value passes through unchanged. For example,
        // cancel_tag "6" gives cancelTag "2" and also makes redo true on the next line.
        if ("2".equals(busiCancel)) {
        	cancelTag = "2";
        } else {
        	cancelTag = StringTools.decode(sv.getCancel_tag(), 
                    "5", "0",
                    "6", "2",
                    sv.getCancel_tag());
        }
        // Redo is set when the node status is "4" or "1", the subscription cancel tag is "5" or
        // "6", or the redo flag is positive. It decides whether existing forms of this node are
        // moved to the queue table.
        boolean redo = "4".equals(nodeStatus) || "1".equals(nodeStatus) || "5".equals(sv.getCancel_tag()) || "6".equals(sv.getCancel_tag()) || redoFlag > 0;

        List<WorkFormVo> wfvl = null;
        List<ManualWorkServVo> workServCodeList = null;
        BML tempParam = null;
        // tmp holds the latest log fragment, so the same text goes both to the timing log and to
        // detail.
        String info = "[WorkServProc]["+sv.getSubscribe_id()+","+sv.getDeal_seq()+","+nodeCode+"]", tmp = null;
        StringBuffer detail = new StringBuffer();
        int ocCloseWorkCount = 0;
        wfvl = new ArrayList<WorkFormVo>();
        try {
        	//首次订购时匹配人工工单
        	if (CommonTools.isFirstSubscribe(sv.getDeal_seq())) {
        		workServCodeList = ngpfcm.matchWorkservCodeListByManaul(sv, null, cancelTag, fnv);
        		if(workServCodeList.size() > 0) {
                    tempParam = prepareParam(sv, null, null, cancelTag);
                    for (ManualWorkServVo mws : workServCodeList) {
                    	try {
                    		wfvl.addAll(generateWorkFormVoList(sv,
                        			mws.getWorkserv_code(), 
                        			mws.getArea_type(), 
                        			tempParam, 
                        			sv.getSubscribe_id() + sv.getDeal_seq(),
                        			Integer.MAX_VALUE));
    					} catch (Exception e) {
    						// The code is prefixed to the message and the whole execute fails, so
    						// one bad code stops every form for this node.
    						throw new Exception("[manual][code:"
                                    +mws.getWorkserv_code()+"]"+e.getMessage(), e);
    					}
                	}
                }
        	}
            //按人工来源匹配人工工单
            List<ManualVo> mvl = sv.getManaulVoList();
            // Each manual source is matched separately. It gets its own parameter BML holding its
            // address, area and account fields, plus the parameters filed under its ibsysid.
            if (mvl != null) {
                for (ManualVo manualvo : mvl) {
                    workServCodeList = ngpfcm.matchWorkservCodeListByManaul(sv, manualvo, cancelTag, fnv);
		            if(workServCodeList.size() > 0) {
		                tempParam = prepareParam(sv, manualvo, null, cancelTag);
		                for (ManualWorkServVo mws : workServCodeList) {
		                	try {
		                		wfvl.addAll(generateWorkFormVoList(sv,
		                    			mws.getWorkserv_code(), 
		                    			mws.getArea_type(), 
		                    			tempParam, 
		                    			manualvo.getIbsysid(),
		                    			Integer.MAX_VALUE));
							} catch (Exception e) {
								throw new Exception("[manual][code:"
		                                +mws.getWorkserv_code()+"]"+e.getMessage(), e);
							}
		                	
		                }
                    }
                }
            }
            
            // 服务级工单生成
            List<String> workServCodeStrList = null;
            List<SvcVo> svl = sv.getSvcVolist();
            if (svl != null) {
                for (SvcVo svcvo : svl) {
                	//不需流程处理的服务跳过
                    if (! "1".equals(svcvo.getIs_need_pf())) {
                        continue;
                    }
                	//根据服务号码级别逻辑配置获取工单
                    workServCodeStrList = ngpfcm.matchWorkservCodeBySvc(svcvo, cancelTag, fnv);
                    if(workServCodeStrList.size() > 0) {
                        tempParam = prepareParam(sv, null, svcvo, cancelTag);
                        for (String workServCode : workServCodeStrList) {
                        	try {
                        		wfvl.addAll(generateWorkFormVoList(sv, 
                            			workServCode, 
                            			"N", 
                            			tempParam, 
                            			svcvo.getIbsysid(),
                            			Integer.MAX_VALUE));
    						} catch (Exception e) {
    							throw new Exception("[svc:"+svcvo.getIbsysid()+"]"
                                +"[code:"+workServCode+"]"+e.getMessage(), e);
    						}
                        }
                    }
                    //根据平台级别逻辑配置获取工单
                    workServCodeStrList = ngpfcm.matchWorkservCodeByPlatSvc(svcvo, cancelTag, fnv);
                    if(workServCodeStrList.size() > 0) {
                        tempParam = prepareParam(sv, null, svcvo, cancelTag);
                        for (String workServCode : workServCodeStrList) {
                        	try {
                        		wfvl.addAll(generateWorkFormVoList(sv, 
                            			workServCode, 
                            			"N", 
                            			tempParam, 
                            			svcvo.getIbsysid(),
                            			Integer.MAX_VALUE));
    						} catch (Exception e) {
    							throw new Exception("[platsvc:"+svcvo.getIbsysid()+"]"
                                +"[code:"+workServCode+"]"+e.getMessage(), e);
    						}
                        }
                    }
                }
            }
            
            // 处理工单后推绑定关系，将末尾删除的工单在wfvl中去除
            bindWorkServAfter(wfvl);
            
            //重做时将原有工单转入工单队列
            if(redo) {
                // Runs after all generation, so an unmatched or unconfigured code leaves the old
                // forms in place; the count only feeds the log line.
                int count = dealReWork(sv, fnv);
                UIPLogger.logExecuteTime(logger, start, info+(tmp="重做处理-"+ count + "->" + wfvl.size()));
                detail.append(tmp+",");
                start = System.currentTimeMillis();
            }
            
            // optimizeWorkPriority replaces each wsv_priority with a ranked value, and the list is
            // then ordered by WorkFormVo's own ordering. setWorkSeq gives a new seq each time
            // wsv_priority changes between neighbours, so these three steps must stay in this
            // order.
            if (wfvl.size() > 0) {
                // 优先级处理
                optimizeWorkPriority(wfvl);

                // 排序
                Collections.sort(wfvl);

                // Seq及IbsysId的生成
                setWorkSeq(wfvl);
            }

            if (wfvl.size() > 0) {
                List<WorkFormSubVo> wfsvl = new ArrayList<WorkFormSubVo>();
                for (WorkFormVo vo : wfvl) {
                    // Counted before the insert; this count is the method's return value.
                    if ("0".equals(vo.getOc_tag())) {
                        ocCloseWorkCount++;
                    }
                    // Sub rows of all forms are gathered so they can be staged in one insert after
                    // the forms. They already carry their parent's ibsysid from setWorkSeq.
                    wfsvl.addAll(vo.getWorkFormSubVoList());
                }

                dboc.insert(WorkFormDao.tableName, wfvl);

                if(wfsvl.size() > 0) {
                    dboc.insert(WorkFormSubDao.tableName, wfsvl);
                }
            }
        } finally {
            // Clearing the pool even on failure keeps wsv_index values from one call from pointing
            // into the next.
            workInfoPool.clear();
        }
        UIPLogger.logExecuteTime(logger, start, info+(tmp="人工工单拆分-" + wfvl.size() + ",闭环工单-" + ocCloseWorkCount));
        detail.append(tmp);
        dc.put("FLOW_DEAL_DETAIL", detail.toString());
        return ocCloseWorkCount;
    }

    /**
     * Builds the BML that drives matching scripts and form fields. Subscription values go in at
     * index 0 under TAB_ names, followed by the manual-source fields, or the service fields, or,
     * when neither is given, the execution time as TAB_SUGGEST_TIME. The manual source wins when
     * both are non-null. Returns an empty BML for a null subscription.
     */
    private BML prepareParam(SubscribeVo sv, ManualVo manualvo, SvcVo svcv,String cancelTag) {
        BML ret = new BML();
        if(sv==null){
        	return ret;
        }
        ret.Bchg("TAB_SUBSCRIBE_TYPE", 0, sv.getSubscribe_type());
        ret.Bchg("TAB_IN_MODE_CODE", 0, sv.getIn_mode_code());
        ret.Bchg("TAB_PROD_SPEC_ID", 0, sv.getProd_spec_id());
        ret.Bchg("TAB_SERIAL_NUMBER", 0, sv.getSerial_number());
        ret.Bchg("TAB_SRC_TYPE", 0, sv.getSrc_type());
        ret.Bchg("TAB_BATCH_TAG", 0, sv.getBatch_tag());
        ret.Bchg("TAB_CANCEL_TAG", 0, cancelTag);
        ret.Bchg("TAB_SCHEDULE_TAG", 0, sv.getSchedule_tag());
        ret.Bchg("TAB_DATA_TYPE", 0, sv.getData_type());
        ret.Bchg("TAB_PKGSUM", 0, Integer.valueOf(sv.getPkgsum()));
        ret.Bchg("TAB_PKGSEQ", 0, sv.getPkgseq());
        ret.Bchg("TAB_TRADE_ACCEPT_DATE", 0, sv.getTrade_accept_date());
        ret.Bchg("TAB_FLOW_ID", 0, sv.getFlow_id());
        if(manualvo!=null){
            ret.Bchg("TAB_MODIFY_TAG", 0, manualvo.getModify_tag());
            ret.Bchg("TAB_SUGGEST_TIME", 0, manualvo.getSuggest_time());
            ret.Bchg("TAB_OLD_INSTALL_ADDR_CODE", 0, manualvo.getOld_install_addr_code());
            ret.Bchg("TAB_OLD_INSTALL_ADDR", 0, manualvo.getOld_install_addr());
            ret.Bchg("TAB_INSTALL_ADDR_CODE", 0, manualvo.getInstall_addr_code());
            ret.Bchg("TAB_INSTALL_ADDR", 0, manualvo.getInstall_addr());
            ret.Bchg("TAB_AREA_ID_LIST_A", 0, manualvo.getArea_id_list_a());
            ret.Bchg("AREA_ID_LIST_B", 0, manualvo.getArea_id_list_b());
            ret.Bchg("TAB_WACCTNO", 0, manualvo.getWacctno());
            ret.Bchg("TAB_MAIN_WACCT_TAG", 0, manualvo.getMain_wacct_tag());
        }else if(svcv!=null){
            //服务号码级别
            ret.Bchg(SvcVo.TAB_SERVICE_ID, 0, Integer.valueOf(svcv.getService_id()));
            ret.Bchg(SvcVo.TAB_MODIFY_TAG, 0, svcv.getModify_tag());
            ret.Bchg(SvcVo.TAB_IMSI, 0, svcv.getImsi());
            ret.Bchg(SvcVo.TAB_SP_CODE, 0, svcv.getSp_code());
            ret.Bchg(SvcVo.TAB_BIZ_CODE, 0, svcv.getBiz_code());
            ret.Bchg(SvcVo.TAB_BIZ_TYPE_CODE, 0, svcv.getBiz_type_code());
            ret.Bchg(SvcVo.TAB_BILL_TYPE, 0, svcv.getBill_type());
            ret.Bchg(SvcVo.TAB_PLAT_CODE, 0, svcv.getPlat_code());
            ret.Bchg(SvcVo.TAB_BIZ_TAG, 0, svcv.getBiz_tag());
            ret.Bchg(SvcVo.TAB_START_TIME, 0, svcv.getStart_time());
            ret.Bchg(SvcVo.TAB_END_TIME, 0, svcv.getEnd_time());
        }else{
            ret.Bchg("TAB_SUGGEST_TIME", 0, sv.getExec_time());
        }
        
        // Public parameters are those filed under subscription id plus deal sequence. They are
        // copied first, and the manual source's own parameters are copied after them.
        if (sv.getParamVoList() != null) {
            String pubIbsysid = sv.getSubscribe_id() + sv.getDeal_seq();
            for (ParamVo pv : sv.getParamVoList()) {
                if (pv.getIbsysid().equals(pubIbsysid)) {
                    BML.copyValue(pv.getBml_value(), ret);
                }
            }
            // 加入人工来源对应的变量
            if(manualvo != null) {
                for (ParamVo pv : sv.getParamVoList()) {
                    if (pv.getIbsysid().equals(manualvo.getIbsysid())) {
                        BML.copyValue(pv.getBml_value(), ret);
                    }
                }
            }
        }
        return ret;
    }
    
    
    
    /**
     * Expands one code into forms. bindWorkServ resolves bindings into lines, and each line
     * becomes one WorkFormVo with sub rows from its own parameter BML. Each line is appended to
     * workInfoPool and its index is written to wsv_index. Throws when a required parameter is
     * missing.
     */
    private List<WorkFormVo> generateWorkFormVoList(SubscribeVo sv, 
			String workServCode, 
			String areaType,
			BML param, 
			String svcIbsysid,
			int level) throws Exception {
	    List<WorkFormVo> wfvl = new ArrayList<WorkFormVo>();

	    // 记录已绑定的工单，避免绑定关系成环时无限递归
	    Set<String> set = new HashSet<String>();
	    List<BaseSquare<WorkServVo, List<WorkServBindVo>, Integer, BML>> wsvl = bindWorkServ(
	    		workServCode, param, 0, level, set);
	    set.clear();
	    
	    // Empty when a replace or self-delete binding removed the code and nothing took its place.
	    if (wsvl.size() == 0){
	    	return wfvl;
	    }
	    
	    WorkFormVo wfv = null;
	    List<WorkFormSubVo> wfsvl = null;
	    Map<String, WorkServParamVo> paramMap = null;
	    List<String> nl = null;
	    WorkFormSubVo wfsv = null;
	    WorkServParamVo wspv = null;
	    WorkServVo wsv = null;
	    BML param1 = null;
	    // One database time is used for the whole call: for insert time, accept month and the
	    // default suggest time.
	    long time = DBCacheManager.getSysdateDirect();
	    int month = sv.getExec_month();
	    Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(time);
	    // Calendar months count from zero, so a January date gives 1.
	    int acceptMonth = cal.get(Calendar.MONTH) + 1;
	    int count = 0;
	    String infoStr = null;
	    // Read from the caller's BML before the loop reassigns param, so every line shares one
	    // suggest time. When TAB_SUGGEST_TIME does not convert to a timestamp, the database time
	    // is used instead.
	    Timestamp suggestTime = new FunctionAssist().toTimestamp(param.BgetObject("TAB_SUGGEST_TIME", 0));
	    suggestTime = suggestTime == null ? new Timestamp(time) : suggestTime; 
	    for (BaseSquare<WorkServVo, List<WorkServBindVo>, Integer, BML> line : wsvl) {
	        wsv = line.getValue1();
	        // From here on param is the line's own BML, which is a separate copy only when the
	        // code had bindings.
	        param = line.getValue4();
	        wfv = new WorkFormVo();
	        wfsvl = new ArrayList<WorkFormSubVo>();
	        wfv.setWorkFormSubVoList(wfsvl);
	        wfv.setAccept_month(acceptMonth);
	        wfv.setExec_month(month);
	        wfv.setSubscribe_id(sv.getSubscribe_id()); 
	        wfv.setDeal_seq(sv.getDeal_seq());
	        wfv.setWorkform_type(wsv.getWorkform_type());
	        wfv.setBusiness_type(sv.getBusiness_type());
	        wfv.setWorkserv_code(wsv.getWorkserv_code());
	        wfv.setBusi_sign(wsv.getBusi_sign());
	        wfv.setOper_code(wsv.getOper_code());
	        wfv.setFlow_id(sv.getFlow_id());
	        wfv.setFlow_instance_id(sv.getFlow_instance_id());
	        wfv.setNode_seq(nodeSeq);
	        wfv.setWorkform_templet_id(sv.getFlow_id());
	        wfv.setPre_node_templet_id(preNodeCode);
	        wfv.setNode_templet_id(nodeCode);
	        wfv.setGoto_url(wsv.getGoto_url());
	        wfv.setSvc_ibsys_id(svcIbsysid);
	        // A forced role or area type on the service definition overrides the one from the node
	        // context or the caller.
	        if (StringTools.isValid(wsv.getForce_role_id())) {
	            wfv.setRole_id(wsv.getForce_role_id());
	        } else {
	            wfv.setRole_id(roleId);
	        }
	        if (StringTools.isValid(wsv.getForce_area_type())) {
	            wfv.setArea_type(wsv.getForce_area_type());
	        } else {
	            wfv.setArea_type(areaType);
	        }
	        // Area type "A" or "B" takes the matching area list from the manual-source fields.
	        wfv.setArea_id_list(StringTools.decode(wfv.getArea_type(), 
	            "A", param.Bget("TAB_AREA_ID_LIST_A", 0),
	            "B", param.Bget("AREA_ID_LIST_B", 0)));
	        wfv.setPriority(sv.getPriority());
	        wfv.setIn_mode_code(sv.getIn_mode_code());
	        wfv.setOc_tag(ocTag);
	        wfv.setChannel_tag(tableType);
	        wfv.setOrder_id(sv.getOrder_id());
	        wfv.setCust_name(sv.getCust_name());
	        wfv.setPhone(sv.getPhone());
	        wfv.setContact(sv.getContact());
	        wfv.setContact_phone(sv.getContact_phone());
	        wfv.setUser_id(sv.getUser_id());
	        wfv.setSerial_number(sv.getSerial_number());
	        // The account number falls back from the parameter to the subscription's wacctno and
	        // then to its serial number.
	        if (StringTools.isValid(param.Bget("TAB_WACCTNO", 0))) {
	            wfv.setWacctno(param.Bget("TAB_WACCTNO", 0));
	        } else {
	            wfv.setWacctno(StringTools.isValid(sv.getWacctno()) ? sv.getWacctno() : sv.getSerial_number());
	        }
	        wfv.setMain_wacct_tag(param.Bget("TAB_MAIN_WACCT_TAG", 0));
	        wfv.setFlow_state("0");
	        wfv.setPkgseq(sv.getPkgseq());
	        wfv.setPkgsum(sv.getPkgsum());
	        wfv.setDeal_state("0");
	        wfv.setPlan_deal_time(wsv.getTimer_limit());
	        // The timer limit is in minutes, like the real deal time the work form bean works out.
	        wfv.setPlan_finish_time(new Timestamp(wsv.getTimer_limit()*60*1000L+suggestTime.getTime()));
	        wfv.setSuggest_time(suggestTime);
	        wfv.setOld_install_addr_code(param.Bget("TAB_OLD_INSTALL_ADDR_CODE", 0));
	        wfv.setOld_install_addr(param.Bget("TAB_OLD_INSTALL_ADDR", 0));
	        wfv.setInstall_addr_code(param.Bget("TAB_INSTALL_ADDR_CODE", 0));
	        wfv.setInstall_addr(param.Bget("TAB_INSTALL_ADDR", 0));
	        wfv.setInsert_time(new Timestamp(time));
	        wfv.setResult_sub_flag("0");
	        wfv.setTrade_city_code(sv.getTrade_city_code());
	        wfv.setTrade_eparchy_code(sv.getTrade_eparchy_code());
	        wfv.setTrade_depart_id(sv.getTrade_depart_id());
	        wfv.setTrade_staff_id(sv.getTrade_staff_id());
	        wfv.setTrade_accept_date(sv.getTrade_accept_date());
	        // rsrv_str1 defaults to "0" when the service leaves it blank.
	        if (StringTools.isValid(wsv.getRsrv_str1())) {
	            wfv.setRsrv_str1(wsv.getRsrv_str1());
	        } else {
	            wfv.setRsrv_str1("0");
	        }

	        // Conversions run in list order on the line's BML. A source starting with "#" writes
	        // the rest of the string as a constant at index 0, so "#1" to X gives X[0]="1".
	        // Otherwise every occurrence of the source is copied to the target at the same index,
	        // so a later conversion can read an earlier one's target.
	        for (WorkServParamCvtVo wspcv : wsv.getWorkServParamCvtVoList()) {
	            if (wspcv.getParam_code().startsWith("#")) {
	                param.Bchg(wspcv.getTo_param_code(), 0, wspcv.getParam_code().substring(1));
	                continue;
	            }
	            count = param.Boccur(wspcv.getParam_code());
	            if (count > 0) {
	                for (int i = 0; i < count; i++) {
	                    param.Bchg(wspcv.getTo_param_code(), i, param.BgetObject(wspcv.getParam_code(), i));
	                }
	            }
	        }
	        // Declared parameters keyed by code; matched ones are removed, so only unfilled
	        // declarations remain for the required check below.
	        paramMap = new HashMap<String, WorkServParamVo>();
	        for (WorkServParamVo dspv1 : wsv.getWorkServParamVoList()) {
	            paramMap.put(dspv1.getParam_code(), dspv1);
	        }
	        param1 = DataConvertTools.toSimple(param);
	        nl = param1.fetchNames();
	        Object value = null;
	        boolean match = false;
	        for (String name : nl) {
	            count = param1.Boccur(name);
	            wspv = null;
	            // Only names made of two underscores plus digits, or names declared for the
	            // service, become sub rows or field values; other names in the BML are dropped.
	            // Multi_flag "0" keeps only the first occurrence.
	            if (count > 0 && (name.matches("__\\d+") || (wspv = paramMap.get(name))!=null)) {
	                if (wspv!= null && "0".equals(wspv.getMulti_flag())) {
	                    count = 1;
	                }
	
	                for (int i = 0; i < count; i++) {
	                    value = param1.BgetObject(name, i);
	                    // TAB_ names set a WorkFormVo field and return null, so they add no sub
	                    // row. For other names, the occurrence index becomes the sub row's seq.
	                    wfsv = generateWorkFormVo(i, name, value, acceptMonth, wfv);
	                    if (wfsv!=null) wfsvl.add(wfsv);
	                    match = true;
	                }
	                if (match) {
	                	paramMap.remove(name);
	                }
	            }
	        }
	        // A declared parameter with need_flag "1" that was not filled fails the whole call.
	        // The message names the conversion that targets it when there is one, such as
	        // "SRC->DST", and otherwise the parameter code.
	        for (WorkServParamVo dspv1 : paramMap.values()) {
	            if ("1".equals(dspv1.getNeed_flag())) {
	                infoStr = "";
	                for (WorkServParamCvtVo wspcv : wsv.getWorkServParamCvtVoList()) {
	                    if (wspcv.getTo_param_code().equals(dspv1.getParam_code())) {
	                        infoStr = wspcv.getParam_code()+"->"+wspcv.getTo_param_code();
	                        break;
	                    }
	                }
	                if (!StringTools.isValid(infoStr)) {
	                    infoStr = dspv1.getParam_code();
	                }
	                throw new Exception("["+line.getValue1().getWorkserv_code()
	                    +"]"+"param "+infoStr+" must be filled");
	            }
	        }
	
	        // sub_flag records whether the form has any sub rows.
	        wfv.setSub_flag(wfsvl.size() == 0 ? "0" : "1");
	
	        paramMap.clear();
	
	        // The index is taken before the add, so it equals the line's position in the pool.
	        wfv.setWsv_index(workInfoPool.size());
	        workInfoPool.add(line);
	        wfvl.add(wfv);
	    }
	    return wfvl;
    }

    /**
     * 递归解析工单的绑定关系
     * @param workServCode
     * @param param
     * @param priority 叠加的绑定优先级
     * @param level 剩余可递归层数
     * @param set 已完成绑定判断的工单
     * @return
     * @throws Exception
     */
    private List<BaseSquare<WorkServVo, List<WorkServBindVo>, Integer, BML>> bindWorkServ(String workServCode,
	    BML param, int priority, int level, Set<String> set) throws Exception {
        // Returns the lines to turn into forms: the code's own line unless a binding removes it,
        // plus lines from replace and append bindings. Each line carries its accumulated priority
        // and the bindings deferred to bindWorkServAfter.
        List<BaseSquare<WorkServVo, List<WorkServBindVo>, Integer, BML>> wsvl = new ArrayList<BaseSquare<WorkServVo, List<WorkServBindVo>, Integer, BML>>();
        // 绑定关系可能成环
        if (level < 1 || set.contains(workServCode)) {
        	return wsvl;
        }
        
        WorkServVo wsv = null;
        wsv = ngpfcm.getWorkServVo(workServCode);
        // Codes starting with "ERR" in any case reject the order, with the service name as the
        // message when it is defined. This check comes before the null check, so an unconfigured
        // ERR code still throws here.
        if (workServCode.toUpperCase().startsWith("ERR")) {
            throw new Exception(wsv!=null?wsv.getWorkserv_name():"unsupported workservcode");
        }
        if (wsv == null) {
            throw new Exception("unconfigured workservcode:"+workServCode);
        }
        
        List<WorkServBindVo> wsbvl = wsv.getWorkServBindVoList();
        List<WorkServBindVo> wsbvlAfter = new ArrayList<WorkServBindVo>();
        boolean isDelete = false;
        if (FilecoreCommonTools.getCollectionSize(wsbvl) > 0) {
            // When bindings are present, the line gets its own copy of the BML, so later
            // conversions on it do not reach the caller's BML.
            param = BML.copyValue(param, new BML());
            // Bind type "1" is decided by a JavaScript condition, and type "2" by an expression
            // that also needs a bind_tag other than "0". Tag "0" entries therefore reach the else
            // branch whenever that first test fails, which for type "2" is always.
            for (WorkServBindVo wsbv : wsbvl) {
            	//绑定静态执行脚本通过，或绑定动态路由策略通过且绑定策略不为0
            	if (("1".equals(wsbv.getBind_type()) && 
		    			ScriptTools.judgeByJavaScript(wsbv.getBind_info(), param)) || 
                ("2".equals(wsbv.getBind_type()) && 
        			ScriptTools.judgeByExpression(wsbv.getBind_info(), param, null, false) &&
        			!"0".equals(wsbv.getBind_tag()))) {
            		//以绑定工单替换本工单
            		if ("2".equals(wsbv.getBind_tag())) {
            			// Replace: the bound code's lines take this code's place with priorities
            			// added up, and no further bindings of this code are read.
            			wsvl.addAll(bindWorkServ(wsbv.getBind_workserv_code(), 
                            param, 
                            wsbv.getBind_priority()+priority, 
                            --level,
                            set));
            			isDelete = true;
            			break;
            		}
            		//追加绑定工单
            		if ("3".equals(wsbv.getBind_tag())) {
            			// Append: the bound lines are added and this code is kept. --level lowers
            			// the local depth, so each later binding in this loop recurses one level
            			// shallower; from depth 5 the first append gets 4 and the next gets 3.
            			wsvl.addAll(bindWorkServ(wsbv.getBind_workserv_code(), 
                                param, 
                                wsbv.getBind_priority()+priority, 
                                --level,
                                set));
            			continue;
            		}
            		//末尾删除
            		if ("6".equals(wsbv.getBind_tag())) {
            			//删除的是本工单
            			if (workServCode.equals(wsbv.getBind_workserv_code())) {
            				// Deleting itself drops this code's line. Deleting another code is
            				// kept in wsbvlAfter, because the other code's forms only exist once
            				// execute has collected them all.
            				isDelete = true;
            				break;
            			}
            			//删除其他工单，留待后推处理
            			wsbvlAfter.add(wsbv);
            		}
            	} else if ("0".equals(wsbv.getBind_tag())) {
            		//绑定自身时叠加优先级
            		if (workServCode.equals(wsbv.getBind_workserv_code())) {
            			// A priority binding that points at the code itself raises this line's
            			// priority directly.
            			priority = wsbv.getBind_priority() + priority;
            			continue;
            		}
            		// A binding with zero bind priority and zero accumulated priority changes
            		// nothing and is dropped; the others are deferred.
            		if (wsbv.getBind_priority() == 0 && priority == 0) {
            			continue;
            		}
            		wsbvlAfter.add(wsbv);
            	}
            } //end for WorkServBindVo
        } //end if wsbvl
        // The code joins set only after its bindings are resolved, and only when its line is kept.
        if (!isDelete) {
	        wsvl.add(new BaseSquare<WorkServVo, List<WorkServBindVo>, Integer, BML>(
	                wsv,
	                wsbvlAfter,
	                Integer.valueOf(priority),
	                param));
	        //标识当前工单已完成判断，避免递归中重复判断
	        set.add(workServCode);
        }

        return wsvl;
    }
    
    /**
     * Applies the deferred bindings across all forms of this node. Forms are grouped by code, and
     * each form's walk starts with an empty singleSet while set accumulates across walks. A tag
     * "6" removes a code from servMap, and every form whose code is gone is then removed from the
     * list. For example, forms A, B, B with A deleting B leave only A.
     */
    protected void bindWorkServAfter(List<WorkFormVo> wfvl) {
        if (wfvl==null||wfvl.size()==0) {
            return;
        }
        // servcode->workformVo
        Map<String, List<WorkFormVo>> servMap = new HashMap<String, List<WorkFormVo>>();
        List<WorkFormVo> list = null;
        for (WorkFormVo wfv : wfvl) {
            list = servMap.get(wfv.getWorkserv_code());
            if (list==null) {
                list = new ArrayList<WorkFormVo>();
                servMap.put(wfv.getWorkserv_code(), list);
            }
            list.add(wfv);
        }
        boolean hasDelete = false;
        Set<String> set = new HashSet<String>();
        Set<String> singleSet = new HashSet<String>();
        for (WorkFormVo wfv : wfvl) {
            // The call comes first, so every form is walked even after a delete has been found.
            hasDelete = bindWorkServAfterInner(wfv, servMap, set, singleSet)||hasDelete;
            singleSet.clear();
        }
        if(hasDelete){
            WorkFormVo wfv = null;
            Iterator<WorkFormVo> it = wfvl.iterator();
            while (it.hasNext()) {
                wfv = it.next();
                if (!servMap.containsKey(wfv.getWorkserv_code())) {
                    it.remove();
                }
            }
        }
        set.clear();
        servMap.clear();
    }
    
    /**
     * 返回是否有工单被删除
     * @param wfv
     * @param servMap
     * @param set 综合
     * @param singleSet单个工单路径
     * @return
     */
    protected boolean bindWorkServAfterInner(WorkFormVo wfv, 
            Map<String, List<WorkFormVo>> servMap, 
            Set<String> set, 
            Set<String> singleSet) {
        // Walks one form's deferred bindings. Here wsv_priority serves as a carried priority and
        // is reset to 0 after each recursive call, and the checks expect it to be 0 at the start.
        // optimizeWorkPriority overwrites it later.
        BaseSquare<WorkServVo, List<WorkServBindVo>, Integer, BML> line = 
            workInfoPool.get(wfv.getWsv_index());
        if (line.getValue2() == null || line.getValue2().size() == 0) {
            return false;
        }
        // singleSet stops a code from being walked twice on one path, which ends cycles.
        if (singleSet.contains(line.getValue1().getWorkserv_code())) {
            return false;
        }
        singleSet.add(line.getValue1().getWorkserv_code());
        // has1 marks a code already walked from an earlier form; such a walk continues only when a
        // non-zero priority is being carried.
        boolean has1 = set.contains(line.getValue1().getWorkserv_code());
        if (!has1) {
            set.add(line.getValue1().getWorkserv_code());
        }
        if (has1 && wfv.getWsv_priority() == 0) {
            // 综合（0）且不变的忽略
            return false;
        }
        BaseSquare<WorkServVo, List<WorkServBindVo>, Integer, BML> line1 = null;
        List<WorkFormVo> list = null;
        boolean hasDelete = false;

        // 遍历此工单的绑定关系
        for (WorkServBindVo dsbv : line.getValue2()) {
            if ("6".equals(dsbv.getBind_tag())) {

                // Deletion only removes the key; bindWorkServAfter drops the matching forms
                // afterwards.
                servMap.remove(dsbv.getBind_workserv_code());
                hasDelete = true;
            } else if ("0".equals(dsbv.getBind_tag())) {
                list = servMap.get(dsbv.getBind_workserv_code());
                if (list != null) {
                    for (WorkFormVo wfv1 : list) {
                        // 1.叠加绑定工单的优先级
                        line1 = workInfoPool.get(wfv1.getWsv_index());
                        // Example: with no carried priority, a line priority of 2 and a bind
                        // priority of 3, each bound form's pool priority grows by 5. With a
                        // carried priority of 4, it grows by 4.
                        line1.setValue3(line1.getValue3().intValue()
                                + (wfv.getWsv_priority() != 0 ? wfv.getWsv_priority()
                                        : dsbv.getBind_priority()
                                                + (line.getValue3().intValue())));

                        // The bound form carries the bind priority when this code is walked for
                        // the first time and the target was already walked. Otherwise it carries
                        // the caller's priority, if that is non-zero.
                        if (!has1 && set.contains(line1.getValue1().getWorkserv_code())) {
                            wfv1.setWsv_priority(dsbv.getBind_priority());
                        } else if (wfv.getWsv_priority() != 0) {
                            wfv1.setWsv_priority(wfv.getWsv_priority());
                        }
                        hasDelete = bindWorkServAfterInner(wfv1, servMap, set,
                                singleSet)
                                || hasDelete;
                        // 2.返回时恢复
                        wfv1.setWsv_priority(0);
                    }
                }
            }
        }
        return hasDelete;
    }
	
    /**
     * Turns one parameter occurrence into either a field write or a sub row. A TAB_ name sets the
     * WorkFormVo field found under the name after its four-character prefix, converted to the
     * field's type, and returns null; an unknown field is ignored. Any other name becomes a sub
     * row with seq, code, value and month, unless StringTools.isValid rejects its string value,
     * which gives null.
     */
    private WorkFormSubVo generateWorkFormVo(int seq, 
            String name, 
            Object value, 
            int month, 
            WorkFormVo wfv) throws Exception {
        WorkFormSubVo wfsv = null;
        if (name==null) {
            return wfsv;
        }
        FunctionAssist fa = new FunctionAssist();
        if (name.startsWith("TAB_")) {
            Map<String, Field> fmap = FieldManager.getFieldMapDirect(WorkFormVo.class);
            Field field = fmap.get(name.substring(4));
            if (field!=null) {
                field.set(wfv, fa.toTryToFit(value, field.getType()));
            }
        } else {
            String val = fa.toString(value);
            if (StringTools.isValid(val)) {
                wfsv = new WorkFormSubVo();
                wfsv.setSeq(seq);
                wfsv.setInfo_code(name);
                wfsv.setInfo_value(val);
                wfsv.setAccept_month(month);
            }
        }
        return wfsv;
    }
	
    /**
     * Ranks forms within each busi_sign group. Each form first gets its configured priority plus
     * the priority stacked in the pool. The group is then sorted and walked: the rank grows by one
     * whenever that value changes, and the final wsv_priority is the stacked priority plus ten
     * times the rank. Example: values 5, 5, 8 in sorted order with stacked 0, 0, 2 become 0, 0,
     * 12.
     */
    private void optimizeWorkPriority(List<WorkFormVo> wfvl) {
        if (wfvl == null) {
            return;
        }
        Map<String, List<WorkFormVo>> priorityTree = new HashMap<String, List<WorkFormVo>>();
        List<WorkFormVo> list = null;
        WorkServVo wsv = null;
        BaseSquare<WorkServVo, List<WorkServBindVo>, Integer, BML> line = null;
        for (WorkFormVo wfv : wfvl) {
            line = workInfoPool.get(wfv.getWsv_index());
            wsv = line.getValue1();
            list = priorityTree.get(wsv.getBusi_sign());
            if (list == null) {
                list = new ArrayList<WorkFormVo>();
                priorityTree.put(wsv.getBusi_sign(), list);
            }
            //工单上记录的不是配置文件中的原优先级,而是经过绑定关系叠加之后的优先级
            wfv.setWsv_priority(line.getValue1().getPriority()+line.getValue3().intValue());
            list.add(wfv);
        }

        int seq = -1;
        int priority = 0;
        int lastPriority = -1;
        for (List<WorkFormVo> l1 : priorityTree.values()) {
            Collections.sort(l1);
            seq = -1;
            priority = 0;
            lastPriority = -1;
            for (WorkFormVo wfv : l1) {
                line = workInfoPool.get(wfv.getWsv_index());
                // lastPriority == -1 gives the first form of each group rank 0.
                priority = wfv.getWsv_priority();
                // 相同优先级的工单取同一序号
                if (lastPriority != priority || lastPriority == -1) {
                    lastPriority = priority;
                    seq++;
                }
                wfv.setWsv_priority(line.getValue3().intValue() + seq * 10);
            }
        }
    }
	
    /**
     * Gives every form a new ibsysid from SEQ_WORKFORM_ID, formatted with length 8, and a seq rank
     * over the sorted list. Neighbours with equal wsv_priority share a seq, so 0, 0, 12 give 0, 0,
     * 1. Sub rows take their form's ibsysid.
     */
    private void setWorkSeq(List<WorkFormVo> wfvl) throws Exception {
        int seq = -1;
        int priority = 0;
        int lastPriority = -1;
        
        DBCacheManager dbcm = DBCacheManager.getInstance();
        for (WorkFormVo wfv : wfvl) {
            wfv.setIbsysid(dbcm.nextFormatVal1("SEQ_WORKFORM_ID", 8));
            priority = wfv.getWsv_priority();
            if (lastPriority != priority || lastPriority == -1) {
                lastPriority = priority;
                seq++;
            }
            wfv.setSeq(seq);
            for (WorkFormSubVo wfsv : wfv.getWorkFormSubVoList()) {
                wfsv.setIbsysid(wfv.getIbsysid());
            }
        }
    }
	
    /**
     * Moves this subscription's existing forms at the current node seq from the form table to the
     * queue table. Both the delete and the insert are staged in dboc, and the number moved is
     * returned for the log.
     */
    private int dealReWork(SubscribeVo sv, FlowNodeVo fnv) throws Exception {
        // 将本环节已有工单从工单表移入工单队列表
        WorkFormDao dao = new WorkFormDao();
        List<WorkFormVo> wfvl = dao.selectWorkFormVoListBySubscribeId(
            sv.getSubscribe_id(), 
            sv.getDeal_seq(), 
            -1,
            fnv.getNode_seq(),
            false,
            false);
		if (wfvl.size() > 0) {
			dboc.delete(WorkFormDao.tableName, null, wfvl);
			dboc.insert(WorkFormDao.tableNameQueue, wfvl);
		}

		return wfvl.size();
	}
	
	/**
	 * Builds parameter and parameter-result rows from forms' result sub rows without writing them.
	 * Each form's values are loaded into two BMLs, converted with the service's result-7 and
	 * result-8 rules, and filed by target ibsysid and tag. Values already stored for "+" targets
	 * are dropped, and each remaining BML is serialized and split into rows. A null or empty list
	 * returns two empty lists.
	 */
	public BasePair<List<ParamVo>, List<ParamRsltVo>> generateParamRsltVoList(List<WorkFormVo> wfvl) {
	    List<ParamRsltVo> prvl = new ArrayList<ParamRsltVo>();
	    List<ParamVo> pvl = new ArrayList<ParamVo>();
	    BasePair<List<ParamVo>, List<ParamRsltVo>> retPair = new BasePair<List<ParamVo>, List<ParamRsltVo>>(pvl, prvl);
	
	    if (wfvl == null || wfvl.size() == 0) {
	        return retPair;
	    }
	
	    String workServCode = null;
	    WorkServVo wsv = null;
	    BML param7 = null;
	    BML param8 = null;
	    BML param1 = null;
	    List<WorkFormRsltSubVo> wfrsvl = null;
	    ParamRsltVo prv = null;
	    ParamVo pv = null;
	    int count = 0;
	    ArrayList<String> nl = null;
	    Map<String, WorkServParamVo> paramMap = new HashMap<String, WorkServParamVo>(); // 遍历缓存
	    
	    Map<String, Map<String, BML>> rsltMap7 = new HashMap<String, Map<String, BML>>(); // 结果缓存
	    Map<String, Map<String, BML>> rsltMap8 = new HashMap<String, Map<String, BML>>(); // 结果缓存
	    Map<String, BML> tagMap = null;
	    
	    // The first form supplies subscription, deal sequence, month, node, flow and channel, and
	    // every row built below uses these values.
	    WorkFormVo wfv0 = wfvl.get(0);
	    String subscribeId = wfv0.getSubscribe_id();
	    String dealSeq = wfv0.getDeal_seq();
	    int exeMonth = wfv0.getExec_month();
	    int nodeSeq = wfv0.getNode_seq();
	    String flowId = wfv0.getFlow_id();
	    String tableType = wfv0.getChannel_tag();
	    FlowNodeVo fnv = FlowNodeManager.getInstance().getFlowNodeVO(flowId+"|"+nodeSeq);
	    try {
		    // A numeric PNSEQ on the flow node replaces the node seq. A missing node, a missing
		    // key or a non-number leaves it unchanged.
		    nodeSeq = Integer.parseInt(fnv.getParamMap().get("PNSEQ"));
		} catch (Exception e) {}
	    // dtag is "1" followed by the node seq filled with "0" to two characters. It is both the
	    // default tag and the tag used to read stored rows.
	    String dtag = "1"+StringTools.addSingleStr(nodeSeq+"", "0", 2, true);
	    String tag = null;
	    
	    String psid = subscribeId + dealSeq;
	    String sid = null;
	
	    //强制标签为“+”的ibsysid，需与库中已有变量合并
	    Set<String> increase7 = new HashSet<String>();
	    Set<String> increase8 = new HashSet<String>();
	    for (WorkFormVo wfv : wfvl) {
	        workServCode = wfv.getWorkserv_code();
	        wsv = ngpfcm.getWorkServVo(workServCode);
	        if (wsv == null) {
	            logger.warn("missing workservcode " + workServCode + " with " + 
	                    wfv.getIbsysid() + " in " + wfv.getSubscribe_id());
	            continue;
	        }
	        // Forms with an unknown code, or without result sub rows, add nothing.
	        wfrsvl = wfv.getWorkFormRsltSubVoList();
	        if (wfrsvl == null || wfrsvl.size() == 0) {
	            continue;
	        }
	        param7 = new BML();
	        param8 = new BML();
	        for (WorkFormRsltSubVo wfrsv : wfrsvl) {
	        	// Each result row is written at its own seq under its info code, into both BMLs
	        	// alike.
	        	param7.Bchg(wfrsv.getInfo_code(), wfrsv.getSeq(), wfrsv.getInfo_value());
	        	param8.Bchg(wfrsv.getInfo_code(), wfrsv.getSeq(), wfrsv.getInfo_value());
	        }
	        // 格式转换(如#)
	        if (wsv.getWorkServParamVoRslt7List().size() > 0) {
		        for (WorkServParamCvtVo wspcv : wsv.getWorkServParamCvtVoRslt7List()) {
		            if (wspcv.getParam_code().startsWith("#")) {
		                param7.Bchg(wspcv.getTo_param_code(), 0, wspcv.getParam_code().substring(1));
		                continue;
		            }
		            count = param7.Boccur(wspcv.getParam_code());
		            if (count > 0) {
		                for (int i = 0; i < count; i++) {
		                    param7.Bchg(wspcv.getTo_param_code(), i, param7.BgetObject(wspcv.getParam_code(), i));
		                }
		            }
		        }
		        
		        paramMap.clear();
		        WorkServParamVo wspvAll = null;
		        for (WorkServParamVo wspv1 : wsv.getWorkServParamVoRslt7List()) {
		        	// A "*" declaration is the fallback for names without their own entry; the
		        	// first one found is used.
		        	if("*".equals(wspv1.getParam_code()) && wspvAll==null){
		        		wspvAll = wspv1;
		        	}
	                paramMap.put(wspv1.getParam_code(), wspv1);
	            }
		        WorkServParamVo wspv1 = null;
		        param7 = DataConvertTools.toMultiple(param7);
		        nl = param7.fetchNames();
		        for (String name : nl) {
		            count = param7.Boccur(name);
		            if (count > 0) {
		            	// Names that are neither declared nor covered by "*" are skipped.
		            	if((wspv1=paramMap.remove(name))==null) {
		            		wspv1 = wspvAll;
		            		if(wspvAll==null) {
		            			continue;
		            		}
		                }
		            	if(wspv1!=null && "0".equals(wspv1.getMulti_flag())){
		            		count = 1;
		            	}
					    // pub_tag "P" files the value under subscription id plus deal sequence;
					    // any other value files it under the form's service ibsysid.
					    sid = StringTools.decode(wspv1.getPub_tag(), "P", psid, wfv.getSvc_ibsys_id());
					    tagMap = rsltMap7.get(sid);
					    if(tagMap==null){
					    	tagMap = new HashMap<String, BML>();
					    }
					    // "+" stores the value under the default tag and marks the ibsysid, so
					    // stored rows are read back and merged below.
					    if("+".equals(wspv1.getForce_tag())) {
					    	increase7.add(sid);
					    	tag = dtag;
					    } else {
					    	tag = StringTools.nvl(wspv1.getForce_tag(), dtag);
					    }
					    param1 = tagMap.get(tag);
					    if(param1==null){
					    	param1 = new BML();
					    }
					    for (int i = 0; i < count; i++) {
				    		param1.Bchg(name, i, param7.BgetObject(name, i));
					    }
					    // Empty BMLs are not registered, so a target with no values yields no row.
					    if(param1.Bcount()>0 && !tagMap.containsKey(tag)){
					    	tagMap.put(tag, param1);
					    }
					    if(tagMap.size()>0 && !rsltMap7.containsKey(sid)){
					    	rsltMap7.put(sid, tagMap);
					    }
		            }
		        } // end for 1
	        }
	        
	        // Same steps for the result-8 rules, filing into rsltMap8 and increase8.
	        if (wsv.getWorkServParamVoRslt8List().size() > 0) {
		        for (WorkServParamCvtVo wspcv : wsv.getWorkServParamCvtVoRslt8List()) {
		            if (wspcv.getParam_code().startsWith("#")) {
		                param8.Bchg(wspcv.getTo_param_code(), 0, wspcv.getParam_code().substring(1));
		                continue;
		            }
		            count = param8.Boccur(wspcv.getParam_code());
		            if (count > 0) {
		                for (int i = 0; i < count; i++) {
		                    param8.Bchg(wspcv.getTo_param_code(), i, param8.BgetObject(wspcv.getParam_code(), i));
		                }
		            }
		        }
		        
		        paramMap.clear();
		        WorkServParamVo wspvAll = null;
		        for (WorkServParamVo wspv1 : wsv.getWorkServParamVoRslt8List()) {
		        	if("*".equals(wspv1.getParam_code()) && wspvAll==null){
		        		wspvAll = wspv1;
		        	}
	                paramMap.put(wspv1.getParam_code(), wspv1);
	            }
		        WorkServParamVo wspv1 = null;
		        param8 = DataConvertTools.toMultiple(param8);
		        nl = param8.fetchNames();
		        for (String name : nl) {
		            count = param8.Boccur(name);
		            if (count > 0) {
		            	if((wspv1=paramMap.remove(name))==null) {
		            		wspv1 = wspvAll;
		            		if(wspvAll==null) {
		            			continue;
		            		}
		                }
		            	if(wspv1!=null && "0".equals(wspv1.getMulti_flag())){
		            		count = 1;
		            	}
					    sid = StringTools.decode(wspv1.getPub_tag(), "P", psid, wfv.getSvc_ibsys_id());
					    tagMap = rsltMap8.get(sid);
					    if(tagMap==null){
					    	tagMap = new HashMap<String, BML>();
					    }
					    if("+".equals(wspv1.getForce_tag())) {
					    	increase8.add(sid);
					    	tag = dtag;
					    } else {
					    	tag = StringTools.nvl(wspv1.getForce_tag(), dtag);
					    }
					    param1 = tagMap.get(tag);
					    if(param1==null){
					    	param1 = new BML();
					    }
					    for (int i = 0; i < count; i++) {
				    		param1.Bchg(name, i, param8.BgetObject(name, i));
					    }
					    if(param1.Bcount()>0 && !tagMap.containsKey(tag)){
					    	tagMap.put(tag, param1);
					    }
					    if(tagMap.size()>0 && !rsltMap8.containsKey(sid)){
					    	rsltMap8.put(sid, tagMap);
					    }
		            }
		        } // end for 1
	        }
	    } // end for
	    
    	Map<String, ParamVo> map7 = null;
	    ParamVo paramv7 = null;
    	String key = null;
	    // Only targets marked "+" read stored rows, and only under tag dtag for this month,
	    // subscription and deal sequence. Rows with the same ibsysid and tag are merged, keeping
	    // the highest maxSeq. A failed select is only logged and leaves map7 null, so rows are
	    // then numbered from 0.
	    if (increase7.size() > 0) {
	    	BML condi = new BML();
	    	for (String str : increase7) {
	    		condi.Bappend("IBSYSID", str);
	    	}
	        condi.Bchg("EXEC_MONTH", 0, Integer.valueOf(exeMonth));
	        condi.Bchg("TAG", 0, dtag);
	        condi.Bchg("SUBSCRIBE_ID", 0, subscribeId);
	        condi.Bchg("DEAL_SEQ", 0, dealSeq);
	        ParamDao dao = new ParamDao(tableType);
	        List<ParamVo> paramList = null;
	        try {
	            paramList = dao.arrangeParamVo(dao.select(
	                    dao.getTableName(), 
	                    null,
	                    condi, 
	                    new String[] { "IBSYSID","TAG","SEQ" }, 
	                    null, 
	                    ParamVo.class));
	            map7 = new HashMap<String, ParamVo>();
	            for (ParamVo param : paramList) {
	                if (param == null) {
	                    continue;
	                }
	                key = param.getIbsysid() + "&" + param.getTag();
	                if ((paramv7 = map7.get(key)) != null) {
	                	paramv7.maxSeq = Math.max(paramv7.maxSeq, param.maxSeq);
	                    BML.copyValue(param.getBml_value(), paramv7.getBml_value());
	                } else {
	                	map7.put(key, param);
	                }
	            }
	        } catch (Exception e) {
	            logger.error("[generateParamRsltVoList] select param error");
	        }
	    }
	    
	    List<String> slist = null;
	    int seq = 0;
	    boolean first = true;
	    List<String> names = null;
	    Object value1 = null;
	    Object value2 = null;
	    
	    for (Map.Entry<String, Map<String, BML>> e:rsltMap7.entrySet()) {
	    	for (Map.Entry<String, BML> e1:e.getValue().entrySet()) {
	            paramv7 = map7!=null?map7.get(e.getKey() + "&" + e1.getKey()):null;
	            // 与库中内容相同的字段不需保存，全部相同则跳过
	            if (paramv7!=null && paramv7.getBml_value().Bcount()>0) {
	            	names = paramv7.getBml_value().fetchNames();
	            	for (String name : names) {
	            		count = e1.getValue().Boccur(name);
	            		if (count == paramv7.getBml_value().Boccur(name)) {
	            			boolean eq = true;
	            			for (int i = 0; i < count; i++) {
		            			value1 = e1.getValue().BgetObject(name,i);
		            			value2 = paramv7.getBml_value().BgetObject(name,i);
			            		if ((value1==null && value2!=null)||( value1!=null && !value1.equals(value2) )) {
			            			eq = false;
			            			break;
			            		}
	            			}
	            			if(eq){
	            				e1.getValue().BdeleteField(name);
	            			}
	            		}
	            	}
	            	if(e1.getValue().Bcount() == 0){
	            		continue;
	            	}
	            }
	            // Numbering continues after the stored maxSeq, so maxSeq 2 and two pieces give seq
	            // 3 and 4; new targets start at 0.
	            seq = paramv7==null?0:paramv7.maxSeq + 1;
				first = true;
	            
	            // The serialized BML is split by splitStringByByteLength at 2048 bytes, with ">"
	            // and "<" as boundary markers; each piece becomes one row.
	            slist = StringTools.splitStringByByteLength(
	            		DataConvertTools.toString(e1.getValue()), 
	            		2048, 
	            		">", 
	            		"<");
	          for (String str : slist) {
				  pv = new ParamVo();
				  pv.setIbsysid(e.getKey());
				  pv.setTag(e1.getKey());
			      pv.setSeq(seq++);
				  pv.setExec_month(exeMonth);
				  pv.setSubscribe_id(subscribeId);
				  pv.setDeal_seq(dealSeq);
				  // Only the first row of a target carries the BML object; the remaining rows
				  // carry text only.
				  if (first) {
					  pv.setBml_value(e1.getValue());
					  first = false;
				  }
				  pv.setParam_value(str);
				  pv.setFrom_type("W");
				  pvl.add(pv);
	            }
	    	}
	    }
	    
    	Map<String, ParamRsltVo> map8 = null;
	    ParamRsltVo paramv8 = null;
	    // Same read and merge for the result-8 targets, against the ParamRsltDao table for this
	    // channel.
	    if (increase8.size() > 0) {
	    	BML condi = new BML();
	    	for (String str : increase8) {
	    		condi.Bappend("IBSYSID", str);
	    	}
	        condi.Bchg("EXEC_MONTH", 0, Integer.valueOf(exeMonth));
	        condi.Bchg("TAG", 0, dtag);
	        condi.Bchg("SUBSCRIBE_ID", 0, subscribeId);
	        condi.Bchg("DEAL_SEQ", 0, dealSeq);
	        ParamRsltDao dao = new ParamRsltDao(tableType);
	        List<ParamRsltVo> paramList = null;
	        try {
	            paramList = dao.arrangeParamVo(dao.select(
	                    dao.getTableName(), 
	                    null,
	                    condi, 
	                    new String[] { "IBSYSID","TAG","SEQ" }, 
	                    null, 
	                    ParamRsltVo.class));
	            map8 = new HashMap<String, ParamRsltVo>();
	            for (ParamRsltVo param : paramList) {
	                if (param == null) {
	                    continue;
	                }
	                key = param.getIbsysid() + "&" + param.getTag();
	                if ((paramv8 = map8.get(key)) != null) {
	                	paramv8.maxSeq = Math.max(paramv8.maxSeq, param.maxSeq);
	                    BML.copyValue(param.getBml_value(), paramv8.getBml_value());
	                } else {
	                	map8.put(key, param);
	                }
	            }
	        } catch (Exception e) {
	            logger.error("[generateParamRsltVoList] select paramrslt error");
	        }
	    }
	    
	    // Result-8 rows are compared, numbered and split exactly like the parameter rows above.
	    for (Map.Entry<String, Map<String, BML>> e:rsltMap8.entrySet()) {
	    	for (Map.Entry<String, BML> e1:e.getValue().entrySet()) {
	            paramv8 = map8!=null?map8.get(e.getKey() + "&" + e1.getKey()):null;
	            // 与库中内容相同的字段不需保存，全部相同则跳过
	            if (paramv8!=null && paramv8.getBml_value().Bcount()>0) {
	            	names = paramv8.getBml_value().fetchNames();
	            	for (String name : names) {
	            		count = e1.getValue().Boccur(name);
	            		if (count == paramv8.getBml_value().Boccur(name)) {
	            			boolean eq = true;
	            			for (int i = 0; i < count; i++) {
		            			value1 = e1.getValue().BgetObject(name,i);
		            			value2 = paramv8.getBml_value().BgetObject(name,i);
			            		if ((value1==null && value2!=null)||( value1!=null && !value1.equals(value2) )) {
			            			eq = false;
			            			break;
			            		}
	            			}
	            			if(eq){
	            				e1.getValue().BdeleteField(name);
	            			}
	            		}
	            	}
	            	if(e1.getValue().Bcount() == 0){
	            		continue;
	            	}
	            }
	            seq = paramv8==null?0:paramv8.maxSeq + 1;
	            
	            first = true;
					
	            slist = StringTools.splitStringByByteLength(
	            		DataConvertTools.toString(e1.getValue()), 
	            		2048, 
	            		">", 
	            		"<");
	          for (String str : slist) {
				  prv = new ParamRsltVo();
				  prv.setIbsysid(e.getKey());
				  prv.setTag(e1.getKey());
			      prv.setSeq(seq++);
				  prv.setExec_month(exeMonth);
				  prv.setSubscribe_id(subscribeId);
				  prv.setDeal_seq(dealSeq);
				  if (first) {
					  prv.setBml_value(e1.getValue());
					  first = false;
				  }
				  prv.setParam_value(str);
				  prv.setFrom_type("W");
				  prvl.add(prv);
	          }
	    	}
	    }
	    
	    // Clearing the maps leaves the returned rows intact, since the rows still reference their
	    // BML objects.
	    rsltMap7.clear();
	    rsltMap8.clear();
	    return retPair;
	}
}
