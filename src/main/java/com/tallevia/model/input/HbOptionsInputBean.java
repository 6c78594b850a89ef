package com.tallevia.model.input;

/**
 * 候补选项
 * 
 */
public class HbOptionsInputBean {

	/**
	 * Fields are set through "this", and nothing is validated, so every String stays null until it
	 * is set.
	 */
	private String airlineCode;

	private String flightNumber;

	private String flightDate;

	private String hostNumber;
	
	private String cabin;

	private String destCity;
	
	private String deptCity;

	private String ckinMessage;
	
	private String seatNo;
	
	/**
	 * Starts false. Because the getter is getIsSNR, bean introspection names the property isSNR,
	 * not SNR.
	 */
	private boolean isSNR = false;
	
	/**
	 * @return the airlineCode
	 */
	public String getAirlineCode() {
		return airlineCode;
	}

	/**
	 * @param airlineCode the airlineCode to set
	 */
	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	/**
	 * @return the flightNumber
	 */
	public String getFlightNumber() {
		return flightNumber;
	}

	/**
	 * @param flightNumber the flightNumber to set
	 */
	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	/**
	 * @return the flightDate
	 */
	public String getFlightDate() {
		return flightDate;
	}

	/**
	 * @param flightDate the flightDate to set
	 */
	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	/**
	 * @return the hostNumber
	 */
	public String getHostNumber() {
		return hostNumber;
	}

	/**
	 * @param hostNumber the hostNumber to set
	 */
	public void setHostNumber(String hostNumber) {
		this.hostNumber = hostNumber;
	}

	/**
	 * @return the cabin
	 */
	public String getCabin() {
		return cabin;
	}

	/**
	 * @param cabin the cabin to set
	 */
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	/**
	 * @return the destCity
	 */
	public String getDestCity() {
		return destCity;
	}

	/**
	 * @param destCity the destCity to set
	 */
	public void setDestCity(String destCity) {
		this.destCity = destCity;
	}

	/**
	 * deptCity and destCity differ by one letter, so check which end of the segment a caller sets.
	 */
	public String getDeptCity() {
		return deptCity;
	}

	public void setDeptCity(String deptCity) {
		this.deptCity = deptCity;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public boolean getIsSNR() {
		return isSNR;
	}

	public void setIsSNR(boolean isSNR) {
		this.isSNR = isSNR;
	}

	public String getCkinMessage() {
		return ckinMessage;
	}

	public void setCkinMessage(String ckinMessage) {
		this.ckinMessage = ckinMessage;
	}
	
}
