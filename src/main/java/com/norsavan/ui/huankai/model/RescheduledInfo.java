/*
 * Carries the conditions for finding flights a ticket can be rescheduled to. It is filled through
 * setters only.
 */
package com.norsavan.ui.huankai.model;

/**
 * 查询可改期航班的条件：渠道、日期、票号和原航班。
 */
public class RescheduledInfo {

    private String channelNo;
    private String date;
    private String ticketNo;
    /**
     * The original flight is kept as a whole MuspAvFlight object, not as a flight number string.
     */
    private MuspAvFlight oldFlight;

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setOldFlight(MuspAvFlight oldFlight) {
        this.oldFlight = oldFlight;
    }
}
