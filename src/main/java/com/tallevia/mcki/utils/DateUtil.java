package com.tallevia.mcki.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 按格式把日期转成字符串，日期为 null 时返回 ""
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String convertDateToStr(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 日期转成 yyyy-MM-dd HH:mm:ss
	 * @param date
	 * @return
	 */
	public static String convertDateToStr(Date date) {
		return convertDateToStr(date, DEFAULT_PATTERN);
	}

	/**
	 * 按格式把字符串转成日期，为空或格式不符时返回 null
	 * @param str
	 * @param pattern
	 * @return
	 */
	public static Date convertStrToDate(String str, String pattern) {
		if (StringUtil.isNullOrBlank(str)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 当前时间按格式转成字符串
	 * @param pattern
	 * @return
	 */
	public static String getCurrDateStr(String pattern) {
		return convertDateToStr(new Date(), pattern);
	}

	/**
	 * 当前时间戳，日志用
	 * @return
	 */
	public static String getCurrTimestamp() {
		return getCurrDateStr("yyyy-MM-dd HH:mm:ss.SSS");
	}

	/**
	 * 证件有效期是否在半年以后（国际航班要求）
	 * @param expireDate
	 * @return
	 */
	public static boolean isAllowInter(Date expireDate) {
		if (expireDate == null) {
			return false;
		}
		Calendar limit = Calendar.getInstance();
		limit.add(Calendar.MONTH, 6);
		return expireDate.after(limit.getTime());
	}
}
