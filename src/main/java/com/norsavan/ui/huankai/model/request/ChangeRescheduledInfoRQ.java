/*
 * Carries one ticket-change request as a plain get/set bean. It holds the ticket, the passenger's
 * identity number, the contact mobiles and the channel, plus the flight being left and the flight
 * being moved to. MuspRebookFlightParam holds it as its change details. No setter checks its
 * input, so every field stays null until set.
 */
package com.norsavan.ui.huankai.model.request;

import com.norsavan.ui.huankai.model.MuspAvFlight;

public class ChangeRescheduledInfoRQ {
    /**
     * channelNo : string
     * identityNum : string
     * mobiles : string
     * newFlight : {"arrTime":"string","depTime":"string","flightDate":"string","flightNo":"string","isActiveTime":0,"pnr":"string"}
     * oldFlight : {"arrTime":"string","depTime":"string","flightDate":"string","flightNo":"string","isActiveTime":0,"pnr":"string"}
     * ticketNo : string
     */

    private String channelNo;
    private String identityNum;
    private String mobiles;
    /**
     * newFlight and oldFlight share the MuspAvFlight type, so a flight taken from a
     * ReshopFlightResponse search result can be placed here without conversion.
     */
    private MuspAvFlight newFlight;
    private MuspAvFlight oldFlight;
    private String ticketNo;

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getIdentityNum() {
        return identityNum;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    public MuspAvFlight getNewFlight() {
        return newFlight;
    }

    public void setNewFlight(MuspAvFlight newFlight) {
        this.newFlight = newFlight;
    }

    public MuspAvFlight getOldFlight() {
        return oldFlight;
    }

    public void setOldFlight(MuspAvFlight oldFlight) {
        this.oldFlight = oldFlight;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }
}
