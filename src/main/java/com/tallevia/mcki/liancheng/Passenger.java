/*
 * Gson-mapped passenger entry: a boarding number, a seat number, and a list of strings read from
 * the JSON key bordingStreams.
 */
package com.tallevia.mcki.liancheng;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 乘客信息
 */
public class Passenger  implements Serializable{
	private static final long serialVersionUID = 1L;
    
	@SerializedName("boardingNumber")
	public String boardingNumber;
    @SerializedName("bordingStreams")
	public List<String> bordingStreams;
    @SerializedName("seatNumber")
	public String seatNumber;


}
