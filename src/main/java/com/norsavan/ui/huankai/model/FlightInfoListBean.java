/*
 * Carries one flight segment of a passenger ticket record as plain fields with getters and
 * setters, with no validation or derived values. It is Serializable so that a
 * PassengerFlightInfoListBean holding a list of these can itself be serialized. The order list
 * adapter reads only the first segment of each record: its flight number, airport codes and names,
 * separate date and time strings, ticket status and cabin.
 */
package com.norsavan.ui.huankai.model;

import java.io.Serializable;

public class FlightInfoListBean implements Serializable{
    private String airline;/**航空公司代码*/
    private String arrAirportCode;/**到达机场代码*/
    private String depAirportCode;/**起飞机场代码*/
    /**
     * Date and time are separate strings. The order adapter joins them with a single space, so a
     * stored date followed by "08:30" shows as the date, a space, then 08:30.
     */
    private String deptDate;/**起飞日期*/
    private String deptTime;/**起飞时间*/
    private String deptTerm;/**起飞航站楼*/
    private String arrDate;/**到达日期*/
    private String arrTime;/**到达时间*/
    private String arrTerm;/**到达航站楼*/
    private String flightNo;/**航班号*/
    private String segCabin;/**舱位*/
    private String ticketStatus;/**客票状态*/

    private String planetype;/**机型*/
    /**
     * Primitive, so it reads 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int segIndex;/**航段序号*/
    /**
     * Primitive booleans default to false when unset. Their getters use the is prefix that
     * JavaBean-style tools expect.
     */
    private boolean irrMark;/**是否征收退改签费用*/
    private boolean infMark;/**是否购买婴儿票*/
    private String infName;/**婴儿姓名*/
    private String infNameEncrypt;/**婴儿姓名（脱敏）*/
    private String infTktNo;/**婴儿票号*/

    private String orgCityCN;/**起飞城市*/
    private String destCityCN;/**到达城市*/
    /**
     * The order card shows these names beneath the matching departure and arrival airport codes.
     */
    private String orgCodeCN;/**出发机场*/
    private String destCodeCN;/**到达机场*/
    /**
     * Kept as a plain string; nothing here computes it from the date and time fields.
     */
    private String flightTime;/**航班时长*/


    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getArrAirportCode() {
        return arrAirportCode;
    }

    public void setArrAirportCode(String arrAirportCode) {
        this.arrAirportCode = arrAirportCode;
    }

    public String getDepAirportCode() {
        return depAirportCode;
    }

    public void setDepAirportCode(String depAirportCode) {
        this.depAirportCode = depAirportCode;
    }

    public String getDeptDate() {
        return deptDate;
    }

    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }

    public String getDeptTime() {
        return deptTime;
    }

    public void setDeptTime(String deptTime) {
        this.deptTime = deptTime;
    }

    public String getDeptTerm() {
        return deptTerm;
    }

    public void setDeptTerm(String deptTerm) {
        this.deptTerm = deptTerm;
    }

    public String getArrDate() {
        return arrDate;
    }

    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getArrTerm() {
        return arrTerm;
    }

    public void setArrTerm(String arrTerm) {
        this.arrTerm = arrTerm;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    /**
     * The order adapter shows this value as the cabin text of the card, as stored.
     */
    public String getSegCabin() {
        return segCabin;
    }

    public void setSegCabin(String segCabin) {
        this.segCabin = segCabin;
    }

    /**
     * Shown on the order card exactly as stored for the first segment, with no mapping to other
     * text.
     */
    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getPlanetype() {
        return planetype;
    }

    public void setPlanetype(String planetype) {
        this.planetype = planetype;
    }

    public int getSegIndex() {
        return segIndex;
    }

    public void setSegIndex(int segIndex) {
        this.segIndex = segIndex;
    }

    public boolean isIrrMark() {
        return irrMark;
    }

    public void setIrrMark(boolean irrMark) {
        this.irrMark = irrMark;
    }

    public boolean isInfMark() {
        return infMark;
    }

    public void setInfMark(boolean infMark) {
        this.infMark = infMark;
    }

    public String getInfName() {
        return infName;
    }

    public void setInfName(String infName) {
        this.infName = infName;
    }

    public String getInfNameEncrypt() {
        return infNameEncrypt;
    }

    public void setInfNameEncrypt(String infNameEncrypt) {
        this.infNameEncrypt = infNameEncrypt;
    }

    public String getInfTktNo() {
        return infTktNo;
    }

    public void setInfTktNo(String infTktNo) {
        this.infTktNo = infTktNo;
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
