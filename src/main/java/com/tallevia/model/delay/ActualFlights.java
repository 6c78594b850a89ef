/*
 * Serializable, Gson-mapped record of one actual flight: carrier and number, planned airports,
 * planned, latest estimated and actual times, a delay flag, and English and Chinese descriptions
 * of the delay determination conditions. All fields are public strings. Only the estimated and
 * actual times and the delay fields also have getters and setters, so other values are read
 * straight from the fields. FlightFSList holds a list of these under its actualFlights key.
 */
package com.tallevia.model.delay;

import com.google.gson.annotations.SerializedName;

public class ActualFlights implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("carrier")
    public String carrier; // 航空公司

    @SerializedName("flightno")
    public String flightno; // 航班号

    @SerializedName("plandeptairportzhs")
    public String plandeptairportzhs; // 计划起飞机场

    @SerializedName("planarrairportzhs")
    public String planarrairportzhs; // 计划到达机场

    @SerializedName("plandepttimeloc")
    public String plandepttimeloc; // 计划开航

    @SerializedName("planarrtimeloc")
    public String planarrtimeloc; // 计划到达

    @SerializedName("estdepttimeloc")
    public String estdepttimeloc; // 最新预计起飞

    @SerializedName("estarrtimeloc")
    public String estarrtimeloc; // 最新预计到达

    @SerializedName("realdepttimeloc")
    public String realdepttimeloc; // 实际起飞

    /**
     * Unlike the other time keys this one has no loc suffix, and the annotation must keep matching
     * the server key as written.
     */
    @SerializedName("realarrtime")
    public String realarrtime; // 实际到达

    @SerializedName("delayFlag")
    public String delayFlag; // 延误标志

    @SerializedName("delayCertDescEn")
    public String delayCertDescEn; // 判定条件英文描述

    @SerializedName("delayCertDesc")
    public String delayCertDesc; // 判定条件中文描述

    public String getEstdepttimeloc() {
        return estdepttimeloc;
    }

    public void setEstdepttimeloc(String estdepttimeloc) {
        this.estdepttimeloc = estdepttimeloc;
    }


    public String getEstarrtimeloc() {
        return estarrtimeloc;
    }

    public void setEstarrtimeloc(String estarrtimeloc) {
        this.estarrtimeloc = estarrtimeloc;
    }

    public String getRealdepttimeloc() {
        return realdepttimeloc;
    }

    public void setRealdepttimeloc(String realdepttimeloc) {
        this.realdepttimeloc = realdepttimeloc;
    }

    public String getRealarrtime() {
        return realarrtime;
    }

    public void setRealarrtime(String realarrtime) {
        this.realarrtime = realarrtime;
    }

    public String getDelayCertDesc() {
        return delayCertDesc;
    }

    public String getDelayCertDescEn() {
        return delayCertDescEn;
    }

    public void setDelayCertDescEn(String delayCertDescEn) {
        this.delayCertDescEn = delayCertDescEn;
    }

    public void setDelayCertDesc(String delayCertDesc) {
        this.delayCertDesc = delayCertDesc;
    }

    public String getDelayFlag() {
        return delayFlag;
    }

    public void setDelayFlag(String delayFlag) {
        this.delayFlag = delayFlag;
    }

    /**
     * Returns the literal 1 rather than the field, which matches serialVersionUID only while that
     * constant stays 1L.
     */
    public static long getSerialversionuid() {
        return 1;
    }
}
