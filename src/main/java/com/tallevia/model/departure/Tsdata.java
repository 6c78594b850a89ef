/*
 * Holds one pushed trip record: eight text fields copied as they arrive, plus the booking,
 * customer, segment, ticket and departure parts that DeptResultParser builds from nested sections.
 * parsePassengerInfoObject returns one such record, and parsePassengerInfoList returns a
 * date-filtered list of them.
 */
package com.tallevia.model.departure;

public class Tsdata {

	/**
	 * None of these eight is ever parsed; createTime, lastUpdateTime and uptm stay as text, and a
	 * missing key gives the empty string.
	 */
	private String createTime;
	private String lastEvent;
	private String lastUpdateTime;
	private String stamp;
	private String uptm;
	private String lastSubEvent;
	private String newval;
	private String oldval;

	/**
	 * For each Tsdata built from a parsed tsdataList entry, all five parts are set and non-null,
	 * though any of them may have unset fields when its section was missing or malformed.
	 */
	private Book book;
	private Cust cust;
	private Seg seg;
	private Ticket ticket;
	private DepartureInfo departureInfo;

	public Book getBook() {
		return book;
	}
	public void setBook(Book book) {
		this.book = book;
	}
	public Cust getCust() {
		return cust;
	}
	public void setCust(Cust cust) {
		this.cust = cust;
	}
	public Seg getSeg() {
		return seg;
	}
	public void setSeg(Seg seg) {
		this.seg = seg;
	}
	public Ticket getTicket() {
		return ticket;
	}
	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}
	public DepartureInfo getDepartureInfo() {
		return departureInfo;
	}
	public void setDepartureInfo(DepartureInfo departureInfo) {
		this.departureInfo = departureInfo;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getLastEvent() {
		return lastEvent;
	}
	public void setLastEvent(String lastEvent) {
		this.lastEvent = lastEvent;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getStamp() {
		return stamp;
	}
	public void setStamp(String stamp) {
		this.stamp = stamp;
	}
	public String getUptm() {
		return uptm;
	}
	public void setUptm(String uptm) {
		this.uptm = uptm;
	}
	public String getLastSubEvent() {
		return lastSubEvent;
	}
	public void setLastSubEvent(String lastSubEvent) {
		this.lastSubEvent = lastSubEvent;
	}
	public String getNewval() {
		return newval;
	}
	public void setNewval(String newval) {
		this.newval = newval;
	}
	public String getOldval() {
		return oldval;
	}
	public void setOldval(String oldval) {
		this.oldval = oldval;
	}
}
