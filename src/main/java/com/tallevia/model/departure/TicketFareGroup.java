/*
 * Groups a ticket's price and taxes, which parseFareGroup builds from the fareGroup object's price
 * and taxes keys.
 */
package com.tallevia.model.departure;

public class TicketFareGroup{
	private PriceData price;
    private TaxData taxes;
    
	public TaxData getTaxes() {
		return taxes;
	}
	public void setTaxes(TaxData taxes) {
		this.taxes = taxes;
	}
	public PriceData getPrice() {
		return price;
	}
	public void setPrice(PriceData price) {
		this.price = price;
	}
    
}
