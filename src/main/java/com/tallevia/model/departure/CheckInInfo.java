/*
 * Check-in details kept as plain strings; only location and status can be read back.
 */
package com.tallevia.model.departure;

/**
 * 值机信息：行李、值机城市、值机日期、座位、状态、登机口
 */
public class CheckInInfo {

	private String baggage;
	private String checkInCity;
	private String checkInDate;
	private String gate;
	/**
	 * Location and status are the only fields with getters.
	 */
	private String location;
	private String status;

	public void setBaggage(String baggage) {
		this.baggage = baggage;
	}

	public void setCheckInCity(String checkInCity) {
		this.checkInCity = checkInCity;
	}

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public void setGate(String gate) {
		this.gate = gate;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
