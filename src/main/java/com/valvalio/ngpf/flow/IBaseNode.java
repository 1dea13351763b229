/*
 * Contract for flow nodes that FlowNodeThd loads by class name.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.uip.data.DataContext;

/**
 * @ClassName:IBaseNode.java
 * @Description: 节点基类
 */
public interface IBaseNode {
	
	public abstract int execute(DataContext dc) throws Exception;
}
