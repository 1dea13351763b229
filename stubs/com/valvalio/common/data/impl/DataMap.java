/*
 * Stand-in for the service framework's com.valvalio.common.data.impl.DataMap: a HashMap with the
 * typed getters of IData. Its text form is JSON (through json-lib); nested maps are DataMaps and
 * nested lists DatasetLists. Not the real library.
 */
package com.valvalio.common.data.impl;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

public class DataMap extends HashMap<String, Object> implements IData {

	private static final long serialVersionUID = 1L;

	public DataMap() {
		super();
	}

	/**
	 * Copies the entries of map. IData and IDataset values are kept as they are; other maps and
	 * lists (JSON objects and arrays included) become DataMaps and DatasetLists, JSON null
	 * becomes null.
	 */
	public DataMap(Map<?, ?> map) {
		super();
		for (Map.Entry<?, ?> e : map.entrySet()) {
			put(String.valueOf(e.getKey()), fromJSON(e.getValue()));
		}
	}

	/**
	 * Parses a JSON object, e.g. {"A":"1","B":[{"C":"2"}]}.
	 */
	public DataMap(String json) {
		this(JSONObject.fromObject(json));
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	public String getString(String name, String defaultValue) {
		Object value = get(name);
		return value == null ? defaultValue : value.toString();
	}

	public int getInt(String name) {
		return getInt(name, 0);
	}

	public int getInt(String name, int defaultValue) {
		Object value = get(name);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value == null || value.toString().trim().equals("")) {
			return defaultValue;
		}
		return Integer.parseInt(value.toString().trim());
	}

	public IData getData(String name) {
		Object value = get(name);
		if (value == null || value instanceof IData) {
			return (IData) value;
		}
		return new DataMap((Map<?, ?>) value);
	}

	public IDataset getDataset(String name) {
		Object value = get(name);
		if (value == null || value instanceof IDataset) {
			return (IDataset) value;
		}
		return new DatasetList((List<?>) value);
	}

	public String[] getNames() {
		return keySet().toArray(new String[size()]);
	}

	public String toString() {
		return toJSON(this).toString();
	}

	/**
	 * JSON (or plain java) value to the framework's value: maps to DataMap, lists to DatasetList,
	 * JSON null to null.
	 */
	static Object fromJSON(Object value) {
		if (value instanceof JSONNull
				|| (value instanceof JSONObject && ((JSONObject) value).isNullObject())) {
			return null;
		}
		if (value instanceof IData || value instanceof IDataset) {
			return value;
		}
		if (value instanceof Map) {
			return new DataMap((Map<?, ?>) value);
		}
		if (value instanceof List) {
			return new DatasetList((List<?>) value);
		}
		return value;
	}

	/**
	 * Framework value to json-lib value; values that are not text, numbers or booleans are
	 * written as their text.
	 */
	static Object toJSON(Object value) {
		if (value == null) {
			return JSONNull.getInstance();
		}
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				object.element(String.valueOf(e.getKey()), toJSON(e.getValue()));
			}
			return object;
		}
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object o : (List<?>) value) {
				array.element(toJSON(o));
			}
			return array;
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		return value.toString();
	}
}
