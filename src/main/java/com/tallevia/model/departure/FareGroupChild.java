/*
 * Holds one fare or tax item as an int amount plus a nature string, both filled only through
 * setters.
 */
package com.tallevia.model.departure;

/**
 * 票价或税费中的一项
 */
public class FareGroupChild {

	private int amount;
	private String nature;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}
}
