/*
 * Holds the search conditions for compensation flights: date range, carrier, flight type, flight
 * number, departure airport and user.
 */
package com.norsavan.ui.pay.model;

/**
 * 补偿航班查询条件（claimInfo 的 info，name 为 flights）。
 */
public class FlightsParamBean {

    /**
     * Dates are kept as plain strings in whatever format the caller supplies; nothing here checks
     * or converts them.
     */
    private String startDate;
    private String endDate;
    private String carrier;
    private String claimFlightType;
    private String flightNo;
    private String departAirport;
    private String userName;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setClaimFlightType(String claimFlightType) {
        this.claimFlightType = claimFlightType;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setDepartAirport(String departAirport) {
        this.departAirport = departAirport;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
