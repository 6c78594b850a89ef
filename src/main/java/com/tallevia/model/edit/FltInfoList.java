/*
 * Each instance is one flight-segment record: airline, passenger name, ticket number, flight,
 * airports, departure time, segment index, segment status, cabin and ticket status.
 * RbDetrResponseMcki holds these records in its fltInfoList.
 */
package com.tallevia.model.edit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FltInfoList implements Serializable  {

    private static final long serialVersionUID = 1L;

    @SerializedName("airline")
    public String airline;
    @SerializedName("psrName")
    public String psrName;
    @SerializedName("tktNo")
    public String tktNo;
    @SerializedName("flightNo")
    public String flightNo;
    @SerializedName("depAirportCode")
    public String depAirportCode;
    @SerializedName("arrAirportCode")
    public String arrAirportCode;
    /**
     * This is a plain String, and no time format is checked here.
     */
    @SerializedName("depTime")
    public String depTime;
    /**
     * This is a primitive int, so a missing "segIndex" reads as 0 and cannot be told apart from a
     * real index of 0.
     */
    @SerializedName("segIndex")
    public int segIndex;
    @SerializedName("segmentStatus")
    public String segmentStatus;
    @SerializedName("segCabin")
    public String segCabin;
    @SerializedName("ticketStatus")
    public String ticketStatus;
}
