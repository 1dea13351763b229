/*
 * Singleton cache of the TD_M_FLOW_MATCH rows, ordered by FLOW_SEQ, used to pick a flow template
 * for a request. A load replaces the row list and a flow-id-to-type index together. getFlowMatch
 * scans the rows in order and returns the first whose eight keys match, with Z as a wildcard, and
 * whose match condition holds for the given variables.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.vo.flowtemplate.FlowMatchVo;
import com.valvalio.util.common.ScriptTools;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FlowMatchManager extends Reloadable {
	private static final Logger logger = UIPLogger.getLogger(FlowMatchManager.class);
	private static final String defaultcode = "Z";
	public static final String TYPE_QUICK_FLOW = "1";
	public static final String TYPE_LONG_FLOW = "L";
	public static final String TYPE_SPE_FLOW = "S";
	private List<FlowMatchVo> tradeNodeList = new ArrayList<FlowMatchVo>();
	private Map<String,String> flowTypeIndex = new HashMap<String,String>();

	/**
	 * Created eagerly, so the constructor's reload runs when the class is initialised; getInstance
	 * only builds a new one if the field is null.
	 */
	private static FlowMatchManager SINGLE = new FlowMatchManager();

	public static synchronized FlowMatchManager getInstance() {
		if (SINGLE == null) {
			SINGLE = new FlowMatchManager();
		}
		return SINGLE;
	}

	private FlowMatchManager() {
		this.reload();
	}

	@Override
	public int getSize() {
		return tradeNodeList.size();
	}

	private void getFlowMatchHash() throws Exception {
		List<FlowMatchVo> fn_list = new BaseDao().select("TD_M_FLOW_MATCH", null, null, new String[] { "FLOW_SEQ" }, null, FlowMatchVo.class);
		// Built in a local map and assigned afterwards, so a failed select leaves the previous
		// data in place and reloading reports false.
		Map<String,String> flowTypeIndex = new HashMap<String,String>();
		for(FlowMatchVo vo : fn_list){
			// When a flow id appears on several rows, the type of the first row in FLOW_SEQ order
			// wins.
			if(!flowTypeIndex.containsKey(vo.getFlow_id())){
				flowTypeIndex.put(vo.getFlow_id(), vo.getFlow_type());
			}
		}
		this.flowTypeIndex = flowTypeIndex;
		this.tradeNodeList = fn_list;
		logger.info("[FlowMatchManager] load success :" + fn_list.size());
	}

	@Override
	protected boolean reloading() {
		boolean succ = false;
		try {
			getFlowMatchHash();
			succ = true;
		} catch (Exception e) {
			logger.error("重新加载流程模板匹配表TD_M_FLOW_MATCH到内存失败！", e);
		}
		return succ;
	}

	public FlowMatchVo getFlowMatch(String[] keys,VariableMap vars) {
		String trade_type_code = null;
		String net_type_code = null;
		String proc_spec_id = null;
		String data_type = null;
		String in_mode_code = null;
		String brand_code = null;
		String schedule_tag = null;
		String cancel_tag = null;
		FlowMatchVo f;
		FlowMatchVo vo = null;
		// Exactly eight keys are required, in the order read below; any other count returns null.
		if (keys == null || keys.length != 8)
			return vo;
		trade_type_code = keys[0];
		net_type_code = keys[1];
		brand_code = keys[2];
		proc_spec_id = keys[3];
		in_mode_code = keys[4];
		cancel_tag = keys[5];
		schedule_tag = keys[6];
		data_type = keys[7];

		try {
			for (Iterator<FlowMatchVo> it = tradeNodeList.iterator(); it.hasNext();) {
				f = it.next();
				// Each column matches when equal to its key or when the row holds Z; e.g. a row
				// with Z in every column matches any keys and then depends only on its condition.
				if ((f.getSubscribe_type().equals(trade_type_code) || defaultcode.equals(f.getSubscribe_type()))
						&& (f.getNet_type_code().equals(net_type_code) || defaultcode.equals(f.getNet_type_code()))
						&& (f.getBrand_code().equals(brand_code) || defaultcode.equals(f.getBrand_code()))
						&& (f.getProd_spec_id().equals(proc_spec_id) || defaultcode.equals(f.getProd_spec_id()))
						&& (f.getIn_mode_code().equals(in_mode_code) || defaultcode.equals(f.getIn_mode_code()))
						&& (f.getCancel_tag().equals(cancel_tag) || defaultcode.equals(f.getCancel_tag()))
						&& (f.getSchedule_tag().equals(schedule_tag) || defaultcode.equals(f.getSchedule_tag()))
						&& (f.getData_type().equals(data_type) || defaultcode.equals(f.getData_type()))) {
					if (ScriptTools.judgeByExpression(f.getMatch_condition(), null, vars,false)) {
						vo = f;
						return vo;
					}
				}
			}
		} catch (Exception e) {
			// Any exception during the scan, such as from evaluating a condition, yields the last
			// loaded row instead.
			vo = getDefaultFlowMatch();
		}
		return vo;
	}

	public FlowMatchVo getDefaultFlowMatch() {
		// Returns the last row in FLOW_SEQ order, or null when nothing is loaded.
		if ((tradeNodeList.size() - 1) >= 0)
			return tradeNodeList.get(tradeNodeList.size() - 1);
		return null;
	}
	
	public String getFlowType(String flowId){
		return flowTypeIndex.get(flowId);
	}
}
