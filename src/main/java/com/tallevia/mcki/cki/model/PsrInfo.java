/*
 * One passenger record from a passenger query. All fields are strings that the class neither
 * parses nor checks. The class declares setters only, so no method shown here ever reads the
 * values back.
 */
package com.tallevia.mcki.cki.model;

/**
 * 旅客信息查询结果中的一条旅客记录
 */
public class PsrInfo {

	/**
	 * Name, codes and numbers are stored exactly as received, with no trimming or case change.
	 */
	private String psrName;
	private String airlineCode;
	private String flightNumber;
	/**
	 * The date is kept as text; no format is enforced or parsed here.
	 */
	private String flightDate;
	private String fromCity;
	private String toCity;
	private String tktNumber;
	private String certificateNumber;
	private String telephoneNumber;
	/**
	 * The departure time is also plain text and is never compared or converted here.
	 */
	private String expectedDepartureTime;
	private String seatNumber;
	/**
	 * The status is free text; this class defines no set of allowed values.
	 */
	private String ckiStatus;
	private String userName;
	private String addDate;

	public void setPsrName(String psrName) {
		this.psrName = psrName;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public void setTktNumber(String tktNumber) {
		this.tktNumber = tktNumber;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public void setExpectedDepartureTime(String expectedDepartureTime) {
		this.expectedDepartureTime = expectedDepartureTime;
	}

	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}

	public void setCkiStatus(String ckiStatus) {
		this.ckiStatus = ckiStatus;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
}
