/*
 * Encrypts and decrypts text with AES/ECB/PKCS5Padding under a fixed 16-byte key. Ciphertext is
 * carried as Base64 text.
 */
package com.norsavan.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与补偿服务端约定的 AES 加解密（AES/ECB/PKCS5Padding，密文为 Base64 文本），
 * 用于证件号、姓名等字段。失败时返回 ""。
 */
public class AESUtil {

	/** 与服务端约定的 16 字节密钥。 */
	private static final String KEY = "norsavanClaimKey";

	public static String encryptAES(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			// NO_WRAP keeps the Base64 output on a single line.
			return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including null input, yields "". Encrypting empty text gives one full
			// block, so "" here always means failure.
			return "";
		}
	}

	public static String AESDncode(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			// DEFAULT decoding also accepts Base64 that contains line breaks.
			return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
