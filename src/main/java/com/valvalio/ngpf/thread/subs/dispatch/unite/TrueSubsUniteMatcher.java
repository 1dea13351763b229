package com.valvalio.ngpf.thread.subs.dispatch.unite;

import com.valvalio.ngpf.vo.subs.SubscribeVo;

/**
 * Ignores all arguments and returns false, the same as FalseSubsUniteMatcher.
 */
public class TrueSubsUniteMatcher implements SubsUniteMatcher {

	@Override
	public boolean match(String configName, String tableType, SubscribeVo sv) {
		return false;
	}

}
