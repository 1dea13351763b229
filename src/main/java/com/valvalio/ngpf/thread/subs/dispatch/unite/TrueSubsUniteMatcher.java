package com.valvalio.ngpf.thread.subs.dispatch.unite;

import com.valvalio.ngpf.vo.subs.SubscribeVo;

/**
 * A matcher that always matches, so uniting is always applied.
 */
public class TrueSubsUniteMatcher implements SubsUniteMatcher {

	@Override
	public boolean match(String configName, String tableType, SubscribeVo sv) {
		return true;
	}

}
