/*
 * Mail server settings held as plain fields, with no validation of any value.
 */
package com.tallevia.model.bean;

/**
 * PC 值机邮件服务器配置
 */
public class SmtpHostInfo {

	private String host;
	private String user;
	/**
	 * The password is kept as a plain String field.
	 */
	private String pwd;
	private String senderEmail;
	private String subject;
	/**
	 * Defaults to false when never set, so authentication is off unless enabled.
	 */
	private boolean needAuth;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getSenderEmail() {
		return senderEmail;
	}

	public void setSenderEmail(String senderEmail) {
		this.senderEmail = senderEmail;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public boolean isNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}
}
