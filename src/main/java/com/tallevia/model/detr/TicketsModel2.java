/*
 * Carries one ticket inside a DetrOutputModel2: a ticket number, a receipt-printed flag kept as a
 * String, a passenger name and one ToursModel2, each bound by Gson to the JSON key named in its
 * annotation; the accessors only read and write these fields.
 */
package com.tallevia.model.detr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketsModel2 implements Serializable {
	@SerializedName("TKTNumber")
	private String TKTNumber;

	@SerializedName("isReceiptPrinted")
	private String isReceiptPrinted;

	@SerializedName("passengerName")
	private String passengerName;

	@SerializedName("tours")
	private ToursModel2 tours;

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

	public ToursModel2 getTours() {
		return tours;
	}

	public void setTours(ToursModel2 tours) {
		this.tours = tours;
	}
}
