/*
 * Gson mapping of payment, trip and buyer fields, all held as Strings. The class declares no
 * accessors, so its private fields are reached only by reflection, as Gson does.
 */
package com.tallevia.model.payout;

import com.google.gson.annotations.SerializedName;

public class AliWeChatModel {

    /**
     * Each annotation value equals its field name, so the capitalised keys stay fixed even if a
     * field is renamed.
     */
    @SerializedName("TotalFee")
    private String				TotalFee;

    @SerializedName("Subject")
    private String				Subject;

    @SerializedName("Sign")
    private String				Sign;

    @SerializedName("Service")
    private String				Service;

    @SerializedName("DepartDate")
    private String				DepartDate;
    
    @SerializedName("OutDelayNo")
    private String			OutDelayNo;

	@SerializedName("ReturnDate")
	private String				ReturnDate;
	
	@SerializedName("Departure")
    private String				Departure;
	
	@SerializedName("Arrival")
	private String				Arrival;
	
	@SerializedName("CurrencyCode")
	private String				CurrencyCode;
	
	@SerializedName("PayChannel")
	private String				PayChannel;
	
	@SerializedName("MchId")
	private String				MchId;
	
	@SerializedName("BuyerName")
	private String				BuyerName;
	
	@SerializedName("BuyerIdCardNo")
	private String				BuyerIdCardNo;
	
	@SerializedName("BuyerMobile")
	private String				BuyerMobile;
	
	@SerializedName("ArrivalCode")
	private String				ArrivalCode;
	
	@SerializedName("DepartureCode")
	private String				DepartureCode;
	
	@SerializedName("TicketNo")
	private String				TicketNo;
	
	/**
	 * Like every field here, Body is raw text; nothing in the class parses or checks any value.
	 */
	@SerializedName("Body")
	private String				Body;
	
}
