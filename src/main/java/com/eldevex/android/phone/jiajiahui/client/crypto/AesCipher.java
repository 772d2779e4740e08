/*
 * Encrypts strings to Base64 text and decrypts them back with AES. The key is derived from any key
 * string by padding or cutting it to 32 characters. Both directions use the same derivation and
 * transformation, so decrypt reverses encrypt only when given the same key string. Failures are
 * printed and become null results rather than exceptions.
 */
package com.eldevex.android.phone.jiajiahui.client.crypto;

import com.eldevex.android.phone.jiajiahui.client.util.StringUtil;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * AES算法加密/解密字符串
 * 
 */
public final class AesCipher {
	
	/**
	 * UTF-8 bytes of source are encrypted, then Base64-encoded. The result is whatever
	 * Base64Codec.encode returns for the null that encryptBytes gives on failure.
	 */
	public static String encrypt(String source, String encryptKey) {
		byte[] in = null;
		try {
			in = source.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Base64Codec.encode(encryptBytes(in, encryptKey));
	}

	
	/**
	 * A null key counts as empty. "abc" becomes "abc" followed by 29 '0' characters, and a
	 * 40-character key keeps its first 32. The limit counts characters, so the key is 32 bytes, as
	 * AES-256 needs, only when every character is one byte in UTF-8.
	 */
	private static SecretKeySpec createKey(String encryptKey) {
		String keyStr = encryptKey == null ? "" : encryptKey;
		StringBuffer buffer = new StringBuffer(32);
		buffer.append(keyStr);
		while (buffer.length() < 32) {
			buffer.append("0");
		}

		// 截取加密key长度，规范为加密长度
		if (buffer.length() > 32) {
			buffer.setLength(32);
		}

		byte[] bytes = null;
		try {
			bytes = buffer.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return new SecretKeySpec(bytes, "AES");
	}

	
	private static byte[] encryptBytes(byte[] source, String encryptKey) {
		byte[] result = null;
		try {
			SecretKeySpec key = createKey(encryptKey);
			// PKCS5 padding always adds 1 to 16 bytes, so 5 input bytes give 16 output bytes and
			// 16 give 32.
			Cipher encrypt = Cipher.getInstance("AES/ECB/PKCS5Padding");
			encrypt.init(Cipher.ENCRYPT_MODE, key);
			result = encrypt.doFinal(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * An empty or null key returns source unchanged, with no decoding. A failed decryption returns
	 * null, and a failed charset conversion returns "".
	 */
	public static String decrypt(String source, String encryptKey) {
		String result = source;
		if (!StringUtil.isEmpty(encryptKey)) {
			byte[] in = Base64Codec.decode(source);
			byte[] bytes = decryptBytes(in, encryptKey);
			if (bytes == null) {
				result = null;
			} else {
				try {
					result = new String(bytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					result = "";
				}
			}
		}
		return result;
	}

	
	private static byte[] decryptBytes(byte[] source, String encryptKey) {
		byte[] result = null;
		try {
			SecretKeySpec key = createKey(encryptKey);
			Cipher decrypt = Cipher.getInstance("AES/ECB/PKCS5Padding");
			decrypt.init(Cipher.DECRYPT_MODE, key);
			result = decrypt.doFinal(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
