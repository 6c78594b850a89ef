/*
 * Wrapper that Gson fills from JSON whose pd4NameOutputBean key holds the Pd4NameOBean with the
 * list and error fields.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 此类描述的是：pd4NameOutputBean 外层包装
 * 
 */
public class Pd4NameOutputBean implements Serializable{

	private static final long serialVersionUID = 1L;
	@SerializedName("pd4NameOutputBean")
	public Pd4NameOBean pd4NameOutputBean;
	
}
