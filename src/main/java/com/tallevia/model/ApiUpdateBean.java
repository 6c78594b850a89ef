/*
 * Gson-mapped fields of an update reply: two integer error codes and one message.
 */
package com.tallevia.model;

import com.google.gson.annotations.SerializedName;

public class ApiUpdateBean {
	@SerializedName("errorCode")
	public int errorCode;
	@SerializedName("errorCodeM")
	public int errorCodeM;
	@SerializedName("errorMsgM")
	public String errorMsgM;
}
