/*
 * Describes one available flight as plain fields: airline and flight number, origin and
 * destination codes with display names, separate date and time strings, terminals, aircraft type,
 * duration, a sequence number and the sellable cabins. The flight list adapter builds each row
 * from these, joining airline code with flight number and each date with its time. It is not
 * Serializable, and its field names differ from the ticket segment bean (orgCode and orgDate
 * against depAirportCode and deptDate), so the two types are not interchangeable.
 */
package com.norsavan.ui.huankai.model;

import java.util.List;

public class MuspAvFlight {

    /**
     * May be null if never set. The getter returns the stored list itself, so changes made through
     * it alter this flight's cabins.
     */
    private List<AvCabin> avCabins;/**可售舱位列表*/

    /**
     * Joined directly with flightNo for display, so "AB" and "123" give "AB123".
     */
    private String airlineCode;/**航空公司*/
    private String flightNo;/**航班号*/
    private String orgCode;/**出发机场*/
    private String destCode;/**到达机场*/
    /**
     * Dates and times are separate strings. The flight row joins orgDate and orgTime with a space,
     * and destDate and destTime the same way.
     */
    private String orgDate;/**出发日期*/
    private String destDate;/**到达日期*/
    private String orgTime;/**出发时间*/
    private String destTime;/**到达时间*/

    private String depTerm;/**出发航站楼*/
    private String arriTerm;/**到达航站楼*/
    private String planetype;/**机型*/

    private String orgCityCN;/**起飞城市*/
    private String destCityCN;/**到达城市*/
    /**
     * Displayed under the origin code in the flight row; destCodeCN is shown the same way under
     * the destination code.
     */
    private String orgCodeCN;/**出发机场*/
    private String destCodeCN;/**到达机场*/
    private String flightTime;/**航班时长*/
    /**
     * Has no field comment. As an int it reads 0 when never set.
     */
    private int segSq;
    public int getSegSq() {
        return segSq;
    }

    public void setSegSq(int segSq) {
        this.segSq = segSq;
    }



    public List<AvCabin> getAvCabins() {
        return avCabins;
    }

    public void setAvCabins(List<AvCabin> avCabins) {
        this.avCabins = avCabins;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getDestCode() {
        return destCode;
    }

    public void setDestCode(String destCode) {
        this.destCode = destCode;
    }

    public String getOrgDate() {
        return orgDate;
    }

    public void setOrgDate(String orgDate) {
        this.orgDate = orgDate;
    }

    public String getDestDate() {
        return destDate;
    }

    public void setDestDate(String destDate) {
        this.destDate = destDate;
    }

    public String getOrgTime() {
        return orgTime;
    }

    public void setOrgTime(String orgTime) {
        this.orgTime = orgTime;
    }

    public String getDestTime() {
        return destTime;
    }

    public void setDestTime(String destTime) {
        this.destTime = destTime;
    }

    public String getDepTerm() {
        return depTerm;
    }

    public void setDepTerm(String depTerm) {
        this.depTerm = depTerm;
    }

    public String getArriTerm() {
        return arriTerm;
    }

    public void setArriTerm(String arriTerm) {
        this.arriTerm = arriTerm;
    }

    public String getPlanetype() {
        return planetype;
    }

    public void setPlanetype(String planetype) {
        this.planetype = planetype;
    }

    public String getOrgCityCN() {
        return orgCityCN;
    }

    public void setOrgCityCN(String orgCityCN) {
        this.orgCityCN = orgCityCN;
    }

    public String getDestCityCN() {
        return destCityCN;
    }

    public void setDestCityCN(String destCityCN) {
        this.destCityCN = destCityCN;
    }

    public String getOrgCodeCN() {
        return orgCodeCN;
    }

    public void setOrgCodeCN(String orgCodeCN) {
        this.orgCodeCN = orgCodeCN;
    }

    public String getDestCodeCN() {
        return destCodeCN;
    }

    public void setDestCodeCN(String destCodeCN) {
        this.destCodeCN = destCodeCN;
    }

    public String getFlightTime() {
        return flightTime;
    }

    public void setFlightTime(String flightTime) {
        this.flightTime = flightTime;
    }
}
