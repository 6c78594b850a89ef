/*
 * One pdList entry, mapping the JSON keys paxName and paxSeq to strings.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

public class PDListBean {

	@SerializedName("paxName")
	public String paxName;
	@SerializedName("paxSeq")
	public String paxSeq;
	
}
