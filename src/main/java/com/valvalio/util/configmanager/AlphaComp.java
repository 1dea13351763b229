/*
 * Orders strings by UTF-16 char value through compareTo; a null argument throws
 * NullPointerException.
 */
package com.valvalio.util.configmanager;

import java.util.Comparator;

/**
 * 字母顺序比较
 */
public class AlphaComp implements Comparator<String> {

	@Override
	public int compare(String str1, String str2) {
		return str1.compareTo(str2);
	}

}
