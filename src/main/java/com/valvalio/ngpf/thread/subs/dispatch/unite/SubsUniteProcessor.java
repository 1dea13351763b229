/*
 * Contract for uniting a subscription with related orders: returns whether uniting applied and
 * exposes the subscriptions it updated.
 */
package com.valvalio.ngpf.thread.subs.dispatch.unite;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.dao.DBOperCacher;

import java.util.List;

public interface SubsUniteProcessor {
	public boolean process(String configName,String tableType,SubscribeVo sv,DBOperCacher dboc) throws Exception;
	public List<SubscribeVo> getUpdateSubscribeVoList(); 
}
