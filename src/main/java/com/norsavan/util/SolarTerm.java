package com.norsavan.util;

/**
 * 公历日期与儒略日互换。时刻按北京时间（UTC+8），toJD/setFromJD 的 utc 为 true 时换算成世界时。
 * 用法如条码里的“年内第几天”：setFromStr(年+"0101 120000")，setFromJD(toJD(true) - 1 + 天数, false)，
 * 再读 getM()/getD()。
 */
public class SolarTerm {

	private double Y = 2000, M = 1, D = 1, h = 12, m = 0, s = 0;

	/** 格式 "yyyyMMdd HHmmss"。 */
	public void setFromStr(String str) {
		Y = Integer.parseInt(str.substring(0, 4));
		M = Integer.parseInt(str.substring(4, 6));
		D = Integer.parseInt(str.substring(6, 8));
		h = Integer.parseInt(str.substring(9, 11));
		m = Integer.parseInt(str.substring(11, 13));
		s = Integer.parseInt(str.substring(13, 15));
	}

	/** 儒略日；utc 为 true 时减去 8 小时（北京时间换世界时）。 */
	public double toJD(boolean utc) {
		double y = Y, mon = M, n = 0;
		if (mon <= 2) {
			mon += 12;
			y--;
		}
		// 1582-10-15 起为格里历
		if (Y * 372 + M * 31 + D >= 588829) {
			n = Math.floor(y / 100);
			n = 2 - n + Math.floor(n / 4);
		}
		n += Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (mon + 1)) + D - 1524.5;
		n += ((s / 60 + m) / 60 + h) / 24;
		if (utc) {
			n -= 8.0 / 24;
		}
		return n;
	}

	/** 由儒略日设定日期时刻；utc 为 true 时加上 8 小时。 */
	public void setFromJD(double jd, boolean utc) {
		if (utc) {
			jd += 8.0 / 24;
		}
		jd += 0.5;
		double a = Math.floor(jd);
		double f = jd - a;
		if (a > 2299161) {
			double d = Math.floor((a - 1867216.25) / 36524.25);
			a += 1 + d - Math.floor(d / 4);
		}
		a += 1524;
		Y = Math.floor((a - 122.1) / 365.25);
		D = a - Math.floor(365.25 * Y);
		M = Math.floor(D / 30.6001);
		D = D - Math.floor(M * 30.6001);
		Y -= 4716;
		M--;
		if (M > 12) {
			M -= 12;
		}
		if (M <= 2) {
			Y++;
		}
		f *= 24;
		h = Math.floor(f);
		f -= h;
		f *= 60;
		m = Math.floor(f);
		f -= m;
		s = Math.round(f * 60);
	}

	public double getY() {
		return Y;
	}

	public double getM() {
		return M;
	}

	public double getD() {
		return D;
	}
}
