/*
 * Contract for deciding whether a subscription qualifies for uniting.
 */
package com.valvalio.ngpf.thread.subs.dispatch.unite;

import com.valvalio.ngpf.vo.subs.SubscribeVo;

public interface SubsUniteMatcher {
	public boolean match(String configName,String tableType,SubscribeVo sv);
}
