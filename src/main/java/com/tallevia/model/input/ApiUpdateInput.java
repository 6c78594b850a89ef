/*
 * Holds every string parameter of a passenger API-information update: the flight, the ticket, the
 * passenger's identity and travel document, contact details and an address. Each field has a plain
 * getter and setter. Nothing is validated, trimmed or formatted, and every field stays null until
 * it is set, so the caller must fill each value the receiving side requires.
 */
package com.tallevia.model.input;

/**
 * 旅客 API 信息修改请求参数（美国航线还需目的地地址）
 */
public class ApiUpdateInput {

	/**
	 * The flight and ticket fields are named differently from ApiQueryInputBean, which uses
	 * tktNumber, departureDate, departureAirport and arrivalAirport, so copying between the two
	 * needs a deliberate mapping.
	 */
	private String airlineCode;
	private String flightNumber;
	private String flightClass;
	private String flightDate;
	private String fromCity;
	private String destCity;
	private String ticketNumber;
	/**
	 * hostNumber through residenceCountry are eleven fields that match ApiQueryOutputBean by name
	 * and String type, so a query result can be copied in getter to setter, one field at a time.
	 */
	private String hostNumber;
	private String surName;
	private String givenName;
	/**
	 * birthDate and expireDate are strings, so this class neither checks a date format nor
	 * compares dates; whatever text the caller sets is kept unchanged.
	 */
	private String birthDate;
	private String gender;
	private String docID;
	private String docType;
	private String expireDate;
	private String docIssueCountry;
	private String mobileNum;
	private String residenceCountry;
	/**
	 * The last five fields form the address. Like every other field here they are optional as far
	 * as this class goes, since nothing in it requires them to be set.
	 */
	private String streetNmbr;
	private String cityName;
	private String stateCode;
	private String countryName;
	private String postalCode;

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public String getFlightClass() {
		return flightClass;
	}

	public void setFlightClass(String flightClass) {
		this.flightClass = flightClass;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getDestCity() {
		return destCity;
	}

	public void setDestCity(String destCity) {
		this.destCity = destCity;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public String getHostNumber() {
		return hostNumber;
	}

	public void setHostNumber(String hostNumber) {
		this.hostNumber = hostNumber;
	}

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

	public String getStreetNmbr() {
		return streetNmbr;
	}

	public void setStreetNmbr(String streetNmbr) {
		this.streetNmbr = streetNmbr;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
}
