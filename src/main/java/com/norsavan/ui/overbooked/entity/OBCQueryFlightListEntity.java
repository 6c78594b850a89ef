/*
 * Holds the search conditions for oversold flights: carrier, flight number, date range and the two
 * airports. It has one getter and one setter per field, and a toString that prints them all.
 */
package com.norsavan.ui.overbooked.entity;

/**
 * 超售航班查询条件。
 */
public class OBCQueryFlightListEntity {

    private String carrier_code;
    private String flight_num;
    private String start_date;
    private String end_date;
    private String origin;
    private String destination;

    public String getCarrier_code() {
        return carrier_code;
    }

    public void setCarrier_code(String carrier_code) {
        this.carrier_code = carrier_code;
    }

    public String getFlight_num() {
        return flight_num;
    }

    public void setFlight_num(String flight_num) {
        this.flight_num = flight_num;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    @Override
    public String toString() {
        // Every field is quoted, and null prints as 'null'. For example, carrier "MU" with the
        // other fields null gives OBCQueryFlightListEntity{carrier_code='MU', flight_num='null',
        // …}.
        return "OBCQueryFlightListEntity{carrier_code='" + carrier_code + "', flight_num='" + flight_num
                + "', start_date='" + start_date + "', end_date='" + end_date + "', origin='" + origin
                + "', destination='" + destination + "'}";
    }
}
