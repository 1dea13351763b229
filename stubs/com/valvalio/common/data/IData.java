/*
 * Stand-in for the service framework's com.valvalio.common.data.IData: a map of named values
 * with the typed getters this project calls. Not the real library.
 */
package com.valvalio.common.data;

import java.util.Map;

public interface IData extends Map<String, Object> {

	/**
	 * The value as text, or null when the name is absent or holds null.
	 */
	public String getString(String name);

	/**
	 * The value as text, or defaultValue when the name is absent or holds null.
	 */
	public String getString(String name, String defaultValue);

	/**
	 * The value as an int, 0 when absent, null or empty.
	 */
	public int getInt(String name);

	/**
	 * The value as an int, defaultValue when absent, null or empty.
	 */
	public int getInt(String name, int defaultValue);

	/**
	 * The value as a map of values, or null when absent.
	 */
	public IData getData(String name);

	/**
	 * The value as a dataset, or null when absent.
	 */
	public IDataset getDataset(String name);

	/**
	 * All names held, never null.
	 */
	public String[] getNames();
}
