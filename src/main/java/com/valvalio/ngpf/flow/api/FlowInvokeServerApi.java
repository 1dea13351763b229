/*
 * Dispatches a request map on its X_TRANS_CODE to one of four local services and returns a
 * response map. SVC_INVOKE_NODE and SVC_INVOKE_PROC copy the request into a DataContext and run a
 * flow node on a FlowNodeThd that the caller waits on. They then flush the DBOperCacher placed in
 * that context, rethrow any error text the thread recorded, and copy the context into the
 * response. SVC_REFRESH_SUBS reloads a SubscribeVo through SubscribeDao, and SVC_SEND_SMS matches
 * an SMS template and runs its processor class. BUSI_NODE_WONUM starts at -1 and is replaced by
 * the node result only when a node branch completes.
 */
package com.valvalio.ngpf.flow.api;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.common.SmsUtil;
import com.valvalio.ngpf.flow.FlowNodeManager;
import com.valvalio.ngpf.flow.FlowNodeThd;
import com.valvalio.ngpf.flow.IBaseNode;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.smstemplate.SmsTempletMatchVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class FlowInvokeServerApi {

	private static final Logger logger = UIPLogger.getLogger(FlowInvokeServerApi.class);

	/**
	 * X_TRANS_CODE and BUSI_NODE_WONUM are removed from the caller's own map, so the caller sees
	 * the map changed. A null map, a missing or unknown code, or any failure inside a service ends
	 * in an exception; rspmap is returned only on success.
	 */
	public Map<String, Object> localInvoke(Map<String, Object> reqmap) throws Exception {
		if (reqmap == null) {
			throw new Exception("[FlowInvokeServerApi] invoke local error,reqmap is null");
		}
		if ("1".equals(ConfigManager.getParamValueDirect("FlowInvokeServerApi", "Debug"))) {
			logger.debug("[FlowInvokeServerApi] localInvoke reqmap:\n" + reqmap);
		}
		Map<String, Object> rspmap = new HashMap<String, Object>();

		// A missing code gives null, which matches no branch and ends in the unknown-code
		// exception at the bottom.
		String xTransCode = (String) reqmap.remove("X_TRANS_CODE");
		// 默认失败
		rspmap.put("BUSI_NODE_WONUM", -1);
		// Removed so that a result value passed in by the caller is not copied into the node
		// context.
		reqmap.remove("BUSI_NODE_WONUM");

		if ("SVC_INVOKE_NODE".equals(xTransCode)) {
			SubscribeVo sv = (SubscribeVo) reqmap.get("SUBSCRIBEVO");
			String flowId = (String) reqmap.get("FLOW_ID");
			// NODE_CODE_SPEC takes precedence, and CURR_NODE_ID is used only when it is not valid
			// per StringTools.
			String nodeId = (String) reqmap.get("NODE_CODE_SPEC");

			if (!StringTools.isValid(nodeId)) {
				nodeId = (String) reqmap.get("CURR_NODE_ID");
			}
			DataContext context = new DataContext();
			// 传入父参数
			context.putAll(reqmap);

			// Node definitions are keyed as flowId|nodeId, e.g. flow F1 and node N3 give F1|N3; a
			// null id becomes the text null inside the key.
			FlowNodeVo fnv = FlowNodeManager.getInstance().getFlowNodeVOWithCode(flowId + "|" + nodeId);
			if (sv != null && fnv != null) {
				context.put("ROLE_ID", context.remove("ROLE_ID"));
				context.put("PRE_NODE_ID", context.remove("PRE_NODE_ID"));
				// The cache reaches the node through the context under DBOPER_CACHE.
				// executeCacheSort runs only after the thread ends, and the entry is removed
				// before the context is copied out.
				DBOperCacher dboc = new DBOperCacher();
				context.put("DBOPER_CACHE", dboc);

				// The subscription keeps its own flow instance id and takes FLOW_INSTANCE_ID from
				// the request only when it has none.
				if (!StringTools.isValid(sv.getFlow_instance_id())) {
					sv.setFlow_instance_id((String) reqmap.get("FLOW_INSTANCE_ID"));
				}
				// Start is followed at once by join, so the node runs on its own thread while this
				// call blocks until it finishes.
				FlowNodeThd t = new FlowNodeThd(fnv, context, sv.getNode_state());
				t.start();
				t.join();
				//统一更新
				dboc.executeCacheSort();

				// The cache is executed before the thread's error text is checked, so it runs even
				// when the node recorded an error. A non-empty error is then rethrown as a plain
				// Exception carrying that text.
				String ex = t.getEx();
				if (StringTools.isValid(ex)) {
					throw new Exception(ex);
				}
				// Removed so the cache object is not handed back to the caller in rspmap.
				context.remove("DBOPER_CACHE");
				rspmap.putAll(context);
				// Put last so the node result replaces both the -1 default and any BUSI_NODE_WONUM
				// that the node left in the context.
				rspmap.put("BUSI_NODE_WONUM", t.getResult());
			} else {
				throw new Exception("[FlowInvokeServerApi] SubscribeVo or FlowNodeVo is null with " + flowId + "|"
						+ nodeId);
			}
		} else if ("SVC_REFRESH_SUBS".equals(xTransCode)) {
			String tableType = (String) reqmap.get("TABLETYPE");
			String subscribeId = (String) reqmap.get("TAB_SUBSCRIBE_ID");
			String dealSeq = (String) reqmap.get("TAB_DEAL_SEQ");
			Integer execMonth = (Integer) reqmap.get("TAB_EXEC_MONTH");
			Boolean[] params = (Boolean[]) reqmap.get("SPARAM_ARRAY");
			// SPARAM_ARRAY must hold exactly seven Booleans, which are passed by position to
			// selectSubscribeBySubscribeId. A missing key or a wrong length fails before any query
			// runs, while a value of another type fails at its cast, e.g. TAB_EXEC_MONTH given as
			// a String.
			if (subscribeId == null || dealSeq == null || execMonth == null || tableType == null || params == null || params.length != 7) {
				throw new Exception("[FlowInvokeServerApi] subscribeId or dealSeq or execMonth or tableType or params is null");
			}
			SubscribeDao dao = new SubscribeDao(tableType);
			SubscribeVo sv = dao.selectSubscribeBySubscribeId(subscribeId, dealSeq, execMonth,
					params[0], params[1], params[2],
					params[3], params[4], params[5],params[6]);

			if(sv==null){
				throw new Exception("[FlowInvokeServerApi] query subscribe_id " + subscribeId + " not found");
			}
			// Only SUBSCRIBEVO is added here, so BUSI_NODE_WONUM stays at -1 for this code.
			rspmap.put("SUBSCRIBEVO", sv);
		} else if ("SVC_SEND_SMS".equals(xTransCode)) {
			String flowId =  (String) reqmap.get("FLOW_ID");
			String nodeId = (String) reqmap.get("CURR_NODE_ID");
			String roleId = (String) reqmap.get("ROLE_ID");
			DataContext context = new DataContext();
			context.putAll(reqmap);
			context.put("FLOW_ID", flowId);
			// The template match sees the current node id under NODE_CODE as well as under its
			// original CURR_NODE_ID key.
			context.put("NODE_CODE", nodeId);
			context.put("ROLE_ID", roleId);

			// Nothing from the SMS context is copied into rspmap, so on success this code returns
			// only BUSI_NODE_WONUM set to -1.
			SmsTempletMatchVo vo = SmsUtil.matchTempletMatchVo(context);
			if (vo == null) {
				throw new Exception("[FlowInvokeServerApi] SmsTempletMatchVo is null");
			}
			// A template with no processor class falls back to com.valvalio.ngpf.flow.SmsProc, and
			// a warning naming the template id is logged.
			String proc = vo.getProc_class();
			if (!StringTools.isValid(proc)) {
				proc = "com.valvalio.ngpf.flow.SmsProc";
				UIPLogger.getLogger(getClass()).warn(
						"[FlowInvokeServerApi] sender sms not config proc [" + vo.getTemplet_id() + "],use :" + proc);
			}

			Object clazz = null;
			// The processor is loaded by class name and cast to IBaseNode. A load error, a failed
			// cast or an error thrown by execute is logged together with the object (null if
			// loading failed) and then rethrown.
			try {
				clazz = ClassLoaderCache.getObjectByName(proc);
				((IBaseNode) clazz).execute(context);
			} catch (Exception e) {
				UIPLogger.getLogger(getClass()).error("[FlowInvokeServerApi] sender sms invoke exception:" + clazz, e);
				throw e;
			}
		} else if ("SVC_INVOKE_PROC".equals(xTransCode)) {
            SubscribeVo sv = (SubscribeVo) reqmap.get("SUBSCRIBEVO");
            String flowId = (String) reqmap.get("FLOW_ID");
            String nodeId = (String) reqmap.get("NODE_CODE_SPEC");

            if (!StringTools.isValid(nodeId)) {
                nodeId = (String) reqmap.get("CURR_NODE_ID");
            }
            
            // NODE_METHOD is mandatory here because it becomes the node_method of the FlowNodeVo
            // built below.
            String nodeMethod = (String) reqmap.get("NODE_METHOD");
    		if (!StringTools.isValid(nodeMethod)) {
    			throw new Exception("[FlowInvokeServerApi] NodeMethod is null");
    		}
    		
    		DataContext context = new DataContext();
            // 传入父参数
            context.putAll(reqmap);

            // Instead of being looked up in FlowNodeManager, the node definition is built from the
            // request with fixed flags: node_log 1, node_octag 0 and redo_tag 0.
            FlowNodeVo fnv = new FlowNodeVo();
            fnv.setFlow_id(flowId);
            fnv.setNode_code(nodeId);
            fnv.setNode_method(nodeMethod);
            fnv.setNode_log("1");
            fnv.setNode_octag("0");
            fnv.setRedo_tag("0");
            
            
            // fnv was created just above, so only a missing SUBSCRIBEVO leads to the exception.
            // The rest mirrors SVC_INVOKE_NODE, including flushing the cache before the error
            // check.
            if (sv != null && fnv != null) {
                context.put("ROLE_ID", context.remove("ROLE_ID"));
                context.put("PRE_NODE_ID", context.remove("PRE_NODE_ID"));
                DBOperCacher dboc = new DBOperCacher();
                context.put("DBOPER_CACHE", dboc);

                if (!StringTools.isValid(sv.getFlow_instance_id())) {
                    sv.setFlow_instance_id((String) reqmap.get("FLOW_INSTANCE_ID"));
                }
                
                FlowNodeThd t = new FlowNodeThd(fnv, context, sv.getNode_state());
                t.start();
                t.join();
                // 统一更新
                dboc.executeCacheSort();

                String ex = t.getEx();
                if (StringTools.isValid(ex)) {
                    throw new Exception(ex);
                }
                context.remove("DBOPER_CACHE");
                rspmap.putAll(context);
                rspmap.put("BUSI_NODE_WONUM", t.getResult());
                
            } else {
                throw new Exception("[FlowInvokeServerApi] SubscribeVo is null with " + flowId + "|"
                        + nodeId);
            }

        } else {
			throw new Exception("[FlowInvokeServerApi] unknow X_TRANS_CODE:" + xTransCode);
		}

		return rspmap;
	}

}
