/*
 * Serializable record for one passenger scan; FlightSqlHelper fills only id, flightNum and
 * scanTime from flight_info rows.
 */
package com.sql;

import com.norsavan.attr.swip.SlideView;

import java.io.Serializable;

public class PassInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String boardingList;
	public String boarding;
	/**
	 * These text fields start as empty strings rather than null; the other fields start as null or
	 * 0.
	 */
	public String dept = "";
	public String arr = "";
	public String pnr;
	public String passTime = "";
	public String flightNum;
	public String flightDate;
	public String gender;
	public String phyClass;
	public String localThruIndicator="";
	public String fromCity;
	public String infant;
	public int bdNum;
	public int id;

	public int scan_type;
	public int scan_status;

	public String seatnum; // 卡座号  
	public String numberOfCheckedBags;  //托运行李数  
	public int select_type_bt; //值机选座or乘客选座
	public int isJINTING_bt;//加急

	public SlideView slideView;
	public String scanTime;
}
