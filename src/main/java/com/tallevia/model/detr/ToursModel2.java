/*
 * Holds one flight segment of a ticket as bound by Gson: airline codes, route cities, booking
 * reference, status, class, date, time, index and an attached PRPsrBean, with a plain getter and
 * setter for each.
 */
package com.tallevia.model.detr;

import com.google.gson.annotations.SerializedName;
import com.tallevia.model.output.PRPsrBean;

import java.io.Serializable;

public class ToursModel2 implements Serializable {

	/**
	 * Nested object from the output model package, bound to the "prPsrBean" key; it stays null
	 * when the JSON omits that key.
	 */
	@SerializedName("prPsrBean")
	private PRPsrBean prPsrBean;
	@SerializedName("airlineCode")
	private String airlineCode;

	@SerializedName("carrAirlineCode")
	private String carrAirlineCode;

	/**
	 * Stored as an int, so any leading zeros in the source are lost, and a missing key leaves it
	 * at 0, which cannot be told apart from a real zero.
	 */
	@SerializedName("flightNumber")
	private int flightNumber;

	@SerializedName("fromCity")
	private String fromCity;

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
	 * Kept as a raw long while tourTime is a separate String, so date and time are read and
	 * written apart; an absent key leaves 0.
	 */
	@SerializedName("tourDate")
	private long tourDate;

	/**
	 * Defaults to 0 like the other primitive fields when the key is missing, so an index of 0 may
	 * also mean no value was sent.
	 */
	@SerializedName("tourIndex")
	private int tourIndex;

	@SerializedName("tourTime")
	private String tourTime;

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
