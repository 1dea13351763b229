/*
 * Resumes a separate return-order flow for the same user. It looks up a subscription matching the
 * current order's user partition, user id and serial number together with the flow id given in
 * RET_FLOW_ID. When one exists, it asks the BPM manager to execute that subscription's flow
 * instance from the node named in RET_NODE_TEMPLET_ID.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.bpm.BPMInstanceInfo;
import com.valvalio.util.bpm.BPMManager;
import com.valvalio.util.bpm.BPMManagerFactory;
import com.valvalio.util.logger.UIPLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RetFlowNodeProc  implements IBaseNode {
	private static final Logger logger = UIPLogger.getLogger(RetFlowNodeProc.class);
	
	@Override
	public int execute(DataContext dc) throws Exception {

		// SUBSCRIBEVO is required, while the two RET_ entries are used as given without any check.
		SubscribeVo sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
		if(sv == null) throw new Exception("[RetFlowNodeProc] SubscribeVo is null");
		String ret_flow_id = (String) dc.get("RET_FLOW_ID");       //该流程需要开通返单流程的流程ID
		String ret_node_templet_id = (String) dc.get("RET_NODE_TEMPLET_ID");   //退单子流程需要从哪个节点开始流转 
		
		BML condi = new BML();
		// User partition and user id must parse as numbers, or valueOf throws
		// NumberFormatException and the node fails.
		condi.Bchg("USER_PARTITION", 0, Integer.valueOf(sv.getUser_partition()));
		condi.Bchg("USER_ID", 0, Long.valueOf(sv.getUser_id()));
		condi.Bchg("SERIAL_NUMBER", 0, sv.getSerial_number());
		condi.Bchg("FLOW_ID", 0, ret_flow_id);
		SubscribeDao subsDao = new  SubscribeDao("2");
		List<SubscribeVo> subsList = subsDao
				.select(subsDao.tableName, null, condi, null, null, SubscribeVo.class);
		
		// 查询返单开通流程的订单，存在则从指定节点继续执行其流程实例
		if (subsList != null && subsList.size() > 0) {
			// When several rows match, only the first is continued.
			SubscribeVo subVo = subsList.get(0); 
			String flowInstanceId = subVo.getFlow_instance_id();
			Map<String, Object> args = new HashMap<String, Object>();
			BPMManager bpmManager = BPMManagerFactory.getBPMManager();
			BPMInstanceInfo insInfo=bpmManager.activityExecute(flowInstanceId, ret_node_templet_id, args);
			logger.info("[RetFlowNodeProc]调用的返单开通流程信息BPMInstanceInfo="+insInfo.toString());
		} else {
			logger.info("[RetFlowNodeProc]查询不到返单开通流程：FLOW_ID="+ret_flow_id+" USER_ID="+sv.getUser_id()+" SERIAL_NUMBER="+sv.getSerial_number());
		}
		// Returns 0 whether or not a return-order flow was found.
		return 0; 
	}
}
