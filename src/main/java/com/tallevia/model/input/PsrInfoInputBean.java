/*
 * Holds the passenger name, certificate number, date range and user id for a passenger lookup; it
 * has only getters, and the date strings come back exactly as stored, unparsed.
 */
package com.tallevia.model.input;

/**
 * 旅客信息查询请求参数
 */
public class PsrInfoInputBean {

	private String psrName;
	private String certificateNumber;
	private String startDate;
	private String endDate;
	private String userId;

	public String getPsrName() {
		return psrName;
	}

	public String getCertificateNumber() {
		return certificateNumber;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getUserId() {
		return userId;
	}
}
