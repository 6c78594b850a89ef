/*
 * Holds the SCOutBean rows from key mckiList; an absent key leaves null.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SCOutModel {
	@SerializedName("mckiList")
	public List<SCOutBean> mckiList;
}
