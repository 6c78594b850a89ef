/*
 * Describes one segment of a ticket: index, origin, intermediate and destination cities, PNR,
 * airline, flight number, date, time, class, status and operating carrier, plus an optional
 * PRPsrBean with passenger data. Every String starts as an empty string, and clear restores
 * exactly that state, so one instance can be reset and refilled for another segment.
 */
package com.tallevia.model.output;

public class DetrTourBean {

    /**
     * 旅客PSR信息
     */
    private PRPsrBean prPsrBean;

    /**
     * 区间号
     */
    private String TourIndex = "";

    /**
     * 航程起点
     */
    private String FromCity = "";

    /**
     * 航程中转点
     */
    private String PassByCity = "";

    /**
     * 航程终点
     */
    private String ToCity = "";

    /**
     * 航程PNR
     */
    private String PNR = "";

    /**
     * 航空公司
     */
    private String AirlineCode = "";

    /**
     * 航班号
     */
    private String FlightNumber = "";

    /**
     * 旅行日期
     */
    private String TourDate = "";

    /**
     * 旅行时间
     */
    private String TourTime = "";

    /**
     * 舱位等级
     */
    private String TourClass = "";

    /**
     * 值机状态
     */
    private String Status = "";
    
    /**
     * 实际承运人(航空公司二字代码)
     */
    private String carrAirlineCode = "";

    /**
     * prPsrBean has no initial value, so this returns null until setPrPsrBean runs, and again
     * after clear.
     */
    public PRPsrBean getPrPsrBean() {
        return prPsrBean;
    }

    public void setPrPsrBean(PRPsrBean prPsrBean) {
        this.prPsrBean = prPsrBean;
    }

    /**
     * The String getters return empty text, not null, unless a setter stored null.
     */
    public String getTourIndex() {
        return TourIndex;
    }

    public void setTourIndex(String tourIndex) {
        TourIndex = tourIndex;
    }

    public String getFromCity() {
        return FromCity;
    }

    public void setFromCity(String fromCity) {
        FromCity = fromCity;
    }

    public String getPassByCity() {
        return PassByCity;
    }

    public void setPassByCity(String passByCity) {
        PassByCity = passByCity;
    }

    public String getToCity() {
        return ToCity;
    }

    public void setToCity(String toCity) {
        ToCity = toCity;
    }

    public String getPNR() {
        return PNR;
    }

    public void setPNR(String pNR) {
        PNR = pNR;
    }

    public String getAirlineCode() {
        return AirlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        AirlineCode = airlineCode;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        FlightNumber = flightNumber;
    }

    public String getTourDate() {
        return TourDate;
    }

    public void setTourDate(String tourDate) {
        TourDate = tourDate;
    }

    public String getTourTime() {
        return TourTime;
    }

    public void setTourTime(String tourTime) {
        TourTime = tourTime;
    }

    public String getTourClass() {
        return TourClass;
    }

    public void setTourClass(String tourClass) {
        TourClass = tourClass;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
    
    /**
     * carrAirlineCode is kept apart from AirlineCode; nothing here copies one into the other, so
     * each must be set on its own.
     */
    public void setCarrAirlineCode(String carrAirlineCode) {
        this.carrAirlineCode = carrAirlineCode;
    }
    
    public String getCarrAirlineCode(){
        return carrAirlineCode;
    }

    /**
     * Resets all twelve String fields to empty strings and prPsrBean to null, matching a freshly
     * constructed bean.
     */
    public void clear() {
        TourIndex = "";
        FromCity = "";
        PassByCity = "";
        ToCity = "";
        PNR = "";
        AirlineCode = "";
        FlightNumber = "";
        TourDate = "";
        TourTime = "";
        TourClass = "";
        Status = "";
        carrAirlineCode = "";
        // Dropping the reference, rather than clearing the PRPsrBean itself, leaves any other
        // holder of that object unchanged.
        prPsrBean = null;
    }

}
