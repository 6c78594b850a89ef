/*
 * Holds four strings about a passenger: residence country and the dates of birth, expiry and
 * issue. Each is written through a setter and none has a getter, so nothing in this class reads
 * them back.
 */
package com.tallevia.model.output;

/**
 * 旅客 API 附加信息
 */
public class ApiOutputBean {

	private String contryOfResidence;
	private String dateOfBirth;
	private String dateOfExpiry;
	private String dateOfIssue;

	public void setContryOfResidence(String contryOfResidence) {
		this.contryOfResidence = contryOfResidence;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public void setDateOfExpiry(String dateOfExpiry) {
		this.dateOfExpiry = dateOfExpiry;
	}

	public void setDateOfIssue(String dateOfIssue) {
		this.dateOfIssue = dateOfIssue;
	}
}
