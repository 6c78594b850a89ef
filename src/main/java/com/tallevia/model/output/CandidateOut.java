/*
 * Outer Gson wrapper reading the candidateOutputBean key into a CandidateBean rather than a
 * ResultBean.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CandidateOut implements Serializable {

	@SerializedName("candidateOutputBean")
	public CandidateBean bean;

	private static final long serialVersionUID = 1L;

}
