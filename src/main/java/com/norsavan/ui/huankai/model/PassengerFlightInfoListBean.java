/*
 * Holds one passenger's ticket record: passenger name in plain and masked form, ticket number,
 * supplier and issuing office codes, ticket type, and the flight segments on the ticket. It is
 * Serializable, which needs every FlightInfoListBean in its list to serialize as well. The order
 * adapter hands a bound instance to the flight change screen.
 */
package com.norsavan.ui.huankai.model;

import java.io.Serializable;
import java.util.List;

public class PassengerFlightInfoListBean implements Serializable{
    private String passengerName;/**乘客姓名*/
    /**
     * The order card shows passengerName, not this masked form.
     */
    private String passengerNameEncrypt;/**乘客姓名（脱敏）*/
    private String tktNo;/**客票号*/
    private String iataNo;/**供应商编码*/
    private String ticketType;/**票类型*/
    private String officeCode;/**制票OFFICE号*/
    /**
     * Segments of this ticket. The order adapter needs the list to be non-null and non-empty
     * because it reads element 0 directly. The getter returns the list itself, so changes made
     * through it alter the record.
     */
    private List<FlightInfoListBean> flightInfoList;

    public String getTktNo() {
        return tktNo;
    }

    public void setTktNo(String tktNo) {
        this.tktNo = tktNo;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerNameEncrypt() {
        return passengerNameEncrypt;
    }

    public void setPassengerNameEncrypt(String passengerNameEncrypt) {
        this.passengerNameEncrypt = passengerNameEncrypt;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getIataNo() {
        return iataNo;
    }

    public void setIataNo(String iataNo) {
        this.iataNo = iataNo;
    }

    public String getOfficeCode() {
        return officeCode;
    }

    public void setOfficeCode(String officeCode) {
        this.officeCode = officeCode;
    }

    public List<FlightInfoListBean> getFlightInfoList() {
        return flightInfoList;
    }

    public void setFlightInfoList(List<FlightInfoListBean> flightInfoList) {
        this.flightInfoList = flightInfoList;
    }
}
