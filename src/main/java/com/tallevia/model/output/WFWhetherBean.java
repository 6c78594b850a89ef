/*
 * One weather entry made of text fields; only the wind setter alters its input.
 */
package com.tallevia.model.output;

/**
 * Description: 天气信息
 */
public class WFWhetherBean {
	
	/**
	 * Held as text like the temperatures, so any numeric ordering or comparison needs parsing
	 * first.
	 */
	private String index;
	
	// 最低气温
	private String L_Temperature;
	
	// 最高气温
	private String H_Temperature;
	
	// 天气描述
	private String Description;
	
	// 风级
	private String Wind;
	
	/* getters and setters */
	
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getL_Temperature() {
		return L_Temperature;
	}
	public void setL_Temperature(String l_Temperature) {
		L_Temperature = l_Temperature;
	}
	public String getH_Temperature() {
		return H_Temperature;
	}
	public void setH_Temperature(String h_Temperature) {
		H_Temperature = h_Temperature;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getWind() {
		return Wind;
	}
	public void setWind(String wind) {
		// Keeps text up to and including the first 级, so "3级转4级" is stored as "3级"; null, or text
		// without 级, is stored unchanged.
		if(wind != null && -1 != wind.indexOf("级")) {
			Wind = wind.substring(0, wind.indexOf("级") + 1);
		}else {
			Wind = wind;
		}
	}
	
}
