/*
 * Returns a new random UUID on every call, in its standard 36-character hyphenated text form.
 */
package com.valvalio.util.common;

import java.util.UUID;

/**
 * 唯一标识生成
 */
public class UUIDGenerator {

	/**
	 * 返回一个新的随机UUID字符串
	 */
	public static String getNextId() {
		return UUID.randomUUID().toString();
	}
}
