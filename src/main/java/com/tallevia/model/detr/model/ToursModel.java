/*
 * Describes one flight segment of a ticket: carrier codes, flight number, origin, via and
 * destination cities, PNR, status, class, date, time, its index in the ticket and an attached
 * PRPsrBean. Gson fills it from the "tours" array read by TicketsModel or TicketsListModel. Every
 * field is private and reached only through its getter and setter.
 */
package com.tallevia.model.detr.model;

import com.google.gson.annotations.SerializedName;
import com.tallevia.model.output.PRPsrBean;

import java.io.Serializable;

public class ToursModel implements Serializable {

	@SerializedName("airlineCode")
	private String airlineCode;

	@SerializedName("carrAirlineCode")
	private String carrAirlineCode;

	/**
	 * This is a primitive int, so a value sent as the string "0123" is parsed to 123 and loses its
	 * leading zero, and a missing key reads as 0.
	 */
	@SerializedName("flightNumber")
	private int flightNumber;

	@SerializedName("fromCity")
	private String fromCity;

	/**
	 * The field and the key are both upper-case "PNR", and the accessors are getPNR and setPNR.
	 */
	@SerializedName("PNR")
	private String PNR;

	@SerializedName("passByCity")
	private String passByCity;

	@SerializedName("status")
	private String status;

	@SerializedName("toCity")
	private String toCity;

	@SerializedName("tourClass")
	private String tourClass;

	/**
	 * This is a primitive long, so a missing "tourDate" reads as 0. The time of day arrives
	 * separately as the tourTime string, and any caller that needs both must combine them.
	 */
	@SerializedName("tourDate")
	private long tourDate;

	/**
	 * This is an int here, while AcceptPsrInputBean and BCInputBean hold the tour index as a
	 * String, so it must be converted when copied across; for example, 2 becomes "2".
	 */
	@SerializedName("tourIndex")
	private int tourIndex;

	@SerializedName("tourTime")
	private String tourTime;

	/**
	 * This stays null when the reply has no "prPsrBean" object.
	 */
	@SerializedName("prPsrBean")
	private PRPsrBean prPsrBean;

	public PRPsrBean getPrPsrBean() {
		return prPsrBean;
	}

	public void setPrPsrBean(PRPsrBean prPsrBean) {
		this.prPsrBean = prPsrBean;
	}

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public String getCarrAirlineCode() {
		return carrAirlineCode;
	}

	public void setCarrAirlineCode(String carrAirlineCode) {
		this.carrAirlineCode = carrAirlineCode;
	}

	public int getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(int flightNumber) {
		this.flightNumber = flightNumber;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getPNR() {
		return PNR;
	}

	public void setPNR(String PNR) {
		this.PNR = PNR;
	}

	public String getPassByCity() {
		return passByCity;
	}

	public void setPassByCity(String passByCity) {
		this.passByCity = passByCity;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public String getTourClass() {
		return tourClass;
	}

	public void setTourClass(String tourClass) {
		this.tourClass = tourClass;
	}

	public long getTourDate() {
		return tourDate;
	}

	public void setTourDate(long tourDate) {
		this.tourDate = tourDate;
	}

	public int getTourIndex() {
		return tourIndex;
	}

	public void setTourIndex(int tourIndex) {
		this.tourIndex = tourIndex;
	}

	public String getTourTime() {
		return tourTime;
	}

	public void setTourTime(String tourTime) {
		this.tourTime = tourTime;
	}

}
