/*
 * Stand-in for the service framework's com.valvalio.service.server.hessian.wade3tran.Wade3DataTran:
 * turns data to and from the text exchanged with older (WADE 3) peers. This stand-in's own text
 * form is JSON (through json-lib). Not the real library.
 */
package com.valvalio.service.server.hessian.wade3tran;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class Wade3DataTran {

	/**
	 * The data as a JSON object text.
	 */
	public static String toWadeString(IData data) {
		return data.toString();
	}

	/**
	 * A JSON object text as a map (json-lib's).
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> strToMap(String str) {
		return JSONObject.fromObject(str);
	}

	/**
	 * A JSON array text as a list (json-lib's); an object text gives a list of that one object.
	 */
	@SuppressWarnings("unchecked")
	public static List<Object> strToList(String str) {
		if (str.trim().startsWith("{")) {
			JSONArray array = new JSONArray();
			array.add(JSONObject.fromObject(str));
			return array;
		}
		return JSONArray.fromObject(str);
	}

	public static IData wade3To4DataMap(Map<String, Object> map) {
		return new DataMap(map);
	}

	public static IDataset wade3To4Dataset(List<Object> list) {
		return new DatasetList(list);
	}
}
