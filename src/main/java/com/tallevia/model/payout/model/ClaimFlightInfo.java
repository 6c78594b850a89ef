/*
 * Holds one flight record from a claim lookup. Gson fills it from JSON whose keys match the
 * @SerializedName values below, and ClaimFlightsResult carries a list of these in its data field.
 * Every field is a public String, so times, counts and flags keep the text the server sent, and
 * any parsing happens in the caller. A field whose key is absent from the JSON stays null.
 */
package com.tallevia.model.payout.model;

import com.google.gson.annotations.SerializedName;

public class ClaimFlightInfo {
    @SerializedName("acNo")
    public String acNo;
    @SerializedName("acType")
    public String acType;
    @SerializedName("actualArrTime")
    public String actualArrTime;
    @SerializedName("actualArrivalCode")
    public String actualArrivalCode;
    @SerializedName("actualDepartCode")
    public String actualDepartCode;
    @SerializedName("actualDptTime")
    public String actualDptTime;
    @SerializedName("applyType")
    public String applyType;
    @SerializedName("arrivalCode")
    public String arrivalCode;
    /**
     * Counts such as bckCount and claimNum are text, not numbers. A caller must parse them and
     * handle null or non-numeric values itself.
     */
    @SerializedName("bckCount")
    public String bckCount;
    @SerializedName("carrier")
    public String carrier;
    @SerializedName("claimCompanyCode")
    public String claimCompanyCode;
    @SerializedName("claimCompanyName")
    public String claimCompanyName;
    @SerializedName("claimId")
    public String claimId;
    @SerializedName("claimNo")
    public String claimNo;
    @SerializedName("claimNum")
    public String claimNum;
    @SerializedName("claimReson")
    public String claimReson;
    @SerializedName("claimSite")
    public String claimSite;
    @SerializedName("claimSiteFs")
    public String claimSiteFs;
    @SerializedName("claimType")
    public String claimType;
    @SerializedName("companyCode")
    public String companyCode;
    @SerializedName("costDeptId")
    public String costDeptId;
    @SerializedName("costDeptName")
    public String costDeptName;
    @SerializedName("delay")
    public String delay;
    @SerializedName("delayReson")
    public String delayReson;
    @SerializedName("departCode")
    public String departCode;
    /**
     * The planned, estimated and actual times are separate strings, and nothing here enforces a
     * shared format. Comparing them, such as actual against planned departure, needs parsing by
     * the caller.
     */
    @SerializedName("estArrivalTime")
    public String estArrivalTime;
    @SerializedName("estDepartTime")
    public String estDepartTime;
    @SerializedName("flightCompany")
    public String flightCompany;
    @SerializedName("flightCompanyCode")
    public String flightCompanyCode;
    @SerializedName("flightDate")
    public String flightDate;
    @SerializedName("flightId")
    public String flightId;
    @SerializedName("flightNo")
    public String flightNo;
    @SerializedName("flightStatus")
    public String flightStatus;
    @SerializedName("flightSwitch")
    public String flightSwitch;
    @SerializedName("flightType")
    public String flightType;
    /**
     * hasRealClaim is a String rather than a boolean, so testing it depends on the exact text
     * value the server sends.
     */
    @SerializedName("hasRealClaim")
    public String hasRealClaim;
    @SerializedName("planArrivalTime")
    public String planArrivalTime;
    @SerializedName("planDepartTime")
    public String planDepartTime;
}
