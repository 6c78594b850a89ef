/*
 * Holds display strings for a compensation amount view: a compensation amount and its tip, an
 * entered amount with its type and a pay_url, and a shown compensation amount with its info and
 * type.
 */
package com.norsavan.ui.overbooked.entity;

/**
 * A plain mutable bean: each getter returns its field exactly as last set, or null until then, and
 * no setter validates, formats or converts its value.
 */
public class OBCMoneyAmountViewEntity {
    private String compensate_money;
    private String compensate_money_tips;

    /**
     * The entered amount is kept as a String, so callers must do any numeric parsing or range
     * checks.
     */
    private String input_money;
    private String input_money_type;
    private String pay_url;

    /**
     * The three show_ fields are set and read independently; nothing here keeps them consistent
     * with compensate_money.
     */
    private String show_compensation_money;
    private String show_compensation_money_info;
    private String show_compensation_money_type;

    public String getCompensate_money() {
        return compensate_money;
    }

    public void setCompensate_money(String compensate_money) {
        this.compensate_money = compensate_money;
    }

    public String getCompensate_money_tips() {
        return compensate_money_tips;
    }

    public void setCompensate_money_tips(String compensate_money_tips) {
        this.compensate_money_tips = compensate_money_tips;
    }

    public String getInput_money() {
        return input_money;
    }

    public void setInput_money(String input_money) {
        this.input_money = input_money;
    }

    public String getInput_money_type() {
        return input_money_type;
    }

    public void setInput_money_type(String input_money_type) {
        this.input_money_type = input_money_type;
    }

    public String getShow_compensation_money() {
        return show_compensation_money;
    }

    public void setShow_compensation_money(String show_compensation_money) {
        this.show_compensation_money = show_compensation_money;
    }

    public String getShow_compensation_money_info() {
        return show_compensation_money_info;
    }

    public void setShow_compensation_money_info(String show_compensation_money_info) {
        this.show_compensation_money_info = show_compensation_money_info;
    }

    public String getShow_compensation_money_type() {
        return show_compensation_money_type;
    }

    public void setShow_compensation_money_type(String show_compensation_money_type) {
        this.show_compensation_money_type = show_compensation_money_type;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }
}
