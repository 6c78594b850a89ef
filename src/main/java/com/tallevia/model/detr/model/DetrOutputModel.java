/*
 * Has the same error code and message as DetrOutputListModel, but binds "tickets" to a single
 * TicketsModel object instead of a list. A reply carrying an array under that key fails to parse
 * into this class.
 */
package com.tallevia.model.detr.model;

import com.google.gson.annotations.SerializedName;

public class DetrOutputModel {

	@SerializedName("errorCodeM")
	private int errorCodeM;

	@SerializedName("errorMsgM")
	private String errorMsgM;

	@SerializedName("tickets")
	private TicketsModel tickets;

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

	public TicketsModel getTickets() {
		return tickets;
	}

	public void setTickets(TicketsModel tickets) {
		this.tickets = tickets;
	}

}
