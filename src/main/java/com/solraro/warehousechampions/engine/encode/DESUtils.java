/*
 * Encrypts and decrypts UTF-8 text with a DES key built from a string. encode and decode must be
 * given the same key string for a round trip to work.
 */
package com.solraro.warehousechampions.engine.encode;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 类功能：DES 加解密（DES/ECB/PKCS5Padding，密钥取前 8 个字节，密文为 Base64）
 */
public class DESUtils {

	private static SecretKey getKey(String key) throws Exception {
		// DESKeySpec takes the first 8 bytes of the key and throws InvalidKeyException if fewer
		// than 8 are given.
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
	}

	public static String encode(String key, String data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
		// Padding rounds the ciphertext up to a multiple of 8 bytes: 5 bytes of text give 8 bytes,
		// which become 12 Base64 characters with no line breaks.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decode(String key, String data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey(key));
		return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
	}
}
