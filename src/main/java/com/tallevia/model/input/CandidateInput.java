/*
 * Holds eight String fields for a passenger and flight query: name, ID number, carrier, flight,
 * date, origin, destination and class. Setters store values exactly as given, with no trimming,
 * checks or format rules.
 */
package com.tallevia.model.input;

public class CandidateInput {

	// 旅客名
	private String paxname;
	// id号码
	private String idNum;
	// 承运人
	private String carrier;
	// 航班号
	private String flightNo;
	// 航班日期
	private String depDt;
	// 始发机场
	private String oriEng;
	// 到达机场
	private String desEng;
	// 舱位
	private String subClasslv;

	public String getPaxname() {
		return paxname;
	}

	public void setPaxname(String paxname) {
		this.paxname = paxname;
	}

	public String getIdNum() {
		return idNum;
	}

	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getDepDt() {
		return depDt;
	}

	public void setDepDt(String depDt) {
		// depDt is a plain String, so its date format must match what the receiver expects;
		// nothing here checks it.
		this.depDt = depDt;
	}

	public String getOriEng() {
		return oriEng;
	}

	public void setOriEng(String oriEng) {
		this.oriEng = oriEng;
	}

	public String getDesEng() {
		return desEng;
	}

	public void setDesEng(String desEng) {
		this.desEng = desEng;
	}

	public String getSubClasslv() {
		return subClasslv;
	}

	public void setSubClasslv(String subClasslv) {
		// The field is spelled subClasslv, while CandidateSortBean spells it SubclassLv. Copying
		// between the two classes pairs getSubClasslv with setSubclassLv.
		this.subClasslv = subClasslv;
	}

}
