/*
 * Carries the three values for a ticket lookup by document: certificate number, certificate type
 * and group flag. Unlike AcceptPsrInputBean, it does not extend BaseInputBean.
 */
package com.tallevia.model.input;

/**
 * 电子客票打印请求
 * 
 */
public class DetrInputBean {

	private String CertificateNumber;

	private String CertificateType;

	/**
	 * This is a String, so the group flag travels as text, as it does in AcceptPsrInputBean.
	 */
	private String IsGroup;

	public String getCertificateNumber() {
		return CertificateNumber;
	}

	public void setCertificateNumber(String certificateNumber) {
		CertificateNumber = certificateNumber;
	}

	public String getCertificateType() {
		return CertificateType;
	}

	public void setCertificateType(String certificateType) {
		CertificateType = certificateType;
	}

	public String getIsGroup() {
		return IsGroup;
	}

	public void setIsGroup(String isGroup) {
		IsGroup = isGroup;
	}

}
