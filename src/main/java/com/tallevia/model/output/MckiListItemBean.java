/*
 * Holds one passenger row of a mcki list as Gson maps it from JSON; each field is filled from the
 * key in its SerializedName, and a key missing from the JSON leaves the field null or 0.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @ClassName: MckiListItemBean
 * @Description: (每个MCK一条记录)
 * 
 */
public class MckiListItemBean implements Serializable{

	private static final long serialVersionUID = 1L;
	@SerializedName("carrier")
	public String carrier;  //航空公司二字码
	@SerializedName("depDt")
	public String depDt; //航班日期
	@SerializedName("desEng")
	public String desEng; //三字码目的地
	@SerializedName("ffpLevel")
	public String ffpLevel; //会员卡号
	/**
	 * flightNo, mckiPsgId, orderGrade, rankVal and seqIndex are int, so their JSON values must be
	 * numbers; an absent key reads as 0, not null.
	 */
	@SerializedName("flightNo")
	public int flightNo;//航班号
	@SerializedName("idNum")
	public String idNum;//旅客证件号
	@SerializedName("mckiPsgId")
	public int mckiPsgId; //客座ID
	@SerializedName("mcv")
	public String mcv;//常旅值
	@SerializedName("orderGrade")
	public int orderGrade;//值机订舱标志
	@SerializedName("oriEng")
	public String oriEng;//三字码始发地
	@SerializedName("paxname")
	public String paxname;//旅客姓名
	@SerializedName("rankVal")
	public int rankVal;//会员等级
	@SerializedName("seqIndex")
	public int seqIndex;//旅客序号
	@SerializedName("sri")
	public String sri;
	@SerializedName("subclassLv")
	public String subClasslv;//子客户等级
	@SerializedName("waitTime")
	public String waitTime;
	
}
