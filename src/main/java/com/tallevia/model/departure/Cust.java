/*
 * Passenger identity with names, gender, ID values and a list of documents. The list can be set in
 * two ways: as a whole, or from one document that replaces any list set before. Apart from these
 * two setters, no code in this class touches the list.
 */
package com.tallevia.model.departure;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅客信息：姓名、性别、证件
 */
public class Cust {

	private String gender;
	private String naGivenName;
	private String givenName;
	private String surName;
	private String idtype;
	private String number;
	private String type;
	/**
	 * Stays null until one of the setDocuments overloads runs, and no getter is declared for it.
	 */
	private List<CustDocument> documents;

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNaGivenName() {
		return naGivenName;
	}

	public void setNaGivenName(String naGivenName) {
		this.naGivenName = naGivenName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getSurName() {
		return surName;
	}

	public void setSurName(String surName) {
		this.surName = surName;
	}

	public String getIdtype() {
		return idtype;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Keeps the caller's list instance, so later changes the caller makes to that list show here
	 * too.
	 */
	public void setDocuments(List<CustDocument> documents) {
		this.documents = documents;
	}

	/**
	 * 只有一个证件时
	 */
	public void setDocuments(CustDocument document) {
		// Replaces any earlier list with a new one holding just this item; a null document becomes
		// a single null element.
		this.documents = new ArrayList<CustDocument>();
		this.documents.add(document);
	}
}
