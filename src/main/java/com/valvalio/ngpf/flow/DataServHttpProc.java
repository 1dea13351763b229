/*
 * Splits a subscription into data-service work orders (IBPlatSynVo) and sends them in one HTTP
 * request. execute matches trade-level codes on the first subscription, then service and
 * platform-service codes for each service needing provisioning. It expands each code into works,
 * then removes duplicates, binds follow-ups, prioritises, sorts, numbers, counts closed-loop works
 * and sends. executeSpeedWork runs the same pipeline for one given code and turns the reply into a
 * BML. Node fields and workInfoPool are instance state inherited from DataServProc, overwritten or
 * cleared on each call.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.subs.ParamRsltVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.work.IBPlatSynVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFHttpSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DataServHttpProc extends DataServProc
{
    private static final Logger logger = UIPLogger.getLogger(DataServHttpProc.class);
    
    
    @Override
    public int execute(DataContext dc) throws Exception
    {
        if(dc==null){
            throw new Exception("[DataServHttpProc] DataContext is null");
        }
        
        long start = System.currentTimeMillis();
        
        /** 阶段输入数据 */
        SubscribeVo sv = (SubscribeVo)dc.get("SUBSCRIBEVO");
        FlowNodeVo fnv = (FlowNodeVo)dc.get("FLOWNODEVO");
        
        if(sv==null||fnv==null){
            throw new Exception("[DataServHttpProc] SubscribeVo , FlowNodeVo is null");
        }
        // Stored on the instance rather than passed along, so each call overwrites the previous
        // node's values.
        nodeSeq = fnv.getNode_seq();
        ocTag = fnv.getNode_octag();
        nodeCode = fnv.getNode_code();
        tableType = (String)dc.get("TABLETYPE");
        
        /** 阶段辅助数据 */
        String cancelTag = "0";
        // A business-level cancel tag of "2" wins. Otherwise the instance tag is mapped 5→0 and
        // 6→2, and any other value passes through: "6" becomes "2", and "1" stays "1".
        if("2".equals((String)dc.get("BUSI_CANCELTAG"))){
            cancelTag = "2";
        }else{
    
            /** 把实例层面的cancel_tag 转为 订单层面的 cancel_tag */
            cancelTag = StringTools.decode(sv.getCancel_tag(),
                                           "5", "0",
                                           "6", "2",
                                           sv.getCancel_tag());
        }
        
        List<IBPlatSynVo> ipsvl = null;
        List<String> dataServCodeList = null;
        BML tempParam = null;
        
        /** 辅助数据 */
        String info = "[DataServHttpProc][" + sv.getSubscribe_id() + "," + sv.getDeal_seq() + "]";
        StringBuffer detail = new StringBuffer();
        String tmp = null;
        
        /** 返回数据*/
        ipsvl = new ArrayList<IBPlatSynVo>();
        int ocCloseWorkCount = 0;
        
        try{
        
        // Trade-level data services are matched only when deal_seq marks the first subscription.
        if(CommonTools.isFirstSubscribe(sv.getDeal_seq())){
            dataServCodeList = ngpfcm.matchDataservCodeListByTrade(sv, cancelTag,fnv);
            if (dataServCodeList.size() > 0) {
                tempParam = prepareParam(sv, null, cancelTag);
                for(String dataServCode : dataServCodeList){
                    try{
                        // Trade-level works are owned by subscribe id plus deal sequence, while
                        // service-level works below use the service's ibsysid.
                        ipsvl.addAll(generateIBPlatSynVoList(sv, dataServCode, tempParam, sv.getSubscribe_id() + sv.getDeal_seq(), Integer.MAX_VALUE));
                    }catch(Exception e){
                        // The code is prefixed to the message so the failing rule can be located.
                        // Any failure aborts the whole run before anything is sent.
                        throw new Exception("[trade][code:"+dataServCode+"]"+e.getMessage(),e);
                    }
                }
            }
        }
        
        List<SvcVo> svl = sv.getSvcVolist();
        if (svl != null) {
            for (SvcVo svcvo : svl) {
                // Services not flagged "1" for provisioning are skipped entirely.
                if(!"1".equals(svcvo.getIs_need_pf())){
                    continue;
                }
                dataServCodeList = ngpfcm.matchDataservCodeBySvc(svcvo, cancelTag,fnv);
                if (dataServCodeList.size() > 0) {
                    tempParam = prepareParam(sv, svcvo, cancelTag);
                    /** 开始规则计算 */
                    for(String dataServCode : dataServCodeList){
                        try{
                            ipsvl.addAll(generateIBPlatSynVoList(sv, dataServCode, tempParam, svcvo.getIbsysid(), Integer.MAX_VALUE));
                        }catch (Exception e){
                            throw new Exception("[svc:"+svcvo.getIbsysid()+"]"+"[code:"+dataServCode+"]"+e.getMessage(),e);
                        }
                    }
                }
                dataServCodeList = ngpfcm.matchDataservCodeByPlatSvc(svcvo, cancelTag,fnv);
                if (dataServCodeList.size() > 0) {
                    // Parameters are prepared again for the platform-service pass, with the same
                    // inputs as the service pass.
                    tempParam = prepareParam(sv, svcvo, cancelTag);
                    /** 开始规则计算 */
                    for(String dataServCode : dataServCodeList){
                        try{
                            ipsvl.addAll(generateIBPlatSynVoList(sv, dataServCode, tempParam, svcvo.getIbsysid(), Integer.MAX_VALUE));
                        }catch (Exception e){
                            throw new Exception("[platsvc:"+svcvo.getIbsysid()+"]"+"[code:"+dataServCode+"]"+e.getMessage(),e);
                        }
                    }
                }
            }
        }
        if(ipsvl.size()>0){
            // In execute, duplicates are removed before bindDataServAfter; executeSpeedWork binds
            // first and then removes duplicates.
            removeWorkRepeat(ipsvl);
        }
        
        bindDataServAfter(ipsvl);
        
        if(ipsvl.size()>0){
            optimizeWorkPriority(ipsvl);
            // Priorities are adjusted before sorting, and setWorkSeq runs after it, so the
            // assigned sequence follows the sorted order.
            Collections.sort(ipsvl);
            setWorkSeq(ipsvl);
        }
        
        if(ipsvl.size()>0){
            for(IBPlatSynVo vo : ipsvl){
                // Works whose oc_tag is "0" are the closed-loop works the log reports. Their count
                // is also the node's exit value.
                if("0".equals(vo.getOc_tag())){
                    ocCloseWorkCount++;
                }
            }
        }
        
        if(ipsvl.size()>0){
            sendIBPlatSynVoList(ipsvl);
        } 
        
        }finally{
        // The work pool is cleared after each run so the next subscription starts empty; this
        // also runs when an exception ends the run.
        workInfoPool.clear();
        }
        
        /** 写日志 */
        tmp = "数指工单拆分-"+ipsvl.size()+",闭环工单-"+ocCloseWorkCount;
        // Logging and FLOW_DEAL_DETAIL happen after the finally block, so a failed run leaves
        // neither.
        UIPLogger.logExecuteTime(logger, start, info + tmp);
        detail.append(tmp);
        dc.put("FLOW_DEAL_DETAIL", detail.toString());
        
        // For example, five works with two tagged "0" return 2.
        return ocCloseWorkCount;
    }
    
    /**
     * Sends every work in one PF_DATASERV_HTTP request. Any response code other than "0000"
     * becomes an exception carrying code and description, and an empty list returns an empty map
     * without sending.
     */
    protected  Map<String,Object>  sendIBPlatSynVoList(List<IBPlatSynVo> ipsvl) throws Exception{
        if(ipsvl.size()>0){
            NGPFHttpSender sender = new NGPFHttpSender();
            DataContext reqmap = new DataContext();        
            reqmap.put("X_TRANS_CODE", "PF_DATASERV_HTTP");
            reqmap.put("IBPLATSYNVO_LIST", ipsvl);
            Map<String,Object> rspmap = sender.sendRequestData(reqmap);
            String xRspCode = (String)rspmap.get("X_RSPCODE");
        
            if(!"0000".equals(xRspCode)){
                throw new Exception("invoke dataservhtpp error:"+xRspCode+"-"+rspmap.get("X_RSPDESC"));
            }
            return rspmap;
        }

        return new HashMap<String,Object>();
    }
    

 
    /**
     * 即时工单处理方法
     * 
     * @param sv 外系统过来的数据
     * @param dataServCode 要执行的工单节点码
     * @param param 参数
     * @return BML 返回的结果数据
     * @throws Exception 
     */
    public BML executeSpeedWork(SubscribeVo sv, String dataServCode,BML param) throws Exception{
        long start = System.currentTimeMillis();
        
        List<IBPlatSynVo> ipsvl = null;
        BML rspBml = new BML();
        
        /** 返回数据*/
        int ocCloseWorkCount = 0;
        
        /** 辅助变量*/
        BasePair<Boolean,String> succ = null;
        
        try{
            // speedWork builds the works for the single given code; the rest mirrors execute.
            ipsvl = speedWork(sv, dataServCode, param);
            
            bindDataServAfter(ipsvl);
            
            //工单去重
            if(ipsvl.size()>0){
                removeWorkRepeat(ipsvl);
            }
            //工单排序
            if(ipsvl.size()>0){
                optimizeWorkPriority(ipsvl);
                Collections.sort(ipsvl);
                setWorkSeq(ipsvl);
            }
            //统计闭环工单
            if(ipsvl.size()>0){
                for(IBPlatSynVo vo : ipsvl){
                    if("0".equals(vo.getOc_tag())){
                        ocCloseWorkCount++;
                    }
                }
            }
            
            if(ipsvl.size()>0){
                Map<String,Object> rspmap = sendIBPlatSynVoList(ipsvl);
                // The response list is cast without a type check.
                List<IBPlatSynVo> ipsvl1 = (List)rspmap.get("IBPLATSYNVO_LIST");
                
                // Succeeds only if every returned work has deal_state "20". Failures set X_RSPCODE
                // "2998" with the joined remote codes and descriptions.
                succ = isSpeedWorkSucc(ipsvl1);
                rspBml.Bchg("X_RSPCODE", 0, succ.getValue1()?"0000":"2998");
                rspBml.Bchg("X_RSPDESC", 0, succ.getValue2());
                
                if(ipsvl1!=null){
                    // Only entries with seq 0 and a non-empty BML are merged into the response.
                    // Parameters are copied first and results after them.
                    BasePair<List<ParamVo>,List<ParamRsltVo>>  pair = generateParamRsltVoList(ipsvl1);
                    if(pair.getValue1()!=null){
                        for(ParamVo pv : pair.getValue1()){
                            if(pv.getSeq()==0&&pv.getBml_value()!=null&&pv.getBml_value().Bcount()>0){
                               BML.copyValue(pv.getBml_value(),rspBml);
                            }
                        }
                    }
                    if(pair.getValue2()!=null){
                        for(ParamRsltVo prv : pair.getValue2()){
                            if(prv.getSeq()==0&&prv.getBml_value()!=null&&prv.getBml_value().Bcount()>0){
                                BML.copyValue(prv.getBml_value(),rspBml);
                            }
                        }
                    }
                }
            }
        }finally{
            // Cleared even when sending throws, so the pool starts empty on the next call.
            workInfoPool.clear();
        }
        
        // When no works were produced, succ stays null and rspBml is returned without X_RSPCODE.
        String info = "[DataServHttpProc][" + sv.getSubscribe_id() + "," + sv.getDeal_seq() + "," + nodeCode + "]"
                        + "数指工单拆分-"+ipsvl.size()+",闭环工单-"+ocCloseWorkCount+
                        (succ!=null?"-"+succ:"");
        UIPLogger.logExecuteTime(logger, start, info);
        return rspBml;
    }

    /**
     * 即时工单处理方法
     * 
     * @param sv 外系统过来的数据
     * @param dataServCode 要执行的工单节点码
     * @param fnv 阶段定义vo
     * @param param 参数
     * @return BML 返回的结果数据
     * @throws Exception 
     */
    public BML executeSpeedWork(SubscribeVo sv,String dataServCode,FlowNodeVo fnv,BML param) throws Exception{
       // A null node leaves the previous call's node fields in place.
       if(fnv!=null){
           nodeSeq = fnv.getNode_seq();
           ocTag = fnv.getNode_octag();
           nodeCode = fnv.getNode_code();
       }
       return executeSpeedWork(sv,dataServCode,param);
    }
    
    private  BasePair<Boolean,String> isSpeedWorkSucc(List<IBPlatSynVo> ipsvl){
        BasePair<Boolean,String> succ = new BasePair<Boolean,String>(true,"");
        
        // For example, replies with states "20", "30" and "40" give false and "c1-d1|c2-d2" for
        // the two failures. A null or empty reply is a failure with "response data empty!".
        if(ipsvl!=null&&ipsvl.size()>0){
            for(IBPlatSynVo ipsv : ipsvl){
                if(!"20".equals(ipsv.getDeal_state())){
                    succ.setValue1(false);
                    succ.setValue2((StringTools.isValid(succ.getValue2())?succ.getValue2()+"|":"")+
                                   ipsv.getRemote_rslt_code1()+"-"+ipsv.getRemote_rslt_desc1());
                }
            }
        }else{
            succ.setValue1(false);
            succ.setValue2("response data empty!");
        }
        
        return succ;
    }
}
