/*
 * Holds error codes, messages and the mcki passenger rows that Gson reads from JSON; the rows come
 * from key mckiList into field item.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: ResultBean
 * @Description: (大括号里面的内容（结果集）)
 */
public class ResultBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * errorCode and errorCodeM are separate keys; either one reads as 0 when absent.
	 */
	@SerializedName("errorCode")
	public int errorCode;
	@SerializedName("errorCodeM")
	public int errorCodeM;
	@SerializedName("errorMsg")
	public String errorMsg;
	@SerializedName("errorMsgM")
	public String errorMsgM;
	@SerializedName("mckiList")
    //上面 mckiList 是关键字
	public List<MckiListItemBean> item;
}
