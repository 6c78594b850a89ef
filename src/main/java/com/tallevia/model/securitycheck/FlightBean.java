/*
 * Plain mutable holder for one flight's carrier, number, date, route airports and boardNum, read
 * and written only through its getters and setters.
 */
package com.tallevia.model.securitycheck;

public class FlightBean {
    private String boardNum;
    private String carrierCd;
    private String destAirportCd;
    private String fltDt;
    private String fltNbr;
    private String origAirportCd;

    public String getCarrierCd() {
        return carrierCd;
    }

    public void setCarrierCd(String carrierCd) {
        this.carrierCd = carrierCd;
    }

    public String getFltNbr() {
        return fltNbr;
    }

    public void setFltNbr(String fltNbr) {
        this.fltNbr = fltNbr;
    }

    public String getFltDt() {
        return fltDt;
    }

    public void setFltDt(String fltDt) {
        this.fltDt = fltDt;
    }

    public String getOrigAirportCd() {
        return origAirportCd;
    }

    public void setOrigAirportCd(String origAirportCd) {
        this.origAirportCd = origAirportCd;
    }

    public String getDestAirportCd() {
        return destAirportCd;
    }

    public void setDestAirportCd(String destAirportCd) {
        this.destAirportCd = destAirportCd;
    }

    public String getBoardNum() {
        return boardNum;
    }

    public void setBoardNum(String boardNum) {
        this.boardNum = boardNum;
    }
}
