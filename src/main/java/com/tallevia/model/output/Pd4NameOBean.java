/*
 * Holds pdList entries, error code, message and sypr from JSON; an absent pdList stays null, not
 * empty.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pd4NameOBean {


	@SerializedName("pdList")
	public List<PDListBean> pdList ;
	@SerializedName("errorCodeM")
	public int errorCodeM;
	@SerializedName("errorMsgM")
	public String errorMsgM;
	@SerializedName("sypr")
	public SyprBean sypr;
	
}
