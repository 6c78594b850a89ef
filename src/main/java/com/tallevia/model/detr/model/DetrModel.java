/*
 * Has the same outer shape as DetrListModel, but binds the "mckiDetrOutputBean" key to
 * DetrOutputModel2. The same JSON key therefore maps to a different type depending on which
 * wrapper the caller parses into.
 */
package com.tallevia.model.detr.model;

import com.google.gson.annotations.SerializedName;
import com.tallevia.model.detr.DetrOutputModel2;

import java.io.Serializable;

public class DetrModel implements Serializable {

	private static final long serialVersionUID = 7036680227438569018L;

	@SerializedName("mckiDetrOutputBean")
	private DetrOutputModel2 mckiDetrOutputBean;

	public DetrOutputModel2 getMckiDetrOutputBean() {
		return mckiDetrOutputBean;
	}

	public void setMckiDetrOutputBean(DetrOutputModel2 mckiDetrOutputBean) {
		this.mckiDetrOutputBean = mckiDetrOutputBean;
	}

}
