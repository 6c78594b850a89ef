/*
 * Carries the ID-based conditions for a ticket lookup. It is filled only through setters, and the
 * shown code has no getters.
 */
package com.norsavan.ui.huankai.model;

/**
 * 查客票的证件条件。isAll 为 true 时查全部客票。
 */
public class CertInfo {

    private boolean isAll;
    private String channelNo;
    private String idNo;
    private String idType;
    private String passengerName;
    private String tktStr;

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setTktStr(String tktStr) {
        this.tktStr = tktStr;
    }

    /**
     * The setter is named setAll, without the "is", but it writes the isAll flag.
     */
    public void setAll(boolean all) {
        isAll = all;
    }
}
