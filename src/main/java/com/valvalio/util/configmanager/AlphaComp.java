package com.valvalio.util.configmanager;

import java.util.Comparator;

/**
 * 字母顺序比较
 */
public class AlphaComp implements Comparator<String> {

	@Override
	public int compare(String str1, String str2) {
		// null排在最前
		if (str1 == null || str2 == null) {
			return str1 == str2 ? 0 : (str1 == null ? -1 : 1);
		}
		return str1.compareTo(str2);
	}

}
