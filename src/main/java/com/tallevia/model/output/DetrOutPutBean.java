/*
 * Holds ticket results in a Vector of DetrTicketBean created empty, so getTickets returns null
 * only after setTickets stores null.
 */
package com.tallevia.model.output;

import java.util.Vector;

public class DetrOutPutBean {
    
    /**
     * ticket
     */
    private Vector<DetrTicketBean> Tickets = new Vector<DetrTicketBean>();

    public Vector<DetrTicketBean> getTickets() {
        return Tickets;
    }

    public void setTickets(Vector<DetrTicketBean> tickets) {
        Tickets = tickets;
    }

}
