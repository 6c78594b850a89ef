/*
 * Wrapper that Gson fills from JSON whose bCOutputBean key holds the RePrintBeanInfo.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RePrintBean implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("bCOutputBean")
	public RePrintBeanInfo bCOutputBean;
	
}
