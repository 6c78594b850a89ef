/*
 * Groups a city's names with its list of WFWhetherBean weather entries.
 */
package com.tallevia.model.output;

import java.util.Vector;

/**
 * Description: 包含天气的地域信息
 */
public class WFOutPutBean {
	
	private String City;
	private String ChnCity;
	private Vector<WFWhetherBean> whether;
	
	/**
	 * Creates an empty Vector, so getWhether never returns null unless setWhether replaces it with
	 * null; Vector methods are synchronized.
	 */
	public WFOutPutBean() {
		super();
		whether = new Vector<WFWhetherBean>();
	}
	
	/* getters and setters */
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getChnCity() {
		return ChnCity;
	}
	public void setChnCity(String chnCity) {
		ChnCity = chnCity;
	}
	public Vector<WFWhetherBean> getWhether() {
		return whether;
	}
	public void setWhether(Vector<WFWhetherBean> whether) {
		this.whether = whether;
	}
}
