/*
 * Computes an MD5 digest of a string and writes it as lowercase two-character hex pairs, each
 * followed by a space. A static block tries to register a JCE provider when the class loads and
 * ignores any failure. encrypt gets the digest from MessageDigest and passes each byte to
 * hexDigit, and main prints one sample.
 */
package com.tallevia.mcki.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

/**
 * MD5摘要工具
 */
public class Encrypter {
	private static String DEFAULT_JCE = "com.sun.crypto.provider.SunJCE";

	static {
		try {
			Provider sunJce =  (Provider) Class.forName(DEFAULT_JCE).newInstance();

			Security.addProvider(sunJce);
		} catch (Exception e) {

		}
	}


	/**
	 * Masking with 0xf after the shift keeps negative bytes in range: byte 0xA5 (-91) gives high
	 * nibble 10, which becomes 'a', and low nibble 5, which becomes '5', so the result is "a5".
	 */
	private static String hexDigit(byte x) {
		StringBuffer sb = new StringBuffer();
		char c;
		// First nibble
		c = (char) ((x >> 4) & 0xf);
		if (c > 9) {
			c = (char) ((c - 10) + 'a');
		} else {
			c = (char) (c + '0');
		}
		sb.append(c);

		// Second nibble
		c = (char) (x & 0xf);
		if (c > 9) {
			c = (char) ((c - 10) + 'a');
		} else {
			c = (char) (c + '0');
		}
		sb.append(c);
		return sb.toString();
	}

	/**
	 * 计算MD5摘要，结果为以空格分隔的十六进制字节
	 * @param target 需要处理的字符串
	 * @return 摘要字符串；target为null时返回""
	 */
	public static String encrypt(String target) {
		MessageDigest algorithm = null;// java.security.MessageDigest
		try {
			algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();

			String result = target;
			if (target != null) {
				algorithm.reset();
				// getBytes uses the platform default charset, so non-ASCII input can give
				// different digests on different platforms.
				algorithm.update(target.getBytes());
				byte hash[] = algorithm.digest();

				StringBuffer hexString = new StringBuffer();
				int size = hash.length;

				for (int i = 0; i < size; i++) {
					hexString.append(hexDigit(hash[i]));
					// The space also follows the last byte, so a 16-byte MD5 digest yields 48
					// characters.
					hexString.append(" ");
				}
				result = hexString.toString();
			} else {
				result = "";
			}

			return result;
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the input is returned unchanged.
			return target;
		}
	}

	/**
	 * main方法
	 * @param args
	 */
	public static void main(String[] args) {
		String pwdCiphertext = encrypt("login");
		System.out.println("//" + pwdCiphertext + "//");
	}
}
