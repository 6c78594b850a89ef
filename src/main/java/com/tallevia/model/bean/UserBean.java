/*
 * Holds one user's login details as setter-only fields. Nothing in this class reads them, checks
 * them or derives any value from them. Every flag is kept as a String exactly as supplied, not as
 * a boolean, so the caller decides how to interpret it.
 */
package com.tallevia.model.bean;

/**
 * 用户登录信息（LoginParser 解析）
 */
public class UserBean {

	/**
	 * A long that defaults to 0 until set.
	 */
	private long id;
	private String username;
	/**
	 * The password is held as a plain String with no hashing.
	 */
	private String password;
	private String trueName;
	private String email;
	private String title;
	private String isCrew;
	/**
	 * Flags are Strings, so any text is accepted and nothing checks it.
	 */
	private String isGuibinshi;
	private String isStation;
	private String type;
	private String gender;
	private String area;
	private String sysId;

	public void setId(long id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIsCrew(String isCrew) {
		this.isCrew = isCrew;
	}

	public void setIsGuibinshi(String isGuibinshi) {
		this.isGuibinshi = isGuibinshi;
	}

	public void setIsStation(String isStation) {
		this.isStation = isStation;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
}
