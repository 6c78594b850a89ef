/*
 * Serializable, Gson-mapped plan for one flight: carrier, flight number, planned departure and
 * arrival airports with their local times, plus the list of ActualFlights recorded against that
 * plan. Every scalar field has a getter and setter beside its public field. Java serialization of
 * an instance also writes each ActualFlights element, so that class must stay serializable as
 * well.
 */
package com.tallevia.model.delay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlightFSList implements Serializable {
    private static final long serialVersionUID = 1;
    @SerializedName("carrier")
    public String carrier; // 航空公司

    @SerializedName("flightno")
    public String flightno; // 航班号

    @SerializedName("plandeptairportzhs")
    public String plandeptairportzhs; // 计划起飞机场

    @SerializedName("planarrairportzhs")
    public String planarrairportzhs; // 计划到达机场

    @SerializedName("deptimeloc")
    public String deptimeloc; // 计划起飞地方时间

    @SerializedName("arrtimeloc")
    public String arrtimeloc; // 计划到达地方时间

    /**
     * Package-private unlike the other fields, so outside code goes through the accessors. Gson
     * fills it with an ArrayList, or leaves it null when the key is absent.
     */
    @SerializedName("actualFlights")
    List<ActualFlights> actualFlights;

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getFlightno() {
        return flightno;
    }

    public void setFlightno(String flightno) {
        this.flightno = flightno;
    }

    public String getPlandeptairportzhs() {
        return plandeptairportzhs;
    }

    public void setPlandeptairportzhs(String plandeptairportzhs) {
        this.plandeptairportzhs = plandeptairportzhs;
    }

    public String getPlanarrairportzhs() {
        return planarrairportzhs;
    }

    public void setPlanarrairportzhs(String planarrairportzhs) {
        this.planarrairportzhs = planarrairportzhs;
    }

    public String getDeptimeloc() {
        return deptimeloc;
    }

    public void setDeptimeloc(String deptimeloc) {
        this.deptimeloc = deptimeloc;
    }

    public String getArrtimeloc() {
        return arrtimeloc;
    }

    public void setArrtimeloc(String arrtimeloc) {
        this.arrtimeloc = arrtimeloc;
    }

    public List<ActualFlights> getActualFlights() {
        return actualFlights;
    }

    public void setActualFlights(List<ActualFlights> actualFlights) {
        this.actualFlights = actualFlights;
    }

    /**
     * Returns the literal 1, equal to serialVersionUID only while that constant stays 1.
     */
    public static long getSerialversionuid() {
        return 1;
    }
}
