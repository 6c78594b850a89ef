/*
 * Holds a passenger's flight, ticket and name details as nine string fields, each stored and
 * returned unchanged with no validation, so unset fields read as null.
 */
package com.tallevia.model.input;

public class PsrDetailInputBean
{
	private String AirlineCode;
	private String FlightNumber;
	private String FlightDate;
	private String FlightClass;
	private String FromCity;
	private String TKTNumber;
	private String PassengerName;
	/**
	 * Lowercase tocity gives property tocity, unlike toCity in PUInputBean and PWInvInputBean;
	 * code mapping by name must use this spelling.
	 */
	private String tocity;
	private String number;
	
	public String getTKTNumber() {
		return TKTNumber;
	}
	public void setTKTNumber(String tkTNumber) {
		TKTNumber = tkTNumber;
	}
	public String getAirlineCode() {
		return AirlineCode;
	}
	public void setAirlineCode(String airlineCode) {
		AirlineCode = airlineCode;
	}
	
	public String getFlightClass() {
		return FlightClass;
	}
	public void setFlightClass(String flightClass) {
		FlightClass = flightClass;
	}
	public String getFlightDate() {
		return FlightDate;
	}
	public void setFlightDate(String flightDate) {
		FlightDate = flightDate;
	}
	public String getFlightNumber() {
		return FlightNumber;
	}
	public void setFlightNumber(String flightNumber) {
		FlightNumber = flightNumber;
	}
	public String getFromCity() {
		return FromCity;
	}
	public void setFromCity(String fromCity) {
		FromCity = fromCity;
	}
	public String getPassengerName() {
		return PassengerName;
	}
	public void setPassengerName(String passengerName) {
		PassengerName = passengerName;
	}
	public String getNumber() {
		return number;
	}
	/**
	 * The parameter shadows the field, so this. is required; the same holds in setTocity.
	 */
	public void setNumber(String number) {
		this.number = number;
	}
	public String getTocity() {
		return tocity;
	}
	public void setTocity(String tocity) {
		this.tocity = tocity;
	}
}
