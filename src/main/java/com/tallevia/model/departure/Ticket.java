/*
 * Carries one issued ticket as plain fields: endorsement, form of payment, issue date and office,
 * source, type, IATA code, ticket number and a nested TicketFareGroup. Every value is written
 * through a setter. Only ticketNumber can be read back through a getter. Dates and codes stay
 * strings, and nothing here parses or checks them.
 */
package com.tallevia.model.departure;

/**
 * 客票信息
 */
public class Ticket {

	private String endorsement;
	private String formOfPayment;
	private String issueDate;
	private String issueOffice;
	private String ticketSource;
	private String ticketType;
	private String iataCode;
	private String ticketNumber;
	private TicketFareGroup fareGroup;

	public void setEndorsement(String endorsement) {
		this.endorsement = endorsement;
	}

	public void setFormOfPayment(String formOfPayment) {
		this.formOfPayment = formOfPayment;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public void setIssueOffice(String issueOffice) {
		this.issueOffice = issueOffice;
	}

	public void setTicketSource(String ticketSource) {
		this.ticketSource = ticketSource;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public void setIataCode(String iataCode) {
		this.iataCode = iataCode;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public void setFareGroup(TicketFareGroup fareGroup) {
		this.fareGroup = fareGroup;
	}
}
