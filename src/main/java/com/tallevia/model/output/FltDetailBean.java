/*
 * Carries flight details for one segment: gate, boarding time, expected and scheduled departure
 * times, an opened flag, origin and destination airport codes and several info strings. No field
 * has an initial value, so every getter returns null until its setter runs, and no setter checks
 * or converts its input.
 */
package com.tallevia.model.output;

public class FltDetailBean  {
	
	/**
     * 登机口
     */
    private String BoardingGateNumber;
    
    /**
     * 登机时间
     */
    private String BordingTime;
    
    /**
     * 预计起飞时间
     */
	private String ExpectedDepartureTime;
	
	/**
     * 航班是否已开放
     */
	private String IsFlightOpened;
	
	/**
     * goshow标识
     */
	private String goShowInfo;
	
	/**
	 * cnfInfo, capInfo, avInfo and BpaxInfo are opaque text held as given; nothing in this class
	 * reads or splits them.
	 */
	private String cnfInfo;
	
	private String capInfo;
	
	private String avInfo;
	
	private String BpaxInfo;
	
	/**
     * 婴儿信息
     */
	private String BinfInfo;
	
	/**
     * 航段状态
     */
	private String segmentStatu;
	
	private String bookingNumber;
	
	/**
     * CKI号
     */
	private String ckiNumber;
	
	/**
     * 计划起飞时间
     */
	private String ScheduledDepartureTime;
	
	/**
     * 行李信息
     */
	private String bagInfo;
	
	private String syInfo;
	
	/**
     * 始发地机场三字代码
     */
	private String fromeCity;
	
	/**
     * 到达地机场三字代码
     */
    private String arriveCity;

	public String getBoardingGateNumber() {
		return BoardingGateNumber;
	}

	public void setBoardingGateNumber(String boardingGateNumber) {
		BoardingGateNumber = boardingGateNumber;
	}

	/**
	 * Accessor names keep the Bording spelling of the field, as AcceptedPsrBean and
	 * HbOptionsOutputBean also do.
	 */
	public String getBordingTime() {
		return BordingTime;
	}

	public void setBordingTime(String bordingTime) {
		BordingTime = bordingTime;
	}
	
	/**
	 * Expected and scheduled departure times are separate fields; nothing here chooses between
	 * them or checks their format.
	 */
	public String getExpectedDepartureTime() {
		return ExpectedDepartureTime;
	}

	public void setExpectedDepartureTime(String expectedDepartureTime) {
		ExpectedDepartureTime = expectedDepartureTime;
	}

	/**
	 * The opened flag is text, not a boolean, so callers compare strings; a null result means it
	 * was never set.
	 */
	public String getIsFlightOpened() {
		return IsFlightOpened;
	}

	public void setIsFlightOpened(String isFlightOpened) {
		IsFlightOpened = isFlightOpened;
	}

	public String getScheduledDepartureTime() {
		return ScheduledDepartureTime;
	}

	public void setScheduledDepartureTime(String scheduledDepartureTime) {
		ScheduledDepartureTime = scheduledDepartureTime;
	}

	public String getGoShowInfo() {
		return goShowInfo;
	}

	public void setGoShowInfo(String goShowInfo) {
		this.goShowInfo = goShowInfo;
	}

	public String getCnfInfo() {
		return cnfInfo;
	}

	public void setCnfInfo(String cnfInfo) {
		this.cnfInfo = cnfInfo;
	}

	public String getCapInfo() {
		return capInfo;
	}

	public void setCapInfo(String capInfo) {
		this.capInfo = capInfo;
	}

	public String getAvInfo() {
		return avInfo;
	}

	public void setAvInfo(String avInfo) {
		this.avInfo = avInfo;
	}

	public String getBpaxInfo() {
		return BpaxInfo;
	}

	public void setBpaxInfo(String bpaxInfo) {
		BpaxInfo = bpaxInfo;
	}

	public String getBinfInfo() {
		return BinfInfo;
	}

	public void setBinfInfo(String binfInfo) {
		BinfInfo = binfInfo;
	}

	public String getSegmentStatu() {
		return segmentStatu;
	}

	public void setSegmentStatu(String segmentStatu) {
		this.segmentStatu = segmentStatu;
	}

	public String getBookingNumber() {
		return bookingNumber;
	}

	public void setBookingNumber(String bookingNumber) {
		this.bookingNumber = bookingNumber;
	}

	public String getCkiNumber() {
		return ckiNumber;
	}

	public void setCkiNumber(String ckiNumber) {
		this.ckiNumber = ckiNumber;
	}

	/**
	 * bagInfo is held as one string; any structure inside it is left for callers to parse.
	 */
	public String getBagInfo() {
		return bagInfo;
	}

	public void setBagInfo(String bagInfo) {
		this.bagInfo = bagInfo;
	}

	public String getSyInfo() {
		return syInfo;
	}

	public void setSyInfo(String syInfo) {
		this.syInfo = syInfo;
	}

	/**
	 * fromeCity and arriveCity hold airport codes stored without any case or length check.
	 */
	public String getFromeCity() {
		return fromeCity;
	}

	public void setFromeCity(String fromeCity) {
		this.fromeCity = fromeCity;
	}

	public String getArriveCity() {
		return arriveCity;
	}

	public void setArriveCity(String arriveCity) {
		this.arriveCity = arriveCity;
	}
    
}
