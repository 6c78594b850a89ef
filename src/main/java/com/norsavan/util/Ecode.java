/*
 * Cuts fixed-position fields out of a scanned code string and turns its three-digit day field into
 * a yyyyMMdd string, using the year from Utils.getYear(). The input must be at least 56 characters
 * long, or substring throws.
 */
package com.norsavan.util;

public class Ecode {
	// 汉信码分析
	public static void analyze2(String BarCode2) {
		String flightNum = BarCode2.substring(30, 33).trim();
		String seat = BarCode2.substring(36, 39).trim();
		String lastName = BarCode2.substring(39, 44).trim();
		String bundle = BarCode2.substring(47, 48).trim();
		String city = BarCode2.substring(48, 52).trim();
		String className = BarCode2.substring(53, 56).trim();
		
		
		SolarTerm st1 = new SolarTerm();
		// 某年0101日12点公历时刻:
		st1.setFromStr(Utils.getYear() + "0101 120000");
		// The Julian day one before January 1 at noon, so adding the day number N lands on day N
		// of the year; for example, 032 gives February 1.
		double idx1 = st1.toJD(true) - 1;
		String Date2 = BarCode2.substring(44, 47);
		st1.setFromJD(idx1 + Integer.valueOf(Date2), false);
		int cmon1 = (int) st1.getM();
		int cday1 = (int) st1.getD();
		String cmon = cmon1 + "";
		String cday = cday1 + "";
		if (cday.length() == 1) {
			cday = "0" + cday;
		}
		if (cmon.length() == 1) {
			cmon = "0" + cmon;
		}
		String birthday = Utils.getYear() + cmon + cday;
	}
}
