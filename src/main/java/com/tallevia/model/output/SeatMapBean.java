/*
 * Flat holder for one cabin's class, aircraft type, layout and plan text, plus the plan as a
 * String array; it carries no row or column counts.
 */
package com.tallevia.model.output;

public class SeatMapBean {

	//机舱等级
	private String AirplaneClass;
	//机型
	private String AirplaneType;
	//机舱布局
	private String FlightLayout;
	//机舱计划
	private String FlightPlan;
	
	//机舱计划二维数组 第一行是座位布局
	private String[] FlightPlan2D;
	
	
	/**
	 * Field names start with capitals, so reflection-based readers see AirplaneClass while the
	 * accessors expose airplaneClass.
	 */
	public String getAirplaneClass() {
		return AirplaneClass;
	}
	public void setAirplaneClass(String airplaneClass) {
		this.AirplaneClass = airplaneClass;
	}
	public String getAirplaneType() {
		return AirplaneType;
	}
	public void setAirplaneType(String airplaneType) {
		this.AirplaneType = airplaneType;
	}
	public String getFlightLayout() {
		return FlightLayout;
	}
	public void setFlightLayout(String flightLayout) {
		this.FlightLayout = flightLayout;
	}
	public String getFlightPlan() {
		return FlightPlan;
	}
	public void setFlightPlan(String flightPlan) {
		this.FlightPlan = flightPlan;
	}
	public String[] getFlightPlan2D() {
		return FlightPlan2D;
	}
	/**
	 * Keeps the caller's array itself, so later edits to it show through getFlightPlan2D.
	 */
	public void setFlightPlan2D(String[] flightPlan2D) {
		this.FlightPlan2D = flightPlan2D;
	}
	
}
