/*
 * Login result fields; errorCodeM is a primitive int, so it stays 0 when the JSON key is absent.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

public class LoginBeanData {

	@SerializedName("errorCodeM")
	public int errorCodeM;

	@SerializedName("airPort")
	public String airPort;

	@SerializedName("errorMsgM")
	public String errorMsgM;


}
