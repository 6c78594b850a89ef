/*
 * Holds one passenger record of a claim, mapped by Gson from JSON keys that match the
 * @SerializedName values. ClaimPassengersResult carries a list of these, and
 * ClaimPassengerDetailResult carries a single one.
 */
package com.tallevia.model.payout.model;

import com.google.gson.annotations.SerializedName;

public class ClaimPassenger {
    /**
     * amount and compensate are text, so any arithmetic needs the caller to parse them and handle
     * null.
     */
    @SerializedName("amount")
    public String amount;
    @SerializedName("arrivalCode")
    public String arrivalCode;
    @SerializedName("boardingNbr")
    public String boardingNbr;
    @SerializedName("carrier")
    public String carrier;
    @SerializedName("claimType")
    public String claimType;
    @SerializedName("compensate")
    public String compensate;
    @SerializedName("contactPhones")
    public String contactPhones;
    @SerializedName("departCode")
    public String departCode;
    @SerializedName("flightDate")
    public String flightDate;
    @SerializedName("flightNo")
    public String flightNo;
    @SerializedName("hasInfantInd")
    public String hasInfantInd;
    /**
     * The full identifier and its Cover variant are kept side by side, as are the name fields and
     * paxNameCover. Which one is shown is decided outside this class.
     */
    @SerializedName("idNbr")
    public String idNbr;
    @SerializedName("idNbrCover")
    public String idNbrCover;
    @SerializedName("idType")
    public String idType;
    @SerializedName("mag")
    public String mag;
    @SerializedName("orderStatus")
    public String orderStatus;
    @SerializedName("paxChnName")
    public String paxChnName;
    @SerializedName("paxFirstName")
    public String paxFirstName;
    @SerializedName("paxLastName")
    public String paxLastName;
    @SerializedName("paxNameCover")
    public String paxNameCover;
    @SerializedName("paxType")
    public String paxType;
    @SerializedName("payTime")
    public String payTime;
    /**
     * payUrl and payTime are plain strings, and nothing here checks their format.
     */
    @SerializedName("payUrl")
    public String payUrl;
    @SerializedName("seatNbr")
    public String seatNbr;
    @SerializedName("strOrderId")
    public String strOrderId;
    @SerializedName("subClassCd")
    public String subClassCd;
    @SerializedName("ticketNbr")
    public String ticketNbr;
}
