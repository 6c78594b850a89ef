package com.tallevia.model.input;

/**
 * 登机请求参数
 * 
 */
public class BCInputBean extends BaseInputBean {

	/**
	 * Extends BaseInputBean and identifies the segment by ticket number and tour index. The
	 * capitalized fields are set from lower-case parameters without "this", which works only while
	 * the two names differ in case.
	 */
	private String BoardingNumber;

	private String SeatNumber;

	private String GroupName;

	/**
	 * Reissue and Local are Strings, so any flag meaning depends on text values the callers agree
	 * on.
	 */
	private String Reissue;

	private String PassengerName;

	private String TKTNumber;

	private String TourIndex;

	private String Local;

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
	 * @return Returns the GroupName.
	 */
	public String getGroupName() {
		return GroupName;
	}

	/**
	 * @param groupName
	 *            The GroupName to set.
	 */
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	/**
	 * @return Returns the Reissue.
	 */
	public String getReissue() {
		return Reissue;
	}

	/**
	 * @param reissue
	 *            The Reissue to set.
	 */
	public void setReissue(String reissue) {
		Reissue = reissue;
	}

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

	/**
	 * @return the local
	 */
	public String getLocal() {
		return Local;
	}

	/**
	 * @param local
	 *            the local to set
	 */
	public void setLocal(String local) {
		Local = local;
	}
}
