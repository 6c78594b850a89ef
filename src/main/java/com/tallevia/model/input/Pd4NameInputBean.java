/*
 * Holds six string fields (PaxSeq, Cabin, DeptAptCode, FlightNo, FlightDate, PsrName), each
 * returned exactly as set, null included.
 */
package com.tallevia.model.input;

public class Pd4NameInputBean
{
	private String PaxSeq;
	private String Cabin;
	private String DeptAptCode;
	private String FlightNo;
	private String FlightDate;
	private String PsrName;
	
	public String getPaxSeq() {
		return PaxSeq;
	}
	public void setPaxSeq(String paxSeq) {
		PaxSeq = paxSeq;
	}
	public String getCabin() {
		return Cabin;
	}
	public void setCabin(String cabin) {
		Cabin = cabin;
	}
	public String getDeptAptCode() {
		return DeptAptCode;
	}
	public void setDeptAptCode(String deptAptCode) {
		DeptAptCode = deptAptCode;
	}
	public String getFlightDate() {
		return FlightDate;
	}
	public void setFlightDate(String flightDate) {
		FlightDate = flightDate;
	}
	/**
	 * The property is flightNo, not flightNumber as in the other input beans, so name-based
	 * mapping from them will not fill it.
	 */
	public String getFlightNo() {
		return FlightNo;
	}
	public void setFlightNo(String flightNo) {
		FlightNo = flightNo;
	}
	public String getPsrName() {
		return PsrName;
	}
	public void setPsrName(String psrName) {
		PsrName = psrName;
	}
	
	
}
