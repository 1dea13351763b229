/*
 * Matcher that never matches, whatever its arguments, so no subscription is ever united.
 */
package com.valvalio.ngpf.thread.subs.dispatch.unite;

import com.valvalio.ngpf.vo.subs.SubscribeVo;

public class FalseSubsUniteMatcher implements SubsUniteMatcher {

	@Override
	public boolean match(String configName, String tableType, SubscribeVo sv) {
		return false;
	}

}
