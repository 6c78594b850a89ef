/*
 * Holds one record of the list in QueryRscPartyCurInfoResponse. It has four count values (resNum,
 * cancelNum, fobNum, illegalNum), a freezeInd with its freezeReason, and an identity given by
 * ffpNbr, idType and idNbr. Each JSON key equals its field name. Every value arrives as a string
 * and is null when its key is missing.
 */
package com.tallevia.model.securitycheck;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryRscPartyCurInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The four counts are text, so summing or comparing them needs parsing. A null or non-numeric
     * value must be handled by the caller.
     */
    @SerializedName("resNum")
    public String resNum;
    @SerializedName("cancelNum")
    public String cancelNum;
    @SerializedName("fobNum")
    public String fobNum;
    @SerializedName("illegalNum")
    public String illegalNum;
    /**
     * freezeReason is a separate field from freezeInd, and nothing here ties the two together. A
     * reason may be present or absent whatever the indicator says.
     */
    @SerializedName("freezeInd")
    public String freezeInd;
    @SerializedName("freezeReason")
    public String freezeReason;
    @SerializedName("ffpNbr")
    public String ffpNbr;
    @SerializedName("idType")
    public String idType;
    @SerializedName("idNbr")
    public String idNbr;

    /**
     * The accessors only read or store the public fields, with no validation.
     */
    public String getCancelNum() {
        return cancelNum;
    }

    public void setCancelNum(String cancelNum) {
        this.cancelNum = cancelNum;
    }

    public String getFfpNbr() {
        return ffpNbr;
    }

    public void setFfpNbr(String ffpNbr) {
        this.ffpNbr = ffpNbr;
    }

    public String getFobNum() {
        return fobNum;
    }

    public void setFobNum(String fobNum) {
        this.fobNum = fobNum;
    }

    public String getFreezeInd() {
        return freezeInd;
    }

    public void setFreezeInd(String freezeInd) {
        this.freezeInd = freezeInd;
    }

    public String getFreezeReason() {
        return freezeReason;
    }

    public void setFreezeReason(String freezeReason) {
        this.freezeReason = freezeReason;
    }

    public String getIdNbr() {
        return idNbr;
    }

    public void setIdNbr(String idNbr) {
        this.idNbr = idNbr;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIllegalNum() {
        return illegalNum;
    }

    public void setIllegalNum(String illegalNum) {
        this.illegalNum = illegalNum;
    }

    public String getResNum() {
        return resNum;
    }

    public void setResNum(String resNum) {
        this.resNum = resNum;
    }
}
