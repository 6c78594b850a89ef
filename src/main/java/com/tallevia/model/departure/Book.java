/*
 * Holds a booking record's office, IATA and GDS codes, record numbers and group as plain strings.
 * parseBook fills each field from the JSON key of the same name, so a missing key gives the empty
 * string, and book text that does not parse leaves every field null.
 */
package com.tallevia.model.departure;

/**
 * The fields are independent of each other; for example, group and groupName come from separate
 * keys, so one can be empty while the other is set.
 */
public class Book {

	//订票办事处
	private String bookingOffice;
	//IATA编号
	private String iataCode;
	//GDS代码
	private String gdsCode;
	//GDS记录号
	private String gdsRecord;
	//日期记录号
	private String recordDate;
	//团体号
	private String group;
	//团体名称
	private String groupName;
	//Record
	private String record;
	public String getBookingOffice() {
		return bookingOffice;
	}
	public void setBookingOffice(String bookingOffice) {
		this.bookingOffice = bookingOffice;
	}
	public String getIataCode() {
		return iataCode;
	}
	public void setIataCode(String iataCode) {
		this.iataCode = iataCode;
	}
	public String getGdsCode() {
		return gdsCode;
	}
	public void setGdsCode(String gdsCode) {
		this.gdsCode = gdsCode;
	}
	public String getGdsRecord() {
		return gdsRecord;
	}
	public void setGdsRecord(String gdsRecord) {
		this.gdsRecord = gdsRecord;
	}
	public String getRecordDate() {
		return recordDate;
	}
	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getRecord() {
		return record;
	}
	public void setRecord(String record) {
		this.record = record;
	}
	
	
	
}
