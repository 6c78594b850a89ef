/*
 * Wraps a Gson-parsed reply whose one "mckiDetrOutputBean" object carries an error code, a message
 * and a list of tickets. getMckiDetrOutputBean returns null when the reply lacks that key.
 */
package com.tallevia.model.detr.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetrListModel implements Serializable {

	private static final long serialVersionUID = 1630466428579670283L;
	
	@SerializedName("mckiDetrOutputBean")
	private DetrOutputListModel mckiDetrOutputBean;

	public DetrOutputListModel getMckiDetrOutputBean() {
		return mckiDetrOutputBean;
	}

	public void setMckiDetrOutputBean(DetrOutputListModel mckiDetrOutputBean) {
		this.mckiDetrOutputBean = mckiDetrOutputBean;
	}
}
