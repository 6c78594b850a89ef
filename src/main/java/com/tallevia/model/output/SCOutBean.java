/*
 * Holds one candidate passenger row read by Gson from the mckiList array under
 * candidateOutputBean, nested through SCOutListBean and SCOutModel.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field here is a String, so rankVal and orderGrade accept text values even though
 * MckiListItemBean reads the same keys as int.
 */
public class SCOutBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**旅客姓名*/
	@SerializedName("paxname")
	public String paxname;
	/**VIP*/
	@SerializedName("vip")
	public String vip;
	/**保密级别*/
	@SerializedName("sri")
	public String sri;
	/**旅客会员级别*/
	@SerializedName("rankVal")
	public String rankVal;
	/**订座提升标志*/
	@SerializedName("orderGrade")
	public String orderGrade;
	/**会员等级*/
	@SerializedName("ffpLevel")
	public String ffpLevel;
	/**联盟等级*/
	@SerializedName("allianceLevel")
	public String allianceLevel;
	/**子舱位等级*/
	@SerializedName("subCbn")
	public String subCbn;
	/**常旅值*/
	@SerializedName("mcv")
	public String mcv;
	/**乘机人名字*/
	@SerializedName("lstname")
	public String lstname;
	/**证件号*/
	@SerializedName("idNum")
	public String idNum;
}
