/*
 * Carries a ticket lookup result: an int error code, its message, and the TicketsModel entries,
 * each holding its own ToursModel segment list.
 */
package com.tallevia.model.detr.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DetrOutputListModel implements Serializable {

	/**
	 * This is a primitive int, so Gson leaves it 0 when "errorCodeM" is missing, and a real 0
	 * looks the same as an absent code.
	 */
	@SerializedName("errorCodeM")
	private int errorCodeM;

	@SerializedName("errorMsgM")
	private String errorMsgM;

	/**
	 * This is null, not empty, when the key is absent, so check it before iterating.
	 */
	@SerializedName("tickets")
	private List<TicketsModel> tickets;

	public int getErrorCodeM() {
		return errorCodeM;
	}

	public void setErrorCodeM(int errorCodeM) {
		this.errorCodeM = errorCodeM;
	}

	public String getErrorMsgM() {
		return errorMsgM;
	}

	public void setErrorMsgM(String errorMsgM) {
		this.errorMsgM = errorMsgM;
	}

	public List<TicketsModel> getTickets() {
		return tickets;
	}

	public void setTickets(List<TicketsModel> tickets) {
		this.tickets = tickets;
	}
	
}
