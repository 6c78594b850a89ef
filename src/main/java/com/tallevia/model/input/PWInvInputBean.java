/*
 * Holds another passenger and flight record as plain strings, with the same pass-through getters
 * and setters: nothing is validated, defaulted or converted, and unset fields read as null. Its
 * fields overlap PUInputBean's, but it names the cabin FlightClass rather than PsrClass, adds
 * IsNotified and PsrComment, and has no m-prefixed copies, SNoption or hostNbr, so moving data
 * between the two means mapping those fields by hand.
 */
package com.tallevia.model.input;

public class PWInvInputBean
{
	private String AirlineCode;
	private String FlightNumber;
	private String FlightDate;
	private String FlightClass;
	private String FromCity;
	private String ToCity;
	private String TourIndex;
	private String BoardingNumber;  
	private String TKTNumber;
	private String FFPAirlineCode;
	private String FFPCardNumber;
	private String FFPCardPrior;
	private String PassengerName;
	private String SeatNumber;
	private String CertificateType;
	private String CertificateNumber;
	private String TelephoneNumber;
	private String Email;
	/**
	 * Like IsBppPrinted, this flag is a string, so any text or null passes through unchecked and
	 * callers decide which values count as set.
	 */
	private String IsNotified;
	private String IsBppPrinted;
	private String PsrComment;
	
	/**
	 * Property names follow from the accessors: getAirlineCode yields airlineCode, while
	 * getTKTNumber and the FFP accessors keep their leading capitals.
	 */
	public String getAirlineCode() {
		return AirlineCode;
	}
	public void setAirlineCode(String airlineCode) {
		AirlineCode = airlineCode;
	}
	public String getFlightNumber() {
		return FlightNumber;
	}
	public void setFlightNumber(String flightNumber) {
		FlightNumber = flightNumber;
	}
	public String getFlightDate() {
		return FlightDate;
	}
	public void setFlightDate(String flightDate) {
		FlightDate = flightDate;
	}
	public String getFlightClass() {
		return FlightClass;
	}
	public void setFlightClass(String flightClass) {
		FlightClass = flightClass;
	}
	public String getFromCity() {
		return FromCity;
	}
	public void setFromCity(String fromCity) {
		FromCity = fromCity;
	}
	public String getToCity() {
		return ToCity;
	}
	public void setToCity(String toCity) {
		ToCity = toCity;
	}
	public String getTourIndex() {
		return TourIndex;
	}
	public void setTourIndex(String tourIndex) {
		TourIndex = tourIndex;
	}
	public String getBoardingNumber() {
		return BoardingNumber;
	}
	public void setBoardingNumber(String boardingNumber) {
		BoardingNumber = boardingNumber;
	}
	public String getTKTNumber() {
		return TKTNumber;
	}
	/**
	 * The parameter tkTNumber differs from the field TKTNumber in case, which is why no this. is
	 * needed; renaming the parameter to match would make it assign to itself.
	 */
	public void setTKTNumber(String tkTNumber) {
		TKTNumber = tkTNumber;
	}
	public String getFFPAirlineCode() {
		return FFPAirlineCode;
	}
	public void setFFPAirlineCode(String fFPAirlineCode) {
		FFPAirlineCode = fFPAirlineCode;
	}
	public String getFFPCardNumber() {
		return FFPCardNumber;
	}
	public void setFFPCardNumber(String fFPCardNumber) {
		FFPCardNumber = fFPCardNumber;
	}
	public String getFFPCardPrior() {
		return FFPCardPrior;
	}
	public void setFFPCardPrior(String fFPCardPrior) {
		FFPCardPrior = fFPCardPrior;
	}
	public String getPassengerName() {
		return PassengerName;
	}
	public void setPassengerName(String passengerName) {
		PassengerName = passengerName;
	}
	public String getSeatNumber() {
		return SeatNumber;
	}
	public void setSeatNumber(String seatNumber) {
		SeatNumber = seatNumber;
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
	public String getTelephoneNumber() {
		return TelephoneNumber;
	}
	public void setTelephoneNumber(String telephoneNumber) {
		TelephoneNumber = telephoneNumber;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getIsNotified() {
		return IsNotified;
	}
	public void setIsNotified(String isNotified) {
		IsNotified = isNotified;
	}
	public String getIsBppPrinted() {
		return IsBppPrinted;
	}
	public void setIsBppPrinted(String isBppPrinted) {
		IsBppPrinted = isBppPrinted;
	}
	/**
	 * The comment text is stored whole, with no length limit or trimming applied here.
	 */
	public String getPsrComment() {
		return PsrComment;
	}
	public void setPsrComment(String psrComment) {
		PsrComment = psrComment;
	}
	
	
}
