/*
 * Top-level Gson wrapper whose boardingOutputBean JSON key holds the BoardingOutputBeanData
 * carrying the boarding list.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoardingOutputBean implements Serializable{

	@SerializedName("boardingOutputBean")
	public BoardingOutputBeanData data;

	private static final long serialVersionUID = 1L;

}
