/*
 * Holds the six string fields that flight requests share, with getter and setter pairs and no
 * validation. It is Serializable, so instances can be written with Java serialization.
 * FltDetailInputBean and ApiInputBean declare their own copies of some of these fields instead of
 * extending this class.
 */
package com.tallevia.model.input;

import java.io.Serializable;

/**
 * 航班类请求的公共参数：航空公司、航班号、日期、舱位、出发、到达
 */
public class BaseInputBean implements Serializable {

	/**
	 * Fixing the id at 1L keeps earlier serialized forms readable after compatible field changes;
	 * changing it makes those forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String airlineCode;
	private String flightNumber;
	private String flightDate;
	private String flightClass;
	private String fromCity;
	private String toCity;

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

	public String getFlightDate() {
		return flightDate;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public String getFlightClass() {
		return flightClass;
	}

	public void setFlightClass(String flightClass) {
		this.flightClass = flightClass;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}
}
