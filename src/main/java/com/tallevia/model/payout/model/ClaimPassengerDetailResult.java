/*
 * Wraps a single-passenger response: a code and msg status pair plus one ClaimPassenger in data,
 * which is null when the JSON has no data key.
 */
package com.tallevia.model.payout.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClaimPassengerDetailResult implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("code")
	public String code;
	@SerializedName("msg")
	public String msg;
	@SerializedName("data")
	public ClaimPassenger data;

}
