/*
 * Maps one entry of a boarding list JSON payload through Gson; each @SerializedName key matches
 * its Java field name, so renaming a field keeps the JSON key. Every value, including bag weights
 * and bag counts, arrives as a String and must be parsed by callers.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the JVM derives one from the class shape
 * and any field change alters it.
 */
public class BoardingList implements Serializable {
	//航空公司代码
	@SerializedName("airlineCode")
	public String airlineCode;
	@SerializedName("paxPadIndicator")
	public String paxPadIndicator;
	//目的地机场
	@SerializedName("arrAirport")
	public String arrAirport;
	//起飞日期
	@SerializedName("depDate")
	public String depDate;
	//重复起飞编号
	@SerializedName("duplicateDepartureNo")
	public String duplicateDepartureNo;
	//目的地
	@SerializedName("destination")
	public String destination;
	//订座记录编号
	@SerializedName("pnr")
	public String pnr;
	//航班号
	@SerializedName("flightNumber")
	public String flightNumber;
	@SerializedName("boarding")
	public String boarding;
	//出发机场
	@SerializedName("depAirport")
	public String depAirport;
	//旅客名
	@SerializedName("name")
	public String name;
	//座位号
	@SerializedName("seatId")
	public String seatId;
	//婴儿标识
	@SerializedName("infant")
	public String infant;
	//实际手提行李重量
	@SerializedName("actualCarryOnBagWeight")
	public String actualCarryOnBagWeight;
	//舱位等级，即舱位代码
	@SerializedName("phyClass")
	public String phyClass;
	@SerializedName("localThruIndicator")
	public String localThruIndicator;
	@SerializedName("pid")
	public String pid;
	//实际托运行李重量
	@SerializedName("actualCheckedBagWeight")
	public String actualCheckedBagWeight;
	//实际托运行李数
	@SerializedName("numberOfCheckedBags")
	public String numberOfCheckedBags;
	//性别
	@SerializedName("gender")
	public String gender;
}
