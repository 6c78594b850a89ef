/*
 * Converts amount strings into fixed-width digit strings and splits a tagged magnetic-card buffer
 * into up to three track strings. StrAmtTOStr formats the amount to two decimals, removes the
 * point and pads the result to 12 digits through FormatWithZero. GetMagCardStr scans for tag bytes
 * 0xD1, 0xD2 and 0xD3, each followed by one length byte and then that many data bytes, and it
 * stops scanning after the third track.
 */
package com.norsavan.bankcard.iso8583;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数据处理小方法
 * 
 */

public class Funs
{
	public static String FormatWithZero(String pOldStr, String pattern) {
		try {

			// Input that does not parse as an int, such as "12.5", lands in the catch block and
			// the method returns "".
			Integer pNewInt = Integer.parseInt(pOldStr);
			DecimalFormat df = new DecimalFormat(pattern);
			return df.format(pNewInt);
		} catch (Exception e) {
			Log.e("[FormatWithZero]", e.getMessage());
			return "";
		}
	}

	public static String StrAmtTOStr(String pStrAmt) {
		// US symbols force '.' as the decimal separator, so the replace below still works under
		// locales that use ','. For example, "12.5" becomes "12.50", then "1250", then
		// "000000001250".
		DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
		String pString = df.format(Double.parseDouble(pStrAmt));
		pString = pString.replace(".", "");

		String tmpStr= FormatWithZero(pString, "000000000000");
		return tmpStr;
	}

	public static String[] GetMagCardStr(byte pWtrak[]) {
		String[] CrdTrak = new String[3];
		for (int i = 0; i < pWtrak.length; i++) {
			if (pWtrak[i] == (byte) 0xD1) {
				i++;
				int len = pWtrak[i];
				if (len > 512)
					len = 512;
				byte pdata[] = new byte[len];
				i++;
				System.arraycopy(pWtrak, i, pdata, 0, len);
				CrdTrak[0] = new String(pdata);
				i = i + len;
			}
			// The three tag checks run in turn within one loop pass, so a 0xD2 block that follows
			// a 0xD1 block directly is read in that same pass.
			if (pWtrak[i] == (byte) 0xD2) {
				i++;
				int len = pWtrak[i];
				if (len > 512)
					len = 512;
				byte pdata[] = new byte[len];
				i++;
				System.arraycopy(pWtrak, i, pdata, 0, len);
				CrdTrak[1] = new String(pdata);
				i = i + len;
			}
			if (pWtrak[i] == (byte) 0xD3) {
				i++;
				int len = pWtrak[i];
				if (len > 512)
					len = 512;
				byte pdata[] = new byte[len];
				i++;
				System.arraycopy(pWtrak, i, pdata, 0, len);
				CrdTrak[2] = new String(pdata);
				break;
			}
		}
		return CrdTrak;
	}
}
