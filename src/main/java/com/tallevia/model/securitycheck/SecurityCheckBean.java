/*
 * Holds one airport-and-date record of reservation counts for a period, returned as the list in
 * QueryRscPeriodCurInfoResponse. Gson maps JSON keys through @SerializedName, and three fields
 * have names that differ from their keys, so the key, not the field name, decides where a value
 * lands. Every count is a string and is null when its key is absent.
 */
package com.tallevia.model.securitycheck;

import com.google.gson.annotations.SerializedName;

public class SecurityCheckBean implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("airportCd")
    public String airportCd;
    @SerializedName("fltDt")
    public String fltDt;
    /**
     * period is read from the key resPeriod, currentnum from resCurNum, and limitnum from
     * paxLimit. Renaming these fields is safe only while the annotations stay as they are, and
     * Gson writes these same keys back when serializing.
     */
    @SerializedName("resPeriod")
    public String period;
    @SerializedName("resCurNum")
    public String currentnum;
    /**
     * limitnum and currentnum are both text. Checking one against the other, for example 120
     * current against a limit of 150, needs both parsed to numbers first, with null handled.
     */
    @SerializedName("paxLimit")
    public String limitnum;
    @SerializedName("resCurONum")
    public String resCurONum;//的其他证件的预约人(采集结论为否或空)
    @SerializedName("resCurPssMNum")
    public String resCurPssMNum;//当前通过安检的预约人 （采集结论为是）
    @SerializedName("resCurScanNum")
    public String resCurScanNum;//当前接触安检的没有核验结论的预约人 （采集结论为空）
    @SerializedName("resCurPssONum")
    public String resCurPssONum;//当前通过安检的其它证件预约人（采集结论为否）
    @SerializedName("resCurMNum")
    public String resCurMNum;//当前预约人
    /**
     * The resCurPssNum accessors are placed first in the class. Like all the others, they store
     * and return the field unchanged, with no checks.
     */
    @SerializedName("resCurPssNum")
    public String resCurPssNum;

    public String getResCurPssNum() {
        return resCurPssNum;
    }

    public void setResCurPssNum(String resCurPssNum) {
        this.resCurPssNum = resCurPssNum;
    }

    public String getAirportCd() {
        return airportCd;
    }

    public void setAirportCd(String airportCd) {
        this.airportCd = airportCd;
    }

    public String getFltDt() {
        return fltDt;
    }

    public void setFltDt(String fltDt) {
        this.fltDt = fltDt;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCurrentnum() {
        return currentnum;
    }

    public void setCurrentnum(String currentnum) {
        this.currentnum = currentnum;
    }

    public String getLimitnum() {
        return limitnum;
    }

    public void setLimitnum(String limitnum) {
        this.limitnum = limitnum;
    }

    public String getResCurONum() {
        return resCurONum;
    }

    public void setResCurONum(String resCurONum) {
        this.resCurONum = resCurONum;
    }

    public String getResCurMNum() {
        return resCurMNum;
    }

    public void setResCurMNum(String resCurMNum) {
        this.resCurMNum = resCurMNum;
    }

    public String getResCurScanNum() {
        return resCurScanNum;
    }

    public void setResCurScanNum(String resCurScanNum) {
        this.resCurScanNum = resCurScanNum;
    }

    public String getResCurPssONum() {
        return resCurPssONum;
    }

    public void setResCurPssONum(String resCurPssONum) {
        this.resCurPssONum = resCurPssONum;
    }

    public String getResCurPssMNum() {
        return resCurPssMNum;
    }

    public void setResCurPssMNum(String resCurPssMNum) {
        this.resCurPssMNum = resCurPssMNum;
    }
}
