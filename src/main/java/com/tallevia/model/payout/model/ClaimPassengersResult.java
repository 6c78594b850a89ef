/*
 * Wraps a passenger-list response: a code and msg status pair plus a list of ClaimPassenger in
 * data. That list is null rather than empty when the data key is absent.
 */
package com.tallevia.model.payout.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClaimPassengersResult implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("code")
	public String code;
	@SerializedName("msg")
	public String msg;
	@SerializedName("data")
	public List<ClaimPassenger> data;

}
