/*
 * Produces a fixed-length hex MD5 digest of a string's UTF-8 bytes, leaving hex formatting to
 * ByteOperateHelper.
 */
package com.valvalio.util.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5Util {

	/**
	 * 返回字符串(UTF-8)的MD5摘要,32位大写十六进制;相同输入得到相同结果
	 */
	public static String getEncryptedPwd(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		// A null input throws NullPointerException here.
		byte[] digest = md.digest(str.getBytes("UTF-8"));
		return new ByteOperateHelper().byteToHexString(digest);
	}
}
