package com.tallevia.model.payout;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is a public String bound to a JSON key through SerializedName. Values that look
 * numeric, such as amount, stay text and need parsing. The keys "amount" and "Amount" differ only
 * in case and fill separate fields, so the payload's exact casing decides which one is set.
 * "flightNo" and "fltNbr" are also separate keys. Fields marked unavailable are still declared and
 * bound, and stay null when the payload leaves them out. The class carries personal data: names,
 * ID type and number, ticket number, frequent flyer number and phone numbers.
 */
public class PayoutInfo {
    /**
     * FFP airline provider ID
     */
    @SerializedName("ffpAirline")
    public String ffpAirline;

    /**
     * FFP number
     */
    @SerializedName("ffpNbr")
    public String ffpNbr;

    /**
     * FFP level
     */
    @SerializedName("ffpLevel")
    public String ffpLevel;

    /**
     * ET number
     */
    @SerializedName("ticketNbr")
    public String ticketNbr;

    /**
     * First name
     */
    @SerializedName("paxFirstName")
    public String paxFirstName;

    /**
     * Last name
     */
    @SerializedName("paxLastName")
    public String paxLastName;

    /**
     * name
     */
    @SerializedName("paxChnName")
    public String paxChnName;

    /**
     * 证件类型
     */
    @SerializedName("idType")
    public String idType;

    /**
     * 证件号
     */
    @SerializedName("idNbr")
    public String idNbr;

    /**
     * 航班号
     */
    @SerializedName("fltNbr")
    public String fltNbr;

    /**
     * 起飞时间
     */
    @SerializedName("fltDt")
    public String fltDt;

    /**
     * 始发港
     */
    @SerializedName("origAirportCd")
    public String origAirportCd;

    /**
     * 始发港名称
     */
    @SerializedName("origAirportName")
    public String origAirportName;

    /**
     * 目的地
     */
    @SerializedName("destAirportCd")
    public String destAirportCd;

    /**
     * 目的地名称
     */
    @SerializedName("destAirportName")
    public String destAirportName;

    /**
     * Compensation information(unavailable on our platform)
     */
    @SerializedName("status")
    public String status;

    /**
     * Check in
     */
    @SerializedName("checkinStatus")
    public String checkinStatus;

    /**
     * Cabin grade
     */
    @SerializedName("subClasslv")
    public String subClasslv;

    /**
     * Designated seat
     */
    @SerializedName("seatNbr")
    public String seatNbr;

    /**
     * Flight information
     */
    @SerializedName("flightNo")
    public String flightNo;

    /**
     * Payment method(unavailable on our platform)
     */
    @SerializedName("payType")
    public String payType;

    /**
     * Payment amount(unavailable on our platform)
     */
    @SerializedName("amount")
    public String amount;

    /**
     * Airline reservation platform(unavailable on our platform)
     */
    @SerializedName("accStandby")
    public String accStandby;

    /**
     * Carrier system number
     */
    @SerializedName("carrierCd")
    public String carrierCd;

    /**
     * Boarding qualification(unavailable on our platform)
     */
    @SerializedName("boardingNbr")
    public String boardingNbr;

    /**
     * Contact information(unavailable on our platform)
     */
    @SerializedName("contactText")
    public String contactText;

    /**
     * Phones
     */
    @SerializedName("contactPhones")
    public String contactPhones;

    /**
     * Check in status(unavailable on our platform)
     */
    @SerializedName("channel")
    public String channel;

    /**
     * Special status of passenger
     */
    @SerializedName("specialInd")
    public String specialInd;

    /**
     * Delivery space
     */
    @SerializedName("shippingSpace")
    public String shippingSpace;

    /**
     * Infant status
     */
    @SerializedName("ppInfantInd")
    public String ppInfantInd;

    /**
     * Payment gaining airline(unavailable on our platform)
     */
    @SerializedName("operator")
    public String operator;

    /**
     * Boss insurance card picture(unavailable on our platform)
     */
    @SerializedName("AcknowledgementImage")
    public String AcknowledgementImage;

    /**
     * Terms of payment amount(unavailable on our platform)
     */
    @SerializedName("Amount")
    public String Amount;

    /**
     * PNR and passenger surname, searched by the payout list
     */
    @SerializedName("pnrId")
    public String pnrId;

    @SerializedName("psgLastNm")
    public String psgLastNm;
}
