/*
 * Carries the result of a passenger API query: name, birth date, gender, one travel document's id,
 * type, expiry and issuing country, mobile number, residence country and hostNumber. All eleven
 * values are strings with plain getters and setters, so any date or code format is whatever the
 * producer set. The class holds one document, so a passenger with several documents needs several
 * instances.
 */
package com.tallevia.model.output;

/**
 * 旅客 API（护照）信息查询结果
 */
public class ApiQueryOutputBean {

	/**
	 * Each field here has a counterpart of the same name and type in ApiUpdateInput, which lets a
	 * returned record seed an update request field for field.
	 */
	private String surName;
	private String givenName;
	private String birthDate;
	private String gender;
	private String docID;
	private String docType;
	private String expireDate;
	private String docIssueCountry;
	private String mobileNum;
	private String residenceCountry;
	private String hostNumber;

	public String getSurName() {
		return surName;
	}

	public void setSurName(String surName) {
		this.surName = surName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDocID() {
		return docID;
	}

	public void setDocID(String docID) {
		this.docID = docID;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getDocIssueCountry() {
		return docIssueCountry;
	}

	public void setDocIssueCountry(String docIssueCountry) {
		this.docIssueCountry = docIssueCountry;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public String getResidenceCountry() {
		return residenceCountry;
	}

	public void setResidenceCountry(String residenceCountry) {
		this.residenceCountry = residenceCountry;
	}

	public String getHostNumber() {
		return hostNumber;
	}

	public void setHostNumber(String hostNumber) {
		this.hostNumber = hostNumber;
	}
}
