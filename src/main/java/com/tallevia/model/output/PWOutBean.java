/*
 * Outer wrapper that Gson fills from JSON whose pWOutputBean key holds the error code and message
 * detail.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @ClassName: PWOutBean
 * 
 */
public class PWOutBean implements Serializable{

	private static final long serialVersionUID = 1L;
	@SerializedName("pWOutputBean")
	public PWOutBeanDetail pWOutputBean;
	
}
