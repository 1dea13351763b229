/*
 * Stand-in for the service framework's com.valvalio.common.data.IDataOutput: the reply of a
 * service call, a head and a dataset body. Not the real library.
 */
package com.valvalio.common.data;

public interface IDataOutput {

	public IData getHead();

	public IDataset getData();
}
