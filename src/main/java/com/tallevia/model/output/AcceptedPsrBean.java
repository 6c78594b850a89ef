/*
 * Holds a passenger record's arrival, boarding and departure times and gate number as strings,
 * along with a Vector of nested AcceptedPsrBean entries, so one bean can serve as a container for
 * passenger beans of its own type.
 */
package com.tallevia.model.output;

import java.util.Vector;

public class AcceptedPsrBean {
    
    /**
     * 到达时间
     */
    private String ArrivalTime;
    
    /**
     * 登机口
     */
    private String BoardingGateNumber;
    
    /**
     * 登机时间
     */
    private String BordingTime;
    
    /**
     * 起飞时间
     */
    private String DepartureTime;

    /**
     * 旅客信息
     */
    private Vector<AcceptedPsrBean> Passengers = new Vector<AcceptedPsrBean>();
    
    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getBoardingGateNumber() {
        return BoardingGateNumber;
    }

    public void setBoardingGateNumber(String boardingGateNumber) {
        BoardingGateNumber = boardingGateNumber;
    }

    public String getBordingTime() {
        return BordingTime;
    }

    public void setBordingTime(String bordingTime) {
        BordingTime = bordingTime;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    /**
     * Returns the live Vector, so entries added through it land in this bean.
     */
    public Vector<AcceptedPsrBean> getPassengers() {
        return Passengers;
    }

    /**
     * Replaces the Vector reference; passing null makes getPassengers return null.
     */
    public void setPassengers(Vector<AcceptedPsrBean> passengers) {
        Passengers = passengers;
    }
}
