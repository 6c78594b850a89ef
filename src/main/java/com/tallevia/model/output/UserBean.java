/*
 * Holds a check-in service user's account and profile: a long id, login name, password, real name,
 * email, title, type, gender, area, system id, stations, airlines and two int lock tags. All
 * values are set through setters, and only username and CLockTag can be read back through getters.
 * The password is kept as the plain string passed to setPassword.
 */
package com.tallevia.model.output;

/**
 * 值机服务的登录用户
 */
public class UserBean {

	private long id;
	private String username;
	private String password;
	private String trueName;
	private String email;
	private String title;
	private String type;
	private String gender;
	private String area;
	private String sysId;
	private String stations;
	private String airlines;
	/**
	 * Both lock tags are ints, so they read as 0 until their setter runs.
	 */
	private int CLockTag;
	private int XLockTag;

	public void setId(long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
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

	public void setStations(String stations) {
		this.stations = stations;
	}

	public void setAirlines(String airlines) {
		this.airlines = airlines;
	}

	public int getCLockTag() {
		return CLockTag;
	}

	public void setCLockTag(int CLockTag) {
		this.CLockTag = CLockTag;
	}

	public void setXLockTag(int XLockTag) {
		this.XLockTag = XLockTag;
	}
}
