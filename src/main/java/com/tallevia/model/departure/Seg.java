/*
 * Holds one flight segment as raw strings, just as parseSeg copies them from the JSON. A field is
 * empty when its key is absent, and every field is null when the segment text fails to parse.
 */
package com.tallevia.model.departure;

/**
 * Every field is a String with no parsing or checks of its own; DeptResultParser reads back only
 * departureDate, to decide whether a pushed item is kept.
 */
public class Seg {
	/**
	 * 行动代码
	 */
	private String actionCode;
	/**
	 * 后缀
	 */
	private String suffix;
	
	/**
	 * 电子服务代金券状态
	 */
	private String eMDCouponStatus;
	/**
	 * Involuntary Indicator
	 */
	private String involuntaryIndicator;
	/**
	 * 航班号
	 */
	private String flightNumber;
	/**
	 * 经营航班
	 */
	private String opFlightNumber;
	/**
	 * 在.....之后无效
	 */
	private String notValidAfter;
	/**
	 * 在.....之前无效
	 */
	private String notValidBefore;
	/**
	 * 行李
	 */
	private String baggageAllowance;
	/**
	 * 到达机场
	 */
	private String arrivalAirPort;
	/**
	 * 出发机场
	 */
	private String departureAirPort;

	/**
	 * 承运人
	 */
	private String carrier;
	/**
	 * 舱位
	 */
	private String clazz;

	/**
	 * 航班段
	 */
	private String compartment;

	/**
	 * 优惠券号
	 */
	private String couponNumber;

	/**
	 * 优惠券状态
	 */
	private String couponStatus;
	/**
	 * 承运人
	 */
	private String opCarrier;
	
	/**
	 * 到达日期
	 */
	private String arrivalDate;
	/**
	 * 到达时间
	 */
	private String arrivalTime;
	/**
	 * 出发日期
	 */
	private String departureDate;
	/**
	 * 出发时间
	 */
	private String departureTime;
	
	
	public String getActionCode() {
		return actionCode;
	}
	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	/**
	 * The accessor pair keeps the field's lowercase leading e, as in geteMDCouponStatus; parseSeg
	 * calls seteMDCouponStatus, so renaming the pair means changing that call too.
	 */
	public String geteMDCouponStatus() {
		return eMDCouponStatus;
	}
	public void seteMDCouponStatus(String eMDCouponStatus) {
		this.eMDCouponStatus = eMDCouponStatus;
	}
	public String getInvoluntaryIndicator() {
		return involuntaryIndicator;
	}
	public void setInvoluntaryIndicator(String involuntaryIndicator) {
		this.involuntaryIndicator = involuntaryIndicator;
	}
	public String getFlightNumber() {
		return flightNumber;
	}
	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}
	/**
	 * When opFlightNumber is absent it becomes the empty string, not a copy of flightNumber, and
	 * the same holds for opCarrier and carrier.
	 */
	public String getOpFlightNumber() {
		return opFlightNumber;
	}
	public void setOpFlightNumber(String opFlightNumber) {
		this.opFlightNumber = opFlightNumber;
	}
	/**
	 * notValidAfter and notValidBefore are kept as text, and the parser never compares either
	 * bound with the current time.
	 */
	public String getNotValidAfter() {
		return notValidAfter;
	}
	public void setNotValidAfter(String notValidAfter) {
		this.notValidAfter = notValidAfter;
	}
	public String getNotValidBefore() {
		return notValidBefore;
	}
	public void setNotValidBefore(String notValidBefore) {
		this.notValidBefore = notValidBefore;
	}
	public String getBaggageAllowance() {
		return baggageAllowance;
	}
	public void setBaggageAllowance(String baggageAllowance) {
		this.baggageAllowance = baggageAllowance;
	}
	public String getArrivalAirPort() {
		return arrivalAirPort;
	}
	public void setArrivalAirPort(String arrivalAirPort) {
		this.arrivalAirPort = arrivalAirPort;
	}
	public String getDepartureAirPort() {
		return departureAirPort;
	}
	public void setDepartureAirPort(String departureAirPort) {
		this.departureAirPort = departureAirPort;
	}
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	/**
	 * clazz is both the field name and the JSON key that parseSeg reads; class itself is a
	 * reserved word in Java and cannot name a field.
	 */
	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getCompartment() {
		return compartment;
	}
	public void setCompartment(String compartment) {
		this.compartment = compartment;
	}
	public String getCouponNumber() {
		return couponNumber;
	}
	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}
	public String getCouponStatus() {
		return couponStatus;
	}
	public void setCouponStatus(String couponStatus) {
		this.couponStatus = couponStatus;
	}
	public String getOpCarrier() {
		return opCarrier;
	}
	public void setOpCarrier(String opCarrier) {
		this.opCarrier = opCarrier;
	}
	/**
	 * Unlike departureDate, arrivalDate is never parsed by DeptResultParser and stays whatever
	 * text the push carried.
	 */
	public String getArrivalDate() {
		return arrivalDate;
	}
	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	/**
	 * parsePassengerInfoList parses this value as yyyy-MM-dd'T'HH:mm:ss with a zone offset. It
	 * drops the item when the value does not parse or when it lies more than one day before now.
	 * departureTime is a separate field and plays no part in that check.
	 */
	public String getDepartureDate() {
		return departureDate;
	}
	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	
}
