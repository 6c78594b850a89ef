package com.norsavan.util;

public class CodeUtil {

	/** 非 ASCII 字符写成 \\uXXXX，其余原样。 */
	public static String utf8ToUnicode(String inStr) {
		StringBuilder sb = new StringBuilder();
		for (char c : inStr.toCharArray()) {
			if (c < 128) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
