/*
 * Holds the same ticket fields as TicketsListModel, but implements Serializable like
 * DetrOutputListModel and ToursModel, the types around it in the parsed tree.
 */
package com.tallevia.model.detr.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TicketsModel implements Serializable {

	@SerializedName("isReceiptPrinted")
	private String isReceiptPrinted;

	@SerializedName("passengerName")
	private String passengerName;

	/**
	 * This is bound to the lower-case key "tktnumber", while the accessors keep the getTKTNumber
	 * and setTKTNumber names. Code written against TicketsListModel can call the same methods.
	 */
	@SerializedName("tktnumber")
	private String tktnumber;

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
		return tktnumber;
	}

	public void setTKTNumber(String TKTNumber) {
		this.tktnumber = TKTNumber;
	}

	public List<ToursModel> getTours() {
		return tours;
	}

	public void setTours(List<ToursModel> tours) {
		this.tours = tours;
	}

}
