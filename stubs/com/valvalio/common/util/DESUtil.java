/*
 * Stand-in for the service framework's com.valvalio.common.util.DESUtil: DES decryption of stored
 * passwords. This stand-in's own form: DES/ECB/PKCS5Padding under its own 8-byte key, cipher text
 * written as hex, plain text UTF-8. Not the real library.
 */
package com.valvalio.common.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {

	private static final byte[] KEY = "ngpf-des".getBytes();

	/**
	 * Decrypts hex cipher text; text that is not such cipher text gives IllegalArgumentException.
	 */
	public static String decrypt(String hex) {
		try {
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
			return new String(cipher.doFinal(bytes), "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException("DES decrypt error: " + hex, e);
		}
	}
}
