/*
 * Holds the seven string parameters of a passenger API-information request: the flight identity
 * plus etNumber and apiInfo. It has getters and no setters, so its methods can read these values
 * but never change them.
 */
package com.tallevia.model.input;

/**
 * 旅客 API 附加信息请求参数
 */
public class ApiInputBean {

	private String airlineCode;
	private String flightNumber;
	private String flightDate;
	private String fromCity;
	private String flightClass;
	private String etNumber;
	private String apiInfo;

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getFromCity() {
		return fromCity;
	}

	public String getFlightClass() {
		return flightClass;
	}

	public String getEtNumber() {
		return etNumber;
	}

	public String getApiInfo() {
		return apiInfo;
	}
}
