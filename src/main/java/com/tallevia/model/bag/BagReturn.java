/*
 * Gson-mapped bag record that pairs bag, container, airport and flight with the user, company,
 * department and user airport tied to it. All values are strings.
 */
package com.tallevia.model.bag;

import com.google.gson.annotations.SerializedName;

public class BagReturn {
	@SerializedName("bagNo")
	public String bagNo;

	@SerializedName("airport")
	public String airport;

	@SerializedName("containerNo")
	public String containerNo;

	@SerializedName("userId")
	public String userId;

	@SerializedName("companyId")
	public String companyId;

	@SerializedName("deptId")
	public String deptId;

	@SerializedName("userName")
	public String userName;

	@SerializedName("userAirport")
	public String userAirport;

	@SerializedName("flightDate")
	public String flightDate;

	@SerializedName("flightNo")
	public String flightNo;
}
