/*
 * Holds the order id used to look up one compensation order.
 */
package com.norsavan.ui.pay.model;

/**
 * 补偿单详情查询条件（name 为 detail）。
 */
public class DetailParamBean {

    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
