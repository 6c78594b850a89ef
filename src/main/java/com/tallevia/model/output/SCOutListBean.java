/*
 * Wrapper that Gson fills from JSON whose candidateOutputBean key holds the SCOutModel list.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SCOutListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("candidateOutputBean")
	public SCOutModel model;
}
