/*
 * Holds one record of the list returned in QueryRscActionResponse. It has the flight keys
 * carrierCd, fltNbr and fltDt, plus resPeriod and two indicator strings.
 */
package com.tallevia.model.securitycheck;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are public and also reachable through getters and setters. Gson writes the public
 * fields directly, so both access paths see the same values.
 */
public class QueryRscActionBean {
    private static final long serialVersionUID = 1L;
    @SerializedName("carrierCd")
    public String carrierCd;
    @SerializedName("fltNbr")
    public String fltNbr;
    @SerializedName("fltDt")
    public String fltDt;
    @SerializedName("resPeriod")
    public String resPeriod;
    /**
     * blackListInd and peerInd are strings, not booleans, so any test on them depends on the exact
     * text the server returns.
     */
    @SerializedName("blackListInd")
    public String blackListInd;
    @SerializedName("peerInd")
    public String peerInd;

    public String getCarrierCd() {
        return carrierCd;
    }

    public void setCarrierCd(String carrierCd) {
        this.carrierCd = carrierCd;
    }

    public String getFltDt() {
        return fltDt;
    }

    public void setFltDt(String fltDt) {
        this.fltDt = fltDt;
    }

    public String getFltNbr() {
        return fltNbr;
    }

    public void setFltNbr(String fltNbr) {
        this.fltNbr = fltNbr;
    }

    public String getResPeriod() {
        return resPeriod;
    }

    public void setResPeriod(String resPeriod) {
        this.resPeriod = resPeriod;
    }

    public String getBlackListInd() {
        return blackListInd;
    }

    public void setBlackListInd(String blackListInd) {
        this.blackListInd = blackListInd;
    }

    public String getPeerInd() {
        return peerInd;
    }

    public void setPeerInd(String peerInd) {
        this.peerInd = peerInd;
    }
}
