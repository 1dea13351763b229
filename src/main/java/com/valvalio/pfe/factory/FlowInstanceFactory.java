/*
 * Builds FlowInstanceImpl objects from flow definitions held by PFEConfigManager, looked up by the
 * key flowId + "&" + version. One overload rebuilds an instance from a stored FlowInstanceVo using
 * the version recorded on it; the other starts a new instance from a flow id, using that flow's
 * highest version and the given variables.
 */
package com.valvalio.pfe.factory;

import com.valvalio.pfe.config.PFEConfigManager;
import com.valvalio.pfe.core.impl.FlowInstanceImpl;
import com.valvalio.pfe.core.vo.FlowInstanceVo;
import com.valvalio.pfe.core.vo.FlowVo;
import com.valvalio.util.expression.VariableMap;

public class FlowInstanceFactory {
	public static Float getMaxVersionByFlowId(String flow_id){
		return PFEConfigManager.getInstance().getMaxVerFlow(flow_id);
	}
	
	/**
	 * 根据数据表对象，重新恢复流程实例
	 * @param vo
	 */
	public static FlowInstanceImpl createFlowInstance(FlowInstanceVo vo) throws Exception{
		if(vo == null){
			throw new Exception("[FlowInstanceManager]Restore Flow Instance Fail.");
		}else{
			// Uses the version stored on the VO, not the latest one, so a restored instance keeps
			// the definition it was created with.
			FlowVo fv = (FlowVo)PFEConfigManager.getInstance().getParamVoByPK(
					FlowVo.class.getName(), vo.getFlow_id() + "&" + vo.getVersion_code());
			return new FlowInstanceImpl(vo, fv);
		}
	}
	
	/**
	 * 根据流程id，创建流程实例
	 * @param flow_id
	 * @param vars
	 */
	public static FlowInstanceImpl createFlowInstance(String flow_id, VariableMap vars) throws Exception{
		FlowInstanceImpl fii = null;
		// Null means the config manager knows no version for this id. For flow F1 with a highest
		// version of 2.0, the lookup key becomes "F1&2.0".
		Float version_code = getMaxVersionByFlowId(flow_id);
		if(version_code == null){
			throw new Exception("[FlowInstanceFactory]No match version. FlowId=" + flow_id + ", version=" + version_code);
		}
		FlowVo fv = (FlowVo)PFEConfigManager.getInstance().getParamVoByPK(
				FlowVo.class.getName(), flow_id + "&" + version_code);
		//no match flow.
		if(fv == null){
			throw new Exception("[FlowInstanceFactory] No match Flow:" + flow_id + ", " + version_code);
		}
		//create and start flow instance
		else{
			try{
				fii = new FlowInstanceImpl(fv, vars);
			}catch(Exception e){
				throw e;
			}
		}
		return fii;
	}
}
