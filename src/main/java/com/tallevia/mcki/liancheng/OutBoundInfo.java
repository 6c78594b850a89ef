/*
 * Outbound flight entry that Gson fills from five JSON keys, all kept as strings. The fields are
 * public and also have plain getters and setters, so callers may use either path, and nothing
 * checks the values.
 */
package com.tallevia.mcki.liancheng;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 出港航班信息内部Bean
 */
public class OutBoundInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	@SerializedName("filingAirline")
	public String filingAirline;
	
	@SerializedName("flightNumber")
	public String flightNumber;
	
	/**
	 * The flight date stays raw JSON text; no parsing or format check happens in this class.
	 */
	@SerializedName("flightDate")
    public String flightDate;
	
	@SerializedName("cabinType")
    public String cabinType;

	@SerializedName("arrivalAirport")
    public String arrivalAirport;

	public String getFilingAirline() {
		return filingAirline;
	}

	public void setFilingAirline(String filingAirline) {
		this.filingAirline = filingAirline;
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

	public String getCabinType() {
		return cabinType;
	}

	public void setCabinType(String cabinType) {
		this.cabinType = cabinType;
	}

	public String getArrivalAirport() {
		return arrivalAirport;
	}

	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}
	
}
