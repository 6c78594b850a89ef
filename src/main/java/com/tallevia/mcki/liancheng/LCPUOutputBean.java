/*
 * Gson-mapped check-in payload: a Passenger list, a passengersSize count, and boarding time, gate,
 * departure and arrival times as strings.
 */
package com.tallevia.mcki.liancheng;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 值机信息
 */
public class LCPUOutputBean implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("passengers")
	public List<Passenger> passengers;
	/**
	 * Read from its own JSON key, not counted from passengers, so the two can disagree.
	 */
	@SerializedName("passengersSize")
	public int passengersSize;
	@SerializedName("bordingTime")
	public String bordingTime;
	@SerializedName("boardingGateNumber")
	public String boardingGateNumber;
	@SerializedName("departureTime")
	public String departureTime;
	@SerializedName("arrivalTime")
	public String arrivalTime;


}
