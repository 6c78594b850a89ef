/*
 * Gson wrapper reading the candidateOutputBean key into a ResultBean, the same key CandidateOut
 * reads as CandidateBean.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CandidateOutputBean implements Serializable {

	@SerializedName("candidateOutputBean")
	public ResultBean bean;

	private static final long serialVersionUID = 1L;

}
