/*
 * Holds the six string parameters of a passenger API-information query, each with a plain getter
 * and setter and no checks. Here the ticket field is named tktNumber and the date departureDate.
 * ApiUpdateInput uses ticketNumber and flightDate instead, so moving values between the two
 * classes needs an explicit field-by-field mapping rather than matching names.
 */
package com.tallevia.model.input;

/**
 * 旅客 API 信息查询请求参数
 */
public class ApiQueryInputBean {

	private String airlineCode;
	private String tktNumber;
	private String departureDate;
	private String flightNumber;
	private String departureAirport;
	private String arrivalAirport;

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public String getTktNumber() {
		return tktNumber;
	}

	public void setTktNumber(String tktNumber) {
		this.tktNumber = tktNumber;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public String getDepartureAirport() {
		return departureAirport;
	}

	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}

	public String getArrivalAirport() {
		return arrivalAirport;
	}

	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}
}
