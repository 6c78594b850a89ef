/*
 * Holds the airline, flight number, date and departure city for a flight detail query; the values
 * can be read through getters but no setter exists.
 */
package com.tallevia.model.input;

/**
 * 航班详情查询请求参数
 */
public class FltDetailInputBean {

	private String airlineCode;
	private String flightNumber;
	private String flightDate;
	private String fromCity;

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getFromCity() {
		return fromCity;
	}
}
