/*
 * Holds the five string parameters of a flight manifest query; four of them have both a getter and
 * a setter.
 */
package com.tallevia.model.input;

/**
 * 航班舱单查询请求参数
 */
public class BoardingInputBean {

	private String airlineCode;
	private String depDate;
	private String flightNumber;
	private String depAirport;
	/**
	 * boarding has a setter and no getter, so once it is stored it cannot be read back through
	 * this class's methods.
	 */
	private String boarding;

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public String getDepDate() {
		return depDate;
	}

	public void setDepDate(String depDate) {
		this.depDate = depDate;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public String getDepAirport() {
		return depAirport;
	}

	public void setDepAirport(String depAirport) {
		this.depAirport = depAirport;
	}

	public void setBoarding(String boarding) {
		this.boarding = boarding;
	}
}
