/*
 * Holds one passenger's flight details as public strings filled by Gson from the key in each
 * SerializedName. Dates and times are kept as text in the patterns their notes give and are never
 * parsed or checked here.
 */
package com.tallevia.model.output;

import com.google.gson.annotations.SerializedName;

public class PsdpFlightPsgInfo {

    @SerializedName("surName")
    public String surName; /** 姓 */
    @SerializedName("givenName")
    public String givenName; /** 名 */
    @SerializedName("naGivenName")
    public String naGivenName; /** 中文名 */
    @SerializedName("gender")
    public String gender; /** 性别 */
    /**
     * opCarrier and opFlightNumber come from their own keys, separate from carrier, number and
     * flightNumber, so all five can hold different values.
     */
    @SerializedName("opCarrier")
    public String opCarrier;
    @SerializedName("opFlightNumber")
    public String opFlightNumber;
    @SerializedName("departureAirPort")
    public String departureAirPort; /**  始发站（三字码） */
    @SerializedName("arrivalAirPort")
    public String arrivalAirPort; /** 到达站 */
    @SerializedName("departureDate")
    public String departureDate; /** yyyy/mm/dd */
    @SerializedName("departureTime")
    public String departureTime; /** hh:mm */
    @SerializedName("arrivalDate")
    public String arrivalDate; /** yyyy/mm/dd */
    @SerializedName("arrivalTime")
    public String arrivalTime; /** hh:mm */
    @SerializedName("departureTerminal")
    public String departureTerminal; /** 航站楼 */
    @SerializedName("arrivalTerminal")
    public String arrivalTerminal; /** 航站楼 */
    @SerializedName("carrier")
    public String carrier; /** 航空公司代码 */
    @SerializedName("number")
    public String number; /** 航班号 */
    @SerializedName("couponStatus")
    public String couponStatus; /** 票面状态 */
    @SerializedName("clazz")
    public String clazz; /** 舱位 */
    @SerializedName("asrSeat")
    public String asrSeat; /** 已被确认的座位号 */
    /**
     * vip is the text Y or N as given; any other text passes through unchanged, and a missing key
     * leaves null.
     */
    @SerializedName("vip")
    public String vip; /** 是否vip  Y：是  N：否  */
    @SerializedName("ticketNumber")
    public String ticketNumber; /** 票号 */
    @SerializedName("flightNumber")
    public String flightNumber; /** 航班号 */
    @SerializedName("idtype")
    public String idtype; /** id 证件类型 */
    
}
