/*
 * Gson-mapped view of one bag record: bag and container numbers, check code and result, weight,
 * piece and sort counts, and flight details. Every value is held as a string, counts and weight
 * included, so callers parse any number themselves. The annotation values, with spellings such as
 * departture, are what must match the JSON keys.
 */
package com.tallevia.model.bag;

import com.google.gson.annotations.SerializedName;

public class BagDetail {

	@SerializedName("bagNo")
	public String bagNo;

	@SerializedName("airport")
	public String airport;

	@SerializedName("checkCode")
	public String checkCode;

	@SerializedName("checkResult")
	public String checkResult;

	@SerializedName("containerNo")
	public String containerNo;

	@SerializedName("weight")
	public String weight;

	@SerializedName("piece")
	public String piece;

	@SerializedName("totalCount")
	public String totalCount;

	@SerializedName("sortedCount")
	public String sortedCount;

	@SerializedName("departture")
	public String departture;

	@SerializedName("destination")
	public String destination;

	@SerializedName("flightDate")
	public String flightDate;

	@SerializedName("flightNo")
	public String flightNo;

	@SerializedName("alreadyCheckin")
	public String alreadyCheckin;

	@SerializedName("bagId")
	public String bagId;

	@SerializedName("idepartture")
	public String idepartture;

	@SerializedName("iflightDate")
	public String iflightDate;

	@SerializedName("iflightNo")
	public String iflightNo;
}
