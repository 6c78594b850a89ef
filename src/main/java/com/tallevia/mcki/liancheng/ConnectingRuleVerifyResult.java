/*
 * Gson-mapped verification entry: the JSON key success fills the boolean isSuccess, alongside an
 * error text and an OutBoundInfo.
 */
package com.tallevia.mcki.liancheng;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
 * 链接航班校验结果		内部Bean
 */

public class ConnectingRuleVerifyResult  implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("success")
	public boolean isSuccess;
	@SerializedName("errorInfo")
	public String errorInfo;
	@SerializedName("outBoundInfo")
	public OutBoundInfo outBoundInfo;
}
