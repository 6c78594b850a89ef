/*
 * Gson layer mapping the mckiList key to one MckiListItemBean, so that key must hold a single JSON
 * object.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CandidateBean implements Serializable {

	@SerializedName("mckiList")
	public MckiListItemBean item;

	private static final long serialVersionUID = 1L;

}
