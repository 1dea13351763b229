/*
 * No-op flow node: does nothing and always returns 0.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.uip.data.DataContext;

public class EmptyProc implements IBaseNode {

	@Override
	public int execute(DataContext dc) throws Exception {
		return 0;
	}
	
}
