/*
 * Holds a passenger's boarding number and gate as text; parseBoardingInfo fills both, using empty
 * strings for missing keys.
 */
package com.tallevia.model.departure;

public class BoardingInfo{
	private String boardingNumber;
	private String gate;
	public String getBoardingNumber() {
		return boardingNumber;
	}
	public void setBoardingNumber(String boardingNumber) {
		this.boardingNumber = boardingNumber;
	}
	public String getGate() {
		return gate;
	}
	public void setGate(String gate) {
		this.gate = gate;
	}
}
