/*
 * Holds the error code, error message and dataFlows text read by Gson; absent keys give 0 or null.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

public class RePrintBeanInfo {
	@SerializedName("errorCodeM")
	public int errorCodeM;
	@SerializedName("errorMsgM")
	public String errorMsgM;
	@SerializedName("dataFlows")
	public String dataFlows;
	
}
