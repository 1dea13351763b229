/*
 * Stand-in for the service framework's com.valvalio.common.data.impl.DatasetList: an ArrayList of
 * rows (IData) and values. Its text form is a JSON array (through json-lib). Not the real
 * library.
 */
package com.valvalio.common.data.impl;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

public class DatasetList extends ArrayList<Object> implements IDataset {

	private static final long serialVersionUID = 1L;

	public DatasetList() {
		super();
	}

	/**
	 * Copies the elements of list, turning maps and lists (JSON ones included) into DataMaps and
	 * DatasetLists as DataMap does.
	 */
	public DatasetList(List<?> list) {
		super(list.size());
		for (Object o : list) {
			add(DataMap.fromJSON(o));
		}
	}

	/**
	 * Parses a JSON array, e.g. [{"A":"1"},{"A":"2"}].
	 */
	public DatasetList(String json) {
		this(JSONArray.fromObject(json));
	}

	public static IDataset fromJSONArray(JSONArray array) {
		return new DatasetList(array);
	}

	public IData getData(int index) {
		return (IData) get(index);
	}

	public IData first() {
		return isEmpty() ? null : getData(0);
	}

	public IData toData() {
		IData data = new DataMap();
		for (int i = 0; i < size(); i++) {
			IData row = getData(i);
			for (String name : row.getNames()) {
				IDataset column = (IDataset) data.get(name);
				if (column == null) {
					column = new DatasetList();
					data.put(name, column);
				}
				// rows before this one that lacked the name hold null in its column
				while (column.size() < i) {
					column.add(null);
				}
				column.add(row.get(name));
			}
		}
		for (Object column : data.values()) {
			while (((IDataset) column).size() < size()) {
				((IDataset) column).add(null);
			}
		}
		return data;
	}

	public String toString() {
		return DataMap.toJSON(this).toString();
	}
}
