/*
 * Holds the flight key used for candidate sorting (carrier, date, flight number, origin,
 * destination and class) plus a check-in status. All of these are Strings, with no checks.
 */
package com.tallevia.model.input;

/**
 * 候补乘机排序
 * 
 */
public class CandidateSortBean {

	/**
	 * The field names are capitalised, and the setters assign them without "this.". They rely on
	 * their lower-case parameters to avoid shadowing the fields.
	 */
	private String Carrier;

	private String DepDt;

	private String FlightNo;

	private String OriEng;

	private String DesEng;

	private String SubclassLv;

	/**
	 * This is the one field that CandidateInput lacks; in turn, this class lacks CandidateInput's
	 * paxname and idNum.
	 */
	private String checkinStatus;

	public String getCheckinStatus() {
		return checkinStatus;
	}

	public void setCheckinStatus(String checkinStatus) {
		this.checkinStatus = checkinStatus;
	}

	public String getCarrier() {
		return Carrier;
	}

	public void setCarrier(String carrier) {
		Carrier = carrier;
	}

	public String getDepDt() {
		return DepDt;
	}

	public void setDepDt(String depDt) {
		DepDt = depDt;
	}

	public String getFlightNo() {
		return FlightNo;
	}

	public void setFlightNo(String flightNo) {
		FlightNo = flightNo;
	}

	public String getOriEng() {
		return OriEng;
	}

	public void setOriEng(String oriEng) {
		OriEng = oriEng;
	}

	public String getDesEng() {
		return DesEng;
	}

	public void setDesEng(String desEng) {
		DesEng = desEng;
	}

	public String getSubclassLv() {
		return SubclassLv;
	}

	public void setSubclassLv(String subclassLv) {
		SubclassLv = subclassLv;
	}
}
