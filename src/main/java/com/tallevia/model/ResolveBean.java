/*
 * Gson-mapped, serializable set of personal document fields such as name, surname, birthday, sex,
 * country, and card and passport numbers. Every value is kept as text except type, which Gson
 * reads as an int.
 */
package com.tallevia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResolveBean implements Serializable {
	@SerializedName("birthday")
	public String birthday;
	@SerializedName("cardID")
	public String cardID;
	@SerializedName("country")
	public String country;
	@SerializedName("name")
	public String name;
	@SerializedName("passday")
	public String passday;
	@SerializedName("passport_number")
	public String passport_number;
	@SerializedName("persion_num")
	public String persion_num;
	@SerializedName("sex")
	public String sex;
	@SerializedName("surname")
	public String surname;
	@SerializedName("type")
	public int type;
}
