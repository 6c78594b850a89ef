/*
 * Airport and city details. Only the city and station codes and names have getters; the other
 * fields are write-only within this class.
 */
package com.tallevia.model.bean;

/**
 * 机场（航站）信息：机场名、城市名、城市英文名、城市代码、机场代码
 */
public class Station {

	/**
	 * These three fields have setters but no getters here.
	 */
	private String stationName;
	private String cnShort;
	private String stationCodeFor;
	private String cityName;
	private String cityEngShort;
	private String cityCode;
	private String stationCode;
	/**
	 * An int that defaults to 0; its meaning is not defined in this class.
	 */
	private int inOut;

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setCnShort(String cnShort) {
		this.cnShort = cnShort;
	}

	public void setStationCodeFor(String stationCodeFor) {
		this.stationCodeFor = stationCodeFor;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityEngShort() {
		return cityEngShort;
	}

	public void setCityEngShort(String cityEngShort) {
		this.cityEngShort = cityEngShort;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public void setInOut(int inOut) {
		this.inOut = inOut;
	}
}
