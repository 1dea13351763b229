/*
 * Decides whether a subscription qualifies for uniting. It fills a variable map with the
 * subscription's own fields under a TAB_ prefix, its service rows under the service table name for
 * tableType, and all its parameters merged into one BML under BML_PARAM. The ConvertManager then
 * evaluates configName against the subscription type using that map. Only a result equal to
 * "true", ignoring case, counts as a match, and any exception is logged and yields false.
 */
package com.valvalio.ngpf.thread.subs.dispatch.unite;

import com.valvalio.ngpf.bean.subs.SvcDao;
import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

public class CommonSubsUniteMatcher implements SubsUniteMatcher {
	
	private final static ConvertManager cvm=ConvertManager.getInstance();
	private final static Logger logger=UIPLogger.getLogger(CommonSubsUniteMatcher.class);
		
	@Override
	public  boolean match(String configName,String tableType,SubscribeVo sv){
		if(sv==null){
			return false;
		}
		boolean isMatch=false;
		try{
			VariableMap vars=new VariableMap();
			TradeAssist.putParamFromVo(sv, vars, "TAB_");
			vars.put(new SvcDao(tableType).getTableName(), sv.getSvcVolist());
			vars.put("BML_PARAM",prepareParam(sv));
			if("true".equalsIgnoreCase(cvm.convert(configName, sv.getSubscribe_type(),vars))){
				isMatch=true;
			}
		}catch(Exception e){
			isMatch=false;
			logger.error("[CommonSubsUniteMatcher]match error configname="+configName+",sid="+sv.getSubscribe_id(),e);
		}
		return isMatch;
	}
	
	/**
	 * Builds one BML by copying each parameter's BML value into it in list order; with no
	 * parameter list the BML stays empty.
	 */
	private BML prepareParam(SubscribeVo sv){
		BML retBml=new BML();
		if(sv.getParamVoList()!=null){
			for(ParamVo pv:sv.getParamVoList()){
				BML.copyValue(pv.getBml_value(), retBml);
			}
		}
		return retBml;
	}
}
