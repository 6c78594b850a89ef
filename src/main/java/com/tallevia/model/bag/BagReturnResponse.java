/*
 * Gson-mapped reply for a bag, carrying the same JSON keys and string fields as BagDetail: bag and
 * container numbers, check code and result, weight, piece, total and sorted counts, route and
 * flight. Counts and weight stay text, so the caller must parse numbers. Key spellings such as
 * departture must be kept to match the JSON.
 */
package com.tallevia.model.bag;

import com.google.gson.annotations.SerializedName;

public class BagReturnResponse {
	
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
