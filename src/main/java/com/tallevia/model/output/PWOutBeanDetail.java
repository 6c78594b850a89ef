/*
 * Holds errorCodeM and errorMsgM read by Gson; a missing key leaves the code 0 and the message
 * null.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @ClassName: PWOutBeanDetail
 * 
 */
public class PWOutBeanDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	@SerializedName("errorCodeM")
	public int errorCodeM;
	@SerializedName("errorMsgM")
	public String errorMsgM;
	
}
