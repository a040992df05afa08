/*
 * Reversibly masks text by XORing its UTF-8 bytes with the key's bytes, repeated as needed, then
 * Base64-encoding the result without line breaks. XOR is its own inverse, so decryptText runs the
 * same xor on the decoded bytes with the same key to get the text back.
 */
package com.telrelix.PaymentSdkV2.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 数值混淆：按key异或后Base64，encryptText与decryptText互逆
 */
public class EncryptUtil {

	public static String encryptText(String key, String text) {
		return Base64.encodeToString(xor(key, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	public static String decryptText(String key, String text) {
		return new String(xor(key, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	private static byte[] xor(String key, byte[] data) {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The key cycles: with a 3-byte key, data byte 4 is XORed with key byte 1.
			out[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		return out;
	}
}
