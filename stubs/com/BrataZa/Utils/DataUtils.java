// Stand-in for the BrataZa reader SDK's byte helpers used by A9LReader.
package com.BrataZa.Utils;

public class DataUtils {

	public static String toHexString1(byte b) {
		return String.format("%02X", b & 0xff);
	}

	/** Big-endian: hi is the high byte. */
	public static short getShort(byte hi, byte lo) {
		return (short) (((hi & 0xff) << 8) | (lo & 0xff));
	}

	public static byte[] hexStringToBytes(String hex) {
		if (hex == null || hex.length() == 0)
			return null;
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	public static String bytesToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(toHexString1(x));
		return sb.toString();
	}
}
