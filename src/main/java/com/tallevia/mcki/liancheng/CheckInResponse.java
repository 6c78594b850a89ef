/*
 * Gson-mapped JSON reply to a check-in call: an integer error code, an error message, and an
 * LCPUOutputBean payload.
 */
package com.tallevia.mcki.liancheng;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登机牌信息REST JsonResponse
 */
public class CheckInResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("errorCodeM")
	public int errorCodeM;
	@SerializedName("errorMsgM")
	public String errorMsgM;
	@SerializedName("pUOutputBean")
	public LCPUOutputBean pUOutputBean;
}
