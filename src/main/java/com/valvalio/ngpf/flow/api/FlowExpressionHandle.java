/*
 * Exposes functions that flow-node parameter expressions call to invoke remote services, send SMS
 * messages, refresh the subscription object and record a node's outcome on it. Every method reads
 * and writes the inherited vars map. Before a remote call, the code stamps the flow instance ID
 * onto the SUBSCRIBEVO entry, evaluates a FunctionTree (or the thiscvar variable) into a
 * VariableMap request, sends it through FlowInvokeClientApi, and merges the response map back into
 * vars so later nodes can read it. Temporary keys such as NODE_METHOD, NODE_CODE_SPEC, ESOP_TAG
 * and the RET_ keys are put before a call and removed in finally, so they do not carry over into
 * the next call. On a PFENodeExecuteException the exception is stored under __exception and
 * rethrown; in the rinvoken and rinvoke methods it becomes a NodeCancelException when
 * BUSI_CANCELTAG equals "2".
 */
package com.valvalio.ngpf.flow.api;

import com.valvalio.ngpf.flow.exception.NodeCancelException;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.pfe.exception.PFENodeExecuteException;
import com.valvalio.uip.common.exception.ExpressionInvokeException;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.ExpressionInvokeHandle;
import com.valvalio.util.expression.FunctionTree;
import com.valvalio.util.expression.VariableMap;

import java.util.List;
import java.util.Map;

/**
 * 流程引擎在remote类流程节点的参数表达式给API签名，流程引擎参数表达式只能用到reflect和customize的BML函数
 * 所以这些需要暴露给用户使用的客户端API全部用reflect的表达式，客户端API建议用标准签名
 */
public class FlowExpressionHandle extends ExpressionInvokeHandle {

    /**
     * 如果vars中包含变量SUBSCRIBEVO，则往SUBSCRIBEVO中填充变量FLOW_INSTANCE_ID的值
     */
    public void fillSubsProcID() {
        // Without a variable map there is nothing to fill, so it returns quietly instead of
        // failing the remote call that invoked it first.
        if (null == vars) {
            return;
        }

        SubscribeVo sv = (SubscribeVo) vars.get("SUBSCRIBEVO");
        String processID = (String) vars.get("FLOW_INSTANCE_ID");
        // Needs both the subscription object and a valid instance ID; otherwise the object is left
        // unchanged.
        if (null == sv || !StringTools.isValid(processID)) {
            return;
        }
        // Mutates the object held in vars in place, so every later reader of SUBSCRIBEVO sees the
        // instance ID.
        sv.setFlow_instance_id(processID);
    }
    
    /**
     * Looks up a parameter by name in the subscription's parameter list, scanning only entries
     * whose from_type equals type and returning the first valid BML value found. Every missing
     * piece (vars, SUBSCRIBEVO, the list, a match) yields an empty string, not null. A null or
     * invalid type is treated as the empty string, so it then matches only entries whose from_type
     * is exactly empty.
     */
    public String fgetSubsParam(String paramname,String type){
    	if (null==vars) return "";
    	if (!StringTools.isValid(type)) type="";
    	
		SubscribeVo sv = (SubscribeVo) vars.get("SUBSCRIBEVO");
    	if (null==sv) return "";
    	
    	List<ParamVo> paramList = sv.getParamVoList();
    	if (null==paramList) return "";
    	
    	for (ParamVo vo : paramList) {
			// Entries are checked in list order, so when several entries of the same type carry
			// the name, the first one with a valid value wins.
			if (type.equals(vo.getFrom_type())) {
				BML b = vo.getBml_value();
				// Reads the value at index 0 of paramname from this entry's BML.
				String s = b.Bget(paramname, 0);
				if (StringTools.isValid(s)) return s;
			}
    	}
    	
    	return "";
    }

    /**
     * 外系统接口调用
     * 
     * @param1 VariableMap 对象，SVC_INVOKE
     * @throws Exception
     */
    public void rinvoken(FunctionTree range) throws PFENodeExecuteException, ExpressionInvokeException, Exception {
        // 每次调用都要检测是否存在关联的SUBSCRIBEVO
        fillSubsProcID();
        // 将参数表达式和参数变量输入表达式引擎，并取得返回值
        Object obj = invokeExpress(range, vars);
        // The expression must build a VariableMap, because that map is the request sent to the
        // node service; any other result, including null, fails before a remote call is made.
        if (!(obj instanceof VariableMap)) {
            throw new ExpressionInvokeException("param type1: " + (obj == null ? "null" : obj.getClass()) + " with " + obj);
        }

        // BUSI_REDO_FLAG用于控制当前节点执行异常后的执行次数，由于该程序可能被循环调用，所以必须在finally块中消除
        int flag = -1;
        // BUSI_REDO_FLAG acts as a remaining-attempts counter, set by rsetredoflag; a value that
        // cannot be parsed leaves flag at -1.
        if (vars.containsKey("BUSI_REDO_FLAG")) {
            try {
                flag = Integer.parseInt(String.valueOf(vars.get("BUSI_REDO_FLAG")));
            }
            catch (Exception e) {
            }
            // Negative or unparsable values are dropped at once. A zero stays in vars untouched,
            // because the finally block acts only on positive counts.
            if (flag < 0) {
                vars.remove("BUSI_REDO_FLAG");
            }
        }

        try {

            // 取得参数后，通过远程接口调用，同步化以后通过http调用本地服务
            FlowInvokeClientApi api = new FlowInvokeClientApi();
            // Goes to the SVC_INVOKE_NODE transaction code; a response code other than success
            // arrives here as PFENodeExecuteException.
            Map<String, Object> ret = api.remoteInvokeNode((VariableMap) obj);
            // 取得返回结果，合并到vars变量中，这样下一环节同样会通过BML函数或者表达式获取到此结果
            vars.putAll(ret);
        }
        catch (PFENodeExecuteException e) {
            // 将异常封装为PFENodeExecuteException，抛出给PFE程序处理
            vars.put("__exception", e);
            // A BUSI_CANCELTAG equal to the string "2" turns the failure into a
            // NodeCancelException that keeps the message and cause; any other value rethrows the
            // original exception.
            if ("2".equals(vars.get("BUSI_CANCELTAG"))) {
                throw new NodeCancelException(e.getMessage(), e.getCause());
            }
            else {
                throw e;
            }
        }
        finally {
            // 消除标志位，便于下一次重新赋值
            if (flag > 0) {
                // Counts down one attempt per call, whether the call succeeded or failed. For
                // example, 3 becomes 2 and is stored back, while 1 becomes 0 and the key is
                // removed.
                flag = flag - 1;
                if (flag > 0) {
                    vars.put("BUSI_REDO_FLAG", flag);
                }
                else {
                    vars.remove("BUSI_REDO_FLAG");
                }
            }
        }
    }

    /**
     * 外系统接口调用
     * 
     * @param1 VariableMap 对象，SVC_INVOKE
     * @param2 NODE_CODE_SPEC
     * @throws Exception
     */
    public void rinvoken(FunctionTree range, String nodeCodeSpec) throws PFENodeExecuteException, ExpressionInvokeException, Exception {
        // NODE_CODE_SPEC is visible to the expression and the remote call only for this
        // invocation; an invalid spec leaves any existing value in vars alone.
        if (StringTools.isValid(nodeCodeSpec)) {
            vars.put("NODE_CODE_SPEC", nodeCodeSpec);
        }
        try {
            rinvoken(range);
        }
        finally {
            // Removed even when the call throws, but only if it was set here, so an existing
            // NODE_CODE_SPEC survives a call made with an invalid spec.
            if (StringTools.isValid(nodeCodeSpec)) {
                vars.remove("NODE_CODE_SPEC");
            }
        }

    }

    /**
     * 只指定服务Code的外系统同步调用接口
     * 
     * @param1 NODE_METHOD
     * @throws Exception
     */
    public void rinvokem(String nodeMethod) throws PFENodeExecuteException, ExpressionInvokeException, Exception {
        // An invalid method name fails before vars is touched.
        if (!StringTools.isValid(nodeMethod)) {
            throw new ExpressionInvokeException("param is not valid");
        }
        // NODE_METHOD stays in vars only for the SVC_INVOKE_PROC call and is removed in finally
        // whatever the outcome.
        vars.put("NODE_METHOD", nodeMethod);
        try {
            rinvoke("SVC_INVOKE_PROC");
        }
        finally {
            vars.remove("NODE_METHOD");
        }
    }

    /**
     * 外系统接口调用
     * 
     * @param1 指定的服务Code
     * @param2 VariableMap 对象
     * @throws Exception
     */
    public void rinvoke(String xTransCode, FunctionTree range) throws PFENodeExecuteException, ExpressionInvokeException, Exception {
        // 每次调用都要检测是否存在关联的SUBSCRIBEVO
        fillSubsProcID();
        // 将参数表达式和参数变量输入表达式引擎，并取得返回值
        Object obj = invokeExpress(range, vars);
        if (!(obj instanceof VariableMap)) {
            throw new ExpressionInvokeException("param type1: " + (obj == null ? "null" : obj.getClass()) + " with " + obj);
        }
        try {
            // 取得参数后，通过远程接口调用，同步化以后通过http调用本地服务
            FlowInvokeClientApi api = new FlowInvokeClientApi();
            // Unlike rinvoken, this path sends to the caller's transaction code and leaves
            // BUSI_REDO_FLAG alone.
            Map<String, Object> ret = api.remoteInvoke(xTransCode, (VariableMap) obj);
            // 取得返回结果，合并到vars变量中，这样下一环节同样会通过BML函数或者表达式获取到此结果
            vars.putAll(ret);
        }
        catch (PFENodeExecuteException e) {
            // 将异常封装为PFENodeExecuteException，抛出给PFE程序处理
            vars.put("__exception", e);
            if ("2".equals(vars.get("BUSI_CANCELTAG"))) {
                throw new NodeCancelException(e.getMessage(), e.getCause());
            }
            else {
                throw e;
            }
        }
    }

    /**
     * 标准客户端BLL调用接口，不需要配置参数传递的表达式（参数取自变量thiscvar）
     * 
     * @param xTransCode
     *            调用的服务xtranscode
     */
    public void rinvoke(String xTransCode) throws PFENodeExecuteException, ExpressionInvokeException, Exception {
        // 每次调用都要检测是否存在关联的SUBSCRIBEVO
        fillSubsProcID();
        // 将参数表达式和参数变量输入表达式引擎，并取得返回值
        // 取得参数后，通过远程接口调用，同步化以后通过http调用本地服务
        try {
            FlowInvokeClientApi api = new FlowInvokeClientApi();
            // The request comes from evaluating the thiscvar variable and is cast directly to
            // VariableMap, so no parameter expression is needed.
            Map<String, Object> ret = api.remoteInvoke(xTransCode, (VariableMap) invokeVarExpress("thiscvar", vars));
            // 取得返回结果，合并到vars变量中，这样下一环节同样会通过BML函数或者表达式获取到此结果
            vars.putAll(ret);
        }
        catch (PFENodeExecuteException e) {
            // 将异常封装为PFENodeExecuteException，抛出给PFE程序处理
            vars.put("__exception", e);
            if ("2".equals(vars.get("BUSI_CANCELTAG"))) {
                throw new NodeCancelException(e.getMessage(), e.getCause());
            }
            else {
                throw e;
            }
        }
    }

    /**
     * 刷新subscirbeVO(按需刷新)
     * 
     * @param sv
     * @param tableType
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
     * @throws Exception
     */
    public void rrefreshsubs(SubscribeVo sv, String tableType, boolean svc, boolean res, boolean manual, boolean param, boolean paramRslt, boolean relation, boolean userSvc)
            throws PFENodeExecuteException, ExpressionInvokeException, Exception {
        try {
            FlowInvokeClientApi api = new FlowInvokeClientApi();
            // Replaces SUBSCRIBEVO in vars with the refreshed object; remoteRefreshSubscribe has
            // already copied the unrefreshed lists over from sv.
            vars.put("SUBSCRIBEVO", api.remoteRefreshSubscribe(sv, tableType, svc, res, manual, param, paramRslt, relation, userSvc));
        }
        catch (PFENodeExecuteException e) {
            // 将异常封装为PFENodeExecuteException，抛出给PFE程序处理
            vars.put("__exception", e);
            // No cancel-tag check here, so refresh failures always propagate as the original
            // exception.
            throw e;
        }
    }

    /**
     * Sets how many more times rinvoken may count down. With no argument the count is 1; one
     * argument is evaluated and converted to an integer, and zero or a negative value removes the
     * flag; more than one argument is rejected.
     */
    public void rsetredoflag(List<FunctionTree> subList) throws Exception {
        if (subList.size() == 0) {
            vars.put("BUSI_REDO_FLAG", 1);
        }
        else if (subList.size() == 1) {
            Object[] objs = invokeSubExpress(subList, vars);
            // For example, an argument of 3 stores 3, which three later rinvoken calls reduce to
            // 2, then 1, then remove.
            int flag = assist.toInteger(objs[0]);
            if (flag > 0) {
                vars.put("BUSI_REDO_FLAG", flag);
            }
            else {
                vars.remove("BUSI_REDO_FLAG");
            }
        }
        else {
            throw new ExpressionInvokeException("param num not in(0,1)");
        }
    }

    /**
     * 发送短信 短信对象将被动态绑定，_RSMS_SERIAL_NUMBER：用户号码，_RSMS_STAFF_ID：员工代码，_RSMS_ROLE_ID：角色ID
     * 
     * @param range
     * @throws Exception
     */
    public void rsms(FunctionTree range) throws PFENodeExecuteException, ExpressionInvokeException, Exception {
        // 每次调用都要检测是否存在关联的SUBSCRIBEVO
        fillSubsProcID();
        // The recipient kind is chosen by the first valid key in a fixed order: serial number,
        // then staff ID, then role ID. When several are set, the serial-number path wins.
        if (StringTools.isValid((String) vars.get("_RSMS_SERIAL_NUMBER"))) {
            rsmsphone(range);
        }
        else if (StringTools.isValid((String) vars.get("_RSMS_STAFF_ID"))) {
            rsmsstaff(range);
        }
        else if (StringTools.isValid((String) vars.get("_RSMS_ROLE_ID"))) {
            rsmsrole(range);
        }
        else {
            throw new ExpressionInvokeException("_RSMS_SERIAL_NUMBER、_RSMS_STAFF_ID、_RSMS_ROLE_ID 必须有一个设置值作为短信发送对象 ");
        }
    }

    /**
     * 发送短信至某个用户号码 推送参数 （_RSMS_SERIAL_NUMBER）
     * 
     * @param range
     * @throws PFENodeExecuteException
     * @throws ExpressionInvokeException
     * @throws Exception
     */
    public void rsmsphone(FunctionTree range) throws PFENodeExecuteException, ExpressionInvokeException, Exception {
        // 每次调用都要检测是否存在关联的SUBSCRIBEVO
        fillSubsProcID();
        // _RSMS_TYPE is set before the expression runs and is not removed afterwards, unlike the
        // keys other methods clear in finally.
        vars.put("_RSMS_TYPE", "SERIAL_NUMBER");
        // 将参数表达式和参数变量输入表达式引擎，并取得返回值
        Object obj = invokeExpress(range, vars);
        if (!(obj instanceof VariableMap)) {
            throw new ExpressionInvokeException("param type1: " + (obj == null ? "null" : obj.getClass()) + " with " + obj);
        }
        try {
            // 取得参数后，通过远程接口调用，同步化以后通过http调用本地服务
            FlowInvokeClientApi api = new FlowInvokeClientApi();
            // All three SMS variants send to SVC_SEND_SMS and differ only in the _RSMS_TYPE they
            // set.
            Map<String, Object> ret = api.remoteInvokeSms((VariableMap) obj);
            // 取得返回结果，合并到vars变量中，这样下一环节同样会通过BML函数或者表达式获取到此结果
            vars.putAll(ret);
        }
        catch (PFENodeExecuteException e) {
            // 将异常封装为PFENodeExecuteException，抛出给PFE程序处理
            vars.put("__exception", e);
            throw e;
        }
    }

    /**
     * Same flow as rsmsphone, but marks the recipient type as STAFF_ID.
     */
    public void rsmsstaff(FunctionTree range) throws PFENodeExecuteException, ExpressionInvokeException, Exception {
        // 每次调用都要检测是否存在关联的SUBSCRIBEVO
        fillSubsProcID();
        vars.put("_RSMS_TYPE", "STAFF_ID");
        // 将参数表达式和参数变量输入表达式引擎，并取得返回值
        Object obj = invokeExpress(range, vars);
        if (!(obj instanceof VariableMap)) {
            throw new ExpressionInvokeException("param type1: " + (obj == null ? "null" : obj.getClass()) + " with " + obj);
        }
        try {
            // 取得参数后，通过远程接口调用，同步化以后通过http调用本地服务
            FlowInvokeClientApi api = new FlowInvokeClientApi();
            Map<String, Object> ret = api.remoteInvokeSms((VariableMap) obj);
            // 取得返回结果，合并到vars变量中，这样下一环节同样会通过BML函数或者表达式获取到此结果
            vars.putAll(ret);
        }
        catch (PFENodeExecuteException e) {
            // 将异常封装为PFENodeExecuteException，抛出给PFE程序处理
            vars.put("__exception", e);
            throw e;
        }
    }

    /**
     * Same flow as rsmsphone, but marks the recipient type as ROLE_ID.
     */
    public void rsmsrole(FunctionTree range) throws PFENodeExecuteException, ExpressionInvokeException, Exception {
        // 每次调用都要检测是否存在关联的SUBSCRIBEVO
        fillSubsProcID();
        vars.put("_RSMS_TYPE", "ROLE_ID");
        // 将参数表达式和参数变量输入表达式引擎，并取得返回值
        Object obj = invokeExpress(range, vars);
        if (!(obj instanceof VariableMap)) {
            throw new ExpressionInvokeException("param type1: " + (obj == null ? "null" : obj.getClass()) + " with " + obj);
        }
        try {
            // 取得参数后，通过远程接口调用，同步化以后通过http调用本地服务
            FlowInvokeClientApi api = new FlowInvokeClientApi();
            Map<String, Object> ret = api.remoteInvokeSms((VariableMap) obj);
            // 取得返回结果，合并到vars变量中，这样下一环节同样会通过BML函数或者表达式获取到此结果
            vars.putAll(ret);
        }
        catch (PFENodeExecuteException e) {
            // 将异常封装为PFENodeExecuteException，抛出给PFE程序处理
            vars.put("__exception", e);
            throw e;
        }
    }

    /**
     * 工单环节失败的个性化错误处理
     * 
     * @param subList
     * @throws ExpressionInvokeException
     * @throws Exception
     */
    public void setsubsfail(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
        // Defaults to "fail" when called with no argument; a single argument supplies the
        // description.
        String desc = null;
        if (subList.size() == 0) {
            desc = "fail";
        }
        else if (subList.size() == 1) {
            Object[] objs = invokeSubExpress(subList, vars);
            desc = assist.toString(objs[0]);
        }
        else {
            throw new ExpressionInvokeException("param num not in(0,1)");
        }
        // Without a SUBSCRIBEVO the description is computed but not stored anywhere.
        SubscribeVo sv = (SubscribeVo) vars.get("SUBSCRIBEVO");
        if (null != sv) {
            sv.setError_desc(desc);
            // Error type 2 with code 2002 marks the failure; setsubssucc writes type 0 and code
            // 0000 instead.
            sv.setError_type("2");
            sv.setError_code("2002");
        }
    }

    /**
     * 工单环节成功的个性化错误处理
     * 
     * @param subList
     * @throws ExpressionInvokeException
     * @throws Exception
     */
    public void setsubssucc(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
        String desc = null;
        // Defaults to "success" when called with no argument.
        if (subList.size() == 0) {
            desc = "success";
        }
        else if (subList.size() == 1) {
            Object[] objs = invokeSubExpress(subList, vars);
            desc = assist.toString(objs[0]);
        }
        else {
            throw new ExpressionInvokeException("param num not in(0,1)");
        }
        SubscribeVo sv = (SubscribeVo) vars.get("SUBSCRIBEVO");
        if (null != sv) {
            sv.setError_desc(desc);
            sv.setError_type("0");
            sv.setError_code("0000");
        }
    }

    /**
     * Runs the named procedure through rinvokem, which sends it as NODE_METHOD to SVC_INVOKE_PROC.
     */
    public void rInsertDesktop() throws PFENodeExecuteException, Exception {
        rinvokem("com.valvalio.ngpf.flow.InsertDesktopProc");
    }

    public void rSendEsopCrtProcess() throws PFENodeExecuteException, Exception {
        rinvokem("com.valvalio.ngpf.flow.CrtESOPProcessProc");
    }

    public void rSendEsopDriveProcess(String tag) throws PFENodeExecuteException, Exception {
        // ESOP_TAG is available to the procedure only for this call; the finally removes it
        // whether the call succeeds or fails.
        vars.put("ESOP_TAG", tag);
        try {
            rinvokem("com.valvalio.ngpf.flow.DriveESOPProcessProc");
        }
        catch (PFENodeExecuteException e) {
            vars.put("__exception", e);
            throw e;
        }
        finally {
            vars.remove("ESOP_TAG");
        }
    }

    /**
     * Marks the subscription failed (error type 2, error code left as it was) with an optional
     * description, then runs the archive procedure.
     */
    public void crmArchiveFail(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
        String desc = null;
        if (subList.size() == 0) {
            desc = "fail";
        }
        else if (subList.size() == 1) {
            Object[] objs = invokeSubExpress(subList, vars);
            desc = assist.toString(objs[0]);
        }
        else {
            throw new ExpressionInvokeException("param num not in(0,1)");
        }
        SubscribeVo sv = (SubscribeVo) vars.get("SUBSCRIBEVO");
        if (null != sv) {
            sv.setError_desc(desc);
            sv.setError_type("2");
        }
        rinvokem("com.valvalio.ngpf.flow.CRMArchiveProc");
    }

    /**
     * Same as crmArchiveFail, but with default description "success" and error type 0 before the
     * same archive procedure runs.
     */
    public void crmArchiveSucc(List<FunctionTree> subList) throws ExpressionInvokeException, Exception {
        String desc = null;
        if (subList.size() == 0) {
            desc = "success";
        }
        else if (subList.size() == 1) {
            Object[] objs = invokeSubExpress(subList, vars);
            desc = assist.toString(objs[0]);
        }
        else {
            throw new ExpressionInvokeException("param num not in(0,1)");
        }
        SubscribeVo sv = (SubscribeVo) vars.get("SUBSCRIBEVO");
        if (null != sv) {
            sv.setError_desc(desc);
            sv.setError_type("0");
        }
        rinvokem("com.valvalio.ngpf.flow.CRMArchiveProc");
    }

    public void rinvokeRetFlowNode(String flow_id, String node_templet_id) throws ExpressionInvokeException, Exception {
        // Both RET_ keys exist only during the RetFlowNodeProc call and are removed in finally,
        // even on failure.
        vars.put("RET_NODE_TEMPLET_ID", node_templet_id);
        vars.put("RET_FLOW_ID", flow_id);
        try {
            rinvokem("com.valvalio.ngpf.flow.RetFlowNodeProc");
        }
        finally {
            vars.remove("RET_NODE_TEMPLET_ID");
            vars.remove("RET_FLOW_ID");
        }
    }
}
