/*
 * Carries one passenger's flight, ticket, frequent-flyer, contact and document details as plain
 * strings, filled through setters and read back through getters. Each accessor pair reads or
 * writes exactly one field with no validation, trimming or default, so a field never set stays
 * null and a null or empty argument is stored unchanged. The unprefixed and m-prefixed
 * frequent-flyer and seat fields are independent storage: setting one leaves the other untouched.
 * No synchronization guards the fields, so each instance is meant to be filled and read by one
 * thread at a time.
 */
package com.tallevia.model.input;

public class PUInputBean
{
	private String AirlineCode;
	private String FlightNumber;
	private String FlightDate;
	private String PsrClass;
	private String FromCity;
	private String ToCity;
	private String BoardingNumber;
	private String TourIndex;
	
	private String TKTNumber;
	private String FFPAirlineCode;
	private String FFPCardNumber;
	private String FFPCardPrior;
	
	/**
	 * Held apart from FFPAirlineCode, FFPCardNumber and FFPCardPrior above; nothing in the bean
	 * copies between the two sets, so callers fill each set themselves.
	 */
	private String mFFPAirlineCode;
	private String mFFPCardNumber;
	private String mFFPCardPrior;
	
	private String PassengerName;
	private String SeatNumber;
	/**
	 * Separate from SeatNumber; only setMseatNumber changes it.
	 */
	private String mseatNumber;
	private String CertificateType;
	private String CertificateNumber;
	private String TelephoneNumber;
	private String Email;
	
	private String IsBppPrinted;

	private String SNoption;
	private String hostNbr;

	/**
	 * Under JavaBeans naming, getAirlineCode exposes property airlineCode, while
	 * getFFPAirlineCode, getTKTNumber and getSNoption keep their capitals because their first two
	 * letters after get are uppercase; name-based binding must use these derived names, not the
	 * field names.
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

	public String getPsrClass() {
		return PsrClass;
	}

	public void setPsrClass(String psrClass) {
		PsrClass = psrClass;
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

	public String getBoardingNumber() {
		return BoardingNumber;
	}

	public void setBoardingNumber(String boardingNumber) {
		BoardingNumber = boardingNumber;
	}

	public String getTourIndex() {
		return TourIndex;
	}

	public void setTourIndex(String tourIndex) {
		TourIndex = tourIndex;
	}

	public String getTKTNumber() {
		return TKTNumber;
	}

	/**
	 * The parameter's spelling differs in case from the field, so the bare assignment reaches the
	 * field without this.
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

	public String getIsBppPrinted() {
		return IsBppPrinted;
	}

	public void setIsBppPrinted(String isBppPrinted) {
		IsBppPrinted = isBppPrinted;
	}

	/**
	 * The lowercase m after get yields property mFFPAirlineCode, and getMseatNumber yields
	 * mseatNumber, unlike the capitalised unprefixed counterparts.
	 */
	public String getmFFPAirlineCode() {
		return mFFPAirlineCode;
	}

	/**
	 * The parameter shadows the field, so this. is what makes the value land on the field; without
	 * it the parameter would be assigned to itself and the value lost, as in every this.-qualified
	 * setter below.
	 */
	public void setmFFPAirlineCode(String mFFPAirlineCode) {
		this.mFFPAirlineCode = mFFPAirlineCode;
	}

	public String getmFFPCardNumber() {
		return mFFPCardNumber;
	}

	public void setmFFPCardNumber(String mFFPCardNumber) {
		this.mFFPCardNumber = mFFPCardNumber;
	}

	public String getmFFPCardPrior() {
		return mFFPCardPrior;
	}

	public void setmFFPCardPrior(String mFFPCardPrior) {
		this.mFFPCardPrior = mFFPCardPrior;
	}

	public String getMseatNumber() {
		return mseatNumber;
	}

	public void setMseatNumber(String mseatNumber) {
		this.mseatNumber = mseatNumber;
	}

	public String getSNoption() {
		return SNoption;
	}

	public void setSNoption(String sNoption) {
		SNoption = sNoption;
	}

	public String getHostNbr()
    {
        return hostNbr;
    }

    public void setHostNbr(String hostNbr)
    {
        this.hostNbr = hostNbr;
    }
	
}
