/*
 * Serves as the request bean for seat assignment, declaring passenger, ticket, document, seat and
 * baggage values on top of BaseInputBean. Every value declared here is a String, except for one
 * InfInfoBean reference. Nothing is validated or converted: callers set what they need, and the
 * other fields stay null.
 */
package com.tallevia.model.input;

import com.tallevia.mcki.cki.model.InfInfoBean;

/**
 * 配座请求参数
 * 
 */
public class AcceptPsrInputBean extends BaseInputBean {

	/**
	 * The fields keep capitalised names such as PassengerName, and the setters assign them without
	 * "this.". This works only because Java is case-sensitive and the parameters are lower-case.
	 * Renaming a parameter to match its field would shadow the field and turn the assignment into
	 * a self-assignment.
	 */
	private String PassengerName;

	private String SeatNumber;

	private String FFPAirlineCode;

	private String FFPCardNumber;

	private String TKTNumber;

	/**
	 * This is a String, whereas ToursModel.tourIndex is an int, so a segment index of 1 is passed
	 * here as "1".
	 */
	private String TourIndex;

	private String SNoption;

	/**
	 * This is a String, so the group flag is passed as text, the same way as
	 * DetrInputBean.IsGroup.
	 */
	private String IsGroup;

	private String CertificateType;

	private String CertificateNumber;

	private String chd; // 儿童标识

	private String xbp; // 行李牌号
	
	private String psm; //旅客操作前配座
	
	/**
	 * This is free text, and no time format is enforced here.
	 */
	private String DeptTime; // 出发时间

	private String gender;

	private String hostNbr;

	private String asrseatno; // ASR配座号
	
	/**
	 * This stays null unless setInfInfoBean is called.
	 */
	private InfInfoBean infInfoBean;

	/**
	 * @return Returns the PassengerName.
	 */
	public String getPassengerName() {
		return PassengerName;
	}

	/**
	 * @param passengerName
	 *            The PassengerName to set.
	 */
	public void setPassengerName(String passengerName) {
		PassengerName = passengerName;
	}

	/**
	 * @return Returns the SeatNumber.
	 */
	public String getSeatNumber() {
		return SeatNumber;
	}

	/**
	 * @param seatNumber
	 *            The seatNumber to set.
	 */
	public void setSeatNumber(String seatNumber) {
		SeatNumber = seatNumber;
	}

	/**
	 * @return Returns the FFPAirlineCode.
	 */
	public String getFFPAirlineCode() {
		return FFPAirlineCode;
	}

	/**
	 * @param airlineCode
	 *            The FFPAirlineCode to set.
	 */
	public void setFFPAirlineCode(String airlineCode) {
		// Despite the parameter name airlineCode, this sets only FFPAirlineCode.
		FFPAirlineCode = airlineCode;
	}

	/**
	 * @return Returns the FFPCardNumber.
	 */
	public String getFFPCardNumber() {
		return FFPCardNumber;
	}

	/**
	 * @param cardNumber
	 *            The FFPCardNumber to set.
	 */
	public void setFFPCardNumber(String cardNumber) {
		FFPCardNumber = cardNumber;
	}

	/**
	 * @return Returns the TKTNumber.
	 */
	public String getTKTNumber() {
		return TKTNumber;
	}

	/**
	 * @param number
	 *            The TKTNumber to set.
	 */
	public void setTKTNumber(String number) {
		// The parameter is named number, but it fills TKTNumber.
		TKTNumber = number;
	}

	/**
	 * @return Returns the TourIndex.
	 */
	public String getTourIndex() {
		return TourIndex;
	}

	/**
	 * @param tourIndex
	 *            The TourIndex to set.
	 */
	public void setTourIndex(String tourIndex) {
		TourIndex = tourIndex;
	}

	public String getCertificateType() {
		return CertificateType;
	}

	public void setCertificateType(String certificateType) {
		CertificateType = certificateType;
	}

	public String getCertificateNumber() {
		return CertificateNumber;
	}

	public void setCertificateNumber(String certificateNumber) {
		CertificateNumber = certificateNumber;
	}

	public String getIsGroup() {
		return IsGroup;
	}

	public void setIsGroup(String isGroup) {
		IsGroup = isGroup;
	}

	public String getSNoption() {
		return SNoption;
	}

	public void setSNoption(String noption) {
		// The parameter is named noption, but it fills SNoption.
		SNoption = noption;
	}

	public String getChd() {
		return chd;
	}

	public void setChd(String chd) {
		this.chd = chd;
	}

	public String getXbp() {
		return xbp;
	}

	public void setXbp(String xbp) {
		this.xbp = xbp;
	}
	
	
	public String getPsm() {
		return psm;
	}

	public void setPsm(String psm) {
		this.psm = psm;
	}

	public String getDeptTime() {
		return DeptTime;
	}

	public void setDeptTime(String deptTime) {
		DeptTime = deptTime;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHostNbr() {
		return hostNbr;
	}

	public void setHostNbr(String hostNbr) {
		this.hostNbr = hostNbr;
	}

	public String getAsrseatno() {
		return asrseatno;
	}

	public void setAsrseatno(String asrseatno) {
		// This stores the ASR seat number exactly as given, separately from SeatNumber; neither
		// setter touches the other field.
		this.asrseatno = asrseatno;
	}

	public InfInfoBean getInfInfoBean() {
		return infInfoBean;
	}

	public void setInfInfoBean(InfInfoBean infInfoBean) {
		// This stores the reference itself, so later changes to that InfInfoBean object show
		// through this bean.
		this.infInfoBean = infInfoBean;
	}
	
	
}
