/*
 * Holds a fare group's tax entries, each an amount with a nature.
 */
package com.tallevia.model.departure;

import java.util.List;

public class TaxData{
	private List<FareGroupChild> tax;

	public List<FareGroupChild> getTax() {
		return tax;
	}
	public void setTax(List<FareGroupChild> tax) {
		this.tax = tax;
	}
	
}
