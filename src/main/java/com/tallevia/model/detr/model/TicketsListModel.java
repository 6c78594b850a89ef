/*
 * Describes one ticket: the passenger name, the ticket number, a receipt-printed flag kept as
 * text, and its flight segments as ToursModel entries.
 */
package com.tallevia.model.detr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketsListModel {

	/**
	 * This is a String, so it holds whatever text the reply sends; compare it as a string rather
	 * than as a boolean.
	 */
	@SerializedName("isReceiptPrinted")
	private String isReceiptPrinted;

	@SerializedName("passengerName")
	private String passengerName;

	/**
	 * The JSON key is upper-case "TKTNumber", like the field. TicketsModel reads the same value
	 * from the lower-case key "tktnumber", so the two classes do not pick up each other's ticket
	 * number.
	 */
	@SerializedName("TKTNumber")
	private String TKTNumber;

	@SerializedName("tours")
	private List<ToursModel> tours;

	public String getIsReceiptPrinted() {
		return isReceiptPrinted;
	}

	public void setIsReceiptPrinted(String isReceiptPrinted) {
		this.isReceiptPrinted = isReceiptPrinted;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getTKTNumber() {
		return TKTNumber;
	}

	public void setTKTNumber(String TKTNumber) {
		this.TKTNumber = TKTNumber;
	}

	public List<ToursModel> getTours() {
		return tours;
	}

	public void setTours(List<ToursModel> tours) {
		this.tours = tours;
	}

}
