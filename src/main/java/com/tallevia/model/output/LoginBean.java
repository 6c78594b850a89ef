/*
 * Gson wrapper whose logVldBean JSON key holds the LoginBeanData with error code, message and
 * airport.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginBean implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("logVldBean")
	public LoginBeanData logVldBean;

}
