/*
 * Gson-mapped reply to a check-in status query: error code and message, a
 * CheckInStatusQueryOutputBean, and ConnectingRuleVerifyResult entries.
 */
package com.tallevia.mcki.liancheng;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 值机状态信息查询
 */
public class QueryCheckInStatusResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("errorCodeM")
	public int errorCodeM;
	@SerializedName("errorMsgM")
	public String errorMsgM;
	@SerializedName("checkInStatusQueryOutputBean")
	public CheckInStatusQueryOutputBean checkInStatusQueryOutputBean;
	
	/**
	 * The JSON key connectingRuleVerifyResults is read into the field named list.
	 */
	@SerializedName("connectingRuleVerifyResults")
	public List<ConnectingRuleVerifyResult> list;
}
