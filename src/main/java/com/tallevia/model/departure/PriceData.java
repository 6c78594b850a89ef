/*
 * Pairs a fare group's fare and total amounts, which parsePriceData fills from the price object's
 * fare and total keys.
 */
package com.tallevia.model.departure;

public class PriceData{
	private FareGroupChild fare;
	private FareGroupChild total;
	public FareGroupChild getFare() {
		return fare;
	}
	public void setFare(FareGroupChild fare) {
		this.fare = fare;
	}
	public FareGroupChild getTotal() {
		return total;
	}
	public void setTotal(FareGroupChild total) {
		this.total = total;
	}
	
}
