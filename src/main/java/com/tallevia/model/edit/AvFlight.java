/*
 * Describes one available flight from an availability reply. Gson fills its public fields, callers
 * read them directly, and a local selection flag travels alongside them.
 */
package com.tallevia.model.edit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvFlight implements Serializable {

	public boolean isSelected = false;
	@SerializedName("airlineCode")
	public String airlineCode;
	@SerializedName("flightNo")
	public String flightNo;
	@SerializedName("isCodeShare")
	public String isCodeShare;
	@SerializedName("orgCode")
	public String orgCode;
	@SerializedName("destCode")
	public String destCode;
	@SerializedName("isAsr")
	public String isAsr;
	@SerializedName("depTerm")
	public String depTerm;
	@SerializedName("fltSpanTime")
	public String fltSpanTime;
	/**
	 * This is a boxed Long, unlike EditEntity's primitive avFlightDate. A missing value is null,
	 * and unboxing it without a check throws a NullPointerException; the same holds for orgDate.
	 */
	@SerializedName("destDate")
	public Long destDate;
	@SerializedName("planetype")
	public String planetype;
	@SerializedName("orgTime")
	public String orgTime;
	@SerializedName("arriTerm")
	public String arriTerm;
	@SerializedName("isMeal")
	public String isMeal;
	@SerializedName("isEticket")
	public String isEticket;
	@SerializedName("destTime")
	public String destTime;
	@SerializedName("orgDate")
	public Long orgDate;
	@SerializedName("stop")
	public String stop;
	@SerializedName("segSq")
	public String segSq;
	/**
	 * This is a single AvCabin object, not a list, even though the key name is plural.
	 */
	@SerializedName("avCabins")
	public AvCabin avCabins;
}
