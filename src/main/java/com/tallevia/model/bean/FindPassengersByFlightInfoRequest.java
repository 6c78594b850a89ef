/*
 * Collects the operating carrier, flight number, departure date and the two airports of one flight
 * through setters. toMap then turns them into a string map keyed by the same names, for looking up
 * passengers by flight. No field is checked or formatted here, so callers must set each value in
 * the form the service expects.
 */
package com.tallevia.model.bean;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Map;

/*
 * 通过航班信息查询旅客信息
 */
public class FindPassengersByFlightInfoRequest {
    private String opCarrier;
    private String opFlightNumber;
    private String departureDate;
    private String departureAirPort;
    private String arrivalAirPort;

    public String getOpCarrier() {
        return opCarrier;
    }

    public void setOpCarrier(String opCarrier) {
        this.opCarrier = opCarrier;
    }

    public String getOpFlightNumber() {
        return opFlightNumber;
    }

    public void setOpFlightNumber(String opFlightNumber) {
        this.opFlightNumber = opFlightNumber;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getDepartureAirPort() {
        return departureAirPort;
    }

    public void setDepartureAirPort(String departureAirPort) {
        this.departureAirPort = departureAirPort;
    }

    public String getArrivalAirPort() {
        return arrivalAirPort;
    }

    public void setArrivalAirPort(String arrivalAirPort) {
        this.arrivalAirPort = arrivalAirPort;
    }

    /**
     * Builds a new map on each call, so editing it leaves the request unchanged. Unset fields are
     * stored as null values, and the capacity of 6 leaves room for the five entries.
     */
    @NonNull
    public Map<String, String> toMap() {
        Map<String, String> map = new ArrayMap<String, String>(6);
        map.put("opCarrier", opCarrier);
        map.put("opFlightNumber", opFlightNumber);
        map.put("departureDate", departureDate);
        map.put("departureAirPort", departureAirPort);
        map.put("arrivalAirPort", arrivalAirPort);
        return map;
    }
}
