/*
 * Sends flow requests over HTTP. Each public method builds or receives a request map and funnels
 * it through remoteInvoke, which copies the map into a DataContext, stamps X_TRANS_CODE, sends it
 * with NGPFHttpSender and treats any X_RSPCODE other than "0000" as failure. The node and SMS
 * helpers differ only in their fixed transaction code. The refresh helper also merges the reply
 * with the caller's subscription object. Missing inputs, transport errors and failing response
 * codes surface as PFENodeExecuteException.
 */
package com.valvalio.ngpf.flow.api;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.pfe.exception.PFENodeExecuteException;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.NGPFHttpSender;
import com.valvalio.util.common.StringTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程引擎远程调用客户端接口，实现通过标准客户端API实现流程引擎调用标准服务
 * 
 */
public class FlowInvokeClientApi {
    /**
     * 远程http调用
     * 
     * @param1 指定的服务Code
     * @param2 VariableMap 对象
     * @throws PFENodeExecuteException
     */
    public Map<String, Object> remoteInvoke(String xTransCode, Map<String, Object> reqmap) throws PFENodeExecuteException {
        // Both inputs are checked before any network work.
        if (null == reqmap) {
            throw new PFENodeExecuteException("[FlowInvokerApi] invoke remote error,reqmap is null");
        }
        if (!StringTools.isValid(xTransCode)) {
            throw new PFENodeExecuteException("[FlowInvokerApi] invoke remote error,xtranscode is null");
        }
        NGPFHttpSender httpSender = new NGPFHttpSender();
        DataContext context = new DataContext();
        context.putAll(reqmap);
        // 将xtranscode设置为参数中指定的code
        context.put("X_TRANS_CODE", xTransCode);
        try {
            // The response is read back from this same context, so the returned map holds both the
            // request entries and the response entries.
            httpSender.sendRequestData(context);
        }
        catch (Exception e) {
            // A transport exception is mapped to code 2001 with the cause's message, and the
            // original exception is kept as the cause.
            context.put("X_RSPCODE", "2001");
            context.put("X_RSPDESC", "invoke remote error:" + e.getMessage());
            throw new PFENodeExecuteException((String) context.get("X_RSPDESC"), e);
        }
        String xRspCode = (String) context.get("X_RSPCODE");
        // A missing code also counts as failure, since null does not equal "0000".
        if (!"0000".equals(xRspCode)) {
            throw new PFENodeExecuteException("invoke remote error:" + xRspCode + "-" + context.get("X_RSPDESC"));
        }
        // Returns the whole context, request entries included; callers merge it into their vars.
        return context;
    }

    /**
     * 远程http调用接口
     * 
     * @param reqmap VariableMap 对象
     * @throws PFENodeExecuteException
     */
    public Map<String, Object> remoteInvokeNode(Map<String, Object> reqmap) throws PFENodeExecuteException {
        // Node calls always go to the fixed SVC_INVOKE_NODE transaction code.
        return remoteInvoke("SVC_INVOKE_NODE", reqmap);
    }

    /**
     * 刷新subscirbeVO(按需刷新)
     * 
     * @param sv
     * @param svc
     *            是否刷新svclist
     * @param res
     *            是否刷新reslist
     * @param manual
     *            是否刷新manuallist
     * @param param
     *            是否刷新paramlist
     * @param paramRslt
     *            是否刷新param_rsltlist
     * @param relation
     *            是否刷新relationlist
     * @param userSvc
     *            是否刷新userSvcList
     * @return 刷新后的SubscribeVo对象
     * @throws Exception
     */
    public SubscribeVo remoteRefreshSubscribe(SubscribeVo sv, String tableType, boolean svc, boolean res, boolean manual, boolean param, boolean paramRslt,
            boolean relation, boolean userSvc) throws PFENodeExecuteException, Exception {
        if (sv == null || tableType == null) {
            throw new PFENodeExecuteException("[FlowInvokerApi] invoke refresh subscirbevo error,subscribeVo or tableType is null");
        }
        Map<String, Object> reqmap = new HashMap<>();
        // The subscription is identified by ID, deal sequence and exec month. SPARAM_ARRAY carries
        // the seven refresh switches in the order svc, res, manual, param, paramRslt, relation,
        // userSvc.
        reqmap.put("TAB_SUBSCRIBE_ID", sv.getSubscribe_id());
        reqmap.put("TAB_DEAL_SEQ", sv.getDeal_seq());
        reqmap.put("TAB_EXEC_MONTH", sv.getExec_month());
        reqmap.put("TABLETYPE", tableType);
        reqmap.put("SPARAM_ARRAY", new Boolean[] {svc, res, manual, param, paramRslt, relation, userSvc});
        Map<String, Object> rspmap = remoteInvoke("SVC_REFRESH_SUBS", reqmap);

        // The reply must contain a SUBSCRIBEVO; if it is absent, the error reports the requested
        // subscription ID.
        SubscribeVo rspsv = (SubscribeVo) rspmap.get("SUBSCRIBEVO");
        if (null == rspsv) {
            throw new PFENodeExecuteException("[FlowInvokerApi] invoke refresh subscirbevo error,subscribeVo query is null:" + sv.getSubscribe_id());
        }
        // 回补当次未被刷新的变量（保留内存中的原值）
        if ((!svc) && (null != sv.getSvcVolist())) {
            rspsv.setSvcVolist(sv.getSvcVolist());
        }
        if ((!res) && (null != sv.getResVolist())) {
            rspsv.setResVolist(sv.getResVolist());
        }
        if ((!manual) && (null != sv.getManaulVoList())) {
            rspsv.setManaulVoList(sv.getManaulVoList());
        }
        if ((!param) && (null != sv.getParamVoList())) {
            rspsv.setParamVoList(sv.getParamVoList());
        }
        if ((!paramRslt) && (null != sv.getParamRsltVoList())) {
            rspsv.setParamRsltVoList(sv.getParamRsltVoList());
        }
        if ((!relation) && (null != sv.getRelationVoList())) {
            rspsv.setRelationVoList(sv.getRelationVoList());
        }
        if ((!userSvc) && (null != sv.getUserSvcVoList())) {
            rspsv.setUserSvcVoList(sv.getUserSvcVoList());
        }
        return rspsv;
    }

    /**
     * 远程http调用发送短信
     * 
     * @param reqmap VariableMap 对象
     * @throws PFENodeExecuteException
     */
    public Map<String, Object> remoteInvokeSms(Map<String, Object> reqmap) throws PFENodeExecuteException {
        // SMS requests always go to the fixed SVC_SEND_SMS transaction code.
        return remoteInvoke("SVC_SEND_SMS", reqmap);
    }

}
