/*
 * One passenger document, with all fields as strings. The class declares setters only, and no
 * value is parsed or checked.
 */
package com.tallevia.model.departure;

/**
 * 旅客证件
 */
public class CustDocument {

	/**
	 * The birth date is plain text in whatever format the caller supplies.
	 */
	private String birthDay;
	private String gender;
	private String issueCountry;
	private String nationalityCountry;
	private String givenName;
	private String surName;
	private String initial;
	/**
	 * Stored as text, with no rule linking it to the name fields.
	 */
	private String passportHolder;
	private String number;
	private String type;

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIssueCountry(String issueCountry) {
		this.issueCountry = issueCountry;
	}

	public void setNationalityCountry(String nationalityCountry) {
		this.nationalityCountry = nationalityCountry;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public void setSurName(String surName) {
		this.surName = surName;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public void setPassportHolder(String passportHolder) {
		this.passportHolder = passportHolder;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setType(String type) {
		this.type = type;
	}
}
