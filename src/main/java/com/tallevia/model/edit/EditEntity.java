/*
 * Models an availability reply: an error code and message, the offered dates, the chosen flight
 * date, its AvFlight list, and the adtCnt, chdCnt and infCnt counts.
 */
package com.tallevia.model.edit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EditEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * This is a String here, while DetrOutputListModel and RbDetrResponseMcki use int for the same
     * key, so checks on it must compare text.
     */
    @SerializedName("errorCodeM")
    public String errorCodeM;
    @SerializedName("errorMsgM")
    public String errorMsgM;
    @SerializedName("availableDates")
    public List<Long> availableDates;
    /**
     * This is a primitive long, so it reads 0 when absent, whereas the AvFlight dates become null.
     */
    @SerializedName("avFlightDate")
    public long avFlightDate;
    @SerializedName("avFlights")
    public List<AvFlight> avFlights;
    @SerializedName("adtCnt")
    public int adtCnt;
    @SerializedName("chdCnt")
    public int chdCnt;
    @SerializedName("infCnt")
    public int infCnt;
}
