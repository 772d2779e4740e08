/*
 * Converts between bytes and Base64 text and passes null through unchanged. Decoding uses the MIME
 * decoder, which skips line breaks and other characters outside the alphabet.
 */
package com.eldevex.android.phone.jiajiahui.client.crypto;

import java.util.Base64;

/**
 * 标准Base64编码/解码
 * 
 */
final class Base64Codec {

	static String encode(byte[] data) {
		return data == null ? null : Base64.getEncoder().encodeToString(data);
	}

	static byte[] decode(String text) {
		return text == null ? null : Base64.getMimeDecoder().decode(text);
	}
}
