/*
 * Holds a Gson-mapped response made of an int error code, an error message and one TicketsModel2;
 * plain getters and setters read and write the three fields, and each JSON key matches its field
 * name.
 */
package com.tallevia.model.detr;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetrOutputModel2 implements Serializable {
	@SerializedName("errorCodeM")
	private int errorCodeM;

	@SerializedName("errorMsgM")
	private String errorMsgM;

	@SerializedName("tickets")
	private TicketsModel2 tickets;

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

	public TicketsModel2 getTickets() {
		return tickets;
	}

	public void setTickets(TicketsModel2 tickets) {
		this.tickets = tickets;
	}
}
