/*
 * Stand-in for the service framework's com.valvalio.common.data.IDataset: a list of rows (and
 * values) with the accessors this project calls. Not the real library.
 */
package com.valvalio.common.data;

import java.util.List;

public interface IDataset extends List<Object> {

	/**
	 * The row at index.
	 */
	public IData getData(int index);

	/**
	 * The first row, or null when the dataset is empty.
	 */
	public IData first();

	/**
	 * The rows turned by column: one name per column, each holding the list of that column's
	 * values in row order (null where a row lacks the name).
	 */
	public IData toData();
}
