/*
 * Serializable Gson wrapper whose only payload is the ApiUpdateBean read from the
 * mckiApiUpdateOutputBean key.
 */
package com.tallevia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiUpdateOutBean implements Serializable {
	private static final long serialVersionUID = -3755830294878364849L;

	@SerializedName("mckiApiUpdateOutputBean")
	public ApiUpdateBean apiUpdateBean;
}
