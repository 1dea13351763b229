/*
 * Singleton cache of active TD_M_TEMPLATE nodes grouped per flow, with lookups by flow id plus
 * node sequence or node code. A load reads rows ordered by flow id and node sequence and builds
 * all three maps locally. It then links each node to the node it should cancel back to, and only
 * after that assigns the maps, so a failed load keeps the previous data.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class FlowNodeManager extends Reloadable {
	private static final Logger logger = UIPLogger.getLogger(FlowNodeManager.class);

	/**
	 * Per flow id, its nodes in node sequence order; the two indexes below use keys of the form
	 * flowId|nodeSeq and flowId|nodeCode.
	 */
	private HashMap<String, List<FlowNodeVo>> nodeMap = new HashMap<String, List<FlowNodeVo>>();
	private HashMap<String, FlowNodeVo> index_flowId_nodeSeq = new HashMap<String, FlowNodeVo>();
	private HashMap<String, FlowNodeVo> index_flowId_nodeCode = new HashMap<String, FlowNodeVo>();

	private static FlowNodeManager SINGLE = new FlowNodeManager();

	public static synchronized FlowNodeManager getInstance() {
		if (SINGLE == null) {
			SINGLE = new FlowNodeManager();
		}
		return SINGLE;
	}

	private FlowNodeManager() {
		this.reload();
	}

	@Override
	public int getSize() {
		// Counts flows, not nodes.
		return nodeMap.size();
	}

	private void getFlowNodeHash() throws Exception {
		HashMap<String, List<FlowNodeVo>> tempMap = new HashMap<String, List<FlowNodeVo>>();
		HashMap<String, FlowNodeVo> tempIndexMap1 = new HashMap<String, FlowNodeVo>();
		HashMap<String, FlowNodeVo> tempIndexMap2 = new HashMap<String, FlowNodeVo>();
		BML condi =new BML();
		condi.Bappend("NODE_STATUS", "A");
		List<FlowNodeVo> fn_list = new BaseDao().select("TD_M_TEMPLATE", null, condi, new String[] { "FLOW_ID", "NODE_SEQ" }, null,
				FlowNodeVo.class);
		FlowNodeVo vo;
		String key = null;
		List<FlowNodeVo> temp_list = null;
		for (int i = 0; i < fn_list.size(); i++) {
			vo = fn_list.get(i);
			// 请求参数处理
			vo.setNode_param(vo.getNode_param());
			key = vo.getFlow_id();
			// On a duplicate key the later row replaces the earlier one in the index.
			tempIndexMap1.put(vo.getFlow_id() + "|" + vo.getNode_seq(), vo);
			tempIndexMap2.put(vo.getFlow_id() + "|" + vo.getNode_code(), vo);
			if (tempMap.containsKey(key)) {
				temp_list = tempMap.get(key);
				temp_list.add(vo);
				// node_seq_true is the node's 1-based position within its flow, e.g. the third
				// active node gets 3 whatever its NODE_SEQ.
				vo.setNode_seq_true(temp_list.size());
			} else {
				temp_list = new ArrayList<FlowNodeVo>();
				temp_list.add(vo);
				vo.setNode_seq_true(temp_list.size());
				tempMap.put(key, temp_list);
			}
		}
		for(List<FlowNodeVo> fnvl : tempMap.values()){
			FlowNodeVo lastNeedCancelFnv = null;
			for(FlowNodeVo fv :fnvl){
				// A cancel_to of - leaves the node without a cancel target; S points at the node
				// itself, and any other non-empty value except P names a node sequence in the same
				// flow.
				if(!"-".equals(fv.getCancel_to())){
					if(StringTools.isValid(fv.getCancel_to()) && !"P".equals(fv.getCancel_to())){
						FlowNodeVo tmpfnv = null;
						if("S".equals(fv.getCancel_to())){
							tmpfnv = fv;
						} else {
							tmpfnv = tempIndexMap1.get(fv.getFlow_id() + "|" + fv.getCancel_to());	
						}
						// The target is kept only if its need_cancel is 1; otherwise a warning is
						// logged and the fallback below applies.
						if(tmpfnv != null&&"1".equals(tmpfnv.getNeed_cancel())){
							fv.setLastNeedCancelFnv(tmpfnv);
						} else {
							//设定了回退点，但是回退点不存在或或退点不可回退
							logger.warn("[FlowNodeManager]"+fv.getFlow_id() + "|" + fv.getNode_seq()+" can't cancel to "+fv.getCancel_to());
						}
					}
					// The fallback is the nearest earlier node in the flow with need_cancel 1, or
					// null; e.g. node 1 with need_cancel 1 followed by node 2 with cancel_to P
					// gives node 2 the target node 1.
					if(fv.getLastNeedCancelFnv()==null){
						fv.setLastNeedCancelFnv(lastNeedCancelFnv);
					}
				}
				// Updated only after the node is linked, so a node's fallback is always an earlier
				// node, never itself.
				if("1".equals(fv.getNeed_cancel())){
					lastNeedCancelFnv = fv;
				}
			}
		}
		index_flowId_nodeSeq = tempIndexMap1;
		index_flowId_nodeCode = tempIndexMap2;
		nodeMap = tempMap;
		logger.info("[FlowNodeManager]load flownode " + fn_list.size() + "条");
	}

	@Override
	protected boolean reloading() {

		boolean succ = false;
		try {

			getFlowNodeHash();
			succ = true;
		} catch (Exception e) {
			logger.error("[FlowNodeManager]reload flownode from td_m_template error!", e);
		}
		return succ;
	}

	public List<FlowNodeVo> getFlowNodeVOList(String template_id) {
		List<FlowNodeVo> list = new ArrayList<FlowNodeVo>();
		if (this.nodeMap != null) {
			// Returns null for a flow id that has no active nodes.
			list = this.nodeMap.get(template_id);
		}
		return list;
	}

	/**
	 * index_id must have the form flowId|nodeSeq to find a node.
	 */
	public FlowNodeVo getFlowNodeVO(String index_id) {
		FlowNodeVo nodeVo = null;
		if (this.index_flowId_nodeSeq != null) {
			nodeVo = this.index_flowId_nodeSeq.get(index_id);
		}
		return nodeVo;
	}
	
	public FlowNodeVo getFlowNodeVOWithCode(String index_id) {
		FlowNodeVo nodeVo = null;
		if (this.index_flowId_nodeCode != null) {
			nodeVo = this.index_flowId_nodeCode.get(index_id);
		}
		return nodeVo;
	}

}
