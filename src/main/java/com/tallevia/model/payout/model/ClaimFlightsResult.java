/*
 * Wraps a flight query response: a code and msg status pair, plus a list of ClaimFlightInfo
 * records in data.
 */
package com.tallevia.model.payout.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClaimFlightsResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("code")
    public String code;

    @SerializedName("msg")
    public String msg;

    /**
     * Stays null when the JSON has no data key, so check it before iterating.
     */
    @SerializedName("data")
    public List<ClaimFlightInfo> data;
}
