/*
 * Converts between packed BCD nibbles and ASCII hex characters, between byte arrays and hex
 * strings, and between ints or shorts and their big- or little-endian byte layouts. The nibble
 * helpers abcd_to_asc and aasc_to_bcd do the per-digit mapping for the array routines. Callers
 * supply and size the destination arrays.
 */
package com.norsavan.bankcard.util;

/**
 * 
 * 类描述:类型转换
 */
public class ConvertUtil {
	/**
	 * len counts digits, not bytes. Each source byte holds two digits, high nibble first, and an
	 * odd len takes only the high nibble of the last byte: {0x12,0x30} with len 3 gives "123".
	 */
	public static void BcdToAsc(byte[] pAsc, byte[] pBcd, int len) {
		int i, j;
		int odd = len % 2;
		for (i = 0, j = 0; i < len / 2; i++) {
			pAsc[j] = (byte) ((pBcd[i] & 0xf0) >> 4);
			pAsc[j] = abcd_to_asc(pAsc[j]);
			j++;
			pAsc[j] = (byte) ((pBcd[i] & 0x0f));
			pAsc[j] = abcd_to_asc(pAsc[j]);
			j++;
		}
		if (odd != 0) {
			pAsc[j] = (byte) ((pBcd[i] & 0xf0) >> 4);
			pAsc[j] = abcd_to_asc(pAsc[j]);
		}
	}

	/**
	 * Packs len characters two per byte, high nibble first. An odd len leaves the last low nibble
	 * at 0, so "123" gives {0x12,0x30}, and pBcd needs (len+1)/2 bytes.
	 */
	public static void AscToBcd(byte[] pBcd, byte[] pAsc, int len) {
		int i, j;
		for (i = 0, j = 0; i < (len + 1) / 2; i++) {
			pBcd[i] = (byte) (aasc_to_bcd(pAsc[j++]) << 4);
			if (j >= len) {
				pBcd[i] |= 0;
			} else {
				pBcd[i] |= aasc_to_bcd(pAsc[j++]);
			}
		}
	}

	public static void BcdToAsc0(byte[] pAsc, byte[] pBcd, int len) {
		BcdToAsc(pAsc, pBcd, len);
		// Adds a zero terminator after the digits, so pAsc must hold len+1 bytes.
		pAsc[len] = 0;
	}

	public static byte abcd_to_asc(byte abcd) {
		byte dcba;

		// Only the low nibble counts: 0–9 map to '0'–'9' and 10–15 map to 'A'–'F'.
		dcba = (byte) (abcd & 0x0f);
		if (dcba <= 9)
			dcba += '0';
		else
			dcba += ('A' - 10);
		return dcba;
	}

	public static byte aasc_to_bcd(byte asc) {
		byte ret;
		// Accepts hex digits in either case. The characters ':' through '?', which follow '9', map
		// to 10–15, and any other character yields 0x0F.
		if ((asc >= '0') && (asc <= '9'))
			ret = (byte) (asc - '0');
		else if ((asc >= 'A') && (asc <= 'F'))
			ret = (byte) (asc - 'A' + 10);
		else if ((asc >= 'a') && (asc <= 'f'))
			ret = (byte) (asc - 'a' + 10);
		else if ((asc > '9') && (asc <= '?'))
			ret = (byte) (asc - '0');
		else
			ret = 0x0f;
		return ret;
	}

	public static String byte2hex(byte[] pSrc) {
		StringBuffer sb = new StringBuffer();
		String strTemp;
		for (int n = 0; n < pSrc.length; n++) {
			// toHexString gives one character for values under 16, so the inner loop pads it: 0x05
			// becomes "05". Output is lowercase.
			strTemp = Integer.toHexString(pSrc[n] & 0xFF);
			for (int i = strTemp.length(); i < 2; i++)
				sb.append("0");
			sb.append(strTemp);
		}
		return sb.toString();
	}

	public static String bcd2Str(byte pSBcd[]) {
		char[] chars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
				'E', 'F' };
		StringBuilder ret = new StringBuilder(pSBcd.length * 2);

		for (int i = 0; i < pSBcd.length; i++) {
			// Outputs uppercase hex, two characters per byte, high nibble first.
			ret.append(chars[(pSBcd[i] & 0xF0) >>> 4]);
			ret.append(chars[pSBcd[i] & 0x0F]);
		}
		return ret.toString();

	}

	public static String bcd2Str(byte pSBcd[], int soff, int slen) {
		char[] chars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
				'E', 'F' };
		StringBuilder ret = new StringBuilder(slen * 2);

		for (int i = soff; i < slen; i++) {
			ret.append(chars[(pSBcd[i] & 0xF0) >>> 4]);
			ret.append(chars[pSBcd[i] & 0x0F]);
		}
		return ret.toString();

	}

	public static byte[] str2Bcd(String pStrBcd) {
		int oriLen = pStrBcd.length(), newLen;
		byte[] pBcdStr;
		// An odd-length input gets a leading '0', so "123" packs to {0x01,0x23}. An empty string
		// returns an empty array.
		if (oriLen % 2 != 0) {
			pStrBcd = "0" + pStrBcd;
			newLen = oriLen + 1;
		} else {
			newLen = oriLen;
		}
		pBcdStr = new byte[newLen];
		if (newLen >= 2) {
			pBcdStr = new byte[newLen / 2];
		}
		byte tmp[] = pStrBcd.getBytes();
		for (int i = 0; i < pStrBcd.length() / 2; i++) {
			int tmpb1, tmpb2;
			// Letters map from 'a' or 'A' plus 10, so "1A" gives 0x1A.
			if ((tmp[2 * i] >= 'a') && (tmp[2 * i] <= 'z')) {
				tmpb1 = tmp[2 * i] - 'a';
				tmpb1 += 10;
			} else if ((tmp[2 * i] >= 'A') && (tmp[2 * i] <= 'Z')) {
				tmpb1 = tmp[2 * i] - 'A';
				tmpb1 += 10;
			} else
				tmpb1 = tmp[2 * i] - '0';

			if ((tmp[2 * i + 1] >= 'a') && (tmp[2 * i + 1] <= 'z')) {
				tmpb2 = tmp[2 * i + 1] - 'a';
				tmpb2 += 10;
			} else if ((tmp[2 * i + 1] >= 'A') && (tmp[2 * i + 1] <= 'Z')) {
				tmpb2 = tmp[2 * i + 1] - 'A';
				tmpb2 += 10;
			} else
				tmpb2 = tmp[2 * i + 1] - '0';
			pBcdStr[i] = (byte) (tmpb2 + (tmpb1 << 4));
		}
		return pBcdStr;
	}

	public static void int2ByteArray(int num, byte[] dest, int destPos) {
		// Writes big-endian, most significant byte first: 0x01020304 becomes 01 02 03 04 starting
		// at destPos. dest needs four bytes from that position.
		dest[destPos] = (byte) ((num >>> (24)) & 0xFF);
		dest[destPos + 1] = (byte) ((num >>> (16)) & 0xFF);
		dest[destPos + 2] = (byte) ((num >>> (8)) & 0xFF);
		dest[destPos + 3] = (byte) ((num >>> (0)) & 0xFF);
	}

	public static void int2ByteArrayLittleEndian(int num, byte[] dest, int destPos) {
		// Writes little-endian, the reverse order: 0x01020304 becomes 04 03 02 01.
		dest[destPos] = (byte) ((num >>> (0)) & 0xFF);
		dest[destPos + 1] = (byte) ((num >>> (8)) & 0xFF);
		dest[destPos + 2] = (byte) ((num >>> (16)) & 0xFF);
		dest[destPos + 3] = (byte) ((num >>> (24)) & 0xFF);
	}

	public static void short2ByteArray(short num, byte[] dest, int destPos) {
		dest[destPos] = (byte) ((num >>> (8)) & 0xFF);
		dest[destPos + 1] = (byte) ((num >>> (0)) & 0xFF);
	}

	public static void short2ByteArrayLittleEndian(short num, byte[] dest, int destPos) {
		dest[destPos] = (byte) ((num >>> (0)) & 0xFF);
		dest[destPos + 1] = (byte) ((num >>> (8)) & 0xFF);
	}

	public static int byteArray2Int(byte[] src, int srcPos) {
		// Masking each byte with 0xFF stops sign extension from setting the upper bits. This
		// reverses int2ByteArray.
		return ((src[srcPos] & 0xFF) << 24) | ((src[srcPos + 1] & 0xFF) << 16)
				| ((src[srcPos + 2] & 0xFF) << 8) | ((src[srcPos + 3] & 0xFF));
	}

	public static int byteArray2IntLittleEndian(byte[] src, int srcPos) {
		return ((src[srcPos + 3] & 0xFF) << 24) | ((src[srcPos + 2] & 0xFF) << 16)
				| ((src[srcPos + 1] & 0xFF) << 8) | ((src[srcPos] & 0xFF));
	}

	public static short byteArray2Short(byte[] src, int srcPos) {
		// The cast to short makes results of 0x8000 and above negative.
		return (short) (((src[srcPos] & 0xFF) << 8) | ((src[srcPos + 1] & 0xFF)));
	}

	public static short byteArray2ShortLittleEndian(byte[] src, int srcPos) {
		return (short) (((src[srcPos + 1] & 0xFF) << 8) | ((src[srcPos] & 0xFF)));
	}
}
