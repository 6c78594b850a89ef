package com.tallevia.model.input;

/**
 * 二维码登机牌请求参数
 */

public class BCByBarCodeInputBean {
	/**
	 * Unlike BCInputBean, this class does not extend BaseInputBean. It names the flight by
	 * airline, number, date, class and departure city, plus the boarding number. Every value is a
	 * String, and the format of FlightDate is left to the caller.
	 */
	private String AirlineCode;

	private String FlightNumber;

	private String FlightDate;

	private String FlightClass;

	private String FromCity;

	private String BoardingNumber;

	/**
	 * @return Returns the AirlineCode.
	 */
	public String getAirlineCode() {
		return AirlineCode;
	}

	/**
	 * @param airlineCode
	 *            The AirlineCode to set.
	 */
	public void setAirlineCode(String airlineCode) {
		AirlineCode = airlineCode;
	}

	/**
	 * @return Returns the FlightNumber.
	 */
	public String getFlightNumber() {
		return FlightNumber;
	}

	/**
	 * @param flightNumber
	 *            The FlightNumber to set.
	 */
	public void setFlightNumber(String flightNumber) {
		FlightNumber = flightNumber;
	}

	/**
	 * @return Returns the FlightDate.
	 */
	public String getFlightDate() {
		return FlightDate;
	}

	/**
	 * @param flightDate
	 *            The FlightDate to set.
	 */
	public void setFlightDate(String flightDate) {
		FlightDate = flightDate;
	}

	/**
	 * @return Returns the FlightClass.
	 */
	public String getFlightClass() {
		return FlightClass;
	}

	/**
	 * @param flightClass
	 *            The FlightClass to set.
	 */
	public void setFlightClass(String flightClass) {
		FlightClass = flightClass;
	}

	/**
	 * @return Returns the FromCity.
	 */
	public String getFromCity() {
		return FromCity;
	}

	/**
	 * @param fromCity
	 *            The FromCity to set.
	 */
	public void setFromCity(String fromCity) {
		FromCity = fromCity;
	}

	/**
	 * @return Returns the BoardingNumber.
	 */
	public String getBoardingNumber() {
		return BoardingNumber;
	}

	/**
	 * @param boardingNumber
	 *            The BoardingNumber to set.
	 */
	public void setBoardingNumber(String boardingNumber) {
		BoardingNumber = boardingNumber;
	}
}
