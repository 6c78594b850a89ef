/*
 * Describes one row of a seat map: its row number, two marker strings and the list of Seat
 * objects, whose size getSeatCount reports.
 */
package com.tallevia.model.output;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位图中的一排座位
 */
public class SeatRow {

	private int row;
	private String emergencyExit;
	private String wingMark;
	/**
	 * Starts as an empty list, so getSeatCount returns 0 for a new row. After setSeatList(null),
	 * getSeatCount throws NullPointerException. getSeatList returns this same list, so seats added
	 * through it raise the count.
	 */
	private List<Seat> seatList = new ArrayList<Seat>();

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getEmergencyExit() {
		return emergencyExit;
	}

	public void setEmergencyExit(String emergencyExit) {
		this.emergencyExit = emergencyExit;
	}

	public String getWingMark() {
		return wingMark;
	}

	public void setWingMark(String wingMark) {
		this.wingMark = wingMark;
	}

	public List<Seat> getSeatList() {
		return seatList;
	}

	public void setSeatList(List<Seat> seatList) {
		this.seatList = seatList;
	}

	/**
	 * 这一排的座位数
	 */
	public int getSeatCount() {
		return seatList.size();
	}
}
