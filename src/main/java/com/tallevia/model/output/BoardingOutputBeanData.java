/*
 * Gson layer turning the boardingList JSON array into BoardingList entries; an absent key leaves
 * the list null.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BoardingOutputBeanData implements Serializable {

	@SerializedName("boardingList")
	public List<BoardingList> boardingList;
}
