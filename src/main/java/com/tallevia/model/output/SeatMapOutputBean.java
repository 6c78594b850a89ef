/*
 * Holds the same cabin seat-map fields as SeatMap, plus an isOpenForFirst flag that starts true,
 * in a Serializable form. Java serialization writes both SeatRow lists along with the scalar
 * fields, which succeeds only if SeatRow is serializable too; ArrayList itself is.
 */
package com.tallevia.model.output;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeatMapOutputBean implements Serializable {
	//机舱等级
	private String airplaneClass;
    //机型
    private String airplaneType;
    
    //机舱布局
    private String flightLayout;
    
    //机舱计划
    private String flightPlan;
    
    //总行数
    private int rowNum;
    
    //总列数
    private int colNum;
    
    //机舱等级
    private String flightClass;
    
    //是否有上层 缺省false
    private boolean isHasUpSeat;
    
    //上层座位总行数
    int upRowNum = 0;
    
    //上层座位总列数
    int upColNum = 0;
    
    /**
     * Public and defaulting to true, so it can be read and written directly as well as through
     * isOpenForFirst() and setOpenForFirst; Java allows the field and the getter to share a name.
     */
    public boolean isOpenForFirst = true;

    /**
     * Initialised empty like upSeatRows, so both getters return non-null lists until a setter
     * passes null.
     */
    private List<SeatRow> seatRows = new ArrayList<SeatRow>();
    
    private List<SeatRow> upSeatRows = new ArrayList<SeatRow>();

	public String getAirplaneClass() {
		return airplaneClass;
	}

	public void setAirplaneClass(String airplaneClass) {
		this.airplaneClass = airplaneClass;
	}

	public String getAirplaneType() {
		return airplaneType;
	}

	public void setAirplaneType(String airplaneType) {
		this.airplaneType = airplaneType;
	}

	public String getFlightLayout() {
		return flightLayout;
	}

	public void setFlightLayout(String flightLayout) {
		this.flightLayout = flightLayout;
	}

	public String getFlightPlan() {
		return flightPlan;
	}

	public void setFlightPlan(String flightPlan) {
		this.flightPlan = flightPlan;
	}

	public int getRowNum() {
		return rowNum;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public int getColNum() {
		return colNum;
	}

	public void setColNum(int colNum) {
		this.colNum = colNum;
	}

	public String getFlightClass() {
		return flightClass;
	}

	public void setFlightClass(String flightClass) {
		this.flightClass = flightClass;
	}

	/**
	 * Hands out the live list, not a copy; changes made through it alter this bean.
	 */
	public List<SeatRow> getSeatRows() {
		return seatRows;
	}

	public void setSeatRows(List<SeatRow> seatRows) {
		this.seatRows = seatRows;
	}

	public boolean isHasUpSeat() {
		return isHasUpSeat;
	}

	/**
	 * The setter drops the is prefix, so bean-property tools see hasUpSeat rather than
	 * isHasUpSeat.
	 */
	public void setHasUpSeat(boolean isHasUpSeat) {
		this.isHasUpSeat = isHasUpSeat;
	}

	public List<SeatRow> getUpSeatRows() {
		return upSeatRows;
	}

	public void setUpSeatRows(List<SeatRow> upSeatRows) {
		this.upSeatRows = upSeatRows;
	}

	public int getUpRowNum() {
		return upRowNum;
	}

	public void setUpRowNum(int upRowNum) {
		this.upRowNum = upRowNum;
	}

	public int getUpColNum() {
		return upColNum;
	}

	public void setUpColNum(int upColNum) {
		this.upColNum = upColNum;
	}

	public boolean isOpenForFirst() {
		return isOpenForFirst;
	}
	public void setOpenForFirst(boolean isOpenForFirst) {
		this.isOpenForFirst = isOpenForFirst;
	}
	

}
