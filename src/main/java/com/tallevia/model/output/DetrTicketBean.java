/*
 * Describes one ticket: passenger name, ticket number, receipt-printed flag and a Vector of
 * DetrTourBean segments. The strings start empty rather than null, and the segment Vector starts
 * empty.
 */
package com.tallevia.model.output;

import java.util.Vector;

/**
 * 客票信息
 *
 */
public class DetrTicketBean {
    
    /**
     * 旅客姓名
     */
    private String PassengerName = "";
    
    /**
     * 票号
     */
    private String TKTNumber = "";
    
    /**
     * 是否打印过行程单
     */
    private String IsReceiptPrinted = "";
    
    /**
     * 分段详细
     */
    private Vector<DetrTourBean> Tours = new Vector<DetrTourBean>();
    
    public String getIsReceiptPrinted() {
        return IsReceiptPrinted;
    }

    public void setIsReceiptPrinted(String isReceiptPrinted) {
        IsReceiptPrinted = isReceiptPrinted;
    }

    public String getPassengerName() {
        return PassengerName;
    }

    public void setPassengerName(String passengerName) {
        PassengerName = passengerName;
    }

    public String getTKTNumber() {
        return TKTNumber;
    }

    public void setTKTNumber(String tKTNumber) {
        TKTNumber = tKTNumber;
    }

    public Vector<DetrTourBean> getTours() {
        return Tours;
    }

    /**
     * Replaces the Vector reference; getTours returns that same object, so edits made through it
     * change this ticket.
     */
    public void setTours(Vector<DetrTourBean> tours) {
        Tours = tours;
    }
    
    /**
     * Resets only the three strings and leaves Tours untouched, so a ticket reused after clear
     * still holds its old segments unless the caller empties them.
     */
    public void clear(){
        this.PassengerName = "";
        this.TKTNumber = "";
        this.IsReceiptPrinted = "";
    }

}
