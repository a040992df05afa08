/*
 * Decrypts a Base64 string with DES, using the bytes of the first argument as the key, and returns
 * the plaintext as a String; a null second argument returns null and every other failure is thrown
 * to the caller.
 */
package com.pritenix.pluginSdk.utils;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * des解密
 */
public final class DesDecryptor {
	public static String decryptDes(String friendUserInfo, String sercretString) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		if (sercretString == null) {
			return null;
		}
		// rawKeyData holds the Base64-decoded ciphertext that is fed to the cipher below.
		byte[] rawKeyData = Base64.decode(sercretString.getBytes(), Base64.DEFAULT);// Base64解码,得到密文

		// The key bytes use the platform default charset; DESKeySpec reads the first 8 and throws
		// InvalidKeyException if fewer are given.
		byte[] sealkey = friendUserInfo.getBytes();

		SecureRandom sr = new SecureRandom();

		DESKeySpec dks = new DESKeySpec(sealkey);

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

		SecretKey key = keyFactory.generateSecret(dks);

		// The bare DES name leaves mode and padding to the provider's defaults, so the encrypting
		// side must use the same ones.
		Cipher cipher = Cipher.getInstance("DES");

		cipher.init(Cipher.DECRYPT_MODE, key, sr);

		byte data[] = rawKeyData;

		byte[] encryptedData = cipher.doFinal(data);

		// The decrypted bytes are turned into text with the platform default charset.
		return new String(encryptedData);

	}
}
