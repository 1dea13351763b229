/*
 * Holds the rows of TD_M_GREENFILTER, read ordered by FILTER_SEQ, and finds the first row that
 * matches seven key fields plus a per-row script condition. The list is loaded when the singleton
 * is created and is replaced whole by reloading() or reloadConfig(). Both keep the old list when
 * the load throws. Lookups scan the list in order, so when several rows match, the one earliest in
 * FILTER_SEQ order wins.
 */
package com.valvalio.ngpf.param;

import com.valvalio.ngpf.vo.trade.GreenFilterVo;
import com.valvalio.util.common.ScriptTools;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 绿色通道参数
 *
 */
public class GreenFilterManager extends Reloadable{
	Logger logger=  UIPLogger.getLogger(getClass());
	private List<GreenFilterVo> tradeNodeList=  new ArrayList<GreenFilterVo>();
	/**
	 * Wildcard: a row field equal to Z matches any key value in that position.
	 */
	public static final String defaultcode ="Z";
	private static GreenFilterManager SINGLE = new GreenFilterManager();
	public static synchronized GreenFilterManager getInstance()
	{
		if(SINGLE==null)
		{
			SINGLE=new GreenFilterManager();
		}
		return SINGLE;
	}
	
	private GreenFilterManager()
	{
		reload();
	}

	/**
	 * Returns true only when getParamMatch finished without an exception.
	 */
	protected boolean reloading() {
		boolean succ=false;
		try {
			getParamMatch();
			succ=true;
		} catch (Exception e) {
			logger.error("重新加载绿色订单匹配表TD_M_GREENFILTER到内存失败！", e);
		}
		return succ;
	}

	public int getSize() {
		return tradeNodeList.size();
	}

	/**
	 * reLoad
	 */
	private void getParamMatch() throws Exception {
		// 绿色订单过滤列表
		List<GreenFilterVo> pd_list = new BaseDao()
				.select("TD_M_GREENFILTER", null, null, new String[] {"FILTER_SEQ"},
						null, GreenFilterVo.class);
		// The new list replaces the old one in a single assignment, never merged with it.
		tradeNodeList=pd_list;
		logger.info("[GreenFilterManager] load success :" + pd_list.size());
	}

	/**
	 * reloadConfig
	 */
	public synchronized void reloadConfig() {
		// Performs the same load as reloading, but only logs a failure and returns no result.
		try {
			getParamMatch();
		} catch (Exception e) {
			logger.error("重新加载绿色订单过滤表TD_M_GREENFILTER到内存失败！", e);
		}
	}
	
	/**
	 * keys must have exactly seven entries, in the order of the locals below. A null array or one
	 * of any other length returns null without scanning.
	 */
	public GreenFilterVo getGreenFilterVo(String[] keys,VariableMap vars){
		GreenFilterVo vo=null;
		if(keys!=null&&keys.length == 7){
			String trade_type_code = keys[0];
			String net_type_code = keys[1];
			String brand_code = keys[2];
			String proc_spec_id = keys[3];
			String in_mode_code = keys[4];
			String cancel_tag = keys[5];
			String data_type = keys[6];
			// An exception while checking any row ends the whole scan, and null is returned.
			try{
				for(GreenFilterVo f:tradeNodeList){
					// Each row field must equal its key or be Z, e.g. a row with brand Z and net
					// type 1 matches any brand but only net type 1. Only after that is the row's
					// match condition evaluated against vars.
					if((f.getSubscribe_type().equals(trade_type_code)||defaultcode.equals(f.getSubscribe_type()))
						&&(f.getNet_type_code().equals(net_type_code)||defaultcode.equals(f.getNet_type_code()))
						&&(f.getBrand_code().equals(brand_code)||defaultcode.equals(f.getBrand_code()))
						&&(f.getProd_spec_id().equals(proc_spec_id)||defaultcode.equals(f.getProd_spec_id()))
						&&(f.getIn_mode_code().equals(in_mode_code)||defaultcode.equals(f.getIn_mode_code()))
						&&(f.getCancel_tag().equals(cancel_tag)||defaultcode.equals(f.getCancel_tag())) 
						&&(f.getData_type().equals(data_type)||defaultcode.equals(f.getData_type()))
						&&ScriptTools.judgeByExpression(f.getMatch_condition(), null, vars, false)
					){
						vo = f;
						break;
					}
				}
			}catch(Exception e){
				
			}
		}
		return vo;
	}
	
}
