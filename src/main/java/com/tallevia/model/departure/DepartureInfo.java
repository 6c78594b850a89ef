/*
 * Pairs a passenger's check-in details and boarding details for one trip record.
 */
package com.tallevia.model.departure;

import com.google.gson.annotations.SerializedName;

public class DepartureInfo {

	/**
	 * This name mapping only matters when Gson builds the object; DeptResultParser fills the field
	 * by hand instead.
	 */
	@SerializedName(value = "checkIn", alternate = {"checkin"})
	private CheckInInfo checkIn;
	
	private BoardingInfo boardingInfo;

	public CheckInInfo getCheckIn() {
		return checkIn;
	}

	public void setCheckIn(CheckInInfo checkIn) {
		this.checkIn = checkIn;
	}

	public BoardingInfo getBoardingInfo() {
		return boardingInfo;
	}

	public void setBoardingInfo(BoardingInfo boardingInfo) {
		this.boardingInfo = boardingInfo;
	}
}
