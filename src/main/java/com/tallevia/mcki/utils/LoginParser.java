/*
 * Builds the XML sent for a user login and turns the login result into a UserBean. formatLogin
 * wraps the username, the encrypted password and the kickout value in a dataset element through
 * XmlUtil.buildNode. parseUser reads only the first row of the ResultXml.
 */
package com.tallevia.mcki.utils;

import com.tallevia.model.bean.UserBean;

/**
 * Title: LoginParser Description: 用于用户登录时XML接口接口转化
 */

public class LoginParser {

	/**
	 * 生成用户登录参数的XML
	 */
	public static String formatLogin(String userName, String password, String kickout) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		sb.append("<dataset>");
		sb.append(XmlUtil.buildNode("username", userName));
		sb.append(XmlUtil.buildNode("password", Encrypter.encrypt(password)));
		sb.append(XmlUtil.buildNode("kickout",kickout));
		sb.append("</dataset>");
		return sb.toString();
	}

	public static UserBean parseUser(ResultXml rs) {
		UserBean bean = null;
		// Returns null when the result has no row at all.
		if (rs.next()) {
			bean = new UserBean();
			// The id must be a decimal number; a null or non-numeric value makes parseLong throw
			// NumberFormatException.
			bean.setId(Long.parseLong(rs.getString("id")));
			bean.setUsername(StringUtil.convertNullToBlank(rs.getString("username")));
			// The password is blanked rather than copied from the result.
			bean.setPassword("");
			bean.setTrueName(StringUtil.convertNullToBlank(rs.getString("true_name")));
			bean.setEmail(StringUtil.convertNullToBlank(rs.getString("email")));
			bean.setTitle(StringUtil.convertNullToBlank(rs.getString("title")));
			String type = rs.getString("type");
			// The type must have at least three characters, one flag each: "101" gives isCrew "1",
			// isGuibinshi "0" and isStation "1". A shorter or null type throws before
			// convertNullToBlank can run.
			bean.setIsCrew(StringUtil.convertNullToBlank(type.substring(0, 1)));
			bean.setIsGuibinshi(StringUtil.convertNullToBlank(type.substring(1, 2)));
			bean.setIsStation(StringUtil.convertNullToBlank(type.substring(2, 3)));
			bean.setType(StringUtil.convertNullToBlank(rs.getString("type")));
			bean.setGender(StringUtil.convertNullToBlank(rs.getString("gender")));
			bean.setArea(StringUtil.convertNullToBlank(rs.getString("area")));
			bean.setSysId(StringUtil.convertNullToBlank(rs.getString("sysid")));
		}
		return bean;
	}

}
