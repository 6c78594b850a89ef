/*
 * Holds one cabin code and its count, both as strings, which Gson reads from an AvFlight's
 * "avCabins" object.
 */
package com.tallevia.model.edit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvCabin implements Serializable {

	@SerializedName("cabinCode")
	public String cabinCode;
	@SerializedName("count")
	public String count;
}
