/*
 * Carries a result text plus boarding time, seat number and boarding streams as plain strings with
 * no initial value, so each getter returns null until its setter runs.
 */
package com.tallevia.model.output;

public class HbOptionsOutputBean {
	/**
	 * 返回结果信息
	 */
	private  String resultList;
	private String bordingTime;
	private String seatNumber;
	/**
	 * bordingStreams is a single String despite its plural name.
	 */
	private String bordingStreams;
	public String getResultList() {
		return resultList;
	}
	public void setResultList(String resultList) {
		this.resultList = resultList;
	}
	public String getBordingTime() {
		return bordingTime;
	}
	public void setBordingTime(String bordingTime) {
		this.bordingTime = bordingTime;
	}
	public String getSeatNumber() {
		return seatNumber;
	}
	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}
	public String getBordingStreams() {
		return bordingStreams;
	}
	public void setBordingStreams(String bordingStreams) {
		this.bordingStreams = bordingStreams;
	}
}
