/*
 * Decrypts hex-encoded DES ciphertext with a key taken from a caller-supplied string and returns
 * the UTF-8 plaintext. Every failure, whatever its kind, reaches the caller as one
 * IllegalArgumentException.
 */
package com.valvalio.util.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * CRM密码DES解密
 */
public class CrmDes {

	/**
	 * DES(ECB,PKCS5Padding)解密密码
	 * 
	 * @param passwd
	 *            十六进制形式的密文
	 * @param key
	 *            密钥(服务号码或账户标识),取其UTF-8字节的前8个字节,不足8个字节时无法解密
	 * @return 明文(UTF-8)
	 */
	public static String decryPasswd(String passwd, String key) {
		try {
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			// hexString2Byte turns the hex text into raw ciphertext bytes before doFinal removes
			// the padding.
			return new String(cipher.doFinal(new ByteOperateHelper().hexString2Byte(passwd)), "UTF-8");
		} catch (Exception e) {
			// Checked exceptions from key setup, hex parsing and decryption, plus the
			// NullPointerException from a null key, all become this unchecked exception, with the
			// original as cause.
			throw new IllegalArgumentException("decrypt passwd error, key=" + key, e);
		}
	}
}
